package com.vallaren.cloud.modules.rideblog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCreateBean;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class RideBlogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A ride blog of the zone's list opens its page, which shows the blog the cloud holds; its comment count opens its comments. */
    @Test
    public void blogPageShowsThePublishedBlog() throws Exception {
        CarCloud.signUpWithVehicle("07700900331", "SNBLOG0001");
        long start = 1_765_000_000_000L;
        String trackId = CloudServer.start().state().addTrack("SNBLOG0001", start, start + 300_000,
                new double[]{51.50, -0.12}, new double[]{51.51, -0.12});
        // published as the editor publishes it
        RideBlogCreateBean blog = new RideBlogCreateBean();
        blog.setTitle("Along the river");
        blog.setContent("A short ride");
        blog.setCarSn("SNBLOG0001");
        blog.setSelectedTracks(new ArrayList<>(Collections.singletonList(trackId)));
        blog.setStartdate(start);
        blog.setEnddate(start + 300_000);
        AtomicReference<String> id = new AtomicReference<>();
        RideBlogManager.ArticleApi.publish(blog, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { id.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { id.set("error " + m); }
        });
        CarCloud.await(() -> id.get() != null);

        Navigator.openRideBlogDetail(app, id.get(), true);
        RideBlogBrowseActivity page = Screens.open(RideBlogBrowseActivity.class, shadowOf(app).getNextStartedActivity());
        // the page draws the blog's picture; its author (signed up as "li") and its comments come from the cloud
        CarCloud.await(() -> Screens.texts(page).containsAll(Arrays.asList("li", "No comments yet")));

        page.findViewById(R.id.rideBlogCommentCountTv).performClick();
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(RideBlogCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(id.get(), comments.getBundleExtra("bundle").getString("blogId"));
        Screens.open(RideBlogCommentListActivity.class, comments);
    }
}
