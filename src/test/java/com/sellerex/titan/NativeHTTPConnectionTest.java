/*
 * Checks how GameApp.openHTTPConnection reports back to the engine through EngineLog: a response
 * as nOnResponse with its id, status and body, and a failed connection as nOnError. Each test runs
 * a local HTTP server whose handler echoes the request method, the Content-Type header and the
 * body, and answers 404 for /missing. setUp starts the server on a free port and builds the base
 * url; tearDown stops it.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeHTTPConnectionTest {
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        Robolectric.buildActivity(GameApp.class).setup();
        // Port 0 lets the system pick a free port; the real one is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Answers with the method, content type and body it got; /missing is a 404. */
    private void answer(HttpExchange exchange) throws java.io.IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // With no Content-Type header getFirst gives null, which concatenation writes as "null";
        // so a GET with no body echoes "GET null " with a trailing space.
        byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    @Test
    public void getAndPostAnswerTheEngine() throws Exception {
        // A null body makes a GET; a form body makes a POST sent as
        // application/x-www-form-urlencoded, as the second awaited line shows.
        GameApp.openHTTPConnection(11, url + "/news", null);
        GameApp.openHTTPConnection(12, url + "/score", "level=3&stars=2");

        EngineLog.await("NativeHTTPConnection.nOnResponse(11, 200, \"GET null \")");
        EngineLog.await("NativeHTTPConnection.nOnResponse(12, 200, \"POST application/x-www-form-urlencoded level=3&stars=2\")");
    }

    @Test
    public void anErrorStatusBringsItsBodyAndNoServerAnError() throws Exception {
        // An error status still arrives as nOnResponse with its status 404 and the echoed body,
        // not as nOnError.
        GameApp.openHTTPConnection(13, url + "/missing", null);
        EngineLog.await("NativeHTTPConnection.nOnResponse(13, 404, \"GET null \")");

        // With the server stopped the next connection is refused, which must reach the engine as
        // nOnError.
        server.stop(0);
        GameApp.openHTTPConnection(14, url + "/news", null);
        String error = "NativeHTTPConnection.nOnError(14, \"java.net.ConnectException";
        // Polls up to 500 times 10 ms, about 5 seconds, matching only the start of the line, since
        // the rest of the exception message is not fixed.
        for (int i = 0; i < 500 && EngineLog.lines().stream().noneMatch(line -> line.startsWith(error)); i++) {
            Thread.sleep(10);
        }
        assertTrue(EngineLog.lines().toString(), EngineLog.lines().stream().anyMatch(line -> line.startsWith(error)));
    }
}
