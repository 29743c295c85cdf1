/*
 * Shows recorder files as a two-column grid of per-day album entries, and opens a tapped day's
 * files in DrivingRecorderAlbumDetailActivity. refreshData stores every file in recorderFiles and
 * builds day entries in albumBeans, which the adapter receives sorted newest first. Taps filter
 * recorderFiles by day prefix, and scrollToDate searches albumBeans. Compared with the normal
 * album, any time lacking the current day prefix starts a new entry, scrollToDate matches on the
 * bean's time, and getAdapter/setAdapter expose the adapter field.
 */
package com.vallaren.cloud.modules.recorder.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.DrivingRecorderAlbumWarnFragmentBinding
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

class DrivingRecorderAlbumWarnFragment :
    BaseMVVMFragment<DrivingRecorderAlbumWarnFragmentBinding, DrivingRecorderViewModel>() {
    private var albumAdapter: DrivingRecorderAlbumAdapter? = null
    /**
     * Day entries in build order, not adapter order, because the adapter gets a sorted copy.
     */
    private var albumBeans = mutableListOf<DrivingRecorderAlbumBean>()
    /**
     * All files from the last refreshData call, which taps filter by day.
     */
    private var recorderFiles = mutableListOf<DrivingRecorderCommandResultBean.RecorderFile>()

    companion object {
        const val TAG = "DrivingRecorderAlbumWarnFragment"
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> = DrivingRecorderViewModel::class.java


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DrivingRecorderAlbumWarnFragmentBinding {
        // Inflated without the container, unlike a call that also passes the parent.
        return DrivingRecorderAlbumWarnFragmentBinding.inflate(inflater)
    }

    override fun initListeners() {
        super.initListeners()
        // Attaches only to whatever albumAdapter holds at this moment; it does nothing if
        // initViews has not yet set it.
        albumAdapter?.setOnItemClickListener { adapter, v, position ->
            NiuLog.info(
                DrivingRecorderAlbumNormalFragment.TAG,
                "setOnItemClickListener"
            )
            val item =
                adapter.data[position] as DrivingRecorderAlbumBean
            val videos =
                ArrayList<DrivingRecorderCommandResultBean.RecorderFile>()
            // Collect the files recorded on the same day as the clicked entry
            for (file in recorderFiles) {
                NiuLog.info(
                    DrivingRecorderAlbumNormalFragment.TAG,
                    "file time " + file.time + " item time " + item.date
                )
                // Matches on the first 10 characters of both strings; a null time, or either
                // string of 10 characters or fewer, is skipped before substring is called.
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

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        val rv = getBinding().rv
        // The span count of 2 must agree with the decoration's column count so the 10dp gaps line
        // up.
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
        // Error messages from the view model appear as toasts, observed with the view's lifecycle
        // owner.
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

    fun getAdapter(): DrivingRecorderAlbumAdapter? {
        return albumAdapter
    }

    /**
     * Only swaps the field: rv.adapter and the click listener stay on the old adapter, while
     * refreshData and scrollToDate use the new one.
     */
    fun setAdapter(albumAdapter: DrivingRecorderAlbumAdapter?) {
        this.albumAdapter = albumAdapter
    }

    /**
     * Matches files by equals and removes them from recorderFiles alone, so the day entry stays
     * visible until the next refreshData.
     */
    fun removeVideos(videos: ArrayList<DrivingRecorderCommandResultBean.RecorderFile>) {
        recorderFiles.removeAll(videos)
    }

    /**
     * Checks albumBeans in build order and scrolls to the first bean whose time contains the text;
     * there is no effect if none matches or the adapter is null.
     */
    fun scrollToDate(date: String) {
        for (bean in albumBeans) {
            if (bean.time.contains(date)) {
                albumAdapter?.let { it.recyclerView.scrollToPosition(it.getItemPosition(bean)) }
                break
            }
        }
    }

    /**
     * Sorts descending by date string because b is compared before a; every element must be a
     * DrivingRecorderAlbumBean or the casts fail.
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
        // A new copy, so removals never reach the caller's list.
        recorderFiles = videos.toMutableList()
        // One album entry per day, keyed by the first 10 characters of the time
        var date: CharSequence = ""
        for (it in videos) {
            // Unlike the normal album, there is no 19-character check, so any non-null time
            // lacking the current prefix adds a bean. Example: times A1, A2, B1, where A1 and A2
            // share their first 10 characters, give beans for A1 and B1. A time of 10 characters
            // or fewer adds a bean without moving date, so the next file also adds one.
            if (it.time != null && (date.isEmpty() || !it.time!!.contains(date))) {
                albumBeans.add(DrivingRecorderAlbumBean(it.time!!, "", ""))
                if (it.time!!.length > 10) {
                    date = it.time!!.substring(0, 10)
                    NiuLog.info(TAG, "it " + it.time!!.toString() + " video " + date)
                }
            }
        }
        // The adapter receives entries sorted with the newest date first.
        albumAdapter?.setList(
            albumBeans.sortedWith(
                DateDescComparator()
            )
        )
    }
}
