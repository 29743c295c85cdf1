package network;

import app.common.RuntimeHelper;

/**
 * 社区页面使用的网络状态：是否联网，以及是否有动态正在提交（提交期间不再打开编辑）
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    /**
     * 正在提交动态
     */
    private volatile boolean submitting;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * 同 getInstance，isLimited 为正在提交
     */
    public static NetworkManager getNetworkState() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return RuntimeHelper.getInstance().isNetworkAvailable();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    public boolean isNetworkConnected() {
        return isConnected();
    }

    public boolean isNone() {
        return !isConnected();
    }

    public boolean getSubmitting() {
        return submitting;
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    public boolean isBusy() {
        return submitting;
    }

    public boolean getRestricted() {
        return submitting;
    }

    public boolean isLimited() {
        return submitting;
    }
}
