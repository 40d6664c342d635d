/*
 * Stand-in for Baidu's LocationClient (the Baidu location SDK is not served here). It takes its
 * fixes from Android's LocationManager (GPS when the option opens it, and the network provider)
 * every scan span, and hands each to the registered listeners. Without the location grant it
 * gets no fixes.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(new BDLocation(location));
            }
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
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        for (String provider : providers) {
            if (!locationManager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                // Baidu's client gives a single fix when the scan span is 0. This stub passes the
                // span straight in as the minimum update time, so a span of 0 keeps updates coming
                // as fast as each provider sends them.
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0, locationListener, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    locationListener.onLocationChanged(last);
                }
            } catch (SecurityException noGrant) {
                // 未授予定位权限：收不到定位
            }
        }
    }

    public void stop() {
        locationManager.removeUpdates(locationListener);
    }
}
