/*
 * A Runnable that detaches one LocationService from location updates and from the GameApp's
 * activity events, ignoring any SecurityException raised along the way.
 */
package com.sellerex.titan;

public final class LocationListenerRemover implements Runnable {
    public final LocationService service;
    public final LocationService listener;

    public LocationListenerRemover(LocationService service, LocationService listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LocationService listener = this.listener;
        LocationService service = this.service;

        try {
            // If removeUpdates throws, the SecurityException skips the next call, so the listener
            // stays registered for activity events.
            service.locationManager.removeUpdates(listener);
            service.app.removeActivityEventListener(listener);
        } catch (SecurityException e) {
        }

    }
}
