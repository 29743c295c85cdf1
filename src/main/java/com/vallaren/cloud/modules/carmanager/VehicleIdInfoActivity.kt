/*
 * Shows the identity archive of the vehicle whose serial number comes in the intent: production
 * data, purchase history, battery usage records and the current owner. It also lets the user save
 * the screen as one image. readIntentArgs resolves carBean before loadData reads its sn. loadData
 * fetches the archive and, in the overseas build, the car details, which decide whether the
 * details section is shown. bindVehicleInfo fills the fixed views and builds childItems, a flat
 * list of group headers (type 0) and entries (type 1) that the adapter renders. Saving captures
 * views on the calling thread, composes the image on a worker thread, and reports back through
 * handler messages 100 and 101.
 */
package com.vallaren.cloud.modules.carmanager

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CarManagerVehicleIdInfoActivityBinding
import com.vallaren.cloud.dialog.ShareDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carmanager.adapter.VehicleIdInfoAdapter
import com.vallaren.cloud.modules.carmanager.bean.VehicleIDInfoBean
import com.vallaren.cloud.modules.carmanager.bean.VehicleIDInfoBean.VehicleIdInfoChild
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.ThreadUtils
import config.AppEnvironment
import app.common.DeviceType
import api.ApiResult
import toast.ToastUtils

/**
 * @Description: 车辆身份信息
 */
class VehicleIdInfoActivity : BaseRequestPermissionActivity(), ShareDialog.SaveToAlbumListener {
    private val TAG = "VehicleIdInfoActivityTag"
    /**
     * Shared row list. initViews gives it to the adapter while it is empty, and bindVehicleInfo
     * appends headers and entries and then passes it again.
     */
    private val childItems = ArrayList<VehicleIdInfoChild>()
    private val binding by lazy { CarManagerVehicleIdInfoActivityBinding.inflate(layoutInflater) }
    private val dialog by lazy { ShareDialog(this, this) }
    /**
     * Set in readIntentArgs. In the overseas build it is replaced by the detail result, so every
     * later read sees the newer bean.
     */
    private lateinit var carBean: CarManageBean
    private lateinit var adapter: VehicleIdInfoAdapter

    /**
     * Set when a save starts and cleared only in handleMessage, so only one save can run at a
     * time.
     */
    private var savingInProgress = false

