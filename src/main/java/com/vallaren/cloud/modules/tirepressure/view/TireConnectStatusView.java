/*
 * Shows the sensor status row for one tyre position: a front or rear label, a battery icon, and
 * buttons that open device management or request a sensor refresh. bindData first clears the
 * previous binding through resetState, then refreshUi decides which controls show from the bound
 * TirePressureBean and CarManageBean. Sensor updates arrive through the TirePressureDataListener
 * callbacks, which act only when the device id matches the bound bean and then toggle the battery
 * icon. A refresh click spins the refresh icon and posts a Position event on the default EventBus.
 * The tablet check in onClick ignores both buttons on tablets.
 */
package com.vallaren.cloud.modules.tirepressure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.modules.tirepressure.TireDeviceManagerActivity;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureDataListener;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import app.common.DeviceType;
import app.location.Position;

/**
 * 胎压设备连接信息
 */
public class TireConnectStatusView extends RelativeLayout implements View.OnClickListener, TirePressureDataListener {
    private TextView positionText;
    private TextView connectStatusText;
    private ImageView connectStatusIcon;
    private ImageView batteryIcon;
    private ImageView managerIcon;
    private ImageView refreshIcon;
    /**
     * These three bound values are set together by bindData, read by the click handler and the
     * listener callbacks, and cleared by resetState; position must stay non-null because
     * setPositionUI calls equals on it.
     */
    private TirePressureBean tirePressureBean;
    private CarManageBean carManageBean;
    private String position = "";

    public TireConnectStatusView(Context context) {
        this(context, null);
    }

