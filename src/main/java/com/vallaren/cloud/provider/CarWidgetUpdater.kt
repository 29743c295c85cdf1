/*
 * Builds and pushes the data for every home-screen car widget layout, and runs widget button
 * presses as car control commands. refreshAllWidgets fans out to updateWidgets for each layout and
 * brand; updateWidgets gates on network and cache state, then sends map widgets through
 * updateMapImage and info widgets through updateCarInfo, which end in WidgetUpdater.updateCarInfo.
 * Car and map bitmaps are held in weak references shared by all widgets, dropped when the stored
 * SN differs, and reloaded on worker threads, which then call updateWidgets again with isInit
 * true. handleOptIntent sends a control command and calls dispatchControl before and after the
 * result, and dispatchControl refreshes every widget from cached or freshly fetched status.
 */
package com.vallaren.cloud.provider

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.vallaren.appwidget.BatteryIconDrawer
import com.vallaren.appwidget.WidgetBean
import com.vallaren.appwidget.WidgetCallback
import com.vallaren.appwidget.WidgetLayoutHelper
import com.vallaren.appwidget.WidgetShareStore
import com.vallaren.appwidget.WidgetUpdater
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.cache.LocalDeviceStatus
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.main.MainActivityNew
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageManager
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.ThreadUtils
import config.AppEnvironment
import app.common.DeviceType
import app.common.RuntimeHelper
import event.WidgetOptEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import api.ApiResult

/**
 * 桌面小部件更新管理器
 */
object CarWidgetUpdater {
    /**
     * Log tag passed to NiuLog by log().
     */
    private val TAG: String? = CarWidgetUpdater::class.simpleName

    /**
     * Minimum gap in milliseconds between the timestamp recorded when a control is sent and its
     * result refresh; dispatchControl sleeps this long when the result comes sooner.
     */
    private val minIntervalMs = 500L

    /**
     * Car image shared by all widgets; it is weak so the system may reclaim it, and a null or
     * cleared value makes updateCarBitmap start a reload.
     */
    private var carBitmapRef: WeakReference<Bitmap?>? = null

    /**
     * Map image last passed to pushWidgetUpdate for an info widget; updateCarInfo falls back to a
     * preview bitmap when it is null or cleared.
     */
    private var mapBitmapRef: WeakReference<Bitmap?>? = null

    /**
     * Most recent bean built by updateCarInfo; it is written there and read only for its log line.
     */
    private var lastCarInfo = WidgetBean()

    /**
     * Time of the last send per option code, written by dispatchControl when isSendNow is true and
     * read when the result arrives.
     */
    private val lastSentTimes = HashMap<Int, Long>()

    /**
     * The Boolean result of handleOptIntent is dropped here, and the default 2000 ms event delay
     * applies.
     */
    fun onIntent(intent: Intent) {
        handleOptIntent(intent.extras)
    }

    /**
     * 刷新所有小部件
     *
     * @param isError 为true时不读取缓存的车辆状态
     * @param bean    车辆数据
     * @param isInit  数据是否是初始化，初始化时直接更新，否则需要比较是否真的有效数据改变才更新
     */
    fun refreshAllWidgets(isError: Boolean? = null, bean: StatusUpdatedBean? = null, isInit: Boolean? = false) {
        // The first five calls target the "honor" brand with size type 0; the updateWidgetsFor
        // calls handle "comm" widgets, which may exist in several sizes.
        updateWidgets("2x2", "honor", isError, bean, isInit)
        updateWidgets("4x2", "honor", isError, bean, isInit)
        updateWidgets("4x4", "honor", isError, bean, isInit)
        updateWidgets("2x2MAP", "honor", isError, bean, isInit)
        updateWidgets("4x2MAP", "honor", isError, bean, isInit)
        updateWidgetsFor("2x2", isError, bean, isInit)
        updateWidgetsFor("4x2", isError, bean, isInit)
        updateWidgetsFor("4x4", isError, bean, isInit)
        updateWidgetsFor("2x2MAP", isError, bean, isInit)
        updateWidgetsFor("4x2MAP", isError, bean, isInit)
    }

