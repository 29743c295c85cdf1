/*
 * Wraps one shared OkHttp client and the OkHttpUtils request builders behind a singleton that
 * sends GET, form, JSON, binary, multipart, PUT and download requests. Most request methods first
 * run the same three checks in order: URL scheme, licence via ResponseParser.isAllowed, then
 * network availability. A failed check sends nothing and reports a NiuException straight away on
 * the main thread, or through the OkHttpUtils delivery executor from any other thread. The
 * result-style methods run the body through ResponseParser.parseResponse, then call onResult for
 * code 0 and onFailure otherwise, and report non-zero codes and most transport errors to
 * EventTracker. Endpoints recognised by ApiEndpoints.isAppApiV6Url get encrypted GET URLs and POST
 * bodies through HtProtectVerifier, and responses carrying a "result" field are decrypted. Image
 * uploads build their multipart form on a ThreadUtils background thread through DataRunnable
 * tasks.
 */
package com.vallaren.cloud.utils.http;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.LanguageManager;
import app.common.RuntimeHelper;
import app.url.ApiEndpoints;
import com.vallaren.cloud.common.verification.HtProtectVerifier;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.ImageProcessUtils;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.log.NiuLog;
import com.vallaren.net.http.okhttp.OkHttpUtils;
import com.vallaren.net.http.okhttp.builder.OtherRequestBuilder;
import com.vallaren.net.http.okhttp.builder.PostBinaryBuilder;
import com.vallaren.net.http.okhttp.builder.PostFormPictureBuilder;
import com.vallaren.net.http.okhttp.callback.FileCallBack;
import com.vallaren.net.http.okhttp.callback.StringCallback;
import com.vallaren.net.http.okhttp.cookie.CookieJarImpl;
import com.vallaren.net.http.okhttp.cookie.store.PersistentCookieStore;
import com.vallaren.net.http.okhttp.log.LoggerInterceptor;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.FileUtils;
import com.vallaren.utils.MediaFileUtils;
import com.vallaren.utils.StringCipherUtils;
import com.vallaren.utils.ThreadUtils;

import config.AppEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import api.ApiResult;

/**
 * @Description: 二次封装的网络请求工具
 */
public class NiuHttpClient {
    /**
     * Tag for every NiuLog call in this class; nested static classes and callers read it through
     * getLogTag.
     */
    private static final String LOG_TAG = "m";
    /**
     * Filled lazily by getHttpClient from ClientHolder and stays null until that first call; the
     * OkHttpUtils builder paths never read it.
     */
    private OkHttpClient client;
    /**
     * Set by ClientHolder.createClient on the singleton while the holder class initialises, so it
     * already exists once getInstance returns, unless setCookieStore replaces it later.
     */
    private PersistentCookieStore cookieStore;
    /**
     * Locale code the cached User-Agent was built for; an empty value forces getUserAgent to
     * rebuild. It is only read or written inside the synchronized getUserAgent and
     * clearCachedUserAgent.
     */
    private String cachedLocale = "";
    /**
     * User-Agent string built for cachedLocale, already escaped for use as a header value.
     */
    private String cachedUserAgent = "";

    /**
     * The first call loads ClientHolder, which creates the singleton and then builds the
     * OkHttpClient and cookie store in the same class initialisation.
     */
    public static NiuHttpClient getInstance() {
        return ClientHolder.getInstance();
    }

