package sdk;

import android.app.Application;

import com.vallaren.cloud.push.JPushHelper;

/**
 * Starts the third-party SDKs that may only run once the user agreed to the privacy terms: the
 * push service.
 */
public final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        JPushHelper.initJPush(application);
    }
}
