/*
 * Checks that a video chosen in the image picker reaches the app's player.
 * NiuImagePickHelper.playVideo starts an intent, and the manifest must resolve it to
 * VideoPlayerActivity. The screen built from that intent must show the file's name as its title,
 * be playing right after setup, and finish on back.
 */
package com.vallaren.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.vallaren.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.niu.NiuImagePickHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void videoFromThePickerPlaysInThePlayerScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getExternalFilesDir(null), "DCIM/Camera/ride.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Writes 64 zero bytes so the file exists with a size and a modification time for the
            // Image below.
            out.write(new byte[64]);
        }
        Image image = new Image(video.getAbsolutePath(), "ride.mp4", video.lastModified(), Uri.fromFile(video));

        // the picker plays a video through the app's player action
        NiuImagePickHelper.playVideo(app, image);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // Resolving through the package manager shows that the manifest declares a screen for the
        // intent the picker sent.
        ResolveInfo player = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen answers " + intent.getAction(), player);
        assertEquals(VideoPlayerActivity.class.getName(), player.activityInfo.name);

        // The intent is made explicit with the resolved class, so Robolectric builds that activity
        // from it.
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class,
                intent.setClassName(app, player.activityInfo.name)).setup().get();
        StandardGSYVideoPlayer view = screen.findViewById(R.id.videoPlayer);
        assertEquals("ride.mp4", view.getTitleTextView().getText().toString());
        // Playing must already be the state after setup, with no tap on play.
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, view.getCurrentState());

        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
