package com.vallaren.cloud.modules.rideblog

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.NiuPoi
import com.vallaren.cloud.databinding.RideBlogSearchPoiActivityBinding
import config.ThemeManager
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.modules.rideblog.adapter.RideBlogChosePositionAdapter
import com.vallaren.cloud.modules.rideblog.bean.RideBlogPoiBean
import com.vallaren.view.ViewUtils
/**
 * 骑行记录搜索地点界面
 */
class RideBlogSearchPoiActivity : BaseActivityNew(), View.OnClickListener {
    /**
     * Inflated lazily on first use; createContentView returns its root as the screen's view.
     */
    private val binding: RideBlogSearchPoiActivityBinding by lazy {
        RideBlogSearchPoiActivityBinding.inflate(layoutInflater)
    }

    /**
     * 当前页码
     */
    private var currentPage = 1

    /**
     * 最近一次搜索请求的序号
     */
    private var searchRequestId = 0

    /**
     * 是否起点
     */
    private var isStartPoint = false

    /**
     * 地点数据适配器
     */
    private val positionAdapter = RideBlogChosePositionAdapter(true)

    /**
     * A tapped row sends the place name and the start-point flag back to the caller as an OK
     * result, then closes the screen.
     */
    private val itemClickListener = object : RideBlogChosePositionAdapter.ItemClickListener {
        override fun onItemClick(position: Int, view: View) {
            // Drops taps that follow a previous tap too closely, so the result cannot be set
            // twice.
            if (ViewUtils.isFastClick()) return
            val poi: NiuPoi = positionAdapter.data[position] as RideBlogPoiBean
            val intent = Intent()
            intent.putExtra("name", poi.name)
            intent.putExtra("isStart", isStartPoint)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Empty text hides the clear button and empties the list. Any other text restarts paging
        // at page 1 and searches the untrimmed text.
        override fun afterTextChanged(s: Editable?) {
            if (TextUtils.isEmpty(s.toString())) {
                binding.clearIv.visibility = View.INVISIBLE
                positionAdapter.replaceItems(null)
                return
            }
            binding.clearIv.visibility = View.VISIBLE
            currentPage = 1
            searchPoi(s.toString())
        }
    }

    /**
     * 纬度
     */
    private var latitude: Double = 0.0

    /**
     * 经度
     */
    private var longitude: Double = 0.0

    /**
     * Keeps the start-point flag and the search centre across recreation, under the same keys that
     * restoreState reads.
     */
    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putBoolean("isStart", isStartPoint)
        outState.putDouble("lat", latitude)
        outState.putDouble("lng", longitude)
    }

    /**
     * If a key is missing, the current field value is kept as the default.
     */
    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        isStartPoint = savedInstanceState.getBoolean("isStart", isStartPoint)
        latitude = savedInstanceState.getDouble("lat", latitude)
        longitude = savedInstanceState.getDouble("lng", longitude)
    }

    override fun initListeners() {
        super.initListeners()
        binding.backIcon.setOnClickListener(this)
        binding.clearIv.setOnClickListener(this)
        binding.searchEt.addTextChangedListener(searchTextWatcher)
        positionAdapter.setItemClickListener(itemClickListener)
        // Each load-more request moves to the next page and searches the trimmed text of the
        // search field.
        positionAdapter.loadMoreModule.setOnLoadMoreListener {
            currentPage++
            searchPoi(binding.searchEt.text.trim().toString())
        }
    }

    /**
     * Changes colours only in dark mode; otherwise the layout's own colours stay.
     */
    private fun applyDarkTheme() {
        if(ThemeManager.instance.isDarkMode){
            binding.contentRootView.setBackgroundColor(ViewUtils.getColor(this, R.color.black))
            positionAdapter.setDarkMode(true)
        }
    }

    /**
     * Detaches each listener that initListeners attached, in the same order.
     */
    override fun releaseListeners() {
        super.releaseListeners()
        binding.backIcon.setOnClickListener(null)
        binding.clearIv.setOnClickListener(null)
        binding.searchEt.removeTextChangedListener(searchTextWatcher)
        positionAdapter.setItemClickListener(null)
        positionAdapter.loadMoreModule.setOnLoadMoreListener(null)
    }

    override fun createContentView(): View {
        prepareContentView()
        return binding.root
    }

    override fun initView() {
        super.initView()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = positionAdapter
        applyDarkTheme()

        // Focuses the search field so the user can type at once.
        binding.searchEt.requestFocus()
    }

    override fun onClick(view: View?) {
        if (ViewUtils.isFastClick()) return
        when (view?.id) {
            R.id.backIcon -> {
                finish()
            }
            R.id.clearIv -> {
                // Setting empty text fires the text watcher, which hides this button and clears
                // the results.
                binding.searchEt.setText("")
            }
        }
    }

    /**
     * 搜索关键字
     */
    private fun searchPoi(word: String) {
        // Each search takes a new sequence number. A response whose number is no longer the latest
        // is dropped. For example, typing "a" and then "ab" gives numbers 1 and 2, so a late reply
        // for "a" is ignored.
        val requestId = ++searchRequestId
        GeoPlaces.searchPoi(this, word, latitude, longitude, 5000, 30, currentPage
        ) { items ->
            if (requestId != searchRequestId) return@searchPoi
            val loadMoreModule = positionAdapter.loadMoreModule
            loadMoreModule.loadMoreComplete()
            // Load-more stays on only when the page returned at least 20 items. For example, 25
            // items keep it on and 12 items turn it off.
            loadMoreModule.isEnableLoadMore = items.size>=20
            val beans = ArrayList<RideBlogPoiBean>()
            for (item in items) {
                val bean = RideBlogPoiBean().apply {
                    address = item.address
                    name = item.name
                    isSelected = false
                }
                beans.add(bean)
            }
            // currentPage is read when the response arrives. Page 1 replaces the list and sets the
            // keyword that the adapter uses. Later pages are appended to the list.
            if (currentPage == 1) {
                positionAdapter.setSearchWord(word)
                positionAdapter.replaceItems(beans)
            } else {
                positionAdapter.addItems(beans)
            }
        }
    }

}
