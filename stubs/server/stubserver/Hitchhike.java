package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.*;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

/** Intercity ride-sharing: the cities, the stand-in drivers' tickets and the client's own tickets. */
final class Hitchhike {
    final StubServer s;
    final List<String> cities;
    final List<Map<String, Object>> driverTickets = new ArrayList<>();
    final Map<Long, Map<String, Object>> own = new LinkedHashMap<>();

    Hitchhike(StubServer s) {
        this.s = s;
        cities = s.data.places.stream().map(Data.Place::city).distinct().collect(Collectors.toList());
        // each stand-in driver offers rides from the first city to each other one, three a day, tomorrow and the day after
        long id = 1;
        for (int d = 1; d <= 2; d++) for (int h = 8; h <= 16; h += 4) for (Data.Driver dr : s.data.drivers)
            for (int to = 1; to < cities.size(); to++, id++)
                driverTickets.add(m("id", id, "driverId", dr.id(), "origin", cities.get(0), "destination", cities.get(to),
                        "desiredDateTime", java.time.LocalDate.now().plusDays(d) + "T" + String.format("%02d", h + dr.id()) + ":00:00",
                        "cost", Api.money(150 + 100 * to), "comment", "Two seats free", "carInfo", m("model", dr.brand() + " " + dr.model(), "plateNumber", dr.regNum()),
                        "tags", dr.id() % 2 == 0 ? "Passenger,Package" : "Passenger")); // the app's tag names
    }

    long cityId(String name) { return cities.indexOf(name) + 1; }

    void register() {
        s.on("GET", "hitchhike/status", c -> m("available", true));
        s.on("GET", "hitchhike/addresses", c -> {
            String pattern = c.q("pattern"); Long offset = c.qLong("offset"); int limit = Integer.parseInt(c.q("limit"));
            return cities.stream().filter(x -> pattern == null || x.toLowerCase().contains(pattern.toLowerCase()))
                    .filter(x -> offset == null || cityId(x) > offset).limit(limit)
                    .map(x -> m("id", cityId(x), "name", x, "value", x)).collect(Collectors.toCollection(ArrayList::new));
        });
        s.on("GET", "hitchhike/driver-tickets", c -> {
            Long offset = c.qLong("offset"), origin = c.qLong("originId"), dest = c.qLong("destinationId");
            String date = c.q("desiredDateTime"), tags = c.q("tags"); Long limit = c.qLong("limit");
            // a page is the newest tickets below the offset, oldest first: the app sends the first one's id for the next page
            List<Map<String, Object>> page = driverTickets.stream().filter(t -> offset == null || (long) t.get("id") < offset)
                    .sorted(Comparator.comparing((Map<String, Object> t) -> (long) t.get("id")).reversed())
                    .filter(t -> origin == null || cityId((String) t.get("origin")) == origin)
                    .filter(t -> dest == null || cityId((String) t.get("destination")) == dest)
                    // that day's tickets from the asked time on
                    .filter(t -> date == null || ((String) t.get("desiredDateTime")).startsWith(date.substring(0, Math.min(10, date.length())))
                            && ((String) t.get("desiredDateTime")).compareTo(date) >= 0)
                    .filter(t -> tags == null || Arrays.stream(tags.split(",")).allMatch(((String) t.get("tags"))::contains))
                    .limit(limit == null ? 10 : limit).collect(Collectors.toList());
            Collections.reverse(page);
            return page;
        });
        s.on("GET", "hitchhike/driver-tickets/{orderId}/{driverId}", c -> {
            Map<String, Object> t = driverTickets.stream().filter(x -> (long) x.get("id") == c.id(1) && (long) x.get("driverId") == c.id(2))
                    .findFirst().orElseThrow(() -> Api.error(404, NOT_FOUND, "No such ticket"));
            Data.Driver dr = s.data.drivers.get((int) c.id(2) - 1);
            return m("id", t.get("id"), "client", m("id", dr.id(), "firstName", dr.firstName(), "middleName", null, "lastName", dr.lastName(),
                            "phone", dr.phone()), "origin", t.get("origin"), "destination", t.get("destination"),
                    "desiredDateTime", t.get("desiredDateTime"), "cost", t.get("cost"), "note", t.get("comment"), "car", t.get("carInfo"),
                    "promoCode", t.get("tags"));
        });
        s.on("POST", "hitchhike/orders", c -> {
            Client cl = c.client(); long id = s.nextId++;
            own.put(id, ticket(id, cl.id, c.body));
            return m("timestamp", System.currentTimeMillis());
        });
        s.on("PUT", "hitchhike/orders/{id}", c -> {
            Map<String, Object> t = mine(c);
            own.put((long) t.get("id"), ticket((long) t.get("id"), c.client().id, c.body));
            return null;
        });
        s.on("DELETE", "hitchhike/orders/{id}", c -> { mine(c).put("closed", true); return null; });
        s.on("DELETE", "hitchhike/history/{id}", c -> { mine(c).put("hidden", true); return null; });
        s.on("GET", "hitchhike/orders", c -> list(c.client().id, false, null, null));
        s.on("GET", "hitchhike/history", c -> list(c.client().id, true, c.qLong("offset"), c.qLong("limit")));
    }

    Map<String, Object> ticket(long id, long clientId, JsonObject b) {
        return m("id", id, "clientId", clientId, "ownerId", clientId, "createdAt", System.currentTimeMillis(), "origin", b.get("origin").getAsString(),
                "passengers", 1L, "destination", b.get("destination").getAsString(), "desiredDateTime", b.get("desiredDateTime").getAsString(),
                "cost", b.get("cost").getAsBigDecimal(), "note", b.has("comment") && !b.get("comment").isJsonNull() ? b.get("comment").getAsString() : null,
                "promoCode", b.has("tags") && !b.get("tags").isJsonNull() ? b.get("tags").getAsString() : null, "closed", false, "hidden", false);
    }

    Map<String, Object> mine(StubServer.Call c) {
        Map<String, Object> t = own.get(c.id(1));
        if (t == null || (long) t.get("clientId") != c.client().id) throw Api.error(404, NOT_FOUND, "No such ticket");
        return t;
    }

    List<Map<String, Object>> list(long clientId, boolean closed, Long offset, Long limit) {
        return own.values().stream().filter(t -> (long) t.get("clientId") == clientId && (boolean) t.get("closed") == closed
                        && !(boolean) t.get("hidden") && (offset == null || (long) t.get("id") < offset))
                .limit(limit == null ? 100 : limit).collect(Collectors.toList());
    }
}
