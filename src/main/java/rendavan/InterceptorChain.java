/*
 * Runs a list of GATT operations in the order they were added, acting as one GattOperation.
 * execute skips any that report not available and returns true at the first that succeeds, so
 * later ones are not run. If the list is empty or none succeeds, a warning is logged and false is
 * returned.
 */
package rendavan;

import android.bluetooth.BluetoothGatt;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.BleDeviceController;
import com.vallaren.blesdk.ble.GattOperation;
import com.vallaren.log.NiuLog;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * GATT调用责任链
 */
public class InterceptorChain implements GattOperation {


    private static final String TAG6 = "c";

    /**
     * 获取后的增加的interceptors
     */
    private List<GattOperation> interceptors;

    /**
     * Always available; whether the chain can act is decided per operation inside execute.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean execute(@NonNull final BleDeviceController bleDeviceController, @NonNull final BluetoothGatt bluetoothGatt) {

        if (interceptors != null) {
            for (GattOperation interceptor : interceptors) {
                if (!interceptor.isAvailable()) {
                    continue;
                }
                if (interceptor.execute(bleDeviceController, bluetoothGatt)) {
                    return true;
                }
            }
        }
        NiuLog.warn(TAG6, "--isRequiredServiceSupported--" + "未知设备类型!");
        return false;
    }

    /**
     * 添加新的GATT操作；
     *
     * @param interceptor 新的GATT操作
     * @return 当前链
     */
    public InterceptorChain addInterceptor(@NonNull GattOperation interceptor) {
        // Created on the first add, and execute treats a null list as empty.
        if (interceptors == null) {
            interceptors = new LinkedList<>();
        }
        interceptors.add(interceptor);
        return this;
    }
}
