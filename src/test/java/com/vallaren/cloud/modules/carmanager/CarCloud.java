package com.vallaren.cloud.modules.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.LoginBean;
import com.vallaren.cloud.bean.user.LoginParam;
import com.vallaren.cloud.bean.user.UserCodeParam;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import app.codec.ByteHexEncoder;
import app.common.RuntimeHelper;
import stub.cloud.CloudServer;

/** The car manager tests' start: a user signed up on the cloud stand-in with one vehicle bound. */
public final class CarCloud {
    private CarCloud() {
    }

    /** The answers come on OkHttp's threads and are handed to the main looper: run it until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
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
