/*
 * Shows the smart-service status of one vehicle, whose serial number arrives as the "sn" intent
 * extra and is kept in mSn. refreshData shows a loading dialog and asks SmartServiceApi for the
 * status; both the success and failure callbacks pass through refreshUI, which sets texts,
 * visibility and margins from the deadline and remaining days. refreshUI also tags toBuyTv, and
 * onClick reads that tag to open either the repair report or the purchase screen. Scrolling fades
 * in the title bar background, and a payment-success event for the same serial number reloads the
 * data. setEventListener registers the EventBus subscription and the listeners, and
 * clearEventListener removes them again.
 */
package com.vallaren.cloud.modules.smartservice

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.config.AppConfig
import com.vallaren.cloud.product.SkuUtils
import com.vallaren.cloud.dialog.CallUtils
import com.vallaren.cloud.event.SmartServicePaySuccessEvent
import com.vallaren.cloud.manager.CarListManager
import com.vallaren.cloud.manager.SmartServiceApi
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.modules.maintenance.LineReportMaintain
import com.vallaren.cloud.modules.maintenance.bean.RepairBean
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceMainBean
import com.vallaren.cloud.store.SettingsStore
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.PushManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import com.vallaren.cloud.view.compat.StatusBarView
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.MessageFormat

class SmartServiceMainActivity : BaseActivityNew(), View.OnClickListener, NestedScrollView.OnScrollChangeListener {
    private val TAG = "SmartServiceMainActivityTag"
    /**
     * Serial number of the vehicle shown; a missing extra leaves it empty rather than null. It is
     * used for the status request, the event match, the car lookup and the screens launched from
     * here.
     */
    var mSn: String = ""
    /**
     * Agreement URL from the last status response; it is reset to empty when loading fails, and
     * clicks on the agreement text open nothing while it is empty.
     */
    var agreementLink = ""

    override fun getLayoutId(): Int {
        beforeSetContentView()
        return R.layout.smart_service_main_activity
    }

    protected override fun initViews() {
        super.initViews()
        // Read here so that mSn is set before getSmartServiceMainInfo sends it in a request.
        mSn = intent.getStringExtra("sn") ?: ""
        val whatIsSmartServiceTipsTv: TextView = findViewById(R.id.whatIsSmartServiceTipsTv)
        whatIsSmartServiceTipsTv.text = "*${getString(R.string.Text_1004_L)}"
    }

    override fun refreshData() {
        super.refreshData()
        showLoadingDialog()
        getSmartServiceMainInfo()
    }

    protected override fun setEventListener() {
        super.setEventListener()
        EventBus.getDefault().register(this)
        val backIcon: ImageButton = findViewById(R.id.backIcon)
        backIcon.setOnClickListener(this)
        val callOnlineServiceBtn: ImageButton = findViewById(R.id.callOnlineServiceBtn)
        callOnlineServiceBtn.setOnClickListener(this)
        val recordBtn: ImageButton = findViewById(R.id.recordBtn)
        recordBtn.setOnClickListener(this)
        val toBuyTv: TextView = findViewById(R.id.toBuyTv)
        toBuyTv.setOnClickListener(this)
        val toBuyTv2: TextView = findViewById(R.id.toBuyTv2)
        toBuyTv2.setOnClickListener(this)
        val scrollBottomView: TextView = findViewById(R.id.smartServiceAgreementTv)
        scrollBottomView.setOnClickListener(this)
        val scrollView: NestedScrollView = findViewById(R.id.scrollView)
        scrollView.setOnScrollChangeListener(this)
        EventTracker.init(applicationContext)
    }

