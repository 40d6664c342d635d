/*
 * Forwards each message to a listener held only weakly, so pending messages don't keep that
 * listener alive.
 */
package com.fenravo.labour.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * <p>描述：为了防止内存泄露，Handler的正确使用姿势</p>
 * 使用弱引用持有监听者，消除Handler 的内存泄漏<br>
 */

public class ZeusHandler extends Handler {
    private WeakReference<HandleMessageListener> reference;
    public ZeusHandler(HandleMessageListener reference) {
        this.reference = new WeakReference<>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener has already been collected, so the message is dropped.
        if (reference.get() == null) {
            return;
        }
        reference.get().onHandleMessage(msg);
    }
}
