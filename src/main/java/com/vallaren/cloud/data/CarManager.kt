package com.vallaren.cloud.data

/** The car list under the name the wash car page uses. */
typealias CarManager = com.vallaren.cloud.manager.CarManager
