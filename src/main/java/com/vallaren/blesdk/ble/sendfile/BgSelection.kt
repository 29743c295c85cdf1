package com.vallaren.blesdk.ble.sendfile

/**
 * The pet backgrounds the vehicle holds: four finished ones and the one in use.
 */
class BgSelection(val bgId1: Int, val bgId2: Int, val bgId3: Int, val bgId4: Int, val curBgId: Int) {

    fun isBgFinished(bgId: Int): Boolean = bgId == bgId1 || bgId == bgId2 || bgId == bgId3 || bgId == bgId4

    fun isBgSaved(bgId: Int): Boolean = bgId == curBgId

    fun containsBg(bgId: Int): Boolean = isBgSaved(bgId) || isBgFinished(bgId)

    override fun toString(): String = "BgSelection(bgId1=$bgId1, bgId2=$bgId2, bgId3=$bgId3, bgId4=$bgId4, curBgId=$curBgId)"
}
