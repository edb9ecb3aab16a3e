package com.SyvaLio.CheonanBus.Stop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.CheonanBus.Arrival.ArrivalActivity;
import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.Common.WebViewActivity;
import com.SyvaLio.CheonanBus.MainActivity;
import com.SyvaLio.CheonanBus.Map.StopMapActivity;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Route.Route;
import com.SyvaLio.CheonanBus.Station.Station;
import com.SyvaLio.CheonanBus.WithServers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServers;

public class StopActivityTest extends WithServers {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Route route(String id, String id2, String number, String direction) {
        Route r = new Route();
        String[] kv = {"route_id", id, "route_class", "1", "route_id2", id2, "route_number", number,
                "route_direction", direction, "area_code", "34"};
        for (int i = 0; i < kv.length; i += 2) r.setProperty(kv[i], kv[i + 1]);
        return r;
    }

    private StopActivity start(Route route, String stationId) {
        Intent intent = new Intent(app, StopActivity.class).putExtra("route", route);
        if (stationId != null) {
            Station station = new Station();
            station.setProperty("station_id", stationId);
            intent.putExtra("station", station);
        }
        return Robolectric.buildActivity(StopActivity.class, intent).setup().get();
    }

    private StopActivity open(Route route, String stationId) {
        StopActivity a = start(route, stationId);
        waitFor(() -> header(a).contains("운행 중"));
        return a;
    }

    private static String header(StopActivity a) {
        return ((TextView) a.findViewById(R.id.routeDirectionTextView)).getText().toString();
    }

    private static int top(StopActivity a) {
        return ((ListView) a.findViewById(R.id.listView)).getFirstVisiblePosition();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(StopActivity a, int i) {
        ListView listView = a.findViewById(R.id.listView);
        return listView.getAdapter().getView(i, null, listView);
    }

    private static int tint(View row) {
        return ((ColorDrawable) row.findViewById(R.id.stationLayout).getBackground()).getColor();
    }

    private Station tap(StopActivity a, int i) {
        ListView listView = a.findViewById(R.id.listView);
        listView.performItemClick(row(a, i), i, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ArrivalActivity.class.getName(), intent.getComponent().getClassName());
        return (Station) intent.getSerializableExtra("station");
    }

    @Test
    public void bisRouteFromStationPassedTwice() {
        StopActivity a = open(route("24", "288000024", "24", "천안시청 순환"), "288000106");
        assertEquals("천안시청 순환 (운행 중 2)", header(a));
        assertEquals(6, ((ListView) a.findViewById(R.id.listView)).getCount());
        assertEquals("1. 천안시청", text(row(a, 0), R.id.stationNameTextView));
        assertEquals("충남70자2401 (저상버스)", text(row(a, 1), R.id.carNumberTextView));
        assertEquals("충남70자2402", text(row(a, 4), R.id.carNumberTextView));
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.busLayout).getVisibility());
        int highlight = Color.argb(80, 0, 170, 255);
        assertEquals(highlight, tint(row(a, 0)));
        assertEquals(highlight, tint(row(a, 3)));
        assertNotEquals(highlight, tint(row(a, 1)));
        assertEquals("동일한 정류소가 1개 더 있습니다.", ShadowToast.getTextOfLatestToast());