    override fun onClick(view: View?) {
        // Drops a click that follows the previous one too quickly, so a double tap cannot start a
        // screen twice.
        if (ViewUtils.isFastDoubleClick()) return
        when (view?.id) {
            R.id.backIcon -> {
                finish()
            }
            R.id.callOnlineServiceBtn -> {
                val isOnlineCustomerServiceOpen = SettingsStore.getInstance().checkFlag(4)
                if (isOnlineCustomerServiceOpen) {
                    // 打开在线客服
                    PushManager.getInstance().openOnlineService(this)
                } else {
                    CallUtils.getInstance().showCallDialog(this, "400-0000-000", resources.getString(R.string.PN_94), resources.getString(R.string.C1_2_Text_01_64))
                }
            }
            R.id.recordBtn -> {
                val intent = Intent(applicationContext, SmartServiceHistoryActivity::class.java)
                intent.putExtra("sn", mSn)
                startActivity(intent)
            }
            R.id.toBuyTv,
            R.id.toBuyTv2 -> {
                // While AppConfig.isClickLocked is set, both purchase buttons do nothing.
                if (AppConfig.isClickLocked) return
                // The route is decided only by the tag on toBuyTv, even when toBuyTv2 was tapped,
                // because refreshUI stores the "repair" tag on toBuyTv alone.
                val toBuyTv: TextView = findViewById(R.id.toBuyTv)
                val tag = toBuyTv.tag
                if ("repair" == tag) {
                    val intent = Intent(applicationContext, LineReportMaintain::class.java)
                    intent.putExtra("service_line_report_maintain", "type_line_maintain")
                    intent.putExtra("postType", "lineRepair")
                    // The RepairBean is attached only when the car is found in CarListManager;
                    // otherwise the repair screen starts without it.
                    val bean = CarListManager.getInstance().getCarBySn(mSn)
                    if (bean != null) {
                        val repairBean = RepairBean()
                        repairBean.nickname = bean.name
                        repairBean.sn = bean.sn
                        repairBean.version = bean.type
                        intent.putExtra("repairBean", repairBean)
                    }
                    startActivity(intent)
                } else {
                    val intent = Intent(applicationContext, SmartServiceBuyActivity::class.java)
                    intent.putExtra("sn", mSn)
                    startActivity(intent)
                }
            }
            R.id.smartServiceAgreementTv -> {
                if (agreementLink.isNotEmpty()) {
                    Navigator.openWebView(applicationContext, agreementLink, resources.getString(R.string.C_165_L))
                }
            }
        }
    }

    private fun getSmartServiceMainInfo() {
        Logger.info(TAG, "getSmartServiceMainInfo")
        // The loading dialog opened in refreshData is dismissed in both callbacks before the UI is
        // redrawn.
        SmartServiceApi.getSmartServiceMainInfo(mSn, object : HttpCallback<SmartServiceMainBean>() {
            override fun onFail(msg: String, code: Int) {
                Logger.error(TAG, "getSmartServiceMainInfo, fail: $msg")
                dismissLoading()
                ToastUtils.show(applicationContext, msg)
                // A failed request is drawn as the null state, so stale buttons and the old
                // agreement link do not stay on screen.
                refreshUI(null)
            }

            override fun onSuccess(result: ApiResult<SmartServiceMainBean>) {
                Logger.info(TAG, "getSmartServiceMainInfo, success")
                dismissLoading()
                refreshUI(result.data)
            }

        })
    }

    private var scrollHeight = 0

