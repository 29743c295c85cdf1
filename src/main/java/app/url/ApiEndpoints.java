/*
 * Holds the app's relative API paths and builds absolute API, socket and web page URLs from them,
 * picking a host on each call. Production, alpha and current hosts live in static fields. The
 * static block runs reset(), which can point the production hosts at the server named by a system
 * property. applyServiceAppConfig can later replace the current hosts, and setAppApiHost keeps the
 * public alias fields equal to the current app API host. While
 * AppSettingsStore.isFeatureDisabled() is true, buildUrl and buildLegacyUrl swap a known
 * production host for its fixed alpha twin, after experiencePath has rewritten paths for
 * experience-mode accounts.
 */
package app.url;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vallaren.cloud.common.verification.HtProtectVerifier;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.log.AppLog;
import config.AppEnvironment;
import config.ThemeManager;
import app.common.LanguageManager;

/**
 * API & page URL registry for the app.
 * <p>
 * This class groups endpoints by domain (account, social, device, misc), and
 * provides helpers for building absolute URLs and swapping hosts in the
 * feature-disabled (test) environment.
 * <p>
 * Important:
 * - Constants are mostly relative paths appended to a host chosen at runtime.
 * - URLs may include query fragments for page navigation (handled by helpers).
 * - Use nested interfaces (e.g., {@code PetApi}) to namespace endpoints.
 */
public final class ApiEndpoints {
    // Empty hook placeholders.
    public static void emptyHookA() { }

    public static void emptyHookB() { }


    /**
     * Production hosts like this one are non-final so that reset() can replace them with the
     * cloud.host value. The alpha twin declared beside each is a literal that no shown code
     * reassigns.
     */
    private static String accountFkHost = "https://account-fk.vendor.example/";
    private static final String accountBetaHost = "https://account-bj-alpha.vendor-staging.example/";
    /**
     * URL building reads the current hosts. reset() sets them back to the production host and
     * applyServiceAppConfig may override them. The current alpha copies are never reassigned, so
     * alpha routing ignores both cloud.host and the service config.
     */
    private static String currentAccountHost = accountFkHost;
    private static String currentAccountBetaHost = accountBetaHost;

    private static String appApiFkHost = "https://app-api-fk.vendor.example/";
    private static final String appApiBetaHost = "https://app-api-bj-alpha.vendor-staging.example/";
    /**
     * This field is public and mutable. Writing it directly leaves DEFAULT_HOST and the other
     * aliases behind, whereas setAppApiHost updates all six fields together.
     */
    public static String currentAppApiHost = appApiFkHost;
    private static String currentAppApiBetaHost = appApiBetaHost;

    /**
     * The app API host under the other names that callers use; reset() keeps them equal to
     * currentAppApiHost.
     */
    public static String DEFAULT_HOST = currentAppApiHost;
    /**
     * These initializers run before the static block, so they first hold the literal production
     * host. They pick up a cloud.host override only when reset() runs afterwards.
     */
    public static String APP_API_HOST = currentAppApiHost;
    public static String BASE_URL = currentAppApiHost;
    public static String apiHost = currentAppApiHost;
    public static String host = currentAppApiHost;

    /**
     * System property naming the server that every API host points at, e.g.
     * "http://127.0.0.1:8080/". When it is not set, the production hosts above stay.
     */
    public static final String HOST_PROPERTY = "cloud.host";

    /**
     * The v6 hosts are constants that reset() and applyServiceAppConfig never touch. In alpha mode
     * buildUrl maps appApiV6Host to appApiBetaV6Host.
     */
    public static final String appApiBetaV6Host = "https://app-api-bj-alpha-v6.vendor-staging.example/";
    public static final String appApiV6Host = "https://app-api-v6.vendor.example/";

    /**
     * The socket and srv hosts follow the same production, alpha and current pattern as the
     * account and app API hosts.
     */
    private static String appSocketFkHost = "https://app-socket-fk.vendor.example/";
    private static final String appSocketBetaHost = "https://app-socket-bj-alpha.vendor-staging.example/";
    private static String currentSocketHost = appSocketFkHost;
    private static String currentSocketBetaHost = appSocketBetaHost;

    private static String srvFkHost = "https://srv-fk.vendor.example/";
    private static final String srvBetaHost = "https://srv-bj-alpha.vendor-staging.example/";
    private static String currentSrvHost = srvFkHost;
    private static String currentSrvBetaHost = srvBetaHost;

    /**
     * The file-hub host has no current copy. buildUrl compares domains against fileHubFkHost
     * itself, which reset() can replace with cloud.host.
     */
    private static String fileHubFkHost = "https://app-file-hub-api-fk.vendor.example/";
    private static final String fileHubBetaHost = "https://app-file-hub-api-alpha.vendor-staging.example/";

    /**
     * Unlike the other hosts, the upload hosts end in api/, and reset() keeps that suffix. With
     * cloud.host set to S/, uploadHost becomes S/api/ while the others become S/.
     */
    private static String uploadHost = "https://app-upload-fk.vendor.example/api/";
    private static final String uploadBetaHost = "https://app-bj-alpha.vendor-staging.example/api/";


    /**
     * Relative API paths never start with a slash, because every host ends with one and the
     * builders simply concatenate host and path.
     */
    public static final String applyBind = "v5/users_bind/apply_bind";
    public static final String applyBindList = "v5/users_bind/apply_bind_list";
    public static final String applyDetail = "v5/users_bind/apply_detail";
    public static final String applyAudit = "v5/users_bind/apply_audit";
    public static final String bindList = "v5/users_bind/bind_list";
    public static final String blackList = "v5/users_bind/black_list";
    public static final String checkUserInfo = "v5/users_bind/check_user_info";
    public static final String userUpdate = "v5/users_bind/user_update";
    public static final String userDelete = "v5/users_bind/user_delete";
    public static final String masterInfo = "v5/users_bind/master_info";
    public static final String bindUserDetail = "v5/users_bind/bind_user_detail";
    public static final String bindSetting = "v5/users_bind/bind_setting";
    public static final String blackSetting = "v5/users_bind/black_setting";
    public static final String renameMember = "v5/users_bind/rename_member";
    public static final String pushSetting = "v5/users_bind/push_setting";
    public static final String bindingSetting = "v5/users_bind/setting";
    public static final String bindPermission = "v5/users_bind/permission";

    public static final String qrcode2 = "v3/qrcode2";
    public static final String qrCode = "v5/qr_code";
    public static final String userAchievement = "api/user/achievement";
    public static final String surveyReject = "v5/survey/reject";

