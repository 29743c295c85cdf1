/*
 * Binds the bbs_activity_publication_of_activity layout into final fields that can be read without
 * further lookups: a LinearLayout root with a back icon, a ViewPager and a TabLayout. inflate
 * builds the tree and hands its root to bind. bind finds the three children in order and throws,
 * naming the first id that is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_activity_publication_of_activity. Every field is non-null once bind succeeds.
 */
public final class BbsActivityPublicationOfActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView baseBackIcon;

  /**
   * The binding only holds this pager and tabLayout; it does not connect them to each other.
   */
  @NonNull
  public final ViewPager saveVp;

  @NonNull
  public final TabLayout tabLayout;

  private BbsActivityPublicationOfActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView baseBackIcon, @NonNull ViewPager saveVp, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.baseBackIcon = baseBackIcon;
    this.saveVp = saveVp;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsActivityPublicationOfActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsActivityPublicationOfActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bbs_activity_publication_of_activity, parent, false);
    if (attachToParent) {
      // addView runs after inflation, so when attaching, the returned binding's root is the new
      // child rather than parent. parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsActivityPublicationOfActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.baseBackIcon;
      ImageView baseBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (baseBackIcon == null) {
        break missingId;
      }

      id = R.id.saveVp;
      ViewPager saveVp = ViewBindings.findChildViewById(rootView, id);
      if (saveVp == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new BbsActivityPublicationOfActivityBinding((LinearLayout) rootView, baseBackIcon,
          saveVp, tabLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // names the view. For example, it names the tabLayout entry when that is the only one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
