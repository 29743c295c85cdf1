package listener

import android.view.View
import com.vallaren.cloud.modules.community.draft.adapter.DraftBoxAdapter

/**
 * Told which view of which draft row was clicked.
 */
interface OnItemClickListener<T> {

    fun onItemClick(dataAdapter: DraftBoxAdapter, view: View, item: T?, position: Int)
}
