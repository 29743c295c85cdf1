/*
 * Main-thread Handler tied to one SN: Runnables from post() are skipped once CarBleController
 * stops reporting that SN connected, while messages without a callback still reach handleMessage.
 */
package app.ble.state

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.vallaren.cloud.modules.carble.CarBleController

/**
 * 主线程 Handler：带 callback 的消息仅在该 SN 仍处于连接状态时派发，否则丢弃。
 */
class SnMessageHandler(val sn: String) : Handler(Looper.getMainLooper()) {
    override fun dispatchMessage(msg: Message) {
        if (msg.callback != null) {
            if (!CarBleController.getInstance().isConnectedTo(sn)) return
        }
        super.dispatchMessage(msg)
    }
}
