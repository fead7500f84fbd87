package cn.jugame.sdk.entity.vo;

/**
 * Stand-in for the jugame SDK's paid order (the game reads none of it).
 */
public final class OrderInfo {
}