    public static final String appPushSetting = "v5/users_bind/app_push_setting";
    public static final String safetyAutoCloseSetting = "v5/users_bind/safety/auto_close_setting";
    /**
     * bindPushSetting holds the same string as pushSetting, so either name builds the same URL.
     */
    public static final String bindPushSetting = "v5/users_bind/push_setting";
    public static final String bindSn = "v5/users_bind/bind_sn";
    /**
     * normalizeBindPath turns the v6 bind and unbind paths back into their v5 forms whenever
     * buildApiUrl does not route to the v6 host.
     */
    public static final String bindSnV6 = "v6/users_bind/bind_sn";
    public static final String unbindSnV6 = "v6/users_bind/unbind_sn";
    public static final String createBind = "v5/users_bind/create";
    public static final String bindDeviceInfoByMac = "v5/users_bind/get_device_info_by_mac";
    public static final String bleBindKey = "v5/users_bind/ble_bind_key";
    public static final String bleBindSn = "v5/users_bind/ble_bind_sn";
    public static final String unbindSn = "v5/users_bind/unbind_sn";
    public static final String setImgIndex = "v5/scooter/set_img_index";
    public static final String scooterList = "v5/scooter/list";
    public static final String setScooterName = "v5/scooter/set_name";
    /**
     * This path ends with a slash because an id is appended to it. experiencePath rewrites it only
     * when exactly one segment follows. For example, v5/scooter/detail/42 becomes
     * experience/v5/scooter/detail/42, but v5/scooter/detail/42/x stays unchanged.
     */
    public static final String scooterDetail = "v5/scooter/detail/";
    public static final String scooterArchives = "v5/scooter/archives";
    public static final String positionTimeSetting = "v5/scooter/position_time_setting";
    public static final String drivingLearnInfo = "v5/scooter/driving/learn_info";
    public static final String updateUpgradeStatus = "v5/ota/update_upgrade_status";
    public static final String getVersion = "v5/version/get_version";
    public static final String checkUpdate = "v5/ota/checkupdate";
    public static final String reportErrMsg = "v3/msg/report_err_msg";
    public static final String getUpdateInfo = "motorota/getupdateinfo";
    public static final String updateLogs = "v5/ota/getupdatelogs";
    public static final String hasUpgrade = "v5/ota/has_upgrade";
    public static final String updateMotor = "motorota/updatemotor";
    public static final String otaSendCmd = "v5/ota/sendcmd";
    public static final String otaCheck = "v5/ota/check";
    public static final String getOtaStatus = "motorota/getotastatus";
    public static final String getFirmwareVersion = "motorota/getfirmwareversion";
    public static final String otaLimit = "v5/ota/limit";
    public static final String readNotice = "v5/ota/readnotice";
    public static final String multiVersionStart = "v5/ota/multiversionstart";
    public static final String upgradeConfirm = "v5/ota/upgrade_confirm";
    public static final String alarmSetLevel = "v5/alarm/setlevel";
    public static final String aiBoxSendCmd = "v5/ota/ai_box/send_cmd";
    public static final String uploadBleErrLog = "v5/k/upload_ble_err_log";
    public static final String otaLogs = "v5/ota/logs";
    public static final String bluetoothSecret = "v5/device/bluetooth_secret";
    public static final String deviceInfoByMac = "v5/device/get_info_by_mac";
    public static final String deviceCateList = "v5/device/cate_list";
    public static final String distanceSensingConfig = "v5/smart_key/distance_sensing_config";

    public static final String blePairingInfo = "v5/smart_key/ble_pairing_info";
    public static final String deleteBlePairingInfo = "v5/smart_key/del/ble_pairing_info";
    public static final String bleInfo = "v5/smart_key/ble_info";
    public static final String alignResetFactory = "v5/scooter/car_machine/align/reset_factory";
    public static final String carMachineSpeed = "v5/scooter/car_machine/speed";
    public static final String carMachineAlign = "v5/scooter/car_machine/align";

    public static final String vibrationThreshold = "v5/scooter/vibration/threshold";
    public static final String alignDynamicModeInfo = "v5/scooter/car_machine/align_dynamic_mode_info";

    public static final String drivingMode = "v5/scooter/car_machine/driving_mode";
    public static final String motorFeatureSwitch = "v3/motor_data/feature_switch";
    public static final String deviceBindDesc = "v5/device/bind_desc";
    /**
     * uploadOssImg and uploadOssImgV5 differ only by the v5 prefix; uploadOssImgUrl uses the v5
     * one.
     */
    public static final String uploadOssImg = "upload/oss/img";
    public static final String uploadOssImgV5 = "v5/upload/oss/img";
    public static final String setDefaultUserInfo = "userinfo/setdefault";
    /**
     * currentPosition and the other paths used as case labels in experiencePath and
     * normalizeBindPath must stay static final with literal values, or those switches stop
     * compiling. Giving two labels of one switch the same value would make duplicate case labels.
     */
    public static final String currentPosition = "motoinfo/currentpos";
    public static final String tencentUserSig = "v5/im/tencent/usersig";
    /**
     * Paths ending in a slash, like this one and the battery_bind and niuyou ones below, make
     * whatever is appended become a further path segment.
     */
    public static final String openWechatLink = "v5/iot_wechat/open_wechat_link/";
    public static final String wechatLinkStatus = "v5/iot_wechat/wechat_link_status/";

    public static final String motorBatteryInfo = "v3/motor_data/battery_info";
    public static final String batteryHealth = "v3/motor_data/battery_info/health";
    public static final String batteryChart = "v5/scooter/battery/chart";
    public static final String smartWatchCyclingStatistics = "v5/smart_watch/cycling_statistics";
    public static final String motorCyclingStatistics = "v3/motor_data/cycling_statistics";
    public static final String aeroCyclingStatistics = "v5/aero/cycling_statistics";
    public static final String aeroQrcodeBinded = "v5/aero/qrcode/binded";
    /**
     * experiencePath replaces motorIndexInfo, batteryChart and smartServiceStatus wholesale
     * instead of prefixing them. Editing these values therefore does not change the experience
     * path they map to, but it does stop the match.
     */
    public static final String motorIndexInfo = "v5/scooter/motor_data/index_info";
    public static final String overallTally = "v5/motor/overallTally";
    public static final String smartServiceStatus = "v5/service/smart_service/status";

    public static final String intelligentDetection = "v3/service/intelligent_detection";
    public static final String scooterMedical = "v5/scooter/medical";
    public static final String scooterMedicalRecord = "v5/scooter/medical_record";
    public static final String dialogBox = "v5/index/dialog_box";
    public static final String likeDialogBox = "v5/index/like_dialog_box";
    /**
     * Both results are full fixed URLs on the www host. Only the flag chooses between the two
     * literals, so neither cloud.host nor the service config affects this URL.
     */
    public static String scavengerRideUrl() {
        if (AppSettingsStore.isFeatureDisabled()) {
            return "https://www-bj-alpha.vendor-staging.example/scavenger_ride";
        }
        return "https://www.vendor.example/scavenger_ride";
    }

    public static final String getTemperatureCtrlCfgReserve = "v5/scooter/hub_box/get_temperature_ctrl_cfg/reserve";
    public static final String setTemperatureCtrlCfgReserve = "v5/scooter/hub_box/set_temperature_ctrl_cfg/reserve";
    public static final String deleteTemperatureCtrlCfgReserve = "v5/scooter/hub_box/del_temperature_ctrl_cfg/reserve";
    public static final String getRapidHeating = "v5/scooter/hub_box/get_rapid_heating";
    public static final String setRapidHeating = "v5/scooter/hub_box/set_rapid_heating";
    public static final String getPersonalityCfg = "v5/scooter/hub_box/get_temperature_ctrl_cfg/personality_cfg";
    public static final String setFemaleCare = "v5/scooter/hub_box/set_temperature_ctrl_cfg/female_care";
    public static final String setAcconEnable = "v5/scooter/hub_box/set_temperature_ctrl_cfg/accon_enable";
    public static final String setEnergyLimit = "v5/scooter/hub_box/set_temperature_ctrl_cfg/energy_limit";

    public static final String dashboardSkin = "v5/scooter/dashboard/skin";
    public static final String personalitySkin = "v5/scooter/dashboard/personality_skin";
    public static final String dashboardCustomCfg = "v5/scooter/dashboard/custom_cfg";
    public static final String mediaCustomCfg = "v5/scooter/dashboard/media_custom_cfg";
    public static final String winkCustomCfg = "v5/scooter/dashboard/wink_custom_cfg";
    public static final String setCmdToIot = "v5/scooter/set_cmd_to_iot";
    public static final String getVehicleLink = "v5/scooter/vehicle_link/get";
    public static final String setVehicleLink = "v5/scooter/vehicle_link/set";
    public static final String dashCamWifiInfo = "v5/scooter/dash_cam/wifi_info";

    public static final String dashboardAiInfo = "v5/scooter/dashboard/ai/info";
    public static final String setDashboardAiInfo = "v5/scooter/dashboard/ai/info/set";

