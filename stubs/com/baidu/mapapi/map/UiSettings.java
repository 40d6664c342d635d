/*
 * Stand-in for Baidu's UiSettings (the Baidu map SDK is not served here): the stand-in map takes
 * no gestures, so the switches change nothing.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
