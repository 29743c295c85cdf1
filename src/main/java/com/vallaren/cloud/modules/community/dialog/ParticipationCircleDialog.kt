/*
 * Bottom sheet that offers two ways to post into a circle: an article or a moment. Each button
 * gets the activity through a weak reference and opens the matching editor with the circle's id
 * and name. The dialog then dismisses itself, whether or not a screen was opened. The moment
 * button shows a toast instead while NetworkManager reports busy.
 */
package com.vallaren.cloud.modules.community.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseBottomDialog
import com.vallaren.cloud.modules.community.article.ArticleEditActivity
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.bbs.send.SendMomentsActivity
import com.vallaren.widget.util.ViewClickUtils
import java.lang.ref.WeakReference

import network.NetworkManager

import toast.ToastUtils

class ParticipationCircleDialog(
    act: Activity, baseCircleBean: BaseCircleBean
) : BaseBottomDialog(act) {
    /**
     * Held weakly so the dialog does not keep the activity alive. If the reference has been
     * cleared, the launch is skipped but the dialog still closes.
     */
    val activityRef = WeakReference(act)
    /**
     * Read only when a button is tapped, so a value assigned after construction is the one used.
     * Both handlers dereference it with !!, so it must be non-null at tap time.
     */
    var baseCircleBean: BaseCircleBean? = baseCircleBean

    init {
        setTitle(R.string.PN_100)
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
                    ArticleEditActivity.startWithCircle(
                        act,
                        baseCircleBean!!.id,
                        baseCircleBean!!.name
                    )
                }
                // Runs after the launch attempt, so the sheet closes even when the activity is
                // gone.
                dismiss()
            })
        ViewClickUtils.setOnClick(
            dynamicDevelopment,
            {
                val act = activityRef.get()
                act?.let {
                    // While the network is busy, only a toast is shown and the dialog still
                    // dismisses below.
                    if (NetworkManager.getInstance().isBusy) {
                        ToastUtils.show(R.string.Text_1960_L)
                    } else {
                        // Set before startWithGroup so the flag is already in place when the
                        // editor starts.
                        SendMomentsActivity.setFromExternal(false)
                        SendMomentsActivity.startWithGroup(
                            act,
                            baseCircleBean!!.id,
                            baseCircleBean!!.name
                        )
                    }
                }
                dismiss()
            })
    }
}
