package history

import android.content.Context
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.utils.ActivityStack

/**
 * The community topics last picked in a search, newest first, kept in the app's preferences.
 */
object TopicHistory {

    private const val MAX_SIZE = 10
    private const val KEY = "topics"

    private val prefs
        get() = ActivityStack.getApplication().getSharedPreferences("community_topic_history", Context.MODE_PRIVATE)

    fun getAll(): MutableList<TopicBean> {
        val json = prefs.getString(KEY, null) ?: return mutableListOf()
        return JsonUtils.fromJsonArray(json, TopicBean::class.java) ?: mutableListOf()
    }

    /** Puts topic first (moving it if it was already there) and returns the list. */
    fun add(topic: TopicBean): List<TopicBean> {
        val list = getAll()
        list.remove(topic)
        list.add(0, topic)
        while (list.size > MAX_SIZE) list.removeAt(list.size - 1)
        save(list)
        return list
    }

    fun removeTopic(topic: TopicBean) {
        val list = getAll()
        if (list.remove(topic)) save(list)
    }

    fun clear() {
        prefs.edit().remove(KEY).apply()
    }

    private fun save(list: List<TopicBean>) {
        prefs.edit().putString(KEY, JsonUtils.toJsonString(list)).apply()
    }
}
