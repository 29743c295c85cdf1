/*
 * Holds a video url and size; withPath returns this instance.
 */
package app.upload

data class VideoBean(val url: String, var width: Int = 0, var height: Int = 0, var bitrate: Int = 0) {
    fun withPath(path: String): VideoBean = this
}
