/*
 * Wraps one ImageView as a RecyclerView row, keeping it as a field for binding.
 */
package com.vallaren.cloud.modules.community.recommend

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class BannerHolder(iv: ImageView) : RecyclerView.ViewHolder(iv) {
    var imageView: ImageView = iv;
}
