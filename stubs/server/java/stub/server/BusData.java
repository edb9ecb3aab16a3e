// Stand-in for the BIS and app server data used on this machine; not the real server (reads bus-data.txt, builds CheonanBus.sqlite).
package stub.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.sqlite.SQLiteDataSource;

final class BusData {
    static final class Station {
        String id, number, name;
        double lat, lng;
    }

    static final class Route {
        String id, cls, id2, number, direction, area;
        final List<Station> stops = new ArrayList<>();
    }

    static final class Bus {
        String plate;
        boolean low;
        Route route;
        int index; // 0-based stop index on the route
    }

    /** The bus nearest before a stop and how many stops away it is. */
    record Live(int away, Bus bus) {
        String stopName() {
            return bus.route.stops.get(bus.index).name;
        }
    }

    int version;
    String ad1, ad2;
    final Map<String, Station> stations = new LinkedHashMap<>();
    final List<Route> routes = new ArrayList<>();
    final List<Bus> buses = new ArrayList<>();

    static BusData read(Path file) throws Exception {
        BusData d = new BusData();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "version" -> d.version = Integer.parseInt(f[1]);
                case "ad" -> { d.ad1 = f[1]; d.ad2 = f[2]; }
                case "station" -> {
                    Station s = new Station();
                    s.id = f[1]; s.number = f[2]; s.name = f[3];
                    s.lat = Double.parseDouble(f[4]); s.lng = Double.parseDouble(f[5]);
                    d.stations.put(s.id, s);
                }
                case "route" -> {
                    Route r = new Route();
                    r.id = f[1]; r.cls = f[2]; r.id2 = f[3]; r.number = f[4]; r.direction = f[5]; r.area = f[6];
                    for (String id : f[7].split(",")) r.stops.add(d.stations.get(id));
                    d.routes.add(r);
                }
                case "bus" -> {
                    Bus b = new Bus();
                    b.plate = f[1]; b.low = f[2].equals("1");
                    b.route = d.route(f[3], f[4], null);
                    b.index = Integer.parseInt(f[5]) - 1;
                    d.buses.add(b);
                }
                default -> throw new IllegalArgumentException("bad line: " + line);
            }
        }
        return d;
    }

    /** The route with this id and class (and area code when given), or null. */
    Route route(String id, String cls, String area) {
        for (Route r : routes)
            if (r.id.equals(id) && r.cls.equals(cls) && (area == null || r.area.equals(area))) return r;
        return null;
    }

    /** The bus nearest before (or at) any visit of the route to the station, or null. */
    Live live(Route r, Station s) {
        Live best = null;
        for (int i = 0; i < r.stops.size(); i++) {
            if (r.stops.get(i) != s) continue;
            for (Bus b : buses)
                if (b.route == r && b.index <= i && (best == null || i - b.index < best.away()))
                    best = new Live(i - b.index, b);
        }
        return best;
    }

    /** The first bus at the route's stop index, or null. */
    Bus busAt(Route r, int index) {
        for (Bus b : buses) if (b.route == r && b.index == index) return b;
        return null;
    }

    /** "<next stop> 방향" for the stop at index on the route, "-" for its last stop. */
    static String nextName(Route r, int index) {
        return index + 1 < r.stops.size() ? r.stops.get(index + 1).name + " 방향" : "-";
    }

    /** The next stop on the first route that goes on from the station, else "-". */
    String nextName(Station s) {
        for (Route r : routes)
            for (int i = 0; i + 1 < r.stops.size(); i++)
                if (r.stops.get(i) == s) return nextName(r, i);
        return "-";
    }

    void writeSqlite(Path file) throws Exception {
        SQLiteDataSource ds = new SQLiteDataSource();
        ds.setUrl("jdbc:sqlite:" + file);
        try (Connection c = ds.getConnection()) {
            c.createStatement().executeUpdate("CREATE TABLE station (station_id TEXT, station_number TEXT, station_name TEXT,"
                    + " next_station_name TEXT, latitude REAL, longitude REAL)");
            c.createStatement().executeUpdate("CREATE TABLE route (route_id TEXT, route_class TEXT, route_id2 TEXT,"
                    + " route_number TEXT, route_direction TEXT, area_code TEXT)");
            PreparedStatement ps = c.prepareStatement("INSERT INTO station VALUES (?, ?, ?, ?, ?, ?)");
            for (Station s : stations.values()) {
                ps.setString(1, s.id); ps.setString(2, s.number); ps.setString(3, s.name);
                ps.setString(4, nextName(s)); ps.setDouble(5, s.lat); ps.setDouble(6, s.lng);
                ps.executeUpdate();
            }
            ps = c.prepareStatement("INSERT INTO route VALUES (?, ?, ?, ?, ?, ?)");
            for (Route r : routes) {
                ps.setString(1, r.id); ps.setString(2, r.cls); ps.setString(3, r.id2);
                ps.setString(4, r.number); ps.setString(5, r.direction); ps.setString(6, r.area);
                ps.executeUpdate();
            }
        }
    }
}
