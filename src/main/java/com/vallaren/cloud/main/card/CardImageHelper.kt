package com.vallaren.cloud.main.card

import android.content.Context
import androidx.annotation.DrawableRes
import app.url.ApiEndpoints
import com.vallaren.cloud.main.card.bean.NiuStateCardBean
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.http.parser.GsonKeyedListParser
import com.vallaren.cloud.utils.http.parser.RawStringParser

/**
 * The status page's card settings (which cards show, in what order) as the card order page reads
 * and saves them, and each card's icon and name.
 */
object CardImageHelper {

    /** The cloud's card settings of a car (GET sn; items: the cards with their flags). */
    const val CARD_SETTING_LIST = "v5/car_condition/card_setting"

    /** Saving them (POST JSON sn and cards, in the page's order). */
    const val CARD_SETTING_SAVE = "v5/car_condition/card_setting/save"

    /**
     * The car's cards: each with its id, name, whether it shows (is_show), is hidden from this page
     * (is_hide) and may show (can_show, else the reason).
     */
    @JvmStatic
    fun loadCards(sn: String, callback: ResponseCallback<List<NiuStateCardBean>>) {
        val params = mutableMapOf<String, Any>("sn" to sn)
        NiuHttpClient.getInstance().getWithParamsResult(
            ApiEndpoints.appApiUrl(CARD_SETTING_LIST), params,
            GsonKeyedListParser(NiuStateCardBean::class.java), callback
        )
    }

    /**
     * Saves the cards in this order with their flags.
     */
    @JvmStatic
    fun submitCards(sn: String, cards: List<NiuStateCardBean>, callback: ResponseCallback<String>) {
        val body = mapOf("sn" to sn, "items" to cards)
        NiuHttpClient.getInstance().postJsonWithResult(
            ApiEndpoints.appApiUrl(CARD_SETTING_SAVE), JsonUtils.toJson(body) ?: "{}",
            RawStringParser(), callback
        )
    }

    /**
     * The card's icon for the theme (0 for an unknown card); productType is the car's (the icons
     * serve every product).
     */
    @JvmStatic
    @JvmOverloads
    @DrawableRes
    fun getCardIcon(cardId: String?, light: Boolean, @Suppress("UNUSED_PARAMETER") productType: String? = null): Int =
        CardResources.getCardIconRes(cardId, light)

    /** The card's place among cards of the same standing: its id (zero-padded, so ids sort by number). */
    @JvmStatic
    fun getSortKey(cardId: String?): String = cardId ?: ""

    /** The card's name ("" for an unknown card). */
    @JvmStatic
    fun getCardName(context: Context, cardId: String?): String = CardResources.getCardName(context, cardId)

    /**
     * The cards' icons and names.
     */
    object CardResources {

        /**
         * The card's icon (0 for an unknown card). light: for the light theme (the icons serve both).
         */
        @JvmStatic
        @DrawableRes
        fun getCardIconRes(cardId: String?, @Suppress("UNUSED_PARAMETER") light: Boolean): Int {
            return if (cardId.isNullOrEmpty()) 0 else CardHelper.getCardIconRes(cardId)
        }

        /**
         * The card's name ("" for an unknown card; the page then shows the cloud's name).
         */
        @JvmStatic
        fun getCardName(context: Context, cardId: String?): String {
            return if (cardId.isNullOrEmpty()) "" else CardHelper.getCardTitle(context, cardId)
        }
    }
}
