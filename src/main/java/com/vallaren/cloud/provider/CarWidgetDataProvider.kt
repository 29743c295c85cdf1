/*
 * Supplies data and actions for the car home-screen widgets: sending control commands, recording
 * switch states, deriving battery state codes, loading car and map images, formatting time text
 * and deciding when widget state or location should refresh. A control request flows from
 * sendCarControl through checkAndExecute, which gates on Bluetooth, network and capability flags,
 * into executeCarCommand, which builds a command id and runs CarControlCmdExecutor. The result
 * returns through CarControlCallback to the caller's WidgetCallback and, on success, to EventBus.
 * Persistent state is shared through WidgetShareStore, CacheManager and VehicleStore, keyed by sn
 * or widget type.
 */
package com.vallaren.cloud.provider

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.vallaren.appwidget.WidgetCallback
import com.vallaren.appwidget.WidgetLayoutHelper
import com.vallaren.appwidget.WidgetShareStore
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.TriCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.ImageManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.syscarlink.CarControlCmdExecutor
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as Logger2
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.GeoUtil
import app.common.DeviceType
import app.common.RuntimeHelper
import app.url.ApiEndpoints
import event.BridgeAction
import event.CarControlResultEvent
import geometry.Size2
import org.greenrobot.eventbus.EventBus

/**
 * Holds no mutable state of its own; every remembered value lives in the stores it calls, so
 * repeated calls see whatever those stores last saved.
 */
object CarWidgetDataProvider
{
    private val TAG = CarWidgetDataProvider::class.java.simpleName

    // Adapts an ImageManager download result to a ValueCallback2: the saved file path is forwarded
    // on success, while an error is only logged and fileCallback is not invoked.
    internal class MapLoadCallback(private val fileCallback: ValueCallback2<String>) : ImageManager.DownloadCallback
    {
        override fun onSuccess(filePathCallback: String, urlCallback: String)
        {
            Logger2.debug(TAG, "loadMapByHttp filePath=$filePathCallback url=$urlCallback")
            fileCallback.accept(filePathCallback)
        }

        override fun onError2()
        {
            Logger2.error(TAG, "loadMapByHttp onError")
        }
    }

    // Carries the flag, bean and command id built in executeCarCommand, so the result can be
    // reported against the same command that was sent.
    internal class CarControlCallback(
        private val callBack: WidgetCallback,
        private val flag: String,
        private val bean: CarManageBean,
        private val cmdId: String
    ) : TriCallback<Int, String, String>
    {
        override fun accept(status: Int, message: String, statusCode: String)
        {
            // A result of 0 means success. Only then is CarControlResultEvent posted with the sn
            // and command id. Otherwise message is passed to the callback as the error text.
            if (status == CarControlCmdExecutor.STATUS_SUCCESS)
            {
                callBack.onSuccess(flag)
                EventBus.getDefault().post(CarControlResultEvent(bean.sn, cmdId))
            } else
            {
                callBack.onError(message, flag)
            }
        }
    }

    // Only writes a log line; it does not start a Bluetooth connection itself.
    private fun logBleConnect(sn: String, callBack: WidgetCallback)
    {
        Logger2.info(
            TAG,
            "bleConnect sn=" + sn + " callBack=" + callBack
        )
    }

    // Reads the controller on every access rather than caching, so two reads in one method can
    // differ if the link changes in between.
    private val isBleConnected: Boolean
        get() = CarBleController.getInstance().isConnectionActive

    // Maps the two booleans to one of four codes in WidgetShareStore: running and enabled gives
    // "4", running and not enabled "2", idle and enabled "3", idle and not enabled "1". A null
    // isEnabled counts as not enabled; reportOperation never passes it, so from there only "4" or
    // "3" is written.
    private fun reportFunctionState(funName: String, isRunning: Boolean, isEnabled: Boolean? = true)
    {
        if (isRunning)
        {
            if (isEnabled == true)
            {
                WidgetShareStore.putControlState(funName, "4")
            } else
            {
                WidgetShareStore.putControlState(funName, "2")
            }
        } else
        {
            if (isEnabled == true)
            {
                WidgetShareStore.putControlState(funName, "3")
            } else
            {
                WidgetShareStore.putControlState(funName, "1")
            }
        }
    }

