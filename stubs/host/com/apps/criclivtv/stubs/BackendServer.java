package com.apps.criclivtv.stubs;

import com.apps.criclivtv.comman.AppController;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's own config and data backend, which can't be had here. It listens on
 * 127.0.0.1 and serves a data folder: a POST to the config path answers settings.json when the
 * splash request's tokens agree with each other and with the app's package, else "code":"0"; a GET
 * answers the named file. In every .json file "{{base}}" becomes this server's own address.
 */
public final class BackendServer implements AutoCloseable {

    /** Where SplashActivity's joined path pieces lead. */
    public static final String CONFIG_PATH = "/app/version/api_data/offlinecrictv.php";

    private final HttpServer server;
    private final Path data;
    private final String packageName;
    public final String base;

    public BackendServer(Path data, String packageName) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        this.packageName = packageName;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (exchange.getRequestMethod().equals("POST") && path.equals(CONFIG_PATH)) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean agree = tokensAgree(parse(form), exchange.getRequestHeaders().getFirst("token"));
            System.out.println("stand-in backend: POST " + path + " tokens " + (agree ? "agree, settings sent" : "disagree"));
            body = agree
                    ? file(data.resolve("settings.json"))
                    : "{\"code\":\"0\",\"msg\":\"This app is not registered with the server\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = data.resolve(path.substring(1)).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = file(file);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] file(Path file) throws IOException {
        byte[] bytes = Files.readAllBytes(file);
        if (!file.toString().endsWith(".json")) {
            return bytes;
        }
        return new String(bytes, StandardCharsets.UTF_8).replace("{{base}}", base).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * token1 is the signature fingerprint in binary, token3 the formatted package in binary; token
     * is token3 + fingerprint + token1, and the header token is token1 + token3 + fingerprint.
     */
    private boolean tokensAgree(Map<String, String> form, String header) {
        String token = form.get("token"), token1 = form.get("token1"), token3 = form.get("token3");
        if (token == null || token1 == null || token3 == null || header == null
                || !token3.equals(binary(AppController.formatted(packageName)))
                || token.length() <= token3.length() + token1.length()
                || !token.startsWith(token3) || !token.endsWith(token1)) {
            return false;
        }
        String fingerprint = token.substring(token3.length(), token.length() - token1.length());
        return binary(fingerprint).equals(token1) && header.equals(token1 + token3 + fingerprint);
    }

    private static String binary(String text) {
        StringBuilder buffer = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            buffer.append(Integer.toBinaryString(b));
        }
        return buffer.toString();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
