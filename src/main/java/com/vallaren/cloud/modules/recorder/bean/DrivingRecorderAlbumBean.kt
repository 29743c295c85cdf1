/*
 * Holds one album entry's date, time and image path as plain strings.
 */
package com.vallaren.cloud.modules.recorder.bean

data class DrivingRecorderAlbumBean (
    val date: String,
    val time: String,
    val image: String
)
