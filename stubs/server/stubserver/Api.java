/*
 * Registers request handlers on the StubServer, each a method and path pattern tied to code that
 * reads the call's body, query and headers and then returns maps and lists, a Page or null, or
 * throws ApiError with an HTTP status and an error code. The handlers share mutable state kept on
 * the server (clients, orders, estimations, idempotency keys, card tokens, callbacks) and read
 * places, tariffs, options and drivers from Data. Creating an order needs an estimation token no
 * older than five minutes. The sim advance route then moves the order from created to assigned
 * (the first free driver with its tariff), to arrived, to in trip and to completed. Completion
 * charges the personal account when that pays the order and credits 5% loyalty and 2% referral
 * bonuses. A price is the tariff's base plus its per-km rate over 1.3 times the straight-line
 * distance, plus the chosen options, less 20 at a pickup point, rounded and never below the
 * tariff's minimum cost.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Data.distance;
import static stubserver.Data.point;
import static stubserver.StubServer.*;

/** The calls of GarteBexApi, in the order the program's start needs them, and the stand-in driver. */
final class Api {
    final StubServer s;
    final Data d;
    final Random random = new Random();
    static final Map<String, Double> PROMOS = Map.of("WELCOME", 100.0, "BONUS50", 50.0);

    Api(StubServer s) { this.s = s; this.d = s.data; }

    static ApiError error(int status, int code, String message) { return new ApiError(status, code, message); }

