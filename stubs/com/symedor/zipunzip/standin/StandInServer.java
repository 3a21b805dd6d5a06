// Stand-in for the outside servers the app talks to: the consent server, the ad server and the store page.
package com.symedor.zipunzip.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain HTTP server on 127.0.0.1 answering, from its {@link Config}:
 * GET /consent/privacy-policy, POST /consent/policy-button, GET /app/getAds?appKey=... and
 * GET /store/apps/details?id=... (an HTML page with the softwareVersion and datePublished divs).
 * Every consent choice posted is kept and returned by {@link #getPostedChoices()}.
 * Start: {@code java ... StandInServer [port, default 8089] [config.json]}.
 */
public class StandInServer {

    /** What the server answers with. Read from JSON with the same field names. */
    public static class Config {
        /** Privacy-policy page handed out by the consent server. */
        public String policyUrl;
        /** App name handed out by the consent server. */
        public String appName;
        /** Whether the consent server takes the caller for an EEA user. */
        public boolean eeaUser;
        /** Apps for getAds: objects with appName, appLogo, packageName. */
        public List<Map<String, Object>> apps = new ArrayList<>();
        /** Store page data; with no version the store has no such app (404). */
        public String storeVersion;
        public String storeDate;

        public static Config load(String path) throws IOException {
            try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                Config config = new Gson().fromJson(reader, Config.class);
                return config != null ? config : new Config();
            }
        }
    }

    private final Gson gson = new Gson();
    private final Config config;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "stand-in-server");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Map<String, Object>> postedChoices = new ArrayList<>();

    /** Binds 127.0.0.1:port (0 picks a free port, see {@link #getPort()}) and starts serving. */
    public StandInServer(int port, Config config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/consent/privacy-policy", get(this::privacyPolicy));
        server.createContext("/consent/policy-button", this::policyButton);
        server.createContext("/app/getAds", get(this::getAds));
        server.createContext("/store/apps/details", get(this::storePage));
        server.setExecutor(executor);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Config config = args.length > 1 ? Config.load(args[1]) : new Config();
        StandInServer standIn = new StandInServer(port, config);
        System.out.println("Stand-in server on http://127.0.0.1:" + standIn.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The bodies of every POST /consent/policy-button so far, oldest first. */
    public List<Map<String, Object>> getPostedChoices() {
        synchronized (postedChoices) {
            return new ArrayList<>(postedChoices);
        }
    }

    /** Answers with the route's output; the route gets the decoded query. */
    private HttpHandler get(Route route) {
        return exchange -> {
            try {
                route.handle(exchange, query(exchange));
            } finally {
                exchange.close();
            }
        };
    }

    private interface Route {
        void handle(HttpExchange exchange, Map<String, String> query) throws IOException;
    }

    private void privacyPolicy(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject account = new JsonObject();
        account.addProperty("appName", config.appName);
        account.addProperty("urlPp", config.policyUrl);
        JsonObject data = new JsonObject();
        data.addProperty("eeaUser", config.eeaUser);
        data.add("account", account);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        sendJson(exchange, answer);
    }

    private void policyButton(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            Map<String, Object> choice = gson.fromJson(reader, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            synchronized (postedChoices) {
                postedChoices.add(choice);
            }
            sendJson(exchange, new JsonObject());
        } finally {
            exchange.close();
        }
    }

    private void getAds(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("data", gson.toJsonTree(config.apps));
        sendJson(exchange, answer);
    }

    private void storePage(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (config.storeVersion == null) {
            send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
            return;
        }
        String page = "<html><head><title>" + query.get("id") + "</title></head><body>\n"
                + "<div itemprop=\"softwareVersion\">" + config.storeVersion + "</div>\n"
                + "<div itemprop=\"datePublished\">" + config.storeDate + "</div>\n"
                + "</body></html>\n";
        send(exchange, 200, "text/html", page);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(answer));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
