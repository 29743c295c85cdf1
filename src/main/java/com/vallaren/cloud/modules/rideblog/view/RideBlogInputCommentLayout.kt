/*
 * A comment input panel: the constructor inflates the views, limits the field's length and hooks a
 * text watcher that dims the send button while the field is empty. showInput makes the panel
 * visible, focuses the field and opens the keyboard. Tapping the mask, or the keyboard closing
 * when the context is an Activity, hides the panel again after calling onCancel. The send button
 * hands the current text and itself to the listener without clearing the field or closing the
 * panel.
 */
package com.vallaren.cloud.modules.rideblog.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.keyboard.KeyboardUtils
import com.vallaren.view.filter.LengthInputFilter

/**
 * 骑行博客-评论输入控件
 */
class RideBlogInputCommentLayout : LinearLayout, View.OnClickListener {

    private lateinit var inputCommentEt: EditText
    private val maskView: View
    private val sendBtn: TextView
    private var listener: InputCommentListener? = null
    private val dp1Px: Int
    private val textWatcher = CommentTextWatcher(this)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dp1Px = DensityUtils.dpToPx(context, 1f)
        orientation = VERTICAL
        inflate(context, R.layout.ride_blog_input_comment, this)
        sendBtn = findViewById(R.id.sendCommentTv)
        inputCommentEt = findViewById(R.id.inputCommentEt)
        maskView = findViewById(R.id.maskView)
        inputCommentEt.filters = arrayOf(LengthInputFilter(255))
        maskView.setOnClickListener(this)
        sendBtn.setOnClickListener(this)
        inputCommentEt.addTextChangedListener(textWatcher)
        // Without an Activity context no keyboard listener is registered, so closing the keyboard
        // leaves the panel open.
        if (context !is Activity) return
        KeyboardUtils.addOnKeyboardChangeListener(context, object : KeyboardUtils.OnKeyboardChangeListener {
            override fun onKeyboardShown(height: Int) {}

            override fun onKeyboardHidden(height: Int) {
                this@RideBlogInputCommentLayout.hideInput()
            }
        })
    }

    internal fun getInputEditText(): EditText = inputCommentEt

    /**
     * The listener hears onCancel before the keyboard is hidden and the panel is set to GONE.
     */
    private fun hideInput() {
        listener?.onCancel()
        ViewUtils.hideKeyboard(inputCommentEt)
        setVisibility(View.GONE)
    }

    internal fun setSendBtnEnable(enable: Boolean) {
        // Only the alpha changes; the button stays clickable, so onSend can receive empty text.
        if (enable) {
            sendBtn.alpha = 1f
        } else {
            sendBtn.alpha = 0.4f
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.maskView -> {
                hideInput()
            }
            R.id.sendCommentTv -> {
                listener?.onSend(inputCommentEt.text.toString(), sendBtn)
            }
        }
    }

    val inputContent: String
        get() {
            return inputCommentEt.text.toString()
        }

    fun showInput() {
        // The panel becomes visible first, because a view that is not visible cannot take focus.
        setVisibility(View.VISIBLE)
        inputCommentEt.requestFocus()
        ViewUtils.showKeyboard(inputCommentEt)
        setSendBtnEnable(inputCommentEt.text.isNotEmpty())
    }

    fun setText(content: String) {
        inputCommentEt.setText(content)
        // Puts the cursor after the new text.
        inputCommentEt.setSelection(inputCommentEt.text.length)
        setSendBtnEnable(inputCommentEt.text.isNotEmpty())
    }

    fun setHint(content: String) {
        inputCommentEt.hint = content
    }

    fun setInputCommentLayoutListener(l: InputCommentListener?) {
        listener = l
    }

    interface InputCommentListener {
        fun onSend(content: String, v: View)

        fun onCancel()
    }

}
