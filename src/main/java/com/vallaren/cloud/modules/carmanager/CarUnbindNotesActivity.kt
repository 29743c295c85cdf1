/*
 * Shows the notes a user reads before unbinding a vehicle, then performs the unbind request.
 * initViews picks one of three notice builders from the product type and the isMaster flag, and
 * each builder puts a SpannableString with bold, coloured segments into descTv. Tapping nextTv
 * unbinds straight away for a non-master, while a master goes through verification first and
 * unbindCar runs later from the RouterHelper callback. carManageBean and deviceList are read back
 * from saved state under the keys "data" and "deviceList", and the screen closes itself when
 * carManageBean is absent.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.verification.RouterHelper
import com.vallaren.cloud.databinding.CarUnbndNotesActivityBinding
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import config.ThemeManager
import app.common.DeviceType
import app.common.LanguageManager
import api.ApiResult
import toast.ToastUtils
class CarUnbindNotesActivity : BaseActivityNew(), View.OnClickListener {

    private val pageLogTag = "CarUnbindNotesActivity"
    /**
     * Created lazily on first access, which is the call from createContentView.
     */
    private val viewBinding by lazy { createBinding(this) }

    private var carManageBean: CarManageBean? = null
    private var deviceList: ArrayList<MyDeviceBean.Device>? = null
    /**
     * Read once when the activity is constructed, so a theme change made later is not picked up by
     * this instance.
     */
    private val darkMode = ThemeManager.getInstance().isDark()

    /**
     * 解绑
     */
    private fun unbindCar() {
        if (carManageBean == null) return
        showLoadingDialog()
        val sn: String = carManageBean?.sn ?: ""
        // A master unbind is sent as type 2 and anything else as 1, so a null isMaster counts as a
        // non-master.
        val unBindType = if (carManageBean?.isMaster == true) 2 else 1
        CarManager.unbindSn(sn, unBindType, LoginStore.getInstance().uid, object : ResponseCallback<String>() {
            override fun onError(msg: String, type: Int) {
                NiuLog.warn(pageLogTag, "unBindUser, fail")
                // Once the activity is finishing, the callback returns here, so neither the
                // loading dialog nor the RouterHelper notification is touched.
                if (isFinishing) return
                dismissLoading()
                RouterHelper.getInstance().notifyBusinessFinish(false)
                ToastUtils.showToast(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                NiuLog.info(pageLogTag, "unBindUser, success")
                if (isFinishing) return
                dismissLoading()
                EventTracker.trackCarUnbind(carManageBean?.skuName ?: "", sn)
                RouterHelper.getInstance().notifyBusinessFinish(true)
                // The owner-change notice is sent before setResult and finish, and it receives the
                // same bean that was unbound.
                CarManager.getInstance().onDeviceOwnerChange(applicationContext, carManageBean, 11)
                setResult(Activity.RESULT_OK)
                finish()
                // Runs after finish() has been called, so the BLE type code is updated while the
                // activity is already closing.
                if (carManageBean != null && carManageBean!!.isSupportBle) {
                    BleManager2.getInstance().setCarTypeCode(sn, carManageBean?.carTypeCode ?: "")
                }
            }
        })
    }


    override fun createContentView(): View? {
        prepareContentView()
        return viewBinding.root
    }

    override fun initViews() {
        super.initViews()
        // Without a bean there is nothing to describe or unbind, so the screen closes before any
        // view is styled.
        if (carManageBean == null) {
            finish()
            return
        }
        if (darkMode) {
            viewBinding.root.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            viewBinding.unbindNoteTv.setTextColor(CommonUtils.getColor(this, R.color.white_80))
            viewBinding.descTv.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
            viewBinding.nextTv.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
            viewBinding.nextTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        }
        // This grey applies to the whole text, and the spans added by the notice builders recolour
        // only the highlighted segments.
        viewBinding.descTv.setTextColor(CommonUtils.getColor(this, R.color.l_gray2))


        // The special-product check comes first, so a master of a special product gets the
        // highlighted notice. Only the simple branch relabels nextTv.
        if (isSpecialProduct) {
            showHighlightedNotice()
        } else if (carManageBean?.isMaster == true) {
            showDeviceListNotice()
        } else {
            showSimpleNotice()
            viewBinding.nextTv.text = getString(R.string.E_393_C_24)
        }
    }

    /**
     * 是否为特殊产品
     */
    private val isSpecialProduct: Boolean
        get() {
            // True for a BLE kick scooter or e-bike whatever the user's role, or for a BLE kick
            // scooter V2 only when the user is the master.
            val productType = carManageBean?.productType
            return DeviceType.isBleKickScooterOrEBike(productType)
                    || (carManageBean?.isMaster == true && DeviceType.isBleKickScooterV2(productType))
        }

    /**
     * 解绑提示
     */
    private fun showHighlightedNotice() {
        val sellStrBuilder = StringBuilder()
        val e387L = getString(R.string.E_387_L)
        val text1339L = getString(R.string.Text_1339_L)
        val text1340L = getString(R.string.Text_1340_L)
        val text1341L = getString(R.string.Text_1341_L)
        // Braces in these strings mark the one segment to highlight, and only the first pair is
        // used. The end index is the position of '}' minus 1 because dropping '{' shifts the text
        // left by one. For example, in "ab{cd}e" the '{' is at 2 and the '}' at 5, so the span
        // covers 2 to 4, which is "cd" in "abcde".
        var start1 = text1339L.indexOf("{")
        var end1 = text1339L.indexOf("}") - 1
        var start2 = text1340L.indexOf("{")
        var end2 = text1340L.indexOf("}") - 1
        var start3 = text1341L.indexOf("{")
        var end3 = text1341L.indexOf("}") - 1
        sellStrBuilder.append(e387L).append("\n")
        // Each segment's offsets are shifted by the builder length just before its string is
        // appended, because that length is where the string starts. Indices left at -1, or at -2
        // when '}' is missing, are not shifted.
        if (start1 > -1) {
            start1 += sellStrBuilder.length
        }
        if (end1 > -1) {
            end1 += sellStrBuilder.length
        }
        sellStrBuilder.append(text1339L.replace("{", "").replace("}", "")).append("\n")
        if (start2 > -1) {
            start2 += sellStrBuilder.length
        }
        if (end2 > -1) {
            end2 += sellStrBuilder.length
        }
        sellStrBuilder.append(text1340L.replace("{", "").replace("}", "")).append("\n")
        if (start3 > -1) {
            start3 += sellStrBuilder.length
        }
        if (end3 > -1) {
            end3 += sellStrBuilder.length
        }
        sellStrBuilder.append(text1341L.replace("{", "").replace("}", ""))
        val color = CommonUtils.getColor(this, if (darkMode) R.color.i_white else R.color.l_black)
        val sellSpanStr = SpannableString(sellStrBuilder.toString())
        // A span is set only when both braces were found and the segment is non-empty. Otherwise
        // that line stays plain.
        if (start1 > -1 && end1 > start1) {
            sellSpanStr.setSpan(StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sellSpanStr.setSpan(ForegroundColorSpan(color), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (start2 > -1 && end2 > start2) {
            sellSpanStr.setSpan(StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sellSpanStr.setSpan(ForegroundColorSpan(color), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (start3 > -1 && end3 > start3) {
            sellSpanStr.setSpan(StyleSpan(Typeface.BOLD), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sellSpanStr.setSpan(ForegroundColorSpan(color), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        viewBinding.descTv.text = sellSpanStr
    }

    /**
     * 显示设备列表的解绑提示
     */
    private fun showDeviceListNotice() {
        val sellStrBuilder = StringBuilder()
        val e387L = getString(R.string.E_387_L)
        val e394L = getString(R.string.E_394_L)
        val e395L = getString(R.string.E_395_L)
        sellStrBuilder.append(e387L).append("\n")
            .append(e394L).append("\n")
            .append(e395L)
        // With devices, the sentence ends in a semicolon, full-width for Chinese, and a device
        // list follows. Without devices it ends in a full stop instead.
        if (deviceList?.isNotEmpty() == true) {
            sellStrBuilder.append(if (LanguageManager.isChinese()) "；" else ";").append("\n")
            sellStrBuilder.append(getString(R.string.E_396_L)).append("\n")
            // Counts devices per SKU. For SKUs [A, B, A] the lines are "· A  x2" and "· B  x1".
            // HashMap iteration order decides the order of the lines.
            val map = HashMap<String, Int>()
            deviceList?.forEach {
                val sku = it.deviceSku
                var count = map[sku]
                if (count == null || count == 0) {
                    map[sku] = 1
                } else {
                    map[sku] = count + 1
                }
            }
            map.forEach {
                sellStrBuilder.append("· ").append(it.key).append("  x").append(it.value).append("\n")
            }
        } else {
            sellStrBuilder.append(if (LanguageManager.isChinese()) "。" else ".").append("\n")
        }
        val e397L = getString(R.string.E_397_L)
        sellStrBuilder.append(e397L)
        val sellStr = sellStrBuilder.toString()
        val e388L = getString(R.string.E_388_L)
        val e413L = getString(R.string.E_413_L)
        val e391L = getString(R.string.E_391_L)
        // The highlighted phrases are found inside the assembled text with indexOf, so only the
        // first occurrence of each is styled and a phrase that is absent is skipped.
        val index388L = sellStr.indexOf(e388L)
        val index413L = sellStr.indexOf(e413L)
        val e391LIndex = sellStr.indexOf(e391L)
        val color = CommonUtils.getColor(this, if (darkMode) R.color.i_white else R.color.l_black)
        val sellSpanStr = SpannableString(sellStr)
        if (index388L != -1) {
            sellSpanStr.setSpan(StyleSpan(Typeface.BOLD), index388L, index388L + e388L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sellSpanStr.setSpan(ForegroundColorSpan(color), index388L, index388L + e388L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (index413L != -1) {
            sellSpanStr.setSpan(StyleSpan(Typeface.BOLD), index413L, index413L + e413L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sellSpanStr.setSpan(ForegroundColorSpan(color), index413L, index413L + e413L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // E_390_L is searched for only when the device list is non-empty.
        if (deviceList?.isNotEmpty() == true) {
            val e390L = getString(R.string.E_390_L)
            val e390LIndex = sellStr.indexOf(e390L)
            if (e390LIndex != -1) {
                sellSpanStr.setSpan(StyleSpan(Typeface.BOLD), e390LIndex, e390LIndex + e390L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sellSpanStr.setSpan(ForegroundColorSpan(color), e390LIndex, e390LIndex + e390L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        if (e391LIndex != -1) {
            sellSpanStr.setSpan(StyleSpan(Typeface.BOLD), e391LIndex, e391LIndex + e391L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sellSpanStr.setSpan(ForegroundColorSpan(color), e391LIndex, e391LIndex + e391L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        viewBinding.descTv.text = sellSpanStr
    }

    /**
     * 简单的解绑提示
     */
    private fun showSimpleNotice() {
        val e392L = getString(R.string.E_392_L)
        val e389L = getString(R.string.E_389_L)
        val e391L = getString(R.string.E_391_L)
        // Works like the other builders, except that the phrases are searched for in the single
        // string E_392_L.
        val index389L = e392L.indexOf(e389L)
        val index391L = e392L.indexOf(e391L)
        val sellSpanStr = SpannableString(e392L)
        val color = CommonUtils.getColor(this, if (darkMode) R.color.i_white else R.color.l_black)
        if (index389L != -1) {
            sellSpanStr.setSpan(StyleSpan(Typeface.BOLD), index389L, index389L + e389L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sellSpanStr.setSpan(ForegroundColorSpan(color), index389L, index389L + e389L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (index391L != -1) {
            sellSpanStr.setSpan(StyleSpan(Typeface.BOLD), index391L, index391L + e391L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sellSpanStr.setSpan(ForegroundColorSpan(color), index391L, index391L + e391L.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        viewBinding.descTv.text = sellSpanStr
    }

    override fun onClick(v: View?) {
        // Only nextTv is handled, and every tap is tracked before any branching.
        if (v?.id == R.id.nextTv) {
            EventTracker.trackUnbindDialogChooseUnbind()
            if (carManageBean?.isMaster == true) {
                // A master does not unbind here. unbindCar is reached only when RouterHelper calls
                // onCodeCleared on the registered callback.
                IntentUtils.startVerifyActivity(this, "unbind")
            } else {
                unbindCar()
            }
        }
    }

    override fun saveToBundle(outState: Bundle) {
        super.saveToBundle(outState)
        // The bean is always written, possibly as null. The device list is written only when it
        // exists, so a restore leaves deviceList unchanged if it was absent.
        outState.putSerializable("data", carManageBean)
        deviceList?.let { outState.putSerializable("deviceList", it) }
    }

    override fun restoreFromBundle(savedInstanceState: Bundle) {
        super.restoreFromBundle(savedInstanceState)
        // Each value is cast back to the type that saveToBundle wrote under the same key.
        savedInstanceState.getSerializable("data")?.let { carManageBean = it as CarManageBean }
        savedInstanceState.getSerializable("deviceList")?.let { deviceList = it as ArrayList<MyDeviceBean.Device> }
    }

    override fun registerListeners() {
        super.registerListeners()
        viewBinding.nextTv.setOnClickListener(this)
        // The callback is registered here and removed in unregisterListeners, so verification
        // results reach only a registered instance.
        RouterHelper.getInstance().addCallBack(callback)
    }

    override fun unregisterListeners() {
        super.unregisterListeners()
        viewBinding.nextTv.setOnClickListener(null)
        RouterHelper.getInstance().removeCallBack(callback)
    }

    private fun createBinding(carUnbindNotesActivity: CarUnbindNotesActivity): CarUnbndNotesActivityBinding {
        return CarUnbndNotesActivityBinding.inflate(carUnbindNotesActivity.layoutInflater)
    }

    /**
     * Bridges verification back to this screen. A cleared code leads to the same unbindCar path
     * that a non-master uses directly.
     */
    private val callback = object : RouterHelper.VerifyCodeCallBack {
        override fun onCodeCleared() {
            unbindCar()
        }
    }
}