    /**
     * widgetSizeType is 0 for a single widget or the parsed widget id from updateWidgetsFor; it
     * selects stored sizes and preview bitmaps. VehicleStore.instance.sn must be non-null, because
     * the !! below throws otherwise.
     */
    private fun updateWidgets(widgetType: String, brand: String, isError: Boolean? = null, bean: StatusUpdatedBean? = null, isInit: Boolean? = false, widgetSizeType: Int = 0) {
        val context = ActivityStack.instance.application
        // Returns early when no widget of this type and brand is on the home screen, so nothing is
        // loaded or computed for it.
        if (!WidgetLayoutHelper.isWidgetAdded(context, widgetType, brand)) {
            return
        }

        val isNetConnected = RuntimeHelper.getInstance().isNetworkAvailable
        // Offline with an error flag leaves the widget unchanged; offline without an error still
        // draws from cached data.
        if (!isNetConnected && isError == true) {
            return
        }

        val currentSN = VehicleStore.instance.sn!!
        val carBean = CacheManager.loadCarBean(currentSN, false)

        val carWidgetDataProvider = CarWidgetDataProvider
        val isCar = carWidgetDataProvider.isWidgetSupported(carBean)
        // Offline and the cached car is not supported by the widget: the widget is left as it is.
        if (!isNetConnected && !isCar) {
            return
        }

        var statusBean = bean
        // With isError true the cached status is never read, so a null bean leads to the
        // placeholder path below.
        if (isError != true && statusBean == null) {
            statusBean = CacheManager.getCurrentStatus()
        }
        // No status is available: info widgets get a placeholder bean flagged as no-car when
        // isError is true or the car is unsupported, and other widgets get only the preview bitmap
        // with an empty time.
        if (statusBean == null) {
            if (WidgetLayoutHelper.isInfoWidget(widgetType)) {
                val widgetBean = WidgetBean()
                widgetBean.isLoginIn = LoginStore.instance.isLoggedIn
                widgetBean.isNoCar = isError == true || !isCar
                widgetBean.isExpire = isSmartExpired(currentSN)
                widgetBean.mapBitmap = WidgetLayoutHelper.createPreviewBitmap(context, widgetType, widgetSizeType)
                WidgetUpdater.updateCarInfo(context, widgetType, brand, widgetBean, widgetSizeType)
            } else {
                pushWidgetUpdate(context, widgetType, brand, WidgetLayoutHelper.createPreviewBitmap(context, widgetType, widgetSizeType), "", widgetSizeType = widgetSizeType)
            }
            return
        }
        // Compares the SN saved for this widget type with the current one.
        val isCardSNChanged = WidgetShareStore.getCardSn(widgetType) != currentSN
        // sn变化且车辆有features时记录新的sn
        val isSNChange = isCardSNChanged && carBean?.features != null
        // The new SN is saved only when the car has features; until then every call sees a change
        // and drops the cached bitmaps again.
        if (isSNChange) {
            WidgetShareStore.saveCardSn(currentSN, widgetType) // 记录sn
        }
        // 更换了sn，清空缓存的图片
        if (isCardSNChanged) {
            carBitmapRef = null
            mapBitmapRef = null
        }
        // Time text is built from the GPS timestamp; map widgets may replace it with an empty
        // string or the ACC-on text below.
        var updateTime = carWidgetDataProvider.getTimeText(context, statusBean.gpsTimestamp, null, null, 0f, null)
        if (WidgetLayoutHelper.isMapWidget(widgetType)) {//是地图小部件才更新
            val isKickScooterGovaOrNativeLite = DeviceType.isKickScooterGovaOrNativeLite(carBean?.productType)
            val isAccOn = statusBean.isAccOn
            // Smart-service expiry or a Gova/NativeLite kick scooter blanks the time, and this
            // check comes before the ACC check, so it wins even when ACC is on.
            if (isSmartExpired(currentSN) || isKickScooterGovaOrNativeLite) {//智能服务过期或车谷，更新时间为空
                updateTime = ""
            } else if (isAccOn) {//车辆ACC开启
                updateTime = context.getString(R.string.N_271_L_10)
            }
            updateMapImage(context, widgetType, brand, statusBean, carBean, updateTime, isCardSNChanged, widgetSizeType)
        }

        // The info layout is rebuilt only when updateWidgetState returns true (per the KDoc, when
        // valid data changed) or isInit is true or null; isInit false with no change skips the
        // rebuild. A missing battery count defaults to 1.
        if (carWidgetDataProvider.updateWidgetState(widgetType, statusBean, carBean?.battery_nums ?: 1, isCardSNChanged) || isInit != false) {
            if (WidgetLayoutHelper.isInfoWidget(widgetType)) {
                updateCarInfo(context, widgetType, brand, statusBean, carBean, updateTime, widgetSizeType)
            }
        }
    }

