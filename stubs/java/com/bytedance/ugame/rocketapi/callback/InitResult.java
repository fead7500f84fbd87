package com.bytedance.ugame.rocketapi.callback;

/**
 * Stand-in for the qianmian SDK's init details (the game reads none).
 */
public final class InitResult {
}
