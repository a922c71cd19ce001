package com.alroza.android.rutengoods.rutenbid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's location, the host's part. Robolectric's LocationManager holds the fix; Google Play
 * services, which answer the fused location client on a phone, are not on this host, so the client
 * (named in @Config(shadows)) answers from the platform's GPS provider; and the geocoder (also named
 * there) gives the address the host was told for the place.
 */
public class LocationHost {
    private static Address sAddress;

    /**
     * The device is at lat/lon, with location services (GPS and network) on: a fix there goes to the
     * GPS provider and its listeners, and the geocoder names that place with the country code, the
     * country name and the admin area (city or county) given.
     */
    public static void moveTo(double lat, double lon, String countryCode, String countryName, String adminArea) {
        sAddress = new Address(Locale.TRADITIONAL_CHINESE);
        sAddress.setLatitude(lat);
        sAddress.setLongitude(lon);
        sAddress.setCountryCode(countryCode);
        sAddress.setCountryName(countryName);
        sAddress.setAdminArea(adminArea);
        LocationManager manager = locationManager();
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /**
     * The system's permission dialog allows what the screen last asked for, which must include fine
     * location.
     */
    public static void allowPermissions(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The fused location client, answered from the GPS provider of the platform's LocationManager. */
    @Implements(FusedLocationProviderClient.class)
    public static class FusedClient {
        private final Map<LocationCallback, LocationListener> mListeners = new HashMap<>();

        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            mListeners.put(callback, listener);
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0, listener,
                    looper == null ? Looper.myLooper() : looper);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            LocationListener listener = mListeners.remove(callback);
            if (listener != null) {
                locationManager().removeUpdates(listener);
            }
            return Tasks.forResult(null);
        }
    }

    /** The geocoder: the address given to moveTo, for any place (none before it). */
    @Implements(Geocoder.class)
    public static class GeocoderHost {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> addresses = new ArrayList<>();
            if (sAddress != null && maxResults > 0) {
                addresses.add(sAddress);
            }
            return addresses;
        }
    }
}