        Station first = tap(a, 0);
        assertEquals("288000106", first.getProperty("station_id"));
        assertEquals("불당동주민센터 방향", first.getProperty("next_station_name"));
        Station last = tap(a, 5);
        assertEquals("천안역", last.getStationName());
        assertEquals("-", last.getProperty("next_station_name"));
    }

    @Test
    public void appServerOnlyRouteFromFallbackAndHome() throws Exception {
        StopActivity a = open(route("24-1", "", "24-1", "대흥동주민센터 → 상명대"), "288000101");
        assertEquals("대흥동주민센터 → 상명대 (운행 중 1)", header(a));
        assertEquals(4, ((ListView) a.findViewById(R.id.listView)).getCount());
        assertEquals("2. 천안역", text(row(a, 1), R.id.stationNameTextView));
        assertEquals("충남70자2411", text(row(a, 0), R.id.carNumberTextView));
        assertEquals(Color.argb(80, 0, 170, 255), tint(row(a, 1)));
        assertEquals("288000101", tap(a, 1).getProperty("station_id"));

        // the BIS still has none and the app's server is gone: the list is emptied, not left stale
        closeAppServer();
        a.findViewById(R.id.refreshButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getCount());

        a.findViewById(R.id.homeButton).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void scrollsSevenRowsAboveTheLastMatch() throws Exception {
        servers.stop();
        Path data = Files.createTempFile("bus-data", ".txt");
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("stubs/server/bus-data.txt")));
        lines.add("route|9|1|288000009|9|긴 노선|34|288000102,288000101,288000103,288000104,288000105,288000106,"
                + "288000107,288000108,288000109,288000110,288000101,288000111,288000112");
        Files.write(data, lines);
        System.setProperty("stub.data", data.toString());
        servers = StubServers.start();
        System.clearProperty("stub.data");
        Files.delete(data);

        Route route = route("9", "288000009", "9", "긴 노선");
        StopActivity once = open(route, "288000109");
        assertEquals(1, top(once));
        assertNull(ShadowToast.getTextOfLatestToast());
        StopActivity twice = open(route, "288000101");
        assertEquals(3, top(twice));
        assertEquals("동일한 정류소가 1개 더 있습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkToggleWithEmptyMemo() {
        StopActivity a = open(route("1", "288000001", "1", "천안역 → 단국대병원"), null);
        TextView button = a.findViewById(R.id.bookmarkButton);
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        List<Route> bookmarks = UseLogManager.getBookmarkRouteList(app);
        assertEquals(1, bookmarks.size());
        assertEquals("288000001", bookmarks.get(0).getProperty("route_id2"));
        assertEquals("1", bookmarks.get(0).getProperty("memo"));
        assertEquals("관심해제", button.getText().toString());

        button.performClick();
        assertTrue(UseLogManager.getBookmarkRouteList(app).isEmpty());
        assertEquals("관심등록", button.getText().toString());
    }

    @Test
    public void routeTimeOpensTimetablePage() {
        StopActivity a = open(route("200", "288000200", "200", "천안역 → 배방역"), null);
        a.findViewById(R.id.routeTimeButton).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("운행시간", intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        assertTrue(url, url.contains("route_id2=288000200"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("운행시간", page.getSupportActionBar().getTitle().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void mapButtonGuardsThenOpensStopMap() {
        StopActivity unknown = start(route("99", "288000099", "99", "없는 노선"), null);
        unknown.findViewById(R.id.mapButton).performClick();
        assertEquals("정보를 가져오는 중입니다.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> header(unknown).contains("운행 중"));
        unknown.findViewById(R.id.mapButton).performClick();
        assertEquals("정보를 가져올 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unknown).getNextStartedActivity());

        StopActivity a = open(route("1", "288000001", "1", "천안역 → 단국대병원"), null);
        a.findViewById(R.id.mapButton).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(StopMapActivity.class.getName(), intent.getComponent().getClassName());
        StopMapActivity map = Robolectric.buildActivity(StopMapActivity.class, intent).setup().get();
        List<Marker> markers = new ArrayList<>();
        ((MapView) map.findViewById(R.id.map)).getOverlays().forEach(o -> { if (o instanceof Marker m) markers.add(m); });
        assertEquals(6, markers.size());
        assertEquals("천안역", markers.get(0).getTitle());
        assertEquals("충남70자1001 (저상버스)", markers.get(0).getSnippet());
        assertEquals("충남70자1002", markers.get(3).getSnippet());
        assertNull(markers.get(1).getSnippet());
    }
}
