/*
 * Forwards a string array and its accompanying text to the activity's image preview.
 */
package com.vallaren.cloud.modules.community.detail

import com.vallaren.cloud.common.ResultCallback

class StringArrayResultCallback(private val activity: ActivititesDetailsActivity) : ResultCallback<Array<String>, String> {
    override fun onResult(array: Array<String>, text: String) {
        activity.previewImages(array, text)
    }
}
