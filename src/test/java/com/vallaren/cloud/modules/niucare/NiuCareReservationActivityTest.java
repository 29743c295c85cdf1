package com.vallaren.cloud.modules.niucare;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.NiuCouponApi;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.pocket.PickNiuCouponActivity;
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean;
import com.vallaren.cloud.p.Navigator;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NiuCareReservationActivityTest {

    private static final String SN = "NIU0SVC0000801";

    /**
     * The care page's booking button opens the booking form for the current (smart) car; its coupon row
     * opens the picker of the car's usable care coupons, and the coupon picked there comes back to the form.
     */
    @Test
    public void bookingFormTakesTheCouponPicked() throws Exception {
        CarCloud.signUpWithVehicle("5553801", SN);
        CloudServer server = CloudServer.start();
        server.state().setProductType(SN, "native");
        server.services().addExchangeCode("CARE0801", "Care check", "niu_care");
        AtomicReference<NiuCouponBean> coupon = new AtomicReference<>();
        NiuCouponApi.exchangeCoupon("CARE0801", new ResponseCallback<NiuCouponBean>() {
            @Override public void onSuccess(@NonNull ApiResult<NiuCouponBean> r) {
                coupon.set(r.getData());
            }
        });
        await(() -> coupon.get() != null);
        // the main page's status presenter makes the bound car the current one
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(SN) != null);
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(SN), "status");

        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCard0008Page(app);
        NiuCareMainActivity care = Screens.open(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        care.findViewById(R.id.btn_maintain_records_order).performClick();
        NiuCareReservationActivity form = Screens.open(NiuCareReservationActivity.class, shadowOf(care).getNextStartedActivity());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        form.findViewById(R.id.ll_service_reservation_ticket).performClick();
        Intent pickIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(PickNiuCouponActivity.class.getName(), pickIntent.getComponent().getClassName());
        assertEquals(SN, pickIntent.getStringExtra("sn"));
        PickNiuCouponActivity pick = Screens.open(PickNiuCouponActivity.class, pickIntent);
        ListView coupons = pick.findViewById(R.id.pullableListView);
        await(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() > 1);
        coupons.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent picked = shadowOf(pick).getResultIntent();
        assertEquals(coupon.get().getCouponId(), picked.getStringExtra("data"));

        shadowOf(form).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        assertEquals(form.getString(R.string.C_111_C_20), ((TextView) form.findViewById(R.id.couponText)).getText().toString());
    }
}
