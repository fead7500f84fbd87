package support.tasks;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.j_2;

import com.sellerex.titan.GameApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import core.GameContext;

/**
 * Stand-in for the support SDK's facade (not served): install, the four support screens (each
 * posted to the SDK's worker as a LaunchTask or ActionTask), the screens' config and the SDK's
 * log.
 */
public final class Logger {
    private static final String TAG = "SupportSdk";

    public static volatile boolean enabled;

    private Logger() {
    }

    /**
     * Makes the SDK's context on first use and stores the platform id, domain and config.
     */
    public static void install(Application application, String platformId, String domain, Map config) {
        synchronized (Logger.class) {
            if (GameContext.instance == null) {
                GameContext.instance = new GameContext(application);
            }
        }
        GameContext context = GameContext.instance;
        Map values = config == null ? new HashMap<>() : config;
        context.loggingEnabled = Boolean.TRUE.equals(values.get("enableLogging"));
        enabled = context.loggingEnabled;
        j_2 store = (j_2) context.configManager.a;
        store.putString("platform_id", platformId == null ? "" : platformId);
        store.putString("domain", domain == null ? "" : domain);
        store.putString("install_config", new JSONObject(values).toString());
        log(TAG, "Installed for " + domain, null);
    }

    /**
     * Takes the config of the screen about to open: its logging flag and the rest for the page.
     */
    public static void configure(Map config) {
        enabled = Boolean.TRUE.equals(config.get("enableLogging"));
        GameContext context = GameContext.instance;
        if (context != null) {
            ((j_2) context.configManager.a).putString("api_config", new JSONObject(config).toString());
        }
    }

    public static void showConversation(GameApp app, Map config) {
        GameContext context = installed("showConversation");
        if (context != null) {
            context.worker.post(new LaunchTask(config, context, app, 0));
        }
    }

    public static void showFaqs(GameApp app, Map config) {
        GameContext context = installed("showFaqs");
        if (context != null) {
            context.worker.post(new LaunchTask(config, context, app, 1));
        }
    }

    public static void showFaqSection(GameApp app, String sectionId, Map config) {
        GameContext context = installed("showFaqSection");
        if (context != null) {
            context.worker.post(new ActionTask(config, context, app, sectionId, 0));
        }
    }

    public static void showSingleFaq(GameApp app, String publishId, Map config) {
        GameContext context = installed("showSingleFaq");
        if (context != null) {
            context.worker.post(new ActionTask(config, context, app, publishId, 1));
        }
    }

    private static GameContext installed(String call) {
        GameContext context = GameContext.instance;
        if (context == null) {
            error(TAG, call + " needs install first", null);
        }
        return context;
    }

    public static void log(String tag, String message, Throwable error) {
        if (enabled) {
            Log.i(tag, message, error);
        }
    }

    public static void debug(String tag, String message, Throwable error) {
        if (enabled) {
            Log.d(tag, message, error);
        }
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
