package com.vallaren.cloud.event

/** The network event that NetworkReceiver posts. */
typealias NetworkConnectStateEvent = event.NetworkConnectStateEvent
