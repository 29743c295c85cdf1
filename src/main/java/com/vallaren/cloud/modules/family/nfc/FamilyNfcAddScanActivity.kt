/*
 * Binds an NFC card to one card slot of a vehicle, either by reading the tag with the phone or by
 * having the vehicle read it. initData reads the extras, and in phone mode it prepares foreground
 * dispatch so that a tapped tag arrives in onNewIntent. onResume starts reading once: phone mode
 * waits on a 30 s timer for a tag, while vehicle mode sends a slot command, and the view model's
 * cardAddEvent then starts polling with a 60 s timer. Poll results come back through nfcInfoEvent
 * over BLE or nfcWriteEvent over HTTP and are retried every second until a card code, a repeat
 * indication or the timeout ends the flow. The resultShown flag stops further polls once a result
 * page has been opened.
 */
package com.vallaren.cloud.modules.family.nfc

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.tech.MifareClassic
import android.nfc.tech.NfcA
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import app.codec.HexUtils
import app.url.ApiEndpoints
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.FamilyNfcAddScanActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.family.FamilyCommonResultActivity
import com.vallaren.cloud.modules.family.FamilyUpdateKeyNameActivity
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.modules.family.model.FamilyNfcViewModel
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.CountDownHelper
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.CommonUtils as ParseUtils
import config.ThemeManager
import app.common.DeviceType
import toast.ToastUtils
class FamilyNfcAddScanActivity : BaseMVVMActivity<FamilyNfcAddScanActivityBinding, FamilyNfcViewModel>() {

