/*
 * Stand-in for Baidu's location listener (the Baidu location SDK is not served here).
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
