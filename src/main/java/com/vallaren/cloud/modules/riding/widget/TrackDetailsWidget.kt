/*
 * Shows a track summary card with a banner, a loading placeholder that stands in for the banner, a
 * more-tracks link and three action buttons. setTrackDetails stores the current bean and, when it
 * is non-null, drops the temporary bean and ends loading. setLoadingState swaps banner and
 * placeholder and sizes the placeholder by track kind, and isLoadingExpanded reads both the bean
 * flags and that size. The banner's more-button and meet-switch callbacks are wired into
 * TrackBottomBannerLayout, while setOnClickListener shares one listener among the buttons, the
 * banner's scroll child and the card.
 */
package com.vallaren.cloud.modules.riding.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.vallaren.cloud.R
import com.vallaren.cloud.common.TriCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.view.TrackBottomBannerLayout
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

class TrackDetailsWidget : CardView {

    private val moreTrackListView: TextView
    private val bottomBannerLayout: TrackBottomBannerLayout
    private val loadingLayout: ViewGroup
    private val shareTrackBtn: View
    private val shareTrackLabel: TextView
    private val shareTrackIcon: AppCompatImageView
    private val shareCarLocationBtn: View
    private val shareCarLocationLabel: TextView
    private val shareCarLocationIcon: AppCompatImageView
    private val settingsBtn: View
    private val settingsLabel: TextView
    private val settingsIcon: AppCompatImageView

    private var trackDetails: CarTrackDetailsBean? = null
    /**
     * Kept apart from trackDetails, and cleared by setTrackDetails whenever non-null details
     * arrive.
     */
    private var tempTrackDetails: CarTrackDetailsBean? = null

