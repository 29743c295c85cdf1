/*
 * Shows a grid of medals, optionally preceded by one summary cell with mileage and savings
 * figures, shown only when the achievement's mileage is positive. Whether that summary exists
 * shifts every medal position by one, so hasMileage drives item count, view type and the badge
 * index alike. When a GridLayoutManager is attached, the summary spans the whole row and each
 * medal takes one span. Theme colours are applied per holder and remembered in itemView.tag, and
 * setLightTheme forces a rebind so holders pick up the new theme. setAchievement and setBadgeList
 * only store data and do not notify, so the caller must trigger a refresh after setting them.
 */
package com.vallaren.cloud.modules.zone.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.main.myinfo.view.RidingBackgroundDrawable
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.modules.achievement.bean.UserAchievement
import com.vallaren.cloud.config.AppEnvironment
import com.vallaren.cloud.utils.UnitConverter
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.view.SubTextView
import com.vallaren.image.ImageLoader
import app.ui2.FontLoader
import kotlin.math.roundToInt

class ZoneAchievementAdapter(isMaster: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Constants returned by getItemViewType; saveViewType can only appear at position 0.
     */
    private val saveViewType = 1
    private val medalViewType = 2
    /**
     * Starts as the light theme; each holder's tag is compared with this value to decide whether
     * it needs recolouring.
     */
    private var isLight = true
    private var achievement: UserAchievement.Achievement? = null
    private var badgeList: List<MedalBean>? = null
    private var itemClickListener: ItemClickListener? = null
    private var isMaster = isMaster

    fun setAchievement(achievement: UserAchievement.Achievement) {
        this.achievement = achievement
    }

    fun setBadgeList(badgeList: List<MedalBean>) {
        this.badgeList = badgeList
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * False when no achievement is set or its mileage is zero or negative; in that case the grid
     * holds only medals.
     */
    fun hasMileage(): Boolean {
        val achievement = achievement ?: return false
        return achievement.mileage > 0
    }

    /**
     * Example: 5 badges with mileage 12.3 gives 6 items; no badge list but positive mileage gives
     * 1, the summary cell alone.
     */
    override fun getItemCount(): Int {
        val len = badgeList?.size ?: 0
        return if (hasMileage()) len + 1 else len
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasMileage() && position == 0) saveViewType else medalViewType
    }

    /**
     * Undoes the one-slot shift of the summary cell: with mileage, position 1 reads badgeList[0];
     * without it, position 1 reads badgeList[1]. Returns null only when no list is set.
     */
    private fun getMedalBean(position: Int): MedalBean? {
        val badgeList = badgeList ?: return null
        return if (hasMileage()) badgeList[position -1] else badgeList[position]
    }

    /**
     * Span sizes are set only for a GridLayoutManager; with spanCount 4, position 0 in save mode
     * takes 4 spans and each medal takes 1.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView.layoutManager as? GridLayoutManager)?.also { gridLayoutManager ->
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == saveViewType) gridLayoutManager.spanCount else 1
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == medalViewType) {
            if (holder is AchievementViewHolder) {
                // The tag holds the Boolean last applied to this view, so a recycled holder
                // already in the current theme skips recolouring.
                if (holder.itemView.tag == null || holder.itemView.tag != isLight) {
                    holder.itemView.tag = isLight
                    applyMedalColors(isLight, holder)
                }
                // Colours are applied before this early return, so a cell without a bean still
                // matches the theme.
                val bean = getMedalBean(position) ?: return
                ImageLoader.getInstance().loadImage(
                    holder.achievementIcon.context,
                    bean.middlesize,
                    holder.achievementIcon
                )
                holder.achievementText.text = bean.name
            }
        } else if (itemViewType == saveViewType) {
            if (holder is SaveViewHolder) {
                if (holder.itemView.tag == null || holder.itemView.tag != isLight) {
                    holder.itemView.tag = isLight
                    applySaveColors(isLight, holder)
                }
                val achievement = achievement ?: return
                // With metric units the stored mileage goes through UnitConverter.convertDistance;
                // otherwise it is shown as stored. roundToInt turns 12.4 into 12 and 12.5 into 13.
                val isImperial = !AppEnvironment.isMetricUnit()
                val mileage = if (!isImperial) UnitConverter.convertDistance(achievement.mileage) else achievement.mileage
                holder.ridingMileageValue.setTextAndSubText(mileage.roundToInt().toString(), UnitConverter.getUnitText("mileage", isImperial))
                // The three savings figures are rounded to whole numbers and set without a unit
                // sub-text.
                holder.emissionValue.text = achievement.saveEmission.roundToInt().toString()
                holder.saveTimeValue.text = achievement.saveTime.roundToInt().toString()
                holder.saveMoneyValue.text = achievement.saveMoney.roundToInt().toString()
            }
        }
    }

    /**
     * Only saveViewType gets the summary layout; every other type is inflated as a medal cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == saveViewType) {
            SaveViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.zone_achievement_save_layout, parent, false
                )
            )
        } else {
            AchievementViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.zone_achievement_item, parent, false
                )
            ).apply {
                // The bean and listener are looked up when the click happens, so a listener set
                // after the holder was created is still used.
                itemView.setOnClickListener {
                    val bean = getMedalBean(adapterPosition)
                    if (bean != null) {
                        itemClickListener?.onMedalClick(bean)
                    }
                }
            }
        }
    }

    /**
     * Does nothing if the theme is unchanged; otherwise notifyDataSetChanged rebinds every cell,
     * and the tag check in onBindViewHolder then recolours each holder.
     */
    fun setLightTheme(isLight: Boolean) {
        if (this.isLight == isLight) return
        this.isLight = isLight
        notifyDataSetChanged()
    }

    /**
     * Only the medal name changes colour; the icon is left as loaded.
     */
    private fun applyMedalColors(isLight: Boolean, holder: AchievementViewHolder) {
        val context = holder.itemView.context
        if (isLight) {
            holder.achievementText.setTextColor(ViewUtils.getColor(context, R.color.d_gray_100))
        } else {
            holder.achievementText.setTextColor(ViewUtils.getColor(context, R.color.i_white))
        }
    }

    /**
     * The background drawable switches along with the text; all four value views share one pair of
     * colours, a main colour and a sub-text colour.
     */
    private fun applySaveColors(isLight: Boolean, holder: SaveViewHolder) {
        val context = holder.itemView.context
        holder.background.setLight(isLight)
        if (isLight) {
            val color = ViewUtils.getColor(context, R.color.light_text_color)
            val subTextColor = ViewUtils.getColor(context, R.color.light_text_color_80)
            holder.ridingMileageValue.setTextColors(color, subTextColor)
            holder.emissionValue.setTextColors(color, subTextColor)
            holder.saveTimeValue.setTextColors(color, subTextColor)
            holder.saveMoneyValue.setTextColors(color, subTextColor)
        } else {
            val color = ViewUtils.getColor(context, R.color.i_white)
            val subTextColor = ViewUtils.getColor(context, R.color.i_white_alpha80)
            holder.ridingMileageValue.setTextColors(color, subTextColor)
            holder.emissionValue.setTextColors(color, subTextColor)
            holder.saveTimeValue.setTextColors(color, subTextColor)
            holder.saveMoneyValue.setTextColors(color, subTextColor)
        }
    }

    /**
     * Holder for one medal cell: its icon and name.
     */
    private class AchievementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val achievementIcon: ImageView = itemView.findViewById(R.id.achievementIv)
        val achievementText: TextView = itemView.findViewById(R.id.achievementTv)

    }

    /**
     * Holder for the summary cell; its init step needs the layout root to be a ViewGroup whose
     * first child takes the background.
     */
    private class SaveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ridingMileageLabel: TextView = itemView.findViewById(R.id.ridingMileageLabelTv)
        val emissionLabel: TextView = itemView.findViewById(R.id.emissionLabelTv)
        val saveTimeLabel: TextView = itemView.findViewById(R.id.saveTimeLabelTv)
        val saveMoneyLabel: TextView = itemView.findViewById(R.id.saveMoneyLabelTv)
        val ridingMileageValue: SubTextView = itemView.findViewById(R.id.ridingMileageTv)
        val emissionValue: SubTextView = itemView.findViewById(R.id.emissionTv)
        val saveTimeValue: SubTextView = itemView.findViewById(R.id.saveTimeTv)
        val saveMoneyValue: SubTextView = itemView.findViewById(R.id.saveMoneyTv)
        val background: RidingBackgroundDrawable
        init {
            val tf = FontLoader.getFont(itemView.context, R.font.avenir_next_lt_pro_demi_it)
            ridingMileageValue.typeface = tf
            saveTimeValue.typeface = tf
            saveMoneyValue.typeface = tf
            emissionValue.typeface = tf
            background = RidingBackgroundDrawable(itemView.context)
            // The drawable is kept in a field so applySaveColors can switch it between light and
            // dark later.
            val ridingLayout = (itemView as ViewGroup).getChildAt(0)
            ridingLayout.background = this.background
        }
    }

    /**
     * Receives the MedalBean of the tapped medal cell.
     */
    interface ItemClickListener {
        fun onMedalClick(badge: MedalBean)
    }
}
