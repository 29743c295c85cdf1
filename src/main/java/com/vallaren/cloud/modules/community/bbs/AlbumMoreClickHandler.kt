/*
 * Posts the clicked view's parent on the event bus under the album-more key; one shared instance
 * serves as the click listener.
 */
package com.vallaren.cloud.modules.community.bbs

import android.view.View
import com.vallaren.liveeventbus.LiveEventBus

class AlbumMoreClickHandler: (View) -> Unit {
    companion object {
        val moreClickListener = AlbumMoreClickHandler()
    }

    override fun invoke(view: View) {
        onMoreClick(view)
    }

    fun onMoreClick(view: View) {
        LiveEventBus.get("key_album_more_click").post(view.parent)
    }
}
