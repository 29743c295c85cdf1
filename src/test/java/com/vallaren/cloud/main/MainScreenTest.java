package com.vallaren.cloud.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.LoginBean;
import com.vallaren.cloud.bean.user.UserCodeParam;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.main.myinfo.MyInfoFragmentV4;
import com.vallaren.cloud.main.niustatus.NiuStateFragment;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import stub.cloud.CloudServer;

/** The main screen (issue 9): its tabs and their pages, and the status page showing the user's vehicle. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** A callback that writes "ok" or the error into step. */
    private static <T> ResponseCallback<T> into(AtomicReference<String> step) {
        step.set(null);
        return new ResponseCallback<T>() {
            @Override public void onResult(@NonNull ApiResult<T> r) { step.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { step.set("error " + m); }
        };
    }

    /** The screen as the welcome screen opens it (no extras). */
    private static MainActivityNew open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class);
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static boolean shown(MainActivityNew main, Class<? extends Fragment> type) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null;
    }

    @Test
    public void tabsSwitchTheirPages() {
        AppSettingsStore.setAgreedSoftwareLicence("1");
        MainActivityNew main = open();
        // it opens on the status tab
        assertTrue(main.findViewById(R.id.main_buttom_state).isSelected());
        assertTrue(shown(main, NiuStateFragment.class));
        // the "me" tab shows the account page and hides the status page
        main.findViewById(R.id.main_buttom_my_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.main_buttom_my_info).isSelected());
        assertFalse(main.findViewById(R.id.main_buttom_state).isSelected());
        assertTrue(shown(main, MyInfoFragmentV4.class));
        assertFalse(shown(main, NiuStateFragment.class));
    }

    @Test
    public void showsTheVehicleTheCloudHolds() throws InterruptedException {
        CloudServer server = CloudServer.start();
        // the device is online (Robolectric's network has no internet capability)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        AppSettingsStore.setAgreedSoftwareLicence("1");
        // sign up (the stand-in's answer signs the user in: LoginStore keeps the token)
        AtomicReference<String> step = new AtomicReference<>();
        UserCodeParam param = new UserCodeParam();
        param.logonMode = "mobile";
        param.mobile = "5550101";
        param.countryCode = "44";
        param.type = "signup";
        UserApi.requestVerifyCode(param, into(step));
        await(() -> step.get() != null);
        assertEquals("ok", step.get());
        step.set(null);
        UserApi.signUpAccount(true, "Li", "", "li", "Secret123", "5550101", "44", "",
                server.state().lastCode("5550101"), new ResponseCallback<LoginBean>() {
                    // as the sign-up screen keeps the login
                    @Override public void onResult(@NonNull ApiResult<LoginBean> r) {
                        LoginFlowHelper.afterLogin(RuntimeEnvironment.getApplication(), r.getData());
                        step.set("ok");
                    }
                    @Override public void onError(@NonNull String m, int c) { step.set("error " + m); }
                });
        await(() -> step.get() != null);
        assertEquals("ok", step.get());
        // a vehicle bound on the server, as the bind screens do
        CarManager.bindDevice("SN0001TEST", true, MainScreenTest.<BindDeviceResult>into(step));
        await(() -> step.get() != null);
        assertEquals("ok", step.get());

        // the status page asks the cloud for the user's vehicles and names the one it holds
        TextView carName = open().findViewById(R.id.carNameTextView);
        await(() -> "SN0001TEST".contentEquals(carName.getText()));
    }
}
