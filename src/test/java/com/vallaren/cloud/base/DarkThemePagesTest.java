package com.vallaren.cloud.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.activity.CommonRequestResultActivity;
import com.vallaren.cloud.modules.skate.binding.SkateNearByBleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.ThemeManager;

/** Pages opened in the dark theme (the app's night mode, or "auto" after dark). */
@RunWith(RobolectricTestRunner.class)
public class DarkThemePagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void night() {
        ThemeManager.getInstance().setColorMode(app, "2");
    }

    @After
    public void day() {
        ThemeManager.getInstance().setColorMode(app, "1");
    }

    private int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** A page's dark theme goes on once its views and list are made: the nearby scooters page opens dark. */
    @Test
    public void theNearbyScootersPageOpensDark() {
        SkateNearByBleActivity page = Robolectric.buildActivity(SkateNearByBleActivity.class).setup().get();
        // the page's own layout (the recyclerView's parent), below the base's title bar
        View root = (View) page.findViewById(R.id.recyclerView).getParent();
        assertEquals(ContextCompat.getColor(app, R.color.color_222222), background(root));
    }

    /** The request result page (a binding or sign-up that ends) finds its root and darkens it. */
    @Test
    public void theRequestResultPageOpensDark() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRequestResultActivity.start(host, "Bound", "The vehicle is bound", 1, "Done");
        CommonRequestResultActivity page = Robolectric.buildActivity(CommonRequestResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(ContextCompat.getColor(app, R.color.color_222222), background(page.findViewById(R.id.parent_root)));
    }
}
