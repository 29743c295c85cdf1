/*
 * Draws a pinned section header over the top of a RecyclerView, using a single header view holder
 * obtained from the StickyAdapter. attachToRecyclerView creates that holder, registers this
 * decoration and schedules one global-layout pass that measures and lays out the header, so it has
 * no size until the list has been laid out once. On each draw onDrawOver finds the first visible
 * item, asks the adapter for header ids around the child under the header's bottom edge, rebinds
 * the holder, and either draws it at the top or shifts it up as the next section's first item
 * pushes against it.
 */
package com.vallaren.cloud.common.adapter.sticky;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderItemDecorator extends RecyclerView.ItemDecoration {

    private StickyAdapter adapter;
    private RecyclerView.ViewHolder headerHolder;
    private RecyclerView recyclerView;
    /**
     * Header id last bound as a new header by updateHeader; -1 before any bind.
     */
    private int stickyPosition = -1;

    /**
     * Child used as the contact view in the previous draw, reused when no child sits under the
     * header's bottom edge.
     */
    private View currentHeader = null;

    public StickyHeaderItemDecorator(@NonNull StickyAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 移除装饰器
     */
    private void removeFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
    }

    /**
     * 绘制悬停的 HeaderView
     */
    private void drawHeader(Canvas canvas) {
        // Draws the header at the list's top-left with no offset.
        canvas.save();
        canvas.translate(0, 0);
        headerHolder.itemView.draw(canvas);
        canvas.restore();
    }

    /**
     * 给 HeaderView 设置必要的参数
     */
    private void setupLayoutListener() {
        // The listener removes itself at once, so the header is measured only once; a later size
        // change of the list won't re-measure it.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 测量并布局 HeaderView
                int widthSpec = View.MeasureSpec.makeMeasureSpec(
                        recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
                // UNSPECIFIED height lets the header take the height its own layout params ask
                // for.
                int heightSpec = View.MeasureSpec.makeMeasureSpec(
                        recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);

                // Child specs subtract the list's padding and apply the header's layout params, as
                // a parent does for a normal child.
                int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                        recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(),
                        headerHolder.itemView.getLayoutParams().width);
                int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                        recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(),
                        headerHolder.itemView.getLayoutParams().height);

                headerHolder.itemView.measure(childWidth, childHeight);
                // Laid out at (0, 0), so getBottom() equals the measured height, which onDrawOver
                // uses as the contact point.
                headerHolder.itemView.layout(0, 0, headerHolder.itemView.getMeasuredWidth(), headerHolder.itemView.getMeasuredHeight());
            }
        });
    }

    /**
     * Returns the first child whose span covers y = contactPoint, top inclusive and bottom
     * exclusive; e.g. with a 120px header a child spanning 100 to 200 matches, while one from 120
     * to 220 doesn't. Null when none covers it.
     */
    private View findChildAtContactPoint(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    /**
     * 绘制被 HeaderView 推着走的 HeaderView
     *
     * @param nextHeader 接下来将要悬停的 HeaderView
     */
    private void drawPushedHeader(Canvas canvas, View nextHeader) {
        canvas.save();
        // Moves the header up so its bottom meets the next section's top; e.g. next top 80 and
        // header height 120 draws it at -40, partly off-screen.
        canvas.translate(0, nextHeader.getTop() - headerHolder.itemView.getHeight());
        headerHolder.itemView.draw(canvas);
        canvas.restore();
    }

    /**
     * 判断 ItemView 是不是顶部被 HeaderView 覆盖了
     */
    private boolean isOverlappedByHeader(View viewOverlappedByHeader) {
        // True when the view's top lies between 0 and its own height; e.g. height 100 and top 60
        // gives offset -40, so it counts, while top 150 gives 50 and doesn't.
        int offset = viewOverlappedByHeader.getTop() - viewOverlappedByHeader.getHeight();
        return offset <= 0 && viewOverlappedByHeader.getTop() >= 0;
    }

    private void updateHeader(int topChildPosition, int contactChildPosition) {
        // The header id of the first visible item is what gets bound; -1 binds nothing, leaving
        // the holder's earlier content.
        int headerPosition = adapter.getHeaderId(topChildPosition);
        /*
         * headerPosition 跟 StickyPosition 不一样，则需要更新
         * 此判断条件为 true 说明 HeaderView 已发生了变化，
         * 这时才需要 Bind 一次
         * */
        if (headerPosition != stickyPosition && headerPosition != -1) {
            adapter.bindHeaderViewHolder(headerHolder, headerPosition);
            stickyPosition = headerPosition;
        } else {
            if (headerPosition != -1) {
                adapter.bindHeaderViewHolder(headerHolder, headerPosition);
            }
        }
    }

    /**
     * 将装饰器添加到 RecyclerView
     */
    private void setupCallbacks() {
        recyclerView.addItemDecoration(this);
    }

    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // Attaching the same view again does nothing; a different or null view first detaches from
        // the old one, and each non-null view gets a new header holder.
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                removeFromRecyclerView(this.recyclerView);
            }
            this.recyclerView = recyclerView;
            if (recyclerView != null) {
                headerHolder = adapter.createHeaderViewHolder(recyclerView);
                setupLayoutListener();
                setupCallbacks();
            }
        }
    }

    /**
     * 绘制 Decoration
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return;
        }
        int topChildPosition = RecyclerView.NO_POSITION;
        // Linear managers give the first visible adapter position; others fall back to the first
        // child's position.
        if (manager instanceof LinearLayoutManager) {
            topChildPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else {
            View topChild = parent.getChildAt(0);
            if (topChild != null) {
                topChildPosition = parent.getChildAdapterPosition(topChild);
            }
        }
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // The child under the header's bottom edge is the one that may push the header; without
        // one the previous contact view, then the top child, is used.
        View contactPointChildView = findChildAtContactPoint(parent, headerHolder.itemView.getBottom());
        View currentTopChildView;
        if (contactPointChildView != null) {
            currentTopChildView = contactPointChildView;
        } else if (currentHeader != null) {
            currentTopChildView = currentHeader;
        } else {
            currentTopChildView = manager.findViewByPosition(topChildPosition);
        }
        currentHeader = currentTopChildView;
        int currentTopPosition = parent.getChildAdapterPosition(currentTopChildView);
        int currentHeaderPosition;
        int nextHeaderPosition;
        // Past position 0 the current section comes from the item before the contact child and the
        // next from the child itself; different ids mean a new section starts there.
        if (currentTopPosition > 0) {
            currentHeaderPosition = adapter.getHeaderId(currentTopPosition - 1);
            nextHeaderPosition = adapter.getHeaderId(currentTopPosition);
        } else {
            // At position 0 both ids come from the first visible item, so no push can happen.
            currentHeaderPosition = adapter.getHeaderId(topChildPosition);
            nextHeaderPosition = currentHeaderPosition;
        }

        // An id of -1 means no pinned header is drawn in this frame.
        if (currentHeaderPosition != -1) {
            if (currentHeaderPosition != nextHeaderPosition && isOverlappedByHeader(currentTopChildView)) {
                updateHeader(topChildPosition, currentTopPosition);
                drawPushedHeader(c, currentTopChildView);
            } else {
                updateHeader(topChildPosition, -1);
                drawHeader(c);
            }
        }
    }
}
