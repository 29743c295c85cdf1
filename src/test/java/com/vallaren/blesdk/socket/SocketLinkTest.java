package com.vallaren.blesdk.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.sendfile.FileSendListener;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.blesdk.socket.protocol.NetStrPayload;
import com.vallaren.blesdk.socket.sendfile.FileSendSlot;
import com.vallaren.blesdk.socket.sendfile.SendFileRange4;
import com.vallaren.blesdk.socket.sendfile.SendFileSender;
import com.vallaren.standin.vehicle.StandInVehicleNet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's network link to the stand-in vehicle on this machine: connect, a control setting
 * written and read back, a text command, and a map picture sent in packets.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketLinkTest {
    private StandInVehicleNet vehicle;

    /**
     * Connections are dropped before the server closes; vehicle is null if the test failed before
     * creating it.
     */
    @After
    public void tearDown() throws Exception {
        SocketConnectManager.INSTANCE.disconnectAll();
        if (vehicle != null) vehicle.close();
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds, about 15 s of real time and 30 s of looper time, stopping once the
        // condition holds.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * On success out[0] gets the status text; on failure it gets "error " followed by the code.
     */
    private static CommandRequest.ResultCallback into(String[] out) {
        return new CommandRequest.ResultCallback() {
            @Override
            public void onSuccess(@NonNull String status) {
                out[0] = status;
            }

            @Override
            public void onError(@NonNull NiuBleException e) {
                out[0] = "error " + e.getCode();
            }
        };
    }

    @Test
    public void talksToTheVehicleOverTcp() throws Exception {
        vehicle = new StandInVehicleNet();
        // Starts at -1 and keeps only the newest state the listener reports.
        short[] state = {-1};
        SocketConfig config = new SocketConfig("127.0.0.1", vehicle.getPort())
                .setListener((tcp, newState, oldState, e, types) -> state[0] = newState);
        SocketClientController controller = SocketConnectManager.INSTANCE.connect(config);
        // If state 3 never arrives within the loop, the assert fails.
        runUntil(() -> state[0] == 3);
        assertEquals(3, state[0]);
        // The endpoint string is the id that each later command is sent to.
        String id = controller.getEndpoint();

        String[] written = new String[1];
        // Writes 0a under setting 05; the answer reads "000a", while the vehicle keeps "0a"
        // exactly as sent.
        SocketCommandSender.INSTANCE.sendCommand(id, "ctrl.volume", "05", "0a", 3000, into(written));
        runUntil(() -> written[0] != null);
        assertEquals("000a", written[0]);
        assertEquals("0a", vehicle.getSetting("05"));

        String[] read = new String[1];
        // The .read action with an empty value reads setting 05 back and gives the same "000a".
        SocketCommandSender.INSTANCE.sendCommand(id, "ctrl.volume.read", "05", "", 3000, into(read));
        runUntil(() -> read[0] != null);
        assertEquals("000a", read[0]);

        String[] text = new String[1];
        SocketCommandSender.INSTANCE.sendNetStrCommand(id, "text.route", new NetStrPayload("Ride home", 1), 6000, into(text));
        runUntil(() -> text[0] != null);
        assertEquals("received: Ride home", text[0]);

        byte[] picture = new byte[3000];
        // Each byte is i * 31 + 7 cut to 8 bits: byte 1 is 38, and byte 9 is 286, stored as 30.
        for (int i = 0; i < picture.length; i++) picture[i] = (byte) (i * 31 + 7);
        SendFileSender sender = new SendFileSender();
        sender.init(controller, 3000);
        String[] sent = new String[1];
        sender.setListener(new FileSendListener() {
            @Override public void onSendFileStart(@NonNull String pack) { }
            @Override public void onSendFileProgress(@NonNull String pack, int percent) { }
            @Override public void onSendFileError(@NonNull String pack, @NonNull NiuBleException e, int reason) {
                sent[0] = "error " + e.getCode() + " at " + reason;
            }
            @Override public void onSendFileSuccess(@NonNull String pack, @NonNull String playCode) { sent[0] = "done"; }
            @Override public void onSendFileCancel(@NonNull String pack) { sent[0] = "cancel"; }
        });
        // Slot 1 and a SendFileRange4 over the picture with 2, 800, 336 and 1; the vehicle later
        // reports the 800 and 336 as width and height.
        sender.setSendParams(new FileSendSlot(1), new SendFileRange4(picture, 2, 800, 336, 1));
        sender.start();
        runUntil(() -> sent[0] != null);
        assertEquals("done", sent[0]);
        // The packets must come together at the vehicle as exactly the original 3000 bytes.
        assertArrayEquals(picture, vehicle.getLastFile());
        assertEquals(800, vehicle.getLastWidth());
        assertEquals(336, vehicle.getLastHeight());
    }
}
