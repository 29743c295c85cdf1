package com.vallaren.cloud.modules.bind.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vallaren.cloud.R;
import com.vallaren.cloud.databinding.DialogConfirmUsePermissionBinding;

/**
 * The sheet shown when the owner agrees to a bind request: which permissions (history track,
 * riding statistics, remote start) the new user gets, confirmed with one button.
 */
public class HandleOptionsView {

    public interface HandleOptionsListener {
        void onUsePermissionConfirm(boolean trackPermission, boolean dailyStatsPermission, boolean remoteStartPermission);
    }

    private final Dialog dialog;
    private final DialogConfirmUsePermissionBinding binding;

    public HandleOptionsView(Activity activity, HandleOptionsListener listener) {
        binding = DialogConfirmUsePermissionBinding.inflate(activity.getLayoutInflater());
        dialog = new Dialog(activity, R.style.ClipImgBottomDialog);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        binding.imgCupDialogCancel.setOnClickListener(v -> dialog.dismiss());
        binding.txtCupDialogConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // A permission whose option is hidden is not granted.
            listener.onUsePermissionConfirm(
                    isOffered(binding.flCupDialogHistory) && binding.switchCupDialogHistory.isChecked(),
                    isOffered(binding.flCupDialogRiding) && binding.switchCupDialogRiding.isChecked(),
                    isOffered(binding.remoteStartLayout) && binding.switchRemoteStart.isChecked());
        });
    }

    private static boolean isOffered(View option) {
        return option.getVisibility() == View.VISIBLE;
    }

    /**
     * Which permissions can be granted: history track and riding statistics as the product allows,
     * remote start where the vehicle has an ACC switch.
     */
    public void setOptions(boolean koreaScooter, boolean track, boolean ridingStatistics, boolean accSwitchSupported) {
        binding.flCupDialogHistory.setVisibility(track && !koreaScooter ? View.VISIBLE : View.GONE);
        binding.flCupDialogRiding.setVisibility(ridingStatistics && !koreaScooter ? View.VISIBLE : View.GONE);
        binding.remoteStartLayout.setVisibility(accSwitchSupported ? View.VISIBLE : View.GONE);
    }

    /**
     * The switches' first states: what is granted unless the owner changes it.
     */
    public void setPermissionVisibility(boolean track, boolean ridingStatistics, boolean remoteStart) {
        binding.switchCupDialogHistory.setCheckedImmediately(track);
        binding.switchCupDialogRiding.setCheckedImmediately(ridingStatistics);
        binding.switchRemoteStart.setCheckedImmediately(remoteStart);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