    constructor(context: Context) : super(context) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.link_riding_track_details_widget, this)

        moreTrackListView = view.findViewById(R.id.moreTrackListTv)
        bottomBannerLayout = view.findViewById(R.id.trackInfoLayout)
        loadingLayout = view.findViewById(R.id.ridingLoadingTrackLayout)
        shareTrackBtn = view.findViewById(R.id.shareTrackBtn)
        shareTrackLabel = shareTrackBtn.findViewById(R.id.shareTrackBtnLabel)
        shareTrackIcon = shareTrackBtn.findViewById(R.id.shareTrackBtnIcon)
        shareCarLocationBtn = view.findViewById(R.id.ridingShareCarLocationBtn)
        shareCarLocationLabel = shareCarLocationBtn.findViewById(R.id.ridingShareCarLocationLabel)
        shareCarLocationIcon = shareCarLocationBtn.findViewById(R.id.ridingShareCarLocationIcon)
        settingsBtn = view.findViewById(R.id.ridingSettingsBtn)
        settingsLabel = settingsBtn.findViewById(R.id.ridingSettingsBtnLabel)
        settingsIcon = settingsBtn.findViewById(R.id.ridingSettingsBtnIcon)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.link_riding_track_details_widget, this)

        moreTrackListView = view.findViewById(R.id.moreTrackListTv)
        bottomBannerLayout = view.findViewById(R.id.trackInfoLayout)
        loadingLayout = view.findViewById(R.id.ridingLoadingTrackLayout)

        shareTrackBtn = view.findViewById(R.id.shareTrackBtn)
        shareTrackLabel = shareTrackBtn.findViewById(R.id.shareTrackBtnLabel)
        shareTrackIcon = shareTrackBtn.findViewById(R.id.shareTrackBtnIcon)
        shareCarLocationBtn = view.findViewById(R.id.ridingShareCarLocationBtn)
        shareCarLocationLabel = shareCarLocationBtn.findViewById(R.id.ridingShareCarLocationLabel)
        shareCarLocationIcon = shareCarLocationBtn.findViewById(R.id.ridingShareCarLocationIcon)
        settingsBtn = view.findViewById(R.id.ridingSettingsBtn)
        settingsLabel = settingsBtn.findViewById(R.id.ridingSettingsBtnLabel)
        settingsIcon = settingsBtn.findViewById(R.id.ridingSettingsBtnIcon)
    }

    private fun dispatchClick(clickListener: OnClickListener?, widget: TrackDetailsWidget, view: View) {
        // Whatever view was tapped, the listener receives the whole widget, so banner taps look
        // like card clicks.
        clickListener?.onClick(widget)
    }

    private fun reportOpenPassBy(optCallback: TriCallback<String, Int, String>, widget: TrackDetailsWidget) {
        // With no details, the callback gets an empty id, type 1 and an empty date.
        optCallback.accept(
            widget.trackDetails?.trackId ?: "",
            widget.trackDetails.let { if (it != null) it.trackType else 1 },
            widget.trackDetails?.date ?: ""
        )
    }

    fun isLoadingExpanded(): Boolean {
        // A record always gives false, and a car or go track always gives true. Any other case
        // depends on whether the placeholder is visible and taller than 120 dp. During loading a
        // non-record gets 167 dp, so it counts as expanded; 113 dp would not.
        if (trackDetails?.isRecord == true) {
            return false
        }
        return trackDetails?.isCarTrack == true
                || trackDetails?.isGoTrack == true
                || (loadingLayout.visibility == VISIBLE
                && loadingLayout.layoutParams.height > DensityUtil.dpToPx(context, 120f))
    }

    fun setWidgetHeight(height: Int) {
        // requestLayout runs only when the height changes. layoutParams must already exist, so the
        // widget needs params from its parent before this is called.
        if (this.layoutParams.height != height) {
            this.layoutParams.height = height
            requestLayout()
        }
    }

    fun bindSerialNumber(sn: String) {
        // Nothing is bound until setTrackDetails has supplied details.
        trackDetails?.let {
            bottomBannerLayout.bind(sn, it)
        }
    }

    val carTrackDetailsBean: CarTrackDetailsBean?
        get() = trackDetails

    /** A ridden track (not a record). */
    fun isTrackType(): Boolean = trackDetails?.isRecord != true

    fun getMTempCarTrackDetailsBean(): CarTrackDetailsBean? {
        return tempTrackDetails
    }

    fun setMTempCarTrackDetailsBean(details: CarTrackDetailsBean?) {
        this.tempTrackDetails = details
    }

    /**
     * 设置浅色模式
     */
    fun setLightColor(isLightMode: Boolean) {
        val buttonBg: Drawable?
        val colorText: Int

        // Light mode clears the icon filters so the icons show their own drawable colours. Dark
        // mode tints them white.
        if (isLightMode) {
            buttonBg = CommonUtils.getDrawable(context, R.drawable.rect_e6eaef_r10)
            colorText = CommonUtils.getColor(context, R.color.light_text_color)
            shareTrackIcon.colorFilter = null
            shareCarLocationIcon.colorFilter = null
            settingsIcon.colorFilter = null
        } else {
            buttonBg = CommonUtils.getDrawable(context, R.drawable.rect_303133_r10)
            colorText = Color.WHITE
            shareTrackIcon.setColorFilter(Color.WHITE)
            shareCarLocationIcon.setColorFilter(Color.WHITE)
            settingsIcon.setColorFilter(Color.WHITE)
        }
        setCardBackgroundColor(
            CommonUtils.getColor(
                context,
                if (isLightMode) R.color.app_bg_light else R.color.app_bg_dark
            )
        )
        shareTrackBtn.background = buttonBg
        shareCarLocationBtn.background = buttonBg
        settingsBtn.background = buttonBg
        shareTrackLabel.setTextColor(colorText)
        shareCarLocationLabel.setTextColor(colorText)
        settingsLabel.setTextColor(colorText)
        bottomBannerLayout.applyTheme(isLightMode, false)
        loadingLayout.setBackgroundResource(if (isLightMode) R.drawable.bg_track_banner_light else R.drawable.bg_track_banner_dark)
    }

    fun setLoadingState(isLoadingFont: Boolean) {
        if (isLoadingFont) {
            // Records get a 113 dp placeholder and other tracks 167 dp, judged from whatever
            // trackDetails holds when this runs.
            if (trackDetails?.isRecord == true) {
                loadingLayout.layoutParams.height = DensityUtil.dpToPx(context, 113f)
            } else {
                loadingLayout.layoutParams.height = DensityUtil.dpToPx(context, 167f)
            }
            // The banner goes INVISIBLE rather than GONE, so it keeps its space while the
            // placeholder shows. The placeholder's first child, if any, is switched along with it.
            bottomBannerLayout.visibility = INVISIBLE
            loadingLayout.visibility = VISIBLE
            loadingLayout.getChildAt(0)?.visibility = VISIBLE
        } else {
            bottomBannerLayout.visibility = VISIBLE
            loadingLayout.visibility = GONE
            loadingLayout.getChildAt(0)?.visibility = GONE
        }
    }

    fun setMeetShowCallback(callback: ValueCallback2<Boolean>) {
        bottomBannerLayout.setMeetSwitchChange(callback)
    }

    override fun setOnClickListener(clickListener: OnClickListener?) {
        moreTrackListView.setOnClickListener(clickListener)
        shareTrackBtn.setOnClickListener(clickListener)
        shareCarLocationBtn.setOnClickListener(clickListener)
        settingsBtn.setOnClickListener(clickListener)
        // If the banner has no scroll child, nothing is wired here. If it has one, its clicks go
        // through dispatchClick.
        bottomBannerLayout.getHorizontalScrollViewChild()?.setOnClickListener { v ->
            dispatchClick(
                clickListener,
                this, v
            )
        }
        // super is called too, so taps elsewhere on the card also reach the listener.
        super.setOnClickListener(clickListener)
    }

    fun setOpenPassByCallback(optCallback: TriCallback<String, Int, String>) {
        // trackDetails is read when the more button is clicked, not when the callback is set.
        bottomBannerLayout.setMoreClickListener {
            reportOpenPassBy(optCallback, this)
        }
    }

    fun setSupportShareCarLocation(supportShareCarLocation: Boolean) {
        shareCarLocationBtn.visibility =
            if (supportShareCarLocation) VISIBLE else GONE
    }

    fun setTrackDetails(details: CarTrackDetailsBean?) {
        trackDetails = details
        // A null bean clears the current details but leaves the loading state and the temporary
        // bean as they were.
        if (details != null) {
            tempTrackDetails = null
            setLoadingState(false)
        }
    }
}
