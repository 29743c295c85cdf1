/*
 * Shows a vehicle location view and, when the card bean is supported, a riding-data view below it,
 * with a divider between them, stacked in one FrameLayout. The location view is built in
 * onFinishInflate. The divider and riding view are created on the first supported bean in
 * setNiuStateCardBean. Permission and new-standard flags that arrive through
 * updateStaticPermission before the riding view exists are stored as view tags and read when it is
 * created. Every path that changes a child's visibility ends in updateLayout, which recomputes the
 * divider, margins and the group's own visibility. While attached, the location view's
 * info-visibility callback also triggers updateLayout.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import app.common.DeviceType

class NiuStateCardRidingDataCardGroup : NiuStateCardChildCardGroup {

    private var locationView: NiuStateCardLocationView? = null
    private var ridingDataView: NiuStateCardRidingDataView? = null
    private var spacerView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returns false outside domestic builds and for a null bean; otherwise true when gbStandard is
     * -1 or isNewStandard is set.
     */
    private fun isNewStandardCar(carManageBean: CarManageBean?): Boolean {
        if (AppEnvironment.IS_OVERSEAS) {
            return false
        }
        val newStandard = carManageBean != null && carManageBean.gbStandard == -1
        return newStandard || carManageBean != null && carManageBean.isNewStandard
    }

    /**
     * When the base reports a new serial, resets the location view, pushes permission,
     * new-standard and product type into the riding view, and relayouts. With the same serial,
     * only a changed permission or new-standard flag is pushed, each followed by its own refresh.
     */
    override fun updateDeviceSn(carManageBean: CarManageBean?): Boolean {
        val updateSn = super.updateDeviceSn(carManageBean)

        // Permission is granted to the owner (isMaster) or to a user whose permission allows daily
        // stats; a null bean gives false.
        val hasStaticPermission = carManageBean?.isMaster == true || carManageBean?.permission?.isDailyStats == true
        if (updateSn) {
            val isPowered = DeviceType.isPowered(carManageBean?.productType)
            locationView?.resetLocation(isPowered)
            ridingDataView?.hasStaticPermission = hasStaticPermission
            ridingDataView?.newStandard = isNewStandardCar(carManageBean)
            ridingDataView?.onProductChanged(carManageBean?.productType ?: "")
            updateLayout()
        } else {
            if (ridingDataView?.hasStaticPermission != hasStaticPermission) {
                ridingDataView?.hasStaticPermission = hasStaticPermission
                ridingDataView?.onStaticPermissionUpdated()
            }
            if (AppEnvironment.IS_DOMESTIC) {
                if (carManageBean?.isNewStandard == (ridingDataView?.isNewStandard() ?: false)) {
                    return false
                }
                ridingDataView?.newStandard = isNewStandardCar(carManageBean)
                ridingDataView?.refreshDisplay()
            }
        }
        return updateSn
    }

    override fun reset() {
        super.reset()
        ridingDataView?.resetCard()
    }

    override fun onRefresh() {
        super.onRefresh()
        ridingDataView?.updateEnabledState()
    }

    /**
     * The divider and both children are recoloured here as well, so they match the group
     * background.
     */
    override fun onThemeChanged(isLightTheme: Boolean) {
        super.onThemeChanged(isLightTheme)
        if (isLightTheme) {
            setBackgroundResource(R.drawable.niu_state_card_bg_l)
        } else {
            setBackgroundResource(R.drawable.niu_state_card_bg_d)
        }
        locationView?.updateLabelColor(isLightTheme)
        setLineBackground(spacerView, isLightTheme)
        ridingDataView?.updateTextColor(isLightTheme)
    }

    fun reloadRidingData() {
        ridingDataView?.reloadSettings()
    }

    fun setLocationVisible(isVisible: Boolean) {
        locationView?.onHiddenChanged(isVisible)
    }

    /**
     * Can run before setNiuStateCardBean has created the riding view; the flags are then kept as
     * tags so creation picks them up instead of querying CarManager.
     */
    fun updateStaticPermission(carManageBean: CarManageBean) {
        // Only on non-domestic builds, for a powered product whose GPS is off, the location view
        // is refreshed before the permission check.
        if (!AppEnvironment.IS_DOMESTIC && DeviceType.isPowered(carManageBean.productType) && carManageBean.isGpsOff) {
            locationView?.refresh()
        }
        val hasStaticPermission = carManageBean.isMaster || carManageBean.permission?.isDailyStats == true
        NiuLog.debug(TAG, "staticPermissionUpdate mCardView is not null = " + (ridingDataView != null))
        if (ridingDataView == null) {
            setTag(R.id.niuStateCardRidingDataViewPermission, hasStaticPermission)
            if (AppEnvironment.IS_DOMESTIC) {
                setTag(R.id.niuStateCardRidingDataViewNewStandard, carManageBean.isNewStandard)
            }
            return
        }
        // Calls the view's refresh only when the flag actually changes, so repeated calls with the
        // same bean do no work.
        if (hasStaticPermission != ridingDataView?.hasStaticPermission) {
            ridingDataView?.hasStaticPermission = hasStaticPermission
            ridingDataView?.onStaticPermissionUpdated()
        }
        if (AppEnvironment.IS_DOMESTIC) {
            val isNewStandard = carManageBean.isNewStandard
            if (isNewStandard == ridingDataView?.isNewStandard() ?: false) {
                return
            }
            ridingDataView?.newStandard = isNewStandard
            ridingDataView?.refreshDisplay()
        }
    }

    /**
     * The callback is registered only while attached and cleared on detach, so a detached group is
     * not re-laid out by the location view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        locationView?.setInfoVisibleChangedCallback { updateLayout() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        locationView?.setInfoVisibleChangedCallback(null)
    }

    /**
     * Example: location info visible and riding view visible gives divider VISIBLE, riding top
     * margin equal to the location view's height and group top margin 0. Location hidden and
     * riding visible gives divider GONE, riding top margin 0 and group top margin 43dp. Both
     * hidden makes the group INVISIBLE, so it still takes up its space.
     */
    private fun updateLayout() {
        val isLocationVisible = locationView?.isInfoVisible() == true
        AppInfo.setVisibilityIfChanged(locationView, if (isLocationVisible) VISIBLE else GONE)

        val isRidingVisible = if (ridingDataView != null) {
            // The riding data view sits below the location view
            val params = ridingDataView!!.layoutParams as FrameLayout.LayoutParams
            val topMargin = params.topMargin
            val newTopMargin = if (locationView?.visibility == VISIBLE) locationView?.layoutParams?.height ?: 0 else 0
            // Changes the riding view's params object in place only when the margin differs.
            if (topMargin != newTopMargin) {
                params.topMargin = newTopMargin
                params.resolveLayoutDirection(ridingDataView!!.layoutDirection)
            }
            ridingDataView?.visibility == VISIBLE
        } else {
            false
        }

        AppInfo.setVisibilityIfChanged(spacerView, if (isLocationVisible && isRidingVisible) VISIBLE else GONE)

        // Assumes the parent supplies MarginLayoutParams; the cast throws otherwise.
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        val newTopMargin = if (!isLocationVisible && isRidingVisible) {
            DensityUtils.dpToPx(context, 43f)
        } else {
            0
        }
        // Reassigns layoutParams only on change, which avoids needless layout requests.
        if (params.topMargin != newTopMargin) {
            params.topMargin = newTopMargin
            layoutParams = params
        }

        setVisibility(if (!isLocationVisible && !isRidingVisible) INVISIBLE else VISIBLE)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val view = NiuStateCardLocationView(context)
        val viewHeightPx = AppInfo.getDimenPixels(context, R.dimen.niu_state_card_carlocation_card_height)
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeightPx)
        // Index 0 puts the location view first among the children; the divider is inserted later
        // at index 1 and the riding view appended after it.
        addView(view, 0)
        locationView = view
    }

    /**
     * Unsupported beans only hide an existing riding view; a missing one is not created.
     * updateLayout runs in both cases.
     */
    override fun setNiuStateCardBean(cardBean2: NiuStateCardBean2) {
        super.setNiuStateCardBean(cardBean2)

        if (!cardBean2.isSupport) {
            AppInfo.setVisibilityIfChanged(ridingDataView, GONE)
        } else {
            NiuLog.warn(TAG, "setNiuStateCardBean tag=$tag")
            if (ridingDataView == null) {
                // 添加分隔条
                val spaceHeightPx = AppInfo.getDimenPixels(context, R.dimen.niu_state_card_carlocation_card_height)
                val lineView = createDivider(spaceHeightPx)
                addView(lineView, 1)
                spacerView = lineView

                ridingDataView = NiuStateCardRidingDataView(context, cardBean2)

                var hasStaticPermission = false
                // Prefers the flag stashed by updateStaticPermission; otherwise derives it from
                // the car that matches the current serial in VehicleStore.
                var tempTag = getTag(R.id.niuStateCardRidingDataViewPermission)
                if (tempTag is Boolean) {
                    hasStaticPermission = tempTag
                    ridingDataView?.hasStaticPermission = hasStaticPermission
                } else {
                    val carManageBean = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().getSn())
                    hasStaticPermission = carManageBean?.isMaster == true || carManageBean?.permission?.isDailyStats == true
                    ridingDataView?.hasStaticPermission = hasStaticPermission
                }

                var isNewStandard = false
                // The new-standard flag is resolved only on domestic builds. Elsewhere the view
                // keeps the value its own init set.
                if (AppEnvironment.IS_DOMESTIC) {
                    tempTag = getTag(R.id.niuStateCardRidingDataViewNewStandard)
                    if (tempTag is Boolean) {
                        isNewStandard = tempTag
                        ridingDataView?.newStandard = isNewStandard
                    } else {
                        val carManageBean = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().getSn())
                        isNewStandard = isNewStandardCar(carManageBean)
                        ridingDataView?.newStandard = isNewStandard
                    }
                }
                // Appended last, so it follows the location view and the divider in child order;
                // updateLayout then sets its top margin.
                addView(ridingDataView!!)
            } else {
                AppInfo.setVisibilityIfChanged(ridingDataView, VISIBLE)
                ridingDataView?.updateCardBean(cardBean2)
            }
        }

        updateLayout()
    }

    companion object {
        private const val TAG = "NiuStateCardRidingDataCardGroup"
    }
}
