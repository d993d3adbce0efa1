/*
 * Stand-in for the audit REST server, which can't be had here: a small working replacement on the
 * JDK's HttpServer that answers the six endpoints ServiceProxy calls, from what the app sends and
 * from its data file (auditors and districts, stubs/server/audit-server-data.json). It keeps the
 * submitted audits and photos in memory.
 *
 * Start: mvn test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=auditserver.AuditServerStub
 * (port 8080, the app's default base address; another port as the first argument).
 */
package auditserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class AuditServerStub {

    public static final String DATA_FILE = "stubs/server/audit-server-data.json";

    /** The data file's content; a test may change it, e.g. raise latestVersion. */
    public final JsonObject data;
    private final HttpServer server;
    /** Each kept audit is the request as sent, with the handloomId this server gave it. */
    public final List<JsonObject> audits = new ArrayList<>();
    public final List<JsonObject> loomPhotos = new ArrayList<>();

    public AuditServerStub(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/User/Login", this::login);
        route("/User/GetDistrictInformation", this::districtInformation);
        route("/User/SubmitHandloom", this::submitHandloom);
        route("/User/SubmitLoomPhotos", this::submitLoomPhotos);
        route("/User/GetLoomInformation", this::loomInformation);
        route("/User/SubmitLoomPhoto", this::submitLoomPhoto);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Function<JsonObject, JsonObject> handler) {
        server.createContext(path, exchange -> {
            JsonObject reply;
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply = error("POST only");
            } else {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                synchronized (this) {
                    reply = body.isJsonObject() ? handler.apply(body.getAsJsonObject()) : error("A JSON object is expected");
                }
            }
            send(exchange, reply);
        });
    }

    private static void send(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = status("0");
        reply.addProperty("errorMessage", message);
        return reply;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private JsonObject auditor(String userName) {
        for (JsonElement auditor : data.getAsJsonArray("auditors")) {
            if (auditor.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return auditor.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject district(String code) {
        for (JsonElement district : data.getAsJsonArray("districts")) {
            if (district.getAsJsonObject().get("districtCode").getAsString().equals(code)) {
                return district.getAsJsonObject();
            }
        }
        return null;
    }

    /** Compares dotted versions part by part: true when the sent one is older than the newest. */
    private boolean isOutdated(String version) {
        String[] sent = version == null ? new String[0] : version.split("\\.");
        String[] newest = data.get("latestVersion").getAsString().split("\\.");
        for (int i = 0; i < newest.length; i++) {
            int part = i < sent.length && sent[i].matches("\\d+") ? Integer.parseInt(sent[i]) : 0;
            int latest = Integer.parseInt(newest[i]);
            if (part != latest) {
                return part < latest;
            }
        }
        return false;
    }

    /** "1" for a known, unblocked auditor on the newest version, "2" for an older version, "3" when blocked. */
    private String auditorStatus(JsonObject auditor, String version) {
        if (auditor.has("blocked") && auditor.get("blocked").getAsBoolean()) {
            return "3";
        }
        return isOutdated(version) ? "2" : "1";
    }

    private JsonObject login(JsonObject request) {
        JsonObject auditor = auditor(text(request, "userName"));
        if (auditor == null || !auditor.get("password").getAsString().equals(text(request, "password"))) {
            return error("Invalid User ID or Password");
        }
        JsonObject reply = status(auditorStatus(auditor, text(request, "version")));
        if ("1".equals(reply.get("status").getAsString())) {
            JsonArray districtsList = new JsonArray();
            for (JsonElement code : auditor.getAsJsonArray("districts")) {
                JsonObject district = district(code.getAsString());
                JsonObject entry = new JsonObject();
                entry.add("districtCode", district.get("districtCode"));
                entry.add("districtName", district.get("districtName"));
                districtsList.add(entry);
            }
            JsonObject districts = new JsonObject();
            districts.add("districtsList", districtsList);
            JsonArray list = new JsonArray();
            list.add(districts);
            reply.add("districts", list);
        }
        return reply;
    }

    private JsonObject districtInformation(JsonObject request) {
        JsonObject district = district(text(request, "districtCode"));
        if (district == null) {
            return error("Unknown district");
        }
        JsonObject reply = status("1");
        reply.add("districtInfo", district);
        return reply;
    }

    /** Checks the sending auditor; null when the request may be kept, else the reply. */
    private JsonObject refusal(JsonObject request) {
        JsonObject auditor = auditor(text(request, "auditorId"));
        if (auditor == null) {
            return error("Unknown auditor");
        }
        String status = auditorStatus(auditor, text(request, "version"));
        return "3".equals(status) ? status(status) : null;
    }

    private JsonObject submitHandloom(JsonObject request) {
        JsonObject refusal = refusal(request);
        if (refusal != null) {
            return refusal;
        }
        if (!request.has("handloomDetails")) {
            return error("No audit details");
        }
        request.addProperty("handloomId", "H" + (audits.size() + 1));
        audits.add(request);
        if (!isOutdated(text(request, "version"))) {
            return status("1");
        }
        // Kept all the same; the errorMessage of a "2" carries the newest version.
        JsonObject reply = status("2");
        reply.add("errorMessage", data.get("latestVersion"));
        return reply;
    }

    private JsonObject submitLoomPhotos(JsonObject request) {
        JsonObject refusal = refusal(request);
        if (refusal != null) {
            return refusal;
        }
        JsonArray photos = request.getAsJsonArray("loomPhotos");
        if (photos == null) {
            return error("No loom photos");
        }
        for (JsonElement photo : photos) {
            JsonObject kept = photo.getAsJsonObject();
            kept.addProperty("auditorId", text(request, "auditorId"));
            loomPhotos.add(kept);
        }
        return status("1");
    }

    /** The submitted audit and loom that hold this barcode, or null. */
    private JsonObject[] findLoom(String barcode) {
        for (JsonObject audit : audits) {
            JsonArray owners = audit.getAsJsonObject("handloomDetails").getAsJsonArray("loomsOwnersDetails");
            for (JsonElement owner : owners == null ? new JsonArray() : owners) {
                JsonArray looms = owner.getAsJsonObject().getAsJsonArray("loomSpecifics");
                for (JsonElement loom : looms == null ? new JsonArray() : looms) {
                    if (barcode != null && barcode.equals(text(loom.getAsJsonObject(), "barcodeNumber"))) {
                        return new JsonObject[]{audit, loom.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private JsonObject loomInformation(JsonObject request) {
        JsonObject[] found = findLoom(text(request, "barcodeNumber"));
        if (found == null) {
            return error("No loom found with this number");
        }
        JsonObject reply = status("1");
        reply.add("handloomId", found[0].get("handloomId"));
        reply.addProperty("barcodeNumber", text(request, "barcodeNumber"));
        reply.add("loomSpecifics", found[1]);
        return reply;
    }

    private JsonObject submitLoomPhoto(JsonObject request) {
        String handloomId = text(request, "handloomId");
        for (JsonObject audit : audits) {
            if (audit.get("handloomId").getAsString().equals(handloomId)) {
                if (!request.has("loomPhoto")) {
                    return error("No loom photo");
                }
                JsonObject photo = request.getAsJsonObject("loomPhoto");
                photo.addProperty("handloomId", handloomId);
                photo.addProperty("loomBarcode", text(request, "barcodeNumber"));
                photo.addProperty("auditorId", text(request, "auditorId"));
                loomPhotos.add(photo);
                return status("1");
            }
        }
        return error("Unknown handloom");
    }

    public static void main(String[] args) throws IOException {
        AuditServerStub stub = new AuditServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Audit server stand-in listening on 127.0.0.1:" + stub.port());
    }
}
