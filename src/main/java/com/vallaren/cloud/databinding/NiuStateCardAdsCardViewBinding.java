/*
 * Holds the description TextView and the SimpleDraweeViewExt image view of
 * niu_state_card_ads_card_view. inflate adds the layout's views directly into the given parent and
 * binds from that parent, so getRoot returns the parent. bind throws NullPointerException naming
 * the first ID it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

import java.util.Objects;

public final class NiuStateCardAdsCardViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView adsDescTv;

  /**
   * The view under adsImgView must be a SimpleDraweeViewExt or a subclass, or the cast in bind
   * fails.
   */
  @NonNull
  public final SimpleDraweeViewExt adsImgView;

  private NiuStateCardAdsCardViewBinding(@NonNull View rootView, @NonNull TextView adsDescTv,
      @NonNull SimpleDraweeViewExt adsImgView) {
    this.rootView = rootView;
    this.adsDescTv = adsDescTv;
    this.adsImgView = adsImgView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardAdsCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adsDescTv;
      TextView adsDescTv = rootView.findViewById(id);
      if (adsDescTv == null) {
        break missingId;
      }

      id = R.id.adsImgView;
      SimpleDraweeViewExt adsImgView = rootView.findViewById(id);
      if (adsImgView == null) {
        break missingId;
      }

      return new NiuStateCardAdsCardViewBinding(rootView, adsDescTv, adsImgView);
    }
    // If only the image view is missing, id holds adsImgView's ID here, since adsDescTv was found
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardAdsCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The result is ignored because, given a non-null parent, this overload attaches into parent
    // and returns it.
    inflater.inflate(R.layout.niu_state_card_ads_card_view, parent);
    return bind(parent);
  }
}
