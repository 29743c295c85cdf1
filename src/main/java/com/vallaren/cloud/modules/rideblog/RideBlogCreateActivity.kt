/*
 * Lets the user compose a ride blog post from a title, body text, up to nine pictures in a
 * four-column grid, a start and end place and a set of ride tracks, all held in the mutable
 * rideBlog bean that the adapter renders. A post starts either from tracks and a car serial passed
 * in the arguments or from a server draft loaded by ID. Tapping preview runs three independent
 * requests (track list, track details, text check), and each one sets a flag. openPreviewIfReady
 * opens the preview screen only once all three flags are true. Submitting uploads local picture
 * paths, writes the returned URLs back into the same slots, then publishes.
 */
package com.vallaren.cloud.modules.rideblog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as Logger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.bean.CarPoint
import config.ThemeManager
import com.vallaren.cloud.databinding.BlogCreateActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.imageurl.ImageFileUtils
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.json.JsonUtils
import com.vallaren.cloud.main.card.DragListener
import com.vallaren.cloud.main.card.DragOrderItemTouchHelperCallBack
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.rideblog.adapter.RideBlogCreateAdapter
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCreateBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogTrackBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogTrackInfo
import com.vallaren.cloud.modules.rideblog.itemdecoration.RideBlogCreateItemDecoration
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.FileUtils
import com.vallaren.utils.NetworkUtils2
import com.vallaren.utils.CommonUtils as NumberParser
import com.vallaren.utils.keyboard.KeyboardUtils
import com.vallaren.utils.statusbar.StatusBarHelper
import toast.ToastUtils
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.niu.NiuImagePickHelper
import org.greenrobot.eventbus.EventBus
import java.io.File

class RideBlogCreateActivity : BaseRequestPermissionActivity(), View.OnClickListener {

    private lateinit var binding: BlogCreateActivityBinding  // 页面的显示
    private lateinit var adapter: RideBlogCreateAdapter  //RV列表的Adapter
    private var layoutManager: GridLayoutManager? = null   //RV列表的layoutManag
    private lateinit var itemTouchHelperCallBack: DragOrderItemTouchHelperCallBack //拖动交换的帮助类
    /**
     * Cleared in onActivityResult whenever new tracks are picked, so the next preview fetches
     * again. While it is true, loadTrackList skips its request.
     */
    private var tracksLoaded = false  //轨迹列表是否加载成功
    private var trackInfoLoaded = false   //骑行明细是否加载成功
    /**
     * Reset on every title or content edit, so any text change forces a new server check before
     * the preview opens.
     */
    private var contentChecked = false   //文字内容是否合法成功
    /**
     * Filled from the arguments' tracks JSON or from the track selector result. updateTrackRange
     * derives the dates, end points and track IDs from it.
     */
    private var selectedTracks: List<CarTrackDetailsBean>? = null  //外部传递过来的轨迹列表
    /**
     * A non-empty value makes initViews load the draft instead of building a new post from
     * selectedTracks and carSn.
     */
    private var draftId: String = ""  //外部传递过来的草稿ID
    private var carSn: String = ""  //外部传递过来的车辆SN码
    /**
     * loadDraft replaces this bean outright. Its pics list may end with the plus tile string, and
     * the picture index math throughout this class allows for that entry.
     */
    internal var rideBlog = RideBlogCreateBean() //骑行日志数据
    private var trackInfo = RideBlogTrackInfo()  //要预览的轨迹明细数据

    internal val tag = "RideBlogCreateActivity"
    /**
     * Request codes that onActivityResult matches to decide which field a returned result fills.
     */
    private val startLocationRequest = 1001
    private val endLocationRequest = 1002
    private val carSelectRequest = 1004
    private val cropRequest = 1006
    /**
     * Set by cropPicture before the crop screen opens and read when the crop result arrives, so
     * each crop pairs with the most recent path.
     */
    private var croppedPicPath = "" //裁剪完成的图片路径保存

    /**
     * Read once when the activity is constructed.
     */
    private val nightMode = ThemeManager.AccountHolder.getInstance().isDarkMode() //暗黑模式

