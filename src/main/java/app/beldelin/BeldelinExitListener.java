/*
 * Handles the outcome of the platform's exit request. When the platform completes its own exit
 * flow, the game activity is finished and the process is killed. When the platform shows no dialog
 * of its own, the game asks the player to confirm with an alert dialog.
 */
package app.beldelin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Process;

import com.beldelin.platform.android.Beldelin;
import com.sellerex.titan.beldelin.GameAppBeldelin;

import app.bridge.DialogClickListener;

public final class BeldelinExitListener implements Beldelin.ExitCallback {
    public final GameAppBeldelin game;

    public BeldelinExitListener(GameAppBeldelin gameAppBeldelin) {
        this.game = gameAppBeldelin;
    }

    @Override
    public final void onComplete() {
        this.game.finish();
        // finish() only closes the activity, so the process is killed to end everything else still
        // running in it.
        Process.killProcess(Process.myPid());
    }

    @Override
    public final void onNodialog() {
        GameAppBeldelin gameAppBeldelin = this.game;
        gameAppBeldelin.getClass();
        Dialog dialog = new AlertDialog.Builder(gameAppBeldelin).setTitle("您确定要退出游戏吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogClickListener(2, gameAppBeldelin)).create();
        // Any exception from showing the dialog is swallowed, so a failed show leaves the game
        // running with no prompt.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
