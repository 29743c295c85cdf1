package com.vallaren.cloud.modules.community.circle;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.circle.activity.RecommendCircleActivity;
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import api.CircleApi;
import host.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CommunityCirclesTest {

    /** Creates a circle as the create-circle page submits it; its id. */
    private static String create(String name) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("desc", "Riders of the north");
        AtomicReference<String> id = new AtomicReference<>();
        CircleApi.createCircle(params, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { id.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { id.set("error " + m); }
        });
        await(() -> id.get() != null);
        return id.get();
    }

    @Test
    public void circleListShowsTheCloudsCircles() throws Exception {
        CarCloud.signUpWithVehicle("5119201", "NIU0COMM000201");
        create("North riders");
        AppNavigator.openGroupList(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecommendCircleActivity page = Screens.open(RecommendCircleActivity.class, intent);
        await(() -> CommunityCloud.shows(page, "North riders"));
    }

    @Test
    public void circlePageShowsItsNameAndMembers() throws Exception {
        CarCloud.signUpWithVehicle("5119202", "NIU0COMM000202");
        String id = create("Lake riders");
        AppNavigator.openGroupDetail(RuntimeEnvironment.getApplication(), id);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CircleDetailActivity page = Screens.open(CircleDetailActivity.class, intent);
        // its name, and its owner from the cloud's members
        await(() -> CommunityCloud.shows(page, "Lake riders") && Screens.texts(page).contains("li"));
    }
}
