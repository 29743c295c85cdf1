package com.vallaren.cloud.main.card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reordering a list (or grid) by dragging: items move in any direction, never by swiping; each move
 * goes to the drag listener, which moves the data and tells the adapter (and may refuse positions).
 * With longPressDrag a long press starts the drag; otherwise the page starts it (ItemTouchHelper's
 * startDrag, e.g. from a handle).
 */
public class DragOrderItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    private final boolean longPressDrag;
    @Nullable
    private DragListener dragListener;

    public DragOrderItemTouchHelperCallBack(boolean longPressDrag) {
        this.longPressDrag = longPressDrag;
    }

    public void setDragListener(@Nullable DragListener listener) {
        dragListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        if (dragListener != null) {
            dragListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragListener != null) {
            dragListener.onClearView(recyclerView, viewHolder);
        }
    }
}
