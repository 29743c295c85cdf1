/*
 * Shows up to six friend avatars in a fixed row of image slots inflated into this layout. For a
 * list of N users, setData fills the first N slots, hides the rest and loads each avatar at the
 * first slot's width. An empty list, or one longer than six, returns early and leaves the view as
 * it was.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsActivitiesDetailsMoreFriendsViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.image.ImageLoader

/**赛事详情，三方好友列表*/
class ActivitiesDetailsMoreFriendView : ConstraintLayout {

    /**
     * Set by inflateBinding, which both constructors call. It must run before setData.
     */
    private lateinit var binding: BbsActivitiesDetailsMoreFriendsViewBinding

    constructor(context: Context) : super(context) { inflateBinding() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { inflateBinding() }

    fun inflateBinding(){
        binding = BbsActivitiesDetailsMoreFriendsViewBinding.inflate(LayoutInflater.from(context),this)
    }

    fun setData(imgList:List<CircleUserBean>){

        // Read from the layout params, so this is the width set in the XML, not a measured size.
        // It is used as the pixel size requested for every avatar.
        val dp20 = binding.ivFriend1.layoutParams.width

        // Example: three users select slots 1 to 3, and user 0 goes to slot 1. Sizes 0 and 7 or
        // more return here, before any slot is touched.
        val views = when(imgList.size){
            1 -> listOf(binding.ivFriend1)
            2 -> listOf(binding.ivFriend1,binding.ivFriend2)
            3 -> listOf(binding.ivFriend1,binding.ivFriend2,binding.ivFriend3)
            4 -> listOf(binding.ivFriend1,binding.ivFriend2,binding.ivFriend3,binding.ivFriend4)
            5 -> listOf(binding.ivFriend1,binding.ivFriend2,binding.ivFriend3,binding.ivFriend4,binding.ivFriend5)
            6 -> listOf(binding.ivFriend1,binding.ivFriend2,binding.ivFriend3,binding.ivFriend4,binding.ivFriend5, binding.ivFriend6)
            else -> return
        }

        // Fetched once per call and assigned below only to parents that have no background.
        val bgWhite = ColorUtils.getDrawable(context, R.drawable.bg_oval_fff)

        // Slots beyond the current list are hidden so avatars from an earlier call do not remain.
        // The avatars themselves are hidden: their parent is this view, not a slot container.
        listOf(binding.ivFriend1,binding.ivFriend2,binding.ivFriend3,binding.ivFriend4,binding.ivFriend5, binding.ivFriend6)
            .drop(views.size).forEach { it.visibility = View.GONE }

        // The index pairs each selected slot with the user at the same position in imgList.
        views.forEachIndexed { index, view ->
            val parent = view.parent as ViewGroup
            parent.visibility = View.VISIBLE
            view.visibility = View.VISIBLE
            ImageLoader.getInstance().displayImage(view, ImageUrlUtils.resizeUrl(imgList[index].avatar,dp20))
            // A background that is already set is kept. Only a missing one gets the white oval.
            if (parent.visibility == View.VISIBLE && parent.background == null) {
                parent.background = bgWhite
            }
        }
    }


}