    // region =============================滑动图片顺序相关================================================
    private val itemTouchListener: DragListener = object : DragListener {
        // Adapter positions are one ahead of pics indexes, so valid positions run from 1 to the
        // count of real pictures, not counting a trailing plus tile. With [a, b, plus] the size is
        // 2: moving 1 to 2 removes a and reinserts it at index 1, giving [b, a, plus].
        override fun onMove(srcPosition: Int, targetPosition: Int) {
            val oldData = rideBlog.pics ?: return
            var size = oldData.size  //oldData可能包含"加号"
            if (oldData.contains("add_picture_constans")) {
                size -= 1
            }
            // There is nothing to reorder with one picture or none. A drag onto the plus tile, or
            // outside the picture range, is ignored.
            if (size <= 1) return
            if (srcPosition !in 1..size || targetPosition !in 1..size) return

            val source = oldData[srcPosition - 1]
            oldData.removeAt(srcPosition - 1)
            oldData.add(targetPosition - 1, source)

            // Only the move is animated here; onDragEnd rebinds all picture cells once the drag
            // finishes.
            adapter.notifyItemMoved(srcPosition, targetPosition)
        }

        override fun onDragEnd(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) {
            //拖动完成后刷新一次
            adapter.refreshPictures()
        }

        override fun onDragStart(viewHolder: RecyclerView.ViewHolder?) {

        }
    }
    // endregion============================滑动图片顺序相关结束================================================

    private val adapterListener = object : RideBlogCreateAdapter.AdapterListener {

        // Maps the tapped cell to pics[position - 1]. The plus tile opens the multi-picker, a
        // string starting with http opens the network previewer, and anything else is treated as a
        // local file path.
        override fun onPicPreview(position: Int) {
            if (ViewUtils.isFastClick()) return
            val oldData = rideBlog.pics ?: return
            if (position < 0 || position >= oldData.size + 1) return
            val url = oldData[position - 1]
            if (url == "add_picture_constans") {
                // With a network connection the picker opens at once. Otherwise the permission
                // state is reset and the permission list is requested again.
                if (NetworkUtils2.isAvailable(applicationContext)) {
                    openImagePicker(1)
                } else {
                    resetPermissionState()
                    requestPermissionList(getPermissionList())
                }
            } else {
                if (url.startsWith("http")) {
                    Navigator.previewNetImage(
                        this@RideBlogCreateActivity,
                        url,
                        hiddenSaveBtn = false,
                        saveAsPublic = false,
                        hasSave = false,
                        0, 0,
                        downVisible = false,
                        0
                    )
                } else {
                    Navigator.previewLocalImage(
                        this@RideBlogCreateActivity,
                        url,
                        false,
                        false,
                        0,
                        0,
                        0,
                    )
                }
            }
        }

        // Removes pics[position - 1] from the list the adapter shows, then fixes up the plus tile
        // and the affected cells.
        override fun onPicDelete(position: Int) {
            if (ViewUtils.isFastClick()) return
            val oldData = rideBlog.pics
            oldData.removeAt(position - 1)

            // If nine real pictures filled the grid without a tile, deleting one leaves eight, so
            // the tile is appended and the list holds nine entries again.
            if (oldData.size <= 9 && !oldData.contains("add_picture_constans")) {  //图片删除完了后,要把用户可点击的加号图片加回去
                oldData.add("add_picture_constans")
            }

            adapter.notifyItemRemoved(position)
            // oldData.size equals the adapter position of the last entry, which after the re-add
            // is the plus tile at pics index 8.
            if (oldData.size == 9) {//如果从9张删掉变成8张,刷新一次
                adapter.notifyItemChanged(oldData.size)
            }
            if (position == 1) {//删除第1个图片,需要全部刷新
                adapter.refreshPictures()
            }
        }

        // Cropping needs a local file. A remote picture is downloaded first and
        // PicCompressCallback forwards the file to cropPicture; a local path goes straight to
        // cropping.
        override fun onPicEdit(position: Int) {
            val oldData = rideBlog.pics
            val url = oldData[position - 1]
            if (url.startsWith("http")) {
                ImageLoader.getInstance().downloadImage(applicationContext, url, PicCompressCallback(this@RideBlogCreateActivity))
            } else {
                val file = File(url)
                cropPicture(file)
            }
        }

        // The selector's result returns under carSelectRequest. It replaces the tracks and car
        // serial and clears both place names.
        override fun onTrackTap(view: View) {
            if (ViewUtils.isFastClick()) return
            Navigator.openTrackSelector(
                this@RideBlogCreateActivity, true,
                carSelectRequest
            )
        }

        // The start and end pickers get the same coordinates. They differ only in the boolean
        // flag, the current name passed in and the request code, and the request code decides
        // which place name onActivityResult fills.
        override fun onStartLocationTap(view: View) {
            if (ViewUtils.isFastClick()) return
            Navigator.openLocationPicker(
                this@RideBlogCreateActivity, rideBlog.startLat, rideBlog.startLng,
                rideBlog.endLat, rideBlog.endLng, true, rideBlog.startlocation,
                startLocationRequest
            )
        }

        override fun onEndLocationTap(view: View) {
            if (ViewUtils.isFastClick()) return
            Navigator.openLocationPicker(
                this@RideBlogCreateActivity, rideBlog.startLat, rideBlog.startLng,
                rideBlog.endLat, rideBlog.endLng, false, rideBlog.endlocation,
                endLocationRequest
            )
        }

        // Any edit clears contentChecked. Only a title edit re-evaluates the preview button,
        // because checkInput never reads the content; a body edit hides the recommendation panel
        // instead.
        override fun onEditTextChanged(editText: EditText) {
            contentChecked = false
            if (editText.id == R.id.titleEt) {
                rideBlog.title = editText.text.toString()
                updateNextButton(checkInput(false))
            } else {
                rideBlog.content = editText.text.toString()
                adapter.hideRecommendPanel()
            }
        }
    }

