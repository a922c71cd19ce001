/*
 * Finds the device position through the fused location provider and turns it into a city or
 * country name. startGetLocation asks for both the cached last fix and live updates. Whichever
 * answers stores the fix in mLastLocation and tells the listener, and live updates are removed
 * after their first batch. getCityByLocation then reverse-geocodes mLastLocation, so it gives a
 * name only after the listener has reported true.
 */
package com.alroza.android.rutengoods.rutenbid.goodsupload.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.CityActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.activity.GoodsUploadActivity;
import com.alroza.android.rutengoods.rutenbid.goodsupload.interfaces.GetLocationCompleteListener;

import java.util.List;
import java.util.Locale;

public class GpsLocationUtil {
    private Context mContext;
    private GetLocationCompleteListener mCompleteListener;

    private LocationRequest locationRequest; //靈敏度
    private LocationCallback mLocationCallback;

    private FusedLocationProviderClient mFusedLocationClient; //簡單

    private Location mLastLocation;

    public GpsLocationUtil(Context context, GetLocationCompleteListener completeListener) {
        this.mContext = context;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        this.mCompleteListener = completeListener;

        // Updates are requested every 5 seconds, but they are accepted as often as every 1 second.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(5000); //五秒
        locationRequest.setFastestInterval(1000);

        if (mLastLocation == null) {
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else {
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }

        // Each location in a batch overwrites mLastLocation and calls the listener with true. A
        // batch of several fixes therefore notifies several times and keeps the newest one.
        // Updates are removed after that first batch.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                for (Location location : locationResult.getLocations()) {
                    mLastLocation = location;

                    mCompleteListener.onLocationResult(true);
                    stopLocationUpdates();
                }
            }
        };
    }

    /**
     * Only the coarse permission is checked here, while startLocationUpdates accepts either the
     * fine or the coarse permission.
     */
    public boolean checkPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * For the two known activities, the success listener is tied to the activity, so the Tasks
     * library drops it when that activity stops. Any other context gets an unscoped listener.
     */
    public void getLastLocation() {
        if (mContext instanceof CityActivity) {
            mFusedLocationClient.getLastLocation().addOnSuccessListener(((CityActivity) mContext), onSuccessListener);
        } else if (mContext instanceof GoodsUploadActivity) {
            mFusedLocationClient.getLastLocation().addOnSuccessListener(((GoodsUploadActivity) mContext), onSuccessListener);
        } else {
            mFusedLocationClient.getLastLocation().addOnSuccessListener(onSuccessListener);
        }

    }

    /**
     * Both requests can answer, so the listener may be called twice: once for the cached fix and
     * again for a live one.
     */
    public void startGetLocation() {
        getLastLocation();
        startLocationUpdates();
    }

    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback); //移除位址更新請求
    }

    //設定onSuccessListener 來對物件呼叫方法
    private OnSuccessListener<Location> onSuccessListener = new OnSuccessListener<Location>() {
        // This field initializer runs before the constructor body, so the listener already exists
        // when getLastLocation is called. A null cached fix reports false and leaves mLastLocation
        // unchanged.
        @Override
        public void onSuccess(Location location) {
            if (location != null) {
                mLastLocation = location;

                mCompleteListener.onLocationResult(true);
            } else {
                mCompleteListener.onLocationResult(false);
            }
        }
    };

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() { //要求更新位置訊息
        // Returns silently when neither permission is granted, so the listener then hears only
        // from getLastLocation. Passing a null looper delivers callbacks on the calling thread's
        // looper.
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
        }
    }

    /**
     * Returns true only when both the GPS provider and the network provider are enabled; either
     * one alone gives false.
     */
    public boolean isOpen(final Context context) {
        LocationManager locationManager;
        String serviceName = Context.LOCATION_SERVICE;
        locationManager = (LocationManager) context.getSystemService(serviceName);
        //判斷 GPS 模組是否開啟
        boolean gpsProvider = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        return gpsProvider && networkProvider;
    }

    /**
     * Returns "" when no fix is stored yet. Returns null when the blocking Geocoder lookup throws,
     * which includes an empty address list (get(0) fails) and a missing country code.
     */
    public String getCityByLocation() {
        try {
            String city = "";
            if (mLastLocation != null) {

                Double lon = mLastLocation.getLongitude();
                Double lat = mLastLocation.getLatitude();

                final Geocoder geocoder = new Geocoder(AlrozaApplication.getContext(), Locale.TRADITIONAL_CHINESE);
                List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);

                // Outside TW the country name is returned. Inside TW the first-level admin area is
                // returned, falling back to the sub-admin area when it is missing.
                if (!addresses.get(0).getCountryCode().equals("TW")) {
                    city = addresses.get(0).getCountryName();
                } else {
                    city = addresses.get(0).getAdminArea();
                    if (city == null) {
                        city = addresses.get(0).getSubAdminArea();
                    }
                }
            }

            return city;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
