/*
 * Application that holds back SDK setup until the user agrees to the privacy licence. On create it
 * runs firstInit, then runs initSDK at once if agreement is already stored. Otherwise it
 * subscribes to LicenceEvent on the main thread and runs initSDK when an agreeing event arrives.
 */
package com.vallaren.cloud.application;

import com.vallaren.appwidget.AppWidgetHelper;
import com.vallaren.cloud.base.BaseApplication;
import com.vallaren.cloud.store.LicenceStore;
import com.vallaren.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LicenceEvent;

public class MyApplication extends BaseApplication {

    /**
     * init SDKs
     */
    @Override
    protected void initSDK() {
        super.initSDK();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreePrivacy(LicenceEvent bean) {
        if (bean.isAgreed()) {
            try {
                // Unregistering first stops a second agreeing event from running initSDK again. A
                // failed unregister is only logged.
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                Logger.e(e);
            }
            initSDK();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.d("MyApplication", "onCreate");

        AppWidgetHelper.INSTANCE.setEnabled(true);

        boolean agreed = LicenceStore.isPrivacyAgreed();
        // Without agreement, firstInit skips its process check. With agreement, a non-main process
        // returns here with nothing else set up.
        if (!firstInit(!agreed)) {
            return;
        }
        if (!agreed) {
            EventBus.getDefault().register(this);
        } else {
            initSDK();
        }
    }
}
