package com.vallaren.cloud.modules.riding.sevice

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.libraries.mapsplatform.turnbyturn.TurnByTurnManager
import com.google.android.libraries.mapsplatform.turnbyturn.model.NavInfo

class NavInfoReceivingService : Service() {

    private lateinit var incomingMessenger: Messenger
    private lateinit var handlerThread: HandlerThread

    companion object {
        /**
         * Kept in the companion object, so the value outlives any single service instance and
         * every observer of getNavInfoLiveData shares it.
         */
        private val navInfoLiveData = MutableLiveData<NavInfo?>()
        fun getNavInfoLiveData(): LiveData<NavInfo?> {
            return navInfoLiveData
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return incomingMessenger.binder
    }

    override fun onCreate() {
        // Creates a handler thread that allows outgoing messages from the car to be streamed
        // onto the phone's background thread.
        handlerThread = HandlerThread("NavInfoReceivingService", Process.THREAD_PRIORITY_DEFAULT)
        handlerThread.start()
        val looper = handlerThread.looper
        val handler = IncomingHandler(looper)
        // Incoming messages are handled on the handler thread, not the main thread. onBind hands
        // out this messenger's binder, so it must be set here.
        incomingMessenger = Messenger(handler)
    }

    /**
     * This unbind method is overridden to reset the navInfo value back to null to accommodate
     * rebinding of the service.
     */
    override fun onUnbind(intent: Intent): Boolean {
        navInfoLiveData.postValue(null)
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        handlerThread.quitSafely()
        super.onDestroy()
    }

    private class IncomingHandler(
        looper: Looper,
        val turnByTurnManager: TurnByTurnManager = TurnByTurnManager.createInstance(),
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // 7200: a NavInfo bundle sent from the navigation side
            if (7200 == msg.what) {
                val navInfo = turnByTurnManager.readNavInfoFromBundle(msg.data)
                // postValue is needed because this runs off the main thread. If several values are
                // posted before the main thread runs, observers see only the last.
                navInfoLiveData.postValue(navInfo)
            }
        }
    }
}
