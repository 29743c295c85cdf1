/*
 * OkHttp interceptor that forwards each request unchanged to the rest of the chain and returns
 * that response.
 */
package interceptor

import okhttp3.Interceptor
import okhttp3.Response

class ExtInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()


        return chain.proceed(request)
    }

    /**
     * A fun interface, so a Kotlin lambda can be assigned to hook.
     */
    fun interface ChainHook {
        @Suppress("unused")
        fun intercept(chain: Interceptor.Chain): Response
    }

    companion object {

        const val TAG = "DokitExtInterceptor"

        /**
         *  接口请求 hook 回调
         */

        var hook: ChainHook? = null
    }
}
