/*
 * Shows the NFC cards shared for the vehicle whose serial number arrives in the "sn" extra, and
 * opens the add and detail screens. readIntentData reads the serial, loads the car image, requests
 * the key list and then registers the observers in initObserve, each of which routes one
 * view-model result to a handler method. The key-list observer either rebuilds the card list or,
 * while mIsPolling is set, compares the unlock flag with mCurrentUnlockValue and schedules
 * MSG_POLL until the value changes or MSG_TIMEOUT fires. On a list result with mIsFirstEnter set
 * and an active BLE connection, it also reads the card codes from the vehicle and passes them to
 * syncKeys if they differ from the list.
 */
package com.vallaren.cloud.modules.family.nfc

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.FamilyNfcListActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.family.bean.KeyListBean
import com.vallaren.cloud.modules.family.bean.SyncKeyReqBean
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.model.FamilyNfcViewModel
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import app.codec.HexUtils
import app.shape.ShapeDrawableFactory
import config.ThemeManager
import app.common.DeviceType
import event.SnMessage
import toast.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家人共享nfc卡列表页
 */
class FamilyNfcListActivity : BaseMVVMActivity<FamilyNfcListActivityBinding, FamilyNfcViewModel>() {

    /**
     * Read once when the activity is built, so the car image, the count text and trans all use the
     * same theme for the whole life of the screen.
     */
    private val isDarkMode = ThemeManager.getInstance().isDark

    /**
     * Looked up by serial in readIntentData; stays null when CarManager has no matching car, and
     * then no image is loaded.
     */
    private var mCarManageBean: CarManageBean? = null
    /**
     * Last list received outside polling; isKeyListChanged and findUnassignedCardId compare
     * against it.
     */
    private var mKeyListBean: KeyListBean? = null
    /**
     * Comma-joined card codes with a trailing comma, such as "11,22,"; empty for an empty list and
     * null until the first list arrives.
     */
    private var codeText: String? = null

    // 轮询触发标识
    private var mIsPolling = false
    // 首次进入标识
    private var mIsFirstEnter = true
    // 解锁开关的目标待提交值
    private var mPendingUnlockValue = false
    // 解锁开关当前已提交的真实值
    private var mCurrentUnlockValue = false

    /**
     * An empty serial makes readIntentData finish the activity.
     */
    private var mSn = ""

    // 卡片颜色列表
    private val mCardColors = arrayOf(
        R.color.color_5E5CE6,
        R.color.color_5E70E5,
        R.color.color_6793F5,
        R.color.color_5AABFA,
        R.color.color_5AC8FA
    )

    // 是否特殊产品类型
    private var isSpecialProductType = false

    // 最大已绑定 key 数量
    private val maxNfcCount = 5

    override fun createViewBinding(): FamilyNfcListActivityBinding =
        FamilyNfcListActivityBinding.inflate(layoutInflater)

    override fun eventBusEnable(): Boolean = true

    override fun initListeners() {
        super.initListeners()

        // 解锁开关点击
        binding.wgNfcUnlock.setSwitchButtonOnClickListener { _ ->
            mPendingUnlockValue = binding.wgNfcUnlock.isChecked
        }

        binding.btnAddNfcKey.setOnClickListener {
            // Passes the first free card slot and the current code string, which may still be null
            // if no list has arrived.
            FamilyNfcAddActivity.start(this, mSn, findUnassignedCardId(), codeText)
        }
    }

