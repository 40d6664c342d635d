/*
 * Receives a failed request's code as a string: either the HTTP status or a fixed code for
 * transport errors.
 */
package com.fenravo.labour.net.callback;

/**
 * 请求数据失败后回调
 */
public interface IFailure {
    void onFailure(String errCode, String errMessage);
}
