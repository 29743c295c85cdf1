package recycler

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.modules.community.bbs.bean.CircleDetailsBean
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.utils.ColorUtils

/**
 * Helpers of the community lists: how topics, counts and shared texts are shown, and tying a
 * list adapter to the lifecycle of the screen that shows it.
 */
class RecyclerAdapterUtils {

    companion object {

        private const val SHARE_TITLE_MAX = 30
        private const val SHARE_DESC_MAX = 50

        /** A topic as the community writes it: "#title". */
        @JvmStatic
        fun format(title: String): String = "#$title"

        @JvmStatic
        fun formatTopic(title: String): String = format(title)

        @JvmStatic
        fun formatTopicTitle(title: String): String = format(title)

        /** A member count the way the app shows counts (large ones shortened). */
        @JvmStatic
        fun formatUserCount(context: Context, count: Int): String = ColorUtils.formatCount(count, context)

        /** The title of a shared circle: its name. */
        @JvmStatic
        fun getShareTitle(bean: CircleDetailsBean, context: Context): String = bean.base_info?.name.orEmpty()

        /** Article text (which may hold HTML) as plain text. */
        @JvmStatic
        fun parseContent(content: String?): CharSequence {
            if (content.isNullOrEmpty()) return ""
            return HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
        }

        /** A shared title: plain text on one line, shortened to 30 characters. */
        @JvmStatic
        fun formatShareTitle(title: String?): String = shorten(parseContent(title).toString(), SHARE_TITLE_MAX)

        /** A shared description: plain text on one line, shortened to 50 characters. */
        @JvmStatic
        fun formatShareDesc(content: String?): String = shorten(parseContent(content).toString(), SHARE_DESC_MAX)

        private fun shorten(text: String, max: Int): String {
            val line = text.replace(Regex("\\s+"), " ").trim()
            return if (line.length > max) line.substring(0, max) + "…" else line
        }

        /** The topics with the one of topicId (the topic page being shown) moved to the front. */
        @JvmStatic
        fun sortTopics(topicId: Int, topics: List<TopicBean>?): MutableList<TopicBean>? {
            if (topics == null) return null
            val sorted = topics.toMutableList()
            val index = sorted.indexOfFirst { it.id == topicId }
            if (index > 0) sorted.add(0, sorted.removeAt(index))
            return sorted
        }

        /** Takes the adapter out of its list when the owner's view is destroyed, so no view is kept. */
        @JvmStatic
        fun bindLifecycle(adapter: BaseQuickAdapter<*, *>, owner: LifecycleOwner) {
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    adapter.recyclerViewOrNull?.adapter = null
                }
            })
        }

        @JvmStatic
        fun initAdapter(adapter: BaseQuickAdapter<*, *>, owner: LifecycleOwner) = bindLifecycle(adapter, owner)
    }
}