    /**
     * Fewer than two stored ids means one call with size type 0; otherwise each non-empty id
     * string is parsed with toInt and passed as the size type, so each widget instance is drawn on
     * its own.
     */
    private fun updateWidgetsFor(widgetType: String, isError: Boolean?, bean: StatusUpdatedBean?, isInit: Boolean?) {
        val widgetIds = WidgetShareStore.getWidgetIds(widgetType)
        if (widgetIds.size < 2) {
            updateWidgets(widgetType, "comm", isError, bean, isInit)
            return
        }

        for (widgetIdStr in widgetIds) {
            if (widgetIdStr.isNotEmpty()) {
                updateWidgets(widgetType, "comm", isError, bean, isInit, widgetIdStr.toInt())
            }
        }
    }

    /**
     * 是否过期了
     *
     * @param sn 车辆sn
     */
    private fun isSmartExpired(sn: String): Boolean {
        // Kotlin evaluates && before ||, so the result is (status cached and smartServiceExpired
        // set) or isSmartServiceAvailable from the cache.
        val cacheManager = CacheManager
        val localDeviceStatus: LocalDeviceStatus? = cacheManager.getDeviceStatus(sn)
        return localDeviceStatus != null && localDeviceStatus.smartServiceExpired || cacheManager.isSmartServiceAvailable
    }

    /**
     * 打印调试日志
     *
     * @param msg 日志内容
     */
    private fun log(msg: String) {
        // Skips logging when no NiuLog printer is set.
        if (NiuLog.isPrinterSet) {
            NiuLog.info(TAG, msg)
        }
    }

    /**
     * Chooses the map bitmap source: a preview image, a cached file, or a new load through
     * CarWidgetDataProvider, each ending in pushWidgetUpdate.
     */
    private fun updateMapImage(context: Context, widgetType: String, brand: String, statusBean: StatusUpdatedBean, carBean: CarManageBean?, updateTime: String, isCardChanged: Boolean, widgetSizeType: Int) {
        val productType = carBean?.productType
        val isKickScooterGovaOrNativeLite = DeviceType.isKickScooterGovaOrNativeLite(productType)
        val sn = carBean?.sn ?: ""

        if (NiuLog.isPrinterSet) {
            log("updateMapImg $widgetType $brand $statusBean $carBean $updateTime $isCardChanged")
        }

        // ACC on, a Gova/NativeLite kick scooter, or expired smart service shows the preview
        // bitmap and never reads a map file.
        if (statusBean.isAccOn || isKickScooterGovaOrNativeLite || isSmartExpired(sn)) {//ACC开启、智能服务过期、或车谷，显示默认地图图片
            pushWidgetUpdate(context, widgetType, brand, WidgetLayoutHelper.createPreviewBitmap(context, widgetType, widgetSizeType), updateTime, statusBean, carBean, widgetSizeType)
        } else {
            val currentLatValid = GeoUtil.isValidCoordinate(statusBean.positionLat, statusBean.positionLng)
            // && binds tighter than ||: a new widget SN alone forces a load; otherwise the
            // coordinates must be valid and changed. Invalid coordinates give false.
            val needNetwork = isCardChanged || currentLatValid && CarWidgetDataProvider.isLocationChanged(widgetType, statusBean.positionLat, statusBean.positionLng)

            // 坐标无效或位置未变化时，优先使用缓存的地图图片
            if (!currentLatValid || !needNetwork) {
                // The cached file name combines the SN with the stored width and height, such as
                // sn_X_200_100, so each widget size has its own cached map.
                val sizes = WidgetShareStore.getWidgetSize(widgetType, widgetSizeType)
                val finalPath = ImageManager.getCachePath("sn_${sn}_${sizes[0]}_${sizes[1]}")
                if (BitmapUtils.isValidImage(finalPath)) {
                    // Decoding runs on a worker thread; the return stops the network load. A
                    // missing or invalid file falls through to the load below, even with invalid
                    // coordinates.
                    ThreadUtils.executeAsync { loadMapImage(finalPath, context, widgetType, brand, updateTime, statusBean, carBean, widgetSizeType) }
                    return
                }
            }

            CarWidgetDataProvider.loadMapImage(context, sn, widgetType, widgetSizeType, CarBitmapCallback(context, widgetType, brand, updateTime, statusBean, carBean, widgetSizeType))
        }
    }