    static BigDecimal money(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP); }

    void register() {
        // start: server time, first-screen flag, payment methods, service info
        s.on("GET", "time", c -> now());
        s.on("GET", "first-screen", c -> m("flag", s.firstScreen));
        s.on("GET", "payment-methods", c -> paymentMethods(c));
        s.on("POST", "service", c -> service(c));
        s.on("GET", "orders/short", c -> { long id = c.client().id;
            return s.orders.values().stream().filter(o -> o.clientId == id && o.state < COMPLETED).map(this::shortOrder).collect(Collectors.toList()); });
        s.on("GET", "orders/history/addresses", c -> historyAddresses(c.client()));
        s.on("GET", "orders/history", c -> history(c));
        s.on("DELETE", "orders/history/{id}", c -> { c.order(1).hidden = true; return null; });
        s.on("GET", "orders/{id}", c -> orderInfo(c.order(1)));
        // registration
        s.on("GET", "countries", c -> List.of(m("name", "Russia", "isoCode", "RU", "phoneCode", "7", "key", "XXX XXX-XX-XX"),
                m("name", "Belarus", "isoCode", "BY", "phoneCode", "375", "key", "XX XXX-XX-XX"),
                m("name", "Kazakhstan", "isoCode", "KZ", "phoneCode", "7", "key", "XXX XXX-XX-XX")));
        s.on("POST", "registration/phone", c -> registerPhone(c));
        s.on("POST", "registration/recaptcha", c -> {
            Client cl = registering(c.body.get("id").getAsLong());
            if (c.str("token") == null || c.str("token").isEmpty()) throw error(400, BAD_REQUEST, "No reCAPTCHA token");
            issueCode(cl);
            return null;
        });
        s.on("POST", "registration/{clientId}/confirm", c -> confirm(registering(c.id(1)), c.q("code")));
        s.on("POST", "registration/{clientId}/resubmit", c -> { issueCode(registering(c.id(1))); return null; });
        s.on("PUT", "client/fcm-token", c -> { c.client().fcmToken = c.str("token"); return null; });
        // map
        s.on("GET", "addresses", c -> search(c.q("search")));
        s.on("GET", "addresses/geocode", c -> geocode(c));
        s.on("GET", "pickup-points", c -> pickupPoints(c));
        s.on("POST", "drivers/nearest", c -> nearestDrivers(c));
        // order creation and the active order
        s.on("POST", "estimations", c -> estimate(c));
        s.on("POST", "orders", c -> createOrder(c));
        s.on("GET", "orders/{id}/lines", c -> lines(c.order(1)));
        s.on("GET", "orders/{id}/chat", c -> m("path", "/chat/orders/" + c.order(1).id));
        s.on("POST", "orders/{id}/location", c -> { c.order(1).clientLocation = c.point("X-Location"); return null; });
        s.on("POST", "orders/{id}/wait", c -> { active(c.order(1)).waitConfirmed = true; return null; });
        s.on("DELETE", "orders/{id}", c -> { active(c.order(1)).state = CANCELED; return null; });
        s.on("POST", "orders/{id}/prolongation", c -> {
            Order o = active(c.order(1));
            if (o.state != CREATED) throw error(409, WRONG_STATE, "A driver is already assigned");
            o.prolongation += c.body.get("prolongation").getAsInt();
            return null;
        });
        s.on("PUT", "orders/{id}/fixed-price", c -> {
            Order o = active(c.order(1)); double amount = Double.parseDouble(c.q("amount"));
            if (amount < d.tariff(o.tariff).minCost()) throw error(400, BAD_REQUEST, "Below the tariff's minimum");
            o.fixed = amount;
            return null;
        });
        s.on("PUT", "orders/{id}/comment", c -> { active(c.order(1)).comment = c.str("comment"); return null; });
        s.on("PUT", "orders/{id}/options", c -> {
            Order o = active(c.order(1));
            if (o.state >= IN_TRIP) throw error(409, WRONG_STATE, "Options cannot change during the trip");
            o.options = longs(c.body.getAsJsonArray("options"));
            o.price = price(d.tariff(o.tariff), o.km, o.options, null);
            return null;
        });
        s.on("PUT", "orders/{id}/payment-method", c -> { active(c.order(1)).payment = c.body.getAsJsonObject("paymentMethod"); return null; });
        s.on("PUT", "orders/{id}/submission", c -> {
            Map<String, Object> first = active(c.order(1)).route.get(0);
            first.put("entrance", c.str("entrance")); first.put("flat", c.str("flat")); first.put("comments", c.str("comment"));
            return null;
        });
        s.on("PUT", "orders/{id}/route", c -> {
            Order o = active(c.order(1));
            List<Map<String, Object>> route = stops(c.body.getAsJsonArray("route")); // the app sends the stops after the pickup
            route.add(0, o.route.get(0)); o.route = route;
            o.km = km(coordinates(o.route));
            o.price = price(d.tariff(o.tariff), o.km, o.options, null);
            return null;
        });
        s.on("POST", "orders/{id}/driver-call", c -> {
            Order o = active(c.order(1));
            if (o.driver == null) throw error(409, WRONG_STATE, "No driver assigned yet");
            o.driverCallRequested = true;
            s.log("order " + o.id + ": client asks driver " + o.driver.phone() + " to call");
            return null;
        });
        s.on("POST", "dispatcher-call", c -> { s.callbacks.add(c.q("phone")); s.log("dispatcher to call back " + c.q("phone")); return null; });
        // finished orders
        s.on("GET", "orders/{id}/finished", c -> finished(c.order(1)));
        s.on("GET", "feedback/suggestions", c -> suggestions(Integer.parseInt(c.q("rate"))));
        s.on("POST", "orders/{id}/feedback", c -> {
            Order o = c.order(1);
            if (o.state != COMPLETED) throw error(409, WRONG_STATE, "The trip is not completed");
            o.feedback = m("rating", c.body.get("rating").getAsInt(), "comment", c.str("comment"), "suggestions", c.body.get("suggestions"));
            return null;
        });
        // payments
        s.on("GET", "personal-account", c -> m("id", 1, "value", String.valueOf(money(c.client().balance))));
        s.on("POST", "cards", c -> {
            Client cl = c.client(); String token = UUID.randomUUID().toString();
            s.cardTokens.put(token, new Long[]{cl.id});
            return m("redirectUrl", s.url() + "cards/confirm?token=" + token, "vendor", "stub");
        });
        s.on("GET", "cards/confirm", c -> confirmCard(c.q("token")));
        s.on("DELETE", "cards/{id}", c -> {
            if (c.client().cards.remove(c.id(1)) == null) throw error(404, NOT_FOUND, "No such card");
            return null;
        });
        s.on("POST", "orders/{id}/debt", c -> { // the app sends the id of the card that pays the debt
            Client cl = c.client();
            if (!cl.cards.containsKey(c.id(1))) throw error(404, NOT_FOUND, "No such card");
            if (cl.balance >= 0) throw error(409, WRONG_STATE, "No debt");
            cl.balance = 0; // the debt is the negative balance, settled by that card; the replacement never takes a payment
            return null;
        });
        s.on("POST", "promo-codes", c -> promo(c.client(), c.str("promoCode")));
        // loyalty programme
        s.on("GET", "loyalty", c -> {
            Client cl = member(c.client());
            // the app shows id as the bonus balance, balance as the friends count, title as the user's own code,
            // and shares the description (its link goes into the QR code); "currency" is read as the programme's type (PriceSummary.label)
            return m("id", money(cl.bonuses), "balance", friends(cl).size(), "title", ownCode(cl), "description",
                    "Ride with my code " + ownCode(cl) + " and get 5% back: " + s.url() + "invite/" + ownCode(cl), "currency", "ext-bonus-referral-vip");
        });
        s.on("POST", "loyalty/registration", c -> {
            Client cl = c.client();
            if (cl.loyalty) throw error(409, WRONG_STATE, "Already registered");
            // a code is known when it is another client's own code; a scanned invite link (.../invite/R1100) gives its code
            String code = String.valueOf(c.str("referralCode")).trim().replaceFirst("^.*/invite/", "");
            if (s.clients.values().stream().noneMatch(x -> x != cl && ownCode(x).equalsIgnoreCase(code))) throw error(404, NOT_FOUND, "No such referral code");
            cl.loyalty = true; invitedBy(cl, code);
            return null;
        });
        s.on("GET", "loyalty/days", c -> days(member(c.client())));
        s.on("GET", "loyalty/transactions", c -> {
            Long from = c.qLong("fromId");
            return member(c.client()).transactions.stream().filter(t -> from == null || (long) t.get("oft") < from)
                    .sorted((a, b) -> Long.compare((long) b.get("oft"), (long) a.get("oft"))).limit(20).collect(Collectors.toList());
        });
        s.on("GET", "bonuses", c -> {
            Client cl = c.client(); BigDecimal max = money(cl.bonuses);
            Long orderId = c.qLong("orderId");
            if (orderId != null) max = max.min(money(total(orders(orderId, cl))));
            return m("amount", money(cl.bonuses), "balance", m("capabilityType", "min-max", "minAmount", BigDecimal.ZERO,
                    "maxAmount", max, "presetAmounts", List.of()));
        });
        // hitchhiking
        new Hitchhike(s).register();
        // the stand-in driver: moves an order one state on (assigned, arrived, in trip, completed)
        s.on("POST", "sim/orders/{id}/advance", c -> advance(c.id(1)));
    }

    // ---- registration

    Map<String, Object> registerPhone(StubServer.Call c) {
        String phone = c.str("phone");
        if (phone == null || phone.replaceAll("\\D", "").length() < 10) throw error(400, BAD_REQUEST, "Invalid phone number");
        Client cl = s.clients.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
        if (cl == null) { cl = new Client(); cl.id = s.nextId++; cl.phone = phone; s.clients.put(cl.id, cl); }
        invitedBy(cl, c.str("extraInfo"));
        String siteKey = s.recaptchaSiteKey;
        if (siteKey == null) issueCode(cl); else cl.code = null;
        return m("clientId", cl.id, "siteKey", siteKey == null ? null : m("android", siteKey),
                "noteText", m("text", "The code was sent by " + c.str("confirmationType")));
    }

    Client registering(long clientId) {
        Client cl = s.clients.get(clientId);
        if (cl == null) throw error(404, NOT_FOUND, "No such registration");
        return cl;
    }

    void issueCode(Client cl) {
        cl.code = String.format("%04d", random.nextInt(10000));
        s.log("confirmation code for " + cl.phone + ": " + cl.code);
    }

    Map<String, Object> confirm(Client cl, String code) {
        if (cl.code == null || !cl.code.equals(code)) throw error(400, WRONG_CODE, "Wrong confirmation code");
        cl.code = null;
        cl.secretKey = UUID.randomUUID().toString().replace("-", "");
        return m("userId", cl.id, "secretKey", cl.secretKey);
    }

    // ---- service

    Client optionalClient(StubServer.Call c) {
        try { return c.client(); } catch (ApiError e) { return null; }
    }

    List<Map<String, Object>> paymentMethods(StubServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(m("type", "cash", "id", null, "name", "cash", "allow", true));
        Client cl = optionalClient(c);
        if (cl != null) {
            cl.cards.forEach((id, name) -> list.add(m("type", "credit_card", "id", id, "name", name, "allow", true)));
            list.add(m("type", "personalAccount", "id", 1, "name", "personalAccount", "allow", true));
        }
        return list;
    }

    Map<String, Object> service(StubServer.Call c) {
        String version = "v1-" + d.tariffs.size() + "-" + s.maps; // a change of the settings is a new version
        Client cl = optionalClient(c);
        if (cl != null) cl.language = c.header("Accept-Language"); // the client's texts and notices go in it
        double[] at = c.point("X-Point"); Data.Place centre = d.places.get(0); // the service covers 100 km around its centre
        boolean outside = at != null && Data.distance(at[0], at[1], centre.lat(), centre.lon()) > 100_000;
        if (!outside && version.equals(c.str("requestId"))) return m("key", "same", "requestId", version);
        List<Map<String, Object>> options = d.options.stream().map(o -> m("id", o.id(), "name", o.name(), "description", null,
                "price", money(o.price()), "selected", false, "enabled", true)).collect(Collectors.toList());
        List<Map<String, Object>> tariffs = d.tariffs.stream().map(t -> m("id", t.id(), "name", t.name(), "icon", t.icon(),
                "brand", null, "description", t.name() + ": " + money(t.perKm()) + " per km", "options", options,
                "minCost", money(t.minCost()), "costChangeAllowed", true, "costChangeStep", money(10), "hint", null,
                "showEstimation", true)).collect(Collectors.toList());
        Data.Place center = d.places.get(0);
        return m("key", outside ? "stub" : "ok", "requestId", outside ? "stub-" + version : version, "id", outside ? "stub" : "service", "title", "Istra", "label", "Istra taxi",
                "kind", outside ? "No taxi service at this place" : "taxi", // the app shows "kind" as a stub's notice (ServiceKind.label)
                "rule", null, "lpType", "basic-bonus", "coordinates", point(center.lat(), center.lon()), "tariffs", tariffs,
                "products", tariffs, "geocoding", m("providers", List.of("server")),
                "settings", m("enabled", true, "available", true, "mode", "simple", "maps", List.of(s.maps), "tags", List.of(),
                        "speed", 40, "dispatcher", true, "option", m("name", "₽"), "allowance", m("mode", "via server", "value", "+74950000000"),
                        "vehicle", m("brand", "yes", "model", "+74950000000"), "car", m("label", "RUB", "color", "₽")));
    }

    // ---- map

    List<Map<String, Object>> search(String line) {
        if (line == null || line.isBlank()) return List.of();
        String[] words = line.toLowerCase().split("[\\s,]+");
        return d.places.stream().filter(p -> Arrays.stream(words).allMatch(w -> (p.name() + " " + p.title()).toLowerCase().contains(w)))
                .limit(10).map(Data::stop).collect(Collectors.toList());
    }

    List<Map<String, Object>> geocode(StubServer.Call c) {
        double[] p = c.point("X-Point");
        if (p == null) p = c.point("X-Location");
        if (p == null) throw error(400, BAD_REQUEST, "No point to geocode");
        Data.Place near = d.nearest(p[0], p[1]);
        return Data.distance(p[0], p[1], near.lat(), near.lon()) > 20000 ? List.of() : List.of(Data.stop(near)); // no address known near
    }

    List<Map<String, Object>> pickupPoints(StubServer.Call c) {
        double lat1 = Double.parseDouble(c.q("tlLat")), lon1 = Double.parseDouble(c.q("tlLon")),
                lat2 = Double.parseDouble(c.q("brLat")), lon2 = Double.parseDouble(c.q("brLon"));
        return d.places.stream().filter(p -> p.pickup() && between(p.lat(), lat1, lat2) && between(p.lon(), lon1, lon2))
                .map(p -> m("stop", Data.stop(p), "discount", m("amount", 20.0, "color", "#4CAF50", "currency", "RUB"), "title", p.title()))
                .collect(Collectors.toList());
    }

    static boolean between(double v, double a, double b) { return v >= Math.min(a, b) && v <= Math.max(a, b); }

    List<Map<String, Object>> nearestDrivers(StubServer.Call c) {
        double[] p = c.point("X-Point");
        if (p == null) p = c.point("X-Location");
        Data.Place center = d.places.get(0);
        double lat = p == null ? center.lat() : p[0], lon = p == null ? center.lon() : p[1];
        long tariff = c.body.get("tariff").getAsLong();
        return d.drivers.stream().filter(dr -> dr.tariffs().contains(tariff) && busy(dr) == null
                        && distance(lat, lon, dr.lat(), dr.lon()) < 10000)
                .sorted(Comparator.comparingDouble(dr -> distance(lat, lon, dr.lat(), dr.lon())))
                .map(dr -> m("id", dr.id(), "location", point(dr.lat(), dr.lon()))).collect(Collectors.toList());
    }

    Order busy(Data.Driver dr) {
        return s.orders.values().stream().filter(o -> o.driver == dr && o.state < COMPLETED).findFirst().orElse(null);
    }

    // ---- estimations and orders

    static List<Long> longs(JsonArray a) {
        List<Long> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) list.add(e.getAsLong());
        return list;
    }

    static double km(List<double[]> points) {
        double m = 0;
        for (int i = 1; i < points.size(); i++) m += distance(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        return m * 1.3 / 1000; // roads are longer than the straight line
    }

    double price(Data.Tariff t, double km, List<Long> options, Long pickupPointId) {
        double p = t.base() + t.perKm() * km;
        for (Data.Option o : d.options) if (options != null && options.contains(o.id())) p += o.price();
        if (pickupPointId != null) p -= 20;
        return Math.max(Math.round(p), t.minCost());
    }

    Map<String, Object> estimate(StubServer.Call c) {
        List<double[]> route = new ArrayList<>();
        for (JsonElement e : c.body.getAsJsonArray("route")) {
            JsonObject o = e.getAsJsonObject();
            route.add(new double[]{o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()});
        }
        if (route.isEmpty()) throw error(400, BAD_REQUEST, "Empty route");
        double km = km(route);
        Long pickup = c.body.has("pickupPointId") && !c.body.get("pickupPointId").isJsonNull() ? c.body.get("pickupPointId").getAsLong() : null;
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : c.body.getAsJsonArray("tariffs")) {
            JsonObject sel = e.getAsJsonObject();
            Data.Tariff t = d.tariff(sel.get("tariffId").getAsLong());
            if (t == null) throw error(400, UNKNOWN_TARIFF, "No such tariff");
            Estimate est = new Estimate();
            est.tariff = t.id(); est.options = sel.has("options") && sel.get("options").isJsonArray() ? longs(sel.getAsJsonArray("options")) : List.of();
            est.km = km; est.route = route; est.pickupPointId = pickup; est.price = price(t, km, est.options, pickup);
            est.expires = System.currentTimeMillis() + 300_000;
            String token = UUID.randomUUID().toString();
            s.estimates.put(token, est);
            Long eta = d.drivers.stream().filter(dr -> dr.tariffs().contains(t.id()) && busy(dr) == null)
                    .map(dr -> (long) (distance(route.get(0)[0], route.get(0)[1], dr.lat(), dr.lon()) * 1.3 / 1000 / 30 * 3600) + 60)
                    .min(Long::compare).orElse(null);
            list.add(m("tariffId", t.id(), "driver", cost(est.price, est.options, route.size() > 1 ? "total" : "minimum", null),
                    "submissionTime", eta, "estimationToken", token, "tokenTTLSeconds", 300));
        }
        return m("estimations", list, "route", m("coordinates", lonLat(route)), "distance", Math.round(km * 1000));
    }

    /** DriverDto: the cost's kind, amount, how it was reckoned, surge, fixed price and its items. */
    Map<String, Object> cost(double price, List<Long> options, String type, Double fixed) {
        List<Map<String, Object>> items = d.options.stream().filter(o -> options != null && options.contains(o.id()))
                .map(o -> m("label", o.name(), "amount", money(o.price()))).collect(Collectors.toList());
        return m("name", type, "rating", money(price), "vehicleType", "distance", "surge", null,
                "cost", fixed == null ? null : money(fixed), "options", items);
    }

    static List<List<Double>> lonLat(List<double[]> points) {
        return points.stream().map(p -> List.of(p[1], p[0])).collect(Collectors.toList());
    }

    static List<Map<String, Object>> stops(JsonArray route) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : route) list.add(new com.google.gson.Gson().fromJson(e, LinkedHashMap.class));
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<double[]> coordinates(List<Map<String, Object>> route) {
        List<double[]> list = new ArrayList<>();
        for (Map<String, Object> stop : route) {
            Map<String, Object> pos = (Map<String, Object>) ((Map<String, Object>) stop.get("address")).get("position");
            if (pos != null) list.add(new double[]{((Number) pos.get("latitude")).doubleValue(), ((Number) pos.get("longitude")).doubleValue()});
        }
        return list;
    }

    Map<String, Object> createOrder(StubServer.Call c) {
        Client cl = c.client();
        String key = c.str("idempotentKey");
        if (key != null && s.idempotent.containsKey(key)) return m("id", s.idempotent.get(key));
        Estimate est = s.estimates.get(c.str("estimationToken"));
        if (est == null || est.expires < System.currentTimeMillis()) throw error(400, ESTIMATION_EXPIRED, "The estimation has expired");
        if (c.body.get("tariff") != null && !c.body.get("tariff").isJsonNull() && c.body.get("tariff").getAsLong() != est.tariff)
            throw error(400, UNKNOWN_TARIFF, "The tariff differs from the estimation");
        Order o = new Order();
        o.id = s.nextId++; o.clientId = cl.id; o.tariff = est.tariff; o.options = est.options; o.price = est.price; o.km = est.km;
        o.route = stops(c.body.getAsJsonArray("route")); o.comment = c.str("comment"); o.createdAt = now();
        o.noSms = "true".equals(c.str("disableSms")); o.noVoice = "true".equals(c.str("disableVoice")); // no SMS / no voice calls about this order
        o.payment = c.body.has("paymentMethod") ? c.body.getAsJsonObject("paymentMethod") : new JsonObject();
        o.time = c.body.has("time") && c.body.get("time").isJsonObject() ? c.body.getAsJsonObject("time") : null; // null: now
        JsonElement bonuses = c.body.get("useBonuses");
        if (bonuses != null && !bonuses.isJsonNull()) {
            o.usedBonuses = Math.min(bonuses.getAsDouble(), Math.min(cl.bonuses, o.price));
            cl.bonuses -= o.usedBonuses;
        }
        s.orders.put(o.id, o);
        if (key != null) s.idempotent.put(key, o.id);
        return m("id", o.id);
    }

    Order active(Order o) {
        if (o.state >= COMPLETED) throw error(409, WRONG_STATE, "The order is no longer active");
        return o;
    }

    Map<String, Object> assignment(Order o) {
        if (o.driver == null) return null;
        Data.Driver dr = o.driver;
        return m("car", m("brand", dr.brand(), "model", dr.model(), "color", dr.color(), "regNum", dr.regNum(),
                        "label", dr.brand() + " " + dr.model()), "point", point(dr.lat(), dr.lon()),
                "assigneeCall", m("allow", s.driverCall, "numbers", List.of(dr.phone())));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> shortOrder(Order o) {
        return m("id", o.id, "state", o.state, "route", o.route.stream().map(x -> x.get("address")).collect(Collectors.toList()),
                "assignee", assignment(o), "time", booked(o), "needsProlongation", o.state == CREATED && o.prolongation == 0 && o.time == null);
    }

    /** The time a pre-order is booked for (null: an order for now): the absolute time as sent, or the creation time plus the delay. */
    static String booked(Order o) {
        if (o.time == null) return null;
        String value = o.time.get("value").getAsString();
        return "absolute".equals(o.time.get("type").getAsString()) ? value
                : java.time.OffsetDateTime.parse(o.createdAt).plus(java.time.Duration.parse(value)).toString();
    }

    double total(Order o) { return o.fixed != null ? o.fixed : o.price; }

    Map<String, Object> orderInfo(Order o) {
        List<Map<String, Object>> products = d.options.stream().map(x -> m("id", x.id(), "name", x.name(), "description", null,
                "price", money(x.price()), "selected", o.options.contains(x.id()), "enabled", o.state >= IN_TRIP)).collect(Collectors.toList()); // the app reads "enabled" as: fixed (can't change now)
        JsonObject p = o.payment;
        return m("statusId", o.state, "routes", o.route, "assignment", assignment(o), "products", products,
                // driverId: the pre-order time (none here); scheduled: the fixed price may change, by distance a step
                "driverId", null, "scheduled", true, "tip", null,
                "distance", 10, "driver", cost(o.price, o.options, "total", o.fixed), "cost", o.fixed == null ? null : money(o.fixed),
                "comment", o.comment, "payment", m("type", p.has("type") ? p.get("type").getAsString() : "cash",
                        "id", p.has("id") && !p.get("id").isJsonNull() ? p.get("id").getAsLong() : null,
                        "name", p.has("name") && !p.get("name").isJsonNull() ? p.get("name").getAsString() : "cash", "allow", true),
                "urgent", o.state == CREATED && o.prolongation == 0 && o.time == null, "rating", o.feedback == null ? null : o.feedback.get("rating"), "shared", o.waitConfirmed);
    }

    Map<String, Object> lines(Order o) {
        List<double[]> points = new ArrayList<>();
        if (o.driver != null && o.state < IN_TRIP) points.add(new double[]{o.driver.lat(), o.driver.lon()});
        points.addAll(coordinates(o.route));
        List<double[]> line = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            if (i > 0) for (int k = 1; k < 4; k++) { // intermediate points along each leg
                double[] a = points.get(i - 1), b = points.get(i);
                line.add(new double[]{a[0] + (b[0] - a[0]) * k / 4, a[1] + (b[1] - a[1]) * k / 4});
            }
            line.add(points.get(i));
        }
        List<List<Double>> coords = lonLat(line);
        return m("coordinates", m("points", coords, "items", coords));
    }

    Map<String, Object> finished(Order o) {
        if (o.state != COMPLETED) throw error(409, WRONG_STATE, "The trip is not completed");
        List<Map<String, Object>> check = new ArrayList<>();
        Data.Tariff t = d.tariff(o.tariff);
        check.add(m("name", t.name() + ", " + money(o.km) + " km", "price", money(o.price - optionsPrice(o))));
        d.options.stream().filter(x -> o.options.contains(x.id())).forEach(x -> check.add(m("name", x.name(), "price", money(x.price()))));
        return m("completionDate", o.completedAt, "route", o.route, "note", o.comment, "check", check, "total", money(total(o)),
                "usedBonuses", money(o.usedBonuses), "toPay", money(total(o) - o.usedBonuses));
    }

    double optionsPrice(Order o) {
        return d.options.stream().filter(x -> o.options.contains(x.id())).mapToDouble(Data.Option::price).sum();
    }

    Order orders(long id, Client cl) {
        Order o = s.orders.get(id);
        if (o == null || o.clientId != cl.id) throw error(404, NOT_FOUND, "No such order");
        return o;
    }

    List<Map<String, Object>> history(StubServer.Call c) {
        Client cl = c.client(); Long offset = c.qLong("offset"); int limit = Integer.parseInt(c.q("limit"));
        return s.orders.values().stream().filter(o -> o.clientId == cl.id && o.state >= COMPLETED && !o.hidden
                        && (offset == null || o.id < offset)).sorted((a, b) -> Long.compare(b.id, a.id)).limit(limit)
                .map(this::shortOrder).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> historyAddresses(Client cl) {
        Map<String, Map<String, Object>> seen = new LinkedHashMap<>();
        for (Order o : s.orders.values())
            if (o.clientId == cl.id) for (Map<String, Object> stop : o.route) {
                Map<String, Object> a = (Map<String, Object>) stop.get("address");
                seen.putIfAbsent(String.valueOf(a.get("name")), m("address", a));
            }
        return new ArrayList<>(seen.values());
    }

    List<Map<String, Object>> suggestions(int rate) {
        return rate <= 3 ? List.of(m("id", 1, "question", "What went wrong?", "suggestions",
                        List.of("Late driver", "Dirty car", "Rude driver", "Wrong route")))
                : List.of(m("id", 2, "question", "What did you like?", "suggestions",
                        List.of("Polite driver", "Clean car", "Smooth ride", "On time")));
    }

    // ---- stand-in driver

    Map<String, Object> advance(long id) {
        Order o = s.orders.get(id);
        if (o == null) throw error(404, NOT_FOUND, "No such order");
        switch (o.state) {
            case CREATED -> {
                Data.Driver dr = d.drivers.stream().filter(x -> x.tariffs().contains(o.tariff) && busy(x) == null).findFirst()
                        .orElseThrow(() -> error(409, WRONG_STATE, "No free driver"));
                o.driver = dr; o.state = ASSIGNED;
            }
            case ASSIGNED -> o.state = ARRIVED;
            case ARRIVED -> o.state = IN_TRIP;
            case IN_TRIP -> complete(o);
            default -> throw error(409, WRONG_STATE, "The order is no longer active");
        }
        s.log("order " + o.id + " is now in state " + o.state);
        return orderInfo(o);
    }

    void complete(Order o) {
        o.state = COMPLETED; o.completedAt = now();
        Client cl = s.clients.get(o.clientId);
        double toPay = total(o) - o.usedBonuses;
        if ("personalAccount".equals(o.payment.has("type") ? o.payment.get("type").getAsString() : null)) {
            cl.balance -= toPay; // below zero is a debt
        }
        if (cl.loyalty) {
            double earned = Math.round(toPay * 5) / 100.0;
            cl.bonuses += earned;
            transaction(cl, earned, 11);
            if (o.usedBonuses > 0) transaction(cl, -o.usedBonuses, 23);
        }
        Client inviter = s.clients.values().stream().filter(x -> x.loyalty && friends(x).contains(cl)).findFirst().orElse(null);
        if (inviter != null) { double ref = Math.round(toPay * 2) / 100.0; inviter.bonuses += ref; transaction(inviter, ref, 13); }
    }

    void transaction(Client cl, double amount, int type) {
        cl.transactions.add(m("date", LocalDate.now().toString(), "amount", money(amount), "balance", money(cl.bonuses),
                "typ", type, "oft", (long) cl.transactions.size() + 1));
    }

    // ---- payments and loyalty

    Object confirmCard(String token) {
        Long[] t = s.cardTokens.remove(token);
        if (t == null) return new Page("<html><body><h1>Unknown or used link</h1></body></html>");
        Client cl = s.clients.get(t[0]);
        long id = cl.nextCard++;
        cl.cards.put(id, "4" + String.format("%03d", id) + " **** **** " + String.format("%04d", 1000 + id));
        s.log("card " + id + " added for client " + cl.id);
        return new Page("<html><body><h1>Card added</h1><p>No payment was taken.</p></body></html>");
    }

    Map<String, Object> promo(Client cl, String code) {
        Double amount = code == null ? null : PROMOS.get(code.trim().toUpperCase());
        if (amount == null) throw error(404, PROMO_NOT_FOUND, "No such promo code");
        if (!cl.usedPromos.add(code.trim().toUpperCase())) throw error(409, PROMO_USED, "This promo code was already activated");
        cl.bonuses += amount;
        if (cl.loyalty) transaction(cl, amount, 24);
        return m("amount", money(amount));
    }

    Client member(Client cl) {
        if (!cl.loyalty) throw error(400, NOT_IN_LOYALTY, "Not registered in the loyalty programme");
        return cl;
    }

    /** The user's own referral code, and the clients invited with it. */
    static String ownCode(Client cl) { return "R" + (1000 + cl.id); }
    List<Client> friends(Client cl) {
        return s.clients.values().stream().filter(f -> f != cl && ownCode(cl).equalsIgnoreCase(String.valueOf(f.referral).trim())).collect(Collectors.toList());
    }
    void invitedBy(Client cl, String code) {
        cl.referral = code;
        if (code != null && cl.invitedOn == null) cl.invitedOn = LocalDate.now().toString();
    }

    /** Per day, in the app's order (accrued, spent, balance, tripCount) = (own bonuses earned, bonuses from friends' trips,
     *  bonuses spent, friends who joined). */
    List<Map<String, Object>> days(Client cl) {
        Map<String, double[]> byDay = new TreeMap<>();
        for (Map<String, Object> t : cl.transactions) {
            double[] v = byDay.computeIfAbsent((String) t.get("date"), k -> new double[4]);
            double amount = ((BigDecimal) t.get("amount")).doubleValue();
            if (amount < 0) v[2] -= amount; else v[(int) t.get("typ") == 13 ? 1 : 0] += amount;
        }
        for (Client f : friends(cl)) byDay.computeIfAbsent(f.invitedOn, k -> new double[4])[3]++;
        return byDay.entrySet().stream().map(e -> m("date", e.getKey(), "accrued", money(e.getValue()[0]), "spent", money(e.getValue()[1]),
                "balance", money(e.getValue()[2]), "tripCount", (int) e.getValue()[3])).collect(Collectors.toList());
    }
}
