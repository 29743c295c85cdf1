/*
 * Wraps the SOS contact add/edit screen's view tree in one holder of typed references. inflate
 * builds the tree from the layout resource and passes its root to bind. bind finds each required
 * child by id and stops at the first one that is missing. Callers inflate a fresh tree or bind a
 * root that already exists, use getRoot() as the content view, and then work through the public
 * fields: two clearable edit texts, four text views and the nested title bar binding. Every field
 * is final and set once, so a binding stays tied to the tree it was built from.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ClearBtnEditText;

public final class SosContactsAddOrEditActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClearBtnEditText etName;

  @NonNull
  public final ClearBtnEditText etPhone;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvDel;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned a non-null view.
   */
  private SosContactsAddOrEditActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearBtnEditText etName, @NonNull ClearBtnEditText etPhone,
      @NonNull ConstraintLayout rootLayout, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull TextView tvDel, @NonNull TextView tvHint, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etName = etName;
    this.etPhone = etPhone;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
    this.tvDel = tvDel;
    this.tvHint = tvHint;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SosContactsAddOrEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to turn the layout root's layout attributes
    // into LayoutParams, so the returned root has no parent-specific params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SosContactsAddOrEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is false, so the inflater can still build LayoutParams
    // suited to the parent. Attaching happens below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sos_contacts_add_or_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SosContactsAddOrEditActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing view's
    // id. For example, a missing etPhone breaks with id == R.id.etPhone, skips the return and
    // lands on the throw after the block.
    missingId: {
      id = R.id.etName;
      ClearBtnEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      ClearBtnEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      // The root itself serves as rootLayout without a lookup. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The title bar is found as a plain View and then wrapped by its own binding, so its inner
      // views are reached through titleLayout rather than as fields here.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvDel;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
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

      return new SosContactsAddOrEditActivityBinding((ConstraintLayout) rootView, etName, etPhone,
          rootLayout, binding_titleLayout, tvDel, tvHint, tvSubmit, tvTitle);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
