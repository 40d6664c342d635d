/*
 * Callback that receives a downloaded file's bytes, which may be null if reading failed.
 */
package com.fenravo.labour.net.callback;

public interface IDownload {
    void onDownload(byte[] file);
}
