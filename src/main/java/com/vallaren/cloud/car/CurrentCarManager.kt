package com.vallaren.cloud.car

/** The selected vehicle, as com.vallaren.cloud.manager.CurrentCarManager gives it. */
typealias CurrentCarManager = com.vallaren.cloud.manager.CurrentCarManager
