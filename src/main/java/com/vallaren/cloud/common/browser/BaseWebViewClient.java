package com.vallaren.cloud.common.browser;

import android.webkit.WebView;

/**
 * 应用内网页的 WebViewClient：mailto、tel、intent 等链接交给系统（见 {@link SchemeWebViewClient}），
 * 其余在 WebView 中打开
 */
public class BaseWebViewClient extends SchemeWebViewClient {

    /** The old form of the check (the URL as text), for subclasses that override it. */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && handleUrl(view.getContext(), url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
