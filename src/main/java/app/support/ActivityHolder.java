/*
 * Holds a single HSMainActivity reference, set at construction in a public final field.
 */
package app.support;

import com.helpshift.activities.HSMainActivity;

public final class ActivityHolder {
    public final HSMainActivity activity;

    public ActivityHolder(final HSMainActivity activity) {
        this.activity = activity;
    }
}
