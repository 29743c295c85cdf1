/*
 * Adapts a mixed list to a multi-type RecyclerView adapter showing album cards plus "more"
 * entries. The delegate picks each position's layout from the item's class. Convert then binds
 * album covers with margins that depend on the item's place in the list, or attaches the shared
 * more-click listener.
 */
package com.vallaren.cloud.modules.community.bbs

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.AlbumItemBean
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.loadImage
import com.vallaren.widget.util.setClickListener

class AlbumAdapter(dataList: MutableList<Any>) :
    BaseDelegateMultiAdapter<Any, BaseViewHolder>(dataList) {
    private val albumItemType = 1
    private val moreItemType = 2

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Any>() {
            override fun getItemType(data: List<Any>, position: Int): Int {
                // Every item that is not an AlbumItemBean, whatever its class, is shown with the
                // more layout.
                return if (data[position] is AlbumItemBean) albumItemType else moreItemType
            }
        })
        // Registers a layout for both type ids the delegate can return.
        getMultiTypeDelegate()?.run {
            addItemType(albumItemType, R.layout.bbs_information_album_item)
            addItemType(moreItemType, R.layout.bbs_album_item_more)
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item is AlbumItemBean) {
            helper.getView<ImageView>(R.id.iv_information_album).run {
                (layoutParams as ViewGroup.MarginLayoutParams).let {
                    // The position comes from indexOf, so an item equal to an earlier one gets
                    // that earlier index and its margins.
                    val index = data.indexOf(item)
                    // The first item gets 18dp on the left and the rest 12dp; the last gets 18dp
                    // on the right, so three items get left margins 18, 12, 12 and right margins
                    // 0, 0, 18.
                    it.leftMargin = if (index == 0) {
                        DensityUtils.dp2px(this@AlbumAdapter.context, 18f)
                    } else {
                        DensityUtils.dp2px(this@AlbumAdapter.context, 12f)
                    }
                    it.rightMargin = if (index == data.size - 1) {
                        DensityUtils.dp2px(this@AlbumAdapter.context, 18f)
                    } else {
                        0
                    }
                    // Setting the params back makes the view lay out again with the changed
                    // margins.
                    layoutParams = it
                }
                // The cover is requested at the view's layout width and height.
                loadImage(
                    ImageUrlUtils.getResizedUrl(
                        item.coverImg,
                        layoutParams.width,
                        layoutParams.height
                    )
                )
            }
            helper.setText(R.id.tv_information_album, item.title)
        } else {
            // All more entries share the single listener held in the handler's companion.
            helper.itemView.setClickListener(clickListener = AlbumMoreClickHandler.moreClickListener)
        }
    }
}
