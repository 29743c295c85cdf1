/*
 * Lets the user pick a place near their position and hands it back to the caller as a JSON string.
 * Typing in the search field drives a 500 ms debounce on the shared customizeHandler. Each edit
 * cancels the pending searchRunnable, stores keyWord and posts the runnable again; when it runs,
 * it sends keyWord and the stored coordinates to GeoPlaces. Results are shown only if keyWord is
 * unchanged when they arrive, and the current-location placeholder always comes first. Tapping a
 * row marks it selected and enables the title-bar button, which writes the selection into the
 * result Intent; finish cancels any pending search.
 */
package com.vallaren.cloud.modules.zone

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.bean.NiuPoi
import config.ThemeManager
import com.vallaren.cloud.databinding.PickPoiActivityBinding
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.listener.PoiSearchCallback
import com.vallaren.cloud.map.LocationHelper
import com.vallaren.cloud.manager.LocationManager
import com.vallaren.cloud.modules.rideblog.bean.RideBlogPoiBean
import com.vallaren.cloud.modules.zone.adapter.PickPoiAdapter
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.GeoUtil as GeoUtils
import com.vallaren.utils.NetworkUtils2

class PickPoiActivity : BaseRequestPermissionActivity(), View.OnClickListener {
    private lateinit var binding: PickPoiActivityBinding
    /**
     * The row currently marked as selected. Null means the confirm button is disabled, and any
     * text edit sets it back to null.
     */
    private var selectedPoi: RideBlogPoiBean? = null //地址

    private var latitude  = 0.0
    private var longitude  = 0.0
    /**
     * Set from network availability in initViews and onResume, and set to true once the location
     * permission is granted. search only posts the query while it is true.
     */
    private var locationEnabled = false
    /**
     * Placeholder row for the current position, put at the top of every result list. Its name is
     * set in initViews, and returning it adds the invalidate flag.
     */
    private val currentLocationPoi = RideBlogPoiBean()

