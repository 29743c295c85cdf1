/*
 * Shows a city picker with location and hot-city header rows, a server-loaded city list with a
 * letter side index, and keyword search, and it also works out the user's current city from
 * location. `initView` sets up the search adapter, then the list adapter, starts resolving
 * location and downloads the list. A resolved coordinate goes to the view model, whose
 * `cityLiveData` result is saved in `UserStore` and posted on `EventBus`. Taps from either list
 * reach `onCitySelect`, which compares the pick with the stored city code and saves, confirms
 * through a dialog or just closes. Focus on the search field switches between the list and search
 * results, and each text change sends a search request.
 */
package com.vallaren.cloud.modules.community.cityselect

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import api.ActivityApi as BbsRequests
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsSelectCityActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog.TwoButtonListener
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.launch.ActivityUtils
import com.vallaren.cloud.location.LocationHelper
import maplistener.LocationChangeListener
import android.location.Location
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityInfoBean
import com.vallaren.cloud.modules.community.cityselect.adapter.CityListAdapter
import com.vallaren.cloud.modules.community.cityselect.adapter.SearchAdapter
import com.vallaren.cloud.modules.community.cityselect.bean.CityCodeEventBean
import com.vallaren.cloud.modules.community.cityselect.bean.CityList
import com.vallaren.cloud.modules.community.cityselect.bean.Hot_List
import com.vallaren.cloud.modules.community.cityselect.bean.SearchCityBean
import com.vallaren.cloud.modules.community.cityselect.decoration.SectionItemDecoration
import com.vallaren.cloud.modules.community.cityselect.view.SideIndexBa
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.LocationCache
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.GeoUtil as CoordinateUtils
import com.vallaren.utils.PermissionUtils
import org.greenrobot.eventbus.EventBus
import http.HttpResult
import toast.ToastUtils

/**
 * The activity is its own listener for clicks, text changes, focus, side-index changes and city
 * taps from `CityListAdapter`.
 */
class SelectCityActivity : BaseMVVMActivity<BbsSelectCityActivityBinding, SelectCityModel>(), View.OnClickListener, TextWatcher, CityActionListener, SideIndexBa.IndexChangeListener, StatisticsPage, View.OnFocusChangeListener {
    private val tag = SelectCityActivity::class.java.simpleName
    /**
     * Shared by reference with the adapter and `SectionItemDecoration`, so it is changed in place:
     * two header markers first, then every downloaded city.
     */
    private val cityList: MutableList<Hot_List> = mutableListOf()
    private val hotCityList: MutableList<Hot_List> = mutableListOf()
    private lateinit var cityListAdapter: CityListAdapter
    private lateinit var searchAdapter: SearchAdapter
    /**
     * Passed to the adapter as its mode; set to 2 again in `initCityList` and switched to 1 on the
     * adapter once a location city arrives.
     */
    private var cityMode = 2
    /**
     * Created lazily by `startLocating` and set back to null by `stopLocating`.
     */
    private var locationHelper: LocationHelper? = null

    /**
     * `loadCityList` must run after `initCityList`, because its callback calls `updateData` on the
     * lateinit `cityListAdapter`.
     */
    override fun initView() {
        super.initView()
        binding.root.background = ColorDrawable(Color.WHITE)
        initSearchList()
        initCityList()
        loadCityList()
        setLoadingVisible(false)
        ColorUtils.hideKeyboard(binding.root)
    }

    private fun initCityList() {
        cityMode = 2
        // With permission and a valid cached coordinate, the stored city cache is cleared before
        // the location city is looked up again.
        if (PermissionUtils.hasLocationPermission(this)) {
            val location = LocationCache.getInstance().getLocation(false)
            if (CoordinateUtils.isValidCoordinate(location[0], location[1])) {
                UserStore.getInstance().clearCityCache()
            }
        }

        // Always true here because of the assignment above, so the first location lookup always
        // runs, with the permission tip suppressed.
        if (cityMode == 2) {
            requestLocation(true)
        }

        // The header markers take positions 0 and 1 before any data arrives, and downloaded cities
        // are appended after them.
        cityList.add(0, Hot_List.locationCity)
        cityList.add(1, Hot_List.hotCity)
        cityListAdapter = CityListAdapter(this, cityList, hotCityList, cityMode)
        binding.rvCityList.setHasFixedSize(true)
        // Gets the same list instance as the adapter, so later additions are seen without passing
        // it again.
        binding.rvCityList.addItemDecoration(SectionItemDecoration(this, cityList))
        binding.rvCityList.setAdapter(cityListAdapter)
        cityListAdapter.setListener(this)
        binding.sideBar.setIndexTextView(binding.tvIndex)
    }

