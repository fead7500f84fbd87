/*
 * Adds an in-game update check to the inherited stub: updateBySdk asks TapUpdate to check for and
 * run a game update, and ignores what its callback reports.
 */
package com.beldelin.platform.android.gamecenter.taptap;

import android.app.Activity;

import com.beldelin.platform.android.gamecenter.leyou.BeldelinProxyStubImpl4leyou;
import com.taptap.services.update.TapUpdate;

/**
 *
 * TapTap的游戏内更新
 *
 */
public class BeldelinProxyStubImpl4taptap extends BeldelinProxyStubImpl4leyou{

    private String TAG = "KunlunProxyStubImpl4taptap";

    //检查并进行更新
    public void updateBySdk(Activity activity){
        // 更新回调不做处理
        TapUpdate.updateGame(activity, () -> {});
    }
}
