/*
 * Bottom sheet that offers posting an article or a moment about one topic. It mirrors
 * ParticipationCircleDialog but passes the whole TopicBean instead of an id and name. Each tap
 * gets the activity weakly, opens the editor only if the activity still exists, and always
 * dismisses. A busy NetworkManager blocks only the moment path, with a toast.
 */
package com.vallaren.cloud.modules.community.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseBottomDialog
import com.vallaren.cloud.modules.community.article.ArticleEditActivity
import com.vallaren.cloud.modules.community.bbs.send.SendMomentsActivity
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.widget.util.ViewClickUtils
import java.lang.ref.WeakReference

import network.NetworkManager

import toast.ToastUtils

class ParticipationTopicDialog(
    act: Activity, topicBean: TopicBean
) : BaseBottomDialog(act) {
    val activityRef = WeakReference(act)
    /**
     * Mutable and read at tap time. The article path passes it as is, even when null, while the
     * moment path requires it to be non-null.
     */
    var topic: TopicBean? = topicBean

    init {
        setTitle(R.string.Text_1949_L)
        val dialogView: View =
            LayoutInflater.from(context).inflate(R.layout.bbs_participation_topic_dialog, null)
        setContent(dialogView)
        setupButtons(dialogView)
    }

    private fun setupButtons(view: View) {
        val postArticles = view.findViewById<LinearLayout>(R.id.post_articles_layout)
        val dynamicDevelopment = view.findViewById<LinearLayout>(R.id.dynamic_development_layout)
        ViewClickUtils.setOnClick(
            postArticles,
            {
                val act = activityRef.get()
                act?.let {
                    // The topic goes through unchecked here, so a null topic reaches the article
                    // editor.
                    ArticleEditActivity.startWithTopic(
                        act, topic
                    )
                }
                dismiss()
            })
        ViewClickUtils.setOnClick(
            dynamicDevelopment,
            {
                val act = activityRef.get()
                act?.let {
                    // The busy check guards only the moment editor; the article button above has
                    // none.
                    if (NetworkManager.getInstance().isBusy) {
                        ToastUtils.show(R.string.Text_1960_L)
                    } else {
                        SendMomentsActivity.setFromExternal(false)
                        SendMomentsActivity.startWithTopic(act, topic!!)
                    }
                }
                // Dismisses whether the editor opened, the toast was shown, or the activity was
                // gone.
                dismiss()
            })
    }
}
