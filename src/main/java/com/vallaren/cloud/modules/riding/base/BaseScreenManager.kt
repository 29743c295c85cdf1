/*
 * Builds navigation map frames through NavigationBitmapHelper and pushes them to the vehicle
 * screen over one of two paths. On Wi-Fi, each frame is H.264-encoded and sent either through the
 * socket file sender or through CarWifiHelper. On BLE, each frame is compressed and sent through
 * the BLE file sender after the packet size and baud rate are synced. shouldSendMap throttles both
 * paths using lastCheckTime, lastSendTime and mapSendPending, and the encoder, senders and file
 * listener clear mapSendPending when a send ends. An orientation sensor listener also forwards
 * heading changes, and location over BLE where the vehicle supports it.
 */
package com.vallaren.cloud.modules.riding.base

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.sendfile.FileChunk
import com.vallaren.blesdk.ble.sendfile.FileSendListener
import com.vallaren.blesdk.ble.sendfile.FuncRequest
import com.vallaren.blesdk.ble.sendfile.NiuBleFileSender
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.socket.sendfile.FileSendSlot
import com.vallaren.blesdk.socket.sendfile.SendFileRange4
import com.vallaren.blesdk.socket.sendfile.SendFileRange4Alt
import com.vallaren.blesdk.socket.sendfile.SendFileSender
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.helper.BitmapH264Encoder
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.cycling.map.RoutePolylineLayer
import com.vallaren.cloud.modules.riding.helper.BaudCheckHelper
import com.vallaren.cloud.modules.riding.helper.NavigationBitmapHelper
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget2
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.log.NiuLog
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.SoftHandler
import config.ThemeManager
import app.common.DeviceType
import kotlin.math.abs

/**
 * Base class responsible for composing map frames and pushing them over BLE/Wi-Fi.
 */
open class BaseScreenManager : RoutePolylineLayer(),SensorEventListener {
    /**
     * Initial value of state; state equal to stoppedState (1) makes onSensorChanged ignore events.
     */
    val defaultMode = 0
    /**
     * Used by registerSensor to post the delayed registration; when null a main-looper Handler is
     * created instead.
     */
    var handler: SoftHandler? = null

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * Time in ms of the last accepted sensor event; 0 means none yet, so the first event is never
     * throttled.
     */
    var lastSensorTime = 0L
    /**
     * Degrees as returned by normalizeBearing; sendLocationUpdate adds 360 when it is negative.
     */
    private var heading: Int = 0
    // 航向偏移（度）
    var headingOffset: Int = 0

    /**
     * Set only by refreshLocationSupport; gates sendLocationUpdate and lets unregisterSensor run
     * while riding.
     */
    private var supportsLocation = false

    /* dispatch control */
    private var lastCheckTime = 0L
    /**
     * Time of the last BLE send; 0 lets shouldSendMap approve the next BLE frame at once.
     */
    private var lastSendTime = 0L

    /**
     * True while a Wi-Fi frame is in flight; cleared by encoder failure, socket errors, the
     * CarWifiHelper callback or the file listener. While true, shouldSendMap holds Wi-Fi frames
     * until 5000 ms have passed.
     */
    var mapSendPending = false
    /**
     * Incremented in onSendFileStart and passed to the socket file ranges with each frame.
     */
    private var sendCount = 0
    var supportsWifi = false
    var mapRotationEnabled = false

    /* feature flags */
    var supportsBle = false

    /**
     * Only forwarded to applyAllState in updateMapParams.
     */
    var needCheckBaud = false
    /**
     * Built on first use by getSendCommand and reused for every later BLE send.
     */
    private var cachedSendCommand: FuncRequest? = null
    /**
     * Created by initMediaHelper; while null, pushBitmapToWifi does nothing and mapSendPending
     * stays true.
     */
    private var mediaHelper: BitmapH264Encoder? = null
    /* theme and state */
    val stoppedState = 1
    val isStopped: Boolean
        get() = state == stoppedState

    var featureEnabled = ThemeManager.getInstance().isAutoDarkActive()
    var state = defaultMode
    var navigationWidget: NavigationInfosWidget2? = null
    /* services */
    val fileSender= NiuBleFileSender()
    /**
     * Chooses the minimum compression quality: 50 until the first successful file send, 70 after
     * it.
     */
    protected var readyToSend = true
    private val socketFileSender= SendFileSender()
    internal val mapCompositor = NavigationBitmapHelper()

