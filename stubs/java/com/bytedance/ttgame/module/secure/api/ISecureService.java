package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Stand-in for the nvsgames SDK's security module, which the game hands to init.
 */
public interface ISecureService extends IModuleApi {
}
