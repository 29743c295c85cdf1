/*
 * Renders one vertical feed row for a zone dynamic: the constructor inflates a shared layout,
 * binds its child views, then calls the subclass's initContent to fill the content area. Callers
 * then use bindDynamic to store the bean and the dark flag, and the other bind and set methods to
 * fill the avatar, name, date, description, comment, identity icons and unread marker. Clicks on
 * the content area go to onContentClick. Avatar clicks open the operating user's page unless the
 * row is a system message. Once enabled, long clicks on the user info area pass the bean to the
 * OperateCallback.
 */
package com.vallaren.cloud.modules.zone.view.dynamic

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.user.bean.UserIdentity
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.image.ImageLoader
/**
 * Listens for its own clicks and long clicks, and switches on the view id to tell the content area
 * from the avatar.
 */
abstract class ZoneBaseDynamicItem : LinearLayout, View.OnLongClickListener, View.OnClickListener {
    private lateinit var idInfoLayout: LinearLayout
    private lateinit var userAvatarIv: SimpleDraweeViewExt
    private lateinit var dateTv: TextView
    private lateinit var userNameTv: TextView
    private lateinit var dynamicDescTv: TextView
    private lateinit var commentContentTv: TextView
    /**
     * Protected so subclasses can add their own content views into it from initContent.
     */
    protected lateinit var contentLinkLayout: FrameLayout
    private lateinit var unreadView: View
    private lateinit var userInfoLayout: ConstraintLayout
    private lateinit var diver: View

    /**
     * Stays null until setOperateCallBack is called; onLongClick then does nothing.
     */
    protected var callBack: OperateCallback? = null

    /**
     * Stays null until bindDynamic runs, and every click handler skips its work while it is null.
     */
    protected var dynamicBean: ZoneDynamicBean? = null

    /**
     * Read by bindUser to choose the default avatar, so bindDynamic should run before bindUser on
     * each bind.
     */
    private var dark = false
    /**
     * Set only by bindSystemMessage, where it stops the avatar from opening a user page.
     */
    private var systemMessage = false
    /**
     * Only stored here through updateInUserZone; it is protected so subclasses can read it.
     */
    protected var inUserZone = true


    constructor(context: Context?) : this(context, null) {}
    /**
     * Kotlin property initializers run before this body, so the flags above already hold their
     * defaults when initView runs.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Changes colors only when dark is true; the light colors come from the inflated layout.
     */
    private fun applyDarkStyle(dark: Boolean) {
        if (dark) {
            setBackgroundColor(ViewUtils.getColor(context, R.color.color_292929))
            val color = ViewUtils.getColor(context, R.color.i_white_alpha80)
            userNameTv.setTextColor(color)
            commentContentTv.setTextColor(color)
            contentLinkLayout.setBackgroundColor(Color.parseColor("#80222222"))
            diver.setBackgroundColor(ViewUtils.getColor(context, R.color.line_dark))
        }
    }

    private fun bindViews() {
        idInfoLayout = findViewById(R.id.idInfoLayout)
        userAvatarIv = findViewById(R.id.userAvatarIv)
        dateTv = findViewById(R.id.dateTv)
        userNameTv = findViewById(R.id.userNameTv)
        dynamicDescTv = findViewById(R.id.dynamicDescTv)
        commentContentTv = findViewById(R.id.commentContentTv)
        contentLinkLayout = findViewById(R.id.contentLinkLayout)
        diver = findViewById(R.id.diver)
        userInfoLayout = findViewById(R.id.userInfoLayout)
        unreadView = findViewById(R.id.unreadView)
        // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift when
        // setUnreadVisible toggles it.
        unreadView.setVisibility(INVISIBLE)

        // Only the content area and avatar get click listeners; long clicks need
        // enableUserInfoLongClick.
        contentLinkLayout.setOnClickListener(this)
        userAvatarIv.setOnClickListener(this)
    }


