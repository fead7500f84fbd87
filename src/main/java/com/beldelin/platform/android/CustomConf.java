package com.beldelin.platform.android;

/**
 * A location that no config names (an empty one too): the base's empty addresses, so every request
 * reports that its url is empty.
 */
final class CustomConf extends BeldelinConf {

    CustomConf(String location) {
        BeldelinUtil.logd("BeldelinConf", "no config for location:" + location);
    }
}
