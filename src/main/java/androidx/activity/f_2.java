package androidx.activity;

import androidx.lifecycle.p_2;

public interface f_2
extends p_2 {
    /**
     * Returns the e_2 dispatcher that back presses are routed through.
     */
    e_2 f();
}
