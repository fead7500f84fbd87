/*
 * A Runnable that asks for location permission only when ACCESS_FINE_LOCATION is not granted to
 * this process. Before asking, it registers a LocationService as an activity event listener on the
 * GameApp so the answer can reach it. The requested list comes from service.permissions, and the
 * request code is 1.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.pm.PackageManager;

import compat.PermissionHelper;

public final class LocationPermissionRequest implements Runnable {
    public final LocationService service;
    public final LocationService listener;

    public LocationPermissionRequest(LocationService service, LocationService listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LocationService service = this.service;
        // The GameApp doubles as the Context for the permission check.
        Context context = service.app;
        // Unless the permission is granted, the listener is registered before the request so the
        // result reaches it.
        if (context.checkPermission("android.permission.ACCESS_FINE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            LocationService listener = this.listener;
            GameApp app = service.app;
            app.addActivityEventListener(listener);
            // Request code 1 is what a listener can match when the result arrives.
            PermissionHelper.requestPermissions(app, service.permissions, 1);
        }

    }
}
