/*
 * A list row that shows one user's avatar, nickname, signature and follow button, and keeps the
 * button in step with follow changes sent on the "KEY_FOLLOW_USER" bus channel. setData fills the
 * row and keeps the bean. Attach and detach start and destroy a private lifecycle owner that
 * scopes the bus observer, so events reach the row only while it is in a window. An event whose
 * user id matches the kept bean updates its followType in place and redraws the button, while
 * follow clicks go to the activity-scoped ArticleViewModel found lazily from setData.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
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
import com.vallaren.cloud.modules.community.bean.UserInfo
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.dialog.FollowDialog
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils

class UserListView : ConstraintLayout {

    private lateinit var binding: CommunityUserListViewBinding
    private var userInfo: UserInfo? = null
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
        // Subscribes each time the view is attached to a window, and only if an activity can be
        // found from this view's context.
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
            // Uses the ViewModel of the hosting activity, so every row in that activity posts
            // follows through one instance; the cast expects a FragmentActivity and throws for any
            // other activity type.
            ViewModelProvider(activity as FragmentActivity).get<ArticleViewModel>(ArticleViewModel::class.java)
        }
    }

    private fun observeFollowEvents() {
        // Prevents a second subscription if attach runs again before a detach has cleared this
        // field.
        if (followLifecycle != null) {
            return
        }
        val activity = ViewVisibilityUtils.getActivity(this)
        activity?.let {
            // Each view adds its own observer, tied to its own lifecycle: started while attached
            // to a window, destroyed (observer removed) when detached.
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
        super.onDetachedFromWindow()
        // Setting DESTROYED ends the owner, and clearing the field lets the next attach build a
        // fresh one.
        followLifecycle?.currentState = Lifecycle.State.DESTROYED
        followLifecycle = null
    }

    private fun onFollowUserEvent(pair: Pair<String, FollowUser>) {
        // pair.first is matched against the row's user id; events for other users are ignored, and
        // nothing happens before setData has run.
        userInfo?.let {
            if (it.userId == pair.first) {
                // Changes the kept bean itself; the click handler set in setData holds the same
                // object, so the next click sees the new followType when it decides whether to
                // confirm first.
                it.followType = pair.second.followType
                setFollowState(it)
            }
        }
    }

    /**
     * 设置关注状态
     */
    private fun setFollowState(userInfo: UserInfo) {
        binding.followStatus.setFollowStatus(userInfo.followType)
    }

    fun setData(userInfo: UserInfo) {
        this.userInfo = userInfo
        // Retried on each call while still null, for example after an earlier call could not find
        // an activity.
        if (viewModel == null) {
            initViewModel()
        }
        if (!TextUtils.isEmpty(userInfo.profilePhoto)) {
            // Requests an image sized to the avatar's layout height, with the default avatar as
            // the placeholder.
            ImageLoader2.loadImage(binding.ivUserAvatar,
                ImageUrlUtils.getSizedUrl(
                    userInfo.profilePhoto,
                    binding.ivUserAvatar.layoutParams.height
                ), R.mipmap.ic_default_avatar
            )
        } else {
            binding.ivUserAvatar.setImageResource(R.mipmap.ic_default_avatar)
        }

        binding.nickName.text = userInfo.nickName
        if (TextUtils.isEmpty(userInfo.signature)) {
            binding.signature.visibility = View.GONE
        } else {
            binding.signature.visibility = visibility
            binding.signature.text = userInfo.signature
        }

        val followStatus = binding.followStatus
        // The follow button is hidden when the row shows the signed-in user.
        if (UserStore.getInstance().getUserId() == userInfo.userId) {
            ViewVisibilityUtils.gone(followStatus)
        } else {
            ViewVisibilityUtils.visible(followStatus)
        }
        setFollowState(userInfo)
        ViewClickUtils.singleClick(followStatus) {
            // followType 为 2 或 3 时需先在 FollowDialog 中确认
            if (userInfo.followType == 2 || userInfo.followType == 3) {
                FollowDialog(followStatus.context) {
                    requestFollow(userInfo.userId)
                }.show()
            } else {
                requestFollow(userInfo.userId)
            }
        }
        ViewClickUtils.singleClick(this) {
            IntentUtils.toUserHomePage(context, userInfo.userId)
        }
    }
}
