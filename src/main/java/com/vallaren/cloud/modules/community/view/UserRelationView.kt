/*
 * A list row built on CommunityUserListViewBinding and fed from a UserRelationBean.Items, showing
 * avatar, nickname, signature and a follow button. setData fills the row, uses a smaller nickname
 * text size when its estimated width is over 10, and keeps the bean so follow events from the
 * "KEY_FOLLOW_USER" bus can update it. Attaching to a window starts a private lifecycle owner that
 * scopes the bus observer, and detaching destroys it, which removes the observer. Follow clicks go
 * through the activity-scoped ArticleViewModel, which is found lazily on the first setData.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CommunityUserListViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bean.FollowUser
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.dialog.FollowDialog
import com.vallaren.cloud.modules.community.myself.bean.UserRelationBean
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.widget.util.click
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import kotlin.math.roundToInt

class UserRelationView : ConstraintLayout {

    private lateinit var binding: CommunityUserListViewBinding
    private var userInfo: UserRelationBean.Items? = null
    private var viewModel: ArticleViewModel? = null
    /**
     * One observer instance per view, so each subscription made on attach registers the same
     * callback object.
     */
    private val followObserver = Observer<Pair<String, FollowUser>> { pair ->
        onFollowUserEvent(pair)
    }
    /**
     * Owner of the follow observer while this view is attached to a window. The bus channel has no
     * removeObserver, so destroying this owner on detach is what removes the observer.
     */
    private var followLifecycle: LifecycleRegistry? = null

    constructor(context: Context) : super(context) {
        initBinding()
        // Subscribes while attached to a window, and only if an activity can be found from this
        // view's context; otherwise follow changes never reach this row.
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    /**
     * 关注
     */
    private fun requestFollow(userId: String) {
        // Does nothing when no activity was found for this view, because viewModel then stays
        // null.
        viewModel?.followUser(userId)
    }

    private fun initBinding() {
        binding = CommunityUserListViewBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun initViewModel() {
        val activity = ViewVisibilityUtils.getActivity(this)
        viewModel = if (activity == null) {
            null
        } else {
            // Uses the ViewModel of the hosting activity, so all rows in it share one instance;
            // the cast expects a FragmentActivity and throws for any other activity type.
            ViewModelProvider(activity as FragmentActivity).get<ArticleViewModel>(ArticleViewModel::class.java)
        }
    }

    private fun observeFollowEvents() {
        // Prevents a second subscription if attach runs again before a detach has cleared this
        // field.
        if (followLifecycle != null) return
        val activity = ViewVisibilityUtils.getActivity(this)
        activity?.let {
            val owner = object : LifecycleOwner {
                override val lifecycle = LifecycleRegistry(this)
            }
            // Moving the owner to STARTED makes it active, so bus events are delivered to the
            // observer.
            owner.lifecycle.currentState = Lifecycle.State.STARTED
            LiveEventBus.get<Pair<String, FollowUser>>("KEY_FOLLOW_USER")
                .observe(owner, followObserver)
            followLifecycle = owner.lifecycle
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeFollowEvents()
    }

    override fun onDetachedFromWindow() {
        // Destroying the owner removes the observer, so a discarded row is not kept.
        followLifecycle?.currentState = Lifecycle.State.DESTROYED
        // Clearing the field lets the next attach build a fresh owner and subscribe again.
        followLifecycle = null
        super.onDetachedFromWindow()
    }

    private fun onFollowUserEvent(pair: Pair<String, FollowUser>) {
        userInfo?.let {
            // pair.first is matched against the row's user id; events for other users are ignored,
            // and nothing happens before setData has run.
            if (it.user_id == pair.first) {
                // Changes the kept bean itself; the click handler set in setData holds the same
                // object, so the next click sees the new follow_type when it decides whether to
                // confirm first.
                it.follow_type = pair.second.followType
                setFollowState(it)
            }
        }
    }

    /*计算字符串长度函数，码值在 1 到 126 之间的字符计0.5个长度，其他字符计一个长度，结果四舍五入*/
    private fun measureTextWidth(inputText: String): Int {
        // Example: "Tom" counts 3 × 0.5 = 1.5, which roundToInt rounds up to 2; a character with
        // code 0 or code 127 and above, such as any CJK character, counts a full 1.
        var codeLen = 0.0
        val realLength = inputText.length
        for (i in 0 until realLength) {
            val code = inputText[i]
            if (code >= '\u0001' && code < '\u007f') {
                codeLen += 0.5
            } else {
                codeLen += 1.0
            }
        }
        return codeLen.roundToInt()
    }

    /**
     * 设置关注状态
     */
    private fun setFollowState(userInfo: UserRelationBean.Items) {
        binding.followStatus.setFollowStatus(userInfo.follow_type)
    }

    fun setData(userInfo: UserRelationBean.Items) {
        this.userInfo = userInfo
        // Retried on each call while still null, for example after an earlier call could not find
        // an activity.
        if (viewModel == null) {
            initViewModel()
        }
        if (!TextUtils.isEmpty(userInfo.user_profile_photo)) {
            // Requests an image sized to the avatar's layout height, with the default avatar as
            // the placeholder.
            ImageLoader2.loadImage(binding.ivUserAvatar,
                ImageUrlUtils.getSizedUrl(
                    userInfo.user_profile_photo,
                    binding.ivUserAvatar.layoutParams.height
                ), R.mipmap.ic_default_avatar
            )
        } else {
            binding.ivUserAvatar.setImageResource(R.mipmap.ic_default_avatar)
        }
        var nickName = userInfo.user_nick_name
        if (nickName.isEmpty()) {
            // An empty nickname is replaced with a placeholder string resource before it is
            // measured and shown.
            nickName = context.getString(R.string.B26_Title_02_36)
        }
        // With the limit of 10, a 20-letter ASCII name measures 10 and keeps 15sp, while a
        // 21-letter name measures 10.5, rounds to 11 and drops to 12sp; 11 CJK characters also
        // give 11. Both branches set the size, so a later setData with a shorter name brings back
        // 15sp.
        if (measureTextWidth(nickName!!) > 10) {
            binding.nickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        } else {
            binding.nickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        binding.nickName.text = nickName
        if (TextUtils.isEmpty(userInfo.user_signature)) {
            binding.signature.visibility = View.GONE
        } else {
            binding.signature.visibility = visibility
            binding.signature.text = userInfo.user_signature
        }

        val followStatus = binding.followStatus
        // The follow button is hidden when the row shows the signed-in user.
        if (UserStore.getInstance().getUserId() == userInfo.user_id) {
            ViewVisibilityUtils.gone(followStatus)
        } else {
            ViewVisibilityUtils.visible(followStatus)
        }
        setFollowState(userInfo)

        followStatus.click {
            // follow_type 为 2 或 3 时需先在 FollowDialog 中确认
            if (userInfo.follow_type == 2 || userInfo.follow_type == 3) {
                FollowDialog(followStatus.context) {
                    requestFollow(userInfo.user_id)
                }.show()
            } else {
                requestFollow(userInfo.user_id)
            }
        }
        // A click anywhere on the row opens the home page of the row's user.
        ViewClickUtils.singleClick(this) {
            IntentUtils.toUserHomePage(context, userInfo.user_id)
        }
    }
}
