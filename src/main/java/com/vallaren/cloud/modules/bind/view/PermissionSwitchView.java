package com.vallaren.cloud.modules.bind.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vallaren.cloud.R;
import com.vallaren.cloud.databinding.DialogBindManagerBinding;

/**
 * The sheet that the owner opens on a bound user: the user's permissions (history track, riding
 * statistics, remote start) as switches, and remarks, unbinding and transfer of the vehicle.
 */
public class PermissionSwitchView {

    public interface PermissionSwitchListener {
        void removeBind();

        void switchHistoryTrack(boolean on);

        void switchRemoteStart(boolean on);

        void switchRidingStatistics(boolean on);

        void transfer();

        void editRemarks();
    }

    private final Dialog dialog;
    private final DialogBindManagerBinding binding;
    private final PermissionSwitchListener listener;
    /** true while the switches are set from the stored permissions: no change is reported then */
    private boolean settingStates;

    public PermissionSwitchView(Activity activity, PermissionSwitchListener listener) {
        this.listener = listener;
        binding = DialogBindManagerBinding.inflate(activity.getLayoutInflater());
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
        binding.imgBmDialogCancel.setOnClickListener(v -> dialog.dismiss());
        binding.tvBmRemoveBind.setOnClickListener(v -> {
            dialog.dismiss();
            listener.removeBind();
        });
        binding.tvBmEditRemark.setOnClickListener(v -> {
            dialog.dismiss();
            listener.editRemarks();
        });
        binding.tvBmChangeOwner.setOnClickListener(v -> {
            dialog.dismiss();
            listener.transfer();
        });
        binding.switchBmDialogHistory.setOnCheckedChangeListener((button, on) -> {
            if (!settingStates) {
                listener.switchHistoryTrack(on);
            }
        });
        binding.switchBmDialogRiding.setOnCheckedChangeListener((button, on) -> {
            if (!settingStates) {
                listener.switchRidingStatistics(on);
            }
        });
        binding.remoteStartSwitch.setOnCheckedChangeListener((button, on) -> {
            if (!settingStates) {
                listener.switchRemoteStart(on);
            }
        });
    }

    /**
     * Which permissions the vehicle offers: a permission it lacks has no switch.
     */
    public void setAvailability(boolean track, boolean ridingStatistics, boolean remoteStart) {
        binding.flBmDialogHistory.setVisibility(track ? View.VISIBLE : View.GONE);
        binding.flBmDialogRiding.setVisibility(ridingStatistics ? View.VISIBLE : View.GONE);
        binding.remoteStartLayout.setVisibility(remoteStart ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the user's permissions; setting them reports nothing to the listener.
     */
    public void setSwitchStates(boolean track, boolean ridingStatistics, boolean remoteStart) {
        settingStates = true;
        binding.switchBmDialogHistory.setCheckedImmediately(track);
        binding.switchBmDialogRiding.setCheckedImmediately(ridingStatistics);
        binding.remoteStartSwitch.setCheckedImmediately(remoteStart);
        settingStates = false;
    }

    /**
     * Turns every switch off, before they are set again from the stored permissions.
     */
    public void reset() {
        setSwitchStates(false, false, false);
    }

    /**
     * Shows the sheet with the availability and states last set.
     */
    public void refresh() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
