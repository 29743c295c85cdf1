/*
 * Adds a title, a body text and an image, inflated from one layout and passed to the parent's
 * setContent. The public setters return the dialog so calls can be chained. loadImage hands URL
 * loading to ImageLoader. Dark mode sets a fixed night color on the title. Day mode restores the
 * title colors read from the layout at construction.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatTextView
import android.widget.ImageView
import com.vallaren.cloud.R
import com.vallaren.image.ImageLoader
import com.vallaren.utils.ColorUtils

open class VerticalTwoBtnImgMsgDialog(context: Context) : VerticalTwoBtnDialog2(context) {

    protected val titleView: AppCompatTextView
    protected val contentView: AppCompatTextView
    /**
     * Renames the generated getter so it does not clash with the explicit getImageView() below,
     * which would otherwise have the same JVM signature.
     */
    @get:JvmName("imageViewProperty")
    protected val imageView: ImageView
    private var titleDayColors: ColorStateList? = null

    init {
        val mContentView =
            layoutInflater.inflate(R.layout.common_vertical_two_btn_img_msg_dialog, null)
        titleView = mContentView.findViewById(R.id.dialog_title)
        // Captured before any dark-mode change, so day mode can restore the layout's full color
        // state list, including state-dependent colors, instead of a single color.
        titleDayColors = titleView.textColors
        contentView = mContentView.findViewById(R.id.dialog_content)
        imageView = mContentView.findViewById(R.id.dialog_image)
        setContent(mContentView, createContentParams())

    }

    /**
     * Runs the parent's dark-mode handling first, then overrides only the title color. The body
     * text keeps its layout color.
     */
    override fun setDarkMode(isNight: Boolean) {
        super.setDarkMode(isNight)
        if (isNight) {
            titleView.setTextColor(ColorUtils.getColor(R.color.dark_text_color))
        } else {
            titleDayColors?.let { titleView.setTextColor(it) }
        }
    }

    protected fun getContentTextView(): AppCompatTextView {
        return contentView
    }

    protected fun getImageView(): ImageView {
        return imageView
    }

    protected fun getTitleTextView(): AppCompatTextView {
        return titleView
    }

    fun setContentText(content: String): VerticalTwoBtnImgMsgDialog {
        contentView.text = content
        return this
    }


    fun loadImage(imgUrl: String): VerticalTwoBtnImgMsgDialog {
        // Loading uses the dialog's context; the image appears whenever ImageLoader fills the
        // view.
        ImageLoader.getInstance().loadInto(context, imgUrl, imageView)
        return this
    }

    fun setTitleText(title: String): VerticalTwoBtnImgMsgDialog {
        titleView.text = title
        return this
    }

    /**
     * Resolves the resource to a string and writes it to this layout's title. String titles go
     * through setTitleText.
     */
    override fun setTitle(titleId: Int) {
        titleView.text = context.getString(titleId)
    }

}
