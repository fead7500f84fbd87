/*
 * Shows the game's loading indicator, then asks the platform to log in again, passing the game's
 * stored login listener to receive the result.
 */
package app.beldelin;

import com.beldelin.platform.android.BeldelinProxy;
import com.sellerex.titan.beldelin.GameAppBeldelin;

public final class BeldelinReLoginRunnable implements Runnable {
    public final GameAppBeldelin game;

    public BeldelinReLoginRunnable(GameAppBeldelin gameAppBeldelin) {
        this.game = gameAppBeldelin;
    }

    @Override
    public final void run() {
        this.game.showLoading(true);
        BeldelinProxy.getInstance().reLogin(this.game, this.game.loginListener);
    }
}
