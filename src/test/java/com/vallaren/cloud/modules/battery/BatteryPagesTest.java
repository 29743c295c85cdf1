package com.vallaren.cloud.modules.battery;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.activity.ScanQCAndBindingActivity;
import com.vallaren.cloud.modules.battery.bean.BatteryBindStateBean;
import com.vallaren.cloud.modules.battery.bean.BatteryInfoBean;
import com.vallaren.cloud.modules.battery.view.BatteryChargingPowerChart;
import com.vallaren.cloud.modules.battery.view.BatteryInfosLayout;
import com.vallaren.cloud.modules.battery.view.NctBatteryInfoLayout;
import com.vallaren.cloud.modules.bind.BindSelectActivity;
import com.vallaren.cloud.modules.bind.ManualInputSnBindCarActivity;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.cloud.modules.skate.SkateCarManagerMainActivity;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.view.wheelview.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class BatteryPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** the model of the batteries the cloud knows as shipped with the vehicles */
    private static final String BATTERY_MODEL = "Lithium 48V 24Ah";

    /** The pages opened through CarCloud close. */
    @After
    public void closePages() {
        CarCloud.closeAll();
    }

    /** A user with the vehicle [sn], which the main card shows. */
    private static void signInWithTheVehicleSelected(String mobile, String sn) throws Exception {
        CarCloud.signUpWithVehicle(mobile, sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "main card");
    }

    /** The main card's battery tile opens the page, which shows the vehicle's battery from the cloud. */
    private BatteryDetailsActivity openDetails() throws InterruptedException {
        BatteryDetailsActivity.start(app.getApplicationContext());
        Intent intent = shadowOf(app).getNextStartedActivity();
        BatteryDetailsActivity page = Screens.open(BatteryDetailsActivity.class, intent);
        return page;
    }

    @Test
    public void detailsShowTheBatteryOfTheSelectedVehicle() throws Exception {
        // a vehicle that shows its battery: once its details are in, the page keeps to the models that say so
        CloudServer.start().state().registerVehicle("NIU0BAT0000001", "", "battery_show");
        signInWithTheVehicleSelected("5553101", "NIU0BAT0000001");
        BatteryDetailsActivity page = openDetails();
        // the battery's number and its charge, 80 %
        await(() -> Screens.texts(page).contains("80%"));
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("Battery No. BMSNIU0BAT0000001"));
    }

    /** An NCT scooter's battery page shows the battery in the NCT family's own layout, with its number from the cloud. */
    @Test
    public void anNctScootersBatteryShowsInItsOwnLayout() throws Exception {
        String sn = "NIU0NCT0000001";
        // one that shows its battery: once the vehicle's details are in, the page keeps to the models that say so
        CloudServer.start().state().registerVehicle(sn, "nct", "battery_show");
        signInWithTheVehicleSelected("5937463", sn);
        BatteryDetailsActivity page = openDetails();
        await(() -> Screens.texts(page).contains("Battery No. BMS" + sn));
        assertTrue(page.findViewById(R.id.batteryNumTv).getParent() instanceof NctBatteryInfoLayout);
    }

    @Test
    public void theScoreOpensTheBatteryHealth() throws Exception {
        String sn = "NIU0BAT0000002";
        CloudServer.start().state().registerVehicle(sn, "", "battery_show");
        signInWithTheVehicleSelected("5553102", sn);
        BatteryDetailsActivity details = openDetails();
        // the score's row is made once the cloud's battery answer arrives
        await(() -> details.findViewById(R.id.scoreLayout1) != null);
        details.findViewById(R.id.scoreLayout1).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(BatteryHealthActivity.class.getName(), intent.getComponent().getClassName());
        BatteryHealthActivity health = Screens.open(BatteryHealthActivity.class, intent);
        await(() -> Screens.texts(health).contains("BMS" + sn));
        // a new battery's grade: 100 less 2 for its 12 charge cycles
        assertTrue(Screens.texts(health).toString(), Screens.texts(health).contains("98.0"));
    }

    /**
     * The main card's battery tile (AppNavigator.openBatteryDetail) opens the battery page of the
     * vehicle, which shows its charge; its battery button lists the battery in the compartment and
     * its tip button the care tips, both from the cloud.
     */
    @Test
    public void theBatteryPageListsTheBatteryAndTheTips() throws Exception {
        String sn = "NIU0BAT0000003";
        signInWithTheVehicleSelected("5962817", sn);
        AppNavigator.openBatteryDetail(app, sn);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryDetailsActivityV2.class.getName(), intent.getComponent().getClassName());
        BatteryDetailsActivityV2 page = Screens.open(BatteryDetailsActivityV2.class, intent);
        await(() -> Screens.texts(page).contains("80"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.batteryManagerBtn).performClick();
        Intent managerIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(BatteryDetailManagerActivity.class.getName(), managerIntent.getComponent().getClassName());
        BatteryDetailManagerActivity manager = Screens.open(BatteryDetailManagerActivity.class, managerIntent);
        await(() -> Screens.texts(manager).contains("BMS" + sn));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.batteryCycleTipsIv).performClick();
        Intent tipIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(BatteryTipActivity.class.getName(), tipIntent.getComponent().getClassName());
        BatteryTipActivity tips = Screens.open(BatteryTipActivity.class, tipIntent);
        await(() -> {
            try {
                Screens.capture(tips, "BatteryTipActivity");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return Screens.texts(tips).contains("Mind the temperature");
        });
    }

    /**
     * A smart battery bound as a device: its card opens the battery's own management page
     * (AppNavigator2.openCarManager), whose ID button opens the battery's record from the cloud.
     */
    @Test
    public void aSmartBatteryOpensItsPageAndItsRecord() throws Exception {
        String sn = "NIU0BAT0000004";
        CloudServer.start().state().registerVehicle(sn, "batt");
        signInWithTheVehicleSelected("5941728", sn);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SmartBatteryManagerMainActivity.class.getName(), intent.getComponent().getClassName());
        SmartBatteryManagerMainActivity page = Screens.open(SmartBatteryManagerMainActivity.class, intent);
        await(() -> Screens.texts(page).contains(sn));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.carIdBtn).performClick();
        Intent idIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(BatteryIdInfoActivity.class.getName(), idIntent.getComponent().getClassName());
        BatteryIdInfoActivity record = Screens.open(BatteryIdInfoActivity.class, idIntent);
        // its owner, who bound it: the name and the phone number, masked
        await(() -> Screens.texts(record).contains("+44 594****"));
        assertTrue(Screens.texts(record).toString(), Screens.texts(record).contains("Li"));
    }

    /** The next page started from [from] (or from the application, as pages started from a base context are). */
    public static Intent nextStarted(android.content.ContextWrapper from) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    /**
     * The bind page's typed-code entry as the scanner opens it (the "me" tab's bind button and its scan way, the accessory
     * page's bind button), with its device wheel turned to [kind] (the cloud's categories) and [code] typed.
     */
    public static ManualInputSnBindCarActivity typeCodeOf(String kind, String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openBindDevice(host);
        BindSelectActivity ways = Screens.open(BindSelectActivity.class, nextStarted(host));
        ways.findViewById(R.id.bind_scan).performClick();
        ScanQCAndBindingActivity scanner = Screens.open(ScanQCAndBindingActivity.class, nextStarted(ways));
        scanner.findViewById(R.id.txt_capture_manual_operate).performClick();
        ManualInputSnBindCarActivity manual = Screens.open(ManualInputSnBindCarActivity.class, nextStarted(scanner));
        manual.findViewById(R.id.deviceTypeLayout).performClick();
        WheelView wheel = manual.findViewById(R.id.cwType).findViewById(R.id.wheelFirst);
        await(() -> "Vehicle".equals(wheel.getSeletedItem()));
        Method itemHeight = WheelView.class.getDeclaredMethod("getItemHeight");
        itemHeight.setAccessible(true);
        float step = (float) itemHeight.invoke(wheel);
        // a slow drag of one row at a time, as a finger turns the wheel
        for (int i = 0; i < 8 && !kind.equals(wheel.getSeletedItem()); i++) {
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 300, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 0, 300 - step, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 0, 300 - step, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(kind, wheel.getSeletedItem());
        ((EditText) manual.findViewById(R.id.ext_car_binding_sn_input)).setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return manual;
    }

    /**
     * A battery that came with the rider's two-battery vehicle, typed on the bind page: its model is
     * looked up, it is named and bound to the vehicle, and the success page offers the second battery,
     * which the state page lists as not bound yet beside the bound one and opens on its own page.
     */
    @Test
    public void aTypedBatteryIsBoundAndTheSecondIsOffered() throws Exception {
        String sn = "NIU0BAT0000005";
        CloudServer.start().state().registerVehicle(sn, "native", "double_battery");
        signInWithTheVehicleSelected("5941735", sn);
        ManualInputSnBindCarActivity manual = typeCodeOf("Battery", sn.toLowerCase() + "b1");
        manual.findViewById(R.id.btn_car_binding_confirm).performClick();

        BatteryBindActivity bind = Screens.open(BatteryBindActivity.class, nextStarted(manual));
        assertEquals(sn + "B1", ((TextView) bind.findViewById(R.id.batteryNumberTv)).getText().toString());
        assertEquals(BATTERY_MODEL, ((TextView) bind.findViewById(R.id.batteryTypeTv)).getText().toString());
        ((EditText) bind.findViewById(R.id.batteryNameEt)).setText("Front battery");
        bind.findViewById(R.id.bindTv).performClick();

        BatteryBindSuccessActivity success = Screens.open(BatteryBindSuccessActivity.class, nextStarted(bind));
        TextView complete = success.findViewById(R.id.completeTv);
        assertEquals(success.getString(R.string.A_161_C_24), complete.getText().toString());
        complete.performClick();

        BatteryBindStateActivity state = Screens.open(BatteryBindStateActivity.class, nextStarted(success));
        assertEquals("No. " + sn + "B1", ((TextView) state.findViewById(R.id.batteryIdTv1)).getText().toString());
        assertEquals(state.getString(R.string.A_160_C_12), ((TextView) state.findViewById(R.id.batteryBindTv1)).getText().toString());
        assertEquals("No. " + sn + "B2", ((TextView) state.findViewById(R.id.batteryIdTv2)).getText().toString());
        assertEquals(state.getString(R.string.A_6_C_24), ((TextView) state.findViewById(R.id.batteryBindTv2)).getText().toString());

        // the second battery's button opens its page, with its model from the cloud
        state.findViewById(R.id.batteryBindTv2).performClick();
        NormalBatteryManagerMainActivity second = Screens.open(NormalBatteryManagerMainActivity.class, nextStarted(state));
        await(() -> Screens.texts(second).contains(BATTERY_MODEL));
        assertTrue(Screens.texts(second).toString(), Screens.texts(second).contains(sn + "B2"));
    }

    /**
     * A bound battery's page, opened as the vehicle's battery list opens it, unbinds it after the rider confirms: the
     * page closes and the vehicle's batteries list it as not bound again.
     */
    @Test
    public void aBoundBatteryIsUnboundFromItsPage() throws Exception {
        String sn = "NIU0BAT0000008";
        CloudServer.start().state().registerVehicle(sn, "native", "double_battery");
        signInWithTheVehicleSelected("5941756", sn);
        AtomicReference<String> bound = new AtomicReference<>();
        ServiceApi.bindBatteryDevice(sn + "B1", sn, "Front battery", "bind", new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { bound.set("bound"); }
            @Override public void onError(@NonNull String m, int c) { bound.set(m); }
        });
        await(() -> bound.get() != null);
        AppNavigator.openBatteryManager(app, sn + "B1", sn, "");
        NormalBatteryManagerMainActivity page = CarCloud.open(NormalBatteryManagerMainActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> Screens.texts(page).contains("Front battery"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.unbindBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        await(page::isFinishing);
        AtomicReference<List<BatteryBindStateBean>> batteries = new AtomicReference<>();
        ServiceApi.getUnbindBatteryList(sn, new HttpCallback<ArrayList<BatteryBindStateBean>>() {
            @Override public void onResult(@NonNull ApiResult<ArrayList<BatteryBindStateBean>> r) { batteries.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { throw new AssertionError(m); }
        });
        await(() -> batteries.get() != null);
        assertEquals(sn + "B1", batteries.get().get(0).getBatteryNumber());
        assertFalse(batteries.get().get(0).isBind());
    }

    /**
     * A vehicle whose model limits the charge: the battery page (the main card's battery tile) shows the charging
     * settings entry, whose page, with no Bluetooth link, sends the limit dragged to 90 % through the cloud and
     * takes it once the vehicle reports it.
     */
    @Test
    public void theChargeLimitIsSetThroughTheCloud() throws Exception {
        String sn = "NIU0BAT0000006";
        CloudServer.start().state().setMachineAlign(sn, "sup_charging_limit", "1", "charging_limit_value", "100");
        signInWithTheVehicleSelected("5941742", sn);
        AppNavigator.openBatteryDetail(app, sn);
        BatteryDetailsActivityV2 details = CarCloud.open(BatteryDetailsActivityV2.class, shadowOf(app).getNextStartedActivity());
        await(() -> details.findViewById(R.id.batteryChargingSettingsLayout).getVisibility() == android.view.View.VISIBLE);
        BatteryChargingSettingsActivity page = CarCloud.tapOpens(details, R.id.batteryChargingSettingsLayout,
                BatteryChargingSettingsActivity.class);
        RectSeekBarLayout limit = page.findViewById(R.id.reviseChargingLimitLevel);
        // the limit row shows before the cloud answers: the cloud's 100 % moves the bar to its last mark
        await(() -> limit.getSeekBar().getProgress() == 4);

        // a drag of the limit to its third mark, 90 %
        SeekBar bar = limit.getSeekBar();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(2);
        drag.onStopTrackingTouch(bar);
        AtomicReference<MachineAlignBean> kept = new AtomicReference<>();
        for (int i = 0; i < 50 && (kept.get() == null || !"90".equals(kept.get().getPowerLimit())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            kept.set(null);
            CarManager.getMachineAlign(sn, new HttpCallback<MachineAlignBean>() {
                @Override public void onResult(@NonNull ApiResult<MachineAlignBean> r) { kept.set(r.getData()); }
                @Override public void onError(@NonNull String m, int c) { kept.set(new MachineAlignBean()); }
            });
            await(() -> kept.get() != null);
        }
        assertEquals("90", kept.get().getPowerLimit());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, bar.getProgress());
    }

    /** A kick scooter's management page (its card) opens, from its battery row, the scooter's battery page with the cloud's figures. */
    @Test
    public void aKickScootersBatteryRowOpensItsBatteryPage() throws Exception {
        String sn = "NIU0BAT0000007";
        CloudServer.start().state().registerVehicle(sn, "ble_kick_scooter");
        signInWithTheVehicleSelected("5941749", sn);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator2.getInstance().openCarManager(host, CarManager.getInstance().getCarBySn(sn));
        SkateCarManagerMainActivity manager = CarCloud.open(SkateCarManagerMainActivity.class, shadowOf(host).getNextStartedActivity());
        BatteryDetailsActivitySkate page = CarCloud.tapOpens(manager, R.id.batteryInfo, BatteryDetailsActivitySkate.class);
        await(() -> page.findViewById(R.id.batteryManagerLayout).getVisibility() == android.view.View.VISIBLE);
        assertEquals("BMS" + sn, ((ButtonLayout) page.findViewById(R.id.batteryManagerBtn)).getRightTextView().getText().toString());
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("80"));
    }

    /**
     * The battery manager page reloads its list when the battery recognition page it opened returns: the
     * vehicle's battery is still listed once.
     */
    @Test
    public void theBatteryListReloadedAfterTheRecognitionListsTheBatteryOnce() throws Exception {
        String sn = "NIU0BAT0000071";
        signInWithTheVehicleSelected("5962871", sn);
        IntentUtils.openBatteryDetailManager(app, sn);
        BatteryDetailManagerActivity manager = CarCloud.open(BatteryDetailManagerActivity.class, shadowOf(app).getNextStartedActivity());
        LinearLayout current = manager.findViewById(R.id.batteryManagerCurrentLayout);
        await(() -> current.getChildCount() == 1);

        // the title bar's right button (the page's layout here draws none) opens the recognition for a result
        manager.onTitleBarRightClick((android.view.View) null);
        ShadowActivity.IntentForResult recognition = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(BatteryRecognitionActivity.class.getName(), recognition.intent.getComponent().getClassName());
        // the recognition page leaves with RESULT_OK, and the list is asked of the cloud again
        shadowOf(manager).receiveResult(recognition.intent, Activity.RESULT_OK, null);
        CarCloud.settle();
        assertEquals(1, current.getChildCount());
    }

    /** A layout made in code binds its views as an inflated one does. */
    @Test
    public void batteryInfosMadeInCodeShowTheTemperatureState() {
        BatteryInfosLayout infos = new BatteryInfosLayout(app);
        BatteryInfoBean.Battery battery = new BatteryInfoBean.Battery();
        battery.isConnected = true;
        infos.setData(battery);
        assertEquals("Normal", ((TextView) infos.findViewById(R.id.temperatureStatus)).getText().toString());
    }

    /** A charge of one reading is drawn inside the chart, not at its raw time and power. */
    @Test
    public void aChargingChartOfOneReadingDrawsItInside() {
        BatteryChargingPowerChart chart = new BatteryChargingPowerChart(app);
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 300);
        chart.setChargingPower(new ArrayList<>(List.of(new Point(1700000000, 45))), new ArrayList<>(), new ArrayList<>());
        List<float[]> points = new ArrayList<>();
        chart.draw(new Canvas() {
            @Override public void drawPoint(float x, float y, @NonNull Paint paint) { points.add(new float[]{x, y}); }
        });
        assertTrue(points.get(0)[0] < 600 && points.get(0)[1] < 300);
    }
}
