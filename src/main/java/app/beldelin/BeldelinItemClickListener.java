/*
 * Maps taps on the game's menu list to actions. Row 0 hides the menu and notifies the game, row 1
 * starts the platform exit flow with a BeldelinExitListener taking its result, and every other row
 * does nothing.
 */
package app.beldelin;

import android.view.View;
import android.widget.AdapterView;

import com.beldelin.platform.android.BeldelinProxy;
import com.sellerex.titan.beldelin.GameAppBeldelin;

public final class BeldelinItemClickListener implements AdapterView.OnItemClickListener {
    public final GameAppBeldelin game;

    public BeldelinItemClickListener(GameAppBeldelin gameAppBeldelin) {
        this.game = gameAppBeldelin;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        GameAppBeldelin gameAppBeldelin = this.game;
        if (position != 0) {
            if (position != 1) {
                gameAppBeldelin.getClass();
            } else {
                gameAppBeldelin.getClass();
                // The exit listener gets this same game instance, so it finishes the activity or
                // shows the prompt on it.
                BeldelinProxy.getInstance().exit(gameAppBeldelin, new BeldelinExitListener(gameAppBeldelin));
            }
        } else {
            // INVISIBLE, so the hidden menu still keeps its layout space.
            gameAppBeldelin.menuView.setVisibility(View.INVISIBLE);
            gameAppBeldelin.onMenuHidden();
        }
    }
}