    private fun initSearchList() {
        searchAdapter = SearchAdapter()
        binding.rvCitySearch.setAdapter(searchAdapter)
        // Search hits go through the same selection rules as taps in the main list.
        searchAdapter.setOnItemClickListener { _, _, position -> this.onCitySelect(position, searchAdapter.data.get(position)) }
    }

    private fun startLocating() {
        if (locationHelper == null) {
            locationHelper = LocationHelper(this)
        }

        // Captured by the listener, so only the first location callback acts, even if more are
        // delivered before the helper stops.
        var getLocation = false

        locationHelper?.setListener(object : LocationChangeListener {
            override fun onLocationChanged(first: Boolean, location: Location) {
                if (getLocation) {
                    return
                }

                getLocation = true
                // The helper is stopped and released first. The retry then reads `LocationCache`
                // again and does not use the `location` passed in.
                stopLocating()
                onTryToRequestLocation()
            }
        })

        locationHelper?.start()
    }

    private fun stopLocating() {
        // The listener is cleared before stop and release so no late callback reaches this
        // activity. When no helper exists, nothing happens.
        locationHelper?.let {
            it.setListener(null)
            it.stop()
            it.release()
            locationHelper = null
        }
    }

    /**
     * Tries the cached coordinate first, then the last known fix. Example: with no valid cache and
     * location available, the last fix is used, and nothing happens if it is null. With location
     * unavailable, the tip appears only when `isCheck` is false, as on the retry from the location
     * callback.
     */
    private fun requestLocation(isCheck: Boolean) {
        val location = LocationCache.getInstance().getLocation(false)
        if (!CoordinateUtils.isValidCoordinate(location[0], location[1])) {
            if (PermissionUtils.isLocationAvailable(applicationContext)) {
                val gpsLocation = com.vallaren.cloud.map.LocationHelper.getLastLocation(applicationContext)
                if (gpsLocation != null) {
                    loadCityByLocation(gpsLocation.latitude, gpsLocation.longitude)
                }
            } else if (!isCheck) {
                // No dialog is built for an activity that is already destroyed.
                if (ActivityUtils.isActivityDestroyed(this)) {
                    return
                }
                val message = getString(R.string.check_location_permission)
                val permissionTip = createPermissionTip(message)
                if (permissionTip != null) {
                    showPermissionTip(permissionTip)
                }
            }
        } else {
            loadCityByLocation(location[0], location[1])
        }
    }


    /**
     * Hot cities go to `hotCityList`. The grouped `list` is flattened, so two groups with two and
     * one cities give five entries after the two headers. Nothing clears either list first, so
     * each call appends.
     */
    private fun loadCityList() {
        val callback: HttpCallback<CityList?> = object : HttpCallback<CityList?>() {
            override fun onSuccess(httpResult: HttpResult<CityList?>) {
                dismissLoading()
                val cityLists: CityList? = httpResult.getData()
                // With null data the list keeps only its header rows and no message is shown.
                if (cityLists == null) {
                    return
                }

                if (!cityLists.hot_list.isNullOrEmpty()) {
                    for (i in cityLists.hot_list!!) {
                        // A null element in `hot_list` makes `!!` throw.
                        hotCityList.add(i!!)
                    }
                }
                if (!cityLists.list.isNullOrEmpty()) {
                    for (i in cityLists.list!!) {
                        val cities = i.list
                        if (!cities.isNullOrEmpty()) {
                            for (j in cities) {
                                cityList.addAll(listOf(j))
                            }
                        }
                    }
                }
                cityListAdapter.updateData(cityList, hotCityList)
            }

            override fun onFailure(msg: String, code: Int) {
                dismissLoading()
                ToastUtils.showToast(msg)
            }
        }
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        BbsRequests.getCityList(params, callback)
        // The loading dialog is shown after the request is sent and is dismissed in both
        // callbacks.
        showLoadingDialog()
    }

