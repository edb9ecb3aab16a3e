/*
 * Checks the station search tab and the nearby map it opens. openTab, row and text are public
 * statics that RouteFragmentTest reuses. openTab clicks a tab and waits until the fragment tagged
 * f plus position has a view; row builds a row from the adapter, so the checks don't depend on
 * layout. The map test starts ArroundMapActivity twice from the same intent, first without
 * location permission and then with a GPS last-known fix. It checks the markers, a tap on one, and
 * that location requests end when the screen is destroyed.
 */
package com.SyvaLio.CheonanBus.Station;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.SyvaLio.CheonanBus.Arrival.ArrivalActivity;
import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.MainActivity;
import com.SyvaLio.CheonanBus.Map.ArroundMapActivity;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.WithServers;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StationFragmentTest extends WithServers {
    /** Selects a tab of the main screen and returns its fragment's view. */
    public static View openTab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).view.performClick();
        // One-element array so the lambda can hand the found fragment out, since locals captured
        // by a lambda must be effectively final.
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("f" + position)) != null
                && f[0].getView() != null);
        return f[0].getView();
    }

    public static View row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a fresh row, whatever the ListView
        // has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void stationTabSearchesOpensAndRemembers() {
        MainActivity main = startMain();
        View tab = openTab(main, 1);
        TextView editText = tab.findViewById(R.id.editText);
        ListView list = tab.findViewById(R.id.listView);
        // bookmarked as the BIS gives it: only the id matches the DB's row
        Station bookmarked = new Station();
        bookmarked.setProperty("station_id", "288000105");
        // Only station_id is set, so the bookmark image on the found row shows that the match is
        // by id.
        UseLogManager.addBookmarkStation(main, bookmarked);

        editText.setText("천안");
        assertEquals(4, list.getCount()); // 천안역, 천안역동부광장, 천안시청, 천안아산역
        // A digit query narrows the list to the single station 신세계백화점.
        editText.setText("10105");
        assertEquals(1, list.getCount());
        View found = row(list, 0);
        assertEquals("신세계백화점", text(found, R.id.titleTextView));
        assertEquals("두정역 방향", text(found, R.id.subTitleTextView));
        assertEquals(View.VISIBLE, found.findViewById(R.id.bookmarkImageView).getVisibility());
        // Delete stays hidden while a query is typed.
        assertEquals(View.GONE, found.findViewById(R.id.deleteButton).getVisibility());

        // Opening the station records it as recent, so the empty query below lists it with its
        // delete button.
        list.performItemClick(found, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("신세계백화점", ((Station) intent.getSerializableExtra("station")).getStationName());

        editText.setText("");
        assertEquals(1, list.getCount());
        assertEquals("신세계백화점", text(row(list, 0), R.id.titleTextView));
        row(list, 0).findViewById(R.id.deleteButton).performClick();
        // Deleting removes it from both the list and the stored recent stations.
        assertEquals(0, list.getCount());
        assertEquals(0, UseLogManager.getReceentSearchedStationList(main).size());
    }

    @Test
    public void nearbyMapShowsStationsWithinWalkingDistance() {
        MainActivity main = startMain();
        // The button only starts ArroundMapActivity; the test builds that activity itself from the
        // recorded intent.
        openTab(main, 1).findViewById(R.id.arroundButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArroundMapActivity.class.getName(), intent.getComponent().getClassName());

        // no permission, so no location
        MapView map = Robolectric.buildActivity(ArroundMapActivity.class, intent).setup().get().findViewById(R.id.map);
        // Without permission the screen shows this toast and adds no markers.
        assertEquals("현재 위치를 가져올 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, markers(map).size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = main.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true); // no fix there: GPS's stays
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(36.8057);
        location.setLongitude(127.148);
        // The last-known GPS fix is set before the second build, so the new screen finds it when
        // created.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        ActivityController<ArroundMapActivity> controller = Robolectric.buildActivity(ArroundMapActivity.class, intent).setup();
        ArroundMapActivity activity = controller.get();
        map = activity.findViewById(R.id.map);
        // 천안역 462 m, 대흥동주민센터 355 m; 천안역동부광장 550 m stays out
        List<Marker> markers = markers(map);
        assertEquals(2, markers.size());
        // Markers follow overlay order, 천안역 before 대흥동주민센터, so they are not listed nearest first.
        assertEquals("천안역", markers.get(0).getTitle());
        assertEquals("대흥동주민센터", markers.get(1).getTitle());

        // a marker takes taps once drawn
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        // The tap is sent 10 px above the marker's projected point and must still hit that marker.
        Point p = map.getProjection().toPixels(markers.get(1).getPosition(), null);
        map.getOverlayManager().onSingleTapConfirmed(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y - 10, 0), map);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("대흥동주민센터", ((Station) intent.getSerializableExtra("station")).getStationName());
        controller.pause().stop().destroy(); // GPS stops with the screen
        // After destroy, no GPS location requests remain registered.
        assertEquals(0, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    /**
     * Keeps only the Marker overlays, in the map's overlay order.
     */
    private static List<Marker> markers(MapView map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) markers.add((Marker) overlay);
        }
        return markers;
    }
}
