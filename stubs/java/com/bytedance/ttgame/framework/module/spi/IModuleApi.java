package com.bytedance.ttgame.framework.module.spi;

/**
 * Stand-in for the nvsgames SDK's module type: RocketCn.getComponent gives each module.
 */
public interface IModuleApi {
}
