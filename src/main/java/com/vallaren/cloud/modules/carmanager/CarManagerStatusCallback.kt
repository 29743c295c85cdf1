/*
 * Receives a Boolean status through ValueCallback2 and passes it straight to the activity's
 * updateSpeedUnitText.
 */
package com.vallaren.cloud.modules.carmanager

import com.vallaren.cloud.common.ValueCallback2

class CarManagerStatusCallback(private val activity: CarManagerMainActivity) :
  ValueCallback2<Boolean> {
  override fun accept(status: Boolean) {
    handleStatus(status)
  }

  private fun handleStatus(status: Boolean) {
    activity.updateSpeedUnitText(status)
  }
}
