package com.vallaren.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A Handler that hands its messages to a listener it holds only weakly, so that a pending message
 * keeps no activity or fragment alive; once the listener is gone, messages are dropped.
 */
public class SoftHandler extends Handler {

    public interface MessageListener {
        void handleMessage(@NonNull Message msg);
    }

    /** The listener's other name. */
    public interface IMessageListener extends MessageListener {
    }

    private final WeakReference<MessageListener> listenerRef;

    public SoftHandler(MessageListener listener) {
        this(listener, Looper.getMainLooper());
    }

    public SoftHandler(MessageListener listener, Looper looper) {
        super(looper);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public boolean sendDelayedMessage(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }
}
