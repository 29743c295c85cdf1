package com.vallaren.cloud.json

import com.google.gson.reflect.TypeToken
import com.vallaren.cloud.utils.JsonUtils as GsonJson

/**
 * JSON 与对象互转（Gson），目标类型由调用处推断
 */
object JsonUtils {

    /** null when the text is empty or does not fit the type. */
    inline fun <reified T> fromJson(json: String?): T? {
        if (json.isNullOrEmpty()) return null
        return GsonJson.fromJsonWithToken(json, object : TypeToken<T>() {})
    }

    fun toJson(any: Any?): String? = GsonJson.toJsonString(any)
}