    private fun executeCarCommand(
        bean: CarManageBean,
        optCode: Int,
        isOn: Boolean,
        callBack: WidgetCallback
    )
    {
        // The stored card flags give the current switch positions, which getCommandId uses to
        // choose the opposite command.
        val accOn = WidgetShareStore.isCardPower()
        val alarmSoundOn = WidgetShareStore.isCardAlarm()
        val cmdId = getCommandId(optCode, accOn, alarmSoundOn, WidgetShareStore.isCardLock())
        // The "1" or "0" flag tells the widget which path was taken; isOn is true only for the
        // Bluetooth path chosen in checkAndExecute.
        val flag = if (isOn) "1" else "0"
        Logger2.info(
            TAG,
            "execute accOn=" + accOn + " alarmSoundOn=" + alarmSoundOn + " cmdId=" + cmdId
        )
        val callback = CarControlCallback(callBack, flag, bean, cmdId)
        val pwdEncryptedMD5 = AppDataShare.getRawStringByKeyAlt(bean.sn)
        // On the Bluetooth path the value stored for this sn must pass
        // BleSdkUtils.checkBluetoothAddress; if it does not, the error is reported and no executor
        // is created.
        if (isOn && !BleSdkUtils.checkBluetoothAddress(pwdEncryptedMD5))
        {
            val tip = ActivityStack.getApplication().getString(R.string.Text_1708_L)
            callBack.onError(tip, flag)
            return
        }
        val executor = CarControlCmdExecutor(
            bean,
            pwdEncryptedMD5 ?: "",
            cmdId,
            isOn,
            callback
        )
        executor.execute()
    }

    // Builds a toggle command: codes 1, 2 and 4 return the command that flips the given current
    // state, e.g. optCode 1 with accOn true gives "acc_off". Codes 3 and 6 always give a fixed
    // command, and any other code gives "".
    private fun getCommandId(
        optCode: Int,
        accOn: Boolean,
        alarmSoundOn: Boolean,
        cardLock: Boolean
    ): String
    {
        return when (optCode)
        {
            1 ->
                if (accOn)
                {
                    "acc_off"
                } else
                {
                    "acc_on"
                }

            2 ->
                if (alarmSoundOn)
                {
                    "alarm_sound_off"
                } else
                {
                    "alarm_sound_on"
                }

            4 ->
                if (cardLock)
                {
                    "alarm_sound_off"
                } else
                {
                    "alarm_sound_on"
                }

            3 -> "cushion_lock_on"
            6 -> "call_car"
            else -> ""
        }
    }

    // primary is the Bluetooth capability flag and secondary the IoT one for the requested
    // function; the caller's WidgetCallback gets an error, a command result, or nothing at all.
    private fun checkAndExecute(
        context: Context,
        primary: Boolean,
        secondary: Boolean,
        bean: CarManageBean,
        optCode: Int,
        callBack: WidgetCallback,
        sn: String
    )
    {
        val bleConnected = isBleConnected
        // With neither a Bluetooth link nor a network, the method returns here; an error tip is
        // shown only when the function supports Bluetooth and Bluetooth is ready, otherwise the
        // callback is never called.
        if (!bleConnected && !RuntimeHelper.getInstance().isNetworkAvailable)
        {
            if (primary && BleDeviceCommands.isBluetoothReady(context))
            {
                val tip = context.getString(R.string.A_124_C_24)
                callBack.onError(tip)
                logBleConnect(sn, callBack)
            }
            return
        }
        // Parsed as (primary && bleConnected) || secondary. For example, primary true, Bluetooth
        // down and secondary true still executes, but over the non-Bluetooth path.
        val canExecute = primary && bleConnected || secondary
        if (!canExecute)
        {
            val tip = context.getString(R.string.Text_1708_L)
            callBack.onError(tip)
            return
        }
        // The Bluetooth path is preferred whenever it is available, even if secondary is also
        // true.
        executeCarCommand(bean, optCode, primary && bleConnected, callBack)
    }

