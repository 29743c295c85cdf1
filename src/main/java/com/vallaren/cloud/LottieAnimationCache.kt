package com.vallaren.cloud

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

/**
 * The loading animations of the refresh headers, parsed once from the assets
 * ("anim/pull_refresh_loading.json", "anim/data_loading.json") and kept. A getter returns null
 * until [preload] has run or when the asset is missing; the headers then show no animation.
 */
object LottieAnimationCache {

    private const val PULL_REFRESH_ASSET = "anim/pull_refresh_loading.json"
    private const val DATA_LOADING_ASSET = "anim/data_loading.json"

    @Volatile
    private var pullRefreshLoading: LottieComposition? = null

    @Volatile
    private var dataLoading: LottieComposition? = null

    /** Parses both animations; call off the main thread. */
    fun preload(context: Context) {
        val app = context.applicationContext
        if (pullRefreshLoading == null) {
            pullRefreshLoading = LottieCompositionFactory.fromAssetSync(app, PULL_REFRESH_ASSET).value
        }
        if (dataLoading == null) {
            dataLoading = LottieCompositionFactory.fromAssetSync(app, DATA_LOADING_ASSET).value
        }
    }

    @JvmStatic
    fun getPullRefreshLoading(): LottieComposition? = pullRefreshLoading

    @JvmStatic
    fun getDataLoading(): LottieComposition? = dataLoading
}
