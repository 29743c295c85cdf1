/*
 * Presents a screen of on/off feature switches for the vehicle whose serial arrives in the "sn"
 * extra. It loads the current values over HTTP and, when sensing is enabled for that serial, over
 * BLE as well. Two beans are kept: savedAlignBean holds the last confirmed state and alignBean the
 * edited one. A switch click changes alignBean and then either writes to the vehicle over BLE at
 * once or reveals the save bar. Saving posts the edits over HTTP, then re-queries every second
 * until a changed bean arrives, with a 15-second timeout that reverts the switches; results come
 * back through four ViewModel streams, and delayed steps run as handler messages.
 */
package com.vallaren.cloud.modules.carmanager.setting

import toast.ToastUtils
import app.vehicle.setting.FeatureSetting
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkSettingBetaActivityBinding
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingBetaViewModel
import com.vallaren.cloud.modules.carmanager.model.MachineSetResp
import com.vallaren.cloud.modules.carmanager.sos.SosContactsActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.view.SwitchButton
import org.greenrobot.eventbus.EventBus

class CarLinkSettingBetaActivity : BaseCarSettingsActivity<CarLinkSettingBetaActivityBinding, CarLinkSettingBetaViewModel>() {

    companion object {
        /**
         * Opens the screen for the given serial; initData closes it at once if the extra is null
         * or empty.
         */
        fun startActivity(context: Context, sn: String) {
            context.startActivity(AppNavigator.createIntent(context, CarLinkSettingBetaActivity::class.java).apply {
                putExtra("sn", sn)
            })
        }

        /**
         * String values the beans use for on and off; every comparison is against CHECKED_VALUE,
         * so any value other than "1" shows as off.
         */
        private const val CHECKED_VALUE = "1"
        private const val UNCHECKED_VALUE = "0"

        /**关闭车联状态弹框后查询 */
        private const val MSG_CAR_STATE = 0x01

        /**最新setting下发后查询 */
        private const val MSG_RETRY_QUERY = 0x02

        /**网络获取保存超时 */
        private const val MSG_TIMEOUT = 0x03

        /**网络不可用 */
        private const val MSG_FAILED = 0x04

        var TAG: String = CarLinkSettingBetaActivity::class.java.simpleName

    }

    /**退出弹框 */
    private var exitDialog: TwoButtonDialog? = null

    /** 开关确认弹框 */
    private var messageDialog: OneButtonMsgDialog? = null

    /**用户点击返回退出的标记*/
    private var exitPending = false

    /** 初始化查询得到的自定义配置数据*/
    private var savedAlignBean = MachineAlignBean()

    /** 当前最新状态的自定义配置数据类*/
    private var alignBean = MachineAlignBean()

    /**返回信息中 ecu_foc_func_set 或 vcu_foc_func_set 的值*/
    private var focFuncSet = 1L
    /**返回信息中 "db_cfg_status" 的值*/
    private var dbCfgStatus = 1L


    /**第一次加载界面 标志位*/
    private var firstLoad = true

    /**自动车控 功能变化需要手动做的事件*/
    private fun sendAlignChanges(bean: MachineAlignBean) {
        // Compares alignBean, the freshly received state, with the passed bean, which the caller
        // gives as the previous saved state. It posts one FeatureSetting per supported feature
        // whose value differs, carrying the new value.
        sendChangeEvent(alignBean.supFocNav, alignBean.navValue, bean.navValue, "auto_cruise_ctrl")
        sendChangeEvent(alignBean.supCrashFunc, alignBean.crashFuncValue, bean.crashFuncValue, "crash_func")
        sendChangeEvent(alignBean.supTactileActivation, alignBean.tactileActivationValue, bean.tactileActivationValue, "tactile_activation")
        sendChangeEvent(alignBean.supBrakingNoPower, alignBean.brakingNoPowerValue, bean.brakingNoPowerValue, "braking_no_power")

        // This support flag is a Boolean rather than a "1"/"0" string, so it is mapped to the
        // string form that sendChangeEvent tests.
        val supConvenientMoveCar = if (alignBean.isSupConvenientMoveCar) CHECKED_VALUE else UNCHECKED_VALUE
        sendChangeEvent(supConvenientMoveCar, alignBean.convenientMoveCar, bean.convenientMoveCar, "convenient_move_car")
    }

