package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory replacement of the taxi service's REST API for runs and tests, bound to 127.0.0.1 only.
 * Paths follow com.gartebex.data.network.GarteBexApi; errors answer {code, message}.
 * The stand-in driver is moved by POST sim/orders/{id}/advance, which the app never calls.
 */
public final class StubServer {
    public static final int WRONG_CODE = -10008, NOT_AUTHORIZED = -10001, BAD_REQUEST = -10400, NOT_FOUND = -10404,
            ESTIMATION_EXPIRED = -10070, UNKNOWN_TARIFF = -40195, PROMO_NOT_FOUND = -41301, PROMO_USED = -41302,
            NOT_IN_LOYALTY = -60009, WRONG_STATE = -10015;
    /** Order states: searching, assigned, arrived, in trip, completed, canceled. */
    public static final int CREATED = 1, ASSIGNED = 2, ARRIVED = 3, IN_TRIP = 4, COMPLETED = 5, CANCELED = 9; // 9: cancelled by the client (6 is a refusal by the service)

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final HttpServer http;
    final Data data;
    /** Set to a site key to make registration ask for reCAPTCHA first. */
    public volatile String recaptchaSiteKey = System.getProperty("stubserver.recaptcha");
    /** The service's first-screen flag: false makes a client's start open the one-screen order creation. */
    public volatile boolean firstScreen = !Boolean.getBoolean("stubserver.oneScreen");
    /** How the client reaches an order's driver: "via server" (asks the server to have the driver call) or "direct" (dials). */
    public volatile String driverCall = "via server";
    /** The service's map setting: "google" makes a client draw the Google map, else OSM. */
    public volatile String maps = System.getProperty("stubserver.maps", "osm");
    final List<Route> routes = new ArrayList<>();
    final Map<Long, Client> clients = new HashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<String, Estimate> estimates = new HashMap<>();
    final Map<String, Long> idempotent = new HashMap<>();
    final Map<String, Long[]> cardTokens = new HashMap<>();
    final List<String> callbacks = new ArrayList<>();
    final List<Map<String, Object>> tickets = new ArrayList<>();
    long nextId = 100;

    record Route(String verb, Pattern path, Function<Call, Object> action) {}

    /** One request: its exchange, path groups, query, body and the client it came from. */
    final class Call {
        final HttpExchange ex; final Matcher path; final Map<String, String> query = new HashMap<>(); JsonObject body;
        Call(HttpExchange ex, Matcher path) throws IOException {
            this.ex = ex; this.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement e = text.isBlank() ? null : new JsonParser().parse(text);
            body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
        long id(int group) { return Long.parseLong(path.group(group)); }
        String q(String name) { return query.get(name); }
        Long qLong(String name) { String v = q(name); return v == null || v.isEmpty() ? null : Long.valueOf(v); }
        String str(String name) { JsonElement e = body.get(name); return e == null || e.isJsonNull() ? null : e.getAsString(); }
        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        /** The registered client whose id and secret key came with the request. */
        Client client() {
            String id = header("X-Client-Id"), key = header("X-Secret-Key");
            Client c = id == null ? null : clients.get(Long.valueOf(id));
            if (c == null || c.secretKey == null || !c.secretKey.equals(key)) throw new ApiError(401, NOT_AUTHORIZED, "Not authorized");
            return c;
        }
        double[] point(String header) {
            String v = header(header);
            if (v == null) return null;
            String[] p = v.split(",");
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        }
        Order order(int group) {
            Order o = orders.get(id(group));
            if (o == null || o.clientId != client().id) throw new ApiError(404, NOT_FOUND, "No such order");
            return o;
        }
    }

    static final class ApiError extends RuntimeException {
        final int status, code;
        ApiError(int status, int code, String message) { super(message); this.status = status; this.code = code; }
    }

    static final class Client {
        long id; String phone, code, secretKey, fcmToken, referral, invitedOn, language; boolean codeIssued, loyalty;
        double balance = 0, bonuses = 0; long nextCard = 1;
        final Map<Long, String> cards = new LinkedHashMap<>();
        final Set<String> usedPromos = new HashSet<>();
        final List<Map<String, Object>> transactions = new ArrayList<>();
    }

