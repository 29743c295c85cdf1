/*
 * Handles the reply to a request that deletes one sound effect. On error it closes the row's swipe
 * menu and shows the error for the status. On success it clears the activity's selection if the
 * deleted sound was the chosen one, posts a selection event, then removes the bean from the list
 * and redraws the list.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.view.SwipeMenuLayout
import api.ApiResult

/**
 * 删除音效
 */
class DeleteCallback(
    private val activity: SoundPersonalizedAddOptionActivity,
    private val bean: SoundEffectEventBean,
    private val list: MutableList<SoundEffectEventBean>,
    private val view: View,
) : HttpCallback<String>() {
    override fun onError(msg: String, status: Int) {
        activity.let {
            if (it.isFinishing) return
            //关闭SwipeMenuLayout
            view.findViewById<SwipeMenuLayout>(R.id.swipeMenuLayout).smoothClose()
            it.dismissLoading()
            it.showCustomKeyError(status, msg)
        }
    }

    override fun onResult(value: ApiResult<String>) {
        activity.apply {
            // Once the activity is finishing, no UI work is done.
            if (isFinishing) return
            dismissLoading()
            // Only a deletion of the current choice resets the id, name and index and stops the
            // audio.
            if (bean.id == soundId) {
                soundId = ""
                soundName = ""
                soundIndex = -1
                stopAudio()
                updateSaveButtonState()
            }
            postSoundSelectionEvent()
            //移除
            list.remove(bean)
            showCustomSounds(list)
        }
    }
}
