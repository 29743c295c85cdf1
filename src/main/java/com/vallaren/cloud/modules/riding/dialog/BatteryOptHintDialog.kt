/*
 * Shows a battery optimization whitelist prompt with two buttons and forwards their clicks to an
 * optional BatteryOptHintListener. The init block inflates the layout, looks up the views and
 * applies light or dark styling through applyTheme, which callers may invoke again to restyle.
 * Button listeners are attached only in show and detached in dismiss, so clicks reach onClick only
 * while the dialog is shown. Each click dismisses first and then notifies the listener.
 */
package com.vallaren.cloud.modules.riding.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.utils.AppInfo

/**
 * 提示加入电池优化白名单
 *
 */
class BatteryOptHintDialog(context: Context, darkMode: Boolean) :
    BaseDialog(context, R.style.my_dialog), View.OnClickListener {
    private var listener: BatteryOptHintListener? = null
    private var rootView: ViewGroup
    private var titleView: TextView
    private var subTitleView: TextView
    private var button2: TextView
    private var button1: TextView
    /**
     * setDarkMode updates this value without restyling, and getDarkMode returns it. The views
     * change only through applyTheme.
     */
    private var darkMode: Boolean

    init {
        this.darkMode = darkMode
        val dialogView: View =
            LayoutInflater.from(getActivity()).inflate(R.layout.battery_opt_hint_dialog, null)
        setContentView(
            dialogView, ViewGroup.LayoutParams(getDefaultWidth(context), getLayoutHeight())
        )
        this.setCancelable(false)
        // The back key cannot close the dialog, but a touch outside can. Closing it that way calls
        // neither listener method.
        this.setCanceledOnTouchOutside(true)
        rootView = dialogView.findViewById<ViewGroup>(R.id.root)
        titleView = dialogView.findViewById<TextView>(R.id.tvTitle)
        subTitleView = dialogView.findViewById<TextView>(R.id.tvSubTitle)
        button1 = dialogView.findViewById<TextView>(R.id.btn1)
        button2 = dialogView.findViewById<TextView>(R.id.btn2)
        // Must run after all views are looked up, since applyTheme writes to each of them.
        applyTheme(this.darkMode)
    }

    fun getDarkMode(): Boolean {
        return darkMode
    }

    fun applyTheme(darkMode: Boolean) {
        if (darkMode) {
            // In both themes button1 changes only its background; its text color stays as set by
            // the layout.
            val btnColor: Int = AppInfo.getColor(getContext(), R.color.white)
            titleView.setTextColor(btnColor)
            button1.setBackgroundResource(R.drawable.rect_303133_r10)
            button2.setBackgroundResource(R.drawable.rect_303133_r10)
            button2.setTextColor(btnColor)
            rootView.setBackgroundResource(R.drawable.common_dialog_bg_dark)
        } else {
            val btnColor: Int = AppInfo.getColor(getContext(), R.color.light_text_color)
            titleView.setTextColor(btnColor)
            button1.setBackgroundResource(R.drawable.rect_fff_r10)
            button2.setBackgroundResource(R.drawable.rect_fff_r10)
            button2.setTextColor(btnColor)
            rootView.setBackgroundResource(R.drawable.common_dialog_bg_light)
        }
    }

    override fun setDarkMode(darkMode: Boolean) {
        super.setDarkMode(darkMode)
        this.darkMode = darkMode
    }

    fun setListener(listener: BatteryOptHintListener) {
        this.listener = listener
    }

    override fun dismiss() {
        super.dismiss()
        // Detaching the handlers means a tap after dismissal cannot notify the listener a second
        // time.
        button1.setOnClickListener(null)
        button2.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        // On tablets every click is ignored, so neither button closes the dialog or notifies the
        // listener there.
        if (AppInfo.isTablet() || v == null) {
            return
        }
        when (v.getId()) {
            R.id.btn1 -> {
                // The dialog is dismissed before the listener runs, so the listener may safely
                // show another dialog.
                dismiss()
                listener?.onButton1Click()
            }

            R.id.btn2 -> {
                dismiss()
                listener?.onButton2Click()
            }
        }
    }

    override fun show() {
        super.show()
        button1.setOnClickListener(this)
        button2.setOnClickListener(this)
    }

    interface BatteryOptHintListener {
        fun onButton1Click()
        fun onButton2Click()
    }
}
