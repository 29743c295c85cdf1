/*
 * Parses a list with Gson from either a bare JSON array or a JSON object holding the array under
 * listKey. Each element is converted with the Gson instance from JsonUtils. No array found gives
 * null, and an empty array gives an empty list.
 */
package com.vallaren.cloud.utils.http.parser;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallaren.cloud.utils.http.ResponseParser;
import com.vallaren.cloud.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用Gson解析列表：数据本身是数组，或者是对象中 listKey 对应的数组
 **/
public class GsonKeyedListParser<T> extends ResponseParser<List<T>> {

    private final Class<T> itemClass;
    private final String listKey;

    public GsonKeyedListParser(Class<T> itemClass) {
        // The one-argument form reads the array stored under items.
        this(itemClass, "items");
    }

    public GsonKeyedListParser(Class<T> itemClass, String listKey) {
        this.itemClass = itemClass;
        this.listKey = listKey;
    }

    @Nullable
    @Override
    protected List<T> parseData(String dataJson) {
        if (null == dataJson || dataJson.length() == 0) {
            return null;
        }
        JsonElement element = JsonParser.parseString(dataJson);
        JsonArray jsonArray = null;
        if (element instanceof JsonObject) {
            JsonElement jsonElement = element.getAsJsonObject().get(listKey);
            if (jsonElement instanceof JsonArray) {
                jsonArray = jsonElement.getAsJsonArray();
            }
        } else if (element instanceof JsonArray) {
            jsonArray = element.getAsJsonArray();
        }
        // Null means no array was found: the input is a primitive, the key is missing, or the
        // key's value is not an array, as with {"items":{}}.
        if (null == jsonArray) {
            return null;
        }
        // An empty array gives an empty mutable list instead, so a caller can tell an empty list
        // apart from no array at all.
        if (jsonArray.size() == 0) {
            return new ArrayList<>(1);
        }
        List<T> array = new ArrayList<>(jsonArray.size());
        // Each element is converted on its own and added in array order; for example,
        // [{...},{...}] gives a two-item list.
        for (JsonElement jsonElement : jsonArray) {
            T item = JsonUtils.getGson().fromJson(jsonElement, itemClass);
            array.add(item);
        }
        return array;
    }
}
