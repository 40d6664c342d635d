/*
 * Signals that a request is over, after its success or failure callback.
 */
package com.fenravo.labour.net.callback;

public interface IFinish {
    void onFinish();
}
