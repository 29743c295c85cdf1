/*
 * Shows a bottom bar whose button label is chosen by a type key. Both constructors inflate the
 * binding, so setBtnText can rely on it afterwards.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCreateCircleBottomViewBinding

class CreateCircleBottomView : ConstraintLayout {

    private lateinit var binding: BbsCreateCircleBottomViewBinding

    companion object {
        /**
         * These three keys are the only values setBtnText recognizes.
         */
        val submitType: String = "submit"
        val createType: String = "create"
        val applyType: String = "apply"
    }

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    fun initBinding() {
        // Inflating with this as the parent places the layout inside this ConstraintLayout.
        binding = BbsCreateCircleBottomViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setBtnText(type: String) {
        // Keys are compared by string equality. An unrecognized key leaves the button's current
        // text unchanged.
        if (type == submitType) {
            binding.button.text = context.getString(R.string.BT_34)
        } else if (type == createType) {
            binding.button.text = context.getString(R.string.Text_2104_L)
        } else if (type == applyType) {
            binding.button.text = context.getString(R.string.Text_2110_L)
        }
    }
}
