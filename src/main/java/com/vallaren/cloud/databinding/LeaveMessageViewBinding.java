/*
 * Binds the leave-message panel: a ConstraintLayout root containing close and confirm controls, a
 * LeaveMessageFlowView, a Layer, a plain View and a further text view. An instance exists only
 * after bind has found all six children by ID, whether it was called from inflate or directly on
 * existing views. The first missing child aborts with an exception naming it. The fields are
 * final, so a binding keeps pointing at the same views for its lifetime.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.achievement.widget.LeaveMessageFlowView;

public final class LeaveMessageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView leaveMessageClose;

  @NonNull
  public final TextView leaveMessageConfirm;

  @NonNull
  public final LeaveMessageFlowView leaveMessageFlow;

  /**
   * Layer is a ConstraintLayout helper view, and it is located by ID like the other children.
   */
  @NonNull
  public final Layer leaveMessageLayer;

  @NonNull
  public final View leaveMessageLine;

  @NonNull
  public final TextView leaveMessageMusk;

  private LeaveMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leaveMessageClose, @NonNull TextView leaveMessageConfirm,
      @NonNull LeaveMessageFlowView leaveMessageFlow, @NonNull Layer leaveMessageLayer,
      @NonNull View leaveMessageLine, @NonNull TextView leaveMessageMusk) {
    this.rootView = rootView;
    this.leaveMessageClose = leaveMessageClose;
    this.leaveMessageConfirm = leaveMessageConfirm;
    this.leaveMessageFlow = leaveMessageFlow;
    this.leaveMessageLayer = leaveMessageLayer;
    this.leaveMessageLine = leaveMessageLine;
    this.leaveMessageMusk = leaveMessageMusk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaveMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaveMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent supplied and attach set to false, the inflater only takes layout params from
    // the parent. A true attachToParent then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.leave_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaveMessageViewBinding bind(@NonNull View rootView) {
    int id;
    // Checks run close, confirm, flow, layer, line, musk. For example, if only the layer is
    // absent, the first three lookups succeed and id equals R.id.leave_message_layer when the
    // block is left.
    missingId: {
      id = R.id.leave_message_close;
      ImageView leaveMessageClose = rootView.findViewById(id);
      if (leaveMessageClose == null) {
        break missingId;
      }

      id = R.id.leave_message_confirm;
      TextView leaveMessageConfirm = rootView.findViewById(id);
      if (leaveMessageConfirm == null) {
        break missingId;
      }

      id = R.id.leave_message_flow;
      LeaveMessageFlowView leaveMessageFlow = rootView.findViewById(id);
      if (leaveMessageFlow == null) {
        break missingId;
      }

      id = R.id.leave_message_layer;
      Layer leaveMessageLayer = rootView.findViewById(id);
      if (leaveMessageLayer == null) {
        break missingId;
      }

      id = R.id.leave_message_line;
      View leaveMessageLine = rootView.findViewById(id);
      if (leaveMessageLine == null) {
        break missingId;
      }

      id = R.id.leave_message_musk;
      TextView leaveMessageMusk = rootView.findViewById(id);
      if (leaveMessageMusk == null) {
        break missingId;
      }

      return new LeaveMessageViewBinding((ConstraintLayout) rootView, leaveMessageClose,
          leaveMessageConfirm, leaveMessageFlow, leaveMessageLayer, leaveMessageLine,
          leaveMessageMusk);
    }
    // Resolves the integer ID to its resource name so the message names the layout entry, then
    // reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
