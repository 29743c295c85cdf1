/*
 * Binds the family_member_add_activity layout, a LinearLayout root that holds six ViewStubs and an
 * included title bar. bind resolves each stub by ID, takes the root itself as parentLayout, and
 * wraps the title bar in a BaseTitlebarV2Binding. inflate only creates the tree and hands its root
 * to bind. The stubs are placeholders that can be inflated later, so this binding exposes the
 * stubs themselves and not the views they will produce.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class FamilyMemberAddActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each stub field keeps referring to its ViewStub object. When a stub is inflated it removes
   * itself from its parent, so content inside it has to be reached through the view that inflate
   * returns, not through this field.
   */
  @NonNull
  public final ViewStub familyMemberAuthorityLayout;

  @NonNull
  public final ViewStub familyMemberFailLayout;

  @NonNull
  public final ViewStub familyMemberIndexLayout;

  @NonNull
  public final ViewStub familyMemberInfoLayout;

  @NonNull
  public final ViewStub familyMemberSuccessLayout;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ViewStub snQrcodeScreenShootViewStub;

  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  private FamilyMemberAddActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub familyMemberAuthorityLayout, @NonNull ViewStub familyMemberFailLayout,
      @NonNull ViewStub familyMemberIndexLayout, @NonNull ViewStub familyMemberInfoLayout,
      @NonNull ViewStub familyMemberSuccessLayout, @NonNull LinearLayout parentLayout,
      @NonNull ViewStub snQrcodeScreenShootViewStub, @NonNull BaseTitlebarV2Binding titleLayout) {
    this.rootView = rootView;
    this.familyMemberAuthorityLayout = familyMemberAuthorityLayout;
    this.familyMemberFailLayout = familyMemberFailLayout;
    this.familyMemberIndexLayout = familyMemberIndexLayout;
    this.familyMemberInfoLayout = familyMemberInfoLayout;
    this.familyMemberSuccessLayout = familyMemberSuccessLayout;
    this.parentLayout = parentLayout;
    this.snQrcodeScreenShootViewStub = snQrcodeScreenShootViewStub;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMemberAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMemberAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached and then added by hand only if attachToParent is set; parent
    // is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.family_member_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberAddActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and all of them are required. On the first null, the break
    // skips the constructor, and the id variable, which was set just before that lookup, names the
    // missing view; if the fail stub is missing, the message names familyMemberFailLayout even
    // though later stubs are never checked.
    missingId: {
      id = R.id.familyMemberAuthorityLayout;
      ViewStub familyMemberAuthorityLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberAuthorityLayout == null) {
        break missingId;
      }

      id = R.id.familyMemberFailLayout;
      ViewStub familyMemberFailLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberFailLayout == null) {
        break missingId;
      }

      id = R.id.familyMemberIndexLayout;
      ViewStub familyMemberIndexLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberIndexLayout == null) {
        break missingId;
      }

      id = R.id.familyMemberInfoLayout;
      ViewStub familyMemberInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberInfoLayout == null) {
        break missingId;
      }

      id = R.id.familyMemberSuccessLayout;
      ViewStub familyMemberSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberSuccessLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast sits between lookups, so a wrong root type is
      // noticed only after the five stubs before it are found.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.snQrcodeScreenShootViewStub;
      ViewStub snQrcodeScreenShootViewStub = ViewBindings.findChildViewById(rootView, id);
      if (snQrcodeScreenShootViewStub == null) {
        break missingId;
      }

      // The title bar include is looked up by its include ID and then bound through its own
      // binding class, so titleLayout exposes that binding rather than the raw View.
      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      return new FamilyMemberAddActivityBinding((LinearLayout) rootView,
          familyMemberAuthorityLayout, familyMemberFailLayout, familyMemberIndexLayout,
          familyMemberInfoLayout, familyMemberSuccessLayout, parentLayout,
          snQrcodeScreenShootViewStub, binding_titleLayout);
    }
    // The message carries the resource name, not the raw integer, for example
    // <package>:id/snQrcodeScreenShootViewStub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
