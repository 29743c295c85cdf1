/*
 * Renders a card with up to four counts, each a number followed by a smaller label, and opens the
 * family screen on click. Counts live in a NiuStateCardFamilyData stored as
 * mCardBean.niuStateCardData. setFamilyValue writes one field by key, while updateCardBean and
 * onProductChanged replace or clear the data, and each of these ends in refreshData. refreshData
 * hides every row when no family data is present. Otherwise it sets left paddings on overseas
 * builds, shows each row only for a positive count and formats it through buildValueLabel.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardFamilyData
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.style.CustomTypefaceSpan
import config.AppEnvironment
import app.common.LanguageManager
import nfc.VivoNfcHelper

@SuppressLint("ViewConstructor")
class NiuStateCardFamilyView(context: Context, cardBean: NiuStateCardBean2) : NiuStateCardChildCardView2(context, cardBean) {

    /**
     * The four rows show passwd, nfc, members and vivo_key, in that order; every id must exist in
     * the inflated layout.
     */
    private val pwdView: TextView
    private val nfcView: TextView
    private val membersView: TextView
    private val nfcVivoView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_card_family_card_view, this)
        bindViews(view)
        pwdView = view.findViewById(R.id.familyPwdValue)
        nfcView = view.findViewById(R.id.familyNfcValue)
        membersView = view.findViewById(R.id.familyMembersValue)
        nfcVivoView = view.findViewById(R.id.familyNfcVivoValue)
    }

    /**
     * 数字正常显示，文案按倍数缩放显示
     * @param value 数字字符串
     * @param resId NFC等文案
     * @param sizeScale 缩放倍数
     */
    private fun buildValueLabel(value: String, resId: Int, sizeScale: Float): CharSequence {
        // NFC/VIVO文案在该条件下不换行
        val compactNfcVivoLabel = (resId == R.string.Text_NFC || resId == R.string.Text_VIVO) && LanguageManager.isCjkLanguage()
        // In compact mode the number and the label share one line; otherwise the label goes under
        // the number.
        val lineBreak = if (compactNfcVivoLabel) "" else "\n"
        val ss = SpannableString("$value${lineBreak}${resources.getString(resId)}")

        // labelStart is the line break, or in compact mode the label's first character, so the
        // typeface and size spans also cover the break. Example: value "12" with a three-character
        // label XYZ gives "12\nXYZ", length 6; typeface and size cover 2..6 and grey covers 3..6.
        // Compact mode gives "12XYZ": grey covers 4..5 (Z), the transparent span covers 3..4 (Y),
        // and X keeps the view's text color.
        val labelStart = value.length
        val labelEnd = ss.length

        // 文字
        ss.setSpan(
            CustomTypefaceSpan(android.graphics.Typeface.DEFAULT),
            labelStart,
            labelEnd,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // 缩放
        ss.setSpan(RelativeSizeSpan(sizeScale), labelStart, labelEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // 颜色
        ss.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.main_color_cool_grey)), labelStart + if (compactNfcVivoLabel) 2 else 1, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 文案首字符设为透明
        if (compactNfcVivoLabel) {
            // Color 0 is fully transparent, so the character keeps its width but is not seen.
            // Compact mode needs a label of at least two characters: with one character the grey
            // span above starts past the end of the text and setSpan throws.
            ss.setSpan(ForegroundColorSpan(0), labelStart + 1, labelStart + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return ss
    }

    override fun onCardClicked(v: View) {
        // The click stops if either login helper returns true; otherwise the family screen opens
        // with the current sn and master flag, and the click is tracked after that.
        if (LoginFlowHelper.checkLoginOrPrivacy(context) || LoginFlowHelper.isLoginBlocked()) return
        IntentUtils.startFamilyActivity(context, VehicleStore.getInstance().sn, VehicleStore.getInstance().isMaster)
        EventTracker.trackFamilyClick(VehicleStore.getInstance().sn)
    }


    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        // Only family data is cleared, so refreshData hides all rows until setFamilyValue or a new
        // bean supplies counts; data of another type is kept, and refreshData hides the rows for
        // it too.
        if (mCardBean.niuStateCardData is NiuStateCardFamilyData) {
            mCardBean.niuStateCardData = null // 清除之前的数据
        }
        refreshData()

    }

    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        val flag = super.updateCardBean(newCardBean2)
        if (flag) {
            refreshData()
        }
        return flag
    }

    override fun refreshData() {
        super.refreshData()
        val curNiuStateCardData = mCardBean.niuStateCardData
        if (curNiuStateCardData !is NiuStateCardFamilyData) {
            // 设置各项不可见
            CommonUtils.setVisibilityIfChanged(pwdView, View.GONE)
            CommonUtils.setVisibilityIfChanged(nfcView, View.GONE)
            CommonUtils.setVisibilityIfChanged(membersView, View.GONE)
            CommonUtils.setVisibilityIfChanged(nfcVivoView, View.GONE)
            return
        }

        // Labels are drawn at half the number's size unless the three-row overseas branch picks a
        // smaller scale.
        var sizeScale = 0.5f
        if (AppEnvironment.IS_OVERSEAS) {
            // 设置不同语言，不同间距
            val countryOrLanguage = LanguageManager.getAppDefaultLanguage()
            var nfcPadding = 0
            val pwdPadding: Int
            // The paddings depend only on whether all three main counts are positive; vivo_key
            // plays no part. nfcPadding stays 0 unless the first language branch sets it to a
            // quarter of pwdPadding, using integer division: if 14 dp came out as 42 px, NFC gets
            // 10 px.
            if (curNiuStateCardData.passwd > 0 && curNiuStateCardData.nfc > 0 && curNiuStateCardData.members > 0) {
                // 三个显示，部分语言缩小字体
                if (countryOrLanguage.startsWith("") || countryOrLanguage.startsWith("")) {
                    pwdPadding = DensityUtil.dpToPx(context, (if (countryOrLanguage.startsWith("")) 14f else 16f).toFloat())
                    nfcPadding = pwdPadding / 4
                } else if (countryOrLanguage.startsWith("") || countryOrLanguage.startsWith("") || countryOrLanguage.startsWith("")) {
                    pwdPadding = DensityUtil.dpToPx(context, 8f)
                    sizeScale = if (countryOrLanguage.startsWith("")) 0.455f else 0.47f
                } else {
                    pwdPadding = DensityUtil.dpToPx(context, 10f)
                }
            } else {
                // 不是三个显示
                pwdPadding = DensityUtil.dpToPx(context, 16f.toFloat())
            }
            // A value of 0 means no branch chose an NFC padding, so the NFC row copies the
            // password row. Padding is set only when the left value differs, and setPadding also
            // zeroes top, right and bottom.
            if (nfcPadding == 0) nfcPadding = pwdPadding
            if (pwdPadding != pwdView.paddingLeft) pwdView.setPadding(pwdPadding, 0, 0, 0)
            if (nfcPadding != nfcView.paddingLeft) nfcView.setPadding(nfcPadding, 0, 0, 0)
        }

        // A count of 0 or below hides its row and leaves the old text in place; a positive count
        // shows the row and rebuilds its label.
        CommonUtils.setVisibilityIfChanged(pwdView, if (curNiuStateCardData.passwd > 0) View.VISIBLE else View.GONE)
        if (curNiuStateCardData.passwd > 0) pwdView.text = buildValueLabel(curNiuStateCardData.passwd.toString(), R.string.A2_1_Title_03_24, sizeScale)

        CommonUtils.setVisibilityIfChanged(nfcView, if (curNiuStateCardData.nfc > 0) View.VISIBLE else View.GONE)
        if (curNiuStateCardData.nfc > 0) nfcView.text = buildValueLabel(curNiuStateCardData.nfc.toString(), R.string.Text_NFC, sizeScale)

        CommonUtils.setVisibilityIfChanged(membersView, if (curNiuStateCardData.members > 0) View.VISIBLE else View.GONE)
        if (curNiuStateCardData.members > 0) membersView.text = buildValueLabel(curNiuStateCardData.members.toString(), R.string.Text_2291_L, sizeScale)

        // The vivo_key row also needs isMaster and VivoNfcHelper support; if any of the three
        // conditions fails, the row is hidden.
        if (curNiuStateCardData.vivo_key > 0 && VehicleStore.getInstance().isMaster && VivoNfcHelper.isSupported(context)) {
            CommonUtils.setVisibilityIfChanged(nfcVivoView, View.VISIBLE)
            nfcVivoView.text = buildValueLabel(curNiuStateCardData.vivo_key.toString(), R.string.Text_VIVO, sizeScale)
        } else {
            CommonUtils.setVisibilityIfChanged(nfcVivoView, View.GONE)
        }

    }

    /**
     * The theme color applies to the whole text, but the grey and transparent spans from
     * buildValueLabel override it in their ranges.
     */
    override fun updateTextColor(dark: Boolean) {
        super.updateTextColor(dark)
        val color = getThemeTextColor(dark)
        pwdView.setTextColor(color)
        nfcView.setTextColor(color)
        membersView.setTextColor(color)
        nfcVivoView.setTextColor(color)
    }

    fun setFamilyValue(key: Int, value: Int) {
        // Missing data, or data of another type, is replaced by a new NiuStateCardFamilyData, and
        // whatever was stored before is discarded.
        if (!(mCardBean.niuStateCardData is NiuStateCardFamilyData)) {
            mCardBean.niuStateCardData = NiuStateCardFamilyData()
        }
        val data = mCardBean.niuStateCardData as NiuStateCardFamilyData
        // Key 13 sets passwd, 12 sets nfc, 11 sets members and 15 sets vivo_key. An unchanged
        // value returns without redrawing; an unknown key changes nothing but still reaches
        // refreshData.
        when (key) {
            13 -> {
                if (data.passwd == value) return
                data.passwd = value
            }

            12 -> {
                if (data.nfc == value)  return
                data.nfc = value
            }

            11 ->{
                if (data.members == value)  return
                data.members = value
            }

            15 ->{
                if (data.vivo_key == value)  return
                data.vivo_key = value
            }
        }
        refreshData()
    }


}
