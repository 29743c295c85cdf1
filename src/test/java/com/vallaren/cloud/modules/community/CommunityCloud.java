package com.vallaren.cloud.modules.community;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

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

    /** Pages opened with open(), to be closed by closeAll(). */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPEN = new java.util.ArrayList<>();

    /** Opens a page as host.Screens.open does, and keeps it to be closed by closeAll(). */
    public static <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        host.Screens.resetClickGuard();
        org.robolectric.android.controller.ActivityController<T> page = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        OPEN.add(page);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return page.get();
    }

    /** Closes the pages that open() opened, the last first (a test's @After). */
    public static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            if (!OPEN.get(i).get().isDestroyed()) {
                OPEN.get(i).pause().stop().destroy();
            }
        }
        OPEN.clear();
        com.vallaren.cloud.modules.carmanager.CarCloud.settle();
    }

    /** Creates a circle as the create-circle page submits it (the signed-in member owns it); its id. */
    public static String circle(String name) throws InterruptedException {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("name", name);
        params.put("desc", "Riders who meet up");
        AtomicReference<String> id = new AtomicReference<>();
        api.CircleApi.createCircle(params, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { id.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { id.set("error " + m); }
        });
        await(() -> id.get() != null);
        return id.get();
    }

    /** The moment editor of a draft kept with [content], opened from its row in the draft box, as the member opens it. */
    public static com.vallaren.cloud.modules.community.bbs.send.SendMomentsActivity editDraft(String content) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.vallaren.cloud.modules.community.bbs.bean.PublishBean draft = new com.vallaren.cloud.modules.community.bbs.bean.PublishBean();
        draft.setContent(content);
        draft.setTime(System.currentTimeMillis());
        com.vallaren.cloud.modules.community.room.DraftDao drafts =
                com.vallaren.cloud.modules.community.room.NiuRoomDatabase.Companion.getDatabase(app).draftDao();
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> drafts.insert(draft, continuation));
        com.vallaren.cloud.utils.AppNavigator.openDrafts(app);
        com.vallaren.cloud.modules.community.draft.DraftBoxActivity box =
                open(com.vallaren.cloud.modules.community.draft.DraftBoxActivity.class, shadowOf(app).getNextStartedActivity());
        awaitTimed(() -> shows(box, content));
        tap(box.getWindow().getDecorView(), content);
        android.content.Intent next = shadowOf(box).getNextStartedActivity();
        assertEquals(com.vallaren.cloud.modules.community.bbs.send.SendMomentsActivity.class.getName(), next.getComponent().getClassName());
        return open(com.vallaren.cloud.modules.community.bbs.send.SendMomentsActivity.class, next);
    }

    /** Whether a visible text of the screen holds [part] (list rows join their texts into one). */
    public static boolean shows(android.app.Activity screen, String part) {
        return host.Screens.texts(screen).stream().anyMatch(t -> t.contains(part));
    }

    /** The visible TextView under [root] whose text is [text], or null (to tap it as a member would). */
    public static android.widget.TextView textView(android.view.View root, String text) {
        if (root.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible text [text] under [root] as a member would: the nearest view that takes the tap. */
    public static void tap(android.view.View root, String text) {
        android.view.View view = textView(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }

    /** The list row that holds [view] (to tap the row). */
    public static android.view.View rowOf(android.view.View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (android.view.View) view.getParent();
        }
        return view;
    }

    /** Signs up [mobile] (with a vehicle), named [nick] as the profile page saves it; its user id. */
    public static String member(String mobile, String nick) throws InterruptedException {
        com.vallaren.cloud.modules.carmanager.CarCloud.signUpWithVehicle(mobile, "NIU0COMM" + mobile.substring(1));
        AtomicReference<String> step = new AtomicReference<>();
        api.ActivitiesApi.getInstance().updateUserInfo(java.util.Collections.singletonMap("nick_name", nick), new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { step.set("saved"); }
            @Override public void onError(@NonNull String m, int c) { step.set("error " + m); }
        });
        await(() -> step.get() != null);
        assertEquals("saved", step.get());
        return stub.cloud.CloudServer.start().state().userIdOf(mobile);
    }

    /** Signs in again with an account that CarCloud signed up, as the password sign-in page does. */
    public static void signIn(String mobile) throws InterruptedException {
        com.vallaren.cloud.modules.carmanager.CarCloud.logIn(mobile);
    }

    /** Runs one of the app's request flows to its first answer (as a page's view model collects it). */
    public static <T> T run(kotlinx.coroutines.flow.Flow<T> flow) throws InterruptedException {
        return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> kotlinx.coroutines.flow.FlowKt.first(flow, continuation));
    }

    /** Publishes a post (type 1 an article, 2 a moment, 3 an activity) as the post editors send it; its id. */
    public static int publish(int type, String title, String content) throws InterruptedException {
        return publish(type, title, content, null);
    }

    /** As publish, with more of the editor's fields (topic_ids, isForQA, category, ...). */
    public static int publish(int type, String title, String content, JSONObject more) throws InterruptedException {
        JSONObject post = new JSONObject(true);
        post.put("type", type);
        if (more != null) {
            post.putAll(more);
        }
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
