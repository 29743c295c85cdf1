/*
 * A full-screen page with a close icon and two buttons: one opens the current user's zone, and the
 * other just closes the page. The base activity drives the steps. getContentView supplies the
 * lazily inflated binding root, and initViews adjusts the title bar and styles both buttons for
 * the current theme. addListeners attaches this activity as the buttons' click listener, and
 * releaseListeners detaches it again.
 */
package com.vallaren.cloud.modules.zone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.config.Dimens
import config.ThemeManager
import com.vallaren.cloud.databinding.ZoneArticlePublishSuccessActivityBinding
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
class ArticlePublishSuccessActivity : BaseActivityNew(), View.OnClickListener {
    /**
     * Inflated on first access, so the first call to getContentView or the first use of any view
     * creates it.
     */
    private val binding: ZoneArticlePublishSuccessActivityBinding by lazy {
        ZoneArticlePublishSuccessActivityBinding.inflate(layoutInflater)
    }

    override fun releaseListeners() {
        super.releaseListeners()
        binding.goMyZoneBtn.setOnClickListener(null)
        binding.goBackBtn.setOnClickListener(null)
    }

    override fun getContentView(): View? {
        // beforeSetContentView runs before the root is handed back to become the content view.
        this.beforeSetContentView()
        return binding.getRoot()
    }

    override fun initViews() {
        super.initViews()
        // With a translucent status bar, the title bar grows by the status bar height and gets the
        // same amount of top padding, so its content stays below the status bar. For example, a
        // 44px bar under a 24px status bar becomes 68px tall with 24px top padding.
        if (this.isStatusTranslucent()) {
            // 当有设置状态栏为透明时，顶部栏需要往下偏移，去除状态栏高度
            val statsBarHeight = this.getStatusBarHeight()
            val topLayout = this.getTitleBarLayout()
            if (topLayout != null) {
                topLayout.getLayoutParams().height =
                    topLayout.getLayoutParams().height + statsBarHeight
                topLayout.setPadding(0, statsBarHeight, 0, 0)
            }
        }
        val leftDrawable = R.mipmap.icon_close_white
        this.setTitleBarLeftIcon(leftDrawable)
        // Both buttons share a corner radius of four dp1 units.
        val goMyZoneBtnRadius = Dimens.dp1 * 4
        // Dark mode sets the page background to l_black, recolors the texts and gives goBackBtn an
        // l_black fill with an i_white_alpha60 outline. Light mode keeps the page background and
        // uses an l_black fill for goMyZoneBtn and an l_black_alpha40 outline for goBackBtn.
        if (ThemeManager.getInstance().isDarkMode()) {
            binding.root.setBackgroundColor(
                ViewUtils.getColor(
                    this.getApplicationContext(), R.color.l_black
                )
            )
            binding.publishSuccessTv.setTextColor(-0x1)
            binding.goMyZoneBtn.setTextColor(
                ViewUtils.getColor(
                    this.getApplicationContext(), R.color.light_text_color
                )
            )
            binding.goBackBtn.setTextColor(-0x1)
            binding.goMyZoneBtn.setBackground(
                ShapeDrawables.roundRect(
                    goMyZoneBtnRadius, -0x1
                )
            )
            binding.goBackBtn.setBackground(
                ShapeDrawables.strokeRoundRect(
                    goMyZoneBtnRadius,
                    ViewUtils.getColor(this.getApplicationContext(), R.color.l_black),
                    ViewUtils.getColor(this.getApplicationContext(), R.color.i_white_alpha60),
                    Dimens.dp1
                )
            )
        } else {
            binding.goMyZoneBtn.setBackground(
                ShapeDrawables.roundRect(
                    goMyZoneBtnRadius, ViewUtils.getColor(
                        this.getApplicationContext(), R.color.l_black
                    )
                )
            )
            binding.goBackBtn.setBackground(
                ShapeDrawables.strokeRoundRect(
                    goMyZoneBtnRadius,
                    -0x1,
                    ViewUtils.getColor(this.getApplicationContext(), R.color.l_black_alpha40),
                    Dimens.dp1
                )
            )
        }
    }

    override fun addListeners() {
        super.addListeners()
        binding.goMyZoneBtn.setOnClickListener(this)
        binding.goBackBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // Repeated taps inside the fast-click window are ignored.
            if (ViewUtils.isFastClick()) {
                return
            }
            val viewId = v.getId()
            if (viewId == R.id.goBackBtn) {
                this.finish()
            } else if (viewId == R.id.goMyZoneBtn) {
                // 跳我的圈子
                Navigator.startUserZone(this, UserManager.getInstance().getUserId())
                ActivityStack.finishActivity(
                    ZoneFollowActivity::class.java
                )
                this.finish()
            }
        }
    }

    companion object {
        /**
         * 文章挂圈发布成功页
         *
         * @param context 上下文
         */
        fun start(context: Context) {
            val intent = Intent(context, ArticlePublishSuccessActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