    // Entry point for widget switch taps; optCode selects the function, and an sn with no cached
    // car bean ends with an error tip.
    fun sendCarControl(mContext: Context, sn: String, optCode: Int, callBack: WidgetCallback)
    {
        val carBean = CacheManager.loadCarBean(sn)
        if (carBean == null)
        {
            val tip = mContext.getString(R.string.Text_1814_L)
            callBack.onError(tip)
            return
        }
        // When the widget's sn is not the current vehicle, it is made current, saved as the user
        // default and announced with a switchTargetDevice bridge action before the command runs,
        // so the command targets the vehicle shown in the widget.
        if (VehicleStore.getInstance().sn != sn)
        {
            Logger2.debug("carControl", "当前车辆sn与扫描到的sn不同")
            VehicleStore.getInstance().saveCarInfo(carBean, "carControl")
            CarManageApi.setUserDefault(sn)
            EventBus.getDefault().post(BridgeAction("switchTargetDevice", sn))
            logBleConnect(sn, callBack)
        }
        // Codes other than 1, 2, 3, 4 and 6 fall through with no action and no callback.
        when (optCode)
        {
            1 -> checkAndExecute(
                mContext,
                carBean.isSupportAccSwitchByBt,
                carBean.isSupportAccSwitchByIot,
                carBean,
                optCode,
                callBack,
                sn
            )

            2 -> checkAndExecute(
                mContext,
                carBean.isSupportAlarmSoundSwitchByBt,
                carBean.isSupportAlarmSoundSwitchByIot,
                carBean,
                optCode,
                callBack,
                sn
            )

            3 -> checkAndExecute(
                mContext,
                carBean.isSupportCushionLockSwitchByBt,
                carBean.isSupportCushionLockSwitchByIot,
                carBean,
                optCode,
                callBack,
                sn
            )

            // optCode 4 is treated as Bluetooth-only with no IoT fallback, regardless of the
            // bean's flags.
            4 -> checkAndExecute(mContext, true, false, carBean, optCode, callBack, sn)
            6 ->
            {
                val bt = carBean.isSupportCallCar
                // Call car has a single support flag, so it enables both the Bluetooth and the IoT
                // path.
                checkAndExecute(mContext, bt, bt, carBean, optCode, callBack, sn)
            }
        }
    }

    // Translates an operation code into the widget function key it records; unknown codes are only
    // logged.
    fun reportOperation(optCode: Int, sn: String, isRunning: Boolean)
    {
        Logger2.info(TAG, "optCode=$optCode sn=$sn isRunning=$isRunning")
        when (optCode)
        {
            1 -> reportFunctionState(
                "fun_power",
                isRunning
            )

            2 -> reportFunctionState(
                "fun_alarm",
                isRunning
            )

            3 -> reportFunctionState(
                "fun_cons",
                isRunning
            )

            4 -> reportFunctionState(
                "fun_lock",
                isRunning
            )

            6 -> reportFunctionState(
                "fun_call",
                isRunning
            )
        }
    }

