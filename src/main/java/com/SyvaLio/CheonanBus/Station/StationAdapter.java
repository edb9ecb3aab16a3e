/*
 * ListView adapter for Station rows. Each row shows the station name, the next station and a
 * bookmark mark. In recent mode a row also gets a delete button that drops it and stores the
 * remaining list with UseLogManager.
 */
package com.SyvaLio.CheonanBus.Station;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.databinding.CellStationBinding;

import java.util.ArrayList;

/**
 * Rows of the station tab: search results, or the recently opened stations, which can be removed
 * one by one.
 */
public class StationAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null before setList; getCount then reports 0, so no row is requested.
     */
    private ArrayList<Station> list;
    private boolean isRecentList = false; // 최근 검색 목록이면 삭제 버튼을 보여줌

    public StationAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Keeps the given list object, so removing a row also removes it from the caller's list.
    public void setList(ArrayList<Station> list, boolean isRecentList) {
        this.list = list;
        this.isRecentList = isRecentList;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellStationBinding binding;
        if (convertView == null) {
            binding = CellStationBinding.inflate(inflater, parent, false);
        } else {
            // Recycled rows are rebound rather than inflated, so visibility and listeners below
            // are set on every call.
            binding = CellStationBinding.bind(convertView);
        }

        Station station = list.get(position);
        binding.titleTextView.setText(station.getStationName());
        binding.subTitleTextView.setText(station.getProperty("next_station_name"));

        // Checked each time a row is drawn, so a redraw is enough to show a changed bookmark.
        if (UseLogManager.isBookmarkStation(context, station)) {
            binding.bookmarkImageView.setVisibility(View.VISIBLE);
        } else {
            binding.bookmarkImageView.setVisibility(View.GONE);
        }

        // 최근 검색 목록에서만 삭제 가능
        if (isRecentList) {
            binding.deleteButton.setVisibility(View.VISIBLE);
            binding.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position as bound for this row; the notify call that follows
                    // rebinds every row, giving the remaining buttons their new positions.
                    // Removing row 1 of 3, for example, makes the old row 2 rebind as row 1.
                    list.remove(position);
                    UseLogManager.updateRecentSearchedStationList(context, list);
                    notifyDataSetChanged();
                }
            });
        } else {
            binding.deleteButton.setVisibility(View.GONE);
            // Drops any listener left from the row's use in recent mode.
            binding.deleteButton.setOnClickListener(null);
        }

        return binding.getRoot();
    }
}
