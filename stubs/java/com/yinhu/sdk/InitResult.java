package com.yinhu.sdk;

/**
 * Stand-in for the yinhu SDK's init details (the game reads none).
 */
public final class InitResult {
}
