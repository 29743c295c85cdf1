/*
 * Shows one maintenance report, looked up by the "id" extra, and lets the user save the report as
 * a single image. loadData fetches the report, and bindReport fills the visible fields and a
 * second set of screen fields. bindReport then turns groups, check items and feedback into typed
 * rows for ReportAdapter. The title-bar icon goes to the presenter, and saveToAlbum either
 * captures at once or asks for storage permission first, after which onPermissionGranted does the
 * capture. Capture results come back as handler messages 10 (failure) and 11 (success), which
 * handleMessage shows as toasts. Tapping an image row opens a gallery through imageIndexByRow and
 * imageUrls, both filled while binding.
 */
package com.vallaren.cloud.modules.niucare

import android.graphics.Bitmap
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.databinding.NiucareMaintainReportActivityBinding
import com.vallaren.cloud.presenter.MaintainReportPresenter
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.niucare.adapter.ReportAdapter
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainReportBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.ViewCaptureUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.NetworkUtils2
import com.vallaren.utils.ThreadUtils
import toast.ToastUtils
class NiuCareMaintainReportActivity : BaseRequestPermissionActivity(), MaintainReportPresenter.View, AdapterView.OnItemClickListener {

    private val tag = "NiuCareMaintainReportActivityTag"

    /**
     * Set on the background thread once a capture has been written to a file; while it is
     * non-empty, saveToAlbum only shows the success toast again and captures nothing new.
     */
    private var screenshotPath:String? = null

    /**
     * Holds every feedback image URL, empty ones included, so the indexes stored in
     * imageIndexByRow line up with positions here; it stays null until a report with images is
     * bound.
     */
    private var imageUrls:ArrayList<String>? = null

    /**
     * List row position of each feedback image row, mapped to its index in imageUrls.
     */
    private val imageIndexByRow = HashMap<Int, Int>()

    private val presenter:MaintainReportPresenter by lazy {
        MaintainReportPresenter(this, this)
    }

    private val adapter = ReportAdapter()

    private val binding: NiucareMaintainReportActivityBinding by lazy { NiucareMaintainReportActivityBinding.inflate(layoutInflater) }

    override fun clearListeners() {
        super.clearListeners()
        binding.reportItemList.onItemClickListener = null
    }

    override fun createContentView(): View? {
        return binding.root
    }

    override fun getPageTitle(): String {
        return resources.getString(R.string.C_132_C_24)
    }

    override fun onRequestPermissionCancel(reqCode: Int) {
        Logger.w(tag, "---onRequestPermissionCancel----$reqCode")
    }

    override fun onPermissionGranted(reqCode: Int) {
        saveScreenshot()
    }

    override fun initViews() {
        initTitleBar()
        setTitleBarRightIcon(R.mipmap.icon_save_screenshot)
        binding.reportItemList.adapter = adapter
    }

    override fun onTitleBarRightClick(view: View) {
        presenter.onRightIconClick()
    }

    override fun loadData() {
        showLoadingDialog()
        val id = intent.getStringExtra("id")
        // A missing "id" extra becomes an empty string, and the request is still sent.
        NiuCouponApi.getNiuCareReport(id?: "", object : ResponseCallback<NiuCareMaintainReportBean>() {
            override fun onError(msg: String, status: Int) {
                Logger.w(tag, "getNiuCareReport onError, msg=$msg")
                // Both callbacks stop early when the activity is finishing, so a late response
                // does not touch the dialog or views of a closing page.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showError(msg)
            }

            override fun onSuccess(result: ApiResult<NiuCareMaintainReportBean>) {
                Logger.i(tag, "getNiuCareReport success")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // A success with null data only hides the loading dialog and leaves the page
                // unfilled.
                result.data?.let {
                    bindReport(it)
                }
            }

        })
    }

    override fun setListeners() {
        super.setListeners()
        binding.reportItemList.onItemClickListener = this
    }


    private fun saveScreenshot() {
        // The dialog stays up until handleMessage dismisses it, so every exit from this method
        // posts message 10 or 11.
        showLoadingDialog(getString(R.string.C4_8_Text_01), true)
        // The top layout and the full list are captured separately and then stacked into one
        // bitmap; if any step returns null, the save stops with message 10.
        val bitmapTop = ViewCaptureUtils.captureView(binding.screenshotTopLayout)
        if (null == bitmapTop) {
            Logger.w(tag, "bitmapTop is null")
            handler.sendEmptyMessage(10)
            return
        }
        val bitmapListView: Bitmap? = ViewCaptureUtils.captureListView(binding.reportItemList)
        if (null == bitmapListView) {
            Logger.w(tag, "bitmapListView is null")
            handler.sendEmptyMessage(10)
            return
        }
        val resultBmp: Bitmap? = ViewCaptureUtils.mergeBitmaps(bitmapTop, bitmapListView)
        if (null == resultBmp) {
            Logger.w(tag, "resultBmp is null")
            handler.sendEmptyMessage(10)
            return
        }
        val context: NiuCareMaintainReportActivity = this
        // The file write and the album insert run off the main thread, and the result returns
        // through the handler, which dismisses the dialog and shows the toast.
        ThreadUtils.runInBackground(Runnable {
            // A timestamped base name is used both for the app file path and, with ".jpg" added,
            // for the album entry.
            val imagePath = "niucare" + System.currentTimeMillis()
            context.screenshotPath = ImageUrlUtils.buildFilePath(imagePath)
            BitmapUtils.saveBitmap(resultBmp, context.screenshotPath)
            ImageUrlUtils.saveBitmapToAlbum(this.applicationContext,resultBmp, "$imagePath.jpg")
            context.handler.sendEmptyMessage(11)
        })
    }

