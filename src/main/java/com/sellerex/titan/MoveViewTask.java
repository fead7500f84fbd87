/*
 * A one-shot task: it holds the WebView's target position, size, angle and visibility, and run
 * applies them. If the WebView is gone, it does nothing.
 */
package com.sellerex.titan;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves, sizes and turns the WebView, in the game view's scale, and shows or hides it.
 */
final class MoveViewTask implements Runnable {
    private final TitanWebView view;
    private final float x;
    private final float width;
    private final float y;
    private final float height;
    private final float angle;
    private final boolean visible;
    private final GameApp app;

    MoveViewTask(TitanWebView view, float x, float width, float y, float height, float angle, boolean visible, GameApp app) {
        this.view = view;
        this.x = x;
        this.width = width;
        this.y = y;
        this.height = height;
        this.angle = angle;
        this.visible = visible;
        this.app = app;
    }

    @Override
    public void run() {
        // A task that finds no WebView is dropped, not retried.
        if (view.webView == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.webView.getLayoutParams();
        // Only margin params can hold a position. With other params, the size and place stay as
        // they are, but rotation and visibility still apply.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            float scaleX = app.getView().getScaleX();
            float scaleY = app.getView().getScaleY();
            // Engine values are divided by the game view's scale. For example, a width of 600 at
            // scaleX 1.5 gives 400. The int cast truncates, so 100.9 becomes 100.
            margins.width = (int) (width / scaleX);
            margins.height = (int) (height / scaleY);
            margins.leftMargin = (int) (x / scaleX);
            margins.topMargin = (int) (y / scaleY);
            // Editing the fields alone does not relayout the view; setting the params again does.
            view.webView.setLayoutParams(margins);
        }
        view.webView.setRotation(angle);
        // INVISIBLE, unlike GONE, keeps the WebView's space in the layout.
        view.webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
