/*
 * Receives the web chat's answer to a back press as a string and passes it, parsed as a boolean,
 * to the hosting main activity, when one is attached.
 */
package app.webchat;

import android.webkit.ValueCallback;

import com.helpshift.activities.HSMainActivity;

import support.tasks.Logger;

public final class BackPressCallback implements ValueCallback {
    public final ChatFragment fragment;

    public BackPressCallback(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // Boolean.parseBoolean yields true only for "true" in any letter case; null and every
        // other string give false.
        String handled = (String) value;
        Logger.debug("HSChatFragment", "Back press handle from webchat" + handled, null);
        if (this.fragment.parentActivity != null) {
            ((HSMainActivity) this.fragment.parentActivity).onBackPressHandled(Boolean.parseBoolean(handled));
        }
    }
}
