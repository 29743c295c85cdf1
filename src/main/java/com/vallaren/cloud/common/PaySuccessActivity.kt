/*
 * Screen shown after a successful payment. It displays the product name passed in the intent and
 * closes itself when the close icon is tapped on a non-tablet device.
 */
package com.vallaren.cloud.common

import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.CommonPaySuccessActivityBinding
import com.vallaren.cloud.utils.CommonUtils

/**
 * 支付成功
 */
class PaySuccessActivity : BaseActivityNew(), View.OnClickListener {

    private lateinit var viewBinding: CommonPaySuccessActivityBinding

    override fun createContentView(): View? {
        viewBinding = CommonPaySuccessActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        viewBinding.rootLayout.setPadding(0, getStatusBarHeight(), 0, 0)
        // A missing "productName" extra leaves the text empty.
        viewBinding.productNameTv.text = intent.getStringExtra("productName") ?: ""
    }

    override fun addListeners() {
        super.addListeners()
        viewBinding.closeIcon.setOnClickListener(this)
    }

    override fun removeListeners() {
        super.removeListeners()
        viewBinding.closeIcon.setOnClickListener(null)

    }

    override fun onClick(view: View?) {
        // On tablets every click is ignored, so the close icon does not finish the screen there.
        if (CommonUtils.isTablet()) {
            return
        }
        when (view?.id) {
            R.id.closeIcon -> {
                finish()
            }
        }
    }
}
