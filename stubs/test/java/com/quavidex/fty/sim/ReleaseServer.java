// Stand-in for the release server of the update check: serves the latest release it holds on 127.0.0.1.
package com.quavidex.fty.sim;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * GET /apps/latest/... answers {"version": code, "versionShort": name, "update_url": url}. Set the
 * system property fir.host to url() before the app starts.
 */
public class ReleaseServer {
    private final HttpServer server;

    private ReleaseServer(String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apps/latest/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static ReleaseServer start(String version, String versionShort, String url) throws IOException {
        return new ReleaseServer(String.format("{\"version\": \"%s\", \"versionShort\": \"%s\", \"update_url\": \"%s\"}",
                version, versionShort, url));
    }

    /**
     * Base address without a trailing slash, e.g. http://127.0.0.1:40123.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
