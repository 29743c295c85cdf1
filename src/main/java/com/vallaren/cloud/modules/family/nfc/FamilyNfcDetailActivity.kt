/*
 * Shows one vehicle NFC card key and lets the owner rename or delete it. The caller passes a
 * KeyDetailBean, which readIntentData unpacks into the key, card and vehicle fields. Confirming
 * the delete dialog either sends a command through the view model over an active BLE link or asks
 * the server for the card state. The view model's LiveData results feed back into the screen. A
 * handler-based poll with a 15 s cap waits for the card to bind, and success posts an SnMessage,
 * opens the result page and closes this screen.
 */
package com.vallaren.cloud.modules.family.nfc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.lifecycle.Observer
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.databinding.FamilyNfcDetailActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.family.FamilyUpdateKeyNameActivity
import com.vallaren.cloud.modules.family.bean.KeyDetailBean
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.model.FamilyNfcViewModel
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.NetworkUtils
import config.ThemeManager
import app.common.DeviceType
import event.SnMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils as ToastHelper
/**
 * Function: 车主的 NFC卡 详情页
 */
class FamilyNfcDetailActivity : BaseMVVMActivity<FamilyNfcDetailActivityBinding, FamilyNfcViewModel>() {

    private var carBean: CarManageBean? = null
    private var keyId: String = ""
    /**
     * Matched against FamilyHelper.getNfcCardIds in findCardIndex to pick the BLE slot code, and
     * sent with every bind poll.
     */
    private var cardId: String? = null
    /**
     * Passed unchanged to bindNfcCard on each MSG_POLL.
     */
    private var code: String? = null
    private var deviceSn: String = "" // 车辆 SN
    private var keyName: String = ""

    /**
     * Null until initPageViews runs, so a delete click before then does nothing because of the
     * safe call.
     */
    private var deleteConfirmDialog: TwoButtonMsgDialog? = null

    companion object {

        private const val TAG: String = "FamilyNfcDetailActivity"

        /**
         * what codes read by handleMessage: MSG_POLL queries the bind state, MSG_TIMEOUT ends
         * polling, MSG_NO_NETWORK shows a warning.
         */
        private const val MSG_POLL: Int = 1
        private const val MSG_TIMEOUT: Int = 2
        private const val MSG_NO_NETWORK: Int = 3

        /**
         * 显示 NFC卡 详情页
         * @param bean Activity更新参数
         */
        fun start(context: Context, bean: KeyDetailBean? = null) {
            val intent = Intent(context, FamilyNfcDetailActivity::class.java)
            // The bean is optional here, but readIntentData finishes the screen when the "data"
            // extra is absent.
            bean?.let {
                intent.putExtra("data", it)
            }

            context.startActivity(intent)
        }

    }

    //region ====================== Override ======================

    override fun onBackClick(view: View?) {
        finish()
    }

