/*
 * Lets the user pick an install-device type for the device given by deviceId and deviceType, then
 * opens the next setup step. initData starts a CarManager.getInstallDeviceType request. Its result
 * fills three sections with one tappable row per type: needList entries go to govaLayout, notNeed
 * entries to numLayout, and only the first of other goes to otherLayout. Tapping a row stores it
 * in selectedView and selectedDeviceType and highlights it. Next reads that stored selection and
 * sends the user either to device selection or to car parameter setup. deviceId and deviceType are
 * kept across recreation under the same bundle keys.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TyChoseInstallDeviceTypeActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.DensityUtils
import app.common.DeviceType
import toast.ToastUtils

class TyChoseInstallDeviceTypeActivity : BaseActivityNew(), View.OnClickListener {
    private var selectedView: TextView? = null;
    private var selectedDeviceType: InstallDeviceTypeBean.DeviceTypeBean? = null

    private var deviceId: String = ""
    private var deviceType: String = ""

    private val binding: TyChoseInstallDeviceTypeActivityBinding by lazy {
        createBinding(this)
    }

    companion object {
        /**
         * The bundle keys here must match the ones read in restoreState and written in saveState.
         */
        fun launch(context: Context, deviceId: String, deviceType: String) {
            val bundle = Bundle()
            bundle.putString("deviceId", deviceId)
            bundle.putString("deviceType", deviceType)
            context.startActivity(
                IntentUtils.createIntent(
                    context,
                    TyChoseInstallDeviceTypeActivity::class.java,
                    bundle
                )
            )
        }
    }

    private fun createBinding(activity: TyChoseInstallDeviceTypeActivity): TyChoseInstallDeviceTypeActivityBinding {
        return TyChoseInstallDeviceTypeActivityBinding.inflate(activity.layoutInflater)
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        deviceId = bundle.getString("deviceId", deviceId)
        deviceType = bundle.getString("deviceType", deviceType)
    }

    /**
     * Loading starts here, and the rows appear only when the request callback delivers data.
     */
    override fun initData() {
        super.initData()
        loadDeviceTypes()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.nextTv.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.nextTv.setOnClickListener(null)
    }

    override fun createContentView(): View {
        beforeCreateContentView()
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1150_L)
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("deviceId", deviceId)
        bundle.putString("deviceType", deviceType)
    }

    override fun onClick(v: View?) {
        // Every click handled here, including Next, is ignored when AppInfo.isTablet() is true.
        if (AppInfo.isTablet()){
            return;
        }

        when (v?.id) {
            R.id.nextTv -> {
                val deviceTypeBean = selectedDeviceType
                // Next is only dimmed, not disabled, so tapping it before any selection reaches
                // this check and shows a toast.
                if (deviceTypeBean == null) {
                    ToastUtils.showTextRes(R.string.Text_1149_L)
                    return
                }

                // isBindScooter decides the route. The bean's deviceList goes to the device
                // chooser, and otherwise its car parameters go to the parameter screen.
                if (deviceTypeBean.isBindScooter) {
                    ChoseInstallDeviceActivity.startWithList(
                        this@TyChoseInstallDeviceTypeActivity,
                        deviceTypeBean.deviceList,
                        deviceId,
                        deviceType
                    )
                } else {
                    val carParam = deviceTypeBean.carParam
                    // Each missing name or carParam value becomes an empty string before launch,
                    // and the final argument is always 0 here.
                    val bleName = deviceTypeBean.carTypeName?.orEmpty() ?: ""
                    val batteryType = carParam?.batteryType?.orEmpty() ?: ""
                    val tireSize = carParam?.tireSize?.orEmpty() ?: ""
                    val voltage = carParam?.voltage?.orEmpty() ?: ""
                    TySetCarParamActivity.launchWithParams(
                        this@TyChoseInstallDeviceTypeActivity,
                        deviceId,
                        deviceType,
                        batteryType,
                        voltage,
                        tireSize,
                        bleName,
                        0
                    )
                }
            }

            else -> {}
        }
    }

    override fun initViews() {
        super.initViews()
        // Next starts dimmed and all three sections start hidden until loadDeviceTypes delivers
        // data and the user picks a type.
        setNextEnabled(false)
        binding.deviceIdValueTv.text = deviceId

        binding.deviceTypeValueTv.text = if (DeviceType.isNctV1(deviceType) || DeviceType.NCTV1_GOVA.typeKey == deviceType) {
            "NCT-1"
        }else if (DeviceType.isNctV3(deviceType) || DeviceType.NCTV3_GOVA.typeKey == deviceType) {
            "NCT-3"
        }else{
            deviceType
        }

        binding.govaLayout.visibility = View.GONE
        binding.numLayout.visibility = View.GONE
        binding.otherLayout.visibility = View.GONE
    }

    private fun loadDeviceTypes() {
        showLoadingDialog()
        CarManager.getInstallDeviceType(object : HttpCallback<InstallDeviceTypeBean>() {
            override fun onError(msg: String, code: Int) {
                // A callback arriving after the activity began finishing returns without touching
                // the dialog or the views.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showText(msg)
            }

            override fun onResult(result: ApiResult<InstallDeviceTypeBean>) {
                if (isFinishing) {
                    return
                }

                dismissLoading()
                showDeviceTypes(result.data)
            }
        })
    }


    private fun showDeviceTypes(installDeviceTypeBean: InstallDeviceTypeBean?) {
        // With null data nothing is added, so the sections stay hidden as initViews left them.
        if (isFinishing || installDeviceTypeBean == null) {
            return
        }

        // Each entry gets its own row, and an empty or null list keeps its section hidden.
        val govaTypeList = installDeviceTypeBean.needList;
        if (govaTypeList != null && !govaTypeList.isEmpty()) {
            binding.govaLayout.visibility = View.VISIBLE
            for (deviceType in govaTypeList) {
                val textView = createDeviceTypeView(deviceType)
                binding.govaLayout.addView(textView)
            }
        } else {
            binding.govaLayout.visibility = View.GONE
        }

        val numTypeList = installDeviceTypeBean.notNeed
        if (numTypeList != null && !numTypeList.isEmpty()) {
            binding.numLayout.visibility = View.VISIBLE
            for (deviceType in numTypeList) {
                val textView = createDeviceTypeView(deviceType)
                binding.numLayout.addView(textView)
            }
        } else {
            binding.numLayout.visibility = View.GONE
        }

        val otherTypeList = installDeviceTypeBean.other
        if (otherTypeList != null && !otherTypeList.isEmpty()) {
            binding.otherLayout.visibility = View.VISIBLE
            // Only the first entry of other gets a row, and any later entries are not shown.
            val deviceType = otherTypeList.get(0)
            val textView = createDeviceTypeView(deviceType)
            binding.otherLayout.addView(textView)
        } else {
            binding.otherLayout.visibility = View.GONE
        }
    }

    private fun createDeviceTypeView(deviceTypeBean: InstallDeviceTypeBean.DeviceTypeBean): TextView {
        // Row height of 50 dp and side padding of 12 dp are converted to pixels for this screen's
        // density.
        val tvHeight = DensityUtils.dpToPx(this, 50f)
        val tvPadding = DensityUtils.dpToPx(this, 12f)
        val textView = TextView(this)
        val textLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tvHeight)
        textView.layoutParams = textLayoutParams
        textView.text = deviceTypeBean.carTypeName
        textView.setTextColor(AppInfo.getColor(this, R.color.light_text_color))
        textView.textSize = 15f
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setTypeface(Typeface.DEFAULT_BOLD)
        // The bean is stored as the tag, while selection uses the bean captured by the click
        // listener below.
        textView.tag = deviceTypeBean
        textView.setPadding(tvPadding, 0, tvPadding, 0)
        textView.setBackgroundResource(0)
        textView.setOnClickListener(View.OnClickListener { onDeviceTypeSelected(textView, deviceTypeBean, it) })
        return textView
    }


    private fun onDeviceTypeSelected(
        textView: TextView,
        deviceTypeBean: InstallDeviceTypeBean.DeviceTypeBean,
        it: View
    ) {
        // Tapping the row that is already selected does nothing.
        if (selectedView == textView) {
            return;
        }

        // Next is brightened only on the first selection, and it is never dimmed again afterwards.
        if (selectedView == null) {
            setNextEnabled(true)
        }

        // The previous row loses its highlight before the tapped row gets the blue stroke, so at
        // most one row is highlighted.
        selectedView?.setBackgroundResource(0)
        textView.setBackgroundResource(R.drawable.rect_stroke_iblue_r4)
        selectedView = textView
        selectedDeviceType = deviceTypeBean
    }

    private fun setNextEnabled(enabled: Boolean) {
        // Only alpha and text colour change: 1.0 and white when enabled, 0.4 and 40% white when
        // not. Click handling is unchanged.
        if (enabled) {
            binding.nextTv.setAlpha(1.0f)
            binding.nextTv.setTextColor(AppInfo.getColor(this, R.color.i_white))
        } else {
            binding.nextTv.setAlpha(0.4f)
            binding.nextTv.setTextColor(AppInfo.getColor(this, R.color.i_white_alpha40))
        }
    }
}
