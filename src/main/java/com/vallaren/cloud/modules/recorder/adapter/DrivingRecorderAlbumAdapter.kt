/*
 * Binds the recorder's album entries to list items. Each item shows a date label and a thumbnail,
 * or a default picture that depends on the theme. convert first checks the length of the date. The
 * date is shown as month-day when the current year appears in the raw date string, and as the full
 * date otherwise. A non-empty image path is joined to the base URL that DvrUrls builds for the
 * current connection mode and then loaded through ImageLoaderFacade.
 */
package com.vallaren.cloud.modules.recorder.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.recorder.bean.DrivingRecorderAlbumBean
import com.vallaren.cloud.modules.recorder.util.DvrUrls
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DrivingRecorderAlbumAdapter : BaseQuickAdapter<DrivingRecorderAlbumBean, BaseViewHolder>(R.layout.driving_recorder_album_item) {

    private val TAG = "DrivingRecorderAlbumAdapter"

    /**
     * Joins the base URL chosen by DvrWifiManager.isOnBus with the relative path and turns every
     * backslash into a forward slash, so base + "\\a\\b.jpg" becomes base + "/a/b.jpg".
     */
    private fun buildImagePath(relativePath: String): String {
        val baseUrl = DvrUrls.buildDvrHttpUrl(context, DvrWifiManager.isOnBus)
        return (baseUrl + relativePath).replace("\\", "/")
    }

    override fun convert(holder: BaseViewHolder, item: DrivingRecorderAlbumBean) {
        val date = item.date
        // Only dates longer than 10 characters are bound. Shorter ones clear the date text and
        // show the default image.
        if (date.length > 10) {
            // 根据当前年，执行如下逻辑
            // 如果是同一年，则不显示年，显示格式：MM-dd
            // 如果是不同年，则显示年，显示格式：yyyy-MM-dd
            // 首先，获取当前年
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            NiuLog.info(
                TAG,
                "origin time $date， currentYear $currentYear, is current year ${date.contains(currentYear.toString())}"
            )
            // 如果日期中包含当前年，则显示为 MM-dd
            val displayedDate = if (date.contains(currentYear.toString())) {
                formatDate(DateUtils.parseMillis(date, "yyyy/MM/dd"), "MM-dd")
            } else {
                formatDate(DateUtils.parseMillis(date, "yyyy/MM/dd"), "yyyy-MM-dd")
            }
            holder.setText(R.id.driving_recorder_album_date, displayedDate)

            // 加载绑定的图片
            val imgPath = item.image
            // With no image, the default picture for the current theme is set.
            if (TextUtils.isEmpty(imgPath)) {
                if (ThemeManager.getInstance().isDark) {
                    holder.setImageResource(R.id.driving_recorder_album_img,R.mipmap.driving_recorder_default_primary_dark)
                } else {
                    holder.setImageResource(R.id.driving_recorder_album_img, R.mipmap.driving_recorder_default_primary)
                }
            } else {
                val imgPathStr = buildImagePath(imgPath)
                // Passed to the loader as its placeholder. The mapping is the same as in the
                // empty-path branch: the dark theme gets the dark default.
                val defaultPlacerholdId = if (!ThemeManager.getInstance().isDark) {
                    R.mipmap.driving_recorder_default_primary
                } else {
                    R.mipmap.driving_recorder_default_primary_dark
                }
                // The last argument is 4 dp converted to pixels for the current screen density.
                ImageLoaderFacade.loadImageResized(
                    context,
                    imgPathStr,
                    holder.getView<ImageView>(R.id.driving_recorder_album_img),
                    defaultPlacerholdId,
                    DensityUtils.dpToPx(context, 4f),
                )
            }
        } else {
            // The old date and image are cleared here because a recycled holder would otherwise
            // still show the previous item's values.
            holder.setText(R.id.driving_recorder_album_date, "")
            holder.setImageResource(
                R.id.driving_recorder_album_img,
                if (ThemeManager.getInstance().isDark) R.mipmap.driving_recorder_default_primary_dark
                else R.mipmap.driving_recorder_default_primary
            )
        }
    }

    private fun formatDate(millis: Long, format: String): String {
        // A new formatter is built on each call, so no formatter state is shared between binds.
        // Locale.ENGLISH keeps the output independent of the device locale.
        val sdf = SimpleDateFormat(format, Locale.ENGLISH)
        return sdf.format(millis)
    }

}
