/*
 * Fills a two-button image-and-message dialog from one MainDialogItemBean and reports what the
 * user does with it. Call bindData before show, because show tracks the open event with the type
 * and serial number that bindData stores; until then both are empty strings. Confirm opens the
 * item's url and cancel sends a rejection, each choosing the story or survey call by type.
 */
package com.vallaren.cloud.main.dialog

import android.content.Context
import android.view.View
import com.vallaren.cloud.bean.MainDialogItemBean
import com.vallaren.cloud.dialog.DialogActionCallback
import com.vallaren.cloud.dialog.VerticalTwoBtnImgMsgDialog
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.DeepLinkRouter
import com.vallaren.image.ImageLoader

class MainPageDialog(context: Context) : VerticalTwoBtnImgMsgDialog(context) {
    private var dialogType: String = ""
    private var serialNumber: String = ""

    fun bindData(data: MainDialogItemBean) {
        dialogType = data.type.toString()
        serialNumber = data.sn
        titleView.text = data.title
        contentView.text = data.content
        this.setCanceledOnTouchOutside(false)
        setOptTopText(data.buttonTitle)
        setOptBottomText(data.buttonRejectTitle)

        // Only network URLs are loaded into the image view; any other thumb hides the view.
        if (!ImageMediaUtils.isNetworkUrl(data.thumb)) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            ImageLoader.getInstance().loadInto(context.applicationContext, data.thumb, imageView)
        }
        this.setClickListener(object : DialogActionCallback {
            override fun onConfirm() {
                DeepLinkRouter.openUrlWithOptions(context, data.url, "", true)
                val type = data.type
                EventTracker.trackDialogFillOut(type.toString(), data.sn, data.buttonTitle ?: "button_title")
                // Types 5 and 6 are handled as stories: confirming also calls rejectStoryDialog
                // with true, while other types only open the link and track.
                if (type == 5 || type == 6) {
                    ServiceApi.rejectStoryDialog(type, data.storyId, true, null)
                }
            }

            override fun onCancel() {
                val type = data.type
                // Cancel always sends a rejection: stories with false, any other type through
                // rejectSurvey keyed by serial number.
                if (type == 5 || type == 6) {
                    ServiceApi.rejectStoryDialog(type, data.storyId, false, null)
                } else {
                    ServiceApi.rejectSurvey(data.sn, type)
                }
                EventTracker.trackDialogNoLongerRemind(type.toString(), data.sn)
            }
        })
    }

    override fun show() {
        super.show()
        EventTracker.trackDialogOpen(dialogType, serialNumber)
    }
}
