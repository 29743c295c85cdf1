package com.vallaren.cloud.imageurl

/**
 * The decompiler put ImageUrlUtils under this package for some of its callers too; it is one class,
 * com.vallaren.cloud.manager.ImageUrlUtils. Kotlin callers that import it from here reach that one.
 */
typealias ImageUrlUtils = com.vallaren.cloud.manager.ImageUrlUtils
