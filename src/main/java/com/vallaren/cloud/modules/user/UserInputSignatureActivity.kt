/*
 * Lets the user edit their personal signature. The field starts with the value from LoginStore,
 * and a TextWatcher keeps the "n / 60" counter current and enables the title-bar right button only
 * while the text differs from that starting value. Pressing that button shows a loading dialog and
 * sends the text through UserApi.updateSignature. On success, SaveSignatureCallback stores the new
 * value, posts an AccountUpdateEvent, then hides the loading dialog and closes the screen. On
 * error it hides the dialog and shows a toast, and in both cases the UI steps are skipped when the
 * activity is already finishing.
 */
package com.vallaren.cloud.modules.user

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.UserInputSignatureActivityBinding
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import config.AppEnvironment
import config.ThemeManager
import event.AccountUpdateEvent
import org.greenrobot.eventbus.EventBus
import api.ApiResult
import toast.ToastUtils
class UserInputSignatureActivity : BaseActivityNew() {

    /**
     * Read once when the activity object is constructed; it serves as the baseline for enabling
     * save.
     */
    private val originalSignature = LoginStore.getInstance().personalSignature
    private val textWatcher = SignatureTextWatcher()
    private lateinit var viewBinding: UserInputSignatureActivityBinding

    private fun updateCounter(currentLength: Int) {
        // Both branches give the same counter text and 60-character limit. The filter replaces any
        // others on the field each time this runs.
        if (AppEnvironment.IS_DOMESTIC) {
            viewBinding.lengthText.text = "$currentLength / 60"
            viewBinding.signatureEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(60))
        } else {
            viewBinding.lengthText.text = "$currentLength / 60"
            viewBinding.signatureEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(60))
        }
    }

    private fun applyThemeColors() {
        // Only dark mode recolors the views; otherwise the layout's own colors stay.
        if (ThemeManager.getInstance().isDark) {
            val white = CommonUtils.getColor(this, R.color.i_white)
            viewBinding.contentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.black))
            viewBinding.inputLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.color_292929))
            viewBinding.signatureEdit.setTextColor(white)
            viewBinding.lengthText.setTextColor(white)
        }
    }

    private fun submitSignature() {
        val newSignature = viewBinding.signatureEdit.text.toString()
        // This loading dialog is dismissed only inside SaveSignatureCallback.
        showLoadingDialog()
        UserApi.updateSignature(
            newSignature,
            SaveSignatureCallback(newSignature, this)
        )
    }

    override fun onRightClick(v: TextView?) {
        super.onRightClick(v)
        submitSignature()
    }

    override fun addListeners() {
        super.addListeners()
        // Paired with removeListeners, which detaches this same watcher instance.
        viewBinding.signatureEdit.addTextChangedListener(textWatcher)
    }

    override fun removeListeners() {
        super.removeListeners()
        viewBinding.signatureEdit.removeTextChangedListener(textWatcher)
    }

    override fun createContentView(): View? {
        initWindow()
        viewBinding = UserInputSignatureActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E_309_C_12)
    }

    override fun initViews() {
        super.initViews()
        // Save starts disabled because the field still holds originalSignature.
        setTitleBarRightEnabled(false)
        setTitleBarTitle(getString(R.string.BT_25))
        viewBinding.signatureEdit.setText(originalSignature)
        // Sets the counter and length filter for the initial text before any edit happens.
        updateCounter(originalSignature.length)
        applyThemeColors()
        setBackgroundAlpha(0.7f)
    }

    // ── TextWatcher ───────────────────────────────────────────────────────────

    private inner class SignatureTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // intentionally empty
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // intentionally empty
        }

        override fun afterTextChanged(s: Editable) {
            updateCounter(s.length)
            // Typing the original text back disables save again.
            setTitleBarRightEnabled(s.toString() != originalSignature)
        }
    }

    // ── ResponseCallback ──────────────────────────────────────────────────────

    private class SaveSignatureCallback(
        private val newSignature: String,
        private val context: UserInputSignatureActivity
    ) : ResponseCallback<String>() {

        override fun onError(msg: String, code: Int) {
            if (context.isFinishing) return
            context.dismissLoading()
            ToastUtils.showError(msg)
        }

        override fun onResult(result: ApiResult<String>) {
            // The store update and the event come before the isFinishing check, so both happen
            // even after the user has left the screen.
            LoginStore.getInstance().personalSignature = newSignature
            EventBus.getDefault().post(AccountUpdateEvent(512))
            if (context.isFinishing) return
            context.dismissLoading()
            context.finish()
        }
    }
}
