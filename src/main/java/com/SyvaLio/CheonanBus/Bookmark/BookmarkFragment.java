/*
 * Shows the user's bookmarked stations or bookmarked routes in one of two drag-sortable lists,
 * with two toggle buttons to switch between them. The chosen tab is saved under "bookmarkType" in
 * the "preferences" shared preferences, so onResume reopens whichever list was picked last. Each
 * load pulls a fresh list from UseLogManager and hands that same list object to the matching
 * adapter. Drags reorder that list here, the adapters delete from it or edit its memos, and both
 * sides write it back through UseLogManager. A single edit toggle turns on dragging in both lists
 * and tells both adapters to show their row buttons.
 */
package com.SyvaLio.CheonanBus.Bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.SyvaLio.CheonanBus.Arrival.ArrivalActivity;
import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Route.Route;
import com.SyvaLio.CheonanBus.Station.Station;
import com.SyvaLio.CheonanBus.Stop.StopActivity;
import com.olekdia.dslv.DragSortListView;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment {
    private DragSortListView listView1, listView2;
    private BookmarkStationAdapter stationAdapter;
    private BookmarkRouteAdapter routeAdapter;
    private ArrayList<Station> stationList;
    private ArrayList<Route> routeList;
    private RelativeLayout stationButton, routeButton;
    private TextView editButton;
    /**
     * One flag drives both lists, so dragging and the row buttons for stations and routes are
     * always in the same mode.
     */
    private boolean isEditing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);

        // These calls only build empty views and adapters; data is first loaded in onResume, which
        // runs after this method and needs every field set here.
        initStationListView(view);
        initRouteListView(view);
        initToggleButtons(view);
        initEditButton(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = requireContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // Falls back to "station" when nothing has been saved yet; any value other than "station"
        // shows the route list.
        String bookmarkType = preferences.getString("bookmarkType", "station");
        if ("station".equals(bookmarkType)) {
            loadStationList();
        } else {
            loadRouteList();
        }
    }

    private void initStationListView(View view) {
        listView1 = view.findViewById(R.id.listView1);
        // Dragging starts off and is only turned on by the edit toggle.
        listView1.setDragEnabled(false);

        stationAdapter = new BookmarkStationAdapter(requireActivity());
        listView1.setAdapter(stationAdapter);

        listView1.setOnItemClickListener((parent, view1, position, id) -> {
            // stationList is the list the adapter shows, so the clicked position indexes the same
            // entry.
            Station station = stationList.get(position);
            Intent intent = new Intent(getActivity(), ArrivalActivity.class);
            intent.putExtra("station", station);
            startActivity(intent);
        });

        listView1.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to, View item) {
                // Moves the dragged entry by removing and reinserting it: for [A, B, C] with from
                // 0 and to 2, removing gives [B, C] and inserting at 2 gives [B, C, A]. The new
                // order is then saved so it survives a reload.
                Station fromStation = stationList.remove(from);
                stationList.add(to, fromStation);
                stationAdapter.setList(stationList);
                stationAdapter.notifyDataSetChanged();
                UseLogManager.updateBookmarkStationList(getContext(), stationList);
            }
        });
    }

    private void initRouteListView(View view) {
        listView2 = view.findViewById(R.id.listView2);
        listView2.setDragEnabled(false);

        routeAdapter = new BookmarkRouteAdapter(requireActivity());
        listView2.setAdapter(routeAdapter);

        listView2.setOnItemClickListener((parent, view1, position, id) -> {
            Route route = routeList.get(position);
            Intent intent = new Intent(getActivity(), StopActivity.class);
            intent.putExtra("route", route);
            startActivity(intent);
        });

        listView2.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to, View item) {
                // Same remove-and-reinsert move as the station list, saved through the route
                // update call.
                Route fromRoute = routeList.remove(from);
                routeList.add(to, fromRoute);
                routeAdapter.setList(routeList);
                routeAdapter.notifyDataSetChanged();
                UseLogManager.updateBookmarkRouteList(getContext(), routeList);
            }
        });
    }

    private void initToggleButtons(View view) {
        stationButton = view.findViewById(R.id.stationButton);
        routeButton = view.findViewById(R.id.routeButton);

        // Each toggle saves the choice first, so onResume restores the same tab, then reloads that
        // list from storage.
        stationButton.setOnClickListener(v -> {
            saveBookmarkType("station");
            loadStationList();
        });
        routeButton.setOnClickListener(v -> {
            saveBookmarkType("route");
            loadRouteList();
        });
    }

    private void saveBookmarkType(String type) {
        SharedPreferences preferences = requireContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a following onResume already reads the new tab.
        preferences.edit().putString("bookmarkType", type).apply();
    }

    private void initEditButton(View view) {
        editButton = view.findViewById(R.id.editButton);
        editButton.setOnClickListener(v -> {
            // While editing, the button reads "완료" in red; otherwise it reads "편집" in grey.
            isEditing = !isEditing;
            editButton.setText(isEditing ? "완료" : "편집");
            editButton.setTextColor(Color.parseColor(isEditing ? "#ff4848" :"#777777"));

            // The hidden list is switched too, so changing tabs during editing keeps the same
            // mode.
            listView1.setDragEnabled(isEditing);
            listView2.setDragEnabled(isEditing);

            // The station adapter's setIsEditing does not redraw, so this notify is what shows or
            // hides its row buttons.
            stationAdapter.setIsEditing(isEditing);
            stationAdapter.notifyDataSetChanged();

            routeAdapter.setIsEditing(isEditing);
            routeAdapter.notifyDataSetChanged();
        });
    }

    private void loadStationList() {
        // Only one list is visible at a time, and the active border marks the matching toggle
        // button.
        listView1.setVisibility(View.VISIBLE);
        listView2.setVisibility(View.GONE);
        stationButton.setBackgroundResource(R.drawable.blue_border_2_active);
        routeButton.setBackgroundResource(R.drawable.blue_border_2);
        // The field is replaced by a new list each time and shared with the adapter, so adapter
        // deletions and drags here change one list.
        stationList = UseLogManager.getBookmarkStationList(getContext());
        stationAdapter.setList(stationList);
        stationAdapter.notifyDataSetChanged();
    }

    private void loadRouteList() {
        listView1.setVisibility(View.GONE);
        listView2.setVisibility(View.VISIBLE);
        stationButton.setBackgroundResource(R.drawable.blue_border_2);
        routeButton.setBackgroundResource(R.drawable.blue_border_2_active);
        // Same as the station load: the fresh route list is shared between this field and the
        // adapter.
        routeList = UseLogManager.getBookmarkRouteList(getContext());
        routeAdapter.setList(routeList);
        routeAdapter.notifyDataSetChanged();
    }
}
