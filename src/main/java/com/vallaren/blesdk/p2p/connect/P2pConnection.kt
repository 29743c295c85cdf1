/*
 * Drives one Wi-Fi Direct connection to a single peer as a small state machine of disconnected,
 * connecting and connected. connect() registers a broadcast receiver and a channel listener, asks
 * WifiP2pManager to connect and arms a timeout, and a connection broadcast then moves the state to
 * connected. Reaching connected triggers a connection-info request that is retried on a timer.
 * Failures, timeouts, channel loss and disconnect() all end in updateConnectState, which clears
 * pending handler messages on disconnect and gives the listener the old and new state.
 */
package com.vallaren.blesdk.p2p.connect

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Message
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.p2p.WifiCapabilities
import com.vallaren.blesdk.p2p.lib.P2pDeviceStatus
import com.vallaren.blesdk.p2p.lib.P2pWifiProxy
import com.vallaren.log.NiuLog
import app.codec.MessageHandler

@SuppressLint("MissingPermission")
class P2pConnection(
	private val context: Context,
	private val p2pWiFiProxy: P2pWifiProxy,
	private val p2pDevice: P2pDeviceStatus,
	connectParams: ConnectParams
): MessageHandler.MessageCallback {
	private val logTag: String? = P2pConnection::class.simpleName
	/**
	 * Set only by disconnect() and cleared by connect(). It is copied into each ConnectResult on
	 * disconnect and makes onConnectFail stop without retrying.
	 */
	private var disconnectedByUser = false

	/**
	 * Cleared on connect() and on reaching the connected state; its value is passed as
	 * isDisconnectedByUser in the failure ConnectStatus.
	 */
	private var connectCancelled = false
	// 连接失败是否已经重试过了
	private var retriedOnFail = false
	// 当前连接状态
	private var connectState: Short = STATE_DISCONNECTED
	/**
	 * Makes repeated register and unregister calls no-ops; Android throws IllegalArgumentException
	 * when unregistering a receiver that is not registered.
	 */
	private var receiverRegistered = false
	/**
	 * Working copy of the settings taken from ConnectParams in init; only the listener can be
	 * changed afterwards, through setListener.
	 */
	private class ConnectConfig {

		// 连接超时
		var timeout: Long = 10000
		var isRetryEnabled: Boolean = true
		// 回调监听
		var listener: ConnectListener? = null
	}
	private fun unregisterP2pReceiver() {
		if (!receiverRegistered) {
			return
		}
		receiverRegistered = false
		// Removing the channel listener means channel loss after teardown no longer triggers
		// internalDisconnect.
		p2pWiFiProxy.removeChannelListener(channelListener)
		context.unregisterReceiver(receiver)
	}
	/**
	 * Negative internal reasons: updateConnectState turns each one into a listener error code, and
	 * requestConnectionInfoWithRetry treats any value below zero as a request to disconnect.
	 */
	private val REASON_TIMEOUT = -1
	private val REASON_CHANNEL_DISCONNECTED = -2
	private val REASON_NOT_CONNECTED = -3
	private val REASON_GROUP_OWNER = -4

	/**
	 * Message ids dispatched in handleMessage. The timeout ends in onConnectFail, internal connect
	 * re-runs internalConnect, and request info re-runs the info request with the remaining count
	 * in arg1.
	 */
	private val msgConnectTimeout = 1
	private val msgInternalConnect = 2
	private val msgRequestInfo = 3
	private val handler = MessageHandler(this)

	/**
	 * 连接配置
	 */
	private val connectConfig = ConnectConfig()
	private fun updateConnectState(state: Short, reason: Int) {
		if (NiuLog.isPrinterSet()) {
			NiuLog.debug(logTag,
				"updateP2pConnectState $connectState --> $state  reason=$reason"
			)
		}
		val oldState = connectState
		// Repeating the current state returns before any listener call, so duplicate broadcasts do
		// not notify twice.
		if (oldState == state) {
			return
		}
		connectState = state
		val connectErrorInfo = ConnectResult()
		// Entering disconnected drops every pending message, including a scheduled retry or
		// timeout. The error code is empty for reason 0 or any other non-listed reason; for
		// example, disconnect() gives an empty code with isDisconnectedByUser true.
		if (state == STATE_DISCONNECTED) {
			handler.removeCallbacksAndMessages(null)
			connectErrorInfo.isDisconnectedByUser = disconnectedByUser
			connectErrorInfo.errorCode = if (reason == REASON_TIMEOUT) {
				"3649"
			} else if (reason == REASON_CHANNEL_DISCONNECTED) {
				"3650"
			} else if (reason == REASON_NOT_CONNECTED) {
				"3655"
			} else if (reason == REASON_GROUP_OWNER) {
				"3651"
			} else {
				""
			}
		} else if (state == STATE_CONNECTED) {
			// A successful connection resets the single-retry budget used by onConnectFail.
			retriedOnFail = false
			connectCancelled = false
		}
		connectConfig.listener?.onStateChanged(
			state, oldState, connectErrorInfo
		)
		// Runs after the listener has seen the connected state and allows up to four info
		// requests: the first plus three retries.
		if (state == STATE_CONNECTED) {
			// 已连接的情况下，自动获取 ConnectionInfo
			requestConnectionInfoWithRetry(3)
		}
	}

	/**
	 * Channel loss marks the device in use and tears down with REASON_CHANNEL_DISCONNECTED,
	 * whatever the current state.
	 */
	private val channelListener: WifiP2pManager.ChannelListener =
		WifiP2pManager.ChannelListener {
			NiuLog.error(logTag, "onChannelDisconnected mConnectState=$connectState")
			p2pDevice.markInUse()
			internalDisconnect(REASON_CHANNEL_DISCONNECTED)
		}
	private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			val action = intent.action ?: return
			when (action) {
				WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
					val wifiP2pInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						intent.getParcelableExtra(
							WifiP2pManager.EXTRA_WIFI_P2P_INFO,
							WifiP2pInfo::class.java
						)
					} else {
						intent.getParcelableExtra<WifiP2pInfo>(WifiP2pManager.EXTRA_WIFI_P2P_INFO)
					}
					if (NiuLog.isPrinterSet()) {
						NiuLog.debug(logTag, "P2P_CONNECTION_CHANGED wifiP2pInfo=$wifiP2pInfo")
					}
					val networkInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						intent.getParcelableExtra(
							WifiP2pManager.EXTRA_NETWORK_INFO, NetworkInfo::class.java
						)
					} else {
						intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)
					}

					if (NiuLog.isPrinterSet()) {
						NiuLog.debug(logTag, "P2P_CONNECTION_CHANGED networkInfo=$networkInfo")
					}
					// A connected NetworkInfo marks the device available and moves to connected;
					// otherwise internalDisconnect runs only if p2pDevice.isAvailable() is true.
					if (networkInfo != null && networkInfo.isConnected) {
						p2pDevice.markAvailable()
						updateConnectState(
							STATE_CONNECTED,
							0
						)
					} else if (p2pDevice.isAvailable()) {
						internalDisconnect(REASON_NOT_CONNECTED)
					}
				}

				WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION -> {
					// This local value shadows the p2pDevice field and is only logged; this
					// broadcast does not change the connection state.
					val p2pDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						intent.getParcelableExtra(
							WifiP2pManager.EXTRA_WIFI_P2P_DEVICE,
							WifiP2pDevice::class.java
						)
					} else {
						intent.getParcelableExtra<WifiP2pDevice>(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE)
					}
					if (NiuLog.isPrinterSet()) {
						NiuLog.debug(logTag, "P2P_THIS_DEVICE_CHANGED thisDevice=$p2pDevice")
					}
				}
			}
		}
	}



	/**
	 * Copies the timeout, retry flag and listener into connectConfig.
	 */
	init {
		connectConfig.timeout = connectParams.connectTimeout
		connectConfig.isRetryEnabled = connectParams.isRetryEnabled
		connectConfig.listener = connectParams.listener
	}

	/**
	 *
	 * 设置断开连接或者连接失败的监听器
	 */
	fun setListener(listener: ConnectListener?) {
		connectConfig.listener = listener
	}

	/**
	 * Registers the receiver first so connection broadcasts are caught. It then does one of three
	 * things: reports connected at once when the device is already available, fails fast with code
	 * 3650 when the proxy needs reinit, or starts a platform connect plus a timeout.
	 */
	private fun internalConnect() {
		NiuLog.debug(logTag, "internalConnect")
		registerP2pReceiver()
		// 已连接的情况下，自动获取 ConnectionInfo
		if (p2pDevice.isAvailable()) {
			NiuLog.debug(logTag, "internalConnect, 已连接状态")
			updateConnectState(STATE_CONNECTED, 0)
			return
		}
		p2pDevice.markInUse()
		val config = WifiP2pConfig()
		config.deviceAddress = p2pDevice.device.deviceAddress
		config.wps.setup = WpsInfo.PBC
		// This path passes a null ConnectStatus and disconnects with reason 0, so the state change
		// that follows carries an empty error code.
		if (p2pWiFiProxy.needsReinit) {
			connectConfig.listener?.onConnectResult(
				NiuBleException(
					"P2P channel disconnected.",
					"3650"
				), null
			)
			unregisterP2pReceiver()
			updateConnectState(STATE_DISCONNECTED, 0)
			return
		}
		updateConnectState(STATE_CONNECTING, 0)
		// The callbacks only say whether the request was accepted: onSuccess just logs, onFailure
		// goes to onConnectFail with the platform reason, and the actual link is reported by the
		// CONNECTION_CHANGED broadcast.
		p2pWiFiProxy.manager.connect(p2pWiFiProxy.channel, config, object : WifiP2pManager.ActionListener {

			override fun onSuccess() {
				NiuLog.debug(logTag, "connect request success")
			}

			override fun onFailure(reason: Int) {
				NiuLog.warn(logTag, "connect request fail reason=$reason")
				onConnectFail(reason)
			}
		})
		// Armed whether or not the request succeeds. With the default 10000 ms, the attempt fails
		// as REASON_TIMEOUT after ten seconds unless a disconnect clears the handler or the info
		// callback removes this message; reaching connected alone does not remove it.
		handler.sendEmptyMessageDelayed(msgConnectTimeout, connectConfig.timeout)
	}

	/**
	 * Clears pending messages before tearing down, so no timeout or retry fires afterwards.
	 * cancelConnect is sent only while connecting, removeGroup always, and both results are only
	 * logged.
	 */
	private fun internalDisconnect(reason: Int) {
		NiuLog.debug(logTag, "internalDisconnect mConnectState=$connectState")
		p2pDevice.markInUse()
		handler.removeCallbacksAndMessages(null)
		if (connectState == STATE_CONNECTING) {
			p2pWiFiProxy.manager.cancelConnect(p2pWiFiProxy.channel, object : WifiP2pManager.ActionListener {
				override fun onSuccess() {
					NiuLog.debug(logTag, "cancelConnect success")
				}

				override fun onFailure(reason: Int) {
					NiuLog.warn(logTag, "cancelConnect fail. reason=$reason")
				}
			})
		}
		p2pWiFiProxy.manager.removeGroup(p2pWiFiProxy.channel, object : WifiP2pManager.ActionListener {
			override fun onSuccess() {
				NiuLog.debug(logTag, "removeGroup success")
			}

			override fun onFailure(reason: Int) {
				NiuLog.warn(logTag, "removeGroup fail. reason=$reason")
			}
		})
		unregisterP2pReceiver()
		updateConnectState(
			STATE_DISCONNECTED, reason
		)
	}

	/**
	 * Asks the framework for group info and decides on each callback. A peer group owner address
	 * is passed to onConnectError with a null exception; any other case becomes an error, a
	 * delayed retry, or an error plus teardown.
	 */
	private fun requestConnectionInfoWithRetry(retryCount: Int) {
		if (NiuLog.isPrinterSet()) {
			NiuLog.debug(logTag, "internalRequestConnectionInfo retryCount=$retryCount")
		}
		p2pWiFiProxy.manager.requestConnectionInfo(
			p2pWiFiProxy.channel,
			object : WifiP2pManager.ConnectionInfoListener {
				override fun onConnectionInfoAvailable(info: WifiP2pInfo) {
					if (NiuLog.isPrinterSet()) {
						NiuLog.warn(logTag, "requestConnectionInfo, mConnectState=$connectState")
						NiuLog.debug(logTag, "requestConnectionInfo, callback info=$info")
					}
					// A callback that arrives after the state has left connected is ignored.
					if (connectState != STATE_CONNECTED) {
						NiuLog.warn(logTag, "requestConnectionInfo, p2p disconnected")
						return
					}
					val remoteGroupOwnerAddress = info.groupOwnerAddress?.hostAddress ?: ""
					if (!info.isGroupOwner && remoteGroupOwnerAddress.isNotEmpty()) {
						// Removing the timeout here keeps a late msgConnectTimeout from failing a
						// link that already has its owner address.
						handler.removeMessages(msgConnectTimeout)
						connectConfig.listener?.onConnectError(remoteGroupOwnerAddress, null)
						return
					}

					// needDisconnect stays 0 when wifi is off, so that case reports the error
					// without tearing down.
					var exc: NiuBleException? = null
					var retry = false
					var needDisconnect = 0
					if (!WifiCapabilities.isWifiEnabled(context)) {
						exc = NiuBleException(
							"Phone wifi is off", "3641"
						)
					} else if (p2pWiFiProxy.needsReinit) {
						exc = NiuBleException(
							"P2P channel disconnected.",
							"3650"
						)
						needDisconnect = REASON_CHANNEL_DISCONNECTED
					} else if (!isConnected()) {
						exc = NiuBleException(
							"P2P Connection is disconnected",
							"3655"
						)
						needDisconnect = REASON_NOT_CONNECTED
					} else if (!info.isGroupOwner) {
						exc = if (remoteGroupOwnerAddress.isEmpty()) {
							NiuBleException(
								"P2P Connection group owner address is null.",
								"3652"
							)
						} else {
							NiuBleException(
								"Request Connection Info fail",
								"3653"
							)
						}
						retry = true
					} else {
						exc = NiuBleException(
							"Current P2P Connection is group owner.",
							"3651"
						)
						needDisconnect = REASON_GROUP_OWNER
					}
					// Example with the initial count 3: retries are posted with 2, 1 and 0, each
					// 2000 ms later. A persisting retryable error is therefore reported on the
					// fourth callback, about six seconds after the first.
					if (retry && retryCount > 0) {
						val msg = handler.obtainMessage(msgRequestInfo, retryCount - 1, 0)
						handler.sendMessageDelayed(msg, 2000)
					} else {
						connectConfig.listener?.onConnectError("", exc)
						if (needDisconnect < 0) {
							internalDisconnect(needDisconnect)
						}
					}
				}
			})
	}

	/**
	 * Handles both request failures and REASON_TIMEOUT. Wifi off, hotspot on and a channel needing
	 * reinit are final; a timeout or any other platform reason is retried once.
	 */
	private fun onConnectFail(reason: Int) {
		if (NiuLog.isPrinterSet()) {
			NiuLog.warn(
				logTag,
				"connect fail. reason=$reason mDisConnectByUser=$disconnectedByUser  mConnectFailByRetry=$retriedOnFail"
			)
		}
		// After disconnect(), the failure is reported only as a state change, with no error and no
		// retry.
		if (disconnectedByUser) {
			updateConnectState(STATE_DISCONNECTED, 0)
			return
		}
		var exc: NiuBleException
		var retry = true
		if (!WifiCapabilities.isWifiEnabled(context)) {
			exc = NiuBleException(
				"Phone wifi is off", "3641"
			)
			retry = false
		} else if (WifiCapabilities.isWifiApEnabled(context) == true) {
			exc = NiuBleException(
				"The phone ap is on", "3642"
			)
			retry = false
		} else {
			if (reason == REASON_TIMEOUT) {
				retry = true
				// 连接超时
				exc = NiuBleException(
					"P2P connect timeout.", "3649"
				)
			} else if (p2pWiFiProxy.needsReinit) {
				exc = NiuBleException(
					"P2P channel disconnected. reason=$reason",
					"3650"
				)
				retry = false
			} else {
				exc = NiuBleException(
					"P2P connect fail. reason=$reason",
					"3648"
				)
			}
		}

		// Example: a first timeout sets retriedOnFail and reconnects after 500 ms. A second
		// failure reaches the else branch, reports exc with the reason as ConnectStatus.state, and
		// disconnects; only reaching connected clears the flag.
		if (retry && !retriedOnFail) {
			retriedOnFail = true
			handler.sendEmptyMessageDelayed(msgInternalConnect, 500)
		} else {
			connectConfig.listener?.onConnectResult(
				exc, ConnectStatus().also {
					it.state = reason
					it.isDisconnectedByUser = connectCancelled
				}
			)
			unregisterP2pReceiver()
			updateConnectState(STATE_DISCONNECTED, reason)
		}
	}

	/**
	 * Adds the channel listener and both actions once; Android 13 and later use the overload that
	 * takes an export flag.
	 */
	private fun registerP2pReceiver() {
		if (receiverRegistered) {
			return
		}
		receiverRegistered = true
		p2pWiFiProxy.addChannelListener(channelListener)
		val intentFilter = IntentFilter()
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
		intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
		} else {
			context.registerReceiver(receiver, intentFilter)
		}
	}

	/**
	 * 手动调用时 至少在连接成功后调用
	 */
	fun requestConnectionInfo() {
		NiuLog.debug(logTag, "requestConnectionInfo")
		// Outside the connected state, the listener gets code 3654 and no request is made;
		// otherwise the same four-request budget as the automatic path applies.
		if (connectState != STATE_CONNECTED) {
			val e = NiuBleException(
				"P2P Connection is not connected",
				"3654"
			)
			connectConfig.listener?.onConnectError("", e)
			return
		}
		requestConnectionInfoWithRetry(3)
	}

	/**
	 * Runs the work scheduled by the timeout, the one-time reconnect and the delayed info retries.
	 */
	override fun handleMessage(msg: Message) {
		when (msg.what) {
			msgConnectTimeout -> {
				onConnectFail(REASON_TIMEOUT)
			}

			msgInternalConnect -> {
				internalConnect()
			}

			msgRequestInfo -> {
				requestConnectionInfoWithRetry(msg.arg1)
			}
		}
	}

	/**
	 * 连接 p2p
	 */
	fun connect() {
		NiuLog.debug(logTag, "connect")
		// Resetting both flags lets a new attempt after disconnect() retry and report failures
		// again.
		disconnectedByUser = false
		connectCancelled = false
		internalConnect()
	}

	/**
	 * 断开 p2p 连接
	 */
	fun disconnect() {
		NiuLog.debug(logTag, "disconnect")
		// Marked before teardown so the resulting ConnectResult reports isDisconnectedByUser, and
		// a later onConnectFail stops without a retry.
		disconnectedByUser = true
		internalDisconnect(0)
	}

	fun getConnectState() = connectState

	/**
	 * Both checks also require the proxy channel to be ready, so they can be false while
	 * connectState still says connected or connecting.
	 */
	fun isConnected() = p2pWiFiProxy.isChannelReady() && connectState == STATE_CONNECTED

	fun isConnecting() = p2pWiFiProxy.isChannelReady() && connectState == STATE_CONNECTING

	private companion object {
		// 连接状态 已断开
		const val STATE_DISCONNECTED: Short = 0
		// 连接状态 连接中
		const val STATE_CONNECTING: Short = 2
		// 连接状态 已连接
		const val STATE_CONNECTED: Short = 4
	}
}