    /**
     * Encodes asynchronously; status 0 with data goes on to sendVideoBytes, and anything else ends
     * the frame by clearing mapSendPending.
     */
    private fun pushBitmapToWifi(source: Bitmap) {
        mediaHelper?.encodeBitmap(source, object : BitmapH264Encoder.EncoderCallback{
            override fun onEncoder(statues: Int, data: ByteArray?) {
                NiuLog.info(TAG, "video--statues=$statues")
                if(statues==0&&data!=null){
                    sendVideoBytes(data)
                }else{
                    mapSendPending = false
                }
            }
        })
    }

    /**
     * Returns the cached request if present; otherwise it derives the delay and wait kind from the
     * product type and BLE state once.
     */
    private fun getSendCommand(): FuncRequest {
        cachedSendCommand?.let { return it }

        val deviceType = CarBleController.getInstance().getProductType()
        val isBleConnected = CarBleController.getInstance().isBleEnabledStatus
        var delayValue: Long
        var waitKind: Short

        // Kick scooters take their delay from getCommandDelay with the board-model flag and always
        // use wait kind 0.
        if (DeviceType.isKickScooter(deviceType)) {
            val boardModel = DeviceType.isBleKickScooterV2(deviceType)
            delayValue = BleDeviceCommands.getCommandDelay("12", boardModel)
            waitKind = 0
        } else {
            delayValue = BleDeviceCommands.resolveCommandDelay("12", isBleConnected)
            // A delay of 1 maps to wait kind 1; for example, a delay of 3 gives wait kind 2 when
            // BLE is enabled and 0 when it is not.
            waitKind = when(delayValue) {
                1L -> 1
                else -> if (isBleConnected) 2 else 0
            }
        }

        val command = FuncRequest("01", delayValue, waitKind)
        cachedSendCommand = command
        return command
    }

    /**
     * Skips the update when location is unsupported, the BLE link is inactive or BleManager2 is
     * busy.
     */
    private fun sendLocationUpdate() {
        if (!supportsLocation)
            return
        if(!CarBleController.getInstance().isConnectionActive)
            return
        if(BleManager2.getInstance().isBusy)
            return
        var degree = heading
        // Shifts negative headings into 0..359 before sending; for example, -90 becomes 270.
        if (heading < 0) {
            degree = degree + 360
        }
        val currPoint = RidingDataHandler.getInstance().getCurrentPoint()
        BleDeviceCommands.sendDrivingInfo(currPoint.lat, currPoint.lng, degree.toFloat())
    }

    private fun unregisterSensor() {
        // While riding with location support, the sensor is kept registered so heading keeps
        // flowing; unregistering happens only otherwise.
        if (!supportsLocation || !RidingDataHandler.getInstance().isRiding()) {
            NiuLog.debug(TAG,"----unRegisterSensor-----SENSOR")
            val manager = sensorManager
            val orientationSensor = sensor
            if (manager != null && orientationSensor != null) {
                manager.unregisterListener(this, orientationSensor)
            }
        }
    }

    /**
     * Pushes the current BLE and Wi-Fi connection state and the target size into the compositor
     * before each frame is built.
     */
    private fun updateMapParams(targetWidth: Int, targetHeight: Int) {
        val connected = CarBleController.getInstance().isConnectionActive
        val wifi = CarWifiManager.instance.isConnected
        mapCompositor.applyAllState(
            connected, wifi, mapRotationEnabled, needCheckBaud, targetWidth, targetHeight
        )
    }

    private fun syncBaudRate(deviceController: BleDeviceController) {
        // On the first use with a controller, binds the sender with a 2000 ms timeout and starts a
        // baud check with the power-on probe enabled.
        if (!fileSender.isBoundTo(deviceController)) {
            val devType = BleDeviceCommands.getDeviceTypeCode(
                "DB_MOUDLE", CarBleController.getInstance().isBleEnabledStatus
            )
            fileSender.init(devType, deviceController, 2000L)
            setNeedCheckBaud(initBaudTest = true, probeOnStart = true)
        } else if (fileSender.packetSize <= 23
            && fileSender.packetSize != deviceController.retryCount
        ) {
            fileSender.setPacketSize(deviceController.retryCount)
        }
    }

