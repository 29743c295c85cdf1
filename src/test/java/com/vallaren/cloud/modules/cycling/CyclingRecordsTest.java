package com.vallaren.cloud.modules.cycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.share.ShareCallback;
import com.vallaren.cloud.common.share.ShareHelper2;
import com.vallaren.cloud.common.share.ShareInfo;
import com.vallaren.cloud.common.share.SharePlatform;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class CyclingRecordsTest {

    private static final long START = 1_765_000_000_000L;

    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in with the car, which reported one ride of 0.01 degrees northwards (1.1 km) in 5 minutes. */
    private void signInWithARide(String mobile, String sn) throws InterruptedException {
        CarCloud.signUpWithVehicle(mobile, sn);
        CloudServer.start().state().addTrack(sn, START, START + 300_000,
                new double[]{51.50, -0.12}, new double[]{51.505, -0.12}, new double[]{51.51, -0.12});
        // the main screen loads the account's cars
        CarManager.getInstance().requestCarList(false);
        CarCloud.await(() -> CarManager.getInstance().getCarBySn(sn) != null);
    }

    /** The main card's riding data opens the car's records; the list shows the ride the car reported. */
    @Test
    public void recordListShowsTheCarsRides() throws Exception {
        signInWithARide("07700900301", "SNRIDE0001");
        AppNavigator2.getInstance().openCarDetail(app, "SNRIDE0001", "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        CarTrackListActivity page = Screens.open(CarTrackListActivity.class, intent);
        CarCloud.await(() -> Screens.texts(page).containsAll(Arrays.asList("1.1 km", "13.3 km/h", "00:05:00")));
    }

    /** A row's delete removes the ride from the cloud: the page confirms it, and the records opened again are empty. */
    @Test
    public void recordListDeletesARide() throws Exception {
        signInWithARide("07700900305", "SNRIDE0005");
        AppNavigator2.getInstance().openCarDetail(app, "SNRIDE0005", "");
        CarTrackListActivity list = Screens.open(CarTrackListActivity.class, shadowOf(app).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(list).contains("1.1 km"));
        list.findViewById(R.id.delLayout).performClick();
        CarCloud.await(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));

        AppNavigator2.getInstance().openCarDetail(app, "SNRIDE0005", "");
        CarTrackListActivity again = Screens.open(CarTrackListActivity.class, shadowOf(app).getNextStartedActivity());
        CarCloud.await(() -> again.findViewById(R.id.recyclerView).getVisibility() != View.VISIBLE);
        assertFalse(Screens.texts(again).contains("1.1 km"));
    }

    /** A tap on a ride of the list opens its details, which show the ride from the cloud's details answer. */
    @Test
    public void recordDetailsShowTheRide() throws Exception {
        signInWithARide("07700900302", "SNRIDE0002");
        AppNavigator2.getInstance().openCarDetail(app, "SNRIDE0002", "");
        CarTrackListActivity list = Screens.open(CarTrackListActivity.class, shadowOf(app).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(list).toString().contains("1.1 km"));
        list.findViewById(R.id.contentView).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        HistoryTrackActivity page = Screens.open(HistoryTrackActivity.class, intent);
        // distance, average and top speed of the ride's points
        CarCloud.await(() -> Screens.texts(page).containsAll(Arrays.asList("1.1km", "13.3km/h", "13km/h")));
    }

    /** The details' share button opens the ride's share page, which shows the ride's figures; its picture shared to Instagram opens Instagram. */
    @Test
    public void shareShowsTheRide() throws Exception {
        signInWithARide("07700900306", "SNRIDE0006");
        AppNavigator2.getInstance().openCarDetail(app, "SNRIDE0006", "");
        CarTrackListActivity list = Screens.open(CarTrackListActivity.class, shadowOf(app).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(list).contains("1.1 km"));
        list.findViewById(R.id.contentView).performClick();
        HistoryTrackActivity details = Screens.open(HistoryTrackActivity.class, shadowOf(list).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(details).contains("1.1km"));
        details.findViewById(R.id.base_titlebar_right).performClick();
        CyclingShareActivity page = Screens.open(CyclingShareActivity.class, shadowOf(app).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(page).toString().contains("1.1"));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        File picture = new File(app.getCacheDir(), "ride.jpg");
        assertTrue(picture.exists() || picture.createNewFile());
        ShareInfo info = new ShareInfo(SharePlatform.INSTAGRAM);
        info.setShareUrl(picture.getPath());
        new ShareHelper2(page).shareItemLocalImage(info, new ShareCallback() {
            @Override public void onCancel(@NonNull SharePlatform platform) {}
            @Override public void onSuccess(@NonNull SharePlatform platform) {}
            @Override public void onError(@NonNull SharePlatform platform, Throwable throwable) {}
            @Override public void onStart(@NonNull SharePlatform platform) {}
        });
        assertEquals("com.instagram.android", shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
    }

    /** The statistics link opens the car's riding statistics, summed per day (and per week) from the car's rides. */
    @Test
    public void statisticsSumTheDaysRides() throws Exception {
        signInWithARide("07700900303", "SNRIDE0003");
        AppNavigator.openCyclingStatistics(app, "SNRIDE0003");
        CyclingStatisticsActivity page = Screens.open(CyclingStatisticsActivity.class, shadowOf(app).getNextStartedActivity());
        // the day tab: the chart's scale tops the largest bar (the day's 1.1 km rounded up)
        CarCloud.await(() -> Screens.texts(page).contains("2 km"));
        // the week tab, tapped: its fragment (made with the others, loaded when shown) sums the week's rides
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_title_id)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        CyclingStatisticsFragment week = (CyclingStatisticsFragment) page.getSupportFragmentManager().getFragments().get(1);
        CarCloud.await(() -> "2 km".contentEquals(((TextView) week.requireView().findViewById(R.id.tv_scale_top)).getText()));
    }

    /** Reloaded after the car's rides were deleted (no days answered), the statistics keep their bars: a tap on the earlier day's bar shows that day. */
    @Test
    public void statisticsReloadedWithNoRidesKeepTheirBars() throws Exception {
        CarCloud.signUpWithVehicle("07700900308", "SNRIDE0008");
        double[][] points = {{51.50, -0.12}, {51.51, -0.12}};
        String[] rides = {CloudServer.start().state().addTrack("SNRIDE0008", START, START + 300_000, points),
                CloudServer.start().state().addTrack("SNRIDE0008", START - 86_400_000L, START - 86_100_000L, points)};
        CarManager.getInstance().requestCarList(false);
        CarCloud.await(() -> CarManager.getInstance().getCarBySn("SNRIDE0008") != null);
        AppNavigator.openCyclingStatistics(app, "SNRIDE0008");
        CyclingStatisticsActivity page = Screens.open(CyclingStatisticsActivity.class, shadowOf(app).getNextStartedActivity());
        CyclingStatisticsFragment day = (CyclingStatisticsFragment) page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView chart = day.requireView().findViewById(R.id.bar_chart);
        // header, the two days' bars, footer
        CarCloud.await(() -> chart.getAdapter() != null && chart.getAdapter().getItemCount() == 4);
        AtomicInteger removed = new AtomicInteger();
        for (String ride : rides) {
            CarManager.removeTrackList("SNRIDE0008", ride, "", "0", new HttpCallback<String>() {
                @Override public void onResult(@NonNull ApiResult<String> r) { removed.incrementAndGet(); }
                @Override public void onError(@NonNull String m, int c) { }
            });
        }
        CarCloud.await(() -> removed.get() == 2);
        day.onReload();
        CarCloud.settle();
        CarCloud.awaitOnClock(() -> chart.findViewHolderForAdapterPosition(2) != null);
        chart.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.root).performClick();
        TextView date = day.requireView().findViewById(R.id.tv_date_select);
        assertEquals(new SimpleDateFormat("MM-dd", Locale.ENGLISH).format(new Date(START - 86_400_000L)), date.getText().toString());
    }

    /** A kick scooter's ride record read over Bluetooth, uploaded as its Bluetooth helper uploads it, is listed in its records. */
    @Test
    public void recordListShowsTheRideReadOverBluetooth() throws Exception {
        CarCloud.signUpWithVehicle("07700900307", "SNRIDE0007");
        CarManager.getInstance().requestCarList(false);
        CarCloud.await(() -> CarManager.getInstance().getCarBySn("SNRIDE0007") != null);
        // as BleRecordSyncer reads it: 2.4 km (odometer in m) in 10 minutes
        String record = "{\"id\":3,\"start_time\":" + START + ",\"duration\":600,\"start_mileage\":12000,"
                + "\"end_mileage\":14400,\"average_speed\":14.4,\"max_speed\":25.0}";
        AtomicReference<String> sent = new AtomicReference<>();
        CarManager.uploadTrackRecords("SNRIDE0007", Collections.singletonList(record), new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { sent.set("sent"); }
            @Override public void onError(@NonNull String m, int c) { sent.set("error " + m); }
        });
        CarCloud.await(() -> sent.get() != null);

        AppNavigator2.getInstance().openCarDetail(app, "SNRIDE0007", "");
        CarTrackListActivity page = Screens.open(CarTrackListActivity.class, shadowOf(app).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(page).containsAll(Arrays.asList("2.4 km", "14.4 km/h", "00:10:00")));
    }
}
