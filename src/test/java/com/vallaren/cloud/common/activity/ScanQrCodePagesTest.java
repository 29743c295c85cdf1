package com.vallaren.cloud.common.activity;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.zone.ZoneCreateArticleWithPcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Screens;

/** The scanner as the zone's "write on a computer" page opens it, and the login page of a scanned login code. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodePagesTest {

    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Screens.open(type, next);
    }

    @Test
    public void aScannedLoginCodeIsConfirmedOnTheCloud() throws Exception {
        CarCloud.signUpWithVehicle("5948127", "NIU0SCN5948127");
        // the camera allowed; the scanner's beep plays nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ZoneCreateArticleWithPcActivity pc = Screens.open(ZoneCreateArticleWithPcActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZoneCreateArticleWithPcActivity.class));
        pc.findViewById(R.id.scanTv).performClick();
        ScanQrCodeActivity scanner = opened(pc, ScanQrCodeActivity.class);

        // the camera reads the computer's login code ("app id&&login token")
        scanner.handleDecode(new Result("pc-web&&login-5948127", null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(scanner.isFinishing());
        ScanQrCodeLoginActivity login = opened(scanner, ScanQrCodeLoginActivity.class);
        assertTrue(Screens.texts(login).contains("li")); // the signed-in user's nickname

        // confirming asks the cloud for a one-time code and signs in with it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.tvLogin).performClick();
        await(login::isFinishing);
        assertEquals(login.getString(R.string.A2_1_Title_07_10), ShadowToast.getTextOfLatestToast());
    }
}
