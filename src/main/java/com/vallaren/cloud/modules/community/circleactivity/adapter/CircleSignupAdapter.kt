/*
 * Shows one editable row per SignupFrom field of a sign-up form and writes every edit straight
 * back into that field's value. Each row's EditText carries a SignupTextWatcher stored in its tag.
 * On each change, the watcher updates its item, rechecks the whole list through checkAllFilled,
 * and tells SignupValidityListener whether every field is now non-empty.
 */
package com.vallaren.cloud.modules.community.circleactivity.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.SignupFrom
import common.LocaleHelper

/**
 * 活动报名填写表单的 adapter
 */
class CircleSignupAdapter :
    BaseQuickAdapter<SignupFrom, BaseViewHolder>(R.layout.bbs_circle_signup_of_item_layout
        , null) {

    var listener: SignupValidityListener? = null

    override fun convert(holder: BaseViewHolder, item: SignupFrom) {
        val name: TextView = holder.getView(R.id.signup_name)
        name.text = item.name
        val mCet = holder.getView<EditText>(R.id.signup_value)
        (mCet.getTag(R.id.signup_value) as? TextWatcher)?.let { mCet.removeTextChangedListener(it) }
        mCet.setText(item.value)
        // The new watcher is created and attached only after setText, so filling the row during
        // binding does not itself fire onValidityChanged.
        val mSignUpTextWatcher = SignupTextWatcher(item, this)
        // The previous watcher is removed, then a new one is attached on every bind and writes into this row's item.
        mCet.addTextChangedListener(mSignUpTextWatcher)
        // The watcher is saved in the view's tag so the next bind of this holder can find it and
        // remove it.
        mCet.setTag(R.id.signup_value, mSignUpTextWatcher)
        // The hint is the PN_101 string followed by the field name, with a space between them
        // unless the locale is Chinese.
        mCet.hint = "${context.getString(R.string.PN_101)}${if(LocaleHelper.isChinese()) "" else " "}${item.name}"
    }

    private fun checkAllFilled(): Boolean {
        val checkItems = data
        var allFilled = true
        for (user in checkItems) {
            // A null or empty value marks the form as unfilled; an empty data list returns true.
            if (TextUtils.isEmpty(user.value)) {
                allFilled = false
            }
        }
        return allFilled
    }

    interface SignupValidityListener {
        fun onValidityChanged(isFilled: Boolean)
    }

    class SignupTextWatcher(private val from: SignupFrom, private val adapter: CircleSignupAdapter) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            from.value = s.toString()
            val isAllFilled = adapter.checkAllFilled()
            adapter.listener?.onValidityChanged(isAllFilled)
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
