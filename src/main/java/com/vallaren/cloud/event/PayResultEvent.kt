package com.vallaren.cloud.event

/** A paid order's sn; the smart service screens receive it as SmartServicePaySuccessEvent. */
typealias PayResultEvent = event.SerialNumber
