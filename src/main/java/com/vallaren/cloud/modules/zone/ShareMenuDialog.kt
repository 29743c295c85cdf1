/*
 * A bottom sheet whose visible entries are computed from two flags, hasArticle and ownArticle.
 * clear() and setArticleInfo set those flags, and both end in applyEntries, which shows or hides
 * each entry with its divider. Each entry's click goes through pick, which closes the sheet and
 * then calls the matching listener method, if a listener is set. setFollowVisible and
 * setBlockState adjust single entries afterwards. They only last until the next clear or
 * setArticleInfo, because applyEntries recomputes the follow entry.
 */
package com.vallaren.cloud.modules.zone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.ZoneArticleMoreDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialog

/**
 * The "more" menu of an article or a user's zone: share, copy link, edit and delete for one's own
 * article; follow, message, report and block for someone else's. Each tap closes the menu and
 * tells the listener.
 */
class ShareMenuDialog(context: Context) : BaseBottomDialog(context) {

    /**
     * Every method has an empty default body, so an implementer overrides only the entries it
     * handles. A tap on any other entry just closes the sheet.
     */
    interface ShareMenuListener {
        fun onShareClick() {}

        fun onCopyLink() {}

        fun delete() {}

        fun onEditClick(articleType: String) {}

        fun onFollowClick() {}

        fun onUserClick() {}

        fun onReportClick() {}

        fun onShieldClick() {}
    }

    private val binding = ZoneArticleMoreDialogBinding.inflate(LayoutInflater.from(context))
    private var listener: ShareMenuListener? = null
    /**
     * Empty whenever no article is set. onEditClick then receives "".
     */
    private var articleType = ""
    private var hasArticle = false
    private var ownArticle = false

    init {
        setContent(binding.root)
        binding.shareTv.setText(R.string.BT_40)
        binding.copyLinkTv.setText(R.string.B2_8_Title_11_10)
        binding.deleteTv.setText(R.string.BT_19)
        binding.reportTv.setText(R.string.E_367_C_24)
        binding.msgTv.setText(R.string.zone_menu_message)
        binding.shareTv.setOnClickListener { pick { it.onShareClick() } }
        binding.copyLinkTv.setOnClickListener { pick { it.onCopyLink() } }
        binding.deleteTv.setOnClickListener { pick { it.delete() } }
        // Passes the articleType current at tap time, not the one at construction, because the
        // lambda reads the field.
        binding.editLayout.setOnClickListener { pick { it.onEditClick(articleType) } }
        binding.followTv.setOnClickListener { pick { it.onFollowClick() } }
        binding.msgTv.setOnClickListener { pick { it.onUserClick() } }
        binding.reportTv.setOnClickListener { pick { it.onReportClick() } }
        binding.shieldTv.setOnClickListener { pick { it.onShieldClick() } }
        // Starts the sheet in the user-zone layout: follow, message, report and block are shown;
        // share, copy link, delete and edit are hidden.
        clear()
    }

    /**
     * The sheet is dismissed before the listener runs, so a listener that opens another dialog
     * does not stack on this one. With no listener set, the tap only closes the sheet.
     */
    private fun pick(action: (ShareMenuListener) -> Unit) {
        dismiss()
        listener?.let(action)
    }

    fun setShareMenuListener(listener: ShareMenuListener?) {
        this.listener = listener
    }

    /** No article: the menu of a user's zone (follow, message, report, block). */
    fun clear() {
        hasArticle = false
        ownArticle = false
        articleType = ""
        applyEntries()
    }

    /**
     * A null articleType becomes "". For example, setArticleInfo(type, true, ...) shows share,
     * copy link, delete and edit, and hides follow, message, report and block. With ownArticle
     * false, it shows share, copy link, follow, report and block, and hides message, delete and
     * edit.
     */
    fun setArticleInfo(articleType: String?, ownArticle: Boolean, extra: String?) {
        this.articleType = articleType ?: ""
        this.hasArticle = true
        this.ownArticle = ownArticle
        applyEntries()
    }

    private fun applyEntries() {
        show(binding.shareTv, binding.shareLine, hasArticle)
        show(binding.copyLinkTv, binding.copyLinkLine, hasArticle)
        show(binding.deleteTv, binding.deleteLine, ownArticle)
        // Edit has no divider, so its visibility is set directly, not through show.
        binding.editLayout.visibility = if (ownArticle) View.VISIBLE else View.GONE
        show(binding.followTv, binding.followLine, !ownArticle)
        show(binding.msgTv, binding.msgLine, !hasArticle)
        show(binding.reportTv, binding.reportLine, !ownArticle)
        // Block also has no divider; it is the inverse of ownArticle alone, whatever hasArticle
        // is.
        binding.shieldTv.visibility = if (ownArticle) View.GONE else View.VISIBLE
    }

    /**
     * Each divider copies its entry's visibility, so a hidden entry never leaves a stray line.
     */
    private fun show(entry: View, line: View, shown: Boolean) {
        entry.visibility = if (shown) View.VISIBLE else View.GONE
        line.visibility = entry.visibility
    }

    /** isBlock: the author is on the user's black list (the entry unblocks). */
    fun setBlockState(isBlock: Boolean, isInBlackList: Boolean) {
        // The text is chosen only from isBlock: the unblock label when true, the block label when
        // false.
        binding.shieldTv.setText(if (isBlock) R.string.Text_1184_L else R.string.Text_1022_L)
    }

    fun setFollowState(followed: Boolean) {
        // Only the label changes; whether the entry is shown stays with applyEntries and
        // setFollowVisible.
        binding.followTv.setText(if (followed) R.string.E_297_C_8 else R.string.Text_1956_L)
    }

    fun setFollowVisible(visible: Boolean) {
        // Even when visible is true, follow stays hidden for the user's own article. Call this
        // after setArticleInfo or clear, since either one recomputes follow from ownArticle alone.
        show(binding.followTv, binding.followLine, visible && !ownArticle)
    }
}
