/*
 * Holds one pet animation action (its index, frame count and archive path) and exposes the index
 * as hex through HexUtils.intToHex with width 4.
 */
package com.vallaren.cloud.modules.pet.helper

import app.codec.HexUtils

class PetAction {
    var actionIndex = 0  // 动作类型
    var imgCount = 0   // 每个动画帧数
    var imgTarPath: String? = null  // 动画路径

    constructor(actionIndex: Int,imgCount: Int = 0, imgTarPath: String? = null) {
        this.actionIndex = actionIndex
        this.imgCount = imgCount
        this.imgTarPath = imgTarPath
    }


    val actionIndexHex: String
        get() = HexUtils.intToHex(actionIndex, 4)


    override fun toString(): String {
        return "PetAction(actionIndex=$actionIndex, imgCount=$imgCount, imgTarPath=$imgTarPath)"
    }
}