    public static final String getAdvertisements = "v5/advertisement/get_advertisements";
    public static final String advertisementActivityList = "v5/advertisement/activity/list";
    public static final String getAdvertisementCards = "v5/advertisement/get_advertisement_cards";
    public static final String peripheralGoodsList = "v5/peripheral_goods/list";

    public static final String privacyDocuments = "v3/documents/privacy";
    public static final String batteryUnbindList = "v5/battery_bind/unbind_list/";
    public static final String batteryBind = "v5/battery_bind/bind";
    public static final String batteryInfo = "v5/battery_bind/battery_info/";
    public static final String batteryDetail = "v5/battery_bind/battery_detail/";
    public static final String unbindBattery = "v5/battery_bind/unbind_battery";
    public static final String snRank = "v5/niuyou/sn_rank/";
    public static final String weekRankList = "v5/niuyou/week_rank_list/";
    public static final String userDevicesList = "v5/user/devices/list";
    public static final String warrantySaveStore = "v5/warranty_card/save_store";
    public static final String warrantyStoreId = "v5/warranty_card/get_store_id";
    public static final String tireGaugeIsBind = "v5/tire_gauge/isbind";
    public static final String tireGaugeBind = "v5/tire_gauge/bind";
    public static final String tireGaugeBindResult = "v5/tire_gauge/bind_res";
    public static final String tireGaugeUnbind = "v5/tire_gauge/unbind";
    public static final String tireGaugeSync = "v5/tire_gauge/sync";
    public static final String setTireUnits = "v5/tire_gauge/set_units";
    public static final String tireGaugeRealtime = "v5/tire_gauge/realtime";
    public static final String tireGaugeStatistics = "v5/tire_gauge/statistics";
    public static final String tireGaugeStatus = "v5/tire_gauge/status";
    public static final String tireGaugeScooterList = "v5/tire_gauge/scooter_list";
    public static final String tireGaugePost = "v5/tire_gauge/post";

    public static final String timezoneList = "v5/timezone/get_list";
    public static final String timezoneSearchList = "v5/timezone/search_list";
    public static final String timezoneMotorGet = "v5/timezone/motor_get";
    public static final String timezoneMotorSetAutoState = "v5/timezone/motor_set_auto_state";
    public static final String timezoneMotorSetTimezone = "v5/timezone/motor_set_timezone";
    public static final String bindHubDeviceToSn = "v5/bind_hub_device_to_sn";
    public static final String unbindHubDevice = "v5/unbind_hub_device";
    public static final String syncHubDeviceConfig = "v5/sync_hub_device_config";

    public static final String getStartedProcess = "v5/get_started/process";
    public static final String getStartedResources = "v5/get_started/resources";

    public static final String hubDevicesListBySn = "v5/hub_devices/list_by_sn";
    public static final String rcuSettings = "v5/hub_device/rcu_settings";
    public static final String hubDevicesScooterList = "v5/hub_devices/scooter_list";
    public static final String hubDevicesIsBind = "v5/hub_devices/isbind";

    public static final String deviceMsgsList = "v5/user/device_msgs/list";

    public static final String msgListV2 = "v2/msg/listV2";
    public static final String msgListV5 = "v5/msg/listV2";
    public static final String msgRedPoint = "v2/msg/redpoint";
    public static final String messageUnreadInfo = "v5/niu_mesage/unread_info";
    public static final String messageClearUnread = "v5/niu_mesage/clear_unread";
    public static final String messageClearMsgCard = "v5/niu_mesage/clear_msgcard";
    public static final String messageList = "v5/niu_mesage/list";
    public static final String messageRemove = "v5/niu_mesage/remove";
    public static final String messageDontRemind = "v5/niu_mesage/dont_remind";

    public static final String emergencyContact = "v5/user/emergency_contact";
    public static final String addEmergencyContact = "v5/user/add/emergency_contact";
    public static final String upsertCarMaster = "v5/user/upsert/car_master";
    public static final String deleteCarMaster = "v5/user/del/car_master";
    public static final String updateEmergencyContact = "v5/user/update/emergency_contact";
    public static final String deleteEmergencyContact = "v5/user/del/emergency_contact";

    public static final String pointThumbPic = "v5/point/thumb_pic";
    public static final String locationBaseStation = "v5/location/basestation";

    public static final String bleInfoV5 = "v5/ble/bleinfo";

    public static final String inboxList = "v5/user/inbox/list";

    public static final String serviceBatteryInfo = "v5/service/battery/get_battery_info";
    public static final String batteryChargingInfo = "v5/service/battery/charging_info";
    public static final String manageBatteryInfo = "v5/service/battery/manage_battery_info";
    public static final String deleteBatteryInfo = "v5/service/battery/del_battery_info";

    public static final String nctCheck = "v5/nct/check";
    public static final String nctBindGova = "v5/nct/bind_gova";
    public static final String nctBind = "v5/nct/bind";
    public static final String nctUnbindGova = "v5/nct/unbind_gova";
    public static final String nctUnbind = "v5/nct/unbind";
    public static final String nctCalibration = "v5/nct/calibration";
    public static final String nctBindType = "v5/nct/bind_type";
    public static final String nctParameter = "v3/motor_data/nct_parameter";

    public static final String stationSearch = "v2/api/station/domestic/search";
    public static final String stationDetail = "v2/api/station/domestic/detail";
    public static final String stationNearest = "v2/api/station/domestic/nearest";
    public static final String stationReport = "v2/api/station/domestic/report";
    public static final String stationCollectionComment = "v2/api/station/collection/comment";
    public static final String addStationCollected = "v2/api/station/collection/addCollected";
    public static final String deleteStationCollected = "v2/api/station/collection/deleteCollected";
    public static final String stationCollected = "v2/api/station/collection/collected";
    public static final String stationCollectionSort = "v2/api/station/collection/sort";
    public static final String stationListScreen = "v2/api/station/list/screen";
    public static final String stationListLabel = "v2/api/station/list/label";
    public static final String serveRecordStationDetail = "v2/api/serve/record/station/detail";

    public static final String userBadgeList = "v5/badge/user_badge_list";
    public static final String badgeLeaveMsg = "v5/badge/leave_msg";
    public static final String badgeDetail = "v5/badge/detail";
    public static final String badgeUserStatus = "v5/badge/user_status";

    public static final String soundTheme = "v5/scooter/sound/theme";
    public static final String soundUserPersonality = "v5/scooter/sound/user_personality";
    public static final String starSoundUserPersonality = "v5/scooter/star_sound/user_personality";
    public static final String starSoundUserPersonalityStar = "v5/scooter/star_sound/user_personality_star";
    public static final String soundPersonality = "v5/scooter/sound/personality";
    public static final String soundPersonalityList = "v5/scooter/sound/personality_list";
    public static final String soundOtaRate = "v5/scooter/sound/ota_rate";
    public static final String buttonSoundOtaRate = "v5/scooter/sound/button_sound_ota_rate";
    public static final String soundUserPersonalityButton = "v5/scooter/sound/user_personality_button";
    public static final String deleteSoundUserPersonality = "v5/scooter/sound/del/user_personality";
    public static final String switchSoundUserPersonality = "v5/scooter/sound/switch_user_personality";
    public static final String soundUpload = "v5/scooter/sound/upload";
    public static final String soundFileTranscode = "v5/scooter/sound/file_transcode";
    public static final String soundTranscodeResult = "v5/scooter/sound/get_transcode_result";
    public static final String setSoundName = "v5/scooter/sound/set_sound_name";
    public static final String soundDelete = "v5/scooter/sound/delete";
    public static final String soundCheckOta = "v5/scooter/sound/check_ota";
    public static final String buttonSoundCheckOta = "v5/scooter/sound/button_sound_check_ota";

