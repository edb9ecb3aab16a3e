/*
 * Checks the route search tab. A typed prefix filters the routes, rows show bookmark and delete
 * state and a title color set by area code, a tapped row opens StopActivity, and an empty query
 * lists the recently opened routes, which can be deleted. Bookmarks are added through
 * UseLogManager after the tab is open. Rows are built from the adapter with StationFragmentTest's
 * helpers, so the checks don't depend on layout.
 */
package com.SyvaLio.CheonanBus.Route;

import static com.SyvaLio.CheonanBus.Station.StationFragmentTest.openTab;
import static com.SyvaLio.CheonanBus.Station.StationFragmentTest.row;
import static com.SyvaLio.CheonanBus.Station.StationFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SyvaLio.CheonanBus.Arrival.Arrival;
import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.MainActivity;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Stop.StopActivity;
import com.SyvaLio.CheonanBus.WithServers;

import org.junit.Test;

public class RouteFragmentTest extends WithServers {
    @Test
    public void routeTabSearchesOpensAndRemembers() {
        MainActivity main = startMain();
        View tab = openTab(main, 2);
        TextView editText = tab.findViewById(R.id.editText);
        ListView list = tab.findViewById(R.id.listView);
        // bookmarked as the arrival screen builds them from the BIS: route 1 class 1 of the city,
        // and route 1 class 2 under another area code
        UseLogManager.addBookmarkRoute(main, bisRoute("1", "1", "34"));
        UseLogManager.addBookmarkRoute(main, bisRoute("1", "2", "288"));

        editText.setText("1"); // the prefix: not 24-1
        // Two routes numbered 1, with opposite directions; only the second matches the class 1,
        // area 34 bookmark, so only it shows the bookmark image.
        assertEquals(2, list.getCount());
        assertEquals("1", text(row(list, 0), R.id.titleTextView));
        assertEquals("단국대병원 → 천안역", text(row(list, 0), R.id.subTitleTextView));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.bookmarkImageView).getVisibility());
        assertEquals("천안역 → 단국대병원", text(row(list, 1), R.id.subTitleTextView));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.bookmarkImageView).getVisibility());
        // Delete stays hidden in search results; it shows in the recent list at the end.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.deleteButton).getVisibility());

        editText.setText("2"); // 200 (area 288), 24, 24-1
        assertEquals(3, list.getCount());
        // The first row is 200 of area 288; its title color must differ from the two area-34
        // routes, which share one color.
        int asan = color(row(list, 0));
        assertNotEquals(asan, color(row(list, 1)));
        assertEquals(color(row(list, 1)), color(row(list, 2)));

        View opened = row(list, 0);
        // Opening route 200 also records it as a recent search, which the empty query lists next.
        list.performItemClick(opened, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("200", ((Route) intent.getSerializableExtra("route")).getRouteNumber());

        // An empty query lists the recent routes: only 200 was opened, and it keeps its area
        // color; deleting it empties both the list and the stored recent list.
        editText.setText("");
        assertEquals(1, list.getCount());
        assertEquals("200", text(row(list, 0), R.id.titleTextView));
        assertEquals(asan, color(row(list, 0)));
        row(list, 0).findViewById(R.id.deleteButton).performClick();
        assertEquals(0, list.getCount());
        assertEquals(0, UseLogManager.getReceentSearchedRouteList(main).size());
    }

    /**
     * Builds a Route the way an Arrival from the BIS would: route_id2 is empty, and area 288 adds
     * a suffix to the number. The Route is the one Arrival.getRoute returns.
     */
    private static Route bisRoute(String id, String routeClass, String areaCode) {
        Arrival arrival = new Arrival();
        arrival.setProperty("route_id", id);
        arrival.setProperty("route_class", routeClass);
        arrival.setProperty("route_number", id + (areaCode.equals("288") ? " (아산)" : ""));
        arrival.setProperty("route_id2", "");
        arrival.setProperty("area_code", areaCode);
        return arrival.getRoute();
    }

    /**
     * The title's text color is what the tests compare to tell areas apart.
     */
    private static int color(View row) {
        return ((TextView) row.findViewById(R.id.titleTextView)).getCurrentTextColor();
    }
}
