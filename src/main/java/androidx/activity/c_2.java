package androidx.activity;

import androidx.lifecycle.i0_2;

public final class c_2 {
    /**
     * Null until a caller assigns it.
     */
    public i0_2 a;
}
