/*
 * Sync states with stable integer codes. fromCode looks the code up in a map built once from
 * values() and maps any unknown code to NONE; for example, 7 gives NONE.
 */
package com.helpshift.conversation.state;

import java.util.HashMap;
import java.util.Map;

public enum SyncStatus {
    NONE(0),
    SUBMITTED_NOT_SYNCED(1),
    SUBMITTED_SYNCED(2);

    final public int code;

    SyncStatus(int code) {
        this.code = code;
    }

    private static final Map<Integer, SyncStatus> codeMap = new HashMap<>();

    static {
        for (SyncStatus type : values())
            codeMap.put(type.code, type);
    }

    public static SyncStatus fromCode(int code) {
        SyncStatus status = codeMap.get(code);
        if (status == null)
            return SyncStatus.NONE;
        return status;
    }
}
