/*
 * Lets the user rename a custom sound tied to a serial number. The screen is opened for a result
 * with sn, soundId and name extras. readIntentExtras checks the ids and prefills the field. The
 * confirm button is enabled only while the field holds text. submitName sends the trimmed name
 * through CarManager.setSoundName and closes on success. The back button and back key close
 * through finishWithResult too, so the caller always sees RESULT_OK with the id. applyTheme clears
 * inForeground, and startDelayedTasks later reads it to choose dark mode.
 */
package com.vallaren.cloud.modules.carmanager.sound

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.SoundPersonalizedNamedActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.ColorUtils
import api.ApiResult
import toast.ToastUtils

class SoundPersonalizedNamedActivity : BaseActivityNew(), View.OnClickListener {
    /**
     * Starts true and is set to false only by applyTheme.
     */
    private var inForeground = true
    private var serialNumber: String = ""
    private var soundId: String = ""
    private lateinit var binding: SoundPersonalizedNamedActivityBinding

    companion object {
        /**
         * These extra keys must match the ones read in readIntentExtras. The result reaches the
         * caller's onActivityResult under requestCode.
         */
        fun start(context: Activity, sn: String, id: String, audioName: String, requestCode: Int) {
            val intent = AppNavigator.createIntent(context, SoundPersonalizedNamedActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("soundId", id)
            intent.putExtra("name", audioName)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun addListeners() {
        binding.icSoundNamedBackBtn.setOnClickListener(this)
        binding.soundNamedConfirmBtn.setOnClickListener(this)
        binding.soundNamedEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Checks the raw length, so spaces alone enable the button. submitName then trims the
            // text to empty and does nothing. The disabled state is shown at 40% opacity.
            override fun afterTextChanged(s: Editable?) {
                val length: Int = s.toString().length
                if (length > 0) {
                    binding.soundNamedConfirmBtn.alpha = 1f
                    binding.soundNamedConfirmBtn.isEnabled = true
                } else {
                    binding.soundNamedConfirmBtn.alpha = 0.4f
                    binding.soundNamedConfirmBtn.isEnabled = false
                }
            }

        })
    }

    /**
     * Only the click listeners are cleared; the TextWatcher from addListeners stays attached.
     */
    override fun removeListeners() {
        binding.icSoundNamedBackBtn.setOnClickListener(null)
        binding.soundNamedConfirmBtn.setOnClickListener(null)
    }

    override fun getContentView(): View {
        // The binding is created here. Every other method touches the lateinit binding, so
        // the content view must be read before them.
        binding = SoundPersonalizedNamedActivityBinding.inflate(layoutInflater)
        return binding.contentLayout
    }

    /**
     * Consumes the back key and returns the same result as a successful rename.
     */
    override fun handleBackKey(): Boolean {
        finishWithResult()
        return true
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // On tablets, clicks on both buttons are ignored.
        if (CommonUtils.isTablet()) {
            return
        }
        when (v.id) {
            R.id.icSoundNamedBackBtn -> {
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.soundNamedConfirmBtn -> {
                submitName()
            }
        }
    }

    /**
     * Trims before the check, so whitespace-only input sends no request and shows no loading
     * dialog.
     */
    private fun submitName() {
        val name: String = binding.soundNamedEt.text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            return
        }
        showLoadingDialog()
        CarManager.setSoundName(serialNumber, soundId, name, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                // If the screen is already finishing, the callback does nothing, and
                // dismissLoading is skipped as well.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                finishWithResult()
            }

            // On failure the screen stays open with the typed name so the user can retry, and the
            // error text is shown as a toast.
            override fun onError(error: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showToast(error)
            }

        })
    }

    /**
     * Always RESULT_OK, and "id" is the soundId from the intent, whether or not a rename took
     * place.
     */
    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("id", soundId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Sets dark colours and clears inForeground, which startDelayedTasks reads to turn dark mode
     * on.
     */
    override fun applyTheme() {
        inForeground = false
        binding.contentLayout.setBackgroundColor(
            ColorUtils.getColor(R.color.app_bg_dark)
        )
        binding.soundNamedConfirmBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        val textColor = ColorUtils.getColor(R.color.i_white)
        binding.icSoundNamedBackBtn.colorFilter = TextStyleUtils.createTintFilter(textColor)
        binding.soundNamedTitle.setTextColor(textColor)
        binding.soundNamedConfirmBtn.setTextColor(textColor)
        binding.soundNamedEt.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.soundNamedEt.setTextColor(textColor)
        binding.soundNamedEt.setClearIconStyle(true)
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        super.readIntentExtras(savedInstanceState)
        serialNumber = intent.getStringExtra("sn") ?: ""
        soundId = intent.getStringExtra("soundId") ?: ""
        // setSoundName needs both ids. Without them the screen finishes at once with a toast and
        // the name field is never filled.
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(soundId)) {
            ToastUtils.showToast(R.string.N_247_L)
            finish()
            return
        }
        val name: String = intent.getStringExtra("name") ?: ""
        // A missing or empty name prefills a default string resource instead of leaving the field
        // blank.
        if (TextUtils.isEmpty(name)) {
            binding.soundNamedEt.setText(R.string.Text_3127_L)
        } else {
            binding.soundNamedEt.setText(name)
        }
    }

    override fun startDelayedTasks() {
        super.startDelayedTasks()
        // applyDarkMode gets true exactly when applyTheme has run.
        applyDarkMode(!inForeground)
        // The light field background is set only when applyTheme has not run, so the dark
        // background set there is kept.
        if (inForeground) {
            binding.soundNamedEt.setBackgroundResource(R.drawable.rect_fff_r10)
        }
        // Focus and cursor placement wait 100 ms. A 5-character name, for example, puts the cursor
        // at index 5.
        binding.soundNamedEt.postDelayed({
            binding.soundNamedEt.requestFocus()
            //将光标至于文字末尾
            val text = binding.soundNamedEt.text
            if (!TextUtils.isEmpty(text)) {
                binding.soundNamedEt.setSelection(text!!.length)
            }
            CommonUtils.isFocusableView(binding.soundNamedEt)
        }, 100)
    }
}
