/*
 * Keeps one mixed history of riding searches as a JSON array under a single MMKV key: typed
 * keywords are stored with type "1" and chosen places with type "2". Each save reads the whole
 * array, edits it in memory and writes it back, so both save methods and the reader share that one
 * string. clearSearchRecords deletes the key outright.
 */
package com.vallaren.cloud.modules.riding.util

import com.vallaren.cloud.R
import com.vallaren.cloud.modules.riding.bean.RidingPoiSearchHistoryBean
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.log.NiuLog
import com.vallaren.utils.storage.MmkvManager

object RidingSearchPoiUtil {
    private const val TAG = "LinkRidingSearchPoiUtil"

    /**
     * 清除所有搜索记录
     */
    fun clearSearchRecords() {
        NiuLog.info(TAG, "clearAllSearchRecords")
        MmkvManager.remove("linkRidingSearchPoiKey")
    }

    /**
     * Any type other than "1" to "3", including null, falls back to the 'other' icon.
     */
    fun getIconResId(type: String?): Int {
        return if (type != null) {
            when (type) {
                "1" -> R.drawable.ic_favorite_hourse
                "2" -> R.drawable.ic_favorite_business
                "3" -> R.drawable.ic_favorite_shop
                "4" -> R.drawable.ic_favorite_other
                else -> R.drawable.ic_favorite_other
            }
        } else R.drawable.ic_favorite_other
    }

    /**
     * 获取搜索记录
     */
    fun getSearchRecords(): List<RidingPoiSearchHistoryBean>? {
        val list: String = MmkvManager.getString("linkRidingSearchPoiKey", "")
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getSearchRecordsList: $list")
        }
        return JsonParser2.parseArray(
            list,
            RidingPoiSearchHistoryBean::class.java
        )
    }

    /**
     * 保存搜索关键字记录
     */
    fun saveSearchKeyword(keyWord: String) {
        var list = JsonParser2.parseArray(
            MmkvManager.getString("linkRidingSearchPoiKey", ""),
            RidingPoiSearchHistoryBean::class.java
        )
        // Drops earlier copies of the same keyword (type "1" only) so it appears once, then
        // appends the new entry at the end. Places are never removed here and the list is not
        // capped.
        if (list != null) {
            if (list.isNotEmpty()) {
                val keywordList: MutableList<RidingPoiSearchHistoryBean> = ArrayList()
                for (bean in list) {
                    if (bean.type == "1" && bean.keyWord.equals(keyWord)) {
                        keywordList.add(bean)
                    }
                }
                if (keywordList.isNotEmpty()) {
                    list.removeAll(keywordList)
                }
            }
        } else {
            // Nothing could be parsed, so a fresh list is started.
            list = ArrayList()
        }
        list.add(RidingPoiSearchHistoryBean.keyWord(keyWord))
        val json = JsonParser2.toJsonString(list)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "saveSearchKey: save $json")
        }
        MmkvManager.putString("linkRidingSearchPoiKey", json.toString())
    }

    /**
     * 保存查询的地点
     */
    fun saveSearchPoi(poi: RidingPoiSearchHistoryBean) {
        poi.updateTime = System.currentTimeMillis()
        poi.type = "2"
        val list = MmkvManager.getString("linkRidingSearchPoiKey", "")
        // The new place goes first, and stored records follow in the order their sort comparison
        // defines.
        val arrayList: MutableList<RidingPoiSearchHistoryBean> = ArrayList()
        arrayList.add(poi)
        if (list.isNotEmpty()) {
            val recordList = JsonParser2.parseArray(list, RidingPoiSearchHistoryBean::class.java)
            if (recordList != null && recordList.isNotEmpty()) {
                recordList.sort()
                for (bean in recordList) {
                    // contains uses the bean's equals, so an older entry equal to the new place is
                    // dropped rather than duplicated.
                    if (!arrayList.contains(bean)) {
                        arrayList.add(bean)
                    }
                    // Caps the saved list at 30 entries, counting the new place; keyword entries
                    // count toward the cap too, and older records beyond it are lost.
                    if (arrayList.size == 30) {
                        break
                    }
                }
            }
        }
        val json = JsonParser2.toJsonString(arrayList)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "saveSearchPoi: save $json")
        }
        MmkvManager.putString("linkRidingSearchPoiKey", json)
    }
}
