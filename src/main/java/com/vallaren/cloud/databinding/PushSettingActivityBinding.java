/*
 * Holds typed references to the push-setting screen's views, found by resource ID under one
 * ConstraintLayout root. Callers either inflate the layout through one of the inflate overloads,
 * which end in bind, or pass an already inflated root straight to bind. bind looks up each
 * required view in a fixed order and throws on the first one that is absent, naming that view's
 * resource, so a returned instance has every field non-null. The title-bar view is wrapped in its
 * own nested binding rather than exposed as a raw View.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.view.SwitchButton;

/**
 * Implements ViewBinding so that getRoot returns the same ConstraintLayout that bind received;
 * every public field is final and set once in the constructor.
 */
public final class PushSettingActivityBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind casts the passed root to
     * ConstraintLayout, so a layout whose top element is another view type fails there with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final View pushActivityBg;
    @NonNull
    public final TextView pushActivityText;
    @NonNull
    public final View pushCarBg;
    @NonNull
    public final TextView pushCarText;
    @NonNull
    public final TextView pushCarTextDescribe;
    @NonNull
    public final TextView pushEventInfo;
    @NonNull
    public final View pushFaultLine;
    @NonNull
    public final TextView pushFaultText;
    @NonNull
    public final TextView pushFeedbackText;
    @NonNull
    public final View pushMainBg;
    @NonNull
    public final TextView pushMainRecvMsgTv;
    @NonNull
    public final TextView pushNoticeText;
    @NonNull
    public final TextView pushProgressText;
    @NonNull
    public final NestedScrollView pushScroll;
    @NonNull
    public final TextView pushServiceText;
    @NonNull
    public final StatusBarView pushStatusView;
    @NonNull
    public final SwitchButton pushSwitchActivity;
    @NonNull
    public final SwitchButton pushSwitchFault;
    @NonNull
    public final SwitchButton pushSwitchFeedback;
    @NonNull
    public final SwitchButton pushSwitchMain;
    @NonNull
    public final SwitchButton pushSwitchNotic;
    @NonNull
    public final SwitchButton pushSwitchProgress;
    @NonNull
    public final SwitchButton pushSwitchService;
    @NonNull
    public final View pushSystemBg;
    @NonNull
    public final View pushSystemLine1;
    @NonNull
    public final View pushSystemLine2;
    @NonNull
    public final TextView pushSystemText;
    @NonNull
    public final TextView pushSystemTextDescribe;
    /**
     * A nested binding built from the view with ID push_title, not the raw view itself, so that
     * view's children are reached through this object.
     */
    @NonNull
    public final BaseTitlebarNewBinding pushTitle;
    /**
     * Points to the same object as rootView, because bind passes the one cast root for both,
     * giving callers public access to the root under a field name.
     */
    @NonNull
    public final ConstraintLayout rootContentView;

    /**
     * Private so that instances only come from bind, which checks every view argument for null
     * before calling here.
     */
    private PushSettingActivityBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View pushActivityBg,
        @NonNull TextView pushActivityText,
        @NonNull View pushCarBg,
        @NonNull TextView pushCarText,
        @NonNull TextView pushCarTextDescribe,
        @NonNull TextView pushEventInfo,
        @NonNull View pushFaultLine,
        @NonNull TextView pushFaultText,
        @NonNull TextView pushFeedbackText,
        @NonNull View pushMainBg,
        @NonNull TextView pushMainRecvMsgTv,
        @NonNull TextView pushNoticeText,
        @NonNull TextView pushProgressText,
        @NonNull NestedScrollView pushScroll,
        @NonNull TextView pushServiceText,
        @NonNull StatusBarView pushStatusView,
        @NonNull SwitchButton pushSwitchActivity,
        @NonNull SwitchButton pushSwitchFault,
        @NonNull SwitchButton pushSwitchFeedback,
        @NonNull SwitchButton pushSwitchMain,
        @NonNull SwitchButton pushSwitchNotic,
        @NonNull SwitchButton pushSwitchProgress,
        @NonNull SwitchButton pushSwitchService,
        @NonNull View pushSystemBg,
        @NonNull View pushSystemLine1,
        @NonNull View pushSystemLine2,
        @NonNull TextView pushSystemText,
        @NonNull TextView pushSystemTextDescribe,
        @NonNull BaseTitlebarNewBinding pushTitle,
        @NonNull ConstraintLayout rootContentView) {
        this.rootView = rootView;
        this.pushActivityBg = pushActivityBg;
        this.pushActivityText = pushActivityText;
        this.pushCarBg = pushCarBg;
        this.pushCarText = pushCarText;
        this.pushCarTextDescribe = pushCarTextDescribe;
        this.pushEventInfo = pushEventInfo;
        this.pushFaultLine = pushFaultLine;
        this.pushFaultText = pushFaultText;
        this.pushFeedbackText = pushFeedbackText;
        this.pushMainBg = pushMainBg;
        this.pushMainRecvMsgTv = pushMainRecvMsgTv;
        this.pushNoticeText = pushNoticeText;
        this.pushProgressText = pushProgressText;
        this.pushScroll = pushScroll;
        this.pushServiceText = pushServiceText;
        this.pushStatusView = pushStatusView;
        this.pushSwitchActivity = pushSwitchActivity;
        this.pushSwitchFault = pushSwitchFault;
        this.pushSwitchFeedback = pushSwitchFeedback;
        this.pushSwitchMain = pushSwitchMain;
        this.pushSwitchNotic = pushSwitchNotic;
        this.pushSwitchProgress = pushSwitchProgress;
        this.pushSwitchService = pushSwitchService;
        this.pushSystemBg = pushSystemBg;
        this.pushSystemLine1 = pushSystemLine1;
        this.pushSystemLine2 = pushSystemLine2;
        this.pushSystemText = pushSystemText;
        this.pushSystemTextDescribe = pushSystemTextDescribe;
        this.pushTitle = pushTitle;
        this.rootContentView = rootContentView;
    }

    /**
     * Returns the root passed to bind; for inflated bindings that is the freshly inflated layout,
     * attached to a parent only when attachToParent was true.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params derived from a container and is
     * not attached; the caller must add it to a window or view itself, for example through
     * setContentView(binding.getRoot()).
     */
    @NonNull
    public static PushSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, since parent.addView is called on
     * it directly.
     */
    @NonNull
    public static PushSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from the parent's type while leaving attachment to the step below.
        View root = inflater.inflate(R.layout.push_setting_activity, parent, false);
        // Attaching after inflation means addView uses the layout params produced above; bind
        // still receives the inflated root, not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree whose root is a ConstraintLayout containing all 29 IDs below;
     * findViewById searches the root and its descendants, so those views may sit at any depth.
     */
    @NonNull
    public static PushSettingActivityBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress; each step assigns it before searching, so when a
        // break happens it names exactly the view that was not found.
        int id;
        // Any null lookup breaks out of this labeled block to the code after it; only a full pass
        // through every lookup reaches the return, so the code after the block runs only on
        // failure.
        missingId: {
            id = R.id.push_activity_bg;
            // Lookups stop at the first missing view: if push_activity_bg and push_car_bg were
            // both absent, only push_activity_bg would be reported.
            View pushActivityBg = rootView.findViewById(id);
            if (pushActivityBg == null) {
                break missingId;
            }

            id = R.id.push_activity_text;
            // The typed assignment casts the found view, so an ID present on a view of another
            // class fails with ClassCastException rather than the missing-view error.
            TextView pushActivityText = rootView.findViewById(id);
            if (pushActivityText == null) {
                break missingId;
            }

            id = R.id.push_car_bg;
            View pushCarBg = rootView.findViewById(id);
            if (pushCarBg == null) {
                break missingId;
            }

            id = R.id.push_car_text;
            TextView pushCarText = rootView.findViewById(id);
            if (pushCarText == null) {
                break missingId;
            }

            id = R.id.push_car_text_describe;
            TextView pushCarTextDescribe = rootView.findViewById(id);
            if (pushCarTextDescribe == null) {
                break missingId;
            }

            id = R.id.push_event_info;
            TextView pushEventInfo = rootView.findViewById(id);
            if (pushEventInfo == null) {
                break missingId;
            }

            id = R.id.push_fault_line;
            View pushFaultLine = rootView.findViewById(id);
            if (pushFaultLine == null) {
                break missingId;
            }

            id = R.id.push_fault_text;
            TextView pushFaultText = rootView.findViewById(id);
            if (pushFaultText == null) {
                break missingId;
            }

            id = R.id.push_feedback_text;
            TextView pushFeedbackText = rootView.findViewById(id);
            if (pushFeedbackText == null) {
                break missingId;
            }

            id = R.id.push_main_bg;
            View pushMainBg = rootView.findViewById(id);
            if (pushMainBg == null) {
                break missingId;
            }

            id = R.id.push_main_recv_msg_tv;
            TextView pushMainRecvMsgTv = rootView.findViewById(id);
            if (pushMainRecvMsgTv == null) {
                break missingId;
            }

            id = R.id.push_notice_text;
            TextView pushNoticeText = rootView.findViewById(id);
            if (pushNoticeText == null) {
                break missingId;
            }

            id = R.id.push_progress_text;
            TextView pushProgressText = rootView.findViewById(id);
            if (pushProgressText == null) {
                break missingId;
            }

            id = R.id.push_scroll;
            NestedScrollView pushScroll = rootView.findViewById(id);
            if (pushScroll == null) {
                break missingId;
            }

            id = R.id.push_service_text;
            TextView pushServiceText = rootView.findViewById(id);
            if (pushServiceText == null) {
                break missingId;
            }

            id = R.id.push_status_view;
            StatusBarView pushStatusView = rootView.findViewById(id);
            if (pushStatusView == null) {
                break missingId;
            }

            id = R.id.push_switch_activity;
            SwitchButton pushSwitchActivity = rootView.findViewById(id);
            if (pushSwitchActivity == null) {
                break missingId;
            }

            id = R.id.push_switch_fault;
            SwitchButton pushSwitchFault = rootView.findViewById(id);
            if (pushSwitchFault == null) {
                break missingId;
            }

            id = R.id.push_switch_feedback;
            SwitchButton pushSwitchFeedback = rootView.findViewById(id);
            if (pushSwitchFeedback == null) {
                break missingId;
            }

            id = R.id.push_switch_main;
            SwitchButton pushSwitchMain = rootView.findViewById(id);
            if (pushSwitchMain == null) {
                break missingId;
            }

            id = R.id.push_switch_notic;
            SwitchButton pushSwitchNotic = rootView.findViewById(id);
            if (pushSwitchNotic == null) {
                break missingId;
            }

            id = R.id.push_switch_progress;
            SwitchButton pushSwitchProgress = rootView.findViewById(id);
            if (pushSwitchProgress == null) {
                break missingId;
            }

            id = R.id.push_switch_service;
            SwitchButton pushSwitchService = rootView.findViewById(id);
            if (pushSwitchService == null) {
                break missingId;
            }

            id = R.id.push_system_bg;
            View pushSystemBg = rootView.findViewById(id);
            if (pushSystemBg == null) {
                break missingId;
            }

            id = R.id.push_system_line1;
            View pushSystemLine1 = rootView.findViewById(id);
            if (pushSystemLine1 == null) {
                break missingId;
            }

            id = R.id.push_system_line2;
            View pushSystemLine2 = rootView.findViewById(id);
            if (pushSystemLine2 == null) {
                break missingId;
            }

            id = R.id.push_system_text;
            TextView pushSystemText = rootView.findViewById(id);
            if (pushSystemText == null) {
                break missingId;
            }

            id = R.id.push_system_text_describe;
            TextView pushSystemTextDescribe = rootView.findViewById(id);
            if (pushSystemTextDescribe == null) {
                break missingId;
            }

            id = R.id.push_title;
            // Looked up as a plain View because it is handed to BaseTitlebarNewBinding.bind rather
            // than stored directly.
            View pushTitle = rootView.findViewById(id);
            if (pushTitle == null) {
                break missingId;
            }
            // Runs only after every other lookup succeeded; any exception from the nested bind
            // propagates out of this method, since nothing here catches it.
            BaseTitlebarNewBinding binding_pushTitle = BaseTitlebarNewBinding.bind(pushTitle);

            // Same cast as the constructor's first argument, so both fields refer to one object.
            ConstraintLayout rootContentView = (ConstraintLayout) rootView;

            return new PushSettingActivityBinding((ConstraintLayout) rootView, pushActivityBg,
                pushActivityText, pushCarBg, pushCarText, pushCarTextDescribe, pushEventInfo,
                pushFaultLine, pushFaultText, pushFeedbackText, pushMainBg, pushMainRecvMsgTv,
                pushNoticeText, pushProgressText, pushScroll, pushServiceText, pushStatusView,
                pushSwitchActivity, pushSwitchFault, pushSwitchFeedback, pushSwitchMain,
                pushSwitchNotic, pushSwitchProgress, pushSwitchService, pushSystemBg,
                pushSystemLine1, pushSystemLine2, pushSystemText, pushSystemTextDescribe,
                binding_pushTitle, rootContentView);
        }
        // Reached only through a break; getResourceName turns the numeric ID into a name of the
        // form package:id/entry, so a missing push_car_text is reported with the entry
        // push_car_text.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException so that a layout lacking any required view fails at bind
        // time instead of later through a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
