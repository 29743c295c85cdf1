package com.vallaren.cloud.modules.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.LoginBean;
import com.vallaren.cloud.bean.user.LoginParam;
import com.vallaren.cloud.bean.user.UserCodeParam;
import com.vallaren.cloud.common.verification.VerifyCodeManager;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import app.codec.ByteHexEncoder;
import app.common.RuntimeHelper;
import host.Screens;
import stub.cloud.CloudServer;

/** The car manager tests' start: a user signed up on the cloud stand-in with one vehicle bound. */
public final class CarCloud {
    private CarCloud() {
    }

    /** the pages opened by [open] in this test, oldest first */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Opens a page as Screens.open does, and keeps it for [closeAll]. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        Screens.resetClickGuard();
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(page);
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    /** Taps [view] of [page] at a user's pace and opens the page it starts (kept for [closeAll]). */
    public static <T extends Activity> T tapOpens(Activity page, int view, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(view).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /**
     * The app-wide code manager hands a checked code to every page that registered with it, in order: the code
     * pages that earlier classes left open are still there, and one of them failing stops the hand-on before
     * a test's unbind notes. They are let go first.
     */
    public static void forgetEarlierCodePages() throws ReflectiveOperationException {
        Field callbacks = VerifyCodeManager.class.getDeclaredField("verifyCodeCallBacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(VerifyCodeManager.getInstance())).clear();
    }

    /** Closes the pages [open] opened, newest first (pause, stop, destroy). */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<?> page = OPENED.get(i);
            if (!page.get().isDestroyed()) {
                page.pause().stop().destroy();
            }
        }
        OPENED.clear();
        settle();
    }

    /**
     * Runs the main looper until the app's cloud calls in flight have come back (5 s at most): an answer that came
     * after a test ended reached the next test (a car list for the user before it, say). The app has two clients:
     * NiuHttpClient's and OkHttpUtils' (which some pages' lists use).
     */
    public static void settle() {
        try {
            java.lang.reflect.Method client = Class.forName("com.vallaren.cloud.utils.http.NiuHttpClient$ClientHolder")
                    .getDeclaredMethod("getOkHttpClient");
            client.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.invoke(null)).dispatcher();
            okhttp3.Dispatcher listCalls = com.vallaren.net.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
            for (int i = 0; i < 250 && calls.runningCallsCount() + calls.queuedCallsCount()
                    + listCalls.runningCallsCount() + listCalls.queuedCallsCount() > 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs up with [sn] bound, its model having [features], loads the vehicle's details as the main screen does,
     * and gives the intent with which the navigator opens the vehicle settings.
     */
    public static Intent vehicleSettings(String mobile, String sn, String... features) throws InterruptedException {
        CloudServer.start().state().addFeatures(sn, features);
        signUpWithVehicle(mobile, sn);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        AtomicReference<String> step = new AtomicReference<>();
        CarManager.requestCarDetail(sn, false, CarCloud.<CarManageBean>into(step, "detail"));
        run(step, "detail");
        assertTrue(CarManager.getInstance().getCarBySn(sn).getFeatures() != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openVehicleSettings(host, sn);
        return shadowOf(host).getNextStartedActivity();
    }

    /** The answers come on OkHttp's threads and are handed to the main looper: run it until done (30 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** As [await], letting the app's clock run meanwhile, for pages that act on a delayed step. */
    public static void awaitOnClock(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private static <T> HttpCallback<T> into(AtomicReference<String> step, String done) {
        return new HttpCallback<T>() {
            @Override public void onResult(@NonNull ApiResult<T> r) { step.set(done); }
            @Override public void onError(@NonNull String m, int c) { step.set("error " + m); }
        };
    }

    private static void run(AtomicReference<String> step, String done) throws InterruptedException {
        await(() -> step.get() != null);
        assertEquals(done, step.get());
        step.set(null);
    }

    /** The device is online (Robolectric's network has no internet capability). */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        // the app keeps the network state it saw last for 1.5 s of its clock, which starts again in each test
        RuntimeHelper.getInstance().checkNetwork(Long.MIN_VALUE / 2);
    }

    /** Signs up with [mobile] as the sign-up screens do (the answer signs in) and binds [sn] as the bind screen does. */
    public static void signUpWithVehicle(String mobile, String sn) throws InterruptedException {
        CloudServer server = CloudServer.start();
        online();
        AppSettingsStore.setAgreedSoftwareLicence("1");
        UserCodeParam param = new UserCodeParam();
        param.logonMode = "mobile";
        param.mobile = mobile;
        param.countryCode = "44";
        param.type = "signup";
        AtomicReference<String> step = new AtomicReference<>();
        UserApi.requestVerifyCode(param, into(step, "sent"));
        run(step, "sent");
        UserApi.signUpAccount(true, "Li", "", "li", "Secret123", mobile, "44", "",
                server.state().lastCode(mobile), new HttpCallback<LoginBean>() {
                    // as RegisterSettingPwdActivity keeps the login
                    @Override public void onResult(@NonNull ApiResult<LoginBean> r) {
                        LoginFlowHelper.afterLogin(RuntimeEnvironment.getApplication(), r.getData());
                        step.set("in");
                    }
                    @Override public void onError(@NonNull String m, int c) { step.set("error " + m); }
                });
        run(step, "in");
        CarManager.bindDevice(sn, true, CarCloud.<BindDeviceResult>into(step, "bound"));
        run(step, "bound");
    }

    /** Logs [mobile] (signed up by signUpWithVehicle) in again as the login page does, in place of the account signed in. */
    public static void logIn(String mobile) throws InterruptedException {
        LoginParam param = new LoginParam();
        param.grantType = "password";
        param.account = mobile;
        param.password = ByteHexEncoder.encode("Secret123");
        AtomicReference<String> step = new AtomicReference<>();
        UserApi.requestToken(param, new HttpCallback<LoginBean>() {
            @Override public void onResult(@NonNull ApiResult<LoginBean> r) {
                LoginFlowHelper.afterLogin(RuntimeEnvironment.getApplication(), r.getData());
                step.set("in");
            }
            @Override public void onError(@NonNull String m, int c) { step.set("error " + m); }
        });
        run(step, "in");
    }
}
