/*
 * Brackets a request with start and end hooks, each given a Context.
 */
package com.fenravo.labour.net.callback;

import android.content.Context;

public interface IRequest {
    void onRequestStart(Context context);

    void onRequestEnd(Context context);
}