    // Colors the first occurrence of part inside content
    private fun buildHighlight(content: String, part: String?): SpannableString {
        val is_ = SpannableString(content)
        // An empty or null part returns the text with no span, which bindDescription relies on
        // when userName is null.
        if (TextUtils.isEmpty(part)) return is_
        val start = content.indexOf(part!!)
        // A part missing from the text also returns it uncolored, not an error.
        if (start == -1) return is_
        // Example: with content "Alice liked your post" and part "Alice", start is 0, so
        // characters 0 to 5 get the blue span.
        is_.setSpan(
            ForegroundColorSpan(
                ViewUtils.getColor(
                    context,
                    R.color.i_blue
                )
            ), start, start + part.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return is_
    }

    private fun initView() {
        orientation = VERTICAL
        inflate(context, R.layout.zone_dynamic_item, this)
        bindViews()
        // Runs from the base constructor, before any subclass property initializers, so
        // initContent must not rely on subclass fields that are set in their declarations.
        initContent()
    }

    fun setComment(commentContent: String?) {
        // An empty or null comment hides the view entirely, so a recycled row does not keep old
        // text.
        if (TextUtils.isEmpty(commentContent)) {
            commentContentTv.setVisibility(GONE)
        } else {
            commentContentTv.setVisibility(VISIBLE)
            commentContentTv.setText(commentContent)
        }
    }

    fun setDate(date: Long) {
        // The time is formatted relative to the current clock, so the text is only right when the
        // row is bound.
        dateTv.setText(DateUtils.formatRelativeDate(date, System.currentTimeMillis(), context))
    }


    fun setDescription(type: Int, contentType: String, commentId: String?) {
        var desc = ""
        // A non-empty commentId takes priority over contentType, and only type 1 differs from the
        // rest.
        if (!TextUtils.isEmpty(commentId)) {
            desc = if (type == 1) {
                context.getString(R.string.Text_1092_L)
            } else {
                context.getString(R.string.Text_1053_L)
            }
        } else {
            // Types other than 1 and 2, and contentType values outside "1" to "4", leave desc
            // empty and clear the view.
            if (type == 1) {
                desc = when (contentType) {
                    "1" -> {
                        context.getString(R.string.Text_1038_L)
                    }
                    "2" -> {
                        context.getString(R.string.Text_1039_L)
                    }
                    "3" -> {
                        context.getString(R.string.Text_1040_L)
                    }
                    "4" -> {
                        context.getString(R.string.Text_1037_L)
                    }
                    else -> {
                        ""
                    }
                }

            } else if (type == 2) {
                desc = when (contentType) {
                    "1" -> {

                        context.getString(R.string.Text_1046_L)
                    }
                    "2" -> {

                        context.getString(R.string.Text_1047_L)
                    }
                    "3" -> {

                        context.getString(R.string.Text_1048_L)
                    }
                    "4" -> {
                        context.getString(R.string.Text_1045_L)

                    }
                    else -> {
                        ""
                    }
                }
            }
        }

        dynamicDescTv.text = desc
    }

    fun bindDescription(type: Int, contentType: String?, userName: String?, commentId: String?) {
        var desc = ""
        val format: String
        // A comment uses one format for every type; otherwise type and contentType pick the
        // format, and type 3 ignores contentType.
        if (!TextUtils.isEmpty(commentId)) {
            format = context.getString(R.string.Text_1091_L)
            desc = String.format(format, userName)
        } else {
            if (type == 1) {
                desc = when (contentType) {
                    "1" -> {
                        format = context.getString(R.string.Text_1042_L)
                        String.format(format, userName)
                    }
                    "2" -> {
                        format = context.getString(R.string.Text_1043_L)
                        String.format(format, userName)
                    }
                    "3" -> {
                        format = context.getString(R.string.Text_1044_L)
                        String.format(format, userName)
                    }
                    "4" -> {
                        format = context.getString(R.string.Text_1041_L)
                        String.format(format, userName)
                    }
                    else -> {
                        ""
                    }
                }

            } else if (type == 2) {
                desc = when (contentType) {
                    "1" -> {
                        format = context.getString(R.string.Text_1050_L)
                        String.format(format, userName)
                    }
                    "2" -> {
                        format = context.getString(R.string.Text_1051_L)
                        String.format(format, userName)
                    }
                    "3" -> {
                        format = context.getString(R.string.Text_1052_L)
                        String.format(format, userName)
                    }
                    "4" -> {
                        format = context.getString(R.string.Text_1049_L)
                        String.format(format, userName)
                    }
                    else -> {
                        ""
                    }
                }

            } else if (type == 3) {
                format = context.getString(R.string.Text_1054_L)
                desc = String.format(format, userName)
            }
        }
        // The user name inside the formatted text is colored through buildHighlight; an empty
        // result clears the description.
        if (!TextUtils.isEmpty(desc)) {
            dynamicDescTv.text = buildHighlight(desc, userName)
        } else {
            dynamicDescTv.text = ""
        }

    }

    fun setIdInfo(idInfo: List<UserIdentity?>?) {
        // Earlier icons are cleared first, so rebinding a recycled row does not stack them.
        idInfoLayout.removeAllViews()
        if (idInfo != null && !idInfo.isEmpty()) {
            // Each icon is a 16dp square.
            val size: Int = DensityUtils.dp2px(context, 16f)
            idInfo.forEachIndexed { index, userIdentity ->
                if (!TextUtils.isEmpty(userIdentity?.icon)) {
                    var imageView = AppCompatImageView(context)
                    val layoutParams = LayoutParams(size, size)
                    // The margin follows the list index, not the count of icons shown. If the
                    // first entry has no icon, the first visible icon gets 4dp, not 6dp.
                    if (index == 0) {
                        layoutParams.leftMargin = DensityUtils.dp2px(context, 6f)
                    } else {
                        layoutParams.leftMargin = DensityUtils.dp2px(context, 4f)
                    }
                    imageView.layoutParams = layoutParams
                    idInfoLayout.addView(imageView)
                    // The empty check above ensures that icon is present here.
                    ImageLoader.getInstance().loadImage(context, userIdentity!!.icon, imageView)
                }
            }
        }
    }

    fun bindUser(userHeadImg: String?, userName: String?) {
        // A null url goes to the loader too: it shows the default and replaces a recycled row's pending load.
        ImageLoader.getInstance().loadAvatar(
            userAvatarIv, userHeadImg, if (dark) R.mipmap.user_head_portrait_default_image_light else R.mipmap.user_head_portrait_default_image
        )
        userNameTv.text = userName
    }

    fun updateInUserZone(inUserZone: Boolean) {
        this.inUserZone = inUserZone
    }

    protected fun isDark(): Boolean {
        return dark
    }

    fun bindSystemMessage() {
        // Stops later avatar clicks from opening a user page.
        systemMessage = true
        userAvatarIv.setImageResource(R.mipmap.mseeage_system_icon)
        userNameTv.text = context.getString(R.string.Text_1027_L)
        // INVISIBLE keeps the description's space, and the larger top margin below moves the name
        // down into that area.
        dynamicDescTv.visibility = INVISIBLE
        (userNameTv.layoutParams as MarginLayoutParams).topMargin = DensityUtils.dp2px(context, 24.5f)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.contentLinkLayout -> {
                // run on a null bean skips the call, so clicks before bindDynamic do nothing.
                dynamicBean?.run {
                    onContentClick(dynamicBean!!)
                }
            }
            R.id.userAvatarIv -> {
                // System messages have no user page to open
                if (systemMessage) {
                    return
                }
                dynamicBean?.run {
                    // An empty opuserid means there is no page to open, so the click is ignored.
                    if (!TextUtils.isEmpty(dynamicBean!!.opuserid)) {
                        Navigator.openUserPage(context, dynamicBean!!.opuserid)
                    }
                }
            }

        }
    }

