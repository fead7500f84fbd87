/*
 * A Runnable that shows a reinstall prompt carrying the game's name, with OK and Uninstall buttons
 * that share one DialogClickListener.
 */
package com.sellerex.titan;

import android.app.AlertDialog;

import app.bridge.DialogClickListener;

public final class UnsatisfiedLinkDialog implements Runnable {
    public final GameApp app;

    public UnsatisfiedLinkDialog(GameApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        DialogClickListener clickListener = new DialogClickListener(0, this);
        GameApp app = this.app;
        // Each "{GAME}" in the string resource becomes app.gameName.
        String message = app.getResources().getString(R.string.UnsatisfiedLinkErrorReinstallPromptBeldelin).replace("{GAME}", app.gameName);
        AlertDialog.Builder builder = new AlertDialog.Builder(app);
        builder.setMessage(message);
        builder.setPositiveButton("OK", clickListener);
        builder.setNegativeButton("Uninstall", clickListener);
        // Back presses and outside taps cannot close the dialog; only its two buttons do.
        builder.setCancelable(false);
        builder.create().show();
    }
}
