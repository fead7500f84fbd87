package com.sellerex.titan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Process;

import java.util.concurrent.FutureTask;

import app.bridge.ClipboardOrLocationCallable;

/**
 * The engine's location updates. start() asks for ACCESS_FINE_LOCATION when it is not granted
 * (LocationPermissionRequest) and listens to the GPS provider once it is; stop() ends both
 * (LocationListenerRemover). Each location, and a denied permission, goes to the engine on its
 * thread.
 */
public class LocationService implements LocationListener, GameApp.ActivityEventListener {
    private static final long MIN_TIME_MILLIS = 1000;

    public final LocationManager locationManager;
    public final GameApp app;
    public final Activity activity;
    // From Android 12 the fine location is granted only when the coarse one is asked with it.
    public final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public LocationService(GameApp app) {
        this.app = app;
        this.activity = app;
        this.locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        app.runOnUiThread(() -> {
            new LocationPermissionRequest(this, this).run();
            requestUpdates();
        });
    }

    public void stop() {
        app.runOnUiThread(new LocationListenerRemover(this, this));
    }

    /**
     * Opens the system's location settings and returns whether that worked; it waits for the UI
     * thread.
     */
    public boolean openSettings() {
        FutureTask<Object> task = new FutureTask<>(new ClipboardOrLocationCallable(1, this));
        app.runOnUiThread(task);
        try {
            return (Boolean) task.get();
        } catch (Exception e) {
            GameApp.debuggerException(e);
            return false;
        }
    }

    /**
     * Without the permission nothing happens: the answer to the request calls this again.
     */
    private void requestUpdates() {
        if (app.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MILLIS, 0, this);
        } catch (RuntimeException e) {
            // A SecurityException, or a device without GPS.
            GameApp.debuggerException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }
        app.removeActivityEventListener(this);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                requestUpdates();
                return;
            }
        }
        app.runOnView(this::nOnLocationPermissionDenied);
    }

    @Override
    public void onLocationChanged(Location location) {
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final float accuracy = location.getAccuracy();
        app.runOnView(() -> nOnLocationChanged(latitude, longitude, accuracy));
    }

    // Abstract before API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private native void nOnLocationChanged(double latitude, double longitude, float accuracy);
    private native void nOnLocationPermissionDenied();
}
