/*
 * Runs one of three background jobs, chosen by the kind value fixed at construction, and casts
 * target at run time to the type that job needs. Kind 0 reads a map from e_2, turns its "device"
 * and "gateway" byte arrays into strings, sets n and o on the stored strategy and passes that
 * strategy to the strategy object. Kind 1 trims the stored crash list to 20 entries and writes it
 * back, and any other kind calls testThreadName on a NativeCrashHandler.
 */
package app.crash;

import com.uqm.crashsight.crashreport.common.strategy.StrategyBean;
import com.uqm.crashsight.crashreport.common.strategy.a_2;
import com.uqm.crashsight.crashreport.crash.c_2;
import com.uqm.crashsight.crashreport.crash.jni.NativeCrashHandler;
import com.uqm.crashsight.proguard.e_2;
import com.uqm.crashsight.proguard.q_2;
import com.uqm.crashsight.proguard.r_2;
import com.uqm.crashsight.proguard.w_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Worker thread whose job depends on {@code kind}: 0 loads the strategy,
 * 1 trims and handles the locally stored crashes, anything else runs the
 * native thread-name test.
 */
public final class CrashWorkerThread extends Thread {
    /**
     * Selects the branch in run, so target must be an a_2 for 0, a c_2 for 1 and a
     * NativeCrashHandler otherwise, or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CrashWorkerThread(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Sets kind 2, which falls into the default branch of run.
     */
    public CrashWorkerThread(NativeCrashHandler nativeCrashHandler) {
        super("Thread-testThreadNameCrash");
        this.kind = 2;
        this.target = nativeCrashHandler;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object o = this.target;
        switch (i) {
            case 0:
                a_2 strategyManager = (a_2) o;
                try {
                    Map result = e_2.a().a(a_2.a, null, true);
                    if (result != null) {
                        // The casts assume byte arrays, and new String decodes them with the
                        // platform default charset.
                        byte[] deviceBytes = (byte[]) result.get("device");
                        byte[] gatewayBytes = (byte[]) result.get("gateway");
                        if (deviceBytes != null) {
                            com.uqm.crashsight.crashreport.common.info.a_2.a(a_2.a(strategyManager)).e(new String(deviceBytes));
                        }
                        if (gatewayBytes != null) {
                            com.uqm.crashsight.crashreport.common.info.a_2.a(a_2.a(strategyManager)).d(new String(gatewayBytes));
                        }
                    }
                    a_2.a(strategyManager, a_2.d());
                    if (a_2.b(strategyManager) != null) {
                        boolean blank;
                        String configured = a_2.f();
                        // A null or whitespace-only value counts as blank.
                        if (configured == null || configured.trim().length() <= 0) {
                            blank = true;
                        } else {
                            blank = false;
                        }
                        // Fall back to the default values unless a valid override is set
                        if (blank || !w_2.c(a_2.f())) {
                            a_2.b(strategyManager).n = StrategyBean.a;
                            a_2.b(strategyManager).o = StrategyBean.b;
                        } else {
                            a_2.b(strategyManager).n = a_2.f();
                            a_2.b(strategyManager).o = a_2.f();
                        }
                    }
                } catch (Throwable throwable) {
                    if (!r_2.a(throwable)) {
                        throwable.printStackTrace();
                    }
                }
                if (a_2.b(strategyManager) == null) {
                    q_2.a("localStrategy is null");
                }
                // Reached even when the stored strategy is null, after the message has been passed
                // to q_2.a.
                strategyManager.a(a_2.b(strategyManager), false);
                return;
            case 1:
                c_2 crashManager = (c_2) o;
                // The trim runs only when this call returns true; otherwise the thread ends
                // without touching the list.
                if (w_2.a(c_2.b(crashManager), "local_crash_lock", 10000L)) {
                    List crashes = crashManager.p.a();
                    if (crashes != null && crashes.size() > 0) {
                        int size = crashes.size();
                        // Keep only the last 20 entries after sorting
                        if (((long) size) > 20) {
                            List arrayList = new ArrayList();
                            // Sorting ascending and then copying from the end keeps the 20
                            // greatest entries in descending order: with 25 entries, indexes 24
                            // down to 5 are kept.
                            Collections.sort(crashes);
                            for (int i2 = 0; ((long) i2) < 20; i2++) {
                                arrayList.add(crashes.get((size - 1) - i2));
                            }
                            crashes = arrayList;
                        }
                        // Lists of 1 to 20 entries are written back unchanged, and an empty or
                        // null list skips the write.
                        crashManager.p.a(crashes, false, false, false);
                    }
                    // Made only on the path where the call at the top returned true.
                    w_2.a(c_2.b(crashManager), "local_crash_lock");
                    return;
                }
                return;
            // Covers every kind except 0 and 1.
            default:
                ((NativeCrashHandler) o).testThreadName();
                return;
        }
    }
}
