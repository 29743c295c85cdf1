package com.vallaren.cloud.modules.riding.util

class NavigationState {

    //当前路线Index
    var segmentIndex: Int = 0
    //当前位置距离下个导航点的距离
    var remainingDistance: Int = 0
    //是否导航中
    var navigating: Boolean = false
    //是否重新规划路线中
    var rerouting: Boolean = false
    //等待规划路线
    var pendingRequestId : Int? = null
    //是否到达目的地
    var arrived: Boolean = false
    //转弯次数
    var turnCount: Int = 0
    //是否关闭导航语音
    var muted: Boolean = false
    //导航语音开启
    var voiceEnabled: Boolean = false
    //目的地经纬度
    var latitude = 0.0
    var longitude = 0.0
    //是否开启导航
    var active = false
    //路线规划模式
    var mode = 1
    //目的地地址
    var address = ""
    //地图跟随模式
    var autoZoom = true
    //自动开启路况模式
    var showTraffic = true
    //搜索关键字
    var keyword = ""


    /**
     * Each field goes back to its declared initial value, including mode 1 and autoZoom and
     * showTraffic true. A field added above needs its line here too.
     */
    fun reset() {
        segmentIndex = 0
        remainingDistance = 0
        navigating = false
        rerouting = false
        pendingRequestId = null
        mode = 1
        arrived = false
        turnCount = 0
        address = ""
        muted = false
        voiceEnabled = false
        autoZoom = true
        showTraffic = true
        keyword = ""
        latitude = 0.0
        longitude = 0.0
        active = false
    }
}
