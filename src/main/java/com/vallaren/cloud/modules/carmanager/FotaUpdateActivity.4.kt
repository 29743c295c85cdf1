package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.content.Intent
import android.view.View
import com.vallaren.blesdk.ble.BleCallback
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.OnFinishCallback
import com.vallaren.cloud.common.ResultCallback
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.modules.carble.BleErrorUtils
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carmanager.bean.BleKeyInfoBean
import com.vallaren.cloud.modules.carmanager.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.carmanager.util.OtaUtil
import com.vallaren.cloud.store.OtaStore
import com.vallaren.cloud.utils.DialogHolder
import com.vallaren.log.NiuLog as Logger
import config.AppConfig
import kotlin.math.max

/**
 * OTA固件升级-设置
 *
 */
class FotaUpdateActivity:
	BaseBlePermissionActivity(),
	OtaUtil.OtaCallback, BleCallback.BleEventListener, BleConnectListener, View.OnClickListener {
	private lateinit var binding: FotaUpdateSettingActivityBinding
	// 是否为深色模式
	private val darkMode = AppConfig.getInstance().isThemeDark
	// 传递过来的车辆数据
	private var carManageBean: CarManageBean? = null
	// BC2蓝牙最高支持MTU版本号
	private var mtuVersion: Short = 0
	// 主控的升级信息
	private val ecuItem = DeviceOtaBean.Item()
	// 第一个蓝牙设备固件升级信息
	private val bleDeviceItemFirst = DeviceOtaBean.Item()
	// 第二个蓝牙设备固件升级信息
	private val bleDeviceItemSecond = DeviceOtaBean.Item()
	// 主控蓝牙版本
	private var bluetoothVersion = ""
	// 蓝牙读取到的设备版本信息
	private var ecuVersionMap: Map<String, String>? = null
	// 蓝牙升级能力检测结果
	private var bleOtaSupported = false
	// 所有的固件升级信息
	private val otaItems = ArrayList<DeviceOtaBean.Item>()
	// 云端最新版本信息
	private var bleKeyOtaInfo: BleKeyOtaInfo? = null
	// 当前固件升级项
	private var currentItem: DeviceOtaBean.Item? = null
	// 上次刷新设备APP版本信息时间
	private var lastPollTime: Long = 0
	// 是否正在升级蓝牙设备固件
	private var bleOtaInProgress = false
	// 升级状态列表
	private val statusList = mutableListOf<OTAUpdateStatusBean>()
	// 升级失败的设备信息
	private val errorInfoList = mutableListOf<OTAUpdateFailDialog.BleFailDevice>()
	// 升级失败弹框持有者
	private var failDialogHolder: DialogHolder<OTAUpdateFailDialog.BleFailDevice>? = null
	// 是否存在升级失败的情况
	private var hasFailure = false
	// 是否为仅蓝牙升级模式
	private var bleOnlyMode = false
	// 蓝牙升级队列
	private val pendingItems = mutableListOf<DeviceOtaBean.Item>()
	// 自动升级标志
	private var autoStart = false
	// 是否正在升级云端固件
	private var networkUpgrading = false
	// 本机车辆自动升级开关状态
	private var autoOtaEnabled = false
	// 是否有新版本APP需要升级
	private var hasNew = false
	// VIN码
	private var vin = ""
	// 蓝牙升级等待延迟时间（毫秒）
	private var bleOtaDelayMillis: Long = 9500L
	// 云端升级进度查询时间间隔（毫秒）
	private var progressStep = 5000
	// 云端升级状态
	private var iotOtaState = 0

	companion object {
		private const val logTag = "FotaUpdateActivityTag"

		/**
		 * 是否支持IOT升级
		 */
		private fun isIotOtaSupported(type: String): Boolean {
			// IOT upgrade applies only to TBOX and only when OtaConfig enables it.
			return (type == "TBOX" && OtaConfig.enableTboxOta)
		}

		@JvmStatic
		fun getStartIntent(
			context: Context,
			carManageBean: CarManageBean? = null,
			autoStart: Boolean = false
		): Intent {
			val i = Intent(context, FotaUpdateActivity::class.java)
			i.putExtra(CarManageBean.KEY, carManageBean)
			// Read back in initData under the same key and defaults to false.
			i.putExtra(CommBundleKey.KEY, autoStart)
			return i
		}
	}

	//绑定ViewBinding
	override fun getViewBinding(): View {
		binding = FotaUpdateSettingActivityBinding.inflate(layoutInflater)
		return binding.root
	}

	override fun initView(view: View) {
		setHeaderVisibility(View.GONE)
		vin = mViewModel.getCurVin()
		binding.toolbarTitle.setText(R.string.Text_2895_L)
		binding.toolbarTitle.setTextColor(if (darkMode) getColor(R.color.color_161823) else getColor(R.color.white))
		binding.darkModeView.setBackgroundColor(if (darkMode) getColor(R.color.white_04) else getColor(R.color.black_04))
		setToolbarBackground(if (darkMode) R.drawable.settings_back_white else R.drawable.settings_back_dark)
		binding.upToDateTv.setTextColor(if (darkMode) getColor(R.color.color_161823) else getColor(R.color.white))
		binding.bleOfflineIv.setImageResource(if (darkMode) R.drawable.ic_bluetooth_offline_dark else R.drawable.ic_bluetooth_offline)
		binding.upgradeTipTv.setTextColor(if (darkMode) getColor(R.color.theme_blue2) else getColor(R.color.theme_blue))
		binding.newVersionCountTv.setTextColor(if (darkMode) getColor(R.color.white_70) else getColor(R.color.black_70))
		binding.upgradeTimeTv.setTextColor(if (darkMode) getColor(R.color.white_40) else getColor(R.color.black_60))
		binding.willUpgradeTitleTv.setTextColor(if (darkMode) getColor(R.color.white_70) else getColor(R.color.black_70))
		binding.currentVersionHintTv.setTextColor(if (darkMode) getColor(R.color.white_70) else getColor(R.color.black_70))
		binding.upgradeBtnTextTv.setTextColor(if (darkMode) getColor(R.color.white_black) else getColor(R.color.white))
		binding.progressTipTv.setTextColor(if (darkMode) getColor(R.color.color_a3a3a3) else getColor(R.color.black_40))
		binding.progressDescTv.setTextColor(if (darkMode) getColor(R.color.white_40) else getColor(R.color.black_60))
		binding.upgradeBtn.background = if (darkMode) getDrawable(R.drawable.bg_rect_black15r40_33_selector) else getDrawable(R.drawable.bg_rect_white30_selector)
		(binding.autoUpdateCb as? CheckableImageButton)?.setDarkMode(darkMode)
		binding.autoUpdateCb.setOnCheckedChangeListener { _, isChecked ->
			if (autoOtaEnabled!=isChecked) {
				setAutoOtaUpdate(isChecked)
			}
		}
	}

	override fun initData() {
		carManageBean = intent.getParcelableExtra(CarManageBean.KEY)
		autoStart = intent.getBooleanExtra(CommBundleKey.KEY, false)
		if (Logger.isLoggable()) {
			Logger.d(logTag, "carManageBean:  $carManageBean")
		}
		binding.upgradeBtn.setOnClickListener(this)
		if (carManageBean?.isSupportBle == true) {
			enableBlueTooth(true)
		}
		otaViewModel.fetchAutoUpdate().observe(this) {
			if (Logger.isLoggable()) {
				Logger.d(logTag, "fetchAutoUpdate $it")
			}
			if (mViewModel.mCarManageBean.value != null) {
				val mileage = mViewModel.mCarManageBean.value?.mileage
				if (mileage != null) {
					checkOtaUpdate(BleKeyInfoBean().apply {
						requestedSystemVersion = it
						dtcCount = 0
						canEnter = true
						distance = mileage
					})
				}
			}
			autoOtaEnabled = it
			binding.autoUpdateCb.isChecked = it
			binding.progressBar.visibility = View.GONE
			binding.autoUpdateCb.visibility = View.VISIBLE
		}
	}

	override fun doBusiness() {
		otaViewModel.carManageUpdate.observe(this) {
			if (Logger.isLoggable()) {
				Logger.d(logTag, "carManageUpdate $it")
			}
			// A bean is built here only when none came with the intent, using the reported
			// distance as mileage.
			if (carManageBean == null) {
				carManageBean = CarManageBean().apply {
					this.vin = vin
					this.productType = mViewModel.getCurProductType()
					// 车辆里程
					this.mileage = it.distance.toLong()
				}
			}
			otaViewModel.fetchBluetoothVersion(vin)
		}
		otaViewModel.bluetoothVersion.observe(this) {
			// A null ecuVer shows the up-to-date state. The check below still runs, using empty
			// version strings.
			if (it.ecuVer==null) {
				hasNew = false
				binding.otaStatusIv.setImageResource(R.drawable.ic_ota_uptodate)
				binding.upToDateTv.visibility = View.VISIBLE
				binding.upgradeTipTv.visibility = View.GONE
				binding.newVersionCountTv.visibility = View.GONE
				binding.upgradeTimeTv.visibility = View.GONE
				binding.upgradeBtn.visibility = View.GONE
				binding.progressTipTv.visibility = View.GONE
				binding.showMoreIb.visibility = View.GONE
				binding.willUpgradeTitleTv.visibility = View.GONE
				binding.willUpgradeVersionLayout.visibility = View.GONE
				binding.currentVersionTitle.visibility = View.GONE
				binding.currentVersionLayout.visibility = View.GONE
			}
			Logger.i(logTag, "fetchBluetoothVersion: $it - isFinishing: ${isFinishing}")
			bluetoothVersion =  it.ecuVer ?: ""
			checkUpdateDelayed(BleKeyInfoBean().apply {
				this.vin = this@FotaUpdateActivity.vin
				this.productType = mViewModel.getCurProductType()
				this.currentSystemVersion = CarManagerUtil.getMainVersion(it.ecuVer ?: "")
				this.requestedSystemVersion = CarManagerUtil.getRequestedSystemVersion(it.ecuVer ?: "")
				this.mcuVer = it.deviceTypeVersions?.find { it.key == "mcu_mini_ver" }?.value ?: ""
				// Only BATTERY_1 and BATTERY_2 entries are kept, and unknown names are dropped. If
				// two keys map to the same type, toMap keeps the last one.
				this.batteryVersion = it.deviceTypeVersions?.mapNotNull {  item ->
					val deviceType = CarConstants.getDeviceTypeFromName(item.key) ?: return@mapNotNull null
					if (deviceType == CarConstants.DeviceType.BATTERY_1 || deviceType == CarConstants.DeviceType.BATTERY_2) {
						return@mapNotNull deviceType to item.value
					}
					null
				}?.toMap()
				this.canEnter = true
				this.installed = true
				this.connectedBle = CarBleManager.getInstance().isBleDeviceConnected(vin)
				//此处无法从 $it取得，本来mViewModel.mCarManageBean.value就有值，所以直接使用
				this.distance = mViewModel.mCarManageBean.value?.mileage?.toInt()
			})
		}
	}

	/**
	 * 检查更新
	 */
	private fun checkUpdateDelayed(b: BleKeyInfoBean, first: Boolean = true) {
		//支持蓝牙的车辆先获取主控蓝牙版本
		if (first && carManageBean?.isSupportBle == true) {
			// The first pass reads the controller's Bluetooth version. It then recurses with first
			// = false, so the second pass goes straight to polling. The result is ignored if the
			// screen is closing.
			fetchEcuVersion(object : OnFinishCallback {
				override fun onFinish() {
					if (isFinishing) return;
					//获取完成直接请求接口刷新升级数据
					checkUpdateDelayed(b, false)
				}
			})
		} else {
			//距上次获取升级数据不足5.2秒时，延迟到满5.2秒再检查
			var delayTime = 0L
			if (lastPollTime > 0) {
				// Waits until 5.2 s have passed since the last list fetch. For example, 2000 ms
				// since the last poll gives a delay of 5200 - 2000 = 3200 ms. Anything past 5.2 s
				// is clamped to 0. A lastPollTime of 0 means no fetch has happened yet, so there
				// is no delay.
				delayTime = max(0L, 5200L - (System.currentTimeMillis() - lastPollTime))
			}
			Logger.i(logTag, "otaCheckUpdate SyncDeviceVersion delayTime=$delayTime")
			if (delayTime > 0) {
				customizeHandler?.postDelayed({
					if (isFinishing) return@postDelayed
					checkOtaUpdate(b)
				}, delayTime)
			} else {
				checkOtaUpdate(b)
			}
		}
	}

	// 启动升级
	private fun startOtaUpdate(byClick: Boolean, autoStart:Boolean? = null) {
		Logger.d(logTag, "prepareOtaStart byClick=$byClick onlyBle=$autoStart")
		currentItem = null
		bleOtaInProgress = false
		// A user click clears earlier failures, statuses and the queue. Automatic continuation
		// keeps them.
		if (byClick) resetUpdateState()
		// The parameter shadows the field. null runs the full flow below, false goes straight to
		// the cloud upgrade, and true runs the Bluetooth-only upgrade.
		if (autoStart==false) {
			iotOtaState = 0
			startUpdate(true)
			return
		}else if (autoStart==true) {
            iotOtaState = 0
            // 只走蓝牙升级
            if (!checkBleCondition(false)) {
				//已有升级状态时，继续蓝牙升级流程
				if (statusList.isNotEmpty()) {
					bleOnlyMode = true
					startBleOtaFlow(false)
				} else {
					//蓝牙未连接时弹提示
					val dialog = OneButtonMsgDialog(this)
					dialog.setTitle(getString(R.string.Text_2907_L))
					dialog.setMessage(getString(R.string.Text_1301_L))
					if (darkMode) {
						dialog.setDarkMode(darkMode)
					}
					dialog.show()

					resetPendingTask()
				}
                return
            }
            var item = getNextBleOtaDevice(true)
            //蓝牙已连接，直接蓝牙升级
            if (item != null) {
                startBleOta(item, byClick)
            }
            return
        }
		
		//蓝牙已连接时，先检测是否有蓝牙通道升级的设备
		if (CarBleManager.getInstance().isDeviceConnected(vin)) {
			var blueNextDevice = getNextBleOtaDevice(byClick)
			if (Logger.isLoggable()) {
				Logger.d(logTag, "prepareOtaStart nextBleDevice = ${blueNextDevice?.toShortString()}")
			}
			//先走IOT升级
			if (isIotOtaSupported(blueNextDevice?.devicetype ?: "") && bleKeyOtaInfo != null && hasPendingIotOta(byClick)) {
				Logger.d(logTag, "prepareOtaStart 先走IOT升级")
				blueNextDevice = null
			}
			//检测是否有蓝牙密钥升级
			if (startBleKeyOta(blueNextDevice, byClick)) {
				resetPendingTask()
				return
			} else if (blueNextDevice != null) {
				//开始升级其它蓝牙设备（ 只走蓝牙升级 ）
				startBleOta(blueNextDevice, byClick)
				return
			}
		}
		Logger.d(logTag, "prepareOtaStart 蓝牙未连接 或 无蓝牙通道升级的设备")
		var nextDevice = getNextOtaDevice()
		if (Logger.isLoggable()) {
			Logger.d(logTag, "prepareOtaStart nextDevice = ${nextDevice?.toShortString()}")
		}

		//先走IOT升级
		if (isIotOtaSupported(nextDevice?.devicetype ?: "") && bleKeyOtaInfo != null && hasPendingIotOta(byClick)) {
			Logger.d(logTag, "prepareOtaStart 先走IOT升级")
			nextDevice = null
		}

		//检测是否有蓝牙密钥升级
		if (startBleKeyOta(nextDevice, byClick)) {
			resetPendingTask()
			return
		}

		// With byClick true, this is true as soon as any item that is not IOT-capable exists, so a
		// click always prefers the cloud upgrade.
		if (hasPendingIotOta(byClick)) {
			//有云端升级，自动发起云端升级操作
			startUpdate(byClick)
		} else {
			//其它蓝牙设备，自动发起蓝牙升级操作
			var blueNextDevice = getNextBleOtaDevice(byClick)
			if (Logger.isLoggable()) {
				Logger.d(logTag, "prepareOtaStart onlyBle, nextDevice = ${blueNextDevice?.toShortString()}")
			}
			if (startBleKeyOta(blueNextDevice, byClick)) {
				resetPendingTask()
			} else if (blueNextDevice != null) {
				startBleOta(blueNextDevice, byClick)
			} else {
				resetPendingTask()
			}
		}

	}

	/**
	 * 延迟后重新查询云端升级进度
	 */
	private fun reCheckProgress(fotaTaskId: String, delay: Long = 3000L, retryCount: Int = 0) {
		if (isFinishing) {
			return
		}
		if (!networkUpgrading) {
			return
		}
		if (Logger.isLoggable()) {
			Logger.d(logTag, "reCheckProgress $delay")
		}
		customizeHandler?.postDelayed({
			// Checked again because the upgrade or the activity may end during the delay.
			if (networkUpgrading && !isFinishing) {
				checkIotOtaProgress(fotaTaskId, false, retryCount)
			}
		}, delay)
	}

	/**
	 * 读取主控蓝牙版本，结束后回调
	 */
	private fun fetchEcuVersion(callback: OnFinishCallback? = null) {
		// A cached version skips the read. Every branch ends in onFinish, so the caller's chain
		// always continues.
		if (bluetoothVersion.isNotEmpty()) {
			callback?.onFinish()
			return
		}
		if (CarBleManager.getInstance().isDeviceConnected(vin)) {
			if (CarBleManager.getInstance().isTelinkBle()) {
				BleErrorUtils.readEcuBtTelinkVersion(object : ResultCallback<String, NiuBleException> {
					override fun onResult(t1: String, e1: NiuBleException?) {
						Logger.i(logTag, "checkEcuBtTelink $t1")
						bluetoothVersion = t1
						callback?.onFinish()
					}
				})
				return
			}
			if (CarBleManager.getInstance().isVersionMapBle()) {
				val resultCallback = object : ResultCallback<Map<String, String>, NiuBleException> {
					override fun onResult(t1: Map<String, String>, e1: NiuBleException?) {
						// An empty map keeps the old values. A missing "ecu_bt_ver" key leaves
						// bluetoothVersion empty, so the next call reads it again.
						if (t1.isNotEmpty()) {
							bluetoothVersion = t1["ecu_bt_ver"] ?: ""
							ecuVersionMap = t1
						}
						callback?.onFinish()
					}
				}
				BleErrorUtils.readDeviceVersions(
					resultCallback,
					carManageBean?.productType ?: "",
					batteryNums = carManageBean?.battery_nums ?: 1
				)
				return
			}
		}
		callback?.onFinish()
	}

	/**
	 * 检测是否有云端升级
	 */
	private fun hasPendingIotOta(notEnterEnter: Boolean): Boolean {
		// && binds tighter than ||. When notEnterEnter is true, any item whose type is not
		// IOT-capable counts, whatever its state. Otherwise the item also needs isHasnew and a
		// state that is above 0 and not 6. An empty otaItems gives false.
		return otaItems.any { !isIotOtaSupported(it.devicetype) && (notEnterEnter || it.isHasnew && (it.state > 0 && it.state != 6)) }
	}

	private fun checkOtaUpdate(b: BleKeyInfoBean?) {
		// Cleared before each fetch so statuses from a previous round are not reused.
		statusList.clear()
		otaViewModel.getOTAUpdateList(b).observe(this) {
			if (Logger.isLoggable()) {
				Logger.i(logTag, "$logTag otaItems: $it  - isFinishing: ${isFinishing}")
			}
			if (isFinishing) {
				return@observe
			}
			otaItems.clear()
			otaItems.addAll(it)
			// This timestamp drives the 5.2 s spacing in checkUpdateDelayed.
			lastPollTime = System.currentTimeMillis()
			refreshDeviceVersions(first = true)
		}
	}

	/**
	 * 刷新版本信息：主控和其他升级
	 */
	private fun refreshDeviceVersions(first: Boolean = false) {
		if (Logger.isLoggable()) {
			Logger.i(logTag, "refreshDeviceVersions firstCall=$first mAutoStart=$autoStart isUpdating=$networkUpgrading")
		}
		val hasNewDeviceBlueItems = ArrayList<DeviceOtaBean.Item>();
		val items = ArrayList<DeviceOtaBean.Item>();
		var totalTime = 0;
		var hasBle = false
		if (otaItems.isNotEmpty()) {
			for (item in otaItems) {
				if (needsUpdate(item)) {
					hasNewDeviceBlueItems.add(item)
					if (item.isSupportBle) {
						//此处可判断其中有蓝牙升级
						totalTime += getBleOtaPacketCount(item.devicetype, item.size)
						hasBle = true
					} else {
						totalTime += getBleOtaTimeout(item.devicetype, item.size)
					}
				}
				items.add(item)
			}
		}
		//是否蓝牙升级用于配置
		OtaStore.saveBleOtaState(vin, hasBle)

		hasNew = hasNewDeviceBlueItems.isNotEmpty()
		//没有新版本
		if (hasNewDeviceBlueItems.isEmpty()) {
			showNoUpgradeState()
		} else {
			binding.otaStatusIv.setImageResource(R.drawable.ic_ota_upgrading)
			binding.upToDateTv.visibility = View.GONE
			if (networkUpgrading) {
				showBleOtaProgress()
			} else {
				// 总时长按分钟四舍五入，至少1分钟
				val time = max(totalTime / 60 + (if (totalTime % 60 >= 30) 1 else 0), 1)
				binding.upgradeTipTv.visibility = View.VISIBLE
				binding.progressTipTv.visibility = View.GONE
				binding.newVersionCountTv.text = String.format(resources.getString(R.string.Text_1864_L), "${hasNewDeviceBlueItems.size}")
				binding.upgradeTimeTv.text = String.format(resources.getString(R.string.Text_2242_L), "$time")
			}
			binding.willUpgradeTitleTv.visibility = View.VISIBLE

			fillVersionList(binding.willUpgradeVersionLayout, hasNewDeviceBlueItems, false)
			// The upgrade starts automatically only on the first refresh after a fresh list and
			// when no cloud upgrade is running. performClick goes through onClick, so the safety
			// dialog still applies.
			if (first && autoStart && !networkUpgrading) {
				binding.upgradeBtn.performClick()
			}
		}
		fillVersionList(binding.currentVersionLayout, items, true)

		if(otaItems.isEmpty()) {
			binding.currentVersionHintTv.visibility = View.INVISIBLE
		} else {
			binding.currentVersionHintTv.visibility = View.VISIBLE
		}
		//有蓝牙升级且为首次刷新时，断开蓝牙连接
		if (hasBle && first) CarBleManager.getInstance().getConnection()?.disconnect(true, null);
	}

	/** 判断当前设备是否需要升级 */
	private fun needsUpdate(item: DeviceOtaBean.Item): Boolean {
		// State 6 is the success state set by markItemState, so finished items drop out. A failed
		// item keeps isHasnew with state 7 and still counts as needing an update.
		return item.isHasnew &&
		(item.state > 0 && item.state != 6)
	}

	private fun resetUpdateState() {
		hasFailure = false
		bleOnlyMode = false
		errorInfoList.clear()
		statusList.clear()
		pendingItems.clear()
		iotOtaState = 0
	}

	/** 启动升级: byClick true-点击，false-自动 */
	private fun startUpdate(byClick: Boolean = false) {
		startIotOta(byClick)
	}

	private fun markItemState(item: DeviceOtaBean.Item, success: Boolean) {
		// Success clears the pending flag and copies the target version into curVersion. Failure
		// leaves the item pending.
		item.isHasnew = !success
		if (success) {
			item.state = 6
			item.curVersion = item.version
		} else {
			item.state = 7
		}
	}

	override fun onClick(v: View?) {
		if (v == null) return
		when (v.id) {
			binding.upgradeBtn.id -> {
				// While a cloud upgrade runs, the button offers exit instead of restarting.
				if (networkUpgrading) {
					showExitDialog()
				} else {
					// With cloud key info present, the start goes through the safety dialog.
					// Otherwise the full flow starts directly, with a null mode.
					if (bleKeyOtaInfo != null) {
						//只有蓝牙密锁需要安全弹窗，其它都不需要安全弹窗，这里包括IOT升级
						SafetyDialogUtil.showSafetyDialog(this, bleKeyOtaInfo!!.oemModelCode, "TBOX"== bleKeyOtaInfo!!.deviceType, onWakeup = ::startOtaUpdate, obIsCancel = { isCancel ->
							if (isCancel) {
							}
						}, bleOnly = bleKeyOtaInfo!!.isBleOta)
					} else {
						startOtaUpdate(true)
					}
				}
			}
		}
	}
}
