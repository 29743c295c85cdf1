/*
 * Holds a shop's id, name, distance, opening hours and coordinates as a result row whose code, UI
 * type 6 and first-and-last flags are fixed defaults.
 */
package com.vallaren.cloud.modules.examination.bean

/**
 * 车况检测结果（列表）“经销商门店信息”子项视图
 */
data class SmartExamineResultItemShopNode(
    val shopId: Int,
    val shopName: String,
    val shopDistance: Float,
    val openTimeStart: String,
    val openTimeEnd: String,
    val lat: Double,
    val lng: Double
) : SmartExamineResultItemNode() {

    override var examineCode: String = "STORE1"

    override var isFirstItem: Boolean = true
    override var isLastItem: Boolean = true

    override var resultUiType: Int = 6
}
