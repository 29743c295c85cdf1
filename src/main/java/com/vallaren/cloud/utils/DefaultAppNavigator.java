/*
 * Concrete navigator that AppNavigator2.getInstance hands out. It reads login and riding state
 * from app stores, sends every feedback path to one email dialog, and adds static checks on
 * location fixes. showFeedback and showFaqGroup call showEmailDialog, which calls
 * showEmailDialogMultiMarket with skate-only off, so an override of that last method covers all
 * three.
 */
package com.vallaren.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.dialog.SendEmailDialog;
import com.vallaren.cloud.dialog.SendEmailMultiMarketDialog;
import com.vallaren.cloud.modules.riding.util.RidingDataHandler;
import com.vallaren.cloud.modules.user.RegisterNoNullDescActivity;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.utils.GeoUtil;

public class DefaultAppNavigator extends AppNavigator2 {
    @Override
    public boolean isNeedLogin(Context context) {
        // Login is needed exactly when AppSettingsStore.isBit8Set() is false.
        return !AppSettingsStore.isBit8Set();
    }

    @Override
    public boolean isRidingEnabled() {
        RidingDataHandler ridingDataHandler = RidingDataHandler.getInstance();
        return ridingDataHandler.isRiding();
    }

    @Override
    public void showFeedback(Activity activity) {
        showEmailDialog(activity, "");
    }

    @Override
    public void showFaqGroup(Activity activity, long sourceId) {
        // sourceId is dropped, so the FAQ path shows the same dialog as feedback.
        showEmailDialog(activity, "");
    }

    @Override
    public void showEmailDialog(Activity activity, String customMessage) {
        showEmailDialogMultiMarket(activity, false, customMessage);
    }

    @Override
    public void showEmailDialogMultiMarket(Activity activity, boolean appSkateOnly, String customMessage) {
        SendEmailMultiMarketDialog dialog = new SendEmailMultiMarketDialog(activity);
        // Only a true flag is passed on; false leaves the dialog's own setting as it is.
        if (appSkateOnly) {
            dialog.setOnlySkate(true);
        }
        // A null or empty message is not set, so the "" passed by the feedback paths leaves the
        // dialog's starting text in place.
        if (!TextUtils.isEmpty(customMessage)) {
            dialog.setCustomMessage(customMessage);
        }
        dialog.show();
    }

    @Override
    public void showServiceTelDialog(final Activity mActivity) {
        // Despite the method name, this shows an email dialog with the email field hidden, not a
        // call prompt.
        SendEmailDialog emailDialog = new SendEmailDialog(mActivity, mActivity.getString(R.string.niu_email_address));
        emailDialog.setTitle(R.string.C11_2_Title_01_24);
        emailDialog.setEmailLabelText(mActivity.getString(R.string.C11_2_Text_01_64));
        emailDialog.setEmailVisible(false);
        emailDialog.show();
    }

    @Override
    public void openDescEditor(Context context) {
        Intent intent = new Intent(context, RegisterNoNullDescActivity.class);
        // prepareIntent runs before startActivity, so whatever it adds to the intent is in place
        // at launch.
        AppNavigator.prepareIntent(context, intent);
        context.startActivity(intent);
    }

    public static boolean isHighAccuracy(@NonNull Location location) {
        // Accuracy is a radius in metres, so 25 and 30 pass and 30.5 fails. Android reports 0 for
        // a fix with no accuracy, and that also passes.
        return location.getAccuracy() <= 30f;
    }

    public static boolean isReliableLocation(@NonNull Location location) {
        // GPS fixes count as reliable whatever their accuracy. Other providers need 20 m or
        // better, so a network fix at 18 passes and one at 25 fails, though 25 still counts as
        // high accuracy above.
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            return true;
        }
        return location.getAccuracy() <= 20f;
    }

    public static float getDistanceMeters(final double startLatitude, final double startLongitude,
                                          final double endLatitude, final double endLongitude) {
        // GeoUtil's double result is narrowed to float.
        return (float) GeoUtil.distanceMeters(startLatitude, startLongitude, endLatitude, endLongitude);
    }
}
