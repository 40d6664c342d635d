package com.fenravo.labour.config;

/**
 * Keys of the shared config map.
 */
public enum ConfigKeys {
    APPLICATION,
    API_HOST,
    TIME_OUT,
    CLICK_INTERVAL_TIME,
    BUILD_TYPE,
    ERROR_TASK,
    REQUEST
}
