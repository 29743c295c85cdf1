/*
 * Binds a third-level category row: a LinearLayout root, a right-hand image and the title text.
 * Its image comes from iv_right, not iv_arrow as in the first two levels, but is exposed under the
 * same field name, arrow. inflate builds the row, and bind resolves both children or throws naming
 * the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class QaCategoryListThirdItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Filled from the view with id iv_right.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView title;

  private QaCategoryListThirdItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRight, @NonNull TextView tvTitleThird) {
    this.root = rootView;
    this.arrow = ivRight;
    this.title = tvTitleThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static QaCategoryListThirdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaCategoryListThirdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. A true attachToParent with a null parent fails
    // at addView below.
    View root = inflater.inflate(R.layout.qa_category_list_third_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaCategoryListThirdItemBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      // iv_right is checked before tv_title_third; the first null exits the block, and id then
      // names that view in the thrown message.
      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv_title_third;
      TextView tvTitleThird = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleThird == null) {
        break missingId;
      }

      // A LinearLayout root is required; any other root type throws ClassCastException.
      return new QaCategoryListThirdItemBinding((LinearLayout) rootView, ivRight, tvTitleThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
