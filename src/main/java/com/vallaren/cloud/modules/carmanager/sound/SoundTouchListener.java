package com.vallaren.cloud.modules.carmanager.sound;

/**
 * Callbacks from SoundDragRectView. onRangeChanged receives the handles' inner edges in view
 * pixels, not fractions.
 */
public interface SoundTouchListener {
    /**
     * @param progress 播放进度
     * @param relativeUnitCount 当前进度相对于左侧可视区所占单位宽度的个数
     * @param isVoiceProgress   是否由播放进度同步触发
     */
    void onProgressChanged(float progress, int relativeUnitCount, boolean isVoiceProgress);

    /**
     * 拖动头移动后通知可视范围的左右边界
     */
    void onRangeChanged(float startProgress, float endProgress);

    /**
     * 滑动时通知可交互
     */
    void onTouchStateChanged(boolean touched);
}
