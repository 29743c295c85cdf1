/*
 * Builds a support email dialog that picks a recipient address and prefills a body with the app
 * version and vehicle identifiers taken from the login, vehicle and car stores. The constructor
 * reads the selected serial number, computes emailMode from login state and the car list, then
 * fills the content. In mode 0 the plain two-button layout stays, with one info text. Modes 1 and
 * 2 replace it with a stack of option buttons tagged by market and hide the bottom button row.
 * Each option click or right-button click maps a tag to an address, builds the body and passes
 * both to sendEmail.
 */
package com.vallaren.cloud.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.ThemeManager;
import app.common.DeviceType;
import toast.ToastUtils;

/**
 * 发送邮件的弹窗(根据绑定的车型显示不同市场的邮件地址)
 * 体验模式、token丢失、仅有滑板车或没有非滑板车车辆时: 只显示默认邮箱;
 * 只有非滑板车车辆时: 显示美国、欧洲、其他、取消按钮;
 * 同时有滑板车和非滑板车车辆时: 显示滑板车、美国、欧洲、其他、取消按钮
 */
public class SendEmailMultiMarketDialog extends TwoButtonDialog implements View.OnClickListener {

    /** 单市场类型 **/
    private final int singleMarketCode = 1;
    /**
     * Mode that adds the scooter option on top of the three market options.
     */
    private final int multiMarketCode = 2;

    /**
     * Tag for verbose logging of option clicks.
     */
    private final String logTag = SendEmailMultiMarketDialog.class.getSimpleName();

    /** 滑板车的标识 **/
    private final String scooterTag = "scooter";
    /** 美国的标识 **/
    private final String usTag = "us";
    /** 欧洲的标识 **/
    private final String eurTag = "eur";
    /** 其他的标识 **/
    private final String otherTag = "other";

    /**
     * Seeded from VehicleStore at construction and consulted first by findSerialNumber and
     * determineEmailMode.
     */
    private String selectedSn = "";
    /**
     * When non-empty, it replaces the whole generated body, including the app version line.
     */
    private String customMessage = "";
    private boolean onlySkate = false;
    /**
     * 0 means neither single nor multi market: only the info text and the bottom buttons are
     * shown.
     */
    private int emailMode = 0;

    public SendEmailMultiMarketDialog(Context context) {
        super(context);
        selectedSn = VehicleStore.getInstance().getSn();
        initView(context);
    }

    /**
     * 创建选项按钮
     */
    private TextView createOptionButton(Context context) {
        TextView button = new TextView(context);

        // Full width and 45dp high with a 12dp top gap, so the stacked buttons are spaced evenly.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtil.dpToPx(context, 45)
        );

