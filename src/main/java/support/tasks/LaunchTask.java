/*
 * A Runnable whose mode selects the job, with Object-typed fields cast in run to match that mode.
 * Mode 0 opens the web chat screen and mode 1 the help center main page. Each first writes the
 * GameContext logging flag into the config map and passes it to Logger.configure. Mode 2, set by
 * the four-argument constructor, calls initCrashReport by reflection through Utils.invokeStatic.
 * It tries the overload that takes a strategy object and falls back to the three-argument one.
 */
package support.tasks;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.play.games.internal.Utils;
import com.helpshift.activities.HSMainActivity;
import com.sellerex.titan.GameApp;

import java.util.Map;

import core.GameContext;

public final class LaunchTask implements Runnable {
    public final Context context;
    public final Object owner;
    public final Object payload;

    public final boolean proactive;

    public final int mode;

    /**
     * proactive is always false here, so modes 0 and 1 launch with the "api" source.
     */
    public LaunchTask(Map map, GameContext gameContext, GameApp app, int mode) {
        this.mode = mode;

        payload = map;
        owner = gameContext;
        context = app;
        proactive = false;
    }

    /**
     * flag becomes the boolean argument of initCrashReport and appId its string argument; strategy
     * is the optional fourth argument, and a null strategy leads straight to the three-argument
     * call.
     */
    public LaunchTask(boolean flag, Object strategy, Context context, String appId) {
        mode = 2;

        proactive = flag;
        owner = appId;
        payload = strategy;
        this.context = context;
    }

    @Override
    public final void run() {
        boolean success;
        switch (mode) {
            case 0:
                Map map = (Map) payload;
                map.put("enableLogging", ((GameContext) owner).loggingEnabled);
                Logger.configure(map);

                Intent intent = new Intent(context, HSMainActivity.class);
                intent.putExtra("SERVICE_MODE", "WEBCHAT_SERVICE_FLAG");
                intent.putExtra("source", "api");

                // A proactive launch replaces the "api" source and adds FLAG_ACTIVITY_NEW_TASK,
                // needed when the context is not an activity.
                if (proactive) {
                    intent.putExtra("source", "proactive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
                break;
            case 1:
                Map map1 = (Map) payload;
                map1.put("enableLogging", ((GameContext) owner).loggingEnabled);
                Logger.configure(map1);

                Intent intent1 = new Intent(context, HSMainActivity.class);
                intent1.putExtra("SERVICE_MODE", "HELP_CENTER_SERVICE_FLAG");
                intent1.putExtra("HELPCENTER_MODE", "APP_MAIN_PAGE");
                intent1.putExtra("source", "api");

                if (proactive) {
                    intent1.putExtra("source", "proactive");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent1);
                break;
            default:
                // success records whether the four-argument call was made; the fallback below runs
                // only while it stays false.
                success = false;
                // Use the strategy overload only when its class can be loaded
                if (payload != null) {
                    Class<?> UserStrategy = null;

                    // A failed lookup is printed rather than thrown and leaves UserStrategy null,
                    // which routes control to the three-argument call.
                    try {
                        UserStrategy = Class.forName(com.uqm.crashsight.proguard.a_2.a("crashreport.CrashReport$UserStrategy"));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (UserStrategy != null) {
                        String className = com.uqm.crashsight.proguard.a_2.a("crashreport.CrashReport");
                        String methodName = "initCrashReport";

                        // The argument order must match parameterTypes so the four-parameter
                        // overload is found: context, app id, flag, strategy.
                        Object[] args = new Object[4];
                        args[0] = context;
                        args[1] = (String) owner;
                        args[2] = proactive;
                        args[3] = payload;

                        Class<?>[] parameterTypes = new Class<?>[4];
                        parameterTypes[0] = Context.class;
                        parameterTypes[1] = String.class;
                        parameterTypes[2] = Boolean.TYPE;
                        parameterTypes[3] = UserStrategy;
                        Utils.invokeStatic(className, methodName, args, parameterTypes);
                        // Reached only after invokeStatic returns, so the fallback call is
                        // skipped.
                        success = true;
                    }
                }

                // For example, with a null strategy or an unloadable strategy class, the call made
                // is initCrashReport(context, appId, flag).
                if (!success) {
                    String className = com.uqm.crashsight.proguard.a_2.a("crashreport.CrashReport");
                    String methodName = "initCrashReport";

                    Object[] args = new Object[3];
                    args[0] = context;
                    args[1] = (String) owner;
                    args[2] = proactive;

                    Class<?>[] parameterTypes = new Class<?>[3];
                    parameterTypes[0] = Context.class;
                    parameterTypes[1] = String.class;
                    parameterTypes[2] = Boolean.TYPE;
                    Utils.invokeStatic(className, methodName, args, parameterTypes);
                }
                break;
        }
    }
}
