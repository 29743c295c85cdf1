/*
 * Builds and shows a share dialog whose items come from a share-way key, and turns the user's pick
 * into a share call on ShareHelper2. showShareWith() must run first: it stores the context, the
 * content and the caller's result callback, and makes this manager the dialog listener, so
 * onShareItemClick() receives the tap. The click goes to an image share or a content share, and
 * both report through shareListener. Each result hides the loading dialog, drops the executor and
 * the dialog so the next call builds fresh ones, and passes the platform with success and cancel
 * flags to the caller.
 */
package com.vallaren.cloud.common.share;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.log.NiuLog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import toast.ToastUtils;

/**
 * 分享管理类
 */
public class ShareManager implements ShareDialogListener {

    /**
     * Uses the runtime class, so subclasses log under their own name.
     */
    protected final String tag = this.getClass().getSimpleName();
    /**
     * Replaced by each showShareDialog() or showShareWith(); the executor and dialog are rebuilt
     * when they were made for another context.
     */
    private Context context;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * 当前参与分享操作的执行器
     */
    private ShareHelper2 shareExecutor;
    /**
     * 分享弹窗
     */
    private BaseShareDialog shareDialog;
    /**
     * 分享结果回调
     */
    private Function3<SharePlatform, Boolean, Boolean, Unit> shareCallback;
    /**
     * 要分享的信息
     */
    private ShareContent shareInfo;

    /**
     * Maps the executor's results to onShareCallback flags: success gives (true, false), cancel
     * (false, true), error (false, false).
     */
    private final ShareCallback shareListener = new ShareCallback() {

        @Override
        public void onCancel(@NonNull SharePlatform share_media) {
            NiuLog.debug(tag, "---------分享取消--------------");
            onShareCallback(share_media, false, true);
        }

        @Override
        public void onSuccess(@NonNull SharePlatform share_media) {
            NiuLog.debug(tag, "-----------分享成功---------------");
            onShareCallback(share_media, true, false);
        }

        @Override
        public void onError(@NonNull SharePlatform share_media, Throwable throwable) {
            NiuLog.debug(tag, "-----------分享失败---------------" + throwable.getMessage());
            onShareCallback(share_media, false, false);
        }

        @Override
        public void onStart(@NonNull SharePlatform share_media) {
            NiuLog.debug(tag, "-----------UMShareListener.start--------------" + share_media);
            // 显示分享loading
            showLoadingDialog2(true);

            // 页面停止时自动隐藏分享loading
            registerActivityLifecycle(context);
        }

    };
    /**
     * A null shareWay throws NullPointerException from the string switch; an empty one selects the
     * default items, and any unknown non-empty value is passed on to customItems().
     */
    private List<ShareBtnItem> getShareItems(Context context, String shareWay) {
        List<ShareBtnItem> shareItems;
        switch (shareWay) {
            case "PersonalShare": {
                //个人中心分享
                shareItems = ShareBtnItem.Companion.personalShareItems(context);
                break;
            }
            case "ArticleBottom": {
                //圈子帖子详情页 圈子分享
                shareItems = ShareBtnItem.Companion.articleBottomItems(context);
                break;
            }
            case "niuTeam": {
                //圈子分享
                shareItems = ShareBtnItem.Companion.niuTeamItems(context);
                break;
            }
            case "niuTeamQrcodeShare": {
                //圈子二维码分享
                shareItems = ShareBtnItem.Companion.niuTeamQrcodeShareItems(context);
                break;
            }
            case "InviteShare": {
                //邀请好友
                shareItems = ShareBtnItem.Companion.inviteShareItems(context);
                break;
            }
            default: {
                if (TextUtils.isEmpty(shareWay)) {
                    //默认分享
                    shareItems = ShareBtnItem.Companion.defaultItems(context);
                } else {
                    //自定义分享栏的内容
                    shareItems = ShareBtnItem.Companion.customItems(context, shareWay);
                }
                break;
            }
        }
        return shareItems;
    }


