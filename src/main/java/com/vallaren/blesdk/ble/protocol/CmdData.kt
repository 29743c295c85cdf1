package com.vallaren.blesdk.ble.protocol

/** A command of the socket links: the same request as on Bluetooth. */
typealias CmdData = CommandRequest
