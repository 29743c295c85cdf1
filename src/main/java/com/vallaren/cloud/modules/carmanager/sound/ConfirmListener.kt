/*
 * Handles the right button of a two-button dialog by saving on the activity: the custom-key save
 * when that option is active, otherwise the ordinary sound save.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog

/**
 * 确认
 */
class ConfirmListener(private val activity: SoundPersonalizedAddOptionActivity): TwoButtonDialog.OnButtonClickListener{
    override fun onRightClick(v: View?) {
        activity.let {
            if (it.isCustomKeyOption()) {
                it.saveCustomKeySound()
            } else {
                it.saveSound()
            }
        }
    }
}
