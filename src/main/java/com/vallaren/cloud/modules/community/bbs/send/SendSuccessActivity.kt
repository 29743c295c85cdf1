/*
 * Shows a confirmation screen without a title bar after a post is sent. The close button finishes
 * the screen. The go button opens the current user's order list, then finishes. Only the base view
 * model is used, since the screen holds no state.
 */
package com.vallaren.cloud.modules.community.bbs.send

import android.content.Context
import android.content.Intent
import android.view.View
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.databinding.BbsArticleSendSuccessActivityBinding
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.widget.util.click

class SendSuccessActivity : BaseMVVMActivity<BbsArticleSendSuccessActivityBinding, BaseViewModel>(), StatisticsPage {
    companion object {
        fun start(context: Context) {
            // No intent flags or extras are set, so the screen reads nothing from its intent.
            val intent = Intent(context, SendSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initViews() {
        super.initViews()
        showTitleBar(false)
        viewBinding.btnClose.setOnClickListener { v: View ->
            onCloseClick(v);
        }

        viewBinding.tvGo.click {
            IntentUtils.startOrderList(this@SendSuccessActivity, UserStore.getInstance().getUserId());
            // Finishing after starting the order list removes this screen from the back stack.
            finish()
        }


    }

    override fun createViewBinding(): BbsArticleSendSuccessActivityBinding = BbsArticleSendSuccessActivityBinding.inflate(layoutInflater)

    /**
     * The same close handler runs for the binding's close button.
     */
    override fun onCloseClick(v: View) {
        finish()
    }
}