    override fun createViewBinding(): FamilyNfcDetailActivityBinding {
        return FamilyNfcDetailActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<FamilyNfcViewModel> = FamilyNfcViewModel::class.java

    override fun getTitleText(): String = resources.getString(R.string.Text_2319_L)

    override fun initPage() {
        initTitleBar()
        super.initPage()
        initStatusBar()
        trans()
        // Runs after the theme is applied and creates the delete confirmation dialog that the
        // delete button shows.
        initPageViews()
    }

    override fun readIntentData(bundle: Bundle?) {
        super.readIntentData(bundle)

        val bean = intent.getSerializableExtra("data")
        // Without the extra the screen closes and returns early, leaving every field at its
        // default.
        if (bean == null) {
            finish()
            return
        }

        // Throws ClassCastException if the "data" extra is some other Serializable type.
        val data: KeyDetailBean = bean as KeyDetailBean

        keyId = data.id
        cardId = data.cardId
        keyName = data.name
        binding.a1.text = keyName
        deviceSn = data.sn
        code = data.code

        // May be null for an unknown SN; the name and SKU views then get null text, and the
        // product type check in onNfcActionClick receives null.
        carBean = CarManager.getInstance().getCarBySn(deviceSn)
        binding.X0.text = carBean?.name
        binding.Y0.text = carBean?.skuName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNfcNameChangedEvent(event: SnMessage) {
        // Only code 21 with a payload is handled, and the payload is cast to String as the new key
        // name.
        if (event.code == 21 && null != event.payload) {
            // 车主车钥匙更新名称
            keyName = event.payload as String
            binding.a1.text = keyName
        }
    }

    /**
     * Returning true enables EventBus delivery for this screen, which onNfcNameChangedEvent relies
     * on.
     */
    override fun eventBusEnable(): Boolean = true

    override fun bindEvents() {
        super.bindEvents()

        // 名称
        binding.c1.setOnClickListener {
            // 修改 NFC卡 名称
            FamilyUpdateKeyNameActivity.Companion.startActivity(this,
                1, false,
                deviceSn, cardId, null, 0, null,
                keyId, keyName)
        }

        // 删除 NFC卡 按钮
        binding.b1.setOnClickListener {
            // 删除 NFC卡 弹窗
            deleteConfirmDialog?.show()
        }

        viewModel.apply {
            // NFC 激活或注销 发送车辆命令 结果
            nfcSendEvent.observe(this@FamilyNfcDetailActivity) { (success: Boolean?, newCard) ->
                if (success == true) {
                    // 车辆响应成功
                    if (newCard is Boolean && newCard) {
                        // 绑定 NFC卡
                        showLoadingDialog()
                        // First poll after 1 s, then 3 s after each false reply, until the 15 s
                        // timeout; for example, polls go out near 1, 4, 7, 10 and 13 s plus reply
                        // latency.
                        handler.sendEmptyMessageDelayed(MSG_POLL, 1000)
                        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15 * 1000)
                    } else {
                        // 删除 NFC卡 成功
                        showResultAndFinish()
                    }
                }
            }
            // NFC卡 添加结果
            nfcBindEvent.observe(this@FamilyNfcDetailActivity, Observer { success: Boolean? ->
                onBindResult(success)
            })
            // 车辆失败 或 接口返回失败时
            cmdErrorEvent.observe(this@FamilyNfcDetailActivity) {
                // Any non-null error code falls back to a server state query without a BLE write.
                onErrorMessage(it)
            }
        }
    }

    //endregion

    //region ====================== NFC Business ======================

    private fun initPageViews() {
        binding.k0.background = CommonUtils.getDrawable(this, R.drawable.rect_family_bg_nfc)

        // 删除 NFC卡 二次确认弹窗
        deleteConfirmDialog = TwoButtonMsgDialog(this)
        deleteConfirmDialog?.apply {
            setTitle(getString(R.string.E_364_C))
            setMessage(getString(R.string.Text_2327_L))
            setLeftText(getString(R.string.BT_02))
            setRightText(getString(R.string.BT_01))
            setDarkMode(ThemeManager.getInstance().isDark)
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onRightClick(btn: View) {
                    super.onRightClick(btn)
                    // Only the right button starts the delete flow; the left button keeps the
                    // dialog's default behaviour.
                    onNfcActionClick()
                }
            })
        }
    }

    private fun trans() {
        val dark = ThemeManager.getInstance().isDark
        applyDarkMode(dark)
        // In the light branch the b1 and c1 backgrounds are not touched and keep their layout
        // values.
        if (dark) {
            val bg = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            val cardBg = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
            binding.K0.setBackgroundColor(bg)
            titleBarLayout?.setBackgroundColor(bg)
            backIcon?.setImageResource(R.mipmap.icon_back_white)
            titleTextView?.setTextColor(textColor)
            binding.b1.background = cardBg
            binding.c1.background = cardBg
            binding.c1.setTextColor(textColor)
        } else {
            val bg = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.K0.setBackgroundColor(bg)
            titleBarLayout?.setBackgroundColor(bg)
            backIcon?.setImageResource(R.mipmap.icon_back_gray)
            titleTextView?.setTextColor(textColor)
        }
    }

    /**
     * 删除 NFC卡 弹窗确认后的处理
     */
    private fun onNfcActionClick() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // 网络异常
            handler?.sendEmptyMessage(MSG_NO_NETWORK)
            return
        }

        // True when a BLE connection to the vehicle is active.
        val isRemove = BleManager2.getInstance().isConnectionActive
        // Gova/N lite scooters must be connected over BLE; other products without a connection go
        // to the server path below.
        if ((DeviceType.isKickScooterGovaOrNativeLite(carBean?.productType)) && !isRemove) {
            // Gova/N lite 手机需要连接蓝牙
            ToastHelper.showToast(R.string.Text_1301_L)
            return
        }

        if (isRemove) {
            // 已连接蓝牙
            val id = findCardIndex()
            // -1 means cardId is not among the cached card ids, so nothing is sent and the user
            // gets no feedback.
            if (id == -1) {
                NiuLog.info(TAG, "nfcCardId 有误")
                return
            }
            viewModel.writeNfcCmd(id, CarLinkSettingUtil.isSupportedByBle())
        } else {
            // 未连接蓝牙
            // 直接走绑定流程，无需下蓝牙指令
            requestDetail(true)
        }
    }

    /**
     * 查找匹配当前 NFC卡 的 profile 值
     */
    private fun findCardIndex(): Int {
        var id = -1
        val isSupportedByBS = CarLinkSettingUtil.isBusProtocolSupported(carBean)
        // The two lists are read in parallel, so dbBleId must be at least as long as nfcId or the
        // index lookup throws.
        val nfcId = FamilyHelper.getNfcCardIds(isSupportedByBS)
        val dbBleId = FamilyHelper.getDbSlotCodes(isSupportedByBS)
        var i = 0
        for (item in nfcId) {
            // When several entries match, the last one wins; for example, with nfcId ["A","B"] and
            // cardId "B", the result is dbBleId[1].
            if (item == cardId) {
                id = dbBleId[i]
            }
            i++
        }

        return id
    }

    /**
     * NFC卡 绑定查询结果，未成功则继续轮询
     */
    private fun onBindResult(result: Boolean? = false) {
        if (result == true) {
            dismissLoading()
            // Both pending messages are cleared so that no further poll or timeout toast fires
            // after success.
            if (handler.hasMessages(MSG_TIMEOUT)) {
                handler.removeMessages(MSG_TIMEOUT)
            }
            if (handler.hasMessages(MSG_POLL)) {
                handler.removeMessages(MSG_POLL)
            }
            // 添加成功后
            showResultAndFinish()
        } else {
            // A result that is null or false keeps polling while MSG_TIMEOUT is still pending; only
            // MSG_TIMEOUT or a true result ends it.
            if (handler.hasMessages(MSG_TIMEOUT)) {
                // Polls after the first one are spaced 3 s from each reply instead of the initial
                // 1 s.
                handler.sendEmptyMessageDelayed(MSG_POLL, 3000)
            }
        }
    }

    private fun onErrorMessage(code: String?) {
        // 查询是否 成功 添加了NFC卡
        if (code != null) {
            requestDetail(false)
        }
    }

    /**
     * 请求 NFC卡是否将绑定
     */
    private fun requestDetail(isWriteBle: Boolean = true) {
        // isWriteBle is true when the server path is taken without BLE, and false when it follows
        // a command or interface error.
        viewModel.updateCardState(deviceSn, keyId, isWriteBle)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            // The reply comes back through nfcBindEvent into onBindResult, which decides whether
            // to schedule the next poll.
            MSG_POLL -> viewModel.bindNfcCard(deviceSn, cardId, code, true)
            // A reply still in flight after this point reaches onBindResult but is not
            // rescheduled, because MSG_TIMEOUT is no longer queued.
            MSG_TIMEOUT -> {
                dismissLoading()
                ToastHelper.showError(getString(R.string.Text_2463_L))
                if (handler.hasMessages(MSG_POLL)) {
                    handler.removeMessages(MSG_POLL)
                }
            }
            MSG_NO_NETWORK -> {
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastHelper.showWarning(R.string.A2_1_Title_09_20)
            }
        }
    }

    private fun showResultAndFinish() {
        // Code 23 for this SN is posted before the result page opens and this screen finishes.
        EventBus.getDefault().post(SnMessage(deviceSn, 23))
        CommonRequestResultActivity.start(this, getString(R.string.Text_1630_L), "", 1,
            getString(R.string.BT_03))
        finish()
    }

    //endregion

}