    // Starts at "1" and refines by product family and Bluetooth state, then remaps for charging,
    // and finally lets a disconnected battery override everything. Example: a Gova car over an
    // active, enabled Bluetooth link without accurate battery support gets "4"; if it is charging,
    // that becomes "7".
    fun getBatteryState(
        bean: CarManageBean?,
        statusUpdatedBean: StatusUpdatedBean
    ): String
    {
        // Both an active connection and the Bluetooth feature switch must be on; the charging
        // check below uses only the active connection.
        val isBleConnect =
            CarBleController.getInstance().isConnectionActive && CarBleController.getInstance().isBleFeatureOn
        val isGovaType = DeviceType.isGova(bean?.productType)
        val isNctGovaType = DeviceType.isNctGovaFamily(bean?.productType)
        var batteryState = "1"
        if (isGovaType)
        {
            if (isBleConnect)
            {
                if (bean?.isSupportAccurateBattery == true)
                {
                    batteryState = "1"
                } else
                {
                    batteryState = "4"
                }
            } else
            {
                batteryState = "5"
            }
        } else if (isNctGovaType)
        {
            // For this family, isSupportShowBattery lets the battery be shown even without a
            // Bluetooth link.
            if (isBleConnect || bean?.isSupportShowBattery == true)
            {
                if (bean?.isSupportAccurateBattery == true)
                {
                    batteryState = "1"
                } else
                {
                    batteryState = "4"
                }
            } else
            {
                batteryState = "5"
            }
        } else
        {
            // A null bean defaults to one battery and then fails the null check, so it keeps "1".
            if ((bean?.battery_nums ?: 1) >= 2 && bean != null && !bean.isBatteryNewUi)
            {
                batteryState = "6"
            }
        }

        //是否充电中
        if (((statusUpdatedBean.byBle() && CarBleController.getInstance().isConnectionActive)
                    || statusUpdatedBean.isOnline) && statusUpdatedBean.isCharging
        )
        {
            // Charging maps "4" to "7" and "6" to "8"; every other code, including "5", becomes
            // "2".
            batteryState = when (batteryState)
            {
                "4" -> "7"
                "6" -> "8"
                else -> "2"
            }
        }

        // A disconnected battery overrides earlier results: "3" when the bean shows the ECU
        // battery and is not a kick scooter, "9" when it explicitly does not. A null bean matches
        // neither, so the earlier value stays.
        if (!statusUpdatedBean.isBatteryConnect && bean?.isShowEcuBattery == true && !DeviceType.isKickScooterAny(
                bean?.productType
            )
        )
        {
            batteryState = "3"
        }

        if (!statusUpdatedBean.isBatteryConnect && (bean?.isShowEcuBattery == false))
        {
            batteryState = "9"
        }
        return batteryState
    }

    // Falls back to the image URL last saved for this sn and writes the chosen URL back, so a
    // later call with no URL still finds one. Returns null when neither source has a URL.
    fun getCarBitmap(context: Context, sn: String, imgUrl: String?): Bitmap?
    {
        var url = imgUrl
        if (TextUtils.isEmpty(url))
        {
            url = WidgetShareStore.getCardSnImg(sn)
        }
        Logger2.info(TAG, "getCarBitmap imgUrl=$url")
        if (!TextUtils.isEmpty(url))
        {
            WidgetShareStore.saveCardSnImg(sn, url ?: "")
            // Decodes into a square of 300 dp converted to pixels, the same target size for every
            // widget type.
            val widgetImgSize = DensityUtil.dpToPx(context, 300f)
            val resource = ImageLoader.getInstance()
                .decodeBitmap(context, url!!, Size2(widgetImgSize, widgetImgSize))
            Logger2.info(TAG, "getCarBitmap resource=$resource")
            return resource
        }
        return null
    }

    // Returns "1" only when the current vehicle supports the function over Bluetooth and a
    // Bluetooth link is active; IoT support is not considered here. Unknown codes and a missing
    // cached bean give "0".
    fun getControlAvailability(optCode: Int): String
    {
        val sn = VehicleStore.getInstance().sn
        // The current vehicle's sn is asserted non-null, so calling this with no current vehicle
        // throws.
        val bean = CacheManager.loadCarBean(sn!!)
        if (bean == null)
        {
            return "0"
        }
        var isEnable = false
        when (optCode)
        {
            1 -> isEnable = bean.isSupportAccSwitchByBt
            2 -> isEnable = bean.isSupportAlarmSoundSwitchByBt
            3 -> isEnable = bean.isSupportCushionLockSwitchByBt
            4 -> isEnable = true
            6 -> isEnable = bean.isSupportCallCar
        }
        if (isEnable && isBleConnected)
        {
            return "1" // 可操作
        }
        return "0" // 不可用
    }