    private fun shouldSendMap(): Boolean {
        val now = System.currentTimeMillis()
        // A hard 40 ms floor since the last approved frame applies to both paths.
        if (now - lastCheckTime < 40L) return false
        var canSend = false
        if (supportsWifi) {
            val pt = RidingDataHandler.getInstance().getCurrentPoint()
            // Because && binds tighter than ||, this reads: more than 5000 ms elapsed, or (elapsed
            // > 1000 / divisor and nothing pending). A divisor of 10, for example, allows a frame
            // every 100 ms.
            if (now - lastCheckTime > 5000L ||
                now - lastCheckTime > 1000 / mapCompositor.pickDivisor(pt.v) && !mapSendPending
            ) canSend = true
        } else if (supportsBle) {
            val busy = fileSender.isRunning
            val gap = now - lastSendTime
            // For BLE, a frame is approved on the first send, after 4000 ms since the last send,
            // or when the sender is idle and the speed-based timeout has passed.
            if (lastSendTime == 0L || gap >= 4000L ||
                !busy && gap >= mapCompositor.pickTimeout(RidingDataHandler.getInstance().getCurrentPoint().v)
            ) canSend = true
        }
        // The timestamp moves only on approval, so rejected calls do not push back the next
        // window.
        if (canSend) lastCheckTime = System.currentTimeMillis()
        return canSend
    }

    /**
     * Passed as the minimum size in BitmapParams by refreshScreenSize.
     */
    private var minWidth = 345
    private var minHeight = 255
    /**
     * Defaults until refreshScreenSize reads the current screen size.
     */
    private var screenWidth: Int = CarWifiHelper.getSize800X336().width
    private var screenHeight: Int = CarWifiHelper.getSize800X336().height

    private fun sendMapViaSocket(mapData: ByteArray, use2Style: Boolean) {
        // A still-running socket send is released and this frame is dropped rather than queued.
        if (socketFileSender.isRunning) {
            socketFileSender.release()
            mapSendPending = false
            return
        }

        val carWifiManager = CarWifiManager.instance
        val wifiSession = carWifiManager.socketSession
        if (wifiSession != null && wifiSession.isSocketConnected()) {
            if (!socketFileSender.isBoundTo(wifiSession)) {
                socketFileSender.init(wifiSession, 3000L)
            }
            // use2Style selects slot 1 with range type 2; otherwise slot 2 with type 3.
            // sendVideoBytes always passes false.
            val slotId = if (use2Style) 1 else 2
            val sendSlot = FileSendSlot(slotId)
            val fileRange = if (use2Style) {
                SendFileRange4(mapData, 2, screenWidth, screenHeight, sendCount)
            } else {
                SendFileRange4Alt(mapData, 3, screenWidth, screenHeight, sendCount)
            }
            try {
                socketFileSender.setSendParams(sendSlot, fileRange)
            } catch (ex: NiuBleException) {
                val errMsg = BleDeviceCommands.buildExceptionMessageDefault(ex)
                NiuLog.info(TAG, "设置文件信息异常 $errMsg\n")
                mapSendPending = false
                return
            }
            socketFileSender.start()
        } else {
            // With no connected socket the frame is dropped, and the pending flag is cleared so
            // Wi-Fi sends can resume.
            mapSendPending = false
        }
    }
    private fun sendMapBitmapByBle(mapFrame: Bitmap) {
        // Called on the compositor pool; any running BLE transfer is released so the newest frame
        // replaces it.
        NiuLog.info(TAG,"sendMapBitmapByBle")
        if (fileSender.isRunning) {
            fileSender.release()
        }
        val deviceController = CarBleController.getInstance().getBleDeviceController()
        if (deviceController != null) {
            if (!deviceController.isConnectReady) return
            // Set before compressing so shouldSendMap's BLE timeout counts from here;
            // onSendFileStart sets it again.
            lastSendTime = System.currentTimeMillis()
            val minQuality = if (readyToSend) 50 else 70
            val payload = BitmapUtils.bitmapToBytes(mapFrame, minQuality)
            if(NiuLog.isPrinterSet()){
                val sizeKb = payload.size.toFloat() / 1024f
                NiuLog.info(TAG, "bleFile--sendMapBitmapByBle zip=$sizeKb" + "kb")
            }
            // Payloads under 2048 bytes are discarded, and lastSendTime is reset to 0 so the next
            // frame is approved immediately.
            if (payload.size < 2048) {
                lastSendTime = 0L
                NiuLog.info(TAG,"bitmap size is too small")
                return
            }
            // Must run before setSendParams so the sender is bound to this controller with a
            // matching packet size.
            syncBaudRate(deviceController)
            val params = mapCompositor.params
            val sendWidth = params.width1
            val sendHeight = params.height1
            val chunk = FileChunk(payload, sendWidth, sendHeight, 1)
            try {
                fileSender.setSendParams(getSendCommand(), chunk)
            } catch (ex: Exception) {
                NiuLog.printStackTrace(ex)
                return
            }
            val baudInstance = BaudCheckHelper
            // When a baud change is needed, the sender is handed to BaudCheckHelper instead of
            // being started here.
            if (baudInstance.getNeedSetBaud()) {
                baudInstance.checkAndSetBaudnew(fileSender)
            } else {
                fileSender.start()
            }
        }
    }