    private void registerActivityLifecycle(Context mContext) {
        // Activity.registerActivityLifecycleCallbacks exists only from Android 10 (API Q), so
        // older devices and non-activity contexts get no auto-hide on stop.
        if (!(mContext instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Unregisters itself on the first stop, so each registration hides the loading at
                // most once.
                hideLoading();
                activity.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        };

        ((Activity) mContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void showLoadingDialog2(boolean isCancel) {
        // Loading is shown only for BaseActivityNew contexts; any other context gets none.
        if (context instanceof BaseActivityNew) {
            ((BaseActivityNew) context).showLoadingDialog("", isCancel);
        }
    }

    protected void hideLoading() {
        if (context instanceof BaseActivityNew) {
            ((BaseActivityNew) context).dismissLoading();
        }
    }

    /**
     * Copy and save-to-album report success at once without creating an executor. Every other
     * platform copies the stored ShareContent into a ShareInfo for the executor, so shareInfo must
     * already be set by showShareWith().
     */
    protected void handleShareData(SharePlatform shareMedia) {
        if (shareMedia == SharePlatform.SAVE_ALBUM) {
            shareListener.onSuccess(shareMedia);
            return;
        }
        if (shareMedia == SharePlatform.COPY) {
            shareListener.onSuccess(shareMedia);
            return;
        }

        // The executor is reused only while it was created for the current context.
        if (shareExecutor == null || context != shareExecutor.getContext()) {
            shareExecutor = new ShareHelper2(context);
        }
        ShareInfo handleShareDataBean = new ShareInfo(shareMedia);
        handleShareDataBean.setTitle(shareInfo.getTitle());
        handleShareDataBean.setSubtitle(shareInfo.getDescription());
        handleShareDataBean.setIconUrl(shareInfo.getTitleImg());
        handleShareDataBean.setShareUrl(shareInfo.getLinkUrl());
        // The mini-program flag travels in the selected field.
        handleShareDataBean.setSelected(shareInfo.isMiniProgram());
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "-----------handleShareDataBean---------------" + JsonUtils2.toJsonString(handleShareDataBean));
        }
        shareExecutor.shareItemClick(handleShareDataBean, shareListener);
    }

    protected void handleShareImage(SharePlatform shareMedia) {
        if (shareExecutor == null || context != shareExecutor.getContext()) {
            shareExecutor = new ShareHelper2(context);
        }
        ShareInfo handleShareImageBean = new ShareInfo(shareMedia);
        // An image share copies only the link URL, not title or description.
        handleShareImageBean.setShareUrl(shareInfo.getLinkUrl());
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "-----------handleShareImage---------------" + JsonUtils2.toJsonString(handleShareImageBean));
        }
        shareExecutor.shareItemLocalImage(handleShareImageBean, shareListener);
    }


    /**
     * 通用分享接口
     *
     * @param context       上下文
     * @param shareContent  分享信息
     * @param shareCallback 分享回调
     */
    public void share(final Context context, ShareContent shareContent, Function3<SharePlatform, Boolean, Boolean, Unit> shareCallback) {
        // An empty share way shows the default items on a new dialog, or keeps the previous items
        // when the dialog is reused.
        showShareWith(context, "", shareContent, shareCallback);
    }

    /**
     * 展示分享弹窗
     *
     * @param context           上下文环境
     * @param shareCallback 分享监听器
     */
    public void showShareDialog(Context context, @NonNull String shareWay, ShareDialogListener shareCallback) {
        // Creates the dialog only when none exists; on later calls shareWay and the listener are
        // ignored and the old dialog is shown again. shareInfo and shareCallback are not set here.
        this.context = context;
        if (shareDialog == null) {
            shareDialog = new SimpleShareDialog(context);
            shareDialog.setShareItems(getShareItems(context, shareWay));
            shareDialog.setShareListener(shareCallback);
        }
        shareDialog.show();
    }

    /**
     * 展示分享弹窗，并设置分享回调参数
     *
     * @param context           上下文环境
     * @param shareCallback 分享回调参数
     */
    public void showShareWith(Context context, @NonNull String shareWay, ShareContent shareContent, Function3<SharePlatform, Boolean, Boolean, Unit> shareCallback) {
        this.context = context;
        this.shareInfo = shareContent;
        this.shareCallback = shareCallback;
        // A new dialog is built when none exists or the context changed, with the two listed share
        // ways using the constructor taking false. A reused dialog gets new items only when
        // shareWay is non-empty.
        if (shareDialog == null || context != shareDialog.getContext()) {
            if ("ArticleBottom".equals(shareWay) || "PersonalShare".equals(shareWay)) {
                shareDialog = new SimpleShareDialog(this.context, false);
            } else {
                shareDialog = new SimpleShareDialog(this.context);
            }
            shareDialog.setShareItems(getShareItems(context, shareWay));
            // This manager is the listener, so taps land in onShareItemClick().
            shareDialog.setShareListener(this);
        } else {
            if (!TextUtils.isEmpty(shareWay)) {
                shareDialog.setShareItems(getShareItems(context, shareWay));
            }
        }
        shareDialog.show();
    }

    /**
     * 是否正在显示分享弹窗
     *
     * @return true 显示中，false 未显示
     */
    public Boolean isShareDialogShowing() {
        // Returns false when there is no dialog, which includes any time after a share result
        // cleared it.
        if (shareDialog == null) {
            return false;
        }
        return shareDialog.isShowing();
    }

    protected void onShareCallback(SharePlatform shareMedia, Boolean isSuccess, Boolean isCancel) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "-----------onShareCallback--------------success = " + isSuccess + " isCancel=" + isCancel);
        }
        hideLoading();
        if (shareExecutor != null) {
            shareExecutor = null;
        }
        // Clearing the dialog forces the next showShareWith() to build a new one.
        if (shareDialog != null) {
            shareDialog = null;
        }
        if (shareCallback != null) {
            shareCallback.invoke(shareMedia, isSuccess, isCancel);
        }
    }

    @Override
    public void onCloseShareDialog() {
        NiuLog.debug(tag, "-----------onCloseShareDialog---------------");
    }

    @Override
    public void onShareItemClick(@NonNull SharePlatform shareMedia) {
        NiuLog.debug(tag, "-----------onShareItemClick---------------" + shareMedia);
        // An empty link dismisses the dialog and shows a toast, with no share and no callback.
        // shareInfo must be non-null here.
        if (shareInfo.getLinkUrl().isEmpty()) {
            shareDialog.dismiss();
            ToastUtils.showToast(context.getString(R.string.C8_11_Title_01));
            return;
        }
        // A title equal to this string resource selects the local-image share; any other title
        // shares the content fields.
        if (shareInfo.getTitle().equals(context.getResources().getString(R.string.Text_1941_L))) {
            handleShareImage(shareMedia);
        } else {
            handleShareData(shareMedia);
        }
    }
}
