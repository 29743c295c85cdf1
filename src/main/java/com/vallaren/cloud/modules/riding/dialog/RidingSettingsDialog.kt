/*
 * A bottom-anchored riding settings dialog that reads one vehicle's features and stored
 * preferences in init to decide which rows show and which options start selected. The user can
 * then change the map colour mode or tile overlay, the navigation vehicle type or highway
 * avoidance, a remote feature switch and a keep-screen switch. Click and checked listeners are
 * attached in show and removed in dismiss, so user changes reach onClick or onCheckedChanged only
 * while the dialog is up. Colour modes "0"–"2" and overlays "3"/"4" share one row of check marks
 * and exclude each other: picking one clears or overrides the other in AppSettingsStore and
 * reports it through colorModeCallback and tileOverlayCallback. Network calls go through
 * CarManager with HttpCallback; a failed latest remote-switch request reverts the switch, and
 * car-type changes show loading through LoadingCallback.
 */
package com.vallaren.cloud.modules.riding.dialog

import com.vallaren.cloud.utils.http.HttpCallback
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.NavigationLicenseBean
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.LinkRidingSettingsDialogBinding
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.system.BackgroundPermissionActivity
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import api.ApiResult
import toast.ToastUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.shape.ShapeDrawableFactory
import event.ActionRequest
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus

/**
 * 骑行设置对话框
 *
 */