    /**
     * Checks the title, pictures, start place and end place in that order and stops at the first
     * failure, so with tips set only one toast shows. Called with false to style the preview
     * button and with true when preview is tapped.
     */
    private fun checkInput(tips: Boolean): Boolean {
        if (TextUtils.isEmpty(rideBlog.title)) {
            if (tips) ToastUtils.showToast(R.string.E_333_L)
            return false
        }
        if (rideBlog.pics.size <= 1) {  //pics里面有个可能包含点击加图片的按钮,不能算第一张
            if (tips) ToastUtils.showToast(R.string.E_334_L)
            return false
        }
        if (TextUtils.isEmpty(rideBlog.startlocation)) {
            if (tips) ToastUtils.showToast(R.string.E_339_C_20)
            return false
        }
        if (TextUtils.isEmpty(rideBlog.endlocation)) {
            if (tips) ToastUtils.showToast(R.string.E_340_C_20)
            return false
        }
        return true
    }

    private fun applyDarkTheme() {
        if (nightMode) {
            binding.contentRootView.setBackgroundColor(ViewUtils.getColor(this, R.color.color_222222))
            adapter.isDark = true
        }
    }

    /**
     * Merges the chosen segments into one span. Start point and time come from the segment with
     * the earliest startTime, end point and time from the one with the latest endTime, and every
     * trackId is collected. For segments (100 to 200) and (50 to 150), the start is 50 from the
     * second and the end is 200 from the first.
     */
    private fun updateTrackRange() {
        val data = selectedTracks
        if (data.isNullOrEmpty()) return

        var startPoint: CarPoint? = null
        var endPont: CarPoint? = null

        var startTime = 0L
        var endTime = 0L
        val tackArray = ArrayList<String>()
        for (i in data.indices) {
            val trackItem = data[i]
            if (i == 0) {//第一段
                startPoint = trackItem.startPoint
                endPont = trackItem.lastPoint
                startTime = trackItem.startTime
                endTime = trackItem.endTime
            } else {
                val itemStart = trackItem.startTime
                // The comparisons are strict, so on equal times the earlier segment in list order
                // keeps its point.
                if (itemStart < startTime) { //更早的轨迹段
                    startPoint = trackItem.startPoint
                    startTime = itemStart
                }

                val itemEnd = trackItem.endTime
                if (itemEnd > endTime) { //更晚的轨迹段
                    endPont = trackItem.lastPoint
                    endTime = itemEnd
                }
            }
            tackArray.add(trackItem.trackId) //收集所有轨迹ID
        }

        // Coordinates keep their old values when the chosen segment has no point, while the dates
        // and the track ID list are overwritten every time.
        if (startPoint != null) {
            rideBlog.startLat = startPoint.lat
            rideBlog.startLng = startPoint.lng
        }
        if (endPont != null) {
            rideBlog.endLat = endPont.lat
            rideBlog.endLng = endPont.lng
        }
        rideBlog.startdate = startTime
        rideBlog.enddate = endTime
        rideBlog.selectedTracks = tackArray
    }

    /**
     * 执行图片上传和发布骑行日志的逻辑
     * */
    internal fun submitBlog() {
        // The loading dialog shown here is dismissed by publishBlog or by the upload callback, on
        // either success or error. syncDraft runs before pics is read.
        showLoadingDialog()
        adapter.syncDraft()
        val pics = rideBlog.pics
        if (pics.isNullOrEmpty()) {
            publishBlog()
        } else {
            uploadPictures(pics)
        }
    }

