/*
 * Builds one status card tile from a simple layout and changes its look and click behaviour based
 * on the card id it was created with. At construction it inflates and binds the layout, then
 * restyles the icon or message text for certain ids. A click reads the current vehicle's
 * management record, opens a page chosen by card id and logs an analytics event for most ids. Two
 * ids are blocked until the user is logged in, using a lazily created loading dialog. Theme
 * changes and description updates share one rule: an unavailable card shows an empty description
 * when the status manager says to hide it.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vallaren.cloud.R
import com.vallaren.cloud.f.AppConfig
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.h.LoadingDialog
import com.vallaren.cloud.k.CarManager
import com.vallaren.cloud.main.niustatus.StatusManager
import com.vallaren.cloud.modules.cycling.CyclingStatisticsActivity
import com.vallaren.cloud.n.Analytics
import com.vallaren.cloud.o.CurrentCarManager
import com.vallaren.cloud.o.UserManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.p.Navigator
import com.vallaren.utils.DensityUtils

class NiuStateCardSimpleCardChildView(context: Context, cardId: String) :
    NiuStateCardChildCardView(context, cardId) {
    /**
     * Created on the first click made while logged out, and only when the context is an Activity;
     * the same dialog is reused and dismissed once a token exists.
     */
    private var loadingDialog: LoadingDialog? = null

    init {
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_card_child_simple_layout,
                this)
        // Binding must come before the styling below, which reads the icon and message views.
        bindViews(view)
        val messageView = requireMessageTv()

        // Card ids not matched by any branch keep the layout's default styling.
        if (mCardId == "CARD_0003" || mCardId == "CARD_0012") {
            // 图标下移 4dp
            niuStateCardIcon?.let {
                // This cast assumes the icon's parent gives it margin-capable layout params; any
                // other type throws ClassCastException.
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = DensityUtils.dp2px(context, 4f)
            }
        } else if (mCardId == "CARD_0007") {
            messageView.setTypeface(Typeface.DEFAULT_BOLD)
        } else if (mCardId == "CARD_0018") {
            // Cards 0018, 0008, 0010, 0020 and 0017 get the same style: 5dp top padding, regular
            // typeface and 10sp text.
            messageView.setPadding(0, DensityUtils.dp2px(context, 5f), 0, 0)
            messageView.setTypeface(Typeface.DEFAULT)
            messageView.setTextSize(10f)
        } else if (mCardId == "CARD_0008") {
            messageView.setPadding(0, DensityUtils.dp2px(context, 5f), 0, 0)
            messageView.setTypeface(Typeface.DEFAULT)
            messageView.setTextSize(10f)
        } else if (mCardId == "CARD_0010") {
            messageView.setPadding(0, DensityUtils.dp2px(context, 5f), 0, 0)
            messageView.setTypeface(Typeface.DEFAULT)
            messageView.setTextSize(10f)
        } else if (mCardId == "CARD_0020") {
            messageView.setPadding(0, DensityUtils.dp2px(context, 5f), 0, 0)
            messageView.setTypeface(Typeface.DEFAULT)
            messageView.setTextSize(10f)
        } else if (mCardId == "CARD_0017") {
            messageView.setPadding(0, DensityUtils.dp2px(context, 5f), 0, 0)
            messageView.setTypeface(Typeface.DEFAULT)
            messageView.setTextSize(10f)
        }else if (mCardId == "CARD_0013") {
            // CARD_0013 lets its name wrap onto several lines, and its top padding depends on the
            // layout mode: 5dp when compact, 15dp otherwise.
            niuStateCardNameTv?.setSingleLine(false)
            messageView.setPadding(0, DensityUtils.dp2px(context,
                    if (AppConfig.isCompactLayout()) 5f else 15f), 0, 0)
            messageView.setTypeface(Typeface.DEFAULT)
            messageView.setTextSize(10f)
        }
    }

    /**
     * Returns true only when a non-empty token exists. Otherwise it shows the loading dialog and
     * returns false, and callers stop before navigating.
     */
    private fun checkLoginAndShowDialog(): Boolean {
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            return true
        }
        if (loadingDialog == null) {
            // If the context is not an Activity, the function returns false without creating or
            // showing a dialog.
            loadingDialog = LoadingDialog(context as? android.app.Activity ?: return false)
        }
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
        return false
    }

    /**
     * Only CARD_0003 is unavailable; this result drives dimIfUnavailable and showDescMessage.
     */
    override fun isAvailable(): Boolean {
        if ("CARD_0003" == mCardId) {
            return false
        }
        return true
    }

    override fun onCardClick(v: View) {
        // The record can be null. In that case both the SKU name and the serial sent to analytics
        // fall back to an empty string.
        val manageBean = CarManager.getInstance().getCarManageBean(CurrentCarManager.getInstance().getCurrentSn())
        val skuName = manageBean?.skuName ?: ""
        //骑行统计
        if (mCardId == "CARD_0003") {
            val intent = Intent(context, CyclingStatisticsActivity::class.java)
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.applicationContext.startActivity(intent)
            Analytics.instance.trackCyclingStatisticsClick(skuName, if (manageBean != null && manageBean.sn != null) manageBean.sn else "")
        } else if (mCardId == "CARD_0010") {
            // Maps the product family to a label: KQi products give "KQi", while GOVA and
            // GOVA-related products both give "GOVA". Any other product passes an empty string.
            var dialog = ""
            val productType = CurrentCarManager.getInstance().getCurrentProductType()
            if (ProductTypeUtil.isKqiProduct(productType)) {
                dialog = "KQi"
            } else if (ProductTypeUtil.isGovaProduct(productType)) {
                dialog = "GOVA"
            } else if (ProductTypeUtil.isGovaRelatedProduct(productType)) {
                dialog = "GOVA"
            }
            Navigator.openCard0010Page(context, false, 0, "all", dialog)
            Analytics.instance.trackCard0010Click(skuName, if (manageBean != null && manageBean.sn != null) manageBean.sn else "")
        } else if (mCardId == "CARD_0007") {
            // When the user is logged out, neither analytics nor navigation runs for this click.
            if (!checkLoginAndShowDialog()) {
                return
            }
            Analytics.instance.trackCard0007Click(skuName, if (manageBean != null && manageBean.sn != null) manageBean.sn else "")
            Navigator.openCard0007Page(context.applicationContext)
        } else if (mCardId == "CARD_0018") {
            val sn = manageBean?.sn ?: ""
            val productType = manageBean?.productType ?: ""
            Navigator.openCard0018Page(context, null, sn, productType)
        } else if (mCardId == "CARD_0012") {
            if (!checkLoginAndShowDialog()) {
                return
            }
            Navigator.openCard0012Page(context)
            Analytics.instance.trackCard0012Click(skuName, if (manageBean != null && manageBean.sn != null) manageBean.sn else "")
        } else if (mCardId == "CARD_0008") {
            // The card URL is tried first, and the fixed page opens only if openCardUrl returns
            // false. The click is tracked either way.
            if (!openCardUrl()) {
                Navigator.openCard0008Page(context.applicationContext)
            }
            Analytics.instance.trackCard0008Click(skuName, if (manageBean != null && manageBean.sn != null) manageBean.sn else "")
        } else if (mCardId == "CARD_0013") {
            if (!openCardUrl()) {
                Navigator.openCard0013Page(context)
            }
            Analytics.instance.trackCard0013Click(skuName, if (manageBean != null && manageBean.sn != null) manageBean.sn else "")
        } else if (mCardId == "CARD_0017") {
            // CARD_0017 and CARD_0018 navigate without logging an analytics event.
            Navigator.openCard0017Page(context, if (manageBean != null && manageBean.sn != null) manageBean.sn else "")
        } else if (mCardId == "CARD_0020") {
            // CARD_0020 only tries the card URL; if that fails, nothing else happens.
            openCardUrl()
        }
    }

    override fun dimIfUnavailable() {
        // The parent dims the card first, then the description may be cleared.
        super.dimIfUnavailable()
        //不可用的卡片不显示desc提示
        if (!isAvailable() && StatusManager.getInstance().isHideUnavailableDesc()) {
            setDescMessage("")
        }
    }

    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)
        // Covers every id this view handles. The description is l_black in light mode and i_white
        // in dark mode, and other ids keep the parent's colours.
        if (mCardId == "CARD_0007" || mCardId == "CARD_0018" ||
            mCardId == "CARD_0008" || mCardId == "CARD_0013" ||
            mCardId == "CARD_0003" || mCardId == "CARD_0010" ||
            mCardId == "CARD_0012" || mCardId == "CARD_0017" ||
            mCardId == "CARD_0020") {
            if (isLightMode) {
                setDescMessageTextColor(ViewUtils.getColor(context, R.color.l_black))
            } else {
                setDescMessageTextColor(ViewUtils.getColor(context, R.color.i_white))
            }
        }
    }

    /**
     * Entry point for setting description text. It applies the same hide rule as dimIfUnavailable,
     * so a hidden card's description is not filled in again later.
     */
    fun showDescMessage(message: CharSequence) {
        //不可用的卡片不显示desc
        if (!isAvailable() && StatusManager.getInstance().isHideUnavailableDesc()) {
            setDescMessage("")
            return
        }
        setDescMessage(message)
    }
}
