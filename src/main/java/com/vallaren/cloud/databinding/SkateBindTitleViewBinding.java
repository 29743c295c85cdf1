/*
 * Binds a title-bar layout whose views are inflated directly into a given parent, which then
 * serves as the binding's root. bind resolves eleven required children in a fixed order: a back
 * icon, right-hand text, a status view, a skip label, two Groups, two line views and three
 * ImageViews. Every lookup must succeed before the constructor runs. If any id is absent, the id
 * of the first failed lookup is turned into a resource name and thrown inside a
 * NullPointerException, so a caller never receives a partly filled binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Instances are made only through bind, so every public field is set once and is non-null when a
 * binding exists.
 */
public final class SkateBindTitleViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind, not a view created by
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Group skateBindAllView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View skateBindLine1;

  @NonNull
  public final View skateBindLine2;

  @NonNull
  public final ImageView skateBindRed1;

  @NonNull
  public final ImageView skateBindRed2;

  @NonNull
  public final ImageView skateBindRed3;

  @NonNull
  public final TextView skateBindSkip;

  @NonNull
  public final Group skateBindStep;

  @NonNull
  public final ImageView skateBindTitleBack;

  @NonNull
  public final TextView skateBindTitleRightText;

  @NonNull
  public final View skateBindTitleStatusView;

  private SkateBindTitleViewBinding(@NonNull View rootView, @NonNull Group skateBindAllView,
      @NonNull View skateBindLine1, @NonNull View skateBindLine2, @NonNull ImageView skateBindRed1,
      @NonNull ImageView skateBindRed2, @NonNull ImageView skateBindRed3,
      @NonNull TextView skateBindSkip, @NonNull Group skateBindStep,
      @NonNull ImageView skateBindTitleBack, @NonNull TextView skateBindTitleRightText,
      @NonNull View skateBindTitleStatusView) {
    this.rootView = rootView;
    this.skateBindAllView = skateBindAllView;
    this.skateBindLine1 = skateBindLine1;
    this.skateBindLine2 = skateBindLine2;
    this.skateBindRed1 = skateBindRed1;
    this.skateBindRed2 = skateBindRed2;
    this.skateBindRed3 = skateBindRed3;
    this.skateBindSkip = skateBindSkip;
    this.skateBindStep = skateBindStep;
    this.skateBindTitleBack = skateBindTitleBack;
    this.skateBindTitleRightText = skateBindTitleRightText;
    this.skateBindTitleStatusView = skateBindTitleStatusView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateBindTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, because the inflated children have nowhere else
    // to go and bind needs a container to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root attaches the children at once; calling inflate twice on the
    // same parent adds a second set, and bind then finds whichever matching child comes first.
    inflater.inflate(R.layout.skate_bind_title_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SkateBindTitleViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup stores its id before searching, so when a check fails, the break carries the
    // exact id that could not be found out of the block.
    missingId: {
      id = R.id.skate_bind_all_view;
      Group skateBindAllView = ViewBindings.findChildViewById(rootView, id);
      if (skateBindAllView == null) {
        break missingId;
      }

      id = R.id.skate_bind_line1;
      View skateBindLine1 = ViewBindings.findChildViewById(rootView, id);
      if (skateBindLine1 == null) {
        break missingId;
      }

      id = R.id.skate_bind_line2;
      View skateBindLine2 = ViewBindings.findChildViewById(rootView, id);
      if (skateBindLine2 == null) {
        break missingId;
      }

      id = R.id.skate_bind_red1;
      ImageView skateBindRed1 = ViewBindings.findChildViewById(rootView, id);
      if (skateBindRed1 == null) {
        break missingId;
      }

      id = R.id.skate_bind_red2;
      ImageView skateBindRed2 = ViewBindings.findChildViewById(rootView, id);
      if (skateBindRed2 == null) {
        break missingId;
      }

      id = R.id.skate_bind_red3;
      ImageView skateBindRed3 = ViewBindings.findChildViewById(rootView, id);
      if (skateBindRed3 == null) {
        break missingId;
      }

      id = R.id.skate_bind_skip;
      TextView skateBindSkip = ViewBindings.findChildViewById(rootView, id);
      if (skateBindSkip == null) {
        break missingId;
      }

      id = R.id.skate_bind_step;
      // Both Groups are looked up like ordinary children; finding them confirms only that they
      // exist, not which views they reference.
      Group skateBindStep = ViewBindings.findChildViewById(rootView, id);
      if (skateBindStep == null) {
        break missingId;
      }

      id = R.id.skate_bind_title_back;
      ImageView skateBindTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (skateBindTitleBack == null) {
        break missingId;
      }

      id = R.id.skate_bind_title_right_text;
      TextView skateBindTitleRightText = ViewBindings.findChildViewById(rootView, id);
      if (skateBindTitleRightText == null) {
        break missingId;
      }

      id = R.id.skate_bind_title_status_view;
      View skateBindTitleStatusView = ViewBindings.findChildViewById(rootView, id);
      if (skateBindTitleStatusView == null) {
        break missingId;
      }

      return new SkateBindTitleViewBinding(rootView, skateBindAllView, skateBindLine1,
          skateBindLine2, skateBindRed1, skateBindRed2, skateBindRed3, skateBindSkip, skateBindStep,
          skateBindTitleBack, skateBindTitleRightText, skateBindTitleStatusView);
    }
    // For example, if skate_bind_skip is the first absent id, the checks before it pass, id holds
    // R.id.skate_bind_skip at the break, and the message ends with a name in the
    // "package:id/entry" form, here ending in "id/skate_bind_skip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