    /**
     * Static JSON POST with only the caller's headers: it runs no precheck, adds no default
     * headers, does no body encryption and sends no statistics. The header map must be non-null
     * because it is iterated directly. Callbacks run on OkHttp's own callback thread, since
     * nothing here posts them to the delivery executor.
     */
    public static void postJsonAsync(final String url, final String bodyStr, Map<String, String> header, final HttpCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyStr);
        Headers.Builder headersBuilder = new Headers.Builder();
        Iterator iterator = header.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = header.get(key);
            // A null header value is sent as an empty string, because OkHttp's Headers.Builder.add
            // does not accept a null value.
            headersBuilder.add(key, value != null ? value : "");
        }
        // Goes through getInstance().getHttpClient(), so this call uses the shared pool and cookie
        // jar, and on first use it also hands the client to OkHttpUtils.initClient.
        Request request = new Request.Builder().url(url).post(body).headers(headersBuilder.build()).build();
        getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A failure on a cancelled call is reported with status -4; every other IO failure
                // uses -1.
                handleFailure(url, call.isCanceled() ? -4 : -1, -1, e);
            }

            // Turns a status and a cause into a NiuException and calls onError on the current
            // OkHttp thread. The customCode argument is not read here, and this path sends no
            // failure statistic.
            private void handleFailure(final String url, final int status, final int customCode, final Exception e) {
                if (callback != null) {
                    final NiuException exception = NiuException.handle(status, url, e);
                    callback.onError(exception, exception.getMessage());
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A response can still arrive after cancel, so the cancel check comes first and
                // the caller sees status -4 instead of a body.
                if (call.isCanceled()) {
                    handleFailure(url, -4, -1, new IOException("Canceled!"));
                    return;
                }
                try {
                    // For a non-2xx reply the HTTP code itself becomes the NiuException status;
                    // for example, a 503 reaches handle as 503.
                    if (!response.isSuccessful()) {
                        handleFailure(url, response.code(), -1, new IOException("request failed"));
                    } else if (response.body() == null) {
                        handleFailure(url, response.code(), -1, new IOException("ResponseBody is null!"));
                    } else {
                        // string() reads the whole body into memory. Any exception thrown here or
                        // inside onSuccess falls into the catch and leads to an onError call with
                        // status -1.
                        String resultStr = response.body().string();
                        if (callback != null) {
                            callback.onSuccess(resultStr);
                        }
                    }
                } catch (Exception e) {
                    handleFailure(url, -1, -1, e);
                } finally {
                    // The finally block closes the body on every path so the connection can go
                    // back to the pool; an error while closing is only logged.
                    if (response.body() != null) {
                        try {
                            response.body().close();
                        } catch (Exception e){
                            NiuLog.printStackTrace(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 基础请求前检查, 检查URL、licence及网络
     *
     * @return false，表示前置检查通过，  true 不通过
     */
    private boolean precheckWithCallback(String url, final HttpCallback requestCallAlias) {
        if (!URLUtil.isNetworkUrl(url)) {
            NiuLog.warn(LOG_TAG, "url fail");
            if (requestCallAlias != null) {
                final NiuException exception = NiuException.handle(-3, url, new IllegalArgumentException("Expected URL scheme 'http' or 'https' but no colon was found"));
                // On the main thread the error callback runs at once, before this method returns
                // true; from any other thread it is posted through the OkHttpUtils delivery
                // executor and may run after the caller has returned.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    requestCallAlias.onError(exception, exception.getMessage());
                } else {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallAlias.onError(exception, exception.getMessage());
                        }
                    });
                }
            }
            return true;
        }
        // Status -12 is used when ResponseParser.isAllowed rejects the URL; the log message ties
        // this check to licence agreement.
        if (!ResponseParser.isAllowed(url)) {
            NiuLog.warn(LOG_TAG, "not agree licence");
            if (requestCallAlias != null) {
                final NiuException exception = NiuException.handle(-12, url, new IllegalArgumentException("Not agree licence"));
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    requestCallAlias.onError(exception, exception.getMessage());
                } else {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallAlias.onError(exception, exception.getMessage());
                        }
                    });
                }
            }
            return true;
        }
        // Status -2 is used when RuntimeHelper reports no network; reportStatistic later drops -2,
        // but this precheck never calls it anyway.
        if (!RuntimeHelper.getInstance().checkNetwork(3000L)) {
            NiuLog.warn(LOG_TAG, "Network unavailable");
            if (requestCallAlias != null) {
                final NiuException exception = NiuException.handle(-2, url, new ConnectException("Network unavailable!"));
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    requestCallAlias.onError(exception, exception.getMessage());
                } else {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallAlias.onError(exception, exception.getMessage());
                        }
                    });
                }
            }
            return true;
        }
        // Returning false means all three checks passed and the caller should go on to send the
        // request.
        return false;
    }

    /**
     * Runs the same three checks, in the same order and with the same statuses, as
     * precheckWithCallback, but reports through ResponseCallback.onFailure. A change to one check
     * should be copied to the other, and to the inline copy in downloadWithTag.
     */
    private boolean precheckWithResultCallback(String url, final ResponseCallback requestCallback) {
        if (!URLUtil.isNetworkUrl(url)) {
            NiuLog.warn(LOG_TAG, "url fail");
            if (requestCallback != null) {
                final NiuException exception = NiuException.handle(-3, url, new IllegalArgumentException("Expected URL scheme 'http' or 'https' but no colon was found"));
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    requestCallback.onFailure(exception);
                } else {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.onFailure(exception);
                        }
                    });
                }
            }
            return true;
        }
        if (!ResponseParser.isAllowed(url)) {
            NiuLog.warn(LOG_TAG, "not agree licence");
            if (requestCallback != null) {
                final NiuException exception = NiuException.handle(-12, url, new IllegalArgumentException("Not agree licence"));
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    requestCallback.onFailure(exception);
                } else {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.onFailure(exception);
                        }
                    });
                }
            }
            return true;
        }
        if (!RuntimeHelper.getInstance().checkNetwork(3000L)) {
            NiuLog.warn(LOG_TAG, "Network unavailable");
            if (requestCallback != null) {
                final NiuException exception = NiuException.handle(-2, url, new ConnectException("Network unavailable!"));
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    requestCallback.onFailure(exception);
                } else {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.onFailure(exception);
                        }
                    });
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Lazy holder: the JVM initialises this class on first access, once and thread-safely, so the
     * singleton and its OkHttpClient are both created exactly once.
     */
    private static class ClientHolder {
        /**
         * Must stay above clientInstance. Static initialisers run in source order, and
         * createClient writes cookieStore into this instance; if the order were swapped, getClient
         * would still be null inside createClient.
         */
        private static final NiuHttpClient getClient = new NiuHttpClient();

        /**
         * Built during class initialisation right after getClient, so every caller of
         * getOkHttpClient shares this one instance and its connection pool.
         */
        private static final OkHttpClient clientInstance = createClient();

        static OkHttpClient getOkHttpClient() {
            return clientInstance;
        }

        static NiuHttpClient getInstance() {
            return getClient;
        }

        private static OkHttpClient createClient() {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Keeps up to 5 idle connections alive for 60 seconds each for reuse across requests.
            ConnectionPool connectionPool = new ConnectionPool(5, 60L, TimeUnit.SECONDS);
            builder.connectionPool(connectionPool);
            // Verbose request logging and FINE-level OkHttp logging are switched on only when a
            // NiuLog printer is installed.
            if (NiuLog.isPrinterSet()) {
                //输出详细请求日志
                builder.addInterceptor(new LoggerInterceptor("NiuHttpLog", true));
                //启用okhttp DEBUG
                Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);
            }

            //重设dns
            builder.dns(NiuDns.INSTANCE.reset());

            // The persistent cookie store needs the Application from ActivityStack, so that
            // Application must be available before the first getInstance call.
            NiuHttpClient client = getClient;
            client.cookieStore = new PersistentCookieStore(ActivityStack.instance.getApplication());
            // All three timeouts are 10 seconds. Redirects are followed, including switches
            // between http and https, and connection failures are retried. The cookie jar wraps
            // the same store that getFirstCookie and clearCookies use, so cookies persist and are
            // shared across all calls.
            return builder.followRedirects(true)
                    .followSslRedirects(true)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .cookieJar(new CookieJarImpl(client.cookieStore))
                    .build();
        }

    }

    /**
     * 将params的key-values组合成url
     */
    public static StringBuilder buildUrl(String url, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(url.length() + params.size() * 15);
        builder.append(url);
        // A '?' is added only when the URL is non-empty and has none yet. When the URL already has
        // a query, '&' is added only if there are params and the URL does not already end in '?'
        // or '&'.
        if (url.length() > 0 && !url.contains("?")) {
            builder.append("?");
        } else if (url.contains("?") && !params.isEmpty() && !url.endsWith("?") && !url.endsWith("&")) {
            // url 已带参数时用 & 连接
            builder.append('&');
        }
        // Params are appended in the map's iteration order, so a LinkedHashMap keeps the caller's
        // order and a HashMap does not.
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> item = (Map.Entry<String, Object>) iterator.next();
            builder.append(item.getKey());
            builder.append('=');
            // A null value becomes "k=" with nothing after the equals sign; any other value uses
            // its toString.
            builder.append(item.getValue() != null ? item.getValue().toString() : "");
            builder.append('&');
        }
        if (builder.length() > 1 && (!params.isEmpty() || !url.contains("?"))) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder;
    }

    /**
     * Builds a fresh LinkedHashMap on every call, so callers may change it, and the login token is
     * read at request time rather than cached. It is used by get, getWithResult, postForm,
     * postFormWithResult and postJsonWithResult.
     */
    private Map<String, String> defaultHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("User-Agent", getUserAgent());
        headers.put("Content-Type", "application/json");
        headers.put("token", LoginStore.getInstance().getToken());
        headers.put("X-No-Encrypt", "1");
        return headers;
    }

    public void get(final @NonNull String url, final @Nullable HttpCallback callback) {
        // A failed precheck has already told the callback, so the method just returns without
        // sending.
        if (precheckWithCallback(url, callback)) {
            return;
        }
        OkHttpUtils.get().url(url)
                .headers(defaultHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                        NiuLog.printStackTrace(e);
                        if (callback != null) {
                            NiuException exception = NiuException.handle(code, url, e);
                            callback.onError(exception, exception.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id, int code) {
                        if (callback != null) {
                            // The raw body is passed through as is: no decryption and no
                            // ResponseParser step.
                            callback.onSuccess(response);
                        }
                    }
                });

    }

    public void getWithResult(@NonNull final String url, @NonNull final ResponseParser resultBuilder, @Nullable final ResponseCallback callback) {
        // The precheck runs on the URL as given, before any encryption.
        if (precheckWithResultCallback(url, callback)) {
            return;
        }
        // For V6 endpoints the whole URL, query included, is rewritten by HtProtectVerifier; any
        // other URL goes out unchanged. The rewritten URL is also the one used in errors and
        // statistics.
        String paramsUrl = encryptUrl(url);
        OkHttpUtils.get().url(paramsUrl)
                .headers(defaultHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                        NiuLog.printStackTrace(e);
                        if (callback != null) {
                            final NiuException exception = NiuException.handle(code, paramsUrl, e);
                            callback.onFailure(exception);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id, int code) {
                        // The body is decrypted before parsing, so both ResponseParser and
                        // setRawResponse see the plain payload.
                        String data = decryptResponse(response);
                        ApiResult result = resultBuilder.parseResponse(data, paramsUrl);
                        if (callback != null) {
                            // When the parser's enabled flag is set, the raw payload is stored on
                            // the callback before onResult or onFailure, so handlers can read it.
                            if (resultBuilder.enabled) {
                                callback.setRawResponse(data);
                            }
                            // Only code 0 counts as success. Any other parsed code becomes a
                            // NiuException carrying the server's code and message.
                            if (result.getCode() == 0) {
                                callback.onResult(result);
                            } else {
                                callback.onFailure(new NiuException(result.getCode(), result.getMsg(), null));
                            }
                        }
                        // Non-zero results are reported whether or not a callback was given, with
                        // the HTTP code and the decrypted body.
                        if (result.getCode() != 0) {
                            reportFailure(paramsUrl, code, result.getCode(), "", data);
                        }
                    }
                });
    }

    public void getWithParams(@NonNull String url, @Nullable Map<String, Object> params, @Nullable final HttpCallback requestCallBack) {
        // The Random is seeded with the current time, and its next int is added under the "_"
        // parameter so repeated calls get different URLs.
        Random random = new Random(System.currentTimeMillis());
        // A null map is swapped for a new one. A map passed in by the caller is modified, so the
        // "_" entry stays in it after the call.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("_", "" + random.nextInt());
        // buildUrl handles URLs that already have a query, so "_" is joined with '&' in that case.
        String getPath = buildUrl(url, params).toString();
        get(getPath, requestCallBack);
    }

    /**
     * Same "_" handling as getWithParams, but the built URL goes to getWithResult. For V6
     * endpoints, encryption then covers the added parameters too.
     */
    public void getWithParamsResult(@NonNull String url, @Nullable Map<String, Object> params, @NonNull final ResponseParser resultBuilder, @Nullable final ResponseCallback requestCallback) {
        Random random = new Random(System.currentTimeMillis());
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("_", "" + random.nextInt());
        String getPath = buildUrl(url, params).toString();
        getWithResult(getPath, resultBuilder, requestCallback);
    }

    /**
     * Returns the toString of the first cookie in store order, which is OkHttp's header-style form
     * with attributes. An absent or empty store gives "".
     */
    public String getFirstCookie() {
        if (cookieStore == null) {
            return "";
        }
        List<Cookie> cookies = cookieStore.getCookies();
        if (cookies == null || cookies.size() <= 0) {
            return "";
        }
        return cookies.get(0).toString();
    }

    /**
     * Unsynchronised lazy init. Two threads racing on the first call would both assign the same
     * holder instance and both call OkHttpUtils.initClient with it.
     */
    public OkHttpClient getHttpClient() {
        if (client == null) {
            client = ClientHolder.getOkHttpClient();
            OkHttpUtils.initClient(client);
        }
        return client;
    }

    /**
     * Rebuilds only when the cache is empty or the language code has changed, ignoring case.
     * Licence state, device model and time zone are read only during a rebuild, so
     * clearCachedUserAgent must be called for a licence change to show up.
     */
    public synchronized String getUserAgent() {
        String locale = LanguageManager.getLanguageCode();
        if (TextUtils.isEmpty(cachedLocale) || !cachedLocale.equalsIgnoreCase(locale)) {
            cachedLocale = locale;
            boolean agreeLicence = AppSettingsStore.isLicenceAgreed();
            String model = "-";
            // Underscores become hyphens, so a locale code of "zh_CN" is sent as ";lang=zh-CN".
            String lan = cachedLocale.replace("_", "-");
            StringBuilder sb = new StringBuilder(200);
            String modelStr = "unknown";
            // Without licence agreement the model part stays "unknown", and the timezone and
            // ostype fields below are left out.
            if (agreeLicence) {
                model = Build.MODEL;
                if (TextUtils.isEmpty(model)) {
                    model = "-";
                }
                // The model is URL-encoded only when StringCipherUtils says it needs it. If UTF-8
                // encoding throws, modelStr stays "unknown".
                if (StringCipherUtils.needsUrlEncode(model)) {
                    try {
                        modelStr = URLEncoder.encode(model, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                } else {
                    modelStr = model;
                }
            }
            // Field order sent: app version, OS block with model and release, lang,
            // clientIdentifier, optional timezone, model (brand-prefixed only with licence),
            // deviceName, then optional ostype.
            sb.append("manager/").append(CommonUtils.getAppVersion())
                    .append(" (android; ")
                    .append(modelStr).append(" ").append(Build.VERSION.RELEASE).append(")")
                    .append(";lang=").append(lan)
                    .append(";clientIdentifier=")
                    .append("Overseas");
            if (agreeLicence) {
                sb.append(";timezone=").append(TimeZone.getDefault().getID());
            }
            // With licence the model field is Build.BRAND, an underscore, then the model; without
            // licence it is just "unknown".
            sb.append(";model=").append(agreeLicence ? (Build.BRAND + "_") : "")
                    .append(modelStr);
            sb.append(";deviceName=").append(modelStr);
            if (agreeLicence) {
                sb.append(";ostype=android");
            }
            String userAgent = sb.toString();
            StringBuilder usSb = new StringBuilder(180);
            int len = userAgent.length();
            char c;
            for (int i = 0; i < len; i++) {
                c = userAgent.charAt(i);
                if ((c <= 31 && c != 9) || c >= 127) {
                    usSb.append(String.format("\\u%04x", (int) c)); // 转换为unicode
                } else {
                    usSb.append(c);
                }
            }
            cachedUserAgent = usSb.toString();
            NiuLog.debug(LOG_TAG, "USERAGENT = " + cachedUserAgent);
        }
        return cachedUserAgent;
    }

    public void getWithHeaders(final @NonNull String url, @NonNull Map<String, String> headers, final @Nullable HttpCallback callback) {
        // Sends only the caller's headers: no default User-Agent, Content-Type or token is added.
        if (precheckWithCallback(url, callback)) {
            return;
        }
        OkHttpUtils.get().url(url)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                        NiuLog.printStackTrace(e);
                        if (callback != null) {
                            NiuException exception = NiuException.handle(code, url, e);
                            callback.onError(exception, exception.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id, int code) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });

    }

    public void postBinary(@NonNull final String url, @NonNull byte[] byteArr, @Nullable Map<String, String> textParams, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCallback) {
        // Uses getTokenHeaders, which has no Content-Type entry, so the binary builder sets the
        // body type itself.
        if (precheckWithResultCallback(url, requestCallback)) {
            return;
        }

        PostBinaryBuilder builder = new PostBinaryBuilder().url(url)
                .headers(getTokenHeaders())
                .addBufferData(byteArr)
                .params(textParams);
        builder.build().execute(new StringCallback() {
            @Override
            public void inProgress(float progress, long total, int id) {
                if (requestCallback != null) {
                    requestCallback.onProgress(progress, total);
                }
            }

            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                NiuLog.printStackTrace(e);
                if (requestCallback != null) {
                    requestCallback.onFailure(NiuException.handle(code, url, e));
                }
                // Transport errors are reported with resultStatus -1 through reportFailureCode,
                // even when there is no callback.
                reportFailureCode(url, code, e.getMessage(), "");
            }

            @Override
            public void onResponse(String response, int id, int code) {
                // Unlike getWithResult and postJsonWithResult, the response is parsed without
                // decryptResponse and setRawResponse is not called.
                ApiResult result = resultBuilder.parseResponse(response, url);
                if (requestCallback != null) {
                    if (result.getCode() == 0) {
                        requestCallback.onResult(result);
                    } else {
                        requestCallback.onFailure(new NiuException(result.getCode(), result.getMsg(), null));
                    }
                }
                if (result.getCode() != 0) {
                    reportFailure(url, code, result.getCode(), "", response);
                }
            }
        });
    }

    public void uploadFile(@NonNull final String url, @NonNull final File file, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCallback) {
        // Shortcut that sends the file under the form field "file", with token headers.
        uploadFileWithName(url, file, "file", getTokenHeaders(), resultBuilder, requestCallback);
    }

    public void uploadFileWithName(@NonNull final String url, @NonNull final File file, @NonNull final String name, @NonNull Map<String, String> headers, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCallback) {
        // The multipart part takes the form field name from the caller and the file name from
        // file.getName(); any path is left out.
        if (precheckWithResultCallback(url, requestCallback)) {
            return;
        }
        OkHttpUtils.post().url(url)
                .addFile(name, file.getName(), file)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (requestCallback != null) {
                            requestCallback.onProgress(progress, total);
                        }
                    }

                    @Override
                    public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                        NiuLog.printStackTrace(e);
                        if (requestCallback != null) {
                            requestCallback.onFailure(NiuException.handle(code, url, e));
                        }
                        reportFailureCode(url, code, e.getMessage(), "");
                    }

                    @Override
                    public void onResponse(String response, int id, int code) {
                        ApiResult result = resultBuilder.parseResponse(response, url);
                        if (requestCallback != null) {
                            if (result.getCode() == 0) {
                                requestCallback.onResult(result);
                            } else {
                                requestCallback.onFailure(new NiuException(result.getCode(), result.getMsg(), null));
                            }
                        }
                        if (result.getCode() != 0) {
                            reportFailure(url, code, result.getCode(), "", response);
                        }
                    }
                });
    }

    public void postMultipart(@NonNull final String url, @NonNull final Map<String, Object> paramsMap, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCallback) {
        // Fixed to non-video media types: File values go out with OkHttpUtils.createMediaStream().
        postMultipartMedia(url, paramsMap, false, resultBuilder, requestCallback);
    }

    /**
     * 多格式文件混传
     *
     * @param url         请求URL
     * @param paramsMap   参数，其中用File对象的，交由okhttp处理
     * @param requestCall 回调
     */
    public void postMultipartMedia(@NonNull final String url, @NonNull final Map<String, Object> paramsMap, final boolean isVideo, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCall) {
        // A failed precheck returns before any part is built, so no File is read.
        if (precheckWithResultCallback(url, requestCall)) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        Iterator iterator = paramsMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = paramsMap.get(key);
            if (value instanceof File) {
                File file = (File) value;
                MediaType mediaType = isVideo ? MediaType.parse("video/*") : OkHttpUtils.createMediaStream();
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(LOG_TAG, "postFile  isVideo = " + isVideo);
                    NiuLog.info(LOG_TAG, "postFile  file = " + file);
                }
                builder.addFormDataPart(key, file.getName(), RequestBody.Companion.create(file, mediaType));
            } else {
                builder.addFormDataPart(key, value != null ? value.toString() : "");
            }
        }
        // The finished MultipartBody.Builder goes to the postImage builder with token headers; the
        // cast relies on postImage() returning a PostFormPictureBuilder.
        PostFormPictureBuilder builder2 = (PostFormPictureBuilder) OkHttpUtils.postImage()
                .url(url)
                .headers(getTokenHeaders())
                .dataBuilder(builder);
        builder2.build().execute(new StringCallback() {
            @Override
            public void inProgress(float progress, long total, int id) {
                if (requestCall != null) {
                    requestCall.onProgress(progress, total);
                }
            }

            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                NiuLog.printStackTrace(e);
                if (requestCall != null) {
                    requestCall.onFailure(NiuException.handle(code, url, e));
                }
                // Transport failures are reported with resultStatus -1; parsed non-zero codes are
                // reported in onResponse below.
                reportFailureCode(url, code, e.getMessage(), "");
            }

            @Override
            public void onResponse(String response, int id, int code) {
                ApiResult result = resultBuilder.parseResponse(response, url);
                if (requestCall != null) {
                    if (result.getCode() == 0) {
                        requestCall.onResult(result);
                    } else {
                        requestCall.onFailure(new NiuException(result.getCode(), result.getMsg(), null));
                    }
                }
                if (result.getCode() != 0) {
                    reportFailure(url, code, result.getCode(), "", response);
                }
            }
        });
    }

    public void postForm(final @NonNull String url, @Nullable Map<String, String> params, final @Nullable HttpCallback callback) {
        if (precheckWithCallback(url, callback)) {
            return;
        }
        // Sends the params as a form body with defaultHeaders; a null map is passed on to the
        // builder as is.
        OkHttpUtils.post().url(url)
                .headers(defaultHeaders())
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                        NiuLog.printStackTrace(e);
                        if (callback != null) {
                            NiuException exception = NiuException.handle(code, url, e);
                            callback.onError(exception, exception.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id, int code) {
                        if (callback != null) {
                            // Plain-string result: no parsing, no decryption and no failure
                            // statistics on this path.
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    public void postFormWithResult(final @NonNull String url, @Nullable Map<String, String> params, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback callback) {
        if (precheckWithResultCallback(url, callback)) {
            return;
        }
        OkHttpUtils.post().url(url)
                .headers(defaultHeaders())
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                        NiuLog.printStackTrace(e);
                        if (callback != null) {
                            callback.onFailure(NiuException.handle(code, url, e));
                        }
                        reportFailureCode(url, code, e.getMessage(), "");
                    }

                    @Override
                    public void onResponse(String response, int id, int code) {
                        // The form reply is parsed without decryption, and that raw text is what
                        // setRawResponse stores.
                        ApiResult result = resultBuilder.parseResponse(response, url);
                        if (callback != null) {
                            if (resultBuilder.enabled) {
                                callback.setRawResponse(response);
                            }
                            if (result.getCode() == 0) {
                                callback.onResult(result);
                            } else {
                                callback.onFailure(new NiuException(result.getCode(), result.getMsg(), null));
                            }
                        }
                        if (result.getCode() != 0) {
                            reportFailure(url, code, result.getCode(), "", response);
                        }
                    }
                });
    }

    /**
     * 多文件上传请求
     *
     * @param url          请求URL
     * @param params       参数（String）
     * @param pictures     多文件上传的文件列表
     * @param resultBuilder
     * @param requestCall  回调
     */
    public void postMoreFiles(final @NonNull String url, @Nullable final Map<String, String> params, final @NonNull List<String> pictures, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCall) {
        // pictures must be non-null: its size is logged before the precheck runs.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LOG_TAG, "postMoreFile, picture is size =" + pictures.size());
        }
        if (precheckWithResultCallback(url, requestCall)) {
            return;
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(LOG_TAG, "postMoreFile. pictures=" + pictures);
        }
        // Compression and form building run on a ThreadUtils background thread inside
        // PostMoreFilesTask; this method returns at once.
        ThreadUtils.executeAsync(new PostMoreFilesTask(this, pictures, requestCall, url, params, resultBuilder));
    }

    static void reportFailure(final String url, int httpCode, int resultStatus, String message, String response) {
        // Shared by nested classes and every result-style method; every report goes through
        // reportStatistic's -2 filter.
        reportStatistic(url, httpCode, resultStatus, message, response);
    }

    public void postImagesDefault(final @NonNull String url, @Nullable final Map<String, String> params, final @NonNull Map<String, String> pictures, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCall) {
        Map<String, List<String>> filesMap = new HashMap<>();
        for (Map.Entry<String, String> item : pictures.entrySet()) {
            List<String> value = new ArrayList<>();
            value.add(item.getValue());
            filesMap.put(item.getKey(), value);
        }
        // Sends the same pictures map to postImages with compression on, so each key becomes a
        // form field name and each value a file path.
        postImages(url, params, pictures, resultBuilder, requestCall, true);
    }

    /**
     * 图片上传请求
     *
     * @param url             请求URL
     * @param params          额外参数（String）
     * @param files           需要上传的图片
     * @param requestCall     回调
     * @param isNeedCompress  是否需要对文件进行压缩
     */
    public void postImages(final @NonNull String url, @Nullable final Map<String, String> params, final @NonNull Map<String, String> files, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCall, final boolean isNeedCompress) {
        // The precheck runs on the calling thread; the file reading and compression in
        // PostImagesTask run later on a ThreadUtils background thread.
        if (precheckWithResultCallback(url, requestCall)) {
            return;
        }
        ThreadUtils.executeAsync(new PostImagesTask(this, files, isNeedCompress, requestCall, url, params, resultBuilder));
    }

    public void postJsonWithResult(final @NonNull String url, @NonNull final String bodyJson, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCallback) {
        if (precheckWithResultCallback(url, requestCallback)) {
            return;
        }
        // Only V6 endpoints have their JSON body encrypted; any other body is sent unchanged.
        final String realBodyStr = encryptBody(url, bodyJson);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), realBodyStr);
        Headers.Builder headersBuilder = new Headers.Builder();
        // Default headers are copied into OkHttp Headers with null values turned into "", the same
        // way postJsonAsync does it.
        Map<String, String> headers = defaultHeaders();
        Iterator iterator = headers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = headers.get(key);
            headersBuilder.add(key, value != null ? value : "");
        }
        Request request = new Request.Builder().url(url).post(body).headers(headersBuilder.build()).build();
        // Enqueued straight on the shared client instead of an OkHttpUtils builder, so callbacks
        // arrive on OkHttp's thread. That is why success and failure are posted to the delivery
        // executor by hand below.
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException ex) {
                // Like postJsonAsync, a cancelled call gets status -4 and any other failure -1;
                // here the failure is also reported to statistics.
                handleFailure(url, call.isCanceled() ? -4 : -1, -1, ex);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response httpResponse) throws IOException {
                if (call.isCanceled()) {
                    handleFailure(url, -4, -1, new IOException("Canceled!"));
                    return;
                }
                try {
                    if (!httpResponse.isSuccessful()) {
                        handleFailure(url, httpResponse.code(), -1, new IOException("request failed"));
                    } else if (httpResponse.body() == null) {
                        handleFailure(url, httpResponse.code(), -1, new IOException("ResponseBody is null!"));
                    } else {
                        String response = httpResponse.body().string();
                        // The body is decrypted before parsing, so the parser, setRawResponse and
                        // failure reports all see the plain payload.
                        final String result = decryptResponse(response);
                        final ApiResult apiResult = resultBuilder.parseResponse(result, url);
                        if (requestCallback != null) {
                            // setRawResponse runs on the OkHttp thread, before onResult or
                            // onFailure is posted to the delivery executor.
                            if (resultBuilder.enabled){
                                requestCallback.setRawResponse(result);
                            }
                            // Code 0 leads to onResult and anything else to onFailure with the
                            // server's code and message, both on the delivery executor.
                            OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (apiResult.getCode() == 0) {
                                        requestCallback.onResult(apiResult);
                                    } else {
                                        requestCallback.onFailure(new NiuException(apiResult.getCode(), apiResult.getMsg(), null));
                                    }
                                }
                            });
                        }
                        if (apiResult.getCode() != 0) {
                            reportFailure(url, httpResponse.code(), apiResult.getCode(), "", result);
                        }
                    }
                } catch (Exception e) {
                    // Covers failures while reading, decrypting or parsing the body, and while
                    // reporting statistics. A throw after the delivery post could therefore lead
                    // to an onFailure as well.
                    handleFailure(url, -1, -1, e);
                } finally {
                    // The body is closed on every path so the connection is released; errors while
                    // closing are ignored.
                    if (httpResponse.body() != null) {
                        try {
                            httpResponse.body().close();
                        } catch (Exception e){
                        }
                    }
                }
            }

            // Posts onFailure to the delivery executor and reports the failure whether or not a
            // callback exists. customCode is passed to statistics as the result status (-1 on
            // every call in this method).
            private void handleFailure(final String url, final int status, final int customCode, final Exception e) {
                if (requestCallback != null) {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.onFailure(NiuException.handle(status, url, e));
                        }
                    });
                }
                reportFailure(url, status, customCode, e.getMessage(), "");
            }
        });
    }

    public void postJsonValue(@NonNull String url, @NonNull String key, @NonNull Object value, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCall) {
        // Wraps one key/value pair in a JSON object; the value goes through JSONObject's map
        // conversion, so nested maps and lists become JSON too.
        Map params = new HashMap();
        params.put(key, value);
        postJsonWithResult(url, new JSONObject(params).toString(), resultBuilder, requestCall);
    }

    public void postJsonMap(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCall) {
        // Serialises the map with JSONObject and sends it through postJsonWithResult, so V6
        // encryption and decryption still apply.
        postJsonWithResult(url, new JSONObject(params).toString(), resultBuilder, requestCall);

    }

    public void postBinaryString(final @NonNull String url, @NonNull final String binaryStr, @Nullable final Map<String, String> params, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCall) {
        // The string is encoded as UTF-8 bytes and sent through postBinary, with the same headers,
        // progress and reporting.
        postBinary(url, binaryStr.getBytes(Charset.forName("UTF-8")), params, resultBuilder, requestCall);
    }

    public void putFile(@NonNull final String url, @NonNull final File file, @NonNull final String name, @NonNull Map<String, String> headers, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback callback) {
        // The precheck runs before the file is wrapped, so a bad URL never touches the file.
        if (precheckWithResultCallback(url, callback)) {
            return;
        }
        // The file body uses the OkHttpUtils stream type and is wrapped in a single-part multipart
        // form under the given field name.
        RequestBody reqFile = RequestBody.Companion.create(file, OkHttpUtils.createMediaStream());
        MultipartBody.Part body = MultipartBody.Part.createFormData(name, file.getName(), reqFile);
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addPart(body).build();
        // Sent with the PUT method through OkHttpUtils.put(); the cast relies on that builder
        // being an OtherRequestBuilder.
        OtherRequestBuilder builder2 = (OtherRequestBuilder) OkHttpUtils.put()
                .url(url)
                .headers(headers)
                .requestBody(requestBody);
        builder2.build().execute(new StringCallback() {
            @Override
            public void inProgress(float progress, long total, int id) {
                if (callback != null) {
                    callback.onProgress(progress, total);
                }
            }

            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                NiuLog.printStackTrace(e);
                if (callback != null) {
                    callback.onFailure(NiuException.handle(code, url, e));
                }
                reportFailureCode(url, code, e.getMessage(), "");
            }

            @Override
            public void onResponse(String response, int id, int code) {
                // Parsed without decryption; non-zero codes are reported below with the HTTP code
                // and the raw body.
                ApiResult result = resultBuilder.parseResponse(response, url);
                if (callback != null) {
                    if (result.getCode() == 0) {
                        callback.onResult(result);
                    } else {
                        callback.onFailure(new NiuException(result.getCode(), result.getMsg(), null));
                    }
                }
                if (result.getCode() != 0) {
                    reportFailure(url, code, result.getCode(), "", response);
                }
            }
        });
    }

    public void putFileDefault(@NonNull final String url, @NonNull final File file, @NonNull Map<String, String> headers, @NonNull final ResponseParser resultBuilder, final @Nullable ResponseCallback requestCall) {
        // Shortcut that sends the file under the form field "file" with the caller's headers.
        putFile(url, file, "file", headers, resultBuilder, requestCall);
    }

    public void cancelRequest(String url) {
        NiuDns.INSTANCE.invalidate(url);
    }

    public void clearCookies() {
        // Empties the persistent store behind the cookie jar, so later requests carry no cookies
        // until the server sets new ones.
        if (cookieStore != null) {
            cookieStore.removeAll();
        }
    }

    public synchronized void clearCachedUserAgent() {
        // Clearing the locale key makes the next getUserAgent rebuild, picking up current licence
        // state, model and time zone.
        cachedLocale = "";
        cachedUserAgent = "";
    }

    public Map<String, String> getTokenHeaders() {
        // Like defaultHeaders but without Content-Type and X-No-Encrypt. It is used for binary,
        // multipart, upload and image requests, where the builder sets the body type.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("User-Agent", getUserAgent());
        headers.put("token", LoginStore.getInstance().getToken());
        return headers;
    }

    /**
     * 请求url协议
     * GET 方式请求encryptGetUrl()
     */
    public String encryptUrl(String url) {
        // Only V6 endpoint URLs are rewritten; every other URL comes back unchanged.
        return ApiEndpoints.isAppApiV6Url(url) ? HtProtectVerifier.INSTANCE.encryptGetUrl(url) : url;
    }

    /**
     * POST 方式提交时 请求参数包体 加密协议
     */
    public String encryptBody(String url, String dataBody) {
        // Only V6 endpoint bodies are rewritten; every other body comes back unchanged.
        String body = ApiEndpoints.isAppApiV6Url(url) ? HtProtectVerifier.INSTANCE.encryptPostBody(dataBody) : dataBody;
        return body;
    }

    /**
     * 返回包体 解密拼装接口
     */
    public String decryptResponse(String response) {
        // The cheap contains("result") test skips JSON parsing for most bodies. Only a non-empty
        // "result" string is decrypted: {"result":"abc"} returns decryptData("abc"), while
        // {"code":0} comes back unchanged. If the lookup throws, the exception is logged and the
        // original text is returned.
        String encryptionResponse = "";
        if (!TextUtils.isEmpty(response) && response.contains("result")) {
            try {
                encryptionResponse = JsonUtils2.getStringOrDefault(response, "result", "");
            } catch (Exception e) {
                NiuLog.printStackTrace(e);
            }
        }
        if (!TextUtils.isEmpty(encryptionResponse)) {
            String decryptionData = HtProtectVerifier.INSTANCE.decryptData(encryptionResponse);
            if (NiuLog.isPrinterSet()) {
                NiuLog.verbose(LOG_TAG,"decryptionData "+decryptionData);
            }
            return decryptionData;
        } else {
            return response;
        }
    }

    // ---- 调用方使用的其他名称 ----

    public void get(@NonNull String url, @NonNull ResponseParser resultBuilder, @Nullable ResponseCallback callback) {
        // Result-style GET shortcut that goes straight to getWithResult.
        getWithResult(url, resultBuilder, callback);
    }

    public void get(@NonNull String url, @Nullable Map<String, Object> params, @NonNull ResponseParser resultBuilder, @Nullable ResponseCallback callback) {
        // Adds the "_" parameter like getWithParamsResult, which also means it modifies a non-null
        // params map.
        getWithParamsResult(url, params, resultBuilder, callback);
    }

    public void getWithParams(@NonNull String url, @Nullable Map<String, Object> params, @NonNull ResponseParser resultBuilder, @Nullable ResponseCallback callback) {
        // Same as the four-argument get overload, kept under a second name.
        getWithParamsResult(url, params, resultBuilder, callback);
    }

    public void postForm(@NonNull String url, @Nullable Map<String, String> params, @NonNull ResponseParser resultBuilder, @Nullable ResponseCallback callback) {
        // Form POST with a parsed result; no statistics are lost, because postFormWithResult
        // reports them.
        postFormWithResult(url, params, resultBuilder, callback);
    }

    public void postJson(@NonNull String url, @NonNull String bodyJson, @NonNull ResponseParser resultBuilder, @Nullable ResponseCallback callback) {
        // JSON string POST with V6 encryption and decryption through postJsonWithResult.
        postJsonWithResult(url, bodyJson, resultBuilder, callback);
    }

    public void post(@NonNull String url, @NonNull String bodyJson, @NonNull ResponseParser resultBuilder, @Nullable ResponseCallback callback) {
        // Same JSON path as postJson; an overload on the body type, so a Map argument goes to the
        // other post.
        postJsonWithResult(url, bodyJson, resultBuilder, callback);
    }

    public void post(@NonNull String url, @NonNull Map<String, ?> params, @NonNull ResponseParser resultBuilder, @Nullable ResponseCallback callback) {
        // A map body is serialised to JSON through postMap rather than sent as a form.
        postMap(url, params, resultBuilder, callback);
    }

    public void postMap(@NonNull String url, @NonNull Map<String, ?> params, @NonNull ResponseParser resultBuilder, @Nullable ResponseCallback callback) {
        // JSONObject builds the JSON object from the map's entries before postJsonWithResult
        // handles encryption and delivery.
        postJsonWithResult(url, new JSONObject(params).toString(), resultBuilder, callback);
    }

    public void downloadFile(@NonNull String url, @NonNull FileCallBack fileCallBack) {
        // Sends no headers and no tag.
        download(url, fileCallBack);
    }

    public Map<String, String> buildFileHeaders() {
        // Returns the same fresh map as getTokenHeaders: User-Agent and token.
        return getTokenHeaders();
    }

    public String checkIfEncryptedGetReq(String url) {
        // Same result as encryptUrl: rewritten only for V6 endpoints.
        return encryptUrl(url);
    }

    public String checkIfEncryptedResponse(String response) {
        // Same result as decryptResponse.
        return decryptResponse(response);
    }

    public void cancelAll() {
        // Only calls NiuDns.INSTANCE.clearCache; this method refers to no OkHttp call or
        // dispatcher.
        NiuDns.INSTANCE.clearCache();
    }

    public void download(@NonNull String url, @NonNull FileCallBack fileCallBack) {
        // Shortcut for downloadWithTag with null headers and a null tag.
        downloadWithTag(url, null, null, fileCallBack);
    }

    public void downloadWithHeaders(@NonNull String url, @Nullable Map<String, String> headers, @NonNull FileCallBack fileCallBack) {
        // Shortcut for downloadWithTag with a null tag; a null headers map is passed on as is.
        downloadWithTag(url, headers, null, fileCallBack);
    }


    /**
     * The callback must be non-null: the checks below call it without a null test, passing the
     * NiuException and its status instead of a message.
     */
    public void downloadWithTag(@NonNull final String url, @Nullable Map<String, String> headers, @Nullable Object tag, final @NonNull FileCallBack callback) {
        //Hint : 前置的校验，如URL、licence、网络等
        if (!URLUtil.isNetworkUrl(url)) {
            NiuLog.warn(LOG_TAG, "url fail");
            final NiuException exception = NiuException.handle(-3, url, new IllegalArgumentException("Expected URL scheme 'http' or 'https' but no colon was found"));
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onError(exception, exception.status);
            } else {
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(exception, exception.status);
                    }
                });
            }
            return;
        }
        // Status -12 when ResponseParser.isAllowed rejects the download URL, the same as the
        // request prechecks.
        if (!ResponseParser.isAllowed(url)) {
            NiuLog.warn(LOG_TAG, "not agree licence");
            final NiuException exception = NiuException.handle(-12, url, new IllegalArgumentException("Not agree licence"));
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onError(exception, exception.status);
            } else {
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(exception, exception.status);
                    }
                });
            }
            return;
        }
        // Status -2 when RuntimeHelper reports no network; the failure is delivered to the
        // callback but not reported to statistics.
        if (!RuntimeHelper.getInstance().checkNetwork(3000L)) {
            NiuLog.warn(LOG_TAG, "Network unavailable");
            final NiuException exception = NiuException.handle(-2, url, new ConnectException("Network unavailable!"));
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onError(exception, exception.status);
            } else {
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(exception, exception.status);
                    }
                });
            }
            return;
        }

        // A new FileCallBack is built from the caller's destination folder, file name and progress
        // flag, so the library writes the file where the caller asked, while each event below goes
        // back to the caller's callback.
        OkHttpUtils.get().url(url)
                .headers(headers)
                .tag(tag)
                .build()
                .execute(new FileCallBack(callback.destFileDir, callback.destFileName, callback.useProgress) {

                    @Override
                    public void onResponse(@Nullable File response, int id, int code) {
                        callback.onResponse(response, id, code);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.inProgress(progress, total, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        callback.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        callback.onBefore(request, id);
                    }

                    @Override
                    public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
                        // The error goes to the caller first and is then reported with
                        // resultStatus -1.
                        callback.onError(call, e, id, code);
                        reportFailureCode(url, code, e.getMessage(), "");
                    }
                });
    }

    private static void reportStatistic(String url, int httpCode, int resultStatus, String message, String response) {
        // Drops status -2, which the prechecks use when there is no network, so those cases never
        // reach EventTracker.
        if (httpCode == -2) {
            return;
        }
        EventTracker.INSTANCE.trackWebApiFail(url, httpCode, resultStatus, message, response);
    }

    static void reportFailureCode(String url, int httpCode, String message, String response) {
        // For failures with no parsed result: reportStatisticDefault fills in -1 as the result
        // status.
        reportStatisticDefault(url, httpCode, message, response);
    }

    private static void reportStatisticDefault(String url, int httpCode, String message, String response) {
        // Every default report uses -1, so statistics can tell transport failures from parsed
        // server codes.
        reportStatistic(url, httpCode, -1, message, response);
    }

    //主要用于内部静态类与调用类的访问
    static String getLogTag(){
        // Lets nested classes and other callers share one tag.
        return LOG_TAG;
    }

    static PersistentCookieStore getCookieStore(NiuHttpClient niuHttpClient){
        // Static accessor so callers outside this class can reach the private cookie store of a
        // given client.
        return niuHttpClient.cookieStore;
    }

    static void setCookieStore(NiuHttpClient niuHttpClient, PersistentCookieStore store){
        // Replaces the store read by getFirstCookie and clearCookies. The cookie jar built in
        // createClient still holds the store it was given.
        niuHttpClient.cookieStore = store;
    }

    /**
     * Private, so ClientHolder is the only place an instance is created.
     */
    private NiuHttpClient(){

    }

    /**
     * 在后台组装图片表单（可选压缩）并上传
     */
    static class PostImagesTask extends DataRunnable<Map<String,String>> {
        /**
         * The client is kept only to build token headers when the upload starts.
         */
        private final NiuHttpClient client;
        /**
         * When true, each image is compressed before upload, falling back to the raw file bytes if
         * compression fails.
         */
        private final boolean compress;
        private final ResponseCallback requestCallback;
        private final String url;
        /**
         * Extra text fields added after the token part; may be null.
         */
        private final Map textParams;
        /**
         * Read by PostImagesCallback to parse the server reply.
         */
        private final ResponseParser resultBuilder;

        public PostImagesTask(NiuHttpClient niuHttpClient,Map<String, String> filesMap, boolean isNeedCompress, ResponseCallback requestCall, String url, Map<String, String> params, ResponseParser resultBuilder) {
            super(filesMap);
            this.client = niuHttpClient;
            this.compress = isNeedCompress;
            this.requestCallback = requestCall;
            this.url = url;
            this.textParams = params;
            this.resultBuilder = resultBuilder;
        }

        @Override
        void processData(Map<String,String> filesMap) {
            // Map keys are form field names and values are local file paths; parts are added in
            // the map's iteration order.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            boolean hasFiles = false;
            Iterator iterator = filesMap.entrySet().iterator();
            while (iterator.hasNext()) {
                //循环组装本地文件
                Map.Entry<String, String> item = (Map.Entry<String, String>) iterator.next();
                String filePath = item.getValue();
                // The upload file name is the last path segment, so "/sdcard/DCIM/a.jpg" becomes
                // "a.jpg" before MediaFileUtils adjusts it. If that adjustment throws, the raw
                // segment is kept.
                String[] names = filePath.split("/");
                String fName = names[names.length - 1];
                if (NiuLog.isPrinterSet()) {
                    NiuLog.error(LOG_TAG, "postImage single.  filePath = " + item.getValue());
                }
                try {
                    fName = MediaFileUtils.toMediaFileName(fName);
                } catch (Exception e) {
                    NiuLog.printStackTrace(e);
                }
                if (compress) {
                    // The compressed bytes are written through the app's temp cache path. A null
                    // result falls back to reading the original file bytes.
                    byte[] dataArr = ImageProcessUtils.compressToBytes(ActivityStack.instance.getApplication(), AppEnvironment.tmpCachePath, item.getValue());
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn(LOG_TAG, "postImage single. dataArr.size=" + (dataArr != null ? dataArr.length : -1));
                    }
                    if (dataArr == null) {
                        NiuLog.warn(LOG_TAG, "postImage single. 图片压缩失败. 采用直接读取源文件方式");
                        dataArr = FileUtils.readFileBytes(new File(item.getValue()));
                    }
                    // An image that yields no bytes either way is logged and skipped; the
                    // remaining entries are still processed.
                    if (dataArr != null) {
                        hasFiles = true;
                        builder.addFormDataPart(item.getKey(), fName, RequestBody.Companion.create(dataArr, OkHttpUtils.createMediaImage()));
                    } else {
                        NiuLog.warn(LOG_TAG, "postImage single. compress image fail: " + item.getValue());
                    }
                } else {
                    // Without compression the File is streamed as is and counted as present; this
                    // branch does not check the file.
                    hasFiles = true;
                    builder.addFormDataPart(item.getKey(), fName, RequestBody.Companion.create(new File(item.getValue()), OkHttpUtils.createMediaImage()));
                }
            }
            // Status -13 when no part was added at all, for example with an empty map or every
            // image unreadable; the failure is posted to the delivery executor and nothing is
            // sent.
            if (!hasFiles) {//无有效文件
                if (requestCallback != null) {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.onFailure(NiuException.handle(-13, url, new IllegalStateException("Compress image bitmap fail!")));
                        }
                    });
                }
                return;
            }
            // The token goes both as a form field here and as a header through getTokenHeaders
            // below.
            builder.addFormDataPart("token", LoginStore.getInstance().getToken());
            Map paramMap = textParams;
            // Text params come after the token field, in map order; a null or empty map adds
            // nothing.
            if (paramMap != null && paramMap.size() > 0) {
                Iterator paramIterator = paramMap.entrySet().iterator();
                while (true) {
                    if (paramIterator.hasNext()) {
                        Map.Entry<String, String> item = (Map.Entry) paramIterator.next();
                        builder.addFormDataPart(item.getKey(), item.getValue());
                    } else {
                        break;
                    }
                }
            }
            PostFormPictureBuilder builder2 = (PostFormPictureBuilder) OkHttpUtils.postImage()
                    .url(url)
                    .headers(client.getTokenHeaders())
                    .dataBuilder(builder);
            // The callback keeps this task so it can reach its url, parser and ResponseCallback
            // when the reply arrives.
            builder2.build().execute(new PostImagesCallback(this));
        }
    }

    static class PostImagesCallback extends StringCallback {
        /**
         * Source of the url, parser and ResponseCallback for this upload.
         */
        final PostImagesTask task;

        PostImagesCallback(PostImagesTask task) {
            this.task = task;
        }

        @Override
        public void onResponse(String response, int id, int code) {
            // Parsed without decryption; code 0 leads to onResult and anything else to onFailure
            // with the server's code and message.
            ApiResult result = task.resultBuilder.parseResponse(response, task.url);
            if (task.requestCallback != null) {
                if (result.getCode() == 0) {
                    task.requestCallback.onResult(result);
                } else {
                    task.requestCallback.onFailure(new NiuException(result.getCode(), result.getMsg(), null));
                }
            }
            if (result.getCode() != 0) {
                // Non-zero codes are reported with the HTTP code and raw body, even when there is
                // no callback.
                reportFailure(task.url, code, result.getCode(), "", response);
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            if (task.requestCallback != null) {
                task.requestCallback.onProgress(progress, total);
            }
        }

        @Override
        public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
            NiuLog.printStackTrace(e);
            if (task.requestCallback != null) {
                task.requestCallback.onFailure(NiuException.handle(code, task.url, e));
            }
            // Transport errors are reported with resultStatus -1 after the callback has been told.
            reportFailureCode(task.url, code, e.getMessage(), "");
        }
    }

    private static class AcceptAllHostnameVerifier implements HostnameVerifier {
        /**
         * 接受任意主机名
         *
         * @return true 任意主机名
         */
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    static class PostMoreFilesCallback extends StringCallback {
        /**
         * Gives access to the url, parser and ResponseCallback of the multi-image upload.
         */
        final PostMoreFilesTask task;

        PostMoreFilesCallback(PostMoreFilesTask task) {
            this.task = task;
        }

        @Override
        public void onResponse(String response, int id, int code) {
            // Same handling as PostImagesCallback: parse the reply, code 0 means success, and
            // non-zero codes are reported.
            ApiResult result = task.resultBuilder.parseResponse(response, task.url);
            if (task.requestCallback != null) {
                if (result.getCode() == 0) {
                    task.requestCallback.onResult(result);
                } else {
                    task.requestCallback.onFailure(new NiuException(result.getCode(), result.getMsg(), null));
                }
            }
            if (result.getCode() != 0) {
                reportFailure(task.url, code, result.getCode(), "", response);
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            if (task.requestCallback != null) {
                task.requestCallback.onProgress(progress, total);
            }
        }

        @Override
        public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
            NiuLog.printStackTrace(e);
            if (task.requestCallback != null) {
                task.requestCallback.onFailure(NiuException.handle(code, task.url, e));
            }
            // Transport failures are reported with resultStatus -1 whether or not a callback
            // exists.
            reportFailureCode(task.url, code, e.getMessage(), "");
        }
    }


    /**
     * 在后台压缩多张图片并上传
     */
    static class PostMoreFilesTask extends DataRunnable<List<String>> {

        /**
         * Used only to build token headers when the upload starts.
         */
        private final NiuHttpClient client;
        private final ResponseCallback requestCallback;
        private final String url;
        /**
         * Extra text fields added after the token part; may be null.
         */
        private final Map textParams;
        private final ResponseParser resultBuilder;

        public PostMoreFilesTask(NiuHttpClient niuHttpClient,List<String> pictures, ResponseCallback requestCall, String url, Map<String, String> params, ResponseParser resultBuilder) {
            super(pictures);
            this.client = niuHttpClient;
            this.requestCallback = requestCall;
            this.url = url;
            this.textParams = params;
            this.resultBuilder = resultBuilder;
        }

        @Override
        void processData(List<String> strings) {
            // Every image is compressed and added under the same field name "imgs[]", in list
            // order.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            boolean hasFiles = false;
            for (String item : strings) {
                String[] names = item.split("/");
                String fName = names[names.length - 1];
                //转换为合规的媒体文件名
                try {
                    fName = MediaFileUtils.toMediaFileName(fName);
                } catch (Exception e) {
                    NiuLog.printStackTrace(e);
                }
                if (NiuLog.isPrinterSet()) {
                    NiuLog.error(LOG_TAG, "postMoreFile.  filePath = " + item);
                }

                // Compression always runs here, with a fallback to the raw file bytes when it
                // returns null.
                byte[] dataArr = ImageProcessUtils.compressToBytes(ActivityStack.instance.getApplication(), AppEnvironment.tmpCachePath, item);
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(LOG_TAG, "postMoreFile. dataArr.size=" + (dataArr != null ? dataArr.length : -1));
                }
                if (dataArr == null) {
                    NiuLog.warn(LOG_TAG, "postMoreFile. 图片压缩失败. 采用直接读取源文件方式");
                    dataArr = FileUtils.readFileBytes(new File(item));
                }
                if (dataArr != null) {
                    hasFiles = true;
                    builder.addFormDataPart("imgs[]", fName, RequestBody.Companion.create(dataArr, OkHttpUtils.createMediaImage()));
                } else {
                    // The first image that yields no bytes stops the loop: earlier images are
                    // still sent and later ones are dropped. For example, with [a, b, c] and b
                    // unreadable, only a is uploaded.
                    break;
                }
            }
            // An empty list, or a first image that cannot be read, leaves no parts, which gives
            // status -13 on the delivery executor and sends nothing.
            if (!hasFiles) {//无有效文件
                if (requestCallback != null) {
                    OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            requestCallback.onFailure(NiuException.handle(-13, url, new IllegalStateException("Compress image bitmap fail!")));
                        }
                    });
                }
                return;
            }
            // Token form field, then text params in map order, then the send with token headers,
            // the same as PostImagesTask.
            builder.addFormDataPart("token", LoginStore.getInstance().getToken());
            Map paramMap = textParams;
            if (paramMap != null && paramMap.size() > 0) {
                Iterator paramIterator = paramMap.entrySet().iterator();
                while (true) {
                    if (paramIterator.hasNext()) {
                        Map.Entry<String, String> item = (Map.Entry) paramIterator.next();
                        builder.addFormDataPart(item.getKey(), item.getValue());
                    } else {
                        break;
                    }
                }
            }
            PostFormPictureBuilder builder2 = (PostFormPictureBuilder) OkHttpUtils.postImage()
                    .url(url)
                    .headers(client.getTokenHeaders())
                    .dataBuilder(builder);
            builder2.build().execute(new PostMoreFilesCallback(this));
        }
    }


    /**
     * 持有数据，运行时交给 processData 处理
     */
    abstract static class DataRunnable<T> implements Runnable {
        /**
         * Captured when the task is built and handed unchanged to processData when the runnable
         * runs, on whatever thread runs it.
         */
        private final T data;
        public DataRunnable(T data) {
            this.data = data;
        }
        @Override
        public void run() {
            // Subclasses do all their work in processData; run adds no error handling, so an
            // exception thrown there ends the task without any callback.
            processData(data);
        }
        abstract void processData(T data);
    }
}
