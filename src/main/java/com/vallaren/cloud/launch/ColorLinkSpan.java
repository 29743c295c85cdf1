/*
 * Clickable span in the i_blue colour. Built with true, it opens the service agreement; built with
 * false, it opens the privacy policy. Either page is opened with the clicked view's context.
 */
package com.vallaren.cloud.launch;

import android.view.View;

import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.spanny.ClickableColorSpan;

/**
 * Description:启屏，服务协议，隐私政策链接
 */
public final class ColorLinkSpan extends ClickableColorSpan {
    public ColorLinkSpan(boolean useServiceAgreement) {
        super(view -> handleClick(useServiceAgreement, view), ColorUtils.instance.getColor(R.color.i_blue));
    }

    private static final void handleClick(boolean useServiceAgreement, View view) {
        if (useServiceAgreement) {
            //服务协议
            AppNavigator.openServiceAgreement(view.getContext());
        } else {
            //隐私政策
            AppNavigator.openPrivacyPolicy(view.getContext());
        }

    }
}
