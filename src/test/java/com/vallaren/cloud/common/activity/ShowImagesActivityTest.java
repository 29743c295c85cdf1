package com.vallaren.cloud.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import host.Screens;

/** The picture viewers: as a user's zone page opens it from the avatar, and as a store's comments open a comment's photos. */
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

    /** A comment's photo (the store comments call the viewer so) opens at that photo, under the comment's author, date and words. */
    @Test
    public void aCommentsPhotoOpensWithTheComment() {
        Activity comments = Robolectric.buildActivity(Activity.class).setup().get();
        String photos = comments.getCacheDir().getPath();
        ShowImagesWithTextActivity.Companion.start(comments, new ArrayList<>(Arrays.asList(photos + "/a.jpg", photos + "/b.jpg")),
                1, true, "Ann", "2025-03-02", "Quick and friendly");
        ShowImagesWithTextActivity viewer = Screens.open(ShowImagesWithTextActivity.class, shadowOf(comments).getNextStartedActivity());
        assertEquals(Arrays.asList("2/2", "Ann", "2025-03-02", "Quick and friendly"), Screens.texts(viewer));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
