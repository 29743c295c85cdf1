/*
 * Shows a sign-up form for a circle activity and, when the form asks for attachments, an image
 * grid the user fills through a picker before submitting. initData reads the intent extras and
 * loads the form. The form adapter's validity callback and the image pick and delete events both
 * feed updateSubmitButton. On submit with attachments, uploadImages uploads images one after
 * another, and the last success calls submitSignup with the collected URLs. imageList backs the
 * grid directly, and the shared imgLoad entry sits in it as a trailing placeholder while fewer
 * than nine images are counted.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatTextView

import api.ActivityApi
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.databinding.BbsActivitesEnrollmentActivityBinding
import com.vallaren.cloud.modules.community.bbs.send.ImageGridAdapter
import com.vallaren.cloud.modules.community.circleactivity.adapter.CircleSignupAdapter
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CircleSignBean
import com.vallaren.cloud.modules.community.view.drag_adapter.DragAdapterHelper
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.PermissionUtils
import com.vallaren.view.GridViewForScrollView

import http.HttpResult
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.niu.NiuImagePickHelper
import toast.ToastUtils
import upload.MediaUploader
import upload.UploadCallback
import upload.UploadType

/**
 * - 报名界面
 */
class EnrollmentActivity : BaseMVVMActivity<BbsActivitesEnrollmentActivityBinding, PublicationModel>(), View.OnClickListener,
    StatisticsPage {

    companion object {
        /**
         * Stores the activity id and type under the two extra keys that initData reads back; both
         * default to 0 there when missing.
         */
        fun start(context: Context, circleActivityId: Int, typeIntent: Int) {
            val starter = IntentUtils.createIntent(context, EnrollmentActivity::class.java)
            starter.putExtra("circle_activity_is_or_no", circleActivityId)
            starter.putExtra("circle_activity_type_intent", typeIntent)
            context.startActivity(starter)
        }
    }


    private lateinit var signupAdapter: CircleSignupAdapter
    /**
     * Rebuilt from scratch on every submitSignup call, so values from an earlier attempt are not
     * carried over.
     */
    private lateinit var formMap: HashMap<String, Any>
    private var gridView: GridViewForScrollView? = null
    private var attachmentsTitleView: AppCompatTextView? = null
    /**
     * Counts chosen images without the placeholder. It is set on selection, lowered on delete, and
     * compared with 9 to decide whether the placeholder is shown.
     */
    private var imageCount = 0 // 已经添加照片张数
    private var postId = 0  //活动id
    private var cityCode = 0
    private var typeIntent = 0 //跳转类型

    /**
     * 布局view
     */
    private lateinit var attachmentsView: View


    ////选择多图分享
    private lateinit var gridAdapter: ImageGridAdapter
    /**
     * True only when the loaded form's is_attachments equals 2. It decides whether the image
     * footer is added, whether images gate the submit button, and whether submitting uploads
     * first.
     */
    private var hasAttachments = false //是否要添加附件
    /**
     * Written only by the adapter's validity callback.
     */
    private var signupValid = false   // 是否可提交
    private var logTag = EnrollmentActivity::class.java.simpleName

    /**
     * Every change to this list must be followed by notifyDataSetChanged. It can hold picked local
     * images, images that already have a URL, and imgLoad.
     */
    private val imageList: MutableList<Image> = mutableListOf()
    /**
     * One placeholder instance is reused so that remove and contains can find it again wherever it
     * sits in imageList.
     */
    private val imgLoad: Image = Image()


    override fun createViewBinding(): BbsActivitesEnrollmentActivityBinding {
        return BbsActivitesEnrollmentActivityBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        // The button starts non-clickable and non-focusable; from then on, updateSubmitButton
        // drives its enabled and focusable state from form validity and the image count.
        binding.signupSubmitTv.isClickable = false
        binding.signupSubmitTv.isFocusable = false
        signupAdapter = CircleSignupAdapter()
        binding.infoRvCircleEnrollment.apply {
            this.adapter = signupAdapter
        }
        // Shown while the form list is empty, including before the load returns or after it fails.
        signupAdapter.setEmptyView(R.layout.empty_search_result)
        signupAdapter.listener = (object : CircleSignupAdapter.SignupValidityListener {
            override fun onValidityChanged(isValid: Boolean) {
                signupValid = isValid
                updateSubmitButton()
            }
        })
        // Inflated once without a parent, so that loadSignupForm can attach it as the adapter
        // footer only when attachments are required.
        attachmentsView = layoutInflater.inflate(R.layout.community_enrollment_select_img, null)
        gridView = attachmentsView.findViewById(R.id.gv_send_moments)
        attachmentsTitleView = attachmentsView.findViewById(R.id.tv_attachments_title)
        gridAdapter = ImageGridAdapter(imageList)
        gridView?.let { DragAdapterHelper.bind(it, this, gridAdapter) }
        // Seeds the grid with the placeholder so it starts with one entry.
        if (imageList.isEmpty()) {
            imageList.add(imgLoad)
            gridAdapter.notifyDataSetChanged()
        }


    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitleBarVisible(false)
        // Keys match those written in start.
        postId = intent.getIntExtra("circle_activity_is_or_no", 0)
        typeIntent = intent.getIntExtra("circle_activity_type_intent", 0)
        cityCode = UserStore.getInstance().getCityCode()
        // The response callbacks check isFinishing, so a result that arrives after the page closes
        // is ignored.
        loadSignupForm()
        // 监听选择图片
        registerPickListeners()

    }

    override fun setEventListener() {
        super.setEventListener()
        binding.signupSubmitTv.setOnClickListener(this)
        binding.actiBack.setOnClickListener(this)
        binding.actiCancle.setOnClickListener(this)

    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        // Only request code 3 reopens the picker; other grants get only the base class handling.
        if (requestCode == 3) {
            openImageSelector()
        }
    }

    override fun removeEventListener() {
        super.removeEventListener()
        // Clears the three listeners set in setEventListener.
        binding.signupSubmitTv.setOnClickListener(null)
        binding.actiBack.setOnClickListener(null)
        binding.actiCancle.setOnClickListener(null)
    }


    //更新图片列表
    private fun updateImageGrid() {
        // Appends the placeholder without checking whether it is already present, so each caller
        // removes it first: onImagesSelected, the empty-images path in onClick, and the upload
        // error path that refills the list from a copy taken without it.
        if (imageCount < 9) {
            imageList.add(imgLoad)
        }
        gridAdapter.notifyDataSetChanged()
    }


    //非视频状态下，添加选中的图片上传
    private fun updateImageGridIfNotVideo(images: List<Image>) {
        // Only the first picked item is checked, and when it is a video no placeholder is added
        // back. The list is non-empty here because onImagesSelected returns early on empty input.
        if (!images[0].isVideo()) {
            updateImageGrid()
        }
    }

    //图片选择器 打开
    private fun openImageSelector() {
        //判断 SDcard权限
        if (!PermissionUtils.hasStoragePermission(this@EnrollmentActivity)) {
            // Returns without opening the picker; onPermissionGranted opens it again when the
            // granted code is 3.
            requestPermission(getStorageRequestCode())
            return
        }
        // Entries with a non-null URI are treated as locally picked and handed back to the picker
        // as its preselected items.
        val localPaths: MutableList<Image> = ArrayList()
        for (imgPath in imageList) {
            if (imgPath.getmUri() != null) {
                localPaths.add(imgPath)
            }
        }
        // The limit is 9 minus the images that are not locally picked. For example, imageCount 5
        // with 3 local entries gives 9 - (5 - 3) = 7, which is room for the 3 reselected images
        // plus 4 more. The duration limit is 5 * 60 * 1000 = 300000.
        NiuImagePickHelper.getInstance()
            .setMaxCount(9 - (imageCount - localPaths.size))
            .setSelectedImages(ArrayList(localPaths))
            .setMode(1)
            .setCropEnabled(true)
            .setMaxDuration((5 * 60 * 1000).toLong())
            .setSelectedCallback { images ->  //获取选择图片的数据
                onImagesSelected(images as MutableList<Image>)
            }.start(this)
    }


    private fun registerPickListeners() {
        //选择相册
        LiveEventBus.get("key_select_pic").observe(this) {
            // Any post on key_select_pic opens the picker, which checks storage permission first.
            openImageSelector()
        }
        //点击某个图片 删除按钮
        LiveEventBus.get("key_delete_select_pic").observe(this) { any: Any ->
            imageCount--
            imageList.removeAt(any as Int)
            // The posted value is used as a position in imageList, so it must match the grid
            // position. After a delete the count is below nine, and the placeholder is added back
            // if it is absent.
            if (!imageList.contains(imgLoad)) {
                imageList.add(imgLoad)
            }
            updateSubmitButton()
            gridAdapter.notifyDataSetChanged()
        }
    }

    // 选择图片后，有视频或者图片显示，提交按钮可点击。
    private fun onImagesSelected(images: MutableList<Image>) {
        // An empty pick changes nothing. Otherwise the placeholder and every entry without a URL
        // are dropped, and the picker's result is appended. For example, 2 entries with URLs and a
        // pick of 4 give imageCount = 2 + 4 = 6.
        if (images.isEmpty()) return
        imageList.remove(imgLoad)
        val imgUrl = imageList.filter { it.url == null }.toMutableList()
        imageList.removeAll(imgUrl)
        imageCount = imageList.size + images.size
        imageList.addAll(images)
        updateImageGridIfNotVideo(images)
        updateSubmitButton()
    }


    //更新提交按钮状态——
    private fun updateSubmitButton() {
        // With attachments on, both a valid form and at least one counted image are needed; with
        // attachments off, validity alone decides.
        if (hasAttachments) {
            binding.signupSubmitTv.isEnabled = signupValid && hasAttachments && imageCount > 0
            binding.signupSubmitTv.isFocusable = signupValid && hasAttachments && imageCount > 0
        } else {
            binding.signupSubmitTv.isEnabled = signupValid
            binding.signupSubmitTv.isFocusable = signupValid
        }

    }


    /**
     * 加载报名的formList
     */
    private fun loadSignupForm() {
        val callback: HttpCallback<CircleSignBean> = object : HttpCallback<CircleSignBean>() {
            override fun onSuccess(result: HttpResult<CircleSignBean>) {
                if (isFinishing) return
                // Any value other than 2, or missing data, leaves attachments off.
                hasAttachments = result.data?.is_attachments == 2
                signupAdapter.setList(result.data?.signup_form)
                attachmentsTitleView?.let {
                    it.text = result.data?.attachments_title
                }
                // The footer is added only when attachments are required, so the image grid stays
                // hidden otherwise.
                if (hasAttachments) {
                    signupAdapter.addFooterView(attachmentsView)
                }
                signupAdapter.notifyDataSetChanged()
            }

            // On failure only a toast is shown, and the list keeps its empty view.
            override fun onError(error: String, code: Int) {
                if (isFinishing) return
                ToastUtils.showError(error)
            }
        }
        // The form is requested by post_id and city_code, both taken in initData.
        val map = HashMap<String, Any>()
        map["post_id"] = postId
        map["city_code"] = cityCode
        ActivityApi.loadForm(map, callback)
    }

    /**
     * 确认报名信息提交
     */
    private fun submitSignup(list: MutableList<String>) {
        val callback: HttpCallback<Int> = object : HttpCallback<Int>() {
            override fun onSuccess(result: HttpResult<Int>) {
                // On success, the result screen opens, a refresh event is posted on
                // refreshactivities, and this page finishes.
                if (isFinishing) return
                //活动报名成功 跳转报名成功页面
                CommonRequestResultActivity.start(
                    this@EnrollmentActivity, getString(R.string.E_81_C_24), getString(R.string.Text_2212_L),
                    1, getString(R.string.BT_03)
                )
                //刷新活动请求，并销毁当前页面
                LiveEventBus.get("refreshactivities").post(true);
                finish()
            }

            override fun onError(error: String, code: Int) {
                if (isFinishing) return
                // The loading dialog opened in onClick is dismissed here before the error toast.
                dismissLoading()
                ToastUtils.showError(error)
            }
        }

        formMap = HashMap<String, Any>()
        // Each adapter row adds its key and value. The first row with an empty value makes the
        // method return without sending the request.
        for (value in signupAdapter.data) {
            val result = value.value
            if (!TextUtils.isEmpty(result)) {
                // The non-null assertion holds because the value was just checked as non-empty.
                formMap[value.key] = result!!
            } else {
                return
            }
        }
        formMap["post_id"] = postId
        // image_list is sent only when attachments are on and at least one URL was collected.
        if (hasAttachments && list.isNotEmpty()) {
            formMap["image_list"] = list
        }
        ActivityApi.signup(formMap, callback)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            //加入报名
            R.id.signup_submit_tv -> {
                // The tap is tracked before any check runs, so taps that fail validation are
                // counted too.
                StatisticTracker.trackSignup(typeIntent)
                // The placeholder is taken out so it is not uploaded; on the empty path,
                // updateImageGrid puts it back.
                imageList.remove(imgLoad)
                showLoadingDialog()
                if (hasAttachments) {
                    if (imageList.isEmpty()) {
                        dismissLoading()
                        updateImageGrid()
                        ToastUtils.showError(getString(R.string.E_354_L))
                        return
                    }
                    // This copy becomes temp, holding the same Image objects. imageList itself is
                    // passed as the work list and shrinks as each upload finishes.
                    val list: MutableList<Image> = ArrayList()
                    list.addAll(imageList)
                    uploadImages(imageList, list, mutableListOf())
                } else {
                    // Without attachments the form is submitted at once with no URLs.
                    submitSignup(mutableListOf())
                }
                Logger.d("图片链接：", "$imageList")
            }
            //关闭页面
            R.id.acti_back -> finish()
            //取消
            R.id.acti_cancle -> finish()
        }
    }


    //上传图片
    private fun uploadImages(
        list: MutableList<Image>,
        temp: MutableList<Image>,
        uploadedUrls: MutableList<String>,
    ) {
        // Takes list[0], which requires a non-empty list. On each success the finished image is
        // removed and the method recurses, so uploads run strictly one after another. uploadedUrls
        // collects results in upload order; for example, three images lead to three uploads and
        // submitSignup on the third success.
        val image = list[0]
        // An image with no URL yet is uploaded from its local path.
        if (image.url.isNullOrEmpty()) {
            Logger.d(logTag, "imgLoad -----Path：${image.path}")
            MediaUploader.upload(image.path, object : UploadCallback {
                override fun onError(error: String?, msg: String?) {
                    if (error != null) {
                        if ("99999" == error) {
                            Logger.d(logTag, "client exception msg is $msg")
                        } else {
                            Logger.d(logTag, "server exception msg is:$msg, error is $error")
                        }
                    }

                    // A failed upload ends the chain here, so submitSignup is not reached and every
                    // chosen image is put back in the list to be uploaded again.
                    temp.forEach { it.url = null }
                    list.clear()
                    list.addAll(temp)
                    // The refilled list is imageList itself, so the grid shows every chosen image
                    // again, plus the placeholder when imageCount is below nine.
                    updateImageGrid()
                    // The toast prefers msg, then the error code, then an empty string.
                    ToastUtils.showError(msg ?: error ?: "")
                    dismissLoading()
                }

                override fun onUploadProgress(currentSize: Long, totalSize: Long) {

                }

                override fun onPathResult(resultPath: String, width: Int, height: Int) {

                }

                override fun onSuccess(result: String) {
                    // temp holds the same objects, so this assignment already updates temp; the
                    // indexOf step below sets it through temp as well.
                    image.url = result
                    Logger.d(
                        logTag,
                        "upload ----> success !!!! --> $result image: ${image.width} * ${image.height}"
                    )
                    uploadedUrls.add(result)
                    //必须先删除当前完成的一个，再调用UploadImages递归上传
                    val removeAt = list.removeAt(0)
                    val indexOf = temp.indexOf(removeAt)
                    if (indexOf != -1) {
                        temp[indexOf].url = result
                    }
                    // When the last image is done, the sign-up is submitted with every collected
                    // URL.
                    if (list.isEmpty()) {
                        submitSignup(uploadedUrls)
                    } else {
                        uploadImages(list, temp, uploadedUrls)
                    }
                }

                override fun onProgress(progress: Float, totalSize: Long) {

                }

            }, type = UploadType.IMAGE)
        } else {
            // An image that already has a URL is taken off the head of the list before its path is
            // uploaded again.
            Logger.d(logTag, "edit ----> image !!!! --> ${image.url} image: ${image.width} * ${image.height}")
            list.removeAt(0)
            Logger.d(logTag, "updateImgLoad -----Path：${image.path}")

            MediaUploader.upload(image.path, object : UploadCallback {
                override fun onError(error: String?, msg: String?) {
                    if (error != null) {
                        if ("99999" == error) {
                            Logger.d(logTag, "client exception msg is $msg")
                        } else {
                            Logger.d(logTag, "server exception msg is:$msg, error is $error")
                        }
                    }
                    // On this path only the loading dialog is dismissed; the list is not refilled
                    // and no toast is shown.
                    dismissLoading()
                }

                override fun onUploadProgress(currentSize: Long, totalSize: Long) {

                }

                override fun onPathResult(resultPath: String, width: Int, height: Int) {

                }

                override fun onSuccess(result: String) {
                    image.url = result;
                    Logger.d(
                        logTag,
                        "upload ----> success !!!! --> $result image: ${image.width} * ${image.height}"
                    )
                    //必须先删除当前完成的一个，再调用UploadImages递归上传
                    uploadedUrls.add(image.url)
                    val removeAt = list.removeAt(0)
                    val indexOf = temp.indexOf(removeAt)
                    if (indexOf != -1) {
                        temp[indexOf].url = result;
                    }
                    if (list.isEmpty()) {
                        // Ends the chain the same way as the first branch.
                        submitSignup(uploadedUrls)
                    } else {
                        uploadImages(list, temp, uploadedUrls)
                    }
                }

                override fun onProgress(progress: Float, totalSize: Long) {

                }

            }, type = UploadType.IMAGE)
        }

    }


    /**
     * Agrees with the setTitleBarVisible(false) call in initData.
     */
    override fun hasTitleBar(): Boolean {
        return false
    }


    override fun getViewModelClass(): Class<PublicationModel> {
        return PublicationModel::class.java
    }

    // 隐藏软盘
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On each touch down, if an EditText has focus and the touch falls outside its visible
        // rectangle, the keyboard is hidden.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view != null) {
                if (view is EditText) {
                    val r = Rect()
                    view.getGlobalVisibleRect(r)
                    if (!r.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        ColorUtils.hideKeyboard(view)
                    }
                }
            }
        }


        // The event is always passed on, so the touch still reaches its target after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev)
    }
}
