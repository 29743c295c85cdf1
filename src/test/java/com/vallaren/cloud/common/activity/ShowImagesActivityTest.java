package com.vallaren.cloud.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.community.myself.NiutronZoneMainActivity;
import com.vallaren.cloud.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.Screens;

/** The picture viewer as a user's zone page opens it from the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ShowImagesActivityTest {

    @Test
    public void avatarOfTheZonePageOpensInTheViewer() throws Exception {
        CarCloud.signUpWithVehicle("5957302", "NIU0IMG5957302");
        Application app = RuntimeEnvironment.getApplication();
        NiutronZoneMainActivity.Companion.start(app, LoginStore.getInstance().getUid());
        NiutronZoneMainActivity zone = Screens.open(NiutronZoneMainActivity.class, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        zone.findViewById(R.id.userHeadPortraitIv).performClick();
        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(ShowImagesActivity.class.getName(), next.getComponent().getClassName());
        ShowImagesActivity viewer = Screens.open(ShowImagesActivity.class, next);
        // no avatar of the user's own: the viewer shows the app's default one
        assertEquals(R.mipmap.ic_default_avatar, next.getIntExtra("_resource", 0));
        ViewPager pager = viewer.findViewById(R.id.photoViewPager);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
