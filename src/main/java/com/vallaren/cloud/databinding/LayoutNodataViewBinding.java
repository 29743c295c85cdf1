/*
 * Binds the layout_nodata_view layout to its LinearLayout root and the tv_content text view. bind
 * reuses the root as nodataView and finds tv_content by ID. If tv_content is absent, bind throws,
 * naming that ID.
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

/**
 * 暂无数据布局
 */
public final class LayoutNodataViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The same object as root, because bind passes rootView for both.
   */
  @NonNull
  public final LinearLayout nodataView;

  /**
   * Filled from the layout ID tv_content, as the lookup in bind shows.
   */
  @NonNull
  public final TextView tvContent;

  private LayoutNodataViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nodataView, @NonNull TextView tvContent) {
    this.root = rootView;
    this.nodataView = nodataView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutNodataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNodataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately so that bind gets the inflated root; a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_nodata_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNodataViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // If the root is not a LinearLayout, this cast throws ClassCastException rather than the
      // missing-view error.
      LinearLayout nodataView = (LinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new LayoutNodataViewBinding((LinearLayout) rootView, nodataView, tvContent);
    }
    // tv_content is the only lookup, so reaching this line means id is R.id.tv_content and the
    // message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
