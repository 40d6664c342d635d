/*
 * Flutter container page opened through FlutterBoost. It reads the jwt from its intent and passes
 * it to the Flutter side in the container parameters. The page is registered under the container
 * name "tab".
 */
package com.fenravo.labour.activity;

import android.os.Bundle;

import com.taobao.idlefish.flutterboost.containers.BoostFlutterActivity;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;

public class FlutterPageActivity extends BoostFlutterActivity {
    private String jwt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jwt=getIntent().getStringExtra("jwt");
        // The generated plugins are registered here and again in onRegisterPlugins, both times
        // against this activity.
        GeneratedPluginRegistrant.registerWith(this);
    }

    @Override
    public void onRegisterPlugins(PluginRegistry registry) {
        // The registry argument is not used; registration always targets this activity.
        GeneratedPluginRegistrant.registerWith(this);
    }


    // 可以用这方法向flutter端传参，比如用户态啥的
    @Override
    public Map getContainerParams() {
        // The jwt is put in even when the intent had none, so the Flutter side may receive a null
        // value.
        Map map = new HashMap();
        map.put("jwt", jwt);
        return map;
    }

    // 如果flutter端用boost的方式打开了这个页面，这个就是你在dart中定义的容器名
    @Override
    public String getContainerName() {
        // Must match the container name used on the Dart side to open this page.
        return "tab";
    }
}
