package com.vallaren.cloud.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.ItemListAdapter;
import com.vallaren.image.ImageLoader;

import config.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：本地图片路径，末尾的 "add_picture_constans" 画成添加按钮（无删除按钮）
 */
public class PictureAdapter extends ItemListAdapter<String> {

    /** The placeholder entry drawn as the add tile. */
    public static final String ADD_PICTURE = "add_picture_constans";

    private static final int MAX_PICTURES = 9;

    /**
     * Gets the list after a delete and the removed path. The adapter keeps showing its own list
     * until the listener sets the new one.
     */
    public interface OnPictureDeleteListener {
        void deleteRefresh(List<String> list, String deletePath);
    }

    private OnPictureDeleteListener listener;

    public void setData(List<String> list) {
        setItems(list);
    }

    public void setListener(OnPictureDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_selected_image_item, parent, false);
            holder = new Holder();
            holder.imageView = convertView.findViewById(R.id.submit_cr_adapter_picture);
            holder.deleteView = convertView.findViewById(R.id.submit_cr_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String path = getItem(position);
        if (ADD_PICTURE.equals(path)) {
            holder.imageView.setImageResource(ThemeManager.getInstance().isLight()
                    ? R.mipmap.repire_add_pic : R.mipmap.repire_add_pic_dark);
            holder.deleteView.setVisibility(View.GONE);
            holder.deleteView.setOnClickListener(null);
        } else {
            // Loaded as SelectedImageAdapter loads its pictures.
            ImageLoader.getInstance().loadWithPlaceholderSize(holder.imageView.getContext(), path,
                    holder.imageView, R.drawable.d_gray100_img, R.mipmap.image_error);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setImageResource(R.mipmap.car_card_order_delete);
            final int index = position;
            holder.deleteView.setOnClickListener(v -> delete(index));
        }
        return convertView;
    }

    /**
     * Removes the picture at [position] from a copy of the list. The add tile comes back at the
     * end when it is missing and fewer than nine pictures remain.
     */
    private void delete(int position) {
        if (listener == null || items == null || position < 0 || position >= items.size()) {
            return;
        }
        List<String> list = new ArrayList<>(items);
        String removed = list.remove(position);
        if (!list.contains(ADD_PICTURE) && list.size() < MAX_PICTURES) {
            list.add(ADD_PICTURE);
        }
        listener.deleteRefresh(list, removed);
    }

    private static class Holder {
        ImageView imageView;
        ImageView deleteView;
    }
}