class RidingSettingsDialog(context: Activity, darkMode: Boolean, sn: String, mDialogCloseCallback: Action, mColorModeCallback: ValueCallback2<Boolean>, mTileOverlayCallback: ValueCallback2<Boolean>) : BaseDialog(context, R.style.my_dialog), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Host hooks for showing and hiding a loading indicator; in this class only switchCarType
     * calls them, around the navigation license request.
     */
    interface LoadingCallback {
        fun showLoadingDialog()
        fun dismissLoading()
    }

    /**
     * Exposed to Java as activityProperty(); used here for strings, dp conversion and starting
     * activities.
     */
    @get:JvmName("activityProperty")
    val activity: Activity = context
    private val deviceSn: String = sn
    private val colorModeCallback: ValueCallback2<Boolean>
    private val tileOverlayCallback: ValueCallback2<Boolean>
    private val binding: LinkRidingSettingsDialogBinding = LinkRidingSettingsDialogBinding.inflate(LayoutInflater.from(context))
    /**
     * Stored colour mode: "0" auto, "1" light, "2" dark, matching the check marks in setColorMode;
     * empty until init reads the store.
     */
    private var colorMode: String = ""
    /**
     * Holds the flag last computed by setColorMode, or false after applyTileOverlay forces colour
     * mode "2".
     */
    private var darkMode9: Boolean = false
    /**
     * Active overlay "3" or "4", or empty when a plain colour mode is in use; setColorMode clears
     * it.
     */
    private var tileOverlayType: String = ""
    private var logTag: String = "RidingSettingsDialog"
    /**
     * Looked up once by sn and may be null; a null car hides the remote switch, the domestic
     * navigation picker and the wifi row.
     */
    private var carInfo: CarManageBean? = null
    private var deviceFeatures: ScooterDeviceFeatures? = null
    private var loadingCallback: LoadingCallback? = null

    init {
        setOwnerActivity(context)
        NiuLog.debug(logTag, "init sn=$sn")
        colorModeCallback = mColorModeCallback
        tileOverlayCallback = mTileOverlayCallback
        binding.ridingDoppelgangerSwitchBtn.setLabel(R.string.Text_1778_L)
        binding.ridingKeepScreenSwitchBtn.setLabel(R.string.Text_1780_L)
        // The constructor's darkMode flag is passed as applyTheme's light argument, so true
        // selects the light drawables.
        applyTheme(darkMode)
        // Full screen width and the real height minus 52dp; for example 2400px at density 3 gives
        // 2400 − 156 = 2244px.
        val params = ViewGroup.LayoutParams(DensityUtils.getScreenWidth(context),
            DensityUtils.getRealScreenHeight(context) - DensityUtils.dpToPx(context, 52f))
        setContentView(binding.root, params)
        val window = window!!
        window.setWindowAnimations(R.style.DialogAnimation)
        window.setGravity(Gravity.BOTTOM)
        // Any dismiss, from the close button or otherwise, runs the host's close callback.
        setOnDismissListener { notifyDismiss(mDialogCloseCallback, it) }

        darkMode9 = darkMode
        carInfo = CarManager.getInstance().getCarBySn(sn)
        deviceFeatures = carInfo?.getMeetFeature()
        val car = carInfo
        val features = deviceFeatures
        // The remote switch shows only in domestic builds when the car isMaster() and its features
        // are present and supported; otherwise the switch and its description are hidden.
        if (AppEnvironment.IS_DOMESTIC && car != null && car.isMaster() && features != null && features.isSupport) {
            binding.ridingDoppelgangerSwitchBtn.switchButton.isChecked = deviceFeatures!!.isStatusOn()
        } else {
            binding.ridingDoppelgangerSwitchBtn.visibility = View.GONE
            binding.ridingDoppelgangerDesc.visibility = View.GONE
        }
        // These checked states are set before show attaches listeners, so setting them does not
        // reach onCheckedChanged.
        binding.ridingKeepScreenSwitchBtn.switchButton.isChecked = ShareSwitchStore.getInstance().isBit8192

        updateDescription()

        // Overseas builds hide the moon and mars overlay rows, leaving only colour modes.
        if (!AppEnvironment.IS_DOMESTIC) {
            binding.moonTileOverlayLayout.visibility = View.GONE
            binding.tileOverlayLine.visibility = View.GONE
            binding.marsTileOverlayLayout.visibility = View.GONE
        }

        // A stored overlay of "3" or "4" wins over the stored colour mode; any other value falls
        // back to colour mode, with unknown values reset to "0".
        tileOverlayType = AppSettingsStore.getRidingTileOverlayMode()
        if (tileOverlayType == "3" || tileOverlayType == "4") {
            // With skipNotify true this only sets check marks and may save colour mode "2"; the
            // overlay value stays as read from the store.
            applyTileOverlay(tileOverlayType, true)
        } else {
            colorMode = AppSettingsStore.getRidingColorMode()
            if (colorMode != "0" && colorMode != "1" && colorMode != "2") {
                colorMode = "0"
            }
            // colorMode already equals the argument here, so nothing is saved; a leftover
            // non-empty overlay value is still cleared and reported as false.
            setColorMode(colorMode, true)
        }
        /**
         * 导航开关设置,注意国内的跟海外的导航参数是不一样的;
         */
        val bleCar = carInfo
        val naviCar = carInfo
        // Domestic BLE cars with electric-moto navigation get the electric/moto picker and no
        // highway switch.
        if (AppEnvironment.IS_DOMESTIC && bleCar != null && bleCar.isSupportBle() && naviCar != null && naviCar.isSupEleMotoNavi) {
            binding.ridingNavLabel.visibility = View.VISIBLE
            binding.ridingNavLayout.visibility = View.VISIBLE
            binding.ridingNavLL.visibility = View.VISIBLE
            binding.ridingNavSb.visibility = View.GONE
            // 0 means no stored choice, so the car's isSupportMotoNavi decides; 2 selects moto and
            // any other value electric, e.g. a stored 1 selects electric.
            val naviMoto = AppDataShare.getInstance().getIsSetNavMoto(carInfo?.getSn())
            val motoCar = if (naviMoto != 0) {
                naviMoto == 2
            } else {
                carInfo != null && carInfo!!.isSupportMotoNavi
            }
            setMotoCarSelected(motoCar)
        } else if (AppEnvironment.IS_OVERSEAS && DeviceType.isNativeOrGovaFamily(carInfo?.getProductType())) {
            //海外导航需要根据设备类型进行开关的显示隐藏;
            binding.ridingNavLabel.visibility = View.VISIBLE
            // Overseas cars of the native or Gova family get the avoid-highways switch instead of
            // the picker.
            binding.ridingNavLayout.visibility = View.VISIBLE
            binding.ridingNavLL.visibility = View.GONE
            binding.ridingNavSb.visibility = View.VISIBLE
            binding.ridingNavSb.setLabel(R.string.Text_3645_L)
            // Stored per sn; onCheckedChanged writes it back under deviceSn.
            val avoidHighway = AppDataShare.getInstance().getGoogleNavAvoidHighways(sn)
            binding.ridingNavSb.switchButton.isChecked = avoidHighway
        } else {
            binding.ridingNavLabel.visibility = View.GONE
            binding.ridingNavLayout.visibility = View.GONE
        }

        /**
         * 车载wifi设置;
         */
        val visible = carInfo != null && carInfo!!.isSupportWifiNavi
                && !CarWifiHelper.isSupportP2PNavi()
        // The wifi rows show only when the car supports wifi navigation and CarWifiHelper reports
        // no P2P navigation support.
        binding.ridingWifiLabel.visibility = if (visible) View.VISIBLE else View.GONE
        binding.ridingWifiConfig.visibility = if (visible) View.VISIBLE else View.GONE

    }

    /**
     * Forwards every dismiss to the host's close callback.
     */
    private fun notifyDismiss(mDialogCloseCallback: Action, di: DialogInterface) {
        mDialogCloseCallback.run()
    }

    /**
     * The light flag picks the light or dark drawables and setLightMode on custom rows; colorLine
     * is applied to text views and textColor to divider lines.
     */
    private fun applyTheme(light: Boolean) {
        val textColor: Int
        val colorLine: Int
        if (light) {
            colorLine = ColorUtils.getColor(R.color.light_text_color)
            textColor = ColorUtils.getColor(R.color.color_FFF3F3F3)
            binding.root.setBackgroundResource(R.drawable.bg_track_banner_light)
            binding.ridingColorModeLayout.setBackgroundResource(R.drawable.rect_fff_r10)
            binding.ridingNavLayout.setBackgroundResource(R.drawable.rect_fff_r10)
            binding.ridingWifiConfig.setBackgroundResource(R.drawable.rect_fff_r10)
            binding.ridingNavLL.setBackgroundResource(R.drawable.rect_fff_r10)
            binding.ridingNavSb.setLightMode(true);
        } else {
            // -0x1 is opaque white as an ARGB int, used for titles and labels on the dark
            // background.
            colorLine = -0x1
            textColor = ColorUtils.getColor(R.color.color_222222)
            binding.root.setBackgroundResource(R.drawable.bg_track_banner_dark)
            binding.ridingColorModeLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.ridingNavLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.ridingWifiConfig.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.ridingNavLL.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.ridingNavSb.setLightMode(false);
        }
        binding.colorModeLine1.setBackgroundColor(textColor)
        binding.colorModeLine2.setBackgroundColor(textColor)
        binding.colorModeLine3.setBackgroundColor(textColor)
        binding.tileOverlayLine.setBackgroundColor(textColor)
        binding.ridingSettingsTitleTv.setTextColor(colorLine)
        binding.ridingDoppelgangerSwitchBtn.setLightMode(light)
        binding.ridingKeepScreenSwitchBtn.setLightMode(light)
        binding.ridingWifiConfig.setLightMode(light)

        binding.backgroundRunSettingsLayout.setLightMode(light)
        // Built in code from a 10dp dimension with a solid white or color_303133 fill, matching
        // the light flag.
        binding.backgroundRunSettingsLayout.background = ShapeDrawableFactory
            .createSolidDrawable(
                DensityUtils.dpToPxFloat(activity, 10f),
                if (light) Color.WHITE else AppInfo.getColor(activity, R.color.color_303133)
            )

        binding.tvEleCar.setTextColor(colorLine)
        binding.tvLightMode.setTextColor(colorLine)
        binding.tvDarkMode.setTextColor(colorLine)
        binding.tvMoonMode.setTextColor(colorLine)
        binding.tvMarsMode.setTextColor(colorLine)
        binding.ridingNavLabel.setTextColor(colorLine)
        binding.tvMotoCar.setTextColor(colorLine)
        binding.tvAutoMode.setTextColor(colorLine)
        binding.navLine1.setBackgroundColor(textColor)
    }

    /**
     * Calling with no argument clears the callback, so no loading UI is shown.
     */
    fun setLoadingCallback(loadingCallback: LoadingCallback? = null) {
        this.loadingCallback = loadingCallback
    }

    /**
     * Applies colour mode "0", "1" or "2"; any other value returns with nothing changed.
     */
    private fun setColorMode(mode: String, skipNotify: Boolean) {
        val dark: Boolean
        when (mode) {
            "0" -> {
                binding.ivAutoMode.visibility = View.VISIBLE
                binding.ivLightMode.visibility = View.INVISIBLE
                binding.ivDarkMode.visibility = View.INVISIBLE
                binding.ivMoonMode.visibility = View.INVISIBLE
                binding.ivMarsMode.visibility = View.INVISIBLE
                // This value is what applyTheme and colorModeCallback receive as a light flag:
                // auto follows ThemeManager.isLight, light gives true, dark gives false.
                dark = ThemeManager.getInstance().isLight
            }
            "1" -> {
                binding.ivAutoMode.visibility = View.INVISIBLE
                binding.ivLightMode.visibility = View.VISIBLE
                binding.ivDarkMode.visibility = View.INVISIBLE
                binding.ivMoonMode.visibility = View.INVISIBLE
                binding.ivMarsMode.visibility = View.INVISIBLE
                dark = true
            }
            "2" -> {
                binding.ivAutoMode.visibility = View.INVISIBLE
                binding.ivLightMode.visibility = View.INVISIBLE
                binding.ivDarkMode.visibility = View.VISIBLE
                binding.ivMoonMode.visibility = View.INVISIBLE
                binding.ivMarsMode.visibility = View.INVISIBLE
                dark = false
            }
            else -> return
        }
        // Picking a colour mode ends any overlay, clearing it in the store and reporting false,
        // even when skipNotify is true.
        if (tileOverlayType.isNotEmpty()) {
            tileOverlayType = ""
            AppSettingsStore.setRidingTileOverlayMode("")
            tileOverlayCallback.accept(false)
        }
        darkMode9 = dark
        // Saving and notifying happen only on a change; reselecting refreshes check marks.
        // Example: colorMode "1", tap dark → "2" saved, dark drawables applied, callback gets
        // false.
        if (colorMode != mode) {
            colorMode = mode
            AppSettingsStore.setRidingColorMode(colorMode)
            if (!skipNotify) {
                applyTheme(dark)
                colorModeCallback.accept(dark)
            }
        }
    }

    /**
     * Listeners are dropped here and re-added by show, so they exist only while the dialog is
     * showing.
     */
    override fun dismiss() {
        super.dismiss()
        binding.ridingSettingsClose.setOnClickListener(null)
        binding.ridingDoppelgangerSwitchBtn.setOnCheckedChangeListener(null)
        binding.ridingKeepScreenSwitchBtn.setOnCheckedChangeListener(null)
        binding.ridingWifiConfig.setOnClickListener(null)
        binding.backgroundRunSettingsLayout.setOnClickListener(null)
        binding.autoColorLayout.setOnClickListener(null)
        binding.lightColorLayout.setOnClickListener(null)
        binding.darkColorLayout.setOnClickListener(null)
        binding.moonTileOverlayLayout.setOnClickListener(null)
        binding.marsTileOverlayLayout.setOnClickListener(null)
        binding.eleCarLayout.setOnClickListener(null)
        binding.motoCarLayout.setOnClickListener(null)
        binding.ridingNavSb.setOnCheckedChangeListener(null)
    }

    /**
     * Counter of remote-switch requests; see updateRemoteStatus.
     */
    private var requestId = 0

    private fun updateRemoteStatus(enabled: Boolean) {
        // An increasing id tags the latest request. Only a failure of the request that is
        // still current reverts the switch.
        val requestId = this.requestId + 1
        this.requestId = requestId
        CarManager.setMeetPermission(deviceSn, enabled, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                // onResult caches the requested status on deviceFeatures and records an open or
                // close event.
                deviceFeatures?.setStatus(enabled)
                if (enabled) {
                    EventTracker.trackAuthOpen()
                }else {
                    EventTracker.trackAuthClose()
                }
            }

            override fun onError(msg: String, code: Int) {
                // Errors arriving after the dialog is hidden are dropped without a toast.
                if (!isShowing) return
                ToastUtils.show(msg)
                // Example: on (id 1) then off (id 2); if request 1 fails after id 2 was issued,
                // the ids differ and the switch stays off.
                if (this@RidingSettingsDialog.requestId == requestId) {
                    binding.ridingDoppelgangerSwitchBtn.setCheckedImmediately(!enabled)
                }
            }
        })
    }

    /**
     * switchCarType treats the visible check mark as the current selection.
     */
    private fun setMotoCarSelected(select: Boolean) {
        if (select) {
            binding.ivEleCar.visibility = View.INVISIBLE
            binding.ivMotoCar.visibility = View.VISIBLE
        } else {
            binding.ivEleCar.visibility = View.VISIBLE
            binding.ivMotoCar.visibility = View.INVISIBLE
        }
    }

    /**
     * Tapping the type already selected returns early without any request.
     */
    private fun switchCarType(motoCar: Boolean) {
        if (motoCar && binding.ivMotoCar.visibility == View.VISIBLE) {
            return
        }
        if (!motoCar && binding.ivEleCar.visibility == View.VISIBLE) {
            return
        }
        val type = carInfo?.licenseType
        NiuLog.info(logTag, "licenseType=$type,naviLicenseId=${carInfo?.naviLicenseId}")
        // With licenseType "3" the choice is applied locally with no license request.
        if (type == "3") {
            setMotoCarSelected(motoCar)
            // Stored as 2 for moto, 1 for electric, the values init reads back through
            // getIsSetNavMoto; the posted event announces the new type.
            AppDataShare.getInstance().setNavMoto(carInfo?.sn, if (motoCar) 2 else 1);
            EventBus.getDefault().post(ActionRequest("changeNaviCarType"))
            return
        }
        // Otherwise a license is requested for type "2" (moto) or "1" (electric), with loading
        // shown until a callback arrives.
        loadingCallback?.showLoadingDialog()
        CarManager.getNavigationLicense(carInfo?.sn, if (motoCar) "2" else "1",
            object : HttpCallback<NavigationLicenseBean?>() {
                override fun onResult(result: ApiResult<NavigationLicenseBean?>) {
                    loadingCallback?.dismissLoading()
                    val bean = result.data
                    if (result.isSuccess && bean != null) {
                        // Null license or device ids are stored as empty strings before the
                        // selection is changed and saved.
                        carInfo?.naviLicenseId = bean.naviLicenseId ?: ""
                        carInfo?.naviDeviceId = bean.naviDeviceId ?: ""
                        carInfo?.licenseType = bean.licenseType
                        NiuLog.info(logTag, "licenseType2=${carInfo?.licenseType},naviLicenseId=${carInfo?.naviLicenseId}")
                        setMotoCarSelected(motoCar)
                        AppDataShare.getInstance().setNavMoto(carInfo?.sn, if (motoCar) 2 else 1);
                        EventBus.getDefault().post(ActionRequest("changeNaviCarType"))
                    } else {
                        // A failed or empty result goes through onError with a generic message, so
                        // loading hides, a toast shows and the selection stays.
                        onError(activity.getString(R.string.B44_Text_01), -1)
                    }
                }

                override fun onError(msg: String, code: Int) {
                    loadingCallback?.dismissLoading()
                    ToastUtils.show(msg)
                }
            })
    }

    /**
     * Applies overlay "3" (moon row) or "4" (mars row); any other value returns with nothing
     * changed.
     */
    private fun applyTileOverlay(tileOverlay: String, skipNotify: Boolean) {
        val dark: Boolean
        when (tileOverlay) {
            "3" -> {
                binding.ivAutoMode.visibility = View.INVISIBLE
                binding.ivLightMode.visibility = View.INVISIBLE
                binding.ivDarkMode.visibility = View.INVISIBLE
                binding.ivMoonMode.visibility = View.VISIBLE
                binding.ivMarsMode.visibility = View.INVISIBLE
                dark = false
            }
            "4" -> {
                binding.ivAutoMode.visibility = View.INVISIBLE
                binding.ivLightMode.visibility = View.INVISIBLE
                binding.ivDarkMode.visibility = View.INVISIBLE
                binding.ivMoonMode.visibility = View.INVISIBLE
                binding.ivMarsMode.visibility = View.VISIBLE
                dark = false
            }
            else -> return
        }
        // An overlay always runs with colour mode "2"; when it is not already "2" that mode is
        // saved and, unless skipNotify, the dark drawables are applied and the host told false.
        if (colorMode != "2") {
            colorMode = "2"
            darkMode9 = false
            AppSettingsStore.setRidingColorMode(colorMode)
            if (!skipNotify) {
                applyTheme(dark)
                colorModeCallback.accept(false)
            }
        }
        // The overlay is saved and reported true only on a user change to a different overlay;
        // init's call leaves the store as read.
        if (!skipNotify && tileOverlayType != tileOverlay) {
            tileOverlayType = tileOverlay
            AppSettingsStore.setRidingTileOverlayMode(tileOverlayType)
            tileOverlayCallback.accept(true)
        }
    }

    /**
     * Dispatches by comparing against each row's inner switchButton.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView == binding.ridingDoppelgangerSwitchBtn.switchButton) {
            updateRemoteStatus(isChecked)
        } else if (buttonView == binding.ridingKeepScreenSwitchBtn.switchButton) {
            // The keep-screen state persists as ShareSwitchStore's Bit8192 flag, the one init
            // reads.
            ShareSwitchStore.getInstance().setBit8192(isChecked)
        } else if (buttonView == binding.ridingNavSb.switchButton) {
            AppDataShare.getInstance().setGoogleNavAvoidHighways(deviceSn, isChecked)
        }
    }

    fun updateDescription() {
        // Chooses the wifi row's right-hand text by ShareSwitchStore's Bit16777216 flag; public so
        // callers can refresh it after construction.
        val text = activity.getString(if (ShareSwitchStore.getInstance().isBit16777216) R.string.Text_3662_L else R.string.Text_3688_L)
        binding.ridingWifiConfig.setRightText(text)
    }

    fun setBottomPadding(padding: Int) {
        // Positive padding turns clipToPadding off so content scrolls into the padded area; zero
        // or negative restores clipping and no padding.
        if (padding > 0) {
            binding.ridingSettingsScorllView.setClipToPadding(false)
            binding.ridingSettingsScorllView.setPadding(0, 0, 0, padding)
        } else {
            binding.ridingSettingsScorllView.setClipToPadding(true)
            binding.ridingSettingsScorllView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onClick(v: View?) {
        // On tablets every click, including close, is ignored.
        if (AppInfo.isTablet()) {
            return
        }
        when (v?.id) {
            R.id.ridingSettingsClose -> {
                dismiss()
            }
            R.id.autoColorLayout -> {
                setColorMode("0", false)
            }
            R.id.lightColorLayout -> {
                setColorMode("1", false)
            }
            R.id.darkColorLayout -> {
                setColorMode("2", false)
            }
            R.id.moonTileOverlayLayout -> {
                applyTileOverlay("3", false)
            }
            R.id.marsTileOverlayLayout -> {
                applyTileOverlay("4", false)
            }
            R.id.eleCarLayout -> {
                switchCarType(false)
            }
            R.id.motoCarLayout -> {
                switchCarType(true)
            }
            R.id.backgroundRunSettingsLayout -> {
                // The theme mode name passed on comes from whether auto dark mode is active.
                BackgroundPermissionActivity.start(activity, ThemeManager.getInstance().toModeName(ThemeManager.getInstance().isAutoDarkActive))
            }
            R.id.ridingWifiConfig -> {
                // Uses VehicleStore's current sn rather than this dialog's deviceSn.
                IntentUtils.startWifiConfig(activity, VehicleStore.getInstance().getSn())
            }
        }
    }

    override fun show() {
        // Listeners are attached after super.show, once init has finished setting every initial
        // state.
        super.show()
        binding.ridingSettingsClose.setOnClickListener(this)
        binding.ridingDoppelgangerSwitchBtn.setOnCheckedChangeListener(this)
        binding.ridingKeepScreenSwitchBtn.setOnCheckedChangeListener(this)
        binding.ridingWifiConfig.setOnClickListener(this)
        binding.backgroundRunSettingsLayout.setOnClickListener(this)
        binding.autoColorLayout.setOnClickListener(this)
        binding.lightColorLayout.setOnClickListener(this)
        binding.darkColorLayout.setOnClickListener(this)
        binding.moonTileOverlayLayout.setOnClickListener(this)
        binding.marsTileOverlayLayout.setOnClickListener(this)
        binding.eleCarLayout.setOnClickListener(this)
        binding.motoCarLayout.setOnClickListener(this)
        binding.ridingNavSb.setOnCheckedChangeListener(this)
    }


}
