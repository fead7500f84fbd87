package stubs.channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.IOException;

/**
 * Stand-in for the player at the channel SDKs' own screens (their login, pay and exit pages), which
 * the channel SDK stand-ins ask. The player signs in with an account made from what the login call
 * is given, leaves every payment unpaid (cancels it) and confirms an exit. A test may make the
 * player leave the login (signsIn = false) or pay (pays = true): then the channel's payment server
 * sends the platform its paid notice for the order (pay).
 */
public final class Player {

    public static boolean signsIn = true;
    public static boolean pays = false;

    // the channel's user id for the call's input: the same input gives the same account
    public static String id(Object... input) {
        StringBuilder sb = new StringBuilder();
        for (Object part : input) {
            sb.append(part).append('/');
        }
        return "u" + BeldelinUtil.md5(sb.toString()).substring(0, 10);
    }

    // the session token the channel gives the user
    public static String token(String id) {
        return BeldelinUtil.md5("token/" + id).substring(0, 24);
    }

    /**
     * The player at the channel's pay screen for the platform's order: whether they pay. When they
     * do, the channel's payment server sends the platform's pay interface its notice
     * (<channel>/payinterface.php: order_id, status=paid) before the SDK answers.
     */
    public static boolean pay(String channel, String order) {
        if (pays) {
            Bundle notice = new Bundle();
            notice.putString("order_id", order);
            notice.putString("status", "paid");
            try {
                String url = Beldelin.getPayInterfaceUrl(channel + "/payinterface.php");
                Log.i("ChannelSdk", "paid notice " + BeldelinUtil.openUrl(url, "POST", notice, ""));
            } catch (IOException e) {
                Log.w("ChannelSdk", "paid notice not sent: " + e);
            }
        }
        return pays;
    }

    private static final Handler main = new Handler(Looper.getMainLooper());

    // the player's answer comes once the SDK's screen has shown, on the main thread
    public static void later(Runnable answer) {
        main.post(answer);
    }

    // the player's answer at the login screen that shows, and whether it is being given
    private static Runnable login;
    private static boolean answering;

    // the player's answer at the SDK's login screen; a login asked for while one shows (its answer
    // not yet given) opens no second one
    public static void login(final Runnable answer) {
        if (answering || login != null && main.hasCallbacks(login)) {
            return;
        }
        login = new Runnable() {
            @Override
            public void run() {
                answering = true;
                try {
                    answer.run();
                } finally {
                    answering = false;
                }
            }
        };
        main.post(login);
    }
}
