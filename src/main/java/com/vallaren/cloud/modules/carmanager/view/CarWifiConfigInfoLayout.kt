/*
 * Shows a saved network's name, password, MAC and IP in read-only rows, with delete and confirm
 * buttons that report through a single Boolean callback. onFinishInflate creates the binding,
 * hides the delete button and registers this view as the click listener for both buttons.
 * bindWifiInfo fills the rows, and taps go through onClick to the callback.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarWifiConfigInfoBinding
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean
import com.vallaren.cloud.utils.CommonUtils

/**
 * 车辆网络配置 - 信息展示模式布局
 * 展示已配置网络的名称/密码/MAC/IP，带有删除/确认按钮
 */
class CarWifiConfigInfoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), View.OnClickListener {

    private var binding: CarWifiConfigInfoBinding? = null
    /**
     * While null, taps on either button are ignored.
     */
    private var callBack: ValueCallback2<Boolean>? = null

    /**
     * 设置深色模式样式
     * @param darkMode true 启用深色主题
     */
    fun setDarkMode(darkMode: Boolean) {
        // Passing false leaves the current styling unchanged.
        if (darkMode) {
            val color = CommonUtils.getColor(context, R.color.dark_text_color)
            binding?.tvInfoDel?.setBackgroundResource(R.drawable.rect_131313_r10)
            binding?.tvConfirm?.setBackgroundResource(R.drawable.rect_131313_r10)
            binding?.tvConfirm?.setTextColor(color)
            binding?.llInfo1?.setBackgroundResource(R.drawable.rect_131313_r10)
            binding?.llInfo2?.setBackgroundResource(R.drawable.rect_131313_r10)
            binding?.blName?.setLightMode(false)
            binding?.blPwd?.setLightMode(false)
            binding?.blMac?.setLightMode(false)
            binding?.blIp?.setLightMode(false)
        }
    }

    private fun bindListeners() {
        binding?.tvInfoDel?.setOnClickListener(this)
        binding?.tvConfirm?.setOnClickListener(this)
    }

    /**
     * 绑定网络配置信息并展示在对应条目中
     * @param wifiInfo 包含 ssid/pwd/mac/ip 的数据对象
     */
    fun bindWifiInfo(wifiInfo: WifiConfigInfoBean? = null) {
        // A null wifiInfo passes null to every row.
        binding?.blName?.setRightText(wifiInfo?.ssid)
        binding?.blPwd?.setRightText(wifiInfo?.pwd)
        binding?.blMac?.setRightText(wifiInfo?.mac)
        binding?.blIp?.setRightText(wifiInfo?.ip)
    }

    override fun onClick(v: View?) {
        // isTablet() is the app's fast-click check (FastClickUtil.isFastClick): a repeated tap is
        // ignored.
        if (CommonUtils.isTablet()) return
        when (v?.id) {
            // Delete reports true and confirm reports false.
            R.id.tvInfoDel -> callBack?.accept(true)
            R.id.tvConfirm -> callBack?.accept(false)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = CarWifiConfigInfoBinding.bind(this)
        // Hidden as soon as binding exists, so tvInfoDel cannot be tapped until other code makes
        // it visible again.
        binding?.tvInfoDel?.visibility = View.GONE
        // Listeners are set only after binding is assigned, because bindListeners does nothing
        // while binding is null.
        bindListeners()
    }

    /**
     * 设置确认/删除按钮的回调
     * @param callBack 回调参数：true=删除，false=确认
     */
    fun setCallBack(callBack: ValueCallback2<Boolean>? = null) {
        this.callBack = callBack
    }
}