    /**
     * Decodes a cached map file on a worker thread; a failed decode leaves the widget unchanged.
     */
    private fun loadMapImage(path: String, context: Context, widgetType: String, brand: String, updateTime: String, statusBean: StatusUpdatedBean, carBean: CarManageBean?, widgetSizeType: Int) {
        val bitmap = BitmapUtils.decodeFile(path)
        if (null != bitmap) {
            pushWidgetUpdate(context, widgetType, brand, bitmap, updateTime, statusBean, carBean, widgetSizeType)
        }
    }

    /**
     * Info widgets store the bitmap in mapBitmapRef and rebuild the full info layout, but only
     * when a status bean is given; other widgets get a minimal bean with login state, support
     * flag, time and map.
     */
    private fun pushWidgetUpdate(context: Context, widgetType: String, brand: String, bitmap: Bitmap?, updateTime: String, statusBean: StatusUpdatedBean? = null, carBean: CarManageBean? = null, widgetSizeType: Int) {
        if (NiuLog.isPrinterSet) {
            log("updateMapRemote $widgetType $brand $bitmap $updateTime")
        }
        if (WidgetLayoutHelper.isInfoWidget(widgetType)) {
            mapBitmapRef = WeakReference(bitmap)
            if (statusBean != null) {
                updateCarInfo(context, widgetType, brand, statusBean, carBean, updateTime, widgetSizeType)
            }
        } else {
            val widgetBean = WidgetBean()
            widgetBean.isLoginIn = LoginStore.instance.isLoggedIn
            widgetBean.isNoCar = !CarWidgetDataProvider.isWidgetSupported(carBean)
            widgetBean.updateTime = updateTime
            widgetBean.mapBitmap = bitmap
            WidgetUpdater.updateCarInfo(context, widgetType, brand, widgetBean, widgetSizeType)
        }
    }

