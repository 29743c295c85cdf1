/*
 * A RelativeLayout that shows the signed-in user's ranking card: avatar, car name, current rank
 * with a top-three badge, change since the previous rank, a distance figure and a best-rank
 * description. Child views are looked up in onFinishInflate, so the card must be inflated from a
 * layout containing those ids before bindData or resetViews runs. bindData uses rankType to choose
 * either the mileage or the stamina fields of UserRankNew, then passes them through the same
 * private helpers. resetViews puts back the blank state.
 */
package com.vallaren.cloud.modules.cycling.adapter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.cycling.bean.UserRankNew
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.image.ImageLoader
import com.vallaren.utils.CommonUtils
import app.ui2.FontLoader
import java.text.MessageFormat

class MyRankingItemView : RelativeLayout {

    private lateinit var headerImage: ImageView
    private lateinit var milesView: TextView
    private lateinit var rankView: TextView
    private lateinit var nameView: TextView
    private lateinit var awardView: ImageView
    private lateinit var riseRankView: TextView
    private lateinit var rankDescView: TextView

    /**
     * Neither constructor finds the child views; that only happens after inflation, through
     * onFinishInflate.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    private fun initViews() {
        headerImage = findViewById(R.id.userHeaderImg)
        milesView = findViewById(R.id.milesTv)
        rankDescView = findViewById(R.id.rankDescTv)
        nameView = findViewById(R.id.nameTv)
        rankView = findViewById(R.id.rankTv)
        riseRankView = findViewById(R.id.riseRankTv)
        awardView = findViewById(R.id.awardIv)
        // The typeface is set once here, not on every bind.
        milesView.typeface = FontLoader.getDinBoldItalicFont(context)
        // Selected and focusable state lets a TextView scroll when its layout gives it marquee
        // ellipsizing.
        rankDescView.isSelected = true
        rankDescView.isFocusable = true
        rankDescView.isFocusableInTouchMode = true
    }

    private fun updateRankDesc(bestRankDate: String, bestRank: String, city: String) {
        // If any one of the three parts is empty, the fixed fallback string is shown instead of a
        // partial sentence.
        if (TextUtils.isEmpty(bestRankDate) || TextUtils.isEmpty(bestRank) || TextUtils.isEmpty(city)) {
            rankDescView.text = resources.getString(R.string.B26_Title_04_48)
        } else {
            var bestRank = bestRank
            // ranks of 200 and above are shown as "199+"
            if (bestRank.isNotEmpty() && CommonUtils.parseInt(bestRank) >= 200) {
                bestRank = "199+"
            }
            // The format arguments go in the order date, city, rank, so the string resource's
            // placeholders must follow that order.
            rankDescView.text = MessageFormat.format(
                resources.getString(R.string.B_58_L),
                bestRankDate,
                city,
                bestRank
            )
        }
    }

    private fun updateRiseRank(pre: String, now: String) {
        if (TextUtils.isEmpty(pre) || TextUtils.isEmpty(now)) {
            riseRankView.visibility = View.INVISIBLE
        } else {
            val preInt = CommonUtils.parseInt(pre)
            val nowInt = CommonUtils.parseInt(now)
            // A parsed value of 0 is treated as "no rank" and hides the indicator, just like an
            // empty string.
            if (preInt == 0 || nowInt == 0) {
                riseRankView.visibility = View.INVISIBLE
            } else if (preInt == nowInt) {
                riseRankView.visibility = View.INVISIBLE
            } else {
                // The shown number is the size of the change, for example pre "12" and now "5"
                // gives 7. Which arrow is shown carries the direction.
                val x = Math.abs(nowInt - preInt)
                // A smaller rank number means a better placing, so pre 12 going to now 5 shows an
                // up arrow.
                if (preInt > nowInt) {
                    riseRankView.visibility = View.VISIBLE
                    riseRankView.text = "" + x
                    val drawable = resources.getDrawable(R.mipmap.arrow_up_white_solid)
                    // setCompoundDrawables draws with the drawable's existing bounds, so the
                    // bounds must be set first or the arrow will not appear.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    riseRankView.setCompoundDrawables(drawable, null, null, null)
                } else {
                    riseRankView.visibility = View.VISIBLE
                    riseRankView.text = "" + x
                    val drawable = resources.getDrawable(R.mipmap.arrow_down_white_solid)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    riseRankView.setCompoundDrawables(drawable, null, null, null)
                }
            }
        }
    }

    private fun setRank(rank: String?) {
        // The prefix string is always shown. It is followed by the rank, by "199+" for ranks of
        // 200 or more (for example "250"), or by "-" when the rank is null or empty.
        rankView.text = if (rank != null && rank.isNotEmpty()) {
            if (CommonUtils.parseInt(rank) >= 200) {
                resources.getString(R.string.B_57_C_12) + "199+"
            } else {
                resources.getString(R.string.B_57_C_12) + rank
            }
        } else {
            resources.getString(R.string.B_57_C_12) + "-"
        }
    }

    private fun setRankAward(rank: String) {
        // Only the exact strings "1", "2" and "3" get a badge. Any other value, including an empty
        // one, hides the badge but keeps its space, because INVISIBLE is used rather than GONE.
        when (rank) {
            "1" -> {
                awardView.visibility = View.VISIBLE
                awardView.setImageResource(R.mipmap.rank_award1)
            }
            "2" -> {
                awardView.visibility = View.VISIBLE
                awardView.setImageResource(R.mipmap.rank_award2)
            }
            "3" -> {
                awardView.visibility = View.VISIBLE
                awardView.setImageResource(R.mipmap.rank_award3)
            }
            else -> {
                awardView.visibility = View.INVISIBLE
            }
        }
    }

    fun resetViews() {
        // Sets the placeholder as a background, not as the image content.
        headerImage.setBackgroundResource(R.mipmap.user_photos_placehoder)
        nameView.text = ""
        rankView.text = ""
        awardView.visibility = View.INVISIBLE
        riseRankView.visibility = View.INVISIBLE
        milesView.text = ""
        rankDescView.text = resources.getString(R.string.B26_Title_04_48)
    }

    fun bindData(userRank: UserRankNew, carBean: CarManageBean, rankType: Int) {
        // The avatar always comes from the logged-in account in LoginStore, never from userRank.
        val headImg = LoginStore.getInstance().getHeadimg()
        if (!TextUtils.isEmpty(headImg)) {
            // The layout height is used for both the width and the height of the requested image.
            val size = headerImage.layoutParams.height
            ImageLoader.getInstance().loadWithPlaceholderOnly(
                context,
                ImageMediaUtils.buildImageQualityUrl(
                    headImg,
                    100,
                    size,
                    size
                ), headerImage, R.mipmap.user_photos_placehoder
            )
        } else {
            headerImage.setBackgroundResource(R.mipmap.user_photos_placehoder)
        }

        // The name falls back from carBean.name to carBean.type, then to "-" when both are empty.
        var name = carBean.name
        if (TextUtils.isEmpty(name)) {
            name = carBean.type
        }
        nameView.text = if (TextUtils.isEmpty(name)) {
            "-"
        } else {
            name
        }
        // Only rankType 1 selects the mileage fields; any other value selects the stamina fields.
        if (rankType == 1) {
            setRank(userRank.mileageLastRank)
            setRankAward(userRank.mileageLastRank)
            updateRiseRank(userRank.mileagePreRank, userRank.mileageLastRank)
            if (TextUtils.isEmpty(userRank.mileageRankMileage)) {
                milesView.text = ""
            } else {
                // When isBit8Clear() is true, the server string is shown unchanged. Otherwise it
                // is parsed with toFloat, so a non-numeric value throws; the result is passed
                // through MetricUtils.roundValue and shown with one decimal.
                val bit8Clear = AppSettingsStore.isBit8Clear()
                val unit = MetricUtils.getUnitSymbol(
                    "mileage",
                    bit8Clear
                )
                val value = if (bit8Clear) {
                    userRank.mileageRankMileage
                } else {
                    CommonUtils.formatFloatOneDecimal(
                        MetricUtils.roundValue(
                            userRank.mileageRankMileage.toFloat()
                        )
                    )
                }
                // The value and the unit symbol are joined with a single space.
                milesView.text = "$value $unit"
            }
            updateRankDesc(
                userRank.mileageBestDate, userRank.mileageBestRank,
                userRank.rankCity
            )
        } else {
            setRank(userRank.staminaLastRank)
            setRankAward(userRank.staminaLastRank)
            updateRiseRank(userRank.staminaPreRank, userRank.staminaLastRank)
            if (TextUtils.isEmpty(userRank.staminaRankMileage)) {
                milesView.text = ""
            } else {
                val bit8Clear = AppSettingsStore.isBit8Clear()
                val unit = MetricUtils.getUnitSymbol(
                    "mileage",
                    bit8Clear
                )
                val value = if (bit8Clear) {
                    userRank.staminaRankMileage
                } else {
                    CommonUtils.formatFloatOneDecimal(
                        MetricUtils.roundValue(
                            userRank.staminaRankMileage.toFloat()
                        )
                    )
                }
                milesView.text = "$value $unit"
            }
            updateRankDesc(
                userRank.staminaBestDate, userRank.staminaBestRank,
                userRank.rankCity
            )
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // initViews needs the inflated children, so it runs after super.onFinishInflate().
        initViews()
    }
}
