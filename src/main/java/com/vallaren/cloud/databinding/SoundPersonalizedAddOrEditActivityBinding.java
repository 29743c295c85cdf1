/*
 * Gives typed access to the views of the sound_personalized_add_or_edit_activity layout: a
 * ConstraintLayout root holding three ButtonLayout options, a ClearBtnEditText, a LinearLayout,
 * and text and plain views. Beside plain view references it carries titleBar, a nested
 * BaseTitlebarNewBinding built from the view found under the titleLayout id. inflate passes the
 * layout root to bind, which checks ten ids in order and throws a NullPointerException naming the
 * first one it cannot find.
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
import com.vallaren.cloud.view.ClearBtnEditText;

public final class SoundPersonalizedAddOrEditActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonLayout blState;

  @NonNull
  public final ButtonLayout blTime;

  @NonNull
  public final ButtonLayout blVoice;

  @NonNull
  public final ClearBtnEditText etName;

  @NonNull
  public final LinearLayout llOption;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Holds a nested binding rather than a view, and its name differs from the titleLayout id that
   * bind searches for.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  @NonNull
  public final TextView tvDel;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private SoundPersonalizedAddOrEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonLayout blState, @NonNull ButtonLayout blTime, @NonNull ButtonLayout blVoice,
      @NonNull ClearBtnEditText etName, @NonNull LinearLayout llOption,
      @NonNull ConstraintLayout contentLayout, @NonNull BaseTitlebarNewBinding titleBar,
      @NonNull TextView tvDel, @NonNull TextView tvSubmit, @NonNull TextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.blState = blState;
    this.blTime = blTime;
    this.blVoice = blVoice;
    this.etName = etName;
    this.llOption = llOption;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.tvDel = tvDel;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedAddOrEditActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedAddOrEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is kept from attaching so it returns the layout root, not parent, and parent only
    // provides layout parameters. A true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.sound_personalized_add_or_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedAddOrEditActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.blState;
      ButtonLayout blState = ViewBindings.findChildViewById(rootView, id);
      if (blState == null) {
        break missingId;
      }

      id = R.id.blTime;
      ButtonLayout blTime = ViewBindings.findChildViewById(rootView, id);
      if (blTime == null) {
        break missingId;
      }

      id = R.id.blVoice;
      ButtonLayout blVoice = ViewBindings.findChildViewById(rootView, id);
      if (blVoice == null) {
        break missingId;
      }

      id = R.id.etName;
      ClearBtnEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.llOption;
      LinearLayout llOption = ViewBindings.findChildViewById(rootView, id);
      if (llOption == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it needs no id. The cast throws ClassCastException if
      // the layout's root element is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.titleLayout;
      // Found as a plain View and then handed to BaseTitlebarNewBinding.bind, which receives only
      // this subtree rather than rootView.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Runs only once titleLayout is known to be non-null. Any exception thrown inside that bind
      // propagates from this call rather than going through the missingId block.
      BaseTitlebarNewBinding titleBar = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvDel;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // Last check: with all ten ids present, the constructor receives every view. If tvDel is the
      // only absent id, the three lookups after it are never attempted.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new SoundPersonalizedAddOrEditActivityBinding((ConstraintLayout) rootView, blState,
          blTime, blVoice, etName, llOption, contentLayout, titleBar, tvDel, tvSubmit, tvTitle,
          viewLine);
    }
    // The reported id is one looked up in rootView's tree; getResourceName turns it into the
    // package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
