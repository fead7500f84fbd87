package errors;

/**
 * Stand-in for the support SDK's network error (not served): a failed request and its code.
 */
public class NetworkException extends Exception {
    public final ErrorCode error;

    public NetworkException(ErrorCode error, String message, Throwable cause) {
        super(message, cause);
        this.error = error;
    }
}
