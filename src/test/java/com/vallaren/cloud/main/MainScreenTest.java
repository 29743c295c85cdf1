package com.vallaren.cloud.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallaren.cloud.R;
import com.vallaren.cloud.launch.LoginActivity;
import com.vallaren.cloud.main.myinfo.MyInfoFragmentV4;
import com.vallaren.cloud.main.niustatus.NiuStateFragment;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import host.Screens;
import app.codec.ByteHexEncoder;
import stub.cloud.CloudServer;

/** The main screen (issue 9): its tabs and their pages, and the status page showing the user's vehicle. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The screen as the welcome screen opens it (no extras). */
    private static MainActivityNew open() {
        return Screens.open(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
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
        // the "me" tab shows the account page and hides the status page (taps 1 s apart: the tabs drop fast clicks)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.main_buttom_my_info).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.main_buttom_my_info).isSelected());
        assertFalse(main.findViewById(R.id.main_buttom_state).isSelected());
        assertTrue(shown(main, MyInfoFragmentV4.class));
        assertFalse(shown(main, NiuStateFragment.class));
    }

    @Test
    public void statusPageShowsTheVehicleTheCloudHolds() throws InterruptedException {
        CarCloud.signUpWithVehicle("5550901", "SN0901MAIN");
        // the status page asks the cloud for the user's vehicles (150 ms after it shows) and names the one it holds
        TextView carName = open().findViewById(R.id.carNameTextView);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        CarCloud.await(() -> "SN0901MAIN".contentEquals(carName.getText()));
    }

    @Test
    public void signedOutTheLoginButtonOpensLoginAndSigningInThereShowsTheVehicle() throws InterruptedException {
        // an account that the cloud holds with its vehicle; this phone is signed out
        CloudServer.start().state().addAccount("44", "5937164", ByteHexEncoder.encode("Secret123"), "SN5937164MAIN");
        CarCloud.online();
        AppSettingsStore.setAgreedSoftwareLicence("1");
        LoginStore.getInstance().clearSession();
        MainActivityNew main = open();
        // the status page finds no vehicle (150 ms after it shows) and offers to sign in
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.niuStateLoginBtn).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Screens.open(LoginActivity.class, next);

        ((EditText) login.findViewById(R.id.edit_login_account)).setText("5937164");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("Secret123");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        login.findViewById(R.id.btn_login).performClick();
        CarCloud.await(login::isFinishing);
        // the main screen loads the account's vehicles and names the one the cloud holds
        TextView carName = main.findViewById(R.id.carNameTextView);
        CarCloud.await(() -> "SN5937164MAIN".contentEquals(carName.getText()));
    }
}
