/*
 * Shows a banner asking the user to turn on system notifications, and hides itself while they are
 * already on. The state is read once at construction and read again whenever the window becomes
 * visible. On a change the view toggles its own visibility and reports the new state to an
 * optional listener. If the layout attribute asks for it, it also shows a settings dialog when
 * notifications turn off. The banner text ends with a tappable link to the system notification
 * settings, followed by a small icon centred on the text line.
 */
package com.vallaren.cloud.system

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.OpenNofitySettingViewBinding
import com.vallaren.cloud.dialog.NotificationSettingDialog
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.spanny.ClickableColorSpan
import config.AppEnvironment
import config.ThemeManager
import app.common.LanguageManager

/* 打开通知 */
class OpenNotifySettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: OpenNofitySettingViewBinding = OpenNofitySettingViewBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.open_nofity_setting_view, this, true)
    )
    /**
     * Read from the first attribute of the OpenNotifySettingView styleable; it defaults to false.
     */
    private var showDialogWhenDisabled = false
    private var notificationEnabled = false
    /**
     * It is lazy, so the dialog is built only the first time notifications are found disabled with
     * the flag set.
     */
    private val notifyDialog: NotificationSettingDialog by lazy { createNotifyDialog(this) }
    private var visibilityListener : ((hasNotification : Boolean) -> Unit)? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.OpenNotifySettingView)
        // Index 0 is the first attribute declared in the styleable. The typed array is recycled
        // right after reading.
        showDialogWhenDisabled = ta.getBoolean(0, false)
        ta.recycle()
        // The notification state is captured once here. The view hides when notifications are on,
        // and text and colours are set up in either case so the view is ready when later shown.
        notificationEnabled = DeviceUtils.isNotificationEnabled(context)
        if (notificationEnabled) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
        run {
            // A failure while building the text is printed and swallowed. Construction still
            // finishes, and the colours below are still applied.
            try {
                setSpanText(binding.newNotifyOpenText)
            }catch(e : Exception){
                e.printStackTrace()
            }
            val lightMode = ThemeManager.getIns().isLight()
            setColorMode(lightMode)
        }
    }

    private fun createNotifyDialog(view: OpenNotifySettingView):NotificationSettingDialog{
        return NotificationSettingDialog(view.context)
    }

    fun setOnStateChangedListener(listener: ((hasNotification : Boolean) -> Unit)?){
        this.visibilityListener = listener
    }

    private fun setSpanText(view: TextView){
        val blueText = context.getString(R.string.B_84_L_12)
        // The trailing space exists only to carry the icon span. The link text is located by its
        // first occurrence in the joined string.
        val text = "${context.getString(R.string.Text_1391_L)} $blueText "
        val startIndex = text.indexOf(blueText)
        // If the link text is not found, the view keeps its layout text and gets no link and no
        // icon.
        if (startIndex == -1) return
        val endIndex = startIndex + blueText.length
        val ssb = SpannableStringBuilder(text)
        val drawable = CommonUtils.getDrawable(context, R.drawable.ic_start_ble)
        if (drawable != null) {
            val padding = DensityUtils.dpToPx(context, 4F)
            // The bounds start at 4 dp, so the icon sits that far from the preceding text. The
            // bottom equals the intrinsic height, which VerticalCenterImageSpan uses to centre it.
            drawable.setBounds(padding, 0, padding + drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = VerticalCenterImageSpan(drawable)
            ssb.setSpan(imageSpan, text.length - 1, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val clickableSpan = ClickableColorSpan({ widget: View? -> openNotifySettings(this, widget) }, CommonUtils.getColor(context, R.color.i_blue))
        ssb.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Domestic builds treat only Chinese as CJK. Other builds first set Spanish and French
        // text to auto-size between 10 and 12, then ask whether the language is CJK.
        val isCJK = if(AppEnvironment.IS_DOMESTIC){ LanguageManager.isChinese() }else{
            val languageCode = LanguageManager.getAppDefaultLanguage()
            if(languageCode.startsWith("es") || languageCode.startsWith("fr")){
                ViewUtils.setAutoSizeText(view, 10, 12)
            }
            LanguageManager.isCjkLanguage()
        }
        // Non-CJK languages put the link on its own line. Inserting at startIndex shifts both
        // spans along with their text, so they still cover the link and the icon's space.
        if(!isCJK){
            ssb.insert(startIndex, "\n")
        }
        view.text = ssb
        // Highlight colour 0 removes the tap highlight. LinkMovementMethod is what makes the
        // clickable span respond to taps.
        view.highlightColor = 0
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openNotifySettings(view: OpenNotifySettingView, widget: View?){
        AppNavigator.toNotificationSettings(view.context)
    }

    private class VerticalCenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val drawable = drawable
            val fm = paint.fontMetricsInt
            // Centres the icon on the midpoint between the text's ascent and descent. With y 100,
            // ascent -20 and descent 5, the midpoint is (5+100+100-20)/2 = 92.5. A drawable 24 px
            // tall is then drawn from 80.5.
            val transY = (fm.descent + y + y + fm.ascent) / 2f - drawable.bounds.bottom / 2f
            canvas.save()
            canvas.translate(x, transY)
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Runs each time the window is shown, for example on returning from the system settings.
        // Only a real change of state calls the listener. The dialog appears only when the state
        // switches to disabled and showDialogWhenDisabled is set.
        if(visibility == View.VISIBLE){
            val notify = DeviceUtils.isNotificationEnabled(context)
            if(notificationEnabled != notify){
                notificationEnabled = notify
                visibilityListener?.invoke(notify)
                val state = if(notify){
                    View.GONE
                }else{
                    if(showDialogWhenDisabled){
                        notifyDialog.show()
                    }
                    View.VISIBLE
                }
                setVisibility(state)
            }
        }
    }

    fun setColorMode(lightMode: Boolean){
        // Light mode uses the light rounded background and dark mode the dark one. Init applies it
        // from the current theme, and callers can apply it again.
        val background = if(lightMode){
            CommonUtils.getDrawable(context, R.drawable.rect_bg_light2_r10)
        }else{
            CommonUtils.getDrawable(context, R.drawable.rect_303133_r10)
        }
        binding.notifyLayout.setBackground(background)
    }
}
