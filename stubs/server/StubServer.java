package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's own server (not the real service): answers the GET endpoints the app
 * calls with fixed JSON on 127.0.0.1. Start it with StubServer.start(port) (a test) or
 * "java -cp CLASSES server.StubServer PORT", then set the prefs (file TrineaAndroidCommon)
 * config_host = "127.0.0.1:PORT/" and config_https = false before the app's first request.
 */
public final class StubServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The config keeps plain http, so later requests still reach this server.
        answer(server, "/common/config", "{\"code\":0,\"message\":\"\",\"data\":{\"requestInterval\":3600000,\"net\":{\"isCodeKKHttps\":false}}}");
        // No data: no update.
        answer(server, "/common/update", "{\"code\":0,\"message\":\"\",\"data\":null}");
        answer(server, "/common/opUpdate", "{\"code\":0,\"message\":\"\",\"data\":{\"count\":0}}");
        answer(server, "/common/alliance", "{\"code\":0,\"message\":\"\",\"data\":{\"header\":\"\",\"allianceArray\":[]}}");
        // A purchase token is never verified.
        answer(server, "/common/report", "{\"code\":1,\"message\":\"not verified\",\"data\":null}");
        server.start();
        return server;
    }

    private static void answer(HttpServer server, String path, String json) {
        server.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