    private fun sendMapBitmapByWifi(bitmap: Bitmap) {
        NiuLog.info(TAG,"sendMapBitmapByWifi isCanSend=")
        // Marked pending before encoding so shouldSendMap holds further Wi-Fi frames until this
        // one ends.
        mapSendPending = true
        pushBitmapToWifi(bitmap)
    }

    private fun sendVideoBytes(data: ByteArray) {
        // Socket mode routes the encoded bytes through the socket file sender; otherwise
        // CarWifiHelper sends them and its callback clears the pending flag.
        if (CarWifiManager.socketMode) {
            sendMapViaSocket(data, false)
        } else {
            CarWifiHelper.sendVideoData(data, object : ValueCallback2<Boolean> {
                override fun accept(result: Boolean) {
                    NiuLog.info(TAG,"video--msg end result=$result")
                    mapSendPending = false
                }
            })
        }
    }

    /** Sets the power-on baud check flag and optionally starts a baud check. */
    fun setNeedCheckBaud(initBaudTest: Boolean = true, probeOnStart: Boolean = false) {
        // syncBaudRate calls this with both flags true on the first binding; the result of
        // checkBaudState is discarded.
        val baudInstance = BaudCheckHelper
        baudInstance.setPowerOnCheck(probeOnStart)
        if (initBaudTest) {
            baudInstance.checkBaudState(NoopCallback())
        }
    }

    /**
     * Callback that ignores its result, used where only the side effect of the baud check matters.
     */
    class NoopCallback : ValueCallback2<Boolean> {
        override fun accept(flag: Boolean) {
        }
    }

    /** 释放方向传感器资源 */
    public fun releaseSensor(){
        unregisterSensor()
        // The sensor reference is dropped even if unregisterSensor skipped unregistering, so
        // registerSensor looks up the default sensor again.
        sensor = null
    }
    fun pauseSensor() {
        unregisterSensor()
    }