    private fun loadCityByLocation(latitude: Double, longitude: Double) {
        val data = viewModel.cityLiveData
        // Earlier observers are removed so repeated lookups don't stack observers that would each
        // save the city and post the event again.
        data.removeObservers(this)
        data.observe(this, Observer { cityBeanResult: CityInfoBean ->
            val cityCode = cityBeanResult.code
            val city = cityBeanResult.name
            Logger.info(tag, "city" + "=" + city + " cityCode" + "=" + cityCode)
            UserStore.getInstance().setLocationCityName(city)
            UserStore.getInstance().setLocationCityCode(cityCode)
            // Mode 1 is set only after a city has been resolved from location.
            cityListAdapter.setMode(1)
            // Other screens learn about the location city through this event.
            EventBus.getDefault().post(CityCodeEventBean(city, cityCode))
        })
        viewModel.locateCity(latitude, longitude)
    }

    /**
     * Runs on every text change, including an empty keyword after the field is cleared.
     */
    private fun searchCity(keyword: String) {
        val callback: HttpCallback<SearchCityBean> = object : HttpCallback<SearchCityBean>() {
            override fun onSuccess(httpResult: HttpResult<SearchCityBean>) {
                // Replies that arrive after search mode has been left are ignored.
                if (binding.rvCityList.getVisibility() == View.VISIBLE) {
                    return
                }
                val cityLists = httpResult.getData()
                // A null or empty result shows the empty-state view in place of the results list.
                if (cityLists == null || cityLists.items.isNullOrEmpty()) {
                    binding.searchContentNo.root.setVisibility(View.VISIBLE)
                    binding.rvCitySearch.setVisibility(View.GONE)
                    return
                }

                binding.searchContentNo.root.setVisibility(View.GONE)
                binding.rvCitySearch.setVisibility(View.VISIBLE)
                searchAdapter.setList(cityLists.items)
            }

            override fun onFailure(msg: String, code: Int) {
                ToastUtils.showToast(msg)
            }
        }
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        // The keyword is sent under the parameter "key".
        params.put("key", keyword)
        BbsRequests.searchCities(params, callback)
    }

    override fun bindListeners() {
        binding.searchBack.setOnClickListener(this)
        binding.includeSearch.clearSearchContent.setOnClickListener(this)
        binding.includeSearch.cancleTv.setOnClickListener(this)
        binding.includeSearch.searchContentEt.setOnFocusChangeListener(this)
        // Added text watchers accumulate, so `unbindListeners` must remove this one explicitly.
        binding.includeSearch.searchContentEt.addTextChangedListener(this)
        binding.sideBar.setIndexChangeListener(this)
    }

    /**
     * Any permission result, whatever its request code, starts a location fix.
     */
    override fun onPermissionResult(requestCode: Int) {
        super.onPermissionResult(requestCode)
        startLocating()
    }

    override fun unbindListeners() {
        binding.searchBack.setOnClickListener(null)
        binding.includeSearch.clearSearchContent.setOnClickListener(null)
        binding.includeSearch.cancleTv.setOnClickListener(null)
        binding.includeSearch.searchContentEt.setOnFocusChangeListener(null)
        binding.includeSearch.searchContentEt.removeTextChangedListener(this)
        binding.sideBar.setIndexChangeListener(null)
    }

