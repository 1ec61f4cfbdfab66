/*
 * Stand-in for the app's server (the real server can't be had here): a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + Gson) serving every path the app calls. Users,
 * disasters, hospitals and mortuaries come from a seed file; sign-in hands out random tokens,
 * password changes hold while it runs, received cards are kept in memory and the daily status is
 * counted from them. Point the app at it with the system property server.url = url().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer implements HttpHandler {

    private static final String API = "/api/v1/";
    private static final String[] COLOURS = {"-1", "0", "1", "2", "3"};

    private final HttpServer http;
    private final JsonObject seed;
    /** token -> user object of the seed (its "password" is changed in place) */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private StandInServer(HttpServer http, JsonObject seed) {
        this.http = http;
        this.seed = seed;
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) with the seed file at seedPath. */
    public static StandInServer start(int port, String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StandInServer server = new StandInServer(http, seed);
        http.createContext("/", server);
        http.start();
        return server;
    }

    /** Base URL, e.g. "http://127.0.0.1:43210". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Copy of the cards received so far, oldest first. */
    public synchronized List<JsonObject> cards() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject card : cards) {
            copy.add(card.deepCopy());
        }
        return copy;
    }

    /** args: [port (0: a free one, the default)] [seed path, default stubs/server/seed.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String seedPath = args.length > 1 ? args[1] : "stubs/server/seed.json";
        System.out.println(start(port, seedPath).url());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            synchronized (this) {
                switch (route) {
                    case "POST " + API + "user/farz-sign-in":
                        signIn(exchange, form);
                        return;
                    case "GET " + API + "disaster":
                        reply(exchange, 200, list("disasters"));
                        return;
                    case "GET " + API + "hospital":
                        reply(exchange, 200, list("hospitals"));
                        return;
                    case "GET " + API + "mortuary":
                        reply(exchange, 200, list("mortuaries"));
                        return;
                    case "POST " + API + "user/change-password":
                    case "POST " + API + "card/scan":
                    case "POST " + API + "card/daily-status":
                        JsonObject user = tokens.get(bearerToken(exchange));
                        if (user == null) {
                            reply(exchange, 401, error("Unauthorized"));
                        } else if (route.endsWith("change-password")) {
                            changePassword(exchange, user, form);
                        } else if (route.endsWith("scan")) {
                            scan(exchange, form);
                        } else {
                            dailyStatus(exchange, form);
                        }
                        return;
                    default:
                        reply(exchange, 404, error("No such path: " + route));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private void signIn(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonObject user = findUser(form.get("username"));
        if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
            reply(exchange, 200, error("Wrong username or password"));
            return;
        }
        String token = newToken();
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("id", user.get("id").getAsInt());
        reply(exchange, 200, success(data));
    }

    private void changePassword(HttpExchange exchange, JsonObject user, Map<String, String> form) throws IOException {
        String newPassword = form.get("new_password");
        if (!user.get("password").getAsString().equals(form.get("old_password"))) {
            reply(exchange, 200, error("The current password is wrong"));
        } else if (newPassword == null || newPassword.isEmpty()) {
            reply(exchange, 200, error("The new password is empty"));
        } else {
            user.addProperty("password", newPassword);
            reply(exchange, 200, success(new Gson().toJsonTree("Password changed")));
        }
    }

    private void scan(HttpExchange exchange, Map<String, String> form) throws IOException {
        List<JsonObject> received = new ArrayList<>();
        try {
            for (JsonElement card : JsonParser.parseString(String.valueOf(form.get("cards"))).getAsJsonArray()) {
                received.add(card.getAsJsonObject());
            }
        } catch (JsonSyntaxException | IllegalStateException e) {
            reply(exchange, 400, error("cards must be a JSON array of objects"));
            return;
        }
        cards.addAll(received);
        reply(exchange, 200, success(new Gson().toJsonTree(received.size() + " cards saved")));
    }

    private void dailyStatus(HttpExchange exchange, Map<String, String> form) throws IOException {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String disasterCode = form.get("disaster_code");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String colour : COLOURS) {
            counts.put(colour, 0);
        }
        for (JsonObject card : cards) {
            String colour = text(card, "card_color");
            String date = text(card, "date");
            if (date != null && date.startsWith(today) && counts.containsKey(colour)
                    && (disasterCode == null || disasterCode.equals(text(card, "disaster_code")))) {
                counts.put(colour, counts.get(colour) + 1);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", new Gson().toJsonTree(counts));
        reply(exchange, 200, reply);
    }

    private JsonObject findUser(String username) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    /** {"data": <seed array>} */
    private JsonObject list(String seedKey) {
        JsonObject reply = new JsonObject();
        reply.add("data", seed.getAsJsonArray(seedKey).deepCopy());
        return reply;
    }

    private static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static String text(JsonObject card, String key) {
        JsonElement value = card.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(String why) {
        JsonArray data = new JsonArray();
        data.add(why);
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "error");
        reply.add("data", data);
        return reply;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** URL-encoded (UTF-8) form body to a map; the last value of a repeated key wins. */
    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
