/*
 * Binds one card-info item of the pocket maintenance list. inflate builds
 * pocket_maintenance_card_info_item, and bind checks for the date, name and title texts and the
 * name row, then returns the binding. The root RatioConstraintLayout is stored both as rootView
 * and as cardBackground, so styling cardBackground changes the item's root itself. A missing view
 * ends bind with a NullPointerException naming its id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ratio.RatioConstraintLayout;

/**
 * 口袋保养---卡卷信息
 */
public final class PocketMaintenanceCardInfoItemBinding implements ViewBinding {

    @NonNull
    private final RatioConstraintLayout rootView;

    @NonNull
    public final TextView cardDate;

    @NonNull
    public final TextView cardName;

    @NonNull
    public final TextView cardTitle;

    /**
     * Same instance as rootView; bind does no separate lookup for it.
     */
    @NonNull
    public final RatioConstraintLayout cardBackground;

    @NonNull
    public final LinearLayout cardNameLayout;

    private PocketMaintenanceCardInfoItemBinding(@NonNull RatioConstraintLayout rootView, @NonNull TextView cardDate, @NonNull TextView cardName,
                                                 @NonNull TextView cardTitle, @NonNull RatioConstraintLayout clCardBg, @NonNull LinearLayout llCardName) {
        this.rootView = rootView;
        this.cardDate = cardDate;
        this.cardName = cardName;
        this.cardTitle = cardTitle;
        this.cardBackground = clCardBg;
        this.cardNameLayout = llCardName;
    }

    @Override
    @NonNull
    public RatioConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PocketMaintenanceCardInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PocketMaintenanceCardInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends its LayoutParams to the inflated root without attaching it. If
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.pocket_maintenance_card_info_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PocketMaintenanceCardInfoItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id always holds the id tried last, so a break reports that one. With cardTitle absent,
        // for example, the message names cardTitle and llCardName is never looked up.
        missingId:
        {
            id = R.id.cardDate;
            TextView cardDate = ViewBindings.findChildViewById(rootView, id);
            if (cardDate == null) {
                break missingId;
            }

            id = R.id.cardName;
            TextView cardName = ViewBindings.findChildViewById(rootView, id);
            if (cardName == null) {
                break missingId;
            }

            id = R.id.cardTitle;
            TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
            if (cardTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is another type; reached only once all three
            // text views exist.
            RatioConstraintLayout root = (RatioConstraintLayout) rootView;

            id = R.id.llCardName;
            LinearLayout llCardName = ViewBindings.findChildViewById(rootView, id);
            if (llCardName == null) {
                break missingId;
            }

            // rootView is cast again here, so the first and fifth arguments are the same object.
            return new PocketMaintenanceCardInfoItemBinding((RatioConstraintLayout) rootView, cardDate, cardName, cardTitle, root, llCardName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
