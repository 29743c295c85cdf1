/*
 * Binds the qa_main_activity layout, whose root is a CoordinatorLayout and whose eight required
 * children include buttons, a title bar, a TabLayout and a ViewPager2. inflate builds the root
 * detached, optionally adds it to a parent, and passes it to bind. bind finds each child by ID and
 * fails on the first missing one. The binding is created only after all lookups succeed, so its
 * public fields are never null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.vallaren.cloud.R;

public final class QaMainActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TextView startQaButton;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TabLayout tblType;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ViewPager2 vpPages;

  private QaMainActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageView moreButton, @NonNull ImageView searchButton,
      @NonNull TextView startQaButton, @NonNull ConstraintLayout titleBar,
      @NonNull TabLayout tblType, @NonNull AppCompatTextView titleText,
      @NonNull ViewPager2 vpPages) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.searchButton = searchButton;
    this.startQaButton = startQaButton;
    this.titleBar = titleBar;
    this.tblType = tblType;
    this.titleText = titleText;
    this.vpPages = vpPages;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout parameters; attaching is done
    // separately below. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.qa_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaMainActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: each failed lookup breaks out with id still set to
    // the view being sought, and the code after the block reports it.
    missingId: {
      id = R.id.btn_back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.btn_start_qa;
      TextView startQaButton = ViewBindings.findChildViewById(rootView, id);
      if (startQaButton == null) {
        break missingId;
      }

      id = R.id.csl_title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tbl_type;
      TabLayout tblType = ViewBindings.findChildViewById(rootView, id);
      if (tblType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vp_pages;
      ViewPager2 vpPages = ViewBindings.findChildViewById(rootView, id);
      if (vpPages == null) {
        break missingId;
      }

      // The root is cast without a check, so bind throws ClassCastException when given a view that
      // is not a CoordinatorLayout, even if all eight children were found.
      return new QaMainActivityBinding((CoordinatorLayout) rootView, backButton, moreButton,
          searchButton, startQaButton, titleBar, tblType, titleText, vpPages);
    }
    // Builds the message from the resource name of id. For example, a missing R.id.tbl_type
    // reports that ID's name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
