/*
 * Restyles the folder rows that PoiFolderListAdapter builds: once the parent has bound cover, name
 * and count, it sets fixed colours on the row background, name text, count text and divider, and
 * right-aligns the count. Holders of any other type keep the parent's binding as it is.
 */
package me.nereo.multi_image_selector.niu.adapter;

import android.graphics.Color;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FolderAdapterNew extends PoiFolderListAdapter {
    private int itemBackgroundColor = Color.WHITE;
    private int nameTextColor = Color.parseColor("#424857");
    private int countTextColor = Color.parseColor("#4D242931");
    private int lineColor = Color.parseColor("#696F7E");

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The parent binds first, so this styling is applied again on every bind.
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof FolderViewHolder)) {
            return;
        }
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        folderHolder.itemView.setBackgroundColor(itemBackgroundColor);
        folderHolder.nameView.setTextColor(nameTextColor);
        folderHolder.countView.setGravity(Gravity.RIGHT);
        folderHolder.countView.setTextColor(countTextColor);
        folderHolder.lineView.setBackgroundColor(lineColor);
    }
}