    /**
     * Gathers name, battery, mileage, charge time, switch states and bitmaps into one WidgetBean
     * and pushes it; widgetPosition is the size type from updateWidgets.
     */
    private fun updateCarInfo(context: Context, widgetType: String, brand: String, statusBean: StatusUpdatedBean, carBean: CarManageBean?, updateTime: String, widgetPosition: Int) {
        val sn = carBean?.sn ?: ""
        var statusText = ""
        if (isSmartExpired(sn)) {
            // The expiry text is formatted from two string resources; it stays empty otherwise.
            statusText = String.format(context.getString(R.string.Text_1442_L), context.getString(R.string.PN_202))
        }

        // The elvis applies only to the else branch: an empty or null name gives skuName, which
        // may itself be null.
        val productName = if (TextUtils.isEmpty(carBean?.name)) carBean?.skuName else carBean?.name ?:""
        val carWidgetDataProvider = CarWidgetDataProvider
        val batteryState = carWidgetDataProvider.getBatteryState(carBean, statusBean)
        // Missing battery A data gives -1.
        val batteryA = statusBean.batteryA?.batteryCharging ?: -1//电量电池A
        var batteryPercent = if (carBean?.isBatteryNewUi == true) {//两电新UI
            statusBean.getBatteryChargeValue(carBean.battery_nums)
        } else {
            batteryA
        }
        val batteryB = statusBean.batteryB?.batteryCharging ?: -1//电池B
        var totalMileage = statusBean.estimatedMileage
        var mileageUnit = SpeedUnitUtils.getUnitSymbol("mileage", true)

        var estimatedTime = carWidgetDataProvider.getTimeText(context, statusBean.infoTimestamp, null, null, 0f, DeviceType.isBleKickScooterOrEBike(carBean?.productType))
        //计算预估充电时间
        if (batteryState == "2" || batteryState == "7") {
            val leftTime = CommonUtils.parseFloat(statusBean.leftTime)
            estimatedTime = carWidgetDataProvider.getTimeText(context, null, null, true, leftTime, null)
        }
        //中控充电
        if (batteryState == "3") {
            batteryPercent = statusBean.centreCtrlBattery
            estimatedTime = carWidgetDataProvider.getTimeText(context, null, true, null, 0f, null)
        }

        //蓝牙电量
        if (DeviceType.isBleKickScooterOrEBike(carBean?.productType)) {
            batteryPercent = statusBean.getBatteryChargeValue(DeviceType.bleKickScooter.typeKey, 1)
        }

        // 是否是英制单位
        if (AppSettingsStore.isBit8Set()) {
            mileageUnit = SpeedUnitUtils.getUnitSymbol("mileage", false) // 计算英制单位
            totalMileage = SpeedUnitUtils.toPositiveInt(SpeedUnitUtils.roundValue(CommonUtils.parseFloat(totalMileage))).toString() // 计算英制值
        }
        // Empty or zero mileage is shown as "-".
        if (totalMileage == "" || totalMileage == "0") {
            totalMileage = "-"
        }
        val batteryRangeRule = carBean?.batteryRangeRule
        var batterySize = 1
        var batteryBitmap : Bitmap? = BatteryIconDrawer.createBatteryBitmap(context, batteryState, batteryPercent, batteryRangeRule, null, null)
        var batteryBBitmap : Bitmap? = null
        // Two-battery display applies only when battery B has data and the state is "6" or "8";
        // batterySize becomes 2 in each branch below.
        if (batteryB != -1//电池B的电量有效
            && (batteryState == "6" || batteryState == "8")
        ) {
            if (statusBean.batteryA?.isConnected == true && statusBean.batteryB?.isConnected == true) {//如果两块电池都在
                // Integer average: 81 and 60 give 141 / 2 = 70.
                batteryPercent = (batteryPercent + batteryB) / 2//两块电池取平均
                batteryBBitmap = BatteryIconDrawer.createBatteryBitmap(context, batteryState, batteryB, batteryRangeRule, null, null)
            } else if (statusBean.batteryA?.isConnected == true) {
                // Only battery A connected: B's icon is drawn at 0 and the percent stays A's.
                batteryBBitmap = BatteryIconDrawer.createBatteryBitmap(context, batteryState, 0, batteryRangeRule, null, null)
            } else {
                // Battery A not connected: A's icon is drawn at 0 and the shown percent and B's
                // icon come from battery B.
                batteryBitmap = BatteryIconDrawer.createBatteryBitmap(context, batteryState, 0, batteryRangeRule, null, null)
                batteryPercent = batteryB
                batteryBBitmap = BatteryIconDrawer.createBatteryBitmap(context, batteryState, batteryPercent, batteryRangeRule, null, null)
            }
            batterySize = 2
        }

        var isSupportCharger = batteryState != "3"//非中控充电
        val switchStates = carWidgetDataProvider.getSwitchStates(carBean)
        val isModeOn = statusBean.isAccOn
        val control_hd = statusBean.isAlarmSoundOn
        val control_zd = statusBean.isLocked

        var isSupportBattery = true//是否支持显示电量
        val isDrawEmptyBattery = batteryState == "9"
        // States "5" and "9" hide the battery and charger and zero the percent; only "9" still
        // draws an empty battery icon.
        if (batteryState == "5" || isDrawEmptyBattery) {
            if (isDrawEmptyBattery) {
                batteryBitmap = BatteryIconDrawer.createBatteryBitmap(context, batteryState, 0, null, null, null)
            }
            batterySize = 0
            isSupportCharger = false
            batteryPercent = 0
            isSupportBattery = false
        }

        // Product types with hidden batteries, or cars without battery display, lose the charge
        // time, charger and battery icon, whatever was chosen above.
        if (DeviceType.isBatteryHiddenType(carBean?.productType) || (carBean != null && !carBean.isSupportShowBattery)) {
            estimatedTime = ""//充电时间显示""
            isSupportCharger = false
            batterySize = 0
            batteryBitmap = null
        }

        val skuName = carBean?.productType ?: ""
        // Passes the negated isSupportShowBattery flag of the car into shouldShowBattery.
        val isSupportShowBattery = carBean != null && !carBean.isSupportShowBattery
        val isShowBatteryInfo = carWidgetDataProvider.shouldShowBattery(brand, widgetType, batteryState, skuName, isSupportShowBattery, widgetPosition)

        // Starts an async car image load if none is cached; this build uses whatever carBitmapRef
        // holds now, and the load triggers another update when it finishes.
        updateCarBitmap(context, widgetType, brand, carBean?.indexScooterImg ?: "", statusBean, carBean, updateTime, widgetPosition)

        val leftMileageUnit = mileageUnit
        val leftTotalMileage = totalMileage
        val leftBatteryBitmap = batteryBitmap
        val leftBatteryPercent = batteryPercent
        val leftBatteryBBitmap = batteryBBitmap
        val leftBatterySize = batterySize
        val leftIsModeOn = isModeOn
        val leftControl_hd = control_hd
        val leftControl_zd = control_zd
        val leftEstimatedTime = estimatedTime
        val leftIsSupportBattery = isSupportBattery
        val leftIsSupportCharger = isSupportCharger

        val isLoginIn = LoginStore.instance.isLoggedIn
        // Holds the car's SN, or an empty string, and is used only for the expiry check.
        val isNoCar = if (carBean != null) carBean.sn?:"" else ""
        val isExpire = isSmartExpired(isNoCar)
        // Indexes 0 to 4 follow the order of the array from getSwitchStates.
        val isBackupOpen = switchStates[0]
        val isInstallOn = switchStates[1]
        val isUnlockByNfcOn = switchStates[2]
        val isUnlockByBleOn = switchStates[3]
        val isHUDOn = switchStates[4]
        val leftCarBitmap = carBitmapRef?.get()
        // A cleared or missing map image falls back to the preview bitmap for this widget size.
        val leftMapBitmap = mapBitmapRef?.get() ?: WidgetLayoutHelper.createPreviewBitmap(context, widgetType, widgetPosition)
        val isSeatCushionOn = carBean != null && carBean.isSupportCushionLockStatus && statusBean.isCushionLockOn

        // Positional constructor call; argument order must match WidgetBean's parameters.
        lastCarInfo = WidgetBean(isLoginIn,null,isExpire,null,productName,statusText,leftCarBitmap,
            leftBatterySize,isShowBatteryInfo,null,null,leftBatteryPercent,leftBatteryBitmap,leftBatteryBBitmap,leftIsSupportCharger,leftTotalMileage,leftMileageUnit,
            leftIsSupportBattery,leftEstimatedTime,leftMapBitmap,updateTime,isBackupOpen,isInstallOn,isUnlockByNfcOn,
            isUnlockByBleOn,leftIsModeOn,leftControl_hd,isHUDOn,leftControl_zd,isSeatCushionOn, DeviceType.isKqiAir(carBean?.skuName),AppEnvironment.IS_OVERSEAS)

        if (NiuLog.isPrinterSet) {
            log("updateCarInfo $widgetType $brand $isShowBatteryInfo $lastCarInfo")
        }
        WidgetUpdater.updateCarInfo(context, widgetType, brand, lastCarInfo, widgetPosition)
    }

