/*
 * Clears the stored session on logout. If the player was logged in, the game view exists and
 * account switching is not blocked, it also flags a switch-account request on the Java side and in
 * native code when that library is loaded, then queues a follow-up task on the UI thread.
 */
package app.beldelin;

import com.beldelin.platform.android.Beldelin;
import com.sellerex.titan.GameApp;
import com.sellerex.titan.beldelin.GameAppBeldelin;

public final class BeldelinLogoutListener implements Beldelin.LogoutListener {
    public final GameAppBeldelin game;

    public BeldelinLogoutListener(GameAppBeldelin gameAppBeldelin) {
        this.game = gameAppBeldelin;
    }

    @Override
    public final void onLogout(Object reason) {
        GameAppBeldelin gameAppBeldelin = this.game;
        gameAppBeldelin.ssoToken = "";
        gameAppBeldelin.userId = "";
        gameAppBeldelin.thirdPartyPi = "";
        // This must be computed before loggedIn is reset below, because the condition needs the
        // previous login state.
        boolean switchAccount = !gameAppBeldelin.switchAccountBlocked && gameAppBeldelin.loggedIn && GameApp.getInstance().getView() != null;
        gameAppBeldelin.loggedIn = false;
        if (switchAccount) {
            gameAppBeldelin.switchAccountRequested = true;
            if (GameApp.isNativeLibraryLoaded()) {
                GameApp.getInstance().nSetBeldelinSwitchAccountRequested();
            }
            GameApp.getInstance().runOnUiThread(new app.bridge.DeferredActionTask(24, this));
        }
    }
}
