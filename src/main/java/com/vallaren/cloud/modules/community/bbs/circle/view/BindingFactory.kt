package com.vallaren.cloud.modules.community.bbs.circle.view

import android.view.LayoutInflater
import com.vallaren.cloud.databinding.BbsActiveCoverImageLayoutBinding

// Inflates the cover layout into the owning view on first access.
internal class BindingFactory(private val owner: CoverView) :
    Function0<BbsActiveCoverImageLayoutBinding> {
    /**
     * Runs once, through the lazy delegate in CoverView. The two-argument inflate adds the
     * layout's views directly to owner.
     */
    override fun invoke(): BbsActiveCoverImageLayoutBinding {
        return BbsActiveCoverImageLayoutBinding.inflate(LayoutInflater.from(owner.context), owner, true)
    }
}
