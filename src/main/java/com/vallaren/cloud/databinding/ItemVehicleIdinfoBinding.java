/*
 * Exposes the item_vehicle_idinfo layout as typed fields: four row LinearLayouts, four item
 * TextViews, four line TextViews and a divider under a LinearLayout root. inflate builds the view
 * tree and passes it to bind, which checks every required child by id in a fixed order and
 * constructs the binding only when all thirteen lookups succeed. The first lookup that returns
 * null stops the search and produces a NullPointerException naming that id, so a layout with
 * several absent views reports just one.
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

public final class ItemVehicleIdinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Row containers are bound from ids llIdInfoLine1 to llIdInfoLine4; field names differ from the
   * layout ids, so a renamed id must be matched in bind, not here.
   */
  @NonNull
  public final LinearLayout idInfoLine1;

  @NonNull
  public final LinearLayout idInfoLine2;

  @NonNull
  public final LinearLayout idInfoLine3;

  @NonNull
  public final LinearLayout idInfoLine4;

  /**
   * Bound from txt_idinfo_item1 to txt_idinfo_item4, which are looked up after all four row
   * layouts.
   */
  @NonNull
  public final TextView idInfoItem1;

  @NonNull
  public final TextView idInfoItem2;

  @NonNull
  public final TextView idInfoItem3;

  @NonNull
  public final TextView idInfoItem4;

  /**
   * Bound from txt_idinfo_line1 to txt_idinfo_line4; despite the similar field names these are
   * TextViews, while idInfoLine fields are LinearLayouts.
   */
  @NonNull
  public final TextView idInfoLineText1;

  @NonNull
  public final TextView idInfoLineText2;

  @NonNull
  public final TextView idInfoLineText3;

  @NonNull
  public final TextView idInfoLineText4;

  /**
   * Bound from view_idinfo_divider and typed as a plain View, so any view class with that id is
   * accepted.
   */
  @NonNull
  public final View dividerView;

  /**
   * Only stores references without checking them; being private, it is reached through bind, which
   * has already confirmed that every argument is non-null.
   */
  private ItemVehicleIdinfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idInfoLine1, @NonNull LinearLayout idInfoLine2,
      @NonNull LinearLayout idInfoLine3, @NonNull LinearLayout idInfoLine4,
      @NonNull TextView idInfoItem1, @NonNull TextView idInfoItem2, @NonNull TextView idInfoItem3,
      @NonNull TextView idInfoItem4, @NonNull TextView idInfoLineText1,
      @NonNull TextView idInfoLineText2, @NonNull TextView idInfoLineText3,
      @NonNull TextView idInfoLineText4, @NonNull View dividerView) {
    this.root = rootView;
    this.idInfoLine1 = idInfoLine1;
    this.idInfoLine2 = idInfoLine2;
    this.idInfoLine3 = idInfoLine3;
    this.idInfoLine4 = idInfoLine4;
    this.idInfoItem1 = idInfoItem1;
    this.idInfoItem2 = idInfoItem2;
    this.idInfoItem3 = idInfoItem3;
    this.idInfoItem4 = idInfoItem4;
    this.idInfoLineText1 = idInfoLineText1;
    this.idInfoLineText2 = idInfoLineText2;
    this.idInfoLineText3 = idInfoLineText3;
    this.idInfoLineText4 = idInfoLineText4;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemVehicleIdinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters to the inflated root, while attaching is done separately
   * below and only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ItemVehicleIdinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vehicle_idinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleIdinfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The search order is rows, then items, then line texts, then divider; if txt_idinfo_item2 and
    // view_idinfo_divider are both absent, the loop stops at txt_idinfo_item2, and only that id is
    // reported.
    missingId: {
      id = R.id.llIdInfoLine1;
      LinearLayout idInfoLine1 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoLine1 == null) {
        break missingId;
      }

      id = R.id.llIdInfoLine2;
      LinearLayout idInfoLine2 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoLine2 == null) {
        break missingId;
      }

      id = R.id.llIdInfoLine3;
      LinearLayout idInfoLine3 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoLine3 == null) {
        break missingId;
      }

      id = R.id.llIdInfoLine4;
      LinearLayout idInfoLine4 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoLine4 == null) {
        break missingId;
      }

      id = R.id.txt_idinfo_item1;
      // Assigning the generic lookup result to a TextView inserts a cast, so a view of another
      // class carrying this id throws ClassCastException rather than breaking out.
      TextView idInfoItem1 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoItem1 == null) {
        break missingId;
      }

      id = R.id.txt_idinfo_item2;
      TextView idInfoItem2 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoItem2 == null) {
        break missingId;
      }

      id = R.id.txt_idinfo_item3;
      TextView idInfoItem3 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoItem3 == null) {
        break missingId;
      }

      id = R.id.txt_idinfo_item4;
      TextView idInfoItem4 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoItem4 == null) {
        break missingId;
      }

      id = R.id.txt_idinfo_line1;
      TextView idInfoLineText1 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoLineText1 == null) {
        break missingId;
      }

      id = R.id.txt_idinfo_line2;
      TextView idInfoLineText2 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoLineText2 == null) {
        break missingId;
      }

      id = R.id.txt_idinfo_line3;
      TextView idInfoLineText3 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoLineText3 == null) {
        break missingId;
      }

      id = R.id.txt_idinfo_line4;
      TextView idInfoLineText4 = ViewBindings.findChildViewById(rootView, id);
      if (idInfoLineText4 == null) {
        break missingId;
      }

      id = R.id.view_idinfo_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root itself is never looked up; casting it here means a root that is not a
      // LinearLayout fails only after all children were found.
      return new ItemVehicleIdinfoBinding((LinearLayout) rootView, idInfoLine1, idInfoLine2,
          idInfoLine3, idInfoLine4, idInfoItem1, idInfoItem2, idInfoItem3, idInfoItem4,
          idInfoLineText1, idInfoLineText2, idInfoLineText3, idInfoLineText4, dividerView);
    }
    // id still holds the value written just before the failed lookup, and getResourceName renders
    // it as its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
