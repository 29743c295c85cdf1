/*
 * Describes one local media file; only url can change after construction.
 */
package app.upload

data class FileBean(val localPath: String,
                    var url:String,
                    val width: Int,
                    val height: Int,
                    val bitrate: Int,
                    val type: Int)
