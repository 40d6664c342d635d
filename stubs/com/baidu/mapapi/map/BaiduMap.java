/*
 * Stand-in for Baidu's BaiduMap (the Baidu map SDK, a renderer, is not served here). It keeps the
 * overlays, the map status and the device's location data, and asks its view to redraw.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    final List<CircleOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus;
    private MyLocationData locationData;
    private boolean myLocationEnabled;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        overlays.clear();
        mapView.invalidate();
    }

    public void addOverlay(CircleOptions options) {
        overlays.add(options);
        mapView.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
        mapView.invalidate();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = myLocationEnabled ? data : null;
        mapView.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }
}
