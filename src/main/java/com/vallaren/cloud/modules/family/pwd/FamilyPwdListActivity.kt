/*
 * Manages the password keys and the password-unlock switch for one vehicle, identified by the
 * serial passed to start. On open it loads the key list from the server and shows up to three key
 * cards. If Bluetooth is connected on the first load, it also reads the keys and switch state from
 * the device and uploads any differences. Flipping the switch sends a command over Bluetooth, or
 * through the server when Bluetooth is not connected. After a server-side switch request, the
 * screen polls the key list until the server's switch state changes or 15 seconds pass.
 * lastUnlocked holds the last confirmed switch state and isUnlocked the pending one; every failure
 * path copies lastUnlocked back into isUnlocked.
 */
package com.vallaren.cloud.modules.family.pwd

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
import com.vallaren.cloud.databinding.FamilyPwdListActivityBinding
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.family.bean.KeyListBean
import com.vallaren.cloud.modules.family.bean.SyncKeyReqBean
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.PwdCipher
import com.vallaren.cloud.modules.family.model.FamilyPwdViewModel
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NetworkUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import app.shape.ShapeDrawableFactory
import app.url.ApiEndpoints
import config.ThemeManager
import app.common.DeviceType
import event.SnMessage
import toast.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * 密码列表
 */
class FamilyPwdListActivity : BaseMVVMActivity<FamilyPwdListActivityBinding, FamilyPwdViewModel>() {