        buttonParams.topMargin = DensityUtil.dpToPx(context, 12);
        button.setLayoutParams(buttonParams);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);

        if (isDarkMode()) {
            button.setTextColor(CommonUtils.getColor(context, R.color.i_white));
            button.setBackgroundResource(R.drawable.rect_303133_r10);
        } else {
            button.setTextColor(CommonUtils.getColor(context, R.color.light_text_color));
            button.setBackgroundResource(R.drawable.rect_fff_r10);
        }
        return button;
    }

    private String getEmailAddressForTag(String countryTag) {
        Context context = getContext();

        // An empty tag, the scooter tag and any unknown tag all map to the default address; eur
        // and other share one address, and us has its own. Example: tag "other" returns the same
        // string as "eur".
        if (TextUtils.isEmpty(countryTag)) {
            return context.getString(R.string.niu_email_address);
        }

        switch (countryTag) {
            case scooterTag:
                return context.getString(R.string.niu_email_address);
            case usTag:
                return context.getString(R.string.niu_email_address_us);
            case eurTag:
            case otherTag:
                return context.getString(R.string.niu_email_address_eur);
            default:
                return context.getString(R.string.niu_email_address);
        }
    }

    /**
     * 根据标签类型查找车辆序列号,区分滑板车与其它车型
     */
    private String findSerialNumber(String countryTag) {
        // A selected serial wins regardless of tag, so the scooter tag can still return a
        // non-scooter serial.
        if (!TextUtils.isEmpty(selectedSn)) {
            return selectedSn;
        }

        CarManager api = CarManager.getInstance();
        List<CarManageBean> carList = api.getCarList();
        if (carList.isEmpty()) {
            return "";
        }

        // Searching a reversed copy picks the last matching car in the list without reordering the
        // manager's list.
        ArrayList<CarManageBean> reversedList = new ArrayList<>(carList);
        Collections.reverse(reversedList);

        // The scooter tag looks for a kick scooter; every other tag, us, eur and other included,
        // looks for a non-scooter.
        if (scooterTag.equals(countryTag)) {
            for (CarManageBean car : reversedList) {
                if (DeviceType.isKickScooter(car.getProductType())) {
                    return car.getSn();
                }
            }
        } else {
            for (CarManageBean car : reversedList) {
                if (!DeviceType.isKickScooter(car.getProductType())) {
                    return car.getSn();
                }
            }
        }
        // No car of the wanted kind gives an empty string, which buildEmailBody treats as having
        // no vehicle info.
        return "";
    }

    /**
     * 构建邮件内容
     */
    private String buildEmailBody(String countryTag) {
        if (!TextUtils.isEmpty(customMessage)) {
            return customMessage;
        }

        StringBuilder messageText = new StringBuilder();
        // Every generated body starts with a newline and the app version line; later steps only
        // append vehicle lines.
        messageText.append("\nApp info: Android ").append(CommonUtils.getAppVersion());

        // Experience mode or a missing token stops at the version line, and so does an empty tag.
        if (LoginStore.getInstance().isTokenExperienceMode() || LoginStore.getInstance().isTokenMissing()) {
            return messageText.toString();
        }

        if (TextUtils.isEmpty(countryTag)) {
            return messageText.toString();
        }

        String serialNumber = findSerialNumber(countryTag);
        if (TextUtils.isEmpty(serialNumber)) {
            return messageText.toString();
        }

        CarManageBean carBean = CarManager.getInstance().getCarBySn(serialNumber);
        // The VIN line is added only when the car is found and has a frame number. Example: serial
        // 12 with no matching car gives "\nApp info: Android <version>\nModel SN: 12\n".
        String vin = (carBean != null) ? carBean.getFrameNo() : "";

        messageText.append("\nModel SN: ").append(serialNumber);
        if (!TextUtils.isEmpty(vin)) {
            messageText.append("\nModel VIN: ").append(vin);
        }
        messageText.append("\n");

        return messageText.toString();
    }

    /**
     * 决定邮件模式
     */
    private void determineEmailMode() {
        // Leaves emailMode at 0 for experience mode, a missing token, or onlySkate.
        if (LoginStore.getInstance().isTokenExperienceMode() ||
            LoginStore.getInstance().isTokenMissing() ||
            onlySkate) {
            return;
        }

        CarManager carApi = CarManager.getInstance();

        // 检查选定序列号的车辆是否决定模式
        if (!TextUtils.isEmpty(selectedSn)) {
            CarManageBean selectedCar = carApi.getCarBySn(selectedSn);
            // A selected serial that matches a car decides alone: a scooter keeps mode 0, anything
            // else gives single market. A serial with no matching car falls through to the
            // whole-list check.
            if (selectedCar != null) {
                if (DeviceType.isKickScooter(selectedCar.getProductType())) {
                    return;
                }
                emailMode = singleMarketCode;
                return;
            }
        }

        // 分析所有车辆类型,判断单/多市场
        List<CarManageBean> allCars = carApi.getCarList();
        if (allCars == null || allCars.isEmpty()) {
            return;
        }

        // Classifies every car: both kinds give multi market, only non-scooters give single
        // market, and only scooters leave mode 0.
        boolean hasScooter = false;
        boolean hasSubscription = false;
        for (CarManageBean car : allCars) {
            if (DeviceType.isKickScooter(car.getProductType())) {
                hasScooter = true;
            } else {
                hasSubscription = true;
            }
        }
        if (hasScooter && hasSubscription) {
            emailMode = multiMarketCode;
        } else if (hasSubscription) {
            emailMode = singleMarketCode;
        }
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        // The theme is applied before any content view is created.
        setDarkMode(ThemeManager.Companion.getInstance().isDarkMode());
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setText(context.getString(R.string.C11_2_Title_01_24));

        // The mode must be known before populateContent, which branches on it.
        determineEmailMode();
        populateContent(context);
    }

    /**
     * 填充内容
     */
    private void populateContent(Context context) {
        contentLayout.removeAllViews();

        TextView infoText = new TextView(context);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        infoText.setTextColor(CommonUtils.getColor(context, R.color.main_grey_txt_color));
        infoText.setLineSpacing(0, 1.3f);
        infoText.setGravity(Gravity.CENTER_HORIZONTAL);

        // Multi market: info text, then scooter, us, eur and other buttons and an untagged close
        // button, all using this dialog as click listener.
        if (emailMode == multiMarketCode) {
            infoText.setText(context.getString(R.string.Text_3747_L));

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textParams.bottomMargin = DensityUtil.dpToPx(context, 8);
            infoText.setLayoutParams(textParams);
            contentLayout.addView(infoText);

            TextView recommendBtn = createOptionButton(context);
            recommendBtn.setText(context.getString(R.string.Text_3751_L));
            recommendBtn.setTag(scooterTag);
            recommendBtn.setOnClickListener(this);
            contentLayout.addView(recommendBtn);

            TextView usBtn = createOptionButton(context);
            usBtn.setText(context.getString(R.string.Text_3752_L));
            usBtn.setTag(usTag);
            usBtn.setOnClickListener(this);
            contentLayout.addView(usBtn);

            TextView eurBtn = createOptionButton(context);
            eurBtn.setText(context.getString(R.string.Text_3753_L));
            eurBtn.setTag(eurTag);
            eurBtn.setOnClickListener(this);
            contentLayout.addView(eurBtn);

            TextView otherBtn = createOptionButton(context);
            otherBtn.setText(context.getString(R.string.Text_3754_L));
            otherBtn.setTag(otherTag);
            otherBtn.setOnClickListener(this);
            contentLayout.addView(otherBtn);

            // The close button has no tag, so onClick treats it as a plain dismiss.
            TextView closeBtn = createOptionButton(context);
            closeBtn.setText(context.getString(R.string.BT_02));
            closeBtn.setOnClickListener(this);
            contentLayout.addView(closeBtn);

            // Hides the container of the left button; the option stack now offers every choice,
            // including closing.
            CommonUtils.setVisibilityIfChanged((LinearLayout) getLeftButton().getParent(), View.GONE);

            // 调整内容区域底部间距
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dpToPx(context, 4);
            return;
        }

        // Single market: the same stack without the scooter button, and with different labels on
        // the market buttons.
        if (emailMode == singleMarketCode) {
            infoText.setText(context.getString(R.string.Text_3747_L));

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textParams.bottomMargin = DensityUtil.dpToPx(context, 8);
            infoText.setLayoutParams(textParams);
            contentLayout.addView(infoText);

            TextView usBtn = createOptionButton(context);
            usBtn.setText(context.getString(R.string.Text_3748_L));
            usBtn.setTag(usTag);
            usBtn.setOnClickListener(this);
            contentLayout.addView(usBtn);

            TextView eurBtn = createOptionButton(context);
            eurBtn.setText(context.getString(R.string.Text_3749_L));
            eurBtn.setTag(eurTag);
            eurBtn.setOnClickListener(this);
            contentLayout.addView(eurBtn);

            TextView otherBtn = createOptionButton(context);
            otherBtn.setText(context.getString(R.string.Text_3750_L));
            otherBtn.setTag(otherTag);
            otherBtn.setOnClickListener(this);
            contentLayout.addView(otherBtn);

            TextView closeBtn = createOptionButton(context);
            closeBtn.setText(context.getString(R.string.BT_02));
            closeBtn.setOnClickListener(this);
            contentLayout.addView(closeBtn);

            CommonUtils.setVisibilityIfChanged((LinearLayout) getLeftButton().getParent(), View.GONE);

            // 调整内容区域底部间距
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dpToPx(context, 4);
            return;
        }

        // Mode 0: one info text with no padding, and the two bottom buttons stay with their texts
        // swapped, so the right button sends through onRightClick.
        infoText.setText(context.getString(R.string.C11_2_Text_01_64));
        contentLayout.addView(infoText);
        contentLayout.setPadding(0, 0, 0, 0);
        swapButtonTexts();
    }

    private void sendEmail(String recipientEmail, String messageBody) {
        // With an activity, the chooser starts from that activity and needs no NEW_TASK flag;
        // without one, the code below falls back to the application context.
        Activity activity = getActivity();
        if (activity != null) {
            // Recipient and body are percent-encoded into the URI. Example: body "\nModel SN: 12"
            // becomes "%0AModel%20SN%3A%2012".
            String uriString = "mailto:" + Uri.encode(recipientEmail) + "?&body=" + Uri.encode(messageBody);
            Uri emailUri = Uri.parse(uriString);

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);

            try {
                activity.startActivity(
                    Intent.createChooser(emailIntent, null)
                );
            } catch (Exception e) {
                NiuLog.printStackTrace(e);
                ToastUtils.showToast(R.string.E4_5_Title_01_20);
            }
            return;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // NEW_TASK is needed on both the inner and the chooser intent because this path starts
        // from the application context.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        emailIntent.setData(Uri.parse("mailto:" + recipientEmail));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientEmail});
        // Here the body travels as EXTRA_TEXT, and only when it is non-empty.
        if (!TextUtils.isEmpty(messageBody)) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, messageBody);
        }

        Intent chooserIntent = Intent.createChooser(emailIntent, null);
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            getContext().getApplicationContext().startActivity(chooserIntent);
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
            ToastUtils.showToast(R.string.E4_5_Title_01_20);
        }
    }

    @Override
    public void setDarkMode(boolean isDark) {
        super.setDarkMode(isDark);
    }

    @Override
    protected void onRightClick(View view) {
        // Starts with no tag, which gives the default address and a body of only the version line.
        String countryTag = "";
        if (!LoginStore.getInstance().isTokenExperienceMode() && !LoginStore.getInstance().isTokenMissing()) {
            CarManager carApi = CarManager.getInstance();
            List<CarManageBean> carList = carApi.getCarList();
            // When logged in and the car list is non-empty or onlySkate is set, the scooter tag is
            // used. Example: one non-scooter car and no selected serial; findSerialNumber finds no
            // scooter, so the body still holds only the version line.
            if (!carList.isEmpty() || onlySkate) {
                countryTag = scooterTag;
            }
        }

        String emailDest = getEmailAddressForTag(countryTag);
        String messageContent = buildEmailBody(countryTag);

        sendEmail(emailDest, messageContent);
    }

    @Override
    public void onClick(View clickedView) {
        // On tablets every option click is ignored, the close button included.
        if (CommonUtils.isTablet()) {
            return;
        }

        Object tag = clickedView.getTag();
        // An untagged view is the close button, which only dismisses.
        if (tag == null) {
            dismiss();
            return;
        }

        String countryTag = tag.toString();

        switch (countryTag) {
            case scooterTag:
            case usTag:
            case eurTag:
            case otherTag:
                // All four market tags take the same path; only the address and the serial search
                // differ by tag, and the dialog is dismissed after sending.
                NiuLog.verbose(logTag, "click scooter market tag=" + countryTag);
                String emailDest = getEmailAddressForTag(countryTag);
                String messageContent = buildEmailBody(countryTag);

                sendEmail(emailDest, messageContent);

                dismiss();
                break;
            default:
                // Any other tag only dismisses.
                dismiss();
                break;
        }
    }

    /**
     * 设置选中的车辆序列号
     */
    public void setSelectedSn(String sn) {
        // Read by findSerialNumber when a click happens; calling it after construction does not
        // recompute emailMode or rebuild the buttons.
        this.selectedSn = sn;
    }

    /**
     * 设置自定义信息
     */
    public void setCustomMessage(String message) {
        this.customMessage = message;
    }

    /**
     * 设置是否仅有滑板车
     */
    public void setOnlySkate(boolean onlySkate) {
        // Read by onRightClick when it runs; the mode and buttons, already built in the
        // constructor, do not change.
        this.onlySkate = onlySkate;
    }
}
