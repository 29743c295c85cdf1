/*
 * Lets the rider find a destination by typing a place name, by reusing a saved search keyword or a
 * favorite, or by opting to pick it on the map, and hands the choice back to the caller through
 * setResult. Text edits pass through a debouncing TextWatcher into performSearch, which asks the
 * Places API for autocomplete predictions near the current position, shows them in TipAdapter and
 * stores the keyword in the history list. Tapping a prediction fetches its coordinates, and
 * FavoriteLocationCallback then builds the result intent and closes the screen. The lat, lng and
 * countryCode fields are seeded from the stored location and the device locale and are refreshed
 * from the fused last location. The adapters and placesClient are lateinit and set in initViews,
 * so the listeners and searches need initViews to have run first.
 */
package com.vallaren.cloud.modules.ride

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.BaseAdapter
import android.widget.TextView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.RidingQueryTargetLocationActivityBinding
import com.vallaren.cloud.modules.ride.util.LocalRideTrackHelper
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.GeoUtil
import toast.ToastUtils as ToastUtil
import util.DataUtil
import app.common.LanguageManager
import java.util.Locale
import java.util.regex.Pattern

/**
 * The activity is the item click listener for both the history list and the prediction list, and
 * onItemClick tells them apart by the parent view id.
 */
class RidingQueryLocationActivity : BaseActivityNew(), OnItemClickListener {

    private lateinit var binding: RidingQueryTargetLocationActivityBinding

