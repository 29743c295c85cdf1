/*
 * Shows a list of picked images, each with a delete button, where the item string "_add_pic_"
 * marks an add-picture cell drawn with a theme-dependent icon instead of being loaded. getItemView
 * builds or reuses a row, loads each image path through ImageLoader, and overlays a play icon on
 * positions listed in videoIndexes. Deleting never changes the adapter's own items: the click
 * handler builds a new list without that entry, re-appends the add cell when needed, and hands
 * both to the listener, which must then update the adapter. imageSize and deleteIconRes are
 * applied only when a row view is first created.
 */
package com.vallaren.cloud.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.ItemListAdapter;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.image.ImageLoader;
import com.vallaren.utils.DensityUtils;
import config.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SelectedImageAdapter extends ItemListAdapter<String> {
    /**
     * Receives the list with one entry removed plus the removed entry; the adapter's items stay as
     * they were until the receiver updates them.
     */
    public interface OnImageListChangeListener {
        void onChanged(List<String> images, String rmImage);
    }

    /**
     * Pixel size used for both width and height of each image; zero or less keeps the layout's own
     * size.
     */
    private int imageSize;
    /**
     * Replaces the delete button image when non-zero; zero keeps the layout's default.
     */
    @DrawableRes
    private int deleteIconRes;

    private OnImageListChangeListener listener;
    /**
     * Adapter positions that get a play icon overlay; null means none, and the list is stored as
     * given.
     */
    private List<Integer> videoIndexes;

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A recycled view is reused only if it was built for this same position, as stored under
        // tag_first; otherwise a fresh view and holder are inflated.
        if (convertView != null && ((Integer) convertView.getTag(R.id.tag_first)).intValue() == position) {
            holder = (ItemHolder) convertView.getTag();
        } else {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_selected_image_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.submit_cr_adapter_picture);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.submit_cr_delete);
            // Forces a square image, e.g. imageSize 200 gives a 200 by 200 image view.
            if (imageSize > 0) {
                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                layoutParams.height = layoutParams.width = imageSize;
            }
            convertView.setTag(holder);
            // Records the position this view was built for, which the reuse test above compares
            // against.
            convertView.setTag(R.id.tag_first, position);
            if (deleteIconRes != 0) {
                holder.deleteView.setImageResource(deleteIconRes);
            }
        }
        String item = getItem(position);
        // The sentinel item shows the add icon and hides delete, so it can't be removed through
        // this adapter.
        if ("_add_pic_".equals(item)) {
            int resId;
            if (ThemeManager.getInstance().isLight()) {
                resId = R.mipmap.repire_add_pic;
            } else {
                resId = R.mipmap.repire_add_pic_dark;
            }
            holder.imageView.setImageResource(resId);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadWithPlaceholderSize(holder.imageView.getContext(), item, holder.imageView, R.drawable.d_gray100_img, R.mipmap.image_error);
            // The delete button carries its position as a tag; the click handler reads it back at
            // click time.
            holder.deleteView.setTag(position);
            holder.deleteView.setVisibility(View.VISIBLE);
            setupDeleteListener(holder.deleteView);
        }
        if (videoIndexes != null && videoIndexes.contains(position)) {
            // The overlay is created once per holder and afterwards only shown or hidden.
            if (holder.videoView == null) {
                AppCompatImageView videoView = new AppCompatImageView(parent.getContext());
                int videoId = View.generateViewId();
                videoView.setId(videoId);
                videoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                videoView.setImageResource(R.mipmap.video_start_play);

                // A 32dp square, converted to pixels for the screen density.
                int videoPixelSize = DensityUtils.dpToPx(parent.getContext(), 32.0F);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(videoPixelSize, videoPixelSize);
                videoView.setLayoutParams(layoutParams);
                ((ViewGroup) convertView).addView(videoView);

                int imageId = holder.imageView.getId();

                ConstraintLayout constraintLayout = (ConstraintLayout) convertView.findViewById(R.id.rootLayout);
                ConstraintSet set = new ConstraintSet();
                set.clone(constraintLayout);
                // Pinning all four edges to the image's edges centres the overlay over the image.
                set.connect(videoId, ConstraintSet.START, imageId, ConstraintSet.START);
                set.connect(videoId, ConstraintSet.TOP, imageId, ConstraintSet.TOP);
                set.connect(videoId, ConstraintSet.END, imageId, ConstraintSet.END);
                set.connect(videoId, ConstraintSet.BOTTOM, imageId, ConstraintSet.BOTTOM);
                set.applyTo(constraintLayout);
                holder.videoView = videoView;
            }
            CommonUtils.setVisibilityIfChanged(holder.videoView, View.VISIBLE);
        } else if (holder.videoView != null) {
            CommonUtils.setVisibilityIfChanged(holder.videoView, View.GONE);
        }
        return convertView;
    }

    /**
     * E.g. items [a, b, _add_pic_] with index 0 deleted give [b, _add_pic_]; items [a, b] with b
     * deleted give [a, _add_pic_]; deleting the only entry of [a] gives an empty list with no add
     * cell.
     */
    private void setupDeleteListener(final ImageView deleteView) {
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, since the adapter never edits its items
                // itself.
                if (listener == null) {
                    return;
                }
                int position = (Integer) deleteView.getTag();

                String rmImage = getItem(position);
                // Works on a copy so the adapter's data is untouched until the listener acts.
                List<String> images = new ArrayList<>(items);
                images.remove(position);
                if (images.size() > 0 && !"_add_pic_".equals(images.get(images.size() - 1))) {
                    images.add("_add_pic_");
                }

                listener.onChanged(images, rmImage);
            }
        });
    }

    public void setListener(OnImageListChangeListener listener) {
        this.listener = listener;
    }

    public void setImageSize(int imgSize) {
        this.imageSize = imgSize;
    }

    public void setDeleteIconRes(@DrawableRes int rmIcon) {
        this.deleteIconRes = rmIcon;
    }


    public void setVideoIndexes(List<Integer> videoIndex) {
        this.videoIndexes = videoIndex;
    }

    /**
     * Cached views of one row; videoView stays null until that row first shows a video position.
     */
    private static class ItemHolder {
        ImageView imageView;
        ImageView deleteView;
        ImageView videoView;
    }
}
