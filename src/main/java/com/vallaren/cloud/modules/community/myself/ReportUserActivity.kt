/*
 * Lets the user report another user by choosing a reason, writing a comment with a character count
 * out of 200, and attaching up to nine images, then posts the report as JSON. initViews wires the
 * image grid and reason list, subscribes to bus events and loads reasons. Picking a reason enables
 * the submit button. Confirming the dialog strips the add-tile placeholder and uploads images one
 * at a time through uploadImage, which ends in sendReport. The images list is shared with the grid
 * adapter, and the addButtonImage placeholder sits at its end whenever fewer than nine images are
 * held.
 */
package com.vallaren.cloud.modules.community.myself

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.databinding.BbsReportUserActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.community.bbs.bean.ImageBean
import com.vallaren.cloud.modules.community.bbs.send.ImageGridAdapter
import com.vallaren.cloud.modules.community.bean.ReportReasonBean
import com.vallaren.cloud.modules.community.myself.adapter.ReportAdapter
import com.vallaren.cloud.modules.community.myself.bean.SendReportParams
import com.vallaren.cloud.modules.community.view.drag_adapter.DragAdapterHelper
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.PermissionUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import upload.MediaUploader
import upload.UploadCallback
import toast.ToastUtils
import http.HttpResult
import listener.ConfirmListener
import api.ActivitiesApi
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.niu.NiuImagePickHelper

class ReportUserActivity : BaseRequestPermissionActivity(), StatisticsPage {

    private val logTag = "ReportActivityTag"
    private val binding by lazy { BbsReportUserActivityBinding.inflate(layoutInflater) }

    /**
     * Id of the user being reported, read from the "bereporter_id" extra that start puts in the
     * intent; it is sent with the report and passed to tracking.
     */
    private var reportedUserId: String = ""
    private lateinit var gridAdapter: ImageGridAdapter
    private var reasonAdapter: ReportAdapter? = null
    private val images = mutableListOf<Image>()
    /**
     * Placeholder entry that the grid shows as the add tile; it is kept last in images while there
     * are fewer than nine real images and removed before uploading.
     */
    private val addButtonImage = Image()
    /**
     * Same list object the ReportAdapter was built with, so loadReportReasons only needs to append
     * to it and notify the adapter.
     */
    private val reasons = mutableListOf<ReportReasonBean>()
    private val uploadedImages = mutableListOf<ImageBean>()
    /**
     * Number of real images, not counting the placeholder; pickImages uses it for the picker mode
     * and its remaining capacity.
     */
    private var imageCount = 0
    /**
     * Mirrors the comment box on every edit; the report params take their text from this field.
     */
    private var content: String = ""
    private var reasonId = 0
    private var reasonName: String = ""

