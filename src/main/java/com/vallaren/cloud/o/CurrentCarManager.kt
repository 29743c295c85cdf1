package com.vallaren.cloud.o

/** The selected vehicle, as com.vallaren.cloud.manager.CurrentCarManager gives it. */
typealias CurrentCarManager = com.vallaren.cloud.manager.CurrentCarManager
