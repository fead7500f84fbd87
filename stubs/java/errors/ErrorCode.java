package errors;

/**
 * Stand-in for the support SDK's network error codes (not served).
 */
public enum ErrorCode {
    /** The request could not be sent or its answer not read. */
    NETWORK_FAILURE,
    /** The server refused the user's auth token. */
    INVALID_AUTH_TOKEN,
    /** The server wants an auth token and the request carried none. */
    AUTH_TOKEN_NOT_PROVIDED
}
