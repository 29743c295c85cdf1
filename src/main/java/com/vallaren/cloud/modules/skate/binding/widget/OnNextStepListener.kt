package com.vallaren.cloud.modules.skate.binding.widget

/**
 * 滑板车绑定流程步骤监听接口
 */
interface OnNextStepListener {
    /**
     * 获取当前步骤
     */
    fun getCurrentStep(): Int

    /**
     * 步骤切换通知
     *
     * @param step 目标步骤编号
     */
    fun onNextStep(step: Int)

    /**
     * 上报用户输入的车辆名称，默认不处理
     *
     * @param carName 用户指定的车辆名称
     */
    fun uploadName(carName: String) {
    }

    /**
     * 步骤常量定义
     */
    companion object StepConstants {
        /**
         * SkatePairingView opens its pairing dialog only at ZERO, and moves to ONE after pairing
         * succeeds.
         */
        const val ZERO: Int = 0

        const val ONE: Int = 1

        const val TWO: Int = 2

        const val THREE: Int = 3
    }
}
