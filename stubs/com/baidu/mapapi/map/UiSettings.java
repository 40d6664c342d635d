/*
 * Stand-in for Baidu's UiSettings (the Baidu map SDK is not served here): the gesture switches.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }
}
