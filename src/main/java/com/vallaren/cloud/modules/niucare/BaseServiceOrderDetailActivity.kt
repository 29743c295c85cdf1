/*
 * Base screen for showing a service order's details. It inflates one view binding, hides the
 * optional sections at startup, and recolors views in dark mode. Subclasses fill each section by
 * calling the public setters. Clicks on the bottom buttons, the order state text and the
 * modify-comment text go through onClick to open hooks, which are empty here, so their behaviour
 * comes from subclass overrides. The binding is assigned in createContentView, so initViews,
 * setListeners, clearListeners and every setter depend on that call having run first.
 */
package com.vallaren.cloud.modules.niucare

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.BranchesListBean
import config.ThemeManager
import com.vallaren.cloud.databinding.ServiceStoreServiceOrderDetailsActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.imageurl.RatingTextHelper
import com.vallaren.cloud.modules.servicestore.bean.ServiceOrderCommentTag
import com.vallaren.cloud.modules.servicestore.view.ServiceOrderCommentPictureLayout
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.SkinHelper
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
import com.view.BGAFlowLayout

/**
 * 服务订单详情基类
 */
open class BaseServiceOrderDetailActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Assigned only in createContentView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: ServiceStoreServiceOrderDetailsActivityBinding
    /**
     * Protected and mutable, so subclasses can read and assign it; it starts as an empty string
     * and nothing in this class reads it.
     */
    protected var orderId: String = ""

    override fun createContentView(): View? {

        // Runs before inflation, so an override executes while binding is still uninitialized and
        // must not touch it.
        beforeCreateContentView()
        binding = ServiceStoreServiceOrderDetailsActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        super.initViews()

        // These sections start hidden; the setters below reveal the bottom bar, mileage row and
        // extra info only when they receive non-empty data.
        binding.bottomLayout.visibility = View.GONE
        binding.bottomLine.visibility = View.GONE
        binding.mileLayout.visibility = View.GONE
        binding.extraInfoLayout.visibility = View.GONE //额外信息
        binding.carQualityLayout.visibility = View.GONE //车质量信息
        binding.serviceCommentLayout.visibility = View.GONE //服务评论内容
        binding.serviceCommentTagLayout.visibility = View.GONE //服务评论标签
        // The official reply box gets a rounded grey background of 4dp converted to pixels, in
        // both light and dark themes.
        binding.officialReplyLayout.background = ShapeDrawables.createRoundRect(
            DensityUtils.dp2px(
                this, 4f
            ), ViewUtils.getColor(this, R.color.niu_main_color_grey_10)
        )

        // Only dark mode changes text colors and card backgrounds here; in light mode the layout's
        // own colors stay as they are.
        if (ThemeManager.getInstance().isDarkMode()) {
            SkinHelper.applyDarkTextColor(
                binding.contentLayout,
                binding.tvMyComment,
                binding.tvMyAddComment,
                binding.commentDescTv,
                binding.carQualityCommentDescTv,
                binding.commentContentTv,
                binding.tvOfficialReply,
                binding.tvOfficialSubtitle,
                binding.commentAddDescTv,
                binding.tvAddComment,
                binding.appointmentTimeTv, binding.serviceOrderNumberTv,
                binding.commitTimeTv, binding.finishTimeTv,
                binding.cancelTimeTv, binding.revokeTimeTv, binding.serviceTypeTv, binding.repairTypeTv,
                binding.updateTimeTv,
                binding.serviceStoreNameTv,
                binding.payTypeTv, binding.submitPersonTv, binding.carTypeTv, binding.deviceNameTv, binding.snTv,
                binding.mileTv, binding.orderExtraTv
            )

            val drawable = ViewUtils.getDrawable(this, R.drawable.rect_dark_r4)
            binding.serviceStoreView.background = drawable
            binding.commentLayout.background = ViewUtils.getDrawable(this, R.drawable.rect_dark_r4)

            binding.orderInfoLayout.background = ViewUtils.getDrawable(this, R.drawable.rect_dark_r4)

            binding.bottomLayout.setBackgroundColor(ViewUtils.getColor(this, R.color.color_222222))
            binding.blackBtn.setBackgroundColor(ViewUtils.getColor(this, R.color.light_text_color))
            binding.bottomLine.setBackgroundColor(ViewUtils.getColor(this, R.color.black_10))
        }
        binding.serviceStoreView.enableNavigation()
    }

    /**
     * Maps an order type code to display text: "01", "02" and "03" each have their own string, and
     * any other value, including an empty string, falls back to A_40_C_20; for example "04" gives
     * the fallback.
     */
    fun getServiceType(type: String): String {
        return when (type) {
            "01" -> getString(R.string.C3_16_Title_12_30)
            "02" -> getString(R.string.Text_1084_L)
            "03" -> getString(R.string.Text_1085_L)
            else -> getString(R.string.A_40_C_20)
        }
    }

    /**
     * A null view gives a null id, which matches no branch, so the click is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.modifyCommentTv -> {

                // The label's current text serves as the state flag: when it equals the
                // Text_1586_L string, a short toast is shown instead of opening the comment
                // screen; any other label opens it in modify mode.
                if (binding.modifyCommentTv.text == getString(R.string.Text_1586_L)) {
                    Toast.makeText(
                        this, getString(R.string.Text_1578_L),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    toCommentActivity(true)
                }
            }

            R.id.whiteBtn -> {
                // Passes the button's current label, which setBottomBth set, so an override can
                // choose its action from that text.
                onWhiteBtnClick(binding.whiteBtn.text.toString())
            }
            R.id.blackBtn -> {
                onBlackBtnClick(binding.blackBtn.text.toString())
            }
            R.id.orderStateTv -> {
                toServiceProgress()
            }
        }
    }

    /**
     * 去评论界面
     * @param isModify 是否是修改
     */
    open fun toCommentActivity(
        isModify: Boolean
    ) {
    }

    /**
     * 去服务进度界面
     */
    open fun toServiceProgress() {
    }

    open fun onWhiteBtnClick(operation: String) {
    }

    open fun onBlackBtnClick(operation: String) {
    }

    override fun setListeners() {
        super.setListeners()

        // All three picture layouts share one listener, so a tap in any of them opens the same
        // preview flow.
        binding.commentPictureLayout.setOnImageClickListener(imageListener)
        binding.addCommentPictureLayout.setOnImageClickListener(imageListener)
        binding.orderExtraPictureLayout.setOnImageClickListener(imageListener)
        binding.whiteBtn.setOnClickListener(this)
        binding.blackBtn.setOnClickListener(this)
        binding.modifyCommentTv.setOnClickListener(this)
        binding.orderStateTv.setOnClickListener(this)
    }

    /**
     * Rebuilds a tag flow layout from scratch and targets commentTagLayout when no layout is
     * passed. An empty list leaves the target empty.
     */
    private fun freshCommentTag(
        tagList: ArrayList<ServiceOrderCommentTag.CommentTag>,
        commentContentPara: BGAFlowLayout? = null
    ) {
        val commentContent = commentContentPara ?: binding.commentTagLayout
        // Clearing first keeps repeated calls, such as a later setCommentUI, from stacking
        // duplicate tags.
        commentContent.removeAllViews()
        val inflater =
            LayoutInflater.from(this)
        val skinDark = ThemeManager.getInstance().isDarkMode()

        for (tagBean in tagList) {
            // The layout file depends on the theme. Because it is inflated with no parent, the
            // root's XML layout params are not applied, and addView gives it default params for
            // the flow layout.
            val rootView = inflater.inflate(
                if (skinDark) R.layout.service_store_filter_tag_dark_item else R.layout.service_store_filter_tag_item,
                null, false
            )
            val tagTv = rootView.findViewById<TextView>(R.id.tag)
            // The tag background colors also follow the theme: a dark item background and light
            // stroke in dark mode, white and grey otherwise.
            val bgDrawable = ShapeDrawables.createRoundStrokeRect(
                0f, ViewUtils.getColor(
                    this,
                    if (skinDark) R.color.app_item_bg_dark else R.color.white
                ),
                ViewUtils.getColor(this, if (skinDark) R.color.color_e7eaef else R.color.l_gray2),
                1f
            )
            tagTv.background = bgDrawable

            tagTv.text = tagBean.tagName
            // The selected state comes from the bean, which the layout can use to style chosen
            // tags.
            tagTv.isSelected = tagBean.isSelected

            commentContent.addView(rootView)
        }
    }

    /**
     * 提示去评论的对话框
     */
    private fun showCommentDialog() {
        val dialog = ConfirmDialog(this)
        // With the right button hidden, the left button is the only action, and it opens the
        // comment screen in modify mode.
        dialog.setRightButtonVisibility(View.GONE)
        dialog.setTitleRes(R.string.Text_1572_L)
        dialog.setMessageRes(R.string.N_40_C)
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setOnButtonClickListener(object : BaseDialog2.OnButtonClickListener {
            override fun onLeftBtnClick(leftBtn: View?) {
                toCommentActivity(true)
            }

            override fun onRightBtnClick(rightBtn: View?) {
            }
        })
        dialog.show()
    }

    override fun clearListeners() {
        super.clearListeners()
        // Mirrors setListeners and clears every listener set there, so the views no longer hold
        // references back to this activity.
        binding.commentPictureLayout.setOnImageClickListener(null)
        binding.addCommentPictureLayout.setOnImageClickListener(null)
        binding.orderExtraPictureLayout.setOnImageClickListener(null)
        binding.whiteBtn.setOnClickListener(null)
        binding.blackBtn.setOnClickListener(null)
        binding.modifyCommentTv.setOnClickListener(null)
        binding.orderStateTv.setOnClickListener(null)
    }

    /**
     * Although declared after setListeners, this property is initialized at construction, before
     * any lifecycle callback, so it is non-null when registered.
     */
    private val imageListener: ServiceOrderCommentPictureLayout.PictureClickListener = object :
        ServiceOrderCommentPictureLayout.PictureClickListener {
        override fun onPictureDeleted(position: Int) {
        }

        // Copies the list into a new ArrayList, then opens the preview at the tapped index using
        // the application context.
        override fun onPictureClicked(position: Int, list: List<String>) {
            val imgList =
                java.util.ArrayList<String>(list)
            Navigator.toImagePreview(
                applicationContext, imgList, position
            )
        }
    }

    /**
     * Shows or hides the whole comment card; setCommentUI only fills it.
     */
    fun showComment(isService: Boolean) {
        binding.commentLayout.visibility = if (isService) View.VISIBLE else View.GONE
    }

    /**
     * 显示评论界面
     * @param canModify 是否可修改评论
     * @param star 评价星级
     */
    fun setCommentUI(
        canModify: Boolean,
        star: Float,
        commentContent: String?,
        tag: List<String>?,
        img: List<String>?,
        carQualityStart: Float = 0f,
        replyComment: String? = null,
        addComment: String? = null,
        addStar: Float = 0f,
        addPhoto: ArrayList<String>? = null,
        addCommentTags: List<String>? = null
    ) {
        // The modify label appears only when canModify is true; onClick then decides from its text
        // whether a modification is allowed.
        binding.modifyCommentTv.visibility = if (canModify) View.VISIBLE else View.GONE
        binding.commentRatingBar.rating = star
        binding.carQualityRatingBar.rating = carQualityStart
        // The star value is truncated by toInt, so 4.5f gives the same rating text as 4f.
        binding.commentDescTv.text = RatingTextHelper.getRatingText(this, star.toInt())
        binding.carQualityCommentDescTv.text = RatingTextHelper.getRatingText(this, carQualityStart.toInt())

        //服务评论标签
        val commentTagList =
            ArrayList<ServiceOrderCommentTag.CommentTag>()
        // A null tag list leaves commentTagList empty, so freshCommentTag just clears the tag
        // layout.
        tag?.let {
            tag.forEach {
                commentTagList.add(
                    ServiceOrderCommentTag.CommentTag(
                        it
                    )
                )
            }
        }
        freshCommentTag(commentTagList)

        // Null or empty content hides the text view rather than showing a blank line.
        if (commentContent.isNullOrEmpty()) {
            binding.commentContentTv.visibility = View.GONE
        } else {
            binding.commentContentTv.visibility = View.VISIBLE
            binding.commentContentTv.text = commentContent
        }

        // The list is passed as is, including null; what an empty or null list shows is up to the
        // picture layout.
        binding.commentPictureLayout.setImages(
            img
        )

        //门店回复内容
        if (replyComment?.length ?: 0 > 0) {
            // This method only ever makes the reply box visible; with a null or empty reply it
            // leaves the current visibility unchanged.
            binding.officialReplyLayout.visibility = View.VISIBLE
            binding.tvOfficialReply.text = replyComment
        }

        // A follow-up comment is shown only when addStar is non-zero; the default 0f means none. A
        // null addComment or addPhoto leaves the previous text or images in place.
        if (addStar != 0f) {
            binding.addCommentRatingBar.rating = addStar
            binding.addCommentLayout.visibility = View.VISIBLE
            addComment?.let {
                binding.tvAddComment.text = it
            }
            addPhoto?.let {
                binding.addCommentPictureLayout.setImages(it)
            }
            binding.commentAddDescTv.text = RatingTextHelper.getRatingText(this, addStar.toInt())

            //追评标签
            val addCommentTagList =
                ArrayList<ServiceOrderCommentTag.CommentTag>()
            addCommentTags?.let {
                addCommentTags.forEach {
                    addCommentTagList.add(
                        ServiceOrderCommentTag.CommentTag(
                            it
                        )
                    )
                }
            }
            // Reuses the same tag builder with the follow-up tag layout as the target, so that
            // layout is also cleared before it is refilled.
            freshCommentTag(addCommentTagList, binding.addCommentTagLayout)
        }
    }

    fun setServiceStore(branchesListBean: BranchesListBean?) {
        // A null bean binds nothing, and the store view keeps whatever it showed before.
        branchesListBean?.let { binding.serviceStoreView.bindBranch(it) }
    }

    fun setOrderState(orderState: String?, operationDesc: String?) {
        // A null argument sets empty text on the TextView.
        binding.orderStateTv.text = orderState
        binding.orderStateDescTv.text = operationDesc
    }

    fun setStateIv(stateIv: Int) {
        // Expects a drawable resource id, not a bitmap or URL.
        binding.orderStateIv.setImageResource(stateIv)
    }

    fun setCarInfo(
        vehicleType: String?,
        vehicleName: String?,
        vehicleSN: String?,
        mileageDriven: String?
    ) {
        binding.carTypeTv.text = vehicleType
        binding.deviceNameTv.text = vehicleName
        binding.snTv.text = vehicleSN

        //行驶里程
        if (mileageDriven.isNullOrEmpty()) {
            binding.mileLayout.visibility = View.GONE
        } else {
            binding.mileLayout.visibility = View.VISIBLE
            binding.mileTv.text = mileageDriven
        }
    }

    fun setExtraInfo(problem: String?, urls: List<String>?) {
        // The title and section hide together only when both parts are missing. Otherwise each
        // part is toggled on its own; for example, an empty problem with one URL shows the title
        // and pictures but hides the text.
        if (problem.isNullOrEmpty() && urls.isNullOrEmpty()) {
            binding.orderExtraLayout.visibility = View.GONE
            binding.orderExtraTitle.visibility = View.GONE
        } else {
            binding.orderExtraTitle.visibility = View.VISIBLE
            binding.orderExtraLayout.visibility = View.VISIBLE
            if (problem.isNullOrEmpty()) {
                binding.orderExtraTv.visibility = View.GONE
            } else {
                binding.orderExtraTv.visibility = View.VISIBLE
                binding.orderExtraTv.text = problem
            }

            if (urls.isNullOrEmpty()) {
                binding.orderExtraPictureLayout.visibility = View.GONE
            } else {
                binding.orderExtraPictureLayout.visibility = View.VISIBLE
                binding.orderExtraPictureLayout.setImages(urls)
            }
        }
    }

    fun setBottomBth(white: String, black: String) {
        // An empty string hides a button. Both empty hides the bar and divider. For example,
        // white="" and black="Pay" shows the bar with only the black button, and "Pay" later
        // reaches onBlackBtnClick.
        if (TextUtils.isEmpty(white) && TextUtils.isEmpty(black)) {
            binding.bottomLayout.visibility = View.GONE
            binding.bottomLine.visibility = View.GONE
        } else {
            binding.bottomLayout.visibility = View.VISIBLE
            binding.bottomLine.visibility = View.VISIBLE

            if (TextUtils.isEmpty(white)) {
                binding.whiteBtn.visibility = View.GONE
            } else {
                binding.whiteBtn.visibility = View.VISIBLE
                binding.whiteBtn.text = white
            }

            if (TextUtils.isEmpty(black)) {
                binding.blackBtn.visibility = View.GONE
            } else {
                binding.blackBtn.visibility = View.VISIBLE
                binding.blackBtn.text = black
            }
        }
    }
}
