/*
 * Drives the message centre pages against a stub cloud. Each test signs up an account with a
 * vehicle and adds notifications, events or vehicle messages to the server's state. It opens the
 * page from a bare host activity, as the app would, and polls the laid-out texts until the
 * expected ones appear. The helpers split this work: await polls, openFrom checks and opens the
 * next started activity, shown lays the window out so list rows exist, and text finds a visible
 * label from which a test climbs to its clickable row. The session is cleared after each test.
 */
package com.vallaren.cloud.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.R;
import com.vallaren.cloud.common.browser.X5WebViewActivity;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import host.Screens;
import stub.cloud.CloudServer;

/** The message centre: the cloud's notifications (and a notification's page), the maker's events and the vehicles' messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /** The signed-in session (kept in memory by LoginStore) ends with the test. */
    @After
    public void signOut() {
        LoginStore.getInstance().clearSession();
    }

    /**
     * Up to 1500 rounds, each sleeping 10 ms of real time for background replies and idling 50 ms
     * of main-looper time, so about 15 real seconds at most. If the condition already holds, no
     * round runs. The failure message carries the latest toast text as a hint to the cloud's
     * error.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no answer in time; last message: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /**
     * Fails if the host started nothing or started another class; otherwise it opens the requested
     * class with that same intent.
     */
    private static <T extends Activity> T openFrom(Activity host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Screens.open(type, intent);
    }

    /** The texts on the page once laid out as on a phone (a list makes its rows then). */
    private static List<String> shown(Activity page) {
        View root = page.getWindow().getDecorView();
        // Exact 1080 by 2340 measure and layout make list views create their row views, which
        // Screens.texts can then read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        return Screens.texts(page);
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the string, or
     * null; hidden matches are skipped and children are searched in order.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message centre as the "me" tab's message button opens it (no tab chosen). */
    private static MessageActivity openCentre() {
        // The bare host only records the intent the helper starts, which openFrom then checks is
        // for MessageActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openMessageCenterWithIndex(host, -1);
        return openFrom(host, MessageActivity.class);
    }

    @Test
    public void notificationTabShowsTheCloudsMessagesAndOpensOne() throws InterruptedException {
        CarCloud.signUpWithVehicle("5962207", "NIU0MSG5962207");
        CloudServer server = CloudServer.start();
        // The notification carries a message number and a page address on the stub server, which
        // the detail page must load.
        server.state().addMessage(LoginStore.getInstance().getUid(), "Service due", "Your scooter's service is due")
                .fluentPut("msg_no", "NC035").fluentPut("url", server.url() + "pages/service-due");
        MessageActivity centre = openCentre();
        await(() -> shown(centre).contains("Service due"));
        assertTrue(centre.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationTabFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = text(centre.getWindow().getDecorView(), "Service due");
        // The matched label has no click listener itself; climbing its parents reaches the nearest
        // ancestor that has one, the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        MessageDetailActivity detail = openFrom(centre, MessageDetailActivity.class);
        WebView page = detail.findViewById(R.id.webview_message_detail);
        // The detail page's web view must load exactly the url stored on the message.
        assertEquals(server.url() + "pages/service-due", shadowOf(page).getLastLoadedUrl());
    }

    /** The vehicle messages page of [sn], as the status page's message icon opens it. */
    private static CarMessageActivity openVehicleMessages(String sn) throws InterruptedException {
        // the main page loads the vehicles the account has
        CarManager.getInstance().requestCarList(false);
        // The vehicle messages page is opened only once the local car list holds sn.
        await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openCarMessageWithBiz(host, sn, "");
        return openFrom(host, CarMessageActivity.class);
    }

    /** A message from the cloud about the vehicle [sn]. */
    private static JSONObject vehicleMessage(String sn, String title, String content) {
        // Returns the stored message with sn added, so callers can read fields the server filled
        // in, such as create_time.
        return CloudServer.start().state().addMessage(LoginStore.getInstance().getUid(), title, content).fluentPut("sn", sn);
    }

    @Test
    public void vehicleMessagesPageShowsTheVehicleAndItsMessages() throws InterruptedException {
        CarCloud.signUpWithVehicle("5983315", "NIU0MSG5983315");
        JSONObject low = vehicleMessage("NIU0MSG5983315", "Battery low", "Charge the battery soon");
        JSONObject moved = vehicleMessage("NIU0MSG5983315", "Vehicle moved", "The scooter moved while locked");
        CarMessageActivity messages = openVehicleMessages("NIU0MSG5983315");
        // Each row's time is the message's create_time shown as hours and minutes in the default
        // time zone.
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        await(() -> shown(messages).containsAll(Arrays.asList("NIU0MSG5983315",
                "Battery low", "Charge the battery soon", clock.format(new Date(low.getLongValue("create_time"))),
                "Vehicle moved", "The scooter moved while locked", clock.format(new Date(moved.getLongValue("create_time"))))));
    }

    /** A message deleted from its row's swipe menu leaves the list, and the cloud does not send it again. */
    @Test
    public void deletedVehicleMessageLeavesTheListAndStaysGone() throws InterruptedException {
        CarCloud.signUpWithVehicle("5983327", "NIU0MSG5983327");
        vehicleMessage("NIU0MSG5983327", "Battery low", "Charge the battery soon");
        vehicleMessage("NIU0MSG5983327", "Vehicle moved", "The scooter moved while locked");
        CarMessageActivity messages = openVehicleMessages("NIU0MSG5983327");
        await(() -> shown(messages).contains("Vehicle moved"));
        View row = text(messages.getWindow().getDecorView(), "Vehicle moved");
        // Climbs from the title to the row layout, whose delLayout child is the swipe menu's
        // delete button.
        while (row.getId() != R.id.messageContentLayout) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.delLayout).performClick();
        // Idling lets the confirm dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.carMessageListDialogBtn).performClick();
        await(() -> !shown(messages).contains("Vehicle moved"));
        assertTrue(shown(messages).contains("Battery low"));
        // opened again, the page loads the vehicle's messages from the cloud
        CarMessageActivity again = openVehicleMessages("NIU0MSG5983327");
        await(() -> shown(again).contains("Battery low"));
        assertFalse(shown(again).contains("Vehicle moved"));
    }

    /** The activity tab lists the events the cloud names, and a tapped event opens its page in the browser. */
    @Test
    public void activityTabListsTheCloudsEventsAndOpensOne() throws InterruptedException {
        CarCloud.signUpWithVehicle("5962311", "NIU0MSG5962311");
        CloudServer server = CloudServer.start();
        server.state().addActivity("Summer ride", "Ride the coast with us", server.url() + "pages/summer-ride");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openMessageCenterWithIndex(host, -1);
        // The finally block calls CarCloud.closeAll whether or not the checks pass.
        MessageActivity centre = CarCloud.open(MessageActivity.class, shadowOf(host).getNextStartedActivity());
        try {
            centre.findViewById(R.id.activityTv).performClick();
            await(() -> shown(centre).contains("Summer ride"));
            assertTrue(centre.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ActivityTabFragment);
            ListView list = centre.findViewById(R.id.listview_content_view);
            View row = text(list, "Summer ride");
            // Climbs to the list's direct child, since getPositionForView maps only a row view to
            // its adapter position.
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            // performItemClick hands the row and its position to the list's item click listener,
            // as a tap would.
            list.performItemClick(row, list.getPositionForView(row), 0);
            // The browser page's intent is read from the application's shadow rather than the
            // centre's.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(server.url() + "pages/summer-ride", page.getStringExtra("url"));
        } finally {
            CarCloud.closeAll();
        }
    }
}
