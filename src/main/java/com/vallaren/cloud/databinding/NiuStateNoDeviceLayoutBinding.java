/*
 * Gives typed access to the views of the niu_state_no_device_layout layout, whose root is a
 * NoDeviceContainer2. Both inflate overloads build the view tree and pass it to bind. bind finds
 * each of the six required children by id and only then calls the private constructor, so an
 * instance always holds every view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.view.NoDeviceContainer2;

public final class NiuStateNoDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final NoDeviceContainer2 root;

  @NonNull
  public final ImageView ivNoDeviceLogo;

  @NonNull
  public final TextView niuStateExperienceBtn;

  @NonNull
  public final TextView niuStateLoginBtn;

  @NonNull
  public final TextView niuStateRegisterBtn;

  @NonNull
  public final ImageView noDeviceBgView;

  @NonNull
  public final TextureView textureVideoView;

  private NiuStateNoDeviceLayoutBinding(@NonNull NoDeviceContainer2 rootView,
      @NonNull ImageView ivNoDeviceLogo, @NonNull TextView niuStateExperienceBtn,
      @NonNull TextView niuStateLoginBtn, @NonNull TextView niuStateRegisterBtn,
      @NonNull ImageView noDeviceBgView, @NonNull TextureView textureVideoView) {
    this.root = rootView;
    this.ivNoDeviceLogo = ivNoDeviceLogo;
    this.niuStateExperienceBtn = niuStateExperienceBtn;
    this.niuStateLoginBtn = niuStateLoginBtn;
    this.niuStateRegisterBtn = niuStateRegisterBtn;
    this.noDeviceBgView = noDeviceBgView;
    this.textureVideoView = textureVideoView;
  }

  @Override
  @NonNull
  public NoDeviceContainer2 getRoot() {
    return root;
  }

  @NonNull
  public static NiuStateNoDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the XML root have no container to be turned
    // into layout params until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateNoDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated root rather than the parent.
    // The parent, when given, only supplies layout params, and attaching is done by hand just
    // after.
    View root = inflater.inflate(R.layout.niu_state_no_device_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuStateNoDeviceLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block to the throw below. The return is reached only
    // when all six views exist, and only the first missing id in this order is reported.
    missingId: {
      id = R.id.ivNoDeviceLogo;
      ImageView ivNoDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDeviceLogo == null) {
        break missingId;
      }

      id = R.id.niuStateExperienceBtn;
      TextView niuStateExperienceBtn = ViewBindings.findChildViewById(rootView, id);
      if (niuStateExperienceBtn == null) {
        break missingId;
      }

      id = R.id.niuStateLoginBtn;
      TextView niuStateLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (niuStateLoginBtn == null) {
        break missingId;
      }

      id = R.id.niuStateRegisterBtn;
      TextView niuStateRegisterBtn = ViewBindings.findChildViewById(rootView, id);
      if (niuStateRegisterBtn == null) {
        break missingId;
      }

      id = R.id.noDeviceBgView;
      ImageView noDeviceBgView = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceBgView == null) {
        break missingId;
      }

      id = R.id.textureVideoView;
      TextureView textureVideoView = ViewBindings.findChildViewById(rootView, id);
      if (textureVideoView == null) {
        break missingId;
      }

      // A root that is not a NoDeviceContainer2 fails this cast with ClassCastException instead of
      // the exception below.
      return new NiuStateNoDeviceLayoutBinding((NoDeviceContainer2) rootView, ivNoDeviceLogo,
          niuStateExperienceBtn, niuStateLoginBtn, niuStateRegisterBtn, noDeviceBgView,
          textureVideoView);
    }
    // getResourceName gives the package:type/name form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
