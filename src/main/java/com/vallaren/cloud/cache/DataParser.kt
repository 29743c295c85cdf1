package com.vallaren.cloud.cache

import com.vallaren.cloud.json.JsonUtils

/** JSON text back into the object it was written from; the type is the one the caller expects. */
object DataParser {

    /** null for empty text or text that does not fit the type. */
    inline fun <reified T> parse(json: String?): T? = JsonUtils.fromJson<T>(json)
}
