/*
 * Binds one servicestore_list_mode_adapter_item layout, whose root must be a FrameLayout, to nine
 * typed child references. inflate creates the item detached, optionally adds it to the parent, and
 * passes the new root to bind. bind looks the children up in a fixed order and stops at the first
 * absent one, throwing a NullPointerException that carries that id's resource name. Otherwise it
 * hands them all to the private constructor. Instances share no state; each only holds the
 * references bind found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServicestoreListModeAdapterItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout chooseService;

    /**
     * Typed as plain View, so any view class under chooseServiceDividerLine satisfies the lookup.
     */
    @NonNull
    public final View chooseServiceDividerLine;

    @NonNull
    public final TextView chooseText;

    @NonNull
    public final ImageView phoneImag;

    @NonNull
    public final RelativeLayout rlSiteadapterVessel;

    @NonNull
    public final TextView textPlaceadapterDistance;

    @NonNull
    public final TextView textPlaceadapterPosition;

    @NonNull
    public final TextView textPlaceadapterTitle;

    @NonNull
    public final RelativeLayout topRl;

    private ServicestoreListModeAdapterItemBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout chooseService, @NonNull View chooseServiceDividerLine,
            @NonNull TextView chooseText, @NonNull ImageView phoneImag,
            @NonNull RelativeLayout rlSiteadapterVessel,
            @NonNull TextView textPlaceadapterDistance, @NonNull TextView textPlaceadapterPosition,
            @NonNull TextView textPlaceadapterTitle, @NonNull RelativeLayout topRl) {
        this.rootView = rootView;
        this.chooseService = chooseService;
        this.chooseServiceDividerLine = chooseServiceDividerLine;
        this.chooseText = chooseText;
        this.phoneImag = phoneImag;
        this.rlSiteadapterVessel = rlSiteadapterVessel;
        this.textPlaceadapterDistance = textPlaceadapterDistance;
        this.textPlaceadapterPosition = textPlaceadapterPosition;
        this.textPlaceadapterTitle = textPlaceadapterTitle;
        this.topRl = topRl;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServicestoreListModeAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflater has no container from which to build layout
        // parameters for the root; the three-argument form with the real parent supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServicestoreListModeAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the root receive layout parameters
        // generated by that parent without being added to it. The addView below attaches it only
        // on request, and a true flag with a null parent fails there.
        View root = inflater.inflate(R.layout.servicestore_list_mode_adapter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServicestoreListModeAdapterItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup and left unchanged on break, so after the block it names
        // the missing view. For example, if phone_imag is absent, choose_service,
        // chooseServiceDividerLine and choose_text have already been found, the rest are skipped,
        // and the message names phone_imag.
        int id;
        missingId: {
            id = R.id.choose_service;
            FrameLayout chooseService = ViewBindings.findChildViewById(rootView, id);
            if (chooseService == null) {
                break missingId;
            }

            id = R.id.chooseServiceDividerLine;
            View chooseServiceDividerLine = ViewBindings.findChildViewById(rootView, id);
            if (chooseServiceDividerLine == null) {
                break missingId;
            }

            id = R.id.choose_text;
            TextView chooseText = ViewBindings.findChildViewById(rootView, id);
            if (chooseText == null) {
                break missingId;
            }

            id = R.id.phone_imag;
            ImageView phoneImag = ViewBindings.findChildViewById(rootView, id);
            if (phoneImag == null) {
                break missingId;
            }

            id = R.id.rl_siteadapter_vessel;
            RelativeLayout rlSiteadapterVessel = ViewBindings.findChildViewById(rootView, id);
            if (rlSiteadapterVessel == null) {
                break missingId;
            }

            id = R.id.text_placeadapter_distance;
            TextView textPlaceadapterDistance = ViewBindings.findChildViewById(rootView, id);
            if (textPlaceadapterDistance == null) {
                break missingId;
            }

            id = R.id.text_placeadapter_position;
            TextView textPlaceadapterPosition = ViewBindings.findChildViewById(rootView, id);
            if (textPlaceadapterPosition == null) {
                break missingId;
            }

            id = R.id.text_placeadapter_title;
            TextView textPlaceadapterTitle = ViewBindings.findChildViewById(rootView, id);
            if (textPlaceadapterTitle == null) {
                break missingId;
            }

            id = R.id.top_rl;
            RelativeLayout topRl = ViewBindings.findChildViewById(rootView, id);
            if (topRl == null) {
                break missingId;
            }

            // The FrameLayout cast happens only here, after all nine lookups. A missing child is
            // therefore reported first, and a root of the wrong class surfaces as a
            // ClassCastException only when every child exists.
            return new ServicestoreListModeAdapterItemBinding((FrameLayout) rootView, chooseService,
                    chooseServiceDividerLine, chooseText, phoneImag, rlSiteadapterVessel,
                    textPlaceadapterDistance, textPlaceadapterPosition, textPlaceadapterTitle,
                    topRl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
