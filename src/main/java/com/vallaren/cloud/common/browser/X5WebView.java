package com.vallaren.cloud.common.browser;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web view of the full browser pages (the message detail page's layout names it): the app's
 * SimpleWebView, with its settings, scheme routing and downloads.
 */
public class X5WebView extends SimpleWebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
