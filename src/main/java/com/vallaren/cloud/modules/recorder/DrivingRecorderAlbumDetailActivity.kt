/*
 * Shows the driving recorder files of one date in a two-column grid and lets the user pick several
 * in edit mode, then delete them or save them to the gallery. A download batch starts in
 * downloadFiles, which resets totalCount, doneCount and failCount and fetches the selected file at
 * index doneCount through NiuHttpClient with a DownloadFileCallback. The callback may mirror the
 * video through DvrWifiManager, then reports to onDownloadFinished, which saves the file, advances
 * doneCount and updates the progress overlay. Only after that does it run the Action that fetches
 * the next file, so files are fetched one at a time. Deleting goes from the confirm dialog through
 * the view model and returns the removed files to the caller as the activity result.
 */
package com.vallaren.cloud.modules.recorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.databinding.DrivingRecorderAlbumDetailActivityBinding
import com.vallaren.cloud.databinding.DvrDownloadLayoutBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.modules.recorder.adapter.DrivingRecorderAlbumDetailAdapter
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.DvrUrls
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.RecorderFileSorter
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.view.recyclerview.GridSpacingItemDecoration
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.vallaren.net.http.okhttp.callback.FileCallBack
import config.ThemeManager
import toast.ToastUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class DrivingRecorderAlbumDetailActivity :
    BaseMVVMActivity<DrivingRecorderAlbumDetailActivityBinding, DrivingRecorderViewModel>() {
    companion object {
        /**
         * Passes the list as a Serializable extra under "date" and uses request code 10, the same
         * code that onActivityResult checks.
         */
        fun start(
            activity: Activity,
            files: ArrayList<DrivingRecorderCommandResultBean.RecorderFile>
        ) {
            val intent = Intent(activity, DrivingRecorderAlbumDetailActivity::class.java)
            intent.putExtra("date", files)
            activity.startActivityForResult(intent, 10)
        }
    }

    /**
     * Stays null until initView creates it, so bindListeners and the other callers reach it
     * through safe calls.
     */
    var adapter: DrivingRecorderAlbumDetailAdapter? = null
    /**
     * Number of files selected when the batch started; downloadFiles sets it.
     */
    private var totalCount: Int = 0
    /**
     * Counts processed files in the batch, failed or not, and also serves as the index of the next
     * file to fetch.
     */
    private var doneCount: Int = 0
    /**
     * Only failures; onDownloadStepDone and showProgress read it to pick the end-of-batch message.
     */
    private var failCount: Int = 0
    private var downloadLayoutBinding: DvrDownloadLayoutBinding? = null // 下载UI
    val TAG: String = DrivingRecorderAlbumDetailActivity::class.java.simpleName
    val recorderFiles = ArrayList<DrivingRecorderCommandResultBean.RecorderFile>()
    private var currentFile: File? = null
    private var mirrorFile: File? = null
    /**
     * Read from stored settings on first use and then cached for the life of the activity.
     */
    private val mirrorFlag: Boolean by lazy { loadMirrorFlag() }
    /**
     * The getters are renamed on the JVM so they do not clash with the explicit getConfirmDialog
     * and getRetryDialog functions below.
     */
    @get:JvmName("confirmDialogProperty")
    private val confirmDialog: TwoButtonMsgDialog by lazy { createConfirmDialog(this) }
    @get:JvmName("retryDialogProperty")
    private val retryDialog: TwoButtonMsgDialog by lazy { createRetryDialog(this) }

    /**
     * Called from onDestroy to remove any download files still referenced when the screen closes.
     */
    private fun deleteTempFiles() {
        currentFile?.let {
            if (it.exists()) {
                it.delete()
            }
        }
        mirrorFile?.let {
            if (it.exists()) {
                it.delete()
            }
        }
    }

    /**
     * 格式化日期
     */
    private fun formatDate(timestamp: Long, pattern: String): String {
        // A Long passed to format is taken as epoch milliseconds, and month names use English
        // whatever the device locale is.
        val dateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
        return dateFormat.format(timestamp)
    }

    /**
     * Reached only through the lazy confirmDialog, so the dialog is built once and reused on every
     * delete.
     */
    private fun createConfirmDialog(activity: DrivingRecorderAlbumDetailActivity): TwoButtonMsgDialog {
        var dialog = TwoButtonMsgDialog(activity)
        dialog.setTitle(activity.getString(R.string.B_151_C_12))
        dialog.setLeftText(activity.getString(R.string.BT_02))
        dialog.setRightText(activity.getString(R.string.BT_01))
        dialog.setLeftTextColor(AppInfo.getColor(activity, R.color.l_black))
        dialog.setRightTextColor(AppInfo.getColor(activity, R.color.color_orange_red))
        dialog.setMessage(activity.getString(R.string.Text_1625_L))
        return dialog
    }

    /**
     * Removal is by equality with the file returned in the result Intent; recorderFiles is left
     * unchanged.
     */
    private fun updateRecorderFile(updatedFile: DrivingRecorderCommandResultBean.RecorderFile) {
        // 从 Adapter 中移除
        adapter?.remove(updatedFile)
    }

    /**
     * Called by DownloadFileCallback before it runs the next-step Action, so doneCount is already
     * advanced when the next file index is read.
     */
    fun onDownloadFinished(
        success: Boolean,
        localDvrFile: File,  // 从 DVR 下载到的原始文件
        localMirrorFile: File?  // 镜像后的文件（如果有）
    ) {
        NiuLog.verbose(TAG, "doAfterDownloadFile isSuccess=$success")
        // On success the mirrored copy is preferred; a null mirror file means mirroring was off or
        // failed, and then the downloaded original is saved.
        if (success) {
            // 镜像下载成功：保存镜像文件，删除原始文件
            if (isMirror() && localMirrorFile != null && localMirrorFile.exists()) {
                FileManager.saveVideoToGallery(this, localMirrorFile.path, localMirrorFile.name, "")
                localMirrorFile.delete()
            } else {
                FileManager.saveVideoToGallery(this, localDvrFile.path, localDvrFile.name, "")
            }
            localDvrFile.delete()
            doneCount++

            customizeHandler.post { showProgress() }
        } else {
            // 失败：清理所有临时文件
            if (localDvrFile.exists()) {
                NiuLog.verbose(TAG, "delete error file")
                localDvrFile.delete()
            }

            localMirrorFile?.let {
                if (it.exists()) {
                    it.delete()
                }
            }
            // doneCount is incremented before failure counting, so onDownloadStepDone compares a
            // total that already includes this file.
            doneCount++
            onDownloadStepDone()
        }

        // Resets the references so onDestroy will not delete files this batch already handled.
        currentFile = null
        mirrorFile = null
    }

    /**
     * 记录失败次数，全部处理完时提示下载失败
     */
    private fun onDownloadStepDone() {
        // failCount counts failures only; doneCount already includes every processed file. Once
        // the last file of the batch is processed, the failure toast is shown and edit mode is left.
        failCount++
        if (doneCount == totalCount) {
            customizeHandler.post {
                showDownloadLayout(false, "", "")
                ToastUtils.showToast(R.string.Text_1344_L)
                setTitleBarState(false)
            }
        }
    }

    /**
     * Same layout as the confirm dialog with a different message; it asks for confirmation before
     * a download batch.
     */
    private fun createRetryDialog(activity: DrivingRecorderAlbumDetailActivity): TwoButtonMsgDialog {
        val dialog = TwoButtonMsgDialog(activity)
        dialog.setTitle(activity.getString(R.string.B_151_C_12))
        dialog.setLeftText(activity.getString(R.string.BT_02))
        dialog.setRightText(activity.getString(R.string.BT_01))
        dialog.setLeftTextColor(AppInfo.getColor(activity, R.color.l_black))
        dialog.setRightTextColor(AppInfo.getColor(activity, R.color.color_orange_red))
        dialog.setMessage(activity.getString(R.string.Text_1626_L))
        return dialog
    }

    /**
     * The downloaded file is written to the parent directory of file under file's name. When there
     * is no parent, the method returns without calling onAfter or onDownloadFinished, so no later
     * file in the batch is started.
     */
    private fun downloadFile(url: String, file: File, onAfter: Action) {
        NiuLog.verbose(TAG, "downloadFile url $url")
        val directory = file.parent
        if (directory == null) {
            NiuLog.warn(TAG, "downloadFile directory is null")
            return
        }

        currentFile = file

        NiuHttpClient.getInstance().download(url, DownloadFileCallback(directory, this, file, onAfter, file.name))
    }

    fun getConfirmDialog(): TwoButtonMsgDialog {
        return confirmDialog
    }

    fun getRetryDialog(): TwoButtonMsgDialog {
        return retryDialog
    }

    /**
     * When P2P is not ready, the first three characters of filePath are dropped before it is
     * appended to the base URL. For example "abc\d\v.mp4" becomes "\d\v.mp4" and then "/d/v.mp4"
     * after backslashes turn into slashes. This needs a filePath of at least three characters.
     */
    private fun buildLocalPath(file: DrivingRecorderCommandResultBean.RecorderFile): String {
        val baseUrl = DvrUrls.buildDvrHttpUrl(applicationContext, DvrWifiManager.isOnBus)

        return if (DvrWifiManager.isP2pReady()) {
            (baseUrl + file.filePath).replace("\\", "/", false)
        } else {
            val path = file.filePath.substring(3, file.filePath.length)
            (baseUrl + path).replace("\\", "/", false)
        }
    }


    fun isMirror(): Boolean {
        return mirrorFlag
    }

    /**
     * Expects a value from 0 to 100; the fraction is truncated, so 42.9 shows as 42.
     */
    fun setDownloadProgress(progress: Float) {
        downloadLayoutBinding?.progressView?.setProgress(progress.toInt())
    }

    /**
     * Every outcome (error, missing file, mirrored or plain success) calls onDownloadFinished once
     * and then onAfter once, and that keeps the sequential chain moving.
     */
    class DownloadFileCallback(dir: String, val activity: DrivingRecorderAlbumDetailActivity, val file: File, private val onAfter: Action, fileName: String?) : FileCallBack(
        dir, fileName) {

        override fun inProgress(progress: Float, total: Long, id: Int) {
            super.inProgress(progress, total, id)
            // progress / total is worked out only when a log printer is set.
            if (NiuLog.isPrinterSet()) {
                NiuLog.verbose(activity.TAG, "downloadFile inProgress " + progress + " - " + total + " " + progress / total)
            }
            // The progress fraction is scaled to percent on the handler, so 0.42 becomes 42.
            activity.customizeHandler.post(Runnable {
                val percent = progress * 100
                activity.setDownloadProgress(percent)
            })
        }

        override fun onError(e: Exception, id: Int) {
            activity.onDownloadFinished(false, file, null)
            onAfter.run()
        }

        override fun onResponse(response: File?, id: Int, otherId: Int) {
            if (response == null || response.exists() == false) {
                // download failed
                activity.onDownloadFinished(false, file, null)
                onAfter.run()
                return
            }

            if (activity.isMirror()) {
                // The mirrored copy goes into the video folder under the original name prefixed
                // with "mirror_".
                val mirrorFile = File(FileManager.getVideoFilePath("mirror_" + file.name))
                val originPath = file.path
                // The mirror callback receives whether mirroring succeeded; on false no mirror
                // file is passed, and the downloaded original is saved.
                DvrWifiManager.mirrorVideoFile(originPath, mirrorFile.path) {
                    activity.onDownloadFinished(true, file, if (it) mirrorFile else null)
                    onAfter.run()
                }
                return
            }

            activity.onDownloadFinished(true, file, null)
            onAfter.run()
        }
    }

    /**
     * Tapping the right title text leaves edit mode.
     */
    override fun onTitleRightClick(titleRightView: TextView?) {
        super.onTitleRightClick(titleRightView)
        setTitleBarState(false)
    }

    /**
     * Rebuilds the grid from a copy of recorderFiles, so later removals inside the adapter do not
     * change recorderFiles itself.
     */
    override fun onPageResume() {
        super.onPageResume()
        if (recorderFiles.isNotEmpty()) {
            adapter?.setList(ArrayList(recorderFiles))
            NiuLog.info(TAG, "refresh adapter data")
        }
    }

    override fun bindListeners() {
        getBinding().editLayout.tvDelete.setOnClickListener { onDeleteClick(it) }
        getBinding().editLayout.tvDownload.setOnClickListener { onDownloadClick(it) }
        // Captured once so the click lambda uses the adapter instance that existed when listeners
        // were bound.
        val albumAdapter = adapter
        albumAdapter?.setOnItemClickListener { quickAdapter, view, position ->
            onItemClick(albumAdapter, quickAdapter, view, position)
        }
    }

    override fun createViewBinding(): DrivingRecorderAlbumDetailActivityBinding {
        return DrivingRecorderAlbumDetailActivityBinding.inflate(getLayoutInflater())
    }

    /**
     * Whatever the request code, a granted permission starts the download of the current
     * selection.
     */
    override fun onPermissionGranted(code: Int) {
        super.onPermissionGranted(code)
        downloadFiles()
    }

    override fun unbindListeners() {
        getBinding().editLayout.tvDownload.setOnClickListener(null)
        getBinding().editLayout.tvDelete.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> {
        return DrivingRecorderViewModel::class.java
    }

    /**
     * Does nothing when the selection is empty; otherwise it shows the shared confirm dialog with
     * a fresh delete listener.
     */
    fun onDeleteClick(view: View) {
        if (adapter?.getSelectedFiles?.isEmpty() == true) {
            return
        }
        confirmDialog.setButtonListener(DeleteConfirmListener(this))
        confirmDialog.show()
    }

    fun onDownloadClick(view: View) {
        var files = adapter?.getSelectedFiles
        if (files?.isEmpty() == true) {
            return
        }
        val fileCount = files?.size ?: 0
        // At most five files per batch; picking six shows a toast and downloads nothing.
        if (fileCount > 5) {
            ToastUtils.showMessage(getString(R.string.Text_1705_L))
            return
        }
        retryDialog.setButtonListener(DownloadDialogListener(this))
        retryDialog.show()
    }

    class DeleteConfirmListener(private val activity: DrivingRecorderAlbumDetailActivity) : TwoButtonDialog.OnButtonClickListener {
        override fun onLeftClick(v: View) {
            activity.confirmDialog.dismiss()
        }

        /**
         * The selected files are logged and passed to the view model's downloadRecordedFiles. The
         * list is pruned only in that call's callback.
         */
        override fun onRightClick(v: View) {
            activity.confirmDialog.dismiss()
            val selectedFiles = activity.adapter?.getSelectedFiles
            selectedFiles?.apply {
                forEach {
                    NiuLog.info(activity.TAG, it.toString())
                }
                activity.getViewModel().downloadRecordedFiles(this) {
                    deleteSelectedRecords(this)
                }
            }
        }

        private fun deleteSelectedRecords(records: List<DrivingRecorderCommandResultBean.RecorderFile>) {
            // The first file is read before removal because the list may be empty afterwards. This
            // needs recorderFiles to be non-empty.
            val ref = activity.recorderFiles[0]
            activity.recorderFiles.removeAll(records)
            activity.adapter?.apply {
                setList(activity.recorderFiles)
                val intent = Intent()
                val list = ArrayList<DrivingRecorderCommandResultBean.RecorderFile>()
                records.forEach {
                    list.add(it)
                }
                // The removed files go back to the caller under "_list" with RESULT_OK, so the
                // caller can update its own list.
                intent.putExtra("_list", list)
                activity.setResult(Activity.RESULT_OK, intent)
                // When no file is left, the screen closes with the saved first file added under
                // "date".
                if (data.size == 0) {
                    intent.putExtra("date", ref)
                    activity.finish()
                }
            }
        }
    }

    class DownloadDialogListener(private val activity: DrivingRecorderAlbumDetailActivity) : TwoButtonDialog.OnButtonClickListener {
        override fun onLeftClick(v: View) {
            activity.retryDialog.dismiss()
        }

        override fun onRightClick(v: View) {
            // Starts at once when isLocationEnabled is true; otherwise it asks for permission, and
            // onPermissionGranted then starts the batch.
            if (activity.isLocationEnabled()) {
                activity.downloadFiles()
            } else {
                activity.showPermissionRequest(activity.createDefaultMediaImageParams())
            }
        }
    }

    /**
     * Does nothing when nothing is selected.
     */
    fun downloadFiles() {
        NiuLog.debug(TAG, "downloadFiles")
        val selectedFiles = adapter?.getSelectedFiles
        if (selectedFiles.isNullOrEmpty()) return
        totalCount = selectedFiles.size
        doneCount = 0
        failCount = 0

        // The first file's URL and local path are built here, and the Action repeats the same work
        // for later files.
        var urlPath = buildLocalPath(selectedFiles[doneCount])
        var localVideoFile = File(FileManager.getVideoFilePath(selectedFiles[doneCount].fileName))
        // Each run reads the current doneCount. With three files, runs after the first and second
        // results fetch indexes 1 and 2, and the run after the third does nothing.
        val downloadRunnable = object : Action {
            override fun run() {
                if (doneCount < selectedFiles.size) {
                    urlPath = buildLocalPath(selectedFiles[doneCount])
                    localVideoFile = File(FileManager.getVideoFilePath(selectedFiles[doneCount].fileName))
                    downloadFile(urlPath, localVideoFile, this)
                }
            }
        }

        // 首次下载
        downloadFile(urlPath, localVideoFile, downloadRunnable)
        // Shows the overlay at "1/N" right after the first request is sent.
        showProgress()
    }

    /**
     * 下载进度
     */
    private fun showProgress() {
        // This is the 1-based index of the file in progress, capped at totalCount. With doneCount
        // 1 of 3 the label is "2/3". At 3 of 3 it is "3/3" and, if no file failed, the completion
        // message follows 500 ms later; otherwise the failure message is shown.
        val total = if (doneCount < totalCount) doneCount + 1 else doneCount

        val text = getString(R.string.Text_1627_L)
        showDownloadLayout(true, text, "$total/$totalCount")
        if (doneCount == totalCount) {
            if (failCount == 0) {
                // The short delay leaves the final counter visible before the overlay closes.
                customizeHandler.postDelayed({ showDownloadComplete() }, 500)
            } else {
                showDownloadLayout(false, "", "")
                ToastUtils.showToast(R.string.Text_1344_L)
                setTitleBarState(false)
            }
        }
    }

    /**
     * 下载完成
     */
    private fun showDownloadComplete() {
        showDownloadLayout(false, "", "")
        setTitleBarState(false)
        ToastUtils.showMessage(getString(R.string.Text_1629_L))
    }

    /**
     * 显示下载UI
     */
    private fun showDownloadLayout(visible: Boolean, title: String?, content: String?) {
        if (visible) {
            if (downloadLayoutBinding == null) {
                downloadLayoutBinding = DvrDownloadLayoutBinding.bind(getBinding().downloadStub.inflate())
            }
            downloadLayoutBinding?.apply {
                root.visibility = View.VISIBLE
                tvTitle.text = title
                // Empty text hides its view, so the overlay can show only a title, only a counter,
                // or both.
                tvTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
                if (!TextUtils.isEmpty(content)) {
                    tvProgress.text = content
                    tvProgress.visibility = View.VISIBLE
                } else {
                    tvProgress.visibility = View.GONE
                }
            }
        } else {
            downloadLayoutBinding?.root?.visibility = View.GONE
        }
    }

    /**
     * Reads the stored DVR Wi-Fi info of the current vehicle's sn as JSON; unreadable info or a
     * missing mirror field gives false.
     */
    private fun loadMirrorFlag(): Boolean {
        val sn = VehicleStore.getInstance().sn
        val dvrInfo = AppDataShare.getInstance().getDvrWifiInfo(sn)
        val bean = JsonParser2.parseObjectOf(dvrInfo, DvrInfoBean::class.java) ?: return false
        return bean.mirror ?: false
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1620_L)
    }

    /**
     * Handles results for request code 10; a RecorderFile returned under "date" is removed from
     * the grid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
            if (resultCode == RESULT_OK && data != null) {
                val updatedFile = data.getSerializableExtra("date")
                if (updatedFile is DrivingRecorderCommandResultBean.RecorderFile) {
                    updateRecorderFile(updatedFile)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteTempFiles()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The extra is expected to be the ArrayList put there by start, and it is sorted before it
        // is stored.
        val filesExtra = getIntent().getSerializableExtra("date")
        val originList = filesExtra as ArrayList<DrivingRecorderCommandResultBean.RecorderFile>
        val sortFiles = RecorderFileSorter.sortFiles(originList)
        sortFiles.forEach {
            recorderFiles.add(it)
        }
        // 已排好序，获取日期
        if (recorderFiles.isNotEmpty()) {
            val oldDate = recorderFiles[0].time
            val dateText: String = if (oldDate != null) {
                if (oldDate.length > 10) oldDate.substring(0, 11)
                val date = Calendar.getInstance()
                val currentYear = date.get(Calendar.YEAR)
                NiuLog.info(TAG, "origin time $oldDate， currentYear $currentYear, is current year ${oldDate.contains(currentYear.toString())}")
                // The current year is checked by substring: a match shows month and day, anything
                // else adds the year. Both parse the time with the "yyyy/MM/dd" pattern.
                if (oldDate.contains(currentYear.toString())) {
                    formatDate(DateUtils.parseMillis(oldDate, "yyyy/MM/dd"), "MM-dd")
                } else {
                    formatDate(DateUtils.parseMillis(oldDate, "yyyy/MM/dd"), "yyyy-MM-dd")
                }
            } else {
                ""
            }

            // A null time gives an empty dateText, so the label falls back to the raw time value.
            getBinding().tvDate.text = if (dateText.isEmpty()) recorderFiles[0].time else dateText
        }

        val sn = VehicleStore.getInstance().sn
        getViewModel().restoreRecorderDriver(sn)

        // A switch event leaves edit mode and picks the toast text from its boolean value.
        getViewModel().dvrSwitchEvent.observe(
            this, Observer {
                setTitleBarState(false)
                ToastUtils.showMessage(getString(if (it) R.string.Text_1630_L else R.string.E1_2_Text_03))
            }
        )

        getViewModel().errorEvent.observe(
            this, Observer {
                ToastUtils.showMessage(it)
            }
        )
    }

    override fun initView() {
        super.initView()
        initStatusBar()
        val isDarkTheme: Boolean = ThemeManager.getInstance().isDark()
        setStatusBarTranslucent()
        setStatusBarDarkMode(isDarkTheme)

        // 设置RecyclerView
        val recyclerView = getBinding().rvAlbum
        // Two columns with 10dp gaps between items.
        recyclerView.setLayoutManager(GridLayoutManager(this, 2))

        // 添加间距装饰
        val spacing = DensityUtils.dpToPx(this, 10f) // 10dp 转 px
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacing, false))

        adapter = DrivingRecorderAlbumDetailAdapter()
        recyclerView.setAdapter(adapter)

        // Entering edit mode shows the edit bar once and reserves 100dp below the grid; leaving it
        // hides the bar and removes the margin.
        adapter?.setSelectionListener(object : DrivingRecorderAlbumDetailAdapter.SelectionListener {
            override fun onSelectionChanged(isEditMode: Boolean) {
                if (isEditMode) {
                    if (getBinding().editLayout.getRoot().visibility == View.GONE) {
                        getBinding().editLayout.getRoot().visibility = View.VISIBLE
                        val layoutParams =
                            getBinding().rvAlbum.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.setMargins(
                            0, 0, 0, DensityUtils.dpToPx(
                                this@DrivingRecorderAlbumDetailActivity, 100f
                            )
                        )
                    }
                } else {
                    getBinding().editLayout.getRoot().visibility = View.GONE
                    val layoutParams =
                        getBinding().rvAlbum.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.setMargins(
                        0, 0, 0, DensityUtils.dpToPx(
                            this@DrivingRecorderAlbumDetailActivity, 0f
                        )
                    )
                }
            }
        })

        // The right title text and the edit icon take turns: setTitleBarState shows one and hides
        // the other.
        setTitleBarRightText(getString(R.string.BT_02))
        setTitleBarRightIcon(R.drawable.ic_dvr_edit)
        setTitleBarState(false)

        // 针对暗黑模式
        if (isDarkTheme) {
            getBinding().getRoot().setBackgroundColor(
                AppInfo.getColor(
                    this, R.color.app_bg_dark
                )
            )
            val textColor = AppInfo.getColor(
                this, R.color.white_80
            )
            getBinding().tvDate.setTextColor(textColor) // 设置日期文本颜色
            getBinding().editLayout.getRoot().setBackgroundColor(
                AppInfo.getColor(
                    this, R.color.color_292929
                )
            )
            getBinding().editLayout.tvDownload.setTextColor(textColor)
            getBinding().editLayout.tvDelete.setTextColor(textColor)
            setTitleBarRightTextColor(R.color.i_white)
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
    }

    /**
     * Sends the back tap through the dispatcher, so registered back callbacks still run.
     */
    override fun onBackClick(v: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Tapping the edit icon enters edit mode.
     */
    override fun onRightIconClick(v: View?) {
        super.onRightIconClick(v)
        setTitleBarState(true)
    }

    /**
     * Called to leave edit mode when a batch ends and on start-up. Only leaving edit mode hides
     * the edit bar here; showing it is left to the adapter's selection listener.
     */
    private fun setTitleBarState(isEditMode: Boolean) {
        setTitleBarRightVisibility(if (isEditMode) View.VISIBLE else View.GONE)
        setTitleBarRightIconVisibility(if (isEditMode) View.GONE else View.VISIBLE)

        adapter?.setEditModeAndRefresh(isEditMode)

        if (!isEditMode) {
            getBinding().editLayout.getRoot().visibility = View.GONE
            val layoutParams = getBinding().rvAlbum.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(this, 0f))
        }
    }

    fun onItemClick(
        albumAdapter: DrivingRecorderAlbumDetailAdapter,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // In edit mode taps are left to the adapter for selection, and positions outside the data
        // are ignored.
        if (albumAdapter.isEditMode || position < 0 || position >= adapter.data.size) {
            return
        }
        val selected = adapter.data[position] as DrivingRecorderCommandResultBean.RecorderFile
        DrivingRecorderPlayActivity.start(this, selected)
    }
}
