/*
 * Carries the disconnect details passed to listeners on each state change.
 */
package com.vallaren.blesdk.p2p.connect

class ConnectResult {
	var isDisconnectedByUser = false
	var errorCode = ""
}
