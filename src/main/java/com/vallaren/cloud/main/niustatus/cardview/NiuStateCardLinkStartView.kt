/*
 * Shows the link-start child card and decides whether its link indicator appears and in which
 * form. refreshData sets the visibility of the whole indicator layout from the smart-service flag
 * and the type of the card data. refreshLinkState then chooses icon or text from stored pairing
 * info, live BLE state and the unlock status. Clicks must pass the login, privacy and
 * smart-service checks in canStartLink before the link-start page opens.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardLinkStartData
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import toast.ToastUtils
@SuppressLint("ViewConstructor")
class NiuStateCardLinkStartView(context: Context, niuStateCardBean: NiuStateCardBean2) : NiuStateCardChildCardView2(context, niuStateCardBean) {

    private val carLinkStateLayout: ViewGroup
    private val carLinkStateIcon: AppCompatImageView
    private val carLinkStateText: TextView

    init {
        val padding = DensityUtil.dpToPx(context, 16f)
        setPadding(0, padding, 0, padding)
        // The layout is inflated into this view, and the icon and text are looked up inside
        // carLinkStateLayout rather than in the whole tree.
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_card_link_start_card_view, this)!!
        bindViews(view)
        carLinkStateLayout = view.findViewById(R.id.carLinkStateLayout)
        carLinkStateIcon = carLinkStateLayout.findViewById(R.id.carLinkStateIv)
        carLinkStateText = carLinkStateLayout.findViewById(R.id.carLinkStateTv)
    }

    override fun isClickableWhenDisconnected(): Boolean {
        return false
    }

    override fun onCardClicked(view: View) {
        AppNavigator.toLinkStartPage(context, VehicleStore.getInstance().sn)
        EventTracker.trackCarLinkClick(VehicleStore.getInstance().sn)
    }

    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        // Link data belongs to the previous product, so it is cleared; refreshData then hides the
        // indicator until new link data arrives.
        if (mCardBean.niuStateCardData is NiuStateCardLinkStartData) {
            mCardBean.setNiuStateCardData(null)
        }
        refreshData()
    }

    override fun updateCardBean(newOne: NiuStateCardBean2): Boolean {
        val result = super.updateCardBean(newOne)
        // If the base class rejects the new bean, the display is left as it is.
        if (!result) return false
        refreshData()
        return result
    }

    override fun refreshData() {
        super.refreshData()
        // While smart service is available the indicator is always hidden, whatever the card data
        // holds.
        if (CacheManager.isSmartServiceAvailable) {
            CommonUtils.setVisibilityIfChanged(carLinkStateLayout, View.GONE)
            return
        }
        if (mCardBean.niuStateCardData !is NiuStateCardLinkStartData) {
            CommonUtils.setVisibilityIfChanged(carLinkStateLayout, View.GONE)
            return
        }
        carLinkStateLayout.visibility = View.VISIBLE
        refreshLinkState()
    }

    override fun updateEnabledState() {
        super.updateEnabledState()
        refreshData()
    }

    override fun updateTextColor(isLight: Boolean) {
        super.updateTextColor(isLight)
    }

    /**
     * Returns false when the user may not start a link. Without smart service only the two
     * LoginFlowHelper checks apply. With it, the current car must also be found by serial number,
     * support BLE (otherwise an expiry dialog shows) and have an active connection (otherwise a
     * toast shows).
     */
    fun canStartLink(): Boolean {
        if (LoginFlowHelper.checkLoginOrPrivacy(context)) {
            return false
        }

        if (LoginFlowHelper.isLoginBlocked()) {
            return false
        }

        if (CacheManager.isSmartServiceAvailable) {
            val carBean = CarManageApi.getInstance().getCarBySn(VehicleStore.getInstance().sn) ?: return false
            if (!carBean.isSupportBle) {
                NiuStatusDialogManager.getInstance().showSmartServiceExpireDialog()
                return false
            }
            if (!CarBleController.getInstance().isConnectionActive) {
                ToastUtils.showToast(R.string.Text_1301_L)
                return false
            }
        }
        return true
    }

    fun refreshLinkState() {
        if (mCardBean.niuStateCardData !is NiuStateCardLinkStartData) {
            CommonUtils.setVisibilityIfChanged(carLinkStateLayout, View.GONE)
            return
        }
        val cardData = mCardBean.niuStateCardData as NiuStateCardLinkStartData
        val sn = VehicleStore.getInstance().sn
        val bleVersion = AppSettingsStore.getBleVersion(sn, 20)
        // BLE version 10 is paired by code, other versions by the HID paired MAC
        val hasPaired: Boolean = if (bleVersion.toInt() == 10) {
            val pairedCode = AppSettingsStore.getCarBlePairingCode(sn)
            pairedCode > 0
        } else {
            val mac = AppSettingsStore.getHidPairedCarBleMac(sn)
            mac.isNotEmpty()
        }
        // "2" is the value that setLinkUnlockStatus and the group's cache write use for an enabled
        // unlock; any other value counts as closed.
        val linkUnLockOpen = cardData.status == "2"
        // Live pairing needs an active connection and HID pairing at the same time.
        val isPaired = CarBleController.getInstance().isConnectionActive && CarBleController.getInstance().isHidPaired
        Log.i("LinkStartCardGroup", "isPaired=$isPaired hasPaired=$hasPaired,linkUnLockOpen=$linkUnLockOpen bleVersion=$bleVersion")
        // && binds tighter than ||, so the text shows when the unlock is closed or when neither
        // live nor stored pairing exists. Example: no live connection, a stored MAC and status "2"
        // give false || false, so the icon shows.
        if (!isPaired && !hasPaired || !linkUnLockOpen) {
            carLinkStateIcon.visibility = View.GONE
            carLinkStateText.visibility = View.VISIBLE
        } else {
            carLinkStateIcon.visibility = View.VISIBLE
            carLinkStateText.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        // On tablets a click does nothing.
        if (!CommonUtils.isTablet()) {
            if (!canStartLink()) return
            onCardClicked(view)
        }
    }

    /**
     * Only changes the in-memory status, so callers must call refreshLinkState afterwards, as the
     * card group does. If the data is not link data, the call has no effect.
     */
    fun setLinkUnlockStatus(enabled: Boolean) {
        val cardData = mCardBean.niuStateCardData
        if (cardData is NiuStateCardLinkStartData) {
            cardData.status = if (enabled) "2" else "1"
        }
    }


}
