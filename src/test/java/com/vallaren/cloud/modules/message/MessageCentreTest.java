package com.vallaren.cloud.modules.message;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no answer in time; last message: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private static <T extends Activity> T openFrom(Activity host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Screens.open(type, intent);
    }

    /** The texts on the page once laid out as on a phone (a list makes its rows then). */
    private static List<String> shown(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        return Screens.texts(page);
    }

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
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openMessageCenterWithIndex(host, -1);
        return openFrom(host, MessageActivity.class);
    }

    @Test
    public void notificationTabShowsTheCloudsMessagesAndOpensOne() throws InterruptedException {
        CarCloud.signUpWithVehicle("5962207", "NIU0MSG5962207");
        CloudServer server = CloudServer.start();
        server.state().addMessage(LoginStore.getInstance().getUid(), "Service due", "Your scooter's service is due")
                .fluentPut("msg_no", "NC035").fluentPut("url", server.url() + "pages/service-due");
        MessageActivity centre = openCentre();
        await(() -> shown(centre).contains("Service due"));
        assertTrue(centre.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationTabFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = text(centre.getWindow().getDecorView(), "Service due");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        MessageDetailActivity detail = openFrom(centre, MessageDetailActivity.class);
        WebView page = detail.findViewById(R.id.webview_message_detail);
        assertEquals(server.url() + "pages/service-due", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void vehicleMessagesPageShowsTheVehicle() throws InterruptedException {
        CarCloud.signUpWithVehicle("5983315", "NIU0MSG5983315");
        // the main page loads the vehicles the account has
        CarManager.getInstance().requestCarList(false);
        await(() -> CarManager.getInstance().getCarBySn("NIU0MSG5983315") != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openCarMessageWithBiz(host, "NIU0MSG5983315", "");
        CarMessageActivity messages = openFrom(host, CarMessageActivity.class);
        await(() -> Screens.texts(messages).contains("NIU0MSG5983315"));
    }

    /** The activity tab lists the events the cloud names, and a tapped event opens its page in the browser. */
    @Test
    public void activityTabListsTheCloudsEventsAndOpensOne() throws InterruptedException {
        CarCloud.signUpWithVehicle("5962311", "NIU0MSG5962311");
        CloudServer server = CloudServer.start();
        server.state().addActivity("Summer ride", "Ride the coast with us", server.url() + "pages/summer-ride");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openMessageCenterWithIndex(host, -1);
        MessageActivity centre = CarCloud.open(MessageActivity.class, shadowOf(host).getNextStartedActivity());
        try {
            centre.findViewById(R.id.activityTv).performClick();
            await(() -> shown(centre).contains("Summer ride"));
            assertTrue(centre.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ActivityTabFragment);
            ListView list = centre.findViewById(R.id.listview_content_view);
            View row = text(list, "Summer ride");
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            list.performItemClick(row, list.getPositionForView(row), 0);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(server.url() + "pages/summer-ride", page.getStringExtra("url"));
        } finally {
            CarCloud.closeAll();
        }
    }
}
