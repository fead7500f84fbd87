package com.bytedance.ugame.rocketapi.pay;

/**
 * Stand-in for the qianmian SDK's pay result (the game reads none of it: the listener's method
 * tells paid or not).
 */
public final class RocketPayResult {
}
