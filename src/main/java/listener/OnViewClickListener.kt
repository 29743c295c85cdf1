package listener

import android.view.View

/**
 * Told which view of a list row was clicked, with the row's position.
 */
interface OnViewClickListener {

    fun onViewClick(view: View, index: Int)
}
