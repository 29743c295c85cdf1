package config

/**
 * The screen density of the running app, for sizes given in dp.
 */
object Dimen {

    val density: Float
        get() = AppEnvironment.screenDensity
}
