/*
 * Shows the unbind notice for a vehicle or a smart-control host, submits the unbind to the server,
 * and returns RESULT_OK to the caller on success. The two companion starters fill the Intent
 * extras that initViews reads. hostDevice and isMaster pick which notice is built, and each notice
 * strips the brace markers from localized strings and bolds the text they enclosed. Pressing next
 * either submits at once or, for master accounts, opens a separate unbind page. In that case the
 * submit runs when VerifyCodeManager calls onCodeCleared on the listener registered in
 * bindListeners. Each server reply reports its outcome back through notifyBusinessFinish unless
 * the activity is already finishing.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.verification.VerifyCodeManager
import com.vallaren.cloud.databinding.CarUnbndNotesActivityBinding
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean
import com.vallaren.cloud.manager.CarManager as CarManagerApi
import com.vallaren.cloud.statistic.TrackUtils
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import toast.ToastUtils

class TyUnbindNotesActivity : BaseActivityNew(), View.OnClickListener {
    private val pageLogTag = "TyUnbindNotesActivityTag"
    private val binding: CarUnbndNotesActivityBinding by lazy { CarUnbndNotesActivityBinding.inflate(layoutInflater) }
    /**
     * True only when started through startHostUnbindForResult. It picks unbindNct (by deviceId)
     * over unbindNctGova (by deviceId and belongSn) in submitUnbind, and picks the host notices in
     * initViews.
     */
    private var hostDevice: Boolean = false
    /**
     * On next, true routes through the separate unbind page and the verify-code callback instead
     * of submitting directly. For hosts it also chooses the notice that lists attached devices.
     */
    private var isMaster: Boolean = false
    /**
     * Attached devices of a host, counted per SKU in setupHostNoticeWithDevices. It stays null for
     * vehicle unbinds, because only the host starter puts this extra.
     */
    private var attachDevices: ArrayList<MyDeviceBean.Device>? = null

    private var belongSn: String = ""
    private var deviceId: String = ""
    private var nctType = ""

    companion object {
        /**
         * Vehicle unbind: hostDevice is false and no device list is passed.
         */
        fun startUnbindForResult(context: Activity, isMaster: Boolean, belongSn: String, deviceId: String, nctType: String, requestCode: Int) {
            val intent = Intent(context, TyUnbindNotesActivity::class.java).apply {
                putExtra("hostDevice", false)
                putExtra("isMaster", isMaster)
                putExtra("belongSn", belongSn)
                putExtra("deviceId", deviceId)
                putExtra("nctType", nctType)
            }
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * The host sn is stored under the same "belongSn" key, so initViews fills one field for
         * both starters.
         */
        fun startHostUnbindForResult(context: Activity, isMaster: Boolean, sn: String, deviceId: String, attachDevices: ArrayList<MyDeviceBean.Device>?, nctType: String, requestCode: Int) {
            val intent = Intent(context, TyUnbindNotesActivity::class.java).apply {
                putExtra("hostDevice", true)
                putExtra("isMaster", isMaster)
                putExtra("belongSn", sn)
                putExtra("deviceId", deviceId)
                putExtra("attachDeviceList", attachDevices)
                putExtra("nctType", nctType)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Submits the unbind once VerifyCodeManager reports onCodeCleared. It is attached only between
     * bindListeners and unbindListeners, so a callback after unbinding does not reach this page.
     */
    private val statusListener: VerifyCodeManager.VerifyCodeCallBack = object : VerifyCodeManager.VerifyCodeCallBack {
        override fun onCodeCleared() {
            submitUnbind()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.nextTv.setOnClickListener(this)
        binding.cancelTv.setOnClickListener(this)
        VerifyCodeManager.getInstance().addCallBack(statusListener)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.nextTv.setOnClickListener(null)
        binding.cancelTv.setOnClickListener(null)
        VerifyCodeManager.getInstance().removeCallBack(statusListener)
    }

    override fun createContentView(): View {
        applyStatusBarStyle()
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E_102_C_38)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.nextTv -> {
                TrackUtils.trackUnbindDialogChooseUnbind()
                // Master accounts do not submit here. The request is sent later, from
                // statusListener, after the unbind page clears the verification.
                if (isMaster) {
                    AppNavigator.openUnbindPage(this, "unbind")
                } else {
                    submitUnbind()
                }
            }

            R.id.cancelTv -> {
                finish()
            }
        }
    }

    /**
     * Shows the loading dialog, then calls the host or vehicle unbind API. Both success paths
     * notify the verify manager, report the owner change for belongSn, set RESULT_OK and close the
     * page.
     */
    private fun submitUnbind() {
        showLoadingDialog()
        if (hostDevice) {
            CarManagerApi.unbindNct(deviceId, object : ResponseCallback<String>() {
                override fun onError(msg: String, code: Int) {
                    NiuLog.warn(pageLogTag, "nctUnbind, fail")
                    // The reply can arrive after the page has started closing. Returning early
                    // skips the dialog, toast and result work on a finishing activity.
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    VerifyCodeManager.getInstance().notifyBusinessFinish(false)
                    ToastUtils.showError(msg)
                }

                override fun onResult(result: ApiResult<String>) {
                    NiuLog.info(pageLogTag, "nctUnbind, success")
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    // Only the host branch records the unbind with nctType and deviceId.
                    TrackUtils.trackCarUnbind(nctType, deviceId)
                    VerifyCodeManager.getInstance().notifyBusinessFinish(true)

                    // A fresh bean carrying only belongSn is passed on. The two branches differ
                    // here only in the int code given to onDeviceOwnerChange.
                    val bean = CarManageBean()
                    bean.sn = belongSn
                    CarManagerApi.getInstance().onDeviceOwnerChange(applicationContext, bean, 11)
                    // RESULT_OK is set before finish so the caller's onActivityResult receives it.
                    setResult(RESULT_OK)
                    ToastUtils.showSuccess(R.string.A_142_L)
                    finish()
                }
            })
        } else {
            CarManagerApi.unbindNctGova(deviceId, belongSn, object : ResponseCallback<String>() {
                override fun onError(msg: String, code: Int) {
                    NiuLog.warn(pageLogTag, "nctUnbindGova, fail")
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    VerifyCodeManager.getInstance().notifyBusinessFinish(false)
                    ToastUtils.showError(msg)
                }

                override fun onResult(result: ApiResult<String>) {
                    NiuLog.info(pageLogTag, "nctUnbindGova, success")
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    VerifyCodeManager.getInstance().notifyBusinessFinish(true)

                    val bean = CarManageBean()
                    bean.sn = belongSn
                    CarManagerApi.getInstance().onDeviceOwnerChange(applicationContext, bean, 106)
                    setResult(RESULT_OK)
                    ToastUtils.showSuccess(R.string.A_142_L)
                    finish()
                }
            })
        }

    }

    /**
     * Builds the two-paragraph vehicle notice. In each string the first "{" marks the bold start.
     * indexOf("}") - 1 is the exclusive end in the brace-stripped text, because removing "{"
     * shifts the closing brace left by one. For example, "ab{cd}e" gives start 2 and end 4, and
     * "abcde" from 2 to 4 is "cd".
     */
    private fun setupUnbindNotice() {
        // 本地化字符串解析
        val notice1 = getString(R.string.Text_1162_L)
        val start1 = notice1.indexOf("{")
        val end1 = notice1.indexOf("}") - 1
        val notice2 = getString(R.string.Text_1163_L)
        var start2 = notice2.indexOf("{")
        var end2 = notice2.indexOf("}") - 1

        val newDesc1 = notice1.replace("{", "").replace("}", "")
        val newDesc2 = notice2.replace("{", "").replace("}", "")
        val desc = StringBuilder().apply {
            append(newDesc1).append("\n")
            // length is the builder's length after newDesc1 and its newline, so the second
            // notice's offsets move into the joined text. A newDesc1 of "abc" shifts them by 4.
            if (start2 > -1) {
                start2 += length
            }
            if (end2 > -1) {
                end2 += length
            }
            append(newDesc2).append("\n")
        }

        val spannableString = SpannableString(desc)
        // A missing brace yields -1 and is skipped. The end > start check also skips an empty "{}"
        // pair.
        if (start1 > -1 && end1 > start1) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (start2 > -1 && end2 > start2) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.descTv.text = spannableString
    }

    /**
     * Host notice for master accounts. It shows the first notice, then a header and one line per
     * distinct SKU with its count, then the closing notice. The header and SKU lines appear only
     * when at least one device is attached. Each bold range is offset by the builder length at the
     * point its text is appended.
     */
    private fun setupHostNoticeWithDevices() {
        val notice1 = getString(R.string.Text_1164_L)
        val start1 = notice1.indexOf("{")
        val end1 = notice1.indexOf("}") - 1
        val notice2 = getString(R.string.Text_1165_L)
        var start2: Int = -1
        var end2: Int = -1
        val notice3 = getString(R.string.Text_1163_L)
        var start3 = notice3.indexOf("{")
        var end3 = notice3.indexOf("}") - 1
        var newDesc2: String? = null
        val desc = StringBuilder().apply {
            val newDesc1 = notice1.replace("{", "").replace("}", "")

            append(newDesc1).append("\n")
            // A null or empty list leaves start2 and end2 at -1, so no header text or bold span is
            // added.
            attachDevices?.apply {
                if (this.size > 0) {
                    var index = notice2.indexOf("{")
                    var end = notice2.indexOf("}") - 1
                    // The offsets are shifted before newDesc2 is appended, using the length after
                    // newDesc1 and its newline.
                    if (index > -1) {
                        index += length
                    }
                    if (end > -1) {
                        end += length
                    }
                    start2 = index
                    end2 = end
                    newDesc2 = notice2.replace("{", "").replace("}", "")

                    // Counts devices per deviceSku. SKUs [A, A, B] become the lines "· A  x2" and
                    // "· B  x1", listed in HashMap iteration order rather than list order.
                    val maps = HashMap<String, Int>()
                    this.forEach {
                        if (maps[it.deviceSku] == null || maps[it.deviceSku]!! == 0) {
                            maps[it.deviceSku] = 1
                        } else {
                            maps[it.deviceSku] = (maps[it.deviceSku] ?: 0) + 1
                        }
                    }
                    append(newDesc2).append("\n")
                    maps.entries.forEach {
                        append("\u00b7 ${it.key}  x${it.value}").append("\n")
                    }
                }
            }

            val newDesc3 = notice3.replace("{", "").replace("}", "")
            // Shifted after the header and SKU lines, so the bold range lands in the closing
            // notice however many lines were added above it.
            if (start3 > -1) {
                start3 += length
            }
            if (end3 > -1) {
                end3 += length
            }
            append(newDesc3).append("\n")
        }

        val spannableString = SpannableString(desc)
        if (start1 > -1 && end1 > start1) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (start2 > -1 && end2 > start2) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (start3 > -1 && end3 > start3) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.descTv.text = spannableString
    }

    /**
     * Single-string host notice for non-master accounts. It is bolded the same way, with no offset
     * since nothing precedes it.
     */
    private fun setupHostNotice() {
        val notice1 = getString(R.string.Text_1164_L)
        val start1 = notice1.indexOf("{")
        val end1 = notice1.indexOf("}") - 1
        val newDesc1 = notice1.replace("{", "").replace("}", "")
        val spannableString = SpannableString(newDesc1)
        if (start1 > -1 && end1 > start1) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.descTv.text = spannableString
    }

    /**
     * Reads the extras written by the starters, defaulting strings to empty and booleans to false.
     * It then builds the notice that matches hostDevice and isMaster.
     */
    override fun initViews() {
        super.initViews()
        nctType = intent.getStringExtra("nctType") ?: ""
        hostDevice = intent.getBooleanExtra("hostDevice", false)
        isMaster = intent.getBooleanExtra("isMaster", false)
        belongSn = intent.getStringExtra("belongSn") ?: ""
        deviceId = intent.getStringExtra("deviceId") ?: ""
        // Any value that is not an ArrayList leaves attachDevices null. The unchecked cast assumes
        // the list holds MyDeviceBean.Device items.
        intent.getSerializableExtra("attachDeviceList").apply {
            if (this is ArrayList<*>) {
                this as ArrayList<MyDeviceBean.Device>
                attachDevices = this
            }
        }

        NiuLog.debug(pageLogTag, "initViews hostDevice=$hostDevice")
        NiuLog.debug(pageLogTag, "initViews isMaster=$isMaster")
        NiuLog.debug(pageLogTag, "initViews belongSn=$belongSn")
        NiuLog.debug(pageLogTag, "initViews deviceId=$deviceId")
        NiuLog.debug(pageLogTag, "initViews attachDeviceList=$attachDevices")

        if (hostDevice) { // 解绑智控主机
            if (isMaster) { // 如果是主账号的智控主机，带附属设备获取处理
                setupHostNoticeWithDevices()
            } else { // 如果非主账号的智控主机，不带附属列表展示
                setupHostNotice()
                binding.nextTv.text = getString(R.string.E_393_C_24)
            }
        } else {  // 普通车辆解绑，电池更改展示
            setupUnbindNotice()
        }
    }
}
