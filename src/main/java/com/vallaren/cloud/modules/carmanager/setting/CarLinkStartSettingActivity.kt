/*
 * Shows a single-choice list for one vehicle link setting, the auto power-off duration or the
 * seat/riding detection level, picked by the type extra, and writes the choice to the vehicle and
 * the server. Two VehicleLinkBean copies drive the flow: the cache bean holds the pending choice
 * and the backup bean holds the last confirmed one. revertChanges copies backup into cache
 * whenever a write fails or times out. Tapping an item calls saveSetting, which writes the field
 * through the view model when CarBleController reports an active connection, and otherwise reveals
 * a save bar. The save bar or the exit dialog calls submitSettings(true), which polls the server
 * every second until it reports the new value (onSaveFinished) or 15 seconds pass
 * (MSG_OPT_TIMEOUT).
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarLinkStartSettingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonDialog.OnButtonClickListener
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.adapter.CarLinkStartSettingAdapter
import com.vallaren.cloud.modules.carmanager.bean.CarLinkStartSettingBean
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingViewModel
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.spanny.ClickableColorSpan
import event.EventPayload
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import java.text.MessageFormat

/**
 * 车物联启动
 */
class CarLinkStartSettingActivity : BaseCarSettingsActivity<CarLinkStartSettingActivityBinding, CarLinkSettingViewModel>() {

    /**
     * Confirmation shown on back press while the save bar is visible; it is built in setupDialog,
     * so it stays null until onInitView reaches that call.
     */
    private var twoButtonDialog: TwoButtonDialog? = null
    private var adapter: CarLinkStartSettingAdapter? = null
    /**
     * Either TYPE_AUTO_SD or TYPE_AUTO_SEAT_STATE from the intent; every branch treats any value
     * other than TYPE_AUTO_SD as the seat-state setting.
     */
    private var type: Int = 0
    /**
     * Seeds both beans in loadOptions; a value that equals no option's number leaves every item
     * unchecked.
     */
    private var initData: String = ""// 初始值
    /**
     * Read only by loadOptions, and only for the seat-state type.
     */
    private var mSupSeatNo: Boolean = false // 是否支持无坐垫
    /**
     * Set by handleBackIntercept; onSaveFinished finishes the page when it is true, so a save
     * confirmed from the exit dialog also closes the screen.
     */
    private var isBackExit: Boolean = false //页面退出
    /**
     * saveSetting writes it, getCommandPair and submitSettings read it, and refreshAdapter checks
     * the item that matches it.
     */
    private var mMobileLinkCacheBean: VehicleLinkBean = VehicleLinkBean() // 车物联缓存数据
    /**
     * changeLayout compares against it and revertChanges restores from it; it advances only after
     * a successful direct write or a confirmed poll.
     */
    private var mMobileLinkBackupBean: VehicleLinkBean = VehicleLinkBean() // 车物联备份数据
    /**
     * Filled once by loadOptions and handed to the adapter by refreshAdapter.
     */
    private var mStartSettingItems: MutableList<CarLinkStartSettingBean> = mutableListOf()
    /**
     * Receives each server snapshot fetched during the MSG_REFRESH loop that submitSettings(true)
     * starts.
     */
    private val mOnVehicleLinkCallback = object : ValueCallback2<VehicleLinkBean> {
        override fun accept(bean: VehicleLinkBean) {
            // A missing timeout message means the 15 s window has expired or the save has already
            // finished, so late responses are ignored.
            if (!customizeHandler.hasMessages(MSG_OPT_TIMEOUT)) return
            if (type == TYPE_AUTO_SD) {
                // Only the field for the current type is compared. A match ends the loop;
                // otherwise another poll is queued 1 s later, so the server is asked about once a
                // second until the timeout fires.
                if (bean.autoOffDuration == mMobileLinkCacheBean.autoOffDuration) {
                    onSaveFinished()
                } else {
                    customizeHandler?.sendEmptyMessageDelayed(MSG_REFRESH, 1000)
                }
            } else {
                if (bean.ridingDetectionLevel == mMobileLinkCacheBean.ridingDetectionLevel) {
                    onSaveFinished()
                } else {
                    customizeHandler?.sendEmptyMessageDelayed(MSG_REFRESH, 1000)
                }
            }
        }
    }

