/*
 * Runs one deferred help-center step, chosen by an integer code, against a TaskHolder. Codes 1 to
 * 3 and the default branch first fetch the host from the holder's hostRef and cast it to
 * HelpcenterFragment; if there is no host, they do nothing. The default branch shows the progress
 * view and hides the web view. Code 1 passes the stored webchat data into the page, code 2
 * forwards a back press to the activity, and code 3 sets the session's opening flag and opens
 * webchat. Code 0 never looks at the host; it only runs the holder's callback.
 */
package app.helpcenter.ui;

import com.google.android.libraries.play.games.internal.Utils;
import com.helpshift.activities.HSMainActivity;

import user.Callback;
import core.GameContext;
import app.support.ParentActivity;
import task.TaskHolder;

public final class DispatchRunnable implements Runnable
{
    /**
     * Chooses the branch in run; any value outside 0 to 3, negatives included, takes the default
     * branch.
     */
    public final int action;
    public final TaskHolder target;

    public DispatchRunnable(final TaskHolder target, final int action)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (action)
        {
            default:
            {
                // A null host means there is nothing to update, so the branch ends without effect.
                final HelpcenterHost host = (HelpcenterHost) target.hostRef.get();
                if (host != null)
                {
                    final HelpcenterFragment fragment = (HelpcenterFragment) host;
                    Utils.setVisible(fragment.progressView, true);
                    Utils.setVisible(fragment.webView, false);
                }
                break;
            }
            case 1:
            {
                final HelpcenterHost host = (HelpcenterHost) target.hostRef.get();
                if (host != null)
                {
                    final HelpcenterFragment fragment = (HelpcenterFragment) host;
                    final String localStorageData = GameContext.session.storage.store.getString("local_storage_data");

                    // Hands the stored webchat data to the page, or an empty object if there is none
                    fragment.evaluate("Helpcenter( JSON.stringify({ \"eventType\": \"setWebchatData\", \"config\": %data }));"
                                          .replace("%data", Utils.isBlank(localStorageData) ? "{}" : localStorageData));
                }
                break;
            }
            case 2:
            {
                final HelpcenterHost host = (HelpcenterHost) target.hostRef.get();
                if (host != null)
                {
                    final HelpcenterFragment fragment = (HelpcenterFragment) host;
                    final ParentActivity parent = fragment.activity;
                    // The host and its activity must both be present before the activity is cast
                    // to HSMainActivity; if either is missing, nothing happens.
                    if (parent != null)
                    {
                        ((HSMainActivity) parent).onBackPressed();
                    }
                }
                break;
            }
            // This is the only branch that ignores hostRef; it casts the holder's callback to
            // Callback and runs it.
            case 0:
            {
                ((Callback)target.callback).execute();

                break;
            }
            case 3:
            {
                final HelpcenterHost host = (HelpcenterHost) target.hostRef.get();
                if (host != null)
                {
                    final HelpcenterFragment fragment = (HelpcenterFragment) host;
                    final ParentActivity parent = fragment.activity;
                    if (parent != null)
                    {
                        // The flag is set before openWebchat runs, so it already reads true during
                        // that call.
                        GameContext.session.opening = true;
                        ((HSMainActivity) parent).openWebchat("helpcenter", true);
                    }
                }
                break;
            }
        }
    }

}
