/*
 * Tests set up vehicles, rides, shares and services in the stub cloud, sign up, open the main
 * screen and wait on the clock for the status tab's cards. They then read the cards' texts and tap
 * them to see which page each starts. statusTab registers the model before signing up, then defers
 * to openMain, which waits until the car name view shows the serial. tapCard and withText find
 * views in the tree; done turns a callback call into a blocking wait that must end in success. The
 * last test binds the service child card on its own, in a bare activity.
 */
package com.vallaren.cloud.main.niustatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2;
import com.vallaren.cloud.main.card.bean.NiuStateCardSmartServiceData;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardChildCardView2;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardServiceChildCardView;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.cycling.CarTrackListActivity;
import com.vallaren.cloud.modules.family.FamilyMainActivity;
import com.vallaren.cloud.modules.family.manager.FamilyManager;
import com.vallaren.cloud.modules.servicestore.ServiceStoreMainActivity;
import com.vallaren.cloud.utils.http.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import app.common.RuntimeHelper;
import app.codec.ByteHexEncoder;
import host.Screens;
import stub.cloud.CloudServer;
import stub.cloud.CloudState;

/** The status page's vehicle cards, as the cloud gives them for the user's vehicle. */
@RunWith(RobolectricTestRunner.class)
public class StatusCardsTest {

    @After
    public void closePages() {
        // Closes the pages opened through CarCloud after each test, so no screen carries over into
        // the next one.
        CarCloud.closeAll();
    }

    /** Signs up with [sn] (a [model]) bound and opens the main screen on the status tab, until it names the vehicle. */
    private static MainActivityNew statusTab(String mobile, String sn, String model) throws InterruptedException {
        // The model must be registered before the sign-up binds the serial, since it decides which
        // cards the cloud gives.
        CloudServer.start().state().registerVehicle(sn, model);
        CarCloud.signUpWithVehicle(mobile, sn);
        return openMain(sn);
    }

