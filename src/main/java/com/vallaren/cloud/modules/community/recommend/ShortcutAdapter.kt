/*
 * Binds shortcut entries to an image and a title. The image URL is sized from the image view's
 * layout params. A click logs the link, opens it through LinkNavigator, then records a statistic
 * with the title and link. Each bind also logs the holder position.
 */
package com.vallaren.cloud.modules.community.recommend

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.recommend.bean.ShortcutItemBean
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.LinkNavigator
import com.vallaren.log.NiuLog as Logger
import com.vallaren.widget.util.ImageLoader2

class ShortcutAdapter : BaseQuickAdapter<ShortcutItemBean, BaseViewHolder>(R.layout.bbs_recommend_shortcut_item) {
    override fun convert(helper: BaseViewHolder, item: ShortcutItemBean) {
        // Logs on every bind, including rebinds of recycled holders.
        Logger.d("ShortcutAdapterItem", helper.layoutPosition.toString())
        val imageView = helper.getView<ImageView>(R.id.iv_information_album)
        // Despite its name, this holds the sized image URL passed to the loader.
        val rxLoadErrorType = ImageUrlUtils.getSizedImageUrl(item.imageUrl, imageView.layoutParams.width, imageView.layoutParams.height)
        // Unlike the user adapter, no placeholder is given here.
        ImageLoader2.load(imageView, rxLoadErrorType)
        val textView = helper.getView<TextView>(R.id.tv_information_album)
        textView.text = item.title

        // The link opens before the click statistic is recorded.
        helper.itemView.setOnClickListener {
            Logger.d("ShortcutAdapterItem", "click:${item.linkUrl}")
            LinkNavigator.openLink(context, item.linkUrl, "", true)
            //点击事件埋点
            StatisticTracker.shortcutClick(item.title, item.linkUrl)

        }

    }
}
