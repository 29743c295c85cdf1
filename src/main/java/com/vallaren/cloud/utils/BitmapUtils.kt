package com.vallaren.cloud.utils

/** The bitmap helper under the full name that some callers write out: [com.vallaren.utils.BitmapUtils]. */
typealias BitmapUtils = com.vallaren.utils.BitmapUtils
