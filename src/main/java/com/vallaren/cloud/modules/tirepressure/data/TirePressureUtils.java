/*
 * Converts pressure and temperature values to the chosen display units and derives chart axis
 * limits from history records. It also writes a car's front and rear tire sensor MACs to the
 * vehicle over BLE when the car and its connection qualify. getPressureRange chains the helpers in
 * order: rounding to one decimal, unit conversion, then step-based axis rounding.
 */
package com.vallaren.cloud.modules.tirepressure.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.protocol.DataField;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carble.BleDeviceCommands;
import com.vallaren.cloud.modules.carble.CarBleController;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureStatisticsBean;
import com.vallaren.log.Logger2;
import com.vallaren.utils.CommonUtils;
import com.vallaren.utils.NumberUtils;

import app.ble.field.BleField;
import app.ble.field.BleFieldRegistry;
import app.common.DeviceType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class TirePressureUtils {


    /**
     * 将胎压值根据单位转换为展示用的数值
     *
     * @param pressure 原始胎压值
     * @param unit     目标单位：bar / psi / kPa
     * @return 转换后的胎压值，原始值为 0 时直接返回 0
     */
    public static float toDisplayPressure(float pressure, String unit) {
        // A pressure of exactly 0 is returned as 0 for every unit; other units are matched
        // case-insensitively, and null or unknown units return the value unchanged.
        if (pressure == 0) {
            return 0f;
        }
        if (unit == null) {
            unit = "";
        }
        if ("psi".equalsIgnoreCase(unit)) {
            return NumberUtils.barToPsi(pressure);
        }
        if ("kPa".equalsIgnoreCase(unit)) {
            return NumberUtils.metersToCentimeters(pressure);
        }
        return pressure;
    }

    public static float toDisplayTemperature(float temperature, String unit) {
        if (unit == null) {
            unit = "";
        }
        // Only "f", in either case, converts to Fahrenheit; any other unit, including null,
        // returns the Celsius value.
        if ("f".equalsIgnoreCase(unit)) {
            return NumberUtils.celsiusToFahrenheit(temperature);
        }
        return temperature;
    }

    /**
     * 计算胎压数据中的最大值和最小值，返回用于图表 Y 轴对齐的范围
     *
     * @param list 历史记录列表
     * @param unit 展示用单位：bar / psi / kPa
     * @return float[2]，索引 0 为 Y 轴最大值，索引 1 为 Y 轴最小值
     */
    public static float[] getPressureRange(ArrayList<TirePressureStatisticsBean> list, String unit) {
        // Both limits start as NaN, so an empty list or one with only invalid records returns
        // {NaN, NaN}.
        float maxYLimit = Float.NaN;
        float minYLimit = Float.NaN;
        for (TirePressureStatisticsBean historyRecord : list) {
            // Validity is judged on the maximum pressure only; the minimum of a kept record is
            // used even if negative.
            if (!isInvalidPressure(historyRecord.getMaxTirePressure())) {
                float maxPressureValue = roundToOneDecimal(historyRecord.getMaxTirePressure());
                float minPressureValue = roundToOneDecimal(historyRecord.getMinTirePressure());
                float maxPressure = toDisplayPressure(maxPressureValue, unit);
                float minPressure = toDisplayPressure(minPressureValue, unit);
                // The new value is compared with the already rounded limit, so with a limit of 2.5
                // bar a later maximum of 2.4 leaves it unchanged.
                if (Float.isNaN(maxYLimit)) {
                    maxYLimit = ceilAxisMax(maxPressure, unit);
                } else if (maxPressure > maxYLimit) {
                    maxYLimit = ceilAxisMax(maxPressure, unit);
                }
                if (Float.isNaN(minYLimit)) {
                    minYLimit = floorAxisMin(minPressure, unit);
                } else if (minPressure < minYLimit) {
                    minYLimit = floorAxisMin(minPressure, unit);
                }
            }
        }
        return new float[]{maxYLimit, minYLimit};
    }

    public static String formatPressure(float pressure, String unit) {
        return CommonUtils.formatFloatOneDecimal(toDisplayPressure(pressure, unit));
    }

    //刻度终点为大于数据的下一个刻度，且不低于最小终点
    public static float ceilAxisMax(float dataMax, String unit) {
        if (unit.equals("bar")) {
            // Always moves to the next step strictly above the data: 2.3 bar becomes (4 + 1) * 0.5
            // = 2.5, 2.5 bar becomes 3.0, and anything below 0.5 bar is raised to 1.
            return Math.max(1f, (((int) (dataMax / 0.5f)) + 1) * 0.5f);
        } else if (unit.equals("kPa")) {
            // For example, 230 kPa becomes (4 + 1) * 50 = 250, and 33 in the default branch
            // becomes 40.
            return Math.max(100f, (((int) (dataMax / 50f)) + 1) * 50f);
        } else {
            return Math.max(20f, (((int) (dataMax / 10f)) + 1) * 10f);
        }
    }

    //刻度起始点为大于数据的最小向下取整
    public static float floorAxisMin(float dataMin, String unit) {
        if (unit.equals("bar")) {
            // Goes one step below the step containing the data, never below 0: 2.3 bar becomes (4
            // - 1) * 0.5 = 1.5, and 0.4 bar becomes 0.
            return (((int) (dataMin / 0.5f)) > 0 ? ((int) (dataMin / 0.5f)) - 1 : 0) * 0.5f;
        } else if (unit.equals("kPa")) {
            // For example, 180 kPa gives step 3 and then (3 - 1) * 50 = 100.
            return (((int) (dataMin / 50f)) > 0 ? ((int) (dataMin / 50f)) - 1 : 0) * 50f;
        } else {
            return (((int) (dataMin / 10f)) > 0 ? ((int) (dataMin / 10f)) - 1 : 0) * 10f;
        }
    }

    public static String normalizePressureUnit(String unit) {
        // Both null and empty become "bar", the unit the raw sensor values are treated as by the
        // conversions above.
        return TextUtils.isEmpty(unit) ? "bar" : unit;
    }

    public static String getTemperatureUnitSymbol(String unit) {
        // Matches exactly lowercase "f", unlike toDisplayTemperature, which ignores case.
        return "f".equals(unit) ? "\u2109" : "\u2103";
    }

    public static boolean isInvalidPressure(float pressure) {
        // Only negative values count as invalid; zero is accepted as a real reading.
        return pressure < 0f;
    }

    /**
     * 保留一位小数
     *
     * @param value 目标值
     * @return 保留一位小数值
     */
    public static float roundToOneDecimal(float value) {
        // Goes through the decimal string so float artifacts don't affect rounding; HALF_UP turns
        // 2.25 into 2.3 and -2.25 into -2.3. NaN or infinite input makes the BigDecimal
        // constructor throw NumberFormatException.
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public static void writeTirePressureMac(String sn, String deviceType, String macFront, String macBack) {
        String TAG = TirePressureUtils.class.getSimpleName();
        // The check skips building the log string when no printer is set.
        if (Logger2.isPrinterSet()) {
            Logger2.debug(TAG, "writeTirePressureMac deviceType="+deviceType+" mac1="+macFront+" mac2="+macBack);
        }

        // Proceeds only for V3 tire gauges on the car currently connected over BLE with the link
        // ready, and only if that car's record supports Bluetooth tire gauges.
        if(DeviceType.isTireGaugeV3(deviceType)
                && CarBleController.getInstance().getCarSn().equals(sn)
                && CarBleController.getInstance().isBleReady()){
            CarManageBean carManageBean = CarManager.getInstance().getCarBySn(sn);
            if(carManageBean != null && carManageBean.isSupportBtTireGauge()){
                ArrayList<DataField> fieldList = new ArrayList<>(2);
                // The BLE enabled status selects which pair of field names carries the MACs.
                // Colons are stripped in both cases, so "AA:BB:CC:DD:EE:FF" is sent as
                // "AABBCCDDEEFF".
                if(CarBleController.getInstance().isBleEnabledStatus()){
                    if(macFront != null){
                        fieldList.add(BleFieldRegistry.INSTANCE.requireByNameWithDefault("vcu_ble_front_wheel_mac", macFront.replace(":","")));
                    }
                    if(macBack != null){
                        fieldList.add(BleFieldRegistry.INSTANCE.requireByNameWithDefault("vcu_ble_back_wheel_mac", macBack.replace(":","")));
                    }
                }else {
                    if(macFront!=null){
                        fieldList.add(BleField.INSTANCE.getFieldOrDefault("ecu_bt_slave_mac_1", macFront.replace(":","")));
                    }
                    if(macBack!=null){
                        fieldList.add(BleField.INSTANCE.getFieldOrDefault("ecu_bt_slave_mac_2", macBack.replace(":","")));
                    }
                }
                // A null MAC is left out, so nothing is sent when both are null. The command goes
                // to the connected car's BLE address, and the result is only logged.
                if(!fieldList.isEmpty()){
                    BleDeviceCommands.INSTANCE.sendFieldListAsyncForMac("set.ecu_bt_slave_mac", fieldList, new CommandRequest.ResultCallback() {
                        @Override
                        public void onSuccess(@NonNull String s) {
                            Logger2.debug(TAG,"set mac by ble success");
                        }
                        @Override
                        public void onError(@NonNull NiuBleException e) {
                            Logger2.warn(TAG,"set mac by ble fail");
                        }
                    }, CarBleController.getInstance().getMac());
                }
            }
        }
    }
}
