/*
 * Vehicle-less screen: a FrameLayout that plays a muted, looping background video over a static
 * background image and holds login, register and experience buttons. The video calls are driven
 * from outside: start, pause, resume, release and fragment visibility. Each of them returns early
 * when the container is hidden or the video view is gone, and on API 22 and below no video plays
 * and startVideo shows the image instead. The video view's tag records whether its path is set,
 * stopPosition carries the position from pause to resume, and the container's own tag records
 * which login layout is applied.
 */
package com.vallaren.cloud.main.niustatus.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.config.AppConfig;
import com.vallaren.cloud.tracking.EventTracker;
import com.vallaren.cloud.store.LoginPreferences;
import com.vallaren.cloud.utils.Logger;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.view.videoView.FullScreenVideoView;
import com.vallaren.utils.DensityUtils;

/**
 * 无车辆界面容器(包含视频背景，中间的图片按钮和登录按钮)
 */
public class NoDeviceContainer extends FrameLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    final String logTag = "NoDeviceContainer";
    /**
     * 视频记录的停止位置
     */
    private int stopPosition;
    private TextView loginButton;
    private View registerButton;
    private View experienceButton;

    private FullScreenVideoView videoView;
    private View noDeviceBgView;
    public NoDeviceContainer(Context context) {
        super(context);
    }

    public NoDeviceContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDeviceContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets the saved position and clears the "setVideoPath" tag, so the next startVideo sets the
     * path again; stopPlayback runs only above API 22 and only while playing, and both listeners
     * are detached.
     */
    public void releaseVideo() {
        Logger.debug(logTag, "destroy");
        if (videoView == null) {
            return;
        }
        stopPosition = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        }
        videoView.setOnPreparedListener(null);
        videoView.setOnErrorListener(null);
        videoView.setTag("");

    }

    /**
     * With a visible video, the view is released, removed and set to null, so every later start,
     * pause, resume and release returns early and only the background image remains.
     */
    public void onFragmentVisible() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        Logger.warning(logTag, "onBbsFragmentVisible");
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (videoView == null) {
            return;
        }
        // 显示背景图，并移除可见的videoView
        ViewUtils.setVisibility(noDeviceBgView, View.VISIBLE);
        if (videoView.getVisibility() == View.VISIBLE) {
            releaseVideo();
            removeView(videoView);
            videoView = null;
        }
    }

    public void pauseVideo() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (videoView == null) {
            return;
        }
        // The position is read before pausing, so resumeVideo can seek back to it.
        stopPosition = videoView.getCurrentPosition();//记录播放位置
        Logger.debug(logTag, "pause, stopPosition = " + stopPosition);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * The container tag remembers the applied state, so repeated calls with an unchanged login
     * state leave the layout alone. When logged in, register goes INVISIBLE, keeping its space,
     * and login takes register's bottom margin; when logged out, register is shown and login's
     * bottom margin is set to 173 dp.
     */
    public void refreshLoginButtons() {
        if (LoginPreferences.getInstance().isLoggedIn()) {
            if (!"loggedIn".equals(getTag())) {
                setTag("loggedIn");
                ViewUtils.setVisibility(registerButton, INVISIBLE);
                LayoutParams loginLayoutParams = (LayoutParams) loginButton.getLayoutParams();
                loginLayoutParams.bottomMargin = ((LayoutParams) registerButton.getLayoutParams()).bottomMargin;
                loginButton.setLayoutParams(loginLayoutParams);
                loginButton.setText(R.string.B_109_C_24);
            }
        } else {
            if (!"notLoggedIn".equals(getTag())) {
                setTag("notLoggedIn");
                ViewUtils.setVisibility(registerButton, VISIBLE);

                LayoutParams loginLayoutParams = (LayoutParams) loginButton.getLayoutParams();
                loginLayoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), 173);//173dp
                loginButton.setLayoutParams(loginLayoutParams);
                loginButton.setText(R.string.BT_11);
            }
        }
    }

    public void resumeVideo() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (videoView == null) {
            return;
        }
        Logger.debug(logTag, "resume, stopPosition = " + stopPosition);
        // Seeks and starts only when not already playing, so a resume during playback keeps the
        // current position.
        if (!videoView.isPlaying()) {
            videoView.seekTo(stopPosition);
            videoView.start();
        }
    }

    public void startVideo() {
        Logger.debug(logTag, "start");

        if (getVisibility() != View.VISIBLE) {
            return;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 4 is View.INVISIBLE, so on these versions the video stays hidden and the background
            // image is shown.
            ViewUtils.setVisibility(videoView, 4);
            ViewUtils.setVisibility(noDeviceBgView, View.VISIBLE);
            return;

        }
        if (videoView == null) {
            return;
        }
        // The path is set once per video view, as marked by the tag; a failure is logged and
        // reported, and start is still attempted.
        if (!"setVideoPath".equals(videoView.getTag())) {
            Logger.debug(logTag, "start, setVideoPath");
            try {
                String path = "android.resource://" + getContext().getPackageName() + "/2131755010";
                videoView.setVideoPath(path);
                videoView.setTag("setVideoPath");
            } catch (Exception e) {
                Logger.error(e);
                EventTracker.Tracker.reportError(e);
            }
        }
        if (!videoView.isPlaying()) {
            videoView.start();
        }

    }

    /**
     * Returning true tells MediaPlayer the error is handled; the video is stopped and hidden and
     * the background image takes its place.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.warning(logTag, "onError, what" + what + " ,extra=" + extra);
        if (videoView == null) {
            return true;
        }
        videoView.stopPlayback();
        ViewUtils.setVisibility(videoView, 4);
        ViewUtils.setVisibility(noDeviceBgView, View.VISIBLE);
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loginButton = (TextView) findViewById(R.id.niuStateLoginBtn);
        registerButton = findViewById(R.id.niuStateRegisterBtn);
        experienceButton = findViewById(R.id.niuStateExperienceBtn);
        noDeviceBgView = findViewById(R.id.noDeviceBgView);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnTouchListener(null);

        // On phones the video's top and bottom margins both shrink by 30 dp.
        if (!ViewUtils.isPad(getContext())) {
            ViewGroup.MarginLayoutParams videoViewLayoutParams = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            int topMar = DensityUtils.dpToPx(getContext(), 30);
            videoViewLayoutParams.topMargin -= topMar;
            videoViewLayoutParams.bottomMargin -= topMar;
        }
        View noDeviceLogoView = findViewById(R.id.ivNoDeviceLogo);
        // The logo's top margin is a third of the screen height minus the bottom tab, capped at
        // 240 dp: a 2000 px screen with a 150 px tab gives 1850 / 3 = 616 px, under a 720 px cap
        // at density 3.
        int height = AppConfig.screenHeight;
        height -= (int) getResources().getDimension(R.dimen.main_bottom_tab_height);
        LayoutParams layoutParams = ((LayoutParams) noDeviceLogoView.getLayoutParams());
        layoutParams.topMargin = Math.min(height / 3, DensityUtils.dpToPx(getContext(), 240));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug(logTag, "onPrepared");
        // Looping, zero volume and the music stream are set again on every prepare.
        mp.setLooping(true); // 循环
        mp.setVolume(0, 0); //关音频
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnInfoListener((MediaPlayer mp1, int what, int extra) -> {
            boolean isHandler = false;
            Logger.info(logTag, "onInfo, what=" + what + " ,extra=" + extra);
            // The background image is hidden only when the first video frame renders, so it covers
            // the view until then; other info codes return false.
            if (what == MediaPlayer.MEDIA_INFO_RENDERING_START) {
                //视频图像开始渲染
                ViewUtils.setVisibility(noDeviceBgView, INVISIBLE);
                ViewUtils.setVisibility(videoView, VISIBLE);
                isHandler = true;
            }
            return isHandler;
        });
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // One listener serves the container and all three buttons, so it receives clicks from four
        // different views.
        super.setOnClickListener(l);
        loginButton.setOnClickListener(l);
        registerButton.setOnClickListener(l);
        experienceButton.setOnClickListener(l);
    }
}
