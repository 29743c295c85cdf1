/*
 * Routes links a WebView tries to open to other apps where the URL scheme allows, instead of
 * loading them. handleUrl checks mailto, tel, intent and niuapp schemes in that order, then sends
 * any other non-network URL containing "://" to an app through ACTION_VIEW, returning true when it
 * took the link over. shouldOverrideUrlLoading uses it and leaves everything else to the default
 * WebView handling.
 */
package com.vallaren.cloud.common.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.ImageMediaUtils;
import com.vallaren.cloud.utils.DeepLinkRouter;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.log.NiuLog;

import toast.ToastUtils;

/**
 * 处理各类 scheme 跳转的 WebViewClient
 */
public class SchemeWebViewClient extends WebViewClient {

    /**
     * E.g. "tel:123" is always consumed, with a toast when no dialer starts, while a mailto link
     * no app can open returns false so the page may load it.
     */
    protected boolean handleUrl(Context context, @NonNull String url) {
        if (url.startsWith("mailto:")) {
            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            selectorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(selectorIntent);
            } catch (Exception e) {
                NiuLog.printStackTrace(e);
                return false;
            }
            return true;
        } else if (url.startsWith("tel:")) {
            boolean result = IntentUtils.startDialer(context, Uri.parse(url));
            if (!result) {
                ToastUtils.showToast(R.string.C1_2_Text_02);
            }
            return true;
        } else if (url.startsWith("intent:#Intent") || url.startsWith("intent://")) {
            //系统通用的链接处理方式
            return IntentUtils.startIntentUrl(context, url);
        } else if (url.startsWith("niuapp://") && DeepLinkRouter.INSTANCE.openUrl(context, url, "")) {
            return true;
        }
        // Only scheme URLs that ImageMediaUtils.isNetworkUrl rejects go to ACTION_VIEW; network
        // URLs return false and load in the page.
        if (url.contains("://")) {
            if ((!ImageMediaUtils.isNetworkUrl(url))) {
                //APP跳转功能
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return IntentUtils.startActivitySafely(context, appIntent);
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("SimpleWebViewClient", "shouldOverrideUrlLoading2: " + url);
        }
        if (handleUrl(webView.getContext(), url)) {
            return true;
        }
        // Unhandled URLs get the default WebViewClient behaviour.
        return super.shouldOverrideUrlLoading(webView, request);
    }
}
