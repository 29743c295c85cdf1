package com.vallaren.cloud.common.browser;

/**
 * 浏览页（文章、话题）的 WebViewClient：链接处理同 {@link BaseWebViewClient}
 */
public class BrowserWebViewClient extends BaseWebViewClient {
}
