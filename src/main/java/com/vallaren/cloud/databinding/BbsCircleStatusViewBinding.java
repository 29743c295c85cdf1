/*
 * Binds a small layout holding one text view with id btnStatus, inflated straight into a caller's
 * parent. inflate attaches the layout to that parent and binds the parent. bind returns a binding
 * only if btnStatus is found, and otherwise throws, naming the id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_circle_status_view. Every field is non-null once bind succeeds.
 */
public final class BbsCircleStatusViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnStatus;

  private BbsCircleStatusViewBinding(@NonNull View rootView, @NonNull TextView btnStatus) {
    this.rootView = rootView;
    this.btnStatus = btnStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleStatusViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent before inflation, because the parent becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the content to parent, which then serves as root. The returned view is not used.
    inflater.inflate(R.layout.bbs_circle_status_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCircleStatusViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnStatus;
      TextView btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      return new BbsCircleStatusViewBinding(rootView, btnStatus);
    }
    // Reached only when the single lookup above fails, so id is always R.id.btnStatus here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
