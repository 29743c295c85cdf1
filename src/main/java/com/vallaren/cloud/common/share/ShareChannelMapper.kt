package com.vallaren.cloud.common.share

/** The statistics name of a share platform ("wx", "pyq", "wb", "copy", ...; "other" for none). */
object ShareChannelMapper {

    @JvmStatic
    fun toStatisticChannel(platform: SharePlatform?): String = ShareHelper2.getPlatformName(platform)

    @JvmStatic
    fun toPlatform(platform: SharePlatform?): String = ShareHelper2.getPlatformName(platform)

    @JvmStatic
    fun map(platform: SharePlatform?): String = ShareHelper2.getPlatformName(platform)

    @JvmStatic
    fun getPlatformName(platform: SharePlatform?): String = ShareHelper2.getPlatformName(platform)

    object SharePlatformMapper {
        @JvmStatic
        fun getPlatform(platform: SharePlatform?): String = ShareHelper2.getPlatformName(platform)
    }
}

/** The statistics name of a share platform; same as [ShareChannelMapper]. */
object SharePlatformMapper {
    @JvmStatic
    fun map(platform: SharePlatform?): String = ShareHelper2.getPlatformName(platform)
}
