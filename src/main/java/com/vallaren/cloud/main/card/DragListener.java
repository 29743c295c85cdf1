package com.vallaren.cloud.main.card;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Told about a drag to reorder a list: each move (adapter positions), when an item is picked up
 * and when it is let go. A page overrides the names it uses.
 */
public interface DragListener {

    void onMove(int fromPosition, int toPosition);

    /** An item was picked up. */
    default void onItemSelected(@Nullable RecyclerView.ViewHolder viewHolder) {
        onDragStart(viewHolder);
    }

    default void onDragStart(@Nullable RecyclerView.ViewHolder viewHolder) {
    }

    /** The item was let go (its view is back at rest). */
    default void onClearView(@Nullable RecyclerView recyclerView, @Nullable RecyclerView.ViewHolder viewHolder) {
        onDragEnd(recyclerView, viewHolder);
    }

    default void onDragEnd(@Nullable RecyclerView recyclerView, @Nullable RecyclerView.ViewHolder viewHolder) {
    }
}
