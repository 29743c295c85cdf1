package com.vallaren.cloud.event

/** The sn whose smart service was paid, as the status presenter receives it. */
typealias SmartServicePaySuccessEvent = event.SerialNumber
