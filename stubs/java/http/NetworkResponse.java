package http;

/**
 * Stand-in for the support SDK's network answer (not served): the HTTP status and body.
 */
public class NetworkResponse {
    public final int statusCode;
    public final String body;

    public NetworkResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
