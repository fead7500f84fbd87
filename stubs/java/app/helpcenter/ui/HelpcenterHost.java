package app.helpcenter.ui;

/**
 * Stand-in for the support SDK's type of the help center's host (not served): the fragment that
 * the help center's script bridge holds.
 */
public interface HelpcenterHost {
}
