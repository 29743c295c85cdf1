/*
 * Destination sheet of the dashboard map, built as two groups: the search field with its result
 * list, and the chosen-place card. A search runs the platform Geocoder on a worker thread and
 * posts the addresses back to the UI thread into results, which the inner adapter reads. Tapping a
 * result empties the list and shows that place through setDestination, which swaps the groups and
 * computes its distance from LocationManager's position. The card's navigation button hands the
 * place's coordinates to the listener, and cancelling the card goes back to the search.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashboardNavigationSearchItemViewBinding
import com.vallaren.cloud.databinding.NavigationSearchViewBinding
import com.vallaren.cloud.manager.LocationManager
import com.vallaren.cloud.modules.dashboard.util.NaviTextFormatter
import com.vallaren.view.ViewUtils
import com.vallaren.log.NiuLog as Logger

/**
 * The dashboard map's destination sheet: the typed place is looked up with the platform's
 * Geocoder, the places found are listed, and the chosen one is shown with its distance from the
 * phone; "navigation" hands its coordinates to the listener.
 */
class NavigationSearchWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "NavigationSearchWidget"
        /**
         * Upper bound on addresses asked from the Geocoder per search.
         */
        private const val MAX_RESULTS = 10
    }

    /**
     * Inflated and attached to this layout, then bound from the returned root, so the binding's
     * views are children of this widget.
     */
    private val binding = NavigationSearchViewBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.navigation_search_view, this, true)
    )
    /**
     * Backing list of ResultAdapter; it is changed only through showResults, and so only on the UI
     * thread.
     */
    private val results = ArrayList<Address>()
    private var destination: Address? = null
    private var destinationSelectedListener: ((Double, Double) -> Unit)? = null

    init {
        binding.dashboardSheetRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.dashboardSheetRecyclerView.adapter = ResultAdapter()
        // Searches on the keyboard's search or done action and returns false, so the editor's
        // default handling of the action still runs.
        binding.dashboardSheetEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) search()
            false
        }
        binding.dashboardSheetSearch.setOnClickListener { search() }
        binding.dashboardSheetClear.setOnClickListener { binding.dashboardSheetEdit.setText("") }
        // Empties the result list but keeps the typed text.
        binding.dashboardSheetCancel.setOnClickListener { showResults(emptyList()) }
        binding.dashboardItemCancel.setOnClickListener { setDestination(null) }
        binding.dashboardItemNavigation.setOnClickListener {
            destination?.let { destinationSelectedListener?.invoke(it.latitude, it.longitude) }
        }
        // Starts with the search group shown and the place card hidden.
        setDestination(null)
    }

    fun setOnDestinationSelectedListener(listener: ((lat: Double, lon: Double) -> Unit)?) {
        destinationSelectedListener = listener
    }

    /** Shows the chosen place, or with null goes back to the search. */
    fun setDestination(address: Address?) {
        destination = address
        binding.dashboardItemGroup.visibility = if (address == null) View.GONE else View.VISIBLE
        binding.dashboardSheetSearchGroup.visibility = if (address == null) View.VISIBLE else View.GONE
        if (address == null) return
        // A place without a feature name is titled by its first address line.
        binding.dashboardItemTitle.text = address.featureName ?: address.getAddressLine(0)
        binding.dashboardItemAddress.text = address.getAddressLine(0)
        val location = LocationManager.getInstance()
        val distance = FloatArray(1)
        // Writes the straight-line distance in metres from the phone's last position into
        // distance[0].
        Location.distanceBetween(location.lat, location.lng, address.latitude, address.longitude, distance)
        val meters = distance[0].toInt()
        // For example, 850 m reads "850" with the "distance" unit symbol, and 2345 m reads 2.345
        // km at one decimal with the "mileage" unit symbol.
        binding.dashboardItemDistance.text = NaviTextFormatter.formatNumber(meters) + NaviTextFormatter.formatUnit(context, meters)
    }

    fun setNightMode(isNight: Boolean) {
        binding.dashboardSheetRoot.setBackgroundColor(ViewUtils.getColor(context, if (isNight) R.color.color_292929 else R.color.white))
    }

    private fun search() {
        val text = binding.dashboardSheetEdit.text?.toString()?.trim().orEmpty()
        // Blank input, or a device without a Geocoder backend, does nothing.
        if (text.isEmpty() || !Geocoder.isPresent()) return
        // The lookup blocks, so it runs on its own thread and posts the result back through
        // View.post.
        Thread {
            val found = try {
                @Suppress("DEPRECATION")
                Geocoder(context).getFromLocationName(text, MAX_RESULTS).orEmpty()
            } catch (e: Exception) {
                Logger.w(TAG, "search $text: $e")
                emptyList()
            }
            post { showResults(found) }
        }.start()
    }

    /**
     * Replaces the list whole and redraws every row.
     */
    private fun showResults(found: List<Address>) {
        results.clear()
        results.addAll(found)
        binding.dashboardSheetRecyclerView.adapter?.notifyDataSetChanged()
    }

    private inner class ResultAdapter : RecyclerView.Adapter<ResultHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ResultHolder(DashboardNavigationSearchItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = results.size

        override fun onBindViewHolder(holder: ResultHolder, position: Int) {
            val address = results[position]
            holder.item.navigationSearchLocation.text = address.featureName ?: address.getAddressLine(0)
            holder.item.navigationSearchLocationDesc.text = address.getAddressLine(0)
            // A tap clears the list first, then shows the chosen place, so the sheet shows only
            // the card.
            holder.item.root.setOnClickListener {
                showResults(emptyList())
                setDestination(address)
            }
        }
    }

    /**
     * Keeps the row's binding so onBindViewHolder can fill its views.
     */
    private class ResultHolder(val item: DashboardNavigationSearchItemViewBinding) : RecyclerView.ViewHolder(item.root)
}
