package network;

import androidx.appcompat.widget.i0_2;

import errors.NetworkException;
import http.NetworkResponse;

/**
 * Stand-in for the support SDK's network client type (not served): sends one request.
 */
public interface NetworkClient {
    NetworkResponse send(i0_2 request) throws NetworkException;
}