    private fun sendChangeEvent(supportVal: String, currentVal: String, previousVal: String, changeEventId: String) {
        // Posts only for a supported feature whose value changed: support "1", current "1",
        // previous "0" posts FeatureSetting(id, "1"), while support "0" posts nothing whatever the
        // values are.
        if ("1" == supportVal && currentVal != previousVal) {
            EventBus.getDefault().post(FeatureSetting(changeEventId, currentVal))
        }
    }


    /** 更新车辆设置信息并退出 */
    private fun saveAndFinish() {
        // Stores savedAlignBean, not alignBean, so unconfirmed edits are dropped on exit;
        // handleHttpSetResult copies alignBean into savedAlignBean first when the edits must be
        // kept.
        CarLinkSettingUtil.updateCarSettingInfo(mSn, savedAlignBean)
        finish()
    }


    private fun getSwitchValue(sb: SwitchButton): String {
        // Unchecked maps to an empty string rather than UNCHECKED_VALUE; the result becomes the
        // event value passed to setMachineByBle.
        return if (sb.isChecked) CHECKED_VALUE else ""
    }

    override fun bindListeners() {
        super.bindListeners()

        //sbBtn 对应的事件key 为 ecu_foc_func_set
        binding.brakePowerCard.sbBtn.setOnClickListener {
            // Several switches share the ecu_foc_func_set key; onSwitchChanged gives each of them
            // its own mask on focFuncSet.
            onSwitchChanged("ecu_foc_func_set", binding.brakePowerCard.sbBtn)
        }

        //对应的事件key 为 db_dbcmd2
        binding.touchActivatedCard.sbBtn.setOnClickListener {
            onSwitchChanged("db_dbcmd2", binding.touchActivatedCard.sbBtn)
        }

        //对应的事件key 为 ecu_foc_func_set
        binding.navCard.sbBtn.setOnClickListener {
            onSwitchChanged("ecu_foc_func_set", binding.navCard.sbBtn)
        }

        //点击保存按钮
        binding.saveText.setOnClickListener {
            // Clears exitPending so that a successful save re-queries and verifies the settings
            // instead of closing the screen; the save bar is hidden while the request runs.
            exitPending = false
            changeLayout(false)
            syncMachineSet(true)
        }

        //点击设置紧急联系人
        binding.sosText.setOnClickListener {
            SosContactsActivity.start(this, mSn)
        }

        //对应的事件key 为 db_dbcmd
        binding.sosCard.sbBtn.setOnClickListener {
            onSwitchChanged("db_dbcmd", binding.sosCard.sbBtn)
        }
        binding.convenientMoveCard.sbBtn.setOnClickListener {
            onSwitchChanged("ecu_foc_func_set", binding.convenientMoveCard.sbBtn)
        }

        //观察 ViewModel 数据
        observeViewModel()
    }

    /**
     * Wires the four result streams to their handlers: align bean to onAlignBeanReceived, HTTP
     * save to handleHttpSetResult, device write to onReviseResponse and query to applyQueryResult.
     */
    @SuppressLint("MissingPermission")
    private fun observeViewModel() {
        /*自定义配置 单个有效数据 */
        viewModel.machineAlignEvent.observe(this) { bean: MachineAlignBean? -> onAlignBeanReceived(bean) }

        /*车机保存 Http请求回调*/
        viewModel.saveResultEvent.observe(this) { success -> handleHttpSetResult(success!!) }

        /*车机设置结果回调*/
        viewModel.writeResultEvent.observe(this) { resp -> onReviseResponse(resp) }

        /*车机查询结果回调*/
        viewModel.machineInfoEvent.observe(this) { pair -> applyQueryResult(pair) }
    }

