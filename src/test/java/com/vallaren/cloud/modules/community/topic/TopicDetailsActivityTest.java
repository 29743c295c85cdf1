/*
 * Checks the topic details page against posts in the cloud that name a topic by its id. Each test
 * publishes with a topic_ids array, then opens the page through AppNavigator.openTopicDetail with
 * that id as a string. It takes the started intent from the application's shadow and waits for the
 * page's text.
 */
package com.vallaren.cloud.modules.community.topic;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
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
public class TopicDetailsActivityTest {

    @Test
    public void aTopicListsThePostsThatNameIt() throws Exception {
        CarCloud.signUpWithVehicle("5124401", "NIU0COMM000401");
        JSONObject topics = new JSONObject();
        JSONArray ids = new JSONArray();
        ids.add(7);
        // The post names topic 7, the id that is opened below.
        topics.put("topic_ids", ids);
        CommunityCloud.publish(2, "", "Winter tyres are on", topics);
        // This post has no extra data and names no topic, so the count below must leave it out.
        CommunityCloud.publish(2, "", "No topic here", null);
        AppNavigator.openTopicDetail(RuntimeEnvironment.getApplication(), "7");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TopicDetailsActivity page = Screens.open(TopicDetailsActivity.class, intent);
        // of the two posts, the one that names the topic is counted on its page
        await(() -> Screens.texts(page).contains("Posts 1"));
    }

    @Test
    public void aTopicsFeedShowsAnActivityThatNamesIt() throws Exception {
        CarCloud.signUpWithVehicle("5124402", "NIU0COMM000402");
        // The same topic_ids shape, here parsed from inline JSON and naming topic 3, which is the
        // id opened next.
        CommunityCloud.publish(3, "Charging stop meetup", "Bring a cable", JSONObject.parseObject("{\"topic_ids\":[3]}"));
        AppNavigator.openTopicDetail(RuntimeEnvironment.getApplication(), "3");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TopicDetailsActivity page = Screens.open(TopicDetailsActivity.class, intent);
        // the activity's row in the topic's feed shows its title
        await(() -> CommunityCloud.shows(page, "Charging stop meetup"));
    }
}
