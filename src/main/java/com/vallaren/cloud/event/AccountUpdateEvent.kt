package com.vallaren.cloud.event

/** The account event the profile screens post and read. */
typealias AccountUpdateEvent = event.AccountUpdateEvent
