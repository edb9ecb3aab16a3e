/*
 * Exercises the first main tab's two bookmark lists, stations and routes, against bookmarks
 * written through UseLogManager before each test starts MainActivity. The tests click rows and
 * buttons, drain the main looper with idle() so posted work has run, and then compare both the
 * rendered rows, through texts(), and what UseLogManager returns, through memos(). Which list was
 * last shown is saved, so it carries over to a second MainActivity started in the same test.
 */
package com.SyvaLio.CheonanBus.Bookmark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SyvaLio.CheonanBus.Arrival.ArrivalActivity;
import com.SyvaLio.CheonanBus.Common.Obj;
import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.MainActivity;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Route.Route;
import com.SyvaLio.CheonanBus.Station.Station;
import com.SyvaLio.CheonanBus.Stop.StopActivity;
import com.SyvaLio.CheonanBus.WithServers;
import com.olekdia.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The bookmarks tab (관심), with bookmarks stored as the arrival and stop screens store them. */
public class BookmarkFragmentTest extends WithServers {
    /**
     * Application context shared by the setup and memos(), so both write and read the same stored
     * bookmarks.
     */
    private Context app;

    @Before
    public void bookmark() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each is added in front, so the lists read 집, 회사 and 출근, 퇴근.
        UseLogManager.addBookmarkStation(app, new Station(new JSONObject(
                "{station_id:'288000104',station_name:'종합터미널',next_station_name:'신세계백화점',memo:'회사'}")));
        UseLogManager.addBookmarkStation(app, new Station(new JSONObject(
                "{station_id:'288000101',station_name:'천안역',next_station_name:'천안역동부광장',memo:'집'}")));
        UseLogManager.addBookmarkRoute(app, new Route(new JSONObject(
                "{route_id:'24',route_class:'1',route_number:'24',route_direction:'천안시청 순환',area_code:'34',memo:'퇴근'}")));
        UseLogManager.addBookmarkRoute(app, new Route(new JSONObject(
                "{route_id:'1',route_class:'1',route_number:'1',route_direction:'천안역 → 단국대병원',area_code:'34',memo:'출근'}")));
    }

    /**
     * Checks display order, that a station row starts ArrivalActivity and a route row starts
     * StopActivity with the tapped object as an extra, that edit mode shows each row's buttons,
     * and that the chosen list is restored on the next start.
     */
    @Test
    public void listsBookmarksOpensThemAndRemembersTheList() {
        MainActivity activity = startMain();
        View tab = bookmarkTab(activity);
        ListView stations = tab.findViewById(R.id.listView1);
        // Row 0 is the station added last, so its memo, name and next-station name all come from
        // the 천안역 entry.
        assertEquals(List.of("집", "천안역", "천안역동부광장"), texts(stations, 0));
        // performItemClick fires the list's item listener; Robolectric records the started Intent
        // instead of launching the activity.
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("천안역", ((Station) intent.getSerializableExtra("station")).getStationName());

        // Switching to routes hides the station list rather than removing it, so the earlier
        // reference is still valid for the GONE check.
        click(tab, R.id.routeButton);
        ListView routes = tab.findViewById(R.id.listView2);
        assertEquals(View.GONE, stations.getVisibility());
        assertEquals(List.of("출근", "1", "천안역 → 단국대병원"), texts(routes, 0));
        // Row 1 is route 24, because route 1 was added after it and so sits in front.
        routes.performItemClick(routes.getChildAt(1), 1, 1);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("24", ((Route) intent.getSerializableExtra("route")).getRouteNumber());

        // In edit mode the button's label changes and every row shows its buttonLayout, which
        // holds the memo and delete buttons used in the second test.
        click(tab, R.id.editButton);
        assertEquals("완료", ((TextView) tab.findViewById(R.id.editButton)).getText().toString());
        assertEquals(View.VISIBLE, routes.getChildAt(0).findViewById(R.id.buttonLayout).getVisibility());

        // The next start opens on the routes.
        View next = bookmarkTab(startMain());
        // Only visibility is checked here: it shows which of the two lists the new tab starts on.
        assertEquals(View.VISIBLE, next.findViewById(R.id.listView2).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.listView1).getVisibility());
    }

    /**
     * Runs the same drop, memo and delete steps on the station list (list 0) and then the route
     * list (list 1), each time checking the stored bookmarks as well as the screen.
     */
    @Test
    public void dropDeleteAndBlankMemoAreSaved() {
        View tab = bookmarkTab(startMain());
        click(tab, R.id.editButton);
        for (int list = 0; list < 2; list++) {
            // Switches to routes before the second pass; edit mode was entered once, before the
            // loop.
            if (list == 1) click(tab, R.id.routeButton);
            DragSortListView view = tab.findViewById(list == 0 ? R.id.listView1 : R.id.listView2);
            // The expected memo after a blank entry is the item's own name: the station name for
            // 종합터미널 and the route number for 24, which are at index 0 once the move has run.
            String blank = list == 0 ? "종합터미널" : "24";
            // The served list calls its drop listener with these positions when a drag ends.
            view.moveItem(0, 1);
            // Drains the looper so the save done by the drop listener has run before the stored
            // order is read.
            idle();
            // Moving 0 to 1 swaps the two items: 집, 회사 becomes 회사, 집 and 출근, 퇴근 becomes 퇴근, 출근.
            assertEquals(list == 0 ? List.of("회사", "집") : List.of("퇴근", "출근"), memos(list));
            // The first row on screen must match the first stored memo, so the adapter and the
            // storage agree.
            assertEquals(memos(list).get(0), texts(view, 0).get(0));

            view.getChildAt(0).findViewById(R.id.memoButton).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.memoEditText)).setText("  ");
            dialog.findViewById(R.id.okButton).performClick();
            idle();
            assertEquals(blank, memos(list).get(0));

            // Deleting row 1 (집 or 출근) leaves only the renamed first item, both in storage and in
            // the adapter's count.
            view.getChildAt(1).findViewById(R.id.deleteButton).performClick();
            idle();
            assertEquals(List.of(blank), memos(list));
            assertEquals(1, view.getCount());
        }
    }

    /**
     * Reads the stored bookmarks back, list 0 for stations and 1 for routes, and maps each to its
     * memo property in stored order.
     */
    private List<String> memos(int list) {
        List<Obj> saved = new ArrayList<>(list == 0
                ? UseLogManager.getBookmarkStationList(app) : UseLogManager.getBookmarkRouteList(app));
        List<String> memos = new ArrayList<>();
        for (Obj obj : saved) memos.add(obj.getProperty("memo"));
        return memos;
    }

    /**
     * The bookmarks fragment has tag f0; requireView throws if its view has not been created yet.
     */
    private static View bookmarkTab(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("f0").requireView();
    }

    /**
     * Clicks, then drains the main looper, so anything the click posted has run before the
     * caller's asserts.
     */
    private static void click(View tab, int id) {
        tab.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects memo, title and subtitle from one laid-out child; getChildAt covers only rows the
     * ListView has laid out, so the row must be on screen.
     */
    private static List<String> texts(ListView list, int row) {
        View cell = list.getChildAt(row);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.memoTextView, R.id.titleTextView, R.id.subTitleTextView}) {
            texts.add(((TextView) cell.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
