package app.bridge;

import androidx.appcompat.app.j_2;

import com.sellerex.titan.VirtualKeyboardHandler;

import app.beldelin.BeldelinLoginListener;

import user.Callback;

/**
 * Stand-in for an R8-merged runnable of the app's build (one class for several small tasks, chosen
 * by kind): only the kinds that this program creates.
 * kind 15 = registers the push token (value) through the user manager (owner)
 * kind 20 = sends the keyboard field's new text to the engine
 * kind 21 = after the first successful login (owner: the BeldelinLoginListener, value: the user):
 *           the game takes the login, and starts if it has not yet
 */
public final class DeferredValueTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public DeferredValueTask(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15:
                Callback userManager = (Callback) owner;
                userManager.pushTokenManager.syncPushToken((String) value, userManager.params(), false, new j_2(5, userManager));
                break;
            case 20:
                VirtualKeyboardHandler.inputTextChanged((String) value);
                break;
            case 21:
                ((BeldelinLoginListener) owner).game.onLogin();
                break;
            default:
                break;
        }
    }
}
