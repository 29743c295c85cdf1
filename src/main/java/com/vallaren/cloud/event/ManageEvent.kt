package com.vallaren.cloud.event

/** A change of the device list, read by the car list's subscribers. */
typealias ManageEvent = event.CarManageEvent
