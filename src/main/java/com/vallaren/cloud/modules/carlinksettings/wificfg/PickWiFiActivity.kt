/*
 * Lets the user pick one Wi-Fi network for the device identified by sn and returns the choice to
 * the caller as an activity result. start() packs the previous choice into extras; initView reads
 * them back, preselects that entry in the adapter and builds the list with an add-network footer.
 * loadData fills the list with the phone's own hotspot first, then the device's public networks.
 * Tapping a row moves the adapter's selected entry and updates the confirm button, which returns
 * ssid, pwd and the hotspot flag. A network added from the footer comes back as an EventBus event
 * tagged "pickWifi", which selects it and rebuilds the list.
 */
package com.vallaren.cloud.modules.carlinksettings.wificfg

import config.ThemeManager
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.CarWificfgPickWifiActivityBinding
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.CarWifiConfigHelper
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.view.decoration.CommonDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import car.result.CallResult

/**
 * 选择wifi
 */
class PickWiFiActivity : BaseActivityNew() {
    companion object {
        /**
         * The extra keys written here must match the ones initView reads. pageTitle is only put
         * when non-empty, so a missing extra leaves the default title from getTitleText.
         */
        fun start(ctx: Activity, sn: String, preWifiConfigInfo: WifiConfigInfoBean, pageTitle: String = "", requestCode: Int = 1) {
            val intent = AppNavigator.createIntent(ctx, PickWiFiActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("preSsid", preWifiConfigInfo.ssid)
            intent.putExtra("prePwd", preWifiConfigInfo.pwd)
            intent.putExtra("isPhoneHotSport", preWifiConfigInfo.isPhoneHotSport)
            if (pageTitle.isNotEmpty()) {
                intent.putExtra("pageTitle", pageTitle)
            }
            ctx.startActivityForResult(intent, requestCode)
        }
    }

    private val logTag = "PickWiFiActivityTag"
    private var deviceSn: String = ""
    /**
     * Used together with the password and hotspot flag from the intent to preselect the earlier
     * network before the list loads.
     */
    private var preSsid: String = ""  //上一次的ssid
    private val binding by lazy {
        CarWificfgPickWifiActivityBinding.inflate(layoutInflater)
    }
    /**
     * The theme is read once, when the activity is constructed, so the adapter's row colours
     * follow the theme active at that moment.
     */
    private val wifiAdapter = WifiListAdapter(!ThemeManager.getInstance().isLight)

    /**
     * The activity's own copy of the rows. loadData only appends to it, so callers that reload
     * must clear it first.
     */
    private val wifiList: MutableList<WifiConfigInfoBean> = ArrayList()

    override fun getTitleText(): String {
        return this.getString(R.string.Text_3873_L)
    }

    override fun getContentView(): View? {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must stay paired with the unregister in onDestroy, otherwise the bus would
        // keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        setupTitleBar()
        setupStatusBar()
        setDarkMode(!ThemeManager.getInstance().isLight)

        if (!ThemeManager.getInstance().isLight) {
            //黑暗模式
            binding.rootContentView.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            setTitleBarLeftIcon(R.mipmap.icon_back_white)
            binding.confirmBtn.setTextColor(TextStyleUtils.getWhiteColor())
            binding.confirmBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        }

        deviceSn = intent.getStringExtra("sn") ?: ""
        preSsid = intent.getStringExtra("preSsid") ?: ""
        val prePwd = intent.getStringExtra("prePwd") ?: ""
        val isPhoneHotSport = intent.getBooleanExtra("isPhoneHotSport",false)
        val pageTitle = intent.getStringExtra("pageTitle") ?: ""
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "init sn=$deviceSn  preSsid=$preSsid  pageTitle=$pageTitle")
        }
        if (pageTitle.isNotEmpty()) {
            setTitleBarText(pageTitle)
        }

        // The row with the matching ssid shows the check mark once the list binds, because convert
        // compares each row against this value with ==.
        wifiAdapter.selected.ssid = preSsid
        wifiAdapter.selected.pwd = prePwd
        wifiAdapter.selected.isPhoneHotSport = isPhoneHotSport

