/*
 * Shows a two-button notice that the smart service is expiring or has already expired. The
 * constructor inflates the body layout into the base dialog's content area and sets both button
 * labels. refreshTexts must then be called to fill the title and description, which depend on
 * isExpired and on whether the build is overseas. The top button opens the smart service page for
 * targetSn. In the expired case, the bottom button also stores the close time for that car.
 */
package com.vallaren.cloud.main.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.dialog.VerticalTwoBtnDialog2
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.ColorUtils
import config.AppEnvironment
import java.util.Locale

class SmartServiceExpireDialog(context: Context, private val isExpired: Boolean = false) : VerticalTwoBtnDialog2(context) {
    private val titleView: TextView
    private val descView: TextView

    /**
     * The car the dialog is about; null (the default) means the current car, read at click time.
     */
    var sn: String? = null

    private val targetSn: String
        get() = sn ?: VehicleStore.getInstance().sn

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.smart_service_expire_dialog, null)
        contentLayout.addView(view, createContentParams())
        titleView = view.findViewById(R.id.vipTipTitleTv)
        descView = view.findViewById(R.id.vipTipDescTv)
        setOptTopText(R.string.C_167_C_16)
        setOptBottomText(R.string.A_154_C_20)
    }

    /**
     * Only the title colour follows the mode here.
     */
    override fun setDarkMode(darkMode: Boolean) {
        super.setDarkMode(darkMode)
        if (darkMode) {
            titleView.setTextColor(ColorUtils.getColor(R.color.dark_text_color))
        } else {
            titleView.setTextColor(ColorUtils.getColor(R.color.light_text_color))
        }
    }

    fun refreshTexts() {
        val timeText: String
        if (isExpired) {
            titleView.text = String.format(Locale.ENGLISH, context.getString(R.string.Text_1441_L), context.getString(R.string.PN_202))
            // An expired overseas build shows fixed text with no date; other builds parse and
            // format the cached deadline into the description.
            if (AppEnvironment.IS_OVERSEAS) {
                descView.setText(R.string.Text_2093_L)
            } else {
                timeText = CommonUtils.formatDateTime(CommonUtils.parseDeadLine(CacheManager.getSmartServiceDeadline()))
                descView.text = String.format(Locale.ENGLISH, context.getString(R.string.Text_2490_L), timeText)
            }
        } else {
            // Before expiry the deadline is always shown; only the string resource differs between
            // overseas and other builds.
            timeText = CommonUtils.formatDateTime(CommonUtils.parseDeadLine(CacheManager.getSmartServiceDeadline()))
            titleView.text = String.format(Locale.ENGLISH, context.getString(R.string.Text_1442_L), context.getString(R.string.PN_202))
            if (AppEnvironment.IS_OVERSEAS) {
                descView.text = String.format(Locale.ENGLISH, context.getString(R.string.Text_2096_L), timeText)
            } else {
                descView.text = String.format(Locale.ENGLISH, context.getString(R.string.Text_2302_L), timeText)
            }
        }
    }

    override fun onOptTopClick() {
        super.onOptTopClick()
        // The service page opens only while the bottom button is visible; otherwise the top button
        // just runs the base handler.
        if (optBottomText.visibility != View.VISIBLE) {
            return
        }
        IntentUtils.openSmartService(context.applicationContext, targetSn)
    }

    override fun onOptBottomClick() {
        super.onOptBottomClick()
        // Keyed by targetSn so each car keeps its own close time, in milliseconds since the epoch.
        if (isExpired) {
            // 记录点击时间
            val time = System.currentTimeMillis()
            AppDataShare.setSmartServiceWillExpiredTipsCloseDate(targetSn, time)
        }
    }
}
