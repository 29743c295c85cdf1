/*
 * Binds recorder files to list rows that show a thumbnail, a camera label, a clock time and a
 * checkbox used for multi-select editing. selectedFiles is the adapter's record of checked files.
 * The checkbox listener, installed once per holder in onItemViewHolderCreated, writes to it, and
 * convert reads it to restore each checkbox. In edit mode an item click toggles the checkbox,
 * which triggers that listener. setEditModeAndRefresh clears the selection when edit mode ends and
 * rebinds every row, while setEditMode only changes the flag.
 */
package com.vallaren.cloud.modules.recorder.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.recorder.util.DvrUrls
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean.RecorderFile
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory
import config.ThemeManager

class DrivingRecorderAlbumDetailAdapter :
    BaseQuickAdapter<RecorderFile, BaseViewHolder>(R.layout.driving_recorder_album_item_detail) {

    /**
     * Told after every checkbox change whether any file is selected. It may be null, in which case
     * nothing is notified.
     */
    private var selectionListener: SelectionListener? = null
    /**
     * contains and remove here rely on RecorderFile equality, not on identity or position.
     */
    private val selectedFiles = mutableListOf<RecorderFile>()
    /**
     * convert reads this to show or hide the checkboxes, so rows only reflect a change after they
     * are rebound.
     */
    private var editMode: Boolean = false


    private fun buildImagePath(relativePath: String): String {
        val base = DvrUrls.buildDvrHttpUrl(context, DvrWifiManager.isOnBus)
        return (base + relativePath).replace("\\", "/")
    }

    override fun convert(viewHolder: BaseViewHolder, item: RecorderFile) {
        val tipTv = viewHolder.getView<TextView>(R.id.driving_recorder_album_type_tv)
        val timeTv = viewHolder.getView<TextView>(R.id.driving_recorder_album_time)
        val wifiManager = DvrWifiManager

        // In mirror mode the camera label is hidden. The time label is constrained to the bottom
        // of the image, with an 8 dp start margin and a 22 dp bottom margin.
        if (wifiManager.mirrorActive) {
            CommonUtils.setVisibilityIfChanged(tipTv, View.GONE)

            val set = ConstraintSet()
            set.clone(timeTv.parent as ConstraintLayout)
            set.connect(timeTv.id, ConstraintSet.BOTTOM, R.id.driving_recorder_album_img, ConstraintSet.BOTTOM)
            set.applyTo(timeTv.parent as ConstraintLayout)

            val lp = timeTv.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMarginStart(DensityUtils.dpToPx(context, 8f))
            lp.bottomMargin = DensityUtils.dpToPx(context, 22f)

        } else {
            // 描边背景
            tipTv.background = ShapeDrawableFactory.instance.createStrokedDrawable(
                DensityUtils.dpToPxFloat(context, 4f), CommonUtils.getColor(context, R.color.transparent), CommonUtils.getColor(context, R.color.white), DensityUtils.dpToPxFloat(context, 1f)
            )


            val carType: String
            // Over the bus connection the label comes from the camera position letter. "A" and any
            // unknown value give the front label, "B" gives the rear label and "C" gives a third
            // string. Otherwise isForward chooses between front and rear.
            if (wifiManager.isOnBus) {
                carType = when (item.getCameraPos()) {
                    "A" -> context.getString(R.string.A_116_C_16)  //正面
                    "B" -> context.getString(R.string.A_117_C_16)  //后面
                    "C" -> context.getString(R.string.J4_6_Title_04_12)
                    else -> context.getString(R.string.A_116_C_16) //正面
                }
            } else {
                carType = if (item.isForward()) {
                    context.getString(R.string.A_116_C_16)
                } else {
                    context.getString(R.string.A_117_C_16)
                }
            }
            tipTv.text = carType
        }

        val time = item.time
        // At least 16 characters are required, and characters 11 to 15 are shown. For example,
        // "2024/05/17 08:30:12" gives "08:30".
        if (time != null && time.length > 15) {
            timeTv.text = time.substring(11, 16)
        } else {
            timeTv.text = ""
        }


        // 设置是否处于编辑模式，显示或隐藏复选框
        viewHolder.setVisible(R.id.driving_recorder_album_detail_cb, editMode)
        // 根据当前项是否被选中，设置复选框的选中状态
        viewHolder.getView<CheckBox>(R.id.driving_recorder_album_detail_cb).isChecked = selectedFiles.contains(item)

        // A null cover is treated like an empty one and falls back to the theme's default picture.
        val coverImgPath: String = item.cover ?: ""
        if (TextUtils.isEmpty(coverImgPath)) {
            if (ThemeManager.getInstance().isDark) {
                viewHolder.setImageResource(R.id.driving_recorder_album_img, R.mipmap.driving_recorder_default_primary_dark)
            } else {
                viewHolder.setImageResource(R.id.driving_recorder_album_img, R.mipmap.driving_recorder_default_primary)
            }
        } else {
            val bindImgPathStr = buildImagePath(coverImgPath)
            val defaultPlacerholdId = if (!ThemeManager.getInstance().isDark) {
                R.mipmap.driving_recorder_default_primary
            } else {
                R.mipmap.driving_recorder_default_primary_dark
            }
            ImageLoaderFacade.loadImageResized(
                context,
                bindImgPathStr,
                viewHolder.getView<ImageView>(R.id.driving_recorder_album_img),
                defaultPlacerholdId,
                DensityUtils.dpToPx(context, 4f),
            )
        }


    }


    /**
     * In edit mode the click toggles the checkbox. That fires the listener set in onItemViewHolderCreated, which updates
     * selectedFiles, and the tag stores the new checked state.
     */
    override fun setOnItemClick(view: View, position: Int) {
        super.setOnItemClick(view, position)
        // 当点击项时，切换复选框的选中状态
        if (editMode) {
            val cb = view.findViewById<CheckBox>(R.id.driving_recorder_album_detail_cb)
            cb.isChecked = !cb.isChecked
            view.tag = cb.isChecked
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, i: Int) {
        super.onItemViewHolderCreated(viewHolder, i)
        val cb = viewHolder.getView<CheckBox>(R.id.driving_recorder_album_detail_cb)
        // The reset happens before the listener is attached, so it never changes selectedFiles.
        cb.isChecked = false
        cb.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            // 当复选框的选中状态改变时，更新选中项列表
            if (isChecked) {
                // The file is looked up by the holder's adapter position at the moment of the
                // change, because the holder is reused for different items.
                selectedFiles.add(data[viewHolder.adapterPosition])
            } else {
                selectedFiles.remove(data[viewHolder.adapterPosition])
            }
            // 通过选择监听器通知选择状态的变化
            if (null != selectionListener) selectionListener!!.onSelectionChanged(selectedFiles.size > 0)
        }
    }

    interface SelectionListener {
        fun onSelectionChanged(hasSelectedItems: Boolean)
    }

    // 用于删除文件
    fun removeFile(delData: RecorderFile) {
        // selectedFiles is left untouched here, so a removed file stays in the selection until
        // edit mode ends through setEditModeAndRefresh.
        remove(delData)
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter the adapter's
     * selection.
     */
    val getSelectedFiles: MutableList<RecorderFile>
        get() = selectedFiles

    fun getSelectionListener(): SelectionListener? {
        return selectionListener
    }

    val isEditMode: Boolean
        get() = editMode

    // 设置编辑模式状态
    fun setEditMode(editMode: Boolean) {
        // Does not rebind rows or clear the selection. setEditModeAndRefresh does both.
        this.editMode = editMode
    }

    // 设置选择监听器
    fun setSelectionListener(selectionListener: SelectionListener) {
        this.selectionListener = selectionListener
    }

    /**
     * Unlike setSelectionListener, this accepts null, which detaches the listener.
     */
    fun setNullableSelectionListener(selectionListener: SelectionListener?) {
        this.selectionListener = selectionListener
    }

    // 设置编辑模式状态并通知数据集改变
    fun setEditModeAndRefresh(editMode: Boolean) {
        this.editMode = editMode
        // 如果不是编辑模式，则清空已选中项列表
        if (!editMode) {
            selectedFiles.clear()
        }
        // Rebinds every row so each checkbox matches the new mode and the possibly cleared
        // selection.
        notifyDataSetChanged()
    }
}