    public TireConnectStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls in bindViews can resolve them.
        LayoutInflater.from(context).inflate(R.layout.tire_connect_view, this, true);
        bindViews();
        bindClickListeners();
    }

    private void bindViews() {
        positionText = findViewById(R.id.tvPosition);
        connectStatusText = findViewById(R.id.tvConnectStatus);
        connectStatusIcon = findViewById(R.id.ivConnectStatus);
        batteryIcon = findViewById(R.id.ivBattery);
        managerIcon = findViewById(R.id.ivManagerDevice);
        refreshIcon = findViewById(R.id.ivRefreshDevice);
    }

    private void bindClickListeners() {
        managerIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
    }

    /**
     * Detaches both click listeners so clicks no longer reach onClick, and stops any spin on the
     * refresh icon; bindData does not reattach the listeners.
     */
    public void unbindClickListeners() {
        managerIcon.setOnClickListener(null);
        refreshIcon.setOnClickListener(null);
        if (refreshAnimation != null) {
            refreshIcon.clearAnimation();
        }
    }

    public void bindData(TirePressureBean bean, CarManageBean carManageBean, String position) {
        // resetState wipes the old beans and hides every control first, so refreshUi starts from a
        // blank view; position must not be null, since refreshUi passes it to setPositionUI.
        resetState();
        this.carManageBean = carManageBean;
        tirePressureBean = bean;
        this.position = position;
        refreshUi();
    }

    /**
     * Created lazily on the first refresh click and reused afterwards; lastAnimationTime records
     * when the latest spin started.
     */
    private RotateAnimation refreshAnimation = null;
    private long lastAnimationTime = 0L;

    private RotateAnimation createRotateAnimation() {
        // One full turn around the icon's own centre (pivot at half its width and height) in 500
        // ms at constant speed with no repeat, so each click spins the icon once.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    private void startRefreshAnimation() {
        if (refreshIcon == null) {
            return;
        }

        if (refreshAnimation == null) {
            refreshAnimation = createRotateAnimation();
        } else {
            // On later clicks the running spin is cleared first, unless it started less than 500
            // ms ago, and the animation is then restarted from zero.
            stopRefreshAnimation();
        }
        lastAnimationTime = System.currentTimeMillis();
        refreshIcon.startAnimation(refreshAnimation);
    }

    public void stopRefreshAnimation() {
        if (refreshIcon == null) {
            return;
        }
        if (refreshAnimation == null) {
            return;
        }

        // A call within 500 ms of the last start does nothing, matching the 500 ms duration so a
        // spin in progress is not cut short; e.g. a call 300 ms in returns early, while one 600 ms
        // in clears the icon.
        if (System.currentTimeMillis() - lastAnimationTime < 500) {
            return;
        }

        refreshIcon.clearAnimation();
    }

    private void refreshUi() {
        setPositionUI(position);

        // Without a car binding only the position label is updated, and the other controls keep
        // the hidden state that resetState gave them.
        if (carManageBean == null) {
            return;
        }

        if (tirePressureBean == null) {
            connectStatusIcon.setVisibility(GONE);
            connectStatusText.setVisibility(GONE);
            batteryIcon.setVisibility(GONE);
            managerIcon.setVisibility(GONE);
            refreshIcon.setVisibility(GONE);
            return;
        }

        // 没有连接前不显示连接的图标
        connectStatusIcon.setVisibility(GONE);
        connectStatusText.setVisibility(GONE);
        batteryIcon.setVisibility(GONE);

        // Built-in sensors have no management page, so only external ones show the manager icon.
        boolean isBuiltIn = tirePressureBean.isBuiltIn();
        if (isBuiltIn) {
            managerIcon.setVisibility(GONE); // 内建不显示设备管理页
        } else {
            managerIcon.setVisibility(VISIBLE); // 外置设备显示设备管理页
        }

        if (isBtTireGaugeSupported()) {
            refreshIcon.setVisibility(VISIBLE); // 显示刷新按钮

            if (isBuiltIn) { // 内建
                // The refresh icon's existing params are changed in place to align it to the
                // parent's right edge with an 8 dp end margin.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) refreshIcon.getLayoutParams();
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.setMarginEnd(DensityUtils.dpToPx(getContext(), 8)); // 设置间距
            }

        } else {
            refreshIcon.setVisibility(GONE); // 不显示刷新按钮
        }

        // A fresh binding always starts as disconnected; only a valid reading in
        // onTirePressureDataChanged shows the battery icon again.
        setConnectStatus(false);
    }

    private boolean isBtTireGaugeSupported() {
        // Refresh is offered only when both beans are bound, DeviceType reports the device type
        // value as tire gauge V3, and the car reports Bluetooth tire gauge support.
        return tirePressureBean != null && carManageBean != null
                && DeviceType.isTireGaugeV3(tirePressureBean.getDevicetypevalue())
                && carManageBean.isSupportBtTireGauge();
    }

    /**
     * 发送刷新数据的事件
     */
    private void postSensorRefreshEvent() {
        // The event carries only the bound position string, so subscribers identify the tyre by
        // its position, not by its device id.
        EventBus.getDefault().post(new Position(position));
    }

    /**
     * Hides refreshIcon too; refreshUi shows it again when the new binding supports it.
     */
    private void resetState() {
        tirePressureBean = null;
        carManageBean = null;
        position = "";
        connectStatusIcon.setVisibility(GONE);
        connectStatusText.setVisibility(GONE);
        batteryIcon.setVisibility(GONE);
        managerIcon.setVisibility(GONE);
        refreshIcon.setVisibility(GONE);
    }

    private void setConnectStatus(boolean isConnected) {
        // connectStatusText stays hidden in both states; the connection only decides whether the
        // battery icon shows.
        if (isConnected) {
            batteryIcon.setVisibility(VISIBLE);
            connectStatusText.setVisibility(GONE);
        } else {
            batteryIcon.setVisibility(GONE);
            connectStatusText.setVisibility(GONE);
        }
    }


    private void setPositionUI(String position) {
        // Any value other than "rear", including the empty default, gets the front-position
        // string.
        if (position.equals("rear")) {
            positionText.setText(getResources().getString(R.string.A_117_C_16));
        } else {
            //前后胎位
            positionText.setText(getResources().getString(R.string.A_116_C_16));
        }
    }

    /**
     * The tag records the last applied state, so repeated low-battery updates skip the view
     * changes; the full-battery state always hides the icon.
     */
    private void setPowerUI(boolean isPowerLow) { // 设置电量状态，低电和满电两种状态
        if (tirePressureBean != null) {
            if (isPowerLow) {
                // The tag lets repeated low-battery updates skip reloading the image.
                if (!"lowBattery".equals(batteryIcon.getTag())) {
                    batteryIcon.setTag("lowBattery");
                    batteryIcon.setVisibility(VISIBLE);
                    batteryIcon.setImageResource(R.mipmap.tire_power_10);
                }
            } else {
                if (!"fullBattery".equals(batteryIcon.getTag())) {
                    batteryIcon.setTag("fullBattery");
                }
                batteryIcon.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons are ignored when CommonUtils.isTablet reports a tablet, and each action
        // also needs a bound car.
        if (!CommonUtils.isTablet()) {
            if (v.getId() == R.id.ivManagerDevice) {
                if (carManageBean != null) {
                    TireDeviceManagerActivity.Companion.start(getContext(), tirePressureBean, carManageBean.getSn(), position, carManageBean.isMaster());
                }
            } else if (v.getId() == R.id.ivRefreshDevice) {
                if (carManageBean != null) {
                    startRefreshAnimation();
                    postSensorRefreshEvent();
                }
            }
        }
    }

    @Override
    public void onTirePressureDataChanged(@NonNull TirePressureData tirePressureData) {
        if (tirePressureBean != null && tirePressureData.getDeviceId().equals(tirePressureBean.getDeviceid())) {
            // setPowerUI runs after setConnectStatus, so for a valid reading that is not low the
            // battery icon is shown and then hidden again.
            setConnectStatus(tirePressureData.isValid());
            setPowerUI(tirePressureData.isPowerLow());
        }
    }

    @Override
    public void onTireSensorDisconnect(@NonNull String deviceId) {
        if (tirePressureBean != null && deviceId.equals(tirePressureBean.getDeviceid())) {
            setConnectStatus(false);
        }
    }
}
