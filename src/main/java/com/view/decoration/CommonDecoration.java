/*
 * Supplies fixed per-side spacing around RecyclerView items, or hands each item's spacing to a
 * listener. The factory methods only choose which of the four sides get a value. getItemOffsets
 * writes those four values into every item's rect unless a listener is set, in which case the
 * listener alone decides.
 */
package com.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
    /**
     * Both listener setters write this one field, so whichever was called last wins. While it is
     * non-null, the four fixed sides are ignored.
     */
    private ItemOffsetListener offsetListener;

    public CommonDecoration(Rect rect) {
        // Rect fields are read as gap sizes, not coordinates: rect.left becomes the left gap,
        // rect.top the top gap, and so on.
        this(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static CommonDecoration ofBottom(int bottomSpace) {
        return new CommonDecoration(0, 0, 0, bottomSpace);
    }

    public static CommonDecoration ofHorizontal(int horizontalSpace) {
        return new CommonDecoration(horizontalSpace, 0, horizontalSpace, 0);
    }

    public static CommonDecoration ofAll(int space) {
        return new CommonDecoration(space, space, space, space);
    }

    public static CommonDecoration ofVertical(int verticalSpace) {
        return new CommonDecoration(0, verticalSpace, 0, verticalSpace);
    }

    /** Space below each item, as a vertical list wants it (the names callers use). */
    public static CommonDecoration create(int space) {
        // create, withSpace and ofSpacing all give the same result as ofBottom; for example,
        // create(8) sets bottom to 8 and the other three sides to 0.
        return ofBottom(space);
    }

    public static CommonDecoration withSpace(int space) {
        return ofBottom(space);
    }

    public static CommonDecoration ofSpacing(int space) {
        return ofBottom(space);
    }

    /** Lets [listener] set each item's offsets (its getItemOffsets gets the item's position). */
    public void setOnItemOffsetsListener(final OnItemOffsetsListener listener) {
        // Adapts the other interface into ItemOffsetListener through a method reference; passing
        // null clears any listener set by either setter.
        this.offsetListener = listener == null ? null : listener::getItemOffsets;
    }

    public void setOffsetListener(ItemOffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public CommonDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call resets outRect to all zeros, so a listener starts from an empty rect and
        // must set every side it wants.
        super.getItemOffsets(outRect, view, parent, state);
        if (offsetListener != null) {
            // This can be RecyclerView.NO_POSITION (-1) when the view is no longer tied to an
            // adapter item, so listeners may receive -1.
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            offsetListener.onItemOffset(outRect, childAdapterPosition);
        } else {
            outRect.top = top;
            outRect.bottom = bottom;
            outRect.left = left;
            outRect.right = right;
        }
    }

    /** ItemOffsetListener under its other name. */
    public interface OnItemOffsetsListener {
        void getItemOffsets(@NonNull Rect outRect, int position);
    }

    public interface ItemOffsetListener {
        void onItemOffset(@NonNull Rect outRect, int position);
    }
}
