/*
 * Binds a device to the account by serial number while a loading dialog is shown. A successful
 * response becomes a car bean that is added to CarManager's cache. If the add succeeds, a
 * CarManageEvent with code 10 is posted. The observer then gets true, and only after that is the
 * car renamed to the user's chosen name. A bind error yields false.
 */
package com.vallaren.cloud.modules.skate.binding.model

import android.app.Application
import api.ApiResult
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.BindDeviceResult
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.utils.http.HttpCallback
import event.CarManageEvent
import org.greenrobot.eventbus.EventBus

class SkatePairingViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    val resultLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

    /**
     * Holds the serial and new name so that a successful rename updates the cached car; if no car
     * with that serial is cached, nothing changes.
     */
    class RenameCallback internal constructor(private val sn: String, private val newName: String) :
        HttpCallback<String?>() {
        override fun onError(msg: String, code: Int) {
            // Rename failures are ignored
        }

        override fun onResult(result: ApiResult<String?>) {
            val car: CarManageBean? = CarManager.getInstance().getCarBySn(sn)
            if (car != null) {
                car.name = newName
            }
        }
    }

    private fun renameCar(newName: String, sn: String) {
        CarManager.setScooterName(newName, sn, RenameCallback(sn, newName))
    }

    fun bindDevice(name: String, sn: String) {
        showLoadingDialog()
        CarManager.bindDevice(sn, false, object : HttpCallback<BindDeviceResult>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                showToast(msg)
                resultLiveData.setValue(false)
            }

            override fun onResult(result: ApiResult<BindDeviceResult>) {
                dismissLoading()

                val rst: BindDeviceResult = result.data!!

                val car: CarManageBean? = rst.createCarManageBean()
                val addResult: Boolean = CarManager.getInstance().addCar(car)
                // When addCar returns false, no event is posted, but the result is still reported
                // as true.
                if (addResult) {
                    // 通知动态更新
                    EventBus.getDefault().post(
                        CarManageEvent(
                            10,
                            car!!
                        )
                    )
                }

                // True is reported before the rename is sent, so the observer never learns whether
                // the rename succeeded.
                resultLiveData.setValue(true)

                // Renaming after addCar means the cached car can already be found by
                // RenameCallback when the rename response arrives.
                renameCar(name, sn)
            }
        })
    }
}
