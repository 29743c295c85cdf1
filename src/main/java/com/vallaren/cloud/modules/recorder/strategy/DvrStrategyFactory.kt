/*
 * Maps a recorder type to a new command strategy on each call. BUS and NOVATEK share
 * DrivingRecorderCommander, NEXTVPU gets NextVpuCommandStrategy, and AILU gets
 * DrivingRecorderApiImpl.
 */
package com.vallaren.cloud.modules.recorder.strategy

/**
 * 行车记录仪策略工厂
 */
object DvrStrategyFactory {
    enum class DvrType {
        BUS,
        NOVATEK,
        NEXTVPU,
        AILU
    }

    fun createStrategy(dvrType: DvrType): DrivingRecorderCommands {
        // The when is exhaustive over DvrType, so a new enum constant will not compile until it is
        // mapped here.
        return when (dvrType) {
            DvrType.BUS    -> DrivingRecorderCommander()
            DvrType.NOVATEK    -> DrivingRecorderCommander()
            DvrType.NEXTVPU    -> NextVpuCommandStrategy()
            DvrType.AILU       -> DrivingRecorderApiImpl()
        }
    }
}
