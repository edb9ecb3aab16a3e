/*
 * Route map: each stop in the "stopList" extra with readable coordinates becomes a marker. Stops
 * reporting a bus get the bus drawable, with the plate as snippet. The map first centres on the
 * first placed stop, then, once the view has been laid out, fits every placed stop.
 */
package com.SyvaLio.CheonanBus.Map;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.SyvaLio.CheonanBus.Common.InsetsUtil;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Stop.Stop;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;

/**
 * Shows the stops of the "stopList" extra as markers, the stops where a bus is with the bus icon
 * and its plate, and frames the whole route.
 */
public class StopMapActivity extends AppCompatActivity {
    private MapView mapView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid의 User-Agent는 MapView를 만들기 전에 설정
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_stop_map);

        // Unchecked cast of the serialized list; the annotation on onCreate silences the warning
        // for it.
        ArrayList<Stop> stopList = (ArrayList<Stop>) getIntent().getSerializableExtra("stopList");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("노선 지도");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        mapView = findViewById(R.id.map);
        mapView.setUseDataConnection(false);
        mapView.setMultiTouchControls(true);

        // Final so the layout listener below can use it; it holds only the stops that were placed.
        final ArrayList<GeoPoint> points = new ArrayList<>();
        for (Stop stop : stopList) {
            GeoPoint point;
            try {
                point = new GeoPoint(Double.parseDouble(stop.getProperty("latitude")),
                        Double.parseDouble(stop.getProperty("longitude")));
            } catch (NumberFormatException e) {
                continue; // 위치 정보가 없는 정류소는 건너뜀
            }
            // A stop skipped above is neither marked nor counted in the bounding box.
            points.add(point);

            Marker marker = new Marker(mapView);
            marker.setPosition(point);
            marker.setTitle(stop.getProperty("station_name"));
            // The flag is compared as the string "1"; any other value gets a plain pin.
            if (stop.getProperty("is_exist_bus").equals("1")) {
                // 버스가 있는 정류소는 버스 아이콘과 차량 번호
                marker.setIcon(ContextCompat.getDrawable(this, R.drawable.bus));
                // Centred, because the bus icon sits over the stop rather than pointing at it like
                // the default pin.
                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
                marker.setSnippet(stop.getProperty("car_number"));
            } else {
                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            }
            mapView.getOverlays().add(marker);
        }

        // 첫 정류소를 가운데로 두고, 지도 크기가 정해지면 노선 전체가 보이게 맞춤
        mapView.getController().setZoom(15.0);
        // With no placed stops the map keeps its default centre.
        if (points.size() > 0) {
            mapView.getController().setCenter(points.get(0));
        }
        // A single point would make a box of no size, so with one stop the centre and zoom 15 stay
        // as they are.
        if (points.size() > 1) {
            // zoomToBoundingBox needs the view's width and height, which are zero until the first
            // layout.
            mapView.addOnFirstLayoutListener(new MapView.OnFirstLayoutListener() {
                @Override
                public void onFirstLayout(View v, int left, int top, int right, int bottom) {
                    // Not animated, with a 50 pixel border so markers at the edge of the box
                    // aren't cut off at the screen edge.
                    mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(points), false, 50);
                }
            });
        }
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }
}