    fun loadMapImage(
        context: Context, sn: String, widgetType: String, sizeType: Int,
        fileCallback: ValueCallback2<String>
    )
    {
        // The stored size is read as a two-element array of width then height; calcWidgetSize
        // turns these into the long and wide values sent to the server.
        val widgetSize = WidgetShareStore.getWidgetSize(widgetType, sizeType)
        val width = widgetSize[0]
        val height = widgetSize[1]
        Logger2.warn(TAG, "loadMapByHttp sn=$sn widgetType=$widgetType $width $height")
        val sizePair = WidgetLayoutHelper.calcWidgetSize(width, height, widgetType)
        val longSize = sizePair.first
        val wideSize = sizePair.second
        val url = (ApiEndpoints.buildUrl(
            ApiEndpoints.currentAppApiHost,
            "v5/point/thumb_pic"
        )
                + "?sn=" + sn + "&long=" + longSize + "&wide=" + wideSize + "&zoom=16")
        // The cache file name includes the stored width and height, so each widget size keeps its
        // own map thumbnail for the same sn.
        val filePath = ImageManager.getCachePath("sn_" + sn + "_" + width + "_" + height)
        ImageManager.downloadFileWithAuth(
            context, ImageManager.DownloadBuilder()
                .setUrl(url)
                .setSavePath(filePath)
                .setCallback(MapLoadCallback(fileCallback))
        )
    }

    /**
     * 获取时间显示文本
     * @param context 上下文
     * @param currentLocation 时间戳（毫秒）
     * @param isLocate 是否处于定位状态
     * @param isCharging 是否正在充电
     * @param remainingChargingDuration 剩余充电时间
     * @param isOnline 是否在线
     * @return 显示文本
     */
    fun getTimeText(
        context: Context,
        currentLocation: Long? = null,
        isLocate: Boolean? = null,
        isCharging: Boolean? = null,
        remainingChargingDuration: Float = 0f,
        isOnline: Boolean? = null
    ): String
    {
        // 充电中且有剩余充电时间：显示 -HH:MM 格式
        if (isCharging == true && remainingChargingDuration > 0)
        {
            // Hours are converted to whole minutes by truncation, e.g. 1.5 gives 90 minutes and
            // "-01:30"; values below one minute, such as 0.01, give "-00:00". Branches are checked
            // in order: charging, locating, online, then offline.
            val totalMinutes = (remainingChargingDuration * 60).toInt()
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            return String.format("-%02d:%02d", hours, minutes)
        }

        // 定位中
        if (isLocate == true)
        {
            return context.resources.getString(R.string.Text_1668_L)
        }

        // 在线
        if (isOnline == true)
        {
            // An online car with no timestamp uses 1 ms as the start, so the duration runs from
            // the epoch.
            val startTime = currentLocation ?: 1L
            val endTime = System.currentTimeMillis()
            return DateTimeUtils.formatDurationMinutes(startTime, endTime, context)
        }

        // 离线：不足 10 分钟时不显示
        if (currentLocation != null && currentLocation != 0L)
        {
            val now = System.currentTimeMillis()

            val offlineSeconds = (now - currentLocation) / 1000L
            val offlineMinutes = offlineSeconds / 60L

            // A timestamp in the future gives a negative duration and is also treated as under ten
            // minutes, returning "".
            if (offlineMinutes < 10)
            {
                return ""
            }

            return DateTimeUtils.formatDurationMinutes(currentLocation, System.currentTimeMillis(), context)
        }

        // 其他情况：返回空字符串
        return ""
    }

