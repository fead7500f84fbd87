/*
 * Handles the platform's login result. On code 0 it copies the session token, user id, user name
 * and indulge flag from the returned entity into the game, and pulls an optional "pi" value out of
 * the third-party JSON. It then hands the entity to a task queued on the UI thread.
 */
package app.beldelin;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.sellerex.titan.GameApp;
import com.sellerex.titan.beldelin.GameAppBeldelin;

import org.json.JSONException;
import org.json.JSONObject;

public final class BeldelinLoginListener implements Beldelin.LoginListener {
    public final GameAppBeldelin game;

    public BeldelinLoginListener(GameAppBeldelin gameAppBeldelin) {
        this.game = gameAppBeldelin;
    }

    @Override
    public final void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {
        // Only the first successful login is taken, or the one that the game's re-login brings
        if (this.game.ssoToken.isEmpty() || this.game.reLoggingIn) {
            // A nonzero code leaves the stored session untouched.
            if (code == 0) {
                this.game.ssoToken = beldelinEntity.getKLSSO();
                this.game.userId = beldelinEntity.getUserId();
                this.game.userName = beldelinEntity.getUname();
                GameAppBeldelin.indulge = beldelinEntity.getIndulge();
                String data = beldelinEntity.getThirdPartyData();
                if (data != null) {
                    try {
                        // Malformed JSON or a missing "pi" key is ignored, and thirdPartyPi keeps
                        // whatever value it held before.
                        this.game.thirdPartyPi = new JSONObject(data).getString("pi");
                    } catch (JSONException e) {
                    }
                }
                GameApp.getInstance().runOnUiThread(new app.bridge.DeferredValueTask(21, this, beldelinEntity));
            }
        }
    }
}
