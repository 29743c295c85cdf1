/*
 * Loads a device's temperature-control appointments by its serial number and shows them in a list,
 * with switches, an add footer and an empty view. `requestAppointments` fetches the data, and
 * `showAppointments` builds the adapter the first time it runs and then fills it. Each row switch
 * flips the item's enabled flag before `toggleAppointment` sends it, and `resetEnableState` flips
 * it back if the call fails. Any `RESULT_OK` from a child screen reloads the list. Pressing back
 * returns the number of enabled items as "number".
 */
package com.vallaren.cloud.modules.tempCtl

import com.vallaren.cloud.utils.http.HttpCallback
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TempCtlAppointmentListActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlAppointmentBean
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlBean
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.recyclerview.SpaceItemDecoration
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.view.SwitchButton
import api.ApiResult
import app.common.LanguageManager
import toast.ToastUtils

/**
 * 预约界面
 */
class TempCtlAppointmentListActivity : BaseActivityNew() {
    companion object {
        private val TAG = TempCtlAppointmentListActivity::class.java.simpleName

        /**
         * Uses `startActivityForResult` so the caller can read the "number" extra that
         * `onNavBackClick` sets; `data` may be null and is read back in `initData` with
         * `getSerializableExtra`.
         */
        fun start(
            activity: Activity,
            sn: String,
            data: TempCtlBean?,
            requestCode: Int
        ) {
            val intent: Intent =
                AppNavigator.createIntent(activity, TempCtlAppointmentListActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("data", data)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var binding: TempCtlAppointmentListActivityBinding

    /**
     * Stays empty until `initData` accepts a non-empty "sn" extra; every request and child screen
     * uses it.
     */
    private var sn: String = ""
    private var device: TempCtlBean? = null
    /**
     * Null until the first response reaches `showAppointments`, so `addAddView` does nothing and
     * `getEnableCount` yields null before then.
     */
    private var adapter: AppointmentAdapter? = null

    /**
     * Set by `applyDarkMode` and read later when the footer is inflated and when rows are bound.
     */
    private var darkMode = false

    override fun createContentView(): View? {
        binding = TempCtlAppointmentListActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_3917_L)
    }

    /**
     * A result is set only once the adapter exists, for example 3 of 5 items enabled sends number
     * = 3; if back is pressed before the first response arrives, no result is set.
     */
    override fun onNavBackClick(view: View?) {
        val enableCount: Int? = adapter?.getEnableCount()
        NiuLog.debug(TAG, "enableCount $enableCount")
        if (enableCount != null) {
            val intent = Intent()
            intent.putExtra("number", enableCount)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onNavBackClick(view)
    }

    override fun applyDarkMode() {
        darkMode = true
        binding.root.setBackgroundResource(R.color.app_bg_dark)
    }

    override fun initData() {
        val stringExtra: String? = intent.getStringExtra("sn")
        val tmpSn = stringExtra ?: ""
        // A missing or empty "sn" shows a toast and finishes before `super.initData`, so no
        // request is ever made.
        if (tmpSn.isEmpty()) {
            ToastUtils.showResToast(R.string.N_247_L)
            finish()
            return
        }
        sn = tmpSn

        device = intent.getSerializableExtra("data") as TempCtlBean?
        super.initData()
        setDarkStyle(darkMode)
        setupTitleBar()

        requestAppointments()
    }

    /**
     * Runs on every refresh that has fewer than 7 items, inflating a new footer each time; it
     * applies the dark background itself because rows get theirs in `convert`.
     */
    private fun addAddView() {
        if (adapter == null) {
            return
        }
        val footerView = LayoutInflater.from(
            this
        ).inflate(R.layout.temp_ctl_appoint_add_layout, null)
        val layout: LinearLayout = footerView.findViewById(R.id.tempCtlAppointAddLayout)
        if (darkMode) {
            layout.setBackgroundResource(R.drawable.rect_303133_r10)
        }
        layout.setOnClickListener {
            NiuLog.info(TAG, "go to TempCtlAppointmentListActivity")
            // Passing a null bean opens the editor for a new appointment, while a row tap passes
            // the existing bean.
            TempCtlAppointmentActivity.start(this@TempCtlAppointmentListActivity, sn, device, null)
        }
        adapter?.setFooterView(footerView)
    }

    private fun requestAppointments() {
        showLoadingDialog()
        // Both callbacks return early once the activity is finishing, so a late response never
        // touches its views.
        CarManager.getTempCtlAppointments(sn, object : ResponseCallback<List<TempCtlAppointmentBean>>() {
            override fun onError(message: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(message)
                // On failure the list is shown as empty, which still offers the add footer.
                showAppointments(null)
            }

            override fun onResult(result: ApiResult<List<TempCtlAppointmentBean>>) {
                if (isFinishing) return
                dismissLoading()
                showAppointments(result.getData())
            }
        })
    }

    /**
     * The first call sets up the layout manager, the 16dp spacing, the row-click handler and the
     * adapter; later calls only replace the data.
     */
    private fun showAppointments(list: List<TempCtlAppointmentBean>?) {
        if (adapter == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dpToPx(this, 16F), 0))
            adapter = AppointmentAdapter()
            adapter?.setOnItemClickListener { baseAdapter, _, i ->
                val adp = baseAdapter as AppointmentAdapter
                val bean = adp.data[i]
                TempCtlAppointmentActivity.start(
                    this@TempCtlAppointmentListActivity,
                    sn,
                    device,
                    bean
                )
            }
            binding.recyclerView.adapter = adapter
        }

        if (!list.isNullOrEmpty()) {
            adapter?.setList(list)
            setEmptyVisible(false)
            // at most 7 appointments, no add entry once the limit is reached
            if (list.size >= 7) {
                adapter?.removeAllFooterView()
            } else {
                addAddView()
            }
        } else {
            // A null or empty response clears the rows and shows the empty view, with the add
            // footer still present.
            adapter?.setList(null)
            addAddView()
            setEmptyVisible(true)
        }
    }

    /**
     * The caller has already flipped `bean.isEnable`; success leaves it as is, and an error flips
     * it back through `resetEnableState`.
     */
    private fun toggleAppointment(bean: TempCtlAppointmentBean) {
        NiuLog.info(TAG, "setAppointmentEnable")
        showLoadingDialog()
        CarManager.setTemperatureReservation(sn, bean, object : HttpCallback<String>() {
            override fun onError(message: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showMessage(message)
                adapter?.resetEnableState(bean)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                NiuLog.info(TAG, "setAppointmentEnable success")
            }
        })
    }

    private fun setEmptyVisible(visible: Boolean) {
        if (visible) {
            val emptyText = getString(R.string.Text_3982_L)
            // Fills the limit "7" into the message, matching the footer cutoff in
            // `showAppointments`.
            binding.emptyText.text = String.format(emptyText, "7")
            CommonUtils.setVisible(binding.emptyView, true)
            CommonUtils.setVisible(binding.emptyText, true)
        } else {
            CommonUtils.setVisible(binding.emptyView, false)
            CommonUtils.setVisible(binding.emptyText, false)
        }
    }

    override fun onLeftIconClick(v: View?) {
        onNavBackClick(v)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any `RESULT_OK` reloads the list, whatever the request code.
        if (resultCode == RESULT_OK) {
            requestAppointments()
        }
    }

    private inner class AppointmentAdapter :
        BaseQuickAdapter<TempCtlAppointmentBean, BaseViewHolder>(R.layout.temp_ctl_appointment_layout) {

        override fun convert(holder: BaseViewHolder, item: TempCtlAppointmentBean) {
            if (darkMode) {
                holder.setBackgroundResource(
                    R.id.tempCtlAppointItemLayout,
                    R.drawable.rect_303133_r10
                )
                holder.setTextColor(
                    R.id.tempCtlAppointTime,
                    ColorUtils.instance.getColor(R.color.i_white)
                )
            }

            val context = context
            val builder = StringBuilder()
            // A null or empty `weekdays` list gives no repeat text; otherwise the text comes from
            // its slot flags.
            val repeat = if (item.weekdays?.isNotEmpty() == true) {
                val slot = TempCtlHelper.toSlotFlags(item.weekdays!!)
                TempCtlHelper.getSeatStatusText(context, slot)
            } else {
                ""
            }

            // When the repeat text equals one of these three strings, only the time is shown;
            // otherwise a full date is shown in a Chinese or default pattern.
            val timeFormat = if (repeat == context.getString(R.string.Text_3967_L)
                || repeat == context.getString(R.string.Text_3968_L)
                || repeat == context.getString(R.string.Text_3969_L)
            ) {
                "H:mm"
            } else if (LanguageManager.isChinese()) {
                "yyyy年MM月dd日 H:mm"
            } else {
                "yyyy-MM-dd, HH:mm"
            }

            holder.setText(
                R.id.tempCtlAppointTime,
                DateTimeUtils.formatTime(item.taskTimeTmpMillisecond, timeFormat))

            val grade = item.deviceOperateType
            val temp = item.temperatureLowLimit
            val seatHeatText = TempCtlHelper.getSeatHeatText(context, grade)
            val handWarmText = TempCtlHelper.getHandWarmText(context, grade)
            val temperatureText = TempCtlHelper.getTemperatureText(this@TempCtlAppointmentListActivity, temp)
            val gear = TempCtlHelper.getSeatVentText(this@TempCtlAppointmentListActivity, item.deviceOperateName)
            // Builds "repeat handWarm+temperature gear seatHeat", leaving out the repeat part and
            // its space when the repeat text is empty.
            if (repeat.isNotEmpty()) {
                builder.append(repeat).append(" ")
            }
            builder
                .append(handWarmText).append(temperatureText).append(" ")
                .append(gear).append(" ")
                .append(seatHeatText)
            holder.setText(R.id.tempCtlAppointSetting, builder)

            val sbtn: SwitchButton? = holder.getView(R.id.tempCtlAppointSwitchBtn)
            sbtn?.setChecked(item.isEnable)
            sbtn?.setOnClickListener {
                // On tablets the click returns before any flag change or request.
                if (CommonUtils.isTablet()) return@setOnClickListener
                item.isEnable = !item.isEnable
                toggleAppointment(item)
            }
        }

        /**
         * Counts enabled items in the current data, for example flags [true, false, true] give 2.
         */
        fun getEnableCount(): Int {
            var count = 0
            for (item in data) {
                if (item.isEnable) {
                    count++
                }
            }
            return count
        }

        fun resetEnableState(item: TempCtlAppointmentBean) {
            val list = data
            var tempItem: TempCtlAppointmentBean? = null
            for (v in list) {
                // Matches on `reserveName`; when several items share a name, the last one wins.
                if (item.reserveName == v.reserveName) {
                    tempItem = v
                }
            }

            if (tempItem != null) {
                val pos = list.indexOf(tempItem)
                val b = list[pos]
                // `b` is the matched item, so this flips its flag back to the state it had before
                // the click, and `notifyItemChanged` redraws the switch.
                b.isEnable = !tempItem.isEnable
                NiuLog.info(TAG, "resetEnableState pos $pos")
                notifyItemChanged(pos)
            }
        }
    }
}
