/*
 * Lets the user pick a named place for the start or end of a ride log, with isStart choosing which
 * coordinate pair and which texts are used. On creation it reverse-geocodes that point to fill a
 * street-address row and a city row, and it pages through nearby places into the list. Tapping a
 * row, the city or a list item stores that name in currentName, and the right title button returns
 * it to the caller together with isStart. A place picked in the search screen is passed back
 * instead, and the coordinates, isStart and currentName survive recreation through saveState and
 * restoreState.
 */
package com.vallaren.cloud.modules.rideblog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.GeoCodeInfo
import com.vallaren.cloud.bean.NiuPoi
import com.vallaren.cloud.databinding.RideBlogChosePositionActivityBinding
import config.ThemeManager
import com.vallaren.cloud.g.LocationCache
import com.vallaren.cloud.j.PoiSearchCallback
import com.vallaren.cloud.k.GeoCodeHelper
import com.vallaren.cloud.modules.rideblog.adapter.RideBlogChosePositionAdapter
import com.vallaren.cloud.modules.rideblog.bean.RideBlogPoiBean
import com.vallaren.cloud.p.Navigator
import com.vallaren.view.ViewUtils
/**
 * 畅行日志-选择起点/终点位置界面
 */
class RideBlogChosePoiActivity : BaseActivityNew(), View.OnClickListener {
    /**
     * Coordinates default to 0.0 and, in this class, are assigned only from the saved state in
     * restoreState.
     */
    private var startLat = 0.0
    private var startLng = 0.0
    private var endLat = 0.0
    private var endLng = 0.0
    /**
     * When true, the start coordinates and texts are used; when false, the end coordinates, end
     * texts and the red marker backgrounds.
     */
    private var isStart = false

    private val binding by lazy { RideBlogChosePositionActivityBinding.inflate(layoutInflater) }
    private val adapter = RideBlogChosePositionAdapter(false)
    /**
     * The first page is 1, and loadNextPage raises it before each further search, so results
     * accumulate in the adapter.
     */
    private var pageIndex = 1
    /**
     * Name handed back on confirm; it starts empty and is replaced by whichever row or list item
     * was tapped last.
     */
    private var currentName: String = ""

    override fun loadData() {
        super.loadData()
        // Searches page pageIndex with an empty keyword within a 5000 radius around the start point
        // when isStart is true, otherwise around the end point. Each result is appended to the
        // list, so later pages add to earlier ones.
        GeoCodeHelper.searchPoi(this, "", if (isStart) startLat else endLat, if (isStart) startLng else endLng, 5000, pageIndex, object : PoiSearchCallback {
            override fun onResult(niuPois: List<NiuPoi?>) {
                adapter.loadMoreModule.loadMoreComplete()
                // A page with 20 or more results allows another load, so 20 results keep paging on
                // while 13 end it.
                adapter.loadMoreModule.isEnableLoadMore = niuPois.size >= 20
                val items: MutableList<RideBlogPoiBean> = ArrayList()
                for (niuPoi in niuPois) {
                    val poiBean = RideBlogPoiBean()
                    // A null entry in the result list throws here.
                    poiBean.address = niuPoi!!.address
                    poiBean.name = niuPoi.name
                    poiBean.isSelected = false
                    items.add(poiBean)
                }
                adapter.addItems(items)
            }
        })
    }

    override fun initViews() {
        super.initViews()
        setRightTitleText(getString(R.string.BT_01))
        ViewUtils.setVisibility(binding.startSelectedIv, View.INVISIBLE)
        ViewUtils.setVisibility(binding.cityIv, View.INVISIBLE)
        // Only fills the address and city rows; the list itself is filled by loadData.
        requestGeoCode(if (isStart) startLat else endLat, if (isStart) startLng else endLng)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        if (isStart) {
            binding.searchDescTv.setText(R.string.E_341_C)
        } else {
            binding.searchDescTv.setText(R.string.E_342_C)
        }
        if (!isStart) {
            binding.startIcon.setBackgroundResource(R.drawable.oval_e0192c_a80)
            binding.cityIcon.setBackgroundResource(R.drawable.oval_e0192c_a80)
        }
        applyNightTheme()
    }

    private fun requestGeoCode(lat: Double, lng: Double) {
        GeoCodeHelper.reverseGeoCode(lat, lng) { niuGeoCode: GeoCodeInfo? ->
            var address = ""
            if (niuGeoCode != null) {
                val geoAddress = niuGeoCode.address
                if (geoAddress != null) {
                    address = geoAddress
                }
            }
            val city = niuGeoCode?.city

            // An empty or missing address leaves the city text and markers untouched and shows
            // only the fallback text.
            if (!TextUtils.isEmpty(address)) {
                // Caches the resolved address for this exact point.
                LocationCache.saveAddress(this.applicationContext, lat, lng, address)
                // If the saved name equals the resolved city, the city row is marked and the top
                // row shows the street address; otherwise the top row shows the saved name and is
                // marked. For example, with currentName "X" and city "X", the city row is marked.
                if (currentName == city) {
                    binding.startAddressTv.text = address
                    binding.cityTv.text = city
                    ViewUtils.setVisibility(binding.startSelectedIv, View.INVISIBLE)
                    ViewUtils.setVisibility(binding.cityIv, View.VISIBLE)
                } else {
                    binding.startAddressTv.text = currentName
                    binding.cityTv.text = city
                    ViewUtils.setVisibility(binding.startSelectedIv, View.VISIBLE)
                    ViewUtils.setVisibility(binding.cityIv, View.INVISIBLE)
                }
            } else {
                binding.startAddressTv.setText(R.string.B33_Title_02_44)
            }
        }
    }

