/*
 * Gathers the views of the novice course screen, including three nested bindings, into one object
 * built from a single inflated root. bind walks the ids in a fixed order. For each included
 * layout, it first finds the include's root view and then calls that layout's own bind, so the
 * nested binding objects point into this same view tree. A missing id at this level, or inside any
 * nested bind, stops the walk with a NullPointerException naming that id, and no partly filled
 * instance is returned. The classic and smart cards use one item binding class on two separate
 * subtrees.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

/**
 * Holds the views of R.layout.nqi_novice_course_activity. Every field is non-null once bind succeeds.
 */
public final class NqiNoviceCourseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate binding object over the classic card's subtree, whose fields reach views inside
   * this same hierarchy.
   */
  @NonNull
  public final NqiNoviceModeItemBinding layoutNqiNoviceClassic;

  @NonNull
  public final NqiNoviceModeItemBinding layoutNqiNoviceSmart;

  @NonNull
  public final NqiNoviceBleIncludeBinding layoutNqiInclude;

  /**
   * ButtonLayout is an app view type. Its lookup below is assigned straight to this type, so the
   * layout must declare that class under this id.
   */
  @NonNull
  public final ButtonLayout nqiBleSensingState;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final TextView tvNqiNoviceTitle;

  @NonNull
  public final TextView tvNqiNoviceSkip;

  @NonNull
  public final LinearLayout llSmartMode;

  @NonNull
  public final TextView btnNqiNext;

  /**
   * Typed as plain View, so callers get only View methods, such as listeners and visibility,
   * without casting.
   */
  @NonNull
  public final View nqiNoviceBack;

  @NonNull
  public final ConstraintLayout clMode;

  private NqiNoviceCourseActivityBinding(@NonNull LinearLayout rootView,
      @NonNull NqiNoviceModeItemBinding layoutNqiNoviceClassic, @NonNull NqiNoviceModeItemBinding layoutNqiNoviceSmart,
      @NonNull NqiNoviceBleIncludeBinding layoutNqiInclude, @NonNull ButtonLayout nqiBleSensingState,
      @NonNull ConstraintLayout clBg, @NonNull TextView tvNqiNoviceTitle,
      @NonNull TextView tvNqiNoviceSkip, @NonNull LinearLayout llSmartMode,
      @NonNull TextView btnNqiNext, @NonNull View nqiNoviceBack, @NonNull ConstraintLayout clMode) {
    this.rootView = rootView;
    this.layoutNqiNoviceClassic = layoutNqiNoviceClassic;
    this.layoutNqiNoviceSmart = layoutNqiNoviceSmart;
    this.layoutNqiInclude = layoutNqiInclude;
    this.nqiBleSensingState = nqiBleSensingState;
    this.clBg = clBg;
    this.tvNqiNoviceTitle = tvNqiNoviceTitle;
    this.tvNqiNoviceSkip = tvNqiNoviceSkip;
    this.llSmartMode = llSmartMode;
    this.btnNqiNext = btnNqiNext;
    this.nqiNoviceBack = nqiNoviceBack;
    this.clMode = clMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NqiNoviceCourseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NqiNoviceCourseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.nqi_novice_course_activity, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NqiNoviceCourseActivityBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the most recent lookup, so the error path after a break reports
    // the first view that is missing in the order below.
    missingId: {
      id = R.id.layout_nqi_novice_classic;
      View layoutNqiNoviceClassicView = ViewBindings.findChildViewById(rootView, id);
      if (layoutNqiNoviceClassicView == null) {
        break missingId;
      }
      // A failure inside the nested bind throws its own NullPointerException, naming an id from
      // the item layout, before any later id here is checked.
      NqiNoviceModeItemBinding layoutNqiNoviceClassic = NqiNoviceModeItemBinding.bind(layoutNqiNoviceClassicView);

      id = R.id.layout_nqi_novice_smart;
      View layoutNqiNoviceSmartView = ViewBindings.findChildViewById(rootView, id);
      if (layoutNqiNoviceSmartView == null) {
        break missingId;
      }
      // A second instance of the same item binding class, bound to a different subtree, so the two
      // cards never share view references.
      NqiNoviceModeItemBinding layoutNqiNoviceSmart = NqiNoviceModeItemBinding.bind(layoutNqiNoviceSmartView);

      id = R.id.layoutNqiInclude;
      View layoutNqiIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (layoutNqiIncludeView == null) {
        break missingId;
      }
      // Calls NqiNoviceBleIncludeBinding.bind, which needs the view found here to be a
      // LinearLayout that holds both the pair and skip views.
      NqiNoviceBleIncludeBinding layoutNqiInclude = NqiNoviceBleIncludeBinding.bind(layoutNqiIncludeView);

      id = R.id.nqiBleSensingState;
      // findChildViewById returns a generic type inferred from this assignment. A view of another
      // class under this id therefore fails with ClassCastException here, not with the
      // missing-view error.
      ButtonLayout nqiBleSensingState = ViewBindings.findChildViewById(rootView, id);
      if (nqiBleSensingState == null) {
        break missingId;
      }

      id = R.id.clBg;
      ConstraintLayout clBg = ViewBindings.findChildViewById(rootView, id);
      if (clBg == null) {
        break missingId;
      }

      id = R.id.tvNqiNoviceTitle;
      TextView tvNqiNoviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNqiNoviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_nqi_novice_skip;
      TextView tvNqiNoviceSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvNqiNoviceSkip == null) {
        break missingId;
      }

      id = R.id.llSmartMode;
      LinearLayout llSmartMode = ViewBindings.findChildViewById(rootView, id);
      if (llSmartMode == null) {
        break missingId;
      }

      id = R.id.btn_nqi_next;
      TextView btnNqiNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNqiNext == null) {
        break missingId;
      }

      id = R.id.nqi_novice_back;
      View nqiNoviceBack = ViewBindings.findChildViewById(rootView, id);
      if (nqiNoviceBack == null) {
        break missingId;
      }

      id = R.id.clMode;
      ConstraintLayout clMode = ViewBindings.findChildViewById(rootView, id);
      if (clMode == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (two item
      // bindings, two ConstraintLayouts, three TextViews), so a swap would compile and silently
      // bind the wrong views.
      return new NqiNoviceCourseActivityBinding((LinearLayout) rootView, layoutNqiNoviceClassic,
          layoutNqiNoviceSmart, layoutNqiInclude, nqiBleSensingState, clBg, tvNqiNoviceTitle,
          tvNqiNoviceSkip, llSmartMode, btnNqiNext, nqiNoviceBack, clMode);
    }
    // Runs only when a break leaves the block, because the successful path returns from inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
