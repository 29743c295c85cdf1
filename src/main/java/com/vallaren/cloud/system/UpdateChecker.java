/*
 * Checks the server for a newer app version and, when one exists, either prompts the user or opens
 * the app store. checkUpdate requests version data through UserApi and compares it with the
 * installed version using compareVersion. It then applies rules for dialog priority, ignored
 * versions, build type and login before choosing a message dialog, the custom UpdateDialog, or a
 * direct app-store launch. The main flag is fixed at construction and marks an automatic check
 * from the main screen: it suppresses the loading dialog and toasts, enables the ignored-version
 * rule, and is passed to every tracking event. Dialog clicks go to handleDialogClick or
 * launchMarket, which open the download link or the app store.
 */
package com.vallaren.cloud.system;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.dialog.BaseDialog;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.system.bean.UpdateVersionBean;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.image.ImageLoader;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.DeviceSettingsHelper;

import config.AppEnvironment;
import api.ApiResult;
import toast.ToastUtils;
public class UpdateChecker {
    private final String tag = UpdateChecker.class.getSimpleName();
    /**
     * True for the automatic check from the main screen; false for a user-triggered check, which
     * shows a loading dialog and result toasts.
     */
    private final boolean main;

    public UpdateChecker(boolean main) {
        this.main = main;
    }

    /**
     * 比较两个版本号的小版本号，最多比较第三位。
     *
     * @return 结果大于0，则前一个版本号较大；等于0，则两者版本号相同；小于0，则后一个版本号较大
     */
    private static int compareVersion(String version1, String version2) {
        // Equal strings return 0 before any parsing.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int partCount = Math.min(Math.min(parts1.length, parts2.length), 3);
        for (int index = 0; ; index++) {
            if (index >= partCount) {
                return 0;
            }
            try {
                // Segments compare as numbers, so "1.2.10" vs "1.2.9" returns a positive value at
                // index 2, where a string comparison would not.
                int result = Integer.valueOf(parts1[index]).compareTo(Integer.valueOf(parts2[index]));
                if (result != 0) {
                    return result;
                }
            } catch (Exception e) {
                // A non-numeric or empty segment makes the versions count as equal, which
                // checkUpdate treats as no update.
                e.printStackTrace();
                return 0;
            }
        }
    }


    private static boolean isDebugMode() {
        return AppEnvironment.IS_DOMESTIC || isPublicBuild();
    }

    /**
     * Returns false only for domestic builds on devices matched by the three brand checks; every
     * other case returns true. checkUpdate sends the false case straight to the app store instead
     * of showing a dialog.
     */
    public static boolean isPublicBuild() {
        if (AppEnvironment.IS_DOMESTIC) {
            return !(DeviceSettingsHelper.INSTANCE.isHuawei() || DeviceSettingsHelper.INSTANCE.isHonor() || DeviceSettingsHelper.INSTANCE.isMeizu());
        }
        return true;
    }

    private void showUpdateDialog(Context ctx, UpdateVersionBean versionInformation) {
        // Uses the activity on top of the stack when there is one, and falls back to the passed
        // context when the stack is empty.
        Context topActivity = ActivityStack.INSTANCE.getTopActivity();
        Context context = topActivity != null ? topActivity : ctx;
        final String link = versionInformation.getLink();
        final UpdateDialog testuserDialog = new UpdateDialog(context, versionInformation);
        // One listener serves both buttons, and handleDialogClick tells them apart by view id. It
        // gets ctx, not the top activity, for opening the link.
        testuserDialog.setClickListeners(v -> handleDialogClick(testuserDialog, ctx, link, v));
        // Priority 1 is the level checkUpdate checks when versionType is non-empty.
        NiuStatusDialogManager.getInstance().showDialog(testuserDialog, 1);
    }

    /**
     * Custom dialog with an optional image and the server's description. The title keeps whatever
     * text the layout sets.
     */
    private static class UpdateDialog extends BaseDialog {
        private final View contentView;
        TextView titleView;
        TextView descView;
        TextView confirmView;
        TextView cancelView;

