/*
 * Inflates its layout into itself when constructed. The binding is kept privately and is not used
 * anywhere else in this class.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.databinding.BbsMiltipleAvatarViewBinding

class MultipleAvatarView : ConstraintLayout {
    private lateinit var binding: BbsMiltipleAvatarViewBinding

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    /**
     * Both constructors call this, so the binding is set before the view is used.
     */
    fun initBinding() {
        binding = BbsMiltipleAvatarViewBinding.inflate(LayoutInflater.from(context), this)
    }
}
