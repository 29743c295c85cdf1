/*
 * Turns clipboard text shared from map apps into a LocationInfo holding coordinates, a name, an
 * address and the domain it came from. parseClipboard picks a branch by the first domain substring
 * it finds. For amap or qq text, it takes the last https link and resolves it in the background.
 * For Baidu text, it cuts a place name out between fixed marker phrases and answers at once with
 * zero coordinates. For Huawei text, it treats the whole clip as the link. fetchLocation sends a
 * GET without following redirects and takes query parameters from the redirect target or from the
 * link itself. parseParams reads those parameters by each provider's keys. The callback gets null
 * when fetching fails, and it is never called when no domain matches.
 */
package com.vallaren.cloud.carwifi.util

import android.content.Context
import android.text.TextUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.utils.ThreadUtils
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern
import com.vallaren.log.NiuLog as CarWifiLogger

object MapShareUtil {
    private const val TAG = "MapShareUtil"
    private const val QQ_DOMAIN = "qq.com"
    private const val AMAP_DOMAIN = "amap.com"
    private const val HUAWEI_DOMAIN = "huawei.com"
    private const val BAIDU_DOMAIN = "map.baidu"
    fun parseClipboard(
        context: Context, clipData: String, callback: ValueCallback2<LocationInfo>?
    ) {
        // The branches are checked in order, so text containing both an amap or qq domain and
        // "map.baidu" takes this first branch. The callback runs inside ThreadUtils.executeAsync
        // for this branch and the Huawei branch, and directly on the caller for the Baidu branch.
        if (clipData.contains(AMAP_DOMAIN) || clipData.contains(QQ_DOMAIN)) {
            // The loop keeps only the last match, so the later of two links wins. With no match
            // shareUrl stays "", URL("") throws inside fetchLocation, and the callback receives
            // null.
            val p = Pattern.compile("https://[a-zA-Z0-9+&@#/%?=~_|!:,.;-]*")
            val m: Matcher = p.matcher(clipData)
            var shareUrl = ""
            while (m.find()) {
                shareUrl = m.group()
            }
            CarWifiLogger.log(TAG, "urlStr=$shareUrl")
            ThreadUtils.executeAsync { callback?.accept(fetchLocation(shareUrl)) }
        } else if (clipData.contains(BAIDU_DOMAIN)) {
            var urlStr = ""
            if (clipData.contains("我的位置")) {
                // Takes the text between "我的位置 到 " and the next full-width comma. For example,
                // "…我的位置 到 Station，…" yields "Station". If either marker is missing, urlStr stays
                // "".
                val index = clipData.indexOf("我的位置 到 ", 0)
                val startIndex = index + "我的位置 到 ".length
                val endIndex: Int = clipData.indexOf("，", startIndex)
                if (index != -1 && endIndex != -1) {
                    urlStr = clipData.substring(startIndex, endIndex)
                }
            } else {
                // Otherwise the name is the text between "这里是" and the next full-width colon.
                val index1 = clipData.indexOf("这里是", 0)
                val startIndex1 = index1 + "这里是".length
                val endIndex1: Int = clipData.indexOf("：", startIndex1)
                val temUrlStr = if (index1 != -1 && endIndex1 != -1) {
                    clipData.substring(startIndex1, endIndex1)
                } else {
                    ""
                }
                // That name is rejected when it is empty, a newline or "地图上的点". The fallback is
                // the text between the first full-width colon and "查看详情".
                if (!TextUtils.isEmpty(temUrlStr) && !TextUtils.equals(
                        temUrlStr,
                        "\n"
                    ) && !TextUtils.equals("地图上的点", temUrlStr)
                ) {
                    urlStr = temUrlStr
                } else {
                    val index2 = clipData.indexOf("：", 0)
                    val startIndex2 = index2 + 1
                    val endIndex2 =
                        clipData.indexOf(
                            "查看详情",
                            startIndex2
                        )
                    if (index2 != -1 && endIndex2 != -1) {
                        urlStr = clipData.substring(startIndex2, endIndex2)
                    }
                }
            }
            CarWifiLogger.log(TAG, "urlStr=$urlStr")
            // A Baidu result carries no coordinates: lat and lon are 0.0 and only the name is set.
            val info = LocationInfo()
            info.mapType = BAIDU_DOMAIN
            info.lon = 0.0
            info.lat = 0.0
            info.name = urlStr
            callback?.accept(info)
        } else if (clipData.contains(HUAWEI_DOMAIN)) {
            ThreadUtils.executeAsync {
                // The entire clip is passed as the URL, so only a bare link can parse. A "[Marked
                // Location]" name is swapped for a localized string.
                val info = fetchLocation(clipData)
                if (info != null && "[Marked Location]" == info.name) {
                    info.name = context.getString(R.string.Text_3093_L)
                }
                callback?.accept(info)
            }
        }
    }

