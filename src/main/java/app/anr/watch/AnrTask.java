package app.anr.watch;

import com.uqm.crashsight.crashreport.crash.anr.a_2;

/**
 * Every kind, 0 included, ends in the same single call to target.c().
 */
public final class AnrTask implements Runnable {
    public final int kind;
    public final a_2 target;

    public AnrTask(a_2 handler, int kind) {
        this.kind = kind;
        this.target = handler;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                break;
            default: {
                this.target.c();
                return;
            }
        }
        this.target.c();
    }
}
