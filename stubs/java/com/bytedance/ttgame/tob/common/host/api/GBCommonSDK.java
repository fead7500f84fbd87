package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.UnionService;

import stubs.channel.Player;

/**
 * Stand-in for the douyin SDK's entry: init and its services (the union service: login, pay).
 */
public final class GBCommonSDK {

    public static void onCreate(Application application) {
    }

    public static void init(Context context, final InitCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void setGameActivity(Activity activity) {
    }

    public static <T> T getService(Class<T> type) {
        return type == IUnionService.class ? type.cast(UnionService.getInstance()) : null;
    }
}
