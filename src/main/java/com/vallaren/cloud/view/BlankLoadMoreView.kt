/*
 * Supplies a load-more footer for an adapter-library list in which the complete, end and fail
 * states all clear the title text, so only the loading view ever shows anything. getRootView
 * inflates layout_loadmore once and tints its title gray; the library then asks each getter for
 * its state's view from a holder built on that root, so every getter returns a view from that same
 * layout.
 */
package com.vallaren.cloud.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView as BigModeView

class BlankLoadMoreView : BigModeView() {
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView<TextView>(R.id.loadmoreTitle).apply {
            this.text = ""
        }
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView<TextView>(R.id.loadmoreTitle).apply {
            this.text = ""
        }
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView<TextView>(R.id.loadmoreTitle).apply {
            this.text = ""
        }
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loadmore)
    }

    override fun getRootView(parent: ViewGroup): View {

        return LayoutInflater.from(parent.context).inflate(R.layout.layout_loadmore, parent, false).apply {
            findViewById<TextView>(R.id.loadmoreTitle).setTextColor(CommonUtils.getColor(parent.context, R.color.d_gray_100))
        }
    }
}
