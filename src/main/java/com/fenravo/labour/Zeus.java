/*
 * Static entry point over the Configurator singleton's shared configuration map. init stores the
 * Application there and returns the Configurator so further settings can be chained onto it. The
 * typed getters read values back by ConfigKeys key. handleError passes an error code and message
 * to whatever IErrorTask was stored under ERROR_TASK. toast shows text through SmartToast.
 */
package com.fenravo.labour;

import android.app.Application;
import android.support.annotation.StringRes;

import com.fenravo.labour.config.ConfigKeys;
import com.fenravo.labour.config.Configurator;
import com.fenravo.labour.net.callback.IErrorData;
import com.fenravo.labour.net.callback.IErrorTask;
import com.fenravo.labour.toast.SmartToast;

public final class Zeus {
    /**
     * Must run before getApp or getString can find an Application; it returns the same
     * Configurator instance that every getter reads from.
     */
    public static final Configurator init(Application application) {
        Configurator.getInstance().getZeusConfigs().put(ConfigKeys.APPLICATION, application);
        return Configurator.getInstance();
    }

    public static final Application getApp() {
        return getConfig(ConfigKeys.APPLICATION);
    }
    public static final long getClickIntervalTime() {
        return getConfig(ConfigKeys.CLICK_INTERVAL_TIME);
    }
    public static final long getTimeOut() {
        return getConfig(ConfigKeys.TIME_OUT);
    }
    public static final String getApiHost() {
        return getConfig(ConfigKeys.API_HOST);
    }
    public static int getBuildType() {
        return getConfig(ConfigKeys.BUILD_TYPE);
    }

    /**
     * 添加全局配置
     */
    public static final void setConfig(Object key, Object object) {
        Configurator.getInstance().getZeusConfigs().put(key, object);
    }

    /**
     * 获取全局配置
     */
    public static final <T> T getConfig(Object key) {
        // The caller's variable type decides T, so a value stored under a different type fails
        // with a ClassCastException at the call site, not here.
        return Configurator.getInstance().getConfiguration(key);
    }

    public static final void removeConfig(Object key) {
        Configurator.getInstance().getZeusConfigs().remove(key);
    }
    public static String getString(int resId) {
        // Returns an empty string instead of throwing when init has not stored an Application yet.
        return getApp() != null ? getApp().getString(resId) : "";
    }
    public static IErrorTask getErrorTask() {
        return getConfig(ConfigKeys.ERROR_TASK);
    }

    public static void handleError(IErrorData result) {
        IErrorTask errorTask =  getErrorTask();
        // Does nothing when no error task is configured or the result is null, so callers need no
        // null checks.
        if (errorTask != null && result != null) {
            errorTask.onHandleError(result.getErrorCode(), result.getErrorMessage());
        }
    }

    public static void handleError(String code, String message) {
        IErrorTask errorTask =  getErrorTask();
        // Only the task is checked here; a null code or message is passed on unchanged.
        if (errorTask != null) {
            errorTask.onHandleError(code, message);
        }
    }
    public static void toast(String message) {
        SmartToast.show(message);
    }
    public static void toast(@StringRes int resId) {
        SmartToast.show(getString(resId));
    }
}
