/*
 * Horizontal, page-snapping gallery list that scales each visible item vertically by how far it
 * sits outside a centred slot. The constructor derives the item width and side offset from the
 * screen width, gives the offset to the item decoration, attaches a PagerSnapHelper and a
 * horizontal LinearLayoutManager, then adds the scroll listener. On every scroll, children shrink
 * toward 70% height as they move out of the slot. When scrolling stops, the item midway between
 * the first and last fully visible items is reported. The offset field is shared by the scaling
 * math, the decoration and setCurrentItem.
 */
package com.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.utils.DensityUtil;
import com.view.DampRecyclerView;
import com.view.gallery.itemdecoration.GalleryItemDecoration;

public class GalleryRecyclerView extends DampRecyclerView {
    /**
     * Smallest vertical scale, 0.7, reached by an item lying wholly outside the centred slot.
     */
    private final float scaleFactor = 1 - 0.3f;
    private int itemWidth;
    private int screenWidth;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private GalleryItemDecoration itemDecoration;
    private OnGalleryScrollListener scrollListener;
    private ScaleChangeListener scaleChangeListener;
    /**
     * Distance in px from the list's left edge to the slot's left edge; the slot's right boundary
     * is the list width minus this value.
     */
    private int offset;

    public int getCurrentItemPosition() {
        // Averages the first and last fully visible positions, so 3 and 5 give 4. With one fully
        // visible item it returns that item; with none, both calls give -1 and the result is -1.
        return (layoutManager.findLastCompletelyVisibleItemPosition() + layoutManager.findFirstCompletelyVisibleItemPosition()) / 2;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getOffset() {
        return offset;
    }

    public GalleryRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public void addScaleOnScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                    // 0 is RecyclerView.SCROLL_STATE_IDLE, so a page is reported only once
                    // scrolling has settled, and only if a scroll listener is set.
                    if (newState == 0) {
                        int currentItemPosition = getCurrentItemPosition();
                        // Skips -1 and any position past the adapter's end, treating a missing
                        // adapter as having zero items.
                        if (currentItemPosition != -1 && currentItemPosition < (getAdapter() != null ? getAdapter().getItemCount() : 0)) {
                            scrollListener.onPageSelected(currentItemPosition);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int childCount = getChildCount();
                float scale;
                // Shrink children vertically the further they sit from the centred item
                for (int index = 0; index < childCount; index++) {
                    View childAt = getChildAt(index);
                    scale = 1.0f;
                    int childAtLeft = childAt.getLeft();
                    if (childAtLeft <= offset) {
                        if (childAtLeft + childAt.getWidth() >= offset) {
                            // Fraction of the child lying left of offset; a child wholly left of
                            // offset keeps the value 1 and so gets the smallest scale.
                            scale *= ((offset - childAtLeft) * 1.0f / childAt.getWidth());
                        }
                        // Maps a fraction of 0 to 1 onto a scale of 1 to 0.7. For example, width
                        // 200, left -50 and offset 50 give fraction 0.5 and scale 0.85.
                        scale = 1.0f - scale * (1.0f - scaleFactor);
                        childAt.setScaleY(scale);
                        if (scaleChangeListener != null) {
                            scaleChangeListener.onItemScale(scale, childAt);
                        }
                    } else {
                        if (childAtLeft <= (recyclerView.getWidth() - offset)) {
                            // Fraction of the child that fits before the right boundary. For
                            // example, a 1080-wide list, offset 100, and a child 880 wide at left
                            // 540 give 440/880 = 0.5.
                            scale *= ((recyclerView.getWidth() - offset - childAtLeft) * 1.0f / childAt.getWidth());
                        } else {
                            scale = 0;
                        }
                        // Maps the fraction onto 0.7 to 1, so the example above scales to 0.85,
                        // and a child starting past the boundary gets 0.7.
                        scale = scaleFactor + (1.0f - scaleFactor) * scale;
                        childAt.setScaleY(scale);
                        if (scaleChangeListener != null) {
                            scaleChangeListener.onItemScale(scale, childAt);
                        }
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = DensityUtil.getScreenWidth(context);
        itemWidth = screenWidth - DensityUtil.dpToPx(context, 90.0F);
        // The item width is the screen width less 90dp, and 16dp more is removed before halving.
        // Here, offset therefore equals (90dp - 16dp) / 2 in px.
        offset = (screenWidth - itemWidth - DensityUtil.dpToPx(context, 16.0F)) / 2;
        snapHelper = new PagerSnapHelper();
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        itemDecoration = new GalleryItemDecoration(context);
        itemDecoration.setOffset(offset);
        addItemDecoration(itemDecoration);
        snapHelper.attachToRecyclerView(this);
        setLayoutManager(layoutManager);
        addScaleOnScrollListener();
    }

    public void setCurrentItem(int position) {
        if (position != 0) {
            // Items other than the first are placed at offset minus the decoration's item space
            // from the left edge, while position 0 sits exactly at offset.
            layoutManager.scrollToPositionWithOffset(position, offset - itemDecoration.getItemSpace());
        } else {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        // Unlike the constructor, this does not subtract 16dp before halving; it then passes the
        // new offset to the decoration.
        offset = (screenWidth - itemWidth) / 2;
        itemDecoration.setOffset(offset);
    }

    public void setMOnScrollListener(OnGalleryScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScaleChangeListener(ScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }

    public interface OnGalleryScrollListener {
        default void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }

        default void onPageSelected(int position) {
        }
    }

    public interface ScaleChangeListener {
        /**
         * Called once per child on every scroll callback, after that child's scaleY has been set.
         */
        void onItemScale(float scale, View view);
    }
}
