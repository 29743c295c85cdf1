/*
 * Shows a story thumbnail as an image card and opens the matching story dialog when tapped.
 * setStoryData hides the view and then starts an image load sized from the screen width. The
 * callback shows the view only if the same data object is still current and the bitmap has a
 * non-zero size. The click listener is set while attached and cleared on detach. A click does
 * nothing on tablets or when there is no story data.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.MainDialogItemBean
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtils
import kotlin.math.min

class NiuStateCardStoryCard : AppCompatImageView, View.OnClickListener {
    private var storyData: MainDialogItemBean? = null

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        if (CommonUtils.isTablet()) {
            return
        }

        val dialogInfo = storyData
        if (dialogInfo != null) {
            // Uses the view's own context when it is a BaseActivityNew, otherwise the top activity
            // from ActivityStack. If neither qualifies, no dialog is shown and no click is
            // tracked.
            var activity: BaseActivityNew? = null
            if (context is BaseActivityNew) {
                activity = context as BaseActivityNew?
            } else {
                var topActivity = ActivityStack.getTopActivity()
                if (topActivity is BaseActivityNew) {
                    activity = topActivity
                }
            }
            if (activity != null) {
                NiuStatusDialogManager.getInstance().showMainDialogs(activity, listOf(dialogInfo))
                EventTracker.trackStoryClick(dialogInfo.storyId,dialogInfo.title)
            }

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setOnClickListener(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        scaleType = ImageView.ScaleType.CENTER_CROP

    }


    fun setStoryData(data: MainDialogItemBean?) {
        storyData = data
        visibility = View.GONE
        //加载图片
        val smallImgUrl = data?.thumb ?: ""
        if (FileManager.isImageUrl(smallImgUrl)) {
            val deviceWidth = DensityUtils.getScreenWidth(getContext())
            // The requested size is 1.1 times the screen width by 2.2 times it. For example, a
            // 1080 px screen asks for 1188 x 2376.
            picassoLoadBitmap(context, FileManager.appendOssImageParams(smallImgUrl, (deviceWidth * 1.1f).toInt(), (deviceWidth * 2 * 1.1f).toInt()), deviceWidth)
        } else {
            setImageBitmap(null)
        }
    }


    private fun picassoLoadBitmap(context: Context, smallImgUrl: String, deviceWidth: Int) {
        val requestData = storyData
        ImageLoaderFacade.loadBitmap(context, smallImgUrl) { bmp ->
            if (storyData !== requestData) {
                return@loadBitmap
            }
            if (bmp.width > 0 && bmp.height > 0) {
                layoutParams.width = deviceWidth
                //高度按图片宽高比计算,最多为宽度的两倍
                layoutParams.height = (deviceWidth * min(bmp.height.toFloat() / bmp.width.toFloat(), 2f)).toInt()
                visibility = View.VISIBLE
                setImageBitmap(bmp)
            } else {
                visibility = View.GONE
            }
        }
    }
}
