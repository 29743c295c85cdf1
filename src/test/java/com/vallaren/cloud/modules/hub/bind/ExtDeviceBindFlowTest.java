package com.vallaren.cloud.modules.hub.bind;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.battery.BatteryPagesTest;
import com.vallaren.cloud.modules.bind.ManualInputSnBindCarActivity;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.hub.helmet.HelmetManagerMainActivity;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;

/** A helmet typed on the bind page is fitted to one of the rider's vehicles and then has its own page. */
@RunWith(RobolectricTestRunner.class)
public class ExtDeviceBindFlowTest {

    /** The vehicle's devices live in the app-wide CarManager (and their Bluetooth links): later tests must not find them. */
    @After
    public void dropDevices() {
        CarManager.getInstance().resetExtDevices();
    }

    @Test
    public void aTypedHelmetIsFittedToTheVehicleAndOpensItsPage() throws Exception {
        String sn = "NIU0HUB5940018";
        CarCloud.signUpWithVehicle("5940018", sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        ManualInputSnBindCarActivity manual = BatteryPagesTest.typeCodeOf("Smart helmet", "HM5940018");
        manual.findViewById(R.id.btn_car_binding_confirm).performClick();

        // the helmet, not bound yet: the rider's one vehicle is chosen for it
        ExtDeviceBindActivity bind = Screens.open(ExtDeviceBindActivity.class, BatteryPagesTest.nextStarted(manual));
        assertEquals("HM5940018", ((TextView) bind.findViewById(R.id.tvDeviceId)).getText().toString());
        assertEquals("Smart helmet", ((TextView) bind.findViewById(R.id.tvDeviceType)).getText().toString());
        await(() -> bind.findViewById(R.id.btnBind).isEnabled() && sn.equals(((TextView) bind.findViewById(R.id.tvCarName)).getText().toString()));
        bind.findViewById(R.id.btnBind).performClick();

        ExtDeviceBindSuccessActivity success = Screens.open(ExtDeviceBindSuccessActivity.class, BatteryPagesTest.nextStarted(bind));
        assertEquals("HM5940018", ((TextView) success.findViewById(R.id.tvDeviceId)).getText().toString());
        // the main page reloads the vehicle's devices after the bind, as its status page does
        AtomicReference<List<ExtDeviceInfo>> devices = new AtomicReference<>();
        CarManager.loadExtDevices(sn, new ResponseCallback<List<ExtDeviceInfo>>() {
            @Override public void onResult(@NonNull ApiResult<List<ExtDeviceInfo>> r) { devices.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { throw new AssertionError(m); }
        });
        await(() -> devices.get() != null);
        assertEquals(1, devices.get().size());

        // leaving the success page opens the helmet's page, with the helmet and its vehicle
        success.onBackPressed();
        HelmetManagerMainActivity helmet = Screens.open(HelmetManagerMainActivity.class, BatteryPagesTest.nextStarted(success));
        assertTrue(Screens.texts(helmet).toString(), Screens.texts(helmet).contains("HM5940018"));
        assertTrue(Screens.texts(helmet).toString(), Screens.texts(helmet).contains("Smart helmet"));
    }
}
