/*
 * Receives a successful response, either as the raw body text or as a Gson-deserialized object.
 */
package com.fenravo.labour.net.callback;

/**
 * 请求数据成功后回调
 */
public interface ISuccess<T> {
    void onSuccess(T response);
}
