/*
 * Process-wide key-value config: the map is static, so every Configurator sees the same entries,
 * and the with* setters write into it and return this for chaining. The holder class creates the
 * single instance on the first getInstance call.
 */
package com.fenravo.labour.config;

import java.util.HashMap;

/**
 * <p>描述：全局配置，一个共享的配置表</p>
 */
public final class Configurator {
    private static final HashMap<Object, Object> ZEUS_CONFIGS = new HashMap<>();

    private static final class Holder {
        private static final Configurator INSTANCE = new Configurator();
    }

    public static Configurator getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the live map, not a copy, so writes through it change the config.
     */
    public final HashMap<Object, Object> getZeusConfigs() {
        return ZEUS_CONFIGS;
    }

    /**
     * 获取配置，未设置时为null
     */
    @SuppressWarnings("unchecked")
    public final <T> T getConfiguration(Object key) {
        // The cast is unchecked, so the wrong type fails with ClassCastException where the caller
        // uses it, e.g. reading TIME_OUT, a boxed Long, as Integer.
        return (T) ZEUS_CONFIGS.get(key);
    }

    public final Configurator withApiHost(String host) {
        ZEUS_CONFIGS.put(ConfigKeys.API_HOST, host);
        return this;
    }

    public final Configurator withTimeOut(long timeOut) {
        ZEUS_CONFIGS.put(ConfigKeys.TIME_OUT, timeOut);
        return this;
    }

    public final Configurator withClickIntervalTime(long intervalTime) {
        ZEUS_CONFIGS.put(ConfigKeys.CLICK_INTERVAL_TIME, intervalTime);
        return this;
    }
}
