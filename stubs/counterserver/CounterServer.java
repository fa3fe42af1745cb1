// Stand-in for the counter server at the address the app names, which can't be had here: a small working
// replacement on loopback. It serves the heroes and counters of db.json as /generated/db.json, applies the
// three /api actions to them in memory and draws a placeholder avatar for each hero at /images/heroes/<id>.png.
package counterserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import javax.imageio.ImageIO;

public class CounterServer {

    public static final Path DATA = Path.of("stubs/counterserver/db.json");

    private final HttpServer server;
    private final JsonObject db;
    // the rating of each counter by each sender: "counterId/senderId" -> positive
    private final Map<String, Boolean> ratings = new HashMap<>();

    public CounterServer(int port, Path data) throws IOException {
        db = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/generated/db.json", exchange -> {
            synchronized (this) {
                send(exchange, 200, "application/json", db.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/api", exchange -> {
            boolean success;
            synchronized (this) {
                success = apply(query(exchange));
            }
            send(exchange, 200, "application/json", ("{\"success\": " + success + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/heroes/", this::sendAvatar);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    private boolean apply(Map<String, String> parameters) {
        String action = parameters.getOrDefault("action", "");
        String senderId = parameters.get("senderId");
        if (parameters.get("hash") == null || senderId == null || senderId.isEmpty()) {
            return false;
        }
        try {
            switch (action) {
                case "addCharacterCounter":
                    return addCounter(Integer.parseInt(parameters.get("counteredCharacterId")),
                            Integer.parseInt(parameters.get("countererCharacterId")), parameters.get("description"));
                case "addCharacterCounterRating":
                    return rate(parameters.get("characterCounterId"), senderId, parameters.get("isPositive"));
                case "deleteCharacterCounterRating":
                    return unrate(parameters.get("characterCounterId"), senderId);
                default:
                    return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean addCounter(int countered, int counterer, String description) {
        if (find("character", countered) == null || find("character", counterer) == null
                || description == null || description.isBlank()) {
            return false;
        }
        JsonArray counters = db.getAsJsonArray("character_counter");
        int id = 0;
        for (JsonElement counter : counters) {
            id = Math.max(id, counter.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject counter = new JsonObject();
        counter.addProperty("id", id + 1);
        counter.addProperty("countered_character_id", countered);
        counter.addProperty("counterer_character_id", counterer);
        counter.addProperty("description", description);
        counter.addProperty("ok_count", 0);
        counter.addProperty("ko_count", 0);
        counters.add(counter);
        return true;
    }

    private boolean rate(String counterId, String senderId, String isPositive) {
        JsonObject counter = find("character_counter", Integer.parseInt(counterId));
        if (counter == null || !("1".equals(isPositive) || "0".equals(isPositive))) {
            return false;
        }
        boolean positive = isPositive.equals("1");
        Boolean previous = ratings.put(counterId + "/" + senderId, positive);
        if (previous != null) {
            count(counter, previous, -1);
        }
        count(counter, positive, 1);
        return true;
    }

    private boolean unrate(String counterId, String senderId) {
        JsonObject counter = find("character_counter", Integer.parseInt(counterId));
        Boolean previous = counter == null ? null : ratings.remove(counterId + "/" + senderId);
        if (previous == null) {
            return false;
        }
        count(counter, previous, -1);
        return true;
    }

    private static void count(JsonObject counter, boolean positive, int change) {
        String field = positive ? "ok_count" : "ko_count";
        counter.addProperty(field, counter.get(field).getAsInt() + change);
    }

    private JsonObject find(String list, int id) {
        for (JsonElement element : db.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // a solid circle in a colour of the hero's own
    private void sendAvatar(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/heroes/".length());
        JsonObject hero = null;
        try {
            synchronized (this) {
                hero = find("character", Integer.parseInt(name.replaceFirst("\\.png$", "")));
            }
        } catch (NumberFormatException e) {
            // no such hero
        }
        if (hero == null || !name.endsWith(".png")) {
            send(exchange, 404, "text/plain", "no such hero".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(hero.get("id").getAsInt() * 0.17f, 0.6f, 0.85f));
        graphics.fillOval(0, 0, 96, 96);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        CounterServer server = new CounterServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, DATA);
        System.out.println("Counter server on http://127.0.0.1:" + server.port()
                + " (run the app with -Dovercounter.rootUrl=http://127.0.0.1:" + server.port() + ")");
    }
}
