/*
 * Shows toasts from any thread. Every public name ends in toast or toastRes. These find a context,
 * drop empty text and run the showing on the main looper, posting to it when called from another
 * thread. The context comes from the caller first, then from setContext, then from ActivityStack's
 * application. With none, text toasts log a warning while resource toasts return silently. A
 * non-zero drawable res switches to a custom view holding an image and the text.
 */
package toast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack

/**
 * The app's toasts: each call shows an Android Toast on the main thread, with the text or string
 * resource given. The other toast names of the app (ToastHelper, ToastUtil, the ToastUtils of the
 * other packages) hand on to this one.
 */
@SuppressLint("StaticFieldLeak")
object ToastUtils {

    /**
     * Stored as the application context where one exists, so this static field does not hold on to
     * an activity.
     */
    private var appContext: Context? = null
    /**
     * Lazy, so the handler is made on first use; because it is bound to the main looper, it posts
     * there whichever thread creates it.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The context to show toasts with; without one, the application that ActivityStack holds. */
    @JvmStatic
    fun setContext(context: Context?) {
        // A context whose applicationContext is null is kept as it is.
        appContext = context?.applicationContext ?: context
    }

    /**
     * If ActivityStack.getApplication throws UninitializedPropertyAccessException, that becomes
     * null, and the callers then return instead of crashing.
     */
    private fun context(): Context? = appContext ?: try {
        ActivityStack.getApplication()
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

    private fun toast(context: Context?, text: CharSequence?, long: Boolean = false, @DrawableRes icon: Int = 0) {
        // The caller's context is narrowed to its application context; setContext's or
        // ActivityStack's is used only when the caller gives none. With no context at all, a
        // warning naming the text is logged and nothing is shown.
        val ctx = context?.applicationContext ?: context() ?: return NiuLog.warn("ToastUtils", "no context for: $text")
        // This check comes after the context lookup, so a null or empty text with no context still
        // logs the warning.
        if (text.isNullOrEmpty()) return
        // Everything that makes views or toasts runs inside this Runnable, so it can be run on the
        // main thread.
        val show = Runnable {
            val duration = if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            if (icon == 0) {
                // icon 0 is the default and means no icon, giving the plain system toast.
                Toast.makeText(ctx, text, duration).show()
            } else {
                // A horizontal row with the image first and the text after it, centred vertically.
                val layout = LinearLayout(ctx).apply { gravity = Gravity.CENTER_VERTICAL }
                layout.addView(ImageView(ctx).apply { setImageResource(icon) })
                layout.addView(TextView(ctx).apply { this.text = text })
                // Setting a toast's view is deprecated on the platform, hence the suppression.
                @Suppress("DEPRECATION")
                Toast(ctx).apply { this.duration = duration; view = layout }.show()
            }
        }
        // On the main thread the toast shows at once; from any other thread it is posted, so
        // background callers need not switch threads.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }

    /**
     * Without a context, a resource toast returns silently, unlike toast(), which logs. The string
     * is resolved with the same context that is then handed to toast().
     */
    private fun toastRes(context: Context?, @StringRes res: Int, long: Boolean = false, @DrawableRes icon: Int = 0) {
        val ctx = context ?: context() ?: return
        toast(ctx, ctx.getString(res), long, icon)
    }

    /**
     * Every name from here to error maps to one of two calls: text goes to toast and a resource to
     * toastRes. Only showLong and showResIdLong pass long = true, and none of them sets an icon.
     */
    @JvmStatic fun show(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun show(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun show(context: Context?, msg: CharSequence?) = toast(context, msg)
    @JvmStatic fun show(context: Context?, @StringRes res: Int) = toastRes(context, res)
    @JvmStatic fun showShort(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showShort(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showShort(context: Context?, msg: CharSequence?) = toast(context, msg)
    @JvmStatic fun showLong(msg: CharSequence?) = toast(null, msg, true)
    @JvmStatic fun showLong(@StringRes res: Int) = toastRes(null, res, true)
    @JvmStatic fun showToast(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showToast(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showToast(context: Context?, msg: CharSequence?) = toast(context, msg)
    @JvmStatic fun showToast(context: Context?, @StringRes res: Int) = toastRes(context, res)
    @JvmStatic fun showToastRes(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showToastRes(context: Context?, @StringRes res: Int) = toastRes(context, res)
    @JvmStatic fun showToastText(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showText(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showText(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showTextRes(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showTextToast(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showMessage(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showMessage(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showMessage(context: Context?, msg: CharSequence?) = toast(context, msg)
    @JvmStatic fun showMessageRes(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showRes(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showRes(context: Context?, @StringRes res: Int) = toastRes(context, res)
    @JvmStatic fun showResId(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showResIdShort(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showResIdLong(@StringRes res: Int) = toastRes(null, res, true)
    @JvmStatic fun showResToast(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showResource(@StringRes res: Int) = toastRes(null, res)
    /**
     * Shown only while NiuLog.isDebug() is true; otherwise the call does nothing.
     */
    @JvmStatic fun showDebugMessage(msg: CharSequence?) { if (NiuLog.isDebug()) toast(null, msg) }
    @JvmStatic fun showInfo(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showInfo(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showHint(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showNotice(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showTip(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showTip(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showSuccess(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showSuccess(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showSuccessRes(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showSuccessToast(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showSuccessToast(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showWarning(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showWarning(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showWarningToast(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showWarnToast(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showWarnToastText(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showError(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showError(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showErrorRes(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showErrorText(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showErrorToast(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showErrorToast(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showFail(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showFail(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showFailToast(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showFailToast(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showFailed(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun showFailed(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showFailure(msg: CharSequence?) = toast(null, msg)
    @JvmStatic fun showFailure(@StringRes res: Int) = toastRes(null, res)
    @JvmStatic fun error(msg: CharSequence?) = toast(null, msg)

    /**
     * icon is passed by name because long comes before it in toastRes's parameters; these icon
     * toasts are always short.
     */
    @JvmStatic
    fun showIconToast(context: Context?, @DrawableRes icon: Int, @StringRes res: Int) = toastRes(context, res, icon = icon)

    @JvmStatic
    fun showIconToast(@DrawableRes icon: Int, @StringRes res: Int) = toastRes(null, res, icon = icon)

    @JvmStatic
    fun showIconToast(@DrawableRes icon: Int, msg: CharSequence?) = toast(null, msg, icon = icon)

    @JvmStatic
    fun showIconText(@DrawableRes icon: Int, msg: CharSequence?) = toast(null, msg, icon = icon)

    /** The title on the first line, the message below it. */
    @JvmStatic
    fun showWithTitle(@StringRes title: Int, @StringRes res: Int) {
        // Only the stored context or ActivityStack's is used; without one, nothing is shown or
        // logged. For example, title "Saved" and message "Done" give "Saved\nDone".
        val ctx = context() ?: return
        toast(ctx, ctx.getString(title) + "\n" + ctx.getString(res))
    }
}
