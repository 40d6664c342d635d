/*
 * App-wide error handler that RequestCallbacks falls back on when no IFailure is given.
 */
package com.fenravo.labour.net.callback;

public interface IErrorTask {
    void onHandleError(String errCode, String errMessage);
}
