/*
 * Exposes vehicle-management calls as static methods that forward their arguments unchanged to
 * same-named static methods on CarManager, which does the work and answers through the given
 * ResponseCallback. getInstance returns CarManager's singleton, so any instance state, such as
 * extDeviceList, lives there and not here. The class also declares status name strings. Two
 * private helpers build a fixed ApiResult locally with status 0 and deliver it on the main thread
 * about 200 ms later. The external-device helper also replaces CarManager's extDeviceList and
 * posts an EventBus command before calling back.
 */
package com.vallaren.cloud.manager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import app.common.DeviceType;
import app.device.ble.BleDeviceStub;
import app.device.command.ActionCommand;
import app.url.ApiEndpoints;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.ExtDeviceInfo;
import com.vallaren.cloud.bean.NavigationLicenseBean;
import com.vallaren.cloud.bean.ScooterDeviceDetailsBean;
import com.vallaren.cloud.bean.ScooterDeviceSimpleBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.modules.carmanager.bean.AiVoiceAssBean;
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean;
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean;
import com.vallaren.cloud.modules.carmanager.bean.TyCarParam;
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean;
import com.vallaren.cloud.modules.skate.bean.DynamicModeBean;
import com.vallaren.cloud.store.AppDataShare;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.cloud.utils.http.ResponseCallback;
import org.greenrobot.eventbus.EventBus;
import api.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用接口管理统一处理
 */
public final class CarManageApi {

    /**
     * The car list and its requests live in {@link CarManager}; this class keeps the first
     * commit's names and hands on to it.
     */
    public static CarManager getInstance() {
        // The same object whose extDeviceList loadMockExtDevices overwrites, so callers of
        // getInstance see that list change.
        return CarManager.getInstance();
    }

    // status设置
    /*启动 */
    public static final String ACC_ON = "acc_on";
    public static final String FORTIFICATION_OFF = "fortification_off";

    /* 报警音 */
    public static final String ALARM_SOUND_ON = "alarm_sound_on";

    public static final String CUSHION_LOCK_ON = "cushion_lock_on";

    /* 寻车 */
    public static final String CALL_CAR = "call_car";

    private static final String SYNC = "sync";


