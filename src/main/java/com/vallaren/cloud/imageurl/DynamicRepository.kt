package com.vallaren.cloud.imageurl

/**
 * The decompiler put DynamicRepository under this package for some of its callers too; it is one class,
 * com.vallaren.cloud.manager.DynamicRepository. Kotlin callers that import it from here reach that one.
 */
typealias DynamicRepository = com.vallaren.cloud.manager.DynamicRepository
