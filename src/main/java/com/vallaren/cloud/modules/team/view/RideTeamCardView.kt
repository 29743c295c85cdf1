/*
 * A vertical card that shows a riding-team count title, hides or shows the team section, and
 * builds an overlapping row of circular member avatars. bindData sets the title and id;
 * filterRiderAvatar skips the work if the member ids are unchanged, otherwise clears the row and
 * starts one background load per non-null member. Each loadAvatarBitmap stores its result under a
 * lock on the view and decrements a shared counter, and the last one posts onAvatarsLoaded to the
 * UI thread. That step drops stale batches by comparing array identity with pendingBitmaps.
 */
package com.vallaren.cloud.modules.team.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.vallaren.cloud.modules.team.util.BitmapEditor
import com.vallaren.utils.BitmapUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.MyInfoRidingTeamLayoutBinding
import com.vallaren.cloud.modules.team.bean.RideTeamIndexBean
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.view.ViewUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.ColorUtils as ResourceUtils
import com.vallaren.utils.ThreadUtils
import app.shape.ShapeDrawableFactory
import image.ImageSizeCallback

class RideTeamCardView : LinearLayout {
    private val tag = RideTeamCardView::class.java.simpleName

    private lateinit var binding: MyInfoRidingTeamLayoutBinding
    private val avatarSize by lazy { DensityUtils.dp2px(context, 28f) }
    var ridingTeamId: Int = 0
        private set
    var teamNumData: String = ""
        private set
    /**
     * Ids of the last batch that was started. It is reset to null after a batch with a missing
     * bitmap, so a later bind with the same members loads again.
     */
    private var memberIds: Set<String>? = null
    /**
     * The array of the newest batch. It is replaced on every reload, so workers from an older
     * batch see a different reference and drop their result.
     */
    private var pendingBitmaps: Array<Bitmap?>? = null
    /**
     * Downloads still running for the current batch. It is read and written only while holding the
     * lock on this view.
     */
    private var pendingLoads = 0

    constructor(context: Context) : super(context) {
        binding = MyInfoRidingTeamLayoutBinding.inflate(LayoutInflater.from(context), this)
        teamNumData = ""
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = MyInfoRidingTeamLayoutBinding.inflate(LayoutInflater.from(context), this)
        teamNumData = ""
        orientation = VERTICAL
    }

    fun bindData(data: RideTeamIndexBean) {
        binding.tvTeamTitle.text = "${context.getString(R.string.Text_3419_L)}(${data.teamNum}/${data.teamMaxNum})"
        data.rindingTeam?.let {
            ridingTeamId = it.id
            ViewUtils.setVisibility(binding.ridingTeamLayout, View.VISIBLE)
            filterRiderAvatar(it)
        } ?: run {
            ViewUtils.setVisibility(binding.ridingTeamLayout, View.GONE)
        }
        setTeamNumData(data)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(tag, "onDetachedFromWindow")
    }

    private fun filterRiderAvatar(item: RideTeamIndexBean.RideTeamItem) {
        Logger.d(tag, "filterRiderAvatar")
        val members = item.members
        // With no members the method returns early, so any avatars already shown and memberIds
        // stay as they were.
        if (members.isNullOrEmpty()) return

        // Skip reloading when the set of members has not changed
        val currentIds = members.map { it.userId }.toSet()
        // Set comparison ignores order and duplicate ids, so reordering the same members does not
        // trigger a reload.
        if (memberIds != null && memberIds == currentIds) return
        memberIds = currentIds

        val context = context
        binding.flAvatars.removeAllViews()
        // Each worker writes only its own index, and completeness is judged by a count of finished downloads.
        val downLoadBitmaps = arrayOfNulls<Bitmap>(members.size)
        synchronized(this) {
            pendingBitmaps = downLoadBitmaps
            // Only non-null members are counted, and null entries keep a null slot. For example,
            // members [a, null, b] gives an array of size 3 and pendingLoads 2.
            pendingLoads = members.count { it != null }
        }
        // Reads the lazy size on the calling thread before the workers start, and passes the value
        // to them.
        val avatarSize = this.avatarSize
        members.forEachIndexed { index, item ->
            item?.let {
                ThreadUtils.execute {
                    loadAvatarBitmap(context, it, avatarSize, downLoadBitmaps, index, this@RideTeamCardView)
                }
            }
        }
    }

