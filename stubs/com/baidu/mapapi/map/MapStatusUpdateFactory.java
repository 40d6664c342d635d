/*
 * Stand-in for Baidu's MapStatusUpdateFactory (the Baidu map SDK is not served here).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