    companion object {
        const val TAG: String = "FamilyNfcAddScanActivity"

        private const val KEY_IS_BY_PHONE = "key_is_by_phone"
        private const val KEY_CODE_OLD = "key_code_old" //已经绑定的密码，用以校验

        /**
         * Blank sn, id or keyCodeOld values are left out of the extras, so initData reads them
         * back as empty or null. An empty sn or id makes the screen finish at once. isByPhone is
         * always written.
         */
        fun start(context: Context, sn: String? = null, id: String? = null, keyCodeOld: String? = null, isByPhone: Boolean = true) {
            val intent = Intent(context, FamilyNfcAddScanActivity::class.java)
            if (!TextUtils.isEmpty(sn)) {
                intent.putExtra("sn", sn)
            }
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("id", id)
            }
            if (!TextUtils.isEmpty(keyCodeOld)) {
                intent.putExtra(KEY_CODE_OLD, keyCodeOld)
            }
            intent.putExtra(KEY_IS_BY_PHONE, isByPhone)
            context.startActivity(intent)
        }
    }

    private var nfcAdapter: NfcAdapter? = null // NFC适配器
    private var pendingIntent: PendingIntent? = null // 待处理意图

    /**
     * Both stay null unless initNfc finds an enabled adapter. onResume passes them straight to
     * enableForegroundDispatch.
     */
    private var intentFilters: Array<IntentFilter>? = null
    private var techLists: Array<Array<String>>? = null

    private var sn = "" // 车辆sn码
    private var cardId = "" // 卡槽id

    /**
     * oldCode holds a comma-separated list of codes already bound, checked by containsOldCode.
     * cardCode is the last code read and is handed on to the naming screen.
     */
    private var oldCode: String? = null
    private var cardCode: String? = null

    /**
     * Set only by finishWithResult. Every retry branch checks it, so no new poll is scheduled
     * after the result page has been opened.
     */
    private var resultShown = false

    /**
     * A true event (re)starts querying and arms a 60 s timeout. A false event is ignored.
     */
    private val scanStateObserver = Observer<Boolean> { success ->
        if (success) {
            requestBind()
            startNfcScan(60)
        }
    }

    /**
     * Taken from the product type in initData. When it is true and BLE is not connected, bindCard
     * and bindCardWithId only show a toast and send nothing.
     */
    private var productRestricted = false

    private var isByPhone = true //是否监听读卡 true为手机端读取，false为桥接端读取

    private val httpResultObserver = Observer<Pair<Boolean, Any?>> { handleCarInfo(it) }
    private val errorObserver = Observer<String> { handleError(it) }

    private val nfcInfoObserver: Observer<Map<String, String?>?> = Observer<Map<String, String?>?> { map ->
        handleNfcState(map)
    }

    /**
     * Stops onResume from restarting the read after every pause and resume.
     */
    private var scanStarted: Boolean = false

    /**
     * When the countdown reaches its end the flow fails and the failure result page opens. A card
     * read or a repeat result cancels the timer first.
     */
    private fun startNfcScan(timeoutSeconds: Int) {
        // 以秒（s）为单位
        CountDownHelper.startTimer(
            timeoutSeconds,
            object : CountDownHelper.TimerListener {
                override fun onTimeUpdate(left: Long, isEnd: Boolean) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "-----NFC 识别中，剩余时间${left} s isEnd=${isEnd}")
                    }
                    if (isEnd) {
                        finishWithResult(false)
                    }
                }
            })
    }

    /**
     * Any command error starts a fresh NFC info query and a new 60 s timeout, whatever the message
     * is.
     */
    private fun handleError(error: String) {
        viewModel.queryNfcInfo()
        startNfcScan(60)
    }

    /**
     * Splits on commas and compares each part exactly. For example, oldCode "123,456" with
     * currentCode "456" gives true. A null oldCode gives false.
     */
    private fun containsOldCode(currentCode: String): Boolean {
        var hasConflict = false
        oldCode?.let { oldCode ->
            oldCode.split(",").forEach {
                if (currentCode == it) {
                    hasConflict = true
                }
            }
        }
        return hasConflict
    }

    /**
     * A null map means no data yet, so the query is repeated after 1 s unless a result is already
     * shown.
     */
    private fun handleNfcState(nfcStateMap: Map<String, String?>?) {
        if (nfcStateMap == null) {
            if (!resultShown) {
                binding.contentLayout.postDelayed({ retryNfcStateRead() }, 1000)
            }
            return
        }
        var nfcRepeat = false
        val cardInfo: Long
        // Boards that support BLE settings report the repeat bit in "vcu_nfc_state" (flag 1),
        // while others report it in "nfc_state" (flag 4). In both cases the slot's card value is
        // stored under the cardId key as hex. A missing value becomes 0.
        if (CarLinkSettingUtil.isSupportedByBle()) {
            nfcRepeat = NumberUtils.hasLongFlag(ParseUtils.parseLong(nfcStateMap["vcu_nfc_state"]), 1)
            val cardInfoStr: String? = nfcStateMap[cardId]
            cardInfo = if (cardInfoStr != null) HexUtils.hexToLong(cardInfoStr) else (0)
        } else {
            nfcRepeat = NumberUtils.hasLongFlag(ParseUtils.parseLong(nfcStateMap["nfc_state"]), 4)
            val cardInfoStr: String? = nfcStateMap[cardId]
            cardInfo = if (cardInfoStr != null) HexUtils.hexToLong(cardInfoStr) else (0)
        }
        NiuLog.info(
            TAG,
            "-----cardId=${cardId} cardInfo${cardInfo} nfcRepeat=${nfcRepeat}"
        )

        // A non-zero card value takes priority over the repeat flag. For example, the hex "1A"
        // becomes 26, and the flow goes to onCardRead("26"). With no card but the repeat flag set,
        // the slot command is sent again and the flow reports success. Otherwise the poll repeats
        // after 1 s.
        if (cardInfo != 0L) {
            onCardRead(cardInfo.toString(), false)
        } else if (nfcRepeat) {
            CountDownHelper.cancelTimer()
            bindCard()
            finishWithResult(true)
        } else if (!resultShown) {
            binding.contentLayout.postDelayed({ retryNfcStateRead2() }, 1000)
        }
    }

    /**
     * Same as retryNfcStateRead2. Each one re-queries and feeds the next result back into
     * handleNfcState.
     */
    private fun retryNfcStateRead() {
        viewModel.queryNfcInfo()
    }


    private fun retryNfcStateRead2() {
        viewModel.queryNfcInfo()
    }

    /**
     * HTTP path. On success, a string other than null, "" or "0" is taken as the card code, and
     * anything else polls again through requestBind after 1 s. On failure, the value 1808 is
     * handled like the BLE repeat flag. Any other failure polls again after 1 s.
     */
    private fun handleCarInfo(value: Pair<Boolean, Any?>) {
        NiuLog.info(TAG, "nfcInfoForCarByHttp " + value)
        if (value.first) {
            val cardInfo: String? = value.second as String?
            if (cardInfo != null && cardInfo != "" && cardInfo != "0") {
                onCardRead(cardInfo, false)
            } else if (!resultShown) {
                binding.contentLayout.postDelayed({ retryCarInfoHttp() }, 1000)
                return
            }
        } else {
            if (value.second == 1808) {
                CountDownHelper.cancelTimer()
                bindCard()
                finishWithResult(true)
            } else if (!resultShown) {
                binding.contentLayout.postDelayed({ retryCarInfoHttp2() }, 1000)
                return
            }
        }
    }

    private fun retryCarInfoHttp() {
        requestBind()
    }

    private fun retryCarInfoHttp2() {
        requestBind()
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun initNfc() {
        // Returns early if there is no adapter or it is disabled. The dispatch fields then keep
        // their null values.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (nfcAdapter == null) {
            NiuLog.info(TAG, "不支持NFC")
            return
        }

        if (!nfcAdapter!!.isEnabled) {
            NiuLog.info(TAG, "NFC未开启")
            return
        }
        // SINGLE_TOP makes the dispatched tag intent reach this running instance through
        // onNewIntent instead of creating a new activity.
        val intent = Intent(this, FamilyNfcAddScanActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // Android 12+ 需显式声明 FLAG_MUTABLE，以便系统填入 NFC 数据
        pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        // Each inner array of techLists is one alternative. A tag matches if it exposes
        // MifareClassic or if it exposes NfcA.
        val intentFilter = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED).apply {
            addCategory("*/*")
        }
        intentFilters = arrayOf(intentFilter)
        techLists = arrayOf(
            arrayOf(MifareClassic::class.java.name),
            arrayOf(NfcA::class.java.name)
        )
    }

    /**
     * observeForever is not tied to the lifecycle, so events are handled even while paused.
     * onDestroy removes each observer.
     */
    private fun observeViewModel() {
        viewModel.cardAddEvent.observeForever(scanStateObserver)
        viewModel.nfcWriteEvent.observeForever(httpResultObserver)
        viewModel.cmdResultEvent.observeForever(errorObserver)
        viewModel.nfcInfoEvent.observeForever(nfcInfoObserver)
    }

    /**
     * Opens the shared result page with the success or failure text. It also closes
     * FamilyNfcAddActivity and this screen, so back navigation does not return into the scan.
     */
    private fun finishWithResult(success: Boolean) {
        resultShown = true

        var message = getString(R.string.Text_2345_L)
        if (success) {
            message = getString(R.string.Text_2497_L)
        }
        FamilyCommonResultActivity.start(
            this,
            getString(R.string.Text_2344_L),
            message,
            0,
            getString(R.string.BT_17),
            1
        )

        ActivityStack.finishClass(FamilyNfcAddActivity::class.java)
        finish()
    }

    /**
     * 读取 intent 中的 NFC 数据
     */
    private fun readNfcIntent(intent: Intent) {
        // 获取NFC标签ID
        val bytes = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)
        // The tag ID bytes are turned into hex and passed through swapHexPairs. Only an
        // 8-character result is accepted, and any other length fails the flow. For example,
        // "0000000A" becomes the code "10".
        bytes?.let {
            var reversed = HexUtils.swapHexPairs(HexUtils.toHex(it))
            NiuLog.info(TAG, "extraId=$reversed")
            if (reversed.length != 8) {
                finishWithResult(false)
                return
            }
            onCardRead(HexUtils.hexToLong(reversed).toString(), true)
        }
    }

    /**
     * A code that is already bound counts as success with nothing more sent. Otherwise vehicle
     * mode posts the code through FamilyManager, and the naming screen opens with type "1" for
     * phone mode or "2" for vehicle mode. This screen then finishes.
     */
    private fun onCardRead(nfcCode: String, isByApp: Boolean) {
        CountDownHelper.cancelTimer()
        cardCode = nfcCode
        val code = nfcCode
        NiuLog.info(TAG, "readCardInfo----code=${code} nfcCode=${nfcCode}")
        if (containsOldCode(code)) {
            finishWithResult(true)
        } else {
            if (!isByPhone) {
                FamilyManager.postNfcForHonor(applicationContext, nfcCode)
            }

            var type = if (isByPhone) "1" else "2"
            FamilyUpdateKeyNameActivity.startActivity(
                this,
                1,
                true,
                sn,
                cardId,
                cardCode,
                0,
                type
            )
            finish()
        }
    }

    //NFC查询
    private fun requestBind() {
        //开启ble是查询Nfc section
        if (BleManager2.getInstance().isConnectionActive) {
            // The BLE query answers through nfcInfoEvent into handleNfcState. The HTTP card query
            // answers through nfcWriteEvent into handleCarInfo.
            viewModel.queryNfcInfo()
        } else {
            //未开启ble是直接查询卡片信息 查询到之后就写入表示绑定
            viewModel.queryCardInfo(sn, cardId)
        }
    }

    /**
     * 强行关闭 NFC Spec:卡槽
     */
    private fun bindCard() {
        // Over BLE, the command is written with FamilyHelper.getMaxNfcCount for the current mode.
        // Without BLE, removeCard is called with "2". Runs after a repeat result and, in vehicle
        // mode, on back press.
        val isBleActive = BleManager2.getInstance().isConnectionActive

        if (productRestricted && !isBleActive) {
            ToastUtils.showToast(R.string.Text_1301_L)
            return
        }

        if (isBleActive) {
            val useNewMode: Boolean = CarLinkSettingUtil.isSupportedByBle()
            val max: Int = FamilyHelper.getMaxNfcCount(useNewMode)
            viewModel.writeNfcCmd(max, useNewMode)
        } else {
            viewModel.removeCard(sn, cardId, "2")
        }
    }

    /**
     * 强行关闭 NFC Spec:指定id
     */
    private fun bindCardWithId() {
        // Unlike bindCard, this targets the slot found for cardId. When findNfcSlot returns -1,
        // nothing is sent and no timer is started. Without BLE, removeCard is called with "1".
        val isBleActive = BleManager2.getInstance().isConnectionActive

        if (productRestricted && !isBleActive) {
            ToastUtils.showToast(R.string.Text_1301_L)
            return
        }

        if (isBleActive) {
            val useNewMode: Boolean = CarLinkSettingUtil.isSupportedByBle()
            val slotIndex: Int = FamilyHelper.findNfcSlot(cardId, useNewMode)
            if (slotIndex == -1) {
                //卡无效
                NiuLog.info(TAG, "nfcCardId 有误")
                return
            }
            viewModel.writeNfcCmd(slotIndex, useNewMode)
        } else {
            viewModel.removeCard(sn, cardId, "1")
        }
    }

    private fun startReading() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "startReadNfcInfo $scanStarted")
        }

        if (scanStarted) {
            return
        }

        // Phone mode only waits 30 s for a tag. Vehicle mode sends the slot command, and its
        // cardAddEvent later arms the 60 s timer.
        if (isByPhone) {
            startNfcScan(30);
        } else {
            bindCardWithId()
        }

        scanStarted = true
    }

    private fun initPageViews() {
        // Exactly one of the two scan layouts is visible, depending on the mode.
        if (isByPhone) {
            binding.phoneScanLayout.setVisibility(View.VISIBLE)
            binding.vehicleScanLayout.setVisibility(View.GONE)
        } else {
            binding.phoneScanLayout.setVisibility(View.GONE)
            binding.vehicleScanLayout.setVisibility(View.VISIBLE)
        }

    }

    private fun trans() {
        val isDarkMode = ThemeManager.getInstance().isDark
        applyStatusBarTheme(isDarkMode)

        val backgroundColor: Int
        val titleColor: Int?
        val backIcon: Int
        // Dark mode sets both the background and the title colours. Light mode sets only the
        // background, and the null titleColor skips the title change.
        if (isDarkMode) {
            backgroundColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            titleColor = CommonUtils.getColor(this, R.color.i_white)
            backIcon = R.mipmap.icon_back_white
        } else {
            backgroundColor = CommonUtils.getColor(this, R.color.app_bg_light)
            // 浅色模式下保留标题默认颜色
            titleColor = null
            backIcon = R.mipmap.icon_back_gray

        }
        binding.rootLayout.setBackgroundColor(backgroundColor)
        titleBarLayout?.setBackgroundColor(backgroundColor)
        this.backIcon?.setImageResource(backIcon)
        titleColor?.let { binding.titleText.setTextColor(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.cardAddEvent.removeObserver(scanStateObserver)
        viewModel.nfcWriteEvent.removeObserver(httpResultObserver)
        viewModel.cmdResultEvent.removeObserver(errorObserver)
        viewModel.nfcInfoEvent.removeObserver(nfcInfoObserver)
    }

    override fun handleBackPressed(): Boolean {
        // In vehicle mode the slot command is sent again before leaving. The timer is cancelled in
        // both modes so that it cannot open a result page after exit.
        if (!isByPhone) {
            bindCard()
        }
        CountDownHelper.cancelTimer()

        return super.handleBackPressed()
    }

    override fun initData() {
        setupWindow()
        super.initData()
        initStatusBar()
        trans()

        // The extras must be read before the empty check below. A car that is not found passes a
        // null product type into the restriction check.
        intent.let {
            sn = it.getStringExtra("sn") ?: ""
            val carBySn: CarManageBean? = CarManager.getInstance().getCarBySn(sn)
            productRestricted = DeviceType.isKickScooterGovaOrNativeLite(carBySn?.getProductType())
            cardId = it.getStringExtra("id") ?: ""
            oldCode = it.getStringExtra(KEY_CODE_OLD)
            isByPhone = it.getBooleanExtra(KEY_IS_BY_PHONE, true)
        }
        // Finishing here happens before the observers are registered or NFC is initialised.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(cardId)) {
            finish()
            return
        }
        initPageViews()

        observeViewModel()
        if (isByPhone) {
            initNfc()
        }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch is only valid while the activity is in front, so it is disabled on
        // pause and enabled again on resume.
        if (isByPhone) {
            nfcAdapter?.disableForegroundDispatch(this)
        }

    }

    override fun onResume() {
        super.onResume()
        if (isByPhone) {
            nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists)
        }
        startReading()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Tag intents delivered by the pending intent are handled here, and only in phone mode.
        if (isByPhone) {
            readNfcIntent(intent)
        }
    }

    override fun getViewModelClass(): Class<FamilyNfcViewModel> {
        return FamilyNfcViewModel::class.java
    }

    override fun createViewBinding(): FamilyNfcAddScanActivityBinding {
        return FamilyNfcAddScanActivityBinding.inflate(layoutInflater)
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun onBackClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun openHelp(v: View?) {
        // Opens the NFC key FAQ page from the help button.
        AppNavigator.openWebPage(applicationContext, ApiEndpoints.nfcKeyFaqUrl(), "")
    }

    override fun initListeners() {
        super.initListeners()
        // 问题反馈
        binding.helpButton.setOnClickListener { v: View? -> openHelp(v) }
    }
}
