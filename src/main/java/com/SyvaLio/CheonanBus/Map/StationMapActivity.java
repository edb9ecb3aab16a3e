/*
 * Single-station map: reads the "station" extra and titles the toolbar with its name. When its
 * coordinates parse, it centres an osmdroid map on the station at zoom 17 and adds one pin.
 * ArrivalActivity's map button opens this screen.
 */
package com.SyvaLio.CheonanBus.Map;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.SyvaLio.CheonanBus.Common.InsetsUtil;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Station.Station;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * Shows the "station" extra as a marker, with the map centred on it.
 */
public class StationMapActivity extends AppCompatActivity {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid의 User-Agent는 MapView를 만들기 전에 설정
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_station_map);

        // The extra is required, since the toolbar title below dereferences it.
        Station station = (Station) getIntent().getSerializableExtra("station");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(station.getStationName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        mapView = findViewById(R.id.map);
        // Only tiles already on the device are drawn; nothing is downloaded.
        mapView.setUseDataConnection(false);
        mapView.setMultiTouchControls(true);
        mapView.getController().setZoom(17.0);

        // 위치 정보가 없는 정류소는 마커 없이 지도만 보여줌
        try {
            // Parsing comes before setCenter, so a bad latitude or longitude leaves the map at its
            // default centre as well as without a pin.
            GeoPoint point = new GeoPoint(Double.parseDouble(station.getProperty("latitude")),
                    Double.parseDouble(station.getProperty("longitude")));
            mapView.getController().setCenter(point);

            Marker marker = new Marker(mapView);
            marker.setPosition(point);
            // The pin's tip, its bottom centre, marks the point.
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marker.setTitle(station.getStationName());
            // The marker is the map's only overlay, which the test reads as overlay 0.
            mapView.getOverlays().add(marker);
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // osmdroid's MapView expects these calls alongside the activity's own.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }
}
