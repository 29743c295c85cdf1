/*
 * Android Handler that hands each delivered message to a callback held only through a
 * SoftReference, so it does not keep the callback strongly reachable. Once the reference is
 * cleared, messages are dropped silently. sendDelayed first removes pending messages with the same
 * what, so repeated calls restart the delay instead of stacking.
 */
package app.codec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;

public class MessageHandler extends Handler {

    private final SoftReference<MessageCallback> callbackRef;

    public MessageHandler(MessageCallback callback) {
        super();
        callbackRef = new SoftReference<>(callback);
    }

    public MessageHandler(MessageCallback callback, Looper looper) {
        super(looper);
        callbackRef = new SoftReference<>(callback);
    }

    public void sendDelayed(int delayedWhat, long delayed) {
        removeMessages(delayedWhat);
        sendEmptyMessageDelayed(delayedWhat, delayed);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final MessageCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        callback.handleMessage(msg);
    }

    public interface MessageCallback {
        void handleMessage(@NonNull Message msg);
    }

}
