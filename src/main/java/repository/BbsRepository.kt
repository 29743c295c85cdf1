/*
 * Reads the city for a coordinate and that city's hot list. Both paths come from
 * ApiEndpoints.CityGroupApi instead of being written here.
 */
package repository

import app.url.ApiEndpoints
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityInfoBean
import com.vallaren.cloud.modules.community.bbs.circle.bean.HotBean
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import kotlinx.coroutines.flow.Flow

/**
 * 同城：定位到的城市与同城热门
 */
object BbsRepository {

    fun getCityInfo(latitude: Double, longitude: Double): Flow<CityInfoBean?> =
        HttpClient.getFlow(ApiEndpoints.communityUrl(ApiEndpoints.CityGroupApi.cityByCoordinate), linkedMapOf("lat" to latitude, "lng" to longitude), FastJsonObjectParser(CityInfoBean::class.java))

    /**
     * The list is paged by last_score instead of a page number. Unlike most reads here, the
     * declared result is a non-null HotBean.
     */
    fun getHotBeans(cityCode: Int, lastScore: Int, pageSize: Int): Flow<HotBean> =
        HttpClient.getFlow(ApiEndpoints.communityUrl(ApiEndpoints.CityGroupApi.recommendCityList), linkedMapOf("city_code" to cityCode, "last_score" to lastScore, "page_size" to pageSize), FastJsonObjectParser(HotBean::class.java))
}
