/*
 * Nearby-stations map: onCreate takes one GPS fix, keeps every DB station within ARROUND_DISTANCE
 * of it and puts a pin for each on an osmdroid map. Tapping a pin opens ArrivalActivity for that
 * station. The GPSTracker started in onCreate is stopped in onDestroy, and the map view follows
 * the activity's resume and pause.
 */
package com.SyvaLio.CheonanBus.Map;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.SyvaLio.CheonanBus.Arrival.ArrivalActivity;
import com.SyvaLio.CheonanBus.Common.Common;
import com.SyvaLio.CheonanBus.Common.DBManager;
import com.SyvaLio.CheonanBus.Common.GPSTracker;
import com.SyvaLio.CheonanBus.Common.InsetsUtil;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Station.Station;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;

/**
 * Nearby stations: the DB's stations within walking distance of the current location, as markers
 * that open their arrivals.
 */
public class ArroundMapActivity extends AppCompatActivity {
    // 걸어서 갈 수 있는 거리 (미터)
    private static final double ARROUND_DISTANCE = 500;

    private MapView mapView;
    private GPSTracker gpsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid의 User-Agent는 MapView를 만들기 전에 설정
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_arround_map);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("주변 정류소");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        mapView = findViewById(R.id.map);
        // Tiles are never fetched over the network; the map draws only tiles osmdroid already has
        // on the device.
        mapView.setUseDataConnection(false);
        mapView.setMultiTouchControls(true);
        mapView.getController().setZoom(16.0);

        gpsTracker = new GPSTracker(this);
        Location location = gpsTracker.startGPS();
        // Without a fix the screen stays open with an empty, uncentred map; gpsTracker and mapView
        // are already set, so onResume, onPause and onDestroy still work.
        if (location == null || !gpsTracker.getIsCanGetLocation()) {
            Toast toast = Toast.makeText(getApplicationContext(), "현재 위치를 가져올 수 없습니다.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // The centre and the distance test use the tracker's coordinates, not the returned
        // Location.
        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();
        mapView.getController().setCenter(new GeoPoint(latitude, longitude));

        for (Station station : getArroundStationList(latitude, longitude)) {
            Marker marker = new Marker(mapView);
            // Cannot throw here, because getArroundStationList only returns stations whose
            // coordinates parsed.
            marker.setPosition(new GeoPoint(Double.parseDouble(station.getProperty("latitude")),
                    Double.parseDouble(station.getProperty("longitude"))));
            // The pin's bottom tip sits on the station's point.
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marker.setTitle(station.getStationName());
            marker.setSnippet(station.getProperty("next_station_name"));
            // Each listener captures its own loop's station, so every pin opens the arrivals of
            // the station it marks.
            marker.setOnMarkerClickListener((m, mv) -> {
                Intent intent = new Intent(ArroundMapActivity.this, ArrivalActivity.class);
                intent.putExtra("station", station);
                startActivity(intent);
                return true;
            });
            mapView.getOverlays().add(marker);
        }
        // Redraws once so the pins added above appear.
        mapView.invalidate();
    }

    /**
     * The DB's stations within ARROUND_DISTANCE meters of the given point. Stations whose
     * position can't be read are left out.
     */
    static ArrayList<Station> getArroundStationList(double latitude, double longitude) {
        ArrayList<Station> result = new ArrayList<>();
        for (Station station : DBManager.getALlStationList()) {
            try {
                double stationLatitude = Double.parseDouble(station.getProperty("latitude"));
                double stationLongitude = Double.parseDouble(station.getProperty("longitude"));
                if (Common.calculateDistance(latitude, longitude, stationLatitude, stationLongitude) <= ARROUND_DISTANCE) {
                    result.add(station);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even after the early return in onCreate, because the tracker is created before the
        // location check.
        gpsTracker.stopGPS();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }
}