    /**
     * 本地模拟的OTA版本数据，延时200ms回调
     */
    private static void loadLocalOtaItems(ResponseCallback<DeviceOtaBean> callback) {
        // Status is set explicitly to 0, the same value loadMockExtDevices sets, so both helpers
        // hand callers a result with one status value.
        ApiResult<DeviceOtaBean> result = new ApiResult<>();
        result.setStatus(0);
        // Read once so the bean id and every dated entry share one timestamp; for example, a now
        // of 1000 gives id "1000" and updateDate 1000 on each entry that sets it.
        long now = System.currentTimeMillis();
        DeviceOtaBean bean = new DeviceOtaBean();
        // Concatenation with an empty string turns the long into its decimal text.
        bean.setId(""+now);
        List<DeviceOtaBean.Item> items = new ArrayList<>();
        DeviceOtaBean.Item item = new DeviceOtaBean.Item();
        // The entry is added before its fields are set; the list holds the object reference, so
        // the setters below still reach the listed item.
        items.add(item);
        item.setDevicetype("ECU_BT");
        // Of the entries put in the list, only the DB_MOUDLE and AI_BOX entries set hasnew to
        // true; the rest set false.
        item.setHasnew(false);
        item.setUpdateDate(now);
        item.setSize(819268);
        item.setVersion("V1_n");
        item.setCurVersion("V1");
        item.setUrl("https://downloads.example/tsp/2023/0710/1688952094144ECU_BT.bin");
        item.setDesc("升级 中控蓝牙\n• 改进若干BUG");
        item.setDeviceTypeName("中控蓝牙");
        // transType is a string; across the entries it takes the values "1", "2" and "3".
        item.setTransType("2");
        DeviceOtaBean.Item item1 = new DeviceOtaBean.Item();
        items.add(item1);
        item1.setDevicetype("DB");
        item1.setHasnew(false);
        item1.setUpdateDate(now);
        item1.setSize(172336);
        item1.setVersion("V0.12_n");
        item1.setCurVersion("V0.2");
        item1.setUrl("https://downloads.example/tsp/2023/0710/1688952043234DB.bin");
        item1.setDesc("升级 仪表\n• 改进若干BUG");
        item1.setDeviceTypeName("仪表");
        item1.setTransType("1");
        DeviceOtaBean.Item item2 = new DeviceOtaBean.Item();
        items.add(item2);
        item2.setDevicetype("DB_MOUDLE");
        item2.setHasnew(true);
        item2.setUpdateDate(now);
        item2.setSize(1006361);
        item2.setVersion("V0.11_n");
        item2.setCurVersion("V0.13");
        item2.setUrl("https://downloads.example/tsp/2023/0710/1688951928687DB_MODULE.bin");
        item2.setDesc("升级 仪表显示模块\n• 改进若干BUG");
        item2.setDeviceTypeName("仪表显示模块");
        item2.setTransType("3");
        DeviceOtaBean.Item item3 = new DeviceOtaBean.Item();
        items.add(item3);
        item3.setDevicetype("FOC");
        item3.setHasnew(false);
        item3.setUpdateDate(now);
        item3.setSize(83328);
        item3.setVersion("V0.0.2.1710");
        item3.setCurVersion("X3E13W10");
        item3.setUrl("https://downloads.example/tsp/2023/0710/1688960065956FOC-M011.60M_X1_10203442_G602EB-D230710.0.bin");
        item3.setDesc("升级控制器\n• 改进若干BUG");
        item3.setDeviceTypeName("控制器");
        item3.setTransType("2");
        DeviceOtaBean.Item item4 = new DeviceOtaBean.Item();
        items.add(item4);
        item4.setDevicetype("BMS");
        item4.setHasnew(false);
        item4.setUpdateDate(now);
        item4.setSize(56776);
        item4.setVersion("V0.1_n");
        item4.setCurVersion("V0.1");
        item4.setUrl("https://downloads.example/tsp/2023/0710/1688951868030BMS.bin\n");
        item4.setDesc("升级电池\n• 改进若干BUG");
        item4.setDeviceTypeName("电池");
        item4.setTransType("2");
        DeviceOtaBean.Item item5 = new DeviceOtaBean.Item();
        item5.setDevicetype("LCU");
        item5.setHasnew(false);
        item5.setUpdateDate(now);
        item5.setSize(33864);
        item5.setVersion("KAB2FV03_n");
        item5.setCurVersion("KAB2FV03");
        item5.setUrl("https://downloads.example/tsp/2023/0628/1687929754386LCU_KAB2FV03.bin");
        item5.setDesc("升级灯控\n• 改进若干BUG");
        item5.setDeviceTypeName("灯控");
        item5.setTransType("2");
        DeviceOtaBean.Item item6 = new DeviceOtaBean.Item();
        items.add(item6);
        item6.setDevicetype("EMCU");
        item6.setHasnew(false);
        item6.setUpdateDate(now);
        item6.setSize(142648);
        item6.setVersion("VTA02B08");
        item6.setCurVersion("VTA02B07");
        item6.setUrl("http://fota.example/download/static/upload/20220819/62b251a2-ec54-4737-bda1-9f8298d49116/VTA02B08_2022_0809_103902_E.bin");
        item6.setDesc("升级 中控主控\n• 改进若干BUG");
        item6.setDeviceTypeName("中控主控");
        item6.setTransType("1");
        DeviceOtaBean.Item item7 = new DeviceOtaBean.Item();
        item7.setDevicetype("ECU_BT_BLEKEY1");
        item7.setHasnew(false);
        item7.setUpdateDate(now);
        item7.setSize(64420);
        item7.setVersion("K3Q32V10");
        item7.setUrl("http://fota.example/download/static/upload/20210511/bbd88bff-18b5-49cd-9a0e-29b628984dcb/K3Q32V10-20210510-0952.bin");
        item7.setDesc("升级 BT KEY1");
        item7.setDeviceTypeName("蓝牙钥匙1");
        item7.setCurVersion("K3Q32V09");
        item7.setTransType("2");
        DeviceOtaBean.Item item8 = new DeviceOtaBean.Item();
        item8.setDevicetype("ECU_BT_BLEKEY2");
        item8.setHasnew(false);
        item8.setUpdateDate(now);
        item8.setSize(64420);
        item8.setVersion("K3Q32V10");
        item8.setUrl("http://fota.example/download/static/upload/20210511/bbd88bff-18b5-49cd-9a0e-29b628984dcb/K3Q32V10-20210510-0952.bin");
        item8.setDesc("升级 BT KEY2");
        item8.setDeviceTypeName("蓝牙钥匙2\n• 改进若干BUG");
        item8.setCurVersion("K3Q32V09");
        item8.setTransType("2");
        // From this entry on, no update date is set, so these entries keep whatever value
        // DeviceOtaBean.Item starts with.
        DeviceOtaBean.Item item9 = new DeviceOtaBean.Item();
        item9.setDevicetype("HUB_ADR");
        item9.setHasnew(false);
        item9.setDeviceTypeName("记录仪");
        item9.setUrl("https://downloads.example/tsp/2023/0710/1688952094144ECU_BT.bin");
        item9.setSize(819268);
        item9.setCurVersion("1.0.10.021");
        item9.setVersion("1.0.10.021");
        item9.setDesc("• 改进若干BUG\n• 改进若干BUG\n• 改进若干BUG 改进若干BUG 改进若干改进若干BUG\n• 改进若干BUG 改进若干BUG");
        items.add(item9);
        DeviceOtaBean.Item item10 = new DeviceOtaBean.Item();
        item10.setDevicetype("HUB_RCU");
        item10.setHasnew(false);
        item10.setDeviceTypeName("雷达");
        item10.setUrl("http://fota.example/download/static/upload/20230830/96d35c/released_BSDMR7901A_DEXIN_NTV02V02.bin");
        item10.setSize(53664);
        item10.setCurVersion("NTV02V01");
        item10.setVersion("NTV02V02");
        item10.setDesc("• 改进若干BUG");
        items.add(item10);
        DeviceOtaBean.Item item11 = new DeviceOtaBean.Item();
        item11.setDevicetype("HUB_RCU_BT");
        item11.setHasnew(false);
        item11.setDeviceTypeName("蓝牙");
        item11.setUrl("http://fota.example/download/static/upload/20230831/7e8088/V06_ble_ota.bin");
        item11.setSize(819268);
        item11.setCurVersion("V4");
        item11.setVersion("V6");
        item11.setDesc("• 改进若干BUG\n• 改进若干BUG");
        items.add(item11);
        DeviceOtaBean.Item item12 = new DeviceOtaBean.Item();
        // This entry and the next set no URL or size, only type, name, versions, flag and
        // description.
        item12.setDevicetype("AI_BOX_CAT1");
        item12.setHasnew(false);
        item12.setDeviceTypeName("语音盒子网络模组");
        item12.setCurVersion("V1.1");
        item12.setVersion("V1.2");
        item12.setDesc("• 改进若干BUG\n• 改进若干BUG");
        items.add(item12);
        DeviceOtaBean.Item item13 = new DeviceOtaBean.Item();
        item13.setDevicetype("AI_BOX");
        item13.setHasnew(true);
        item13.setDeviceTypeName("语音盒子AI模组");
        item13.setCurVersion("V1");
        item13.setVersion("V2");
        item13.setDesc("• 改进若干BUG\n• 改进若干BUG");
        items.add(item13);
        // The list is attached to the bean only after every entry is built; the bean then becomes
        // the result's data.
        bean.setItems(items);
        result.setData(bean);
        // The whole result is built before posting, so the runnable only delivers finished
        // objects. It runs on the main thread about 200 ms later, whatever thread called in.
        // callback must be non-null, because it is first used inside the runnable and a null would
        // fail there on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            callback.onResult(result);
        }, 200);
    }

    /**
     * 设备详情数据刷新
     */
    public static void requestCarDetail(final String targetSn, boolean fromCacheOnError, final ResponseCallback<CarManageBean> callBack) {
        // Pure pass-through: target sn, cache flag and callback go to CarManager as given, with
        // nothing done before or after the call.
        CarManager.requestCarDetail(targetSn, fromCacheOnError, callBack);
    }


    public static void startMultiVersionOta(String sn, ResponseCallback<String> callBack) {
        // No local logic; the String result comes from CarManager's implementation.
        CarManager.startMultiVersionOta(sn, callBack);
    }

    /**
     * 获取AI助手和语音助手信息
     */
    public static void getAiVoiceInfo(String sn, ResponseCallback<AiVoiceAssBean> dataCallback) {
        // The AiVoiceAssBean result is produced by CarManager; this method adds nothing to it.
        CarManager.getAiVoiceInfo(sn, dataCallback);
    }

    public static void getNavigationLicense(String sn, ResponseCallback<NavigationLicenseBean> callBack) {
        // Forwards only the sn and callback; no license data is checked or cached here.
        CarManager.getNavigationLicense(sn, callBack);
    }

    /**
     * 本地模拟的外接设备数据，写入外接设备列表后延时200ms通知刷新并回调
     */
    private static void loadMockExtDevices(String sn, ResponseCallback<List<ExtDeviceInfo>> callback) {
        // Built like the OTA helper's result, with status 0, but its data is a list of
        // ExtDeviceInfo.
        ApiResult<List<ExtDeviceInfo>> listApiResult = new ApiResult<>();
        listApiResult.setStatus(0);
        List<ExtDeviceInfo> devices = new ArrayList<>();
        ExtDeviceInfo info = new ExtDeviceInfo();
        // The device is listed before its fields are filled; the setters still apply through the
        // shared reference.
        devices.add(info);
        // The caller's sn is copied onto the device, so the returned entry is tied to whichever
        // vehicle was asked for.
        info.setSn(sn);
        info.setDeviceId("rcu111");
        info.setProductType("HUB_RCU");
        info.setNickName("雷达");
        info.setSkuName("雷达1");
        info.setBleName("NiuLink");
        info.setBleInfo("30:43:d7:c8:f9:04,PASSWORD00000000,AESKEY0000000000");
        info.setsVer("s1.1");
        info.sethVer("h1.1");
        info.setBleVer("0.1");
        listApiResult.setData(devices);
        // Clearing before addAll replaces the shared list rather than appending, so repeated calls
        // leave one entry instead of piling up copies. This runs at once, before the delayed
        // event, so the list is already updated when listeners are told to refresh.
        CarManager.getInstance().extDeviceList.clear();
        CarManager.getInstance().extDeviceList.addAll(devices);
        // Also resets the device info held by BleDeviceStub's singleton to null at the same moment
        // the list is replaced.
        BleDeviceStub.INSTANCE.setDeviceInfo(null);
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            // Posted before the callback within the same runnable, so subscribers keyed on the
            // "refreshExtDevice" name are notified first. The command carries an empty second
            // argument and a null third.
            EventBus.getDefault().post(new ActionCommand("refreshExtDevice", "", null));
            // The caller gets the same one-element list that was copied into extDeviceList.
            callback.onResult(listApiResult);
        }, 200);
    }

    /**
     * 获取车辆列表
     */
    public static void getScooterList(ResponseCallback<List<ScooterDeviceSimpleBean>> dataCallback) {
        // Takes no sn; the list request is not scoped to one vehicle at this level.
        CarManager.getScooterList(dataCallback);
    }

    /**
     * 设置设备是否开启GPS
     *
     * @param sn      设备sn
     * @param state   true开启gps，false关闭gps
     * @param callBack 接口回调
     */
    public static void setGpsSwitch(String sn, boolean state, ResponseCallback<String> callBack) {
        // The boolean goes through unchanged; any mapping to request parameters is left to
        // CarManager.
        CarManager.setGpsSwitch(sn, state, callBack);
    }

    /**
     * 查询动态模式信息
     */
    public static void getDynamicMode(String sn, ResponseCallback<DynamicModeBean> callback) {
        // Forwards the sn and callback; the DynamicModeBean result comes straight from CarManager.
        CarManager.getDynamicMode(sn, callback);
    }


    /**
     * 摩托车安装设备类型查询
     */
    public static void getInstallDeviceType(ResponseCallback<InstallDeviceTypeBean> callback) {
        // The only forward here that takes neither an sn nor a flag, so this query is not tied to
        // a device by this method.
        CarManager.getInstallDeviceType(callback);
    }

    /**
     * 设置自动时区
     *
     * @param sn 设备sn
     */
    public static void setAutoTimezone(String sn, boolean state, ResponseCallback<SetTimezoneBean> callBack) {
        // Unlike the GPS and auto-OTA setters, the callback carries a SetTimezoneBean rather than
        // a String.
        CarManager.setAutoTimezone(sn, state, callBack);
    }


    /**
     * 获取 终端参数
     *
     */
    public static void getNctParameter(String sn, ResponseCallback<TyCarParam> requestDataCallback) {
        // Returns parsed TyCarParam data from CarManager; no defaults are applied here.
        CarManager.getNctParameter(sn, requestDataCallback);
    }

    public static void setAutoOta(String sn, boolean state, ResponseCallback<String> callBack) {
        // Same shape as setGpsSwitch, with an sn, an on/off flag and a String callback, all
        // forwarded as given.
        CarManager.setAutoOta(sn, state, callBack);
    }


}