    override fun getViewModelClass(): Class<FamilyNfcViewModel> = FamilyNfcViewModel::class.java

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Delayed poll or timeout messages that arrive after the screen starts closing do nothing.
        if (isFinishing) return
        when (msg.what) {
            MSG_POLL -> {
                // 开启轮询
                mIsPolling = true
                viewModel.queryKeyList(mSn)
            }
            MSG_TIMEOUT -> {
                // 轮询超时：恢复开关、提示用户
                revertUnlockState()
                mIsPolling = false
                ToastUtils.showToastText(getString(R.string.PN_110))
                if (handler.hasMessages(MSG_POLL)) {
                    handler.removeMessages(MSG_POLL)
                }
            }
            MSG_ERROR -> {
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastUtils.showToast(R.string.A2_1_Title_09_20)
            }
            else -> {}
        }
    }

    override fun getTitleText(): String = resources.getString(R.string.Text_NFC)

    override fun readIntentData(intent: Bundle?) {
        super.readIntentData(intent)
        // Reads the activity's own intent, not the bundle parameter.
        mSn = this.intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(mSn)) {
            finish()
            return
        }

        binding.wgNfcUnlock.setLabel(getString(R.string.Text_2321_L))
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        isSpecialProductType = DeviceType.isKickScooterGovaOrNativeLite(mCarManageBean?.productType)
        var imgUrl: String? = null
        if (mCarManageBean != null) {
            // The argument is true for the light theme.
            imgUrl = mCarManageBean!!.getCarImage(!isDarkMode)
        }
        if (imgUrl != null) {
            ImageLoader.getInstance().loadInto(
                this,
                ImageMediaUtils.limitImageSize(imgUrl, binding.ivCarIcon.layoutParams.width),
                binding.ivCarIcon
            )
        }

        // 初始状态
        mIsPolling = false
        viewModel.queryKeyList(mSn)
        initObserve()
    }

    override fun initData() {
        // Loading is shown only around super.initData; trans then applies the theme colors.
        showLoading()
        super.initData()
        hideLoading()
        trans()
    }

    override fun onBackClick(view: View?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNfcChangedEvent(snMessage: SnMessage) {
        // Only events for this serial with code 23 count; resetting mIsFirstEnter makes the next
        // list result read the card codes from the vehicle again if BLE is connected.
        if ((mSn == snMessage.sn) && (snMessage.code == 23)) {
            mIsFirstEnter = true
            mIsPolling = false
            viewModel.queryKeyList(mSn)
        }
    }

    private fun refreshUI() {}

    /** 恢复解锁开关到当前真实值（失败/超时时调用） */
    private fun revertUnlockState() {
        mPendingUnlockValue = mCurrentUnlockValue
        dismissLoading()
        refreshUI()
    }

    private fun initObserve() {
        // 查询 NFC 状态结果
        viewModel.keyListEvent.observe(this) { result ->
            if (result == null) return@observe
            val bleEnabled = BleManager2.getInstance().isConnectionActive
            // Runs once per mIsFirstEnter; the codes come back through nfcInfoEvent to
            // submitKeyCodes.
            if (bleEnabled && mIsFirstEnter) {
                mIsFirstEnter = false
                viewModel.queryNfcInfo()
            }

            if (!mIsPolling) {
                // 非轮询时刷新列表
                mPendingUnlockValue = result.isUnlock
                mCurrentUnlockValue = result.isUnlock
                refreshUI()

                mKeyListBean = result
                val items = result.items
                // With no cards the list is hidden, the count reads "0/5" and codeText becomes
                // empty.
                if (items == null || items.isEmpty()) {
                    // 空列表
                    binding.btnAddNfcKey.visibility = View.VISIBLE
                    binding.tvNfcCurrentCount.text = FamilyHelper.buildColoredText(this, isDarkMode, 0, "0/$maxNfcCount")
                    binding.llNfcAddLayout.visibility = View.GONE
                    codeText = ""
                } else {
                    val size = items.size
                    // For example, 3 items give "3/5" with the button visible, and 5 items hide
                    // it.
                    binding.btnAddNfcKey.visibility = if (size == maxNfcCount) View.GONE else View.VISIBLE
                    binding.tvNfcCurrentCount.text = FamilyHelper.buildColoredText(this, isDarkMode, size,"$size/$maxNfcCount")

                    binding.llNfcAddLayout.visibility = View.VISIBLE
                    // Cleared first so that repeated results do not append duplicate cards.
                    binding.llNfcAddLayout.removeAllViews()
                    val codeSb = StringBuilder()
                    for ((index, item) in items.withIndex()) {
                        val cardView = LayoutInflater.from(this).inflate(R.layout.family_nfc_list_item, null)
                        val clCard = cardView.findViewById<ConstraintLayout>(R.id.clCard)
                        val tvName = cardView.findViewById<TextView>(R.id.tvCardName)
                        tvName.text = item.name
                        codeSb.append(item.code).append(",")
                        val radius = DensityUtils.dpToPxFloat(this, 10f)
                        // Index 0 to 3 get their own color, and index 4 or higher gets the last
                        // one.
                        clCard.background = ShapeDrawableFactory.createSolidDrawable(radius, CommonUtils.getColor(this,mCardColors[index.coerceAtMost(mCardColors.size - 1)]))
                        cardView.setOnClickListener {
                            FamilyNfcDetailActivity.start(this, item)
                        }
                        binding.llNfcAddLayout.addView(cardView)
                    }
                    codeText = codeSb.toString()
                }
                // Stops here so the polling logic below runs only for results requested by
                // MSG_POLL.
                return@observe
            }

            // 轮询模式：等状态更新后再触发下一轮
            mIsPolling = false
            // An unchanged flag means the vehicle has not applied the switch yet, so another query
            // follows in 3 s until MSG_TIMEOUT removes it.
            if (mCurrentUnlockValue == result.isUnlock) {
                handler.sendEmptyMessageDelayed(MSG_POLL, 3000L)
            } else {
                // 状态已更新，完成本次操作
                dismissLoading()
                mPendingUnlockValue = result.isUnlock
                mCurrentUnlockValue = result.isUnlock
                refreshUI()
                if (handler.hasMessages(MSG_TIMEOUT)) {
                    handler.removeMessages(MSG_TIMEOUT)
                }
                if (handler.hasMessages(MSG_POLL)) {
                    handler.removeMessages(MSG_POLL)
                }
            }
        }

        viewModel.bleSwitchEvent.observe(this) { enable -> onPollingStateChanged(enable) }
        viewModel.nfcInfoEvent.observe(this) { keyMap -> submitKeyCodes(keyMap) }
        viewModel.readCmdEvent.observe(this) { connectionId -> onKeySyncResult(connectionId) }
        viewModel.syncEvent.observe(this) { result -> onNfcToggled(result) }
    }

    /**
     * 读取到 NFC 卡 code 后与当前列表比较，有变化则提交
     */
    private fun submitKeyCodes(keyMap: Map<String, String>?) {
        if (keyMap == null) return
        val supportBus = CarLinkSettingUtil.isSupportedByBle()
        val cardIds = FamilyHelper.getNfcCardIds(supportBus)
        val keyBeans = mutableListOf<SyncKeyReqBean.KeyBean>()

        for (cardId in cardIds) {
            val hexCode = keyMap[cardId]
            if (hexCode != null) {
                val longCode = HexUtils.hexToLong(hexCode)
                if (longCode > 0L) {
                    keyBeans.add(SyncKeyReqBean.KeyBean(longCode.toString(), cardId))
                }
            }
        }

        // 有变化才提交
        if (!isKeyListChanged(keyBeans)) return

        // Sends a copy of the collected keys; the result comes back through syncEvent to
        // onNfcToggled, which reloads the list.
        val request = SyncKeyReqBean(mSn, "1", keyBeans.toList())
        viewModel.syncKeys(request)
    }

    /**
     * 判断 keys 是否发生了变化
     * 只要有 1 个不一致就返回 true
     */
    private fun isKeyListChanged(newKeys: List<SyncKeyReqBean.KeyBean>): Boolean {
        val bean = mKeyListBean
        if (bean?.items == null || bean.items!!.size != newKeys.size) return true

        val newKeyMap = HashMap<String?, String?>().apply {
            for (k in newKeys) {
                put(k.cart_id, k.code)
            }
        }

        var changed = false
        bean.items?.forEach {
            val newCode = newKeyMap[it.cardId]
            if (newCode != it.code) {
                changed = true
            }
        }
        return changed
    }

    /**
     * 开关指令结果：成功则开始轮询，失败则恢复开关
     */
    private fun onPollingStateChanged(enable: Boolean) {
        if (enable) {
            // 开启轮询
            handler.sendEmptyMessageDelayed(MSG_POLL, 1000L)
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000L)
        } else {
            // 失败，恢复开关
            revertUnlockState()
        }
    }

    /**
     * 结果为 true 时重新查询列表
     */
    private fun onNfcToggled(toggled: Boolean) {
        // A false result leaves the list as it is.
        if (toggled) {
            viewModel.queryKeyList(mSn)
        }
    }

    /**
     * 解锁命令写入结果：成功则更新当前状态，失败则恢复开关
     */
    private fun onKeySyncResult(connectionId: String?) {
        // A non-null connection id commits the pending switch value; null discards it.
        if (connectionId != null) {
            mCurrentUnlockValue = mPendingUnlockValue
            refreshUI()
        } else {
            revertUnlockState()
        }
    }

    /**
     * 查找可用的空闲 NFC 卡槽
     */
    private fun findUnassignedCardId(): String {
        val supportBus = CarLinkSettingUtil.isBusProtocolSupported(mCarManageBean)
        val allCardIds = FamilyHelper.getNfcCardIds(supportBus)
        val bean = mKeyListBean
        val items = bean?.items
        if (bean == null || items.isNullOrEmpty()) {
            return allCardIds[0]
        }

        for (cardId in allCardIds) {
            var used = false
            for (info in items) {
                if (cardId == info.cardId) {
                    used = true
                    break
                }
            }
            if (!used) return cardId
        }
        return allCardIds[0]
    }

    /**
     * 主题适配
     */
    private fun trans() {
        setStatusBarDark(isDarkMode)
        if (isDarkMode) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding.llContent.setBackgroundColor(bgColor)
            titleBarLayout?.setBackgroundColor(bgColor)
            backIcon?.setImageResource(R.mipmap.icon_back_white)
            titleTextView?.setTextColor(textColor)
            binding.wgNfcUnlock.setLightMode(false)
            binding.tvNfcCurrentCount.setTextColor(textColor)
            binding.btnAddNfcKey.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        } else {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.llContent.setBackgroundColor(bgColor)
            titleBarLayout?.setBackgroundColor(bgColor)
            backIcon?.setImageResource(R.mipmap.icon_back_gray)
            titleTextView?.setTextColor(textColor)
        }
    }

    /**
     * The message ids are only used with this activity's handler; start puts the serial in the
     * "sn" extra that readIntentData requires.
     */
    companion object {
        private const val TAG = "FamilyNfcListActivity"
        private const val MSG_POLL = 1
        private const val MSG_TIMEOUT = 2

        private const val MSG_ERROR = 3
        fun start(context: Context, sn: String) {
            val intent = IntentUtils.createIntent(context, FamilyNfcListActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }
}
