/*
 * Binds the default list row, a LinearLayout root with one name TextView. inflate inflates the
 * layout unattached, attaches it to a parent when asked, and then delegates to bind. bind finds
 * the TextView below the root and returns the binding, or throws, naming the missing id.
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

public final class BbsCpListItemDefaultLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cpListItemName;

  private BbsCpListItemDefaultLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cpListItemName) {
    this.root = rootView;
    this.cpListItemName = cpListItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsCpListItemDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCpListItemDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the row unattached, so the returned view is the row root and not
    // the parent; attaching happens only through the flag below.
    View root = inflater.inflate(R.layout.bbs_cp_list_item_default_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCpListItemDefaultLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView cpListItemName = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.cp_list_item_name);
      // If the name view is absent, the binding cannot satisfy its NonNull field, so the code
      // jumps to the error path with this id.
      if (cpListItemName == null) {
        id = R.id.cp_list_item_name;
        break missingId;
      }
      // The root view must be a LinearLayout for this cast to succeed; other root types throw
      // ClassCastException.
      return new BbsCpListItemDefaultLayoutBinding((LinearLayout) rootView, cpListItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
