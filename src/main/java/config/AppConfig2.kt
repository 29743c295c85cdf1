package config

/**
 * Feature switches of this build, and the screen density and cache folder of the running app
 * (taken from AppEnvironment once it has been initialised).
 */
object AppConfig2 {

    /** The app offers automatic firmware updates; each vehicle still says whether it supports them. */
    @JvmField
    var supportAutoOtaUpdate = true

    /** The newer firmware-upgrade hint texts are not in use. */
    @JvmField
    var newFeatureEnabled = false

    /** No instant-messaging service is built in. */
    @JvmField
    var imEnabled = false

    val density: Float
        get() = AppEnvironment.screenDensity

    val DENSITY: Float
        get() = AppEnvironment.screenDensity

    val cachePath: String
        get() = (AppEnvironment.tmpCachePath ?: "").trimEnd('/')
}
