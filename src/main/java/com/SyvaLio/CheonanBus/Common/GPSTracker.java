/*
 * Gets the device's last known location from the GPS and network providers and exposes it as
 * latitude and longitude. The class is constructed directly with a Context rather than bound as a
 * service. startGPS checks permission, registers this object for updates and reads the cached
 * fixes, and stopGPS unregisters it. The listener callbacks are empty, so the stored location
 * changes only when startGPS runs again.
 */
package com.SyvaLio.CheonanBus.Common;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class GPSTracker extends Service implements LocationListener {

    private final Context context;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    /**
     * True whenever at least one provider is enabled, even if no fix was found.
     */
    boolean canGetLocation = false;

    Location location;
    double latitude;
    double longitude;

    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 100; //100미터
    private static final long MIN_TIME_BW_UPDATES = 1000 * 30; //30초

    protected LocationManager locationManager;

    public GPSTracker(Context context) {
        this.context = context;
    }

    /**
     * Without fine location permission nothing is registered and the current field is returned,
     * which is null on the first call. Any exception in the body is swallowed, and the fields keep
     * whatever values were set before it.
     */
    public Location startGPS() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                locationManager = (LocationManager) context
                        .getSystemService(LOCATION_SERVICE);

                // getting GPS status
                isGPSEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status
                isNetworkEnabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (!isGPSEnabled && !isNetworkEnabled) {
                    // no provider is enabled
                    this.canGetLocation = false;
                } else {
                    this.canGetLocation = true;
                    // First get location from GPS Provider
                    if (isGPSEnabled) {
                        // GPS is registered only while no location is stored, so a repeat call
                        // after a fix skips it. The network provider below is registered on every
                        // call.
                        if (location == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                            if (locationManager != null) {
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }

                            }
                        }
                    }

                    // If network enabled, get latitude/longitude using Network Provider
                    if (isNetworkEnabled) {
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                        if (locationManager != null) {
                            Location networkLocation = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            // A cached network fix overrides the GPS fix read above, so the
                            // network value wins when both exist.
                            if (networkLocation != null) {
                                location = networkLocation;
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }

            } catch (Exception ignore) {
            }
        }

        return location;
    }

    /**
     * Removes both provider registrations. It does nothing if startGPS never reached
     * getSystemService.
     */
    public void stopGPS(){
        if(locationManager != null){
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

    /**
     * Refreshes the cached value from the stored location when there is one; otherwise it returns
     * the last value, which is 0.0 if no fix was ever stored.
     */
    public double getLatitude(){
        if(location != null){
            latitude = location.getLatitude();
        }

        return latitude;
    }

    public double getLongitude(){
        if(location != null){
            longitude = location.getLongitude();
        }

        return longitude;
    }

    public boolean getIsCanGetLocation(){
        return this.canGetLocation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
