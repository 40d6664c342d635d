/*
 * Progress hook that reports how many of the total units have been handled so far.
 */
package com.fenravo.labour.net.callback;

public interface IProgress {
    void onProgress(long current, long total);
}
