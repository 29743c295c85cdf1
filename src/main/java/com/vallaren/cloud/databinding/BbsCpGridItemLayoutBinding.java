/*
 * Binds a grid cell: a FrameLayout that is exposed twice, as the root and as cpGridItemLayout,
 * holding one name TextView. inflate inflates the layout unattached, optionally attaches it, and
 * then calls bind. bind looks up only the name view. The cell layout is taken from the root
 * directly and not looked up by id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsCpGridItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView cpGirdItemName;

  @NonNull
  public final FrameLayout cpGridItemLayout;

  private BbsCpGridItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cpGirdItemName, @NonNull FrameLayout cpGridItemLayout) {
    this.root = rootView;
    this.cpGirdItemName = cpGirdItemName;
    this.cpGridItemLayout = cpGridItemLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsCpGridItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCpGridItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the returned view as the cell itself, which
    // bind treats as the FrameLayout cell.
    View root = inflater.inflate(R.layout.bbs_cp_grid_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCpGridItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView cpGirdItemName = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.cp_gird_item_name);
      // The name view is the only lookup here, so it is the only id that can reach the error path.
      if (cpGirdItemName == null) {
        id = R.id.cp_gird_item_name;
        break missingId;
      }
      // The root view itself serves as the grid item layout.
      FrameLayout cpGridItemLayout = (FrameLayout) rootView;

      // root and cpGridItemLayout refer to the same FrameLayout instance, so a change made through
      // one field shows through the other. The lookup helper searches below the root and would not
      // find the root's own id.
      return new BbsCpGridItemLayoutBinding((FrameLayout) rootView, cpGirdItemName, cpGridItemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