    /**
     * 更新小组件状态（强制刷新或比对后刷新）
     * @param widgetType 小组件类型（如 2x2）
     * @param newBean 最新车辆状态数据
     * @param forceRefresh 传给 isChangedInCarStateView 的比对参数
     * @param isAppActivate 为 true 或无旧状态时直接保存并返回 true
     * @return 是否已更新状态
     */
    fun updateWidgetState(
        widgetType: String,
        newBean: StatusUpdatedBean? = null,
        forceRefresh: Int,
        isAppActivate: Boolean
    ): Boolean
    {
        // 读取旧状态
        val oldBeanJson = WidgetShareStore.getCardStateBean(widgetType)
        // No stored JSON, or JSON that fails to parse into a bean, leaves oldBean null and forces
        // a save.
        val oldBean = JsonUtils2.parseObjectOf(oldBeanJson, StatusUpdatedBean::class.java)
        val flag: Boolean?

        // 判断是否需要刷新
        if (isAppActivate || oldBean == null)
        {
            flag = true
        } else
        {
            // With no new bean and no forced refresh, flag is null, which counts as no update.
            flag = newBean?.isChangedInCarStateView(oldBean, forceRefresh)
        }
        val isUpdate = flag == true

        if (isUpdate)
        {
            // 保存新状态
            val newBeanJson = JsonUtils2.toJsonString(newBean)!!
            // The saved bean becomes the baseline for the next comparison for this widget type.
            WidgetShareStore.saveCardStateBean(newBeanJson, widgetType)
        }
        return isUpdate
    }

    /**
     * 判断车辆位置是否变化
     * 新旧坐标不同 且 距离大于 20 才判定变化
     *
     * @param widgetType 组件类型标识（如 "2x2"）
     * @param lat 当前纬度
     * @param lng 当前经度
     * @return true=位置有变化，false=位置无变化
     */
    fun isLocationChanged(widgetType: String, lat: Double, lng: Double): Boolean
    {
        val oldLat = WidgetShareStore.getCarLocationLat(widgetType)
        val oldLng = WidgetShareStore.getCarLocationLng(widgetType)

        if (Logger2.isPrinterSet())
        {
            Logger2.info(
                TAG,
                StringBuilder().append("isLocationChange lat=")
                    .append(lat)
                    .append(" lng=")
                    .append(lng)
                    .append(" lat2=")
                    .append(oldLat)
                    .append(" lng2=")
                    .append(oldLng).toString()
            )
        }

        // Coordinates are compared by their string form, so the first call, with nothing stored,
        // always counts as changed and is saved.
        val posChanged = oldLat != lat.toString() || oldLng != lng.toString()
        if (posChanged)
        {
            var tooClose = false
            if (oldLat.isNotEmpty() && oldLng.isNotEmpty())
            {
                val distance = GeoUtil.distanceMeters(
                    lat, lng,
                    CommonUtils.parseDouble(oldLat),
                    CommonUtils.parseDouble(oldLng)
                )
                // A move of 20 or less from GeoUtil.distanceMeters is ignored without saving, so
                // the stored point stays put and small moves add up until the car is more than 20
                // from it.
                tooClose = distance <= 20
            }

            if (tooClose)
            {
                return false
            }
        } else
        {
            return false
        }

        WidgetShareStore.saveCarLocationLat(lat.toString(), widgetType)
        WidgetShareStore.saveCarLocationLng(lng.toString(), widgetType)
        return true
    }

