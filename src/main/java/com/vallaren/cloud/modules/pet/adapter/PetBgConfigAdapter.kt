/*
 * Binds pet background entries to pet_bg_config_item rows. Each row loads its small background
 * image off the main thread and shows its selection and clickability, and edge spacers appear on
 * the first and last rows. refreshCanClick rewrites isCanClick across the whole list and then
 * redraws every row through refreshList.
 */
package com.vallaren.cloud.modules.pet.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.modules.pet.view.ElePetBgConfigLayout
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.ThreadUtils

class PetBgConfigAdapter(
    private val colorMode: Boolean
) : BaseQuickAdapter<PetDataBean.PetBgData, BaseViewHolder>(R.layout.pet_bg_config_item, null) {

    companion object {
        private const val TAG = "PetBgConfigAdapter"
    }

    override fun convert(holder: BaseViewHolder, item: PetDataBean.PetBgData) {
        val pbcLayout = holder.getView<ElePetBgConfigLayout>(R.id.pbcLayout)
        val vEnd = holder.getView<View>(R.id.vEnd)
        val vStart = holder.getView<View>(R.id.vStart)
        // 背景
        val appBgSmall = item.appBgSmall
        // 是否选中
        val isSelected = item.isSelected

        // A row rebound to the same image keeps it; only a different image starts from the default.
        val sameImage = pbcLayout.ivBg.getTag(R.id.pbcLayout) == appBgSmall
        // The tag records the URL this row is waiting for, and it is set before any load starts,
        // so a late result from an earlier binding fails the check below.
        pbcLayout.ivBg.setTag(R.id.pbcLayout, appBgSmall)
        if (TextUtils.isEmpty(appBgSmall)) {
            pbcLayout.ivBg.setImageResource(R.mipmap.icon_ele_pet_default_bg)

        } else {
            if (!sameImage) {
                pbcLayout.ivBg.setImageResource(R.mipmap.icon_ele_pet_default_bg)
            }
            // Decoding runs on a worker thread; a null bitmap is dropped and the row keeps
            // whatever image it already shows.
            ThreadUtils.executeAsync {
                val bitmap = ImageLoader.getInstance().getBitmap(context, appBgSmall ?: "")
                bitmap?.let {
                    pbcLayout.post {
                        // A recycled row may have been rebound to another URL before this posts
                        // back, so only a matching tag lets the bitmap through.
                        if (pbcLayout.ivBg.getTag(R.id.pbcLayout) == appBgSmall) {
                            pbcLayout.ivBg.setImageBitmap(it)
                        }
                    }
                }
            }
        }
        pbcLayout.showSel(isSelected)
        pbcLayout.alpha = if (item.isCanClick) 1f else 0.3f

        vStart.visibility = if (holder.layoutPosition == 0) View.VISIBLE else View.GONE
        // With a single item both spacers show, since position 0 is also data.size - 1.
        vEnd.visibility = if (holder.layoutPosition == data.size - 1) View.VISIBLE else View.GONE
    }

    /**
     * 主题模式
     */
    fun getColorMode(): Boolean {
        return colorMode
    }

    /**
     * 刷新所有item是否能被点击
     * @param reset 为true时全部可点击
     * @param bgId 可点击的背景id
     */
    fun refreshCanClick(reset: Boolean, bgId: Int? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "refreshCanClick reset=${reset},bgId=${bgId}")
        }
        data.forEach {
            if (reset) {
                it.isCanClick = true
            } else {
                // Example: bgId 5 over items with bgIds 3, 5 and 7 leaves only the second
                // clickable; a null bgId with reset false makes every item unclickable.
                val canClick = bgId != null && it.bgId == bgId
                it.isCanClick = canClick
            }
        }
        refreshList()
    }

    /**
     * 刷新列表
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshList() {
        notifyDataSetChanged()
    }
}
