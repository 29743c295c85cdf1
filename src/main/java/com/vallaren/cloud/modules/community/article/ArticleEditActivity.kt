/*
 * Hosts a WebView rich editor for writing a community article or, when the extra
 * "circle_activity_type_intent" is 3, an event post that also carries start and end times, an
 * address and a head count. Intent extras can supply a draft PublishBean, a published
 * ArticleDetailBean, a topic or a circle, and these are loaded into the editor. Editor callbacks
 * update the content flags and image lists, and those decide whether the publish buttons are
 * enabled. Content images are uploaded one by one: mAwaitList holds uploads in progress and
 * mTipList holds failures that are retried later. Values are read from the editor asynchronously,
 * since each getHtml() call is answered by onInputParams. The autoSave, finishOnSave and isPublish
 * flags then decide whether that answer saves a draft, closes the page or publishes.
 */
package com.vallaren.cloud.modules.community.article

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.common.clipImg.ClipImageHelper
import com.vallaren.cloud.common.clipImg.ClipImageState
import com.vallaren.cloud.common.clipImg.ImageUriResolver
import com.vallaren.cloud.databinding.BbsArticleEditActivityBinding
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.community.article.bean.UploadFileBean
import com.vallaren.cloud.modules.community.article.editor.RichEditor
import com.vallaren.cloud.modules.community.article.viewmodel.ArticleEditModel
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.ImageBean
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import com.vallaren.cloud.modules.community.bbs.bean.SendActivited
import com.vallaren.cloud.modules.community.bbs.bean.SendMomentBean
import com.vallaren.cloud.modules.community.bbs.send.AddTopicAdapter
import com.vallaren.cloud.modules.community.bbs.send.SendSuccessActivity
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.circle.activity.ChooseCircleActivity
import com.vallaren.cloud.modules.community.search.SearchTopicActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.PermissionUtils
import com.vallaren.widget.util.setOnSingleClickListener
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.niu.NiuImagePickHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import config.AppConfig
import network.NetworkManager
import event.NetworkConnectStateEvent
import recycler.RecyclerAdapterUtils

/**
 * Implements Runnable so the activity itself can be posted to mHandler as the 15-second autosave
 * tick, and View.OnClickListener so one onClick handles every toolbar and header button.
 */