    /**
     * 判断小组件中电量是否展示
     * @param brand 品牌
     * @param currentBatteryState 电池状态
     * @return false：不展示 true：展示
     */
    fun shouldShowBattery(
        brand: String,
        widgetType: String,
        currentBatteryState: String,
        productType: String,
        showBatteryFlag: Boolean,
        sizeType: Int
    ): Boolean
    {
        // Checks run in a fixed order, so a Gova product or a true showBatteryFlag hides the
        // battery even for state "3".
        if (DeviceType.isGova(productType) || showBatteryFlag)
        {
            return false
        }
        if (currentBatteryState == "5" || currentBatteryState == "9")
        {
            return false
        }
        if (currentBatteryState == "3")
        {
            return true
        }
        if (currentBatteryState == "4" || currentBatteryState == "7")
        {
            return false
        }
        // honor 品牌 2x2 不展示电量，其余展示
        if (brand == "honor")
        {
            return widgetType != "2x2"
        }
        // 宽度未知时除 2x2 外展示电量，否则宽度大于 2 时展示
        val width = WidgetShareStore.getWidgetSize(widgetType, sizeType)[0]
        if (width == 0)
        {
            return widgetType != "2x2"
        }
        return width > 2
    }

    /**
     * 是否支持小组件
     * @param bean 车辆数据
     * @return true：支持 false：不支持
     */
    fun isWidgetSupported(bean: CarManageBean?): Boolean
    {
        // Only a null bean or a product type accepted by isSmartWatchAllowed is rejected.
        if (null == bean)
        {
            return false
        }
        return !DeviceType.isSmartWatchAllowed(bean.productType)
    }

    /**
     * 获取各开关是否展示
     * @param bean 车辆数据
     * @return 依次为电源锁、防御、坐垫锁、巡车开关是否展示，以及是否为蓝牙滑板车
     */
    fun getSwitchStates(bean: CarManageBean?): MutableList<Boolean?>
    {
        val switchList = ArrayList<Boolean?>()
        val productType = bean?.productType
        var showAcc = false
        var showFortification = false
        var showCushionLock = false
        var showCallCar = false
        var continueBranch = false
        // Watches, batteries, e-bikes and lite models skip the detailed switch flags and fall to
        // the reduced branch below.
        if (!DeviceType.isSmartWatchAllowed(productType) // 非智能手表
            && !DeviceType.isBattery(productType) // 非电池
            && !DeviceType.isEBike(productType) // 非电动自行车
            && (bean == null || !bean.isLite)
        )
        {
            val sn = bean?.sn ?: ""
            val localDeviceStatus = CacheManager.getDeviceStatus(sn)
            val isExpired =
                localDeviceStatus != null && localDeviceStatus.smartServiceExpired // 车到期状态

            // An expired smart service or a Bluetooth kick scooter also skips the detailed flags;
            // without a cached device status, the service counts as not expired.
            if (!isExpired && !DeviceType.isBleKickScooter(productType)) // ebike蓝牙滑板车
            {
                showAcc = bean?.isShowAccSwitch ?: false //是否展示电源锁开关
                showFortification = bean?.isShowFortification ?: false //是否展示防御开关
                showCushionLock = bean?.isShowCushionLock ?: false //是否展示坐垫锁开关
                showCallCar = bean?.isSupportCallCar ?: false //是否展示巡车开关
                continueBranch = true
            }
        }

        // In the reduced branch a kick scooter keeps only the fortification switch; every other
        // product shows no switches.
        if (!continueBranch)
        {
            if (DeviceType.isKickScooter(productType))
            {
                showFortification = bean?.isShowFortification ?: false //是否展示防御开关
            } else
            {
                showFortification = false //是否展示防御开关
                showCushionLock = false //是否展示坐垫锁开关
                showCallCar = false //是否展示巡车开关
                showAcc = false
            }
        }
        // The fifth entry depends only on the product type, independent of the branches above, so
        // a Bluetooth kick scooter reports true here even with every switch hidden.
        val executeCmd = DeviceType.isBleKickScooter(bean?.productType)

        switchList.add(showAcc) // 电源锁
        switchList.add(showFortification) // 活动报警
        switchList.add(showCushionLock) // 坐垫锁
        switchList.add(showCallCar) // 巡车
        switchList.add(executeCmd) // 滑板车指令交互
        return switchList
    }
}
