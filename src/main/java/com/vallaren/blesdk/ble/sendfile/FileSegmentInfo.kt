/*
 * File bytes with block size, block count, last block size, crc, version and flag.
 */
package com.vallaren.blesdk.ble.sendfile

class FileSegmentInfo(
        fileData: ByteArray,
        val blockSize: Int,
        val blockCount: Int,
        val lastBlockSize: Int,
        val crc: Int,
        val version: Int,
        val flag: Int
) : FileData(fileData)
