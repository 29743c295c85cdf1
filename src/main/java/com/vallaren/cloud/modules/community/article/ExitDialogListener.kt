/*
 * Closes the article editor's exit prompt: the left button only dismisses it, while the right one
 * tracks an event, sets finishOnSave, requests the editor's HTML and finishes the activity.
 */
package com.vallaren.cloud.modules.community.article

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.statistic.StatisticTracker

class ExitDialogListener(private val dialog: TwoButtonMsgDialog, private val activity: ArticleEditActivity): TwoButtonDialog.OnButtonClickListener {

    override fun onLeftClick(view: View) {
        dialog.dismiss()
    }

    override fun onRightClick(view: View) {
        // With no publish bean, the event is tracked under id 0.
        StatisticTracker.trackArticleEvent(activity.publishBean?.id ?: 0L, 1)
        activity.finishOnSave = true
        dialog.dismiss()
        activity.richEditor.getHtml()
        activity.finish()
    }
}