    public static final String favoriteLocation = "v5/cycling_mode/favorite_location";
    public static final String removeFavoriteLocation = "v5/cycling_mode/remove_favorite_location";
    /**
     * updateFavoriteLocation has the same value as favoriteLocation, so the two names build
     * identical URLs.
     */
    public static final String updateFavoriteLocation = "v5/cycling_mode/favorite_location";
    public static final String favoriteLocationByOp = "v5/cycling_mode/favorite_location_by_op";
    public static final String favoriteLocationSort = "v5/cycling_mode/favorite_location_sort";
    public static final String cyclingUploadTrack = "v5/cycling_mode/upload_track";
    public static final String cyclingTrackList = "v5/cycling_mode/track_list";
    public static final String cyclingTrackDetail = "v5/cycling_mode/track_detail";

    public static final String serviceAppConfig = "v5/service_appconfig";
    public static final String featuresSwitch = "v5/features_switch";

    public static final String rideTeamList = "v5/ride_team/list";
    public static final String rideTeamDetail = "v5/ride_team/detail";
    public static final String rideTeamDelete = "v5/ride_team/del";
    public static final String rideTeamDisband = "v5/ride_team/disband";
    public static final String rideTeamMembers = "v5/ride_team/members";
    public static final String rideTeamIndex = "v5/ride_team/index";
    public static final String rideTeamCreate = "v5/ride_team/create";
    public static final String rideTeamShare = "v5/ride_team/share";
    public static final String rideTeamEdit = "v5/ride_team/edit";
    public static final String rideTeamMemberJoin = "v5/ride_team/member/join";
    public static final String rideTeamMemberRemove = "v5/ride_team/member/remove";
    public static final String rideTeamMemberExit = "v5/ride_team/member/exit";
    public static final String rideMitaLinRemove = "v5/ride_team/track/remove";
    public static final String rideMitaLinDetail = "v5/ride_team/track/detail";
    public static final String rideMitaLinList = "v5/ride_team/track/list";
    public static final String ridingEnd = "v5/ride_team/riding/end";
    public static final String ridingStart = "v5/ride_team/riding/start";
    public static final String isRiding = "v5/ride_team/is_riding";
    public static final String ridingSetDest = "v5/ride_team/riding/set_dest";

    /**
     * The theme mode is read from ThemeManager on each call, so the URL reflects the mode in
     * effect when it is built, not when the class loaded.
     */
    public static String shopAgreementUrl() {
        return appBase() + "activity/static/shopagreement.html?mode=" + ThemeManager.companion.getInstance().getMode();
    }

    public static String batteryPowerDescUrl() {
        return contractPageUrl("BatteryPowerControlDesc");
    }

    public static String batterySafeUrl() {
        return appBase() + "activity/batterysafe";
    }

    /**
     * The sn is concatenated as is after discern=1, so it must contain no characters that need
     * escaping in a query. A null sn becomes the text null.
     */
    public static String batterySafeDiscernUrl(String sn) {
        return appBase() + "activity/batterysafe?discern=1&sn=" + sn;
    }

    /**
     * Outside domestic builds this returns an empty string instead of a URL, and petZooUrl passes
     * that on.
     */
    public static final String zooPageUrl() {
        boolean domestic = AppEnvironment.IS_DOMESTIC;
        return domestic ? appBase() + "activity/h5page/niuzoo" : "";
    }

    /**
     * Domestic builds open a fixed club article, and the flag picks the alpha or production
     * article. Other builds fall back to the ChargingPower contract page, which follows the flag
     * through appBase.
     */
    public static final String chargingPowerUrl() {
        boolean domestic = AppEnvironment.IS_DOMESTIC;
        if (domestic) {
            return AppSettingsStore.isFeatureDisabled()
                    ? "https://club-alpha.vendor-staging.example/club/pages/article/index?id=205874&type=1"
                    : "https://app.vendor.example/club/pages/article/index?id=232603&type=1";
        }
        return contractPageUrl("ChargingPower");
    }

    public static final String activityCoverUrl() {
        return appBase() + "activity/niucover";
    }

    public static final String userAgreementUrl() {
        boolean domestic = AppEnvironment.IS_DOMESTIC;
        return contractPageUrl(domestic ? "UserAgreement" : "SoftwareAndServiceAgreementOverseas");
    }

    /**
     * Domestic builds use the app web root and others the fk web root, and both roots switch to
     * alpha under the flag. userGuideUrl, codePageUrl, passwordExplainUrl and steepDescentUrl pick
     * their base the same way.
     */
    public static final String nfcQaUrl() {
        boolean domestic = AppEnvironment.IS_DOMESTIC;
        String base = domestic ? appBase() : fkAppBase();
        return base + "activity/h5page/nfcQa?" + localeQuery();
    }

    /**
     * Both links are fixed and unaffected by the flag. The overseas one carries
     * source=shareqrcode, the other source=sharedqrcode.
     */
    public static final String shareQrcodeUrl() {
        boolean overseas = AppEnvironment.IS_OVERSEAS;
        return overseas ? "https://vendor.example/en?source=shareqrcode"
                : "https://vendor.example?source=sharedqrcode";
    }

    public static final String userGuideUrl() {
        String base = AppEnvironment.IS_DOMESTIC ? appBase() : fkAppBase();
        return base + "activity/h5page/userGuide?" + localeQuery();
    }

    /**
     * Always uses appBase, even in overseas builds, unlike nfcQaUrl and userGuideUrl.
     */
    public static final String bluetoothGuideUrl() {
        return appBase() + "activity/h5page/Bluetoothguide?" + localeQuery();
    }

    /**
     * The boolean is appended as its text, so the query ends like &isP2P=true&enableNetConfig=true
     * after the locale query.
     */
    public static final String newCastingGuideUrl(boolean isP2P) {
        return appBase() + "activity/h5page/newCastingguide?" + localeQuery() + "&isP2P=" + isP2P
                + "&enableNetConfig=true";
    }

    public static final String gongyuUrl() {
        return appBase() + "activity/static/gongyu.html?mode=" + ThemeManager.companion.getInstance().getMode();
    }

    public static final String groupManagementStandardUrl() {
        return contractPageUrl("NiuGroupManagementStandard");
    }

    public static final String codePageUrl() {
        String base = AppEnvironment.IS_DOMESTIC ? appBase() : fkAppBase();
        return base + "activity/h5page/codepage?" + localeQuery();
    }

    public static final String passwordExplainUrl() {
        String base = AppEnvironment.IS_DOMESTIC ? appBase() : fkAppBase();
        return base + "activity/h5page/passwordExplain?" + localeQuery();
    }

    public static final String rcuWarningUrl() {
        return contractPageUrl("rcu_warning");
    }

    public static final String steepDescentUrl() {
        String base = AppEnvironment.IS_DOMESTIC ? appBase() : fkAppBase();
        return base + "activity/h5page/steepDescent?" + localeQuery();
    }

    /**
     * Appends sn and itemId without encoding after the locale query and fixes versionCfg=2. Null
     * arguments become the text null.
     */
    public static final String drivingControlUrl(String sn, String itemId) {
        return appBase() + "activity/h5page/drivingControl?" + localeQuery() + "&sn=" + sn
                + "&itemid=" + itemId + "&versionCfg=2";
    }

    /**
     * Domestic only; other builds get an empty string. The team id is an int, so it needs no
     * escaping.
     */
    public static final String teamTravelUrl(int teamId) {
        boolean domestic = AppEnvironment.IS_DOMESTIC;
        return domestic ? appBase() + "activity/h5page/teamTravel?id=" + teamId : "";
    }

    /**
     * Delegates unchanged to policyCheckPriceUrl, so it accepts a null or empty sn as well.
     */
    public static final String policyCheckUrl(String sn) {
        return policyCheckPriceUrl(sn);
    }

    public static final String stationRescueUrl(String sn) {
        return appBase() + "activity/stationRescue?sn=" + sn;
    }

