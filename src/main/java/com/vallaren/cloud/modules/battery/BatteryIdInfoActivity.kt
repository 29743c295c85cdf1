/*
 * Shows the identity record of a battery in one of two modes chosen by the "isNormalBattery"
 * argument: a battery detail object passed in directly, or a vehicle whose record is fetched from
 * the server by its SN. readArguments fills the mode flag, the source object and the shared
 * nickName, sn and sku fields. initViews prepares the layout and hides the download icon. loadData
 * or the network callback then fill the rows and reveal that icon. The icon leads through a
 * storage check to a dialog whose saveToAlbum stitches screenshots of the page off the main
 * thread, then reports back through handleMessage.
 */
package com.vallaren.cloud.modules.battery

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.BatteryIdInfoActivityBinding
import com.vallaren.cloud.dialog.SaveToAlbumDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.battery.bean.BatteryDetails
import com.vallaren.cloud.modules.carmanager.bean.VehicleIDInfoBean
import com.vallaren.cloud.modules.maintenance.bean.RepairBean
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.AccountFormatUtils
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.ThreadUtils
import toast.ToastUtils

/**
 * 电池编号信息页 [BatteryDetails]
 */
class BatteryIdInfoActivity : BaseRequestPermissionActivity(), View.OnClickListener,
    SaveToAlbumDialog.SaveToAlbumListener {
    /**
     * Inflated on first access; getContentRootView hands its root to the base class, and every
     * fill method writes into these views.
     */
    private val binding: BatteryIdInfoActivityBinding by lazy {
        BatteryIdInfoActivityBinding.inflate(
            layoutInflater
        )
    }

    //车辆信息
    private var carBean: CarManageBean? = null
    /**
     * Holds the last server response in vehicle mode; stays null in battery mode or when the
     * response carried no data.
     */
    private var vehicleInfo: VehicleIDInfoBean? = null

    //我的电池信息
    private var batteryDetails: BatteryDetails? = null
    /**
     * Set when a save starts and cleared in handleMessage, so repeated taps cannot start a second
     * capture while one is running.
     */
    private var isSaving = false

    //是否正常
    private var isNormalBattery: Boolean = false

    /**
     * Message codes posted by the save task and matched in handleMessage; they only need to differ
     * from each other.
     */
    private val MSG_SAVE_SUCCESS = 100
    private val MSG_SAVE_FAILURE = 101

    //车辆昵称
    private var nickName: String = ""

    //SN
    private var sn: String = ""

    //SKU
    private var sku : String = ""

    /**
     * Created once and reused. It takes this activity as both context and SaveToAlbumListener;
     * saveToAlbum below is this class's implementation of that listener.
     */
    private val loadingDialog : SaveToAlbumDialog by lazy {
        SaveToAlbumDialog(this, this)
    }

    override fun getContentRootView(): View? {
        return binding.getRoot()
    }

    override fun getPageTitle(): String {
        return resources.getString(R.string.E_101_C_20)
    }

    /**
     * Shows the save dialog at once when isLocationEnabled() is true; otherwise asks for the
     * default media-image permission first. onPermissionGranted then opens the same dialog.
     */
    override fun onRightIconClick(v: View?) {
        super.onRightIconClick(v)
        //检测存储权限
        if (isLocationEnabled()) {
            loadingDialog.show()
        } else {
            this.showPermissionRequest(createDefaultMediaImageParams())
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        loadingDialog.show()
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        // Picks the mode that decides which "data" type is read here, which rows initViews shows,
        // and which branch loadData takes.
        isNormalBattery = bundle.getBoolean("isNormalBattery", false)
        if (isNormalBattery) {
            val data = bundle.getSerializable("data")
            // A missing or wrongly typed extra in battery mode shows a toast and closes the page,
            // so later code can rely on batteryDetails being set in this mode.
            if (data !is BatteryDetails) {
                ToastUtils.showToast(R.string.B44_Text_01)
                finish()
                return
            }
            batteryDetails = data
            // Missing nickname, BMS id or SKU become empty strings, so nickName, sn and sku are
            // never null.
            nickName = batteryDetails?.nickName.orEmpty()
            sn = batteryDetails?.bmsId.orEmpty()
            sku = batteryDetails?.bmsSku.orEmpty()
        } else {
            //我的车
            val data = bundle.getSerializable("data") as CarManageBean?
            if (data == null) {
                ToastUtils.showToast(R.string.B44_Text_01)
                finish()
                return
            }
            carBean = data
            nickName = carBean?.name.orEmpty()
            // In vehicle mode this SN is the key that loadVehicleInfo sends to the server.
            sn = carBean?.sn.orEmpty()
            sku = carBean?.skuName.orEmpty()
        }
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        bundle.putBoolean("isNormalBattery", isNormalBattery)
        // Writes only the object for the active mode, and only when it is present, so a restore
        // reads the same "data" type that readArguments expects.
        if (isNormalBattery) {
            if (batteryDetails != null) {
                bundle.putSerializable("data", batteryDetails)
            }
        }
        if (!isNormalBattery) {
            if (carBean != null) {
                bundle.putSerializable("data", carBean)
            }
        }
    }

    override fun loadData() {
        super.loadData()
        if (isNormalBattery) {
            if (batteryDetails != null) {
                setBatteryInfo(sku, sn, false)

                // A zero start time means no warranty, so the whole warranty block is hidden. With
                // a non-zero start, the extended-deadline row appears only when that deadline is
                // also non-zero.
                if (batteryDetails!!.warrantyStartTime == 0L) {
                    CommonUtils.setVisibilityIfChanged(binding.warrantyLayout, View.GONE)
                } else {
                    binding.originalThreeGuaranteeTv.text = DateTimeUtils.formatTime(
                        batteryDetails!!.warrantyStartTime,
                        "yyyy-MM-dd"
                    )
                    if (batteryDetails!!.extendWarrantyDeadline != 0L) {
                        binding.originalThreeGuaranteeTitleTv.setText(R.string.Text_1753_L)
                        CommonUtils.setVisibilityIfChanged(binding.currentThreeGuaranteeLayout, View.VISIBLE)
                        binding.currentThreeGuaranteeTv.text = DateTimeUtils.formatTime(
                            batteryDetails!!.extendWarrantyDeadline,
                            "yyyy-MM-dd"
                        )
                    } else {
                        binding.originalThreeGuaranteeTitleTv.setText(R.string.Text_1753_L)
                        CommonUtils.setVisibilityIfChanged(binding.currentThreeGuaranteeLayout, View.GONE)
                    }
                }
                // The owning vehicle's SKU and SN fill the belongs-to-vehicle rows, which
                // initViews made visible only in this mode.
                binding.carTypeTv.text = batteryDetails!!.belongSku
                binding.carSnTv.text = batteryDetails!!.belongSn
                setPurchaseInfo(
                    batteryDetails!!.purchaseHistory?.date,
                    batteryDetails!!.purchaseHistory?.from
                )
                // Battery mode has no bind history list, so one entry is built from the owner's
                // fields and passed through the same renderer as the server's list. For example,
                // country code 44 and phone 123 give "+44 123". An unparsable or empty bind time
                // is formatted through formatDateOrDash.
                val bindHistory = VehicleIDInfoBean.BindHistory()
                val bindHistorys = arrayOf(bindHistory)
                bindHistory.phone =
                    "+" + batteryDetails!!.countryCode + " " + batteryDetails!!.phoneNumber
                bindHistory.realname = batteryDetails!!.masterName
                bindHistory.date = DateTimeUtils.formatDateOrDash(
                    NumberUtils.parseLong(batteryDetails!!.bindTime),
                    "yyyy-MM-dd"
                )
                fillBindHistory(bindHistorys.toMutableList())
                // The download icon is shown only after the page has content, so a screenshot
                // never captures empty rows.
                setTitleBarRightIconVisibility(View.VISIBLE)
            }
        } else {
            loadVehicleInfo()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("data", carBean)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.ivBatteryNumber.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.ivBatteryNumber.setOnClickListener(null)
    }

    /**
     * Runs for both save results: it always closes the loading dialog and clears isSaving before
     * showing the success or failure toast.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        dismissLoading()
        isSaving = false
        //保存相册的回调
        when (msg.what) {
            MSG_SAVE_SUCCESS -> {
                ToastUtils.showSuccessToast(R.string.E2_1_Text_02)
            }

            MSG_SAVE_FAILURE -> {
                ToastUtils.showFailToast(R.string.E2_1_Text_03)
            }
        }
    }

    /**
     * 加载车辆信息
     */
    private fun loadVehicleInfo() {
        // The loading dialog is closed in both callbacks. Each callback returns early when the
        // activity is finishing, so no views are touched after close.
        showLoadingDialog()
        CarManager.getVehicleArchives(sn, object : HttpCallback<VehicleIDInfoBean>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showErrorToast(msg)
            }

            override fun onResult(result: ApiResult<VehicleIDInfoBean?>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // A successful call that carries no data gets the same error toast as missing
                // production info in bindVehicleInfo.
                vehicleInfo = result.getData()
                if (vehicleInfo != null) {
                    bindVehicleInfo(vehicleInfo!!)
                } else {
                    ToastUtils.showErrorToast(getString(R.string.E1_2_Text_03))
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBatteryNumber -> {
                // The fault icon is the only view with this listener. It is visible only when
                // setBatteryInfo got isAlarm true, which only the vehicle path can pass.
                if (carBean != null || batteryDetails != null) {
                    showRepairDialog()
                }
            }
        }
    }

    /**
     * 填充绑定车辆信息
     *
     * @param vehicleInfo
     */
    private fun bindVehicleInfo(vehicleInfo: VehicleIDInfoBean) {
        if (vehicleInfo.productionInfo != null) {
            // The fault flag is used only when there is exactly one battery. A null list, an empty
            // list or two batteries all give false, which hides the fault icon.
            val isAlarm = if (vehicleInfo.productionInfo!!.batteries == null
                || vehicleInfo.productionInfo!!.batteries!!.size != 1
            ) false else vehicleInfo.productionInfo!!.batteries!![0].isFault
            setBatteryInfo(
                vehicleInfo.productionInfo!!.sku,
                vehicleInfo.productionInfo!!.bmsId,
                isAlarm
            )
            if (vehicleInfo.purchaseHistory != null) {
                setPurchaseInfo(
                    vehicleInfo.purchaseHistory!!.date,
                    vehicleInfo.purchaseHistory!!.from
                )
            } else {
                // With no purchase history the section is hidden directly, the same outcome
                // setPurchaseInfo gives when both its values are empty.
                binding.buyInfoLayout.visibility = View.GONE
            }
            fillBindHistory(vehicleInfo.bindHistory)
            setTitleBarRightIconVisibility(View.VISIBLE)
        } else {
            ToastUtils.showErrorToast(getString(R.string.E1_2_Text_03))
        }
    }

    /**
     * 填充历史绑定车辆信息
     *
     * @param bindHistorys
     */
    private fun fillBindHistory(bindHistorys: List<VehicleIDInfoBean.BindHistory>?) {
        // A null or empty list hides the section. Otherwise one row per entry is inflated and
        // appended in list order.
        if (bindHistorys != null && bindHistorys.size > 0) {
            binding.bindHistoryLayout.visibility = View.VISIBLE
            for (i in bindHistorys.indices) {
                val bindHistory = bindHistorys[i]
                val bindView = LayoutInflater.from(this)
                    .inflate(R.layout.battery_idinfo_master, null, false)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                bindView.setLayoutParams(params)
                //填充信息
                if (i == 0) {
                    // Only the first row drops its divider, so dividers appear only between rows.
                    bindView.findViewById<View>(R.id.dividerView).setVisibility(View.GONE)
                } else {
                    bindView.findViewById<View>(R.id.dividerView).setVisibility(View.VISIBLE)
                }
                fillBindHistoryItem(bindView, bindHistory)
                binding.bindHistoryLayout.addView(bindView)
            }
        } else {
            binding.bindHistoryLayout.visibility = View.GONE
        }
    }

    /**
     * 填充历史绑定车辆详细信息
     *
     * @param v
     * @param bindHistory
     */
    private fun fillBindHistoryItem(v: View, bindHistory: VehicleIDInfoBean.BindHistory) {
        (v.findViewById<View>(R.id.titleTv1) as TextView).text = getString(R.string.C8_2_Title_03_24)
        (v.findViewById<View>(R.id.descTv1) as TextView).text =
            CommonUtils.emptyToDash(bindHistory.getRealname())
        // The second line shows the phone when present, then the email, and otherwise the phone
        // label with "-", so each row shows exactly one contact.
        if (!TextUtils.isEmpty(bindHistory.phone)) {
            (v.findViewById<View>(R.id.titleTv2) as TextView).text = getString(R.string.E_147_C_24)
            (v.findViewById<View>(R.id.descTv2) as TextView).text = AccountFormatUtils.formatPhone(
                bindHistory.phone,
                bindHistory.countryCode
            )
        } else if (!TextUtils.isEmpty(bindHistory.email)) {
            (v.findViewById<View>(R.id.titleTv2) as TextView).text = getString(R.string.E1_2_Title_04_20)
            (v.findViewById<View>(R.id.descTv2) as TextView).text =
                AccountFormatUtils.formatEmail(bindHistory.email)
        } else {
            (v.findViewById<View>(R.id.titleTv2) as TextView).text = getString(R.string.E_147_C_24)
            (v.findViewById<View>(R.id.descTv2) as TextView).text = "-"
        }

        (v.findViewById<View>(R.id.titleTv3) as TextView).text =
            getString(R.string.C8_12_Title_02_20)
        v.findViewById<TextView>(R.id.descTv3).text = CommonUtils.emptyToDash(bindHistory.date)

        // 调整新增内容的布局方向
        val label1 = v.findViewById<View>(R.id.titleTv1)
        val layout1 = v.findViewById<LinearLayout>(R.id.item1)
        alignLabelLayout(label1, layout1)

        val label2 = v.findViewById<View>(R.id.titleTv2)
        val layout2 = v.findViewById<LinearLayout>(R.id.item2)
        alignLabelLayout(label2, layout2)

        val label3 = v.findViewById<View>(R.id.titleTv3)
        val layout3 = v.findViewById<LinearLayout>(R.id.item3)
        alignLabelLayout(label3, layout3)
    }


    /**
     * Chooses per row between a side-by-side label and a stacked label. The check is posted
     * because a view's width is only known after layout. With a 1080 px screen, a 600 px label
     * exceeds 540 and stacks with no padding. A 400 px label stays horizontal with 12 dp of
     * padding on its right.
     */
    private fun alignLabelLayout(textView: View, layout: LinearLayout) {
        textView.post {
            if (textView.width > (DensityUtils.getScreenWidth(this) /2)) {
                textView.setPadding(0, 0, 0, 0)
                layout.setOrientation(LinearLayout.VERTICAL)
            } else {
                layout.setOrientation(LinearLayout.HORIZONTAL)
                val rightPadding = DensityUtils.dpToPx(this, 12f)
                textView.setPadding(0, 0, rightPadding, 0)
            }
        }
    }

    /**
     * 填充购买车辆信息
     *
     * @param date
     * @param from
     */
    private fun setPurchaseInfo(date: String?, from: String?) {
        // Hides the section only when both values are empty. If only the place is known, the time
        // row shows "-" and the place row shows the place.
        if (TextUtils.isEmpty(date) && TextUtils.isEmpty(from)) {
            binding.buyInfoLayout.visibility = View.GONE
        } else {
            binding.buyTimeTv.text = if (TextUtils.isEmpty(date)) "-" else date
            binding.buyAddressTv.text = if (TextUtils.isEmpty(from)) "-" else from
        }
    }

    /**
     * 填充电池信息
     *
     * @param skuName
     * @param bms
     */
    private fun setBatteryInfo(skuName: String?, bms: String?, isAlarm: Boolean) {
        // Empty values show "-". The fault icon's visibility follows isAlarm alone, so each call
        // overrides the previous state.
        binding.batteryTypeTv.text = if (TextUtils.isEmpty(skuName)) "-" else skuName
        binding.batteryNumberTv.text = if (TextUtils.isEmpty(bms)) "-" else bms
        if (isAlarm) {
            binding.ivBatteryNumber.visibility = View.VISIBLE
        } else {
            binding.ivBatteryNumber.visibility = View.GONE
        }
    }

    /**
     * 弹出报修提示操作框
     */
    private fun showRepairDialog() {
        // The left button's handler does nothing itself. Only the right button builds a repair
        // request and opens the repair form.
        val builder = TwoButtonMsgDialog(this)
        builder.setMessage(getString(R.string.E2_29_Text_01))
        builder.setLeftText(getString(R.string.BT_02))
        builder.setRightText(getString(R.string.A_43_C_12))
        builder.selectButton(false)
        builder.setTitleVisibility(View.GONE)
        builder.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                val repairBean = RepairBean()
                repairBean.setmIsMater(true)
                // When the nickname is empty the SN becomes the repair request's nickname, so that
                // field is never blank. The SKU is sent as the version.
                if (TextUtils.isEmpty(nickName)) {
                    repairBean.nickname = sn
                } else {
                    repairBean.nickname = nickName
                }
                repairBean.version = sku
                repairBean.sn = sn

                //跳转报修页
                AppNavigator.startRepairApply(
                    this@BatteryIdInfoActivity.applicationContext,
                    repairBean,
                    getString(R.string.A_56_L)
                )
            }
        })
        builder.show()
    }

    override fun initViews() {
        super.initViews()

        // The warranty and owning-vehicle sections belong only to battery mode. loadData may hide
        // the warranty block again when no start time exists.
        if (isNormalBattery) {
            binding.warrantyLayout.setVisibility(View.VISIBLE)
            binding.belongCarLayout.setVisibility(View.VISIBLE)
        } else {
            binding.warrantyLayout.setVisibility(View.GONE)
            binding.belongCarLayout.setVisibility(View.GONE)
        }

        this.initTitleBar()
        this.setTitleBarRightIcon(R.mipmap.icon_download_white)
        // Hidden until data has been filled. loadData and bindVehicleInfo turn it on after a
        // successful fill.
        setTitleBarRightIconVisibility(View.GONE)
        // Stamps the page with today's date in yyyy-MM-dd form, so saved images show when they
        // were taken.
        binding.currentDateTv.text = DateTimeUtils.formatDateOrDash(
            System.currentTimeMillis(),
            "yyyy-MM-dd"
        )

        //电池型号
        val label1 = binding.batteryTypeTitleTv
        val layout1 = binding.batteryTypeLayout
        // The same width test is applied to each fixed label. The rows stack or sit side by side
        // depending on how wide each label turns out on this screen.
        alignLabelLayout(label1, layout1)

        //电池编号
        val label2 = binding.batteryNumberTitleTv
        val layout2 = binding.batteryNumberLayout
        alignLabelLayout(label2, layout2)

        //车型
        val label3 = binding.carTypeTitleTv
        val layout3 = binding.carTypeLayout
        alignLabelLayout(label3, layout3)

        //车辆SN
        val label4 = binding.carSnTitleTv
        val layout4 = binding.carSnLayout
        alignLabelLayout(label4, layout4)

        //开始时间
        val label5 = binding.originalThreeGuaranteeTitleTv
        val layout5 = binding.originalThreeGuaranteeLayout
        alignLabelLayout(label5, layout5)

        //延保至
        val label6 = binding.currentThreeGuaranteeTitleTv
        val layout6 = binding.currentThreeGuaranteeLayout
        alignLabelLayout(label6, layout6)

        //购买时间
        val label7 = binding.buyTimeTitleTv
        val layout7 = binding.buyTimeLayout
        alignLabelLayout(label7, layout7)

        //购买地点
        val label8 = binding.buyAddressTitleTv
        val layout8 = binding.buyAddressLayout
        alignLabelLayout(label8, layout8)
    }

    override fun saveToAlbum() {
        // The early return makes a second call a no-op until handleMessage clears the flag.
        if (isSaving) return
        isSaving = true
        //保存相册 SD 卡
        showLoadingDialog(getString(R.string.C4_8_Text_01), false)
        // All three captures happen here, before the background task starts. The task works only
        // on the resulting bitmaps and never touches the views.
        val unConnectedTopView = ScreenshotUtils.captureView(binding.topLayout)
        val unConnectedBottomView =
            ScreenshotUtils.captureView(binding.bottomLayout)
        val unConnectedCenterView =
            ScreenshotUtils.captureScrollView(binding.scrollView)
        ThreadUtils.executeAsync {
            // Joins the pieces top to bottom: the header, the full scroll content, then the
            // footer. A null result from the joining is reported as a failed save.
            val bitMap: Bitmap? = ScreenshotUtils.concatBitmapsVertically(
                ScreenshotUtils.concatBitmapsVertically(
                    unConnectedTopView,
                    unConnectedCenterView
                ), unConnectedBottomView
            )

            if (bitMap != null) {
                // The file name is a fixed prefix plus the timestamp from ImageMediaUtils. The
                // same name is used for both the JPEG file and the gallery entry.
                val title =
                    "niu" + ImageMediaUtils.getTimestampString()
                BitmapUtils.saveJpeg(bitMap, ImageMediaUtils.getPictureFilePath(title))
                ImageMediaUtils.saveBitmapToGallery(
                    this@BatteryIdInfoActivity.applicationContext,
                    bitMap, title
                )
                // Either outcome is sent as a delayed message, so the dialog, the isSaving flag
                // and the toast are handled in handleMessage, not on the worker thread.
                handler.sendEmptyMessageDelayed(MSG_SAVE_SUCCESS, 100)
            } else {
                handler.sendEmptyMessageDelayed(MSG_SAVE_FAILURE, 100)
            }
        }
    }
}
