package app.bridge;

import com.sellerex.titan.VirtualKeyboardHandler;

/**
 * Consolidated Runnable; this build creates only its one kind:
 * kind 0 = forwards a selection change to VirtualKeyboardHandler.inputSelectionChanged(int, int)
 */
public final class SelectionChangeTask implements Runnable
{
    public final Object owner;
    public final int kind;
    public final int start;
    public final int end;

    /**
     * Parameters come in the order (start, end, kind, owner), not field order. KeyboardEditText
     * passes code point indices with kind 0.
     */
    public SelectionChangeTask(final int start, final int end, final int kind, final Object owner)
    {
        this.kind = kind;
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run()
    {
        switch (this.kind) {
            case 0:
                VirtualKeyboardHandler.inputSelectionChanged(this.start, this.end);
                break;
        }
    }
}
