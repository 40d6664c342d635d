/*
 * Acts as a Flutter Boost container activity that hosts the Flutter page named by
 * PageRouter.FLUTTER_PAGE_URL. It registers the generated Flutter plugins against itself and gives
 * the container null for its parameters.
 */
package com.fenravo.labour.activity;

import android.os.Bundle;

import com.taobao.idlefish.flutterboost.containers.BoostFlutterActivity;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MainActivity extends BoostFlutterActivity {

    public static WeakReference<MainActivity> sRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRegisterPlugins(PluginRegistry registry) {
        GeneratedPluginRegistrant.registerWith(this);
    }

    @Override
    public Map getContainerParams() {
        return null;
    }

    @Override
    public String getContainerName() {
        return PageRouter.FLUTTER_PAGE_URL;
    }

}
