package com.beldelin.platform.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawing helpers of the SDK's own dialogs.
 */
public class ViewUtil {

    // a rectangle with round corners (radius in px), a border (width in px, 0 for none) and a fill
    public static Drawable getGradientDrawable(int radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }
}
