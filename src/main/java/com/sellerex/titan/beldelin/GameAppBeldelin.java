package com.sellerex.titan.beldelin;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.sellerex.titan.GameApp;

import app.beldelin.BeldelinItemClickListener;
import app.beldelin.BeldelinLoginListener;
import app.beldelin.BeldelinLogoutListener;
import app.beldelin.BeldelinReLoginRunnable;

/**
 * The launcher of the platform build: a GameApp that runs the platform SDK's init and login
 * before the game starts. Once the engine's library is loaded it inits the SDK through
 * BeldelinProxy and opens the login; the first successful login (BeldelinLoginListener) starts
 * the game. A logout clears the login and, while the game runs, asks the engine to switch
 * accounts and opens the login again (BeldelinLogoutListener). The back key opens the menu: back
 * to the game, or exit (BeldelinItemClickListener).
 */
public class GameAppBeldelin extends GameApp {
    public static final String TAG = "GameAppBeldelin";

    // the logged-in user's real-name state ("3" = adult)
    public static String indulge = "";

    public String ssoToken = "";
    public String userId = "";
    public String userName = "";
    public String thirdPartyPi = "";
    public boolean loggedIn;
    public boolean switchAccountRequested;
    // while set, a logout only clears the login and asks for no account switch
    public boolean switchAccountBlocked;
    public View menuView;
    public Beldelin.LoginListener loginListener;
    public PurchaseManagerBeldelin purchaseManager;

    // a login is wanted
    private boolean active;
    // the SDK's init is done
    private boolean initialized;
    // a login runs: the loading view shows
    private boolean loading;
    // the loading view is a re-login's: a logout's request for the login opens it still, and the
    // login listener takes the login that comes
    public boolean reLoggingIn;
    // the game runs
    private boolean started;
    private View loadingView;

    /**
     * Called by GameApp once the engine's library is loaded: the login comes first
     * (DeferredActionTask kind 23: reset, setActive(true), start); the game starts on the first
     * login (onLogin).
     */
    @Override
    protected void startGame() {
        loginListener = new BeldelinLoginListener(this);
        purchaseManager = new PurchaseManagerBeldelin(this);
        BeldelinProxy.getInstance().logoutListener = new BeldelinLogoutListener(this);
        runOnUiThread(new app.bridge.DeferredActionTask(23, this));
    }

    // forgets the logged-in user
    public static void reset(GameAppBeldelin game) {
        game.ssoToken = "";
        game.userId = "";
        game.userName = "";
        game.thirdPartyPi = "";
        game.loggedIn = false;
        game.switchAccountRequested = false;
        indulge = "";
    }

    /**
     * Whether a login is wanted. Once the SDK is initialised, an active game without a user opens
     * the SDK's login, unless the game's own login runs already; during a re-login, the logout's
     * request opens it (a channel's login that shows already opens no second one).
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active && initialized && !loggedIn && (!loading || reLoggingIn)) {
            reLoggingIn = false;
            showLoading(true);
            BeldelinProxy.getInstance().doLogin(this, loginListener);
        }
    }

    // inits the SDK; once it is ready, an active game logs in
    public void start() {
        BeldelinProxy.getInstance().init(this, new Beldelin.initCallback() {
            @Override
            public void onComplete(final int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            initialized = true;
                            setActive(active);
                        } else {
                            debuggerWarning(TAG + " init failed: " + code + " " + msg);
                            Toast.makeText(GameAppBeldelin.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    // the first successful login (i_2 kind 21): the game takes it and starts if it has not yet,
    // resumed at once when the activity already is
    public void onLogin() {
        loggedIn = true;
        reLoggingIn = false;
        showLoading(false);
        if (!started) {
            started = true;
            super.startGame();
            if (!inBackground) {
                handleResume(false);
            }
        }
    }

    public void showLoading(boolean show) {
        loading = show;
        if (show) {
            if (loadingView == null) {
                loadingView = new ProgressBar(this);
            }
            if (loadingView.getParent() == null) {
                addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            loadingView.setVisibility(View.VISIBLE);
        } else if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    // the back key shows the menu, or hides it when it shows
    @Override
    public void onBackPressed() {
        if (menuView == null) {
            ListView menu = new ListView(this);
            menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    new String[] { "返回游戏", "退出游戏" }));
            menu.setOnItemClickListener(new BeldelinItemClickListener(this));
            menu.setBackgroundColor(Color.argb(204, 0, 0, 0));
            menuView = menu;
        }
        if (menuView.getParent() == null) {
            addContentView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            menuView.setVisibility(View.VISIBLE);
        } else if (menuView.getVisibility() == View.VISIBLE) {
            menuView.setVisibility(View.INVISIBLE);
            onMenuHidden();
        } else {
            menuView.setVisibility(View.VISIBLE);
        }
    }

    // the game has the screen again
    public void onMenuHidden() {
        setSystemUiVisibility();
    }

    // switch account: the loading view shows while the SDK's re-login runs. The game keeps its
    // login until a logout or the re-login's login replaces it.
    public void reLogin() {
        reLoggingIn = true;
        runOnUiThread(new BeldelinReLoginRunnable(this));
    }

    public void requestFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BeldelinProxy.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BeldelinProxy.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BeldelinProxy.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BeldelinProxy.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BeldelinProxy.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BeldelinProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
