/*
 * Resolves host names for OkHttp; four fixed hosts get an IP address cached in memory and mirrored
 * in AppSettingsStore. For one of these hosts, lookup first tries the cached address; otherwise it
 * asks Dns.SYSTEM and stores the first address returned. Other hosts go straight to the system
 * resolver. evict, invalidate and clearCache drop entries from both places, while reset clears
 * only the memory map, so later lookups reload from AppSettingsStore.
 */
package com.vallaren.cloud.utils.http

import android.text.TextUtils
import com.vallaren.cloud.store.AppSettingsStore
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

object NiuDns : Dns {

    private const val HOST_APP_API = "app-api.cloud.example"
    private const val HOST_ACCOUNT = "account.cloud.example"
    private const val HOST_SRV = "srv.cloud.example"
    private const val HOST_NCSI = "ncsi.cloud.example"

    // Host name -> resolved IP address, mirrored in AppSettingsStore
    private val hostCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * Writing an empty value counts as removal, because getCachedAddress treats an empty stored
     * value as no entry.
     */
    private fun evict(domain: String) {
        hostCache.remove(domain)
        AppSettingsStore.setCacheValue(domain, "")
    }

    /**
     * The memory map is checked first and then the store; a stored value is copied into the map.
     * Any other host returns "" without touching either.
     */
    private fun getCachedAddress(host: String): String {
        return if (isNiuHost(host)) {
            var dns = hostCache[host]
            if (TextUtils.isEmpty(dns)) {
                dns = AppSettingsStore.getCachedValue(host)
                if (!TextUtils.isEmpty(dns)) {
                    hostCache[host] = dns!!
                }
            }
            dns ?: ""
        } else {
            ""
        }
    }

    private fun isNiuHost(host: String): Boolean {
        return host == HOST_ACCOUNT
                || host == HOST_APP_API
                || host == HOST_SRV
                || host == HOST_NCSI
    }

    fun clearCache() {
        hostCache.clear()
        AppSettingsStore.setCacheValue(HOST_NCSI, "")
        AppSettingsStore.setCacheValue(HOST_ACCOUNT, "")
        AppSettingsStore.setCacheValue(HOST_APP_API, "")
        AppSettingsStore.setCacheValue(HOST_SRV, "")
    }

    /**
     * Returns the same object so the call can be chained, for example where the resolver is
     * installed.
     */
    fun reset(): NiuDns {
        hostCache.clear()
        return this
    }

    fun invalidate(url: String) {
        when {
            url.startsWith("https://$HOST_ACCOUNT") -> evict(HOST_ACCOUNT)
            url.startsWith("https://$HOST_APP_API") -> evict(HOST_APP_API)
            url.startsWith("https://$HOST_SRV") -> evict(HOST_SRV)
            url.startsWith("https://$HOST_NCSI") -> evict(HOST_NCSI)
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        val isNiuHost = isNiuHost(hostname)
        if (isNiuHost) {
            val dns = getCachedAddress(hostname)
            if (!TextUtils.isEmpty(dns)) {
                try {
                    // The cached value is an address taken from hostAddress, so getAllByName
                    // parses it rather than querying DNS.
                    val result: Array<InetAddress> = InetAddress.getAllByName(dns)
                    return result.toList()
                } catch (unknownHostException: UnknownHostException) {
                    // A failing cached address is dropped from both stores before the error is
                    // rethrown, so the next lookup falls back to the system resolver.
                    hostCache.remove(hostname)
                    AppSettingsStore.setCacheValue(hostname, "")
                    throw unknownHostException
                } catch (e: NullPointerException) {
                    hostCache.remove(hostname)
                    AppSettingsStore.setCacheValue(hostname, "")
                    // Converted because Dns.lookup is declared to throw UnknownHostException; the
                    // NullPointerException is kept as the cause.
                    val unknownHostException2 =
                        UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                    unknownHostException2.initCause(e)
                    throw unknownHostException2
                }
            }
        }
        System.currentTimeMillis()
        val addresses = Dns.SYSTEM.lookup(hostname)
        // Only the first address is cached, so later cached lookups return one address even when
        // the system resolver returned several.
        if (isNiuHost && addresses.isNotEmpty()) {
            addresses[0].hostAddress?.let {
                if (!TextUtils.isEmpty(it)) {
                    hostCache[hostname] = it
                    AppSettingsStore.setCacheValue(hostname, it)
                }
            }
        }
        return addresses
    }

}
