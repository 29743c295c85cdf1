/*
 * Binds the views of the bbs_circle_condition_dialog layout, a LinearLayout root with a button, a
 * RecyclerView and a text view. The inflate overloads create the root detached, attach it to
 * parent on request, and pass it to bind. bind resolves the three views by id, starting with the
 * button. On the first missing view it throws a NullPointerException carrying that view's resource
 * name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsCircleConditionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button createCircleButton;

  /**
   * Found through the id condition_rcy.
   */
  @NonNull
  public final RecyclerView conditionRecycler;

  /**
   * Found through the id pop_circle_public.
   */
  @NonNull
  public final TextView popCircleText;

  /**
   * Argument order matches the lookup order in bind: button, list, then text.
   */
  private BbsCircleConditionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button CreateCircleBtn, @NonNull RecyclerView conditionRcy,
      @NonNull TextView popCirclePublic) {
    this.rootView = rootView;
    this.createCircleButton = CreateCircleBtn;
    this.conditionRecycler = conditionRcy;
    this.popCircleText = popCirclePublic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleConditionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleConditionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument defers attachment to the addView below, so the root is added to parent at
    // most once.
    View root = inflater.inflate(R.layout.bbs_circle_condition_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleConditionDialogBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // Checked first, so if every view is absent the message names CreateCircleBtn.
      id = R.id.CreateCircleBtn;
      Button CreateCircleBtn = ViewBindings.findChildViewById(rootView, id);
      if (CreateCircleBtn == null) {
        break missingId;
      }

      id = R.id.condition_rcy;
      RecyclerView conditionRcy = ViewBindings.findChildViewById(rootView, id);
      if (conditionRcy == null) {
        break missingId;
      }

      id = R.id.pop_circle_public;
      TextView popCirclePublic = ViewBindings.findChildViewById(rootView, id);
      if (popCirclePublic == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException
      // rather than the missing-view error.
      return new BbsCircleConditionDialogBinding((LinearLayout) rootView, CreateCircleBtn,
          conditionRcy, popCirclePublic);
    }
    // The id left by the failed lookup, turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