    companion object {
        private const val TAG = "FamilyPwdListActivity"

        /**
         * The serial travels under the "sn" extra; initViews finishes the screen when that extra
         * is missing or empty.
         */
        fun start(context: Context, sn: String) {
            val intent = AppNavigator.createIntent(context, FamilyPwdListActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    private val isDarkMode = ThemeManager.getInstance().isDark()

    private var sn: String = "" // 车的SN

    private var carBean: CarManageBean? = null // 当前的车
    private var cardInfo: String? = null //当前卡片的信息
    private var keyListBean: KeyListBean? = null //密钥列表
    /**
     * Changes as soon as the user flips the switch, before the change is confirmed.
     */
    private var isUnlocked: Boolean = false //开关默认状态
    /**
     * The last confirmed switch state; revertUnlockState copies it back into isUnlocked.
     */
    private var lastUnlocked: Boolean = false //上次开关状态

    /**
     * True only while a poll request is in flight, so the next showKeyList call compares switch
     * states instead of redrawing the cards.
     */
    private var isPolling: Boolean = false //是否请求轮询
    private var isLiteProduct: Boolean = false //是不是Lite
    private var isVcuProduct: Boolean = false // 是否VCU的产品

    private val maxKeyCount = 3  //最多密钥数量

    /**
     * These are the message ids handled in handleMessage; the poll and timeout messages are
     * scheduled together by onLoadingState.
     */
    private val MSG_POLL = 1        //轮询消息
    private val MSG_TIMEOUT = 2     //超时
    private val MSG_FAILED = 3     //失败

    /**
     * Controls whether showKeyList reads key info from the device; onPwdChangedEvent sets it back
     * to true.
     */
    private var isFirstLoad = true //是否是第一次加载

    // 密钥卡片背景色
    private val cardColors = arrayOf(
        R.color.color_AF52DE, R.color.color_885CE6, R.color.color_5E5CE6
    )

    /**
     * Returns the first candidate id not used by any listed key, e.g. candidates [a, b, c] with
     * key a in use gives b. It falls back to the first candidate when there is no list yet or
     * every id is taken.
     */
    private fun findAvailableCardId(): String {
        val cardIds = FamilyHelper.getPwdKeys(isVcuProduct)
        val items = keyListBean?.items ?: return cardIds[0]
        return cardIds.firstOrNull { id ->
            items.none { it.cardId == id }
        } ?: cardIds[0]
    }

    /**
     * Receives the device's switch state and keys from readPwdInfo, adopts the switch state as
     * confirmed, records it on the server without a loading dialog, then uploads only keys that
     * are still valid.
     */
    private fun applyKeyList(pair: Pair<Boolean, List<SyncKeyReqBean.KeyBean>>? = null) {
        if (pair == null) return
        lastUnlocked = pair.first
        isUnlocked = pair.first
        refreshSwitchUi()
        syncKeys(false)
        uploadKeys(pair.second)
    }

    /**
     * 展示列表
     */
    private fun showKeyList(bean: KeyListBean?) {
        // Ignores null results. When not polling, it trusts the server's switch state and rebuilds
        // the card list; when polling, it only checks whether the switch has changed.
        if (bean == null) return
        // The device read runs once per load cycle and only while a Bluetooth link is active; its
        // result comes back through keyInfoLiveData into applyKeyList.
        val isBleConnected = BleManager2.getInstance().isConnectionActive()
        if (isBleConnected && isFirstLoad) {
            isFirstLoad = false
            viewModel.readPwdInfo(isLiteProduct, isVcuProduct)
        }
        if (!isPolling) {
            /**使用服务器查询的开关状态*/
            lastUnlocked = bean.isUnlock
            isUnlocked = bean.isUnlock
            refreshSwitchUi()

            keyListBean = bean
            val keyList = bean.items
            // Cleared first so the empty-list early return leaves no stale codes for the edit and
            // detail screens.
            cardInfo = ""
            if (keyList.isNullOrEmpty()) {
                binding.llKeyList.visibility = View.GONE
                binding.btnAddKey.visibility = View.VISIBLE
                binding.tvKeyCount.text = FamilyHelper.buildColoredText(
                    this, isDarkMode, 0, "0/$maxKeyCount"
                )
                return
            }
            // The add button is hidden once the three-key limit is reached.
            binding.btnAddKey.visibility =
                if (keyList.size == maxKeyCount) View.GONE
                else View.VISIBLE
            binding.tvKeyCount.text = FamilyHelper.buildColoredText(
                this, isDarkMode, keyList.size, "${keyList.size}/$maxKeyCount"
            )
            binding.llKeyList.visibility = View.VISIBLE
            binding.llKeyList.removeAllViews()
            val detailExtra = StringBuilder()
            keyList.forEachIndexed { i, key ->
                val itemView = LayoutInflater.from(this)
                    .inflate(R.layout.family_pwd_list_item, null)

                val clCard = itemView.findViewById<ConstraintLayout>(R.id.clCard)
                itemView.findViewById<TextView>(R.id.tvCardName).text = key.name
                // The comma-separated decrypted codes become cardInfo, which is passed to the
                // detail and edit screens.
                detailExtra.append(PwdCipher.decrypt(key.code)).append(",")
                // Card colors follow the list position and stop at the last color, so a fourth
                // item would reuse the third color.
                clCard.background = ShapeDrawableFactory.createSolidDrawable(
                    DensityUtil.dpToPxFloat(this, 10f),
                    CommonUtils.getColor(
                        this, cardColors[minOf(i, cardColors.size - 1)]
                    )
                )
                itemView.setOnClickListener {
                    FamilyPwdDetailActivity.start(this, key, cardInfo)
                }
                binding.llKeyList.addView(itemView)
            }
            cardInfo = detailExtra.toString()
            return
        }

        /**轮询状态展示*/
        isPolling = false
        // If the server still reports the old state, it polls again in 3 seconds; MSG_POLL sets
        // isPolling back to true before the next request.
        if (lastUnlocked == bean.isUnlock) {
            handler.sendEmptyMessageDelayed(MSG_POLL, 3000)
            return
        }
        /**结束加载状态*/
        dismissLoading()
        // The server reports a new state, so the poll ends: the state is committed and any pending
        // timeout or poll message is dropped.
        lastUnlocked = bean.isUnlock
        isUnlocked = bean.isUnlock
        refreshSwitchUi()
        /**移除超时状态*/
        if (handler.hasMessages(MSG_TIMEOUT)) {
            handler.removeMessages(MSG_TIMEOUT)
        }
        /**移除轮询状态*/
        if (handler.hasMessages(MSG_POLL)) {
            handler.removeMessages(MSG_POLL)
        }
    }

    /**
     * 蓝牙写入返回
     */
    private fun onSyncError(error: String?) {
        // A null Bluetooth write response restores the previous switch state. Any non-null value
        // commits isUnlocked as confirmed and records it on the server without a loading dialog.
        error ?: run {
            revertUnlockState()
            return
        }
        lastUnlocked = isUnlocked
        refreshSwitchUi()
        syncKeys(false)
    }

    /**
     * 解锁开关状态
     */
    private fun onLoadingState(isWaiting: Boolean) {
        // true means the server accepted the switch request. Polling starts after 1 second, with a
        // 15-second timeout that reverts the switch; false reverts it at once.
        if (isWaiting) {
            handler.sendEmptyMessageDelayed(MSG_POLL, 1000)
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000)
        } else {
            revertUnlockState()
        }
    }

    /**
     * 刷新密码列表
     */
    private fun onRefreshKeys(success: Boolean) {
        // After a successful key sync, the list is reloaded so the cards show what the server now
        // holds.
        if (success) {
            viewModel.loadKeyList(sn)
        }
    }

    /**
     * Results from the view model come back through these five LiveData observers, each routed to
     * one handler above.
     */
    private fun observeViewModel() {
        /**观察密钥*/
        viewModel.keyListLiveData.observe(this) { showKeyList(it) }
        /**观察开关*/
        viewModel.switchResultLiveData.observe(this) { onLoadingState(it) }
        /**密钥写入*/
        viewModel.keyInfoLiveData.observe(this) { applyKeyList(it) }
        /**解锁结果*/
        viewModel.altWriteResponseLiveData.observe(this) { onSyncError(it) }
        /**刷新列表*/
        viewModel.syncResultLiveData.observe(this) { onRefreshKeys(it) }
    }

    /**
     * 密钥是否有修改
     */
    private fun hasKeyChanges(keyList: List<SyncKeyReqBean.KeyBean>): Boolean {
        /**上次密钥信息*/
        val lastKey = keyListBean ?: return true
        /**上次开关状态*/
        if (lastKey.isUnlock != isUnlocked) {
            return true
        }
        /**上次密钥数组*/
        val items = lastKey.items ?: return true
        /**是否有增量*/
        if (items.size != keyList.size) return true
        // Reached only when the switch state and key count match the last server list. New keys
        // are indexed by cart_id so that each old key can be paired with the new key for the same
        // card.
        val keyMap = hashMapOf<String, SyncKeyReqBean.KeyBean>()
        for (keyBean in keyList) {
            keyMap[keyBean.cart_id] = keyBean
        }
        return items.any { old ->
            val ex = keyMap[old.cardId]
            // A key counts as changed if its code differs or the expiry gap is over 5 minutes. New
            // expiry is in seconds and old in milliseconds, so 1000 s against 1,200,000 ms is a
            // 200,000 ms gap, which is no change. A missing match has a null code and so counts as
            // changed.
            ex?.code != old.code || abs((ex?.expire_time ?: 0L) * 1000 - old.expireTime) > 300000L
        }
    }

    /**
     * Adding or editing keys is allowed only while password unlock is switched on.
     */
    private fun refreshSwitchUi() {
        binding.switchUnlock.setChecked(isUnlocked)
        binding.btnAddKey.alpha =
            if (isUnlocked) 1f else 0.5f
        binding.btnAddKey.isEnabled = isUnlocked
    }

    private fun revertUnlockState() {
        isUnlocked = lastUnlocked
        dismissLoading()
        refreshSwitchUi()
    }

    /**
     * The switch has already toggled itself, so its checked state becomes the pending value until
     * a response confirms or reverts it.
     */
    private fun onSwitchClicked(view: View) {
        isUnlocked = binding.switchUnlock.isChecked
        sendUnlockCommand()
    }

    private fun onEditClicked(view: View) {
        FamilyPwdCreateOrUpdateActivity.start(
            this, cardInfo, sn, findAvailableCardId()
        )
    }

    private fun onHelpClicked(view: View) {
        AppNavigator.openUrl(this, ApiEndpoints.passwordExplainUrl(), "")
    }

    /**
     * 发送解锁指令
     */
    private fun sendUnlockCommand() {
        /**没有网络直接提示失败*/
        if (!NetworkUtils.isNetworkConnected(this)) {
            // Without a network connection, the switch reverts and a failure toast is posted,
            // whatever the Bluetooth state.
            handler?.sendEmptyMessage(MSG_FAILED)
            revertUnlockState() //复原开关状态
            return
        }
        /**无线发送指令*/
        val isConnected = BleManager2.getInstance().isConnectionActive()
        // Lite products can only be switched over Bluetooth, so without a connection the change is
        // refused.
        if (isLiteProduct && !isConnected) {
            ToastUtils.showShort(R.string.Text_1301_L)
            revertUnlockState() //复原开关状态
            return
        }
        /**蓝牙发送指令*/
        if (isConnected) {
            // The default key and values apply to products that are neither Lite nor VCU; Lite
            // takes precedence when both flags are set.
            var cmdType = if (isUnlocked) "60" else "61"
            var cmdKey = "db_dbcmd"
            when {
                isLiteProduct -> {
                    cmdKey = "db_k_cmd"
                    cmdType = if (isUnlocked) "7" else "8"
                }

                isVcuProduct -> {
                    cmdKey = "vcu_cmd"
                    cmdType = if (isUnlocked) "77" else "78"
                }
            }
            // The response arrives through altWriteResponseLiveData into onSyncError.
            viewModel.writePwdCmd(cmdKey, cmdType, false, isLiteProduct, isVcuProduct)
        } else {
            // Without Bluetooth, the switch is set through the server and confirmed later by
            // polling.
            syncKeys(true)
        }
    }

    /**
     * 服务器请求密钥设置
     */
    private fun syncKeys(useService: Boolean = true) {
        // useService true shows a loading dialog and leads to polling through
        // switchResultLiveData; callers pass false to only record a state the device already
        // confirmed.
        if (useService) showLoadingDialog()
        viewModel.setPwdSwitch(sn, isUnlocked, useService)
    }

    /**
     * 同步密钥信息
     */
    private fun uploadKeys(keyList: List<SyncKeyReqBean.KeyBean>) {
        // Keeps only keys whose expire_time in seconds is still in the future, rebuilding each
        // entry from its code, id and expiry.
        val validated = ArrayList<SyncKeyReqBean.KeyBean>()
        for (bean in keyList) {
            val keyId = bean.cart_id
            val code = bean.code
            val expire = bean.expire_time
            if (expire > System.currentTimeMillis() / 1000) {
                validated.add(
                    SyncKeyReqBean.KeyBean(code, keyId, expire)
                )
            }
        }
        // Skips the sync request when the valid keys and switch state match the last server list.
        if (!hasKeyChanges(validated)) {
            return
        }
        val requestBean = SyncKeyReqBean(sn, "2", validated.toList())
        // The open flag is sent as "1" for on and "2" for off.
        requestBean.is_open = if (isUnlocked) "1" else "2"
        viewModel.syncKeys(requestBean)
    }

    /**
     * Applies the dark or light colors to the screen and title bar. Only the dark branch restyles
     * the switch, the key counter and the add button.
     */
    private fun trans() {
        applyDarkMode(this.isDarkMode)
        if (this.isDarkMode) {
            val appBgColor: Int = CommonUtils.getColor(this, R.color.app_bg_dark)
            val white = CommonUtils.getColor(this, R.color.i_white)
            this.binding.root.setBackgroundColor(appBgColor)
            titleBarLayout?.setBackgroundColor(appBgColor)
            backIcon?.setImageResource(R.mipmap.icon_back_white)
            titleTextView?.setTextColor(white)
            this.binding.switchUnlock.setLightMode(false)
            this.binding.tvKeyCount.setTextColor(white)
            this.binding.btnAddKey.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
            return
        }

        val appBgColor: Int = CommonUtils.getColor(this, R.color.app_bg_light)
        val lightBlack = CommonUtils.getColor(this, R.color.l_black)
        this.binding.root.setBackgroundColor(appBgColor)
        titleBarLayout?.setBackgroundColor(appBgColor)
        backIcon?.setImageResource(R.mipmap.icon_back_gray)
        titleTextView?.setTextColor(lightBlack)
    }

    override fun createViewBinding(): FamilyPwdListActivityBinding {
        return FamilyPwdListActivityBinding.inflate(layoutInflater)
    }

    override fun initListeners() {
        super.initListeners()
        /**开关*/
        binding.switchUnlock.setSwitchButtonOnClickListener {
            onSwitchClicked(it)
        }

        /**编辑按钮*/
        binding.btnAddKey.setOnClickListener {
            onEditClicked(it)
        }

        /**跳转说明页*/
        binding.tvExplain.setOnClickListener {
            onHelpClicked(it)
        }
    }

    override fun getViewModelClass(): Class<FamilyPwdViewModel> {
        return FamilyPwdViewModel::class.java
    }

    override fun eventBusEnable(): Boolean {
        return true
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Delayed poll or timeout messages can still arrive after the screen begins finishing, so
        // they are dropped then.
        if (isFinishing) return
        when (msg.what) {
            // Marks the request as a poll, so showKeyList only compares switch states when the
            // list arrives.
            MSG_POLL -> {
                /**轮询状态*/
                isPolling = true
                viewModel.loadKeyList(sn)
            }

            // Stops waiting: the switch reverts to the last confirmed state and any queued poll is
            // removed.
            MSG_TIMEOUT -> {
                /**超时状态*/
                isPolling = false
                revertUnlockState()
                ToastUtils.showMessage(getString(R.string.PN_110))
                if (handler.hasMessages(MSG_POLL)) {
                    handler.removeMessages(MSG_POLL)
                }
            }

            MSG_FAILED -> {
                /**失败状态*/
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastUtils.showLong(R.string.A2_1_Title_09_20)
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.A2_1_Title_03_24)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPwdChangedEvent(event: SnMessage) {
        // Reacts only to events for this vehicle carrying code 23. It resets both flags so the
        // reload redraws the cards and reads the device again.
        if (event.sn != this.sn || event.code != 23) return
        this.isFirstLoad = true
        this.isPolling = false
        viewModel.loadKeyList(sn)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        binding.switchUnlock.setLabel(getString(R.string.Text_2354_L))
        // Everything below depends on the serial, so an empty one shows a message and finishes
        // before any loading.
        sn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showMessage(getString(R.string.E1_2_Text_03))
            finish()
            return
        }
        carBean = CarManageApi.getInstance().getCarBySn(sn)
        isLiteProduct = DeviceType.isBleKickScooterV2(carBean?.productType)
        // The VCU flag comes from the Bluetooth controller's state, not from the vehicle record.
        isVcuProduct = BleManager2.getInstance().isBleEnabledStatus() //是否是VCU的密码锁
        val url = carBean?.getCarImage(isDarkMode)

        if (url != null) {
            ImageLoader.getInstance().loadInto(this, FileManager.limitImageSize(url,
                binding.ivCar.layoutParams.width), binding.ivCar
            )
        }
        // The initial load must run as a normal load, so showKeyList draws the cards rather than
        // checking a poll.
        isPolling = false
        viewModel.loadKeyList(sn)

        observeViewModel()
    }

    override fun initData() {
        // The title bar is set up before super.initData and the theme is applied last, because
        // trans colors the title bar views.
        initTitleBar()
        super.initData()
        initStatusBar()
        trans()
    }

    override fun onBackClick(v: View?) {
        finish()
    }
}
