package com.yinhu.sdk;

/**
 * Stand-in for the yinhu SDK's pay details (the game reads none; the result comes as a code).
 */
public final class YHPayResult {
}
