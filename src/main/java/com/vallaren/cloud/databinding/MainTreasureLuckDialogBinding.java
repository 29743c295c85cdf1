/*
 * Gives typed access to the views of the main_treasure_luck_dialog layout, with a FrameLayout
 * root. Both inflate overloads build the view tree and pass it to bind. bind looks up five child
 * views by id and stores them, with the root, in final fields. The caller either gets a binding
 * whose fields are all non-null or gets an exception naming the first view that could not be
 * found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class MainTreasureLuckDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView closeTreasureIv;

  @NonNull
  public final ImageView giftTreasureIv;

  @NonNull
  public final TextView luckTreasureTv;

  @NonNull
  public final TextView pointContentTreasureTv;

  @NonNull
  public final TextView pointTitleTreasureTv;

  private MainTreasureLuckDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeTreasureIv, @NonNull ImageView giftTreasureIv,
      @NonNull TextView luckTreasureTv, @NonNull TextView pointContentTreasureTv,
      @NonNull TextView pointTitleTreasureTv) {
    // The root stored here is what getRoot returns; the other arguments are the views bind has
    // already found beneath it.
    this.rootLayout = rootView;
    this.closeTreasureIv = closeTreasureIv;
    this.giftTreasureIv = giftTreasureIv;
    this.luckTreasureTv = luckTreasureTv;
    this.pointContentTreasureTv = pointContentTreasureTv;
    this.pointTitleTreasureTv = pointTitleTreasureTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainTreasureLuckDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTreasureLuckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent but attachToRoot false, so it builds layout params for the
    // root from the parent and leaves attaching to the explicit addView below. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.main_treasure_luck_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTreasureLuckDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // holding the first view that was not found. For example, if closeTreasureIv is found but
    // giftTreasureIv is not, id ends as R.id.giftTreasureIv and the exception names that resource.
    missingId: {
      id = R.id.closeTreasureIv;
      ImageView closeTreasureIv = rootView.findViewById(id);
      if (closeTreasureIv == null) {
        break missingId;
      }

      id = R.id.giftTreasureIv;
      ImageView giftTreasureIv = rootView.findViewById(id);
      if (giftTreasureIv == null) {
        break missingId;
      }

      id = R.id.luckTreasureTv;
      TextView luckTreasureTv = rootView.findViewById(id);
      if (luckTreasureTv == null) {
        break missingId;
      }

      id = R.id.pointContentTreasureTv;
      TextView pointContentTreasureTv = rootView.findViewById(id);
      if (pointContentTreasureTv == null) {
        break missingId;
      }

      // The view is looked up by the resource id pointTitleTreasureTV and ends up in the field
      // pointTitleTreasureTv.
      id = R.id.pointTitleTreasureTV;
      TextView pointTitleTreasureTV = rootView.findViewById(id);
      if (pointTitleTreasureTV == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new MainTreasureLuckDialogBinding((FrameLayout) rootView, closeTreasureIv,
          giftTreasureIv, luckTreasureTv, pointContentTreasureTv, pointTitleTreasureTV);
    }
    // Turns the remembered numeric id into its resource name, so the error message names the
    // missing view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
