/*
 * Full-screen themed dialog shell. The constructor inflates a layout with a back button, a title
 * and a content area, installs it filling the window, and then calls the overridable onInitView
 * hook. Subclasses put their body into the content area with setContent, and setDarkMode recolours
 * the background, the back arrow and the title. The back-button listener is attached in show and
 * removed in dismiss, so back dismisses the dialog only while it is shown.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils

open class BaseAppThemeDialog(context: Context) :
    BaseDialog(context, R.style.MyFullScreenDialog) {

    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.base_app_theme_dialog, null)

    protected val backButton: ImageButton = rootView.findViewById(R.id.baseDialogBackIcon)
    protected val titleView: TextView = rootView.findViewById(R.id.base_titleTxtView)
    protected val contentLayout: LinearLayout = rootView.findViewById(R.id.content_layout)

    init {
        setContentView(
            rootView, ViewGroup.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        )
        window!!.setWindowAnimations(R.style.DialogAnimation2)
        window!!.setGravity(Gravity.CENTER)

        // Lets TextStyleUtils scale the title text between the bounds 12 and 18 so that long
        // titles fit.
        TextStyleUtils.setAutoSizeText(titleView, 12, 18)

        // onInitView runs during base construction, before subclass property initializers and
        // before backClickListener below. An override must not rely on those fields being set yet.
        onInitView()
    }

    /**
     * Assigned after init, so it is still unset while onInitView runs. Only show reads it.
     */
    private val backClickListener = View.OnClickListener { view ->
        if (view.id == R.id.baseDialogBackIcon) {
            dismiss()
        }
    }

    override fun setDarkMode(darkMode: Boolean) {
        super.setDarkMode(darkMode)
        if (darkMode) {
            rootView.setBackgroundColor(CommonUtils.getColor(context, R.color.app_bg_dark))
            // Dark mode tints the arrow white. The light branch clears the tint list so that the
            // arrow shows its own colours.
            val drawable = CommonUtils.getDrawable(context, R.drawable.ic_arrow_left)
            drawable?.setTint(CommonUtils.getColor(context, R.color.i_white))
            backButton.setImageDrawable(drawable)
            titleView.setTextColor(CommonUtils.getColor(context, R.color.dark_text_color))
        } else {
            rootView.setBackgroundColor(CommonUtils.getColor(context, R.color.app_bg_light))
            val drawable = CommonUtils.getDrawable(context, R.drawable.ic_arrow_left)
            drawable?.setTintList(null)
            backButton.setImageDrawable(drawable)
            titleView.setTextColor(CommonUtils.getColor(context, R.color.light_text_color))
        }
    }

    /**
     * Replaces whatever the content area held, so it holds one body view at a time.
     */
    protected fun setContent(view: View) {
        contentLayout.removeAllViews()
        contentLayout.addView(view)
    }

    protected fun setContentWithParams(view: View, layoutParams: LinearLayout.LayoutParams) {
        contentLayout.removeAllViews()
        contentLayout.addView(view, layoutParams)
    }

    open fun onInitView(){

    }

    fun setBackVisibility(visibility: Int){
        backButton.visibility = visibility
    }

    fun setTitleColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    fun setTitleVisibility(visibility: Int){
        titleView.visibility = visibility
    }


    /**
     * The listener is cleared after super.dismiss. show attaches it again, so the same instance
     * can be shown again.
     */
    override fun dismiss() {
        super.dismiss()
        backButton.setOnClickListener(null)
    }

    /**
     * Both title overrides write to the custom title view rather than the window title.
     */
    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    override fun setTitle(@StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }

    override fun show() {
        backButton.setOnClickListener(backClickListener)
        super.show()
    }


}
