package app.bridge;

import android.text.TextUtils;

import com.sellerex.titan.VirtualKeyboardHandler;
import com.uqm.crashsight.crashreport.common.info.a_2;
import com.uqm.crashsight.proguard.b_2;
import com.uqm.crashsight.proguard.c_2;
import com.uqm.crashsight.proguard.r_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Consolidated Runnable handling two event types:
 * kind 0 = forwards a selection change to VirtualKeyboardHandler.inputSelectionChanged(int, int)
 * any other kind = saves a crash record of the owner under the start key, with end as its count
 */
public final class InputOrCrashRecordTask implements Runnable
{
    public final Object owner;
    public final int kind;
    public final int start;
    public final int end;

    /**
     * Parameters come in the order (start, end, kind, owner), not field order. KeyboardEditText
     * passes code point indices with kind 0.
     */
    public InputOrCrashRecordTask(final int s, final int e, final int k, final Object o)
    {
        this.kind = k;
        this.owner = o;
        this.start = s;
        this.end = e;
    }

    @Override
    public final void run()
    {
        final int k = this.kind;
        final int e = this.end;
        int s = this.start;
        switch (k) {
            case 0:
                VirtualKeyboardHandler.inputSelectionChanged(s, e);
                break;

            default: {
                Object store = this.owner;

                // Exceptions here are logged and swallowed, so they never reach the thread that
                // runs this task.
                try {
                    // Nothing happens when c_2.a(store) is null or empty. That value is both the
                    // inner map key and the match value below.
                    if (!TextUtils.isEmpty(c_2.a((c_2)store))) {
                        List<b_2> saveCrashRecordList = c_2.a((c_2)store, s);
                        // A null list counts as empty, so the first record can still be added and
                        // written back.
                        if (saveCrashRecordList == null) {
                            saveCrashRecordList = new ArrayList<b_2>();
                        }

                        // The map for this start is created on first use, so the lookups below
                        // never hit null.
                        if (c_2.b((c_2)store).get(s) == null) {
                            Map<String, b_2> map = new HashMap<String, b_2>();
                            c_2.b((c_2)store).put(s, map);
                        }

                        b_2 saveCrashRecord;
                        // Only one record is kept per start and value. A new record is stamped
                        // with the current time and end; an existing one only gets end updated.
                        if (((Map)c_2.b((c_2)store).get(s)).get(c_2.a((c_2)store)) == null) {
                            saveCrashRecord = new b_2();
                            saveCrashRecord.f = c_2.a;
                            saveCrashRecord.a = c_2.a((c_2)store);
                            saveCrashRecord.e = a_2.c().j;
                            saveCrashRecord.d = a_2.c().f;
                            saveCrashRecord.b = System.currentTimeMillis();
                            saveCrashRecord.c = e;
                            ((Map)c_2.b((c_2)store).get(s)).put(c_2.a((c_2)store), saveCrashRecord);
                        }
                        else {
                            saveCrashRecord = (b_2)((Map)c_2.b((c_2)store).get(s)).get(c_2.a((c_2)store));
                            saveCrashRecord.c = e;
                        }

                        // b notes that a list entry already matched, so the record is not appended
                        // a second time.
                        boolean b = false;
                        List<b_2> filterList = new ArrayList<b_2>();
                        for (b_2 sr : saveCrashRecordList) {
                            if (sr.f == saveCrashRecord.f && sr.a != null && sr.a.equalsIgnoreCase(saveCrashRecord.a)) {
                                sr.c = saveCrashRecord.c;
                                b = true;
                            }
                            // && binds tighter than ||. A matched entry has just had c set to end,
                            // so an end of 0 drops it and b keeps it from being re-added.
                            if (sr.d != null && !sr.d.equalsIgnoreCase(saveCrashRecord.d) || sr.e != null && !sr.e.equalsIgnoreCase(saveCrashRecord.e) || sr.c <= 0L) {
                                filterList.add(sr);
                            }
                        }

                        // Removal waits until after the loop so the list is not changed while it
                        // is being iterated.
                        saveCrashRecordList.removeAll(filterList);
                        if (!b) {
                            saveCrashRecordList.add(saveCrashRecord);
                        }

                        c_2.a((c_2)store, s, saveCrashRecordList);
                    }
                }
                catch (Exception aE) {
                    r_2.e("saveCrashRecord failed");
                }
                break;
            }
        }
    }
}