    private fun applyNightTheme() {
        // In light mode nothing is changed and the layout's own colors stay.
        if (ThemeManager.getInstance().isDarkMode()) {
            val colorText = ViewUtils.getColor(this, R.color.white)
            val contentBackground = ViewUtils.getColor(this, R.color.black)
            val lineColor = ViewUtils.getColor(this, R.color.black_20)
            val searchBackground = ViewUtils.getColor(this, R.color.color_292929)
            binding.contentRootView.setBackgroundColor(contentBackground)
            binding.startAddressTv.setTextColor(colorText)
            binding.lineView.setBackgroundColor(lineColor)
            binding.cityTv.setTextColor(colorText)
            binding.startLayout.setBackgroundColor(searchBackground)
            binding.cityLayout.setBackgroundColor(searchBackground)
            adapter.setDarkMode(true)
        }
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        // Each key falls back to the field's current value when absent, and the name falls back to
        // an empty string.
        startLat = savedInstanceState.getDouble("startLat", startLat)
        startLng = savedInstanceState.getDouble("startLng", startLng)
        endLat = savedInstanceState.getDouble("endLat", endLat)
        endLng = savedInstanceState.getDouble("endLng", endLng)
        isStart = savedInstanceState.getBoolean("isStart", isStart)
        currentName = savedInstanceState.getString("name", "")
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putDouble("startLat", startLat)
        outState.putDouble("startLng", startLng)
        outState.putDouble("endLat", endLat)
        outState.putDouble("endLng", endLng)
        outState.putBoolean("isStart", isStart)
        outState.putString("name", currentName)
    }

    override fun getTitleText(): String {
        return if (isStart) getString(R.string.E_339_C_20) else getString(R.string.E_340_C_20)
    }

    /**
     * Returns the current name even when nothing was chosen, in which case it is still the empty
     * starting value.
     */
    override fun onRightTitleClick(rightTitle: TextView?) {
        super.onRightTitleClick(rightTitle)
        val intent = Intent()
        intent.putExtra("name", currentName)
        intent.putExtra("isStart", isStart)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun createContentView(): View {
        prepareContentView()
        return binding.root
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.searchLayout.setOnClickListener(this)
        binding.startLayout.setOnClickListener(this)
        binding.cityLayout.setOnClickListener(this)
        adapter.setItemClickListener(object : RideBlogChosePositionAdapter.ItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // Ignores a tap that comes too soon after the previous one.
                if (ViewUtils.isFastClick()) {
                    return
                }
                // A list item replaces both header choices, so both markers are hidden.
                ViewUtils.setVisibility(binding.startSelectedIv, View.INVISIBLE)
                ViewUtils.setVisibility(binding.cityIv, View.INVISIBLE)
                // Throws if the tapped item has no name.
                currentName = adapter.data[position].name!!
            }
        })
        adapter.loadMoreModule.setOnLoadMoreListener { loadNextPage() }
    }

    /**
     * Runs when the adapter's load-more module asks for more, and appends the next page to the
     * existing items.
     */
    private fun loadNextPage() {
        pageIndex += 1
        loadData()
    }

    override fun clearListeners() {
        // Detaches every listener set in bindListeners.
        binding.searchLayout.setOnClickListener(null)
        adapter.loadMoreModule.setOnLoadMoreListener(null)
        adapter.setItemClickListener(null)
        binding.startLayout.setOnClickListener(null)
        binding.cityLayout.setOnClickListener(null)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the one used when opening the search screen in onClick, so only that
        // result is handled, and its intent is forwarded unchanged as this screen's result.
        if (resultCode == RESULT_OK && requestCode == 0) {
            //搜索页面选择了搜索结果
            setResult(RESULT_OK, data)
            finish()
            // Called after finish so the screen closes without an exit animation.
            overridePendingTransition(0, 0)
        }
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.startLayout -> {
                // Takes whatever the top row shows, which is the fallback message when geocoding
                // found no address.
                currentName = binding.startAddressTv.text.toString()
                // Clearing the list selection keeps a single visible choice.
                adapter.clearSelection()
                ViewUtils.setVisibility(binding.startSelectedIv, View.VISIBLE)
                ViewUtils.setVisibility(binding.cityIv, View.INVISIBLE)
            }
            R.id.cityLayout -> {
                currentName = binding.cityTv.text.toString()
                adapter.clearSelection()
                ViewUtils.setVisibility(binding.startSelectedIv, View.INVISIBLE)
                ViewUtils.setVisibility(binding.cityIv, View.VISIBLE)
            }
            R.id.searchLayout -> {
                // Searches around the same point the list uses and waits for a result under
                // request code 0.
                Navigator.openPoiSearch(
                    this,
                    isStart,
                    if (isStart) startLat else endLat,
                    if (isStart) startLng else endLng,
                    0
                )
            }
        }
    }

}
