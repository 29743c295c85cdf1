/*
 * Checks the care booking form against the stub cloud. Each test signs up an account with one
 * vehicle and prepares it through the cloud APIs, either by exchanging a care coupon or by
 * unbinding the car, before opening the form from the care page. makeCurrent stores the car as the
 * current one before openBookingForm runs, and the picker intent's "sn" extra shows the form uses
 * that car. The coupon tests follow the form's coupon row into the picker and back through its
 * result intent. The last test taps the car row after the cloud has stopped listing any car.
 */
package com.vallaren.cloud.modules.niucare;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NiuCareReservationActivityTest {

    /**
     * Serial of the car in the first test; the other tests use their own serials, so each test's
     * account and car stay apart.
     */
    private static final String SN = "NIU0SVC0000801";

    /** As the main page's status presenter does, the bound car [sn] becomes the current one. */
    private static void makeCurrent(String sn) throws InterruptedException {
        // The car list load answers asynchronously, so getCarBySn is polled until the car appears;
        // storing it under "status" any earlier would hand saveCarInfo a null car.
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "status");
    }

    /** The care page opened from its card, then its booking button: the booking form. */
    private static NiuCareReservationActivity openBookingForm() {
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCard0008Page(app);
        NiuCareMainActivity care = Screens.open(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        care.findViewById(R.id.btn_maintain_records_order).performClick();
        return Screens.open(NiuCareReservationActivity.class, shadowOf(care).getNextStartedActivity());
    }

    /**
     * The care page's booking button opens the booking form for the current (smart) car; its coupon row
     * opens the picker of the car's usable care coupons, and the coupon picked there comes back to the form.
     */
    @Test
    public void bookingFormTakesTheCouponPicked() throws Exception {
        CarCloud.signUpWithVehicle("5553801", SN);
        CloudServer server = CloudServer.start();
        // The product type is set on the stub before makeCurrent loads the car list.
        server.state().setProductType(SN, "native");
        server.services().addExchangeCode("CARE0801", "Care check", "niu_care");
        AtomicReference<NiuCouponBean> coupon = new AtomicReference<>();
        // The coupon is exchanged through the API rather than the exchange page, and the callback
        // keeps it so its id can be compared with what the picker returns.
        NiuCouponApi.exchangeCoupon("CARE0801", new ResponseCallback<NiuCouponBean>() {
            @Override public void onSuccess(@NonNull ApiResult<NiuCouponBean> r) {
                coupon.set(r.getData());
            }
        });
        await(() -> coupon.get() != null);
        makeCurrent(SN);

        NiuCareReservationActivity form = openBookingForm();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        form.findViewById(R.id.ll_service_reservation_ticket).performClick();
        Intent pickIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(PickNiuCouponActivity.class.getName(), pickIntent.getComponent().getClassName());
        // The picker learns which car's coupons to list from the "sn" extra, which must be the car
        // that makeCurrent stored.
        assertEquals(SN, pickIntent.getStringExtra("sn"));
        PickNiuCouponActivity pick = Screens.open(PickNiuCouponActivity.class, pickIntent);
        ListView coupons = pick.findViewById(R.id.pullableListView);
        // The wait ends once the picker's list holds more than one row; position 0 is then
        // expected to be the coupon exchanged above.
        await(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() > 1);
        // The item click is made with no view, so only the position reaches the picker; its answer
        // is read back from the picker's shadow as result code and intent.
        coupons.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent picked = shadowOf(pick).getResultIntent();
        assertEquals(coupon.get().getCouponId(), picked.getStringExtra("data"));

        // receiveResult hands the picker's result to the form as the answer to pickIntent, the way
        // the framework would on return; the coupon row then shows the C_111_C_20 string.
        shadowOf(form).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        assertEquals(form.getString(R.string.C_111_C_20), ((TextView) form.findViewById(R.id.couponText)).getText().toString());
    }

    /** The coupon tapped in the booking form's picker shows its check mark as the picker closes. */
    @Test
    public void pickedCouponShowsChecked() throws Exception {
        String sn = "NIU0SVC0000803";
        CarCloud.signUpWithVehicle("5553803", sn);
        CloudServer server = CloudServer.start();
        server.state().setProductType(sn, "native");
        server.services().addExchangeCode("CARE0803", "Care tick", "niu_care");
        AtomicReference<NiuCouponBean> coupon = new AtomicReference<>();
        NiuCouponApi.exchangeCoupon("CARE0803", new ResponseCallback<NiuCouponBean>() {
            @Override public void onSuccess(@NonNull ApiResult<NiuCouponBean> r) {
                coupon.set(r.getData());
            }
        });
        await(() -> coupon.get() != null);
        makeCurrent(sn);

        NiuCareReservationActivity form = openBookingForm();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        form.findViewById(R.id.ll_service_reservation_ticket).performClick();
        PickNiuCouponActivity pick = Screens.open(PickNiuCouponActivity.class, shadowOf(form).getNextStartedActivity());
        ListView coupons = pick.findViewById(R.id.pullableListView);
        await(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() > 1);
        // Idling the main looper for 100 ms lets the list lay out its rows, so getChildAt(0) has a
        // view to search for the check mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, coupons.getChildAt(0).findViewById(R.id.checkedImgView).getVisibility());
        // Unlike the first test, the tapped row's own view is passed, so the picker can set the
        // check mark on that view.
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("check mark of the tapped coupon", View.VISIBLE,
                coupons.getChildAt(0).findViewById(R.id.checkedImgView).getVisibility());
        assertEquals(coupon.get().getCouponId(), shadowOf(pick).getResultIntent().getStringExtra("data"));
    }

    /**
     * The account's only car was unbound on the cloud (from another phone) while the app still lists it: the
     * form's car row asks the cloud for the account's cars, which lists none; the loading closes and the form
     * says there is no vehicle.
     */
    @Test
    public void carRowOfAnAccountWithNoVehicleLeftSaysSo() throws Exception {
        String sn = "NIU0SVC0000802";
        CarCloud.signUpWithVehicle("5553802", sn);
        CloudServer.start().state().setProductType(sn, "native");
        // The car is made current before it is unbound, so the app still holds it when the form
        // opens.
        makeCurrent(sn);
        AtomicReference<String> unbound = new AtomicReference<>();
        // onError keeps the message, so the wait also ends on a failure and the assertion below
        // shows that message instead of timing out.
        CarManager.unbindSn(sn, 0, "", new ResponseCallback<String>() {
            @Override public void onSuccess(@NonNull ApiResult<String> r) {
                unbound.set("ok");
            }
            @Override public void onError(@NonNull String msg, int code) {
                unbound.set(msg);
            }
        });
        await(() -> unbound.get() != null);
        assertEquals("ok", unbound.get());

        NiuCareReservationActivity form = openBookingForm();
        // CarCloud.settle runs after the form opens, so the loads the form starts answer before
        // the car row is tapped.
        CarCloud.settle();

        // Toasts shown so far are cleared, so the wait below is satisfied only by a toast shown
        // after the tap.
        ShadowToast.reset();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Tapping the car row asks the cloud for the account's cars; the test passes only once the
        // C8_3_Text_01 toast has shown and the form's loading dialog is closed again.
        form.findViewById(R.id.ll_service_reservation_car).performClick();
        // the form's own loads for the unbound car may answer with toasts of their own meanwhile
        await(() -> ShadowToast.showedToast(form.getString(R.string.C8_3_Text_01)) && !form.isLoadingDialogShowing());
    }
}
