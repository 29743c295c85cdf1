/*
 * File bytes with a Long offset and length marking a range.
 */
package com.vallaren.blesdk.ble.sendfile

class FileRangeData(fileData: ByteArray, val offset: Long, val length: Long): FileData(fileData)
