/*
 * Open base holding the raw byte array shared by the file data types.
 */
package com.vallaren.blesdk.ble.sendfile

open class FileData (val fileData: ByteArray)