    static final class Estimate {
        long tariff; List<Long> options; double price, km; List<double[]> route; long expires; Long pickupPointId;
    }

    static final class Order {
        long id, clientId, tariff; int state = CREATED; List<Map<String, Object>> route; List<Long> options; double price, km;
        Double fixed; String comment, createdAt, completedAt; JsonObject payment, time; double usedBonuses; boolean hidden, waitConfirmed,
                driverCallRequested, noSms, noVoice; Data.Driver driver; double[] clientLocation; int prolongation; Map<String, Object> feedback;
    }

    public StubServer(int port) throws IOException {
        data = Data.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        new Api(this).register();
        http.createContext("/", this::handle);
    }

    public int port() { return http.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port() + "/"; }
    public void start() { http.start(); }
    public void stop() { http.stop(0); }
    /** For tests: the confirmation code now pending for the phone (null if none), and the referral sent with it. */
    public synchronized String issuedCode(String phone) { Client c = byPhone(phone); return c == null ? null : c.code; }
    public synchronized String referral(String phone) { Client c = byPhone(phone); return c == null ? null : c.referral; }
    /** For tests: the push token the client with this phone last sent (null if none). */
    public synchronized String fcmToken(String phone) { Client c = byPhone(phone); return c == null ? null : c.fcmToken; }
    /** For tests: the language (Accept-Language) the client with this phone was last given the service info in. */
    public synchronized String language(String phone) { Client c = byPhone(phone); return c == null ? null : c.language; }
    /** For tests: the masked numbers of the cards the client with this phone has bound, and its bonus balance. */
    public synchronized List<String> cards(String phone) { Client c = byPhone(phone); return c == null ? List.of() : new ArrayList<>(c.cards.values()); }
    public synchronized double bonuses(String phone) { Client c = byPhone(phone); return c == null ? 0 : c.bonuses; }
    /** For tests: the personal account's balance (below zero: a debt), and the client's own referral code. */
    public synchronized double balance(String phone) { Client c = byPhone(phone); return c == null ? 0 : c.balance; }
    public synchronized String ownCode(String phone) { Client c = byPhone(phone); return c == null ? null : Api.ownCode(c); }
    /** For tests: whether the client asked the order's driver to call, and the phones the dispatcher is to call back. */
    public synchronized boolean driverCallRequested(long orderId) { Order o = orders.get(orderId); return o != null && o.driverCallRequested; }
    public synchronized List<String> callbacks() { return new ArrayList<>(callbacks); }
    private Client byPhone(String phone) { return clients.values().stream().filter(c -> phone.equals(c.phone)).findFirst().orElse(null); }

    void on(String verb, String path, Function<Call, Object> action) {
        routes.add(new Route(verb, Pattern.compile("/" + path.replaceAll("\\{\\w+}", "([^/]+)")), action));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String now() { return OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME); }

    void log(String line) { System.out.println("[stubserver] " + line); }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200; Object result = null; String type = "application/json";
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            Route found = null; Matcher matcher = null;
            for (Route r : routes) {
                Matcher mt = r.path.matcher(path);
                if (mt.matches() && r.verb.equals(ex.getRequestMethod())) { found = r; matcher = mt; break; }
            }
            if (found == null) throw new ApiError(404, NOT_FOUND, "No such call: " + ex.getRequestMethod() + " " + path);
            Call call = new Call(ex, matcher);
            synchronized (this) { result = found.action.apply(call); }
            if (result == null) status = 204;
            else if (result instanceof Page) { type = "text/html; charset=utf-8"; result = ((Page) result).html; }
        } catch (ApiError e) {
            status = e.status; result = m("code", e.code, "message", e.getMessage());
        } catch (RuntimeException e) {
            status = 400; result = m("code", BAD_REQUEST, "message", String.valueOf(e));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] out = result == null ? new byte[0]
                : (result instanceof String && type.startsWith("text") ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    record Page(String html) {}

    /** Starts the replacement; the argument is the port (0 = any free one). Prints the port. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("port " + server.port());
    }

    static InputStream open(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(name);
        if (in != null) return in;
        String dir = System.getProperty("stubserver.data", "stubs/server/stubserver");
        return new java.io.FileInputStream(dir + "/" + name);
    }
}
