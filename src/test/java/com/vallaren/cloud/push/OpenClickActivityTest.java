package com.vallaren.cloud.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.launch.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped notification: the push SDK opens this page with the message, which hands it on to the app. */
@RunWith(RobolectricTestRunner.class)
public class OpenClickActivityTest {

    @Test
    public void aTappedNotificationStartsTheAppWithItsMessage() {
        // the push SDK's message: its extras carry the app's payload, each as JSON text
        JSONObject payload = new JSONObject();
        payload.put("msgNo", "NC020");
        payload.put("sn", "NIU0PSH0000001");
        JSONObject extras = new JSONObject();
        extras.put("payload", payload.toJSONString());
        JSONObject message = new JSONObject();
        message.put("msg_id", "77");
        message.put("rom_type", 8);
        message.put("n_title", "Service due");
        message.put("n_content", "Due");
        message.put("n_extras", extras.toJSONString());
        String content = message.toJSONString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity.class).setData(Uri.parse(content));
        OpenClickActivity page = Robolectric.buildActivity(OpenClickActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        // the app is not running: the welcome page starts with the message
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("bundle");
        assertEquals("NIU0PSH0000001", bundle.getString("sn"));
    }
}
