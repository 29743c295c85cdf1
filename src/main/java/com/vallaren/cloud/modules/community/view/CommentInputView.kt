/*
 * Wraps a comment field with a send button. A text watcher enables sending only for non-blank text
 * and cuts input to 255 characters. The public methods let a caller set hints, read the trimmed
 * comment, clear it and show or hide the keyboard. editText and sendComment expose the same views
 * as the binding and are set in initView, so they are ready once a constructor returns.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCommentInputViewBinding
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.widget.util.ViewClickUtils
/**
 * 圈子-评论与回复输入框
 * */
class CommentInputView : RelativeLayout {

    private lateinit var binding: BbsCommentInputViewBinding
    lateinit var editText: EditText
    lateinit var sendComment: RelativeLayout

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        binding = BbsCommentInputViewBinding.inflate(LayoutInflater.from(context), this)
        editText = binding.etComment
        sendComment = binding.rlSendComment
        binding.etComment.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(edit: Editable?) {
                // Whitespace-only text keeps the send button disabled.
                binding.btnSendComment.isEnabled = edit != null && !edit.isBlank()
                // Pasting 300 characters keeps the first 255 and puts the cursor after them.
                // setText runs this watcher again, but at length 255 the check fails, so it does
                // not loop.
                if (edit != null && edit.length > 255){
                    // The 255 limit is formatted into the resource string for the toast.
                    var  strMaxFansContent = resources.getString(R.string.Text_1947_L)
                    ToastUtils.show(String.format(strMaxFansContent,255))
                   binding.etComment.setText( edit.subSequence(0,255))
                    binding.etComment.setSelection(255)
                }
            }

            override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

    }


    fun clearComment() {
        binding.etComment.setText("")
    }

    fun hideKeyboard() {
        ColorUtils.hideKeyboard(binding.etComment)
    }

    fun setDefaultHint() {
        binding.etComment.hint = resources.getString(R.string.Text_2510_L)
    }

    fun resetHint() {
        binding.etComment.hint = resources.getString(R.string.Text_2510_L)
    }

    fun showKeyboard() {
        ColorUtils.showKeyboard(binding.etComment)
    }

    fun getComment(): String {
        // Leading and trailing whitespace is removed, so blank input returns an empty string.
        return binding.etComment.text.toString().trim()
    }

    fun setViewVisible(visible: Boolean) {
        ColorUtils.setVisibility(binding.viewLine, if (visible) VISIBLE else GONE)
    }

    fun setInputHint(userName: String) {
        // The hint is the resource text, a space, the user name and a colon.
        binding.etComment.hint = resources.getString(R.string.Text_2949_L) + " " + userName + ":"
    }

    fun setSendClickListener(listener: (v: View) -> Unit) {
        ViewClickUtils.setViewClickListener(binding.rlSendComment, listener)
    }


}
