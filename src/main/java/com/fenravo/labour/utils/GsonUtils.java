/*
 * Shares one Gson instance, built lazily with default settings, for converting objects to and from
 * JSON. Each public method catches any exception and returns null instead, so callers must treat
 * null as failure.
 */
package com.fenravo.labour.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {
    private static Gson gson;
    //懒加载的单例gson
    private static Gson getGson(){
        // The outer check skips locking once the instance exists, and the inner check stops a
        // thread that waited on the lock from building a second one.
        if (gson == null){
            synchronized (GsonUtils.class){
                if (gson == null) {
                    gson = new GsonBuilder().create();
                }
            }
        }
        return gson;
    }

    /**
     * 序列化，失败时返回null
     */
    public static String Serialize(Object object)
    {
        String gsonString = null;
        try {
            gsonString = getGson().toJson(object);
        } catch (Exception e) {
        }
        return gsonString;
    }

    /**
     * 反序列化，失败时返回null
     */
    public static <T> T Deserialize(String gsonString,Class<T> cls){
        try {
            return getGson().fromJson(gsonString, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 反序列化，失败时返回null
     */
    public static <T> T Deserialize(String gsonString, Type type)
    {
        try {
            return getGson().fromJson(gsonString,type);
        } catch (Exception e) {
            return null;
        }
    }
}
