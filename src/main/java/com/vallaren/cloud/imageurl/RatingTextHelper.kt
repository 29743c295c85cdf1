package com.vallaren.cloud.imageurl

import android.content.Context
import com.vallaren.cloud.R

/**
 * The words under a 1-5 star rating (service, store, vehicle quality).
 */
object RatingTextHelper {

    private val ratingTexts = intArrayOf(
        R.string.Text_1564_L, // 1: very poor
        R.string.Text_1565_L, // 2: poor
        R.string.Text_1566_L, // 3: average
        R.string.Text_1567_L, // 4: good
        R.string.Text_1568_L  // 5: excellent
    )

    /**
     * The text for star (1-5); an empty string for no rating (0) or one out of range.
     */
    @JvmStatic
    fun getRatingText(context: Context, star: Int): String {
        if (star < 1 || star > ratingTexts.size) return ""
        return context.getString(ratingTexts[star - 1])
    }
}
