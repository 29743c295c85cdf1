/*
 * Opens BaseLanguageActivity with an empty intent, then checks that its window's status bar is
 * transparent and that back finishes it.
 */
package com.vallaren.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class BaseLanguageActivityTest {

    @Test
    public void opensWithTransparentStatusBarAndBackFinishesIt() {
        BaseLanguageActivity activity = Screens.open(BaseLanguageActivity.class, new Intent());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());

        // Back goes through the dispatcher, as a system back gesture does.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
