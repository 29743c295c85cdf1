/*
 * Shows one message in a WebView and lets the user share it. The MessageBean comes from the
 * intent's "data" extra; without it the activity finishes and initData loads nothing. initViews
 * installs a WebView client that dismisses the loading dialog and records whether loading failed.
 * That outcome, kept in pageLoaded, decides whether the title bar's share icon does anything. The
 * chosen share platform is turned into a ShareInfo built from the bean's title, description, image
 * and URL.
 */
package com.vallaren.cloud.modules.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.common.browser.SchemeWebViewClient;
import com.vallaren.cloud.common.share.ShareInfo;
import com.vallaren.cloud.common.share.SharePlatform;
import com.vallaren.cloud.modules.message.bean.MessageBean;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.log.NiuLog;

/**
 * <pre>
 *     desc   : 消息详情界面
 * </pre>
 */
public class MessageDetailActivity extends BaseActivityNew {
    private static final String TAG = "MessageDetailActivityTag";

    private boolean pageLoaded;
    private MessageBean messageBean;
    private WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.message_detail_activity;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // finish() only marks the activity as finishing; later lifecycle callbacks still run,
        // which is why initData checks isFinishing.
        messageBean = (MessageBean) getIntent().getSerializableExtra("data");
        if (messageBean == null) {
            finish();
        }
    }

    @Override
    protected String getTitleBarText() {
        return getString(R.string.B2_7_Header_01_32);
    }

    @Override
    protected void initViews() {
        setTitleBarRightIcon(R.mipmap.icon_share_white);

        webView = findViewById(R.id.webview_message_detail);
        webView.setWebViewClient(new SchemeWebViewClient() {
            // Set by onReceivedError and never cleared, so after any failed load of this client
            // every later onPageFinished leaves pageLoaded false.
            private boolean receivedError;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                NiuLog.debug(TAG, "WebViewClient.onPageFinished=" + url);
                dismissLoading();
                // pageLoaded gates the share button. Sharing is only offered once the page has
                // finished loading without an error.
                pageLoaded = !receivedError;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                NiuLog.debug(TAG, "WebViewClient.onReceivedError=" + errorCode + "==" + description + "==" + failingUrl);
                dismissLoading();
                receivedError = true;
                // Cleared here as well, so an error reported after a finished page also turns
                // sharing off.
                pageLoaded = false;
            }
        });

    }

    @Override
    protected void initData() {
        // Keeps loadDetailUrl from reading a null messageBean when readIntentExtras has finished
        // the activity.
        if (isFinishing()) {
            return;
        }
        loadDetailUrl();
    }

    private void loadDetailUrl() {
        // The dialog is dismissed by the client's onPageFinished or onReceivedError.
        showLoadingDialog();
        webView.loadUrl(messageBean.url);
    }

    @Override
    protected void onTitleBarRightClick(View rightView) {
        // Taps before a successful load are ignored; the tracker records the URL only when the
        // share dialog is shown.
        if (pageLoaded) {
            showShareDialog();
            EventTracker.INSTANCE.shareMessageService(messageBean.url);
        }
    }

    @Override
    protected void onShareMediaSelected(@NonNull SharePlatform shareMedia, @Nullable Object params) {
        // params is only logged; the share content comes entirely from messageBean.
        NiuLog.debug(TAG, "onRequestShareDataBean params =" + params);
        ShareInfo shareInfo = new ShareInfo(shareMedia);
        shareInfo.setTitle(messageBean.title);
        shareInfo.setSubtitle(messageBean.activeDesc);
        shareInfo.setIconUrl(messageBean.wechatShareImg);
        shareInfo.setShareUrl(messageBean.url);
        startShare(shareInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is set to null after destroy so no later call reaches a destroyed WebView
        // through this field.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
