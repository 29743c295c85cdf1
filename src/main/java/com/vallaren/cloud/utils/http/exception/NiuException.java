/*
 * Runtime exception that carries a numeric status and its cause for failed HTTP requests. Negative
 * constants are client-side failure codes, and server statuses pass through unchanged. The static
 * handle method maps a status and a throwable to a NiuException with a localized message. Some
 * statuses win first, then errors on non-success statuses are reported to EventTracker, then the
 * throwable's type decides the code. isNetError and isNetOrServerError let callers group these
 * codes.
 */
package com.vallaren.cloud.utils.http.exception;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonParseException;
import com.vallaren.cloud.R;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;

/**
 * NiuCloud 网络请求异常类型
 */
public class NiuException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * 网络不可用错误代码
     */
    public static final int NETWORK_UNAVAILABLE = -2;

    /**
     * URL 非法
     */
    public static final int URL_INVALID = -3;

    /**
     * 请求取消
     */
    public static final int REQ_CANCEL = -4;


    /**
     * 请求超时
     */
    public static final int CONNECT_TIMEOUT = -5;

    /**
     * 连接失败
     */
    public static final int CONNECT_FAIL = -6;

    /**
     * 访问地址不可达
     */
    public static final int UNKONW_HOST_ADDRESS = -7;

    /**
     * 接口地址错误
     */
    public static final int UNKONW_SERVICE = -8;

    /**
     * SSL 异常
     */
    public static final int SSL_ERR = -9;
    /**
     * Socket 连接异常
     */
    public static final int SOCKET_IO = SSL_ERR -0;


    /**
     * 图片压缩异常
     */
    public static final int COMPRESS_IMAGE_FAIL = -13;

    /**
     * 数据解析异常
     */
    public static final int DATA_PARSE_ERROR = -11;

    /**
     * 用户未同意任何条款
     */
    public static final int NOT_AGREE_LICENCE = -12;

    /**
     * 状态码
     */
    public final int status;

    /**
     * 异常原因
     */
    public final Throwable reference;


    /**
     * Without an explicit status, the status is -1.
     */
    public NiuException(String message, Throwable tr) {
        super(message,tr);
        this.status = -1;
        this.reference = tr;
    }

    public NiuException(int status, String message, Throwable tr) {
        super(message, tr);
        this.status = status;
        this.reference = tr;
    }

    /**
     * Same as the four-argument handle, with empty response data, so the error report includes no
     * response body.
     */
    public static NiuException handle(int status, @NonNull String url, Throwable e) {
        return handle(status, url, "", e);
    }

    /**
     * 判断异常代码是否属于网络 Socket 层的 IO 异常
     * @param status 网络异常状态码
     */
    public static boolean isNetError(int status) {
        // Covers the range -9 to -2 except REQ_CANCEL: that is -9, -8, -7, -6, -5, -3 and -2, so
        // URL_INVALID counts but a cancel does not.
        return status >= SSL_ERR && status <= NETWORK_UNAVAILABLE && status != REQ_CANCEL;
    }

    /**
     * 判断异常代码是否属于网络 Socket 层的 IO 异常和 http 请求失败
     * @param status 网络异常状态码
     */
    public static boolean isNetOrServerError(int status) {
        // Adds HTTP statuses from 300 to 599; for example 404 and 503 are true, 200 and 600 are
        // false.
        return isNetError(status) ||
                status >= 300 && status < 600;
    }

    public static NiuException handle(int status, @NonNull String url, String responseData, Throwable e) {
        final Context context = ActivityStack.instance.getApplication();
        // Each of these five statuses returns an existing NiuException as it is, or wraps the
        // cause with a fixed message; none of them reaches the error report below.
        if (status == NOT_AGREE_LICENCE) {
            if (e instanceof NiuException) {
                return  (NiuException) e;
            }
            return new NiuException(status, context.getString(R.string.Text_2876_L), e);
        } else  if (status == URL_INVALID) {
            if (e instanceof NiuException) {
                return (NiuException) e;
            }
            return new NiuException(status, context.getString(R.string.Text_2877_L), e);
        } else if (status == NETWORK_UNAVAILABLE) {
            if (e instanceof NiuException) {
                return (NiuException) e;
            }
            return new NiuException(status, context.getString(R.string.Text_2878_L), e);
        } else if (status == COMPRESS_IMAGE_FAIL) {
            if (e instanceof NiuException) {
                return (NiuException) e;
            }
            return new NiuException(status, context.getString(R.string.Text_1982_L), e);
        } else if (status == REQ_CANCEL) {
            if (e instanceof NiuException) {
            return (NiuException) e;
        }
        return new NiuException(status, context.getString(R.string.Text_2879_L), e);
        } else if (e != null && status != 200 && status != 0) {
            NiuLog.printStackTrace(e);
            if (TextUtils.isEmpty(responseData)) {
                responseData = "";
            }
            // The capacity is sized from the url, the response data and some room for the fixed
            // parts; responseData has already been changed from null to "".
            final StringBuilder builder = new StringBuilder(url.length() + responseData.length() + 20);
            builder.append("5.12.2");
            builder.append(", ");
            builder.append(status);
            builder.append(", ");
            builder.append(url);
            if (!TextUtils.isEmpty(responseData)) {
                builder.append(" || ");
                builder.append(responseData);
            }
            final Exception ex = new Exception(builder.toString(), e);
            EventTracker.INSTANCE.logError(ex);
        }
        // Type checks run in order, and subclasses must come before their parents: SSLException,
        // SocketTimeoutException and ConnectException are all IOExceptions, and ConnectException
        // is also a SocketException.
        if (e instanceof NiuException) {
            return (NiuException) e;
        } else if (e instanceof JSONException || e instanceof org.json.JSONException || e instanceof JsonParseException) {
            return new NiuException(DATA_PARSE_ERROR, context.getString(R.string.Text_2885_L), e);
        } else if (e instanceof SocketTimeoutException) {
            // 超时取消掉请求
            NiuHttpClient.getInstance().cancelRequest(url);
            return new NiuException(CONNECT_TIMEOUT, context.getString(R.string.Text_2880_L), e);
        } else if (e instanceof ConnectException) {
            return new NiuException(CONNECT_FAIL, context.getString(R.string.Text_2881_L), e);
        } else if (e instanceof UnknownHostException) {
            // As with a timeout, the request for this url is cancelled through NiuHttpClient
            // before the exception is returned.
            NiuHttpClient.getInstance().cancelRequest(url);
            return new  NiuException(UNKONW_HOST_ADDRESS, context.getString(R.string.Text_2882_L), e);
        } else if (e instanceof UnknownServiceException || e instanceof ParseException) {
            return new NiuException(UNKONW_SERVICE, context.getString(R.string.Text_2882_L), e);
        } else if (e instanceof SSLException) {
            return new NiuException(SSL_ERR, context.getString(R.string.Text_2883_L), e);
        } else if (e instanceof SocketException) {
            // SocketException and plain IOException use the SSL_ERR code but a different message
            // from SSLException.
            return new NiuException(SSL_ERR, context.getString(R.string.Text_2884_L), e);
        } else if (e instanceof IOException) {
            return new NiuException(SSL_ERR, context.getString(R.string.Text_2884_L), e);
        } else if (isNetOrServerError(status)){
            return new NiuException(status, context.getString(R.string.Text_2884_L), e);
        }
        // Every other case, including status 0 or 200 with an unclassified cause, keeps the given
        // status and uses the fallback message, the same string as the NOT_AGREE_LICENCE branch.
        return new NiuException(status, context.getString(R.string.Text_2876_L), e);
    }

}
