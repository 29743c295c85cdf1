/*
 * Base activity that routes the system back gesture through two overridable hooks, lazily owns a
 * loading dialog, and offers helpers for edge-to-edge layout. onCreate registers a back callback
 * that asks isBackPressBlocked first and calls closeActivity only when it returns false, so
 * subclasses change back behaviour by overriding those two methods. The loading dialog is built on
 * first use by showLoading, showLoadingDialog or dismissLoading and is reused after that.
 */
package me.nereo.base

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.vallaren.cloud.dialog.LoadingDialog

/**
 * Activity基类
 */
open class ImageBaseActivity : AppCompatActivity() {
    protected var backPressedCallback: OnBackPressedCallback? = null
    /**
     * 加载对话框
     */
    protected val loadingDialog: Dialog by lazy(this::buildLoadingDialog)
    private fun buildLoadingDialog(): Dialog {
        val dialog = LoadingDialog(this)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


    protected open fun closeActivity() {
        finish()
    }

    protected open fun isBackPressBlocked(): Boolean {
        return false
    }

    protected fun navigationBarUIAdaptation(view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        // API 35 起按导航栏高度设置底部内边距
        ViewCompat.setOnApplyWindowInsetsListener(
            view
        ) { v: View, windowInsets: WindowInsetsCompat ->
            val bars =
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // All four paddings are replaced, so any left, top or right padding from the layout is
            // cleared; the insets are returned unchanged so child views still receive them.
            v.setPadding(0, 0, 0, bars.bottom)
            windowInsets
        }
    }

    protected fun showLoading() {
        showLoadingDialog(null)
    }

    protected fun showLoadingDialog(msg: String?) {
        // The title is set only while the dialog is hidden, so a second call with a different
        // message while it shows keeps the old title.
        if (!loadingDialog.isShowing) {
            loadingDialog.setTitle(msg)
            loadingDialog.show()
        }
    }

    protected fun dismissLoading() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    protected fun setupImmersiveWindow() {
        val window = window
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner and enabled from the start; a callback
        // a subclass adds after super.onCreate is consulted before this one.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isBackPressBlocked()) {
                    closeActivity()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback!!)
    }
}