    /**
     * A no-op by default; subclasses override it to react to content taps.
     */
    open fun onContentClick(dynamicBean: ZoneDynamicBean) {}

    override fun onLongClick(v: View?): Boolean {
        dynamicBean?.run {
            if (callBack != null) {
                callBack!!.onOperate(dynamicBean!!)
            }
        }
        // Always reports the long click as handled, even with no bean or callback, so no normal
        // click follows it.
        return true
    }

    /**
     * Called once from the constructor after the shared views are bound.
     */
    abstract fun initContent()

    interface OperateCallback {
        fun onOperate(dynamicBean: ZoneDynamicBean)
    }

    /**
     * Subclasses that override this should call it, or the bean, the dark flag and the dark colors
     * are never set.
     */
    open fun bindDynamic(dynamicBean: ZoneDynamicBean, dark: Boolean) {
        this.dynamicBean = dynamicBean
        this.dark = dark
        applyDarkStyle(dark)
    }

    fun enableUserInfoLongClick() {
        userInfoLayout.setOnLongClickListener(this)
    }

    fun setUnreadVisible(show: Boolean) {
        unreadView.visibility = if (show) VISIBLE else INVISIBLE
    }

    /**
     * Changes only the flag; unlike bindDynamic it does not restyle the views.
     */
    protected fun setDark(dark: Boolean) {
        this.dark = dark
    }

    fun setOperateCallBack(operateDialogCallback: OperateCallback?) {
        callBack = operateDialogCallback
    }

}
