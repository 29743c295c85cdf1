package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.ScooterDeviceSimpleBean;
import com.vallaren.cloud.common.verification.InputVerifyCodeActivity;
import com.vallaren.cloud.dialog.OneButtonMsgDialog;
import com.vallaren.cloud.common.verification.SendVerifyCodeActivity;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.bean.NctBindSuccessBean;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import app.common.DeviceType;
import host.Screens;
import stub.cloud.CloudServer;

/** Unbinding from the manager pages (vehicle, tire gauge): the notes, the owner's code, the device gone. */
@RunWith(RobolectricTestRunner.class)
public class CarUnbindFlowTest {

    /** The owner confirms [notes]' unbind with the code the account's mobile gets, as the verification pages ask. */
    static void confirmWithCode(Activity notes, String mobile) throws InterruptedException {
        SendVerifyCodeActivity send = CarSettingPagesTest.tapOpens(notes, R.id.nextTv, SendVerifyCodeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        send.findViewById(R.id.sendVerifyCodeTv).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof OneButtonMsgDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        InputVerifyCodeActivity input = Screens.open(InputVerifyCodeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) input.findViewById(R.id.codeInput)).setText(CloudServer.start().state().lastCode(mobile));
    }

    /** Whether [sn] is among the account's vehicles on the cloud. */
    static boolean bound(String sn) throws InterruptedException {
        AtomicReference<List<ScooterDeviceSimpleBean>> cars = new AtomicReference<>();
        CarManager.getScooterList(new HttpCallback<List<ScooterDeviceSimpleBean>>() {
            @Override public void onResult(@NonNull ApiResult<List<ScooterDeviceSimpleBean>> r) { cars.set(r.getData() == null ? new ArrayList<>() : r.getData()); }
            @Override public void onError(@NonNull String m, int c) { }
        });
        await(() -> cars.get() != null);
        for (ScooterDeviceSimpleBean car : cars.get()) {
            if (sn.equals(car.getSn())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownerUnbindsTheVehicleWithTheCodeSent() throws Exception {
        String mobile = "5963051";
        String sn = "NIU0UNB5963051";
        CarManagerMainActivity main = CarSettingPagesTest.carManager(mobile, sn);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.unbindBtn).performClick();
        // the owner's other devices are read first
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarUnbindNotesActivity.class.getName(), next.getComponent().getClassName());
        CarUnbindNotesActivity notes = Screens.open(CarUnbindNotesActivity.class, next);

        assertTrue(((TextView) notes.findViewById(R.id.descTv)).getText().length() > 0);
        confirmWithCode(notes, mobile);

        // the code checked, the notes page unbinds the vehicle and reports it
        await(() -> shadowOf(notes).getResultCode() == Activity.RESULT_OK);
        assertTrue(!bound(sn));
    }

    @Test
    public void ownerUnbindsTheTireGaugeWithTheCodeSent() throws Exception {
        String mobile = "5927584";
        String eid = "NCT05927584";
        CarCloud.signUpWithVehicle(mobile, "NIU0UNT5927584");
        // the gauge bound as its confirm page binds it
        AtomicReference<String> step = new AtomicReference<>();
        CarManager.bindNct(eid, "Gauge", "1", "48", "10", "Electric bike", DeviceType.NCTV3.typeKey, new HttpCallback<NctBindSuccessBean>() {
            @Override public void onResult(@NonNull ApiResult<NctBindSuccessBean> r) { step.set("bound"); }
            @Override public void onError(@NonNull String m, int c) { step.set(m); }
        });
        await(() -> step.get() != null);
        assertEquals("bound", step.get());
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(eid) != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(eid));
        TyDeviceManagerMainActivity main = Screens.open(TyDeviceManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.unbindBtn).performClick();
        // the owner's devices are read first
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TyUnbindNotesActivity.class.getName(), next.getComponent().getClassName());
        TyUnbindNotesActivity notes = Screens.open(TyUnbindNotesActivity.class, next);
        confirmWithCode(notes, mobile);

        await(() -> shadowOf(notes).getResultCode() == Activity.RESULT_OK);
        assertTrue(!bound(eid));
    }
}
