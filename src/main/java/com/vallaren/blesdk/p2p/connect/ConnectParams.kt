/*
 * Holds the settings for one P2P connection attempt: the target device name, connect and group
 * timeouts in milliseconds, three flags and an optional listener. Each setter returns the same
 * instance, so calls can be chained before the object is handed to the connection.
 */
package com.vallaren.blesdk.p2p.connect

/**
 * 连接参数配置
 * 唯一变量 deviceName p2p 设备名称
 */
class ConnectParams(val deviceName: String) {
	// p2p 设备的超时时间
	private var connectTimeoutMs = 10000L
	// group 的超时时间
	private var groupTimeoutMs = 15000L

	//--- 处于等待连接中的设备，超时后是否停止等待
	private var cancelOnTimeoutFlag = false
	private var retryEnabledFlag = true
	private var notifyEnabledFlag = true
	private var listenerRef: ConnectListener? = null

	val connectTimeout: Long
		get() = connectTimeoutMs

	val groupTimeout: Long
		get() = groupTimeoutMs

	val isCancelOnTimeout: Boolean
		get() = cancelOnTimeoutFlag

	val isRetryEnabled: Boolean
		get() = retryEnabledFlag

	val isNotifyEnabled: Boolean
		get() = notifyEnabledFlag

	val listener: ConnectListener?
		get() = listenerRef

	/**
	 * Stores the value as given; zero or negative timeouts are not checked.
	 */
	fun setConnectTimeout(timeoutMs: Long): ConnectParams {
		connectTimeoutMs = timeoutMs
		return this
	}

	fun setCancelOnTimeout(cancelOnTimeout: Boolean): ConnectParams {
		cancelOnTimeoutFlag = cancelOnTimeout
		return this
	}

	fun setRetryEnabled(retryEnabled: Boolean): ConnectParams {
		retryEnabledFlag = retryEnabled
		return this
	}

	fun setNotifyEnabled(notifyEnabled: Boolean): ConnectParams {
		notifyEnabledFlag = notifyEnabled
		return this
	}

	/**
	 * Replaces any earlier listener; no setter clears it back to null.
	 */
	fun setListener(listener: ConnectListener): ConnectParams {
		listenerRef = listener
		return this
	}

	fun setGroupTimeout(groupTimeoutMs: Long): ConnectParams {
		this.groupTimeoutMs = groupTimeoutMs
		return this
	}
}
