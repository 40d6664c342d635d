/*
 * Stand-in for Baidu's MapStatusUpdate (the Baidu map SDK is not served here).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
