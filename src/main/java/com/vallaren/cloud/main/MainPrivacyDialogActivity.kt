/*
 * Shows a privacy-consent dialog over a transparent, portrait-locked activity and acts on the
 * user's answer. Launch extras supply newVersion, savedVersion and the source name; an empty
 * savedVersion selects the first-time wording, otherwise the update wording. Both wordings go
 * through one builder that marks the policy and agreement text as links and bolds the button text.
 * A single callback object records the answer in AppSettingsStore, clears the cached user agent,
 * finishes this activity through a path picked by login state and source, and posts a LicenceEvent
 * carrying the answer.
 */
package com.vallaren.cloud.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.dialog.DialogActionCallback
import com.vallaren.cloud.dialog.VerticalTwoBtnDialog
import com.vallaren.cloud.launch.ColorLinkSpan
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.launch.WelComeActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import config.ThemeManager
import app.common.LanguageManager
import app.common.RuntimeHelper
import event.LicenceEvent
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class MainPrivacyDialogActivity : BaseActivityNew() {
    val logTag = "MainPrivacyDialogActivityTag"
    /**
     * Version saved as the agreed licence when the user confirms.
     */
    private var newVersion = ""
    /**
     * Empty means no earlier agreement, so initContent shows the first-time dialog.
     */
    private var savedVersion = ""
    /**
     * Checked by substring in onConfirm to pick the exit path.
     */
    private var fromSource = ""
    /**
     * Tab index handed to AppNavigator.startMainActivity when the main screen is restarted after
     * confirming.
     */
    private var mainIndex = 0
    private fun showPrivacyDialog(
        context: Context,
        title: String,
        content: String,
        policy: String,
        agreement: String,
        buttonText: String
    ) {
        val dialog = VerticalTwoBtnDialog(context)
        dialog.titleText.text = title
        val textView = TextView(this)
        textView.setTextColor(
            AppInfo.getColor(
                this,
                if (ThemeManager.getInstance().isLight()) R.color.light_text_color else R.color.dark_text_color
            )
        )
        textView.textSize = 14f
        textView.text = buildClickableText(content, policy, agreement, buttonText, context)
        // LinkMovementMethod sends taps to clickable spans in the text; without it the link spans
        // would not react.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped link from leaving a coloured selection block.
        textView.highlightColor = AppInfo.getColor(context, R.color.transparent)
        val customContent = dialog.getContentLayout()
        // Outside CJK languages the text is wrapped in a scrollable container
        if (!LanguageManager.isCjkLanguage()) {
            val scrollView = LinearLayout(this)
            scrollView.addView(textView)
            val verticalScrollView = ScrollView(this)
            verticalScrollView.isVerticalScrollBarEnabled = true
            verticalScrollView.addView(scrollView)
            // The LinearLayout gets layout params only when it is added to the ScrollView, so the
            // width can only be set after addView; the earlier order would hit null params.
            scrollView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            customContent.addView(verticalScrollView)
        } else {
            customContent.addView(textView)
        }
        dialog.setOptTopText(R.string.A_169_C_12)
        dialog.setOptBottomText(R.string.A_170_C_24)
        // With back, outside touch and auto-dismiss all off, the user must press a button, and
        // each callback path closes the dialog itself.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setAutoDismiss(false)
        // Both buttons share one new BooleanRef, so whichever is handled first blocks the other
        // and any repeat tap.
        dialog.setClickListener(PrivacyDialogCallback(Ref.BooleanRef(), this@MainPrivacyDialogActivity, dialog))
        dialog.show()
    }
    private fun buildClickableText(
        content: String,
        policyUrl: String,
        agreementUrl: String,
        boldStr: String,
        context: Context
    ): SpannableString {
        // indexOf finds only the first match, and -1 skips that span; for content "Read Policy
        // now" and policy "Policy" the span covers 5 to 11.
        val privacyStartIndex = content.indexOf(policyUrl)
        val agreementStartIndex = content.indexOf(agreementUrl)
        val boldStrStartIndex = content.indexOf(boldStr)
        val spannableString = SpannableString(content)
        if (privacyStartIndex != -1) {
            // ColorLinkSpan opens the service agreement for true and the privacy policy for false.
            spannableString.setSpan(
                ColorLinkSpan(false),
                privacyStartIndex,
                privacyStartIndex + policyUrl.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (agreementStartIndex != -1) {
            spannableString.setSpan(
                ColorLinkSpan(true),
                agreementStartIndex,
                agreementStartIndex + agreementUrl.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (boldStrStartIndex != -1) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                boldStrStartIndex,
                boldStrStartIndex + boldStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    private fun showFirstPrivacyDialog() {
        val policy = getString(R.string.E_97_C_48)
        val agreement = getString(R.string.A_167_C)
        var text = getString(R.string.Text_1467_L)
        // The template's placeholders get the policy and agreement text unchanged, so
        // buildClickableText can find them again by indexOf.
        text = String.format(text, policy, agreement)
        val title = getString(R.string.A_164_C)
        val buttonText = getString(R.string.A_168_L)
        showPrivacyDialog(this, title, text, policy, agreement, buttonText)
    }

    /**
     * Same as the first-time dialog except for the template, title and bold button text.
     */
    private fun showUpdatePrivacyDialog() {
        val policy = getString(R.string.E_97_C_48)
        val agreement = getString(R.string.A_167_C)
        var text = getString(R.string.Text_1468_L)
        text = String.format(text, policy, agreement)
        val title = getString(R.string.A_171_C)
        val buttonText = getString(R.string.A_198_L)
        showPrivacyDialog(this, title, text, policy, agreement, buttonText)
    }

    override fun getLayoutResId(): Int {
        return R.layout.transparent_dialog_activity
    }

    override fun readArguments(extras: Bundle) {
        super.readArguments(extras)
        // Missing keys become empty strings, so a launch without savedVersion gets the first-time
        // dialog.
        newVersion = extras.getString("newVersion", "")
        savedVersion = extras.getString("savedVersion", "")
        fromSource = extras.getString("from", "")
        // A null cached value gives tab index 0.
        val mainActivityIndex = RuntimeHelper.takeCached("mainActivityIndex") as Int? ?: 0
        mainIndex = mainActivityIndex
        NiuLog.debug(logTag, "readArgument " + fromSource + "  mainIndex=" + mainActivityIndex)
    }

    /**
     * Uses the same keys readArguments reads; mainIndex is not saved and is read from the runtime
     * cache again on restore.
     */
    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        bundle.putString("newVersion", newVersion)
        bundle.putString("savedVersion", savedVersion)
        bundle.putString("from", fromSource)
    }

    override fun isTransparentBackground(): Boolean {
        return true
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        lockPortraitOrientation()
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent; with no "bundle" extra the
        // earlier values stay.
        setIntent(intent)
        val args = intent.getBundleExtra("bundle")
        if (args != null) {
            readArguments(args)
        }
    }

    override fun initContent() {
        super.initContent()
        if (TextUtils.isEmpty(savedVersion)) {
            showFirstPrivacyDialog()
        } else {
            showUpdatePrivacyDialog()
        }
    }

    /**
     * Holds the activity and dialog so it can read the activity's arguments and close both when
     * the user answers.
     */
    private class PrivacyDialogCallback(
        private val ref: Ref.BooleanRef,
        private val activity: MainPrivacyDialogActivity,
        private val dialog: VerticalTwoBtnDialog
    ) :
        DialogActionCallback {
        override fun onConfirm() {
            // Only the first click is handled
            if (ref.element) {
                return
            }
            ref.element = true
            val newVersion = activity.newVersion
            // Storing newVersion records agreement with this specific licence version.
            AppSettingsStore.setAgreedSoftwareLicence(newVersion)
            NiuHttpClient.getInstance().clearCachedUserAgent()
            NiuLog.debug(activity.logTag, "from = " + activity.fromSource)
            // A logged-in user only needs this screen closed; no restart or login follows.
            if (LoginStore.getInstance().isLoggedIn()) {
                dialog.dismiss()
                activity.finish()
                EventBus.getDefault().post(LicenceEvent(true))
            } else {
                if (activity.fromSource.contains("WelComeActivity")) {
                    NiuLog.debug(activity.logTag, "finish")
                    dialog.dismiss()
                    // Clears every activity except WelComeActivity before this one finishes.
                    ActivityStack.finishAllExcept(WelComeActivity::class.java)
                    activity.finish()
                    EventBus.getDefault().post(LicenceEvent(true))
                } else {
                    // The loading dialog covers a 350 ms delay before the main screen is rebuilt;
                    // the event below is posted at once, before the delayed steps run.
                    NiuLog.debug(activity.logTag, "loading, then finish")
                    activity.showLoadingDialog()
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        dialog.dismiss()
                        activity.dismissLoading()
                        activity.finish()
                        // Existing MainActivityNew instances are closed so a new one opens at
                        // mainIndex.
                        ActivityStack.finishClass(MainActivityNew::class.java)
                        // The application context is used because the activity has already
                        // finished when this runs.
                        AppNavigator.startMainActivity(
                            activity.applicationContext,
                            activity.mainIndex
                        )
                    }, 350)
                    if (activity.fromSource.contains("MainActivityNew")) {
                        // At 500 ms, 150 ms after the main screen restart, the login screen is
                        // opened for users who came from MainActivityNew.
                        handler.postDelayed({ LoginFlowHelper.showLoginActivity(activity.applicationContext) }, 500)
                    }
                    EventBus.getDefault().post(LicenceEvent(true))
                }
            }
        }

        override fun onCancel() {
            if (ref.element) {
                return
            }
            ref.element = true
            dialog.dismiss()
            // Refusal stores "#" in place of a version.
            AppSettingsStore.setAgreedSoftwareLicence("#")
            NiuHttpClient.getInstance().clearCachedUserAgent()
            if (LoginStore.getInstance().isLoggedIn()) {
                // A logged-in user who refuses is logged out and the tracking session is
                // refreshed.
                LoginFlowHelper.doLogout(activity.applicationContext, true)
                EventTracker.refreshSession(true)
            }
            activity.finish()
            EventBus.getDefault().post(LicenceEvent(false))
        }
    }


}
