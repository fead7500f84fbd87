/*
 * Runnable with two modes chosen by action. Action 0 hands value, title and body to
 * GameApp.setPushNotificationValues, but only when the app instance exists, the native library is
 * loaded and the app is not stopped. Any other action builds a config map and calls Logger.install
 * with title and body. It then posts a DeferredActionTask carrying a listener to GameContext's
 * worker, when GameContext is installed. Any exception there goes to GameApp.debuggerException.
 */
package app.bridge;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;

import com.sellerex.titan.GameApp;

import core.GameContext;
import support.tasks.Logger;

import java.util.HashMap;

public final class PushNotificationTask implements Runnable {
    public final String title;
    public final String body;
    public final int value;
    public final int action;

    public PushNotificationTask(final int value, final String title, final int action, final String body) {
        this.action = action;
        this.value = value;
        this.title = title;
        this.body = body;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                if (GameApp.getInstance() != null && GameApp.isNativeLibraryLoaded() && !GameApp.getInstance().isStopped()) {
                    GameApp.setPushNotificationValues(this.value, this.title, this.body);
                }
                break;
            default:
                try {
                    HashMap<String, Object> config = new HashMap<>();
                    try {
                        // Use the bundled notification icon, if there is one
                        final int icon = GameApp.getInstance().getResources().getIdentifier("ic_notification", "drawable", GameApp.getInstance().getPackageName());
                        // getIdentifier returns 0 when no such drawable exists, so the key is left
                        // out rather than set to 0.
                        if (icon != 0) {
                            config.put("notificationIcon", icon);
                        }
                    } catch (Resources.NotFoundException ignored) {
                        // No notification icon; leave the setting out
                    }

                    // Enable in-app notifications and logging
                    config.put("enableInAppNotification", true);
                    config.put("enableLogging", true);

                    // In this mode value selects the orientation: 1 is portrait, 2 is landscape,
                    // and anything else leaves screenOrientation unset.
                    switch (this.value) {
                        case 1:
                            config.put("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case 2:
                            config.put("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                    }

                    Logger.install(GameApp.getInstance().getApplication(), title, body, config);

                    // The listener is built even when GameContext is not installed, but it is
                    // posted only when it is.
                    final androidx.appcompat.app.j_2 helpshiftEventsListener = new androidx.appcompat.app.j_2(6, this);
                    if (GameContext.isInstalled()) {
                        Logger.log("Helpshift", "setHelpshiftEventsListener() is called.", null);
                        GameContext.instance.worker.post(new DeferredActionTask(15, helpshiftEventsListener));
                    }
                } catch (Exception e) {
                    GameApp.debuggerException(e);
                }
                break;
        }
    }
}
