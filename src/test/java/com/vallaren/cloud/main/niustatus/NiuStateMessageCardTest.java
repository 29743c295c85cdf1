package com.vallaren.cloud.main.niustatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.NavTipsBean;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.main.niustatus.view.MessageCardView;
import com.vallaren.cloud.manager.MessageApi;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.message.bean.UnreadMessageBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import com.vallaren.cloud.utils.http.ResponseCallback;
import config.ThemeManager;
import stub.cloud.CloudServer;
import stub.cloud.CloudState;

/** The status page's message card and tips, on the main screen as the start opens it. */
@RunWith(RobolectricTestRunner.class)
public class NiuStateMessageCardTest {

    @After
    public void closePages() {
        CarCloud.closeAll();
    }

    /** Signs up with [sn], a kick scooter (a type whose status page asks for unread messages), bound. */
    private static void kickScooter(String mobile, String sn) throws InterruptedException {
        CloudServer.start().state().registerVehicle(sn, "kqi1_pro");
        CarCloud.signUpWithVehicle(mobile, sn);
    }

    private static MainActivityNew mainScreen() {
        return CarCloud.open(MainActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class));
    }

    /** What the cloud answers [call] with, as the app asks it (the app reads an empty list as null). */
    private static <T> T ask(java.util.function.Consumer<ResponseCallback<T>> call) throws InterruptedException {
        AtomicReference<ApiResult<T>> answer = new AtomicReference<>();
        call.accept(new ResponseCallback<T>() {
            @Override public void onResult(@NonNull ApiResult<T> r) { answer.set(r); }
            @Override public void onError(@NonNull String m, int c) { throw new AssertionError(m); }
        });
        CarCloud.await(() -> answer.get() != null);
        return answer.get().getData();
    }

    @Test
    public void aKickScootersUnreadMessageShowsOnTheCardAndOpeningItClearsTheCount() throws InterruptedException {
        CloudState cloud = CloudServer.start().state();
        kickScooter("5553521", "SN3521CARD");
        cloud.addMessage(cloud.userIdOf("5553521"), "Low battery", "The battery is down to 15 %").fluentPut("sn", "SN3521CARD");
        MainActivityNew main = mainScreen();
        // the page asks for the vehicle's unread messages once it shows the vehicle, and slides the card in
        CarCloud.awaitOnClock(() -> {
            TextView content = main.findViewById(R.id.tvMessageContent);
            return content != null && content.isShown() && "The battery is down to 15 %".contentEquals(content.getText());
        });
        // a tap on the card opens the vehicle's page and hides the card, which marks the messages read
        main.findViewById(R.id.messageCardLayout).performClick();
        assertFalse(main.findViewById(R.id.tvMessageContent).isShown());
        CarCloud.settle();
        UnreadMessageBean unread = ask(callback -> MessageApi.getUnreadInfo("SN3521CARD", callback));
        assertEquals(0, unread.getUnReadCount());
    }

    @Test
    public void aVehicleOfferedNewerFirmwareShowsTheTipAndClosingItIsKept() throws InterruptedException {
        kickScooter("5553522", "SN3522TIPS");
        MainActivityNew main = mainScreen();
        CarCloud.awaitOnClock(() -> main.findViewById(R.id.ntvTips) != null && main.findViewById(R.id.ntvTips).isShown());
        ViewGroup tips = main.findViewById(R.id.ntvTips);
        assertTrue(((TextView) tips.getChildAt(1)).getText().toString().startsWith("Firmware"));
        // the close button (the bar's last child) hides the bar, and the cloud offers the tip no more
        tips.getChildAt(2).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        CarCloud.settle();
        List<NavTipsBean> offered = ask(callback -> MessageApi.getNavTips("SN3522TIPS", callback));
        assertTrue(offered == null || offered.isEmpty());
    }

    @Test
    public void theCardOfAClosedMainScreenLeavesTheThemeManager() throws Exception {
        CloudState cloud = CloudServer.start().state();
        kickScooter("5553523", "SN3523DARK");
        cloud.addMessage(cloud.userIdOf("5553523"), "Low battery", "The battery is down to 14 %").fluentPut("sn", "SN3523DARK");
        MainActivityNew main = mainScreen();
        CarCloud.awaitOnClock(() -> main.findViewById(R.id.tvMessageContent) != null && main.findViewById(R.id.tvMessageContent).isShown());
        View card = main.findViewById(R.id.btnMessageOption);
        while (!(card instanceof MessageCardView)) {
            card = (View) card.getParent();
        }
        Field listeners = ThemeManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        Map<?, ?> following = (Map<?, ?>) listeners.get(ThemeManager.getInstance());
        assertTrue(following.containsKey(card));
        // once the screen is closed, the app-wide colour mode no longer holds its card
        CarCloud.closeAll();
        assertFalse(following.containsKey(card));
    }

    @Test
    public void aMessageWithAnOptionBoundOverOneThatHidesByItselfStays() throws InterruptedException {
        CloudState cloud = CloudServer.start().state();
        kickScooter("5553524", "SN3524KEEP");
        cloud.addMessage(cloud.userIdOf("5553524"), "Low battery", "The battery is down to 13 %").fluentPut("sn", "SN3524KEEP");
        MainActivityNew main = mainScreen();
        CarCloud.awaitOnClock(() -> main.findViewById(R.id.tvMessageContent) != null && main.findViewById(R.id.tvMessageContent).isShown());
        // the shown message has no option button and hides after ten seconds; one with "don't remind" replaces it
        UnreadMessageBean msg = new UnreadMessageBean("SN3524KEEP", "Seat open", 0L, 1);
        msg.setCardMsgNo("seat");
        msg.setCanSetNoPush(true);
        MessageCardView card = (MessageCardView) main.findViewById(R.id.messageCardLayout).getParent();
        card.bind(msg, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        for (int frame = 0; frame < 3; frame++) { // the frames of a slide, which Robolectric does not draw
            card.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.findViewById(R.id.btnMessageOption).isShown());
    }
}
