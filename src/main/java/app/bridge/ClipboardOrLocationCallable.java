/*
 * Runs one of two unrelated actions behind a single Callable, chosen by the kind fixed at
 * construction, so either one can be handed to code that runs a Callable and reads its result.
 * Kind 0 casts the owner to GameApp and other kinds cast it to LocationService, so the caller must
 * pair them correctly. In kind 0 a wrong owner is caught and an empty string is returned, while in
 * the other branch the ClassCastException is thrown to the caller.
 */
package app.bridge;

import android.content.ClipboardManager;
import android.content.Intent;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.LocationService;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;

/**
 * Consolidated Callable handling:
 * kind 0 = reads the primary clipboard text of the GameApp
 * any other kind = opens the location source settings from the LocationService
 */
public final class ClipboardOrLocationCallable implements Callable<Object>
{
    public final int kind;
    public final Object owner;

    public ClipboardOrLocationCallable(final int kind, final Object owner)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object call()
    {
        switch (this.kind) {
            case 0:
                try {
                    final ClipboardManager clipboard = (ClipboardManager)((GameApp)this.owner).getSystemService("clipboard");
                    // Both checks must pass before item 0 is read; a missing or empty clip falls
                    // through to the empty-string result below.
                    if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                        // A clip item with no text makes getText() return null, so toString throws
                        // here; the outer catch reports it and the method returns an empty string.
                        final String primaryText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                        try {
                            // The encoded bytes are discarded. Every Java platform must support
                            // UTF-8, so the catch branch is not expected to run.
                            primaryText.getBytes("UTF-8");
                            return primaryText;
                        }
                        catch (UnsupportedEncodingException e2) {
                            return "";
                        }
                    }
                }
                catch (Exception e) {
                    GameApp.debuggerException(e);
                }
                return "";
            default: {
                final Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                ((LocationService)this.owner).activity.startActivity(intent);
                // Returns Boolean true once startActivity returns; this branch has no catch, so a
                // failure to start the activity goes to the caller.
                return true;
            }
        }
    }

}
