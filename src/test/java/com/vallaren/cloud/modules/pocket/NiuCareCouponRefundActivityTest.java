/*
 * Robolectric tests that drive the care coupon refund flow against CloudServer. Each test signs up
 * with a vehicle, and careCoupon exchanges a code through NiuCouponApi and waits for the coupon
 * id. refundForm opens the coupon details page, clicks its refund button and opens the refund
 * activity from the started intent. The refund tests tap the reason field, pick a row that rowOf
 * finds in the latest dialog, submit, and then check either the next started activity or the
 * coupon record the server keeps. The last test books a care service with the coupon and then
 * reads the coupon list's history page.
 */
package com.vallaren.cloud.modules.pocket;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.NiuCouponApi;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NiuCareCouponRefundActivityTest {

    /** A care coupon exchanged on the cloud (as the exchange page does); answers its id. */
    private static String careCoupon(String code) throws InterruptedException {
        // The exchange code must exist on the server before exchangeCoupon runs; only onSuccess is
        // overridden, so a failed exchange leaves the reference null and the await below never
        // sees a coupon.
        CloudServer.start().services().addExchangeCode(code, "Care refund", "niu_care");
        // An AtomicReference lets the anonymous callback and the await lambda share the result,
        // since locals they capture must be effectively final.
        AtomicReference<NiuCouponBean> coupon = new AtomicReference<>();
        NiuCouponApi.exchangeCoupon(code, new ResponseCallback<NiuCouponBean>() {
            @Override public void onSuccess(@NonNull ApiResult<NiuCouponBean> r) {
                coupon.set(r.getData());
            }
        });
        await(() -> coupon.get() != null);
        return coupon.get().getCouponId();
    }

    /** The row of the dialog's window whose text is [text]. */
    private static View rowOf(View view, String text) {
        // contentEquals compares the CharSequence text directly. On a match the label's parent is
        // returned, so the caller clicks the whole row rather than the label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        // This is a depth-first search over children in order, and the first match wins. With
        // duplicate texts, the earliest row in the tree is returned; null means no TextView under
        // view carries the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The coupon's refund form, opened from its details' refund button as the pocket and the coupon list open a coupon. */
    private static NiuCareCouponRefundActivity refundForm(String couponId) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The coupon id travels in the "id" extra of the intent for NiuCouponDetailsActivity.
        Intent open = new Intent(app, NiuCouponDetailsActivity.class).putExtra("id", couponId);
        NiuCouponDetailsActivity details = Screens.open(NiuCouponDetailsActivity.class, open);
        // Waiting for the coupon's name means the details have loaded from the server before the
        // refund button is clicked.
        await(() -> Screens.texts(details).contains("Care refund"));
        details.findViewById(R.id.toRefundBtn).performClick();
        // Under Robolectric the click only records a started intent. The refund activity is opened
        // from that intent, so it gets the extras the details page put in.
        Intent intent = shadowOf(details).getNextStartedActivity();
        NiuCareCouponRefundActivity refund = Screens.open(NiuCareCouponRefundActivity.class, intent);
        TextView type = refund.findViewById(R.id.text_refund_type);
        // The refund type label shows the coupon's name once the form has its data, so the tests
        // act only on a loaded form.
        await(() -> "Care refund".contentEquals(type.getText()));
        return refund;
    }

    /** The coupon details' refund button opens the refund form; a reason picked, the refund reaches the cloud. */
    @Test
    public void refundWithAReasonIsSubmitted() throws Exception {
        CarCloud.signUpWithVehicle("5553901", "NIU0SVC0000901");
        String couponId = careCoupon("CARE0901");
        NiuCareCouponRefundActivity refund = refundForm(couponId);

        // no reason, no refund
        refund.findViewById(R.id.btn_refund_submit).performClick();
        // Submitting with no reason chosen must start nothing, and a null next intent is the
        // check.
        assertEquals(null, shadowOf(refund).getNextStartedActivity());
        // Advancing the clock one second gets the next tap past the app's fast-tap guard, which
        // drops taps that come too soon after the last one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        refund.findViewById(R.id.text_refund_reason).performClick();
        // The reason picker is the most recently shown dialog, and its rows are searched in its
        // window's decor view.
        Dialog reasons = ShadowDialog.getLatestDialog();
        rowOf(reasons.getWindow().getDecorView(), "No store nearby").performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        refund.findViewById(R.id.btn_refund_submit).performClick();
        // The form finishes after a successful submission and also starts the success page, whose
        // intent is checked and then opened.
        await(refund::isFinishing);
        Intent done = shadowOf(refund).getNextStartedActivity();
        assertEquals(NiuCareRefundSubmitSuccessActivity.class.getName(), done.getComponent().getClassName());
        Screens.open(NiuCareRefundSubmitSuccessActivity.class, done);
    }

    /** Details typed under the picked reason reach the cloud as the refund's details. */
    @Test
    public void typedDetailsAreSentWithTheRefund() throws Exception {
        CarCloud.signUpWithVehicle("5553903", "NIU0SVC0000903");
        String couponId = careCoupon("CARE0903");
        NiuCareCouponRefundActivity refund = refundForm(couponId);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        refund.findViewById(R.id.text_refund_reason).performClick();
        rowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No store nearby").performClick();
        ((TextView) refund.findViewById(R.id.edit_refund_contents)).setText("Moved to another city");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        refund.findViewById(R.id.btn_refund_submit).performClick();
        await(refund::isFinishing);
        // The server's coupon record is found through the user id for the signed-up number and
        // then by coupon id.
        String userId = CloudServer.start().state().userIdOf("5553903");
        com.alibaba.fastjson.JSONObject stored = CloudServer.start().services().couponsOf(userId).stream()
                .filter(c -> couponId.equals(c.getString("couponId"))).findFirst().get();
        // The text typed into the details field is stored under refundReason in the server's
        // record.
        assertEquals("Moved to another city", stored.getString("refundReason"));
    }

    /** The coupon list's right title opens the history, which holds a coupon used for a care booking. */
    @Test
    public void historyHoldsTheUsedCoupon() throws Exception {
        CarCloud.signUpWithVehicle("5553902", "NIU0SVC0000902");
        String couponId = careCoupon("CARE0902");
        // The station carries the niu_care type, the same type as the coupon. Its numeric id
        // becomes the booking's serviceStatNo.
        int store = CloudServer.start().services().addStation("South Works", "4 South Road", 51.4, -0.1, "niu_care").getIntValue("id");
        // booked with the coupon as the booking form submits it
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("serviceStatNo", String.valueOf(store));
        params.put("couponId", couponId);
        params.put("sn", "NIU0SVC0000902");
        params.put("date", "1800000000000");
        params.put("timeRangeId", "1");
        // Only onSuccess sets the flag, so a refused booking leaves it null.
        AtomicReference<String> booked = new AtomicReference<>();
        NiuCouponApi.submitReservationOrder(params, new ResponseCallback<com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails>() {
            @Override public void onSuccess(@NonNull ApiResult<com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails> r) {
                booked.set("yes");
            }
        });
        await(() -> booked.get() != null);

        Application app = RuntimeEnvironment.getApplication();
        NiuCouponListActivity list = Screens.open(NiuCouponListActivity.class, new Intent(app, NiuCouponListActivity.class));
        // The coupon list's right title button starts the history page, which is opened from that
        // intent.
        list.findViewById(R.id.base_titlebar_right).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        NiuCouponHistoryActivity history = Screens.open(NiuCouponHistoryActivity.class, intent);
        ListView rows = history.findViewById(R.id.pullableListView);
        // The wait needs an adapter with more than one row before the page is captured and its
        // texts are read.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        Screens.capture(history, "coupon-history");
        // The page's texts serve as the assertion message, so a failure shows what the history
        // held.
        assertTrue(Screens.texts(history).toString(), Screens.texts(history).contains("Care refund"));
    }
}
