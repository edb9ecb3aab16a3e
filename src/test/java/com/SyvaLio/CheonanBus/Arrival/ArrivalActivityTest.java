/*
 * Robolectric tests of ArrivalActivity, run with the servers that WithServers sets up. They cover
 * arrival order by time and by route, the app server as fallback for a station the BIS lacks,
 * refresh when servers fail, the saved sort choice, bookmarking and the map button. Each test
 * starts the activity, waits until loading has ended with rows present, then reads the rows as the
 * adapter draws them.
 */
package com.SyvaLio.CheonanBus.Arrival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.Map.StationMapActivity;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Route.Route;
import com.SyvaLio.CheonanBus.Station.Station;
import com.SyvaLio.CheonanBus.Stop.StopActivity;
import com.SyvaLio.CheonanBus.WithServers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ArrivalActivityTest extends WithServers {
    /**
     * Time order: 곧 도착 first, then minutes rising, and a route with no arrival last.
     */
    private static final List<String> BY_TIME = List.of("1 곧 도착", "24 2분", "1 10분", "200 (아산) 도착정보없음");
    /**
     * The same rows by route number, 1 before 24 before 200, with the two route 1 rows still
     * soon-first.
     */
    private static final List<String> BY_ROUTE = List.of("1 곧 도착", "1 10분", "24 2분", "200 (아산) 도착정보없음");

    /** A station as the DB's station rows give it. */
    private static Station station(String id, String number, String name, String lat, String lng) {
        Station s = new Station();
        s.setProperty("station_id", id);
        s.setProperty("station_number", number);
        s.setProperty("station_name", name);
        s.setProperty("latitude", lat);
        s.setProperty("longitude", lng);
        return s;
    }

    private static ArrivalActivity start(Station s) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArrivalActivity.class).putExtra("station", s);
        ArrivalActivity a = Robolectric.buildActivity(ArrivalActivity.class, intent).setup().get();
        // The && keeps rows from being read while a refresh may still be refilling the shared
        // list.
        waitFor(() -> !refreshing(a) && !rows(a).isEmpty());
        return a;
    }

    private static ArrivalActivity cheonanStation() {
        return start(station("288000101", "10101", "천안역", "36.8097", "127.1466"));
    }

    private static boolean refreshing(ArrivalActivity a) {
        return ((SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout)).isRefreshing();
    }

    /**
     * Read only once loading has ended: the adapter shares the list that the request thread refills.
     * "route number" and the time shown, or 도착정보없음, for each row as drawn. */
    private static List<String> rows(ArrivalActivity a) {
        ListView listView = a.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so no earlier binding
            // carries into it.
            View v = listView.getAdapter().getView(i, null, listView);
            boolean live = v.findViewById(R.id.arrivalLayout).getVisibility() == View.VISIBLE;
            // A row with an arrival shows the remaining time; one without shows its start-time
            // text, which is where 도착정보없음 comes from.
            TextView time = v.findViewById(live ? R.id.remainTimeTextView : R.id.startTimeTextView);
            rows.add(((TextView) v.findViewById(R.id.routeNumberTextView)).getText() + " " + time.getText());
        }
        return rows;
    }

    @Test
    public void bisArrivalsInTimeOrderAndRowOpensStops() {
        ArrivalActivity a = cheonanStation();
        assertEquals(BY_TIME, rows(a));
        ListView listView = a.findViewById(R.id.listView);
        // Row 0 is the 곧 도착 arrival, whose remaining time gets the highlight colour.
        TextView soon = listView.getAdapter().getView(0, null, listView).findViewById(R.id.remainTimeTextView);
        assertEquals(Color.parseColor("#ff4848"), soon.getCurrentTextColor());

        // Position 1 in time order is the 24 row, so the route passed on is 24.
        listView.performItemClick(null, 1, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(StopActivity.class.getName(), intent.getComponent().getClassName());
        Route route = (Route) intent.getSerializableExtra("route");
        assertEquals("24 288000024", route.getRouteNumber() + " " + route.getProperty("route_id2"));
        assertEquals("288000101", ((Station) intent.getSerializableExtra("station")).getProperty("station_id"));
    }

    @Test
    public void stationUnknownToBisComesFromAppServer() throws Exception {
        ArrivalActivity a = start(station("288000110", "10110", "상명대", "36.8330", "127.1790"));
        // Station 288000110 has no BIS arrivals, so its one row comes from the app's server.
        assertEquals(List.of("24-1 6분"), rows(a));

        // the BIS still has none and the app's server is gone: the list is emptied, not left stale
        closeAppServer();
        a.findViewById(R.id.refreshButton).performClick();
        // Runs the click's posted work on the main looper so the refresh has started before
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !refreshing(a));
        // Zero rows: the earlier 24-1 row does not survive the failed fallback.
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void routeSortIsSavedReloadsAndIsPreselected() {
        ArrivalActivity a = cheonanStation();
        // Item 1 of the sort dialog this opens is the route order.
        a.findViewById(R.id.sortButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("route", preferences().getString("arrivalSort", ""));
        // Choosing also reloads, so the rows turn into BY_ROUTE without a refresh tap.
        waitFor(() -> !refreshing(a) && rows(a).equals(BY_ROUTE));

        a.findViewById(R.id.sortButton).performClick();
        // Reopening the dialog shows the saved choice checked.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void refreshButtonReloadsAndServerFailureKeepsRows() {
        ArrivalActivity a = cheonanStation();
        // commit() writes synchronously, so the next refresh already reads "route"; the reordering
        // then shows the sort is read from preferences on refresh.
        preferences().edit().putString("arrivalSort", "route").commit();
        a.findViewById(R.id.refreshButton).performClick();
        waitFor(() -> !refreshing(a) && rows(a).equals(BY_ROUTE));

        // Both servers gone: requests still go to the stand-ins' (now closed) ports, never out.
        String httpPort = System.getProperty("http.proxyPort"), httpsPort = System.getProperty("https.proxyPort");
        servers.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", httpPort);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", httpsPort);
        a.findViewById(R.id.refreshButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner is on while the failing requests are pending.
        assertTrue(refreshing(a));
        waitFor(() -> !refreshing(a));
        // With both servers failing the earlier rows stay, unlike the emptied list when only the
        // app server fails for a station the BIS has none for.
        assertEquals(BY_ROUTE, rows(a));
    }

    @Test
    public void bookmarkWithEmptyMemoStoresNameThenRemoves() {
        ArrivalActivity a = cheonanStation();
        TextView button = a.findViewById(R.id.bookmarkButton);
        button.performClick();
        // OK with the memo left blank, so the stored memo falls back to the station name.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        Station saved = UseLogManager.getBookmarkStationList(a).get(0);
        assertEquals("288000101 천안역", saved.getProperty("station_id") + " " + saved.getProperty("memo"));
        assertEquals("관심해제", button.getText().toString());

        // A second tap removes the bookmark at once, with no dialog.
        button.performClick();
        assertTrue(UseLogManager.getBookmarkStationList(a).isEmpty());
        assertEquals("관심등록", button.getText().toString());
    }

    @Test
    public void mapButtonShowsStationMarkerCentred() {
        ArrivalActivity a = cheonanStation();
        a.findViewById(R.id.mapButton).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Builds the map screen from the very intent ArrivalActivity started.
        StationMapActivity m = Robolectric.buildActivity(StationMapActivity.class, intent).setup().get();
        MapView map = m.findViewById(R.id.map);
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals("천안역", marker.getTitle());
        assertEquals("천안역", m.getSupportActionBar().getTitle());
        assertEquals(36.8097, marker.getPosition().getLatitude(), 1e-6);
        assertEquals(127.1466, marker.getPosition().getLongitude(), 1e-6);
        // The centre is checked more loosely, to 1e-4 degrees, than the marker's position.
        assertEquals(36.8097, map.getMapCenter().getLatitude(), 1e-4);
        assertEquals(127.1466, map.getMapCenter().getLongitude(), 1e-4);
    }

    @Test
    public void timeAndRouteOrders() {
        // Not set up: only the outer instance that the inner comparators need.
        ArrivalActivity a = new ArrivalActivity();
        // Input order 9999, 12분, 곧 도착, 3분 comes out soon-first, 3 before 12 by number, and 9999
        // last.
        assertEquals(List.of("곧 도착", "3분", "12분", "9999"),
                sorted(a.new AscendingTime(), "remain_time", "9999", "12분", "곧 도착", "3분"));
        // Ordered by the leading number, since plain string order would give 200 (아산), 201, 24-1,
        // 3.
        assertEquals(List.of("3", "24-1", "200 (아산)", "201"),
                sorted(a.new AscendingRoute(), "route_number", "201", "200 (아산)", "24-1", "3"));
    }

    /**
     * Builds one Arrival per value with only that key set, sorts them and returns the values in
     * their new order.
     */
    private static List<String> sorted(Comparator<Arrival> order, String key, String... values) {
        List<Arrival> list = new ArrayList<>();
        for (String value : values) {
            Arrival arrival = new Arrival();
            arrival.setProperty(key, value);
            list.add(arrival);
        }
        list.sort(order);
        return list.stream().map(arrival -> arrival.getProperty(key)).toList();
    }
}
