/*
 * Gives typed access to the views of the family_member_authority_layout layout, whose root is a
 * LinearLayout. The layout holds three groups of a row layout, a SwitchButton and a label, plus
 * two line views and a title label, and bind finds all of them by id. inflate produces the root
 * and delegates to bind, and a missing id aborts bind with a NullPointerException naming it.
 * FamilyMemberDetailsActivityBinding also calls bind on the included view it finds, so that view
 * must pass the same checks.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

public final class FamilyMemberAuthorityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final View cyclingRecordLine;

  @NonNull
  public final LinearLayout familyMemberDailyStatsPermissionLayout;

  @NonNull
  public final SwitchButton familyMemberDailyStatsPermissionSwitch;

  @NonNull
  public final TextView familyMemberDailyStatsPermissionTv;

  @NonNull
  public final LinearLayout familyMemberRemoteStartLayout;

  @NonNull
  public final View familyMemberRemoteStartLine;

  @NonNull
  public final SwitchButton familyMemberRemoteStartSwitch;

  @NonNull
  public final TextView familyMemberRemoteStartTv;

  @NonNull
  public final LinearLayout familyMemberTrackPermissionLayout;

  @NonNull
  public final SwitchButton familyMemberTrackPermissionSwitch;

  @NonNull
  public final TextView familyMemberTrackPermissionTv;

  @NonNull
  public final TextView titleLabel;

  /**
   * The constructor is private, and bind is its only caller, passing only views it has checked for
   * null.
   */
  private FamilyMemberAuthorityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View cyclingRecordLine,
      @NonNull LinearLayout familyMemberDailyStatsPermissionLayout,
      @NonNull SwitchButton familyMemberDailyStatsPermissionSwitch,
      @NonNull TextView familyMemberDailyStatsPermissionTv,
      @NonNull LinearLayout familyMemberRemoteStartLayout, @NonNull View familyMemberRemoteStartLine,
      @NonNull SwitchButton familyMemberRemoteStartSwitch,
      @NonNull TextView familyMemberRemoteStartTv,
      @NonNull LinearLayout familyMemberTrackPermissionLayout,
      @NonNull SwitchButton familyMemberTrackPermissionSwitch,
      @NonNull TextView familyMemberTrackPermissionTv, @NonNull TextView titleLabel) {
    // The assignments follow a different order from the parameters, which has no effect: each
    // final field is set exactly once before the constructor returns.
    this.titleLabel = titleLabel;
    this.rootLayout = rootView;
    this.cyclingRecordLine = cyclingRecordLine;
    this.familyMemberDailyStatsPermissionLayout = familyMemberDailyStatsPermissionLayout;
    this.familyMemberDailyStatsPermissionSwitch = familyMemberDailyStatsPermissionSwitch;
    this.familyMemberDailyStatsPermissionTv = familyMemberDailyStatsPermissionTv;
    this.familyMemberRemoteStartLayout = familyMemberRemoteStartLayout;
    this.familyMemberRemoteStartLine = familyMemberRemoteStartLine;
    this.familyMemberRemoteStartSwitch = familyMemberRemoteStartSwitch;
    this.familyMemberRemoteStartTv = familyMemberRemoteStartTv;
    this.familyMemberTrackPermissionLayout = familyMemberTrackPermissionLayout;
    this.familyMemberTrackPermissionSwitch = familyMemberTrackPermissionSwitch;
    this.familyMemberTrackPermissionTv = familyMemberTrackPermissionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FamilyMemberAuthorityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMemberAuthorityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout root, which
    // bind needs. A given parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.family_member_authority_layout, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberAuthorityLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the throw below can report which view was absent.
    int id;
    // Twelve lookups run in a fixed order. The first one that returns null breaks out, and the ids
    // after it are never checked.
    missingId: {
      id = R.id.cyclingRecordLine;
      View cyclingRecordLine = ViewBindings.findChildViewById(rootView, id);
      if (cyclingRecordLine == null) {
        break missingId;
      }

      id = R.id.familyMemberDailyStatsPermissionLayout;
      LinearLayout familyMemberDailyStatsPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberDailyStatsPermissionLayout == null) {
        break missingId;
      }

      id = R.id.familyMemberDailyStatsPermissionSwitch;
      // A view with this id but of a class other than SwitchButton fails with ClassCastException
      // at this assignment, not with the missing-view message.
      SwitchButton familyMemberDailyStatsPermissionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberDailyStatsPermissionSwitch == null) {
        break missingId;
      }

      id = R.id.familyMemberDailyStatsPermissionTv;
      TextView familyMemberDailyStatsPermissionTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberDailyStatsPermissionTv == null) {
        break missingId;
      }

      id = R.id.familyMemberRemoteStartLayout;
      LinearLayout familyMemberRemoteStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberRemoteStartLayout == null) {
        break missingId;
      }

      id = R.id.familyMemberRemoteStartLine;
      View familyMemberRemoteStartLine = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberRemoteStartLine == null) {
        break missingId;
      }

      id = R.id.familyMemberRemoteStartSwitch;
      SwitchButton familyMemberRemoteStartSwitch = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberRemoteStartSwitch == null) {
        break missingId;
      }

      id = R.id.familyMemberRemoteStartTv;
      TextView familyMemberRemoteStartTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberRemoteStartTv == null) {
        break missingId;
      }

      id = R.id.familyMemberTrackPermissionLayout;
      LinearLayout familyMemberTrackPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberTrackPermissionLayout == null) {
        break missingId;
      }

      id = R.id.familyMemberTrackPermissionSwitch;
      SwitchButton familyMemberTrackPermissionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberTrackPermissionSwitch == null) {
        break missingId;
      }

      id = R.id.familyMemberTrackPermissionTv;
      TextView familyMemberTrackPermissionTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberTrackPermissionTv == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      // titleLabel is looked up last, so if both it and an earlier view are absent, only the
      // earlier id is reported.
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new FamilyMemberAuthorityLayoutBinding((LinearLayout) rootView, cyclingRecordLine,
          familyMemberDailyStatsPermissionLayout, familyMemberDailyStatsPermissionSwitch,
          familyMemberDailyStatsPermissionTv, familyMemberRemoteStartLayout,
          familyMemberRemoteStartLine, familyMemberRemoteStartSwitch, familyMemberRemoteStartTv,
          familyMemberTrackPermissionLayout, familyMemberTrackPermissionSwitch,
          familyMemberTrackPermissionTv, titleLabel);
    }
    // Example: if titleLabel is the only absent view, eleven lookups pass, id equals
    // R.id.titleLabel, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
