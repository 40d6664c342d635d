/*
 * Stand-in for Flutter's generated plugin registrant (the Flutter engine is not served here).
 * The Dart side lists no plugins here, so there is nothing to register.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
    }
}
