/*
 * Mutable holder for one notification's text fields, pending intent and icon; the strings start
 * empty rather than null.
 */
package app.bridge;

import android.app.PendingIntent;

public final class NotificationData {
    public String tag = "";
    public String message = "";
    public String label = "";
    public String url = "";
    public PendingIntent pendingIntent;
    public int icon;
}
