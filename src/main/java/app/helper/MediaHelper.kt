/*
 * Declares media switches whose three queries all return false, while init and setState do
 * nothing.
 */
package app.helper

import android.content.Context
import com.vallaren.cloud.common.ValueCallback2

object MediaHelper {
    val isEnabled: Boolean = false
    fun init(context: Context) {}
    fun setState(callback: ValueCallback2<Boolean>?, force: Boolean = false) {}
    fun isSupported(): Boolean = false
    fun isPlaying(): Boolean = false
}
