package app.webchat;

import android.app.Fragment;

/**
 * Stand-in for the support SDK's base of its chat fragment (not served).
 */
public abstract class ChatFragmentBase extends Fragment {
}
