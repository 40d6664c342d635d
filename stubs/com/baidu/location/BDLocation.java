/*
 * Stand-in for Baidu's location fix (the Baidu location SDK is not served here): a fix from
 * Android's LocationManager, its coordinates taken as they come.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getDirection() {
        return location.getBearing();
    }
}
