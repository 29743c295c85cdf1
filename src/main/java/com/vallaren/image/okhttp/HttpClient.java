/*
 * Builds one shared OkHttp client lazily on the first call and returns that same client
 * afterwards. Its network interceptor logs each request URL when debug is on. It also wraps every
 * response body in a ProgressResponseBody keyed by the request URL, passing in the dispatcher from
 * ProgressDispatcher. A TLSSocketFactory backed by the platform's default trust manager is
 * installed. If any step of that TLS setup throws, the builder keeps OkHttp's default socket
 * factory.
 */
package com.vallaren.image.okhttp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.vallaren.image.listener.ProgressDispatcher;
import com.vallaren.image.strategy.BaseImageStrategy;

import java.io.IOException;
import java.security.KeyStore;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class HttpClient {
    /**
     * Cached client; it stays null until getOkHttpClient first runs, and is then reused unchanged.
     */
    private static OkHttpClient mClient;

    static OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient()
                    .newBuilder()
                    .addNetworkInterceptor(new Interceptor() {
                        @NonNull
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            Request request = chain.request();
                            // The request is sent before the URL is logged or the body wrapped, so
                            // both act on the response received from the network.
                            Response response = chain.proceed(request);
                            if (BaseImageStrategy.debugEnabled) {
                                String url = request.url().toString();
                                Log.d(BaseImageStrategy.logTag, "图片url：" + url);
                            }
                            // Only the body is replaced, so status and headers pass through as
                            // received.
                            return response.newBuilder()
                                    .body(new ProgressResponseBody(request.url().toString(),
                                            response.body(), ProgressDispatcher.getInstance().getDispatcher()))
                                    .build();
                        }
                    });

            try  {
                // 使用系统默认的证书校验，TLSSocketFactory 只负责开启所需的 TLS 协议版本
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust store.
                trustManagerFactory.init((KeyStore) null);
                // The first manager from the default factory serves as the X509 trust manager that
                // OkHttp requires alongside the custom socket factory.
                X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                builder.sslSocketFactory(new TLSSocketFactory(trustManager), trustManager);
            } catch (Throwable e) {
                if (BaseImageStrategy.debugEnabled) {
                    e.printStackTrace();
                }
            }
            mClient = builder.build();
        }
        return mClient;
    }
}
