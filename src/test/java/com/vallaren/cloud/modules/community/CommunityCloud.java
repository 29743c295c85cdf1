package com.vallaren.cloud.modules.community;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseParser;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiResult;
import app.url.ApiEndpoints;

/** The community tests' start: what another member has published, sent as the app's editors send it. */
public final class CommunityCloud {
    private CommunityCloud() {
    }

    /** As CarCloud.await, and the main looper's clock moves on 100 ms a turn (pages wait with delay()). */
    public static void awaitTimed(BooleanSupplier done) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Whether a visible text of the screen holds [part] (list rows join their texts into one). */
    public static boolean shows(android.app.Activity screen, String part) {
        return host.Screens.texts(screen).stream().anyMatch(t -> t.contains(part));
    }

    /** Publishes a post (type 1 an article, 2 a moment) with the signed-in account as the post editors do; its id. */
    public static int publish(int type, String title, String content) throws InterruptedException {
        JSONObject post = new JSONObject(true);
        post.put("type", type);
        post.put("title", title);
        post.put("content", content);
        AtomicReference<String> id = new AtomicReference<>();
        NiuHttpClient.getInstance().post(ApiEndpoints.communityUrl("api/posts/create"), post.toJSONString(),
                ResponseParser.STRING, new HttpCallback<String>() {
                    @Override public void onResult(@NonNull ApiResult<String> r) { id.set(r.getData()); }
                    @Override public void onError(@NonNull String m, int c) { id.set("error " + m); }
                });
        await(() -> id.get() != null);
        return Integer.parseInt(id.get());
    }
}
