/*
 * Holds one shared OkHttpClient and an executor that posts to the main thread. Static factories
 * hand out request builders, and the RequestCall they build is run by execute. execute posts
 * onBefore, enqueues the call, and on OkHttp's thread turns the result into an error code or a
 * parsed object. It then posts onError or onResponse, followed by onAfter. cancelTag cancels the
 * client's queued and running calls by request tag.
 */
package com.vallaren.net.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.vallaren.net.http.okhttp.builder.GetBuilder;
import com.vallaren.net.http.okhttp.builder.OtherRequestBuilder;
import com.vallaren.net.http.okhttp.builder.PostFormBuilder;
import com.vallaren.net.http.okhttp.builder.PostFormPictureBuilder;
import com.vallaren.net.http.okhttp.callback.Callback;
import com.vallaren.net.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * OkHttp 的封装：构造请求（get / post / put / postImage），执行并把回调交到主线程。
 */
public class OkHttpUtils {

    /**
     * volatile so the double-checked locking in initClient never hands out a half-built instance.
     */
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private final Executor delivery;

    private OkHttpUtils(OkHttpClient client) {
        // A null client means a default OkHttpClient.
        okHttpClient = client != null ? client : new OkHttpClient();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each task goes to the main looper's queue in order. Because onBefore is posted before
        // the call is enqueued, it runs ahead of the result callbacks.
        delivery = handler::post;
    }

    /**
     * 使用给定的 client；只在首次调用时生效
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        // Only the first call builds the instance; any later client is ignored. getInstance passes
        // null, so calling it first fixes a default client.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(client);
                }
            }
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 主线程执行器
     */
    public Executor getDelivery() {
        return delivery;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static PostFormPictureBuilder postImage() {
        return new PostFormPictureBuilder();
    }

    public static MediaType createMediaStream() {
        return MediaType.parse("application/octet-stream");
    }

    public static MediaType createMediaImage() {
        return MediaType.parse("image/*");
    }

    /**
     * 异步执行请求：onBefore、onResponse / onError、onAfter 都在主线程回调
     */
    public void execute(final RequestCall requestCall, Callback callback) {
        // A null callback is replaced with Callback.CALLBACK_DEFAULT, so the callbacks below never
        // see null.
        final Callback finalCallback = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        final int id = requestCall.getId();
        delivery.execute(() -> finalCallback.onBefore(requestCall.getRequest(), id));
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure codes: -4 when the call was cancelled, -1 for any other I/O failure.
                sendFailResultCallback(call, e, finalCallback, id, call.isCanceled() ? -4 : -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A response can still arrive for a cancelled call. It is reported as an error
                    // with -4.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id, -4);
                        return;
                    }
                    // isSuccessful covers 200..299. A 404, for example, reaches onError with code
                    // 404.
                    if (!response.isSuccessful()) {
                        sendFailResultCallback(call, new IOException("request failed, response's code is : " + response.code()), finalCallback, id, response.code());
                        return;
                    }
                    // Parsing runs here, on OkHttp's thread, not the main thread. If it throws,
                    // onError gets the HTTP code, such as 200.
                    Object o = finalCallback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, finalCallback, id, response.code());
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, id, response.code());
                } finally {
                    // The body is closed whatever happened. parseNetworkResponse must therefore
                    // read all it needs before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id, final int code) {
        // onError and onAfter run in one posted task, so onAfter always follows the result
        // directly.
        delivery.execute(() -> {
            callback.onError(call, e, id, code);
            callback.onAfter(id);
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id, final int code) {
        delivery.execute(() -> {
            callback.onResponse(object, id, code);
            callback.onAfter(id);
        });
    }

    /**
     * 取消 tag 相同的请求
     */
    public void cancelTag(Object tag) {
        // tag must be non-null, since equals is called on it. Calls whose request has no tag never
        // match.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
