/*
 * Read-only reply envelope with a success flag, a message and a result of type T; no setters
 * exist.
 */
package com.fenravo.labour;

/**
 * <p>描述：接口返回的统一数据结构</p>
 */
public class DataRespone<T> {
    private boolean success;
    private String message;
    private T result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
