package callback

/**
 * Told the result of starting a firmware upgrade.
 */
fun interface OtaResultCallback<T> {

    fun onResult(result: T)
}
