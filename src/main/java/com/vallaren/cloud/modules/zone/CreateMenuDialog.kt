package com.vallaren.cloud.modules.zone

import android.content.Context
import android.view.LayoutInflater
import com.vallaren.cloud.R
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.databinding.ZoneAddArticleDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialog

/**
 * The zone's "create" menu: write an article, open the drafts, post a moment or write a ride
 * blog; the choice goes to the callback as its action name and the menu closes.
 */
class CreateMenuDialog(context: Context, private val callback: DeleteCallback<String>?) : BaseBottomDialog(context) {

    private val binding = ZoneAddArticleDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContent(binding.root)
        binding.writeArticleTv.setText(R.string.Text_1013_L)
        binding.draftTv.setText(R.string.zone_create_drafts)
        binding.shareMomentTv.setText(R.string.Text_1035_L)
        binding.writeRideBlogTv.setText(R.string.zone_create_ride_blog)
        binding.writeArticleTv.setOnClickListener { choose("write_article") }
        binding.draftTv.setOnClickListener { choose("turn_to_draft") }
        binding.shareMomentTv.setOnClickListener { choose("share_moment") }
        binding.writeRideBlogTv.setOnClickListener { choose("write_ride_blog") }
    }

    private fun choose(action: String) {
        dismiss()
        callback?.onResult(action)
    }
}
