package app.bridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.NativeDialogManager;
import com.sellerex.titan.UnsatisfiedLinkDialog;
import com.sellerex.titan.beldelin.GameAppBeldelin;

/**
 * Consolidated OnClickListener with three behaviors:
 * kind 0 = optionally opens the application details settings, then finishes the activity
 * kind 1 = reports the pressed button to the NativeDialogManager
 * any other kind = finishes the GameAppBeldelin and kills the process
 */
public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final Object target;
    public DialogClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface di, final int which)
    {
        switch (this.kind) {
            case 0:
            {
                // The negative button opens the app details settings before the activity
                // finishes. Any other button just finishes it.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    final Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", GameApp.getInstance().getPackageName(), null));
                    ((UnsatisfiedLinkDialog)this.target).app.startActivity(intent);
                }
                ((UnsatisfiedLinkDialog)this.target).app.finish();
                break;
            }
            case 1:
            {
                int result = 0;

                // The positive button maps to 1, the negative to 2, and any other button to 0.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    result = 1;
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    result = 2;
                }

                final NativeDialogManager dm = (NativeDialogManager)this.target;
                // The result goes to whichever dialog is current at the moment of the click.
                dm.sendButtonResult(dm.currentDialog, result);
                break;
            }
            default: {
                ((GameAppBeldelin)this.target).requestFinish();
                // requestFinish runs first, then the process is killed at once, so nothing after
                // this line runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
        }
    }
}