    /**
     * 加载草稿详情数据
     * */
    private fun loadDraft() {
        // Fetches the draft and reshapes fields the server sends as JSON strings and comma pairs
        // into the forms the adapter and later requests use.
        showLoadingDialog()

        RideBlogManager.ArticleApi.getDraftDetail(draftId,
            object : ResponseCallback<RideBlogCreateBean>() {

                override fun onSuccess(result: ApiResult<RideBlogCreateBean>) {
                    if (isFinishing) return
                    dismissLoading()
                    val data = result.data ?: return

                    //服务器传给的是json格式,要调整格式
                    var pictures = data.pics
                    // Each picture entry that parses into an object with a url key is replaced in
                    // place by that url. Other entries are kept as they are.
                    pictures?.let {
                        for (i in it.indices) {
                            val oldSource = it[i];
                            val dataObj = com.vallaren.cloud.utils.JsonParser2.parseJsonObject(oldSource)
                            if (dataObj != null && dataObj.containsKey("url")) {
                                it[i] = (dataObj["url"] ?: "").toString()
                            }
                        }
                    }

                    if (pictures == null) {
                        pictures = ArrayList()
                        data.pics = pictures
                    }
                    // Adds the plus tile only while there is room, so a nine-picture draft shows
                    // no tile.
                    if (pictures.size < 9) {
                        pictures.add("add_picture_constans")
                    }

                    // Track entries get the same treatment using the id key, leaving a plain list
                    // of track IDs for the track requests.
                    var selectedTracks = data.selectedTracks
                    selectedTracks?.let {
                        for (i in it.indices) {
                            val oldSource = it[i];
                            val dataObj = com.vallaren.cloud.utils.JsonParser2.parseJsonObject(oldSource)
                            if (dataObj != null && dataObj.containsKey("id")) {
                                it[i] = (dataObj["id"] ?: "").toString()
                            }
                        }
                    }
                    if (selectedTracks == null) {
                        data.selectedTracks = ArrayList()
                    }

                    //起点按逗号拆分成 经纬度
                    val startcoordinate = data.startcoordinate
                    // A coordinate is read as lat,lng. A value without a comma, or with any part
                    // count other than two, leaves the fields untouched. For 31.2,121.4, startLat
                    // becomes 31.2 and startLng becomes 121.4.
                    if (!TextUtils.isEmpty(startcoordinate)) {
                        if (startcoordinate.contains(",")) {
                            val subStrings = startcoordinate.split(",")
                            if (subStrings.size == 2) {
                                data.startLat = NumberParser.parseDouble(subStrings[0])
                                data.startLng = NumberParser.parseDouble(subStrings[1])
                            }
                        }
                    }

                    //终点按逗号拆分成 经纬度
                    val endcoordinate = data.endcoordinate
                    if (!TextUtils.isEmpty(endcoordinate)) {
                        if (endcoordinate.contains(",")) {
                            val subStrings = endcoordinate.split(",")
                            if (subStrings.size == 2) {
                                data.endLat = NumberParser.parseDouble(subStrings[0])
                                data.endLng = NumberParser.parseDouble(subStrings[1])
                            }
                        }
                    }

                    // The draft replaces the bean, so anything set on the previous one is dropped
                    // before the adapter rebinds to it.
                    rideBlog = data
                    adapter.setBlog(rideBlog)
                }

                // On failure the screen stays open with whatever rideBlog held before.
                override fun onError(msg: String, status: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showToastText(msg)
                }
            })
    }

    /**
     * 点击预览,执行轨迹列表,轨迹明细,文字合法校验的逻辑
     * */
    private fun fetchPreviewData() {
        // All three requests start together and may finish in any order. Each success sets its
        // flag and calls openPreviewIfReady, so only the last one to finish sees every flag set. A
        // failure dismisses the dialog and leaves its flag false, so the next tap repeats only the
        // parts still missing.
        adapter.syncDraft()
        showLoadingDialog(getString(R.string.E_335_L), "", false)
        loadTrackList()  //加载轨迹列表
        loadTrackInfo() //加载轨迹明细数据
        checkTextContent() //校验文字内容是否合法
    }

