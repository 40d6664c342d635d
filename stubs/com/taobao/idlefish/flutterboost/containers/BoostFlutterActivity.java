/*
 * Stand-in for Flutter Boost's container activity (the Flutter engine and Flutter Boost are not
 * served here). It registers the plugins; once the subclass's onCreate is done, it shows a plain
 * view naming the container and its params where the Flutter page would render.
 */
package com.taobao.idlefish.flutterboost.containers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public abstract class BoostFlutterActivity extends Activity implements PluginRegistry {

    public abstract void onRegisterPlugins(PluginRegistry registry);

    public abstract Map getContainerParams();

    public abstract String getContainerName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRegisterPlugins(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText("Flutter container " + getContainerName() + " " + getContainerParams());
        setContentView(page);
    }
}
