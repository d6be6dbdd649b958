package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.m;

/** What the replacement ships: the addresses it knows (addresses.tsv), its tariffs, options and stand-in drivers. */
final class Data {
    record Place(long id, boolean pickup, String country, String region, String city, String street, String house,
                 double lat, double lon, String title) {
        String name() { return street + ", " + house + ", " + city; }
    }
    record Tariff(long id, String name, double base, double perKm, double minCost, String icon) {}
    record Option(long id, String name, double price) {}
    record Driver(long id, String firstName, String lastName, String phone, String brand, String model, String color,
                  String regNum, double lat, double lon, List<Long> tariffs) {}

    final List<Place> places = new ArrayList<>();
    final List<Tariff> tariffs = List.of(new Tariff(1, "Economy", 99, 15, 149, "ic_tariff_auto_01"),
            new Tariff(2, "Comfort", 149, 20, 199, "ic_tariff_auto_02"), new Tariff(3, "Minivan", 199, 25, 299, "ic_tariff_auto_03"));
    final List<Option> options = List.of(new Option(11, "Child seat", 100), new Option(12, "Pet", 80), new Option(13, "Luggage", 50));
    final List<Driver> drivers = List.of(
            new Driver(1, "Ivan", "Petrov", "+79000000001", "Kia", "Rio", "white", "A123BC", 55.9160, 36.8610, List.of(1L)),
            new Driver(2, "Oleg", "Sidorov", "+79000000002", "Skoda", "Octavia", "grey", "B456CE", 55.9120, 36.8560, List.of(1L, 2L)),
            new Driver(3, "Anna", "Smirnova", "+79000000003", "Toyota", "Camry", "black", "E789KM", 55.9200, 36.8690, List.of(2L)),
            new Driver(4, "Pavel", "Orlov", "+79000000004", "Volkswagen", "Caravelle", "blue", "H321OP", 55.9080, 36.8650, List.of(1L, 3L)),
            new Driver(5, "Maria", "Volkova", "+79000000005", "Hyundai", "Solaris", "red", "K654PC", 55.9250, 36.8720, List.of(1L)));

    static Data load() throws IOException {
        Data d = new Data();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(StubServer.open("addresses.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                d.places.add(new Place(Long.parseLong(f[0]), f[1].equals("pickup"), f[2], f[3], f[4], f[5], f[6],
                        Double.parseDouble(f[7]), Double.parseDouble(f[8]), f.length > 9 && !f[9].isEmpty() ? f[9] : null));
            }
        }
        return d;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.toRadians(lat2 - lat1) / 2, s = Math.toRadians(lon2 - lon1) / 2;
        double a = Math.sin(r) * Math.sin(r) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(s) * Math.sin(s);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    Place nearest(double lat, double lon) {
        Place best = null;
        for (Place p : places) if (best == null || distance(lat, lon, p.lat, p.lon) < distance(lat, lon, best.lat, best.lon)) best = p;
        return best;
    }

    Tariff tariff(long id) { return tariffs.stream().filter(t -> t.id == id).findFirst().orElse(null); }

    static Map<String, Object> point(double lat, double lon) { return m("latitude", lat, "longitude", lon); }

    /** AddressDto: components from the country (level 0) to the house number (level 8). */
    static Map<String, Object> place(Place p) {
        return m("name", p.name(), "components", List.of(m("addressLevel", 0, "name", p.country), m("addressLevel", 1, "name", p.region),
                        m("addressLevel", 4, "name", p.city), m("addressLevel", 7, "name", p.street), m("addressLevel", 8, "name", p.house)),
                "type", m("pointType", p.pickup ? 1 : 0, "aliasType", 0), "position", point(p.lat, p.lon));
    }

    /** AddressNetworkModel: a place as a stop of a route. */
    static Map<String, Object> stop(Place p) {
        return m("address", place(p), "entrance", null, "flat", null, "comments", null, "pickupPointId", p.pickup ? p.id : null);
    }
}
