/*
 * Shows one medal's details and lets the user share a generated poster of it or open its exchange
 * page. The medal bean arrives through the bundle and is saved back into it, and initViews draws
 * the medal and squeezes the layout to fit the screen. Sharing runs from handleShareItem: it fills
 * an off-screen poster layout, then composes bitmaps in saveToAlbum. The file is written on a
 * worker thread, and messages 10 and 11 bring the result back through customizeHandler to
 * handleMessage. Exchange status is fetched in refreshData and fetched again in onStart after the
 * user returns from the exchange page.
 */
package com.vallaren.cloud.modules.achievement

import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.common.share.ShareBtnItem
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.config.AppConfig
import com.vallaren.cloud.manager.MediaFileUtils
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.store.LoginShare
import com.vallaren.cloud.utils.ActivityHandler
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.utils.Navigator
import com.vallaren.utils.BitmapUtils
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import com.vallaren.cloud.view.CircleImageView
import com.vallaren.utils.BitmapUtils as BitmapFileUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NetworkUtils2
import com.vallaren.utils.ThreadUtils
import toast.ToastUtils
import com.vallaren.image.ImageLoader
import com.vallaren.cloud.manager.MedalApi
import com.vallaren.cloud.statistic.EventTracker
import java.text.MessageFormat

class MedalDetailsActivity : BaseRequestPermissionActivity(), View.OnClickListener {
    //请求参数
    private var mMedalBean: MedalBean? = null
    /**
     * Only when true are the share button and the exchange area shown.
     */
    private var isMaster = false
    //页面参数
    internal val TAG = "MedalDetailsActivityTAG"
    /**
     * Path of the saved poster, empty until the first successful save. Once set, later shares
     * reuse the file instead of rendering it again.
     */
    private var screenshotPath = ""
    /**
     * Set when the exchange page is opened, so the next onStart fetches the exchange status once
     * and then clears the flag.
     */
    private var refreshExchangeStatus = false
    override fun getLayoutId(): Int {
        // requestWindowFeature only takes effect before the content view is set, so this relies on
        // getLayoutId being read before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        return R.layout.medal_details_activity
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        // The medal must be a MedalBean under "extra_serializable". Otherwise the screen finishes,
        // mMedalBean stays null, and most later reads use safe calls because of this.
        val bundleTemp = bundle.getSerializable("extra_serializable")
        this.isMaster = bundle.getBoolean("isMaster")
        if (bundleTemp != null && bundleTemp is MedalBean) {
            this.mMedalBean = bundleTemp
        } else {
            finish()
            ToastUtils.showTextRes(R.string.E1_2_Text_03)
        }
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        // Uses the same keys readArguments reads, so the screen can be restored with the same
        // medal and master flag.
        bundle.putBoolean("isMaster", this.isMaster)
        bundle.putSerializable("extra_serializable",mMedalBean)
    }

