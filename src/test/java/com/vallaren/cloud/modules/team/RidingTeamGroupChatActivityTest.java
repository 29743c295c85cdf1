/*
 * Opens the riding team group chat page from a bare intent and checks that it builds its content
 * and stays open.
 */
package com.vallaren.cloud.modules.team;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class RidingTeamGroupChatActivityTest {

    /** The push of a riding team message (NC182) opens the group chat page with no extras. */
    @Test
    public void opensTheGroupChatPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RidingTeamGroupChatActivity.class);
        RidingTeamGroupChatActivity activity = Screens.open(RidingTeamGroupChatActivity.class, intent);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content holds the view set as the page's content, so its first child is the
        // page's own root layout.
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
        assertFalse(activity.isFinishing());
    }
}
