/*
 * Binds the item_cycling_chart layout, a RelativeLayout holding a custom background view, a
 * checkbox and a text view. inflate builds the tree and bind resolves the children. The
 * constructor maps the short layout id names onto the public fields: cbBar becomes barCheckBox,
 * root becomes contentLayout, and tvText becomes textView. Each instance fixes these references
 * once, and getRoot returns the RelativeLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.view.CyclingCagrtItemBg;

public final class ItemCyclingChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CyclingCagrtItemBg bgView;

  @NonNull
  public final CheckBox barCheckBox;

  /**
   * This is the same RelativeLayout as rootView, obtained by casting in bind rather than by
   * lookup.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView textView;

  private ItemCyclingChartBinding(@NonNull RelativeLayout rootView,
      @NonNull CyclingCagrtItemBg bgView, @NonNull CheckBox cbBar,
      @NonNull RelativeLayout root, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.barCheckBox = cbBar;
    this.contentLayout = root;
    this.textView = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCyclingChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCyclingChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent for layout params but does not attach. That way bind gets
    // the item's own root and not the parent.
    View root = inflater.inflate(R.layout.item_cycling_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCyclingChartBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bgView;
      CyclingCagrtItemBg bgView = (CyclingCagrtItemBg) rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      // With bgView found, this is the second lookup. A missing cb_bar makes the message name
      // cb_bar even if tv_text is also absent.
      id = R.id.cb_bar;
      CheckBox barCheckBox = (CheckBox) rootView.findViewById(id);
      if (barCheckBox == null) {
        break missingId;
      }

      // This cast sits between two lookups but involves no id. id still holds cb_bar until the
      // next assignment, so ordering does not affect the error message.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_text;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Both RelativeLayout casts act on the same rootView object. A root of another class would
      // already have failed at the earlier cast.
      return new ItemCyclingChartBinding((RelativeLayout) rootView, bgView, barCheckBox, root,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