    override fun initViews() {
        super.initViews()
        val titleBarLayout = findViewById<FrameLayout>(R.id.titleBarLayout)
        val layoutParams = titleBarLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The status bar is made translucent on KitKat and above, so the title bar is pushed down
        // by its height so it does not sit under the status bar.
        layoutParams.topMargin = if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            statusBarHeight
        }else{
            0
        }
        findViewById<FrameLayout>(R.id.titleBarLayout).layoutParams = layoutParams
        customizeHandler = ActivityHandler(this)
        screenshotPath = ""
        //勋章信息
        findViewById<TextView>(R.id.medalNameTv).text = mMedalBean?.name
        findViewById<TextView>(R.id.medalDescTv).text = mMedalBean?.desc
        val medalBean = mMedalBean
        // Status -1 is handled as a separate case: share is hidden, the grey large image is shown,
        // and refreshData and onStart skip the network call.
        if(medalBean != null && medalBean.status == -1){
            findViewById<ImageView>(R.id.shareImg).visibility = View.GONE
            findViewById<TextView>(R.id.hasMedalTv).text = resources.getString(R.string.E_12_C_40)
            if(!TextUtils.isEmpty(medalBean.bigsizegrey)) {
                ImageLoader.getInstance().loadImage(this,medalBean.bigsizegrey,findViewById(R.id.medalImgView))
            }
        }else{
            // The date is formatted as yyyy-MM-dd and followed by a localized suffix. After a
            // newline, the medal number is filled into a MessageFormat pattern; a missing date
            // falls back to 0.
            findViewById<TextView>(R.id.hasMedalTv).text =  DateUtils.formatDate(medalBean?.date ?: 0L,"yyyy-MM-dd") + resources.getString(R.string.E_9_C_30) + "\n" + MessageFormat.format(getString(R.string.E_10_L),medalBean?.no)
            if(!TextUtils.isEmpty(medalBean?.bigsize)){
                val imageLoader = ImageLoader.getInstance()
                val imageView = findViewById<SimpleDraweeView>(R.id.medalImgView)
                imageLoader.loadImage(imageView,this.mMedalBean!!.bigsize,imageView.layoutParams.width,imageView.layoutParams.height)
            }
        }
        val medalInfoLayout = findViewById<LinearLayout>(R.id.medalInfoLayout)
        // Runs after layout so the measured heights of the info and exchange layouts are non-zero.
        medalInfoLayout.post{
            val medalInfoLayoutMinMargin = DensityUtils.dp2px(this,57.5f-17.5f)
            val exchangeLayoutMaxMargin = DensityUtils.dp2px(this,228.5f-50.5f)
            val titleHeight = ViewUtils.getDimensionPixelSize(applicationContext,R.dimen.title_height)
            val statusBarHeight = this.statusBarHeight
            val titleLayoutHeight = findViewById<LinearLayout>(R.id.medalInfoLayout).height
            val exchangeLayoutHeight = findViewById<LinearLayout>(R.id.exchangeLayout).height
            val screenHeight = DensityUtils.getScreenHeight(this)
            // Example: screen 1920, min margin 120, max margin 534, status bar 72, title 144, info
            // 600, exchange 600. The sum is 2070 > 1920, so the branch runs.
            if((exchangeLayoutMaxMargin+titleLayoutHeight+exchangeLayoutHeight+medalInfoLayoutMinMargin+statusBarHeight+titleHeight)>screenHeight){
                //挤压Title容器的距离
                val layoutParams = medalInfoLayout.layoutParams as ViewGroup.MarginLayoutParams
                // Continuing the example, the top margin becomes 1920-120-600-600-72-144 = 384.
                // The info block moves up just enough for everything to fit with the minimum
                // margin below it.
                layoutParams.topMargin = screenHeight - medalInfoLayoutMinMargin - exchangeLayoutHeight-titleLayoutHeight-statusBarHeight-titleHeight
                findViewById<LinearLayout>(R.id.medalInfoLayout).requestLayout()
            }
        }
        if (!this.isMaster) {
            findViewById<ImageView>(R.id.shareImg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.exchangeLayout).visibility = View.GONE
        } else {
            // A master viewing a status -1 medal still gets no share button, which matches the
            // earlier hide in the status check.
            findViewById<ImageView>(R.id.shareImg).visibility = if (mMedalBean?.status == -1) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.exchangeLayout).visibility = View.VISIBLE
        }
    }
    override fun finish() {
        super.finish()
        // Replaces the default exit animation with a scale-out, and applies to every finish path
        // including a missing bean.
        overridePendingTransition(0, R.anim.scale_out)
    }

    override fun handleMessage(msg: Message) {
        // Every message first closes the loading dialog that saveToAlbum opened, whether the
        // result is success or failure.
        dismissLoading()
        when (msg.what) {
            10 -> {//生成图片失败
                doWithFailStatus()
            }
            11 -> {//生成图片成功
                doWithSuccessStatus()
            }
        }
    }

    override fun setEventListener() {
        super.setEventListener()
        findViewById<ImageView>(R.id.closeImg).setOnClickListener(this)
        findViewById<ImageView>(R.id.shareImg).setOnClickListener(this)
        findViewById<TextView>(R.id.toExchangeBtn).setOnClickListener(this)
    }

    override fun clearEventListener() {
        super.clearEventListener()
        findViewById<ImageView>(R.id.closeImg).setOnClickListener(null)
        findViewById<ImageView>(R.id.shareImg).setOnClickListener(null)
        findViewById<TextView>(R.id.toExchangeBtn).setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        // Drops taps that come too quickly after the previous one, so the dialog or web page is
        // not opened twice.
        if(ViewUtils.isFastClick()) return
        val id = v?.id
        if (null != id && id == com.vallaren.manager.R.id.shareImg) {// 分享
            showShareDialog()
            this.mMedalBean?.let {
                // tracking code
                EventTracker.medalShareEvent(it.typeid,it.name)
            }
        }else if(null!=id && id == com.vallaren.manager.R.id.closeImg){//关闭
            finish()
        }else if(null!=id && id == com.vallaren.manager.R.id.toExchangeBtn){//去兑换
            // The button's own text becomes the web page title. Returning from that page triggers
            // the status refresh in onStart.
            Navigator.openWebPage(applicationContext,this.mMedalBean!!.exchangeUrl,findViewById<TextView>(R.id.toExchangeBtn).text.toString())
            this.refreshExchangeStatus = true
        }
    }

    override fun getShareChannels():List<ShareBtnItem> {
        val resources = application.resources
        val shareBtnItemGroup : List<ShareBtnItem>
        // The China version offers four channels and other builds offer two. COPY appears in both
        // and only saves the poster locally, with no send.
        if(AppConfig.isChinaVersion){
            shareBtnItemGroup = listOf(
                ShareBtnItem(SharePlatform.WEIXIN, R.mipmap.niu_wechat, resources.getString(R.string.E_14_C_10)),
                ShareBtnItem(SharePlatform.WEIXIN_CIRCLE, R.mipmap.niu_wechatzone, resources.getString(R.string.E_15_C_10)),
                ShareBtnItem(SharePlatform.SINA, R.mipmap.niu_weibo, resources.getString(R.string.E_18_C_10)),
                ShareBtnItem(SharePlatform.COPY, R.mipmap.niu_save_pic, resources.getString(R.string.E_19_C_10))
            )
        }
        else {
            shareBtnItemGroup = listOf(
                ShareBtnItem(SharePlatform.WHATSAPP, R.mipmap.niu_whatsapp, resources.getString(R.string.B2_8_Title_07_10)),
                ShareBtnItem(
                    SharePlatform.COPY,
                    R.mipmap.niu_save_pic,
                    resources.getString(R.string.E_19_C_10)
                )
            )
        }
        return shareBtnItemGroup
    }

    override fun handleShareItem(shareMedia: SharePlatform, params: Any?) {
        Logger.debug(TAG,"handleShareItem, screenshotPath = $screenshotPath")
        // An empty user name shows the poster layout has not been filled yet. It is filled once,
        // then 200 ms is given for the views and avatar to settle before capture.
        if(TextUtils.isEmpty(findViewById<TextView>(R.id.userNameTv).text)){//截屏海报的数据填充
            fillScreenShootLayout()
            customizeHandler.postDelayed({
                //generate the screenShootLayout bitmap
                val screenShootLayout = findViewById<LinearLayout>(R.id.screenShootLayout)
                screenShootLayout.drawingCache

                doHandleShareItem()
            },200)
        }else{
            doHandleShareItem()
        }
    }

    private fun doHandleShareItem(){
        // Without a saved poster, one must be generated, which needs storage permission. If
        // permission is missing, onRequestPermissionSuccess resumes the same save.
        if(TextUtils.isEmpty(screenshotPath)){//保存截屏海报到本地相册
            if(NetworkUtils2.hasStoragePermission(applicationContext)){
                saveToAlbum()
            }else{
                showPermissionRequest(createDefaultMediaImageParams())
            }
        }else{//直接发送到第三方平台
            // Reuses the existing file and goes straight to the success path that shares it.
            customizeHandler.sendEmptyMessage(11)
        }
    }

    override fun onRequestPermissionCancel(reqCode: Int) {
        // Only logs: no loading dialog is open yet, so nothing has to be dismissed.
        Logger.warn(TAG, "---onRequestPermissionCancel----$reqCode")
    }

    override fun onRequestPermissionSuccess(reqCode: Int) {
        saveToAlbum()
    }

    private fun saveToAlbum() {
        showLoadingDialog(getString(R.string.C4_8_Text_01), false)
        Logger.debug(TAG,"screenShootLayoutBmp")
        // The poster base is captured from the filled screenshot layout. Each capture below that
        // returns null sends message 10 and stops, so the loading dialog is still closed.
        var resultBmp = BitmapUtils.viewToBitmap(findViewById(R.id.screenShootLayout))
        Logger.debug(TAG,"screenShootLayoutBmp end")
        if(null==resultBmp){
            customizeHandler.sendEmptyMessage(10)
            return
        }
        Logger.debug(TAG,"medalImgBmp")
        val medalImgBmp = BitmapUtils.viewToBitmap(findViewById(R.id.medalImgView))
        Logger.debug(TAG,"medalImgBmp end")
        if(null==medalImgBmp){
            customizeHandler.sendEmptyMessage(10)
            return
        }
        //合成勋章
        val canvas = Canvas(resultBmp)
        // The on-screen medal bitmap is painted at the left and top offsets of the poster's medal
        // placeholder view within its parent.
        canvas.drawBitmap(medalImgBmp,findViewById<View>(R.id.screenShootMedalImgView).left.toFloat(),findViewById<View>(R.id.screenShootMedalImgView).top.toFloat(),null)
        Logger.debug(TAG,"merge medal end")
        //底部logo
        val logoBmp = BitmapUtils.viewToBitmap(findViewById(R.id.screenShootLogoLayout))
        if(null==logoBmp){
            customizeHandler.sendEmptyMessage(10)
            return
        }
        //合成图片
        resultBmp = BitmapUtils.mergeBitmaps(resultBmp, logoBmp)
        Logger.debug(TAG,"merge resultBmp end")
        //save result bitmap to local
        ThreadUtils.execute( Runnable {
            // The timestamp keeps each saved file name distinct.
            val imgName = "medal_share_img_"+System.currentTimeMillis()
            val path = MediaFileUtils.getImageSavePath(imgName)
            BitmapFileUtils.saveBitmap(resultBmp, path)
            MediaFileUtils.insertImageToGallery(applicationContext, resultBmp, imgName, "Acme medal")
            // Recorded before message 11 is sent, so doWithSuccessStatus reads the new path.
            screenshotPath = path
            Logger.debug(TAG,"---save success")
            customizeHandler.sendEmptyMessage(11)
        })
    }

    private fun doWithFailStatus(){
        // COPY uses its own save-failed text; every other platform gets the generic share-failed
        // text.
        if (sharePlatform == SharePlatform.COPY) {
            ToastUtils.showIconToast(applicationContext, R.mipmap.icon_toast_fail, R.string.E2_1_Text_03)
            return
        }
        ToastUtils.showIconToast(applicationContext, R.mipmap.icon_toast_fail, R.string.B2_8_Text_02)
    }

    private fun doWithSuccessStatus(){
        val shareMedia = sharePlatform
        // For COPY the poster being in the gallery is the whole result, so a toast is shown and
        // nothing is sent.
        if (shareMedia == SharePlatform.COPY) {
            ToastUtils.showIconToast(applicationContext, R.mipmap.icon_toast_success, R.string.E2_1_Text_02)
            return
        }
        // sharePlatform is the inherited field that tells which channel the user picked.
        val shareInfo = ShareInfo(shareMedia!!)
        // The saved poster is shared as a local picture.
        shareInfo.shareUrl = screenshotPath
        shareWithHandler(shareInfo, customizeHandler)
    }

    private fun fillScreenShootLayout(){
        // update head avatar
        val userAvatarUrl = LoginShare.getInstance().getAvatar()
        if (!TextUtils.isEmpty(userAvatarUrl)) {
            val img = findViewById<ImageView>(R.id.userHeaderImg)
            val size = img.layoutParams.height
            ImageLoader.getInstance().displayImage(this, MediaFileUtils.buildResizedImageUrl(userAvatarUrl,100,size,size), findViewById(R.id.userHeaderImg), R.mipmap.user_photos_placehoder)
        } else {
            findViewById<CircleImageView>(R.id.userHeaderImg).setImageResource(R.mipmap.user_photos_placehoder)
        }
        val prefs = LoginShare.getInstance()
        // The name falls back from nickname to user name to account, taking the first non-empty
        // one.
        val userName = if(TextUtils.isEmpty(prefs.getNickName())){
            prefs.getUserName()
        }else{
            prefs.getNickName()
        }
        findViewById<TextView>(R.id.userNameTv).text = if(TextUtils.isEmpty(userName)){
            prefs.getAccount()
        }else{
            userName
        }
        // Same date format and suffix as the details text, but without the medal number.
        findViewById<TextView>(R.id.getDateTv).text =  DateUtils.formatDate(this.mMedalBean!!.date,"yyyy-MM-dd") + resources.getString(R.string.E_9_C_30)
        findViewById<TextView>(R.id.screenShootMedalNameTv).text = mMedalBean!!.name
        findViewById<TextView>(R.id.screenShootMedalDescTv).text = mMedalBean!!.desc
    }

    override fun refreshData() {
        val medalBean = this.mMedalBean
        // No request is made without a bean, when remote refresh is turned off by config, or for
        // status -1 medals.
        if(null==medalBean || AppConfig.skipRemoteRefresh || medalBean.status==-1){
            return
        }
        MedalApi.getMedalInfo(medalBean.typeid,object: HttpCallback<MedalBean>(){
            override fun onError(msg: String, code: Int) {
                // The screen may be closing when the callback arrives, so the result is dropped
                // rather than touching views.
                if(isFinishing) return
                ToastUtils.showText(msg)
            }

            override fun onSuccess(result: ApiResult<MedalBean>) {
                if(isFinishing) return
                val data = result.data
                if(data!=null){
                    // Only the exchange fields are copied into the existing bean; name, date and
                    // images keep the values passed in.
                    medalBean.exchangeStatus = data.exchangeStatus
                    medalBean.exchangeUrl = data.exchangeUrl
                    updateExchangeState(medalBean)
                }
            }
        })
    }

    /**
     * Each branch sets both views, so calling this again after a status change leaves no stale
     * button or label.
     */
    internal fun updateExchangeState(bean:MedalBean){
        if (bean.exchangeStatus==1) { //1 展示“去兑换”按钮
            findViewById<TextView>(R.id.toExchangeBtn).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.alreadyExchangedLayout).visibility = View.GONE
        } else if (bean.exchangeStatus==2) { //2 展示“已兑换”标签
            findViewById<TextView>(R.id.toExchangeBtn).visibility = View.GONE
            findViewById<LinearLayout>(R.id.alreadyExchangedLayout).visibility = View.VISIBLE
        } else { //其他状态都隐藏
            findViewById<TextView>(R.id.toExchangeBtn).visibility = View.GONE
            findViewById<LinearLayout>(R.id.alreadyExchangedLayout).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()

        // Only runs after the exchange page was opened. Clearing the flag first makes it one fetch
        // per return.
        if(!this.refreshExchangeStatus) return
        this.refreshExchangeStatus = false
        val medalBean = this.mMedalBean
        if(null==medalBean || AppConfig.skipRemoteRefresh || medalBean.status==-1){
            return
        }
        MedalApi.getMedalInfo(medalBean.typeid,object: HttpCallback<MedalBean>(){
            override fun onError(msg: String, code: Int) {
                if(isFinishing) return
                // Unlike refreshData, a failure here is only logged, so no toast appears when
                // coming back from the exchange page.
                Logger.warn(TAG,"refresh ExchangeStatus fail: $msg")
            }

            override fun onSuccess(result: ApiResult<MedalBean>) {
                if(isFinishing) return
                Logger.debug(TAG,"refresh ExchangeStatus sucdess")
                val data = result.data
                if(data!=null){
                    medalBean.exchangeStatus = data.exchangeStatus
                    medalBean.exchangeUrl = data.exchangeUrl
                    updateExchangeState(medalBean)
                }
            }
        })
    }
}
