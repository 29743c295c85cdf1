/*
 * Binds the servicestore_map_mode_adapter_item layout, whose root must be a LinearLayout, to ten
 * typed child views. inflate creates the item detached, adds it to parent only when asked, and
 * passes it to bind. bind looks each child up in a fixed order and throws a NullPointerException
 * naming the first id it cannot find; otherwise it builds the binding with the root cast to
 * LinearLayout. Several ids, among them choose_service, choose_text and phone_imag, are the same
 * R.id constants the list-mode item binding looks up, while the text ids here use siteadapter
 * instead of placeadapter.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServicestoreMapModeAdapterItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout chooseService;

    @NonNull
    public final View chooseServiceDividerLine;

    @NonNull
    public final TextView chooseText;

    @NonNull
    public final ImageView phoneImag;

    @NonNull
    public final RelativeLayout rlSiteadapterVessel;

    @NonNull
    public final TextView textSiteadapterDistance;

    /**
     * textSiteadapterLeft and textSiteadapterRight are typed as plain View, so bind accepts any
     * view class for them, unlike the TextView-typed textSiteadapter fields.
     */
    @NonNull
    public final View textSiteadapterLeft;

    @NonNull
    public final TextView textSiteadapterPosition;

    @NonNull
    public final View textSiteadapterRight;

    @NonNull
    public final TextView textSiteadapterTitle;

    /**
     * Reachable only through bind, which guarantees the ten child arguments are non-null; nothing
     * here checks them again.
     */
    private ServicestoreMapModeAdapterItemBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout chooseService, @NonNull View chooseServiceDividerLine,
            @NonNull TextView chooseText, @NonNull ImageView phoneImag,
            @NonNull RelativeLayout rlSiteadapterVessel,
            @NonNull TextView textSiteadapterDistance, @NonNull View textSiteadapterLeft,
            @NonNull TextView textSiteadapterPosition, @NonNull View textSiteadapterRight,
            @NonNull TextView textSiteadapterTitle) {
        this.rootView = rootView;
        this.chooseService = chooseService;
        this.chooseServiceDividerLine = chooseServiceDividerLine;
        this.chooseText = chooseText;
        this.phoneImag = phoneImag;
        this.rlSiteadapterVessel = rlSiteadapterVessel;
        this.textSiteadapterDistance = textSiteadapterDistance;
        this.textSiteadapterLeft = textSiteadapterLeft;
        this.textSiteadapterPosition = textSiteadapterPosition;
        this.textSiteadapterRight = textSiteadapterRight;
        this.textSiteadapterTitle = textSiteadapterTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServicestoreMapModeAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With parent null the root's layout attributes have no container to be resolved against,
        // and attachToParent false means nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServicestoreMapModeAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflater from attaching, while a non-null parent still
        // shapes the root's layout parameters. Attachment happens through addView only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.servicestore_map_mode_adapter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServicestoreMapModeAdapterItemBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so a break leaves the failing id in place. With
        // text_siteadapter_left absent, the first six views are found, the last three are skipped,
        // and the message ends in id/text_siteadapter_left.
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

            id = R.id.text_siteadapter_distance;
            TextView textSiteadapterDistance = ViewBindings.findChildViewById(rootView, id);
            if (textSiteadapterDistance == null) {
                break missingId;
            }

            id = R.id.text_siteadapter_left;
            View textSiteadapterLeft = ViewBindings.findChildViewById(rootView, id);
            if (textSiteadapterLeft == null) {
                break missingId;
            }

            id = R.id.text_siteadapter_position;
            TextView textSiteadapterPosition = ViewBindings.findChildViewById(rootView, id);
            if (textSiteadapterPosition == null) {
                break missingId;
            }

            id = R.id.text_siteadapter_right;
            View textSiteadapterRight = ViewBindings.findChildViewById(rootView, id);
            if (textSiteadapterRight == null) {
                break missingId;
            }

            id = R.id.text_siteadapter_title;
            TextView textSiteadapterTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSiteadapterTitle == null) {
                break missingId;
            }

            // The LinearLayout cast is deferred to this point, after every child is found; a root
            // of another class then fails with ClassCastException.
            return new ServicestoreMapModeAdapterItemBinding((LinearLayout) rootView, chooseService,
                    chooseServiceDividerLine, chooseText, phoneImag, rlSiteadapterVessel,
                    textSiteadapterDistance, textSiteadapterLeft, textSiteadapterPosition,
                    textSiteadapterRight, textSiteadapterTitle);
        }
        // getResourceName resolves the numeric id to its package:type/entry string, which is
        // appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