    override fun getViewModelClass(): Class<SelectCityModel> {
        return SelectCityModel::class.java
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Stored code 0 means no city is saved yet: the pick is saved, posted and the screen closes. A
     * different stored code opens a confirmation dialog and keeps the screen open. Example: stored
     * 3 and picked 5 gives the dialog, while stored 5 and picked 5 just closes with nothing saved.
     */
    override fun onCitySelect(position: Int, hot_list: Hot_List?) {
        if (hot_list == null) {
            return
        }

        Logger.info(tag, hot_list.name + " " + hot_list.code)
        val cityCode: Int = UserStore.getInstance().getCityCode()
        if (cityCode != 0 && cityCode != hot_list.code) {
            showCityChangeDialog(hot_list)
            return
        }

        if (cityCode == 0) {
            // A null name is stored as an empty string.
            UserStore.getInstance().setCityName(hot_list.name ?: "")
            UserStore.getInstance().setCityCode(hot_list.code)
            EventBus.getDefault().post(CityCodeEventBean(hot_list.name, hot_list.code))
        }
        finish()
    }

    override fun onClick(v: View?) {
        val id = v?.getId()
        if (id == R.id.clear_search_content) {
            // Clearing the text triggers `onTextChanged` and so a search for an empty keyword.
            binding.includeSearch.searchContentEt.setText("")
        } else if (id == R.id.cancle_tv) {
            setSearchMode(false)
        } else if (id == R.id.search_back) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location helper so it doesn't outlive the activity.
        stopLocating()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Leaving the field ends search mode, which also clears the keyword.
        setSearchMode(hasFocus)
    }

    override fun onIndexChanged(index: String?, position: Int) {
        val scrollToPosition = cityListAdapter.getPositionForSection(index)
        Logger.info(tag, "index=" + index + " position=" + position + " scrollToPosition=" + scrollToPosition)
        // -1 means the adapter has no section for that letter, so the list does not scroll.
        if (scrollToPosition != -1) {
            binding.rvCityList.smoothScrollToPosition(scrollToPosition)
        }
    }

    private fun setSearchMode(isSearch: Boolean) {
        // `clearFocus` can call back into `onFocusChange` with false and re-enter this method with
        // the same value. The reply to the empty search started by `setText("")` comes later,
        // after the list is visible again, so `searchCity` drops it.
        if (!isSearch) {
            ColorUtils.hideKeyboard(binding.root)
            binding.includeSearch.searchContentEt.clearFocus()
            binding.includeSearch.searchContentEt.setText("")
        }
        binding.rvCityList.setVisibility(if (isSearch) View.GONE else View.VISIBLE)
        binding.rvCitySearch.setVisibility(if (isSearch) View.VISIBLE else View.GONE)
        binding.includeSearch.clearSearchContent.setVisibility(if (isSearch) View.VISIBLE else View.GONE)
        binding.includeSearch.cancleTv.setVisibility(if (isSearch) View.VISIBLE else View.GONE)
        binding.sideBar.setVisibility(if (isSearch) View.GONE else View.VISIBLE)
    }

    override fun createViewBinding(): BbsSelectCityActivityBinding {
        return BbsSelectCityActivityBinding.inflate(getLayoutInflater())
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every keystroke sends a new request. Replies are not matched to their keyword, so the
        // last reply to arrive fills the list.
        searchCity(s.toString())
        binding.includeSearch.clearSearchContent.setVisibility(if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE)
    }

    override fun onTryToRequestLocation() {
        // Reached from the location callback, so `isCheck` is false and the permission tip may
        // appear.
        requestLocation(false)
    }

    private fun showCityChangeDialog(hot_list: Hot_List) {
        val dialog = TwoButtonMsgDialog(this)
        // The title formats the chosen city name into a string resource.
        val msg: String = String.format(getString(R.string.Text_2227_L), hot_list.name)
        dialog.setTitle(msg)
        dialog.setMessageRes(R.string.Text_2228_L)
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setRightButtonText(R.string.BT_01)
        dialog.getLeftButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        dialog.getRightButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        dialog.getLeftButton().setTextColor(ColorUtils.getColor(this, R.color.l_black))
        dialog.getRightButton().setTextColor(ColorUtils.getColor(this, R.color.l_gray))
        dialog.setButtonListener(object : TwoButtonListener {
            // Left button has an empty body, so the stored city is kept and the picker stays open.
            override fun onLeftClick(leftBtn: View) {
            }

            override fun onRightClick(rightBtn: View) {
                // Confirming stores and posts the new city the same way as a first pick in
                // `onCitySelect`, then closes the screen.
                UserStore.getInstance().setCityName(hot_list.name ?: "")
                UserStore.getInstance().setCityCode(hot_list.code)
                EventBus.getDefault().post(CityCodeEventBean(hot_list.name, hot_list.code))
                finish()
            }
        })
        dialog.show()
    }



    companion object {
        fun start(context: Context) {
            // Opens this screen from any `Context` through `IntentUtils`.
            context.startActivity(IntentUtils.getIntent(context, SelectCityActivity::class.java))
        }
    }
}
