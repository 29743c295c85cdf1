/*
 * Holds typed references to the views of the service_search_shop_activity layout, so callers can
 * use them without looking each one up. Either inflate overload builds the view tree and passes
 * its root to bind. bind finds each required view by id in a fixed order and stops at the first
 * one that is absent, throwing a NullPointerException that names it. The root RelativeLayout is
 * kept twice: as the private rootView that getRoot returns and as the public rootContentView. The
 * search_title child is wrapped in its own BaseTitlebarV2Binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServiceSearchShopActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rootContentView;

  @NonNull
  public final ImageView searchDelete;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final ImageView searchNewIv;

  /**
   * Nested binding for the included title bar, built by BaseTitlebarV2Binding.bind from the view
   * with id search_title, instead of a reference to that view itself.
   */
  @NonNull
  public final BaseTitlebarV2Binding searchTitle;

  private ServiceSearchShopActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout llSearch,
      @NonNull RelativeLayout rlSearch, @NonNull RelativeLayout rootContentView,
      @NonNull ImageView searchDelete, @NonNull EditText searchEdittext,
      @NonNull ImageView searchNewIv, @NonNull BaseTitlebarV2Binding searchTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.llSearch = llSearch;
    this.rlSearch = rlSearch;
    this.rootContentView = rootContentView;
    this.searchDelete = searchDelete;
    this.searchEdittext = searchEdittext;
    this.searchNewIv = searchNewIv;
    this.searchTitle = searchTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceSearchShopActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceSearchShopActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it.
    // Attaching always waits for the addView below, so attachToParent true with a null parent
    // fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.service_search_shop_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceSearchShopActivityBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      // No lookup is done here: the root is cast, so a root that is not a RelativeLayout throws
      // ClassCastException even after every earlier child was found.
      RelativeLayout rootContentView = (RelativeLayout) rootView;

      id = R.id.search_delete;
      ImageView searchDelete = ViewBindings.findChildViewById(rootView, id);
      if (searchDelete == null) {
        break missingId;
      }

      id = R.id.search_edittext;
      EditText searchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.search_new_iv;
      ImageView searchNewIv = ViewBindings.findChildViewById(rootView, id);
      if (searchNewIv == null) {
        break missingId;
      }

      id = R.id.search_title;
      View searchTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTitle == null) {
        break missingId;
      }
      BaseTitlebarV2Binding binding_searchTitle = BaseTitlebarV2Binding.bind(searchTitle);

      return new ServiceSearchShopActivityBinding((RelativeLayout) rootView, fragmentContainer,
          llSearch, rlSearch, rootContentView, searchDelete, searchEdittext, searchNewIv,
          binding_searchTitle);
    }
    // Only a break reaches this point, and id still holds the lookup that failed. For example, a
    // missing rl_search leaves R.id.rl_search, which getResourceName turns into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