        UpdateDialog(Context activity, UpdateVersionBean versionInfo) {
            super(activity, R.style.my_dialog);
            // 填充View
            contentView = LayoutInflater.from(activity).inflate(R.layout.system_public_test_dialog, null);
            // Fixed width of 295dp; the height wraps the content.
            setContentView(contentView, new ViewGroup.LayoutParams(DensityUtil.dpToPx(getContext(), 295.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView testImgView = (ImageView) contentView.findViewById(R.id.testImgView);
            // With no image URL the image view is hidden entirely rather than left empty.
            if (TextUtils.isEmpty(versionInfo.getImg())) {
                CommonUtils.setVisibilityIfChanged(testImgView, View.GONE);
            } else {
                ImageLoader.getInstance().loadViewSimple(testImgView, versionInfo.getImg());
            }
            titleView = contentView.findViewById(R.id.test_tv_title);
            descView = contentView.findViewById(R.id.test_tv_desc);
            descView.setText(versionInfo.getDescription());
            confirmView = (TextView) contentView.findViewById(R.id.test_tv_confirm);
            cancelView = (TextView) contentView.findViewById(R.id.test_tv_cancel);
        }

        void setClickListeners(View.OnClickListener listener) {
            confirmView.setOnClickListener(listener);
            cancelView.setOnClickListener(listener);
        }

        /**
         * Swaps the background drawable and the text colors. In light mode the title and
         * description share one color.
         */
        @Override
        public void setDarkMode(boolean darkMode) {
            super.setDarkMode(darkMode);
            if (darkMode) {
                contentView.setBackgroundResource(R.drawable.rect_303133_r10);
                titleView.setTextColor(ColorUtils.INSTANCE.getColor(R.color.dark_text_color));
                descView.setTextColor(ColorUtils.INSTANCE.getColor(R.color.white_80));
            } else {
                contentView.setBackgroundResource(R.drawable.rect_fff_r10);
                int lightTextColor = ColorUtils.INSTANCE.getColor(R.color.light_text_color);
                titleView.setTextColor(lightTextColor);
                descView.setTextColor(lightTextColor);
            }
        }
    }

    private void handleDialogClick(final UpdateDialog testuserDialog, final Context ctx, final String link, final View v) {
        // Either button dismisses the dialog first, and any click other than confirm is tracked as
        // a cancel.
        testuserDialog.dismiss();
        if (v.getId() == R.id.test_tv_confirm) {
            //确定跳转到下载网页
            EventTracker.INSTANCE.trackAppUpdateDialog(main);
            AppNavigator.openUrl(ctx.getApplicationContext(), link);
            return;
        }
        EventTracker.INSTANCE.trackAppCancelUpdate(main);
    }

    /**
     * Starts the asynchronous version request. For manual checks the loading dialog is shown after
     * the request is issued and dismissed in either callback. Each manual path without a prompt
     * ends in a toast: the error message, or the no-update string when data is missing or
     * incomplete or no prompt is shown.
     */
    public void checkUpdate(final BaseActivityNew activity) {
        final boolean showFeedback = !main;
        UserApi.getAppVersion(new ResponseCallback<UpdateVersionBean>() {
            @Override
            public void onError(@NonNull String msg, int code) {
                // Errors stay silent for automatic checks and are ignored once the activity is
                // finishing.
                if (!activity.isFinishing() && showFeedback) {
                    activity.dismissLoading();
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onResult(@NonNull ApiResult<UpdateVersionBean> result) {
                // A finishing activity drops the result before any loading or dialog change.
                if (activity.isFinishing()) {
                    return;
                }
                if (showFeedback) {
                    activity.dismissLoading();
                }
                NiuLog.debug(tag, "responseInfo");
                if (result.getData() == null) {
                    if (showFeedback) {
                        ToastUtils.showToast(R.string.B1_Text_04);
                    }
                    return;
                }

                UpdateVersionBean information = result.getData();

                //本地保存的版本号
                String nowInformation = CommonUtils.getAppVersion();
                //服务器上的版本号
                String netInformaiton = information.getVersion();
                NiuLog.debug(tag, "nowInformation=" + nowInformation + "=netInformaiton=" + netInformaiton);
                // A missing version or download link is treated as no update.
                if (TextUtils.isEmpty(netInformaiton) || TextUtils.isEmpty(information.getLink())) {
                    if (showFeedback) {
                        ToastUtils.showToast(R.string.B1_Text_04);
                    }
                    return;
                }

                //更新标识
                boolean needUpdate = compareVersion(nowInformation, netInformaiton) < 0;
                //展示低优先级弹窗时，判断是否可以展示弹窗
                if (needUpdate) {
                    // An empty versionType maps to level 9, the level showMessageDialog uses; any
                    // type maps to level 1, the level showUpdateDialog uses. If the manager
                    // refuses that level, no prompt is shown.
                    final int level = TextUtils.isEmpty(information.getVersionType()) ? 9 : 1;
                    if (!NiuStatusDialogManager.getInstance().canShowDialog(level)) {
                        NiuLog.warn(tag, "有高优先级弹窗存在");
                        needUpdate = false;
                    }
                }
                //主界面自动升级时，判断是否设置了忽略版本号
                if (needUpdate && !showFeedback) {
                    String ignoreVersion = AppSettingsStore.getIgnoreVersion();
                    NiuLog.debug(tag, "ignoreVersion=" + ignoreVersion);
                    // An empty stored value means no version is ignored.
                    if (ignoreVersion.length() > 0) {
                        int differ = compareVersion(ignoreVersion, netInformaiton);
                        // When the server version matches the ignored one, the prompt is
                        // suppressed only while the store still reports the ignore as active. A
                        // different server version clears the stored value, so it no longer
                        // affects later checks.
                        if (differ == 0) {
                            //版本忽略有效期内
                            if (AppSettingsStore.isIgnoreVersionActive()) {
                                NiuLog.debug(tag, "一周内不提示");
                                needUpdate = false;
                            }
                        } else {
                            AppSettingsStore.setIgnoreVersion("");//清空忽略的版本号
                        }
                    }
                }
                if (needUpdate) {
                    // When isPublicBuild is false, the app store opens directly, with no dialog
                    // and no ignored version recorded. A failed launch shows a toast.
                    if (!isPublicBuild()) {
                        try {
                            AppNavigator.openAppStore(activity);
                        } catch (Exception e) {
                            ToastUtils.showToast(R.string.open_app_store_failed);
                        }
                        return;
                    }

                    // An empty versionType shows the message dialog to any user. A non-empty one
                    // shows the custom dialog only to logged-in users and otherwise counts as no
                    // update. Either dialog records its version, so later automatic checks can
                    // suppress it.
                    if (TextUtils.isEmpty(information.getVersionType())) {
                        showMessageDialog(activity, information);
                        //记录忽略对话框版本号
                        AppSettingsStore.setIgnoreVersion(information.getVersion());
                    } else if (LoginStore.getInstance().isLoggedIn()) {
                        showUpdateDialog(activity, information);
                        //记录忽略对话框版本号
                        AppSettingsStore.setIgnoreVersion(information.getVersion());
                    } else {
                        needUpdate = false;
                    }
                }
                // Manual checks that show no prompt get the no-update toast.
                if (!needUpdate && showFeedback) {
                    ToastUtils.showToast(R.string.B1_Text_04);
                }
            }
        });
        if (showFeedback) {
            activity.showLoadingDialog();
        }
    }

    private void showMessageDialog(Context ctx, UpdateVersionBean versionInformation) {
        Context topActivity = ActivityStack.INSTANCE.getTopActivity();
        // Unlike showUpdateDialog, this uses the top activity only when it is a BaseActivityNew.
        Context context = topActivity instanceof BaseActivityNew ? topActivity : ctx;
        final String link = versionInformation.getLink();
        final TwoButtonMsgDialog testuserDialog = new TwoButtonMsgDialog(context);
        testuserDialog.setMessageGravity(3);
        testuserDialog.setTitle(R.string.B1_Text_03);
        testuserDialog.setMessage(versionInformation.getDescription());
        testuserDialog.swapButtonTexts();
        testuserDialog.selectButton(false);
        // The left button tracks a cancel. The right button tracks a confirm and then chooses the
        // store or the link through launchMarket.
        testuserDialog.setButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {
                //取消
                EventTracker.INSTANCE.trackAppCancelUpdate(main);
            }

            @Override
            public void onRightClick(View view) {
                // 确定
                launchMarket(ctx.getApplicationContext(), main, link);
            }
        });
        // Priority 9 is the level checkUpdate checks for an empty versionType.
        NiuStatusDialogManager.getInstance().showDialog(testuserDialog, 9);
    }

    /**
     * 跳转应用市场更新应用
     *
     * @param context 上下文对象
     * @param main    是否来自主界面
     * @param link    更新链接
     */
    private void launchMarket(Context context, boolean main, String link) {
        EventTracker.INSTANCE.trackAppUpdateDialog(main);
        boolean toMarket = AppEnvironment.IS_OVERSEAS;
        if (!toMarket) {
            toMarket = DeviceSettingsHelper.INSTANCE.isHuawei()
                    || DeviceSettingsHelper.INSTANCE.isHonor()
                    || DeviceSettingsHelper.INSTANCE.isOppo()
                    || DeviceSettingsHelper.INSTANCE.isVivo()
                    || DeviceSettingsHelper.INSTANCE.isXiaomi()
                    || DeviceSettingsHelper.INSTANCE.isMeizu()
                    || DeviceSettingsHelper.INSTANCE.isSamsung();
        }
        NiuLog.debug(tag, "launchMarket toMarket=" + toMarket);
        if (!toMarket) {
            Intent qqDownloadIntent = null;
            if (AppEnvironment.IS_DOMESTIC) {
                try {
                    // A missing package gives null, and any exception is only logged; both lead to
                    // the link fallback.
                    qqDownloadIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.android.qqdownloader");
                    NiuLog.debug(tag, "launchMarket qqAppStoreIntent=" + qqDownloadIntent);
                } catch (Exception e) {
                    NiuLog.printStackTrace(e);
                }
            }
            if (qqDownloadIntent == null) {
                AppNavigator.openUrl(context.getApplicationContext(), link);
                return;
            }
        }
        // If the app store cannot be opened, the download link is used instead.
        try {
            AppNavigator.openAppStore(context.getApplicationContext());
        } catch (Exception e) {
            AppNavigator.openUrl(context.getApplicationContext(), link);
        }
    }
}
