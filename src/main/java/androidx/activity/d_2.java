package androidx.activity;

import androidx.fragment.app.n_2;

import java.util.ArrayDeque;

public final class d_2 implements a_2 {
    public final e_2 b;
    public final n_2 a;

    public d_2(e_2 dispatcher, n_2 callback) {
        this.b = dispatcher;
        this.a = callback;
    }

    @Override
    public final void cancel() {
        ArrayDeque callbacks = this.b.b;
        n_2 callback = this.a;
        callbacks.remove(callback);
        callback.b.remove(this);
    }
}