class ArticleEditActivity : BaseMVVMActivity<BbsArticleEditActivityBinding, ArticleEditModel>(), View.OnClickListener,
    Runnable, StatisticsPage {

    /**
     * Mirrors the editor's bold state. onClick flips it, onBoldChanged syncs it from the editor,
     * and setToolbarState reads it to pick the bold icon.
     */
    private var isBold: Boolean = false

    /**
     * 是否退出当前文章编辑页面
     */
    internal var finishOnSave: Boolean = false

    /**
     * True when the editor reports body text longer than zero, or when loaded article or event
     * data already has content. Body text or at least one content image is needed to publish.
     */
    private var isContainDescription = false
    /**
     * Set from the editor's title length callback, or forced to true when event data is loaded.
     * Publishing requires it.
     */
    private var hasTitle: Boolean = false
    /**
     * startTime, endTime, isFillAddress and desNumber hold event field state, set from
     * onOtherLengthChanged type codes 0, 3, 1 and 2 respectively.
     */
    private var startTime: Boolean = false
    private var endTime: Boolean = false
    private var isFillAddress: Boolean = false
    private var desNumber: Boolean = false

    //活动开始时间 秒
    private var startTimeV = 0L

    //活动结束时间 秒
    private var endTimeV = 0L

    //招募人数
    private var number = 0

    /**
     * 草稿信息
     */
    internal var publishBean: PublishBean? = null

    /**
     * Created in setupEdit. The topics observer skips refreshing the list while it is still null.
     */
    private var mTopicAdapter: AddTopicAdapter? = null

    /**
     * 编辑的文章
     */
    private var articleDetail: ArticleDetailBean? = null

    /**
     * 0 means the article detail is taken from the draft's articleDetailBean; any other value
     * reads it from the "detail" extra.
     */
    private var source = 0
    /**
     * 0 means no circle is chosen. It is filled from extras, from the article's group_info or from
     * the circle picker, and reset to 0 by the delete button.
     */
    private var circleId = 0
    /**
     * The value 3 switches the page into event mode: different title, submit button, editor type,
     * exit checks and publish call.
     */
    private var activity_type: Int = 0

    /**
     * Set when a content image is removed. The next onInputParams consumes it to refresh both
     * buttons and to clear isContainDescription if the body came back empty.
     */
    private var isDesChange: Boolean = false

    /**
     * 发布
     */
    private var isPublish: Boolean = false

    /**
     * 自动保存草稿
     */
    private var autoSave: Boolean = false

    /**
     * Created in setupPageViews. onDestroy reads it without a check, so it must already be
     * assigned by then.
     */
    internal lateinit var richEditor: RichEditor

    /**
     * 文章标题
     */
    private var title: String = ""

    /**
     * 文章封面
     */
    private var coverPath: String = ""
    /**
     * coverPath is the local cropped file and coverUrl is the server URL. coverUrl stays empty
     * until editState reports "success", and only coverUrl counts toward enabling publish.
     */
    private var coverUrl: String = ""
    private var content: String = ""

    /**
     * Raw event strings as last returned by onInputParams. refreshSubmitButton and the cancel
     * check accept these as well as the length flags.
     */
    private var startTimeVStr: String = ""
    private var endTimeVStr: String = ""
    private var address: String = ""

    /**
     * Content images in the order they appear in the editor. The index in editor callbacks
     * (insert, remove, click) is an index into this list.
     */
    private val mFileList: MutableList<UploadFileBean> = ArrayList()

    /**
     * 待上传的图片文件，以图片id为key，待上传的图片为value
     */
    private val mUploadFileMap: MutableMap<Long, UploadFileBean> = LinkedHashMap()
    /**
     * Images whose upload has started but not finished. Publishing is refused while this is not
     * empty.
     */
    private val mAwaitList: MutableList<UploadFileBean> = ArrayList()
    /**
     * Images whose upload failed or was skipped offline, each id at most once. Publishing is
     * refused while this is not empty, and entries are retried on reconnect or when the editor
     * asks.
     */
    private val mTipList: MutableList<UploadFileBean> = ArrayList()
    /**
     * Copy of viewModel.topics. It holds up to 5 topics before further additions are refused, and
     * it is shown reversed in the adapter.
     */
    private val mTopicList: MutableList<TopicBean> = ArrayList()
    /**
     * Main-thread handler. Editor callbacks post their view changes through it, and it also runs
     * this activity as the autosave Runnable.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private var circleName: String = ""

    /**
     * The enter animation is set before super.onCreate so it applies to the opening transition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_bottom_silent)
        super.onCreate(savedInstanceState)
    }

    override fun createViewBinding(): BbsArticleEditActivityBinding {
        return BbsArticleEditActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ArticleEditModel> {
        return ArticleEditModel::class.java
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Request code 3 restarts the cover pick once permission is granted. Other codes only reach
     * the superclass.
     */
    override fun onRequestGranted(requestCode: Int) {
        super.onRequestGranted(requestCode)
        if (requestCode == 3) {
            selectCoverImage()
        }
    }

    /**
     * For the back key, every event except ACTION_UP is consumed here and returns true; key-up
     * events go on to super. The page either closes at once or asks first, depending on whether
     * anything has been entered.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        //实体返回键处理
        if (KeyEvent.KEYCODE_BACK == event.keyCode) {
            if (event.action != KeyEvent.ACTION_UP) {
                //返回键
                if (activity_type != 3) {
                    // Article mode counts a title, body text, any content image or an uploaded
                    // cover as content. A cover that has only a local path and no upload result
                    // does not count.
                    if (hasTitle || isContainDescription || mFileList.isNotEmpty() || coverUrl.isNotEmpty()) {
                        showExitDialog()
                    } else {
                        //退出编辑界面
                        finish()
                    }
                    return true
                } else {
                    // Event mode adds the four event field flags to the article checks.
                    if (hasTitle || startTime || endTime || isFillAddress || desNumber || isContainDescription || mFileList.isNotEmpty() || coverUrl.isNotEmpty()) {
                        //弹出弹窗
                        showExitDialog()
                    } else {
                        finish()
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Every path that closes the page goes through here, so each one gets the slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_bottom_silent, R.anim.slide_out_to_bottom)
    }

    /**
     * Order matters here. Extras are read first, then setupPageViews creates richEditor, which
     * showActivityData needs. Event data comes after setup, so setupEdit has already used whatever
     * publishBean came from the "article" extra.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Registration here is matched by unregister in onDestroy. It delivers
        // onNetworkConnectStateEvent.
        EventBus.getDefault().register(this)

        //草稿转换的PublishBean
        publishBean = intent.getSerializableExtra("article") as PublishBean?
        source = intent.getIntExtra("source", 0)
        circleId = intent.getIntExtra("circle_id", 0)
        activity_type = intent.getIntExtra("circle_activity_type_intent", 0)
        // Left empty when the extra is missing, so the group_info fallback below can still apply.
        if (intent.getStringExtra("circle_title") != null) {
            circleName = "${intent.getStringExtra("circle_title")}"
        }
        // Example: startWithPublish uses source 0 by default, so the detail comes from the draft.
        // startWithDetail uses 1, so it comes from the "detail" extra.
        articleDetail = if (source == 0) {
            //社区详情转过来的文章信息
            publishBean?.articleDetailBean
        } else {
            intent.getSerializableExtra("detail") as ArticleDetailBean?
        }
        val activity_detail = intent.getSerializableExtra("activityDetail")
        // The circle is copied from the article's group_info only when neither circle extra was
        // supplied.
        if (circleName == "" && circleId == 0) {
            articleDetail?.let {
                if (it.group_info != null) {
                    circleName = it.group_info!!.name
                    circleId = it.group_info!!.id
                }
            }
        }
        // A topic passed by startWithTopic is selected at once through the ViewModel, which feeds
        // the topics observer.
        val topic = intent.getSerializableExtra("topic") as TopicBean?
        topic?.let {
            viewModel.selectTopic(it, true)
        }
        // Builds the editor and its listeners. The event branch below needs richEditor to exist.
        setupPageViews()

        // Event data replaces any draft in publishBean. The flags are set straight from its
        // fields, and hasTitle becomes true without checking the title.
        if (activity_detail != null) {
            publishBean = activity_detail as PublishBean?
            hasTitle = true
            isContainDescription = publishBean!!.content.length > 0
            startTime = !TextUtils.isEmpty(publishBean!!.activityTimeStart)
            endTime = !TextUtils.isEmpty(publishBean!!.activityTimeEnd)
            desNumber = !TextUtils.isEmpty(publishBean!!.activityPerson)
            isFillAddress = !TextUtils.isEmpty(publishBean!!.activityAddress)
            // The stored cover is treated as already uploaded, so coverUrl holds it and it counts
            // toward enabling submit.
            coverUrl = publishBean!!.coverImage ?: ""
            richEditor.showActivityData(
                publishBean!!.articleDetailBean?.title,
                publishBean!!.content,
                publishBean!!.coverImage,
                publishBean!!.activityTimeStart,
                publishBean!!.activityTimeEnd,
                publishBean!!.activityAddress,
                publishBean!!.activityPerson
            )
        }
        //订阅事件处理
        subscribeEvent()
        setNetworkListenerEnabled(false)
    }

    /**
     * Request 83 is the circle picker result. Every other result goes to the crop helper, which
     * drives the cover crop started in selectCoverImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 83) {
            //选择文章添加圈子
            data?.let {
                // A missing extra gives 0, which means no circle.
                circleId = it.getIntExtra("circle_id", 0)
                circleName = "${it.getStringExtra("circle_title")}"
                if (circleName.isNotEmpty()) {
                    Logger.d("SendMomentsCircle：", circleName)
                    binding.circleLayout.visibility = View.VISIBLE
                    binding.circleName.text = circleName
                }
            }
            // Returns early so the crop helper never sees the circle picker result.
            return
        }
        //使用剪裁库进行裁剪
        ClipImageHelper.with(this).onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("MissingPermission")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_topic -> {
                //最多只能添加5个话题
                if (mTopicList.size >= 5) {
                    showToast(String.format(getString(R.string.Text_1954_L), 5))
                } else {
                    SearchTopicActivity.start(this)
                }
            }

            //发布文章
            R.id.circle_activity_push,
            R.id.publish_article -> {
                //此处先判断手机网络是否连接，否则无法提交
                if (!NetworkManager.getInstance().isConnected()) {
                    showToast(R.string.B80_Text_02)
                    return
                }
                // Pending uploads are checked first, then failed ones. Only when both lists are
                // empty does the publish request go to the editor.
                if (mAwaitList.isNotEmpty()) {
                    showToast(R.string.A4_10_Text_01)
                } else if (mTipList.isNotEmpty()) {
                    showToast(R.string.Text_1946_L)
                } else {
                    // isPublish must be set before getHtml(), because onInputParams reads it when
                    // the values come back and then runs the publish call.
                    isPublish = true
                    richEditor.checkContentImages(mTipList)
                    //发布文章，需要获取当前html的内容，立即获取
                    richEditor.getHtml()
                }
            }

            R.id.article_pic -> {
                selectMultipleImages()
            }

            //取消文章编辑
            R.id.cancel_article -> {
                // In event mode the page closes at once only when every field is empty, checking
                // both the length flags and the last stored strings and number. Otherwise autosave
                // stops and the exit dialog opens.
                if (activity_type == 3) {
                    if (!hasTitle && coverUrl.isEmpty() && !isContainDescription && mFileList.isEmpty()) {
                        if (!startTime && TextUtils.isEmpty(
                                startTimeVStr
                            )
                        ) {
                            if (!endTime && TextUtils.isEmpty(
                                    endTimeVStr
                                )
                            ) {
                                if (!isFillAddress && TextUtils.isEmpty(
                                        address
                                    )
                                ) {
                                    if (!desNumber && number == 0) {
                                        //按返回
                                        finish()
                                        return
                                    }
                                }
                            }
                        }
                    }
                    // Removes the pending autosave tick while the dialog is shown. The tick is
                    // posted again by onResume or after a failed publish.
                    mHandler.removeCallbacks(this)
                    showExitDialog()
                } else {
                    if (hasTitle || isContainDescription || mFileList.isNotEmpty() || coverUrl.isNotEmpty()) {
                        mHandler.removeCallbacks(this)
                        showExitDialog()
                    } else {
                        //退出编辑界面
                        finish()
                    }
                }
            }

            // Flips the local icon and flag, then applies bold in the editor. onBoldChanged later
            // keeps the two in step if the editor's state differs.
            R.id.article_bold -> {
                if (isBold) {
                    // 取消加粗
                    binding.articleBold.setImageResource(R.mipmap.article_bold)
                } else {
                    // 选中加粗
                    binding.articleBold.setImageResource(R.mipmap.article_bold_selected)
                }
                isBold = !isBold
                richEditor.applyBold()
            }

            R.id.article_choose_circle -> {
                //选择圈子
                ChooseCircleActivity.start(this)
            }
        }
    }

    /**
     * The WebView is detached from its parent before stopLoading and destroy. Then pending ticks,
     * crop cache, lists and ViewModel uploads are cleared, and the bus registration is removed.
     */
    override fun onDestroy() {
        val webView = richEditor.parent as ViewGroup
        webView.removeView(richEditor)
        richEditor.stopLoading()
        richEditor.settings.javaScriptEnabled = false
        richEditor.clearHistory()
        richEditor.clearView()
        richEditor.removeAllViews()
        richEditor.destroy()
        super.onDestroy()
        mHandler.removeCallbacks(this)
        //清除剪裁库缓存
        ClipImageHelper.with(this).clear()
        mFileList.clear()
        mUploadFileMap.clear()
        mTipList.clear()
        mAwaitList.clear()
        viewModel.cancelUploads()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The picture and bold buttons start disabled and grey. onFocusChanged enables them only while
     * the editor has focus.
     */
    private fun setupPageViews() {
        //设置背景是否可点
        binding.articlePic.isEnabled = false
        binding.articleBold.isEnabled = false

        setToolbarState(false)
        binding.articleBold.setOnClickListener(this)
        binding.articlePic.setOnClickListener(this)
        binding.addTopic.setOnClickListener(this)
        binding.publishArticle.setOnClickListener(this)
        binding.cancelArticle.setOnClickListener(this)
        binding.articleChooseCircle.setOnClickListener(this)
        binding.circleActivityPush.setOnClickListener(this)
        // The editor is built here and added to editorContainer at full size. Event mode loads the
        // typed editor and article mode the plain one.
        richEditor = RichEditor(applicationContext)
        // Event mode shows the event title and the circleActivityPush button, and hides the
        // article publish button and both circle controls.
        if (activity_type == 3) {
            binding.titleText.text = getString(R.string.Text_2208_L)
            binding.publishArticle.visibility = View.GONE
            binding.circleActivityPush.visibility = View.VISIBLE
            binding.articleChooseCircle.visibility = View.GONE
            binding.circleLayout.visibility = View.GONE
            richEditor.loadTypedEditor()
        } else {
            //普通文章
            binding.publishArticle.visibility = View.VISIBLE
            binding.circleActivityPush.visibility = View.GONE
            richEditor.loadEditor()
        }
        richEditor.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        binding.editorContainer.addView(richEditor)
        //设置界面文本改变监听
        setupEdit()
    }

    /**
     * Wires the editor's action and length callbacks, observes cover upload state and loads any
     * article detail into the editor. It also schedules the first upload of non-uploaded images,
     * reloads draft topics and sets up the circle row.
     */
    private fun setupEdit() {
        richEditor.setOnOutHandleListener(object : RichEditor.OutHandleListener {
            // Focus enables the picture and bold buttons and restores their coloured icons; losing
            // focus greys them again.
            override fun onFocusChanged(hasFocus: Boolean) {
                Logger.d(TAG, "Focus State Is:$hasFocus")
                mHandler.post {
                    binding.articlePic.isEnabled = hasFocus
                    binding.articleBold.isEnabled = hasFocus
                    setToolbarState(hasFocus)
                }
            }

            // The editor reports the body going over its limit, and the toast is formatted with
            // 100.
            override fun onDescriptionLengthExceeded() {
                Logger.d(TAG, "---outOfDescriptionLength >100")
                mHandler.post {
                    showToast(String.format(getString(R.string.Text_1947_L), 100))
                }
            }

            /**
             * 插入内容图片回调
             * @param id String 图片id
             * @param index Int 图片在内容中的位置
             */
            override fun onContentImageIndex(id: String, index: Int) {
                // Only ids made by selectMultipleImages, which are keys of mUploadFileMap, are
                // handled, and the id string must parse as a Long. An index at or past the end
                // appends. Example: with 2 files, index 5 adds at position 2, while index 1
                // inserts and shifts the old second file to position 2.
                Logger.d(TAG, "Insert Content Image Id Is:$id,Index Is:$index")
                if (mUploadFileMap.containsKey(id.toLong())) {
                    val uploadFileBean = mUploadFileMap[id.toLong()]
                    uploadFileBean?.let {
                        mHandler.post {
                            if (mFileList.size <= index) {
                                mFileList.add(it)
                            } else {
                                mFileList.add(index, it)
                            }
                            //待上传集合
                            mAwaitList.add(it)
                            uploadImage(it)
                            //刷新发布按钮
                            refreshPublishButton()
                            refreshSubmitButton()
                        }
                    }
                }
            }

            // Changes the icon and flag only when the editor's state differs from the local one,
            // which avoids redundant redraws.
            override fun onBoldChanged(isBold: Boolean) {
                mHandler.post {
                    if (isBold) {
                        if (!this@ArticleEditActivity.isBold) {
                            binding.articleBold.setImageResource(R.mipmap.article_bold_selected)
                            this@ArticleEditActivity.isBold = true
                        }
                    } else {
                        if (this@ArticleEditActivity.isBold) {
                            binding.articleBold.setImageResource(R.mipmap.article_bold)
                            this@ArticleEditActivity.isBold = false
                        }
                    }
                }
            }

            // Only an id already in mTipList is retried; any other id is ignored.
            override fun onTryUploadContentImage(id: Long) {
                Logger.d(TAG, "Content Image Upload Failed,Try Id Is:$id")
                mHandler.post {
                    val fileBean = mTipList.firstOrNull { it.id == id }
                    fileBean?.let {
                        //重新上传
                        uploadImage(it)
                    }
                }
            }

            // Clearing coverUrl disables both submit buttons, since each needs an uploaded cover.
            override fun onDeleteCover() {
                coverPath = ""
                coverUrl = ""
                mHandler.post {
                    //刷新发布按钮
                    refreshPublishButton()
                    refreshSubmitButton()
                }
            }

            // Works only when a local path exists. A cover that came in as a URL has no coverPath
            // and is not uploaded again.
            override fun onTryUploadCover() {
                Logger.d(TAG, "Upload Article Cover Is Failed")
                mHandler.post {
                    if (coverPath.isNotEmpty()) {
                        richEditor.setCoverImage(coverPath)
                        //重新上传
                        viewModel.uploadFile(coverPath)
                    }
                }
            }

            // The preview list follows mFileList order and uses the server URL once an image is
            // uploaded, otherwise the local path. The editor's index therefore points at the same
            // image.
            override fun onClickImage(index: Int) {
                Logger.d(TAG, "Click Image Is $index")
                mHandler.post {
                    val picUrls = ArrayList<String>()
                    for (mFile in mFileList) {
                        if (mFile.url.isEmpty()) {
                            picUrls.add(mFile.path)
                        } else {
                            picUrls.add(mFile.url)
                        }
                    }
                    IntentUtils.previewImages(this@ArticleEditActivity, picUrls, index)
                }
            }

            // Answers every getHtml() call. It stores the values, converts the times, then acts on
            // isDesChange, autoSave, finishOnSave and isPublish in that order, and more than one
            // can apply to the same answer.
            override fun onInputParams(
                title: String?,
                content: String?,
                coverImage: String?,
                html: String?,
                address: String,
                startTime: String,
                endTime: String,
                number: Int,
            ) {
                if (Logger.isDebug()) {
                    Logger.d(TAG, "---Get Article Title is：$title")
                    Logger.d(TAG, "---Get Article Content is：$content")
                    Logger.d(TAG, "---Get Article cover is：$coverImage")
                    Logger.d(TAG, "---Get Article startTime is：$startTime")
                    Logger.d(TAG, "---Get Article endTime is：$endTime")
                    Logger.d(TAG, "---Get Article address is：$address")
                    Logger.d(TAG, "---Get Article number is：$number")
                }
                // A null title or content is stored as an empty string.
                this@ArticleEditActivity.title = title?.let { it } ?: ""
                this@ArticleEditActivity.content = content?.let { it } ?: ""
                this@ArticleEditActivity.number = number
                this@ArticleEditActivity.address = address
                this@ArticleEditActivity.startTimeVStr = startTime
                this@ArticleEditActivity.endTimeVStr = endTime

                // The parsed time is in milliseconds and is divided down to the seconds sent by
                // publishActivity. Example: 1,700,000,000,000 ms becomes 1,700,000,000.
                this@ArticleEditActivity.startTimeV =
                    DateUtils.parseTime(startTime, "yyyy-MM-dd HH:mm") / 1000
                this@ArticleEditActivity.endTimeV =
                    DateUtils.parseTime(endTime, "yyyy-MM-dd HH:mm") / 1000
                // The posted blocks run on the main thread after this callback returns.
                mHandler.post {
                    //内容变更
                    if (isDesChange) {
                        isDesChange = false
                        if (this@ArticleEditActivity.content.isEmpty()) {
                            isContainDescription = false
                        }
                        //刷新发布按钮
                        refreshPublishButton()
                        refreshSubmitButton()
                    }
                }
                // A draft is written only if something has been entered. autoSave is reset either
                // way, so each tick saves at most once.
                mHandler.post {
                    if (autoSave) {
                        //自动保存
                        if (hasTitle || coverUrl.isNotEmpty()
                            || isContainDescription
                            || mFileList.isNotEmpty()
                        ) {
                            //存在内容
                            buildPublishBean()
                            showSavingTip()
                        }
                        autoSave = false
                    }
                }
                // The draft is written and the page closed directly in this callback, without
                // posting to the handler.
                if (finishOnSave) {
                    buildPublishBean()
                    finish()
                }
                // isPublish is cleared inside the post, so a second answer before it runs could
                // publish again. Event mode calls publishActivity and article mode calls
                // publishArticle.
                if (isPublish) {
                    mHandler.post {
                        isPublish = false
                        showLoadingDialog(getString(R.string.E_336_L), true)
                        if (activity_type == 3) {
                            publishActivity()
                        } else {
                            publishArticle()
                        }
                    }
                }
            }

            // A new cover is picked only when none is set. For a new article with no draft or
            // detail, just coverPath is checked; otherwise both paths must be empty. An uploaded
            // cover opens a preview instead. Example: a local cover whose upload failed has
            // coverPath set and coverUrl empty, so neither picking nor preview happens.
            override fun onClickCover() {
                if (publishBean == null) {
                    if (articleDetail == null) {
                        if (coverPath.isEmpty()) {
                            checkStoragePermission()
                        }
                    } else {
                        if (coverPath.isEmpty() && coverUrl.isEmpty()) {
                            checkStoragePermission()
                        }
                    }
                } else {
                    if (coverPath.isEmpty() && coverUrl.isEmpty()) {
                        checkStoragePermission()
                    }
                }
                if (coverUrl.isNotEmpty()) {
                    val picUrls = ArrayList<String>()
                    picUrls.add(coverUrl)
                    IntentUtils.previewImages(this@ArticleEditActivity, picUrls, 0)
                }
            }

            // Removal is by index from mFileList and by id from the map, mTipList and mAwaitList.
            // isDesChange is set and the HTML requested, so onInputParams re-evaluates the body
            // and buttons.
            override fun onRemoveContentImage(id: Long, index: Int) {
                Logger.d(TAG, "Delete Image Id Is:$id,Index Is:$index")
                mFileList.removeAt(index)
                if (mUploadFileMap.containsKey(id)) {
                    mUploadFileMap.remove(id)
                }
                mTipList.firstOrNull { it.id == id }?.let { mTipList.remove(it) }
                mAwaitList.firstOrNull { it.id == id }?.let { mAwaitList.remove(it) }
                isDesChange = true
                mHandler.post {
                    richEditor.getHtml()
                }
            }
        })
        // Each length callback turns a length into a boolean flag, then re-evaluates both submit
        // buttons.
        richEditor.setOnTextLengthChangeListener(object : RichEditor.TextLengthChangeListener {
            override fun onStaticWordsChanged(length: Long) {
                Logger.d(TAG, "Content Length Is:$length")
                mHandler.post {
                    isContainDescription = (length > 0)
                    refreshPublishButton()
                    refreshSubmitButton()
                }
            }

            // A toast formatted with 30 appears once the title reaches 30 characters, and again on
            // each change while it stays at or above 30.
            override fun onTitleLengthChanged(length: Long) {
                Logger.d(TAG, " Title Length Is:$length")
                mHandler.post {
                    hasTitle = (length > 0)
                    refreshPublishButton()
                    refreshSubmitButton()
                    if (length >= 30) {
                        showToast(String.format(getString(R.string.Text_1947_L), 30))
                    }
                }
            }

            // Type codes map to event fields: 0 start time, 3 end time, 1 address, 2 head count.
            // Any other code only refreshes the buttons.
            override fun onOtherLengthChanged(length: Long, type: Int) {
                Logger.d(TAG, "Other Length Is:$length type=$type")
                mHandler.post {
                    if (type == 0) {
                        startTime = (length > 0)
                    }
                    if (type == 3) {
                        endTime = (length > 0)
                    }
                    if (type == 1) {
                        isFillAddress = (length > 0)
                    }
                    if (type == 2) {
                        desNumber = (length > 0)
                    }
                    refreshPublishButton()
                    refreshSubmitButton()
                }
            }
        })
        // Cover upload state: "success" stores the URL and tells the editor true, and "fail"
        // clears coverUrl and tells it false. Any other non-empty status is progress and is only
        // logged; an empty status is ignored.
        val editStateData = viewModel.editState
        editStateData.observe(this) { contentState ->
            if (contentState.status.isNotEmpty()) {
                when (contentState.status) {
                    "success" -> {
                        Logger.d(TAG, "Upload Cover Success,Url Is :" + contentState.url)
                        richEditor.setCoverUploadResult("true")
                        coverUrl = contentState.url
                        refreshPublishButton()
                        refreshSubmitButton()
                    }

                    "fail" -> {
                        Logger.d(TAG, "Upload Cover Is Failed")
                        coverUrl = ""
                        richEditor.setCoverUploadResult("false")
                    }

                    else -> {
                        Logger.d(TAG, "Upload Cover Progress Is :" + contentState.progress.toInt())
                    }
                }
            }
        }
        //刷新话题
        mTopicAdapter = AddTopicAdapter(mTopicList)
        // The adapter starts with the shared mTopicList. Later changes arrive through setList in
        // the topics observer.
        binding.topicRecycler.adapter = mTopicAdapter

        //处理插入文章的内容并标记为已上传成功
        if (articleDetail != null) {
            // Loading an existing article or draft sets hasTitle and isContainDescription from
            // non-empty fields before the buttons are refreshed.
            if (articleDetail!!.title.isNotEmpty()) {
                //标题
                hasTitle = true
            }
            if (articleDetail!!.content.isNotEmpty()) {
                //内容
                isContainDescription = true
            }
            // A cover starting with "https" is taken as already on the server. Anything else is
            // treated as a local draft path, shown in the editor and uploaded again.
            if (articleDetail!!.coverImage.isNotEmpty()) {
                //封面
                if (articleDetail!!.coverImage.startsWith("https")) {
                    //从服务器获取封面URL
                    coverUrl = articleDetail!!.coverImage
                    richEditor.showData(articleDetail!!.title, articleDetail!!.content, coverUrl)
                } else {
                    //从草稿获取封面本地路径
                    coverPath = articleDetail!!.coverImage
                    richEditor.showData(articleDetail!!.title, articleDetail!!.content, "")
                    //上传封面至服务器
                    richEditor.setCoverImage(coverPath)
                    viewModel.uploadFile(coverPath)
                }
            } else {
                richEditor.showData(articleDetail!!.title, articleDetail!!.content, "")
            }
            Logger.d(TAG, "内容:${articleDetail!!.content}")
            //插入文章图片
            articleDetail!!.images?.let {
                // Only images whose URL starts with "https" are marked uploaded. The rest are
                // uploaded by the delayed task below.
                for (mImage in it) {
                    val isUpload = !mImage.url.isNullOrEmpty() && mImage.url.startsWith("https")
                    mFileList.add(
                        UploadFileBean(
                            id = mImage.imageId,
                            path = mImage.path ?: "",
                            url = mImage.url,
                            width = mImage.width,
                            height = mImage.height,
                            isUpload = isUpload
                        )
                    )
                }
            }
            //刷新发布按钮
            refreshPublishButton()
            // Runs once after the loaded data has set the flags, so the buttons match the restored
            // content.
            refreshSubmitButton()

            //处理话题数据
            if (articleDetail!!.topic != null) {
                // Each stored topic is selected through the ViewModel, which updates mTopicList
                // via the topics observer.
                for (topic in articleDetail!!.topic!!) {
                    viewModel.selectTopic(topic, true)
                }
            }
        }
        //草稿转换的Topic重新加载
        if (publishBean != null) {
            // Draft topics are refreshed from the ViewModel, and TopicListCallback receives the
            // result along with the original ids.
            if (publishBean!!.topicBeans != null && publishBean!!.topicBeans.isNotEmpty()) {
                val topicIds = publishBean!!.topicBeans
                viewModel.refreshTopics(topicIds)
                    .observe(this, Observer(TopicListCallback(topicIds, this)))
            }
        }
        //延迟上传文章内容中未上传的图片
        mHandler.postDelayed(
            {
                // Runs 1000 ms after setup unless the page is finishing. Each image not yet
                // uploaded is registered in mUploadFileMap and mAwaitList and then uploaded.
                if (isFinishing) {
                    return@postDelayed
                }
                for (mFile in mFileList) {
                    if (!mFile.isUpload) {
                        mUploadFileMap[mFile.id] = mFile
                        mAwaitList.add(mFile)
                        uploadImage(mFile)
                    }
                }
            },
            1000
        )
        // Each draft id the ViewModel emits is written into the current publishBean. Nothing
        // happens while there is no draft.
        viewModel.draftId.observe(this) { id ->
            publishBean?.let {
                it.id = id!!
            }
        }
        binding.addTopic.text = RecyclerAdapterUtils.format(getString(R.string.Text_1958_L))
        // The draft's group name takes priority, then a circle name from extras or the article;
        // otherwise the circle row is hidden.
        if (publishBean != null && publishBean?.group_name!!.isNotEmpty()) {
            //编辑草稿
            binding.circleLayout.visibility = View.VISIBLE
            binding.circleName.text = publishBean?.group_name
        } else if (circleName.isNotEmpty()) {
            //传递过来的名称展示
            binding.circleLayout.visibility = View.VISIBLE
            binding.circleName.text = circleName
        } else {
            //隐藏
            binding.circleLayout.visibility = View.GONE
        }
        // Clears the circle, so the next publish or draft save sends circle id 0.
        binding.deleteCircle.setOnSingleClickListener {
            //删除
            binding.circleLayout.visibility = View.GONE
            circleId = 0
            circleName = ""
        }
    }

    /**
     * The crop ratio is 200 dp over the screen width. Example: at density 3 on a 1080 px screen,
     * 600 / 1080 ≈ 0.56. Tapping an image starts a crop with no listener, while confirming a
     * selection starts a crop that saves its result and passes the path to changeImage.
     */
    private fun selectCoverImage() {
        val popImageRatio =
            DensityUtils.dp2px(this, 200f).toFloat() / DensityUtils.getScreenWidth(this)
        NiuImagePickHelper.getInstance().setSingleMode().setMode(1)
            .setImageClickListener { context, image ->
                ClipImageState.originalPath = ImageUriResolver.getPath(this, image.getmUri())
                ClipImageHelper.with(this).setMode(2).setRatio(popImageRatio).start(image.getmUri())
            }
            .setImageSelectedListener { context, images ->
                if (images.isNotEmpty()) {
                    val uri: Uri = images[0].getmUri() //选择图片
                    ClipImageState.originalPath = ImageUriResolver.getPath(this, uri)
                    ClipImageHelper.with(this).setSaveResult(true).setMode(2).setRatio(popImageRatio)
                        .setShowPreview(false)
                        .setOnCropListener { cropPath -> changeImage(cropPath) }.start(uri)
                }
            }.start(this)
    }

    /**
     * An empty crop path is ignored. Otherwise the cover is shown locally and uploaded, and the
     * result comes back through editState.
     */
    private fun changeImage(cropPath: String) {
        if (cropPath.isEmpty()) return
        coverPath = cropPath
        richEditor.setCoverImage(coverPath)
        //上传封面图片
        viewModel.uploadFile(coverPath)
    }

    /**
     * Only uploaded images go into the event request. The id comes from the draft's artDetId, or
     * the article detail's id, or 0. On success the draft is deleted and a result page opens; on
     * failure the editor state is reset and autosave restarts in 15 s.
     */
    private fun publishActivity() {
        mHandler.removeCallbacks(this)
        val medias: MutableList<ImageBean> = ArrayList()
        // Images still local are left out, although the publish checks normally leave none at this
        // point.
        val uploadFiles = mFileList.filter { it.isUpload }
        for (file in uploadFiles) {
            medias.add(ImageBean(file.url, file.width, file.height, file.id))
        }
        val topics: MutableList<Int> = ArrayList()
        for (topic in mTopicList) {
            topics.add(topic.id)
        }
        val id = if (publishBean == null) {
            articleDetail?.id ?: 0
        } else {
            publishBean!!.artDetId
        }
        val sendActivited = SendActivited(
            id,
            circleId,
            content,
            3,
            medias,
            null,
            topics,
            coverUrl,
            title,
            startTimeV,
            endTimeV,
            address,
            number
        )
        // data.first is the success flag and data.second an optional server message. E_338_L is
        // shown when there is no message.
        viewModel.publishArticle(sendActivited).observe(this) { data ->
            dismissLoading()
            if (data.first) {
                //发布成功
                if (publishBean != null) {
                    //删除草稿
                    viewModel.deleteDraft(publishBean!!.id)
                }
                //发布成功,先提示，后取消页面
                StatisticTracker.trackPublish(3)
                StatisticTracker.trackActivityPublish()
                CommonRequestResultActivity.start(
                    this, getString(R.string.E_81_C_24),
                    getString(R.string.Text_2211_L), 1, getString(R.string.BT_03)
                )
                finish()
            } else {
                richEditor.resetPublishState()
                if (data.second != null) {
                    showToast(data.second!!)
                } else {
                    showToast(R.string.E_338_L)
                }
                //发布失败，重新开启自动保存草稿
                mHandler.postDelayed(this@ArticleEditActivity, 15000L)
            }
        }
    }

    /**
     * Same flow as publishActivity but for an article: type 1, no event fields,
     * SendSuccessActivity on success, and draft publishing is also tracked when a draft existed.
     */
    private fun publishArticle() {
        //点击提交按钮
        mHandler.removeCallbacks(this)
        val medias: MutableList<ImageBean> = ArrayList()
        for (file in mFileList.filter { it.isUpload }) {
            medias.add(ImageBean(file.url, file.width, file.height, file.id))
        }
        val topics: MutableList<Int> = ArrayList()
        for (topic in mTopicList) {
            topics.add(topic.id)
        }
        val id = if (publishBean == null) {
            articleDetail?.id ?: 0
        } else {
            publishBean!!.artDetId
        }
        val sendMomentBean = SendMomentBean(
            id,
            circleId,
            content,
            1,
            medias,
            null,
            topics,
            coverUrl,
            title
        )
        // Both outcomes dismiss the loading dialog shown in onInputParams.
        viewModel.publishMoment(sendMomentBean).observe(this) { data ->
            dismissLoading()
            if (data.first) {
                if (publishBean != null) {
                    //删除草稿
                    viewModel.deleteDraft(publishBean!!.id)
                    StatisticTracker.trackDraftPublish(publishBean!!.id, 1, 1)
                }
                StatisticTracker.trackPublish(1)
                SendSuccessActivity.start(this@ArticleEditActivity)
                //退出
                finish()
            } else {
                richEditor.resetPublishState()
                if (data.second != null) {
                    showToast(data.second!!)
                } else {
                    showToast(R.string.E_338_L)
                }
                //发布失败，重新开启自动保存草稿
                mHandler.postDelayed(this@ArticleEditActivity, 15000L)
            }
        }
    }

    /**
     * Article publish needs a title, an uploaded cover, and either body text or at least one
     * image. Example: title and images but coverUrl still empty leaves the button disabled.
     */
    private fun refreshPublishButton() {
        //-------- 1.标题,头图、内容 是否达到发布条件 -----------
        val enable = hasTitle && (coverUrl.isNotEmpty() && (isContainDescription || mFileList.isNotEmpty()))
        binding.publishArticle.isEnabled = enable
    }

    /**
     * Writes the current editor state into a draft. Whether to update or insert depends on whether
     * publishBean existed before this call; the first save creates it, so later autosaves update
     * it.
     */
    private fun buildPublishBean() {
        val id = articleDetail?.id ?: 0
        // 已有草稿时更新，否则新建
        val isUpdate = publishBean != null
        val medias: MutableList<Image> = ArrayList()
        val imagesList: MutableList<BaseArticleBean.Images> = ArrayList()
        for (mImage in mFileList) {
            val image = Image()
            image.height = mImage.height
            image.width = mImage.width
            image.path = mImage.path
            image.url = mImage.url
            image.id = mImage.id
            image.isUpload = mImage.isUpload
            val imagesBean = BaseArticleBean.Images()
            imagesBean.height = mImage.height
            imagesBean.width = mImage.width
            imagesBean.url = mImage.url
            imagesBean.imageId = mImage.id
            imagesBean.isUpload = mImage.isUpload
            imagesBean.path = mImage.path
            medias.add(image)
            imagesList.add(imagesBean)
        }
        // When an article detail exists, that same object is changed in place, so the activity's
        // articleDetail field gets the new values too.
        val articleDetail = if (articleDetail == null) ArticleDetailBean() else articleDetail!!

        //文章描述信息刷新
        articleDetail.title = title
        // Falls back to the local path when the cover has not uploaded. Example: coverUrl "" and
        // coverPath "/x.jpg" stores "/x.jpg", which setupEdit will upload again later.
        articleDetail.coverImage = if (coverUrl.isEmpty()) coverPath else coverUrl
        articleDetail.content = content
        articleDetail.images = imagesList
        publishBean = if (publishBean == null) {
            PublishBean(id, content, medias, articleDetail, circleId, circleName)
        } else {
            // A stored artDetId is overwritten only by a non-zero article id.
            if (id != 0) publishBean!!.artDetId = id
            publishBean!!.content = content
            publishBean!!.medias = medias
            publishBean!!.articleDetailBean = articleDetail
            publishBean!!.time = System.currentTimeMillis()
            publishBean
        }
        // Topics come from the ViewModel's current value, not from mTopicList.
        viewModel.topics.value?.let {
            publishBean!!.addTopics(it)
        }
        //type 普通文章 1
        publishBean!!.type = 1
        // Event drafts keep the time strings, not the seconds. The head count is stored as text.
        if (activity_type == 3) {
            publishBean!!.type = 3
            //时间改为String 提交时间换为秒
            publishBean!!.activityTimeStart = startTimeVStr
            publishBean!!.activityTimeEnd = endTimeVStr
            publishBean!!.activityAddress = address
            publishBean!!.activityPerson = number.toString()
        }
        //封面
        publishBean!!.coverImage = if (coverUrl.isEmpty()) coverPath else coverUrl
        //更新
        if (isUpdate) {
            viewModel.updateDraft(publishBean!!)
        } else {
            //保存草稿
            viewModel.insertDraft(publishBean!!)
        }
    }

    /**
     * Without storage permission the request is posted and the method returns; the pick resumes
     * from onRequestGranted.
     */
    private fun checkStoragePermission() {
        if (!PermissionUtils.hasStoragePermission(this)) {
            mHandler.post {
                requestPermission(storagePermission)
            }
            return
        }
        selectCoverImage()
    }

    /**
     * Allows up to 9 images with nothing preselected. Each gets an id, is registered in
     * mUploadFileMap and is sent to the editor as {src, id}. Uploads start only when the editor
     * reports each image's index through onContentImageIndex.
     */
    private fun selectMultipleImages() {
        val mSelectPath: ArrayList<Image> = ArrayList()
        //多选
        NiuImagePickHelper.getInstance().setMaxCount(9).setSelectedImages(mSelectPath)
            .setMode(1)
            .setSelectedCallback { selectList ->
                //本地路径
                if (selectList.isEmpty()) {
                    return@setSelectedCallback
                }
                val images = JSONArray()
                var offset = 0

                //插入文章内容
                for (image in selectList) {
                    // Ids are whole seconds plus the position in the batch, moved past any id
                    // already in use, so images never share an id. For example, three images chosen in the same
                    // second t get t, t+1 and t+2. The same number is the key in mUploadFileMap
                    // and the "id" sent to the editor.
                    var millis = (System.currentTimeMillis() / 1000 + offset)
                    while (mUploadFileMap.containsKey(millis) || mFileList.any { it.id == millis }) {
                        offset++
                        millis = (System.currentTimeMillis() / 1000 + offset)
                    }
                    val jsonObject = JSONObject()
                    jsonObject["src"] = image.path
                    jsonObject["id"] = millis
                    images.add(jsonObject)
                    Logger.d(TAG, "User Selected Image Local Path Is :" + image.path + ",Image Is :" + millis)
                    // The URL starts empty and the image is not marked uploaded, so previews use
                    // the local path until the upload returns.
                    val mUploadFile = UploadFileBean(millis, image.path, "", image.width, image.height)
                    mUploadFileMap[millis] = mUploadFile
                    // Moving the offset after every image keeps ids in the same batch distinct
                    // even without a collision.
                    offset++
                }
                //数据整理完成后再上传数据
                richEditor.insertImages(images)
            }.start(this)
    }

    /**
     * Offline, the image is marked failed in the editor and added to mTipList once, and it stays
     * in mAwaitList if it was there. Online, progress resets to 0 and the result updates the
     * editor, mTipList, the file's isUpload and mAwaitList.
     */
    @SuppressLint("MissingPermission")
    private fun uploadImage(uploadBean: UploadFileBean) {
        //此处先判断手机网络是否连接，否则无法提交
        val isConnect = NetworkManager.getInstance().isConnected()
        //以网络是否连接作为判断条件，

        if (!isConnect) {
            //标记上传失败
            richEditor.notifyUploadFailure(uploadBean.id)
            //更新状态为失败
            var isUpload = false
            // A duplicate check by id keeps each image at most once in the failure list.
            for (bean in mTipList) {
                if (uploadBean.id == bean.id) {
                    isUpload = true
                    break
                }
            }
            if (isUpload) {
                return
            }
            mTipList.add(uploadBean)
            return
        }
        //图片上传进度置为0
        richEditor.changeProgress(uploadBean.id, 0, "")
        //开始上传图片
        viewModel.uploadImage(uploadBean).observe(
            this
        ) { imageUpload ->
            /**
             * 更新WebView的图片 id为name,url为地址
             */
            if (imageUpload.state) {//成功
                // Success passes the server URL to the editor at 100 percent and clears any
                // earlier failure entry.
                richEditor.changeProgress(imageUpload.id, 100, imageUpload.url)
                //获取失败列表
                val tmpFileBean = mTipList.firstOrNull { it.id == imageUpload.id }
                tmpFileBean?.let {
                    //移除失败列表数据
                    mTipList.remove(it)
                }
            } else {  //失败
                richEditor.notifyUploadFailure(imageUpload.id)
                //更新失败列表
                if (mTipList.none { it.id == imageUpload.id }) {
                    // The result object itself goes into mTipList, so later retries upload from
                    // it.
                    mTipList.add(imageUpload)
                }
            }
            //更新文件数据的上传状态
            val tmpFileBean = mFileList.firstOrNull { it.id == imageUpload.id }
            // Publishing includes only files whose isUpload is set here.
            tmpFileBean?.let {
                it.isUpload = imageUpload.state
            }
            //移除待上传集合
            val bean = mAwaitList.firstOrNull { it.id == imageUpload.id }
            bean?.let {
                mAwaitList.remove(it)
            }
        }
    }

    /**
     * 展示自动保存提示语句
     */
    private fun showSavingTip() {
        // The title shows the saving text for 1500 ms, then returns to the event or article title
        // unless the page is finishing.
        binding.titleText.setText(R.string.Text_1948_L)
        mHandler.postDelayed(
            {
                //退出后不执行
                if (isFinishing) {
                    return@postDelayed
                }
                if (activity_type == 3) {
                    binding.titleText.setText(R.string.Text_2208_L)
                } else {
                    binding.titleText.setText(R.string.Text_1014_L)
                }
            },
            1500
        )
    }

    /**
     * The event button needs everything the article button needs, plus all four event fields. Each
     * field counts when either its length flag or its stored value is set. Example: a start time
     * already saved as startTimeVStr counts even when startTime is false.
     */
    private fun refreshSubmitButton() {
        var btnEnable = hasTitle && coverUrl.isNotEmpty() && (isContainDescription || mFileList.isNotEmpty()) &&
                (startTime || !TextUtils.isEmpty(startTimeVStr)
                        ) && (endTime || !TextUtils.isEmpty(endTimeVStr)) && (isFillAddress || !TextUtils.isEmpty(address)) && (desNumber || number != 0)
        binding.circleActivityPush.isEnabled = btnEnable
    }

    /**
     * Topics added or removed elsewhere arrive on the "key_topic_text" and "delete_topic" bus keys
     * and go through the ViewModel. viewModel.topics then updates mTopicList.
     */
    private fun subscribeEvent() {
        //话题
        LiveEventBus.get<TopicBean>("key_topic_text").observe(this) {
            viewModel.selectTopic(it, true)
        }
        viewModel.topics.observe(this) {
            //新增话题
            if (mTopicList.size >= 5 && it.size >= 5) {
                showToast(String.format(getString(R.string.Text_1954_L), 5))
            } else {
                mTopicList.clear()
                mTopicList.addAll(it)
            }
            if (this.mTopicAdapter == null) {
                return@observe
            }
            mTopicAdapter!!.setList(mTopicList.reversed())
        }
        // The topic is deselected in the ViewModel, and the topics observer then shrinks
        // mTopicList.
        LiveEventBus.get<TopicBean>("delete_topic").observe(this) {
            //移除话题
            viewModel.selectTopic(it, false)
        }
    }

    /**
     * 展示实体返回弹窗
     */
    private fun showExitDialog() {
        // The message depends on the mode. Auto-dismiss is off, so ExitDialogListener, which is
        // given the dialog and this activity, decides when it closes.
        val msg: Int = if (activity_type == 3) {
            R.string.Text_2239_L
        } else {
            R.string.Text_1953_L
        }
        val twoButtonMsgDialog = TwoButtonMsgDialog(this)
        twoButtonMsgDialog.setTitleVisibility(View.GONE)
        twoButtonMsgDialog.setMessageText(msg)
        twoButtonMsgDialog.setMessageGravity(Gravity.CENTER)
        twoButtonMsgDialog.setLeftButtonText(R.string.BT_02)
        twoButtonMsgDialog.setRightButtonText(R.string.BT_08)
        twoButtonMsgDialog.setAutoDismiss(false)
        twoButtonMsgDialog.setDarkMode(AppConfig.getInstance().isDarkMode())
        twoButtonMsgDialog.setOnButtonClickListener(ExitDialogListener(twoButtonMsgDialog, this))
        twoButtonMsgDialog.show()
    }

    /**
     * 设置工具栏按钮的状态
     *
     * @param isSelect
     */
    private fun setToolbarState(isSelect: Boolean) {
        // Only the picture and bold icons differ between the two states. The topic button text and
        // background are set the same in both branches.
        if (!isSelect) {
            binding.articlePic.setImageResource(R.mipmap.article_pic_gray)
            binding.articleBold.setImageResource(R.mipmap.article_bold_gray)
            binding.addTopic.text = RecyclerAdapterUtils.format(getString(R.string.Text_1958_L))
            binding.addTopic.background = ContextCompat.getDrawable(this, R.drawable.rect_f8_r2)
        } else {
            binding.articlePic.setImageResource(R.mipmap.article_pic)
            if (isBold) {
                // 选中加粗
                binding.articleBold.setImageResource(R.mipmap.article_bold_selected)
            } else {
                // 取消加粗
                binding.articleBold.setImageResource(R.mipmap.article_bold)
            }
            binding.addTopic.text = RecyclerAdapterUtils.format(getString(R.string.Text_1958_L))
            binding.addTopic.background = ContextCompat.getDrawable(this, R.drawable.rect_f8_r2)
        }
    }

    /**
     * 监听网络改变
     * @param event NetworkConnectStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectStateEvent(event: NetworkConnectStateEvent) {
        val isConnected = event.isConnected
        for (mFile in mTipList) {
            if (isConnected) {
                //上传失败列表提示图片
                mHandler.post {
                    for (bean in mTipList) {
                        uploadImage(bean)
                    }
                }
            }
        }
        for (mFile in mAwaitList) {
            if (!isConnected) {
                richEditor.notifyUploadFailure(mFile.id)
                //更新状态为失败 去重处理
                var isContained = false
                for (mTipBean in mTipList) {
                    if (mFile.id == mTipBean.id) {
                        isContained = true
                        break
                    }
                }
                if (!isContained) {
                    mTipList.add(mFile)
                }
            }
        }
    }

    /**
     * Each resume schedules the first autosave tick 15 s later, and run then reschedules itself.
     */
    override fun onResume() {
        super.onResume()
        //15秒自动保存草稿，自动调用编辑内容保存
        mHandler.postDelayed(this, 15000L)
    }

    /**
     * Removing the callback stops the autosave loop while the page is not visible.
     */
    override fun onStop() {
        super.onStop()
        mHandler.removeCallbacks(this)
    }

    /**
     * Sets autoSave and asks the editor for its values; onInputParams then writes the draft if
     * anything was entered. The tick repeats every 15 s until the page stops or finishes.
     */
    override fun run() {
        if (isFinishing) {
            return
        }
        autoSave = true
        richEditor.getHtml()
        mHandler.postDelayed(this, 15000L)
    }

    companion object {
        /**
         * Log tag for every debug line in this activity.
         */
        private val TAG = ArticleEditActivity::class.java.simpleName

        /**
         * 编辑圈子动态
         */
        fun startWithCircle(context: Activity, id: Int, name: String) {
            // Opens article mode with a circle already chosen from "circle_id" and "circle_title".
            val intent = Intent(context, ArticleEditActivity::class.java)
            intent.putExtra("circle_id", id)
            intent.putExtra("circle_title", name)
            context.startActivity(intent)
        }

        /**
         * 编辑话题
         */
        fun startWithTopic(context: Activity, bean: TopicBean? = null) {
            // A null topic leaves the extra null, so nothing is preselected.
            val intent = IntentUtils.createIntent(context, ArticleEditActivity::class.java)
            intent.putExtra("topic", bean)
            context.startActivity(intent)
        }

        /**
         * 编辑活动
         */
        fun startWithActivityType(context: Context, id: Int, activityType: Int, bean: PublishBean? = null) {
            // The id goes into "circle_id". The event draft is passed only when given; initData
            // then loads it into the editor and fills the event flags.
            val intent = Intent(context, ArticleEditActivity::class.java)
            intent.putExtra("circle_activity_type_intent", activityType)
            if (bean != null) {
                intent.putExtra("activityDetail", bean)
            }
            intent.putExtra("circle_id", id)
            context.startActivity(intent)
        }

        /**
         * 草稿进入
         */
        fun startWithPublish(
            context: Activity, publishBean: PublishBean?,
            source: Int = 0
        ) {
            // The default source 0 makes initData read the article detail from this draft.
            val intent = Intent(context, ArticleEditActivity::class.java)
            intent.putExtra("article", publishBean)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }

        /**
         * 新建文章
         * @param context Context
         * @param source Int 入口来源
         */
        fun startNewArticle(context: Context, source: Int) {
            // Both branches start the page with no extras, so source does not reach the activity
            // and it opens empty in article mode.
            if (source == 0) {
                context.startActivity(IntentUtils.createIntent(context, ArticleEditActivity::class.java))
            } else {
                context.startActivity(IntentUtils.createIntent(context, ArticleEditActivity::class.java))
            }
        }

        /**
         * 编辑已发布的文章
         */
        fun startWithDetail(
            context: Activity, articleDetail: ArticleDetailBean?,
            source: Int = 1
        ) {
            // The default source 1 makes initData read the article detail from the "detail" extra
            // instead of from a draft.
            val intent = Intent(context, ArticleEditActivity::class.java)
            intent.putExtra("detail", articleDetail)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }
    }
}
