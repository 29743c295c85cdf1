/*
 * Holds typed references to the maintenance card item's views, which sit in one layout whose root
 * is a RatioConstraintLayout. Both inflate overloads end in bind. bind looks up each child by ID
 * and either returns a fully populated instance or throws, naming the first ID it could not find.
 * The one-argument inflate passes no parent, so a caller that needs layout params from a parent
 * must use the three-argument form.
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

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ratio.RatioConstraintLayout;

public final class LayoutItemMaintenanceCardInfoBinding implements ViewBinding {
    @NonNull
    private final RatioConstraintLayout rootView;

    @NonNull
    public final TextView cardDate;

    @NonNull
    public final TextView cardName;

    @NonNull
    public final TextView cardTitle;

    /**
     * This is the same object as rootView, because bind assigns the root view to both; it is not a
     * separate child.
     */
    @NonNull
    public final RatioConstraintLayout clCardBg;

    @NonNull
    public final LinearLayout llCardName;

    private LayoutItemMaintenanceCardInfoBinding(@NonNull RatioConstraintLayout rootView,
            @NonNull TextView cardDate, @NonNull TextView cardName, @NonNull TextView cardTitle,
            @NonNull RatioConstraintLayout clCardBg, @NonNull LinearLayout llCardName) {
        this.rootView = rootView;
        this.cardDate = cardDate;
        this.cardName = cardName;
        this.cardTitle = cardTitle;
        this.clCardBg = clCardBg;
        this.llCardName = llCardName;
    }

    @Override
    @NonNull
    public RatioConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemMaintenanceCardInfoBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemMaintenanceCardInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the parent only supplies layout params and
        // the branch below does any attaching. A true attachToParent therefore needs a non-null
        // parent, since addView is called on it.
        View root = inflater.inflate(R.layout.layout_item_maintenance_card_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemMaintenanceCardInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching. Breaking out of this block therefore
        // leaves id on the first view that was absent, and the lookups after it are never tried.
        missingId: {
            id = R.id.cardDate;
            TextView cardDate = rootView.findViewById(id);
            if (cardDate == null) {
                break missingId;
            }

            id = R.id.cardName;
            TextView cardName = rootView.findViewById(id);
            if (cardName == null) {
                break missingId;
            }

            id = R.id.cardTitle;
            TextView cardTitle = rootView.findViewById(id);
            if (cardTitle == null) {
                break missingId;
            }

            RatioConstraintLayout clCardBg = (RatioConstraintLayout) rootView;

            id = R.id.llCardName;
            LinearLayout llCardName = rootView.findViewById(id);
            if (llCardName == null) {
                break missingId;
            }

            return new LayoutItemMaintenanceCardInfoBinding((RatioConstraintLayout) rootView,
                    cardDate, cardName, cardTitle, clCardBg, llCardName);
        }
        // getResourceName turns the numeric ID into its resource name for the message. For
        // example, a missing cardName reports that entry's name rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
