package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's own server (not the real service): answers the GET endpoints the app calls on 127.0.0.1
 * with the JSON file of its data folder named after the endpoint (config.json, update.json, opUpdate.json,
 * alliance.json), or with a default answer when that file is missing; the purchase report always refuses. Any
 * other file of the folder (the APK of an update entry) is served by its name. Start it with
 * StubServer.start(port, folder) (a test) or "java -cp CLASSES server.StubServer PORT FOLDER", then set the prefs
 * (file TrineaAndroidCommon) config_host = "127.0.0.1:PORT/" and config_https = false before the app's first request.
 */
public final class StubServer {

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The default config keeps plain http, so later requests still reach this server.
        answer(server, folder, "config", "{\"code\":0,\"message\":\"\",\"data\":{\"requestInterval\":3600000,\"net\":{\"isCodeKKHttps\":false}}}");
        // No data: no update.
        answer(server, folder, "update", "{\"code\":0,\"message\":\"\",\"data\":null}");
        answer(server, folder, "opUpdate", "{\"code\":0,\"message\":\"\",\"data\":{\"count\":0}}");
        answer(server, folder, "alliance", "{\"code\":0,\"message\":\"\",\"data\":{\"header\":\"\",\"allianceArray\":[]}}");
        // A purchase token is never verified: no file changes this answer.
        answer(server, null, "report", "{\"code\":1,\"message\":\"not verified\",\"data\":null}");
        server.createContext("/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            send(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null, "application/octet-stream");
        });
        server.start();
        return server;
    }

    private static void answer(HttpServer server, File folder, String name, String json) {
        server.createContext("/common/" + name, exchange -> {
            File file = folder == null ? null : new File(folder, name + ".json");
            send(exchange, file != null && file.isFile() ? Files.readAllBytes(file.toPath())
                    : json.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        });
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "."));
    }
}