    private fun updateCarBitmap(context: Context, widgetType: String, brand: String, indexImg: String, statusBean: StatusUpdatedBean, carBean: CarManageBean?, updateTime : String,  widgetPosition: Int) {
        if (NiuLog.isPrinterSet) {
            log("updateCarBitmap $widgetType $brand $indexImg $carBitmapRef")
        }
        // Only an empty or reclaimed cache starts a load, so repeated refreshes reuse one image.
        if (carBitmapRef?.get() == null) {
            ThreadUtils.executeAsync { loadCarBitmap(context, carBean, indexImg, widgetType, brand, statusBean, widgetPosition) }
        }
    }

    /**
     * Runs on a worker thread; the cache is checked again so a bitmap stored by another load is
     * not replaced.
     */
    private fun loadCarBitmap(context: Context, carBean: CarManageBean?, indexImg: String, widgetType: String, brand: String, statusBean: StatusUpdatedBean, widgetPosition: Int) {
        val carWidgetDataProvider = CarWidgetDataProvider
        val bitmap = carWidgetDataProvider.getCarBitmap(context, carBean?.sn?:"", indexImg)
        if (bitmap != null && carBitmapRef?.get() == null) {
            carBitmapRef = WeakReference(bitmap)

            // isInit true forces the info rebuild in updateWidgets, so the widget shows the new
            // car image even when the status is unchanged.
            updateWidgets(widgetType, brand, false, statusBean, true, widgetPosition)
            if (NiuLog.isPrinterSet) {
                log("updateCarBitmap $widgetType $brand  $carBitmapRef")
            }
        } else {
            // log() prints only when a NiuLog printer is set.
            log("updateCarBitmap bitmap is null or $carBitmapRef")
        }
    }

