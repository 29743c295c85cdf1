package com.vallaren.cloud.modules.community.myself.businesscard.pic

import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.store.UserStore
import config.AppConfig2

/**
 * A picture to make: the view to draw (already measured and laid out), the window it is drawn for,
 * and the file it is saved to, the signed-in user's card picture in the cache folder.
 */
class PicTask(
    val container: ViewGroup,
    val view: View,
    val outputPath: String = AppConfig2.cachePath + "/" + UserStore.getInstance().getUserId() + "qr.jpg"
)