    private fun fetchLocation(url: String): LocationInfo? {
        var result: LocationInfo? = null
        var conn: HttpURLConnection? = null
        try {
            val loc = URL(url)
            conn = loc.openConnection() as HttpURLConnection
            // Redirects are not followed, so a short link's 302 target can be read from its
            // Location header. The original url, not the redirect target, goes to parseParams, so
            // the provider is still chosen by the short link's domain.
            conn.instanceFollowRedirects = false
            conn.requestMethod = "GET"
            val status = conn.responseCode
            // Statuses other than 3xx and 200 leave result null.
            if (status in 300..399) {
                var l = conn.getHeaderField("Location")
                val u = URL(l)
                val query = u.query
                val params = query.split("&").toTypedArray()
                result = parseParams(params, url)
            } else if (status == HttpURLConnection.HTTP_OK) {
                val u = URL(url)
                val query = u.query
                val params = query.split("&").toTypedArray()
                result = parseParams(params, url)
            }
        } catch (e: Exception) {
            // Any exception in the request or parsing is logged and the method returns null. The
            // finally block still disconnects.
            CarWifiLogger.log(TAG, "getShareMapLocation=${e.message}")
        } finally {
            conn?.disconnect()
        }
        return result
    }

    /**
     * The provider branch is chosen again for every parameter. Later keys overwrite fields set by
     * earlier ones.
     */
    private fun parseParams(params: Array<String>, url: String): LocationInfo {
        val locationInfo = LocationInfo()
        params.forEach {
            // Splits on the first "=" only, so "a=b=c" gives key "a" and value "b=c". A parameter
            // with no "=" gets an empty value.
            val param = it.split("=", limit = 2)
            var key = param[0]
            var value = if (param.size > 1) param[1] else ""
            key = decodeUrl(key)
            value = decodeUrl(value)
            CarWifiLogger.log(TAG, "key: $key==value:$value")
            if (url.contains(QQ_DOMAIN)) {
                locationInfo.mapType = QQ_DOMAIN
                // QQ "coord" is longitude first. parseCoord swaps the order, so coord[0] is the
                // latitude.
                if (key == "coord") {
                    val coord = parseCoord(value)
                    locationInfo.lat = coord[0]
                    locationInfo.lon = coord[1]
                } else if (key == "n") {
                    locationInfo.name = value
                } else if (key == "a") {
                    locationInfo.address = value
                } else if (key == "endLat") {
                    locationInfo.lat = parseCoordinate(value)
                } else if (key == "endLng") {
                    locationInfo.lon = parseCoordinate(value)
                } else if (key == "key") {
                    // For example, "x||Park" sets the name to "Park". A value with no "||" is used
                    // whole.
                    val tempKeys = value.split("||").toTypedArray()
                    if (tempKeys.size >= 2) {
                        locationInfo.name = tempKeys[1]
                    } else {
                        locationInfo.name = value
                    }
                }
                // The "centercoord", "m" and "c" keys apply only while both lat and lon are still
                // <= 0. A coordinate already set from "coord" or "endLat"/"endLng" is kept.
                if (locationInfo.lat <= 0 && locationInfo.lon <= 0 && (key == "centercoord" || key == "m" || key == "c")) {
                    val coord = parseCoord(value)
                    locationInfo.lat = coord[0]
                    locationInfo.lon = coord[1]
                }
            } else if (url.contains(AMAP_DOMAIN)) {
                locationInfo.mapType = AMAP_DOMAIN
                if (key == "p") {
                    // "p" is a comma list: index 1 is lat, 2 is lon, 3 is name and 4 is address.
                    // For example, "x,39.9,116.4,Cafe,Main St" sets all four. With fewer than five
                    // parts the key is ignored.
                    val tempValues = value.split(",").toTypedArray()
                    if (tempValues.size >= 5) {
                        locationInfo.lat = parseCoordinate(tempValues[1])
                        locationInfo.lon = parseCoordinate(tempValues[2])
                        locationInfo.name = tempValues[3]
                        locationInfo.address = tempValues[4]
                    }
                } else if (key == "r") {
                    // "r" needs at least six parts and reads lat, lon and name from indexes 3, 4
                    // and 5.
                    val tempValues = value.split(",").toTypedArray()
                    if (tempValues.size >= 6) {
                        locationInfo.lat = parseCoordinate(tempValues[3])
                        locationInfo.lon = parseCoordinate(tempValues[4])
                        locationInfo.name = tempValues[5]
                    }
                } else if (key == "q") {
                    // "q" is "lat,lon,name" in that order.
                    val tempValues = value.split(",").toTypedArray()
                    if (tempValues.size >= 3) {
                        locationInfo.lat = parseCoordinate(tempValues[0])
                        locationInfo.lon = parseCoordinate(tempValues[1])
                        locationInfo.name = tempValues[2]
                    }
                } else if (key == "schema") {
                    // "schema" holds a nested URI. Its own query supplies dname, dlon and dlat,
                    // and each of these is URL-decoded again.
                    val uri: URI = URI.create(value)
                    val query = uri.query
                    val tempValues = query.split("&").toTypedArray()
                    tempValues.forEach {
                        val keyValuePair2 = it.split("=", limit = 2)
                        val key2 = decodeUrl(keyValuePair2[0])
                        val value2 = decodeUrl(if (keyValuePair2.size > 1) keyValuePair2[1] else "")
                        CarWifiLogger.log(TAG, "key2: $key2==value2:$value2")
                        when (key2) {
                            "dname" -> {
                                locationInfo.name = value2
                            }

                            "dlon" -> {
                                locationInfo.lon = parseCoordinate(value2)
                            }

                            "dlat" -> {
                                locationInfo.lat = parseCoordinate(value2)
                            }
                        }

                    }

                }
            } else if (url.contains(HUAWEI_DOMAIN)) {
                locationInfo.mapType = HUAWEI_DOMAIN
                // Huawei markers are read in the reverse order of QQ: "30.5,114.3" goes through
                // parseCoord as [114.3, 30.5], giving lon 114.3 and lat 30.5.
                if (key == "marker") {
                    val coord = parseCoord(value)
                    locationInfo.lon = coord[0]
                    locationInfo.lat = coord[1]
                } else if (key == "name") {
                    locationInfo.name = value
                }
            }
        }
        CarWifiLogger.log(TAG, "locationInfo: $locationInfo")
        return locationInfo
    }

