package com.vallaren.cloud.modules.rideblog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.RideBlogBrowseOperateDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialogNew

/**
 * 骑行日志"更多"菜单：save the blog to the album, delete it (its author) or report it (anyone
 * else), and block or unblock its author (anyone else). The clicks go to the page's listener,
 * which tells the buttons apart by their ids.
 */
class MoreMenuDialog(context: Context) : BaseBottomDialogNew(context) {

    private val binding = RideBlogBrowseOperateDialogBinding.inflate(LayoutInflater.from(context))

    init {
        binding.moreSaveToAlbumBtn.setText(R.string.E_19_C_10)
        setContent(binding.root)
    }

    fun setOnMenuClickListener(listener: View.OnClickListener?) {
        binding.moreSaveToAlbumBtn.setOnClickListener(listener)
        binding.moreDeleteBtn.setOnClickListener(listener)
        binding.moreAddBlackBtn.setOnClickListener(listener)
    }

    fun initMenu(isOwner: Boolean, isBlack: Boolean) = updateMenu(isOwner, isBlack)

    fun updateMenu(isOwner: Boolean, isBlack: Boolean) {
        binding.moreDeleteBtn.setText(if (isOwner) R.string.BT_19 else R.string.E_367_C_24)
        val blackVisibility = if (isOwner) View.GONE else View.VISIBLE
        binding.moreAddBlackBtn.visibility = blackVisibility
        binding.moreAddBlackLine.visibility = blackVisibility
        binding.moreAddBlackBtn.setText(if (isBlack) R.string.Text_1184_L else R.string.Text_1022_L)
    }
}
