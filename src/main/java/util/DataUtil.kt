package util

import com.vallaren.cloud.utils.JsonUtils

/**
 * Turns data into a form that an Intent extra can carry: its JSON text.
 */
object DataUtil {

    @JvmStatic
    fun cacheData(data: Any?): String = JsonUtils.toJsonString(data) ?: ""
}
