/*
 * Lets the user rate a finished service order and either submit a first review or append to an
 * existing one. start or startForResult packs the store, order, mode and any earlier comment into
 * a bundle, and restoreState reads it back into fields; initViews shapes the screen for the chosen
 * mode and loadKeywords fetches selectable tags into a high-rating list and a low-rating list.
 * Rating bars, the text box, picture taps and tag taps update shared state (starRating,
 * carQualityRating, edited, tag selection) and refresh the submit button through canSubmit.
 * Submitting uploads local pictures one by one, then sends a single request; on success it closes
 * the matching detail screen, posts a ServiceOrderChangedEvent and finishes after one second.
 */
package com.vallaren.cloud.modules.niucare

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import config.ThemeManager
import com.vallaren.cloud.databinding.ServiceOrderCommentActivityBinding
import com.vallaren.cloud.event.ServiceOrderChangedEvent
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.imageurl.RatingTextHelper
import com.vallaren.cloud.manager.UserManager
import com.vallaren.cloud.modules.maintenance.RepairServiceOrderDetailActivity
import com.vallaren.cloud.modules.maintenance.bean.RepairServiceOrderDetailBean
import com.vallaren.cloud.modules.maintenance.bean.ServiceOrderComment
import com.vallaren.cloud.modules.niucare.bean.ServiceOrderCommentKeyword
import com.vallaren.cloud.modules.servicestore.bean.ServiceOrderCommentTag
import com.vallaren.cloud.modules.servicestore.view.ServiceOrderCommentPictureLayout
import com.vallaren.cloud.modules.servicestore.ServiceStoreHelper
import com.vallaren.cloud.modules.washcar.WashCarOrderDetailActivity
import com.vallaren.cloud.util.Navigator
import com.vallaren.cloud.util.ThemeTools
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.NiuHttpClient as DownloadClient
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.NetworkUtils2
import com.vallaren.utils.statusbar.StatusBarHelper
import com.vallaren.view.ViewUtils as TouchHelper
import toast.ToastUtils
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.niu.NiuImagePickHelper
import org.greenrobot.eventbus.EventBus

class ServiceOrderCommentActivity : BaseRequestPermissionActivity(), RatingBar.OnRatingBarChangeListener, View.OnClickListener {

    private lateinit var binding: ServiceOrderCommentActivityBinding

    /**
     * When true, the screen appends to an existing review: the car-quality block is hidden,
     * canSubmit skips the car-quality rule, and submitComment calls appendComment with the add_*
     * parameter names.
     */
    private var isModify = false//是否可以修改

    /**
     * Gates canSubmit. restoreState sets it to the opposite of isModify, so a new review passes
     * this check at once, while an appended review must first change the rating, the text, a tag
     * or a picture.
     */
    private var edited: Boolean = false//是否已编辑

    private var starRating = 0f//商家服务评分

    private var carQualityRating = 0f //车况评分

    private var serviceStoreName = ""//门店名称

    private var serviceStoreType = ""//门店类型

    private var serviceOrderId = ""//工单id
    private var sn = ""

    /**
     * Selects which detail screen is closed and which page number goes into the event after a
     * successful submit; see the FROM_* constants.
     */
    private var from = FROM_NIU_CARE //客户端来源

    /**
     * Earlier review passed in by the caller; its photos are shown again by restorePictures and
     * its tag names preselect matching tags in loadKeywords.
     */
    private var comment: ServiceOrderComment? = null//评价详情