    override fun getTitleText(): String {
        return getString(R.string.E2_1_Title_04_20)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    override fun readIntentArgs(savedInstanceState: Bundle?) {
        super.readIntentArgs(savedInstanceState)
        // A missing "sn" extra becomes an empty string. When no car matches, an empty
        // CarManageBean is used, so the lateinit field is always initialized.
        val sn = intent.getStringExtra("sn") ?: ""
        this.carBean =
            CarManager.getInstance().getCarBySn(sn) ?: CarManageBean()
    }

    override fun initViews() {
        initTitleBar()
        setTitleBarIcon(R.mipmap.icon_save_screenshot)
        showTitleBarIcon()
        initStatusBar()
        binding.currentDateText.text = DateTimeUtils.formatDateOrDash(System.currentTimeMillis(), "yyyy-MM-dd")
        adapter = VehicleIdInfoAdapter()
        // The adapter starts with an empty list and shows rows only after bindVehicleInfo has
        // appended to it.
        adapter.setItems(childItems)
        binding.recordListView.adapter = adapter
        binding.contentScrollView.smoothScrollBy(0, 0)
    }

    override fun onLeftClick(v: View?) {
        // The share dialog opens directly when isLocationEnabled returns true. Otherwise the media
        // image permission is requested, and onPermissionGranted opens the dialog afterwards.
        if (isLocationEnabled()) {
            dialog.show()
        } else {
            showPermissionRequest(createDefaultMediaImageParams())
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        dialog.show()
    }

    override fun createContentView(): View? {
        initViewsBinding()
        return binding.getRoot()
    }

    override fun handleMessage(message: Message) {
        dismissLoading()
        // Every message dismisses the loading dialog and unlocks saving. Only what codes 100 and
        // 101 also show a toast.
        savingInProgress = false
        when (message.what) {
            100 -> ToastUtils.showSuccessToast(R.string.E_162_L)
            101 -> ToastUtils.showFailToast(R.string.E_163_L)
        }
    }

    override fun loadData() {
        // This call shows its own loading dialog, which its callbacks dismiss.
        loadVehicleIdInfo(this.carBean.sn)
        // Gova系列单独显示该项
        if (DeviceType.isGovaFamily(this.carBean.productType)) {
            // Gova models show the details row in every region, before any detail request.
            CommonUtils.setVisibilityIfChanged(binding.detailsLayout, View.VISIBLE)
            binding.detailsLabel.setText(R.string.Text_1036_C)
        }

        // 请求车辆信息
        if (AppEnvironment.IS_OVERSEAS) {
            // Runs before the request, so the section reflects details the cached bean already
            // has.
            refreshDetailVisibility()

            // Details are requested only when the bean lacks them. A failure is only logged, and
            // the visibility set just above stays.
            if (!this.carBean.hasDetails()) {
                CarManager.requestCarDetail(this.carBean.sn, true, object : HttpCallback<CarManageBean>() {
                    override fun onError(errMsg: String, code: Int) {
                        NiuLog.warn(TAG, "getMotorDetail onError=$errMsg, status=$code")
                    }

                    override fun onResult(result: ApiResult<CarManageBean>) {
                        if (!isFinishing) {
                            NiuLog.info(TAG, "getMotorDetail success")
                            if (null != result.data) {
                                // Replaces the whole bean with the server copy, then recomputes
                                // the details visibility from it.
                                carBean = result.data!!
                                refreshDetailVisibility()
                            }
                        }
                    }
                })
            }
        }
    }

    override fun saveToAlbum() {
        // A tap while a save is pending is ignored.
        if (savingInProgress) return
        
        // 加载中,请稍后
        savingInProgress = true
        showLoadingDialog()
        // 分别截取滚动内容、横幅和提示视图
        val fullBmp = ScreenshotUtils.captureScrollView(binding.contentScrollView)
        val bannerBmp = ScreenshotUtils.captureView(binding.bannerLayout)
        val warningViewBmp = ScreenshotUtils.captureView(binding.warningLayout)
        val self = this
        ThreadUtils.executeAsync {
            fun composeAndSaveBitmap(
                bannerBmp: Bitmap?,
                fullBmp: Bitmap?,
                warningViewBmp: Bitmap?
            ) {
                // Stacks banner on top, then the scroll content, then the warning view. A null
                // result leads to the failure message 101.
                val resultBmp = ScreenshotUtils.concatBitmapsVertically(
                    ScreenshotUtils.concatBitmapsVertically(
                        bannerBmp,
                        fullBmp
                    ), warningViewBmp
                )
                if (resultBmp != null) {
                    NiuLog.debug(TAG, "bmpW: ${resultBmp.width},bmpH: ${resultBmp.height}")
                    // The same name is used for the JPEG file path and for the gallery entry.
                    val picName = "niu${ImageMediaUtils.getTimestampString()}"
                    BitmapUtils.saveJpeg(resultBmp, ImageMediaUtils.getPictureFilePath(picName))
                    ImageMediaUtils.saveBitmapToGallery(
                        applicationContext,
                        resultBmp,
                        picName
                    )

                    // Posts success code 100 after 100 ms. handleMessage turns it into the success
                    // toast.
                    self.handler.sendEmptyMessageDelayed(
                        100,
                        100
                    )
                } else {
                    NiuLog.warn(TAG, "resultBmp is null")
                    self.handler.sendEmptyMessageDelayed(
                        101,
                        100
                    )
                }
            }
            composeAndSaveBitmap(bannerBmp, fullBmp, warningViewBmp)
        }
    }

    private fun loadVehicleIdInfo(carSn: String) {
        showLoadingDialog()
        CarManager.getVehicleArchives(
            carSn,
            object : HttpCallback<VehicleIDInfoBean?>() {
                override fun onError(errMsg: String, code: Int) {
                    // When the activity is finishing, nothing is done, including dismissing the
                    // loading dialog.
                    if (this@VehicleIdInfoActivity.isFinishing) return
                    dismissLoading()
                    ToastUtils.showToast(errMsg)
                }

                override fun onResult(result: ApiResult<VehicleIDInfoBean?>) {
                    if (this@VehicleIdInfoActivity.isFinishing) return
                    dismissLoading()
                    // onSuccess
                    bindVehicleInfo(result.data)
                }
            })
    }

    /**
     * 刷新明细相关的UI
     */
    private fun refreshDetailVisibility() {
        // 如果有明细数据
        if (this.carBean.hasDetailsData()) {
            // 韩国车型不展示明细
            if (!this.carBean.isKoreaScooter) {
                // Title and layout are shown only when detail data exists and the car is not a
                // Korea scooter. Every other case hides both.
                CommonUtils.setVisibilityIfChanged(binding.detailsTitle, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(binding.detailsLayout, View.VISIBLE)
            } else {
                CommonUtils.setVisibilityIfChanged(binding.detailsTitle, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.detailsLayout, View.GONE)
            }
        } // 没有明细就隐藏相关UI
        else {
            CommonUtils.setVisibilityIfChanged(binding.detailsTitle, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.detailsLayout, View.GONE)
        }

        // Gova系列需要单独显示该项
        if (DeviceType.isGovaFamily(this.carBean.productType)) {
            // For Gova models, the layout is forced visible again with its own label, even after
            // the hiding above. detailsTitle keeps whatever was set earlier.
            if (binding.detailsLayout.visibility != View.VISIBLE) {
                CommonUtils.setVisibilityIfChanged(binding.detailsLayout, View.VISIBLE)
                binding.detailsLabel.setText(R.string.Text_1036_C)
            }
        }
    }

    private fun bindVehicleInfo(vehicleInfo: VehicleIDInfoBean?) {
        if (vehicleInfo == null) return
        vehicleInfo.productionInfo?.let { info ->
            binding.skuText.text = info.sku
            if (DeviceType.isGovaFamily(this.carBean.productType)) {
                // Gova models show battery info in this field. The archive's value is used,
                // falling back to carBean.batteryInfo when that value is empty. Other models show
                // dynamo_id.
                binding.motorIdText.text = if (TextUtils.isEmpty(info.batteryInfo))
                    this.carBean.batteryInfo else info.batteryInfo
            } else {
                binding.motorIdText.text = info.dynamo_id
            }
            binding.snText.text = info.sn
            binding.frameIdText.text = info.carframe_id
        }

        // The purchase section is hidden when the record is missing or when both date and from are
        // empty. If only one is present, the other is shown as it is.
        vehicleInfo.purchaseHistory?.let { info ->
            if (TextUtils.isEmpty(info.date) && TextUtils.isEmpty(
                    info.from
                )
            ) {
                binding.purchaseTitle.visibility = View.GONE
                binding.purchaseLayout.visibility = View.GONE
            } else {
                binding.purchaseDateText.text = info.date
                binding.purchaseFromText.text = info.from
            }
        } ?: run {
            binding.purchaseTitle.visibility = View.GONE
            binding.purchaseLayout.visibility = View.GONE
        }

        // A header is added only for a non-empty list. For example, 2 records produce 3 rows: one
        // header and two entries with idType 1.
        vehicleInfo.batteryUsageRecord?.let { records ->
            if (records.size > 0) {
                // 第一条的组头
                val firstTitle = VehicleIdInfoChild()
                firstTitle.type = 0
                firstTitle.title = getString(R.string.E2_28_Title_02_40)
                childItems.add(firstTitle)
                for (i in records.indices) {
                    val item = VehicleIdInfoChild()
                    val record = records[i]
                    item.setSku(record.sku)
                    item.setBms_id(record.bms_id)
                    item.setFirstUseDate(record.firstUseDate)
                    item.setLastUseDate(record.lastUseDate)
                    item.title = ""
                    item.type = 1
                    item.idType = 1
                    childItems.add(item)
                }
            }
        }

        // 车主记录：以master作为实名展示
        val masterRecord = vehicleInfo.masterRecord
        // A non-empty masterRecord replaces bindHistory, and each entry's realname is set to its
        // master, so the owner row shows the master.
        if (null != masterRecord && masterRecord.size > 0) {
            vehicleInfo.bindHistory = vehicleInfo.masterRecord
            for (history in vehicleInfo.bindHistory) {
                history.setRealname(history.getMaster())
            }
        }

        // Only the first bindHistory entry becomes a row. For example, 3 entries give a header
        // plus one row with idType 2.
        if (null != vehicleInfo.bindHistory && vehicleInfo.bindHistory.size > 0) {
            // 车主 title
            val title = VehicleIdInfoChild()
            title.type = 0
            title.title = getString(R.string.E_253_C_40)
            childItems.add(title)

            val bindHistory = vehicleInfo.bindHistory
            // Always true here, because the outer check already required a non-empty list.
            if (!bindHistory.isEmpty()) {
                val item = VehicleIdInfoChild()
                item.setDate(bindHistory[0].getDate())
                item.setMaster(bindHistory[0].getRealname())
                item.setPhone(bindHistory[0].getPhone())
                item.countryCode = bindHistory[0].getCountryCode()
                item.email = bindHistory[0].getEmail()
                item.bindType = ""
                item.title = ""
                item.type = 1
                item.idType = 2
                childItems.add(item)
            }
        }
        // Passes the same list again after the appends, so the adapter shows the new rows.
        adapter.setItems(childItems)
    }

}
