/*
 * Image-load callback for the map card thumbnail. Success needs no action here. On failure the
 * placeholder map icon is set only when the view has no drawable yet, so an image already showing
 * is kept.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.image.listener.DrawableListener

class MapCardImageListener(private val imageView: AppCompatImageView) : DrawableListener {

    override fun onDrawableReady(resource: Drawable) {

    }

    override fun onLoadFailed(e: Exception?) {
        if (imageView.drawable == null) {
            imageView.setImageResource(R.drawable.icon_app_widget_map_large)
        }
    }
}
