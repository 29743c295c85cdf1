package com.vallaren.cloud.imageurl

/**
 * The decompiler put CarManager under this package for some of its callers too; it is one class,
 * com.vallaren.cloud.manager.CarManager. Kotlin callers that import it from here reach that one.
 */
typealias CarManager = com.vallaren.cloud.manager.CarManager
