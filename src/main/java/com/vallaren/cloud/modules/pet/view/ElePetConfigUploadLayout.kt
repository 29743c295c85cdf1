/*
 * Shows the upload progress of a pet configuration from a PetUploadStateEvent. updateState maps
 * state codes 1, 2 and 3 to a progress color, a formatted status text and a text color, and hides
 * the view for any other code. upState keeps the last code passed in for callers to read.
 * setColorMode switches the progress track background between two color resources.
 */
package com.vallaren.cloud.modules.pet.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.ElePetConfigUploadBinding
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.log.NiuLog
import event.PetUploadStateEvent

/**
 * 功能：宠物上传配置的进度自定义显示
 */
class ElePetConfigUploadLayout : ConstraintLayout {

    companion object {
        private const val TAG = "ElePetConfigUploadLayout"

        /**
         * Companion fields are shared by every instance and are parsed from hex on each use.
         */
        private var primaryColor = "#426BF2"
        private var grayColor = "#7C828C"
    }

    /**
     * Starts false, so a first setColorMode(false) returns early and the track keeps its
     * layout-defined background.
     */
    private var colorMode = false

    private val binding: ElePetConfigUploadBinding =
        ElePetConfigUploadBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttributes(attrs)
    }


    private fun initAttributes(attrs: AttributeSet?) {

    }

    fun updateState(bean: PetUploadStateEvent) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "refreshPetUpState bean=$bean"
            )
        }
        // The view is made visible first so states 1 to 3 show; the else branch hides it again.
        visibility = VISIBLE

        // Applied before the state branch; state 3 then overrides it with 100.
        binding.pbProgress.setCurrentProgress(bean.uploadProgress)

        // For example, 3 uploaded of 10 needed gives "3/10", which is substituted into the string
        // resource for states 1 and 2.
        val format = "${bean.hasUploadCount}/${bean.needUploadCount}"
        // Recorded even for unknown codes, so upState may hold a code for which the view is
        // invisible.
        this.upState = bean.state
        when (bean.state) {
            1 -> {
                binding.pbProgress.setProgressColor(Color.parseColor(primaryColor))
                var formatStr = context.getString(R.string.Text_4032_L)
                formatStr = String.format(formatStr, format)
                binding.tvUploadState.text = formatStr
                binding.tvUploadState.setTextColor(Color.parseColor(grayColor))
            }

            2 -> {
                binding.pbProgress.setProgressColor(Color.parseColor(grayColor))
                var formatStr = context.getString(R.string.Text_4120_L)
                formatStr = String.format(formatStr, format)
                binding.tvUploadState.text = formatStr
                binding.tvUploadState.setTextColor(Color.parseColor(grayColor))
            }

            3 -> {
                binding.pbProgress.setProgressColor(Color.parseColor(primaryColor))
                binding.tvUploadState.text = context.getString(R.string.Text_4104_L)
                binding.tvUploadState.setTextColor(Color.parseColor(primaryColor))
                binding.pbProgress.setCurrentProgress(100)
            }

            else -> {
                // INVISIBLE keeps the view's space in the layout rather than collapsing it as GONE
                // would.
                visibility = INVISIBLE
            }

        }
    }

    var upState: Int = 0
        /**
         * Only updateState writes this value.
         */
        private set

    fun setColorMode(isDarkMode: Boolean) {
        if (colorMode == isDarkMode) {
            return
        }
        colorMode = isDarkMode
        if (isDarkMode) {
            binding.pbProgress.setBgColor(AppInfo.getColor(context, R.color.color_303133))
        } else {
            binding.pbProgress.setBgColor(AppInfo.getColor(context, R.color.color_E6EAEF))
        }
    }

}