    /**
     * 解析小部件广播Intent中的指令数据，需要时发送控制指令
     *
     * @param extras 广播Intent中包含的数据
     * @param sendDelayMs 延迟发送刷新事件的时间，为空时使用2000ms
     */
    fun handleOptIntent(extras: Bundle?, sendDelayMs: Long? = null): Boolean {
        // A null bundle does nothing and returns true.
        if (extras != null) {
            val formWidget = extras.getBoolean("formWidget")
            val optCode = extras.getInt("ext_opt", 0)
            val brandType = extras.getString("ext_brand")

            log("optCode=$optCode brandType=$brandType")

            // Intents without the formWidget flag return true at once, before the click is
            // tracked.
            if (!formWidget) {
                return true
            }

            // Codes 1, 2, 3, 4 and 6 send a control command; all other codes only post the delayed
            // event.
            val isApplicationExit = optCode != 1 && optCode != 2 && optCode != 3 && optCode != 6 && optCode != 4
            val cardStateFlag = WidgetLayoutHelper.getCardStateFlag(optCode)
            EventTracker.trackWidgetClick(optCode.toString(), brandType ?: "comm", cardStateFlag, CarWidgetDataProvider.getControlAvailability(optCode))
            // The "honor" brand never sends commands here; it falls through to the delayed event.
            if (brandType != "honor" && !isApplicationExit) {
                if (AppEnvironment.IS_OVERSEAS) {
                    val topActivity = ActivityStack.instance.topActivity
                    topActivity?.moveTaskToBack(true)
                }
                val currentSN = VehicleStore.instance.sn!!
                // Records the send time and refreshes before the command result arrives.
                dispatchControl(optCode, currentSN, true)
                CarWidgetDataProvider.sendCarControl(ActivityStack.instance.application, currentSN, optCode, object : WidgetCallback {
                    override fun onError(errorCode: String, errorMsg: String?) {
                        log("carControl error=$errorCode $errorMsg")
                        // Both outcomes call dispatchControl with isSendNow false, which applies
                        // the minimum interval before refreshing again.
                        dispatchControl(optCode, currentSN, false)
                        EventTracker.trackWidgetClickResult(optCode.toString(), "0", errorMsg ?: "", errorCode)
                        // The toast shows the error code, not the message.
                        Toast.makeText(ActivityStack.instance.application, errorCode, Toast.LENGTH_LONG).show()
                    }

                    override fun onSuccess(msg: String?) {
                        log("carControl onSuccess $msg")
                        dispatchControl(optCode, currentSN, false)
                        EventTracker.trackWidgetClickResult(optCode.toString(), "1", msg ?: "", "")
                    }
                })
                // false tells the caller a command was sent; true means only the event was
                // scheduled or nothing was done.
                return false
            }
            // The WidgetOptEvent is posted on the main thread after sendDelayMs, or 2000 ms when
            // null.
            Handler(Looper.getMainLooper()).postDelayed({ EventBus.getDefault().post(WidgetOptEvent(optCode)) }, if (sendDelayMs != null) sendDelayMs else 2000)
        }
        return true
    }