    /**
     * 加载轨迹明细数据
     * */
    private fun loadTrackInfo() {
        // Cached after one success until onActivityResult clears the flag for a new track choice.
        if (trackInfoLoaded) {
            openPreviewIfReady()
        } else {
            RideBlogManager.ArticleApi.getTrackInfo(rideBlog.carSn, rideBlog.selectedTracks,
                object : ResponseCallback<RideBlogTrackInfo>() {

                    override fun onSuccess(result: ApiResult<RideBlogTrackInfo>) {
                        if (isFinishing) return
                        val trackInfoRW = result.data
                        // Copies fields into the existing trackInfo instead of replacing it. This
                        // keeps the trackItems set by loadTrackList, whichever request finishes
                        // first.
                        trackInfoRW?.let {
                            trackInfo.battery = it.battery
                            trackInfo.cityList = it.cityList
                            trackInfo.duration = it.duration
                            trackInfo.mileage = it.mileage
                            trackInfo.trackCount = it.trackCount
                            trackInfo.trackTime = it.trackTime
                            trackInfo.saveEmission = it.saveEmission

                            trackInfo.totalMileage = it.totalMileage
                            trackInfo.totalMileageSaveEmission = it.totalMileageSaveEmission
                            trackInfo.totalMileageTreesCount = it.totalMileageTreesCount
                        }
                        // A success without data still counts as loaded.
                        trackInfoLoaded = true
                        openPreviewIfReady()
                    }

                    override fun onError(msg: String, status: Int) {
                        if (isFinishing) return
                        dismissLoading()
                        ToastUtils.showWarnToastText(msg)
                        trackInfoLoaded = false
                    }
                }
            )
        }
    }

    /**
     * 加载轨迹列表数据
     * */
    private fun loadTrackList() {
        if (tracksLoaded) {
            openPreviewIfReady()
        } else {
            RideBlogManager.ArticleApi.getTrackList(rideBlog.carSn, rideBlog.selectedTracks,
                object : ResponseCallback<String>() {
                    // The payload is a nested JSON array whose inner arrays hold track objects. It
                    // is parsed into a list of lists of RideBlogTrackBean in the same order.
                    override fun onSuccess(result: ApiResult<String>) {
                        val jsonData = result.data
                        if (isFinishing) return
                        // An empty body dismisses the dialog without any message and leaves the
                        // flag false.
                        if (TextUtils.isEmpty(jsonData)) {
                            dismissLoading()
                            tracksLoaded = false
                            return
                        }
                        try {
                            val globalArray = JSON.parseArray(jsonData)
                            val rwTrackGlobalList: MutableList<ArrayList<RideBlogTrackBean>> = ArrayList() //整体轨迹数据
                            if (jsonData != null && globalArray.size > 0) {
                                var singleArray: JSONArray?
                                var singleList: MutableList<RideBlogTrackBean?>
                                var item: RideBlogTrackBean?
                                for (i in 0 until globalArray.size) {
                                    singleArray = globalArray.getJSONArray(i)
                                    // Null or empty inner arrays are skipped, so the result can
                                    // have fewer groups than the JSON does.
                                    if (singleArray != null && singleArray.size > 0) {
                                        singleList = ArrayList()
                                        for (j in 0 until singleArray.size) {
                                            item = singleArray.getObject(j, RideBlogTrackBean::class.java)
                                            singleList.add(item)
                                        }
                                        rwTrackGlobalList.add(singleList as ArrayList<RideBlogTrackBean>)
                                    }
                                }
                            }
                            trackInfo.trackItems = rwTrackGlobalList
                            tracksLoaded = true
                            openPreviewIfReady()
                        } catch (e: Exception) {
                            Logger.logException(e)
                            dismissLoading()
                            ToastUtils.showWarnToast(R.string.E_337_L)
                            tracksLoaded = false
                        }
                    }

                    override fun onError(msg: String, status: Int) {
                        if (isFinishing) return
                        dismissLoading()
                        ToastUtils.showWarnToastText(msg)
                        tracksLoaded = false
                    }
                }
            )
        }
    }

    /**------- 如果 轨迹列表数据,轨迹明细数据都加载完成了,就要进入预览页面 ------- */
    private fun openPreviewIfReady() {
        // Called by all three loaders; it returns quietly until every flag is true.
        if (isFinishing) return
        if (!isReadyToPreview()) {
            return
        }
        dismissLoading()
        RideBlogPreviewActivity.start(applicationContext, rideBlog, trackInfo)
    }

    /**------- 刷新Adapter显示相关View ------- */
    private fun refreshAdapter(activity: RideBlogCreateActivity) {
        activity.adapter.showRecommendPanel()
    }

    /**
     * The three flags are read together here under the activity's monitor.
     */
    @Synchronized
    private fun isReadyToPreview(): Boolean {
        return tracksLoaded && trackInfoLoaded && contentChecked
    }

