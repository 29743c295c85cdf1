/*
 * Supplies a load-more footer for an adapter-library list that uses the same layout and gray title
 * as the blank variant but puts string resources into the title for the end and fail states.
 * getRootView inflates layout_loadmore and tints the title; the library then pulls each state's
 * view from a holder built on that root.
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

class TextLoadMoreView : BigModeView() {
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView<TextView>(R.id.loadmoreTitle).apply {
            // Text set by the end or fail state stays on the shared title until another state
            // overwrites it, so complete clears it here.
            this.text = ""
        }
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView<TextView>(R.id.loadmoreTitle).apply {
            this.text = context.getString(R.string.B26_Title_05_40)
        }
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView<TextView>(R.id.loadmoreTitle).apply {
            this.text = context.getString(R.string.N_247_L)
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
