/*
 * File bytes labelled with a version number and a file type string.
 */
package com.vallaren.blesdk.ble.sendfile

class FileTypedData(fileData: ByteArray, val version: Int,
                    val fileType: String): FileData(fileData)
