/*
 * Binds the hot-list fragment layout, whose ConstraintLayout root contains the RecyclerView that
 * callers fill. The inflate overloads differ only in whether a parent is given. Each ends in bind,
 * which finds the RecyclerView among the root's descendants and either returns the binding or
 * throws, naming the missing view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsCityHotFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView hotRecycle;

  private BbsCityHotFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView hotRecycle) {
    this.root = rootView;
    this.hotRecycle = hotRecycle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsCityHotFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCityHotFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false, and the attachToParent flag is applied by hand below, so
    // the method always returns the layout's root instead of the parent.
    View root = inflater.inflate(R.layout.bbs_city_hot_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCityHotFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RecyclerView hotRecycle = (RecyclerView) ViewBindings.findChildViewById(rootView,
          R.id.hot_recycle);
      // Without the list the binding cannot be built, so control leaves the block carrying this id
      // for the error message.
      if (hotRecycle == null) {
        id = R.id.hot_recycle;
        break missingId;
      }
      // The root must be a ConstraintLayout; a layout file with another root type fails with
      // ClassCastException.
      return new BbsCityHotFragmentBinding((ConstraintLayout) rootView, hotRecycle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
