package com.vallaren.blesdk.socket.sendfile

/** A file sent over the network link; the subclasses carry what its start command says. */
abstract class SendFileBase(val fileData: ByteArray)

/**
 * A picture for the vehicle's screen: [startX] its format, [startY] its width and [endX] its
 * height in pixels, [endY] the frame's number.
 */
open class NetSendImgFile(fileData: ByteArray, val startX: Int, val endX: Int, val startY: Int, val endY: Int) :
    SendFileBase(fileData)

/** A video: [startX] its format, [startY] its width and [endX] its height in pixels. */
open class NetSendVideoFile(fileData: ByteArray, val startX: Int, val endX: Int, val startY: Int) :
    SendFileBase(fileData)

/** A pet animation: [startX] the pet's id, [startY] the animation slot (1 to 3). */
open class NetSendPetFile(fileData: ByteArray, val startX: Int, val startY: Int) : SendFileBase(fileData)

/**
 * Any other file: [startIndex] its type, [endIndex] what the vehicle is to do with it (its
 * intent code), [extraHexInfo] up to 512 bytes of extra information as hex.
 */
open class NetSendCommonFile(fileData: ByteArray, val startIndex: Int, val endIndex: Int, val extraHexInfo: String = "") :
    SendFileBase(fileData)

/**
 * The kind of transfer: 1 picture, 2 video (streamed, no start or end command), 3 and 4 pet
 * animation, 5 other file.
 */
class FileSendSlot(val index: Int)

/** A map picture of the navigation screen: [format], the screen's size, the frame's number. */
class SendFileRange4(mapData: ByteArray, format: Int, width: Int, height: Int, frameNo: Int) :
    NetSendImgFile(mapData, format, height, width, frameNo)

/** The map of the navigation screen as a video frame: [format] and the screen's size. */
class SendFileRange4Alt(mapData: ByteArray, format: Int, width: Int, height: Int, frameNo: Int) :
    NetSendVideoFile(mapData, format, height, width) {
    val frameNo: Int = frameNo
}
