/*
 * Offers the ImageLoader helpers as ImageView extensions, passing the receiver in as the view.
 * Each one behaves on missing input just like the method it forwards to.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.vallaren.cloud.R
import geometry.Size2

fun ImageView.loadUri(uri: Uri?) = ImageLoader.loadUri(this, uri)

fun ImageView.loadUrl(url: String?, placeholderResId: Int = R.drawable.ic_img_place_holder) {
    ImageLoader.loadUrl(this, url, placeholderResId)
}

fun ImageView.loadUrlWithSize2(url: String?, size: Size2) = ImageLoader.loadSized(this, url, size)

/**
 * This overload differs from the one above on an empty url. It calls only onError and does not set
 * a placeholder.
 */
fun ImageView.loadUrlWithSize2(url: String?, size: Size2, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = ImageLoader.loadSizedWithCallbacks(this, url, size, onSuccess, onError)

fun ImageView.loadUrlWithCallbacks(url: String?, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?, placeholderResId: Int = R.drawable.ic_img_place_holder) = ImageLoader.loadWithCallbacks(this, url, onSuccess, onError, placeholderResId)
