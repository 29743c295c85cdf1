/*
 * Answers a WebView's requests to open a new window and to use geolocation. For a new window it
 * creates a WebView of the same kind as the opener, hands it back through the WebViewTransport in
 * resultMsg and sends the message, so the requested page goes to that view; its client never loads
 * a page itself, sending each URL to handleUrl or to DeepLinkRouter instead. Geolocation requests
 * are answered at once from the app's current location permission, without prompting the user.
 */
package com.vallaren.cloud.common.browser;

import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vallaren.cloud.utils.DeepLinkRouter;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DeviceUtils;

/**
 * 处理新窗口创建与定位权限请求
 */
public class BrowserChromeClient extends WebChromeClient {
    private static final String TAG = "b";

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onCreateWindow isDialog=" + isDialog + " ,isUserGesture=" + isUserGesture);
        }
        WebView newWebView;
        // The new window matches the opener: an X5WebView opener gets an X5WebView, any other gets
        // a SimpleWebView.
        if (view instanceof X5WebView) {
            newWebView = new X5WebView(view.getContext(), null);
        } else {
            newWebView = new SimpleWebView(view.getContext(), null);
        }
        newWebView.setWebViewClient(new SchemeWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(TAG, "newWebView.shouldOverrideUrlLoading: " + url);
                }
                // Every branch returns true, so the new window loads nothing itself; about:blank
                // is only logged and dropped.
                if ("about:blank".equals(url)) {
                    NiuLog.warn(TAG, "\u672a\u77e5\u5730\u5740");
                    //空白地址不做处理
                    return true;
                }
                if (handleUrl(view.getContext(), url)) {
                    return true;
                }
                //其它地址交由 DeepLinkRouter 处理
                DeepLinkRouter.INSTANCE.openUrlWithOptions(view.getContext(), url, "", true);
                return true;
            }
        });
        // resultMsg.obj must be a WebView.WebViewTransport; setting the view and sending the
        // message completes creation, and returning true reports that a window was made.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The final false tells the WebView not to retain the answer, so each request checks the
        // permission again.
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "onGeolocationPermissionsShowPrompt origin=" + origin);
        }
        //不发起权限申请，按当前是否已有定位权限直接回调
        callback.invoke(origin, DeviceUtils.INSTANCE.hasAnyLocationPermission(ActivityStack.instance.getApplication()), false);
    }
}
