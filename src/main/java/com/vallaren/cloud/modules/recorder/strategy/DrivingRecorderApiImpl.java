/*
 * Implements DrivingRecorderCommands by forwarding each call to a static DefaultCommands method,
 * with this instance first and the call's own arguments after it unchanged, so any state or
 * call-order rules belong to those helpers. Every method except reset reaches the helper with the
 * same name; reset reaches DefaultCommands.stopRecording. Results come back through
 * ValueCallback2, typed as a command result bean, as a Boolean for the three enable toggles, or as
 * a list for initWithResults.
 */
package com.vallaren.cloud.modules.recorder.strategy;

import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean;
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no fields; every method forwards to a static DefaultCommands helper, passing this instance
 * first, so behaviour lives in those helpers, each named as the interface method it serves.
 */
public final class DrivingRecorderApiImpl implements DrivingRecorderCommands {

    @Override
    public void queryOverview(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryOverview(this, callback);
    }

    /**
     * The level is passed on as given, with no range check at this layer.
     */
    @Override
    public void setRecordLevel(int level, @NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.setRecordLevel(this, level, callback);
    }

    /**
     * Goes to the same helper as stopRecording below, so the two calls behave the same here.
     */
    @Override
    public void reset() {
        DefaultCommands.stopRecording(this);
    }

    @Override
    public void queryCapacity(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryCapacity(this, callback);
    }

    @Override
    public void queryVersion(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryVersion(this, callback);
    }

    @Override
    public void stopRecording() {
        DefaultCommands.stopRecording(this);
    }

    /**
     * The coroutine scope is passed on unchanged; what runs in it is decided by the helper.
     */
    @Override
    public void attachScope(@NotNull CoroutineScope scope) {
        DefaultCommands.attachScope(this, scope);
    }

    /**
     * Reports a single result bean, while initWithResults takes an extra camera-type flag and
     * reports a list.
     */
    @Override
    public void init(@NotNull String ip, boolean isP2PModule, @NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.init(this, ip, isP2PModule, callback);
    }

    /**
     * The callback may be null, and it reports a Boolean instead of a command result bean.
     */
    @Override
    public void setRecordingEnabled(boolean enabled, @Nullable ValueCallback2<Boolean> callback) {
        DefaultCommands.setRecordingEnabled(this, enabled, callback);
    }

    @Override
    public void queryStatus(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryStatus(this, callback);
    }

    /**
     * Takes no callback, so nothing comes back to the caller through this call.
     */
    @Override
    public void setDvrInfo(@NotNull DvrInfoBean info) {
        DefaultCommands.setDvrInfo(this, info);
    }

    @Override
    public void queryTime(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryTime(this, callback);
    }

    /**
     * Unlike setRecordLevel and setVolume, this setter accepts a null callback.
     */
    @Override
    public void setSensitivity(int level, @Nullable ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.setSensitivity(this, level, callback);
    }

    @Override
    public void setVolume(int volume, @NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.setVolume(this, volume, callback);
    }

    @Override
    public void queryRecordStatus(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryRecordStatus(this, callback);
    }

    /**
     * The path string is passed on exactly as given, with no check or normalising here.
     */
    @Override
    public void queryFile(@NotNull String path, @NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryFile(this, path, callback);
    }

    /**
     * The time text is passed on unparsed; the format is left to the helper.
     */
    @Override
    public void queryByTime(@NotNull String time, @NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryByTime(this, time, callback);
    }

    @Override
    public void setAudioEnabled(boolean enabled, @Nullable ValueCallback2<Boolean> callback) {
        DefaultCommands.setAudioEnabled(this, enabled, callback);
    }

    @Override
    public void setCyclicRecord(int mode, @Nullable ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.setCyclicRecord(this, mode, callback);
    }

    @Override
    public void queryDeviceVersion(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryDeviceVersion(this, callback);
    }

    @Override
    public void changeDeviceState(int state, @Nullable ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.changeDeviceState(this, state, callback);
    }

    /**
     * Although it is named as a getter, it returns nothing itself, and its callback may be null.
     */
    @Override
    public void getDeviceState(@Nullable ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.getDeviceState(this, callback);
    }

    /**
     * Passes on only this instance; there is no callback to say when release has finished.
     */
    @Override
    public void release() {
        DefaultCommands.release(this);
    }

    /**
     * Adds the camera-type flag to the init arguments and reports all results together as one
     * list.
     */
    @Override
    public void initWithResults(@NotNull String ip, boolean isP2PModule, boolean isSingleCameraType, @NotNull ValueCallback2<List<DrivingRecorderCommandResultBean>> callback) {
        DefaultCommands.initWithResults(this, ip, isP2PModule, isSingleCameraType, callback);
    }

    @Override
    public void queryByDate(@NotNull String date, @NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryByDate(this, date, callback);
    }

    @Override
    public void queryThumbnails(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryThumbnails(this, callback);
    }

    @Override
    public void queryAlarm(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryAlarm(this, callback);
    }

    @Override
    public void queryRecordMode(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryRecordMode(this, callback);
    }

    @Override
    public void setEnabled(boolean enabled, @Nullable ValueCallback2<Boolean> callback) {
        DefaultCommands.setEnabled(this, enabled, callback);
    }

    @Override
    public void queryCardInfo(@NotNull ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.queryCardInfo(this, callback);
    }

    /**
     * The style goes through unchanged; DvrInfoBean defines 0, 1 and 2 as its single-camera
     * picture-in-picture style values.
     */
    @Override
    public void setupPipStyle(int style, @Nullable ValueCallback2<DrivingRecorderCommandResultBean> callback) {
        DefaultCommands.setupPipStyle(this, style, callback);
    }

}
