/*
 * Checks that a draft stored in the app's Room database is listed on the draft box page. The test
 * inserts a PublishBean through DraftDao inside runBlocking, because insert is a suspend function
 * called from Java. It then opens the page through AppNavigator and polls until the draft's
 * content shows.
 */
package com.vallaren.cloud.modules.community.draft;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean;
import com.vallaren.cloud.modules.community.room.DraftDao;
import com.vallaren.cloud.modules.community.room.NiuRoomDatabase;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Screens;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class DraftBoxActivityTest {

    @Test
    public void aSavedDraftIsListed() throws Exception {
        CarCloud.signUpWithVehicle("5121501", "NIU0COMM000501");
        // a moment kept as a draft, as the moment editor keeps one when sending fails
        PublishBean draft = new PublishBean();
        draft.setContent("Half-written ride notes");
        draft.setTime(System.currentTimeMillis());
        DraftDao drafts = NiuRoomDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).draftDao();
        // runBlocking returns only after the insert completes, so the row exists before the draft
        // page opens and queries.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> drafts.insert(draft, continuation));
        AppNavigator.openDrafts(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DraftBoxActivity page = Screens.open(DraftBoxActivity.class, intent);
        // awaitTimed polls until the draft's text appears on the page.
        CommunityCloud.awaitTimed(() -> CommunityCloud.shows(page, "Half-written ride notes"));
    }
}
