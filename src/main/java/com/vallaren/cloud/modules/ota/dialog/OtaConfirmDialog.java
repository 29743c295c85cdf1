/*
 * Builds a confirmation dialog on top of a two-button dialog base class. The constructor appends a
 * message line and a scrollable detail block to the inherited contentLayout. updateConfirmContent
 * then fills the title and both texts, either for a single device or for several. Both text views
 * exist only after construction, so content can be set only after that.
 */
package com.vallaren.cloud.modules.ota.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallaren.cloud.R;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.utils.DensityUtils;

import app.common.DeviceType;

public class OtaConfirmDialog extends TwoButtonDialog {

    TextView messageView;
    TextView detailView;

    public OtaConfirmDialog(Context context) {
        super(context, R.style.my_dialog);
        initViews2(context);
    }

    private void initViews2(Context context) {

        LinearLayout.LayoutParams layoutParams;
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.niu_gray));
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(messageView, layoutParams);

        detailView = new TextView(context);
        // The 16dp top padding separates the detail block from the message line above it.
        detailView.setPadding(0, DensityUtils.dpToPx(context, 16), 0, 0);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        detailView.setTextColor(ContextCompat.getColor(context, R.color.niu_gray));
        // Long detail text is capped at 350dp high. The ScrollingMovementMethod lets the user
        // scroll the rest inside the view.
        detailView.setMaxHeight(DensityUtils.dpToPx(context, 350));
        detailView.setMovementMethod(ScrollingMovementMethod.getInstance());
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(detailView, layoutParams);

        swapButtonTexts();
        selectButton(false);
    }


    public void showUpdateConfirm(String deviceType, int costTime) {
        // This is the single-device case, so interval is passed as 0 and is not used.
        updateConfirmContent(deviceType, false, 0, costTime);
    }

    public void updateConfirmContent(String deviceType, boolean isMultiDevice, int interval, int costTime) {
        Context context = getContext();
        if (isMultiDevice) {
            // String.replace swaps every "%s", not just the first. For example, interval 3 turns
            // each "%s" in the title into "3".
            setTitle(context.getString(R.string.Text_3858_L).replace("%s", interval + ""));
        } else {
            setTitle(R.string.Text_1134_L);
        }

        String messageKey = context.getString(R.string.Text_3864_L);
        // costTime is put into the message the same way. With costTime 5, "%s" becomes "5".
        messageKey = messageKey.replace("%s", costTime + "");
        messageView.setText(messageKey);

        if (isMultiDevice) {
            messageKey = context.getString(R.string.Text_3865_L);
            detailView.setText(messageKey);
        } else {
            // In single-device mode the detail string depends on the device type, and costTime is
            // put into it as well. The multi-device detail text above gets no substitution.
            int desRes = (DeviceType.isGovaOrNativeLite(deviceType) ? R.string.Text_2254_L
                    : R.string.Text_2256_L);
            messageKey = context.getString(desRes);
            messageKey = messageKey.replace("%s", costTime + "");
            detailView.setText(messageKey);
        }
    }
}
