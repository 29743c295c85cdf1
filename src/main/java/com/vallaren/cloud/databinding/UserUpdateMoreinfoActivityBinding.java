/*
 * Binds the more-info screen layout, whose root is a FrameLayout, to eight child views, several of
 * them the app's own custom view classes. bind looks up each id in turn and returns an instance
 * only when every view was found. The first failure ends the search and is reported by resource
 * name. Two of the ids come from a second module's R class, so they must match the ids the layout
 * declares.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.user.view.CarPurposeLayout;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.HorizontalScrollLinearLayout;

public final class UserUpdateMoreinfoActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout choosePurposeLayout;

  @NonNull
  public final HorizontalScrollLinearLayout contentLayout;

  @NonNull
  public final ButtonLayout goPurposeLayout;

  @NonNull
  public final ButtonLayout hasCarLayout;

  @NonNull
  public final ButtonLayout incomeLayout;

  @NonNull
  public final LinearLayout moreInfoLayout;

  @NonNull
  public final ButtonLayout professionLayout;

  @NonNull
  public final CarPurposeLayout purposeLayout;

  /**
   * Private, so instances come only from bind, which checks every argument before calling it.
   */
  private UserUpdateMoreinfoActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout choosePurposeLayout,
      @NonNull HorizontalScrollLinearLayout contentLayout,
      @NonNull ButtonLayout goPurposeLayout, @NonNull ButtonLayout hasCarLayout,
      @NonNull ButtonLayout incomeLayout, @NonNull LinearLayout moreInfoLayout,
      @NonNull ButtonLayout professionLayout, @NonNull CarPurposeLayout purposeLayout) {
    this.rootView = rootView;
    this.choosePurposeLayout = choosePurposeLayout;
    this.contentLayout = contentLayout;
    this.goPurposeLayout = goPurposeLayout;
    this.hasCarLayout = hasCarLayout;
    this.incomeLayout = incomeLayout;
    this.moreInfoLayout = moreInfoLayout;
    this.professionLayout = professionLayout;
    this.purposeLayout = purposeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserUpdateMoreinfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserUpdateMoreinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and the attach is done by hand below. A true
    // flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.user_update_moreinfo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserUpdateMoreinfoActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.choosePurposeLayout;
      // The result of findViewById is cast to the local's type, so an id holding a view of another
      // class throws ClassCastException instead of reaching the null check. This also holds for
      // the ButtonLayout, HorizontalScrollLinearLayout and CarPurposeLayout lookups.
      LinearLayout choosePurposeLayout = rootView.findViewById(id);
      if (choosePurposeLayout == null) {
        break missingId;
      }

      // This id, like purposeLayout's, comes from com.vallaren.manager.R rather than the app's R. It
      // must equal the id used in the layout, or bind fails here.
      id = com.vallaren.manager.R.id.contentLayout;
      HorizontalScrollLinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.goPurposeLayout;
      ButtonLayout goPurposeLayout = rootView.findViewById(id);
      if (goPurposeLayout == null) {
        break missingId;
      }

      id = R.id.hasCarLayout;
      ButtonLayout hasCarLayout = rootView.findViewById(id);
      if (hasCarLayout == null) {
        break missingId;
      }

      id = R.id.incomeLayout;
      ButtonLayout incomeLayout = rootView.findViewById(id);
      if (incomeLayout == null) {
        break missingId;
      }

      id = R.id.moreInfoLayout;
      LinearLayout moreInfoLayout = rootView.findViewById(id);
      if (moreInfoLayout == null) {
        break missingId;
      }

      id = R.id.professionLayout;
      ButtonLayout professionLayout = rootView.findViewById(id);
      if (professionLayout == null) {
        break missingId;
      }

      // This is the second id taken from the other R class. If it is missing, the error path below
      // names it using this view's resources.
      id = com.vallaren.manager.R.id.purposeLayout;
      CarPurposeLayout purposeLayout = rootView.findViewById(id);
      if (purposeLayout == null) {
        break missingId;
      }

      // The root is cast last, after all lookups, so a root that is not a FrameLayout throws
      // ClassCastException only once every child has been found.
      return new UserUpdateMoreinfoActivityBinding((FrameLayout) rootView, choosePurposeLayout,
          contentLayout, goPurposeLayout, hasCarLayout, incomeLayout, moreInfoLayout,
          professionLayout, purposeLayout);
    }
    // Reachable only by break. When several views are missing, the message names only the first
    // one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
