package com.fenravo.labour.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * 把 \\uXXXX 转义还原成字符
     */
    public static String decodeUnicode(String text) {
        Matcher matcher = UNICODE.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement keeps a decoded $ or backslash from being read as a group
            // reference.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
