/*
 * Tests the game's location updates, from the permission request through to the engine, along with
 * opening location settings and reading the clipboard. setUp launches GameApp and keeps the shadow
 * location manager, which lets the test push a location and count the registered listeners. start
 * begins updates and idles the main looper so that either the permission request or the listener
 * registration is done. With the permission granted beforehand, locations reach the engine until
 * updates stop; without it, nothing registers until the user answers.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private GameApp app;
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        app = Robolectric.buildActivity(GameApp.class).setup().get();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private LocationService start() {
        LocationService service = GameApp.startLocationUpdates();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void locationsGoToTheEngineUntilStopped() throws Exception {
        // Granting before start means no permission request is made.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationService service = start();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.8584);
        location.setLongitude(2.2945);
        location.setAccuracy(5);
        locations.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();

        // Latitude and longitude are written with six decimals and accuracy as a float, so 48.8584
        // becomes 48.858400.
        EngineLog.await("LocationService.nOnLocationChanged(48.858400, 2.294500, 5.0)");
        GameApp.stopLocationUpdates(service);
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping removes every listener the service registered.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theUpdatesWaitForTheUsersAnswer() throws Exception {
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        // Without the permission, start asks for fine location with request code 1 and registers
        // no listener.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertTrue(locations.getLocationUpdateListeners().isEmpty());

        shadowOf(app.getApplication()).grantPermissions(request.requestedPermissions);
        // Once both permissions are granted, exactly one GPS listener is registered.
        app.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void aDeniedPermissionTellsTheEngine() throws Exception {
        start();
        String[] asked = shadowOf(app).getLastRequestedPermission().requestedPermissions;
        // When both permissions are denied, the engine is told and no listener is registered.
        app.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        EngineLog.await("LocationService.nOnLocationPermissionDenied()");
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void settingsAndClipboard() {
        // Opening settings returns true and starts the location source settings screen.
        assertTrue(GameApp.openLocationSettings(start()));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // An empty clipboard gives an empty string, not null.
        assertEquals("", GameApp.getClipboardText());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", "GIFT-42"));
        assertEquals("GIFT-42", GameApp.getClipboardText());
    }
}
