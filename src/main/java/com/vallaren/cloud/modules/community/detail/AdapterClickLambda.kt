/*
 * Click handler that scrolls the detail screen to the comments position reported by its list
 * adapter.
 */
package com.vallaren.cloud.modules.community.detail

import android.view.View
import com.vallaren.cloud.modules.community.detail.adapter.ActivitiesDetailAdapter

internal class AdapterClickLambda(private val activity: ActivititesDetailsActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // The cast throws unless the list holds an ActivitiesDetailAdapter.
        val value = activity.binding.recyclerView.adapter as ActivitiesDetailAdapter
        activity.scrollToComments(value.getCommentsPosition())
    }
}
