/*
 * A caller constructs it, reads canGetLocation and the coordinates, then calls stopUsingGPS to
 * remove the update listener the constructor registered. All setup happens in the constructor, and
 * later readings arrive through onLocationChanged.
 */
package com.mireto.life_care.general;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device's position from LocationManager: the last known fix of the GPS or network
 * provider, kept current by location updates until stopUsingGPS. Without the location permission it
 * has no fix and canGetLocation is false.
 */
public class GPSTracker implements LocationListener {

    /**
     * 60,000 ms, so updates come at least a minute apart.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    /**
     * Distance in metres the device must move before another update.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private LocationManager locationManager;
    /**
     * Becomes true once any provider is enabled, even if no position is known yet, so the
     * coordinates may still read 0.0.
     */
    private boolean canGetLocation = false;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission none of the location calls below are made, and the defaults
            // stay.
            return;
        }
        // GPS is tried first, and every enabled provider registers for updates.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Location location = locationManager.getLastKnownLocation(provider);
                // The 0.0 check keeps the first position found. If GPS has none and network has
                // 22.5, 88.25, those are taken; a GPS position stops the network one from
                // replacing it here.
                if (location != null && latitude == 0.0 && longitude == 0.0) {
                    onLocationChanged(location);
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            // One listener covers both providers, so this one call removes both registrations.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
