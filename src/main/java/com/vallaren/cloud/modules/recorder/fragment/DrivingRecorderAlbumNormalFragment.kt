/*
 * Shows recorder files as a two-column grid of per-day album entries, and opens the files of a
 * tapped day in DrivingRecorderAlbumDetailActivity. refreshData is the only method here that fills
 * data. It keeps every file in recorderFiles and builds one DrivingRecorderAlbumBean per day in
 * albumBeans, and the adapter gets those beans sorted newest first. The click listener and
 * removeVideos work on recorderFiles, while scrollToDate searches albumBeans, so both rely on
 * refreshData having run.
 */
package com.vallaren.cloud.modules.recorder.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.DrivingRecorderAlbumNormalFragmentBinding
import com.vallaren.cloud.modules.recorder.DrivingRecorderAlbumDetailActivity
import com.vallaren.cloud.modules.recorder.adapter.DrivingRecorderAlbumAdapter
import com.vallaren.cloud.modules.recorder.bean.DrivingRecorderAlbumBean
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.view.recyclerview.GridSpacingItemDecoration
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import config.ThemeManager
import toast.ToastUtils

class DrivingRecorderAlbumNormalFragment :
    BaseMVVMFragment<DrivingRecorderAlbumNormalFragmentBinding, DrivingRecorderViewModel>() {
    private var albumAdapter: DrivingRecorderAlbumAdapter? = null
    /**
     * Per-day entries in the order refreshData built them; the adapter holds a sorted copy, so
     * indices here are not adapter positions.
     */
    private var albumBeans = mutableListOf<DrivingRecorderAlbumBean>()
    /**
     * All files from the last refreshData call; the click handler filters this list by day.
     */
    private var recorderFiles = mutableListOf<DrivingRecorderCommandResultBean.RecorderFile>()

    companion object {
        const val TAG = "DrivingRecorderAlbumNormalFragment"
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        val rv = getBinding().rv
        // The two columns must match the span count given to the spacing decoration, whose 10dp
        // gap is converted to pixels for the current density.
        rv.layoutManager = GridLayoutManager(context, 2)
        rv.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DensityUtil.dpToPx(requireContext(), 10f),
                false
            )
        )
        val mRecorderAlbumAdapter = DrivingRecorderAlbumAdapter()
        albumAdapter = mRecorderAlbumAdapter
        rv.adapter = mRecorderAlbumAdapter
        // Each error message from the view model is shown as a toast, observed with the view's
        // lifecycle owner.
        getViewModel().errorEvent.observe(
            viewLifecycleOwner
        ) { msg: String? ->
            ToastUtils.show(
                msg
            )
        }
        if (ThemeManager.getInstance().isDark) {
            getBinding().root.setBackgroundColor(CommonUtils.getColor(requireContext(), R.color.color_222222))
        }
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> = DrivingRecorderViewModel::class.java

    override fun initListeners() {
        super.initListeners()
        // Because of ?., no listener is attached if initViews has not yet created albumAdapter.
        albumAdapter?.setOnItemClickListener { adapter, v, position ->
            NiuLog.info(
                TAG,
                "setOnItemClickListener"
            )
            val item =
                adapter.data[position] as DrivingRecorderAlbumBean
            val videos =
                ArrayList<DrivingRecorderCommandResultBean.RecorderFile>()
            // Collect the files recorded on the same day as the clicked entry
            for (file in recorderFiles) {
                NiuLog.info(
                    TAG,
                    "file time " + file.time + " item time " + item.date
                )
                // A file matches when its first 10 characters equal those of the entry's date; a
                // null time, or either string of 10 characters or fewer, never matches, which also
                // keeps substring in range.
                if (file.time != null && file.time!!.length > 10 && item.date.length > 10 && file.time!!.substring(
                        0,
                        10
                    ) == item.date.substring(0, 10)
                ) {
                    videos.add(file)
                }
            }
            DrivingRecorderAlbumDetailActivity.start(
                requireActivity(),
                videos
            )
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DrivingRecorderAlbumNormalFragmentBinding {
        return DrivingRecorderAlbumNormalFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Removes matching files (by equals) from recorderFiles only; albumBeans and the adapter keep
     * the day entry, so a later tap just finds fewer files until refreshData runs again.
     */
    fun removeVideos(videos: ArrayList<DrivingRecorderCommandResultBean.RecorderFile>) {
        recorderFiles.removeAll(videos)
    }

    /**
     * Walks albumBeans in build order and scrolls to the first entry whose date contains the text;
     * nothing happens if none matches or albumAdapter is null.
     */
    fun scrollToDate(date: String) {
        for (bean in albumBeans) {
            if (bean.date.contains(date)) {
                albumAdapter?.let { it.recyclerView.scrollToPosition(it.getItemPosition(bean)) }
                break
            }
        }
    }

    /**
     * Sorts by date string in descending order by swapping the operands of compareValues; every
     * element must be a DrivingRecorderAlbumBean for the casts to succeed.
     */
    class DateDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((b as DrivingRecorderAlbumBean).date, (a as DrivingRecorderAlbumBean).date)
        }
    }

    fun refreshData(videos: List<DrivingRecorderCommandResultBean.RecorderFile>) {
        NiuLog.info(TAG, "refreshData " + videos.size)
        albumBeans.clear()
        recorderFiles.clear()
        // Replaced with a fresh copy, so later removals do not change the caller's list.
        recorderFiles = videos.toMutableList()
        // One album entry per day, keyed by the first 10 characters of the time
        var date: CharSequence = ""
        for (it in videos) {
            // A bean starts at the first non-null time, and after that only at a 19-character time
            // that lacks the current day prefix. Example: three times whose first two share their
            // first 10 characters give two beans. Only the latest day is remembered, so a day's
            // files form one entry only when they are adjacent. A time of 10 characters or fewer
            // still adds a bean but leaves date unchanged.
            if (it.time != null && (date.isEmpty() || (!it.time!!.contains(date) && it.time!!.length == 19))) {
                albumBeans.add(DrivingRecorderAlbumBean(it.time!!, "", ""))
                if (it.time!!.length > 10) {
                    date = it.time!!.substring(0, 10)
                    NiuLog.info(TAG, "it " + it.time!!.toString() + " video " + date)
                }
            }
        }
        // Sorting here leaves albumBeans in build order.
        albumAdapter?.setList(
            albumBeans.sortedWith(
                DateDescComparator()
            )
        )
    }
}
