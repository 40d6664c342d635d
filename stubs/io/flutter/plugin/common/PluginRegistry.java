/*
 * Stand-in for the Flutter engine's PluginRegistry (the Flutter engine is not served here).
 * The registry plugins would be registered with; the stand-in has no plugins.
 */
package io.flutter.plugin.common;

public interface PluginRegistry {
}
