/*
 * Turns draft fields into the values Room stores and back: dates become epoch milliseconds, and
 * beans and lists become JSON through the shared draftGson. The Uri adapter writes a Uri's string
 * form and parses it back, so any Uri inside these objects round-trips. The nullable converters
 * pass null straight through, and the list converters fall back to an empty mutable list when the
 * JSON reads as null.
 */
package com.vallaren.cloud.modules.community.room

import android.net.Uri
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bean.TopicBean
import me.nereo.multi_image_selector.bean.Image
import java.util.Date

/**
 * The JSON the draft columns are stored as. A picture's content uri is kept as its text.
 */
internal val draftGson: Gson = GsonBuilder()
    .registerTypeHierarchyAdapter(Uri::class.java, object : TypeAdapter<Uri>() {
        override fun write(out: JsonWriter, value: Uri?) {
            // A null Uri is written as a JSON null rather than left out of the output.
            if (value == null) out.nullValue() else out.value(value.toString())
        }

        override fun read(reader: JsonReader): Uri? {
            // A JSON null has to be consumed with nextNull so the reader moves past it; it comes
            // back as a null Uri.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return Uri.parse(reader.nextString())
        }
    })
    .create()

/**
 * Date to epoch-millisecond Long and back; null stays null both ways.
 */
class DateConverters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time
}

/**
 * Both directions use draftGson, so a Uri anywhere inside the bean is written and read the same
 * way.
 */
class BeanConverters {
    @TypeConverter
    fun fromArticleDetail(value: String?): ArticleDetailBean? = value?.let { draftGson.fromJson(it, ArticleDetailBean::class.java) }

    @TypeConverter
    fun toArticleDetail(bean: ArticleDetailBean?): String? = bean?.let { draftGson.toJson(it) }
}

class ListConverters {
    /**
     * Gson gives null for the JSON text null, so such a column reads back as an empty mutable list
     * instead.
     */
    @TypeConverter
    fun fromImages(value: String): List<Image> = draftGson.fromJson(value, object : TypeToken<List<Image>>() {}.type) ?: mutableListOf()

    @TypeConverter
    fun toImages(list: List<Image>): String = draftGson.toJson(list)

    /**
     * Like fromImages: JSON null becomes an empty list, so callers can add to it at once.
     */
    @TypeConverter
    fun fromTopics(value: String): MutableList<TopicBean> = draftGson.fromJson(value, object : TypeToken<MutableList<TopicBean>>() {}.type) ?: mutableListOf()

    @TypeConverter
    fun toTopics(list: MutableList<TopicBean>): String = draftGson.toJson(list)
}