    /**
     * Receives the coordinates of a tapped prediction and turns them, together with that
     * prediction's id, name and address, into the activity's RESULT_OK reply, then closes the
     * activity.
     */
    private class FavoriteLocationCallback(
        val bean: FavoriteLocationBean,
        val item: Tip,
        private val activity: RidingQueryLocationActivity
    ) : BiCallback<Double, Double> {

        override fun accept(lat: Double, lng: Double) {
            // 设置地址名称
            // 设置地址位置
            // 设置poiId
            // 设置地址的详细信息
            bean.lat = lat
            bean.lng = lng
            bean.poi_id = item.getPoiId()
            bean.name = item.getDisplayName()
            bean.address = item.getFullAddress()
            // 返回需要缓存的历史
            val intent = Intent()
            intent.putExtra("location", bean)
            // 设置搜索框的文本信息
            val text = activity.binding.c1.text
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(QUERY_LOCATION_KEY_WORD, text.toString().trim())
            }
            intent.putExtra(QUERY_LOCATION_CALLBACK_LIST, DataUtil.cacheData(activity.tipAdapter.getTips()))
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Holds the autocomplete predictions shown in the result list and highlights the search
     * keyword inside each name.
     */
    private class TipAdapter : BaseAdapter() {

        private val tips = arrayListOf<Tip>()
        /**
         * Set by performSearch before each request. It is cleared when updateTips gets a null or
         * empty list, so highlighting stops once the results are cleared.
         */
        var keyword = ""

        fun getTips(): List<Tip> {
            // Returns a copy, so a caller that keeps the list is not affected by a later
            // updateTips.
            return ArrayList(tips)
        }

        override
        fun getItem(index: Int): Tip? {
            if (index in 0..<tips.size) {
                return tips[index]
            }
            return null
        }

        /**
         * Always replaces the whole list and refreshes the view, even for null input, which simply
         * empties it.
         */
        fun updateTips(list: List<Tip>?) {
            tips.clear()
            if (list?.isNotEmpty() == true) {
                tips.addAll(list)
            } else {
                keyword = ""
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return tips.size
        }

        override fun getItemId(id: Int): Long {
            return id.toLong()
        }

        /**
         * Reuses any recycled row and inflates the item layout only when none is given.
         */
        override fun getView(pos: Int, convertView: View?, viewGroup: ViewGroup): View {
            var resultView = convertView
            if (null == resultView) {
                val inflater = LayoutInflater.from(viewGroup.context)
                resultView = inflater.inflate(R.layout.riding_query_target_location_adapter_item, null)
            }

            val displayTvView = resultView!!.findViewById<TextView>(R.id.locationNameTv)
            val addressTvView = resultView.findViewById<TextView>(R.id.locationAddressTv)


            // Every literal, case-sensitive occurrence is coloured. For example, with the keyword
            // "Main" the name "Main St Main" gets spans over 0..4 and 8..12.
            if (keyword.isNotEmpty()) {
                val name = tips[pos].getDisplayName()

                val s = SpannableString(name)
                val color = CommonUtils.getColor(viewGroup.context, R.color.color_DF001F)
                try {
                    // The typed keyword is matched as literal text. If anything fails, the catch
                    // shows the name without highlighting.
                    val matcher = Pattern.compile(Pattern.quote(keyword)).matcher(name)
                    while (matcher.find()) {
                        val spanColorStyle = ForegroundColorSpan(color)
                        s.setSpan(spanColorStyle, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    displayTvView.setText(s)
                } catch (ex: Exception) {
                    displayTvView.text = name
                }
            } else {
                displayTvView.text = tips[pos].getDisplayName()
            }
            addressTvView.text = tips[pos].getFullAddress()
            return resultView!!
        }

    }

    /**
     * Shows the saved search keywords as plain text rows that are built in code, with no layout
     * file.
     */
    private class HistoryAdapter() : BaseAdapter() {

        private val history = arrayListOf<String>()

        override
        fun getItem(index: Int): String? {
            if (index in 0..<history.size) {
                return history[index]
            }
            return null
        }

        fun updateHistory(list: MutableList<String>?) {
            history.clear()
            if (list?.isNotEmpty() == true) {
                history.addAll(list)
            }
            notifyDataSetChanged()
        }

        override
        fun getCount(): Int {

            return history.size
        }

        override
        fun getItemId(index: Int): Long {
            return index.toLong()
        }

        override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {

            // A recycled view is reused only when it is a TextView; any other view gets a new row
            // built with the same height, colour and text size.
            if (convertView is TextView) {
                convertView.text = history[pos]
                return convertView
            }

            return TextView(parent.context).apply {
                setMinHeight(DensityUtil.dpToPx(context, 53f))
                setTextColor(CommonUtils.getColor(parent.context, R.color.color_292929))
                setTextSize(17f)
                gravity = Gravity.CENTER_VERTICAL
                text = history[pos]
            }
        }

    }

    /**
     * A single session token is created on the first search and reused by every prediction request
     * of this activity instance.
     */
    private val sessionToken: Lazy<AutocompleteSessionToken> = lazy {
        AutocompleteSessionToken.newInstance()
    }

    private lateinit var tipAdapter: TipAdapter

    private lateinit var placesClient: PlacesClient

    /**
     * These stay 0.0 until initViews reads the stored location, and a valid fused last location in initData
     * then overwrites them.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0

    /**
     * Sent as the country filter of every prediction request. It starts as the default locale's
     * country and is replaced in initData by the geocoded country of the last known location,
     * which can be an empty string.
     */
    private var countryCode: String = Locale.getDefault().country

    private lateinit var queryHistoryAdapter: HistoryAdapter

    /**
     * The shown keyword history. It is refilled from LocalRideTrackHelper in initViews and after
     * each search, and emptied by the clear action.
     */
    private val queryHistory: ArrayList<String> = ArrayList(10)
    private val textWatcher = object : TextWatcher {
        override
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // Any pending search is cancelled first, so a search runs only after the text has
            // stayed unchanged for debounceDelay.
            binding.c1.removeCallbacks(searchRunnable)

            val keyword = s?.trim()?.toString() ?: ""
            // A blank or all-space field resets lastQuery, hides K0, clears the predictions (and
            // so the adapter keyword) and shows a1.
            if (keyword.isEmpty()) {
                lastQuery = ""
                CommonUtils.setVisibilityIfChanged(binding.K0, View.INVISIBLE)
                tipAdapter.updateTips(null)
                CommonUtils.setVisibilityIfChanged(binding.a1, View.VISIBLE)
                return
            }

            val raw = s.toString().trim()
            // The comparison uses the trimmed text, so adding only leading or trailing spaces to
            // "cafe" still matches "cafe" and no new search is posted.
            if (raw == lastQuery) return

            lastQuery = raw
            binding.c1.setTag("")
            binding.c1.postDelayed(searchRunnable, debounceDelay)
        }
    }
    private var lastQuery: String = ""
    /**
     * The default is 1000 ms. onItemClick briefly lowers it to 100 ms while it sets a history
     * entry as the field text.
     */
    private var debounceDelay = 1000L
    private val searchRunnable = Runnable {
        performSearch()
    }

    override fun createContentView(): View {
        binding = RidingQueryTargetLocationActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        super.initViews()

        /// 获取API_KEY
        val apiKey = getApiKey()
        // Without an API key the Places client cannot be set up, so the screen closes before
        // anything else is initialised.
        if (apiKey.isEmpty()) {
            finish()
            return
        }

        // Index 0 is taken as latitude and index 1 as longitude.
        val location = LocationStore.getInstance().getLocationChecked(false)
        lat = location[0]
        lng = location[1]

        // 初始化谷歌PLACES
        if (!Places.isInitialized()) {
            // Places is set up only once per process. Later visits reuse the existing setup and
            // just create a new client.
            Places.initializeWithNewPlacesApiEnabled(applicationContext, apiKey, LanguageManager.getAppLocale())
        }
        placesClient = Places.createClient(applicationContext)

        val lp = binding.b1.layoutParams as MarginLayoutParams

        // With a translucent status bar, b1 is pushed down by the status bar height so it is not
        // drawn under it.
        if (isStatusTranslucent()) {
            lp.topMargin = getStatusBarHeight()
        }

        setDarkMode(false)
        tipAdapter = TipAdapter()
        binding.Z0.adapter = tipAdapter

        queryHistoryAdapter = HistoryAdapter()
        // Keywords saved earlier are loaded into the history list before the first search.
        val list = LocalRideTrackHelper.getSearchKeyWordList(applicationContext)
        if (list?.isNotEmpty() == true) {
            queryHistory.addAll(list)
        }

        binding.e1.adapter = queryHistoryAdapter
        updateHistoryView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val client = LocationServices.getFusedLocationProviderClient(this)

        // The last known location can be null, for example when no fix has been cached yet. In
        // that case, and for invalid coordinates, the stored-location values are kept.
        client
            .lastLocation
            .addOnSuccessListener {
                if (null == it) return@addOnSuccessListener

                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "getCurrentLocation: $it")
                }
                if (!GeoUtil.isValidCoordinate(it.latitude, it.longitude)) return@addOnSuccessListener

                // 缓存当前位置信息
                lat = it.latitude
                lng = it.longitude
                // The country is looked up again for the new position, so later searches filter on
                // the country of the device's location and not on its locale.
                countryCode = reverseGeocodeCountry(it.latitude, it.longitude)
            }
    }

    override fun bindListeners() {
        binding.c1.addTextChangedListener(textWatcher)
        binding.K0.setOnClickListener {
            // Clearing the text goes through the TextWatcher's empty branch, which also cancels
            // any pending search and empties the predictions.
            binding.c1.setText("")
            CommonUtils.setVisibilityIfChanged(binding.K0, View.INVISIBLE)
        }

        binding.W0.setOnClickListener {
            // Clears both the persisted keywords and the in-memory copy, then hides the history
            // block through updateHistoryView.
            LocalRideTrackHelper.clearSearchKeyword(applicationContext)
            queryHistory.clear()
            updateHistoryView()
        }

        binding.e1.onItemClickListener = this

        binding.Z0.onItemClickListener = this

        binding.Y0.setOnClickListener {
            // 选择收藏夹列表
            startActivityForResult(Intent(applicationContext, FavoriteLocationActivity::class.java), 10)
        }

        binding.X0.setOnClickListener {
            // Replies with only the "from" marker and no location, so the caller can tell this
            // choice apart from a picked place.
            val intent = Intent()
            intent.putExtra("from", CHOOSE_LOCATION_FROM_MAP)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding.k0.setOnClickListener {
            finish()
        }
    }

    override fun unbindListeners() {
        binding.c1.removeTextChangedListener(textWatcher)
        binding.K0.setOnClickListener(null)
        binding.W0.setOnClickListener(null)
        binding.e1.onItemClickListener = null
        binding.Z0.onItemClickListener = null
        binding.X0.setOnClickListener(null)
        binding.k0.setOnClickListener(null)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NiuLog.debug(TAG, "onActivityResult, requestCode=${requestCode} , resultCode=${resultCode}")
        // Only a FavoriteLocationBean under "location" is passed on. Any other result, or a
        // cancelled one, leaves this screen open.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val serializableExtra = it.getSerializableExtra("location") ?: return
                if (serializableExtra !is FavoriteLocationBean) return
                val bean = serializableExtra as FavoriteLocationBean

                // Unlike a tapped prediction, this reply holds only the location, without the
                // keyword or the cached predictions.
                val intent = Intent().apply {
                    putExtra("location", bean)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
    }

    private fun performSearch() {
        // Reads lastQuery when the delayed runnable fires, so it searches the latest text the
        // watcher accepted.
        if (lastQuery.isEmpty()) return
        val keyword = lastQuery
        tipAdapter.keyword = keyword
        CommonUtils.setVisibilityIfChanged(binding.K0, View.VISIBLE)
        getAutoTips(keyword)
        // The helper returns the updated keyword list, and that list replaces the in-memory
        // history.
        val list = LocalRideTrackHelper.saveSearchKeyword(applicationContext, keyword)
        queryHistory.clear()
        queryHistory.addAll(list)
        updateHistoryView()

    }

    private fun getAutoTips(query: String) {
        val token = sessionToken.value
        NiuLog.info(TAG, "getAutoTips $query, $lat, $lng")
        val isLocValid = GeoUtil.isValidCoordinate(lat, lng)

        let {
            // The restriction is a box of 1 degree either way around the position. For example,
            // lat 30.0 and lng 120.0 give corners (29.0, 119.0) and (31.0, 120.0 + 1.0 = 121.0).
            val bounds = if (isLocValid) RectangularBounds.newInstance(
                LatLng(lat - 1.0, lng - 1.0),
                LatLng(lat + 1.0, lng + 1.0)
            ) else null
            val builder = FindAutocompletePredictionsRequest.builder().apply {
                // The origin is always set from lat and lng. Only the location restriction depends
                // on the coordinate check.
                setOrigin(
                    LatLng(
                        lat, lng
                    )
                )
                setCountries(countryCode)
                setSessionToken(token)
                setQuery(query)
                if (bounds != null) {
                    setLocationRestriction(bounds)
                }
            }
            val request = builder.build()
            // The let block returns the Task from findAutocompletePredictions, and the success and
            // failure listeners below are attached to it.
            placesClient.findAutocompletePredictions(request)
        }.addOnSuccessListener { response ->
            if (response.autocompletePredictions?.isNotEmpty() != true) {
                NiuLog.warn(TAG, "autocompletePredictions is empty")
                tipAdapter.updateTips(null)
                CommonUtils.setVisibilityIfChanged(binding.a1, View.VISIBLE)
                return@addOnSuccessListener
            }

            val list = mutableListOf<Tip>()
            for (prediction in response.autocompletePredictions) {
                NiuLog.info(TAG, prediction.placeId)
                NiuLog.info(TAG, prediction.getPrimaryText(null).toString())

                list.add(
                    Tip(
                        prediction.placeId,
                        prediction.getPrimaryText(null).toString(),
                        prediction.getSecondaryText(null).toString()
                    )
                )
            }
            // If the field was emptied while the request was in flight, the response is dropped so
            // it does not refill a list the user has cleared.
            if (TextUtils.isEmpty(binding.c1.text)) {
                NiuLog.debug(TAG, "onGetInputtips, searchView is clear")
                return@addOnSuccessListener
            }
            tipAdapter.updateTips(list)
            if (tipAdapter.count > 0) {
                CommonUtils.setVisibilityIfChanged(binding.a1, View.INVISIBLE)
            } else {
                CommonUtils.setVisibilityIfChanged(binding.a1, View.VISIBLE)
            }

        }.addOnFailureListener {
            // Only ApiException failures are logged. Any other failure leaves the list as it was,
            // without any message.
            if (it is ApiException) {
                NiuLog.error(TAG, "Place not found: ${it.statusCode}, ${it.message}")
            }
        }
    }

    /**
     * Reads the Maps API key from the application's manifest meta-data. On any exception it
     * returns an empty string, which initViews treats as missing.
     */
    private fun getApiKey(): String {
        try {
            val apiKey = packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA
            ).metaData.getString("com.google.android.geo.API_KEY", "")
            // 只记录是否读取到，不输出密钥本身
            NiuLog.info("meta-data", "com.google.android.geo.API_KEY is empty: ${apiKey.isNullOrEmpty()}")
            return apiKey!!
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    /**
     * Returns the ISO country code of the first Geocoder result. It returns an empty string when
     * the lookup throws, finds nothing or the result has no country.
     */
    private fun reverseGeocodeCountry(lat: Double, lng: Double): String {
        val results = try {
            Geocoder(this, Locale.getDefault()).getFromLocation(lat, lng, 1)
        } catch (ex: Exception) {
            null
        }
        return if (!results.isNullOrEmpty()) {
            results[0].countryCode ?: ""
        } else ""
    }

    /**
     * The history block d1 is shown only while there is at least one keyword.
     */
    private fun updateHistoryView() {
        queryHistoryAdapter.updateHistory(queryHistory)
        CommonUtils.setVisibilityIfChanged(
            binding.d1,
            if (queryHistoryAdapter.count > 0) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        )
    }

    /**
     * For the history list, the chosen keyword is put into the search field and its search is
     * scheduled through the TextWatcher. For any other list, the tapped prediction's coordinates
     * are fetched. If the keyword equals lastQuery, the watcher schedules nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (null == parent) return

        if (parent.id == R.id.searchHistoryListView) {
            val item =
                queryHistoryAdapter.getItem(position)
            if (null != item && item.isNotEmpty()) {
                // Picking a history entry shortens the debounce to 100 ms so its search runs
                // almost at once. It is set back once the search is scheduled.
                debounceDelay = 100
                binding.c1.setText(item)
                debounceDelay = 1000L
                binding.c1.setSelection(item.length)
            }
        } else {
            val item = tipAdapter.getItem(position)
            if (null == item) {
                // A position with no prediction behind it shows a toast and does nothing else.
                ToastUtil.show(R.string.B33_Title_02_44)

                return
            }

            // 远程查询位置获取
            val loc = FavoriteLocationBean()
            fetchPlaceLatLng(
                item.getPoiId(), FavoriteLocationCallback(loc, item, this@RidingQueryLocationActivity)
            )
        }


    }

    /**
     * Fetches only the id, display name and location of the place and passes the coordinates to
     * the callback.
     */
    private fun fetchPlaceLatLng(placeId: String, callback: BiCallback<Double, Double>) {
        // Define which place attributes to fetch
        val placeFields = listOf(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.LOCATION)
        val fetchRequest = FetchPlaceRequest.newInstance(placeId, placeFields)

        placesClient.fetchPlace(fetchRequest).addOnSuccessListener { response ->
            // Place found
            val place = response.place

            if (NiuLog.isPrinterSet()) {
                NiuLog.info(
                    TAG,
                    "Place found: ${place.displayName}, ${place.location}, ${place.location?.latitude}, ${place.location?.longitude}"
                )
            }

            val latLng = place.location
            // A missing or invalid location means the callback is not called, so the screen stays
            // open with no result set.
            if (latLng != null && GeoUtil.isValidCoordinate(latLng.latitude, latLng.longitude)) {
                callback.accept(latLng.latitude, latLng.longitude)
            }

        }.addOnFailureListener { exception ->
            if (exception is ApiException) {
                NiuLog.error(TAG, "Place not found: ${exception.message}, ${exception.statusCode}")
            }
        }
    }

    /**
     * An immutable autocomplete entry: the place id used for the fetch, the primary text shown as
     * the name and the secondary text shown as the address.
     */
    private data class Tip(private val placeId: String, private val name: String, private val address: String) {
        fun getFullAddress(): String {
            return address
        }

        fun getDisplayName(): String {
            return name
        }

        fun getPoiId(): String {
            return placeId
        }
    }

    /**
     * QUERY_LOCATION_CALLBACK_LIST, QUERY_LOCATION_KEY_WORD and CHOOSE_LOCATION_FROM_MAP are
     * public so the caller can read the reply intent. TAG is used only for this activity's log
     * lines.
     */
    companion object {

        private const val TAG = "RidingQueryLocationActivityTag"
        const val QUERY_LOCATION_CALLBACK_LIST: String = "QUERY_LOCATION_CALLBACK_LIST"

        const val QUERY_LOCATION_KEY_WORD: String = "QUERY_LOCATION_KEY_WORD"

        const val CHOOSE_LOCATION_FROM_MAP = "CHOOSE_LOCATION_FROM_MAP"

    }
}
