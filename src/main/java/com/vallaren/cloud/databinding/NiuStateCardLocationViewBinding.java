/*
 * Binds a location card layout merged into a caller-supplied parent. The layout has two text
 * views, one for a location and one for a location time. inflate inflates into the parent and
 * binds the parent. bind finds each text view by ID and throws a NullPointerException naming the
 * first ID it cannot find. A successful call always returns both fields as non-null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class NiuStateCardLocationViewBinding implements ViewBinding {
  /**
   * The parent from inflate or the view given to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView niuStateCardCarLocationTimeTv;

  @NonNull
  public final AppCompatTextView niuStateCardCarLocationTv;

  private NiuStateCardLocationViewBinding(@NonNull View rootView,
      @NonNull AppCompatTextView niuStateCardCarLocationTimeTv,
      @NonNull AppCompatTextView niuStateCardCarLocationTv) {
    this.rootView = rootView;
    this.niuStateCardCarLocationTimeTv = niuStateCardCarLocationTimeTv;
    this.niuStateCardCarLocationTv = niuStateCardCarLocationTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardLocationViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to that ID. The time view is checked
    // first, so if both views are missing the time view's ID is reported.
    missingId: {
      id = R.id.niuStateCardCarLocationTimeTv;
      AppCompatTextView niuStateCardCarLocationTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardCarLocationTimeTv == null) {
        break missingId;
      }

      id = R.id.niuStateCardCarLocationTv;
      AppCompatTextView niuStateCardCarLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardCarLocationTv == null) {
        break missingId;
      }

      return new NiuStateCardLocationViewBinding(rootView, niuStateCardCarLocationTimeTv,
          niuStateCardCarLocationTv);
    }
    // Reached only through a break. The resource name, of the form package:id/entry, goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The merged children are attached to parent, so bind runs on parent to locate the two text
    // views.
    inflater.inflate(R.layout.niu_state_card_location_view, parent);
    return bind(parent);
  }
}
