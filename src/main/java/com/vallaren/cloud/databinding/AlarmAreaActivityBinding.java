/*
 * Holds typed references to every view of the alarm-area settings screen so callers skip their own
 * findViewById calls. inflate builds alarm_area_activity and passes the root to bind, and bind can
 * also be called directly on a root inflated elsewhere. bind checks seventeen children in a fixed
 * order inside a labelled block; the first one missing ends the block and turns into a
 * NullPointerException naming that ID. The title bar comes back as a nested
 * BaseTitlebarNewBinding, so its own children are reached through that object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SwitchLayout;
import com.vallaren.view.SwitchButton;

public final class AlarmAreaActivityBinding implements ViewBinding {
  /**
   * The top-level RelativeLayout of the inflated layout; only getRoot() exposes it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAlarmOpenNotification;

  @NonNull
  public final LinearLayout rlAlarmArea;

  @NonNull
  public final RelativeLayout rlAlarmAreaOpen;

  @NonNull
  public final RelativeLayout rlAlarmNotification;

  @NonNull
  public final RelativeLayout rlPhoneNotification;

  @NonNull
  public final SwitchButton switchAlarmNotification;

  @NonNull
  public final SwitchLayout switchMode;

  @NonNull
  public final SwitchButton switchPhoneNotification;

  @NonNull
  public final TextView textAlarmAreaMode;

  @NonNull
  public final TextView textAlarmNophoneModify;

  @NonNull
  public final TextView textAlarmPhoneInfo;

  @NonNull
  public final TextView textAlarmPhoneTip;

  /**
   * A nested binding over the included title bar, filled by BaseTitlebarNewBinding.bind, not a
   * plain view.
   */
  @NonNull
  public final BaseTitlebarNewBinding titlebar;

  @NonNull
  public final TextView tvAlarmBig;

  @NonNull
  public final TextView tvAlarmMiddle;

  @NonNull
  public final TextView tvAlarmSmal;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View viewPhonoeBottomLine;

  /**
   * Private so instances come only from bind, which has already confirmed that no argument is
   * null.
   */
  private AlarmAreaActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAlarmOpenNotification, @NonNull LinearLayout rlAlarmArea,
      @NonNull RelativeLayout rlAlarmAreaOpen, @NonNull RelativeLayout rlAlarmNotification,
      @NonNull RelativeLayout rlPhoneNotification, @NonNull SwitchButton switchAlarmNotification,
      @NonNull SwitchLayout switchMode, @NonNull SwitchButton switchPhoneNotification,
      @NonNull TextView textAlarmAreaMode, @NonNull TextView textAlarmNophoneModify,
      @NonNull TextView textAlarmPhoneInfo, @NonNull TextView textAlarmPhoneTip,
      @NonNull BaseTitlebarNewBinding titlebar, @NonNull TextView tvAlarmBig,
      @NonNull TextView tvAlarmMiddle, @NonNull TextView tvAlarmSmal,
      @NonNull View viewPhonoeBottomLine) {
    this.rootView = rootView;
    this.btnAlarmOpenNotification = btnAlarmOpenNotification;
    this.rlAlarmArea = rlAlarmArea;
    this.rlAlarmAreaOpen = rlAlarmAreaOpen;
    this.rlAlarmNotification = rlAlarmNotification;
    this.rlPhoneNotification = rlPhoneNotification;
    this.switchAlarmNotification = switchAlarmNotification;
    this.switchMode = switchMode;
    this.switchPhoneNotification = switchPhoneNotification;
    this.textAlarmAreaMode = textAlarmAreaMode;
    this.textAlarmNophoneModify = textAlarmNophoneModify;
    this.textAlarmPhoneInfo = textAlarmPhoneInfo;
    this.textAlarmPhoneTip = textAlarmPhoneTip;
    this.titlebar = titlebar;
    this.tvAlarmBig = tvAlarmBig;
    this.tvAlarmMiddle = tvAlarmMiddle;
    this.tvAlarmSmal = tvAlarmSmal;
    this.viewPhonoeBottomLine = viewPhonoeBottomLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmAreaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the layout_
    // attributes on the root element in the XML are not kept.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmAreaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, because the manual addView below does the
    // attaching; that call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.alarm_area_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmAreaActivityBinding bind(@NonNull View rootView) {
    // Holds the ID being checked; after a break it still names the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_alarm_open_notification;
      // findViewById searches the whole subtree under rootView, so the view may sit at any depth;
      // the cast throws ClassCastException if the view under this ID is not a Button.
      Button btnAlarmOpenNotification = (Button) rootView.findViewById(id);
      if (btnAlarmOpenNotification == null) {
        break missingId;
      }

      id = R.id.rl_alarm_area;
      LinearLayout rlAlarmArea = (LinearLayout) rootView.findViewById(id);
      if (rlAlarmArea == null) {
        break missingId;
      }

      id = R.id.rl_alarm_area_open;
      RelativeLayout rlAlarmAreaOpen = (RelativeLayout) rootView.findViewById(id);
      if (rlAlarmAreaOpen == null) {
        break missingId;
      }

      id = R.id.rl_alarm_notification;
      RelativeLayout rlAlarmNotification = (RelativeLayout) rootView.findViewById(id);
      if (rlAlarmNotification == null) {
        break missingId;
      }

      id = R.id.rl_phone_notification;
      RelativeLayout rlPhoneNotification = (RelativeLayout) rootView.findViewById(id);
      if (rlPhoneNotification == null) {
        break missingId;
      }

      id = R.id.switch_alarm_notification;
      // The two SwitchButton lookups, here and for switch_phone_notification, use separate IDs; if
      // both are absent, the order of the checks decides which one is reported.
      SwitchButton switchAlarmNotification = (SwitchButton) rootView.findViewById(id);
      if (switchAlarmNotification == null) {
        break missingId;
      }

      id = R.id.switch_mode;
      SwitchLayout switchMode = (SwitchLayout) rootView.findViewById(id);
      if (switchMode == null) {
        break missingId;
      }

      id = R.id.switch_phone_notification;
      SwitchButton switchPhoneNotification = (SwitchButton) rootView.findViewById(id);
      if (switchPhoneNotification == null) {
        break missingId;
      }

      id = R.id.text_alarm_area_mode;
      TextView textAlarmAreaMode = (TextView) rootView.findViewById(id);
      if (textAlarmAreaMode == null) {
        break missingId;
      }

      id = R.id.text_alarm_nophone_modify;
      TextView textAlarmNophoneModify = (TextView) rootView.findViewById(id);
      if (textAlarmNophoneModify == null) {
        break missingId;
      }

      id = R.id.text_alarm_phone_info;
      TextView textAlarmPhoneInfo = (TextView) rootView.findViewById(id);
      if (textAlarmPhoneInfo == null) {
        break missingId;
      }

      id = R.id.text_alarm_phone_tip;
      TextView textAlarmPhoneTip = (TextView) rootView.findViewById(id);
      if (textAlarmPhoneTip == null) {
        break missingId;
      }

      id = R.id.titlebar;
      View titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }
      // Built only after the title bar view is found; the nested bind may throw its own
      // missing-view error for a child inside the title bar before the views after it are checked.
      BaseTitlebarNewBinding binding_titlebar = BaseTitlebarNewBinding.bind(titlebar);

      id = R.id.tv_alarm_big;
      TextView tvAlarmBig = (TextView) rootView.findViewById(id);
      if (tvAlarmBig == null) {
        break missingId;
      }

      id = R.id.tv_alarm_middle;
      TextView tvAlarmMiddle = (TextView) rootView.findViewById(id);
      if (tvAlarmMiddle == null) {
        break missingId;
      }

      id = R.id.tv_alarm_smal;
      TextView tvAlarmSmal = (TextView) rootView.findViewById(id);
      if (tvAlarmSmal == null) {
        break missingId;
      }

      // Looked up as a plain View, so any widget type under this ID passes; only its absence
      // fails.
      id = R.id.view_phonoe_bottom_line;
      View viewPhonoeBottomLine = rootView.findViewById(id);
      if (viewPhonoeBottomLine == null) {
        break missingId;
      }

      // Reached only if every lookup above succeeded; the root cast throws ClassCastException when
      // the top element of the layout is not a RelativeLayout.
      return new AlarmAreaActivityBinding((RelativeLayout) rootView, btnAlarmOpenNotification,
          rlAlarmArea, rlAlarmAreaOpen, rlAlarmNotification, rlPhoneNotification,
          switchAlarmNotification, switchMode, switchPhoneNotification, textAlarmAreaMode,
          textAlarmNophoneModify, textAlarmPhoneInfo, textAlarmPhoneTip, binding_titlebar,
          tvAlarmBig, tvAlarmMiddle, tvAlarmSmal, viewPhonoeBottomLine);
    }
    // getResourceName gives the full "package:type/name" form, for example
    // "com.vallaren.cloud:id/titlebar", which makes the message point at one layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