    fun registerSensor() {
        NiuLog.debug(TAG,"----registerSensor-----SENSOR")
        // Registration is posted 200 ms later on the given handler or the main looper.
        val postHandler: Handler = handler ?: Handler(Looper.getMainLooper())
        postHandler.postDelayed({
            if (sensorManager == null) {
                sensorManager = context3.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            }
            val manager = sensorManager
            if (manager != null) {
                if (sensor == null) {
                    // For this sensor type, values[DATA_X] is the azimuth in degrees, which
                    // onSensorChanged reads.
                    sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
                }
                val orientationSensor = sensor
                if (orientationSensor != null) {
                    manager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI)
                } else {
                    NiuLog.warn(
                        "BaseRidingMapManager",
                        "----onResume-----不支持方向感器"
                    )
                }

            }
        }, 200L)
    }

    fun refreshLocationSupport() {
        val vehicle = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().sn)
        // False when no car matches the current serial number or the car does not support sending
        // location.
        supportsLocation = vehicle?.isSupportSendLocation() == true
    }

    fun stopMediaHelper() {
        mediaHelper?.release()
    }

    fun stopSendFile() {
        // Stops only the channels whose feature flag is set.
        if (supportsWifi) {
            socketFileSender.stop()
        }
        if (supportsBle) {
            fileSender.stop()
        }
    }

    fun sendMapBitmap(source: Bitmap, mapFlag: Boolean, width: Int, height: Int) {
        val isCanSend = shouldSendMap()
        if(NiuLog.isPrinterSet()){
            NiuLog.info(TAG,"sendMapBitmap supWifi=$supportsWifi supBle=$supportsBle canSendMapBitmap:$isCanSend")
        }
        // navigationWidget must be set before this point or the !! throws; a null bitmap from
        // buildBitmap sends nothing.
        if (isCanSend) {
            updateMapParams(width, height)
            // Wi-Fi frames are built on the calling thread; BLE frames are built and sent on the
            // compositor pool.
            if (supportsWifi) {
                mapCompositor.buildBitmap(source, navigationWidget!!, mapFlag)
                    ?.let(::sendMapBitmapByWifi)
            } else {
                mapCompositor.runOnPool {
                    mapCompositor.buildBitmap(source, navigationWidget!!, mapFlag)
                        ?.let(::sendMapBitmapByBle)
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /** 方向传感器变化，最少间隔 300ms 处理一次 */
    override fun onSensorChanged(event: SensorEvent?) {
        // Events are processed at most once per 300 ms and only while not stopped.
        if (event==null ||state== stoppedState) return
        if(lastSensorTime > 0 && lastSensorTime +300 > System.currentTimeMillis()){
            return
        }
        // headingOffset is subtracted before normalizing.
        val heading = normalizeBearing(event.values[SensorManager.DATA_X] - headingOffset)
        // Changes under 2 degrees are ignored without updating lastSensorTime; for example, 100
        // followed by 101 is dropped.
        if (abs((heading - this.heading).toDouble()) < 2.0) return
        this.heading = heading
        lastSensorTime = System.currentTimeMillis()
        // Subclasses receive 360 minus the heading; a heading of 90 gives 270.
        onHeadingChanged(360 - this.heading.toFloat())
        sendLocationUpdate()
    }

    open fun onHeadingChanged(heading: Float){}

    /**
     * Unlike the send path, this always runs checkAndSetBaudnew after syncing, whatever
     * getNeedSetBaud reports.
     */
    fun syncBaud() {
        NiuLog.info(TAG,"setBaud")
        val ble = CarBleController.getInstance().getBleDeviceController()
        if (ble != null) {
            if (!ble.isConnectReady) return
            syncBaudRate(ble)
            BaudCheckHelper.checkAndSetBaudnew(fileSender)
        }
    }

    protected fun registerFileCallback() {
        // One listener serves both the BLE and socket senders; it must be registered for the
        // pending flag to clear after file sends.
        val callback =object : FileSendListener {
            override fun onSendFileProgress(deviceAddress: String, progress: Int) {
            }

            override fun onResponse(response: String) {
            }

            override fun onSendFileFail(deviceAddress: String, exception: NiuBleException, reason: Int) {
                if(NiuLog.isPrinterSet()){
                    val errorText = BleDeviceCommands.buildExceptionMessageDefault(exception, true)
                    NiuLog.info(TAG, "file--onSendFileFail, reason=$reason error=$errorText")
                }
                mapSendPending = false
            }

            override fun onSendFileSuccess(deviceAddress: String, callbackRespHex: String) {
                if(NiuLog.isPrinterSet()){
                    val cost = System.currentTimeMillis() - lastSendTime
                    NiuLog.info(TAG, "file--onSendFileSuccess 耗时" + cost + "ms")
                }
                // After the first success the minimum BLE quality rises from 50 to 70.
                readyToSend = false
                mapSendPending = false
            }

            override fun onSendFileStart(deviceAddress: String) {
                if(NiuLog.isPrinterSet()){
                    NiuLog.info(TAG,"file--onSendFileStart")
                }
                // Restarts the BLE timing window when the transfer actually begins and advances
                // the frame counter used by the socket ranges.
                lastSendTime = System.currentTimeMillis()
                sendCount++
            }
        }
        fileSender.setListener(callback)
        socketFileSender.setListener(callback)
    }

    protected fun refreshScreenSize() {
        // Should run before frames are sent so the encoder and compositor share the current screen
        // size.
        val dimension = CarWifiHelper.currentScreenSize
        screenWidth = dimension.width
        screenHeight = dimension.height
        if (supportsWifi) {
            initMediaHelper()
        }
        mapCompositor.applyNavConfig(
            supportsWifi, supportsBle,
            NavigationBitmapHelper.BitmapParams(minWidth, minHeight, screenWidth, screenHeight)
        )
    }
    fun initMediaHelper() {
        // Releases the previous encoder before creating one at the current screen size.
        mediaHelper?.release()
        mediaHelper = BitmapH264Encoder(context3, screenWidth, screenHeight)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "initMediaHelper $minWidth,$minHeight/$screenWidth,$screenHeight")
        }
    }

    fun onLocationChanged(lat: Double, lon: Double) {
        // The coordinates passed in are unused; sendLocationUpdate reads the current point from
        // RidingDataHandler.
        sendLocationUpdate()
    }

    companion object{
        private const val TAG = "BaseScreenManager"
    }
}
