/*
 * Shows a bottom-sheet dialog that explains a failed vehicle-control attempt, either for one of
 * seven fixed failure types or for a BLE error code. Callers use the companion functions.
 * showFailType builds a dialog in the current theme and passes the type to bindFailType.
 * showBleError maps the code to a title, description and image and passes them to bindCustomFail.
 * The constructor inflates the layout, sizes it and applies the theme, and each bind method then
 * shows the dialog and fills the same views. The darkMode3 flag also decides whether binding picks
 * the dark or the light illustration.
 */
package com.vallaren.cloud.main.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.NiuStateCarCtrlFailDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialogNew
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import app.common.LanguageManager

/**
 * 控车失败弹窗
 */
class CaCtrlFailDialog(
    context: Context,
    private var darkMode3: Boolean,
) : BaseBottomDialogNew(context), View.OnClickListener {

    /**
     * View binding inflated once in init; applyDarkMode and both bind methods write into its
     * views, so it has to exist before applyDarkMode is first called.
     */
    private val binding: NiuStateCarCtrlFailDialogBinding

    init {
        binding = NiuStateCarCtrlFailDialogBinding.inflate(LayoutInflater.from(this.context))
        // The root fills the width and takes a fixed height from a dimension resource rather than
        // wrapping its content.
        binding.root.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            CommonUtils.getDimenPixels(context, R.dimen.car_link_guide_dialog_height)
        )
        setContent(binding.root)
        // For languages outside the CJK group the content block gets 18dp side margins, converted
        // to pixels; the right margin copies the left, so both sides stay equal.
        if (!LanguageManager.isCjkLanguage()) {
            val layoutParams = binding.carCtrlFailContentLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 18f)
            layoutParams.rightMargin = layoutParams.leftMargin
        }
        // Called from init with the constructor flag, so the first show already has matching
        // colours without a separate call.
        applyDarkMode(darkMode3)
        binding.carCtrlFailQaIv.setOnClickListener(this)
        binding.carCtrlFailCloseIv.setOnClickListener(this)
    }

    /**
     * Records the flag and recolours the text, the backgrounds and the icon tints. It changes only
     * colours, so an illustration already set by a bind call keeps its dark or light variant until
     * the dialog is bound again.
     */
    fun applyDarkMode(isDarkMode: Boolean) {
        darkMode3 = isDarkMode
        val color = context.getColor(if (isDarkMode) R.color.dark_text_color else R.color.light_text_color)
        binding.carCtrlFailTitleTv.setTextColor(color)
        binding.carCtrlFailMsgTv.setTextColor(color)
        binding.carCtrlFailActionBtn.setTextColor(color)
        // Dark mode clears the close icon's tint so the icon shows its own colours, while light
        // mode tints it with the text colour; the help icon is tinted in both modes.
        if (isDarkMode) {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg_dark)
            binding.carCtrlFailCloseIv.colorFilter = null
            binding.carCtrlFailActionBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg)
            val filter = TextStyleUtils.instance.createTintFilter(color)
            binding.carCtrlFailCloseIv.colorFilter = filter
            binding.carCtrlFailActionBtn.setBackgroundResource(R.drawable.rect_fff_r10)
        }
        binding.carCtrlFailQaIv.colorFilter = TextStyleUtils.instance.createTintFilter(color)
    }

    fun isDarkMode3(): Boolean = darkMode3

    /**
     * Only stores the flag without recolouring, so it changes which illustration the next
     * bindFailType picks but not the colours already applied.
     */
    fun setDarkMode3(isDarkMode: Boolean) {
        darkMode3 = isDarkMode
    }

    /**
     * Clicks are ignored entirely on tablets. Otherwise the help icon opens the Q&A page and the
     * close icon dismisses. The action button gets its own lambda listener in the bind methods, so
     * its clicks never arrive here.
     */
    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) return
        when (v?.id) {
            R.id.carCtrlFailQaIv -> IntentUtils.openQa(context, true)
            R.id.carCtrlFailCloseIv -> dismiss()
        }
    }

    /**
     * Shows the dialog and fills it for one fixed failure type. Each branch sets the two message
     * strings and may override the default header text, button label and image.
     */
    private fun bindFailType(type: Int) {
        show()
        val msgTitle: String
        val msgSubtitle: String
        // Zero means no bundled illustration, and further down it triggers loading the current
        // vehicle's own picture instead.
        var imgId = 0
        var optText = R.string.B39_Title_01_12
        var btnText = R.string.N_40_C
        when (type) {
            // Only this type changes the button label, and only its action button also opens the
            // VIP experience page (see onActionClick). Both templates are filled with the same
            // PN_202 string.
            TYPE_VIP_EXPERIENCE -> {
                msgTitle = String.format(
                    context.getString(R.string.Text_1442_L),
                    context.getString(R.string.PN_202)
                )
                msgSubtitle = String.format(
                    context.getString(R.string.Text_3008_L),
                    context.getString(R.string.PN_202)
                )
                imgId = R.mipmap.carlink_ctrl_fail_vip_experience
                optText = R.string.PN_202
                btnText = R.string.BT_39
            }

            // Keeps every default, so the header and button use their default strings and the
            // image falls back to the vehicle's picture; TYPE_GENERIC_SIX behaves the same way.
            TYPE_GENERIC_TWO -> {
                msgTitle = context.getString(R.string.Text_2301_L)
                msgSubtitle = context.getString(R.string.Text_3009_L)
            }

            TYPE_BATTERY -> {
                msgTitle = context.getString(R.string.Text_3024_L)
                msgSubtitle = context.getString(R.string.Text_3010_L)
                optText = R.string.PN_203
                imgId = R.mipmap.device_battery
            }

            TYPE_NO_PERMISSION -> {
                msgTitle = context.getString(R.string.Text_3011_L)
                msgSubtitle = context.getString(R.string.Text_3012_L)
                optText = R.string.Text_2289_L
                imgId = R.mipmap.carlink_ctrl_fail_no_permission
            }

            TYPE_BLE_TIMEOUT -> {
                // The illustration follows darkMode3 at the moment of binding; TYPE_BLE_DISCONNECT
                // picks its image the same way.
                imgId = if (darkMode3) {
                    R.mipmap.carlink_guide_ble_communication_timeout_dark
                } else {
                    R.mipmap.carlink_guide_ble_communication_timeout
                }
                msgTitle = context.getString(R.string.Text_2839_L)
                msgSubtitle = context.getString(R.string.Text_3015_L)
                optText = R.string.Text_1667_L
            }

            TYPE_GENERIC_SIX -> {
                msgTitle = context.getString(R.string.Text_3016_L)
                msgSubtitle = context.getString(R.string.Text_2840_L)
            }

            TYPE_BLE_DISCONNECT -> {
                imgId = if (darkMode3) {
                    R.mipmap.carlink_guide_ble_disconnect_dark
                } else {
                    R.mipmap.carlink_guide_ble_disconnect
                }
                msgTitle = context.getString(R.string.Text_3014_L)
                msgSubtitle = context.getString(R.string.Text_1301_L)
                optText = R.string.Text_1667_L
            }

            else -> return
        }
        // The help icon is made invisible rather than gone, so it keeps its space in the layout;
        // bindCustomFail makes it visible again.
        binding.carCtrlFailQaIv.visibility = View.INVISIBLE
        binding.carCtrlFailTitleTv.setText(optText)
        binding.carCtrlFailMsgTv.text = msgTitle
        binding.carCtrlFailDescTv.text = msgSubtitle
        binding.carCtrlFailActionBtn.setText(btnText)
        if (imgId != 0) {
            binding.carCtrlFailIv.setImageResource(imgId)
        } else {
            // Looks up the car by the stored serial number. When no car matches, or the URL fails
            // the image-URL check, the image view is left unchanged.
            val carBySn = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().sn)
            val imgUrl = carBySn?.getCarImage(darkMode3)
            if (ImageMediaUtils.isImageUrl(imgUrl)) {
                // The layout width is used for both sides, so a view 120px wide asks for a 120 by
                // 120 image.
                val imgSize = binding.carCtrlFailIv.layoutParams.width
                val buildUrl = ImageMediaUtils.buildImageQualityUrl(imgUrl!!, 100, imgSize, imgSize)
                ImageLoader.getInstance().loadInto(context, buildUrl, binding.carCtrlFailIv)
            }
        }
        // The lambda captures type, so the button acts on the type that was bound most recently.
        binding.carCtrlFailActionBtn.setOnClickListener { view -> onActionClick(type, this@CaCtrlFailDialog, view) }
    }

    /**
     * Shows the dialog for a BLE error with the help icon visible, a fixed header and button
     * label, and the image chosen by showBleError; the action button only dismisses.
     */
    private fun bindCustomFail(titleMsg: String, body: String, errImgId: Int, errCode: String) {
        show()
        binding.carCtrlFailQaIv.visibility = View.VISIBLE
        binding.carCtrlFailTitleTv.setText(R.string.Text_1667_L)
        binding.carCtrlFailMsgTv.text = titleMsg
        binding.carCtrlFailDescTv.text = body
        binding.carCtrlFailIv.setImageResource(errImgId)
        binding.carCtrlFailActionBtn.setText(R.string.N_40_C)
        binding.carCtrlFailActionBtn.setOnClickListener { view -> onDismissClick(this@CaCtrlFailDialog, view) }
    }

    companion object {
        /**
         * Failure types accepted by bindFailType; these seven values are the only ones that reach
         * a branch that fills the views.
         */
        const val TYPE_VIP_EXPERIENCE = 1
        const val TYPE_GENERIC_TWO = 2
        const val TYPE_BATTERY = 3
        const val TYPE_NO_PERMISSION = 4
        const val TYPE_BLE_TIMEOUT = 5
        const val TYPE_GENERIC_SIX = 6
        const val TYPE_BLE_DISCONNECT = 7

        /**
         * Each call constructs and shows a new dialog instance in the current theme rather than
         * reusing an existing one.
         */
        fun showFailType(context: Context, type: Int) {
            CaCtrlFailDialog(context, ThemeManager.getInstance().isDark).bindFailType(type)
        }

        /**
         * Returns true only when a dialog was shown. Listed codes get their own text and image.
         * Any other code that starts with B or A gets the not-found image and generic text. Every
         * remaining code returns false without creating a dialog. For example, "B061" shows the
         * verify-fail image with its code appended, while "C001" returns false.
         */
        fun showBleError(context: Context, bleErrorCode: String): Boolean {
            val isDark = ThemeManager.getInstance().isDark
            val errTitle: String
            val errDesc: String
            val errImg: Int
            when (bleErrorCode) {
                "B012", "A006" -> {
                    errImg = if (isDark) {
                        R.mipmap.carlink_guide_ble_communication_timeout_dark
                    } else {
                        R.mipmap.carlink_guide_ble_communication_timeout
                    }
                    errTitle = context.getString(R.string.Text_2270_L)
                    // Here the code is appended after a space, as in "… [B012]"; the "B061" branch
                    // appends it without a space, and the other branches pass it as a format
                    // argument.
                    errDesc = context.getString(R.string.Text_2997_L) + " [$bleErrorCode]"
                }

                "B018", "B019", "A003", "A002", "A004" -> {
                    errImg = if (isDark) {
                        R.mipmap.carlink_guide_ble_unknow_data_dark
                    } else {
                        R.mipmap.carlink_guide_ble_unknow_data
                    }
                    errTitle = context.getString(R.string.Text_3005_L)
                    errDesc = String.format(context.getString(R.string.Text_3006_L), bleErrorCode)
                }

                "B014", "B015", "A007", "A008" -> {
                    errImg = if (isDark) {
                        R.mipmap.carlink_guide_ble_verify_fail_dark
                    } else {
                        R.mipmap.carlink_guide_ble_verify_fail
                    }
                    errTitle = context.getString(R.string.Text_3004_L)
                    errDesc = String.format(context.getString(R.string.Text_3003_L), bleErrorCode)
                }

                "B061" -> {
                    errImg = if (isDark) {
                        R.mipmap.carlink_guide_ble_verify_fail_dark
                    } else {
                        R.mipmap.carlink_guide_ble_verify_fail
                    }
                    errTitle = context.getString(R.string.Text_3002_L)
                    errDesc = context.getString(R.string.Text_3319_L) + "[$bleErrorCode]"
                }

                else -> {
                    if (!bleErrorCode.startsWith("B") && !bleErrorCode.startsWith("A")) {
                        return false
                    }
                    errImg = if (isDark) {
                        R.mipmap.carlink_guide_ble_notfound_dark
                    } else {
                        R.mipmap.carlink_guide_ble_notfound
                    }
                    errTitle = context.getString(R.string.Text_3002_L)
                    errDesc = String.format(context.getString(R.string.Text_3003_L), bleErrorCode)
                }
            }
            CaCtrlFailDialog(context, ThemeManager.getInstance().isDark)
                .bindCustomFail(errTitle, errDesc, errImg, bleErrorCode)
            return true
        }

        /**
         * Both branches dismiss first; only TYPE_VIP_EXPERIENCE then opens the VIP experience page
         * for the current serial number, using the dialog's context.
         */
        private fun onActionClick(type: Int, dialog: CaCtrlFailDialog, view: View) {
            if (TYPE_VIP_EXPERIENCE == type) {
                dialog.dismiss()
                IntentUtils.openVipExperience(dialog.context, VehicleStore.getInstance().sn)
            } else {
                dialog.dismiss()
            }
        }

        private fun onDismissClick(dialog: CaCtrlFailDialog, view: View) {
            dialog.dismiss()
        }
    }
}
