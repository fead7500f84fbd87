package androidx.activity;

import androidx.fragment.app.n_2;
import androidx.fragment.app.v_2;
import androidx.lifecycle.j_2;
import androidx.lifecycle.k_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.r_2;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class e_2 {
    public final ArrayDeque b = new ArrayDeque<>();
    public final Runnable a;

    public e_2(b_2 fallback) {
        this.a = fallback;
    }

    public final void a(p_2 owner, n_2 callback) {
        k_2 lifecycle = owner.getLifecycle();
        // An owner that is already destroyed gets no registration, so the callback is never added.
        if (((r_2) lifecycle).c == j_2.DESTROYED) {
            return;
        }
        OnBackPressedDispatcher$LifecycleOnBackPressedCancellable cancellable = new OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(this,
                lifecycle, callback);
        callback.b.add(cancellable);
    }

    public final void b() {
        // Walks newest first. The first enabled callback handles the press and ends the walk.
        Iterator iterator = this.b.descendingIterator();
        while (iterator.hasNext()) {
            n_2 callback = (n_2) iterator.next();
            if (!callback.a) continue;
            v_2 manager = callback.c;
            manager.I();
            if (manager.k.a) {
                manager.b();
                return;
            }
            manager.j.b();
            return;
        }
        // The fallback runs only when no enabled callback exists; a null fallback means nothing
        // runs.
        Runnable fallback = this.a;
        if (fallback == null) return;
        fallback.run();
    }
}
