package com.vallaren.cloud.imageurl

/**
 * The decompiler put StatisticsReporter under this package for some of its callers too; it is one class,
 * com.vallaren.cloud.manager.StatisticsReporter. Kotlin callers that import it from here reach that one.
 */
typealias StatisticsReporter = com.vallaren.cloud.manager.StatisticsReporter
