package com.vallaren.cloud.modules.community.search;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.modules.community.bbs.send.SendMomentsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import history.TopicHistory;

/** Topics for a post: the moment editor's topic button, the hot topics and the topic search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SearchTopicTest {

    @After
    public void closePages() {
        CommunityCloud.closeAll();
        // the topics picked are kept as the member's recent ones
        TopicHistory.INSTANCE.clear();
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return CommunityCloud.open(type, intent);
    }

    @Test
    public void theEditorsTopicButtonFindsATopicAndAddsIt() throws Exception {
        CarCloud.signUpWithVehicle("5994501", "NIU0COMM994501");
        SendMomentsActivity editor = CommunityCloud.editDraft("Moon over the bay 94501");

        // the topic button: hot topics from the cloud
        editor.findViewById(R.id.add_topic).performClick();
        SearchTopicActivity topics = next(editor, SearchTopicActivity.class);
        await(() -> CommunityCloud.shows(topics, "Road trips") && CommunityCloud.shows(topics, "Night rides"));

        // the search field opens the topic search, where typing finds the matching topics
        topics.findViewById(R.id.et_search).performClick();
        SearchTopicItemListActivity search = next(topics, SearchTopicItemListActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("night");
        await(() -> CommunityCloud.shows(search, "Night rides"));
        assertFalse(CommunityCloud.shows(search, "Road trips"));

        // the topic picked goes back through the topics page to the editor
        CommunityCloud.rowOf(CommunityCloud.textView(search.getWindow().getDecorView(), "#Night rides")).performClick();
        await(() -> search.isFinishing() && topics.isFinishing());
        await(() -> CommunityCloud.shows(editor, "Night rides"));
    }
}
