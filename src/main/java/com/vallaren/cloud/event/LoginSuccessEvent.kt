package com.vallaren.cloud.event

/** The user action the login flow posts ("UserLoginSuccess"). */
typealias LoginSuccessEvent = event.UserActionEvent
