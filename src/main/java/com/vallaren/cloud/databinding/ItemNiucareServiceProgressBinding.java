/*
 * Binds the six child views of the item_niucare_service_progress layout, under a LinearLayout
 * root, to final fields. inflate builds the view tree and calls bind. bind looks each child up by
 * id and throws at the first one not found; otherwise it passes all six, with the cast root, to
 * the private constructor. The ids come from two R classes, as noted in bind.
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

import com.vallaren.manager.R;

/**
 * Created only through bind, and its fields are final, so each instance refers to one fixed view
 * tree.
 */
public final class ItemNiucareServiceProgressBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final View centerView;

  @NonNull
  public final LinearLayout llLeftView;

  @NonNull
  public final View topLineView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView timeTextView;

  private ItemNiucareServiceProgressBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomLineView, @NonNull View centerView, @NonNull LinearLayout llLeftView,
      @NonNull View topLineView, @NonNull TextView statusTextView, @NonNull TextView timeTextView) {
    this.rootLayout = rootView;
    this.bottomLineView = bottomLineView;
    this.centerView = centerView;
    this.llLeftView = llLeftView;
    this.topLineView = topLineView;
    this.statusTextView = statusTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemNiucareServiceProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNiucareServiceProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is qualified with com.vallaren.cloud.R because the import brings in
    // com.vallaren.manager.R.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.item_niucare_service_progress, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNiucareServiceProgressBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the code after the block can name the view that was
    // missing.
    int id;
    missingId: {
      // Only this id is taken from the imported com.vallaren.manager.R. The rest use com.vallaren.cloud.R,
      // so both must resolve to the ids this layout declares.
      id = R.id.bottomLine;
      View bottomLineView = rootView.findViewById(id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.centerView;
      View centerView = rootView.findViewById(id);
      if (centerView == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.ll_left_view;
      LinearLayout llLeftView = rootView.findViewById(id);
      if (llLeftView == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.topLine;
      View topLineView = rootView.findViewById(id);
      if (topLineView == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.tv_status;
      TextView statusTextView = rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.tv_time;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException after all
      // six lookups pass.
      return new ItemNiucareServiceProgressBinding((LinearLayout) rootView, bottomLineView,
          centerView, llLeftView, topLineView, statusTextView, timeTextView);
    }
    // Reached only by a break out of missingId; the resource name of the failed id becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
