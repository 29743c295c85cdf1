package com.vallaren.cloud.common.browser;

/**
 * 与H5约定的js交互方法名
 */
public interface JsBridge {

    /**
     * 网络请求携带APP相关校验信息参数
     */
    String GET_TOKEN = "getToken";

    /**
     * 获取App版本信息
     */
    String APP_VERSION = "appVersion";

    /**
     * 获取App当前的配置信息
     */
    String GET_APP_CONFIG = "getAppConfig";


    /**
     * 跳转到指定url
     */
    String NAVIGATOR_URL = "navigatorUrl";

    /**
     * 分享
     */
    String SHARE = "share";

    /**
     * 关闭页面
     */
    String FINISH = "finish";

    /**
     * 触发native进行登陆
     */
    String LOGIN = "login";

    /**
     * 触发原生联系人客服
     */
    String CONTACT_SERVICE = "contactService";

    /**
     * 发起原生支付
     */
    String APP_TO_PAY = "appToPay";

    /**
     * 保存H5图片到相册
     */
    String SAVE_TO_ALBUM = "saveToAlbum";
    /**
     *  自定义标题栏参数设置
     */
    String CUSTOM_TITLE_BAR = "customTitleBar";

    /**
     * 刷新设备信息
     */
    String REFRESH_DEVICE_INFO = "refreshDeviceInfo";

    /**
     * 触发扫码
     */
    String SCAN_QR_CODE = "scanQrCode";

    /**
     * 拾取牛电站
     */
    String PICK_NIU_STORE= "pickNiuStore";

    /**
     * 获取定位
     */
    String GET_LOCATION = "getLocation";

    /**
     * 获取设备vid
     */
    String GET_VID = "getVid";

    /**
     * 设置H5窗口name
     */
    String HOST_WINDOW_NAME = "hostWindowName";


    /**
     * 公共H5主动获取当前选择车辆信息
     */
    String GET_CURRENT_VEHICLE = "getCurrentVehicle";

    /**
     * 积分商城
     */
    String INTEGRAL_MALL = "integralMall";

    /**
     * 券包主页
     */
    String COUPON_MAIN = "couponMain";

    /**
     * 获取APP主题色（日夜间模式）
     */
    String GET_APP_THEME = "getAppTheme";

    /**
     * 分享回调
     */
    String SHARE_CALLBACK = "shareCallback";

    /**
     * 触发扫码回调
     */
    String SCAN_QR_CODE_CALLBACK = "scanQrCodeCallback";

    /**
     * 拾取牛电站回调
     */
    String PICK_NIU_STORE_CALLBACK = "pickNiuStoreCallback";

    /**
     * 获取定位回调
     */
    String GET_LOCATION_CALLBACK = "getLocationCallback";

    /**
     * 设置WEB是否拦截返回按键处理
     */
    String IS_INTERCEPT_BACK_PRESS = "isInterceptBackPress";
}
