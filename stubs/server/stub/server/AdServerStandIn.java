/*
 * Stand-in for the ad server (which can't be had here): a plain HTTP server on 127.0.0.1 at a free
 * port, for the example and tests. Every SDK request reaches the host URL itself (its action paths
 * are hidden), so requests are told apart by what the JSON body holds:
 *  - {"key": ...}  the init post: answered with an ApiResponse (code 200) carrying an AdvertInfo
 *                  built from that key;
 *  - {"slot": ...} the ad post: answered with an ApiResponse (code 200) carrying an AdModel for that
 *                  slot (an image ad whose picture this server serves);
 *  - anything else is a report post: answered with code 0 and {"res": true}.
 * GETs are answered with a small PNG. Every request is kept in `requests`.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class AdServerStandIn {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Gson gson = new Gson();

    public AdServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        requests.add(method + " " + exchange.getRequestURI() + " " + body);
        if ("GET".equals(method)) {
            reply(exchange, "image/png", png());
            return;
        }
        JsonObject request = parse(body);
        JsonObject response = new JsonObject();
        response.addProperty("time", System.currentTimeMillis());
        if (request != null && request.has("key")) {
            JsonObject info = new JsonObject();
            info.addProperty("appId", request.get("key").getAsString());
            info.addProperty("did", 1000L + Math.abs(request.get("key").getAsString().hashCode() % 1000));
            info.addProperty("ip", "127.0.0.1");
            response.addProperty("code", 200);
            response.add("data", info);
        } else if (request != null && request.has("slot")) {
            response.addProperty("code", 200);
            response.add("data", adFor(request.get("slot").getAsInt()));
        } else {
            JsonObject report = new JsonObject();
            report.addProperty("res", true);
            response.addProperty("code", 0);
            response.add("data", report);
        }
        reply(exchange, "application/json", gson.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    /** An image ad for the slot: 5 s long, skippable after 2 s, clickable, picture served here. */
    private JsonObject adFor(int slot) {
        JsonObject ad = gson.fromJson("{'res':{'type':1,'md5':''},'conf':{'totalDuration':5,'forcedDuration':3,'clickTrigger':1},"
                + "'triggerConf':{'type':0},'monitored':{'type':1,'list':[{'content':'" + url() + "/monitor?a=1','sync':true}]}}", JsonObject.class);
        ad.addProperty("id", slot * 100L + 1);
        ad.addProperty("sid", "slot-" + slot);
        ad.getAsJsonObject("res").addProperty("content", url() + "/ad-" + slot + ".png");
        ad.getAsJsonObject("triggerConf").addProperty("content", "ad " + slot + " details");
        return ad;
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement element = JsonParser.parseString(body.substring(Math.max(0, body.indexOf('{'))));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 9; y++) {
                image.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