    /**
     * Merges picked image paths into pics. If the new total would pass nine, the plus tile is
     * removed and the paths are appended; otherwise they go in before the tile, which sits last.
     * With [a, b, plus], two picks give 2 + 3 = 5, so they land at index 2, giving [a, b, x, y,
     * plus]. Seven picks give 10, so the tile is dropped and nine pictures remain.
     */
    private fun appendSelectedImages(
        activity: RideBlogCreateActivity,
        addImages: List<Image>,
    ) {

        val selectedImagesList = ArrayList<String>()
        addImages.forEach { selectedImagesList.add(it.path) }

        val oldPictures = activity.rideBlog.pics   //当前已经有了的图片列表
        if (selectedImagesList.size + oldPictures.size > 9) {
            //选择的图片+已经有的 > 9  替换删除掉占位的加号图片
            oldPictures.remove("add_picture_constans")
            oldPictures.addAll(selectedImagesList)
        } else {
            //加号在最后一个位置,新图片插入到加号之前
            oldPictures.addAll(oldPictures.size - 1, selectedImagesList)
        }

        // The whole list is rebound and the preview button restyled, since the picture count
        // affects checkInput.
        activity.adapter.notifyDataSetChanged()
        activity.updateNextButton(activity.checkInput(false))
    }

    /**------- 执行校验文本中是否有违规词 ------- */
    private fun checkTextContent() {
        // Skips the request when an earlier check passed and no edit has cleared the flag since.
        if (contentChecked) {//已经检查且合格
            openPreviewIfReady()
        } else {
            // Title and content are checked as a single string joined by a comma.
            RideBlogManager.ArticleApi.checkText(
                rideBlog.title + "," + rideBlog.content,
                object : ResponseCallback<String>() {
                    override fun onSuccess(result: ApiResult<String>) {
                        if (isFinishing) return
                        contentChecked = true
                        openPreviewIfReady()
                    }

                    override fun onError(msg: String, status: Int) {
                        if (isFinishing) return
                        dismissLoading()
                        ToastUtils.showWarnToastText(msg)
                        contentChecked = false
                    }
                })
        }
    }

    /**------- 根据输入内容变化,更改底部按钮状态 ------- */
    private fun updateNextButton(enabled: Boolean) {
        // Only changes the button's look. The click handler still runs checkInput(true), so
        // tapping a dimmed button shows the first missing field.
        if (enabled) {
            binding.previewTv.setTextColor(ViewUtils.getColor(this, R.color.i_white))
            binding.previewTv.alpha = 1.0f
        } else {
            binding.previewTv.setTextColor(ViewUtils.getColor(this, R.color.i_white_alpha40))
            binding.previewTv.alpha = 0.4f
        }
    }

    /**
     * 点击返回键,弹出确认框
     * */
    private fun showExitConfirm() {
        // The left button leaves without saving and asks ActivityStack to finish
        // CyclingChoseTrackStep1Activity. The right button submits, which closes this screen after
        // a successful publish.
        val dialog = ConfirmDialog(this)
        dialog.setTitleVisibility(8)
        dialog.setMessage(R.string.E_376_L)
        dialog.setLeftButtonText(R.string.Text_1204_L)
        dialog.setRightButtonText(R.string.BT_25)
        dialog.setCancelableOutside(false)
        dialog.setButtonListener(object : BaseDialog2.DialogButtonListener {
            override fun onLeftClick(leftBtn: View?) {
                ActivityStack.finishActivity(CyclingChoseTrackStep1Activity::class.java)
                this@RideBlogCreateActivity.finish()
            }

            override fun onRightClick(rightBtn: View?) {
                submitBlog()
            }
        })
        dialog.show()
    }

    /**------- 开启裁剪页面 ------- */
    internal fun cropPicture(srcFile: File) {
        // The target path is stored before launching so the crop result can be read from it. An
        // empty path means there is nowhere to write, which is reported as a storage permission
        // hint.
        croppedPicPath = ImageFileUtils.createCropPath(this).orEmpty()
        if (TextUtils.isEmpty(croppedPicPath)) {
            ToastUtils.showToast(R.string.check_storage_permission)
        } else {
            Navigator.openImageCrop(
                this,
                FileUtils.getUri(applicationContext, srcFile),
                croppedPicPath,
                cropRequest
            )
        }
    }

