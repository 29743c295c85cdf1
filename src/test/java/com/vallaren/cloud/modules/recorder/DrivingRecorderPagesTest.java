package com.vallaren.cloud.modules.recorder;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.recorder.fragment.DrivingRecorderAlbumNormalFragment;
import com.vallaren.cloud.modules.recorder.fragment.DrivingRecorderAlbumWarnFragment;
import com.vallaren.cloud.modules.recorder.strategy.ChangeDeviceStatusCommand;
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

import event.NetworkConnectStateEvent;
import host.Screens;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import stub.cloud.CloudServer;
import stub.recorder.StandInRecorder;

/**
 * The recorder's pages, each from its opener on the recorder page (DvrMainActivity), with the stand-in recorder
 * on the phone's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingRecorderPagesTest {

    private static final String WIFI = "NIU-DVR-4321";
    private static final String DEVICE_ID = "DVR000004321";

    private StandInRecorder recorder;

    @After
    public void tearDown() {
        CarCloud.closeAll();
        StandInRecorder.stop();
        // the recorder's Wi-Fi manager keeps what it learnt in statics: as the app starts
        DvrWifiManager.INSTANCE.setTargetNames("");
        DvrWifiManager.INSTANCE.setConnectStatus(2);
        DvrWifiManager.INSTANCE.setOnBus(false);
        DvrWifiManager.INSTANCE.setMirrorActive(false);
        DvrWifiManager.INSTANCE.setP2pEnabled(false);
        forgetSharedViewModelApp();
    }

    /**
     * The recorder's view models get their app from the view-model library's one shared factory, which keeps the first
     * app it was given: cleared before and after each test, so that the pages ask this test's app (its Wi-Fi).
     */
    @Before
    public void forgetSharedViewModelApp() {
        try {
            java.lang.reflect.Field shared = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone is on the Wi-Fi named [ssid]. */
    private static void onWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Signs up with [sn] bound, the recorder fitted to it (the cloud holds its Wi-Fi), the phone on the recorder's
     * Wi-Fi, and opens the recorder page from the main card: it starts the recorder up.
     */
    private DvrMainActivity connectedRecorderPage(String mobile, String sn) throws Exception {
        recorder = StandInRecorder.start(DEVICE_ID, "1.0.19");
        recorder.record("2026/12/15 08:10:00", false);
        recorder.record("2026/12/16 09:20:00", false);
        recorder.record("2026/12/16 09:25:00", false);
        recorder.record("2026/12/16 09:26:30", true);
        CarCloud.signUpWithVehicle(mobile, sn);
        CloudServer.start().state().registerDashCam(sn, WIFI, "Dvr-secret1", DEVICE_ID);
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // the vehicle the status page shows is the current one
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "status");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        onWifi(WIFI);
        AppNavigator.startDvrPage(app);
        DvrMainActivity page = CarCloud.open(DvrMainActivity.class, shadowOf(app).getNextStartedActivity());
        // the start-up ends with the recorder set to record video
        await(() -> recorder.commands().contains("3001"));
        TextView state = page.findViewById(R.id.dvrConnStateTv);
        assertEquals(page.getString(R.string.Text_3809_L), state.getText().toString());
        return page;
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the right button of the two-button dialog on top. */
    private static void confirm() {
        // the dialog takes its buttons' taps once it is on the window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_right_btn).performClick();
    }

    /** The page's next started activity, checked to be [type], opened (kept for closeAll). */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> intent[0] != null || (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return CarCloud.open(type, intent[0]);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.rv);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentActivity page, Class<F> type) throws Exception {
        Fragment[] found = new Fragment[1];
        await(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (F) found[0];
    }

    /** A user's pace between taps: the app's fast-tap guard lets a tap through 0.5 s after the last one. */
    private static void userPause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lays out the list at a phone's size so that its rows are bound. */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** The album (the page's album button, the microphone confirmed on) lists the days of the normal recordings and the event recordings. */
    private DrivingRecorderAlbumActivity album(DvrMainActivity page) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.dvrAlbumTv).performClick();
        confirm();
        return next(page, DrivingRecorderAlbumActivity.class);
    }

    @Test
    public void albumListsTheRecordersNormalAndEventRecordings() throws Exception {
        DrivingRecorderAlbumActivity album = album(connectedRecorderPage("5559101", "SNDVRALB0001"));
        DrivingRecorderAlbumNormalFragment normal = fragment(album, DrivingRecorderAlbumNormalFragment.class);
        await(() -> list(normal).getAdapter().getItemCount() == 2);
        DrivingRecorderAlbumWarnFragment warn = fragment(album, DrivingRecorderAlbumWarnFragment.class);
        await(() -> list(warn).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("A:/CARDV/MOVIE/REC_20261215_081000_A.MP4", "A:/CARDV/MOVIE/REC_20261216_092000_A.MP4",
                "A:/CARDV/MOVIE/REC_20261216_092500_A.MP4", "A:/CARDV/EMR/EMR_20261216_092630_A.MP4"), recorder.paths());
    }

    /** A day of the album opens its recordings; two picked in edit mode and deleted are gone from the recorder. */
    @Test
    public void aDaysRecordingsAreDeletedFromTheRecorder() throws Exception {
        DrivingRecorderAlbumActivity album = album(connectedRecorderPage("5559102", "SNDVRDEL0001"));
        DrivingRecorderAlbumNormalFragment normal = fragment(album, DrivingRecorderAlbumNormalFragment.class);
        await(() -> list(normal).getAdapter().getItemCount() == 2);
        // newest day first: 16 Dec with two recordings
        userPause();
        laidOut(list(normal)).findViewHolderForAdapterPosition(0).itemView.performClick();
        DrivingRecorderAlbumDetailActivity day = next(album, DrivingRecorderAlbumDetailActivity.class);
        RecyclerView files = laidOut(day.findViewById(R.id.rvAlbum));
        assertEquals(2, files.getAdapter().getItemCount());

        userPause();
        day.findViewById(R.id.base_titlebar_right_icon).performClick();
        laidOut(files);
        userPause();
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        userPause();
        files.findViewHolderForAdapterPosition(1).itemView.performClick();
        userPause();
        day.findViewById(R.id.tvDelete).performClick();
        confirm();
        await(() -> day.isFinishing());
        assertEquals(Arrays.asList("A:/CARDV/MOVIE/REC_20261215_081000_A.MP4", "A:/CARDV/EMR/EMR_20261216_092630_A.MP4"),
                recorder.paths());
    }

    /** A recording of a day opens in the player with its address on the recorder (the player stand-in plays nothing). */
    @Test
    public void aRecordingOfADayOpensInThePlayer() throws Exception {
        DrivingRecorderAlbumActivity album = album(connectedRecorderPage("5559106", "SNDVRPLY0001"));
        DrivingRecorderAlbumNormalFragment normal = fragment(album, DrivingRecorderAlbumNormalFragment.class);
        await(() -> list(normal).getAdapter().getItemCount() == 2);
        userPause();
        laidOut(list(normal)).findViewHolderForAdapterPosition(0).itemView.performClick();
        DrivingRecorderAlbumDetailActivity day = next(album, DrivingRecorderAlbumDetailActivity.class);
        RecyclerView files = laidOut(day.findViewById(R.id.rvAlbum));
        userPause();
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        DrivingRecorderPlayActivity player = next(day, DrivingRecorderPlayActivity.class);
        java.lang.reflect.Field url = com.shuyu.gsyvideoplayer.video.base.GSYVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        String address = (String) url.get(player.findViewById(R.id.videoPlayer));
        assertTrue(address, address.startsWith("http://" + System.getProperty(StandInRecorder.HOST_PROPERTY) + "/CARDV/MOVIE/REC_20261216_09"));
    }

    /**
     * A recording of a day picked in edit mode and downloaded (the dialog confirmed) is fetched from the recorder and
     * saved to the phone's Movies; the page says the download is done.
     */
    @Test
    public void aPickedRecordingIsDownloadedToThePhonesMovies() throws Exception {
        DrivingRecorderAlbumActivity album = album(connectedRecorderPage("5559107", "SNDVRDWN0001"));
        DrivingRecorderAlbumNormalFragment normal = fragment(album, DrivingRecorderAlbumNormalFragment.class);
        await(() -> list(normal).getAdapter().getItemCount() == 2);
        // the oldest day (15 Dec) holds one recording
        userPause();
        laidOut(list(normal)).findViewHolderForAdapterPosition(1).itemView.performClick();
        DrivingRecorderAlbumDetailActivity day = next(album, DrivingRecorderAlbumDetailActivity.class);
        RecyclerView files = laidOut(day.findViewById(R.id.rvAlbum));
        userPause();
        day.findViewById(R.id.base_titlebar_right_icon).performClick();
        laidOut(files);
        userPause();
        files.findViewHolderForAdapterPosition(0).itemView.performClick();

        // what the app writes to the gallery's new video (its first ids) is kept here
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(day.getContentResolver());
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        for (int id = 1; id <= 20; id++) {
            resolver.registerOutputStream(android.content.ContentUris.withAppendedId(
                    android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), saved);
        }
        userPause();
        day.findViewById(R.id.tvDownload).performClick();
        confirm();
        await(() -> saved.size() > 0);
        // the page says so half a second after the last file
        userPause();
        assertEquals(day.getString(R.string.Text_1629_L), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.content.ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("REC_20261215_081000_A.MP4", values.getAsString(android.provider.MediaStore.Video.Media.DISPLAY_NAME));
        assertEquals(android.os.Environment.DIRECTORY_MOVIES, values.getAsString(android.provider.MediaStore.Video.Media.RELATIVE_PATH));
        assertEquals("stand-in recording A:/CARDV/MOVIE/REC_20261215_081000_A.MP4", saved.toString("UTF-8"));
    }

    /** Taps the view showing [text] under [view]. */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The settings (the page's settings icon, sound recording confirmed on) show the recorder's values. */
    private DrivingRecorderSettingActivity settings(DvrMainActivity page) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.dvrSettingsIcon).performClick();
        confirm();
        DrivingRecorderSettingActivity settings = next(page, DrivingRecorderSettingActivity.class);
        await(() -> Screens.texts(settings).contains(settings.getString(R.string.Text_1638_L)));
        return settings;
    }

    /** A recording length picked on the settings page is set on the recorder, and the settings opened again show it. */
    @Test
    public void aRecordingLengthPickedIsSetOnTheRecorder() throws Exception {
        DvrMainActivity page = connectedRecorderPage("5559103", "SNDVRSET0001");
        DrivingRecorderSettingActivity settings = settings(page);
        assertEquals("3", recorder.setting("2003"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.dvrRecordingDurationBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tapText(latestDialog().getWindow().getDecorView(), settings.getString(R.string.Text_1640_L)));
        await(() -> "10".equals(recorder.setting("2003")));

        settings.getOnBackPressedDispatcher().onBackPressed();
        await(settings::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.dvrSettingsIcon).performClick();
        confirm();
        DrivingRecorderSettingActivity reopened = next(page, DrivingRecorderSettingActivity.class);
        await(() -> Screens.texts(reopened).contains(reopened.getString(R.string.Text_1640_L)));
    }

    /** The settings' update row opens the firmware page, which shows the version the recorder reported at start-up. */
    @Test
    public void theUpdateRowShowsTheRecordersFirmware() throws Exception {
        DrivingRecorderSettingActivity settings = settings(connectedRecorderPage("5559104", "SNDVROTA0001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.dvrUpgradeBtn).performClick();
        DvrOtaActivity ota = next(settings, DvrOtaActivity.class);
        await(() -> Screens.texts(ota).contains("1.0.19"));
    }

    /**
     * A recorder firmware offered by the cloud is downloaded by the settings page, whose new-version dialog opens the
     * firmware page; "update now" uploads it to the recorder, which installs and runs it, and the page says it is done.
     */
    @Test
    public void anOfferedFirmwareIsInstalledOnTheRecorder() throws Exception {
        DvrMainActivity page = connectedRecorderPage("5559108", "SNDVRUPD0001");
        CloudServer.start().state().offerDashCamFirmware("SNDVRUPD0001", "1.0.20", CloudServer.start().url());
        DrivingRecorderSettingActivity settings = settings(page);
        await(() -> latestDialog() instanceof com.vallaren.cloud.modules.recorder.view.DvrOtaNewVersionDialog && latestDialog().isShowing());
        userPause();
        assertTrue(tapText(latestDialog().getWindow().getDecorView(), settings.getString(R.string.A_154_C_20)));
        DvrOtaActivity ota = next(settings, DvrOtaActivity.class);
        await(() -> ota.findViewById(R.id.updateAvailableLayout).getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(ota).contains("1.0.20"));

        userPause();
        ota.findViewById(R.id.updateNowTv).performClick();
        await(() -> latestDialog() instanceof com.vallaren.cloud.modules.ota.dialog.OTAUpdateSuccessDialog && latestDialog().isShowing());
        assertEquals("1.0.20", recorder.version());
        assertTrue(recorder.commands().containsAll(Arrays.asList("3026", "3013")));
        latestDialog().dismiss();
    }

    /**
     * The live view (the page's live picture) opens; when the phone leaves the recorder's Wi-Fi it hands over to the
     * connection page, which shows the recorder's Wi-Fi from the cloud and goes back to the recorder page once the
     * phone is on that Wi-Fi again.
     */
    @Test
    public void leavingTheRecordersWifiOpensTheConnectionPageWhichReturnsOnceBack() throws Exception {
        DvrMainActivity page = connectedRecorderPage("5559105", "SNDVRCON0001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.dvrWifiIv).performClick();
        DvrLiveViewActivity live = next(page, DvrLiveViewActivity.class);

        onWifi("HomeWifi");
        EventBus.getDefault().post(new NetworkConnectStateEvent(false));
        DrivingRecorderConnectionActivity connection = next(live, DrivingRecorderConnectionActivity.class);
        assertTrue(live.isFinishing());
        await(() -> Screens.texts(connection).contains(connection.getString(R.string.Text_1615_L) + WIFI));
        assertFalse(connection.isFinishing());

        onWifi(WIFI);
        EventBus.getDefault().post(new NetworkConnectStateEvent(true));
        next(connection, DvrMainActivity.class);
        assertTrue(connection.isFinishing());
    }

    /** A mode change asked without a callback still reaches the recorder. */
    @Test
    public void aModeChangeWithoutACallbackReachesTheRecorder() throws Exception {
        recorder = StandInRecorder.start(DEVICE_ID, "1.0.19");
        new ChangeDeviceStatusCommand(null, 2).invoke(new Continuation<Unit>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object result) { }
        });
        await(() -> recorder.commands().contains("3001"));
    }
}
