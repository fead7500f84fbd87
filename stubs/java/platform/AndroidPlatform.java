package platform;

import android.content.Context;

/**
 * Stand-in for the support SDK's Android platform (not served): holds the application context.
 */
public class AndroidPlatform implements Platform {
    public final Context context;

    public AndroidPlatform(Context context) {
        this.context = context;
    }
}
