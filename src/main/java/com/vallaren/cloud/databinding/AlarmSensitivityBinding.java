/*
 * Binds the views of the alarm-sensitivity screen to typed fields, covering its labels, a
 * five-node toggle, a scroll container and a ViewStub. inflate builds alarm_sensitivity and passes
 * its root to bind, which looks up eleven children by ID in order and throws a
 * NullPointerException naming the first one missing. The root LinearLayout is stored twice, as the
 * private root and as contentLayout, so both refer to the same object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.view.FiveNodesToggleButton;

public final class AlarmSensitivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alarmSensitivityTips;

  @NonNull
  public final TextView alarmSetTitleTv;

  /**
   * The same object as the root; bind fills it from rootView itself instead of from a lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView heightTv;

  @NonNull
  public final LinearLayout levelLabelLayout;

  @NonNull
  public final TextView lowTv;

  @NonNull
  public final TextView midTv;

  /**
   * Keeps the stub itself, not what it inflates; a ViewStub inflates once and then leaves the
   * hierarchy, so the inflated view has to be taken from the return value of its inflate().
   */
  @NonNull
  public final ViewStub otaViewStub;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout setAlarmSensitivityLayout;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * FiveNodesToggleButton comes from a package outside this app's namespace; the cast below needs
   * that exact type under toggleBtn.
   */
  @NonNull
  public final FiveNodesToggleButton toggleBtn;

  /**
   * The constructor parameter is named contentRootView but is stored as contentLayout; bind passes
   * the root for it.
   */
  private AlarmSensitivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alarmSensitivityTips, @NonNull TextView alarmSetTitleTv,
      @NonNull LinearLayout contentRootView, @NonNull TextView heightTv,
      @NonNull LinearLayout levelLabelLayout, @NonNull TextView lowTv, @NonNull TextView midTv,
      @NonNull ViewStub otaViewStub, @NonNull ScrollView scrollView,
      @NonNull RelativeLayout setAlarmSensitivityLayout, @NonNull StatusBarView statusBar,
      @NonNull FiveNodesToggleButton toggleBtn) {
    this.rootView = rootView;
    this.alarmSensitivityTips = alarmSensitivityTips;
    this.alarmSetTitleTv = alarmSetTitleTv;
    this.contentLayout = contentRootView;
    this.heightTv = heightTv;
    this.levelLabelLayout = levelLabelLayout;
    this.lowTv = lowTv;
    this.midTv = midTv;
    this.otaViewStub = otaViewStub;
    this.scrollView = scrollView;
    this.setAlarmSensitivityLayout = setAlarmSensitivityLayout;
    this.statusBar = statusBar;
    this.toggleBtn = toggleBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmSensitivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmSensitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must not be null, since addView below is called on it;
    // the parent is also passed to inflate so the root's layout params suit it.
    View root = inflater.inflate(R.layout.alarm_sensitivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmSensitivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alarmSensitivityTips;
      TextView alarmSensitivityTips = (TextView) rootView.findViewById(id);
      if (alarmSensitivityTips == null) {
        break missingId;
      }

      id = R.id.alarmSetTitleTv;
      TextView alarmSetTitleTv = (TextView) rootView.findViewById(id);
      if (alarmSetTitleTv == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a layout whose top element is not a LinearLayout
      // fails here with ClassCastException before the remaining lookups run.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.heightTv;
      TextView heightTv = (TextView) rootView.findViewById(id);
      if (heightTv == null) {
        break missingId;
      }

      id = R.id.levelLabelLayout;
      LinearLayout levelLabelLayout = (LinearLayout) rootView.findViewById(id);
      if (levelLabelLayout == null) {
        break missingId;
      }

      id = R.id.lowTv;
      TextView lowTv = (TextView) rootView.findViewById(id);
      if (lowTv == null) {
        break missingId;
      }

      id = R.id.midTv;
      TextView midTv = (TextView) rootView.findViewById(id);
      if (midTv == null) {
        break missingId;
      }

      id = R.id.otaViewStub;
      ViewStub otaViewStub = (ViewStub) rootView.findViewById(id);
      if (otaViewStub == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setAlarmSensitivityLayout;
      RelativeLayout setAlarmSensitivityLayout = (RelativeLayout) rootView.findViewById(id);
      if (setAlarmSensitivityLayout == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = (StatusBarView) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toggleBtn;
      FiveNodesToggleButton toggleBtn = (FiveNodesToggleButton) rootView.findViewById(id);
      if (toggleBtn == null) {
        break missingId;
      }

      return new AlarmSensitivityBinding((LinearLayout) rootView, alarmSensitivityTips,
          alarmSetTitleTv, contentLayout, heightTv, levelLabelLayout, lowTv, midTv, otaViewStub,
          scrollView, setAlarmSensitivityLayout, statusBar, toggleBtn);
    }
    // Runs only after a break, with id holding the ID that failed, such as the toggleBtn entry
    // when the toggle is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
