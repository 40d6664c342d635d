/*
 * Callback that receives each message a ZeusHandler delivers.
 */
package com.fenravo.labour.handler;

import android.os.Message;

public interface HandleMessageListener {
    void onHandleMessage(Message message);
}
