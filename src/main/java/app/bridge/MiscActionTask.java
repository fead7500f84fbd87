/*
 * Runnable that runs one of several unrelated actions by code. Code 0 posts a ScreenTask to the
 * GameContext worker, once it is installed, to request the unread message count. Code 1 reports
 * keyboard OK, and code 2 waits and then kills the app's own process. Any other code throws a
 * RuntimeException. The sleep in code 2 blocks whatever thread runs the task for 3000 ms.
 */
package app.bridge;

import android.os.Process;

import com.sellerex.titan.VirtualKeyboardHandler;
import com.uqm.crashsight.core.tools.UQMLog;

import core.GameContext;
import support.tasks.Logger;
import support.tasks.ScreenTask;

public final class MiscActionTask implements Runnable {
    public final int action;

    public MiscActionTask(final int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                try {
                    if (GameContext.isInstalled()) {
                        Logger.log("Helpshift", "requestUnreadMessageCount is called with shouldFetchFromServer = true", null);
                        GameContext instance = GameContext.instance;
                        instance.worker.post(new ScreenTask(instance));
                    }
                } catch (Exception ignored) {
                    /* do nothing */
                }
                break;
            case 1:
                VirtualKeyboardHandler.inputOkPressed();
                break;
            case 2:
                try {
                    UQMLog.w("Exit application by kill process after 3000ms");
                    // The delay comes before the pid lookup and the kill, so an interrupt lands in
                    // the Throwable catch and the process is then not killed.
                    Thread.sleep(3000);
                    int pid = Process.myPid();
                    UQMLog.w("Exit application by kill process: %d", pid);
                    Process.killProcess(pid);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            default:
                throw new RuntimeException("This Crash create for Test! You can go to CrashSight see more detail!");
        }
    }

    public MiscActionTask(final int action, final int unused) {
        this.action = action;
    }
}
