package com.vallaren.cloud.main.card;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * CardDragListener
 */
public interface CardDragListener {

    /**
     * Receives the start and target positions of one card move.
     */
    void onMove(int fromPosition, int toPosition);

    void onItemSelected(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder);

    void onItemClear(@NonNull RecyclerView.ViewHolder viewHolder);
}