    /**
     * Overseas builds open smartVip on the fk web root, and others open activity/services on the
     * app web root. The sn is appended in both cases and the boolean argument is not read.
     */
    public static final String servicesUrl(String sn, boolean main) {
        boolean overseas = AppEnvironment.IS_OVERSEAS;
        return overseas ? fkAppBase() + "smartVip?sn=" + sn
                : appBase() + "activity/services?sn=" + sn;
    }

    public static final String serviceRuleUrl() {
        boolean overseas = AppEnvironment.IS_OVERSEAS;
        return overseas ? fkAppBase() + "smartVip/protocol"
                : appBase() + "activity/services/niurule";
    }

    /**
     * Overseas builds get a redirect endpoint on the app API host. It is read from appApiBetaHost
     * or appApiFkHost rather than the current host, so a service config does not move it but
     * cloud.host does. Other builds choose between the store page and the store-login page by
     * isLogin, each in an alpha and a production form.
     */
    public static final String storeUrl(boolean isLogin) {
        boolean overseas = AppEnvironment.IS_OVERSEAS;
        if (overseas) {
            return (AppSettingsStore.isFeatureDisabled() ? appApiBetaHost : appApiFkHost) + "v5/store/redirect_url";
        }
        if (isLogin) {
            return AppSettingsStore.isFeatureDisabled()
                    ? "https://store-bj-alpha.vendor-staging.example/app/store"
                    : "https://store.vendor.example/app/store";
        }
        return AppSettingsStore.isFeatureDisabled()
                ? "https://store-bj-alpha.vendor-staging.example/app/store-login"
                : "https://store.vendor.example/app/store-login";
    }

    public static final String orderListUrl() {
        return AppSettingsStore.isFeatureDisabled()
                ? "https://store-bj-alpha.vendor-staging.example/pages/users/order_list/index"
                : "https://store.vendor.example/pages/users/order_list/index";
    }

    /**
     * A non-empty sn adds ?&sn=<sn>. A null or empty sn gives the bare page.
     */
    public static final String policyCheckPriceUrl(String sn) {
        return sn != null && !sn.isEmpty()
                ? "https://www.vendor.example/policycheckprice?&sn=" + sn
                : "https://www.vendor.example/policycheckprice";
    }

    /**
     * The privacy pages here are plain paths on the web root and follow the flag only through
     * appBase.
     */
    public static final String privacyUrl() {
        return appBase() + "activity/privacy";
    }

    public static final String privacyAndroidListUrl() {
        return appBase() + "activity/privacy/andrlist";
    }

    public static final String privacyAbstractUrl() {
        return appBase() + "activity/privacy/abstract";
    }

    /**
     * Domestic builds request the privacy document from the API host with fixed lang zh-CN and
     * type privacy, whatever the user's language. Other builds use the PrivacyAgreementOverseas
     * contract page. The 120 is only the builder's initial capacity.
     */
    public static final String privacyDocumentUrl() {
        boolean domestic = AppEnvironment.IS_DOMESTIC;
        if (domestic) {
            StringBuilder sb = new StringBuilder(120);
            sb.append(appApiBaseHost()).append("v3/documents/privacy/detail?");
            sb.append("lang=").append("zh-CN");
            sb.append("&clientIdentifier=").append("Overseas");
            sb.append("&mode=").append(ThemeManager.companion.getInstance().getMode());
            sb.append("&type=").append("privacy");
            return sb.toString();

        }
        return contractPageUrl("PrivacyAgreementOverseas");
    }

    public static final String trackUploadUrl() {
        // buildUrl maps fileHubFkHost to the alpha file-hub host when the flag is set.
        return buildUrl(fileHubFkHost, "v5/track/upload");
    }

    /**
     * Goes through buildUrl, so experience mapping and the alpha host swap apply, unlike the
     * string-built page URLs above.
     */
    public static final String uploadOssImgUrl() {
        return buildUrl(currentAppApiHost, uploadOssImgV5);
    }

    /**
     * Concatenates onto appApiBaseHost instead of calling buildUrl, so no experience mapping is
     * applied. The id is appended unescaped.
     */
    public static final String badgeShareUrl(String id) {
        return appApiBaseHost() + "v5/badge/share?badgeid=" + id;
    }

    public static final String trackOssCertificate = "v5/track/oss/certificate";
    public static final String trackUpload = "v5/track/upload";
    public static final String trackGoUpload = "v5/track/go/upload";
    public static final String trackDetailInfo = "v5/track/detail";
    public static final String trackListV3 = "v5/track/list/v3";
    public static final String trackDetailV3 = "v5/track/detail/v3";
    public static final String trackListV2 = "v5/track/list/v2";
    public static final String trackRemoveList = "v5/track/remove/list";

    public static final String navigationLicense = "v5/scooter/get_navigation_license";
    public static final String repeatNavigationLicense = "v5/scooter/repeat_get_navigation_license";

    public static final String carSkuInfo = "v5/get/car/sku_info";
    public static final String carConditionInfo = "v5/car_condition/info";
    public static final String carConditionRideStat = "v5/car_condition/ride_stat";
    public static final String carConditionTipsList = "v5/car_condition/tips_list";
    public static final String carConditionTipsView = "v5/car_condition/tips_view";
    public static final String carConditionTipsClose = "v5/car_condition/tips_close";


    /**
     * Fields declared in an interface are implicitly public, static and final, so these paths are
     * constants even without the final keyword. The same holds in the other nested interfaces.
     */
    public interface ScooterKeyApi {
        public static String keyCreate = "v5/scooter/key/create";
        public static String carNfcInfo = "v5/scooter/key/get_car_nfc_info";
        public static String sendNfcCmd = "v5/scooter/key/send_nfc_cmd";
        public static String keyList = "v5/scooter/key/get_key_list";
        public static String keyUpdate = "v5/scooter/key/update";
        public static String keyDelete = "v5/scooter/key/delete";
        public static String keyDetail = "v5/scooter/key/detail";
        public static String vivoKeyPrepare = "v5/vivo_key/prepare";
        public static String digitalKeyList = "v5/digital_key/list";
        public static String vivoKeyIsBindOther = "v5/vivo_key/is_bind_other";
        public static String vivoKeyUnbindOther = "v5/vivo_key/unbind_other";
        public static String digitalKeyRemove = "v5/digital_key/remove";
        public static String digitalKeyManageResult = "v5/digital_key/manage_result";
        public static String scooterPowerStatus = "v5/scooter/get_scooter_power_status";
        public static String keySwitchStatus = "v5/scooter/key/switch_status";
        public static String keySyncResult = "v5/scooter/key/get_key_sync_result";
        public static String syncKey = "v5/scooter/key/sync_key";
        public static String keyShareStatistics = "v5/scooter/key/share_statistics";
        public static String shareUrl = "v5/scooter/get_share_url";
    }

    public interface DeviceApi {
        public static final String config = "v5/device/config";
        public static final String uploadTracks = "v5/k/upload_tracks";
        public static final String trackList = "v5/k/track_list";
        public static final String cyclingStatistics = "v5/k/cycling_statistics";
        public static final String uploadBatteryErrLogs = "v5/k/upload_battery_err_logs";
        /**
         * DeviceApi.otaLogs is a different path from the top-level otaLogs, so the qualified name
         * decides which URL is built.
         */
        public static final String otaLogs = "v5/k/get_ota_logs";
    }

    public interface PetApi {
        /**
         * isAppApiV6Url treats any URL containing /v6/prefs/pet as not a v6-host URL, whichever
         * host it uses.
         */
        public static String petObtain = "v6/prefs/pet/obtain";
        public static String petData = "v6/prefs/pet/data";
        public static String petStatus = "v6/prefs/pet/status";
        public static String petSave = "v6/prefs/pet/save";
    }

    public interface GroupApi {
        public static String myCityGroups = "api/group/city/my_group";
        public static String allCityGroups = "api/group/city/all_group";
        public static String createCheck = "api/group/create_check";
        public static String createSubmit = "api/group/create_submit";
        public static String joinGroup = "api/group/join_group";
        public static String leaveGroup = "api/group/leave_group";

