/*
 * Lists media folders in a RecyclerView, one row per Folder with its cover, name, item count and a
 * divider line. The adapter keeps its own list, which setFolders empties and refills before
 * redrawing every row, and getFolders returns that same list. Covers load through ImageLoader from
 * an http path or a content Uri, with a placeholder otherwise. Row taps report the holder's
 * current position to OnItemClickListener, and FolderAdapterNew builds on this class to restyle
 * rows.
 */
package me.nereo.multi_image_selector.niu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import geometry.Size2;
import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

public class PoiFolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Looks up the row's child views once per holder; the fields are package-visible so
     * FolderAdapterNew can restyle them.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;
        View lineView;

        FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.imageIv);
            nameView = itemView.findViewById(R.id.positionTv);
            countView = itemView.findViewById(R.id.imageCountTv);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Never null: setFolders clears and refills this same list, so the reference from getFolders
     * reflects later setFolders calls.
     */
    private ArrayList<Folder> folders = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_position_image, parent, false);
        final FolderViewHolder holder = new FolderViewHolder(view);
        // Set once per holder; the position is read at click time so it follows the row after
        // updates, and can be -1 (RecyclerView.NO_POSITION) if the row has no current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FolderViewHolder)) {
            return;
        }
        FolderViewHolder itemHolder = (FolderViewHolder) holder;
        // Out-of-range positions and null folders skip binding entirely.
        if (position < 0 || position >= folders.size()) {
            return;
        }
        Folder folder = folders.get(position);
        if (folder == null) {
            return;
        }
        Image cover = folder.getCover();
        if (cover != null) {
            if (cover.getPath() != null && cover.getPath().startsWith("http")) {
                // 如果path是`http`开头，按网络地址加载
                ImageLoader.getInstance().loadUrl(itemHolder.coverView.getContext(),
                        cover.getPath(),
                        itemHolder.coverView, R.drawable.ic_img_place_holder,
                        R.drawable.ic_img_place_holder,
                        new Size2(200, 200));
            } else if (cover.getmUri() != null) {
                // Both network and Uri loads ask for 200x200 and show the placeholder while
                // loading and on error.
                ImageLoader.getInstance().loadUri(itemHolder.coverView.getContext(),
                        cover.getmUri(),
                        itemHolder.coverView,
                        R.drawable.ic_img_place_holder, R.drawable.ic_img_place_holder,
                        new Size2(200, 200)
                );
            } else {
                // The placeholder is set explicitly so a recycled row never shows a previous
                // folder's cover.
                itemHolder.coverView.setImageResource(R.drawable.ic_img_place_holder);
            }
        } else {
            itemHolder.coverView.setImageResource(R.drawable.ic_img_place_holder);
        }
        itemHolder.nameView.setText(folder.getName());
        itemHolder.countView.setText(String.valueOf(folder.getCount()));
    }

    /**
     * Expects a non-null list; its elements are copied into the adapter's own list and every row
     * is redrawn, since no per-item change is computed.
     */
    public void setFolders(List<Folder> folders) {
        this.folders.clear();
        this.folders.addAll(folders);
        notifyDataSetChanged();
    }

    public ArrayList<Folder> getFolders() {
        return folders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
