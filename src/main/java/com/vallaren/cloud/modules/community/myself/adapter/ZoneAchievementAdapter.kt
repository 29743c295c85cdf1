/*
 * Shows a "my achievements" grid: an optional full-width summary row of mileage and savings
 * figures, followed by one cell per medal. The summary row exists only while the stored
 * achievement has mileage above zero; it then takes position 0 and every medal moves down one
 * position. Callers hand in data through the setters, and only setDarkMode refreshes the list
 * itself. Binding applies the theme to a holder lazily, comparing the view's tag with the current
 * mode. Taps on medal cells are resolved to the medal and forwarded to OnMedalClickListener.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.main.myinfo.view.RoundBackgroundDrawable
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.modules.achievement.bean.UserAchievement
import com.vallaren.cloud.store.EcuVersionStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.UnitConverter
import com.vallaren.cloud.view.SubTextView
import com.vallaren.image.ImageLoader
import com.vallaren.utils.NumberUtils
import app.ui2.FontLoader as FontHelper
import kotlin.math.roundToInt

class ZoneAchievementAdapter(private var editable: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The setters below only store their argument and do not notify the RecyclerView, so after
     * changing achievement or medals the caller must refresh the adapter itself.
     */
    private var achievement: UserAchievement.Achievement? = null
    private var medals: List<MedalBean>? = null
    private var listener: OnMedalClickListener? = null
    /**
     * View types: TYPE_SAVE occurs only at position 0 and only when hasMileage() is true; every
     * other position is TYPE_ACHIEVEMENT.
     */
    private val TYPE_SAVE = 1
    private val TYPE_ACHIEVEMENT = 2
    /**
     * Starts as true, so holders are themed dark until setDarkMode(false) is called; each holder
     * keeps the mode it last received in its itemView tag.
     */
    private var darkMode: Boolean = true

    //主题
    fun setDarkMode(darkMode: Boolean) {
        // Rebinding everything only on a real change lets onBindViewHolder see the mismatched tag
        // on each visible holder and re-theme it.
        if (this.darkMode != darkMode) {
            this.darkMode = darkMode
            notifyDataSetChanged()
        }
    }

    fun setAchievement(achievement: UserAchievement.Achievement) {
        this.achievement = achievement
    }

    fun setMedals(badgeList: List<MedalBean>) {
        this.medals = badgeList
    }

    fun setListener(listener: OnMedalClickListener?) {
        this.listener = listener
    }

    /**
     * Mileage must be strictly positive: a null achievement, or mileage of 0, means no summary row
     * and no index shift.
     */
    fun hasMileage(): Boolean {
        return achievement != null && achievement!!.mileage > 0
    }

    override fun getItemCount(): Int {
        // Example: 5 medals and mileage 12 give 6 items; 5 medals and mileage 0 give 5; no medals
        // and mileage 12 give 1.
        var count = if (medals != null) medals!!.size else 0
        return if (hasMileage()) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasMileage() && position == 0) TYPE_SAVE else TYPE_ACHIEVEMENT
    }

    /**
     * The span lookup is installed only if a GridLayoutManager is already set when the adapter is
     * attached; a layout manager set later gets no custom spans.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With spanCount 4, the summary row spans all 4 columns and each medal takes
                    // 1, so medals sit four to a row beneath it.
                    return if (getItemViewType(position) == TYPE_SAVE) layoutManager.spanCount else 1
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE_ACHIEVEMENT) {
            if (holder is AchievementViewHolder) {
                val achievementViewHolder = holder
                // The tag caches the theme last applied to this recycled view, so colour lookups
                // run only when a view is new or the mode has changed.
                if (achievementViewHolder.itemView.tag == null || achievementViewHolder.itemView.tag != darkMode) {
                    achievementViewHolder.itemView.tag = darkMode
                    updateAchievementTheme(darkMode, achievementViewHolder)
                }
                // The position is shifted here: with the summary row present, adapter position 1
                // shows medals[0].
                val badge = getMedalAt(position)
                if (null != badge) {
                    val loaderBuilder = ImageLoader.getInstance()
                    loaderBuilder.loadImage(
                        achievementViewHolder.icon.getContext(),
                        badge.middlesize,
                        achievementViewHolder.icon
                    )
                    achievementViewHolder.title.text = badge.name
                }
            }
        } else if (type == TYPE_SAVE) {
            if (holder is SaveViewHolder) {
                val saveViewHolder = holder
                if (saveViewHolder.itemView.tag == null || saveViewHolder.itemView.tag != darkMode) {
                    saveViewHolder.itemView.tag = darkMode
                    updateSaveTheme(darkMode, saveViewHolder)
                }
                if (achievement != null) {
                    // In imperial mode the raw values are converted before rounding and the unit
                    // lookup receives the negated flag; otherwise the stored values are shown as
                    // they are. roundToInt rounds to the nearest whole number, so 12.6 km shows as
                    // "13".
                    val imperial = EcuVersionStore.isImperial()
                    val mileageUnit = UnitConverter.getUnit("mileage", !imperial)
                    val mileageValue = (if (imperial) UnitConverter.convertMileage(
                        achievement!!.mileage
                    ) else achievement!!.mileage)
                        .roundToInt()
                        .toString()
                    saveViewHolder.mileageValue.setValueWithUnit(mileageValue, mileageUnit)
                    val weightUnit = UnitConverter.getUnit("weight", !imperial)
                    val emissionValue =
                        (if (imperial) NumberUtils.kgToPounds(
                            achievement!!.saveEmission
                        ) else achievement!!.saveEmission).roundToInt().toString()
                    saveViewHolder.emissionValue.setValueWithUnit(emissionValue, weightUnit)
                    // Time and money saved are only rounded; no unit conversion applies to them.
                    saveViewHolder.saveTimeValue
                        .setText(achievement!!.saveTime.roundToInt().toString())
                    saveViewHolder.saveMoneyValue
                        .setText(achievement!!.saveMoney.roundToInt().toString())
                }
            }
        }
    }

    /**
     * The summary layout gets no click listener, so only medal cells react to taps.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_SAVE) {
            val rootView = LayoutInflater.from(parent.context)
                .inflate(R.layout.zone_achievement_save_layout, parent, false)
            return SaveViewHolder(rootView)
        }
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.zone_achievement_item, parent, false)

        val holder: AchievementViewHolder =
            AchievementViewHolder(rootView)
        // The listener is attached once per holder and reads the position at click time, so a
        // recycled holder reports the medal it currently shows; NO_POSITION occurs while the item
        // is being removed or laid out, and the tap is then ignored.
        holder.itemView.setOnClickListener(View.OnClickListener { v: View? ->
            val position = holder.getAdapterPosition()
            if (position == RecyclerView.NO_POSITION) return@OnClickListener
            val item = getMedalAt(position)
            if (item != null) {
                if (listener != null) listener!!.onMedalClick(item)
            }
        })
        return holder
    }

    /**
     * Returns null only when no medal list has been set. Example with mileage present: position 3
     * maps to index 2.
     */
    private fun getMedalAt(position: Int): MedalBean? {
        if (medals != null) {
            return medals!![if (hasMileage()) position - 1 else position]
        }
        return null
    }

    /**
     * Dark mode sets the medal title to d_gray_100, light mode to i_white; the icon is not themed.
     */
    private fun updateAchievementTheme(
        darkMode: Boolean,
        holder: AchievementViewHolder
    ) {
        val context = holder.itemView.context
        if (darkMode) {
            holder.title.setTextColor(
                ColorUtils.getColor(
                    context,
                    R.color.d_gray_100
                )
            )
        } else {
            holder.title.setTextColor(
                ColorUtils.getColor(
                    context,
                    R.color.i_white
                )
            )
        }
    }

    /**
     * Passes the mode to the card's background drawable and gives all four value views the same
     * pair, a full colour and its 80 variant; the label views keep their layout colours.
     */
    private fun updateSaveTheme(
        darkMode: Boolean,
        holder: SaveViewHolder
    ) {
        val context = holder.itemView.context
        holder.background.setDarkMode(darkMode)
        if (darkMode) {
            val colorItem1 = ColorUtils.getColor(
                context,
                R.color.light_text_color
            )
            val alphaColorItem1 = ColorUtils.getColor(
                context,
                R.color.light_text_color_80
            )
            holder.mileageValue.setColors(colorItem1, alphaColorItem1)
            holder.emissionValue.setColors(colorItem1, alphaColorItem1)
            holder.saveTimeValue.setColors(colorItem1, alphaColorItem1)
            holder.saveMoneyValue.setColors(colorItem1, alphaColorItem1)
        } else {
            val colorItem1 = ColorUtils.getColor(
                context,
                R.color.i_white
            )
            val alphaColorItem1 = ColorUtils.getColor(
                context,
                R.color.i_white_alpha80
            )
            holder.mileageValue.setColors(colorItem1, alphaColorItem1)
            holder.emissionValue.setColors(colorItem1, alphaColorItem1)
            holder.saveTimeValue.setColors(colorItem1, alphaColorItem1)
            holder.saveMoneyValue.setColors(colorItem1, alphaColorItem1)
        }
    }

    /**
     * Looks up every view once at creation. The four value views share the typeface from
     * FontHelper, and the rounded background is set on the root's first child, so the summary
     * layout's root must be a ViewGroup whose child 0 is the card content.
     */
    private class SaveViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val mileageLabel: TextView
        val emissionLabel: TextView
        val saveTimeLabel: TextView
        val saveMoneyLabel: TextView
        val mileageValue: SubTextView
        val emissionValue: SubTextView
        val saveTimeValue: SubTextView
        val saveMoneyValue: SubTextView
        val background: RoundBackgroundDrawable

        init {
            mileageLabel = itemView.findViewById(R.id.ridingMileageLabelTv)
            emissionLabel = itemView.findViewById(R.id.emissionLabelTv)
            saveTimeLabel = itemView.findViewById(R.id.saveTimeLabelTv)
            saveMoneyLabel = itemView.findViewById(R.id.saveMoneyLabelTv)
            mileageValue = itemView.findViewById(R.id.ridingMileageTv)
            emissionValue = itemView.findViewById(R.id.emissionTv)
            saveTimeValue = itemView.findViewById(R.id.saveTimeTv)
            saveMoneyValue = itemView.findViewById(R.id.saveMoneyTv)
            val typeface = FontHelper.getTypeface(itemView.context)
            mileageValue.setTypeface(typeface)
            saveTimeValue.setTypeface(typeface)
            saveMoneyValue.setTypeface(typeface)
            emissionValue.setTypeface(typeface)
            background = RoundBackgroundDrawable(itemView.context)
            val contentView = (itemView as ViewGroup).getChildAt(0)
            contentView.background = background
        }
    }

    private class AchievementViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val icon: ImageView
        val title: TextView

        init {
            icon = itemView.findViewById(R.id.achievementIv)
            title = itemView.findViewById(R.id.achievementTv)
        }
    }

    /**
     * 事件监听
     */
    interface OnMedalClickListener {
        /**
         * Receives the medal behind the tapped cell, already resolved for the summary-row offset.
         */
        fun onMedalClick(medalBean: MedalBean)
    }
}