    private fun refreshUI(bean: SmartServiceMainBean?) {
        // Null state: the bottom buttons and the agreement text are hidden, the link is cleared
        // and the deadline text keeps a 52dp bottom margin.
        if (bean == null) {
            val bottomBtnLayout: LinearLayout = findViewById(R.id.bottomBtnLayout)
            bottomBtnLayout.visibility = View.GONE
            val deadlineTv: TextView = findViewById(R.id.deadlineTv)
            deadlineTv.text = resources.getString(R.string.C_168_C_40)
            val smartServiceAgreementTv: TextView = findViewById(R.id.smartServiceAgreementTv)
            smartServiceAgreementTv.visibility = View.INVISIBLE
            agreementLink = ""
            val deadlineTv2: TextView = findViewById(R.id.deadlineTv)
            val layoutParams: ViewGroup.MarginLayoutParams = deadlineTv2.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = DensityUtils.dpToPx(baseContext, 52f)
            return
        }
        val carSkuTv: TextView = findViewById(R.id.carSkuTv)
        carSkuTv.text = bean.scootorSkuName
        val carNameTv: TextView = findViewById(R.id.carNameTv)
        // Falls back to the serial number when the response has no name.
        carNameTv.text = if (TextUtils.isEmpty(bean.name)) mSn else bean.name
        val carListBean = CarListManager.getInstance().getCarBySn(mSn)
        if (carListBean != null) {
            // Copies the fetched deadline and remaining time into the cached car entry from
            // CarListManager.
            carListBean.setSmartServiceDeadlineAndReamingTime(bean.deadline, bean.remainingTime)
        }
        val toBuyTv: TextView = findViewById(R.id.toBuyTv)
        // Clears the tag on each refresh, so the repair route applies only when the expired branch
        // below sets it again.
        toBuyTv.tag = ""
        val deadline = bean.deadline
        // There are four cases. An empty deadline hides all purchase controls. remainingTime below
        // 0 is the expired case. A value from 0 to 30 shows the days left, and a value above 30
        // shows only toBuyTv with a different label.
        if (TextUtils.isEmpty(deadline)) {
            val bottomBtnLayout: LinearLayout = findViewById(R.id.bottomBtnLayout)
            bottomBtnLayout.visibility = View.GONE
            val toBuyTv2: TextView = findViewById(R.id.toBuyTv2)
            toBuyTv2.visibility = View.GONE
            val surplusTv: TextView = findViewById(R.id.surplusTv)
            surplusTv.visibility = View.GONE
            val deadlineTv: TextView = findViewById(R.id.deadlineTv)
            val layoutParams: ViewGroup.MarginLayoutParams = deadlineTv.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = DensityUtils.dpToPx(baseContext, 18f)
            val deadlineTv2: TextView = findViewById(R.id.deadlineTv)
            deadlineTv2.text = resources.getString(R.string.C_168_C_40)
        } else {
            val bottomBtnLayout: LinearLayout = findViewById(R.id.bottomBtnLayout)
            bottomBtnLayout.visibility = View.VISIBLE
            val deadlineTv: TextView = findViewById(R.id.deadlineTv)
            deadlineTv.text = "${resources.getString(R.string.C_130_C_24)} $deadline"
            // For example, remainingTime = -3 takes this branch, 12 takes the next one with "12"
            // formatted into PN_90, and 45 falls through to the last one.
            if (bean.remainingTime < 0) {
                val surplusTv: TextView = findViewById(R.id.surplusTv)
                surplusTv.visibility = View.VISIBLE
                val deadlineTv2: TextView = findViewById(R.id.deadlineTv)
                val layoutParams: ViewGroup.MarginLayoutParams = deadlineTv2.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = DensityUtils.dpToPx(baseContext, 52f)
                val toBuyTipsTv: TextView = findViewById(R.id.toBuyTipsTv)
                toBuyTipsTv.visibility = View.VISIBLE
                val surplusTv2: TextView = findViewById(R.id.surplusTv)
                surplusTv2.text = resources.getString(R.string.PN_93)
                // The deadline is parsed with the "yyyy-MM-dd" pattern; that millisecond value
                // drives both the 30-day check and the date 90 days later.
                val originTime: Long = DateUtils.parse(deadline, "yyyy-MM-dd")
                // Repair mode needs three things: a known car, a product type that
                // SkuUtils.isNormalProduct rejects, and DateUtils.isWithinDays reporting that the
                // deadline and now are not within 30 days. Then only toBuyTv stays visible, with
                // the repair label and tag; in any other case both buttons keep the purchase
                // label.
                if (carListBean != null && !SkuUtils.isNormalProduct(carListBean.productType) && !DateUtils.isWithinDays(originTime, System.currentTimeMillis(), 30)) {
                    val toBuyTv2: TextView = findViewById(R.id.toBuyTv2)
                    toBuyTv2.visibility = View.GONE
                    val toBuyTv: TextView = findViewById(R.id.toBuyTv)
                    toBuyTv.text = resources.getString(R.string.A_43_C_12)
                    val repairTv: TextView = findViewById(R.id.toBuyTv)
                    repairTv.tag = "repair"
                } else {
                    val toBuyTv2: TextView = findViewById(R.id.toBuyTv2)
                    toBuyTv2.visibility = View.VISIBLE
                    val toBuyTv: TextView = findViewById(R.id.toBuyTv)
                    toBuyTv.text = resources.getString(R.string.C_167_C_16)
                    val toBuyTv2Label: TextView = findViewById(R.id.toBuyTv2)
                    toBuyTv2Label.text = resources.getString(R.string.C_167_C_16)
                }
                // Adds 90 days in milliseconds: 90 × 24 × 3600 × 1000 = 7,776,000,000. The
                // resulting day is formatted into the C_218_L tip.
                val newTime = originTime + 90L * 24 * 3600 * 1000
                val toBuyTipsTv2: TextView = findViewById(R.id.toBuyTipsTv)
                toBuyTipsTv2.text = MessageFormat.format(getString(R.string.C_218_L), DateUtils.format(newTime, "yyyy-MM-dd"))
            } else if (bean.remainingTime <= 30) {
                val toBuyTv2: TextView = findViewById(R.id.toBuyTv2)
                toBuyTv2.visibility = View.VISIBLE
                val surplusTv: TextView = findViewById(R.id.surplusTv)
                surplusTv.visibility = View.VISIBLE
                val toBuyTipsTv: TextView = findViewById(R.id.toBuyTipsTv)
                toBuyTipsTv.visibility = View.GONE
                val deadlineTv: TextView = findViewById(R.id.deadlineTv)
                val layoutParams: ViewGroup.MarginLayoutParams = deadlineTv.layoutParams as ViewGroup.MarginLayoutParams
                // Same 52dp margin as the expired case, leaving room for the surplus text shown
                // below the deadline.
                layoutParams.bottomMargin = DensityUtils.dpToPx(baseContext, 52f)
                val surplusTv2: TextView = findViewById(R.id.surplusTv)
                surplusTv2.text = MessageFormat.format(getString(R.string.PN_90), bean.remainingTime)
                val toBuyTv: TextView = findViewById(R.id.toBuyTv)
                toBuyTv.text = resources.getString(R.string.C_167_C_16)
                val toBuyTv2Label: TextView = findViewById(R.id.toBuyTv2)
                toBuyTv2Label.text = resources.getString(R.string.C_167_C_16)
            } else {
                val toBuyTv2: TextView = findViewById(R.id.toBuyTv2)
                toBuyTv2.visibility = View.GONE
                val surplusTv: TextView = findViewById(R.id.surplusTv)
                surplusTv.visibility = View.GONE
                val toBuyTipsTv: TextView = findViewById(R.id.toBuyTipsTv)
                toBuyTipsTv.visibility = View.GONE
                val deadlineTv: TextView = findViewById(R.id.deadlineTv)
                val layoutParams: ViewGroup.MarginLayoutParams = deadlineTv.layoutParams as ViewGroup.MarginLayoutParams
                // With surplusTv hidden the deadline needs only an 18dp margin.
                layoutParams.bottomMargin = DensityUtils.dpToPx(baseContext, 18f)
                val toBuyTv: TextView = findViewById(R.id.toBuyTv)
                toBuyTv.text = resources.getString(R.string.BT_39)
            }
        }
        // Reached by every non-null response, whichever deadline branch ran; a null link in the
        // response is stored as empty.
        val smartServiceAgreementTv: TextView = findViewById(R.id.smartServiceAgreementTv)
        smartServiceAgreementTv.visibility = View.VISIBLE
        agreementLink = bean.agreementLink ?: ""
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // A scrollHeight of 0 means not yet measured. It is computed on the first scroll event,
        // when the views already have their layout positions.
        if (scrollHeight == 0) {
            val smartServiceTitleTv: TextView = findViewById(R.id.smartServiceTitleTv)
            val smartServiceTitleBottom = smartServiceTitleTv.bottom
            val titleLayout: FrameLayout = findViewById(R.id.titleLayout)
            val titleLayoutHeight = titleLayout.bottom
            // The distance between the bottom of smartServiceTitleTv and the bottom of
            // titleLayout; the fade completes at this scroll offset.
            scrollHeight = smartServiceTitleBottom - titleLayoutHeight
        }
        if (scrollY >= scrollHeight) {
            val titleLayoutBgView: View = findViewById(R.id.titleLayoutBgView)
            titleLayoutBgView.alpha = 1f
            val statusBarView: StatusBarView = findViewById(R.id.statusBarView)
            statusBarView.alpha = 1f
        } else if (scrollY <= 0) {
            val titleLayoutBgView: View = findViewById(R.id.titleLayoutBgView)
            titleLayoutBgView.alpha = 0f
            val statusBarView: StatusBarView = findViewById(R.id.statusBarView)
            statusBarView.alpha = 0f
        } else {
            val titleLayoutBgView: View = findViewById(R.id.titleLayoutBgView)
            // Alpha grows linearly and is cut to hundredths by the integer division. For example,
            // with scrollHeight = 400 and scrollY = 150, 15000 / 400 = 37, giving 0.37.
            titleLayoutBgView.alpha = (scrollY * 100 / scrollHeight).toInt() / 100.0f
            val statusBarView: StatusBarView = findViewById(R.id.statusBarView)
            statusBarView.alpha = (scrollY * 100 / scrollHeight).toInt() / 100.0f
        }
    }

