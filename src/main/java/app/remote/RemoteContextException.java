/*
 * Checked exception for when a remote context can't be obtained, optionally wrapping the cause.
 */
package app.remote;

public final class RemoteContextException extends Exception {
    public RemoteContextException() {
        super("Could not get remote context.");
    }

    public RemoteContextException(String message, Exception exception) {
        super(message, exception);
    }
}
