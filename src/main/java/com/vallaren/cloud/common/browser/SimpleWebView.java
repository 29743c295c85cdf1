/*
 * A WebView that configures itself from both constructors: it installs the scheme-routing client
 * and the chrome client for new windows and geolocation, applies fixed settings including
 * multiple-window support, then calls onConfigureSettings so subclasses can change them last.
 * After enableDownloads it also acts as its own DownloadListener, handing each download URL to
 * another app, or to the browser when none matches, rather than downloading inside the view.
 */
package com.vallaren.cloud.common.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.log.NiuLog;

/**
 * 简易的WebView,用于轻量的H5显示
 */
public class SimpleWebView extends WebView implements DownloadListener {
    public SimpleWebView(Context context) {
        super(context);
        setupSettings();
    }

    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSettings();
    }

    /**
     * 设置和H5交互属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupSettings() {
        // Multiple-window support set below depends on BrowserChromeClient to create the new
        // windows.
        setWebViewClient(new SchemeWebViewClient());
        setWebChromeClient(new BrowserChromeClient());
        //设置 defaults settings
        WebSettings settings = getSettings();
        //开启安全浏览
        try {
            // Any Throwable here, including a missing method on older platforms, is only logged so
            // construction continues.
            settings.setSafeBrowsingEnabled(true);
        } catch (Throwable e) {
            NiuLog.printStackTrace(e);
        }
        //允许使用JavaScript
        settings.setJavaScriptEnabled(true);
        //允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置UTF-8编码
        settings.setDefaultTextEncodingName("UTF-8");
        //允许加载网络图片
        settings.setBlockNetworkImage(false);
        //设置加载图片
        settings.setLoadsImagesAutomatically(true);
        //设置允许file文件
        settings.setAllowFileAccess(true);
        //设置布局排版方式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置支持缩放
        settings.setSupportZoom(true);
        //设置使用内置的缩放器
        settings.setBuiltInZoomControls(true);
        //隐藏缩放控件
        settings.setDisplayZoomControls(false);
        //使用宽展的视图
        settings.setUseWideViewPort(true);
        //支持多窗口
        settings.setSupportMultipleWindows(true);
        //启动概览展示模式
        settings.setLoadWithOverviewMode(true);
        //默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //数据库开启,支持数据库数据存储
        settings.setDatabaseEnabled(true);
        //开启DOM存储
        settings.setDomStorageEnabled(true);
        //不允许混合内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Runs last, so an override wins over the defaults above; it runs from this constructor,
        // before a subclass's own field initialisers.
        onConfigureSettings(settings);
    }

    /**
     * 设置webView下载监听对应WebView功能
     */
    public void enableDownloads() {
        // Downloads are ignored until this registers the view as its own listener.
        setDownloadListener(this);
    }

    /**
     * 子类覆写配置
     */
    protected void onConfigureSettings(WebSettings webSetting) {

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("SimpleWebView", "onDownloadStart mimetype = " + mimetype + " url: " + url);
        }
        //设置浏览打开url载体方式
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (!(getContext() instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (mimetype == null || mimetype.startsWith("application/")) {
            i.setData(Uri.parse(url));
        } else {
            i.setDataAndType(Uri.parse(url), mimetype);
        }
        try {
            getContext().startActivity(i);
        } catch (ActivityNotFoundException ex) {
            NiuLog.warn("SimpleWebView", "onDownloadStart not found");
            IntentUtils.openInBrowser(getContext(), url);
        }
    }
}
