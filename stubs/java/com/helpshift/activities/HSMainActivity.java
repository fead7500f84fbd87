package com.helpshift.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.j_2;

import java.util.HashMap;

import org.json.JSONObject;

import app.helpcenter.ui.HelpcenterFragment;
import app.support.ParentActivity;
import app.webchat.BackPressCallback;
import app.webchat.ChatFragment;
import core.GameContext;
import support.tasks.Logger;

/**
 * Stand-in for the support SDK's screen activity (not served): shows the web chat or the help
 * center page that its intent asks for (extras SERVICE_MODE, HELPCENTER_MODE, FAQ_SECTION_ID,
 * SINGLE_FAQ_PUBLISH_ID, source), each in a stand-in fragment. The Back key goes to the chat page
 * first; when the page leaves it, the chat closes. While shown it marks the SDK's UI visible, and
 * when it finishes the game's listener hears "supportClosed".
 */
public class HSMainActivity extends ParentActivity {
    /** The last config the web chat sent. */
    public String pageConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientation();
        if (savedInstanceState != null) {
            // the fragment manager brings back the shown page
            return;
        }
        Intent intent = getIntent();
        Fragment fragment = null;
        String source = intent.getStringExtra("source");
        String mode = intent.getStringExtra("SERVICE_MODE");
        if ("WEBCHAT_SERVICE_FLAG".equals(mode)) {
            fragment = ChatFragment.newInstance(source);
        } else if ("HELP_CENTER_SERVICE_FLAG".equals(mode)) {
            fragment = HelpcenterFragment.newInstance(intent.getStringExtra("HELPCENTER_MODE"),
                    intent.getStringExtra("FAQ_SECTION_ID"), intent.getStringExtra("SINGLE_FAQ_PUBLISH_ID"), source);
        }
        if (fragment == null) {
            Logger.error("HSMainActivity", "No support screen for mode " + mode, null);
            finish();
            return;
        }
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * The install config's screenOrientation, when it has one.
     */
    private void applyOrientation() {
        GameContext context = GameContext.instance;
        if (context == null) {
            return;
        }
        try {
            JSONObject config = new JSONObject(((j_2) context.configManager.a).getString("install_config"));
            if (config.has("screenOrientation")) {
                setRequestedOrientation(config.getInt("screenOrientation"));
            }
        } catch (Exception e) {
            // no install config: the orientation stays as it is
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (GameContext.instance != null) {
            GameContext.instance.uiVisible = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (GameContext.instance != null) {
            GameContext.instance.uiVisible = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final GameContext context = GameContext.instance;
        if (isFinishing() && context != null) {
            context.worker.post(new Runnable() {
                @Override
                public void run() {
                    context.userManager.stateHandler.dispatchEvent("supportClosed", new HashMap());
                }
            });
        }
    }

    /**
     * Back asks the chat page first; its answer comes to onBackPressHandled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Fragment shown = getFragmentManager().findFragmentById(android.R.id.content);
        if (keyCode == KeyEvent.KEYCODE_BACK && shown instanceof ChatFragment && !event.isCanceled()) {
            ChatFragment chat = (ChatFragment) shown;
            chat.runScript("Helpshift('backPressed');", new BackPressCallback(chat));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The chat page's answer to Back: when it did not use it, the chat closes.
     */
    public void onBackPressHandled(boolean handled) {
        if (!handled) {
            onBackPressed();
        }
    }

    /**
     * A config that the web chat sends for its screen; it is kept for the screen.
     */
    public void setPageConfig(String payload) {
        pageConfig = payload;
        Logger.debug("HSMainActivity", "Config from the web chat: " + payload, null);
    }

    /**
     * Opens the web chat from the page named source; with addToBackStack, Back returns there.
     */
    public void openWebchat(String source, boolean addToBackStack) {
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(android.R.id.content, ChatFragment.newInstance(source));
        if (addToBackStack) {
            transaction.addToBackStack(source);
        }
        transaction.commit();
        getFragmentManager().executePendingTransactions();
        GameContext.session.opening = false;
    }
}
