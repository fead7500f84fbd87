/*
 * Connects a GLSurfaceView to the engine's native functions. GLSurfaceView runs the renderer's
 * surface and frame callbacks on its GL thread, and they go straight to static natives. Touch
 * events arrive on the UI thread and are queued onto that same GL thread with queueEvent, so every
 * native here is called from one thread.
 */
package com.sellerex.titan;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's render surface: an OpenGL ES 2 view whose renderer and touches call into the
 * engine on the render thread.
 */
public class GL2JNISurfaceView extends GLSurfaceView {

    public GL2JNISurfaceView(Context context) {
        super(context);
        // Must come before setRenderer; GLSurfaceView rejects a client version set after the
        // renderer.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer());
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // Only the pointer at the action index is sent; for a move that index is 0, so the moves
        // of any other fingers are not reported.
        final float x = event.getX(event.getActionIndex());
        final float y = event.getY(event.getActionIndex());
        queueEvent(() -> nOnTouch(action, x, y));
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    private static class Renderer implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            nOnSurfaceCreated();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            nOnSurfaceChanged(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            nOnDrawFrame();
        }
    }

    private static native void nOnSurfaceCreated();
    private static native void nOnSurfaceChanged(int width, int height);
    private static native void nOnDrawFrame();
    private static native void nOnTouch(int action, float x, float y);
}
