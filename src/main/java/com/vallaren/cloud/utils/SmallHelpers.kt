package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.ColorFilter
import android.net.Uri
import android.text.SpannableString
import android.view.View
import com.vallaren.cloud.common.clipImg.ImageUtils

/** A picked file's path from its address; same as ImageUtils.getRealPathFromUri. */
object UriFileUtils {
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri?): String? = if (uri == null) null else ImageUtils.getRealPathFromUri(context, uri)
}

/** A tint filter in a colour; same as [TextStyleUtils.createTintFilter]. */
object TintFilterFactory {
    @JvmStatic
    fun createFilter(color: Int): ColorFilter? = TextStyleUtils.createTintFilter(color)
}

/** The main colour of the app's texts; same as [TextStyleUtils.getPrimaryColor]. */
object ThemeColorHelper {
    @JvmStatic
    val primaryColor: Int
        get() = TextStyleUtils.getPrimaryColor()
}

/** The scanning icon's spin; same as [ViewAnimations.startSpin]. */
object ScanAnimator {
    @JvmStatic
    fun startRotate(view: View) = ViewAnimations.startSpin(view)
}

/** The system Bluetooth settings; same as IntentUtils.openBluetoothSettings. */
object PageNavigator {
    @JvmStatic
    fun toBluetoothSettings(activity: Activity) = IntentUtils.openBluetoothSettings(activity)
}

/** The system Wi-Fi settings; same as IntentUtils.openWifiSettings. */
object NavigationUtils {
    @JvmStatic
    fun openWifiSettings(context: Context) = IntentUtils.openWifiSettings(context)
}

/** An intent for a screen; same as IntentUtils.createIntent. */
object IntentFactory {
    @JvmStatic
    fun create(context: Context, targetClass: Class<*>): Intent = IntentUtils.createIntent(context, targetClass)
}

/** The app's version name; same as CommonUtils.getAppVersion. */
object AppInfoUtils {
    @JvmStatic
    fun getAppVersion(): String = CommonUtils.getAppVersion()
}

/** [part] of [text] in the main colour, clickable; same as [TextStyleUtils.makeClickable]. */
object SpanUtils {
    @JvmStatic
    fun getClickableText(part: String, text: String, listener: (View) -> Unit): SpannableString =
        TextStyleUtils.makeClickable(part, text, listener)
}

/** The city of the user's IP as shown on the zone page; the city itself, "-" when unknown. */
object CityNameUtils {
    @JvmStatic
    fun getCityName(city: String?, context: Context): String = if (city.isNullOrBlank()) "-" else city
}