    override fun createContentView(): View {
        beforeCreateContentView()
        binding = PickPoiActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1455_L)
    }

    override fun onPermissionGranted(reqCode: Int) {
        super.onPermissionGranted(reqCode)
        // The location request re-reads the location and re-runs any pending keyword search.
        // search() only asks for permission and never posts the search while locationEnabled is
        // false.
        if (reqCode == requestLocationPermissionCode){
            locationEnabled = true
            refreshLocation()
            if (keyWord.isNotEmpty()) {
                search(keyWord)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        setTitleBarRightEnabled(false)
        initBaseViews()
        binding.rvPois.setLayoutManager(LinearLayoutManager(this))
        binding.rvPois.adapter = adapter
        applyPageDarkMode()
        currentLocationPoi.setName(getString(R.string.Text_1457_L))
        locationEnabled = NetworkUtils2.isNetworkAvailable(getApplicationContext())
        // Start from the coordinates LocationManager already holds, with index 0 as latitude and
        // index 1 as longitude. refreshLocation replaces them only when they are not a valid
        // location.
        val cords = LocationManager.getInstance().getCoordinates()
        latitude = cords[0]
        longitude = cords[1]
        refreshLocation()
        // The list is seeded with a search for the stored place name only when location is
        // enabled, so opening the page never triggers a permission request from here.
        if (locationEnabled) {
            val poiName = LocationManager.getInstance().getPoiName()
            if (poiName.isNotEmpty()) {
                search(poiName)
            }
        }
    }

    /**
     * Falls back to the device's last known location only when the stored coordinates are invalid
     * and location is enabled. A fix that is found is written to LocationManager as well as to the
     * fields. A null fix leaves the old coordinates in place, and later searches use them.
     */
    private fun refreshLocation() {
        if (!GeoUtils.isValidLocation(latitude, longitude) && locationEnabled) {
            val location = LocationHelper.getLastLocation(this)
            if (location != null){
                LocationManager.getInstance().updateLocation(location.latitude, location.longitude)
                latitude = location.latitude
                longitude = location.longitude
            }
        }
    }

    private fun applyPageDarkMode() {
        if (ThemeManager.AccountHolder.get().isDarkMode()) {
            binding.contentLayout.setBackgroundColor(ViewUtils.getColor(this, R.color.black))
            adapter.setDarkMode(true)
            binding.searchPoiEt.setTextColor(Color.WHITE)
        }
    }

    private val adapter: PickPoiAdapter = PickPoiAdapter()

    override fun onRightTitleClick(rightTitle: TextView?) {
        super.onRightTitleClick(rightTitle)
        // With nothing selected, the page closes without calling setResult.
        val selectTmp = selectedPoi ?: run {
            finish()
            return
        }
        val intent = Intent()
        // The selection is sent as a JSON object with id, name, lat, lng, distance and address,
        // under the extra key poi.
        val map: HashMap<String, Any?> = HashMap()
        map["id"] = selectTmp.getId()
        map["name"] = selectTmp.getName()
        map["lat"] = selectTmp.getLat()
        map["lng"] = selectTmp.getLng()
        map["distance"] = selectTmp.getDistance()
        map["address"] = selectTmp.getAddress()
        // Picking the current-location placeholder also puts invalidate set to true into the map.
        if (selectedPoi == currentLocationPoi) {
            map["invalidate"] = true
        }
        intent.putExtra("poi", JsonUtils.toJson(map))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun finish() {
        super.finish()
        // Drops the pending debounced search, and any other message on customizeHandler, so no
        // request starts after the page closes.
        customizeHandler?.removeCallbacksAndMessages(null)
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Repeated taps within the ViewUtils fast-click window are ignored.
                if (ViewUtils.isFastClick()) {
                    return
                }
                // The previous row's flag is cleared before the new row is marked, so at most one
                // row shows as selected; notifyDataSetChanged then redraws both.
                selectedPoi?.setSelected(false)
                selectedPoi = this@PickPoiActivity.adapter.getPoiAt(position)
                selectedPoi?.setSelected(true)
                setTitleBarRightEnabled(true)
                adapter.notifyDataSetChanged()
            }
        })
        binding.clearIv.setOnClickListener(this)
        binding.searchPoiEt.addTextChangedListener(textWatcher)
    }

    override fun unbindListeners() {
        binding.clearIv.setOnClickListener(null)
        binding.searchPoiEt.removeTextChangedListener(textWatcher)
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isFastClick()) {
            return
        }
        if (v?.getId() == R.id.clearIv) {
            binding.searchPoiEt.setText("")
        }
    }

    override fun onResume() {
        super.onResume()
        locationEnabled = NetworkUtils2.isNetworkAvailable(getApplicationContext())
    }

    private inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Any edit, even one that re-enters the same text, drops the selection and disables
            // the confirm button, because the list is about to be replaced.
            if (selectedPoi != null){
                selectedPoi?.setSelected(false)
            }
            selectedPoi = null
            setTitleBarRightEnabled(false)
            // Clearing the text empties the list, resets keyWord and cancels the pending search,
            // so a late reply for the old text fails the keyword check and is dropped.
            if (TextUtils.isEmpty(s.toString())) {
                binding.clearIv.setVisibility(View.INVISIBLE)
                adapter.setPois(null)
                keyWord = ""
                customizeHandler?.removeCallbacks(searchRunnable)
            } else {
                binding.clearIv.setVisibility(View.VISIBLE)
                search(s.toString())
            }
        }
    }

    private fun search(text: String) {
        // Each call replaces the pending post, so typing a, ab and abc within 500 ms sends a
        // single request, for abc.
        customizeHandler?.removeCallbacks(searchRunnable)
        keyWord = text
        if (locationEnabled){
            customizeHandler?.postDelayed(searchRunnable, 500)
        } else {
            // ask for the permission first; the search is retried in onPermissionResult
            showPermissionRequest(createDefaultLocationParams())
        }
    }

    private val textWatcher: SearchTextWatcher = SearchTextWatcher()
    private var keyWord: String = ""
    /**
     * Reads keyWord when it runs, not when it was posted, so it always searches the latest text.
     */
    private val searchRunnable: Runnable = Runnable {
        requestPoiSearch(keyWord)
    }

    private fun requestPoiSearch(keyWord: String) {
        // latitude and longitude are whatever refreshLocation left in place, which may still be
        // invalid when no fix was found.
        GeoPlaces.searchPoi(applicationContext, keyWord, latitude, longitude, 5000, 80, 1, object :
            PoiSearchCallback {
            override fun onPoiResult(list: List<NiuPoi>) {
                if (isFinishing()) {
                    return
                }
                // A reply whose keyword is no longer the current one is dropped; otherwise a slow
                // response for earlier text would overwrite newer results.
                if (this@PickPoiActivity.keyWord != keyWord) {
                    return
                }
                val pois: MutableList<RideBlogPoiBean?> = ArrayList()
                // The placeholder goes first, so even an empty result shows one row.
                pois.add(currentLocationPoi)
                for (poi in list) {
                    pois.add(RideBlogPoiBean(poi))
                }
                adapter.setPois(pois.filterNotNull())
            }
        })
    }
}
