/*
 * Hosts an article editor web page in a WebView and connects it to native pickers, permissions and
 * exit handling. Native code calls page functions by loading javascript: URLs. The page answers
 * through the JsInterface bridge, which moves result handling to the UI thread. The
 * saveDraftOnStop flag is shared state: it is cleared before deliberate exits and before opening
 * other screens, and it is restored when control comes back, so onStop asks the page to save a
 * draft only when the user leaves some other way. A layout listener resizes the WebView container
 * for the soft keyboard and tells the page whether the keyboard is shown.
 */
package com.vallaren.cloud.modules.zone

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.annotation.Keep

import com.vallaren.log.NiuLog as Logger
import com.alibaba.fastjson.JSON
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.common.browser.BrowserChromeClient
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.zone.bean.ArticleDetailsBean
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.config.AppEnvironment
import com.vallaren.cloud.manager.LocationManager
import com.vallaren.cloud.manager.UserManager
import com.vallaren.cloud.util.JsonUtils
import com.vallaren.cloud.util.Navigator
import com.vallaren.cloud.util.UnitConverter
import com.vallaren.cloud.util.UrlNavigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.NetworkUtils2
import toast.ToastUtils
import java.lang.ref.SoftReference
import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own click listener for the three title-bar buttons. bindClickListeners attaches it
 * and clearListeners detaches it.
 */
class ZoneCreateArticleActivity : BaseRequestPermissionActivity(), View.OnClickListener {

    /**
     * Single-URI callback. onActivityResult answers it when it is set and then clears it, so it is
     * answered at most once.
     */
    private var fileCallback: ValueCallback<Uri>? = null
    /**
     * Holds the callback that WebView passed to onShowFileChooser. Each path that answers it (a
     * URI array, an empty array or null) sets it back to null afterwards.
     */
    private var fileCallbackArray: ValueCallback<Array<Uri>>? = null

	private var darkTheme = false
	private lateinit var rootLayoutView: View
	private lateinit var webViewLayout: View
	private lateinit var webView: WebView

    /**
     * When true, onStop asks the page to save a draft. loadData sets it for new articles or for
     * status 99. It is cleared before pickers are launched, on explicit exits and after
     * publishing.
     */
    private var saveDraftOnStop = false

    private lateinit var articleCreateCancelBtn: View
    private lateinit var articleWithPcBtn: View
    private lateinit var articlePublishBtn: View

	/**
	 * Holds the last visible-frame height the layout listener saw. An equal height skips the
	 * resize, so repeated layout passes do not notify the page again.
	 */
	private var usableHeight: Int = 0
    /**
     * Holds MODE_BACK or MODE_PC once an exit starts, and 0 before that. The exit handlers compare
     * it with 1, the value of MODE_PC, to decide whether to open the PC article screen.
     */
    private var exitMode: Int = 0

    /**
     * Taken from the launching intent's "id" extra; empty means a new article.
     */
    private var articleId = ""
    /**
     * Set from getArticleDetails and -1 until that call succeeds with data. Status 99 is the value
     * that turns saving on stop on.
     */
    private var articleStatus = -1

    private var onlyImage = false // 是否仅选择图片，默认可以选择视频


	override fun getLayoutId(): Int {
        beforeSetContentView()
		return R.layout.zone_create_article_activity
	}