        // Only the bottom of the Rect is non-zero, at 12dp.
        val decoration = CommonDecoration(Rect(0, 0, 0, DensityUtil.dpToPx(this.applicationContext, 12f)))
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(decoration)
            adapter = wifiAdapter
        }

        //FooterView
        val footerView = AppCompatTextView(this)
        val padding = DensityUtil.dpToPx(this.applicationContext, 15f)
        footerView.setPadding(padding, padding, padding, padding)
        footerView.setTextColor(TextStyleUtils.getPrimaryColor())
        footerView.textSize = 16f
        footerView.setText(R.string.Text_3693_L)
        footerView.compoundDrawablePadding = DensityUtil.dpToPx(this.applicationContext, 4f)
        footerView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawable(this, R.mipmap.family_add), null, null, null)
        if (ThemeManager.getInstance().isLight) {
            footerView.setBackgroundResource(R.drawable.rect_fff_r10)
        } else {
            footerView.setBackgroundResource(R.drawable.rect_303133_r10)
        }
        wifiAdapter.addFooterView(footerView)
        //添加新的wifi页面
        footerView.setOnClickListener {
            // The "pickWifi" origin tag is what onWifiConfigChangeEvent checks, so only networks
            // added from this footer are auto-selected here.
            val wifiConfigInfo = WifiConfigInfoBean("", "", false, "pickWifi")
            AppNavigator.startAddWifiActivity(this, deviceSn, wifiConfigInfo)
        }

        // Runs before any row is tapped, so the button is enabled only when a previous ssid was
        // passed in.
        updateConfirmState()
    }

    override fun loadData() {
        super.loadData()
        //先获取本机所连的hotspot
        val localWifiInfo = CarWifiConfigHelper.getLocalWifiInfo()

        // The phone's hotspot is added only when it is valid, and it is always put first and
        // marked as a hotspot, whatever flag the helper returned.
        if (localWifiInfo != null) {
            if (localWifiInfo.isEffective) {
                localWifiInfo.isPhoneHotSport = true
                wifiList.add(localWifiInfo)
            }
        }

        //获取公共wifi
        val publicWifiInfoList = CarWifiConfigHelper.getPublicWifiInfoList(deviceSn)
        if (!publicWifiInfoList.isNullOrEmpty()) {
            wifiList.addAll(publicWifiInfoList)
        }

        // Public networks follow the hotspot. An empty or null result leaves only the hotspot, or
        // an empty list apart from the footer.
        wifiAdapter.setList(wifiList)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.confirmBtn.setOnClickListener {
            val intent = Intent()
            // With no ssid selected, the activity finishes without calling setResult, so the
            // caller gets the default cancelled result. The button is disabled in that state
            // anyway.
            if (wifiAdapter.selected.ssid.isNotEmpty()) {
                intent.putExtra("ssid", wifiAdapter.selected.ssid)
                intent.putExtra("pwd", wifiAdapter.selected.pwd)
                intent.putExtra("isPhoneHotSport", wifiAdapter.selected.isPhoneHotSport)
                setResult(Activity.RESULT_OK, intent)
            }

            finish()
        }

        wifiAdapter.setOnItemClickListener { adapter, view, position ->
            val clicked = wifiAdapter.getItem(position)
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(logTag, "OnItemClick position=${position}  clicked=$clicked")
            }
            // Redraws every row only when the selection actually changes, because the check mark
            // of the old row must also be cleared. The confirm state is refreshed on every tap.
            if (clicked != wifiAdapter.selected) {
                wifiAdapter.selected = clicked
                wifiAdapter.notifyDataSetChanged()
            }
            updateConfirmState()
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.confirmBtn.setOnClickListener(null)
        wifiAdapter.setOnItemClickListener(null)
    }

    private fun updateConfirmState() {
        if (wifiAdapter.selected.ssid.isNotEmpty()) {
            binding.confirmBtn.isEnabled = true
            binding.confirmBtn.setTextColor(if (ThemeManager.getInstance().isLight) TextStyleUtils.getDarkTextColor() else TextStyleUtils.getWhiteColor())
        } else {
            binding.confirmBtn.isEnabled = false
            binding.confirmBtn.setTextColor(TextStyleUtils.getGrayTextColor())
        }
    }

    /**
     * CallResult<WifiConfigInfoBean> 构建的data为WifiConfigInfoBean；
     * from为手动添加wifi
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiConfigChangeEvent(event: CallResult) {
        // Drops events that arrive while the activity is closing.
        if (isFinishing) {
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "onWifiConfigChangeEvent, event=${event.code}")
        }
        // Only code 2 with a WifiConfigInfoBean payload counts as an added network. Other codes
        // and payloads are ignored.
        if (event.code == 2 && event.data is WifiConfigInfoBean) {
            val data = event.data as WifiConfigInfoBean
            if (data.from == "pickWifi") {
                //如果是在PickWiFiActivity触发了手动添加wifi的操作
                wifiAdapter.selected = data
                // Clearing comes first because loadData appends, and the list would otherwise hold
                // every entry twice. The selection is set before the reload so the new row binds
                // as checked.
                wifiList.clear()
                loadData()
                updateConfirmState()
            }
        }
    }

    private class WifiListAdapter(private val mIsDarkMode: Boolean) : BaseQuickAdapter<WifiConfigInfoBean, BaseViewHolder>(R.layout.car_wificfg_pick_item_view) {

        /**
         * Starts as an empty bean, so nothing is checked and confirm stays disabled until a
         * preselection or a tap sets an ssid.
         */
        var selected = WifiConfigInfoBean()

        val isDarkMode: Boolean
            get() = mIsDarkMode

        override fun convert(holder: BaseViewHolder, item: WifiConfigInfoBean) {
            holder.setText(R.id.wifiSsidTv, item.ssid)
            // When the stored selection equals this row, it is replaced by the row's own instance.
            // Later item clicks then compare against an object that is really in the list.
            val isSelectedItem = selected == item
            holder.setVisible(R.id.wifiChooseIv, isSelectedItem)
            if (isSelectedItem) {
                selected = item
            }

            //如果不是本机共享的热点，则不显示hint
            holder.setGone(R.id.wifiSsidHint, !item.isPhoneHotSport)
        }

        /**
         * Applied once when a holder is created rather than in convert, since the mode is fixed
         * for the adapter's lifetime. Light mode keeps the layout's own styling.
         */
        private fun checkDarkMode(holder: BaseViewHolder) {
            if (mIsDarkMode) {
                //黑暗模式
                holder.itemView.setBackgroundResource(R.drawable.rect_303133_r10)
                holder.setTextColorRes(R.id.wifiSsidTv, R.color.dark_text_color)
            }
        }

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            checkDarkMode(viewHolder)
        }
    }
}