    private fun loadAvatarBitmap(
        context: Context,
        item: RideTeamIndexBean.MemberItem,
        avatarSize: Int,
        downLoadBitmaps: Array<Bitmap?>,
        index: Int,
        view: RideTeamCardView
    ) {
        val bitmap = ImageLoader.getInstance().loadBitmap(context, item.avatar, ImageSizeCallback(avatarSize, avatarSize))
        val converted = bitmap?.let { BitmapUtils.convert(it) }
        synchronized(view) {
            // A newer batch has started since this load began, so this result is discarded without
            // touching the counter.
            if (downLoadBitmaps !== view.pendingBitmaps) return
            downLoadBitmaps[index] = converted
            view.pendingLoads--
            // Only show the avatars once every member's download has finished
            if (view.pendingLoads == 0) {
                // The final callback is posted because views may only be changed on the UI thread.
                view.post {
                    onAvatarsLoaded(view, downLoadBitmaps)
                }
            }
        }
    }

    private fun onAvatarsLoaded(view: RideTeamCardView, bitmaps: Array<Bitmap?>) {
        // Checked again because another bind may have replaced the batch between the post and this
        // run.
        if (bitmaps !== view.pendingBitmaps) return
        // A failed or missing avatar clears memberIds, so the next bindData with the same members
        // retries instead of returning early.
        if (bitmaps.any { it == null }) view.memberIds = null
        view.addAvatarViews(bitmaps)
    }

    private fun addAvatarViews(bitmaps: Array<Bitmap?>) {
        val context = context
        val avatarSize = this.avatarSize
        // Reverses the array in place so that the first member is added last and is drawn on top.
        // With size 3 the reversed order [c, b, a] gives right margins of 40dp, 20dp and 0dp. Each
        // 28dp avatar therefore overlaps the next by 8dp, and a sits at the right edge.
        bitmaps.reverse()
        bitmaps.forEachIndexed { index, item ->
            item?.let {
                val finalBitmap = BitmapEditor(it).cropToCenterCircle()
                    .addBorder(ResourceUtils.getColor(R.color.i_white), DensityUtils.dp2pxFloat(context, 1f))
                    .currentBitmap
                val imageView = ImageView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize).apply {
                        rightMargin = DensityUtils.dp2px(context, 20f) * (bitmaps.size - 1 - index)
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                    setImageBitmap(finalBitmap)
                }

                binding.flAvatars.addView(imageView)
            }
        }
    }

    private fun setTeamNumData(bean: RideTeamIndexBean) {
        val myMap = hashMapOf<String, Any>()
        myMap["teamNum"] = bean.teamNum
        myMap["teamMaxNum"] = bean.teamMaxNum
        myMap["joinTeamNum"] = bean.joinTeamNum
        myMap["joinTeamMaxNum"] = bean.joinTeamMaxNum
        // If serialization returns null, the previous teamNumData is kept.
        val json = JsonUtils2.toJson(myMap)
        Logger.i(tag, "setTeamNumData $json")
        json?.let {
            teamNumData = it
        }
    }

    /**
     * The listener goes only to the two inner layouts, so taps on other parts of the card are not
     * handled.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        with(binding) {
            teamEntryLayout.setOnClickListener(listener)
            ridingTeamLayout.setOnClickListener(listener)
        }
    }

    /**
     * True selects the day style with a background resource; false selects a dark 10dp-rounded
     * solid shape with white text.
     */
    fun setTheme(isDaily: Boolean) {
        val textColor: Int
        if (isDaily) {
            textColor = ResourceUtils.getColor(R.color.light_text_color)
            binding.root.setBackgroundResource(R.drawable.rect_fff_r10)
            binding.tvTeamTitle.setTextColor(textColor)
            binding.tvDescription.setTextColor(textColor)
            binding.ivArrow.setImageResource(R.drawable.ic_arrow_right)
        } else {
            textColor = ResourceUtils.getColor(R.color.i_white)
            val radius = DensityUtils.dp2pxFloat(context, 10f)
            binding.root.background = ShapeDrawableFactory.createSolidDrawable(radius, ResourceUtils.getColor(R.color.color_383c4c))
            binding.tvTeamTitle.setTextColor(textColor)
            binding.tvDescription.setTextColor(textColor)
            binding.ivArrow.setImageResource(R.drawable.ic_arrow_right_dark)
        }
    }
}