    /**
     * Appends the fetched reasons without clearing the list first; both callbacks return early
     * once the activity is finishing so that no UI is touched.
     */
    private fun loadReportReasons() {
        ActivitiesApi.getInstance().getReportReasons(object : HttpCallback<List<ReportReasonBean>>() {
            override fun onSuccess(result: HttpResult<List<ReportReasonBean>>) {
                if (isFinishing) return
                dismissLoading()
                result.data?.let {
                    reasons.addAll(it)
                    reasonAdapter?.notifyDataSetChanged()
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
            }
        })
    }

    /**
     * Permission was requested from onSelectPicEvent, so once it is granted the picker opens at
     * once.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        pickImages()
    }

    override fun createContentView(): View {
        initTitleBar()
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.E_367_C_24)
    }

    override fun initViews() {
        super.initViews()
        setTitleBarVisible(false)
        hideTitleBarLine()
        getTitleBarView()?.setBackgroundColor(Color.TRANSPARENT)
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        setTitleBarBackgroundColor(ColorUtils.getColor(applicationContext, R.color.light_text_color))
        // A missing extra gives a null, and toString on it yields the text "null", so this field
        // is never null.
        reportedUserId = intent.getStringExtra("bereporter_id").toString()

        // The grid starts with only the add tile.
        images.add(addButtonImage)
        gridAdapter = ImageGridAdapter(images)
        DragAdapterHelper.bind(binding.gvSendMoments, this, gridAdapter)

        binding.rvReason.layoutManager = LinearLayoutManager(this)
        reasonAdapter = ReportAdapter(this, reasons)
        binding.rvReason.adapter = reasonAdapter
        binding.btnSubmit.setOnClickListener(::onSubmitClick)
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Updates the counter, e.g. "37/200", and stores the text for the report.
                binding.tvCount.text = "${s!!.length}/200"
                content = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Bus listeners are registered before the reason request is sent.
        registerEventListeners()
        loadReportReasons()
    }

    private fun onSubmitClick(view: View) {
        showConfirmDialog(object : ConfirmListener {
            override fun onConfirm() {
                // The placeholder must not be uploaded. The button stays disabled until an upload
                // or send error turns it back on, which blocks repeated submits.
                images.remove(addButtonImage)
                binding.btnSubmit.setSelected(false)
                binding.btnSubmit.setEnabled(false)
                StatisticTracker.trackReport(reportedUserId, reasonName)
                uploadImagesAndSend(binding.etContent.text.toString(), images)
            }
        })
    }

    private fun registerEventListeners() {
        // Observers are tied to this activity's lifecycle; the string sent with the pick event is
        // ignored.
        LiveEventBus.get<String>("key_select_pic").observe(this, ::onSelectPicEvent)
        LiveEventBus.get<Int>("key_delete_select_pic").observe(this, ::onDeleteImageEvent)
        LiveEventBus.get<ReportReasonBean>("report_id").observe(this, ::onReasonSelected)
    }

    private fun onSelectPicEvent(pic: String) {
        if(PermissionUtils.hasPermission(this)){
            pickImages()
        }else{
            requestPermission(permissions)
        }
    }

    /**
     * 删除图片
     */
    private fun onDeleteImageEvent(position: Int) {
        // The position is an index into images. If the grid was full at nine images, no
        // placeholder was present, so one is put back: deleting one of nine leaves eight images
        // plus the add tile.
        imageCount--
        images.removeAt(position)
        if (!images.contains(addButtonImage)) {
            images.add(addButtonImage)
        }
        gridAdapter.notifyDataSetChanged()
    }

    /**
     * 选择举报原因
     */
    private fun onReasonSelected(reportReasonBean: ReportReasonBean) {
        // reasonId is sent with the report, and reasonName is only used for tracking. Choosing any
        // reason enables submit.
        reasonId = reportReasonBean.id
        reasonName = reportReasonBean.name
        binding.btnSubmit.setSelected(true)
        binding.btnSubmit.setEnabled(true)
    }

    /**
     * An empty pick leaves the grid as it is. Otherwise the placeholder and every entry without a
     * url, meaning not yet uploaded, are dropped, and the picked images are appended after the
     * kept ones.
     */
    private fun updateImages(images: List<Image>) {
        if (images.isEmpty()) return
        this.images.remove(addButtonImage)
        val iterator = this.images.iterator()
        while (iterator.hasNext()) {
            val image = iterator.next()
            if (null == image.url) {
                iterator.remove()
            }
        }
        // Example: two kept uploaded images plus three picked gives 5, so the add tile is
        // re-added; a total of nine leaves it out.
        imageCount = images.size + this.images.size
        this.images.addAll(images)
        binding.gvSendMoments.visibility = View.VISIBLE
        if (imageCount < 9) {
            this.images.add(addButtonImage)
        }
        gridAdapter.notifyDataSetChanged()
    }

    /**
     * 发送举报消息
     */
    private fun sendReport(params: SendReportParams) {
        // If serialization returns null, an empty string is sent.
        val json: String = JsonUtils.toJson(params) ?: ""
        ActivitiesApi.getInstance().sendReport(json, object : HttpCallback<String?>() {
            override fun onSuccess(t: HttpResult<String?>) {
                dismissLoading()
                Logger.d(logTag, "realSend-onSuccess")
                showToast(R.string.E_374_L)
                // Tells other screens that a report went through, then closes this one a second
                // later.
                LiveEventBus.get<String>("report_success").post("")
                binding.btnSubmit.postDelayed({ finish() }, 1000)
            }

            override fun onError(msg: String, code: Int) {
                dismissLoading()
                Logger.d(logTag, "realSend-onError--${msg}")
                showToast(msg)
                // Re-enables submit so the user can retry.
                binding.btnSubmit.setSelected(true)
                binding.btnSubmit.setEnabled(true)
            }
        })
    }

    private fun pickImages() {
        // Mode depends only on whether any image has been chosen yet.
        val mode: Int = if (imageCount == 0) 3 else 1
        val selectedList : MutableList<Image> = mutableListOf()
        // Entries with a uri are handed to the picker as already selected.
        images.forEach {
            it.getmUri()?.let { _ ->
                selectedList.add(it)
            }
        }
        // The picker's limit is nine minus the images it does not get back as preselected; e.g.
        // imageCount 4 with 3 preselected allows 9 - 1 = 8.
        NiuImagePickHelper.getInstance().setMaxCount(9 - (imageCount - selectedList.size)).setSelectedImages(ArrayList(selectedList)).setMode(mode).setSelectedCallback(::onImagesPicked)
            .start(this@ReportUserActivity)
    }

    /**
     * 添加图片到列表
     */
    private fun onImagesPicked(pickedImages: List<Image>) {
        updateImages(pickedImages)
    }

    /**
     * The loading dialog cannot be cancelled and stays up until sendReport or an upload error
     * dismisses it.
     */
    private fun uploadImagesAndSend(comment: String, images: List<Image>) {
        showLoadingDialog("", false)
        if (images.isNotEmpty()) {
            val imagesToUpload: MutableList<Image> = mutableListOf()
            imagesToUpload.addAll(images)
            // The copy acts as a queue that uploadImage consumes from the front, leaving the
            // caller's list untouched.
            uploadImage(comment, images, imagesToUpload, mutableListOf())
        } else {
            // With no images the report is sent at once with the activity's own uploadedImages
            // list.
            sendReport(SendReportParams(reportedUserId, reasonId, content, uploadedImages))
        }
    }

    private fun showConfirmDialog(listener: ConfirmListener) {
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitleVisibility(View.GONE)
        dialog.setMessage(getString(R.string.Text_1981_L))
        dialog.setLeftButtonText(R.string.BT_01)
        dialog.setRightButtonText(R.string.BT_02)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.TwoButtonListener {
            // Only the left button runs the confirm action; no handler is set for the right button
            // here.
            override fun onLeftClick(which: View) {
                listener.onConfirm()
            }

        })
        dialog.show()
    }

