/*
 * Fixed-size confirm dialog with a message and two side-by-side buttons. The left button is
 * positive and the right one negative. Either click dismisses the dialog if it is showing, then
 * invokes the matching optional callback stored by setCallbacks.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.HorizontalTwoButtonDialogViewBinding
import com.vallaren.utils.DensityUtil

class HorizontalTwoButtonDialog constructor(context: Context) : BaseDialog(context) {

    private var binding: HorizontalTwoButtonDialogViewBinding

    init {
        binding =
            HorizontalTwoButtonDialogViewBinding.bind(layoutInflater.inflate(R.layout.horizontal_two_button_dialog_view, null))

        // 295 by 144 dp, converted to pixels for the device density.
        val width = DensityUtil.dpToPx(context, 295f)
        val height = DensityUtil.dpToPx(context, 144f)
        val layoutParams = ViewGroup.LayoutParams(width, height)
        setContentView(binding.root, layoutParams)
        binding.horDialogLeft.setOnClickListener { view -> onPositiveClicked(this, view) }
        binding.horDialogRight.setOnClickListener { view -> onNegativeClicked(this, view) }
    }

    /**
     * Declared after init, but the click lambdas read these fields only at click time, so they see
     * values stored by setCallbacks.
     */
    private var positiveCallback: ((View) -> Unit)? = null
    private var negativeCallback: ((View) -> Unit)? = null

    /**
     * Both parameters default to null, so omitting one clears that callback.
     */
    fun setCallbacks(
        onPositive: ((View) -> Unit)? = null,
        onNegative: ((View) -> Unit)? = null
    ) {
        positiveCallback = onPositive
        negativeCallback = onNegative
    }

    fun setMessageRes(@StringRes messageRes: Int) {
        binding.horDialogTitle.setText(messageRes)
    }

    fun setMessageText(text: CharSequence) {
        binding.horDialogTitle.text = text
    }

    companion object{
        private fun onNegativeClicked(dialog: HorizontalTwoButtonDialog, view: View){
            // The isShowing guard skips dismissing a dialog that is already closed. The callback
            // still runs either way.
            if(dialog.isShowing){
                dialog.dismiss()
            }
            dialog.negativeCallback?.invoke(view)
        }

        private fun onPositiveClicked(dialog: HorizontalTwoButtonDialog, view: View){
            if(dialog.isShowing){
                dialog.dismiss()
            }

            dialog.positiveCallback?.invoke(view)
        }
    }
}
