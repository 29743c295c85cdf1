/*
 * Holds a post being written, edited or saved as a draft, which Room stores in the publish_draft
 * table. The secondary constructors fill in the stored fields for each kind of post, and the topic
 * helpers manage the topic list. The Checkable methods work on a selection flag that, like the Q&A
 * fields, is kept in memory only.
 */
package com.vallaren.cloud.modules.community.bbs.bean

import android.widget.Checkable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.vallaren.cloud.modules.community.bean.CategoryInfo
import com.vallaren.cloud.modules.community.bean.TopicBean
import java.io.Serializable
import me.nereo.multi_image_selector.bean.Image

@Entity(tableName = "publish_draft")
data class PublishBean(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    /**
     * 0 是新发表的帖子
     * 1 是编辑帖子
     * 2 是草稿
     */
    var type: Int = 2,
    var time: Long = 0,
    var artDetId: Int = 0,//用于编辑有，新发表没有
    var coverImage: String? = null,//封面
    var content: String = "",
    var medias: List<Image> = mutableListOf(),
    var articleDetailBean: ArticleDetailBean? = null,//用于编辑
    var topicBeans: MutableList<TopicBean> = mutableListOf(),//TOPIC列表
    var group_id: Int = 0,
    var group_name: String = "",
    //多选选中状态
    @Ignore
    var choose: Boolean = false,
    var activityTimeStart: String? = "",
    var activityTimeEnd: String? = "",
    var activityAddress: String? = "",
    var activityPerson: String? = "",
    @Ignore
    var isForQA: Boolean = false,
    @Ignore
    var categoryList: List<CategoryInfo>? = null,
)  : Serializable, Checkable {
    /**
     * Delegates to the next constructor with type 2 and no cover, so the result is a draft stamped
     * with the current time.
     */
    @Ignore
    constructor(artDetId: Int, content: String, medias: List<Image>, articleDetailBean: ArticleDetailBean?, group_id: Int = 0,group_name: String)
            : this(2, artDetId, null, content, medias, articleDetailBean, group_id, group_name)

    @Ignore
    constructor(type: Int, artDetId: Int, coverImage: String?, content: String, medias: List<Image>, articleDetailBean: ArticleDetailBean?, group_id: Int = 0,group_name: String)
            : this() {
        // Only posts built through this constructor get a time. The Q&A constructor leaves it at
        // 0.
        time = System.currentTimeMillis()
        this.type = type
        this.artDetId = artDetId
        this.coverImage = coverImage
        this.content = content
        this.medias = medias
        this.articleDetailBean = articleDetailBean
        this.group_id = group_id
        this.group_name = group_name
    }

    fun addTopic(topic: TopicBean) {
        topicBeans.add(topic)
    }

    /**
     * Replaces the whole list instead of appending, unlike addTopic.
     */
    fun addTopics(topics: List<TopicBean>) {
        topicBeans.clear()
        topicBeans.addAll(topics)
    }

    /**
     * Built fresh on each read, in list order: topics with ids 3 and 7 give [3, 7].
     */
    val topicIds: List<Int>
        get() {
            val result: MutableList<Int> = mutableListOf()
            topicBeans.forEach {
                result.add(it.id)
            }
            return result
        }

    /**
     * True only for type 1, the edit case. Drafts and new posts give false.
     */
    val isArticle: Boolean
        get() = type == 1


    override fun isChecked(): Boolean {
        return choose
    }

    override fun setChecked(checked: Boolean) {
        choose = checked
    }

    override fun toggle() {
        choose = !choose
    }

    /**
     * Named arguments keep every other field at its default, so type stays 2 and only isForQA and
     * categoryList change.
     */
    @Ignore
    constructor(
        content: String,
        medias: List<Image>,
        categoryList: List<CategoryInfo>?
    ) : this(
        content = content,
        medias = medias,
        isForQA = true,
        categoryList = categoryList
    )
}