    /**
     * Handles one image per call and recurses for the next, so the ImageBean list keeps the order
     * of images. imagesToUpload must be non-empty because first() throws on an empty list;
     * uploadImagesAndSend only calls it with a non-empty list.
     */
    private fun uploadImage(comment: String, images: List<Image>, imagesToUpload: MutableList<Image>, uploadedImages: MutableList<ImageBean>) {
        val image = imagesToUpload.first()
        val imageUrl = image.url
        // An image that already has a url is reused without uploading it again, for example one
        // uploaded before a failed attempt.
        if (imageUrl?.isNotEmpty() == true) {
            Logger.d(logTag, "edit ----> image !!!! --> " + image.url + " image: " + image.width + " * " + image.height)
            // if image is network url, use it directly
            val imageBean = ImageBean(image.url ?: "", image.width, image.height)
            uploadedImages.add(imageBean)
            imagesToUpload.removeAt(0)
            if (imagesToUpload.isEmpty()) {
                sendReport(SendReportParams(reportedUserId, reasonId, content, uploadedImages))
            } else {
                uploadImage(comment, images, imagesToUpload, uploadedImages)
            }
        } else {
            MediaUploader.upload(image.path, object : UploadCallback {
                override fun onCompressed(resultPath: String, width: Int, height: Int) {
                }

                override fun onUploadProgress(progress: Long, total: Long) {
                }

                override fun onSuccess(url: String) {
                    // Storing the url on the image means a retry after a later failure takes the
                    // reuse branch for this image.
                    image.url = url
                    val imageBean = ImageBean(url, image.width, image.height)
                    uploadedImages.add(imageBean)
                    val remove = imagesToUpload.removeAt(0)
                    val index = images.indexOf(remove)
                    if (index != -1) {
                        images[index].url = url
                    }
                    if (imagesToUpload.isEmpty()) {
                        sendReport(SendReportParams(reportedUserId, reasonId, content, uploadedImages))
                    } else {
                        uploadImage(comment, images, imagesToUpload, uploadedImages)
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    // Both cases are only logged; the user sees the same toast either way.
                    if (null != code) {
                        if ("99999" == code) {
                            //客户端异常
                            Logger.d(logTag, "client exception msg is $msg")
                        } else {
                            //服务器异常
                            Logger.d(logTag, "server exception msg is:$msg, error is $code")
                        }
                    }
                    // Any upload error ends the chain, so no report is sent. Images uploaded
                    // before the error keep their urls.
                    showToast(msg ?: "")
                    dismissLoading()
                    binding.btnSubmit.setSelected(true)
                    binding.btnSubmit.setEnabled(true)
                }

                override fun onProgress(percent: Float, totalSize: Long) {
                }
            })
        }
    }

    companion object {
        /**
         * Puts the id under the extra key that initViews reads.
         */
        fun start(context: Context, bereporter_id: String) {
            Intent(context, ReportUserActivity::class.java).run {
                this.putExtra("bereporter_id", bereporter_id)
                context.startActivity(this)
            }
        }
    }
}