    /**是否可以提交*/
    private fun canSubmit(): Boolean {
        // Checks run in order, and the first failure decides the result. The not-edited case is
        // the only one that shows its own toast here; onClick picks the toast for the others.
        if (!edited) {
            ToastUtils.showToast(R.string.Text_1095_L)
            return false
        }
        if (starRating == 0f) {
            return false
        }
        // The car-quality rating is required only for a new review, because initViews hides that
        // rating bar in modify mode.
        if (carQualityRating == 0f && !isModify) {
            return false
        }
        // A rating below 4 needs at least one selected low-rating tag. For example, 2 stars with
        // no low tag selected returns false, and 5 stars returns true with no tags at all.
        if (starRating < 4) {
            lowStarTags.forEach {
                if (it.isSelected) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Undoes each registration made in bindListeners so the views stop calling back into this
     * activity.
     */
    override fun removeListeners() {
        super.removeListeners()
        binding.ratingBar.onRatingBarChangeListener = null
        binding.inputEt.removeTextChangedListener(commentWatcher)
        binding.commentPicLayout.setOnImageClickListener(null)
        binding.bottomBtn.setOnClickListener(null)
    }

    override fun getTitleBarText(): String {
        return getString(R.string.C_81_C_24)
    }

    override fun createContentView(): View {
        // Runs before inflation so the base class can prepare the window before the binding is
        // created.
        beforeSetContentView()
        binding = ServiceOrderCommentActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        // Writes the same keys that restoreState reads, so mode, origin, store, order and earlier
        // comment survive recreation.
        bundle.putBoolean("isModify", isModify)

        bundle.putInt("from", from)
        bundle.putString("serviceStoreType", serviceStoreType)
        bundle.putString("serviceStoreName", serviceStoreName)
        bundle.putString("serviceOrderId", serviceOrderId)
        comment?.let {
            bundle.putSerializable("comment", it)
        }
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        from = bundle.getInt("from", from)
        sn = bundle.getString("sn", sn)
        isModify = bundle.getBoolean("isModify", isModify)

        serviceStoreType = bundle.getString("serviceStoreType", serviceStoreType)
        serviceStoreName = bundle.getString("serviceStoreName", serviceStoreName)
        serviceOrderId = bundle.getString("serviceOrderId", serviceOrderId)
        // Keeps the current comment when the bundle has none or holds another type.
        comment = bundle.getSerializable("comment") as? ServiceOrderComment ?: comment
        // Derived rather than stored: a new review starts as edited, and an appended one starts
        // unedited.
        edited = !isModify
    }

    override fun initViews() {
        super.initViews()
        if (ThemeManager.getInstance().isDarkMode()) {
            // In dark mode the listed views are restyled together with the root, and the submit
            // button is then given a black background.
            ThemeTools.applyDarkMode(binding.layoutParent, arrayOf<View>(binding.serviceStoreLayout, binding.commentLayout, binding.carQualityLayout,
                    binding.commonPicLayout, binding.serviceStoreNameTv, binding.commentTitleTv, binding.carQualitySubtitle, binding.bottomBtn, binding.inputEt))
            binding.bottomBtn.setBackgroundColor(ViewUtils.getColor(this, R.color.black))
        }
        StatusBarHelper.initStatusBar(this)
        // The button starts dimmed; later rating, text, tag and picture events recompute its look.
        setSubmitEnabled(false)
        binding.commentPicLayout.setDeletable(true)
        if (!TextUtils.isEmpty(serviceStoreType)) {
            binding.serviceStoreIv.setImageResource(ServiceStoreHelper.getStoreTypeIcon(serviceStoreType))
        }
        binding.serviceStoreNameTv.text = serviceStoreName
        // Posted to the picture layout's queue so the pictures are set after initViews finishes
        // and the layout exists on screen.
        binding.commentPicLayout.post { restorePictures(this@ServiceOrderCommentActivity) }
        //修改评价
        if (isModify) {
            binding.commentTitleTv.text = getString(R.string.Text_1575_L)
            binding.inputEt.hint = getString(R.string.Text_1574_L)
            binding.carQualityLayout.visibility = View.GONE
        } else {
            // For a new review, the rating starts at zero, and the description and tag area stay
            // hidden until the first star is picked (see updateRatingUi).
            binding.ratingBar.rating = 0f
            binding.commentDescTv.visibility = View.INVISIBLE
            binding.commentTagLayout.visibility = View.GONE
        }
    }

    /**
     * Before normal dispatch, a touch outside the input box takes focus away from it and hides the
     * keyboard, so tapping anywhere else dismisses typing.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.dispatchTouchEvent(ev)
        }
        // Raw screen coordinates are used so the test does not depend on which view receives the
        // event.
        val inView = TouchHelper.isTouchInView(binding.inputEt, ev.rawX.toInt(), ev.rawY.toInt())
        if (!inView) {
            binding.inputEt.clearFocus()
            ViewUtils.hideSoftInput(binding.inputEt)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.ratingBar.onRatingBarChangeListener = this
        binding.inputEt.addTextChangedListener(commentWatcher)
        binding.commentPicLayout.setOnImageClickListener(pictureListener)
        binding.bottomBtn.setOnClickListener(this)
        binding.carQualityRatingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            binding.carQualityComment.text = RatingTextHelper.getRatingText(this@ServiceOrderCommentActivity, rating.toInt())
            // Colors the car-quality text red above 3 stars and gray otherwise, e.g. 4 is red and
            // 3 is gray.
            binding.carQualityComment.setTextColor(ViewUtils.getColor(this@ServiceOrderCommentActivity, if (rating > 3 && rating > 0) R.color.red_text_color else R.color.d_gray_100))
            this@ServiceOrderCommentActivity.carQualityRating = rating
            // The car-quality rating counts only for new reviews, so the button look is recomputed
            // after each change.
            setSubmitEnabled(canSubmit())
        }
    }

    override fun loadData() {
        super.loadData()
        loadKeywords()
    }

    /**评分改变*/
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        // Returns early when the value has not changed, so repeated callbacks do not re-render
        // tags or mark an appended review as edited.
        if (starRating == rating) {
            return
        }
        starRating = rating
        if (isModify) {
            edited = true
        }
        // 根据商家服务评分改变对应的标签
        updateRatingUi()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bottomBtn -> {
                val canSubmit = canSubmit()
                if (canSubmit) {
                    // With any picture present the upload path runs first; without pictures the
                    // review is sent directly with an empty photo string.
                    if (binding.commentPicLayout.getImagesCount() > 0) {
                        uploadPicturesThenSubmit()
                    } else {
                        submitComment(null)
                    }
                } else {
                    // Chooses a message for the first failing rule that has one: missing service
                    // rating, then missing car-quality rating for a new review; anything else,
                    // such as a low rating with no tag, shows the generic message.
                    when {
                        starRating == 0f -> {
                            ToastUtils.showToast(R.string.Text_1561_L)
                        }
                        carQualityRating == 0f && !isModify -> {
                            ToastUtils.showToast(R.string.Text_1563_L)
                        }
                        else -> {
                            ToastUtils.showToast(R.string.Text_1562_L)
                        }
                    }
                }
            }
        }
    }

    private fun loadKeywords() {
        showLoadingDialog()
        // The loading dialog is dismissed in both callbacks unless the activity is finishing.
        CardApi.getCommentKeywords(object : ResponseCallback<List<ServiceOrderCommentKeyword>>() {
            override fun onSuccess(result: ApiResult<List<ServiceOrderCommentKeyword>>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val data = result.data
                if (data != null) {
                    data.forEach {
                        // Type 1 keywords become high-rating tags and type 2 become low-rating
                        // tags; any other type is ignored.
                        if (it.type == 1) {
                            val tag = ServiceOrderCommentTag.CommentTag()
                            tag.tagId = it.id.toString()
                            tag.tagName = it.tag
                            highStarTags.add(tag)
                            // Preselects tags whose name matches one in the earlier comment, only
                            // when the current star rating falls in that tag's band (above 3 for
                            // high tags).
                            comment?.let { comment ->
                                if (starRating > 3) {
                                    comment.tags?.let { tags ->
                                        for (n in tags) {
                                            // Scans every high tag collected so far, so a name
                                            // that appears twice in the list selects both entries.
                                            for (m in highStarTags) {
                                                if (n == m.tagName) {
                                                    m.isSelected = true
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (it.type == 2) {
                            val tag = ServiceOrderCommentTag.CommentTag()
                            tag.tagId = it.id.toString()
                            tag.tagName = it.tag
                            lowStarTags.add(tag)
                            comment?.let { comment ->
                                if (starRating <= 3) {
                                    comment.tags?.let { tags ->
                                        for (n in tags) {
                                            for (m in lowStarTags) {
                                                if (n == m.tagName) {
                                                    m.isSelected = true
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Renders the tags for the current band; with no rating yet, refreshTagList
                    // only hides the tag area.
                    refreshTagList()
                }
                // A missing data list hides the tag area. An empty list still runs refreshTagList
                // and renders no tags.
                if (data == null) {
                    binding.commentTagLayout.visibility = View.GONE
                }
            }

            override fun onError(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(message)
            }
        })
    }

    //重新显示图片
    private fun restorePictures(activity: ServiceOrderCommentActivity) {
        // Takes the activity as a parameter because it runs from a posted runnable; it does
        // nothing once the activity is finishing.
        if (activity.isFinishing) {
            return
        }
        // "_add_pic_" is a marker entry that acts as the add button. Clicks on it open
        // the picker, and it is left out of the preview list.
        activity.binding.commentPicLayout.setImages(arrayListOf("_add_pic_"))
        activity.comment?.let {
            // The earlier review's photos are added after the add-button marker.
            activity.binding.commentPicLayout.addImages(it.photos)
        }
    }

    private val pictureListener = object : ServiceOrderCommentPictureLayout.PictureClickListener {
        override fun onPictureClicked(index: Int, images: List<String>) {
            // Any picture tap, including the add button, counts as an edit of an appended review.
            if (isModify) {
                edited = true
                setSubmitEnabled(canSubmit())
            }
            val path = images[index]
            if (path == "_add_pic_") {
                if (NetworkUtils2.hasImagePickPermission(this@ServiceOrderCommentActivity)) {
                    // The picker is capped at 9 minus the layout's current count, e.g. 6 when
                    // getImagesCount returns 3.
                    NiuImagePickHelper.getInstance().setMode(NiuImagePickHelper.MODE_IMAGE).setCropEnabled(false)
                            .setMaxCount(9 - binding.commentPicLayout.getImagesCount())
                            .setSelectedCallback { onImagesSelected(it) }
                            .start(this@ServiceOrderCommentActivity)
                } else {
                    // Without image permission the permission request is shown instead, with
                    // request code 101.
                    showPermissionRequest(createMediaImageParams(101))
                }
            } else {
                val otherList = ArrayList<String>(images.size)
                for (string in images) {
                    if (string != "_add_pic_") {
                        otherList.add(string)
                    }
                }
                // Entries starting with "http" are already uploaded and open in the remote
                // previewer; all others are local files.
                if (path.startsWith("http")) {
                    Navigator.previewRemoteImage(this@ServiceOrderCommentActivity, path, false, false, false, 0, 0, false, 0)
                } else {
                    Navigator.previewLocalImage(this@ServiceOrderCommentActivity, path, false, false, 0, 0, 0)
                }
            }
        }

        override fun onPictureDeleted(index: Int) {

        }

        private fun onImagesSelected(images: List<Image>?) {
            // A cancelled or empty selection leaves the layout unchanged; otherwise each selected
            // image's path is appended.
            if (images == null || images.size == 0) return
            val list = ArrayList<String>()
            for (image in images) {
                list.add(image.path)
            }
            binding.commentPicLayout.addImages(list)
        }
    }

    //更新评分文案
    private fun updateRatingUi() {
        // A zero rating hides the description and tags and leaves the button state as it is; any
        // other rating shows its text, re-renders tags if the band changed, and recomputes the
        // button.
        if (starRating == 0f) {
            binding.commentDescTv.visibility = View.INVISIBLE
            binding.commentTagLayout.visibility = View.GONE
            binding.commentDescTv.text = ""
            return
        } else {
            binding.commentDescTv.visibility = View.VISIBLE
            binding.commentTagLayout.visibility = View.VISIBLE
            binding.commentDescTv.text = RatingTextHelper.getRatingText(this, starRating.toInt())
            refreshTagList()
            setSubmitEnabled(canSubmit())
        }
    }

    private val commentWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (isModify) {
                edited = true
                setSubmitEnabled(canSubmit())
            }
            // Shows the current length against 140, e.g. 12 typed characters give "12/140"; a null
            // text counts as 0.
            binding.textCountTv.text = "${s?.toString()?.length ?: 0}/140"
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Tag models live for the whole screen, so selections are kept when the rating moves between
     * bands and back; renderTags reads isSelected from them.
     */
    private val highStarTags = ArrayList<ServiceOrderCommentTag.CommentTag>()
    private val lowStarTags = ArrayList<ServiceOrderCommentTag.CommentTag>()

    // 根据商家服务评分改变对应的标签
    private fun refreshTagList() {
        // The tag layout's tag holds the last rendered band as a Boolean (true for above 3 stars),
        // so tags are rebuilt only when the band changes. For example, 2 then 1 stars renders
        // once, and 5 stars rebuilds with high tags.
        val isHighTag = binding.commentTagLayout.tag
        if (starRating == 0f) {
            binding.commentTagLayout.visibility = View.GONE
        } else if (isHighTag == null || isHighTag != starRating > 3) {
            binding.commentTagLayout.tag = starRating > 3
            if (starRating > 3 && starRating > 0) {
                binding.commentTagLayout.visibility = View.VISIBLE
                binding.commentDescTv.setTextColor(ViewUtils.getColor(this, R.color.red_text_color))
                //高评分标签
                renderTags(highStarTags)
            } else {
                binding.commentTagLayout.visibility = View.VISIBLE
                binding.commentDescTv.setTextColor(ViewUtils.getColor(this, R.color.d_gray_100))
                //低评分标签
                renderTags(lowStarTags)
            }
        }
    }

    private fun renderTags(tags: ArrayList<ServiceOrderCommentTag.CommentTag>) {
        // Clears the views before inflating one item per tag, so switching bands never leaves the
        // other band's tags on screen.
        binding.commentTagLayout.removeAllViews() //先清空标签
        //填充标签
        for (tag in tags) {
            // Each click listener holds its own TextView and model, so a tap toggles only that
            // tag.
            val view = LayoutInflater.from(this).inflate(R.layout.service_store_filter_tag_item, null, false)
            val tagNameTv = view.findViewById<TextView>(R.id.tag)
            tagNameTv.text = tag.tagName
            tagNameTv.isSelected = tag.isSelected
            styleTagView(tagNameTv)
            view.setOnClickListener {
                onTagClicked(tagNameTv, tag)
            }
            binding.commentTagLayout.addView(view)
        }
    }

    /**
     * selected标签的样式
     */
    private fun styleTagView(tag: TextView) {
        tag.setBackgroundResource(if (tag.isSelected) R.drawable.rect_e0192c_r2 else R.drawable.rect_7c828c_r2)
        tag.setTextColor(ViewUtils.getColor(this, if (tag.isSelected) R.color.red_text_color else R.color.d_gray_100))
    }

    private fun onTagClicked(tagNameTv: TextView, tag: ServiceOrderCommentTag.CommentTag) {
        // Flips the view and the model together so the on-screen state and the value submitComment
        // reads stay in step.
        tagNameTv.isSelected = !tagNameTv.isSelected
        tag.isSelected = !tag.isSelected
        styleTagView(tagNameTv)
        if (isModify) {
            edited = true
        }
        setSubmitEnabled(canSubmit())
    }

    /**
     * 上传图片。先上传本地图片并获得图片URL，再提交评价
     */
    private fun uploadPicturesThenSubmit() {
        showLoadingDialog(getString(R.string.Text_1090_L), false)
        val urlList = ArrayList<String>()
        val fileList = ArrayList<String>()
        // Splits the pictures into remote URLs, which are kept as they are, and local paths, which
        // must be uploaded.
        for (image in binding.commentPicLayout.getImages()) {
            if (image.startsWith("http")) { //可能是请求获取的图片
                urlList.add(image)
            } else {
                fileList.add(image)
            }
        }
        // When every picture is already remote, nothing is uploaded and the review is sent at
        // once.
        if (fileList.size == 0) { //没有新添加的，本地文件
            submitComment(urlList)
            return
        }
        uploadImages(fileList, 0, ArrayList(), object : ResponseCallback<List<String>>() {
            override fun onSuccess(result: ApiResult<List<String>>) {
                if (isFinishing) {
                    return
                }
                val data = result.data
                // The result must contain one address per local file. A shorter list, for example
                // when an upload returned an empty address, shows the failure toast and stops
                // without submitting.
                if (data != null && data.size == fileList.size) {
                    // Uploaded addresses are appended after the remote ones, e.g. [remote A, local
                    // B] is sent as [A, uploaded B].
                    urlList.addAll(data)
                    submitComment(urlList)
                } else {
                    ToastUtils.showToast(R.string.E1_2_Text_03)
                    dismissLoading()
                }
            }

            override fun onError(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(message)
            }
        })
    }

    /**
     * Uploads the local pictures one after another from [index]; the callback gets their addresses
     * in the same order, or the first error.
     */
    private fun uploadImages(paths: List<String>, index: Int, urls: ArrayList<String>, callback: ResponseCallback<List<String>>) {
        // Recursion ends once every path is done. With two paths: index 0 uploads the first, index
        // 1 uploads the second, and index 2 reports both addresses.
        if (index >= paths.size) {
            callback.onSuccess(ApiResult<List<String>>().apply { data = urls })
            return
        }
        ImageUrlUtils.uploadImage(paths[index], object : ResponseCallback<String>() {
            override fun onSuccess(result: ApiResult<String>) {
                val url = result.data
                // An empty address stops the chain and reports only the addresses gathered so far;
                // the caller's size check then treats this as a failure.
                if (url.isNullOrEmpty()) {
                    callback.onSuccess(ApiResult<List<String>>().apply { data = urls })
                    return
                }
                urls.add(url)
                uploadImages(paths, index + 1, urls, callback)
            }

            override fun onError(message: String, status: Int) {
                // An error stops the chain; the remaining paths are not uploaded.
                callback.onError(message, status)
            }
        })
    }

    private fun submitComment(picList: List<String>?) {
        // The upload path already shows this dialog, so it is opened here only for the direct
        // path.
        if (!isLoadingDialogShowing) {
            showLoadingDialog(getString(R.string.Text_1090_L), false)
        }
        // Joins the addresses with commas and removes the trailing comma, e.g. [a, b] gives "a,b";
        // null or empty gives "".
        val photos = if (picList != null) StringBuilder().apply {
            for (item in picList) {
                this.append(item).append(",")
            }
            if (this.isNotEmpty()) {
                this.deleteCharAt(this.length - 1)
            }
        }.toString() else ""

        val tags = StringBuilder()
        //根据评分筛选tag
        if (starRating > 3) {
            //高分
            highStarTags
        } else {
            //低分
            lowStarTags
        }.forEach {
            if (it.isSelected) {
                tags.append(it.tagId).append(",")
            }
        }
        if (tags.isNotEmpty()) {
            tags.deleteCharAt(tags.length - 1)
        }
        val params = HashMap<String, String>()
        params["no"] = serviceOrderId
        // An appended review sends only the order number and the add_* fields; a new review also
        // sends the car-quality rating, the user token and device details.
        if (isModify) {
            params["add_comment"] = binding.inputEt.text.toString()
            params["add_star"] = starRating.toInt().toString()
            params["add_photo"] = photos
            params["add_tags"] = tags.toString()
        } else {
            params["token"] = UserManager.getInstance().token
            params["star"] = starRating.toInt().toString()
            params["carQuality"] = carQualityRating.toInt().toString()
            params["comment"] = binding.inputEt.text.toString()
            params["photos"] = photos
            params["tags"] = tags.toString()
            params["app_version"] = ViewUtils.getAppVersionName()
            params["user_agent"] = DownloadClient.getInstance().userAgent
            params["system"] = "android"
            // Brand and model separated by a space, with "-" when the model is empty.
            params["phone_model"] = "${Build.BRAND} ${Build.MODEL.takeIf { !TextUtils.isEmpty(it) } ?: "-"}"
            params["isReComment"] = if (isModify) "1" else "0"
        }
        val callback = object : ResponseCallback<RepairServiceOrderDetailBean>() {
            override fun onSuccess(result: ApiResult<RepairServiceOrderDetailBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showSuccessToast(R.string.B_39_L)
                var servicePage = 0
                // Origins 0, 1 and 2 each close their own detail screen. Any other origin, such as
                // 3 or 5, closes nothing and uses page 4.
                if (from == 1) {
                    ActivityStack.finishActivity(WashCarOrderDetailActivity::class.java)
                    servicePage = 3
                } else if (from == 2) {
                    ActivityStack.finishActivity(RepairServiceOrderDetailActivity::class.java)
                    servicePage = 4
                } else if (from == 0) {
                    ActivityStack.finishActivity(NiuCareServiceOrderDetailActivity::class.java)
                    servicePage = 3
                } else
                    servicePage = 4
                // Finishing is delayed by one second so the success toast is visible first; the
                // posted runnable checks isFinishing because the user may leave sooner.
                binding.commentPicLayout.postDelayed({
                    if (!isFinishing) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }, 1000L)
                // The event is posted immediately and is not tied to the delayed finish.
                val event = ServiceOrderChangedEvent()
                event.orderId = serviceOrderId
                event.page = servicePage
                EventBus.getDefault().post(event)
            }

            override fun onError(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(message)
            }
        }
        if (isModify) {//修改评价
            CardApi.appendComment(params, callback)
        } else {//新增评价
            CardApi.commitComment(params, callback)
        }
    }

    private fun setSubmitEnabled(enable: Boolean) {
        // Only changes opacity; the button stays clickable, and onClick runs canSubmit again and
        // explains what is missing.
        binding.bottomBtn.alpha = if (enable) 1.0f else 0.4f
    }

    companion object {

        const val FROM_NIU_CARE = 0
        const val FROM_NIU_WASH = 1
        const val FROM_NIU_REPAIR = 2
        const val FROM_NIU_REPAIR_LIST = 3
        const val FROM_NIU_WASH_LIST = 5

        /**
         * Opens the screen without a result; the bundle keys match those read in restoreState.
         */
        fun start(activity: Activity, sn: String, serviceStoreType: String, serviceStoreName: String, serviceOrderId: String, isModify: Boolean, comment: ServiceOrderComment?, from: Int) {
            val bundle = Bundle()
            bundle.putString("serviceStoreType", serviceStoreType)
            bundle.putString("serviceStoreName", serviceStoreName)
            bundle.putString("serviceOrderId", serviceOrderId)
            bundle.putBoolean("isModify", isModify)
            bundle.putInt("from", from)
            bundle.putString("sn", sn)
            if (comment != null) {
                bundle.putSerializable("comment", comment)
            }
            activity.startActivity(Navigator.createIntent(activity, ServiceOrderCommentActivity::class.java, bundle))
        }

        fun startForResult(activity: Activity, sn: String, serviceStoreType: String, serviceStoreName: String, serviceOrderId: String, isModify: Boolean, comment: ServiceOrderComment?, from: Int) {
            val bundle = Bundle()
            bundle.putString("serviceStoreType", serviceStoreType)
            bundle.putString("serviceStoreName", serviceStoreName)
            bundle.putString("serviceOrderId", serviceOrderId)
            bundle.putBoolean("isModify", isModify)
            bundle.putInt("from", from)
            bundle.putString("sn", sn)
            if (comment != null) {
                bundle.putSerializable("comment", comment)
            }
            // Same bundle as start, but opened with request code 10, so the caller receives
            // RESULT_OK after a successful submit.
            activity.startActivityForResult(Navigator.createIntent(activity, ServiceOrderCommentActivity::class.java, bundle), 10)
        }
    }
}
