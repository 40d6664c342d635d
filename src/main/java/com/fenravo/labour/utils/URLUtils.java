/*
 * Appends query parameters through Android's Uri builder, which percent-encodes keys and values
 * and keeps any existing query.
 */
package com.fenravo.labour.utils;

import android.net.Uri;

import java.util.Map;

public class URLUtils {
    /**
     * 把参数编码后拼到 url 的查询串上；值为null的参数跳过
     */
    public static String setParams(String url, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Values go through toString, so the number 5 becomes "5".
                    builder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return builder.build().toString();
    }
}
