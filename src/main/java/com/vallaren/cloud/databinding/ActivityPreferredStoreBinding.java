/*
 * Wraps the preferred-store screen layout so callers reach its views through typed fields instead
 * of repeated lookups. Callers either inflate, which builds the layout and then hands the root to
 * bind, or call bind directly on a root they already hold. bind looks up every required child by
 * ID in a fixed order and fails on the first one that is absent, so an instance exists only once
 * all ten references are filled. Four of the fields are nested bindings, each built by its own
 * bind method over an included sub-layout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class ActivityPreferredStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayoutCompat preferredLayout;

  /**
   * A nested binding rather than a raw view, so the children of the scan sub-layout are reached as
   * fields of scanCode.
   */
  @NonNull
  public final LayoutItemStoreScanBinding scanCode;

  @NonNull
  public final LayoutItemStoreInfoBinding shopInfo;

  @NonNull
  public final LayoutItemStoreShopNoBinding shopNo;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final LayoutItemStoreOnlineBinding storeOnline;

  @NonNull
  public final TextView tvTitle;

  private ActivityPreferredStoreBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageButton btnBack, @NonNull TextView btnSubmit,
      @NonNull LinearLayoutCompat preferredLayout, @NonNull LayoutItemStoreScanBinding scanCode,
      @NonNull LayoutItemStoreInfoBinding shopInfo, @NonNull LayoutItemStoreShopNoBinding shopNo,
      @NonNull StatusBarView statusBar, @NonNull LayoutItemStoreOnlineBinding storeOnline,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.preferredLayout = preferredLayout;
    this.scanCode = scanCode;
    this.shopInfo = shopInfo;
    this.shopNo = shopNo;
    this.statusBar = statusBar;
    this.storeOnline = storeOnline;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreferredStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferredStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attaching
    // happens separately below; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_preferred_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreferredStoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = (ImageButton) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = (TextView) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // There is no lookup here: the root itself is the preferred layout, so preferredLayout and
      // getRoot() return the same object, and a root that is not a LinearLayoutCompat throws
      // ClassCastException.
      LinearLayoutCompat preferredLayout = (LinearLayoutCompat) rootView;

      id = R.id.scanCode;
      View scanCode = rootView.findViewById(id);
      if (scanCode == null) {
        break missingId;
      }
      // The nested bind runs its own ID checks and can throw for a missing child of the included
      // layout before the remaining views here are checked.
      LayoutItemStoreScanBinding binding_scanCode = LayoutItemStoreScanBinding.bind(scanCode);

      id = R.id.shopInfo;
      View shopInfo = rootView.findViewById(id);
      if (shopInfo == null) {
        break missingId;
      }
      LayoutItemStoreInfoBinding binding_shopInfo = LayoutItemStoreInfoBinding.bind(shopInfo);

      id = R.id.shopNo;
      View shopNo = rootView.findViewById(id);
      if (shopNo == null) {
        break missingId;
      }
      LayoutItemStoreShopNoBinding binding_shopNo = LayoutItemStoreShopNoBinding.bind(shopNo);

      id = R.id.statusBar;
      StatusBarView statusBar = (StatusBarView) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.storeOnline;
      View storeOnline = rootView.findViewById(id);
      if (storeOnline == null) {
        break missingId;
      }
      LayoutItemStoreOnlineBinding binding_storeOnline = LayoutItemStoreOnlineBinding.bind(storeOnline);

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityPreferredStoreBinding((LinearLayoutCompat) rootView, btnBack, btnSubmit,
          preferredLayout, binding_scanCode, binding_shopInfo, binding_shopNo, statusBar,
          binding_storeOnline, tvTitle);
    }
    // This line is reached only through a break, while id still holds the ID that failed, so the
    // message names the first missing view; for example, an absent tvTitle reports its tvTitle
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
