/*
 * Holds typed references to the views of the battery_details_activity_skate layout, so callers
 * read fields instead of repeating id lookups. Both inflate overloads end in bind, which looks up
 * every required child by id, wraps the nested title bar view in its own binding, and passes the
 * results to the private constructor. After construction the object does not change, because every
 * field is final and set once. If any required id is absent, bind stops at the first one missing
 * and throws a NullPointerException naming that resource, so a returned binding never holds a null
 * reference.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.view.BatterySelfDischargeChart;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;
import com.vallaren.cloud.view.ButtonLayout;

public final class BatteryDetailsActivitySkateBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind passes the same object as rootLayout, so both
   * fields refer to one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each Group field is a ConstraintLayout Group, so setting its visibility applies that
   * visibility to every view the Group references in the layout XML, not only to itself.
   */
  @NonNull
  public final Group batteryCapacityGroup;

  @NonNull
  public final TextView batteryCapacityLabel;

  @NonNull
  public final View batteryCapacityLine;

  @NonNull
  public final RidingDataTextView batteryCapacityTv;

  @NonNull
  public final Group batteryChargingDurationGroup;

  @NonNull
  public final TextView batteryChargingDurationLabel;

  @NonNull
  public final View batteryChargingDurationLine;

  @NonNull
  public final RidingDataTextView batteryChargingDurationTv;

  @NonNull
  public final Group batteryCycleCountGroup;

  @NonNull
  public final TextView batteryCycleCountLabel;

  @NonNull
  public final View batteryCycleCountLine;

  @NonNull
  public final RidingDataTextView batteryCycleCountTv;

  @NonNull
  public final AppCompatImageView batteryCycleTipsIv;

  /**
   * Typed as the app's own chart class, so bind only succeeds when the layout declares this exact
   * class, or a subclass of it, for this id.
   */
  @NonNull
  public final BatterySelfDischargeChart batteryDailyConsumeChart;

  @NonNull
  public final TextView batteryDailyConsumeDesc;

  @NonNull
  public final RelativeLayout batteryDailyConsumeLayout;

  @NonNull
  public final ConstraintLayout batteryDetailInfoLayout;

  @NonNull
  public final Group batteryDisChargeTotalGroup;

  @NonNull
  public final TextView batteryDisChargeTotalLabel;

  @NonNull
  public final View batteryDisChargeTotalLine;

  @NonNull
  public final RidingDataTextView batteryDisChargeTotalTv;

  @NonNull
  public final RidingDataTextView batteryDischargeCountTv;

  @NonNull
  public final Group batteryDischargeGroup;

  @NonNull
  public final TextView batteryDischargeLabel;

  @NonNull
  public final View batteryDischargeLine;

  /**
   * Refers to the ViewStub itself, not to the layout it inflates; once inflated, the stub removes
   * itself from the hierarchy and this field no longer points at anything on screen.
   */
  @NonNull
  public final ViewStub batteryDisconnectStub;

  @NonNull
  public final Group batteryEnergyTotalGroup;

  @NonNull
  public final TextView batteryEnergyTotalLabel;

  @NonNull
  public final View batteryEnergyTotalLine;

  @NonNull
  public final RidingDataTextView batteryEnergyTotalTv;

  @NonNull
  public final ButtonLayout batteryManagerBtn;

  @NonNull
  public final RelativeLayout batteryManagerLayout;

  @NonNull
  public final Group batterySohGroup;

  @NonNull
  public final TextView batterySohLabel;

  @NonNull
  public final RidingDataTextView batterySohTv;

  /**
   * Despite its name this is a ViewStub, so the same rule holds: inflate it before using its
   * content, and read the content from the View that inflate() returns.
   */
  @NonNull
  public final ViewStub batteryTopInfoLayout;

  @NonNull
  public final Group batteryUseDurationGroup;

  @NonNull
  public final TextView batteryUseDurationLabel;

  @NonNull
  public final View batteryUseDurationLine;

  @NonNull
  public final RidingDataTextView batteryUseDurationTv;

  /**
   * Same object as rootView, exposed publicly with the layout's RelativeLayout type; it is taken
   * from the root directly, not found by id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final NestedScrollView skateSv;

  /**
   * A nested binding rather than a View: bind wraps the included title bar through
   * BaseTitlebarNewBinding.bind, so its children are reached through this object.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  /**
   * Private, so instances come only from bind; it stores each argument without checks and relies
   * on bind having already rejected every null.
   */
  private BatteryDetailsActivitySkateBinding(@NonNull RelativeLayout rootView,
      @NonNull Group batteryCapacityGroup, @NonNull TextView batteryCapacityLabel,
      @NonNull View batteryCapacityLine, @NonNull RidingDataTextView batteryCapacityTv,
      @NonNull Group batteryChargingDurationGroup, @NonNull TextView batteryChargingDurationLabel,
      @NonNull View batteryChargingDurationLine, @NonNull RidingDataTextView batteryChargingDurationTv,
      @NonNull Group batteryCycleCountGroup, @NonNull TextView batteryCycleCountLabel,
      @NonNull View batteryCycleCountLine, @NonNull RidingDataTextView batteryCycleCountTv,
      @NonNull AppCompatImageView batteryCycleTipsIv,
      @NonNull BatterySelfDischargeChart batteryDailyConsumeChart,
      @NonNull TextView batteryDailyConsumeDesc,
      @NonNull RelativeLayout batteryDailyConsumeLayout,
      @NonNull ConstraintLayout batteryDetailInfoLayout,
      @NonNull Group batteryDisChargeTotalGroup, @NonNull TextView batteryDisChargeTotalLabel,
      @NonNull View batteryDisChargeTotalLine, @NonNull RidingDataTextView batteryDisChargeTotalTv,
      @NonNull RidingDataTextView batteryDischargeCountTv, @NonNull Group batteryDischargeGroup,
      @NonNull TextView batteryDischargeLabel, @NonNull View batteryDischargeLine,
      @NonNull ViewStub batteryDisconnectStub, @NonNull Group batteryEnergyTotalGroup,
      @NonNull TextView batteryEnergyTotalLabel, @NonNull View batteryEnergyTotalLine,
      @NonNull RidingDataTextView batteryEnergyTotalTv, @NonNull ButtonLayout batteryManagerBtn,
      @NonNull RelativeLayout batteryManagerLayout, @NonNull Group batterySohGroup,
      @NonNull TextView batterySohLabel, @NonNull RidingDataTextView batterySohTv,
      @NonNull ViewStub batteryTopInfoLayout, @NonNull Group batteryUseDurationGroup,
      @NonNull TextView batteryUseDurationLabel, @NonNull View batteryUseDurationLine,
      @NonNull RidingDataTextView batteryUseDurationTv, @NonNull RelativeLayout rootLayout,
      @NonNull NestedScrollView skateSv, @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView = rootView;
    this.batteryCapacityGroup = batteryCapacityGroup;
    this.batteryCapacityLabel = batteryCapacityLabel;
    this.batteryCapacityLine = batteryCapacityLine;
    this.batteryCapacityTv = batteryCapacityTv;
    this.batteryChargingDurationGroup = batteryChargingDurationGroup;
    this.batteryChargingDurationLabel = batteryChargingDurationLabel;
    this.batteryChargingDurationLine = batteryChargingDurationLine;
    this.batteryChargingDurationTv = batteryChargingDurationTv;
    this.batteryCycleCountGroup = batteryCycleCountGroup;
    this.batteryCycleCountLabel = batteryCycleCountLabel;
    this.batteryCycleCountLine = batteryCycleCountLine;
    this.batteryCycleCountTv = batteryCycleCountTv;
    this.batteryCycleTipsIv = batteryCycleTipsIv;
    this.batteryDailyConsumeChart = batteryDailyConsumeChart;
    this.batteryDailyConsumeDesc = batteryDailyConsumeDesc;
    this.batteryDailyConsumeLayout = batteryDailyConsumeLayout;
    this.batteryDetailInfoLayout = batteryDetailInfoLayout;
    this.batteryDisChargeTotalGroup = batteryDisChargeTotalGroup;
    this.batteryDisChargeTotalLabel = batteryDisChargeTotalLabel;
    this.batteryDisChargeTotalLine = batteryDisChargeTotalLine;
    this.batteryDisChargeTotalTv = batteryDisChargeTotalTv;
    this.batteryDischargeCountTv = batteryDischargeCountTv;
    this.batteryDischargeGroup = batteryDischargeGroup;
    this.batteryDischargeLabel = batteryDischargeLabel;
    this.batteryDischargeLine = batteryDischargeLine;
    this.batteryDisconnectStub = batteryDisconnectStub;
    this.batteryEnergyTotalGroup = batteryEnergyTotalGroup;
    this.batteryEnergyTotalLabel = batteryEnergyTotalLabel;
    this.batteryEnergyTotalLine = batteryEnergyTotalLine;
    this.batteryEnergyTotalTv = batteryEnergyTotalTv;
    this.batteryManagerBtn = batteryManagerBtn;
    this.batteryManagerLayout = batteryManagerLayout;
    this.batterySohGroup = batterySohGroup;
    this.batterySohLabel = batterySohLabel;
    this.batterySohTv = batterySohTv;
    this.batteryTopInfoLayout = batteryTopInfoLayout;
    this.batteryUseDurationGroup = batteryUseDurationGroup;
    this.batteryUseDurationLabel = batteryUseDurationLabel;
    this.batteryUseDurationLine = batteryUseDurationLine;
    this.batteryUseDurationTv = batteryUseDurationTv;
    this.rootLayout = rootLayout;
    this.skateSv = skateSv;
    this.titleLayout = titleLayout;
  }

  /**
   * Meets the ViewBinding contract, so an Activity can pass this value to setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, which suits setContentView; with a null parent
   * the root's layout_* attributes get no LayoutParams until the view is later added somewhere.
   */
  @NonNull
  public static BatteryDetailsActivitySkateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root gets LayoutParams suited to that parent.
   * Attaching is done separately because the inflater is always told false. A precondition: parent
   * must be non-null whenever attachToParent is true, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static BatteryDetailsActivitySkateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout's own root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.battery_details_activity_skate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bound the same way whether or not the root was attached, so the returned fields match in
    // both cases.
    return bind(root);
  }

  /**
   * Expects the root View of this layout. Lookups search the root's descendants, and the root must
   * be a RelativeLayout because it is cast at two points below. Views are checked in a fixed
   * order, and only the first missing id is reported.
   */
  @NonNull
  public static BatteryDetailsActivitySkateBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the error path knows which view was
    // missing.
    int id;
    // Labeled block: every failed lookup breaks out to the code after it, and the only normal exit
    // is the return at its end. Example: if batteryCapacityGroup is found but batteryCapacityLabel
    // is not, id is set to R.id.batteryCapacityLabel, the lookup returns null, the break runs, and
    // the thrown message names batteryCapacityLabel.
    missingId: {
      id = R.id.batteryCapacityGroup;
      // findChildViewById is generic and its type comes from the variable it is assigned to. If
      // the layout uses an incompatible class for this id, the assignment throws
      // ClassCastException instead of reaching the missing-id path.
      Group batteryCapacityGroup = ViewBindings.findChildViewById(rootView, id);
      if (batteryCapacityGroup == null) {
        break missingId;
      }

      id = R.id.batteryCapacityLabel;
      TextView batteryCapacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryCapacityLabel == null) {
        break missingId;
      }

      id = R.id.batteryCapacityLine;
      View batteryCapacityLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryCapacityLine == null) {
        break missingId;
      }

      id = R.id.batteryCapacityTv;
      RidingDataTextView batteryCapacityTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryCapacityTv == null) {
        break missingId;
      }

      id = R.id.batteryChargingDurationGroup;
      Group batteryChargingDurationGroup = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingDurationGroup == null) {
        break missingId;
      }

      id = R.id.batteryChargingDurationLabel;
      TextView batteryChargingDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingDurationLabel == null) {
        break missingId;
      }

      id = R.id.batteryChargingDurationLine;
      View batteryChargingDurationLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingDurationLine == null) {
        break missingId;
      }

      id = R.id.batteryChargingDurationTv;
      RidingDataTextView batteryChargingDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryChargingDurationTv == null) {
        break missingId;
      }

      id = R.id.batteryCycleCountGroup;
      Group batteryCycleCountGroup = ViewBindings.findChildViewById(rootView, id);
      if (batteryCycleCountGroup == null) {
        break missingId;
      }

      id = R.id.batteryCycleCountLabel;
      TextView batteryCycleCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryCycleCountLabel == null) {
        break missingId;
      }

      id = R.id.batteryCycleCountLine;
      View batteryCycleCountLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryCycleCountLine == null) {
        break missingId;
      }

      id = R.id.batteryCycleCountTv;
      RidingDataTextView batteryCycleCountTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryCycleCountTv == null) {
        break missingId;
      }

      id = R.id.batteryCycleTipsIv;
      // Looked up as AppCompatImageView, so a plain ImageView in the XML would not satisfy this
      // cast unless the inflater substitutes the AppCompat class.
      AppCompatImageView batteryCycleTipsIv = ViewBindings.findChildViewById(rootView, id);
      if (batteryCycleTipsIv == null) {
        break missingId;
      }

      id = R.id.batteryDailyConsumeChart;
      // The cast to the chart class happens here, so renaming or moving that class also means
      // updating the layout XML.
      BatterySelfDischargeChart batteryDailyConsumeChart = ViewBindings.findChildViewById(rootView, id);
      if (batteryDailyConsumeChart == null) {
        break missingId;
      }

      id = R.id.batteryDailyConsumeDesc;
      TextView batteryDailyConsumeDesc = ViewBindings.findChildViewById(rootView, id);
      if (batteryDailyConsumeDesc == null) {
        break missingId;
      }

      id = R.id.batteryDailyConsumeLayout;
      RelativeLayout batteryDailyConsumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryDailyConsumeLayout == null) {
        break missingId;
      }

      id = R.id.batteryDetailInfoLayout;
      ConstraintLayout batteryDetailInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryDetailInfoLayout == null) {
        break missingId;
      }

      id = R.id.batteryDisChargeTotalGroup;
      Group batteryDisChargeTotalGroup = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisChargeTotalGroup == null) {
        break missingId;
      }

      id = R.id.batteryDisChargeTotalLabel;
      TextView batteryDisChargeTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisChargeTotalLabel == null) {
        break missingId;
      }

      id = R.id.batteryDisChargeTotalLine;
      View batteryDisChargeTotalLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisChargeTotalLine == null) {
        break missingId;
      }

      id = R.id.batteryDisChargeTotalTv;
      RidingDataTextView batteryDisChargeTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisChargeTotalTv == null) {
        break missingId;
      }

      id = R.id.batteryDischargeCountTv;
      RidingDataTextView batteryDischargeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryDischargeCountTv == null) {
        break missingId;
      }

      id = R.id.batteryDischargeGroup;
      Group batteryDischargeGroup = ViewBindings.findChildViewById(rootView, id);
      if (batteryDischargeGroup == null) {
        break missingId;
      }

      id = R.id.batteryDischargeLabel;
      TextView batteryDischargeLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryDischargeLabel == null) {
        break missingId;
      }

      id = R.id.batteryDischargeLine;
      View batteryDischargeLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryDischargeLine == null) {
        break missingId;
      }

      id = R.id.batteryDisconnectStub;
      // A ViewStub can be found only before it is inflated. Calling bind again on a tree where
      // this stub was already inflated breaks out here and throws with this id.
      ViewStub batteryDisconnectStub = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectStub == null) {
        break missingId;
      }

      id = R.id.batteryEnergyTotalGroup;
      Group batteryEnergyTotalGroup = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyTotalGroup == null) {
        break missingId;
      }

      id = R.id.batteryEnergyTotalLabel;
      TextView batteryEnergyTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyTotalLabel == null) {
        break missingId;
      }

      id = R.id.batteryEnergyTotalLine;
      View batteryEnergyTotalLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyTotalLine == null) {
        break missingId;
      }

      id = R.id.batteryEnergyTotalTv;
      RidingDataTextView batteryEnergyTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryEnergyTotalTv == null) {
        break missingId;
      }

      id = R.id.batteryManagerBtn;
      // ButtonLayout is an app class; as with the other typed lookups, the XML element for this id
      // must be that class.
      ButtonLayout batteryManagerBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerBtn == null) {
        break missingId;
      }

      id = R.id.batteryManagerLayout;
      RelativeLayout batteryManagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerLayout == null) {
        break missingId;
      }

      id = R.id.batterySohGroup;
      Group batterySohGroup = ViewBindings.findChildViewById(rootView, id);
      if (batterySohGroup == null) {
        break missingId;
      }

      id = R.id.batterySohLabel;
      TextView batterySohLabel = ViewBindings.findChildViewById(rootView, id);
      if (batterySohLabel == null) {
        break missingId;
      }

      id = R.id.batterySohTv;
      RidingDataTextView batterySohTv = ViewBindings.findChildViewById(rootView, id);
      if (batterySohTv == null) {
        break missingId;
      }

      id = R.id.batteryTopInfoLayout;
      // Same stub rule as batteryDisconnectStub: bind fails at this id once the stub has been
      // inflated.
      ViewStub batteryTopInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryTopInfoLayout == null) {
        break missingId;
      }

      id = R.id.batteryUseDurationGroup;
      Group batteryUseDurationGroup = ViewBindings.findChildViewById(rootView, id);
      if (batteryUseDurationGroup == null) {
        break missingId;
      }

      id = R.id.batteryUseDurationLabel;
      TextView batteryUseDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryUseDurationLabel == null) {
        break missingId;
      }

      id = R.id.batteryUseDurationLine;
      View batteryUseDurationLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryUseDurationLine == null) {
        break missingId;
      }

      id = R.id.batteryUseDurationTv;
      RidingDataTextView batteryUseDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryUseDurationTv == null) {
        break missingId;
      }

      // No lookup and no null check are needed because this is the root itself. The cast throws
      // ClassCastException, not the missing-id error, if bind is given a root of another type.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.skateSv;
      NestedScrollView skateSv = ViewBindings.findChildViewById(rootView, id);
      if (skateSv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Fetched as a plain View because it is the root of an included layout; its own typed
      // children are reached through the binding built from it.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Wraps the title bar view in its own binding; the result is stored in place of the View,
      // which is why the titleLayout field has a binding type.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      // Argument order must match the constructor's parameter order exactly. Many neighbours share
      // a type (Group, TextView, View, RidingDataTextView), so swapping two of them would still
      // compile but would bind the wrong views to the fields.
      return new BatteryDetailsActivitySkateBinding((RelativeLayout) rootView,
          batteryCapacityGroup, batteryCapacityLabel, batteryCapacityLine, batteryCapacityTv,
          batteryChargingDurationGroup, batteryChargingDurationLabel, batteryChargingDurationLine,
          batteryChargingDurationTv, batteryCycleCountGroup, batteryCycleCountLabel,
          batteryCycleCountLine, batteryCycleCountTv, batteryCycleTipsIv,
          batteryDailyConsumeChart, batteryDailyConsumeDesc, batteryDailyConsumeLayout,
          batteryDetailInfoLayout, batteryDisChargeTotalGroup, batteryDisChargeTotalLabel,
          batteryDisChargeTotalLine, batteryDisChargeTotalTv, batteryDischargeCountTv,
          batteryDischargeGroup, batteryDischargeLabel, batteryDischargeLine,
          batteryDisconnectStub, batteryEnergyTotalGroup, batteryEnergyTotalLabel,
          batteryEnergyTotalLine, batteryEnergyTotalTv, batteryManagerBtn, batteryManagerLayout,
          batterySohGroup, batterySohLabel, batterySohTv, batteryTopInfoLayout,
          batteryUseDurationGroup, batteryUseDurationLabel, batteryUseDurationLine,
          batteryUseDurationTv, rootLayout, skateSv, binding_titleLayout);
    }
    // Reached only through a break. getResourceName turns the stored id into its full
    // package:type/entry form, so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message carries the resolved name, so a layout that
    // lacks a required id fails at bind time rather than when the field is used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