    /**
     * Refreshes widgets after a control: from cached status when MainActivityNew is in the stack,
     * otherwise from a fetched status.
     */
    private fun dispatchControl(optCode: Int, sn: String, isSendNow: Boolean = false) {
        if (isSendNow) {
            lastSentTimes[optCode] = System.currentTimeMillis()
        } else {
            val lastSentTime = lastSentTimes[optCode] ?: 0L
            // Example: sent at 1000 ms and result at 1300 ms gives 300 ≤ 500, so the thread sleeps
            // 500 ms before refreshing.
            if (System.currentTimeMillis() - lastSentTime <= minIntervalMs) {
                Thread.sleep(minIntervalMs)
            }
        }

        val statusBean: StatusUpdatedBean? = CacheManager.getCurrentStatus()

        // Both branches report the operation and refresh with isInit true, so every widget is
        // redrawn even if updateWidgetState sees no change.
        if (ActivityStack.instance.hasActivity(MainActivityNew::class.java) && statusBean != null) {
            CarWidgetDataProvider.reportOperation(optCode, sn, isSendNow)
            refreshAllWidgets(null, statusBean, true)
        } else {
            // Fetches using the current VehicleStore values, while the sn argument is passed on
            // for reporting.
            CarManager.fetchCarStatus(VehicleStore.instance.sn, VehicleStore.instance.productType, VehicleStore.instance.batteryCount, OptionResultCallback(optCode, sn, isSendNow))
        }
    }

    class OptionResultCallback(private val optCode: Int, private val sn: String, private val isSendNow: Boolean) : ResponseCallback<StatusUpdatedBean>() {
        override fun onError(errMsg: String, errCode: Int) {
        }

        /**
         * A result without data reports nothing and leaves the widgets unchanged.
         */
        override fun onResult(result: ApiResult<StatusUpdatedBean>) {
            result.data?.also {
                CarWidgetDataProvider.reportOperation(optCode, sn, isSendNow)
                refreshAllWidgets(null, it, true)
            }
        }
    }

    class CarBitmapCallback(private val context: Context, private val widgetType: String, private val brand: String, private val updateTime: String, private val statusBean: StatusUpdatedBean, private val carBean: CarManageBean?, private val widgetSizeType: Int) : ValueCallback2<String> {
        /**
         * The path may arrive on any thread; decoding and pushing move to a worker thread.
         */
        override fun accept(path: String) {
            ThreadUtils.executeAsync { loadBitmapAndUpdate(path, context, widgetType, brand, updateTime, statusBean, carBean, widgetSizeType) }
        }

        /**
         * Same as loadMapImage: a failed decode leaves the widget unchanged.
         */
        private fun loadBitmapAndUpdate(path: String, context: Context, widgetType : String, brand: String, updateTime: String, statusBean: StatusUpdatedBean, carBean: CarManageBean?, widgetSizeType: Int) {
            val bitmap = BitmapUtils.decodeFile(path)
            if (bitmap != null) {
                pushWidgetUpdate(context, widgetType, brand, bitmap, updateTime, statusBean, carBean, widgetSizeType)
            }
        }
    }
}
