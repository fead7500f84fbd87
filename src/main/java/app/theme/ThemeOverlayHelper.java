/*
 * Wraps a context in a ThemedContext carrying the materialThemeOverlay resolved from the view's
 * attributes and default style, then layers any theme set on the view itself over that overlay.
 * The original context is returned unchanged when no overlay is set, or when it already is a
 * ThemedContext with the same theme resource.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import ui.ThemedContext;

public abstract class ThemeOverlayHelper {
    public static final int[] THEME_ATTRS = {16842752, R.attr.theme};
    public static final int[] THEME_OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        boolean isThemed = context instanceof ThemedContext;
        boolean alreadyApplied = false;
        if (isThemed && ((ThemedContext) context).themeResId == resourceId) {
            alreadyApplied = true;
        }
        if (resourceId == 0 || alreadyApplied) {
            return context;
        }
        Context wrapper = new ThemedContext(context, resourceId);
        // A theme set on the view itself is applied on top of the overlay
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int resourceId2 = obtainStyledAttributes2.getResourceId(0, 0);
        int resourceId3 = obtainStyledAttributes2.getResourceId(1, 0);
        obtainStyledAttributes2.recycle();
        // The first THEME_ATTRS entry wins; the second is used only when the first is unset.
        if (resourceId2 == 0) {
            resourceId2 = resourceId3;
        }
        if (resourceId2 != 0) {
            // Passing true to applyStyle lets the view's theme override any overlay values it
            // redefines.
            wrapper.getTheme().applyStyle(resourceId2, true);
        }
        return wrapper;
    }
}