        public static String recommendFeed = "api/group/feed/recommend";
        public static String groupDetail = "api/group/detail";
        public static String masterPact = "api/group/group_master_pact";
        public static String userList = "api/group/user_list";
        public static String managerList = "api/group/manager_list";
        public static String blackUser = "api/group/black_user";
        public static String appointManager = "api/group/appoint_manager";

        public static String recommendList = "api/group/feed/recommend_list";
        public static String newestList = "api/group/feed/newest_list";
        public static String applyMaster = "api/group/apply_master";
        public static String searchGroup = "api/search/group";
        public static String editApply = "api/group/edit_apply";
    }

    public interface CityGroupApi {
        public static final String recommendCityList = "api/group/city/recommend_list";
        public static final String recommendGroup = "api/group/city/recommend_group";
        public static final String myFeedList = "api/group/city/my_feed_list";
        public static final String cityByCoordinate = "api/group/city_by_coordinate";
        public static final String cityList = "api/group/city_list";
        public static final String citySearch = "api/group/city_search";

        public static final String activityList = "api/group/activity_list";
        public static final String activitySignup = "api/group/activity/signup";
        public static final String officialSignupCheck = "api/group/activity/official/signup_check";
        public static final String officialSignupSubmit = "api/group/activity/official/signup_submit";
        public static final String activitySignupList = "api/group/activity/signup_list";
        public static final String activitySignupReview = "api/group/activity/signup_review";
    }

    public interface CustomerServiceApi {
        public static String assistantInstructions = "v5/assistant/instructions";
        public static String search = "v5/customer_service/search";
        public static String faq = "v5/customer_service/fq";
    }

    public interface AuthApi {
        public static String thirdUnbind = "v3/api/auth/user/third/unbind";
        public static String thirdBindList = "v3/api/auth/user/third/bind-list";
        public static String thirdBind = "v3/api/auth/user/third/bind";
        public static String watchToken = "v3/api/auth/user/watch/token";
        public static String logout = "v3/api/auth/user/logout";
        public static String unsubscribe = "v3/api/auth/user/unsubscribe";
        public static String verifyCode = "v3/api/auth/verify/code";
        public static String oauthToken = "v3/api/oauth2/token";
        public static String userBind = "v3/api/auth/user/bind";
        public static String securityVerify = "v3/api/auth/user/security/verify";
        public static String signup = "v3/api/auth/user/signup";
        public static String userUpdate = "v3/api/auth/user/update";
        public static String resetPwd = "v3/api/auth/user/resetpwd";
        public static String securityUpdate = "v3/api/auth/user/security/update";

        public static String updateJpushId = "appv2/updatejpushid";

        public static String geetestValidate = "v3/api/auth/geetest4/validate";
        public static String yidunValidate = "v3/api/auth/yidun/validate";
        public static String updateDevice = "v3/api/update_device";

        public static String privacyCollect = "v5/privacy/user_privacy_collect";
    }

    // ---- Domain helpers ----

    /**
     * Returns the app web root; switches to the alpha host when the feature flag is set.
     */
    public static String appBase() {
        // Both roots are fixed literals, so neither cloud.host nor applyServiceAppConfig changes
        // them. The flag is read on every call, so toggling it affects every URL built afterwards.
        return AppSettingsStore.isFeatureDisabled() ? "https://app-bj-alpha.vendor-staging.example/" : "https://app.vendor.example/";
    }

    public static String appApiBaseHost() {
        // In alpha mode this returns the fixed alpha host. In production it returns
        // currentAppApiHost, so a service config app_api_host does apply. Callers append paths
        // themselves, so experience mapping is skipped.
        return AppSettingsStore.isFeatureDisabled() ? currentAppApiBetaHost : currentAppApiHost;
    }

    /**
     * Returns the app-fk web root; switches to the alpha host when the feature flag is set.
     */
    public static String fkAppBase() {
        return AppSettingsStore.isFeatureDisabled() ? "https://app-fk-alpha.vendor-staging.example/" : "https://app-fk.vendor.example/";
    }

    /**
     * Builds a URL on the account host.
     */
    public static String accountUrl(String methodsName) {
        // Behaves the same as buildAuthUrl: both pass the current account host to buildUrl.
        return buildUrl(currentAccountHost, methodsName);
    }