    /**------- 发送网络请求发布骑行日志 ------- */
    internal fun publishBlog() {
        // On success it posts an ArticlePropEvent on the default EventBus, using an empty string
        // when rideBlog has no id, then closes the chooser screen and this one. On error the
        // screen stays open for another try.
        RideBlogManager.ArticleApi.publish(
            rideBlog,
            object : ResponseCallback<String>() {

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) return
                    dismissLoading()
                    EventBus.getDefault().post(
                        ArticlePropEvent(
                            8,
                            rideBlog.id ?: "", "4",
                            UserManager.getInstance().uid
                        )
                    )
                    ActivityStack.finishActivity(CyclingChoseTrackStep1Activity::class.java)
                    finish()
                }

                override fun onError(msg: String, status: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showToastText(msg)
                }
            }
        )
    }

    /**------- 上传图片文件列表 ------- */
    private fun uploadPictures(pictures: ArrayList<String>) {

        //上传新图片
        val picUploadList = ArrayList<String>()
        //记录调整后的位置
        val positionList = ArrayList<Int>()
        for (i in pictures.indices) {
            val url = pictures[i]
            if (url == "add_picture_constans" || url.startsWith("http")) { //占位的加号,http: 开头的图片是已经上传过的
                continue
            }
            picUploadList.add(url)
            positionList.add(i)
        }
        if (picUploadList.size == 0) {  //path都是http开头
            publishBlog()
            return
        }

        // UploadCallback writes urls[i] into pictures[positionList[i]] and then calls publishBlog.
        ImageUrlUtils.uploadImages(picUploadList, UploadCallback(picUploadList, this, positionList))
    }

    /**------- 重写父类方法 ------- */
    override fun unbindListeners() {
        // Detaches the click, drag and adapter listeners that bindListeners set up.
        super.unbindListeners()
        binding.cancelTv.setOnClickListener(null)
        binding.previewTv.setOnClickListener(null)
        itemTouchHelperCallBack.setDragListener(null)
        adapter.clearReferences()
    }

    override fun createContentView(): View {
        beforeCreateContentView()
        // binding is assigned here, so code that touches binding has to run after
        // createContentView.
        binding = BlogCreateActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setupStatusBar(this)
        // Four cells per row for the picture grid.
        layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(RideBlogCreateItemDecoration())

        // region****************************** 滑动item交换顺序 拖动item
        itemTouchHelperCallBack = DragOrderItemTouchHelperCallBack(false)
        // The adapter receives the helper, while the callback's drag listener is attached later in
        // bindListeners.
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallBack)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        adapter.setTouchHelper(itemTouchHelper)
        // endregion****************************** 滑动item交换顺序 拖动item

        binding.recyclerView.adapter = adapter

        // Without a draft ID the screen needs a car serial and closes if there is none. A new post
        // takes its span from the passed tracks and starts with a lone plus tile.
        if (TextUtils.isEmpty(draftId)) {
            if (TextUtils.isEmpty(carSn)) {
                ToastUtils.showToast(R.string.N_247_L)
                finish()
                return
            }
            rideBlog.carSn = carSn
            updateTrackRange()
            rideBlog.pics.add("add_picture_constans")

            // Shows the recommendation panel half a second after setup.
            binding.recyclerView.postDelayed({ this.refreshAdapter(this) }, 500L)
            if (rideBlog.selectedTracks == null) {
                rideBlog.selectedTracks = ArrayList()
            }
            adapter.setBlog(rideBlog)
        } else {
            // The adapter gets a blog only once the draft arrives.
            loadDraft()
        }
        applyDarkTheme()
    }

    override fun bindListeners() {
        super.bindListeners()
        // initViews may already have called finish for a missing car serial; listeners are not
        // bound in that case.
        if (isFinishing) return
        binding.cancelTv.setOnClickListener(this)
        binding.previewTv.setOnClickListener(this)
        adapter.setListener(adapterListener)
        itemTouchHelperCallBack.setDragListener(itemTouchListener)
        KeyboardUtils.addKeyboardListener(this, object : KeyboardUtils.OnKeyboardChangeListener {

            override fun onKeyboardShow(height: Int) {
            }

            override fun onKeyboardHide(height: Int) {
                adapter.hideRecommendPanel()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so the lateinit field is set before any base-class setup
        // runs.
        adapter = RideBlogCreateAdapter(this)
        super.onCreate(savedInstanceState)
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isFastClick()) return
        val id = v?.id
        if (id == R.id.cancelTv) {
            onBackPressed()
        } else if (id == R.id.previewTv) {
            // checkInput(true) toasts the first problem. When all three preview flags are still
            // set from an earlier round, the preview opens without new requests.
            if (checkInput(true)) {
                if (isReadyToPreview()) {
                    RideBlogPreviewActivity.start(applicationContext, rideBlog, trackInfo)
                } else {
                    fetchPreviewData()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back always goes through the exit dialog instead of closing directly.
        showExitConfirm()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored and leave the bean unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == endLocationRequest) {
                // The place names are displayed in the adapter's last item, so only that item is
                // rebound.
                rideBlog.endlocation = data?.getStringExtra("name") ?: ""
                adapter.notifyItemChanged(adapter.itemCount - 1)
            } else if (requestCode == startLocationRequest) {
                rideBlog.startlocation = data?.getStringExtra("name") ?: ""
                adapter.notifyItemChanged(adapter.itemCount - 1)
            } else if (requestCode == carSelectRequest) {
                //清理标志位
                tracksLoaded = false
                trackInfoLoaded = false

                val tracksJson = data?.getStringExtra("data")
                val carSn = data?.getStringExtra("sn") ?: ""
                // Only a non-empty tracks JSON replaces the selection. The flags are cleared
                // either way. New tracks wipe both place names, so checkInput fails until they are
                // picked again.
                if (!TextUtils.isEmpty(tracksJson)) {
                    selectedTracks = JsonUtils.fromJson(tracksJson)
                    updateTrackRange()
                    rideBlog.carSn = carSn
                    rideBlog.startlocation = ""
                    rideBlog.endlocation = ""
                    adapter.notifyItemChanged(adapter.itemCount - 1)
                }
            } else if (requestCode == cropRequest) {
                val oldPictures = rideBlog.pics
                oldPictures.removeAt(0)
                oldPictures.add(0, croppedPicPath)
                adapter.notifyItemChanged(1)
            }
        }
    }

    /**
     * Reads either a draft ID or, failing that, the tracks JSON and car serial. A missing serial
     * toasts and finishes the screen.
     */
    override fun restoreArguments(savedInstanceState: Bundle) {
        super.restoreArguments(savedInstanceState)
        draftId = savedInstanceState.getString("draftId", draftId)
        if (TextUtils.isEmpty(draftId)) {
            val dataJson = savedInstanceState.getString("data")
            if (!TextUtils.isEmpty(dataJson)) {
                selectedTracks = JsonUtils.fromJson(dataJson)
            }
            carSn = savedInstanceState.getString("sn", "")
            if (TextUtils.isEmpty(carSn)) {
                ToastUtils.showToast(R.string.N_247_L)
                finish()
            }
        }
    }

    /**
     * Writes the same keys restoreArguments reads. Tracks and serial are written only when
     * present.
     */
    override fun saveArguments(outState: Bundle) {
        super.saveArguments(outState)
        outState.putString("draftId", draftId)
        val tracks = selectedTracks
        if (tracks != null) {
            outState.putString("data", JsonUtils.toJson(tracks))
        }
        if (!TextUtils.isEmpty(carSn)) {
            outState.putString("sn", carSn)
        }
    }

    /**
     * Only request code 1 opens the picker. The limit is the room left out of nine, not counting
     * the plus tile: [a, b, plus] has size 3 with a tile, so 9 - 3 + 1 = 7 more may be picked.
     */
    private fun openImagePicker(reqCode: Int) {
         if (reqCode == 1) {
             val oldPictures = this.rideBlog.pics  //当前已经有了的图片列表
             val hasAddMark = oldPictures.contains("add_picture_constans")
             val maxLimit: Int = if (hasAddMark) {
                 9 - oldPictures.size + 1
             } else {
                 9 - oldPictures.size
             }

             NiuImagePickHelper.getInstance().setMaxCount(maxLimit)
                 .setMode(1)
                 .setShowCamera(true)
                 .setCropEnabled(true)
                 .setSelectedCallback {
                     this.appendSelectedImages(this, it)
                 }
                 .start(this)
         }
    }

    /**------- 网络图片下载完成后进入裁剪页面 ------- */
    private class PicCompressCallback(
        private val activity: RideBlogCreateActivity
    ) : ImageLoader.DownloadListener {
        /**
         * Does nothing when the download produced no file or the screen is closing.
         */
        override fun onDownloaded(file: File?) {
            if (activity.isFinishing || file == null) return
            activity.cropPicture(file)
        }
    }

    /**------- 图片上传完成后,替换成上传后的地址再发布 ------- */
    private class UploadCallback(
        private val uploadList: List<String>,
        private val activity: RideBlogCreateActivity,
        private val positionList: ArrayList<Int>
    ) : ResponseCallback<List<String>>() {

        /**
         * Writes each returned URL into the slot its local path came from, pairing them by
         * position. The bound check skips pairs beyond either list, then publishBlog runs.
         */
        override fun onSuccess(result: ApiResult<List<String>>) {
            if (activity.isFinishing) return
            val urls = result.data
            if (urls != null) {
                val pics = activity.rideBlog.pics
                for (i in positionList.indices) {
                    if (i < urls.size && i < uploadList.size) {
                        pics[positionList[i]] = urls[i]
                    }
                }
            }
            activity.publishBlog()
        }

        /**
         * On error the dialog is dismissed here; on the success path publishBlog dismisses it.
         */
        override fun onError(msg: String, status: Int) {
            if (activity.isFinishing) return
            activity.dismissLoading()
            ToastUtils.showToastText(msg)
        }
    }

}
