/*
 * Covers a care booking from the cloud's side onward. book() exchanges a care coupon, adds a store
 * and submits a reservation through NiuCouponApi. Each test then opens the pages that show the
 * booking: the care page's records, the order details, the result page, the progress, the records
 * list, the store's report with its photos, the rating page and the failure page of a refused
 * change. servicedOrder builds on book by having the stub cloud service the order and opening its
 * details from the care page. Each test signs up its own account and serial, and book also sets
 * lastStore, which the result-page test reads.
 */
package com.vallaren.cloud.modules.niucare;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.event.OrderChangedEvent;
import com.vallaren.cloud.manager.NiuCouponApi;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean;
import com.vallaren.cloud.modules.servicestore.view.ServiceOrderCommentPictureLayout;
import com.vallaren.cloud.p.Navigator;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class NiuCareServiceOrderDetailActivityTest {

    /** the store of the last booking */
    private static int lastStore;

    /** A care booking at a store, made with a care coupon as the reservation page submits it; answers the order. */
    private static com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails book(String sn, String code) throws InterruptedException {
        CloudServer server = CloudServer.start();
        server.services().addExchangeCode(code, "Care check", "niu_care");
        // The station is added for the "niu_care" service, and its id comes back as "id" in the
        // returned object; that id is the serviceStatNo the reservation is sent with.
        int store = server.services().addStation("North Works", "3 North Road", 51.6, -0.1, "niu_care").getIntValue("id");
        lastStore = store;
        AtomicReference<NiuCouponBean> coupon = new AtomicReference<>();
        // The order names the coupon by its id, so the exchange's answer is awaited before the
        // params are built; without the wait coupon.get() would still be null.
        NiuCouponApi.exchangeCoupon(code, new ResponseCallback<NiuCouponBean>() {
            @Override public void onSuccess(@NonNull ApiResult<NiuCouponBean> r) {
                coupon.set(r.getData());
            }
        });
        await(() -> coupon.get() != null);
        Map<String, String> params = new HashMap<>();
        // serviceStatNo is sent as text, so the store's int id is turned into a string.
        params.put("serviceStatNo", String.valueOf(store));
        params.put("couponId", coupon.get().getCouponId());
        params.put("sn", sn);
        params.put("date", "1800000000000");
        params.put("timeRangeId", "1");
        AtomicReference<com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails> order = new AtomicReference<>();
        NiuCouponApi.submitReservationOrder(params, new ResponseCallback<com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails>() {
            @Override public void onSuccess(@NonNull ApiResult<com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails> r) {
                order.set(r.getData());
            }
        });
        // submitReservationOrder answers through its callback; the order it returns carries the id
        // and service number that the tests later look for on the pages.
        await(() -> order.get() != null);
        return order.get();
    }

    /** The care page lists the booking; its row opens the order details with the store of the cloud. */
    @Test
    public void careBookingOpensItsOrderDetails() throws Exception {
        CarCloud.signUpWithVehicle("5553701", "NIU0SVC0000701");
        String serviceNo = book("NIU0SVC0000701", "CARE0701").getServiceNo();
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCard0008Page(app);
        NiuCareMainActivity care = Screens.open(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity());
        ListView records = care.findViewById(R.id.listView);
        // Exactly one row is awaited because this account has only the one booking made above.
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        Screens.capture(care, "niucare-main");
        ListAdapter adapter = records.getAdapter();
        // The row's view is built from the adapter and tapped, so the row's own click handler
        // starts the details page rather than a list item click.
        adapter.getView(0, null, records).performClick();
        Intent intent = shadowOf(care).getNextStartedActivity();
        assertEquals(NiuCareServiceOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        NiuCareServiceOrderDetailActivity details = Screens.open(NiuCareServiceOrderDetailActivity.class, intent);
        TextView number = details.findViewById(R.id.serviceOrderNumberTv);
        // The details page loads the order itself; its number and store name are awaited because
        // they appear only after the cloud answers.
        await(() -> serviceNo.contentEquals(number.getText()));
        TextView store = details.findViewById(R.id.serviceStoreNameTv);
        await(() -> "North Works".contentEquals(store.getText()));
    }

    /** After the booking is submitted the form opens the result page, which shows the booking and its store. */
    @Test
    public void bookingResultShowsTheOrderAndStore() throws Exception {
        CarCloud.signUpWithVehicle("5553704", "NIU0SVC0000704");
        com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails order = book("NIU0SVC0000704", "CARE0704");
        Application app = RuntimeEnvironment.getApplication();
        // as NiuCareReservationActivity does once the cloud has taken the booking
        com.vallaren.cloud.utils.Navigator.toReservationResultPage(app, String.valueOf(lastStore), order, 3);
        // The result page was started through the application context, so its intent is taken from
        // the application's shadow.
        NiuCareAppointmentSuccessActivity result = Screens.open(NiuCareAppointmentSuccessActivity.class, shadowOf(app).getNextStartedActivity());
        // The store name is awaited first; the service number and the store address are then
        // checked without waiting.
        await(() -> Screens.texts(result).contains("North Works"));
        assertTrue(Screens.texts(result).contains(order.getServiceNo()));
        assertTrue(Screens.texts(result).contains("3 North Road"));
    }

    /** The order's state opens the progress of the order, step by step as the cloud keeps it. */
    @Test
    public void orderStateOpensTheProgress() throws Exception {
        CarCloud.signUpWithVehicle("5553703", "NIU0SVC0000703");
        com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails order = book("NIU0SVC0000703", "CARE0703");
        Application app = RuntimeEnvironment.getApplication();
        // The details page is opened straight from an intent carrying the order's id under "id",
        // skipping the care page.
        Intent open = new Intent(app, NiuCareServiceOrderDetailActivity.class).putExtra("id", order.getId());
        NiuCareServiceOrderDetailActivity details = Screens.open(NiuCareServiceOrderDetailActivity.class, open);
        TextView number = details.findViewById(R.id.serviceOrderNumberTv);
        await(() -> order.getServiceNo().contentEquals(number.getText()));
        details.findViewById(R.id.orderStateTv).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        NiuCareServiceProgressActivity progress = Screens.open(NiuCareServiceProgressActivity.class, intent);
        androidx.recyclerview.widget.RecyclerView steps = progress.findViewById(R.id.progressList);
        // A freshly booked order has a single progress step, "Booked", so the list is awaited to
        // hold exactly one item.
        await(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 1);
        Screens.capture(progress, "niucare-progress");
        assertTrue(Screens.texts(progress).toString(), Screens.texts(progress).contains("Booked"));
    }

    /** Refreshed once the cloud holds no bookings for the signed-in account, the care page drops the booking shown and shows its empty view. */
    @Test
    public void refreshWithNoBookingsShowsTheEmptyView() throws Exception {
        CarCloud.signUpWithVehicle("5553705", "NIU0SVC0000705");
        book("NIU0SVC0000705", "CARE0705");
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCard0008Page(app);
        NiuCareMainActivity care = Screens.open(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity());
        ListView records = care.findViewById(R.id.listView);
        // The booking shows first, so the later drop to zero rows can only come from the reload.
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        // an account with no bookings signs in; an order change reloads the page
        CarCloud.signUpWithVehicle("5553706", "NIU0SVC0000706");
        // OrderChangedEvent is posted on the default EventBus, on which the care page reloads;
        // settle then lets that reload's cloud call answer before the adapter is read.
        EventBus.getDefault().post(new OrderChangedEvent());
        CarCloud.settle();
        // The second account has a vehicle but no bookings, so the reload yields zero rows and the
        // page shows emptyLayout.
        assertEquals(0, records.getAdapter().getCount());
        assertEquals(View.VISIBLE, care.findViewById(R.id.emptyLayout).getVisibility());
    }

    /** The care page's records link opens the list of all bookings. */
    @Test
    public void recordsListShowsTheBooking() throws Exception {
        CarCloud.signUpWithVehicle("5553702", "NIU0SVC0000702");
        book("NIU0SVC0000702", "CARE0702");
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCard0008Page(app);
        NiuCareMainActivity care = Screens.open(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        care.findViewById(R.id.txt_maintain_records_info).performClick();
        Intent intent = shadowOf(care).getNextStartedActivity();
        NiuCareMaintainListActivity list = Screens.open(NiuCareMaintainListActivity.class, intent);
        ListView rows = list.findViewById(R.id.maintainListView);
        // The wait accepts one row or more; the row text "Care check" is the name given to the
        // exchange code in book.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 1);
        Screens.capture(list, "niucare-records");
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("Care check"));
    }

    /** The order details of a booking that the store has serviced, opened as the care page's row opens them. */
    private static NiuCareServiceOrderDetailActivity servicedOrder(String mobile, String sn, String code) throws Exception {
        CarCloud.signUpWithVehicle(mobile, sn);
        // serviceOrder marks the order id from book as serviced. Its later arguments reappear on
        // the report page: "1234" as the mileage "1234km", then the remark, then each check
        // followed by its result.
        com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails order = book(sn, code);
        // the store's side: it services the car and writes its report
        CloudServer.start().services().serveOrder(order.getId(), "1234", "Brakes", "Rear pads worn, change soon",
                "Front pads", "Replaced", "Brake fluid", "Topped up");
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCard0008Page(app);
        NiuCareMainActivity care = Screens.open(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity());
        ListView records = care.findViewById(R.id.listView);
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        records.getAdapter().getView(0, null, records).performClick();
        NiuCareServiceOrderDetailActivity details = Screens.open(NiuCareServiceOrderDetailActivity.class, shadowOf(care).getNextStartedActivity());
        TextView state = details.findViewById(R.id.orderStateTv);
        // Waiting for the state C_67_C_20 and the store name makes sure the details hold the
        // serviced order before the caller taps its buttons.
        await(() -> details.getString(R.string.C_67_C_20).contentEquals(state.getText()));
        TextView store = details.findViewById(R.id.serviceStoreNameTv);
        await(() -> "North Works".contentEquals(store.getText()));
        // The clock is moved on a second before returning, as these tests do before each tap on a
        // newly opened page, because every caller taps a button right away.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return details;
    }

    /** A serviced order's report button opens the store's report: the checks, their results and the remarks. */
    @Test
    public void servicedOrderShowsTheStoreReport() throws Exception {
        NiuCareServiceOrderDetailActivity details = servicedOrder("5930418", "NIU0SVC0930418", "CARE0418");
        TextView report = details.findViewById(R.id.blackBtn);
        // blackBtn and whiteBtn depend on the order's state. For a serviced order blackBtn reads
        // C_106_C_12 and opens the report, while for an order not yet serviced
        // (refusedChangeOpensTheFailurePage) it reads C_107_C_12 and opens the change form.
        assertEquals(details.getString(R.string.C_106_C_12), report.getText().toString());
        report.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        NiuCareMaintainReportActivity page = Screens.open(NiuCareMaintainReportActivity.class, intent);
        TextView mileage = page.findViewById(R.id.mileageTv);
        // The mileage is awaited as the sign that the report has loaded; the other texts are then
        // checked at once.
        await(() -> "1234km".contentEquals(mileage.getText()));
        Screens.capture(page, "niucare-report");
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).containsAll(java.util.Arrays.asList(
                "North Works", "Front pads", "Replaced", "Brake fluid", "Rear pads worn, change soon")));
    }

    /** The report's first photo, tapped, opens the gallery at that photo. */
    @Test
    public void reportPhotoOpensTheGalleryAtIt() throws Exception {
        NiuCareServiceOrderDetailActivity details = servicedOrder("5930420", "NIU0SVC0930420", "CARE0420");
        // The photos are added after the details have opened but before the report page opens, so
        // the report's load includes them; the order id is read back from the "id" extra of the
        // details' intent.
        CloudServer.start().services().addReportPhotos(details.getIntent().getStringExtra("id"),
                "https://cdn.invalid/pads1.jpg", "https://cdn.invalid/pads2.jpg");
        details.findViewById(R.id.blackBtn).performClick();
        NiuCareMaintainReportActivity page = Screens.open(NiuCareMaintainReportActivity.class, shadowOf(details).getNextStartedActivity());
        ListView rows = page.findViewById(R.id.reportItemList);
        await(() -> rows.getAdapter().getCount() > 0);
        int first = 0;
        // Rows that the adapter reports as not enabled are skipped, and the first enabled row is
        // taken as the one holding the photos.
        while (!rows.getAdapter().isEnabled(first)) {
            first++;
        }
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);
        // The gallery is started through the application context, so its intent is read from the
        // application's shadow rather than the report page's.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Index 0, together with the first entry of "_list" being the first photo added, shows
        // that the gallery opens at the tapped photo.
        assertEquals(0, gallery.getIntExtra("index", -1));
        assertEquals("https://cdn.invalid/pads1.jpg", gallery.getStringArrayListExtra("_list").get(0));
    }

    /** A serviced order is rated from its details; the cloud then has it reviewed, and its details show the comment. */
    @Test
    public void servicedOrderIsRated() throws Exception {
        NiuCareServiceOrderDetailActivity details = servicedOrder("5930419", "NIU0SVC0930419", "CARE0419");
        TextView rate = details.findViewById(R.id.whiteBtn);
        assertEquals(details.getString(R.string.BT_24), rate.getText().toString());
        rate.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(ServiceOrderCommentActivity.class.getName(), intent.getComponent().getClassName());
        ServiceOrderCommentActivity comment = Screens.open(ServiceOrderCommentActivity.class, intent);
        assertTrue(Screens.texts(comment).toString(), Screens.texts(comment).contains("North Works"));
        ((android.widget.RatingBar) comment.findViewById(R.id.ratingBar)).setRating(5f);
        ((android.widget.RatingBar) comment.findViewById(R.id.carQualityRatingBar)).setRating(4f);
        ((android.widget.EditText) comment.findViewById(R.id.inputEt)).setText("Quick and careful");
        // Two ratings and a comment text are filled in before submitting; the text is looked for
        // later on the reviewed details.
        Screens.capture(comment, "niucare-comment");
        comment.findViewById(R.id.bottomBtn).performClick();
        // Each poll moves the clock on a second and runs the main looper's due tasks, so work the
        // page posts with a delay, up to its finish after the cloud answers, gets to run.
        await(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            return comment.isFinishing();
        });
        // The details are opened again from the same intent as a new page, so the state is loaded
        // anew from the cloud; C_68_C_20 is then awaited as the reviewed state.
        NiuCareServiceOrderDetailActivity reviewed = Screens.open(NiuCareServiceOrderDetailActivity.class, details.getIntent());
        TextView state = reviewed.findViewById(R.id.orderStateTv);
        await(() -> reviewed.getString(R.string.C_68_C_20).contentEquals(state.getText()));
        Screens.capture(reviewed, "niucare-reviewed");
        assertTrue(Screens.texts(reviewed).toString(), Screens.texts(reviewed).contains("Quick and careful"));
    }

    /** On the rating page nine photos hide the add tile; one deleted, the grid is told of the removal and of the add tile coming back. */
    @Test
    public void ratingPhotoDeletedOfNineBringsBackTheAddTile() throws Exception {
        NiuCareServiceOrderDetailActivity details = servicedOrder("5930421", "NIU0SVC0930421", "CARE0421");
        details.findViewById(R.id.whiteBtn).performClick();
        ServiceOrderCommentActivity comment = Screens.open(ServiceOrderCommentActivity.class, shadowOf(details).getNextStartedActivity());
        ServiceOrderCommentPictureLayout grid = comment.findViewById(R.id.commentPicLayout);
        // Before any photo is added the grid holds a single item, the add tile; awaitOnClock waits
        // for that first layout.
        CarCloud.awaitOnClock(() -> grid.getAdapter().getItemCount() == 1);
        List<String> photos = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            photos.add("https://cdn.invalid/photo" + i + ".jpg");
        }
        // as the picker's choice is added
        grid.addImages(photos);
        // told starts at the item count after the nine photos are added, and the observer is
        // registered only then, so it counts just the changes that the deletion notifies.
        int[] told = {grid.getAdapter().getItemCount()};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
            @Override public void onItemRangeInserted(int start, int count) { told[0] += count; }
        });
        CarCloud.awaitOnClock(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clearIv).performClick();
        assertEquals(8, grid.getImagesCount());
        // told equals the item count only if every change in count was notified. If nine photos
        // show with no add tile there are 9 items; one deletion leaves 8 photos plus the add tile,
        // still 9. told reaches 9 only through one removal (-1) and one insertion (+1).
        assertEquals(grid.getAdapter().getItemCount(), told[0]);
    }

    /**
     * A booking that the store services while its change is being made: the cloud refuses the change, the
     * failure page opens, and its button books again (the failure page closes).
     */
    @Test
    public void refusedChangeOpensTheFailurePage() throws Exception {
        CloudServer.start().state().setProductType("NIU0SVC0161701", "native");
        CarCloud.signUpWithVehicle("5161701", "NIU0SVC0161701");
        com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainOrderDetails order = book("NIU0SVC0161701", "CARE1701");
        // the booking form lists the account's smart cars as the main page has loaded them
        com.vallaren.cloud.manager.CarManager.getInstance().requestCarList(false);
        await(() -> com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn("NIU0SVC0161701") != null);
        Application app = RuntimeEnvironment.getApplication();
        Screens.resetClickGuard();
        Navigator.openCard0008Page(app);
        // Pages here are built with ActivityController and setup() rather than Screens.open, so
        // the finally block can take each one through pause, stop and destroy.
        ActivityController<NiuCareMainActivity> care = Robolectric.buildActivity(NiuCareMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The controllers start as null and are set as each page opens, so the finally block tears
        // down only the pages the test reached.
        ActivityController<NiuCareServiceOrderDetailActivity> details = null;
        ActivityController<NiuCareReservationActivity> form = null;
        ActivityController<NiuCareReservationFailActivity> failed = null;
        try {
            // the care page's row opens the order details (BaseServiceOrderDetailActivity's bottom buttons)
            ListView records = care.get().findViewById(R.id.listView);
            await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
            records.getAdapter().getView(0, null, records).performClick();
            details = Robolectric.buildActivity(NiuCareServiceOrderDetailActivity.class, shadowOf(care.get()).getNextStartedActivity()).setup();
            NiuCareServiceOrderDetailActivity orderPage = details.get();
            TextView change = orderPage.findViewById(R.id.blackBtn);
            // The change label is awaited because the buttons take their meaning from the order's
            // state, which the page loads from the cloud.
            await(() -> orderPage.getString(R.string.C_107_C_12).contentEquals(change.getText()));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            change.performClick();
            // The start is awaited with peek, which leaves the intent queued for
            // getNextStartedActivity to take.
            await(() -> shadowOf(orderPage).peekNextStartedActivity() != null);
            form = Robolectric.buildActivity(NiuCareReservationActivity.class, shadowOf(orderPage).getNextStartedActivity()).setup();
            NiuCareReservationActivity page = form.get();
            TextView time = page.findViewById(R.id.txt_service_reservation_restime_select);
            // A non-empty reservation time shows the form has finished loading before the order is
            // serviced behind it.
            await(() -> time.getText().length() > 0);
            // meanwhile the store services the car
            CloudServer.start().services().serveOrder(order.getId(), "1234", "Brakes", "", "Front pads", "Replaced");
            // "North Works" on the form shows that it holds the booking's store.
            assertTrue(Screens.texts(page).contains("North Works"));
            ((android.widget.CheckBox) page.findViewById(R.id.agreementCheckBox)).setChecked(true);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            page.findViewById(R.id.bt_service_reservation_submit).performClick();
            // The failure page is started through the application context, so its intent is
            // awaited on the application's shadow rather than the form's.
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(NiuCareReservationFailActivity.class.getName(), intent.getComponent().getClassName());
            failed = Robolectric.buildActivity(NiuCareReservationFailActivity.class, intent).setup();
            assertTrue(Screens.texts(failed.get()).toString(), Screens.texts(failed.get()).containsAll(java.util.Arrays.asList(
                    page.getString(R.string.C_195_C_24), page.getString(R.string.niucare_reservation_fail_title))));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            failed.get().findViewById(R.id.reReservationBtn).performClick();
            // The retry button both starts a new booking form and finishes the failure page; the
            // two assertions check each of these.
            assertEquals(NiuCareReservationActivity.class.getName(),
                    shadowOf(failed.get()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(failed.get().isFinishing());
        } finally {
            // Teardown runs in reverse order of opening, failure page first and care page last;
            // care is never null here because it was built before the try.
            if (failed != null) {
                failed.pause().stop().destroy();
            }
            if (form != null) {
                form.pause().stop().destroy();
            }
            if (details != null) {
                details.pause().stop().destroy();
            }
            care.pause().stop().destroy();
        }
    }
}
