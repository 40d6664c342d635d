/*
 * Gets the device location through a process-wide singleton. getLocations stores the activity and
 * the caller's listener, detaching any earlier listener, and then initLocation picks a provider,
 * reads the last known fix and registers the listener for updates. removeLocationManager detaches
 * the current listener and drops the singleton. The next getInstance then builds a fresh object,
 * while the old one stops acting on requests.
 */
package com.fenravo.labour.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class LocationUtils {
    static LocationUtils locationUtils;
    private LocationManager locationManager;
    private AppCompatActivity activity;
    private LocationListener locationListener;
    /**
     * Set once a last known fix has been read. Together with location and count, it ends the retry
     * loop on later calls.
     */
    private boolean isHavaLocation;
    private Location location;
    //已尝试获取最后已知位置的次数
    private int count;
    public static int GPS_REQUEST_CODE = 999;

    public static LocationUtils getInstance(){
        if (locationUtils == null) {
            locationUtils = new LocationUtils();
        }
        return locationUtils;
    }



    public void getLocations(AppCompatActivity activity,LocationListener locationListener){
        this.activity = activity;
        // Unregisters the listener from the previous call before it is replaced, so it stops
        // getting updates from this manager.
        if (locationManager != null && this.locationListener != null) {
            locationManager.removeUpdates(this.locationListener);
        }
        this.locationListener = locationListener;
        initLocation();
    }

    /**
     * 获取位置需要权限：
     * <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION" />
     * <uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION" />
     */

    @SuppressLint("MissingPermission")
    private void initLocation() {
        // Once removeLocationManager ran, this instance ignores further requests.
        if (locationUtils == this) {
            try {
                //获取地理位置管理器
                locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

                //获取所有可用的地理位置提供器
                List<String> providers = locationManager.getProviders(true);
                String locationProvider = null;
                // Network is preferred over GPS when both are enabled. With neither,
                // locationProvider stays null and no updates are requested.
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    //如果有网络位置提供器
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    //如果有Gps提供器
                    locationProvider = LocationManager.GPS_PROVIDER;
                } else {
                    //如果都没有
                    locationProvider = null;
                }

                if (locationProvider != null) {
                    // count and location are never reset, so at most three reads happen over the
                    // object's lifetime. Once a fix is stored, later calls skip this loop and keep
                    // that fix.
                    while (location == null && count < 3 && !isHavaLocation) {
                        count++;
                        isHavaLocation = false;
                        //获取最后已知位置
                        location = locationManager.getLastKnownLocation(locationProvider);
                    }
                    if (location != null) {
                        isHavaLocation = true;
                    }
                    // Asks for updates at most every 100 ms, with no minimum distance between
                    // them.
                    locationManager.requestLocationUpdates(locationProvider, 100, 0, locationListener);
                } else {
                    System.out.println("==================> locationProvider 为null");
                }
            } catch (Exception err) {
                // Any failure, such as a missing location permission, is only printed, and the
                // caller's listener then gets no updates.
                System.out.println("定位异常:" + err.getMessage());
            }
        }
    }

    public void removeLocationManager(){
        if(locationManager != null){
            // Earlier listeners were removed when getLocations replaced them.
            locationManager.removeUpdates(locationListener);
        }
        if(locationUtils!=null){
            locationUtils=null;
        }
    }

    private static final int REQUEST_CONTACTS = 1;
    // Location Permissions
    private static final String[] PERMISSIONS_CONTACT = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    };




}
