/*
 * Renders each Stop of a route as one row. A row shows the stop's sequence and station name, a
 * bookmark icon for saved stations, a tint for the station the screen was opened from, and the
 * plate number of any bus at that stop. The list is held by reference through setList, so the
 * owner's changes appear after notifyDataSetChanged. Until the first setList the count is zero.
 */
package com.SyvaLio.CheonanBus.Stop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Station.Station;

import java.util.ArrayList;

public class StopAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Stop> list;
    private LayoutInflater inflater;

    /**
     * Optional station to highlight; while it is null, row backgrounds are never touched.
     */
    private Station beforeStation;


    public StopAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(ArrayList<Stop> list) {
        this.list = list;
    }

    public void setBeforeStation(Station beforeStation) { this.beforeStation = beforeStation; }



    @Override
    public int getCount() {
        return (list != null) ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are recycled, so the steps below set visibility and colour explicitly to clear
        // values left over from another stop.
        if(view == null) {
            view = inflater.inflate(R.layout.cell_stop, parent, false);
        }

        // Positions past the end of the list get a hidden row instead of data.
        if(position < list.size()) {
            view.setVisibility(View.VISIBLE);

            Stop stop = list.get(position);
            Station station = stop.getStation();


            RelativeLayout stationLayout = view.findViewById(R.id.stationLayout);
            // Matching rows get a translucent blue (alpha 80 of 255) and others go transparent, so
            // a recycled highlighted row is reset.
            if (beforeStation != null) {
                if(station.equal(beforeStation)) {
                    stationLayout.setBackgroundColor(Color.argb(80, 0, 170, 255));
                } else {
                    stationLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }

            ImageView bookmarkImageView = view.findViewById(R.id.bookmarkImageView);
            boolean isBookmarkStation = UseLogManager.isBookmarkStation(context, station);
            if (isBookmarkStation) bookmarkImageView.setVisibility(View.VISIBLE);
            else bookmarkImageView.setVisibility(View.GONE);

            TextView stationNameTextView = view.findViewById(R.id.stationNameTextView);
            // E.g. stop_seq 3 at a station named X shows "3. X".
            String stationName = stop.getProperty("stop_seq") + ". " + station.getStationName();
            stationNameTextView.setText(stationName);

            LinearLayout busLayout = view.findViewById(R.id.busLayout);
            String isExistBus = stop.getProperty("is_exist_bus");
            // The plate number is shown only where a bus is at this stop; other rows hide the
            // whole bus area.
            if (isExistBus.equals("1")) {
                busLayout.setVisibility(View.VISIBLE);

                TextView carNumberTextView = view.findViewById(R.id.carNumberTextView);
                carNumberTextView.setText(stop.getProperty("car_number"));
            } else {
                busLayout.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
