/*
 * Stand-in for the Google Navigation SDK's ListenableResultFuture (not served by any registry):
 * the result of Navigator.setDestinations, handed to its listener once it is known.
 */
package com.google.android.libraries.navigation;

public class ListenableResultFuture<T> {

    public interface OnResultListener<T> {
        void onResult(T result);
    }

    private OnResultListener<T> listener;
    private T result;
    private boolean done;

    /** The listener hears the result at once if it is known, else when it comes. */
    public void setOnResultListener(OnResultListener<T> listener) {
        this.listener = listener;
        if (done && listener != null) {
            listener.onResult(result);
        }
    }

    void setResult(T result) {
        this.result = result;
        this.done = true;
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
