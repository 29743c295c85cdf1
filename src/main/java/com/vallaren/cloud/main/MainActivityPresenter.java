package com.vallaren.cloud.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallaren.cloud.base.ViewFinishable;
import com.vallaren.cloud.bean.MainDialogItemBean;
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.log.NiuLog;

import java.util.List;

import api.ApiResult;
import notice.NoticeApi;

class MainActivityPresenter {

    private static final String TAG = "h";

    private ViewFinishable view;

    void setView(ViewFinishable view) {
        this.view = view;
    }

    /**
     * Skipped when there is no token. Failures are only logged. A null or empty list shows no
     * dialog.
     */
    void requestMainDialogInfo(BaseMainActivityNew activity) {
        if (LoginStore.getInstance().isTokenMissing()) {
            return;
        }

        ServiceApi.getMainDialogItems(VehicleStore.getInstance().getSn(), new ResponseCallback<List<MainDialogItemBean>>() {
            @Override
            public void onError(@NonNull String errorMessage, int errorType) {
                NiuLog.info(TAG, "requestMainDialogInfo fail");
            }

            @Override
            public void onResult(@NonNull ApiResult<List<MainDialogItemBean>> result) {
                if (result.getData() != null && !result.getData().isEmpty()) {
                    NiuStatusDialogManager.getInstance().showMainDialogs(activity, result.getData());
                }
            }
        });
    }

    void clearView() {
        view = null;
    }


    /**
     * True when no view was set, clearView ran, or the view reports finished.
     */
    boolean isViewDetached() {
        return view == null || view.isViewFinished();
    }

    void onAttachActivity(Activity activity) {}

    /**
     * Errors leave the message flag unchanged. A null result counts as no unread messages.
     */
    void requestAppNotice(BaseMainActivityNew activity) {
        if (LoginStore.getInstance().isTokenMissing()) {
            return;
        }

        NoticeApi.INSTANCE.checkUnreadMessage(new ResponseCallback<Boolean>() {
            @Override
            public void onError(@NonNull String errorMessage, int errorType) {

            }

            @Override
            public void onResult(@NonNull ApiResult<Boolean> result) {
                // The reply can arrive after the activity started finishing, so it is dropped
                // then.
                if (!activity.isFinishing()) {
                    activity.onMessageFlagChanged(Boolean.TRUE.equals(result.getData()));
                }
            }
        });
    }

    /**
     * Runs the follow-up action after a delay, only if the user is still logged in by then.
     */
    void showDelayedPrompt(final Context context) {
        // Login is checked both before scheduling and again after 2000 ms on the main looper. A
        // logout in between skips the call.
        if (LoginStore.getInstance().isLoggedIn()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (LoginStore.getInstance().isLoggedIn()) {
                    AppNavigator2.getInstance().clearLocalData(context);
                }
            }, 2000);
        }
    }
}
