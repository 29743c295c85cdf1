/*
 * Checks the question-and-answer main page against questions published to the cloud. Each test
 * signs up with its own account and vehicle, publishes posts marked isForQA, and opens the page
 * through AppNavigator.openQaPage. It then takes the started intent from a Robolectric shadow and
 * opens that activity with Screens.open. The tests cover three things: the listing itself, a
 * keyword search on a second page, and a category picked on a third page and returned as an
 * activity result.
 */
package com.vallaren.cloud.modules.community.qa;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vallaren.cloud.R;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.CommunityCloud;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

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
        // openQaPage starts the page from the application context, so the intent is read from the
        // application's shadow rather than from an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QAMainActivity page = Screens.open(QAMainActivity.class, intent);
        // The question arrives from the cloud after the page opens, so the check goes through
        // await and is not a single assertion.
        await(() -> CommunityCloud.shows(page, "How far does a full battery go?"));
        // the questions' tabs are the list fragments
        assertTrue(page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QAListFragment));
    }

    @Test
    public void searchListsTheMatchingQuestions() throws Exception {
        CarCloud.signUpWithVehicle("5940317", "NIU0COMM040317");
        JSONObject question = new JSONObject();
        question.put("isForQA", true);
        CommunityCloud.publish(2, "", "Which tyre pressure in winter?", question);
        // The second question shares no words with the search text, so it must not show up in the
        // results.
        CommunityCloud.publish(2, "", "Where to charge in town?", question);
        AppNavigator.openQaPage(RuntimeEnvironment.getApplication(), "Questions", "");
        QAMainActivity main = Screens.open(QAMainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        main.findViewById(R.id.btn_search).performClick();
        // The search button starts the search page from main, so this intent is read from main's
        // shadow.
        QASearchActivity page = Screens.open(QASearchActivity.class, shadowOf(main).getNextStartedActivity());
        EditText field = page.findViewById(R.id.et_search);
        field.setText("tyre pressure");
        // Sending IME_ACTION_SEARCH runs the search just as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> CommunityCloud.shows(page, "Which tyre pressure in winter?"));
        // This is checked only after the matching question is shown, so the results have already
        // loaded when the other question is found missing.
        assertFalse(CommunityCloud.shows(page, "Where to charge in town?"));
    }

    @Test
    public void aCategoryPickedFromTheCloudsListTitlesThePage() throws Exception {
        CarCloud.signUpWithVehicle("5940318", "NIU0COMM040318");
        // The category's title is the text the test later looks for in the category list and
        // expects as main's title.
        JSONObject question = JSONObject.parseObject("{\"isForQA\":true,\"category\":[{\"id\":40318,\"title\":\"Charging 40318\"}]}");
        CommunityCloud.publish(2, "", "Is fast charging safe?", question);
        AppNavigator.openQaPage(RuntimeEnvironment.getApplication(), "Questions", "");
        QAMainActivity main = Screens.open(QAMainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        main.findViewById(R.id.tv_title).performClick();
        // The request is kept so that the same intent can carry the picker's result back to main
        // later in the test.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        QACategoryListActivity page = Screens.open(QACategoryListActivity.class, asked.intent);
        await(() -> CommunityCloud.textView(page.getWindow().getDecorView(), "Charging 40318") != null);
        CommunityCloud.textView(page.getWindow().getDecorView(), "Charging 40318").performClick();
        assertTrue(page.isFinishing());
        // Robolectric does not return results between activities by itself, so the picker's result
        // code and intent are handed to main here.
        shadowOf(main).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Runs the work that main posted on receiving the result, before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Charging 40318", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }
}