    /**
     * Delivered on the main thread, so the reload below may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmartServicePaySuccessEvent(event: SmartServicePaySuccessEvent) {
        // Ignores events once the activity is finishing.
        if (isFinishing) return
        Logger.info(TAG, "onSmartServicePaySuccessEvent, event.sn = ${event.sn}")
        // Only a payment for the vehicle shown triggers a reload. This reload opens no loading
        // dialog, although the callbacks still call dismissLoading.
        if (event.sn == mSn) {
            getSmartServiceMainInfo()
        }
    }

    /**
     * Undoes setEventListener step by step; unregistering from EventBus stops further payment
     * events from reaching this activity.
     */
    protected override fun clearEventListener() {
        super.clearEventListener()
        EventBus.getDefault().unregister(this)
        val backIcon: ImageButton = findViewById(R.id.backIcon)
        backIcon.setOnClickListener(null)
        val callOnlineServiceBtn: ImageButton = findViewById(R.id.callOnlineServiceBtn)
        callOnlineServiceBtn.setOnClickListener(null)
        val recordBtn: ImageButton = findViewById(R.id.recordBtn)
        recordBtn.setOnClickListener(null)
        val toBuyTv: TextView = findViewById(R.id.toBuyTv)
        toBuyTv.setOnClickListener(null)
        val toBuyTv2: TextView = findViewById(R.id.toBuyTv2)
        toBuyTv2.setOnClickListener(null)
        val scrollBottomView: TextView = findViewById(R.id.smartServiceAgreementTv)
        scrollBottomView.setOnClickListener(null)
        val scrollView: NestedScrollView = findViewById(R.id.scrollView)
        // The cast picks NestedScrollView's own setOnScrollChangeListener overload; a bare null
        // would be ambiguous with the inherited View overload.
        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
    }
}
