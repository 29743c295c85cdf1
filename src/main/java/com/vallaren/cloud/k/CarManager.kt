package com.vallaren.cloud.k

/** The car list under the name a main page card uses. */
typealias CarManager = com.vallaren.cloud.manager.CarManager
