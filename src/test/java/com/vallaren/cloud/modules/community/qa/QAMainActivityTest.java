package com.vallaren.cloud.modules.community.qa;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class QAMainActivityTest {

    @Test
    public void questionsFromTheCloudAreListed() throws Exception {
        CarCloud.signUpWithVehicle("5123301", "NIU0COMM000301");
        JSONObject question = new JSONObject();
        question.put("isForQA", true);
        CommunityCloud.publish(2, "", "How far does a full battery go?", question);
        AppNavigator.openQaPage(RuntimeEnvironment.getApplication(), "Questions", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QAMainActivity page = Screens.open(QAMainActivity.class, intent);
        await(() -> CommunityCloud.shows(page, "How far does a full battery go?"));
    }
}