    private static MainActivityNew openMain(String sn) throws InterruptedException {
        MainActivityNew main = CarCloud.open(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
        TextView carName = main.findViewById(R.id.carNameTextView);
        // The name appears only once the vehicle has loaded, so this polls on the clock until the
        // text equals the serial.
        CarCloud.awaitOnClock(() -> sn.contentEquals(carName.getText()));
        return main;
    }

    private static boolean shows(android.app.Activity main, String text) {
        // contains on the collected texts is an exact match, not a substring search.
        return Screens.texts(main).contains(text);
    }

    /** The card around [inner], tapped as a user taps it; gives the page it starts. */
    private static String tapCard(View inner) {
        View card = inner;
        // Climbs the parents from the inner view, so inner must lie inside a
        // NiuStateCardChildCardView2.
        while (!(card instanceof NiuStateCardChildCardView2)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // The click only records the intent, so the started page is read as the class name of the
        // next intent recorded for the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static View withText(View view, String text) {
        // contentEquals compares characters, so styled text still matches. The search is
        // depth-first and returns the first match in child order, or null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the app's call through [call] to the cloud to come back. */
    private static void done(java.util.function.Consumer<ResponseCallback<Object>> call) throws InterruptedException {
        // Stays null until a callback runs. It then holds "ok" on a result, or the error message
        // otherwise.
        AtomicReference<String> step = new AtomicReference<>();
        call.accept(new ResponseCallback<Object>() {
            @Override public void onResult(@NonNull ApiResult<Object> r) { step.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { step.set(m); }
        });
        CarCloud.await(() -> step.get() != null);
        // On failure, the assertion shows the cloud's error message instead of "ok".
        assertEquals("ok", step.get());
    }

    /**
     * The raw casts hand done's ResponseCallback<Object> to API calls typed for other results.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void cardsShowTheRidesBatterySharingAndServicesAndOpenTheirPages() throws InterruptedException {
        String sn = "SN3501CARDS";
        CloudState state = CloudServer.start().state();
        state.registerVehicle(sn, "SMART_GOVA");
        CarCloud.signUpWithVehicle("5553501", sn);
        // two rides along a meridian: 11.1 km and 22.2 km
        long start = System.currentTimeMillis() - 7_200_000;
        // Both rides lie in the last two hours. Each lasts 30 minutes along longitude -0.12. From
        // 51.5 to 51.6 is 0.1° of latitude, about 11.1 km; from 51.6 to 51.8 is 0.2°, about 22.2
        // km.
        state.addTrack(sn, start, start + 1_800_000, new double[]{51.5, -0.12}, new double[]{51.6, -0.12});
        state.addTrack(sn, start + 3_600_000, start + 5_400_000, new double[]{51.6, -0.12}, new double[]{51.8, -0.12});
        // the owner shares the vehicle with another account and checks it
        String other = state.addAccount("44", "5553599", ByteHexEncoder.encode("Secret123"), "SN3599OTHER");
        Map<String, Object> share = new HashMap<>();
        share.put("sn", sn);
        share.put("user_id", other);
        // The share and the detection service must both succeed before the main screen opens, so
        // the cards' answer already includes them.
        done(callback -> FamilyManager.INSTANCE.createBindUser(share, (ResponseCallback) callback));
        done(callback -> ServiceApi.createIntelligentDetection((ResponseCallback) callback, sn));

        MainActivityNew main = openMain(sn);
        // the riding card is made when the cards' answer comes: looked up until it shows
        CarCloud.awaitOnClock(() -> {
            TextView shown = main.findViewById(R.id.ridingCardTotalDistanceValue);
            // The rides give 11.1 + 22.2 = 33.3 km, so the total must start with "33".
            return shown != null && shown.isShown() && shown.getText().toString().startsWith("33");
        });
        TextView total = main.findViewById(R.id.ridingCardTotalDistanceValue);
        // The service child's text may arrive after the riding card, so this waits until a view
        // shows it.
        CarCloud.awaitOnClock(() -> withText(main.getWindow().getDecorView(), main.getString(R.string.PN_98)) != null);
        assertTrue(Screens.texts(main).toString(), shows(main, main.getString(R.string.Text_1749_L)));
        // One shared member, so the value starts with "1" followed by a line break.
        assertTrue(((TextView) main.findViewById(R.id.familyMembersValue)).getText().toString().startsWith("1\n"));
        for (int child : new int[]{R.string.PN_117, R.string.PN_98, R.string.C2_5_Title_08_12, R.string.PN_89}) {
            assertTrue(Screens.texts(main).toString(), shows(main, main.getString(child)));
        }

        assertEquals(CarTrackListActivity.class.getName(), tapCard(total));
        assertEquals(FamilyMainActivity.class.getName(), tapCard(main.findViewById(R.id.familyMembersValue)));
        // The service entry is clicked through its own text view, not through tapCard, and the
        // page it starts is read the same way.
        withText(main.getWindow().getDecorView(), main.getString(R.string.PN_98)).performClick();
        assertEquals(ServiceStoreMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKickScootersStatusTabShowsOnlyTheCardsOfItsType() throws InterruptedException {
        MainActivityNew main = statusTab("5553502", "SN3502KICK", "ble_kick_scooter");
        // The family card's view is taken as the sign that the cards have been built.
        CarCloud.awaitOnClock(() -> main.findViewById(R.id.familyMembersValue) != null);
        assertTrue(shows(main, main.getString(R.string.Text_2289_L)));
        // a kick scooter's battery is not read by the cloud: no battery card
        assertEquals(null, main.findViewById(R.id.ridingCardEnergyBatteryValue));
        assertFalse(shows(main, main.getString(R.string.Text_1749_L)));
    }

    @Test
    public void withoutTheCloudTheCardsOfTheLastAnswerShow() throws InterruptedException {
        String sn = "SN3503CACHE";
        MainActivityNew main = statusTab("5553503", sn, "SMART_GOVA");
        CarCloud.awaitOnClock(() -> main.findViewById(R.id.familyMembersValue) != null);
        // Closing the screen forces the next main screen to load its cards afresh, without a live
        // cloud.
        CarCloud.closeAll();
        // the phone loses its connection: the card call fails at once
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Empty capabilities leave the active network with no usable connection.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        RuntimeHelper.getInstance().checkNetwork(Long.MIN_VALUE / 2);
        // With the card call failing, the cards must come from the answer received while the cloud
        // was still reachable.
        MainActivityNew again = openMain(sn);
        CarCloud.awaitOnClock(() -> again.findViewById(R.id.familyMembersValue) != null);
        assertTrue(shows(again, again.getString(R.string.Text_1749_L)));
        assertTrue(shows(again, again.getString(R.string.Text_2289_L)));
    }

    /** The service card's dot for a service that runs out soon: a second bind with the same state keeps the redraw. */
    @Test
    public void theExpiryDotIsDrawnThoughTheSameStateIsBoundAgain() {
        // A bare activity hosts the card alone, without the main screen or the cloud.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        NiuStateCardServiceChildCardView card = new NiuStateCardServiceChildCardView(host);
        parent.addView(card);
        // Idles the looper so the card is attached and laid out before it is bound.
        shadowOf(Looper.getMainLooper()).idle();
        NiuStateCardSmartServiceData expiring = new NiuStateCardSmartServiceData();
        expiring.setExpire_soon(true);
        NiuStateCardBean2 bean = new NiuStateCardBean2("card_006_08");
        bean.setNiuStateCardData(expiring);
        card.bindCardBean(bean);
        // Binding the same bean a second time must keep the redraw that the first bind scheduled.
        card.bindCardBean(bean);
        // Clears the flag after both binds, so only an invalidation from the delayed work counts.
        shadowOf(card).clearWasInvalidated();
        // Runs 300 ms of the main looper so the delayed redraw of the expiry dot can happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shadowOf(card).wasInvalidated());
    }
}
