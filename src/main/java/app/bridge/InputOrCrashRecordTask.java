package app.bridge;

import com.sellerex.titan.VirtualKeyboardHandler;

/**
 * Consolidated Runnable; this build creates only its one kind:
 * kind 0 = forwards a selection change to VirtualKeyboardHandler.inputSelectionChanged(int, int)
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
        }
    }
}
