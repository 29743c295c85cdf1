/*
 * Binds a layout with a close icon, a tip icon, a tip text and a line view, looking each one up by
 * id below a root and failing on the first missing id. inflate places the layout into the given
 * parent and binds against that parent, so getRoot returns the caller's group rather than a new
 * view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class NavTipsViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Field names differ from the layout ids: closeIcon is ivTipClose, tipIcon is ivTipIcon, tipText
   * is tvTipContext and tipLine is viewTipLine.
   */
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final View tipLine;

  private NavTipsViewBinding(@NonNull View rootView, @NonNull ImageView closeIcon,
      @NonNull ImageView tipIcon, @NonNull TextView tipText, @NonNull View tipLine) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.tipIcon = tipIcon;
    this.tipText = tipText;
    this.tipLine = tipLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NavTipsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent at once, so bind must search parent
    // itself.
    inflater.inflate(R.layout.nav_tips_view, parent);
    return bind(parent);
  }

  @NonNull
  public static NavTipsViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.ivTipClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ivTipIcon;
      ImageView tipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipIcon == null) {
        break missingId;
      }

      id = R.id.tvTipContext;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.viewTipLine;
      View tipLine = ViewBindings.findChildViewById(rootView, id);
      if (tipLine == null) {
        break missingId;
      }

      return new NavTipsViewBinding(rootView, closeIcon, tipIcon, tipText, tipLine);
    }
    // This is reached only through a break, when id holds the resource whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
