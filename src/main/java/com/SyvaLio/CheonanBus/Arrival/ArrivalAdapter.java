/*
 * Binds the activity's Arrival list to cell_arrival rows, reusing recycled views. Each row builds
 * a Route from its Arrival to show the route number in that route's color and a bookmark icon when
 * the route is bookmarked. It then uses is_arrival to choose between the live-arrival layout and
 * the no-data layout.
 */
package com.SyvaLio.CheonanBus.Arrival;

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
import com.SyvaLio.CheonanBus.Route.Route;

import java.util.ArrayList;

public class ArrivalAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Arrival> list;

    public ArrivalAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list by reference, so the caller calls notifyDataSetChanged after
     * changing it; until the first call, getCount reports 0.
     */
    public void setList(ArrayList<Arrival> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if(list != null)
            return list.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // A recycled view is refilled below, icon visibility, texts, colors and both layouts, so
        // it shows nothing from its earlier row.
        if(convertView == null)
            v = inflater.inflate(R.layout.cell_arrival, parent, false);
        else
            v = convertView;

        Arrival arrival = list.get(position);

        Route route = arrival.getRoute();

        ImageView bookmarkImageView = v.findViewById(R.id.bookmarkImageView);
        // Bookmark state is looked up through UseLogManager on every bind, so a route bookmarked
        // elsewhere shows its icon at the next redraw.
        if(UseLogManager.isBookmarkRoute(context, route))
            bookmarkImageView.setVisibility(View.VISIBLE);
        else
            bookmarkImageView.setVisibility(View.GONE);

        TextView routeNumberTextView = v.findViewById(R.id.routeNumberTextView);
        routeNumberTextView.setText(route.getRouteNumber());
        routeNumberTextView.setTextColor(route.getRouteColor());

        TextView destinationTextView = v.findViewById(R.id.destinationTextView);
        destinationTextView.setText(arrival.getProperty("route_direction"));

        TextView remainTimeTextView = v.findViewById(R.id.remainTimeTextView);
        remainTimeTextView.setText(arrival.getProperty("remain_time"));
        // The "곧 도착" label is drawn in red and any other time text in dark grey.
        if(arrival.getProperty("remain_time").equals("곧 도착"))
            remainTimeTextView.setTextColor(Color.parseColor("#ff4848"));
        else
            remainTimeTextView.setTextColor(Color.parseColor("#222222"));

        TextView remainStationCountTextView = v.findViewById(R.id.remainStationCountTextView);
        remainStationCountTextView.setText(arrival.getProperty("remain_station"));

        TextView currentLocationTextView = v.findViewById(R.id.currentLocationTextView);
        currentLocationTextView.setText(arrival.getProperty("current_location"));

        LinearLayout arrivalLayout = v.findViewById(R.id.arrivalLayout);
        RelativeLayout noneLayout = v.findViewById(R.id.noneLayout);
        TextView startTimeTextView = v.findViewById(R.id.startTimeTextView);
        String isArrival = arrival.getProperty("is_arrival");
        // Only is_arrival "1" shows the timing block; any other value hides it and shows "도착정보없음"
        // instead, as for first-source rows without live data.
        if(isArrival.equals("1")) {
            arrivalLayout.setVisibility(View.VISIBLE);
            noneLayout.setVisibility(View.GONE);
            startTimeTextView.setText("");
        } else {
            arrivalLayout.setVisibility(View.GONE);
            noneLayout.setVisibility(View.VISIBLE);
            startTimeTextView.setText("도착정보없음");
        }

        return v;
    }
}