    /**
     * 解析 "经度,纬度" 格式的坐标，返回 [纬度, 经度]
     */
    private fun parseCoord(coord: String?): DoubleArray {
        // For example, "116.4,39.9" returns [39.9, 116.4]. A null input or fewer than two parts
        // returns [0.0, 0.0].
        var lng = 0.0
        var lat = 0.0
        val coordinateArr = coord?.split(",")

        if (coordinateArr != null && coordinateArr.size >= 2) {
            lng = parseCoordinate(coordinateArr[0])
            lat = parseCoordinate(coordinateArr[1])
        }
        return doubleArrayOf(lat, lng)
    }

    private fun parseCoordinate(coord: String?): Double {
        if (coord == null || coord.isEmpty()) {
            return 0.0
        }

        // Trims spaces and control characters. Empty or unparsable text returns 0.0, so zero also
        // stands for a missing value throughout parseParams.
        val result = coord.trim { it <= ' ' }
        return try {
            if (result.isNotEmpty()) result.toDouble() else 0.0
        } catch (e: Exception) {
            CarWifiLogger.log(TAG, "str2double=${e.message}")
            0.0
        }
    }

    private fun decodeUrl(encoded: String): String {
        var result = encoded
        try {
            // Turns "+" into a space and %XX escapes into UTF-8 characters. Only
            // UnsupportedEncodingException is caught here, and it keeps the raw text. The
            // IllegalArgumentException for a bad % escape passes to the caller.
            result = URLDecoder.decode(encoded, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            CarWifiLogger.log(TAG, "decode=${e.message}")
        }
        return result
    }

    /**
     * A mutable holder: lon and lat start at 0.0 and the strings start as null. mapType holds one
     * of the domain constants.
     */
    class LocationInfo {
        var lon = 0.0
        var lat = 0.0
        var name: String? = null
        var address: String? = null
        var mapType: String? = null

        override fun toString(): String {
            // Used only in log output, under the label "BeanState".
            return "BeanState{" + "lon=" + lon + ", lat=" + lat + ", name='" + name + '\'' + ", address='" + address + '\'' + ", mapType='" + mapType + '\'' + '}'
        }
    }
}
