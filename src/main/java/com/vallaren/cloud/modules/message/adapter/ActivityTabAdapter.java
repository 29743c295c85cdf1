/*
 * Binds activity entries to list rows. A row shows the title and description only when they are
 * present, and it shows a size-limited image or a gray placeholder. An end label shows unless the
 * activity is going. Rows are reused through a holder stored as the view tag, and the image size
 * is computed once in the constructor.
 */
package com.vallaren.cloud.modules.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.ItemListAdapter;
import com.vallaren.cloud.manager.ImageMediaUtils;
import com.vallaren.cloud.modules.message.bean.ActivityBean;
import com.vallaren.image.ImageLoader;
import com.vallaren.utils.DensityUtils;

public class ActivityTabAdapter extends ItemListAdapter<ActivityBean> {
    private Context context;
    private int itemWidth, imageHeight;

    public ActivityTabAdapter(Context context) {
        this.context = context;
        itemWidth = 0;
        imageHeight = 0;
        // The image is requested at the screen width minus 40 dp of margin and a fixed height of
        // 94 dp. For example, on a 1080 px screen where 40 dp is 120 px, the width is 960 px. Both
        // values are computed once, so they keep their first values for the adapter's lifetime.
        this.itemWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(this.context, 40.0F);
        this.imageHeight = DensityUtils.dpToPx(this.context, 94.0F);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder = null;
        // A fresh row is inflated and gets its holder as the tag. A recycled row reuses its
        // holder, so each branch below must reset visibility and content, or the previous item's
        // state shows through.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.message_activity_tab_item, null);
            holder = new ActivityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }

        ActivityBean item = getItem(position);

        if (TextUtils.isEmpty(item.getActivityTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getActivityTitle());
        }

        if (TextUtils.isEmpty(item.getActivityDesc())) {
            holder.descView.setVisibility(View.GONE);
            holder.descView.setText("");
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(item.getActivityDesc());
        }

        // An empty image URL skips loading, so the image view shows the placeholder.
        if (!TextUtils.isEmpty(item.getActivityImg())) {
            // The row's pixel width and height are passed with the image address to get a
            // size-limited URL.
            String url = ImageMediaUtils.limitImageWidthHeight(item.getActivityImg(), this.itemWidth, this.imageHeight);
            ImageLoader.getInstance().loadWithPlaceholderOnly(context, url, holder.imageView, R.drawable.d_gray100_img);
        } else {
            holder.imageView.setImageResource(R.drawable.d_gray100_img);
        }
        // INVISIBLE, not GONE, keeps the label's space, so rows for ongoing and ended activities
        // keep the same layout.
        holder.endView.setVisibility(item.isGoing() ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    /**
     * Holds the four row views, looked up once per inflated layout.
     */
    private static class ActivityViewHolder {
        TextView titleView;
        TextView descView;
        ImageView imageView;
        TextView endView;

        ActivityViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.activityTitleTv);
            descView = (TextView) rootView.findViewById(R.id.activityDescTv);
            imageView = (ImageView) rootView.findViewById(R.id.activityImg);
            endView = (TextView) rootView.findViewById(R.id.activityEndTv);
        }
    }
}
