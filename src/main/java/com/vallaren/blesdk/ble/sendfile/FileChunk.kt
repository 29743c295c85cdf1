/*
 * File bytes tagged with a chunk's start offset, length and total.
 */
package com.vallaren.blesdk.ble.sendfile

class FileChunk(fileData: ByteArray, val startOffset: Int, val length: Int, val total: Int) :
FileData(fileData)
