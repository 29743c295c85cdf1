/*
 * Wraps the hot-activities layout so callers reach its root LinearLayout and its one
 * EventDetailActive child through fields, without repeated id lookups. Both inflate overloads
 * first inflate the layout unattached, then add it to a parent if asked, and then hand it to bind.
 * bind does the child lookup and builds the instance, so it can also wrap a view that was inflated
 * elsewhere.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.bbs.circle.view.EventDetailActive;

public final class BbsCityHotActivitesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EventDetailActive activeItem;

  private BbsCityHotActivitesLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EventDetailActive activeItem) {
    this.root = rootView;
    this.activeItem = activeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsCityHotActivitesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout_ attributes have nothing to resolve against, and the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCityHotActivitesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bbs_city_hot_activites_layout, parent, false);
    // Inflating unattached and then adding lets a non-null parent supply layout params while the
    // layout's own root is still returned; passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCityHotActivitesLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      EventDetailActive activeItem = (EventDetailActive) ViewBindings.findChildViewById(rootView,
          R.id.active_item);
      // A missing child exits the labeled block with its id, so the code after the block can name
      // the absent view.
      if (activeItem == null) {
        id = R.id.active_item;
        break missingId;
      }
      // The cast requires the wrapped view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BbsCityHotActivitesLayoutBinding((LinearLayout) rootView, activeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