	protected override fun initViews() {
		super.initViews()
        hideTitleBar()

		rootLayoutView = findViewById<View>(R.id.rootLayout)
		webViewLayout = rootLayoutView.findViewById<View>(R.id.webViewLayout)
		webView = webViewLayout.findViewById<WebView>(R.id.webView)
		val titleBarLayout = rootLayoutView.findViewById<View>(R.id.titleBarLayout)
        articleCreateCancelBtn = titleBarLayout.findViewById<View>(R.id.articleCreateCancelBtn)
        articleWithPcBtn = titleBarLayout.findViewById<View>(R.id.articleWithPcBtn)
        articlePublishBtn = titleBarLayout.findViewById<View>(R.id.articlePublishBtn)

		// With a translucent status bar, the title bar grows by the status bar's height and pads
		// its content down by the same amount.
		val statusBarHeight = getStatusBarHeight()
		if (isStatusTranslucent()) {
			val layoutParams = titleBarLayout.layoutParams
			layoutParams.height += statusBarHeight
			titleBarLayout.setPadding(0, statusBarHeight, 0, 0)
		}
		if (darkTheme) {
			rootLayoutView.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.app_bg_dark))
		}
		// Measures the visible window frame on each layout pass to detect the keyboard. Example: a
		// root of 2000 px and a status bar of 80 px give 1920. A visible frame of 1100 leaves 820,
		// which is above 1920/4 = 480, so the keyboard counts as shown. At density 3, 540 is
		// subtracted, leaving 280, and the container gets 1920 - 280 = 1640. A frame of 1900
		// leaves 20, so the container keeps 1920.
		webViewLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				val r = Rect()
				webViewLayout.getWindowVisibleDisplayFrame(r)
				val usableHeightNow = r.bottom - r.top
				Logger.i(TAG, "usableHeightNow = $usableHeightNow")
				if (usableHeightNow == usableHeight) {
					return
				}
				usableHeight = usableHeightNow
				var usableHeightSansKeyboard: Int = rootLayoutView.measuredHeight - statusBarHeight
				Logger.i(TAG, "usableHeightSansKeyboard = $usableHeightSansKeyboard")
				var showKeyboardHeight = usableHeightSansKeyboard - usableHeightNow
				var showKeyboard: Boolean
				// the keyboard counts as shown once it covers more than a quarter of the usable height
				if (showKeyboardHeight > usableHeightSansKeyboard / 4) {
					showKeyboard = true
					showKeyboardHeight -= (180 * Dimens.density).toInt()
					webViewLayout.layoutParams.height = usableHeightSansKeyboard - showKeyboardHeight
				} else {
					showKeyboard = false
					webViewLayout.layoutParams.height = usableHeightSansKeyboard
				}
				// requestLayout applies the new height, and the page then receives the keyboard
				// state.
				webViewLayout.requestLayout()
				notifyImState(showKeyboard)
			}
		})

		// Exposes JsInterface to page scripts under the name NiuApp. The page's answers to the
		// javascript: calls in this class arrive through it.
		webView.addJavascriptInterface(JsInterface(this), "NiuApp")
		// Color 0 is fully transparent, so the root layout's background shows behind the page.
		webView.setBackgroundColor(0)
		webView.settings.setSupportZoom(false)
		webView.settings.builtInZoomControls = false
		webView.settings.displayZoomControls = false

        // FileChooserChromeClient sends the page's file inputs to the native picker.
        webView.webChromeClient = chromeClient
		var articleId = intent.getStringExtra("id")
		if (articleId == null) {
			articleId = ""
		}
		Logger.i(TAG, "initViews, id=${articleId}")
        this.articleId = articleId
        // From here on, the local holds the URL path segment: "/" plus the id, or empty for a new
        // article. The field keeps the bare id.
        articleId = if (TextUtils.isEmpty(articleId)) "" else "/" + articleId
        showLoadingDialog()
		if (AppEnvironment.isTestEnv()) {
			// The current time in the a query parameter makes each load's URL different.
			webView.loadUrl("https://app-test.example/community/editorPhone" + articleId + "?a=" + System.currentTimeMillis())
		} else {
			webView.loadUrl("https://app.example/community/editorPhone" + articleId + "?a=" + System.currentTimeMillis())
		}

		// hide the loading dialog after a fixed delay, shorter on Android 9.0 and above
		var delay: Long = 1000
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            delay = 600
        }
        // The task checks isFinishing so a closing screen leaves the dialog alone. clearListeners
        // removes the task if it is still pending.
        handler.postDelayed({
            if (!this@ZoneCreateArticleActivity.isFinishing) {
                dismissLoading()
            }
        }, delay)
	}

    /**
     * Also drops all pending handler work, including the loading timeout and any queued
     * MSG_FINISH.
     */
    protected override fun clearListeners() {
        super.clearListeners()
        articleCreateCancelBtn.setOnClickListener(null)
        articleWithPcBtn.setOnClickListener(null)
        articlePublishBtn.setOnClickListener(null)
        handler?.removeCallbacksAndMessages(null)
    }

    protected override fun onBackClick(v: View?) {
        onBackPressed()
    }

    /** The article's state decides whether leaving saves a draft. */
    protected override fun loadData() {
        super.loadData()

        // A new article always saves a draft on stop, so no details request is made.
        if (articleId.isEmpty()) {
            saveDraftOnStop = true
            return
        }
        // For an existing article, the flag follows the loaded status: only 99 turns it on. On
        // failure, the flag and status keep their current values.
        RideBlogManager.ArticleApi.getArticleDetails(articleId, object : ResponseCallback<ArticleDetailsBean>() {
            override fun onSuccess(result: ApiResult<ArticleDetailsBean>) {
                if (result.data != null) {
                    articleStatus = result.data!!.status
                }
                Logger.w(TAG, "getArticleDetails success, mArticleStatus = " + articleStatus)
                saveDraftOnStop = (articleStatus == 99)
            }

            override fun onFailure(errorMsg: String, errorCode: Int) {
                Logger.w(TAG, "getArticleDetails fail: " + errorMsg)
            }
        })
    }

    protected override fun bindClickListeners() {
        super.bindClickListeners()

        articleCreateCancelBtn.setOnClickListener(this)
        articleWithPcBtn.setOnClickListener(this)
        articlePublishBtn.setOnClickListener(this)
    }

    /**
     * MSG_FINISH arrives when the page did not answer checkSaveDraft in time. The flag is cleared
     * first so onStop does not ask the page to save during the finish.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            MSG_FINISH -> {
                this.saveDraftOnStop = false
                if (exitMode == MODE_PC) {
                    openArticleWithPc()
                }
                finish()
            }
        }
    }

    /**
     * Control returns here from the file chooser, the POI picker or the topic picker. Each of
     * these launches cleared saveDraftOnStop, so it is restored here by the same rule onClick
     * uses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == REQUEST_FILE_CHOOSER) {
            this.saveDraftOnStop = this.articleId.isEmpty() || this.articleStatus == 99
            // On success, the single-URI callback gets the data URI, which may be null. The array
            // callback gets a one-element array, or an empty array when no URI came back.
            if (resultCode == RESULT_OK) {
                if (this.fileCallback != null) {
                    val uri = intent?.data
                    Logger.w(TAG, "1 result=$uri")
                    fileCallback!!.onReceiveValue(uri)
                    fileCallback = null
                }
                if (this.fileCallbackArray != null) {
                    val uri = intent?.data
                    Logger.w(TAG, "2 result=$uri")
                    if (uri != null) {
                        this.fileCallbackArray?.onReceiveValue(arrayOf(uri))
                    } else {
                        this.fileCallbackArray?.onReceiveValue(emptyArray())
                    }
                    this.fileCallbackArray = null
                }
            } else {
                if (this.fileCallback != null) {
                    fileCallback!!.onReceiveValue(null)
                    fileCallback = null
                }
                if (this.fileCallbackArray != null) {
                    this.fileCallbackArray!!.onReceiveValue(null)
                    this.fileCallbackArray = null
                }
            }
            // Whatever the outcome, the container is laid out again and the page is told the
            // keyboard is hidden.
            webViewLayout.requestLayout()
            notifyImState(false)
        }

        // Picker results need RESULT_OK and data. The file chooser's request code matches neither
        // branch below, so for it only the flag is set again.
        if (resultCode == RESULT_OK && intent != null) {
            this.saveDraftOnStop = this.articleId.isEmpty() || this.articleStatus == 99
            when (requestCode) {
                REQUEST_PICK_POI -> {
                    // A missing extra becomes "", so nothing is sent. A map whose invalidate entry
                    // reads "true" is not sent either. Any other map is forwarded as the original
                    // JSON text.
                    val json = intent.getSerializableExtra("poi") ?: ""
                    Logger.i(TAG, "onActivityResult " + json)
                    val pickPoiResult = json.toString()
                    if (pickPoiResult.length > 0) {
                        val map = JsonUtils.parseToMap(pickPoiResult)
                        if (map != null) {
                            val invalidate = map["invalidate"] ?: ""
                            if (invalidate.toString() != "true") {
                                sendPoiToWeb(pickPoiResult)
                            }
                        }
                    }
                }
                REQUEST_PICK_TOPIC -> {
                    val json = intent.getSerializableExtra("topicName")
                    Logger.i(TAG, "onActivityResult " + json)
                    // Only a non-empty String topic is sent; extras of any other type are ignored.
                    if (json is String && json.length > 0) {
                        sendTopicToWeb(json)
                    }
                }
            }
        }
    }

    /**
     * System back never finishes directly; it starts the draft check in MODE_BACK.
     */
    public override fun onBackPressed() {
        exitMode = MODE_BACK
        checkSaveDraft2()
    }

    /**
     * The page answers through the returnCheckSaveDraft bridge action, and
     * handleCheckSaveDraftResult then removes the delayed MSG_FINISH. Without an answer,
     * handleMessage finishes the screen after 250 ms.
     */
    private fun checkSaveDraft2() {
        Logger.i(TAG, "checkSaveDraft")
        webView.loadUrl("javascript:checkSaveDraft()")
        // finish anyway if the page does not answer in time
        handler.sendDelayedMessage(MSG_FINISH, 250)
    }

    /**
     * The Boolean is embedded in quotes, so the page receives the string 'true' or 'false'.
     */
    private fun notifyImState(show: Boolean) {
        Logger.i(TAG, "notifyIMState")
        webView.loadUrl("javascript:notifyIMState('" + show + "')")
    }

    private fun sendPoiToWeb(poiJson: String) {
        Logger.i(TAG, "onPickPoiCallback")
        webView.loadUrl("javascript:onPickPoiCallback('" + escapeJsString(poiJson) + "')")
    }

    private fun sendTopicToWeb(topicName: String) {
        Logger.i(TAG, "onPickTopicCallback")
        webView.loadUrl("javascript:onPickTopicCallback('" + escapeJsString(topicName) + "')")
    }

    // makes a value safe to place inside a single-quoted JavaScript string
    private fun escapeJsString(value: String): String {
        // Backslashes are doubled first, so the backslashes added afterwards are not doubled
        // again. For example, a'b becomes a\'b, and a newline becomes a backslash followed by n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }

    /**
     * If image permission is already granted, the picker opens at once through the same success
     * method a granted request uses. Otherwise a request is shown, and its outcome arrives in
     * onRequestPermissionSuccess or onPermissionDenied.
     */
    private fun pickFileWithPermission() {
        if (NetworkUtils2.hasImagePickPermission(applicationContext)) {
            onRequestPermissionSuccess(REQUEST_PERMISSION_CODE)
        } else {
            showPermissionRequest(createMediaImageParams(REQUEST_PERMISSION_CODE))
        }
    }

    /**
     * Opens a system chooser for openable content. EXTRA_MIME_TYPES limits it to images when
     * onlyImage is set, and to images and videos otherwise. The flag is cleared so that leaving
     * for the chooser saves no draft; onActivityResult restores it.
     */
    protected override fun onRequestPermissionSuccess(requestCode: Int) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            this.saveDraftOnStop = false
            Logger.d(TAG, "onRequestPermissionSuccess onlyImage: $onlyImage")
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, if(onlyImage) arrayOf("image/*") else arrayOf("image/*", "video/*"))
            startActivityForResult(Intent.createChooser(intent, resources.getString(R.string.E6_1_Title_05_30)), REQUEST_FILE_CHOOSER)
        }
    }

    // A refused permission answers the page's file input as cancelled, so that WebView can open
    // the chooser again.
    protected override fun onRationaleDismissed(code: Int) {
        super.onRationaleDismissed(code)
        onPermissionDenied(code)
    }

    /**
     * A denied file permission answers the array callback with null and clears it. Other request
     * codes are handled by the base class only.
     */
    protected override fun onPermissionDenied(i: Int) {
        super.onPermissionDenied(i)
        if (i == REQUEST_PERMISSION_CODE) {
            this.fileCallbackArray?.onReceiveValue(null)
            this.fileCallbackArray = null
        }
    }

    /**
     * Starts the PC article screen from the application context; each caller finishes this screen
     * right after.
     */
    private fun openArticleWithPc() {
        val intent = Navigator.createIntent(applicationContext, ZoneCreateArticleWithPcActivity::class.java)
        applicationContext.startActivity(intent)
    }

    /**
     * Fast repeated taps are ignored. The flag is reset from the article state before any action,
     * which undoes clears left by earlier picker launches.
     */
    public override fun onClick(v: View?) {
        if (ViewUtils.isFastDoubleClick()) {
            return
        }

        this.saveDraftOnStop = this.articleId.isEmpty() || this.articleStatus == 99
        val id = v?.id
        when (id) {
            R.id.articleCreateCancelBtn -> {
                exitMode = MODE_BACK
                checkSaveDraft2()
            }
            R.id.articleWithPcBtn -> {
                exitMode = MODE_PC
                checkSaveDraft2()
            }
            // Publishing uses MODE_BACK, so a later draft result does not open the PC screen.
            R.id.articlePublishBtn -> {
                exitMode = MODE_BACK
                requestPublish(true)
            }
        }
    }

    /**
     * publish true asks the page to publish, and false asks it to save a draft; each shows its own
     * loading text. Results arrive through the notifyPublishResult and notifySaveDraftResult
     * bridge actions.
     */
    private fun requestPublish(publish: Boolean) {
        Logger.i(TAG, "publishArticle")
        if (publish) {
            showLoadingDialog(resources.getString(R.string.E_336_L), true)
        } else {
            showLoadingDialog(resources.getString(R.string.C4_8_Text_01), true)
        }
        webView.loadUrl("javascript:publishArticle('" + publish + "')")
    }

    /**
     * An empty id shows a toast, and the screen stays open. Otherwise the flag is cleared so that
     * finishing saves no draft. The success screen opens, an optional report is sent, and an
     * ArticlePropEvent carries the id to subscribers.
     */
    private fun handlePublishResult(articleId: String?) {
        Logger.i(TAG, "notifyPublishResult articleId=" + articleId)
        dismissLoading()
        if (TextUtils.isEmpty(articleId)) {
            ToastUtils.show(R.string.E_338_L)
            return
        }
        this.saveDraftOnStop = false
        ArticlePublishSuccessActivity.start(applicationContext)
		if (Dimens.reportEnabled) {
			reportPostEvent(null)
		}
        finish()
        EventBus.getDefault().post(ArticlePropEvent(7, articleId ?: "", "2", UserManager.getInstance().getUid()))
    }

    /**
     * Handles draft saves from two sources. If the flag is still set, the save came from onStop:
     * status becomes 99 and the flag is cleared, with no toast and no finish. A save chosen in the
     * dialog, where the flag was already cleared, needs a non-empty id. Then either the PC screen
     * opens (exit mode 1) or a long toast shows, and the screen finishes and posts an event.
     */
    private fun handleSaveDraftResult(articleId: String?) {
        Logger.i(TAG, "notifySaveDraftResult articleId=" + articleId + "  mSaveDraftOnStop=" +  this.saveDraftOnStop)
        this.dismissLoading()
        if (this.saveDraftOnStop) {
            this.articleStatus = 99
            this.saveDraftOnStop = false
            return
        }
        if (TextUtils.isEmpty(articleId)) {
            ToastUtils.show(R.string.E_163_L)
            return
        }
        if (exitMode == 1) {
            openArticleWithPc()
        } else {
            ToastUtils.showLong(R.string.E_162_L)
        }
        finish()
        EventBus.getDefault().post(ArticlePropEvent(8, articleId!!, "2", UserManager.getInstance().getUid()))
    }

	/**
	 * Reports only when the stored location passes isValidCoordinate. phone_location joins the two
	 * values with a comma: 31.2 and 121.5 give "31.2,121.5". An image entry is added only for a
	 * non-empty array.
	 */
	private fun reportPostEvent(uri: Array<Any?>?) {
		val params: HashMap<String, Any?> = HashMap<String, Any?>()
		val location = LocationManager.getInstance().location
		if(UnitConverter.isValidCoordinate(location[0], location[1])){
			params["phone_location"] = "" + location[0] + "," + location[1]
			if (uri != null && uri.isNotEmpty()) {
				params["image"] = uri
			}
			UserApi.reportEvent("community_post", params)
		}
	}

    /**
     * Handles the page's answer to checkSaveDraft. The finish timer is removed first, so it cannot
     * finish the screen while the dialog is shown. A screen that is already finishing is left
     * alone.
     */
    private fun handleCheckSaveDraftResult(returnCheckSaveDraft: String?) {
        Logger.i(TAG, "returnCheckSaveDraft : " + returnCheckSaveDraft)
        handler?.removeMessages(MSG_FINISH)

        if (isFinishing()) {
            return
        }

        // Only the exact text "true" shows the non-cancelable dialog. Any other answer, including
        // null, exits at once.
        if ("true" == returnCheckSaveDraft) {
            val dialog = ConfirmDialog(this)
            dialog.setStyle(8)
            dialog.setTitleText(R.string.Text_1202_L)
            dialog.setDialogCancelable(false)
            dialog.setButtonText(R.string.BT_25)
            dialog.setContent(R.string.Text_1204_L)
            // The left button leaves without saving. The right button clears the flag and requests
            // a draft save, and handleSaveDraftResult finishes the screen when an id comes back.
            dialog.setButtonListener(object : BaseDialog2.DialogButtonListener {
                override fun onLeftClick(leftBtn: View?) {
                    this@ZoneCreateArticleActivity.saveDraftOnStop = false
                    if (exitMode == 1) {
                        openArticleWithPc()
                    }
                    finish()
                }

                override fun onRightClick(rightBtn: View?) {
                    this@ZoneCreateArticleActivity.saveDraftOnStop = false
                    requestPublish(false)
                }
            })
            dialog.show()
        } else {
            this.saveDraftOnStop = false
            if (exitMode == 1) {
                openArticleWithPc()
            }
            finish()
        }
    }

    /**
     * Runs whenever the screen stops with the flag set. The page saves a draft, and
     * handleSaveDraftResult sees the flag still set and stays on this screen.
     */
    override fun onStop() {
        super.onStop()
        Logger.w(TAG, "onStop  " + this.saveDraftOnStop)
        if (this.saveDraftOnStop) {
            requestPublish(false)
        }
    }

    @Keep
    private inner class JsInterface(activity: ZoneCreateArticleActivity) {
        private val activityRef = SoftReference<ZoneCreateArticleActivity?>(activity)

        /**
         * WebView calls bridge methods on a background thread, so result handlers are posted to
         * the UI thread. Picker actions clear the flag before launching. Unknown actions are
         * ignored.
         */
        @JavascriptInterface
        fun callJson(action: String, data: String) {
            Logger.i(TAG, "callJson: $action : $data")
            val activity = activityRef.get() ?: return
            if ("pickPoi" == action) {
                activity.saveDraftOnStop = false
                Navigator.startPoiPicker(activity, REQUEST_PICK_POI)
            } else if ("pickTopic" == action) {
                activity.saveDraftOnStop = false
                Navigator.startTopicPicker(activity, REQUEST_PICK_TOPIC)
            } else if ("notifyPublishResult" == action) {
                activity.runOnUiThread(Runnable { activity.handlePublishResult(data) })
            } else if ("notifySaveDraftResult" == action) {
                activity.runOnUiThread(Runnable { activity.handleSaveDraftResult(data) })
            } else if ("returnCheckSaveDraft" == action) {
                activity.runOnUiThread(Runnable { activity.handleCheckSaveDraftResult(data) })
            }
        }

        @JavascriptInterface
        fun jsCallNative(action: String, data: String): String {
            Logger.i(TAG, "jsCallNative: $action : $data")
            val activity = activityRef.get() ?: return ""
            if ("getToken" == action) {
                return JsonUtils.toJsonString("token", UserManager.getInstance().getToken())
            }
            if ("navigatorUrl" == action) {
                var openResult = false
                if (!TextUtils.isEmpty(data)) {
                    val jsonObject = JSON.parseObject(data)
                    if (jsonObject != null) {
                        val url = jsonObject.getString("url")
                        activity.saveDraftOnStop = false
                        openResult = UrlNavigator.navigate(activity, url, data, true)
                    }
                }
                Logger.i(TAG, "jsCallNative, navigatorUrl: $openResult")
                return JsonUtils.toJsonString("result", openResult)
            }
            return ""
        }
    }

    private inner class FileChooserChromeClient : BrowserChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            Logger.d(TAG, "openFileChooser filePathCallback: $filePathCallback")
            Logger.d(TAG, "openFileChooser acceptTypes: " + JsonUtils.arrayToJsonString(fileChooserParams.acceptTypes))
            this@ZoneCreateArticleActivity.fileCallbackArray = filePathCallback
            if (fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty()) {
                var haveImage = false
                for (type in fileChooserParams.acceptTypes) {
                    // an empty type or a video type means videos may be picked too
                    if(TextUtils.isEmpty(type) || type.contains("video")) {
                        haveImage = true
                        break
                    }
                }
                this@ZoneCreateArticleActivity.onlyImage = !haveImage
            } else {
                this@ZoneCreateArticleActivity.onlyImage = false
            }
            this@ZoneCreateArticleActivity.pickFileWithPermission()
            return true
        }
    }

    /**
     * Created during construction, so it already exists when initViews assigns it to the WebView.
     */
    private val chromeClient = FileChooserChromeClient()

    /**
     * MSG_FINISH and MODE_PC share the value 1 but are compared against different things:
     * Message.what and exitMode. Request codes 10 to 12 keep picker results apart in
     * onActivityResult.
     */
    companion object {
        private val TAG = "ZoneCreateArticleActivityTag"

        private val REQUEST_PERMISSION_CODE = 1

        private val MSG_FINISH = 1
        private val MODE_PC = 1
        private val MODE_BACK = 2

        private val REQUEST_PICK_POI = 10
        private val REQUEST_PICK_TOPIC = 11
        private val REQUEST_FILE_CHOOSER = 12

    }
}