    private fun initDialogs() {
        // The left button leaves, keeping only the last confirmed state. The right button saves
        // over HTTP; because interceptBack has already set exitPending, a successful save then
        // closes the screen through handleHttpSetResult.
        exitDialog = TwoButtonDialog(this).apply {
            setTitle(getString(R.string.Text_1915_L))
            setLeftText(getString(R.string.Text_1204_L))
            setRightText(getString(R.string.BT_25))
            setDarkMode(darkModel)
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(view: View?) {
                    super.onLeftClick(view)
                    saveAndFinish()
                }

                override fun onRightClick(view: View?) {
                    super.onRightClick(view)
                    syncMachineSet(true)
                }
            })
        }
    }

    private fun queryMachineSet() {
        // Uses BLE when sensing is enabled for this serial and HTTP otherwise; the delayed retry
        // and the link-state dialog message both come through here.
        if (CarLinkSettingUtil.isSensingEnabledFor(mSn)) {
            viewModel.getMachineInfoByBle()
        } else {
            viewModel.getMachineInfoByHttp(mSn)
        }
    }

    //根据数据是否变化 显示或隐藏底部保存按钮
    fun changeLayout(needShow: Boolean = false) {
        // The bar shows only when asked and when the edited state differs from the saved one, so
        // changeLayout(false) always hides it. When it is shown, the scroll view gets 94 dp of
        // bottom padding; when it is hidden, the padding goes back to 0.
        val show = needShow && alignBean.isChanged(savedAlignBean)
        binding.saveCard.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.betaScrollView.setPadding(0, 0, 0, if (show) DensityUtil.dpToPx(this, 94f) else 0)
    }


    /**
     * 处理车机查询结果 并刷新开关显示
     * @param pair 查询到的功能数据以及对应的配置数据
     */
    private fun applyQueryResult(pair: Pair<Map<String, Any>, MachineAlignBean>?) {
        if (pair == null) {
            return
        }
        // Bus-protocol vehicles report the bit field under vcu_foc_func_set and two feature
        // values; other vehicles report ecu_foc_func_set, db_cfg_status and a third value. Each
        // cast needs its entry present as a Long, or it throws.
        if (CarLinkSettingUtil.isBusProtocolSupported(mCarManageBean)) {
            focFuncSet = pair.first["vcu_foc_func_set"] as Long
            alignBean.navValue = pair.second.navValue
            alignBean.crashFuncValue = pair.second.crashFuncValue
        } else {
            //其他车型协议
            focFuncSet = pair.first["ecu_foc_func_set"] as Long
            dbCfgStatus = pair.first["db_cfg_status"] as Long

            alignBean.navValue = pair.second.navValue
            alignBean.crashFuncValue = pair.second.crashFuncValue
            alignBean.tactileActivationValue = pair.second.tactileActivationValue
        }

        // Sends the merged state over HTTP without a loading dialog, then copies it into
        // savedAlignBean. That copy also covers the offline case, where syncMachineSet returns
        // before updating the baseline.
        syncMachineSet(false)
        savedAlignBean = MachineAlignBean.copy(alignBean)
        refreshSwitches()
    }


    /**
     * 根据当前数据刷新开关状态
     */
    private fun refreshSwitches() {
        // Each switch is on only for exactly "1"; sosText follows the crash switch, so the
        // contacts link appears only while that value is "1".
        val brakingOn = CHECKED_VALUE == alignBean.brakingNoPowerValue
        binding.brakePowerCard.sbBtn.isChecked = brakingOn
        updateBrakingSubTitle(brakingOn)
        binding.touchActivatedCard.sbBtn.isChecked = (CHECKED_VALUE == alignBean.tactileActivationValue)
        binding.navCard.sbBtn.isChecked = (CHECKED_VALUE == alignBean.navValue)
        binding.sosCard.sbBtn.isChecked = (CHECKED_VALUE == alignBean.crashFuncValue)
        binding.sosText.visibility = if ((CHECKED_VALUE == alignBean.crashFuncValue)) View.VISIBLE else View.GONE
        binding.convenientMoveCard.sbBtn.isChecked = (CHECKED_VALUE == alignBean.convenientMoveCar)
    }


    /**
     * 根据返回信息 对不同 view 显示隐藏
     */
    private fun updateFeatureVisibility(alignBean: MachineAlignBean) {
        // Reads the parameter, which shadows the field of the same name.
        binding.apply {
            // A card shows only when its support flag is "1". The nav, sos and convenient-move
            // cards also need their beta flag to be exactly 1; any other value hides the card.
            brakePowerCard.visibility = if (CHECKED_VALUE == alignBean.supBrakingNoPower) View.VISIBLE else View.GONE
            brakePowerCard.setSubTitleGravity(Gravity.END)
            touchActivatedCard.visibility = if (CHECKED_VALUE == alignBean.supTactileActivation) View.VISIBLE else View.GONE
            navCard.visibility = if (CHECKED_VALUE == alignBean.supFocNav && alignBean.betaAutoNav == 1) View.VISIBLE else View.GONE
            sosLayout.visibility = if (CHECKED_VALUE == alignBean.supCrashFunc && alignBean.betaCrashFunc == 1) View.VISIBLE else View.GONE
            convenientMoveCard.visibility = if (alignBean.isSupConvenientMoveCar && alignBean.betaConvenientMoveCar == 1) View.VISIBLE else View.GONE
        }

    }

    /***其他异常情况 界面重新恢复初始化状态 */
    @SuppressLint("NotifyDataSetChanged")
    private fun resetToSaved() {
        // Reverts the edited state to the last confirmed one and redraws the switches; timeouts,
        // null write responses, lost network and manual saves on non-special products all end
        // here.
        alignBean = MachineAlignBean.copy(savedAlignBean)
        refreshSwitches()
    }


    /**
     * 确认弹框
     */
    private fun showMessageDialog(callback: OneButtonDialog.ButtonClickCallback) {
        // Built on the first call and reused afterwards; each call installs its own confirm
        // callback before showing it, and neither back nor an outside tap dismisses it.
        if (messageDialog == null) {
            messageDialog = OneButtonMsgDialog(this).apply {
                setCancelable(false)//阻止点击空白处弹框消失
            }.also {
                it?.setCanceledOnTouchOutside(false)
                it?.setTitle(getString(R.string.Text_1904_L))
                it?.setMessage(getString(R.string.Text_3263_L))
            }
        }
        messageDialog?.setConfirmCallback(callback)
        messageDialog?.show()
    }

    @SuppressLint("MissingPermission")
    private fun syncMachineSet(isManualTriggered: Boolean) {
        // When offline, only a manual save reports failure (MSG_FAILED reverts the switches);
        // background syncs return silently.
        if (!NetworkUtils.isNetworkConnected(this)) {//判断网络是否可连接
            if (isManualTriggered) handler?.sendEmptyMessage(MSG_FAILED)
            return
        }
        // A manual save goes over HTTP only for special products, with a loading dialog, and its
        // result returns through handleHttpSetResult. Other vehicles get a link-state dialog and
        // have their edits reverted.
        if (isManualTriggered) {
            if (CarLinkSettingUtil.isSpecialProduct(mCarManageBean)) {
                showLoadingDialog()
                viewModel.setMachineByHttp(true, mSn, alignBean, savedAlignBean)
            } else {
                CarLinkStateDialog(this, "3", getString(R.string.Text_1714_L)).show()
                resetToSaved()
            }
        } else {
            // Background sync: sends the current state and treats it as saved at once, without
            // waiting for the result.
            viewModel.setMachineByHttp(false, mSn, alignBean, savedAlignBean)
            savedAlignBean = MachineAlignBean.copy(alignBean)
        }

        // Reached in every branch except the offline return.
        CarLinkSettingUtil.setBleSyncing(true)
    }

    /**点击开关对应事件处理**/
    private fun onSwitchChanged(key: String, switchButton: SwitchButton) {
        // Dispatches on which switch was clicked; each branch records the new value in alignBean
        // and submits it. Bit-style settings change focFuncSet through a mask, while string-style
        // ones send a fixed value for each state.
        CarLinkSettingUtil.markSwitchButton(switchButton)
        if (switchButton == binding.brakePowerCard.sbBtn) {
            val newValue = switchButton.isChecked
            updateBrakingSubTitle(newValue)
            // Turning this switch on needs confirmation: the value and the command are applied
            // only inside the dialog callback. Turning it off applies at once.
            if (newValue) {
                //勾选
                showMessageDialog(OneButtonDialog.ButtonClickCallback {
                    alignBean.brakingNoPowerValue = CHECKED_VALUE
                    submitIntSetting(key, switchButton, 65536, "braking_no_power")
                })
            } else {
                // 取消勾选
                alignBean.brakingNoPowerValue = UNCHECKED_VALUE
                submitIntSetting(key, switchButton, 65536, "braking_no_power")
            }
        } else if (switchButton == binding.touchActivatedCard.sbBtn) {
            alignBean.tactileActivationValue = (if (switchButton.isChecked) CHECKED_VALUE else UNCHECKED_VALUE)
            submitStringSetting(key, switchButton, (if (switchButton.isChecked) 1 else 2).toString(), "tactile_activation")
        } else if (switchButton == binding.navCard.sbBtn) {
            alignBean.navValue = (if (switchButton.isChecked) CHECKED_VALUE else UNCHECKED_VALUE)
            submitIntSetting(key, switchButton, 512, "auto_cruise_ctrl")
        } else if (switchButton == binding.sosCard.sbBtn) {
            alignBean.crashFuncValue = (if (switchButton.isChecked) CHECKED_VALUE else UNCHECKED_VALUE)
            submitStringSetting(key, switchButton, (if (switchButton.isChecked) 62 else 63).toString(), "crash_func")
        } else if (switchButton == binding.convenientMoveCard.sbBtn) {
            alignBean.convenientMoveCar = (if (switchButton.isChecked) CHECKED_VALUE else UNCHECKED_VALUE)
            submitIntSetting(key, switchButton, 16777216, "convenient_move_car")
        }
    }

    private fun updateBrakingSubTitle(isOn: Boolean) {
        binding.brakePowerCard.setSubTitleText(getString(if (isOn) R.string.Text_3266_L else R.string.Text_3265_L))
        binding.brakePowerCard.setSubTitleColor(CommonUtils.getColor(this, if (isOn) R.color.i_blue else R.color.l_gray))
        // Caps the title width at half the screen width left after 68 dp. For example, on a 1080
        // px screen where dpToPx gives 204 px, the cap is (1080 − 204) / 2 = 438 px.
        binding.brakePowerCard.getTitleTextView().maxWidth = (DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(this, 68f)) / 2
    }


    /**按位修改 focFuncSet 后下发设置*/
    private fun submitIntSetting(sn: String, sw: SwitchButton, mask: Int, eventKey: String) {
        // Passes focFuncSet, this switch's mask and its checked state to changeLongFlag.
        // focFuncSet itself is not changed here; only onReviseResponse or a later query updates
        // it.
        val command = NumberUtils.changeLongFlag(focFuncSet, mask, sw.isChecked)
        val pair = buildCommand(sn, command.toString(), eventKey, sw.isChecked)
        submitSetting(pair.first, pair.second, eventKey, getSwitchValue(sw))
    }

    /**直接使用给定数据下发设置*/
    private fun submitStringSetting(sn: String, sw: SwitchButton, data: String, eventKey: String) {
        val pair = buildCommand(sn, data, eventKey, sw.isChecked)
        submitSetting(pair.first, pair.second, eventKey, getSwitchValue(sw))
    }

    /** 满足条件时直接下发设置, 否则显示底部保存按钮 */
    private fun submitSetting(key: String, value: String, eventKey: String, eventValue: String) {
        // Writes straight to the vehicle over BLE when sensing is enabled and either the vehicle
        // is not on the bus protocol or this event key supports BLE. Otherwise the change waits
        // for a manual save, and the save bar appears if the edits differ from the saved state.
        if (CarLinkSettingUtil.isSensingEnabledFor(mSn) &&
            (!CarLinkSettingUtil.isBusProtocolSupported(mCarManageBean) || CarLinkSettingUtil.supportsBleSetting(eventKey))
        ) {
            viewModel.setMachineByBle(key, value, eventKey, eventValue)
            return
        }
        changeLayout(true)
    }

    /** 总线协议车型需转换为对应的指令key和值 */
    private fun buildCommand(key: String, value: String, eventKey: String, isChecked: Boolean): Pair<String, String> {
        var commandKey = key
        var commandValue = value
        // Only bus-protocol vehicles are remapped: two features switch to vcu_cmd with fixed
        // values, and two rebuild the value from focFuncSet with another mask under
        // vcu_foc_func_set. convenient_move_car, unlisted keys and all other vehicles keep the key
        // and value they were given.
        if (CarLinkSettingUtil.isBusProtocolSupported(mCarManageBean)) {
            when (eventKey) {
                "tactile_activation" -> {
                    commandValue = if (isChecked) "92" else "93"
                    commandKey = "vcu_cmd"
                }

                "braking_no_power" -> {
                    commandValue = NumberUtils.changeLongFlag(focFuncSet, 16384, isChecked).toString()
                    commandKey = "vcu_foc_func_set"
                }

                "crash_func" -> {
                    commandValue = if (isChecked) "73" else "74"
                    commandKey = "vcu_cmd"
                }

                "auto_cruise_ctrl" -> {
                    commandValue = NumberUtils.changeLongFlag(focFuncSet, 128, isChecked).toString()
                    commandKey = "vcu_foc_func_set"
                }

                "convenient_move_car" -> {
                }
            }
        }
        return Pair(commandKey, commandValue)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // Closes the link-state dialog and then re-queries the settings.
            MSG_CAR_STATE -> {
                dismissCarLinkStateDialog()
                queryMachineSet()
            }

            MSG_RETRY_QUERY -> queryMachineSet()
            // Fires 15 s after an accepted HTTP save when no changed state has arrived. It reverts
            // the switches and cancels any pending retry, which ends the polling.
            MSG_TIMEOUT -> run {
                dismissLoading()
                ToastUtils.showToast(R.string.PN_110)
                resetToSaved()
                NiuLog.info(TAG, "OPT_TIMEOUT")
                if (handler.hasMessages(MSG_RETRY_QUERY)) {
                    handler.removeMessages(MSG_RETRY_QUERY)
                }
            }

            // Posted by syncMachineSet when a manual save finds no network.
            MSG_FAILED -> {
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastUtils.showToast(R.string.PN_110)
                resetToSaved()
            }
        }
    }


    /**
     * 处理查询结果封装bean
     * @param bean 查询到的配置数据
     */
    private fun onAlignBeanReceived(bean: MachineAlignBean?) {
        if (bean == null) {
            return
        }

        // After the first load, a bean equal to the saved state is treated as not yet applied, so
        // the query is retried in 1000 ms. This repeats until a changed bean arrives or
        // MSG_TIMEOUT removes the retry.
        if (!firstLoad) {
            //不是第一次加载自定义配置页面
            if (!savedAlignBean.isChanged(bean)) {
                handler.sendEmptyMessageDelayed(MSG_RETRY_QUERY, 1000)
                return
            }
        }

        // From here on the bean is accepted: the timeout and the retry are both cancelled before
        // the state is replaced.
        firstLoad = false

        //重置超时逻辑-------------------------------------------------
        if (handler.hasMessages(MSG_TIMEOUT)) {
            handler.removeMessages(MSG_TIMEOUT)
        }
        if (handler.hasMessages(MSG_RETRY_QUERY)) {
            handler.removeMessages(MSG_RETRY_QUERY)
        }
        //----------------------------------------------------------

        dismissLoading()
        alignBean = bean
        // Events are computed before savedAlignBean is overwritten, because the old saved state is
        // the baseline for detecting changes.
        sendAlignChanges(savedAlignBean)
        savedAlignBean = MachineAlignBean.copy(alignBean)
        refreshSwitches()
        updateFeatureVisibility(bean)
    }

    /**
     * 处理车机设置回传结果
     * @param resp 设置结果
     */
    private fun onReviseResponse(resp: MachineSetResp?) {
        NiuLog.info(TAG, "response revise set $resp")
        // A bit-field response updates focFuncSet, so the next toggle starts from the value the
        // vehicle reported. Every non-null response then triggers a background sync and posts its
        // event; a null response reverts the switches.
        if (resp != null) {
            if ("ecu_foc_func_set" == resp.type || "vcu_foc_func_set" == resp.type) {
                focFuncSet = resp.value.toLong()
            }
            //同步车机设置
            syncMachineSet(false)
            //发送 设置之后对应的事件
            postEventIfNotEmpty(resp.eventKey, resp.eventValue)
            //碰撞求助 如果设置则需要显示跳转按钮
            binding.sosText.visibility = if (alignBean.crashFuncValue == CHECKED_VALUE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            resetToSaved()
        }
    }


    private fun handleHttpSetResult(success: Boolean) {
        // On failure only the loading dialog is dropped; the edited switches and the save bar stay
        // as they are.
        if (!success) {
            dismissLoading()
            return
        }
        // An exit was requested during the save, so the edits are taken as saved and the screen
        // closes without re-querying.
        if (exitPending) { //当前时正在设置 但是用户需要退出当前界面
            exitPending = false
            savedAlignBean = MachineAlignBean.copy(alignBean)
            saveAndFinish()
            return
        }
        // Otherwise the settings are re-queried and a 15000 ms timeout is armed;
        // onAlignBeanReceived cancels it when a changed state arrives.
        viewModel.getMachineInfoByHttp(mSn)
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, (15 * 1000).toLong())
        NiuLog.info(TAG, "handleMachineSetByHttp timeout start")
    }

    private fun postEventIfNotEmpty(eventKey: String?, eventValue: String?) {
        // A null or empty key posts nothing; a null value is sent as an empty string.
        if (eventKey != null && "" != eventKey) {
            EventBus.getDefault().post(FeatureSetting(eventKey, eventValue ?: ""))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mSn = intent.getStringExtra("sn") ?: ""

        // A missing or empty serial closes the screen before any tracking or query.
        if (TextUtils.isEmpty(mSn)) {
            finish()
            return
        }
        //埋点上报
        EventTracker.trackBetaCarTuningShow(mSn)

        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        // A vehicle that is neither a special product nor sensing-enabled gets a toast, and the
        // screen stays open without loading any settings.
        if (!(CarLinkSettingUtil.isSpecialProduct(mCarManageBean) || CarLinkSettingUtil.isSensingEnabledFor(mSn))) {
            ToastUtils.showToastText(getString(R.string.Text_1301_L))
            return
        }
        // This first HTTP query passes an extra true that later queries omit; when sensing is
        // enabled, a BLE query is started as well.
        viewModel.getMachineInfoByHttp(mSn, true)
        if (CarLinkSettingUtil.isSensingEnabledFor(mSn)) {
            viewModel.getMachineInfoByBle()
        }
    }

    override fun setupViews() {
        initWindow()
        initStatusBar()
        super.setupViews()
        initTitleBar()
        trans()
        initDialogs()
    }

    override fun getViewModelClass(): Class<CarLinkSettingBetaViewModel> =
        CarLinkSettingBetaViewModel::class.java

    override fun createViewBinding(): CarLinkSettingBetaActivityBinding {
        return CarLinkSettingBetaActivityBinding.inflate(layoutInflater)
    }

    override fun onTitleBackClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun getTitleText(): String = resources.getString(R.string.Text_2311_L)

    override fun interceptBack(): Boolean {
        // Marks the exit before deciding. With the save bar hidden it leaves at once with the
        // saved state; otherwise the exit dialog offers to leave or to save. It returns true in
        // both cases.
        exitPending = true //还在设置中点击 退出
        if (View.GONE == binding.saveCard.visibility) {
            saveAndFinish()
        } else {
            exitDialog?.show()
        }
        return true
    }

    override fun unbindListeners() {
        super.unbindListeners()
        // Clears the five switch listeners set in bindListeners; the listeners on saveText and
        // sosText are left in place.
        binding.brakePowerCard.sbBtn.setOnClickListener(null)
        binding.touchActivatedCard.sbBtn.setOnClickListener(null)
        binding.navCard.sbBtn.setOnClickListener(null)
        binding.sosCard.sbBtn.setOnClickListener(null)
        binding.convenientMoveCard.sbBtn.setOnClickListener(null)
    }

    /**
     * 根据深色模式设置界面颜色
     */
    private fun trans() {
        applyDarkMode(darkModel)
        // Dark mode restyles the cards and gives sosText a right-arrow drawable, whose bounds are
        // set first because setCompoundDrawables draws with the bounds as given. Light mode resets
        // only the background and the title bar.
        if (darkModel) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val iColor = CommonUtils.getColor(this, R.color.i_white)

            val imgDouble = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
            imgDouble?.setBounds(0, 0, imgDouble.minimumWidth, imgDouble.minimumHeight)
            binding.apply {
                rootRelativeLayout.setBackgroundColor(bgColor)
                titleBar.baseTitleBarLayout.setBackgroundColor(bgColor)
                titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
                titleBar.baseTitleTxtView.setTextColor(iColor)
                saveText.setBackgroundResource(R.drawable.rect_303133_r10)
                saveCard.setCardBackgroundColor(bgColor)
                touchActivatedCard.setDarkMode(darkModel)
                brakePowerCard.setDarkMode(darkModel)
                hintText.setBackgroundResource(R.drawable.rect_1a1b1c_r10)
                navCard.setDarkMode(darkModel)
                sosLayout.setBackgroundResource(R.drawable.rect_303133_r10)
                sosCard.setDarkMode(darkModel)
                sosText.setTextColor(iColor)
                sosText.setCompoundDrawables(null, null, imgDouble, null)
                convenientMoveCard.setDarkMode(darkModel)
            }
        } else {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val lColor = CommonUtils.getColor(this, R.color.l_black)
            binding.apply {
                rootRelativeLayout.setBackgroundColor(bgColor)
                titleBar.baseTitleBarLayout.setBackgroundColor(bgColor)
                titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
                titleBar.baseTitleTxtView.setTextColor(lColor)
            }
        }
    }

}
