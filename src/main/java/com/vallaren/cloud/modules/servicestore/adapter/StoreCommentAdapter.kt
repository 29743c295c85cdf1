/*
 * Fills each row of a store comment list from an Item: the reviewer's avatar, name, rating, date,
 * comment text, official reply, a follow-up comment with a bold label, and two photo grids.
 * Inflated rows keep a ViewHolder in their tag, so recycled rows skip the view lookups. Every row
 * and grid sets its own visibility, because a recycled row still shows the state of the item it
 * held before. Each photo grid gets a new PhotoGridAdapter built from ready-made image views.
 * Tapping a photo opens ShowImagesWithTextActivity with that row's photos and text.
 */
package com.vallaren.cloud.modules.servicestore.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Group

import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.cloud.base.ItemListAdapter
import com.vallaren.cloud.common.activity.ShowImagesWithTextActivity
import com.vallaren.cloud.modules.servicestore.bean.BranchesCommentsListBean.Item
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtils
import config.ThemeManager

/**
 * When isOpen is true, the content, official reply and follow-up text views get an unlimited line
 * count. When it is false, the layout's own limits stay. The flag is fixed for the adapter's
 * lifetime, so every row is treated the same way.
 */
class StoreCommentAdapter @JvmOverloads constructor(private val isOpen: Boolean = false) :
    ItemListAdapter<Item>() {
    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val vH: ViewHolder
        // A new row is inflated and its holder is stored in the tag. A recycled row reads the
        // holder back from the tag, so the tag must always hold this ViewHolder.
        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.layout_store_comment, null)
            vH = ViewHolder(view!!)
            view.tag = vH
        } else {
            vH = view.tag as ViewHolder
        }
        //皮肤切换
        if (ThemeManager.getInstance().isDark) {
            ViewColorHelper.applyColors(
                null,
                *arrayOf<View>(
                    vH.name,
                    vH.date,
                    vH.content,
                    vH.addComment,
                    vH.officialSubtitle,
                    vH.officialReply
                )
            )
        }
        val item: Item? = getItem(position)
        if (item != null) {
            // Both resource arguments are the same default head image, picked by the current
            // theme.
            ImageLoader.getInstance().loadWithPlaceholderSize(
                vH.avatar.context,
                item.avatar,
                vH.avatar,
                if (ThemeManager.getInstance()
                        .isDark
                ) R.mipmap.user_head_portrait_default_image_dark else R.mipmap.user_head_portrait_default_image_light,
                if (ThemeManager.getInstance()
                        .isDark
                ) R.mipmap.user_head_portrait_default_image_dark else R.mipmap.user_head_portrait_default_image_light
            )
            vH.name.setText(item.name)
            vH.ratingBar.setRating(item.getStar().toFloat())
            // Only the first ten characters of the date's string form are shown. A string shorter
            // than ten characters makes substring throw.
            vH.date.setText(item.getDate().toString().substring(0, 10))
            // Visibility is set in both branches so that a recycled row never keeps a view hidden
            // or shown by its earlier item.
            if (item.getComment().length == 0) {
                vH.content.setVisibility(View.GONE)
            } else {
                vH.content.setVisibility(View.VISIBLE)
                if (isOpen) vH.content.setMaxLines(Int.MAX_VALUE)
                vH.content.setText(item.getComment())
            }
            val photoList: List<String> = item.getPhoto()
            // The main grid is bound even when the list is empty. It then gets zero image views,
            // and its column count falls through to 3.
            bindImageGrid(vH.photoGrid, photoList, position)
            if (item.getReplyComment().length > 0) {
                vH.officialReplyGroup.setVisibility(View.VISIBLE)
                // The background is a solid drawable built from 4dp converted to pixels and a grey
                // color resource.
                vH.officialReplyGroup.setBackground(
                    ShapeDrawableFactory.createSolidDrawable(
                        DensityUtils.dpToPxFloat(
                            vH.officialReplyGroup.context,
                            4f
                        ),
                        CommonUtils.getColor(vH.officialReplyGroup.context, R.color.main_grey_txt_color_10)
                    )
                )
                if (isOpen) vH.officialReply.setMaxLines(Int.MAX_VALUE)
                vH.officialReply.setText(item.getReplyComment())
            } else {
                vH.officialReplyGroup.setVisibility(View.GONE)
            }
            if (item.getAddComment().length > 0) {
                vH.addComment.setVisibility(View.VISIBLE)
                vH.ratingBar.setRating(item.getStar().toFloat())
                // The label comes from string resources, so its length depends on the locale. The
                // span below uses that length and is not a fixed count. For example, a
                // five-character label makes characters 0–4 bold and leaves ": " and the follow-up
                // text plain.
                val label: String = vH.addComment.getContext().getString(R.string.Text_1595_L)
                val comment: String = (label
                        + ": " + item.getAddComment())
                val style = SpannableString(comment)
                // Bold covers exactly the label, whatever its length.
                style.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    label.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (isOpen) vH.addComment.setMaxLines(Int.MAX_VALUE)
                vH.addComment.setText(style)
            } else {
                vH.addComment.setVisibility(View.GONE)
            }
            // Unlike the main grid, the follow-up grid is only bound when it has photos. Otherwise
            // it is hidden.
            if (item.getAddPhoto().size > 0) {
                vH.addPhotoGrid.setVisibility(View.VISIBLE)
                val addPhotoList: List<String> = item.getAddPhoto()
                bindImageGrid(vH.addPhotoGrid, addPhotoList, position)
            } else {
                vH.addPhotoGrid.setVisibility(View.GONE)
            }
        }
        return view
    }

    /**
     * Builds one square AppCompatImageView per photo URL on every bind. Cells are 148dp for one or
     * two photos and 95dp for more. The column count follows the count of photos: 1 gives 1
     * column, 2 or 4 give 2, and anything else gives 3. For example, four photos give 95dp cells
     * in two columns, a 2×2 block.
     */
    private fun bindImageGrid(gridView: GridView, photoList: List<String>, position: Int) {
        val context = gridView.context
        val imageViews = Array(photoList.size) { AppCompatImageView(context) }
        val dp = if (photoList.size <= 2) 148f else 95f
        val itemSize = DensityUtils.dpToPx(context, dp)

        for (view in imageViews) {
            view.layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val numColumns: Int
        when (photoList.size) {
            1 -> numColumns = 1
            2, 4 -> numColumns = 2
            3, 5, 6 -> numColumns = 3
            else -> numColumns = 3
        }
        gridView.numColumns = numColumns
        gridView.columnWidth = itemSize

        gridView.adapter = PhotoGridAdapter(imageViews, context, photoList)
        // position is the row index captured when the grid was bound, so getItem returns the row's
        // Item. position1 is the tapped cell and becomes the viewer's starting index. The photos
        // are copied into an ArrayList because that is the type passed to start.
        gridView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position1: Int, id: Long ->
                val images: ArrayList<String> = ArrayList<String>()
                for (photo in photoList) {
                    images.add(photo)
                }
                val item: Item? = getItem(position)
                if (item != null) {
                    ShowImagesWithTextActivity.start(
                        context,
                        images,
                        position1,
                        true,
                        item.getName(),
                        item.getDate().toString().substring(0, 10),
                        item.getComment()
                    )
                }
            }
    }

    /**
     * Holds the row's child views, each looked up once when the row is inflated.
     */
    internal class ViewHolder(view: View) {
        val avatar: ImageFilterView
        val name: TextView
        val ratingBar: RatingBar
        val date: TextView
        val content: TextView
        val officialReplyGroup: Group
        val officialReply: TextView
        val addComment: TextView
        val photoGrid: GridView
        val addPhotoGrid: GridView
        val officialSubtitle: TextView

        init {
            this.avatar = view.findViewById<ImageFilterView>(R.id.tv_store_comment_portrait)
            this.name = view.findViewById<TextView>(R.id.tv_store_comment_name)
            this.ratingBar = view.findViewById<RatingBar>(R.id.tv_store_comment_score)
            this.date = view.findViewById<TextView>(R.id.tv_store_comment_date)
            this.content = view.findViewById<TextView>(R.id.tv_store_comment_content)
            this.officialReplyGroup = view.findViewById<Group>(R.id.official_reply_group)
            this.officialReply = view.findViewById<TextView>(R.id.tv_official_reply)
            this.addComment = view.findViewById<TextView>(R.id.tv_store_comment_add)
            this.photoGrid = view.findViewById<GridView>(R.id.iv_store_comment_grid)
            this.addPhotoGrid = view.findViewById<GridView>(R.id.iv_store_comment_add_grid)
            this.officialSubtitle = view.findViewById<TextView>(R.id.tv_official_subtitle)
        }
    }

    /**
     * Serves the image views built in bindImageGrid. Its count is the length of that array, which
     * matches photoList. getItem returns the position itself, and every id is 0.
     */
    internal class PhotoGridAdapter(
        private val imageViews: Array<AppCompatImageView>,
        private val context: Context,
        private val photoList: List<String>
    ) : BaseAdapter() {
        override fun getCount(): Int {
            return imageViews.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * convertView is ignored. The ready-made view at this index is returned, and a load of the
         * matching URL into it is started each time the grid asks for it.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            ImageLoader.getInstance()
                .loadInto(context, photoList.get(position), imageViews[position])
            return imageViews[position]
        }
    }
}