    private fun bindReport(report: NiuCareMaintainReportBean) {
        binding.carSkuTv.text = report.sku
        binding.mileageTv.text = report.mileage + "km"
        binding.carframeIdTv.text = report.carframe_id
        binding.serviceTypeTv.text = report.serviceType
        binding.serviceStoreNameTv.text = report.serviceStationName
        binding.endTimeTv.text = DateUtils.formatDate(report.endTime, "yyyy-MM-dd, HH:mm")
        // 截图显示
        binding.carSkuTvScreen.text = binding.carSkuTv.text
        binding.mileageTvScreen.text = binding.mileageTv.text
        binding.carframeIdTvScreen.text = binding.carframeIdTv.text
        binding.serviceTypeTvScreen.text = binding.serviceTypeTv.text
        binding.serviceStoreNameTvScreen.text = binding.serviceStoreNameTv.text
        binding.endTimeTvScreen.text = binding.endTimeTv.text

        // item types: 0 group title, 1 check item, 2 feedback text, 3 feedback image
        val options = ArrayList<ReportAdapter.Item>()
        // Each group adds a title row and then one row per check item, so a group with no items
        // still shows its title.
        if (report.maintenanceList != null && !report.maintenanceList.isEmpty()) {
            for (bean in report.maintenanceList) {
                val item = ReportAdapter.Item()
                item.type = 0
                item.title = bean.mainName
                options.add(item)
                if (bean.itmes != null && !bean.itmes.isEmpty()) {
                    for (sub in bean.itmes) {
                        val subItem = ReportAdapter.Item()
                        subItem.type = 1
                        subItem.title = sub.itemName
                        subItem.result = sub.result
                        subItem.color = sub.color
                        subItem.desc = sub.desc
                        options.add(subItem)
                    }
                }
            }
        }
        if (report.feedback != null) {
            // The feedback title is added when there is a description or a non-empty image list; a
            // list holding only empty strings still gets the title but no image rows.
            if (!TextUtils.isEmpty(report.feedback.desc)
                || report.feedback.images != null && !report.feedback.images.isEmpty()
            ) {
                val item = ReportAdapter.Item()
                item.type = 0
                item.title = resources.getString(R.string.C_148_C_44)
                options.add(item)
            }
            if (!TextUtils.isEmpty(report.feedback.desc)) {
                val descItem = ReportAdapter.Item()
                descItem.type = 2
                descItem.desc = report.feedback.desc
                options.add(descItem)
            }
            if (report.feedback.images != null && !report.feedback.images.isEmpty()) {
                // Example: one group with two items gives rows 0 to 2, the feedback title is row 3
                // and the description is row 4. Images ["a", "", "b"] then map row 5 to index 0
                // and row 6 to index 2, because the empty URL is skipped but keeps its index.
                imageUrls = ArrayList<String>(report.feedback.images)
                for (i in report.feedback.images.indices) {
                    val url = report.feedback.images[i]
                    if (TextUtils.isEmpty(url)) {
                        continue
                    }
                    val imageItem = ReportAdapter.Item()
                    imageItem.type = 3
                    imageItem.imageUrl = url
                    // The key is the row position this item is about to take, read before the add.
                    imageIndexByRow[options.size] = i
                    options.add(imageItem)
                }
            }
        }
        adapter.setItems(options)
    }

    /**
     * Any other message code only dismisses the loading dialog.
     */
    override fun handleMessage(msg: Message) {
        dismissLoading()
        when (msg.what) {
            10 -> ToastUtils.showIconToast(R.mipmap.icon_toast_fail, R.string.E2_1_Text_03)
            11 -> ToastUtils.showIconToast(R.mipmap.icon_toast_success, R.string.E2_1_Text_02)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Disabled rows are ignored, and enabled rows with no entry in the map are not image rows,
        // so they also return.
        if (!adapter.isEnabled(position)) {
            return
        }
        val imageIndex = imageIndexByRow[position] ?: return
        if (imageUrls != null && !imageUrls!!.isEmpty()) {
            Navigator.openImageGallery(applicationContext, imageUrls, imageIndex)
        }
    }

    /**
     * Without storage permission, this asks for it first, and onPermissionGranted then does the
     * capture. With the permission, it captures directly.
     */
    override fun saveToAlbum() {
        // Once a screenshot has been saved, a later tap only repeats the success message and does
        // not capture again.
        if(!TextUtils.isEmpty(screenshotPath)){
            handler.sendEmptyMessage(11)
        }else{
            if(NetworkUtils2.hasStoragePermission(applicationContext)){
                saveScreenshot()
            }else{
                showPermissionRequest(createDefaultMediaImageParams())
            }
        }
    }
}
