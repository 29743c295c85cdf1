/*
 * Tells the user a booking failed and sends them on according to the int extra "from", which
 * defaults to 3. With values 0 and 1, the title, texts and button label change, the button opens
 * payment, and closing also finishes NiuCareServiceOrderDetailActivity. With 4, the button only
 * closes the page. Any other value makes the button reopen the booking with the sn,
 * serviceStoreId, serviceStoreName and couponId string extras. Both close and back ask
 * ActivityStack to finish NiuCareReservationActivity before this page goes.
 */
package com.vallaren.cloud.modules.niucare

import android.view.View

import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.NiucareReservationFailActivityBinding
import com.vallaren.cloud.analytics.CrashReporter
import com.vallaren.cloud.utils.PayManager
import com.vallaren.view.ViewUtils
/**
 * 预约失败提示页面
 */
class NiuCareReservationFailActivity : BaseActivityNew(), View.OnClickListener {

    private val binding: NiucareReservationFailActivityBinding by lazy {
        NiucareReservationFailActivityBinding.inflate(layoutInflater)
    }

    /**
     * Stays 3 until initViews reads the extra with the same default, so onClick and the close
     * paths depend on initViews having run.
     */
    private var fromSource = 3

    override fun clearListeners() {
        super.clearListeners()
        binding.reReservationBtn.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        prepareContentView()
        return binding.root
    }

    override fun initViews() {
        fromSource = intent.getIntExtra("from", 3)

        // The left icon is hidden, so the right close icon and the back key are the only exits,
        // and both clear the booking pages first.
        setTitleBarLeftIconVisibility(View.GONE)
        setTitleBarRightIconVisibility(View.VISIBLE)
        setTitleBarRightIcon(R.mipmap.icon_close_white)
        if (fromSource == 0 || fromSource == 1) {
            setTitleBarTitle(resources.getString(R.string.C_204_C_24))
            binding.titleTv.text = resources.getString(R.string.C_204_C_24)
            binding.descTv.text = resources.getString(R.string.C_205_L)
            binding.reReservationBtn.text = resources.getString(R.string.C_206_C_24)
        } else {
            setTitleBarTitle(resources.getString(R.string.C_195_C_24))
        }
        // Records the failure's analytics event, typed as a changed booking when fromSource is 0.
        CrashReporter.setReportEnabled(applicationContext, fromSource == 0)
    }

    /**
     * Mirrors onBackPressed: the booking page is always finished, and the order detail page is
     * finished only for sources 0 and 1.
     */
    override fun onTitleBarRightClick(view: View?) {
        super.onTitleBarRightClick(view)
        ActivityStack.finishActivity(NiuCareReservationActivity::class.java)
        if (fromSource == 0 || fromSource == 1){
            ActivityStack.finishActivity(NiuCareServiceOrderDetailActivity::class.java)
        }
        finish()
    }

    override fun setListeners() {
        super.setListeners()
        binding.reReservationBtn.setOnClickListener(this)
    }

    override fun onBackPressed() {
        ActivityStack.finishActivity(NiuCareReservationActivity::class.java)
        if (fromSource == 0 || fromSource == 1){
            ActivityStack.finishActivity(NiuCareServiceOrderDetailActivity::class.java)
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        // Fast repeated taps and a null view are ignored, so one failure cannot start two payments
        // or bookings.
        if (ViewUtils.isFastClick() || v == null) {
            return
        }
        when (v.id) {
            R.id.reReservationBtn -> {
                if (fromSource == 0 || fromSource == 1){
                    // 打开支付列表
                    PayManager.getInstance().openPayment(this)
                }else if (fromSource == 4){
                    finish()
                }else{
                    // 打开预约车辆页面
                    NiuCareReservationActivity.Companion.startReAppointment(this,intent.getStringExtra("sn") ?: "",intent.getStringExtra("serviceStoreId") ?: ""
                        ,intent.getStringExtra("serviceStoreName") ?: "",intent.getStringExtra("couponId") ?: "")
                    // This page closes after the new booking starts, so back from the booking does
                    // not land here.
                    finish()
                }
            }
        }
    }
}