    companion object {
        private val TAG = CarLinkStartSettingActivity::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        /**
         * 消息码：刷新数据
         */
        private const val MSG_REFRESH: Int = 1001

        /**
         * 超时未响应
         */
        private const val MSG_OPT_TIMEOUT: Int = 1002

        /**
         * Intent extra key; start writes it and onInitView reads it, in the same way as the
         * literal sn, type and data keys.
         */
        private const val KEY_SUP_SEAT_NO = "sup_seat_no"

        /**
         * 自动关电
         */
        const val TYPE_AUTO_SD: Int = 0

        /**
         * 自动感应坐垫
         */
        const val TYPE_AUTO_SEAT_STATE: Int = 1

        /**
         * 启动方式
         *
         * @param context
         * @param sn
         * @param type
         * @param value
         * @param isSupportSeatNo 是否支持无坐垫识别
         */
        fun start(context: Context, sn: String, type: Int, value: String, isSupportSeatNo: Boolean = false){
            // These extras must match the keys onInitView reads. value becomes initData and is
            // compared as text with each option's number, for example "10" or "1".
            val intent = IntentUtils.createIntent(context, CarLinkStartSettingActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("type", type)
            intent.putExtra("data", value)
            intent.putExtra(KEY_SUP_SEAT_NO, isSupportSeatNo)
            context.startActivity(intent)
        }
    }

    /**
     * 返回指定命令参数（字段名，数值）
     * @param bt 是否蓝牙
     * @param isTimeout 是否为超时时间类型
     */
    private fun getCommandPair(bt: Boolean, isTimeout: Boolean): Pair<String, String>{
        var commandText = ""
        var optValue = ""
        // bt picks the vcu_ field names when true and the emcu_ names when false; isTimeout picks
        // the duration field over the detection command.
        if(bt){
            if(isTimeout){
                commandText = "vcu_vehicle_auto_off_time_s"
                // The duration is sent unchanged, so choosing 30 sends "30".
                optValue = mMobileLinkCacheBean.autoOffDuration
            }else{
                commandText = "vcu_cmd"
                // The level is translated to a fixed command value rather than sent as is: "0"
                // gives "105" and any other level gives "104".
                optValue = if(mMobileLinkCacheBean.ridingDetectionLevel == "0"){
                    "105"
                }else{
                    "104"
                }
            }
        }else{
            if(isTimeout){
                commandText = "emcu_vehicle_auto_off_time_s"
                optValue = mMobileLinkCacheBean.autoOffDuration
            }else{
                commandText = "emcu_cfg2_cmd1"
                // Here "0" gives "64", "2" gives "256", and anything else, "1" included, gives
                // "128".
                optValue = if(mMobileLinkCacheBean.ridingDetectionLevel == "0"){
                    "64"
                }else if(mMobileLinkCacheBean.ridingDetectionLevel == "2"){
                    "256"
                }else{
                    "128"
                }
            }
        }
        return Pair(commandText, optValue)
    }

    private fun getOptionText(value: Int): String {
        // Below 60 the number is formatted into PN_141. From 60 on it is divided by 60 with
        // integer division and suffixed with PN_48, so 30 is passed as 30 and 60 shows as 1 before
        // the suffix.
        return if(value < 60){
            MessageFormat.format(getString(R.string.PN_141), value)
        }else{
            "${(value / 60)}${getString(R.string.PN_48)}"
        }
    }

    /**
     * 构建提示语
     *
     */
    private fun buildTipText(): SpannableString {
        val tip: String
        val headText: String
        if(type == TYPE_AUTO_SD){
            // The trailing space is part of headText, so it is searched for and falls inside the
            // clickable range.
            headText = getString(R.string.Text_2912_L) + " "
            tip = String.format(getString(R.string.Text_3734_L), headText)
        }else{
            headText = getString(R.string.E_245_C_30)
            tip = getString(R.string.Text_3723_L) + " " + headText
        }

        // Only the first occurrence of headText becomes clickable; if the translated tip does not
        // contain it, the text stays plain.
        val start = tip.indexOf(headText)
        val spanny = SpannableString(tip)
        if (start != -1) {
            // 构建Spannable并设置ClickableSpan
            spanny.setSpan(
                ClickableColorSpan({ widget ->
                    if (type == TYPE_AUTO_SD) {
                        // The link opens the guide that matches the current type, for this
                        // vehicle's serial.
                        IntentUtils.startAutoShutdownGuide(this@CarLinkStartSettingActivity, mSn)
                    } else {
                        IntentUtils.startSeatStateGuide(this@CarLinkStartSettingActivity, mSn)
                    }
                }, ColorUtils.getColor(R.color.i_blue)),
                start, start + headText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spanny
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupTimeoutsList() {
        binding.timeoutsRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = CarLinkStartSettingAdapter(darkModel)
        binding.timeoutsRv.adapter = adapter
        // A click checks every entry with the same value and unchecks the rest, then saves; if the
        // item lookup gives null, saveSetting receives 0.
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.data?.get(position)
            adapter?.data?.forEach {
                it.setCheck(false)
                if(item != null && item.value == it.value){
                    it.setCheck(true)
                }
            }
            adapter?.notifyDataSetChanged()
            saveSetting(item?.value ?: 0)
        }
        // Relies on loadOptions having already filled mStartSettingItems and seeded the cache
        // bean.
        refreshAdapter()
    }

    private fun loadOptions(){
        if(type == TYPE_AUTO_SD){
            // Both beans start from initData, so changeLayout sees no difference until the user
            // picks another value.
            mMobileLinkCacheBean.autoOffDuration = initData
            mMobileLinkBackupBean.autoOffDuration = initData
            // The five duration choices; each number is stored as the setting string, so 5 becomes
            // "5".
            val list = mutableListOf<Int>(3,5,10,30,60)
            list.forEach {
                val bean = CarLinkStartSettingBean()
                bean.setValue(it)
                bean.setTagName(getOptionText(it))
                mStartSettingItems.add(bean)
            }
        }else{
            mMobileLinkCacheBean.ridingDetectionLevel = initData
            mMobileLinkBackupBean.ridingDetectionLevel = initData

            // 车辆蓝牙状态
            val isBleEnabled = BleManager2.getInstance().isBleEnabledStatus

            // 支持无坐垫识别且非蓝牙时添加无坐垫识别项
            if(mSupSeatNo && !isBleEnabled){
                val noSeatItem = CarLinkStartSettingBean(2, getString(R.string.Text_2462_L))
                mStartSettingItems.add(noSeatItem)
            }

            val withSeatItem = CarLinkStartSettingBean(0, getString(R.string.Text_3721_L))
            mStartSettingItems.add(withSeatItem)

            val canRideItem = CarLinkStartSettingBean(1, getString(R.string.Text_3722_L))
            mStartSettingItems.add(canRideItem)
        }
    }

    private fun setupDialog(){
        // The left button leaves without saving. The right button hides the save bar and submits
        // with polling, and onSaveFinished then closes the page because isBackExit was set.
        twoButtonDialog = TwoButtonDialog(this)
        twoButtonDialog?.setTitle(getString(R.string.Text_1915_L))
        twoButtonDialog?.setLeftButtonText(getString(R.string.Text_1204_L))
        twoButtonDialog?.setRightButtonText(getString(R.string.BT_25))
        twoButtonDialog?.setDarkMode(darkModel)
        twoButtonDialog?.setOnButtonClickListener(object : OnButtonClickListener{
            override fun onLeftClick(v: View?) {
                super.onLeftClick(v)
                finish()
            }

            override fun onRightClick(v: View?) {
                super.onRightClick(v)
                changeLayout()
                submitSettings(true)
            }
        })
    }

    /**
     * 保存设置
     *
     * @param optValue
     */
    private fun saveSetting(optValue: Int) {
        // Only the field for the current type takes the chosen value.
        if(type == TYPE_AUTO_SD){
            mMobileLinkCacheBean.autoOffDuration = optValue.toString()
        }else{
            mMobileLinkCacheBean.ridingDetectionLevel = optValue.toString()
        }

        // 是否是蓝牙
        val isBleConnected = BleManager2.getInstance().isBleEnabledStatus

        // 车辆蓝牙是否已连接
        val isConnected = BleManager2.getInstance().isConnectionActive

        if(isConnected){
            val commandPair = getCommandPair(isBleConnected, type == TYPE_AUTO_SD)
            viewModel.saveVehicleLinkField(
                isBleConnected /* 是否是蓝牙 */,
                commandPair.first  /* 字段名 */,
                commandPair.second /* 对应修改的数值 */,
                object : ValueCallback2<Boolean> {
                    override fun accept(isSuccess: Boolean) {
                        // Results that arrive after the page has started finishing are dropped.
                        if (isFinishing) return
                        if (isSuccess) {
                            //更新成功
                            if (NetworkUtils.isNetworkAvailable(this@CarLinkStartSettingActivity)){
                                submitSettings(false)
                            }
                            // The backup advances at once and listeners get an EventPayload with
                            // the type and new value, so the save bar does not appear for this
                            // change.
                            if(type == TYPE_AUTO_SD){
                                mMobileLinkBackupBean.autoOffDuration = mMobileLinkCacheBean.autoOffDuration
                                EventBus.getDefault().post(EventPayload(TYPE_AUTO_SD, mMobileLinkCacheBean.autoOffDuration))
                            }else{
                                mMobileLinkBackupBean.ridingDetectionLevel = mMobileLinkCacheBean.ridingDetectionLevel
                                EventBus.getDefault().post(EventPayload(TYPE_AUTO_SEAT_STATE, mMobileLinkCacheBean.ridingDetectionLevel))
                            }
                        } else {
                            //更新失败
                            revertChanges()
                        }
                    }

                }
            )
        }else{
            // Without an active connection nothing is written yet. The save bar appears only if
            // the cache now differs from the backup, so picking the original value again hides it.
            changeLayout(true)
        }
    }

    /**
     * 刷新列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapter() {
        // Checks the item whose number, as text, equals the cache field; a cache of "10" checks
        // the 10 option.
        mStartSettingItems.forEach {
            if(type == TYPE_AUTO_SD){
                it.setCheck(it.getValue().toString() == mMobileLinkCacheBean.autoOffDuration)
            }else{
                it.setCheck(it.getValue().toString() == mMobileLinkCacheBean.ridingDetectionLevel)
            }
        }
        adapter?.setList(mStartSettingItems)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Drops the pending choice for the current type and redraws the checks; it runs on
     * direct-write failure, submit failure and timeout.
     */
    private fun revertChanges() {
        if(type == TYPE_AUTO_SD){
            mMobileLinkCacheBean.autoOffDuration = mMobileLinkBackupBean.autoOffDuration
        }else{
            mMobileLinkCacheBean.ridingDetectionLevel = mMobileLinkBackupBean.ridingDetectionLevel
        }
        refreshAdapter()
    }

    override fun bindListeners() {
        super.bindListeners()
        // The bar is hidden before submitting, and a failed submit reverts the selection without
        // showing the bar again.
        binding.carLinkSaveTv.setOnClickListener {
            changeLayout()
            submitSettings(true)
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.carLinkSaveTv.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<CarLinkSettingViewModel> {
        return CarLinkSettingViewModel::class.java
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_3725_L)
    }

    /**
     * With no argument the bar always hides. With isAdd true it shows only when isChanged reports
     * a difference from the backup, and the scroll view gets 94 dp of bottom padding while it is
     * shown.
     */
    fun changeLayout(isAdd: Boolean = false) {
        val isShow = if(isAdd) mMobileLinkCacheBean.isChanged(mMobileLinkBackupBean) else false
        binding.carLinkSaveRl.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.timeoutsNsv.setPadding(0, 0, 0, if (isShow) DensityUtil.dpToPx(this, 94f) else 0)
    }

    override fun createViewBinding(): CarLinkStartSettingActivityBinding {
        return CarLinkStartSettingActivityBinding.inflate(layoutInflater)
    }

    /**
     * Always consumes the back event. isBackExit is set before either branch, so a later
     * successful save from the dialog finishes the page.
     */
    override fun handleBackIntercept(): Boolean {
        isBackExit = true
        if (binding.carLinkSaveRl.visibility == View.GONE) {
            finish()
        } else {
            twoButtonDialog?.show()
        }
        return true
    }

    override fun onInitView() {
        super.onInitView()
        initStatusBar()
        initTitleBar()
        applyPageTheme()
        mSn = intent.getStringExtra("sn") ?: ""
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        // A missing serial or an unknown car closes the page before any setup runs.
        if (TextUtils.isEmpty(mSn) || mCarManageBean == null) {
            finish()
            return
        }
        type = intent.getIntExtra("type", 0)
        initData = intent.getStringExtra("data") ?: ""
        this.mSupSeatNo = intent.getBooleanExtra(KEY_SUP_SEAT_NO, false)
        // Order matters: loadOptions seeds the beans and fills the items before setupTimeoutsList
        // calls refreshAdapter.
        setupDialog()
        loadOptions()
        setupTimeoutsList()
        titleView?.text = resources.getString(if(type == TYPE_AUTO_SD) R.string.Text_3725_L else R.string.Text_3720_L)
        // LinkMovementMethod lets the clickable span from buildTipText receive taps.
        binding.tvHint.movementMethod = LinkMovementMethod.getInstance()
        binding.tvHint.text = buildTipText()
    }

    private fun applyPageTheme() {
        setDarkMode(darkModel)
        // Only the dark branch restyles the save button and the bar; the light branch leaves them
        // as the layout defines.
        if (darkModel) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding.rootView.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
            binding.carLinkSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.carLinkSaveRl.setCardBackgroundColor(bgColor)
        } else {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.rootView.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_REFRESH -> {
                //执行刷新
                viewModel.getVehicleLinkByHttp(mSn, callBack = mOnVehicleLinkCallback)
                NiuLog.info(TAG, "OPT_REFRESH")
            }
            MSG_OPT_TIMEOUT -> {
                //超时处理
                dismissLoading()
                ToastUtils.show(R.string.PN_110)
                revertChanges()
                NiuLog.info(TAG, "OPT_TIMEOUT")
                if (customizeHandler.hasMessages(MSG_REFRESH)) {
                    customizeHandler.removeMessages(MSG_REFRESH)
                }
            }
        }
    }

    override fun onNavigationClick(v: View?) {
        // Sends the title bar's back icon through the same back dispatch as the system back.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * 提交设置结果
     *
     * @param isBt 为true时提交成功后等待刷新结果并处理超时
     *
     */
    private fun submitSettings(isBt: Boolean){
        // isBt is passed on to updateVehicleLink and also sets the follow-up. With true, success
        // starts polling under a loading dialog and failure reverts; with false, the result is
        // ignored.
        viewModel.updateVehicleLink(
            isBt,
            mSn,
            mMobileLinkCacheBean, // 缓存数据
            mMobileLinkBackupBean, // 备份数据
            object : ValueCallback2<Boolean> {
                override fun accept(aBoolean: Boolean) {
                    if (isFinishing) return
                    if(isBt){
                        if (aBoolean) {
                            showLoadingDialog()
                            //1s后刷新数据
                            customizeHandler?.sendEmptyMessageDelayed(MSG_REFRESH, 1000)
                            customizeHandler?.sendEmptyMessageDelayed(MSG_OPT_TIMEOUT, 15000)
                        } else {
                            //更新失败
                            revertChanges()
                        }
                    }
                }
            }
        )
    }

    /**
     * 修改成功处理
     *
     */
    private fun onSaveFinished() {
        // Removing the timeout first also makes mOnVehicleLinkCallback ignore any later responses.
        if (customizeHandler.hasMessages(MSG_OPT_TIMEOUT)) {
            customizeHandler.removeMessages(MSG_OPT_TIMEOUT)
        }
        dismissLoading()
        // Same backup update and event as the direct-write success path in saveSetting.
        if(type == TYPE_AUTO_SD){
            mMobileLinkBackupBean.autoOffDuration = mMobileLinkCacheBean.autoOffDuration
            EventBus.getDefault().post(EventPayload(type, mMobileLinkCacheBean.autoOffDuration))
        }else{
            mMobileLinkBackupBean.ridingDetectionLevel = mMobileLinkCacheBean.ridingDetectionLevel
            EventBus.getDefault().post(EventPayload(type, mMobileLinkCacheBean.ridingDetectionLevel))
        }
        // Only a save started after a back press closes the page here.
        if (isBackExit) {
            isBackExit = false //重置标志
            finish()
        }
    }
}
