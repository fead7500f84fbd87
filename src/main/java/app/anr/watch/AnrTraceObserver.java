package app.anr.watch;

import android.os.FileObserver;

import com.uqm.crashsight.crashreport.crash.anr.a_2;
import com.uqm.crashsight.proguard.r_2;

public final class AnrTraceObserver extends FileObserver {
    public final a_2 owner;

    public AnrTraceObserver(a_2 handler, String path) {
        // 256 is FileObserver.CREATE, so only newly created entries under the watched path raise
        // events.
        super(path, 256);
        this.owner = handler;
    }

    @Override
    public final void onEvent(int event, String path) {
        if (path == null) {
            return;
        }
        r_2.d("startWatchingPrivateAnrDir %s", path);
        // Files that fail the owner's check are logged and ignored.
        if (!a_2.a(this.owner, path)) {
            r_2.c("trace file not caused by sigquit , ignore ");
            return;
        }
        if (a_2.a(this.owner) != null) {
            a_2.a(this.owner).a(true);
        }
    }
}