    /**
     * Builds a full URL for a given path; swaps to the alpha host when the feature flag is set
     * and maps paths for experience-mode accounts.
     */
    public static String buildUrl(String domain, String methodsName) {
        // Experience mapping runs first and works on the path alone, so the alpha branch below
        // sees the rewritten path.
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            methodsName = experiencePath(methodsName);
        }
        StringBuilder builder;
        int length;
        // In alpha mode the domain is compared by value against six production hosts in this
        // order, and the first match wins. With cloud.host set, the app API, srv, account and
        // file-hub hosts are equal, so the app API branch catches them all and sends them to
        // currentAppApiBetaHost. A domain matching none leaves the builder empty and the result is
        // an empty string.
        if (AppSettingsStore.isFeatureDisabled()) {
            // The extra 16 only sizes the builder's initial capacity and has no effect on the
            // result.
            length = domain.length() + 16 + methodsName.length();
            builder = new StringBuilder(length);
            //alpha
            if (currentAppApiHost.equals(domain)) {
                builder.append(currentAppApiBetaHost);
                builder.append(methodsName);
            } else if (appApiV6Host.equals(domain)) {
                builder.append(appApiBetaV6Host);
                builder.append(methodsName);
            } else if (currentSrvHost.equals(domain)) {
                builder.append(currentSrvBetaHost);
                builder.append(methodsName);
            } else if (uploadHost.equals(domain)) {
                builder.append(uploadBetaHost);
                builder.append(methodsName);
            } else if (currentAccountHost.equals(domain)) {
                builder.append(currentAccountBetaHost);
                builder.append(methodsName);
            } else if (fileHubFkHost.equals(domain)) {
                builder.append(fileHubBetaHost);
                builder.append(methodsName);
            }
        } else {
            // Production mode appends the path to whatever domain is passed, known or not.
            length = domain.length() + methodsName.length();
            builder = new StringBuilder(length);
            builder.append(domain);
            builder.append(methodsName);
        }
        return builder.toString();

    }

    /**
     * Like {@link #buildUrl(String, String)}, but maps "v41" paths to "v4" on alpha hosts.
     */
    public static String buildLegacyUrl(String domain, String methodsName) {
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            methodsName = experiencePath(methodsName);
        }
        StringBuilder builder;
        int length;
        if (AppSettingsStore.isFeatureDisabled()) {
            // String.replace swaps every occurrence, not just the prefix: v41/x/v41 becomes
            // v4/x/v4. This runs only in alpha mode and after experience mapping.
            if (methodsName.startsWith("v41")) {
                methodsName = methodsName.replace("v41", "v4");
            }
            //alpha
            length = domain.length() + 16 + methodsName.length();
            builder = new StringBuilder(length);
            // Only three hosts are recognised here, and the account host is checked first. When
            // cloud.host makes them equal, the account alpha host wins, unlike in buildUrl. Any
            // other domain yields an empty string.
            if (currentAccountHost.equals(domain)) {
                builder.append(currentAccountBetaHost);
                builder.append(methodsName);
            } else if (currentAppApiHost.equals(domain)) {
                builder.append(currentAppApiBetaHost);
                builder.append(methodsName);
            } else if (currentSrvHost.equals(domain)) {
                builder.append(currentSrvBetaHost);
                builder.append(methodsName);
            }
        } else {
            length = domain.length() + methodsName.length();
            builder = new StringBuilder(length);
            builder.append(domain);
            builder.append(methodsName);
        }
        return builder.toString();

    }

    /**
     * Maps API paths to the experience namespace for experience-mode accounts.
     */

    private static String experiencePath(String methodsName) {
        // The first branches swap whole paths for fixed replacements instead of prefixing them.
        // For example, v5/scooter/battery/chart becomes experience/v3/motor_data/battery_chart.
        if (motorIndexInfo.equals(methodsName)) {
            return "experience/v3/motor_data/index_info";
        } else if (batteryChart.equals(methodsName)) {
            return "experience/v3/motor_data/battery_chart";
        } else if (smartServiceStatus.equals(methodsName)) {
            return "experience/v3/service/smart_service/status";
        } else if (overallTally == methodsName) {
            return "experience/motoinfo/overallTally";
        }
        // Nine exact paths keep their text and only gain the experience/ prefix. For example,
        // motoinfo/currentpos becomes experience/motoinfo/currentpos.
        boolean bExperienceV3 = switch (methodsName) {
            case currentPosition, trackListV2, messageList, motorBatteryInfo, carConditionInfo, scooterList,
                 batteryHealth, motorCyclingStatistics, trackDetailInfo ->
                    true;
            default -> false;
        };

        boolean bExperienceNoneV3 = false;
        // Checked only when no exact match was found. The startsWith test is a quick filter, and
        // the key test below then requires that only one final segment follows the
        // slash-terminated prefix.
        if (!bExperienceV3) {
            bExperienceNoneV3 = methodsName.startsWith(scooterDetail)
                    || methodsName.startsWith(weekRankList)
                    || methodsName.startsWith(snRank);
            if (bExperienceNoneV3) {
                int index = methodsName.lastIndexOf("/");
                if (index <= 2) {
                    bExperienceNoneV3 = false;
                } else {
                    // The key keeps the trailing slash, so it can equal a prefix constant exactly.
                    // For example, v5/niuyou/week_rank_list/7 gives key v5/niuyou/week_rank_list/
                    // and matches.
                    String key = methodsName.substring(0, index + 1);
                    bExperienceNoneV3 = switch (key) {
                        case weekRankList, snRank, scooterDetail -> true;
                        default -> false;
                    };
                }
            }
        }
        // Both flags produce the same experience/ prefix; any other path is returned unchanged.
        if (bExperienceV3) {
            return "experience/" + methodsName;
        } else if (bExperienceNoneV3) {
            return "experience/" + methodsName;
        } else {
            return methodsName;
        }
    }

    /**
     * The language code is split on underscores and only the language part is kept, so en_US gives
     * locale=en. The exception is zh_TW, which keeps its region as zh-TW. The fallback runs only
     * when split returns no pieces, such as for a code made only of underscores.
     */
    private static String localeQuery() {
        String langCode = LanguageManager.getLanguageCode();
        String[] langArr = langCode.split("_");
        String locale;
        if ("zh_TW".equals(langCode)) {
            locale = "zh-TW";
        } else if (langArr.length >= 1) {
            locale = langArr[0];
        } else {
            locale = AppEnvironment.IS_DOMESTIC ? "zh" : "en";
        }
        // The theme mode is read on each call, and clientIdentifier is always Overseas, in
        // domestic builds too.
        return "locale=" + locale + "&mode=" + ThemeManager.companion.getInstance().getMode() + "&clientIdentifier=Overseas";
    }

    /**
     * A fixed URL that ignores the flag, cloud.host and the build region.
     */
    public static String careServiceUrl() {
        return "https://www.vendor.example/service/care";
    }


    /**
     * Puts the document query on the host from appApiBaseHost, so the flag and a configured app
     * API host apply but experience mapping does not.
     */
    public static String documentsUrl(String documentType) {
        StringBuilder builder = new StringBuilder(140);
        builder.append(appApiBaseHost());
        builder.append("v5/documents?");
        builder.append("display_mode=").append(ThemeManager.companion.getInstance().getMode());
        builder.append("&document_type=").append(documentType);
        builder.append("&lang=").append(LanguageManager.getLangTag());
        builder.append("&clientIdentifier=").append("Overseas");
        // The builder is turned into a log string only when a log printer is set, so the message
        // costs nothing otherwise.
        if (AppLog.isPrinterSet())
            AppLog.debug("URLApiConstant", "getDocumentUrl = " + builder);
        return builder.toString();
    }

    /**
     * A static page on the web root that uses LanguageManager.getLangTag rather than the language
     * code that localeQuery splits.
     */
    public static String instructionsUrl() {
        StringBuilder builder = new StringBuilder(100);
        builder.append(appBase());
        builder.append("static/instructions.html?");
        builder.append("lang=").append(LanguageManager.getLangTag());
        builder.append("&clientIdentifier=").append("Overseas");
        return builder.toString();
    }

    public static String aboutUrl() {
        boolean domestic = AppEnvironment.IS_DOMESTIC;
        return contractPageUrl(domestic ? "aboutMaster" : "aboutMasterOverseas");
    }

    public static String nfcKeyFaqUrl() {
        return contractPageUrl("add_nfc_key_faq");
    }

    /**
     * Returns the contract page URL for the given key.
     */
    public static String contractPageUrl(String key) {
        // The key goes last and unescaped, after the locale query. For an en_US user in production
        // this gives appBase() +
        // activity/h5page/contractpage?locale=en&mode=M&clientIdentifier=Overseas&key=PetHelp,
        // where M is the current theme mode.
        return appBase() + "activity/h5page/contractpage?" + localeQuery() + "&key=" + key;
    }

    /**
     * Builds the feedback page URL with system, device and app version info.
     */
    public static String feedbackUrl(String sn) {
        // The system value is A followed by release, brand and model joined by underscores. For
        // example, release 14, brand B and model M give system=A14_B_M. Nothing is URL-encoded, so
        // a space in a model name passes through as is.
        StringBuilder builder = new StringBuilder(100);
        builder.append(appApiBaseHost());
        builder.append("v5/document/feedback?system=");
        builder.append("A");
        builder.append(Build.VERSION.RELEASE).append("_");
        builder.append(Build.BRAND).append("_");
        builder.append(Build.MODEL);
        builder.append("&appVer=");
        builder.append(CommonUtils.getAppVersion());

        // The sn parameter is added only for a non-null, non-empty sn.
        if (sn != null && sn.length() > 0) {
            builder.append("&sn=").append(sn);
        }
        return builder.toString();
    }

    /**
     * Community APIs exposed via the App API host (path is namespaced by module).
     */
    public static String communityUrl(String methodsName) {
        // Prefixes community/ and then calls buildApiUrl, so the v6 switch applies too. For
        // example, api/x becomes community/api/x on the v6 host when that route is active.
        return buildApiUrl("community/" + methodsName);
    }

    public static String buildApiUrl(String methodsName) {
        // Flag 8388608 routes requests to the v6 host once the verifier is ready.
        if (ShareSwitchStore.getInstance().hasFlag(8388608)
                && HtProtectVerifier.INSTANCE.isSdkReady()) {
            // The v6 route keeps the path as given, so v6 bind paths stay v6 here. Both conditions
            // are checked on every call.
            return buildUrl(appApiV6Host, methodsName);
        }
        // Otherwise the v6 bind paths map back to v5, e.g. v6/users_bind/unbind_sn becomes
        // v5/users_bind/unbind_sn, and the URL is built on the current app API host.
        return buildUrl(currentAppApiHost, normalizeBindPath(methodsName));
    }

    /**
     * Skips both the v6 switch and the bind path mapping that buildApiUrl applies.
     */
    public static String appApiUrl(String methodsName) {
        return buildUrl(currentAppApiHost, methodsName);
    }

    public static boolean isOwnHostUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // This substring filter passes any URL that merely mentions a domain, so the parsed host
        // check below makes the decision.
        if (!url.contains("vendor.example") && !url.contains("vendor-staging.example")) {
            return false;
        }
        try {
            String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            // Only the exact domain or a host ending in a dot plus the domain matches. For domain
            // D, the hosts D and x.D pass, while xD and D.com fail.
            return host.endsWith(".vendor.example")
                    || host.endsWith(".vendor-staging.example")
                    || "vendor.example".equals(host)
                    || "vendor-staging.example".equals(host);
        } catch (Exception e) {
            // Any parse failure is logged and treated as no match.
            AppLog.printStackTrace(e);
            return false;
        }
    }

    public static boolean isAppApiV6Url(String url) {
        // url must not be null, since contains is called on it directly. Pet paths are excluded
        // first, whatever host they use.
        if (url.contains("/v6/prefs/pet")) {
            return false;
        }
        // The host to compare with depends on the flag at call time, so a v6 URL built before the
        // flag changed no longer matches.
        if (AppSettingsStore.isFeatureDisabled()) {
            return url.startsWith(appApiBetaV6Host);
        }
        return url.startsWith(appApiV6Host);
    }

    public static String resolveAppApiDomain(String domain) {
        // Maps the current app API host back to the production one, which differs once
        // applyServiceAppConfig has replaced app_api_host. Other domains, and the production host
        // itself, pass through unchanged.
        if (currentAppApiHost.equals(domain)) {
            return appApiFkHost;
        }
        return domain;
    }

    public static String resolveDomain(String domain) {
        boolean disabled = AppSettingsStore.isFeatureDisabled();
        // Only the current app API host is resolved, to the alpha host when the flag is set; every
        // other domain is returned as given.
        if (currentAppApiHost.equals(domain)) {
            return disabled ? currentAppApiBetaHost : currentAppApiHost;
        }
        return domain;
    }

    public static void emptyHookC(String domain) {
    }

    // ---- Socket endpoints ----

    public static String socketUrl() {
        // Follows the current socket host, so both socket_host from the service config and
        // cloud.host apply in production.
        if (AppSettingsStore.isFeatureDisabled()) {
            return currentSocketBetaHost + "v3/socket";
        }
        return currentSocketHost + "v3/socket";
    }

    /**
     * Fixed ws hosts that ignore cloud.host and the service config, unlike socketUrl.
     */
    public static String wsSocketUrl() {
        if (AppSettingsStore.isFeatureDisabled()) {
            return "ws://app-socket-bj-alpha.vendor-staging.example";
        }
        return "ws://app-socket.vendor.example";
    }

    /**
     * Passes the current srv host itself, so alpha mode maps it through the srv branch of
     * buildUrl. The exception is when it equals the current app API host, which buildUrl checks
     * first.
     */
    public static String srvUrl(String methodsName) {
        return buildUrl(currentSrvHost, methodsName);
    }

    private static String normalizeBindPath(String methodsName) {
        // Only the two exact v6 bind paths change; every other string, including longer v6 paths,
        // comes back unchanged.
        return switch (methodsName) {
            case bindSnV6 -> bindSn;
            case unbindSnV6 -> unbindSn;
            default -> methodsName;
        };
    }

    /**
     * Contains a %s slot for an identifier, so it has to be filled, for example with
     * String.format, before it is used as a path.
     */
    public static final String shareStoryInfo = "v5/index/share_story/%s/info";
    /**
     * Unlike most paths this one already includes community/, so passing it through communityUrl
     * would add the prefix twice.
     */
    public static final String shareStoryReward = "community/api/v4/sharestory_reward";
    public static final String closeCmd = "v5/cmd/creat";

    /**
     * Points the production hosts at the server that the system property {@link #HOST_PROPERTY}
     * names, when it is set, then returns every current host to its production value.
     */
    public static void reset() {
        // Runs at class load through the static block and can be called again. Each call re-reads
        // the property, so a property set after class load takes effect only on the next reset().
        String configured = System.getProperty(HOST_PROPERTY);
        // An unset or empty property keeps the previous production values, including any earlier
        // override, because nothing restores the literals.
        if (configured != null && !configured.isEmpty()) {
            accountFkHost = configured;
            appApiFkHost = configured;
            appSocketFkHost = configured;
            srvFkHost = configured;
            fileHubFkHost = configured;
            uploadHost = configured + "api/";
        }
        // The current hosts are reset unconditionally, which discards any hosts that
        // applyServiceAppConfig had set.
        currentAccountHost = accountFkHost;
        currentSocketHost = appSocketFkHost;
        currentSrvHost = srvFkHost;
        setAppApiHost(appApiFkHost);
    }

    private static void setAppApiHost(String appApiHost) {
        // The only shown code that moves all six app API host fields together; direct writes to
        // currentAppApiHost bypass it.
        currentAppApiHost = appApiHost;
        DEFAULT_HOST = appApiHost;
        APP_API_HOST = appApiHost;
        BASE_URL = appApiHost;
        apiHost = appApiHost;
        host = appApiHost;
    }

    static {
        // Runs after every static field initializer above it, so reset() sees the initialized
        // production hosts and overwrites the aliases' first values.
        reset();
    }

    /**
     * Applies the hosts that v5/service_appconfig returns ("account_host", "app_api_host",
     * "socket_host", "srv_host"); a missing or empty value keeps the current host.
     */
    public static void applyServiceAppConfig(String config) {
        try {
            // A config that fails to parse throws here, before any assignment, so all hosts stay
            // as they were.
            org.json.JSONObject json = new org.json.JSONObject(config);
            // optString falls back to the current value when a key is absent. Values are not
            // checked for a trailing slash, and the builders concatenate paths directly onto them.
            // The app API host goes through setAppApiHost so that the aliases follow it.
            currentAccountHost = json.optString("account_host", currentAccountHost);
            currentSocketHost = json.optString("socket_host", currentSocketHost);
            currentSrvHost = json.optString("srv_host", currentSrvHost);
            setAppApiHost(json.optString("app_api_host", currentAppApiHost));
        } catch (org.json.JSONException e) {
            AppLog.printStackTrace(e);
        }
    }

    /**
     * Builds a URL on the account host, where the auth and oauth2 paths live.
     */
    public static String buildAuthUrl(String methodsName) {
        return buildUrl(currentAccountHost, methodsName);
    }

    /**
     * Domestic paths are community paths.
     */
    public static String buildDomesticUrl(String methodsName) {
        // Goes through communityUrl, so it gets the community/ prefix and the v6 switch of
        // buildApiUrl.
        return communityUrl(methodsName);
    }

    public static String buildOverseasUrl(String methodsName) {
        // Builds a plain app API URL, with no community prefix, no v6 switch and no bind path
        // mapping.
        return appApiUrl(methodsName);
    }

    public static String castingGuideUrl(boolean isP2P) {
        return newCastingGuideUrl(isP2P);
    }

    public static String ruleUrl() {
        return serviceRuleUrl();
    }

    public static String endpointE() {
        return contractPageUrl("ThirdPartyCertification");
    }

    public static String getHelpUrl(String key) {
        // Any key goes straight into contractPageUrl, appended unescaped.
        return contractPageUrl(key);
    }

    public static String getChargingPowerGuide() {
        return chargingPowerUrl();
    }

    public static String getBatteryRecognitionUrl(String sn) {
        return batterySafeDiscernUrl(sn);
    }

    public static String getTreasureMapUrl() {
        // Always on appBase, like bluetoothGuideUrl, whatever the build region.
        return appBase() + "activity/h5page/treasureMap?" + localeQuery();
    }

    public static String homePageUrl() {
        // Fixed www URLs chosen by build region, not by the flag.
        return AppEnvironment.IS_OVERSEAS ? "https://www.vendor.example/en" : "https://www.vendor.example";
    }

    public static String petHelpUrl() {
        return contractPageUrl("PetHelp");
    }

    public static String petZooHelpUrl() {
        return contractPageUrl("PetZooHelp");
    }

    public static String petZooUrl() {
        return zooPageUrl();
    }
}
