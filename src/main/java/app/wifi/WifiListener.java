/*
 * Callback contract with two paths: one receives each incoming message bean, the other receives
 * errors.
 */
package app.wifi;

import androidx.annotation.NonNull;

import com.vallaren.cloud.carwifi.bean.NiuMsgBean;
import com.vallaren.cloud.carwifi.bean.NiuWifiException;

public interface WifiListener {

    void onMessage(@NonNull NiuMsgBean niuMsgBean);

    void onError(@NonNull NiuWifiException exception);
}
