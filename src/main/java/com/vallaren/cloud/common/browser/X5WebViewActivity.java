/*
 * Hosts a web page in a full-screen activity with a configurable title bar and a JavaScript bridge
 * registered as "NiuApp", through which the page asks the app for a token, location, sharing,
 * image saving, payment and service-store picking. parseIntentParams copies intent extras into
 * webParams and then calls loadPage, which installs the WebView client and loads either a URL or
 * cached HTML. Requests that finish later are tracked by name in pendingActions or callbackMap.
 * They are answered through callJs or a javascript: URL once a permission result, location fix,
 * EventBus event or activity result arrives. currentUrl, kept current by the WebView client,
 * decides whether the bridge's sensitive actions run.
 */
package com.vallaren.cloud.common.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.common.clipImg.ClipImgState;
import com.vallaren.cloud.common.clipImg.PhotoPicker;
import com.vallaren.cloud.common.share.ShareBtnItem;
import com.vallaren.cloud.common.share.ShareContent;
import com.vallaren.cloud.common.share.ShareHelper2;
import com.vallaren.cloud.common.share.ShareInfo;
import com.vallaren.cloud.common.share.SharePlatform;
import com.vallaren.cloud.dialog.SaveToAlbumDialog;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ImageManager;
import com.vallaren.cloud.manager.ImageMediaUtils;
import com.vallaren.cloud.map.GoogleLocationService;
import com.vallaren.cloud.modules.servicestore.ServiceStoreMainActivity;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.statistic.StatisFilter;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppInfoUtils;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.DeepLinkRouter;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.PageRouter;
import com.vallaren.cloud.utils.StatusBarHelper;
import com.vallaren.cloud.utils.TextStyleUtils;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.BitmapUtils;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.CommonUtils;
import com.vallaren.utils.DeviceUtils;
import com.vallaren.utils.GeoUtil;
import com.vallaren.utils.ThreadUtils;
import com.vallaren.utils.keyboard.SoftKeyboardResizer;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import album.MediaPicker;
import app.url.ApiEndpoints;
import config.AppEnvironment;
import config.ThemeManager;
import app.common.LanguageManager;
import app.common.RuntimeHelper;
import event.BranchesListHolder;
import event.SerialNumber;
import kotlin.Unit;
import maplistener.LocationChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import place.StatusHolder;
import toast.ToastUtils;

/**
 * Setup runs through the base-class hooks initViews, parseIntentParams and bindListeners, in which
 * views must exist before parseIntentParams touches them; the permission callbacks below resume
 * work the page left pending.
 */
public class X5WebViewActivity
  extends BaseRequestPermissionActivity
  implements View.OnClickListener, View.OnLongClickListener, StatisFilter
{
  private static final String TAG = "X5WebViewActivityTag";
  /**
   * Single-Uri file-chooser callback; onFileChooserResult answers it and then nulls it so it is
   * used at most once.
   */
  private ValueCallback<Uri> uploadCallback;
  /**
   * Multi-Uri callback handed over by onShowFileChooser; it must receive exactly one
   * onReceiveValue call, and every path that ends a pick (camera, picker, denial, cancel) nulls it
   * afterwards.
   */
  private ValueCallback<Uri[]> uploadCallbacks;
  private final MediaPicker imagePicker = new MediaPicker(this, null);
  /**
   * Image waiting on the storage permission: null means nothing pending, a value is saved by
   * onPermissionGranted, and saveImage sets it to "" once a save starts.
   */
  private String pendingImagePath;
  /**
   * Names of JavaScript callbacks awaiting an answer ("getLocationCallback",
   * "pickNiuStoreCallback"); created lazily, so every reader checks for null first.
   */
  private Set<String> pendingActions = null;
  private ImageButton backButton;
  private ImageButton closeButton;
  private AppCompatTextView titleText;
  private ProgressBar progressBar;
  private View titleBar;
  private View rootView;
  protected SimpleWebView webView;
  /**
   * Page and title-bar settings, filled from intent extras and partly overwritten by the page's
   * "customTitleBar" call.
   */
  protected final WebParams webParams = new WebParams();
  /**
   * Created on the first camera grant and reused afterwards; onActivityResult forwards camera
   * results to it and onDestroy resets it.
   */
  private PhotoPicker clipDialog = null;
  /**
   * Geolocation prompt parked while location permission is requested, later answered by the grant,
   * denial or rationale-dismiss handler.
   */
  private GeolocationPermissions.Callback geoCallback = null;
  /**
   * Type from the page's last getLocation call, reused when a fresh fix arrives so the retry reads
   * the same source.
   */
  private String locationType = "";

  /**
   * Created on demand by startLocationTracking and nulled by stopLocationTracking, so a non-null
   * value means tracking is active.
   */
  private GoogleLocationService locationHelper = null;

  /**
   * The chrome client, downloads and the "NiuApp" bridge are set before loadPage so the first page
   * can reach the bridge. Each extra has a default: lightMode follows the current theme, and the
   * title bar, title, back and close icons are shown unless turned off.
   */
  @Override
  protected void parseIntentParams(Bundle savedInstanceState) {
    super.parseIntentParams(savedInstanceState);
    webView.setWebChromeClient(chromeClient);
    webView.enableDownloads();
    webView.addJavascriptInterface(new JsInterface(this), "NiuApp");
    Intent intent = this.getIntent();
    String startUrl = intent.getStringExtra("url");
    webParams.setUrl(startUrl);
    boolean isLightMode = intent.getBooleanExtra("lightMode", ThemeManager.Companion.getInstance().isLight());
    webParams.setLightMode(isLightMode);
    boolean isOnlyDefaultTitle = intent.getBooleanExtra("onlyDefaultTitle", false);
    webParams.setOnlyDefaultTitle(isOnlyDefaultTitle);
    String titleText = intent.getStringExtra("title");
    webParams.setTitle(titleText != null ? titleText : "");
    webParams.setShowTitleBar(intent.getBooleanExtra("showTitleBar", true));
    webParams.setShowTitle(intent.getBooleanExtra("showTitle", true));
    webParams.setLeftIconVisible(intent.getBooleanExtra("showBack", true));
    webParams.setRightIconVisible(intent.getBooleanExtra("showClose", true));
    webParams.setNoCache(intent.getBooleanExtra("no_cache", false));
    webParams.setZoomControlEnable(intent.getBooleanExtra("zoomControlEnable", true));
    // The tag records which mode the background was painted for; loadPage compares against it and
    // repaints only when the mode has changed.
    rootView.setTag(webParams.isLightMode());
    if (!webParams.isLightMode()) {
      rootView.setBackgroundColor(ColorUtils.INSTANCE.getColor(R.color.app_bg_dark));
      this.titleText.setTextColor(Color.WHITE);
    }
    this.loadPage();
    // Night mode is forced to match the page mode rather than the system setting, after the page
    // has started loading.
    getDelegate().setLocalNightMode(webParams.isLightMode() ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
  }

  /**
   * Finishes the activity when neither a URL nor cached HTML is available, otherwise configures
   * settings and a client and loads the page. A URL takes priority over HTML data when both are
   * present.
   */
  protected void loadPage() {
    Intent intent = getIntent();
    // The "data" extra is a key into RuntimeHelper's cache, not the HTML itself.
    String htmlData = (String) RuntimeHelper.takeCached(intent.getStringExtra("data"));
    if (NiuLog.isPrinterSet()) {
      NiuLog.verbose(TAG, "load, mWebParams = " + JsonUtils2.toJsonString(this.webParams));
    }
    this.updateTitleBar();
    if (TextUtils.isEmpty(webParams.getUrl()) && TextUtils.isEmpty(htmlData)) {
      finish();
      return;
    }
    // Example: tag true (painted light) and a page that switched webParams to dark makes the
    // values differ, so the dark background and white title are applied.
    if (!Boolean.valueOf(this.webParams.isLightMode()).equals(rootView.getTag())) {
      int bgColor;
      if (this.webParams.isLightMode()) {
        bgColor = ColorUtils.INSTANCE.getColor(R.color.app_bg_light);
        this.titleText.setTextColor(ColorUtils.INSTANCE.getColor(R.color.light_text_color));
      } else {
        bgColor = ColorUtils.INSTANCE.getColor(R.color.app_bg_dark);
        this.titleText.setTextColor(Color.WHITE);
      }
      rootView.setBackgroundColor(bgColor);
    }
    if (this.webParams.isNoCache()) {
      webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    if (!this.webParams.isZoomControlEnable()) {
      webView.getSettings().setBuiltInZoomControls(false);
      webView.getSettings().setSupportMultipleWindows(false);
    }
    // currentUrl is read by the bridge's checkSecurity, so it must hold the page URL before any
    // script runs.
    this.currentUrl = this.webParams.getUrl();
    boolean supportNativeJump = currentUrl.contains("target=native")
            && "native".equals(Uri.parse(currentUrl).getQueryParameter("target"));
    if (supportNativeJump) {
      NiuLog.info(TAG, "支持跳转原生页面");
    }
    // Set client
    webView.setWebViewClient(new SchemeWebViewClient() {
      private void closeActivity() {
        X5WebViewActivity.this.finish();
      }

      // Order matters: the base scheme handling wins, then a deep-link jump when the start URL
      // allowed it, and only otherwise does the WebView load the URL itself.
      @Override
      protected boolean handleUrl(Context context, @NonNull String url) {
        if (super.handleUrl(context, url)) {
          return true;
        } else if (supportNativeJump
                && DeepLinkRouter.INSTANCE.openUrl(context, url, "")) {
          NiuLog.info(TAG, "跳转到原生，当前页面关闭");
          // Closing after 100 ms gives the native page time to open before this activity finishes.
          webView.postDelayed(() -> closeActivity(), 100L);
          return true;
        } else {
          // Records the URL the WebView is about to load, so checkSecurity sees the new host.
          currentUrl = url;
          return false;
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (NiuLog.isPrinterSet()) {
          NiuLog.info(TAG, "onPageStarted");
        }
        super.onPageStarted(view, url, favicon);
        currentUrl = url;
      }
    });

    // Load the resource
    if (!TextUtils.isEmpty(webParams.getUrl())) {
      this.progressBar.setVisibility(View.VISIBLE);
      try {
        // Passing the URL through java.net.URL rejects malformed input; the catch hides the
        // progress bar that was just shown.
        this.loadUrl(new URL(webParams.getUrl()).toString());
      } catch (Exception e) {
        e.printStackTrace();
        this.progressBar.setVisibility(View.GONE);
      }
    } else if (!TextUtils.isEmpty(htmlData)) {
      this.progressBar.setVisibility(View.VISIBLE);
      this.loadHtmlData(htmlData);
    }
  }

  /**
   * The HTML is passed with UTF-8 both in the MIME type and the encoding argument.
   */
  private void loadHtmlData(@NonNull String data) {
    webView.loadData(data, "text/html; charset=UTF-8", "UTF-8");
  }


  /**
   * The window background is set to white here, before the layout is inflated.
   */
  @Override
  protected int getLayoutId() {
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    return R.layout.common_x5_webview_activity;
  }

  @Override
  protected void initViews() {
    super.initViews();
    SoftKeyboardResizer.attach(this);
    rootView = findViewById(R.id.x5_webview_root);
    titleBar = rootView.findViewById(R.id.webViewTitleBar);
    ViewGroup.LayoutParams titleLp = titleBar.getLayoutParams();
    int kStatusBarHeight = AppEnvironment.STATUS_BAR_HEIGHT;
    titleLp.height += kStatusBarHeight;
    titleBar.setPadding(0, kStatusBarHeight, 0, 0);
    this.backButton = titleBar.findViewById(R.id.ibtnBack);
    this.closeButton = titleBar.findViewById(R.id.ibtnClose);
    this.titleText = titleBar.findViewById(R.id.atvTitle);
    this.webView = rootView.findViewById(R.id.x5_webview_content);
    this.webView.setBackgroundColor(Color.TRANSPARENT);
    if (NiuLog.isPrinterSet()) {
      NiuLog.debug(TAG, "initViews " + webView);
      NiuLog.debug(TAG, "initViews userAgent=" + this.webView.getSettings().getUserAgentString());
    }
    this.progressBar = titleBar.findViewById(R.id.pbWebView);
    this.progressBar.setVisibility(View.GONE);
    // Title text shrinks between 18 and 12 to fit long page titles.
    TextStyleUtils.INSTANCE.setAutoSizeText(this.titleText, 12, 18);
  }

  /**
   * Applies webParams to the title bar; a hidden bar skips every other update. Hidden icons use
   * INVISIBLE, keeping their space so the title stays centred, while a hidden title uses GONE.
   */
  private void updateTitleBar() {
    if (!this.webParams.isShowTitleBar()) {
      this.titleBar.setVisibility(View.GONE);
      return;
    }
    if (this.webParams.isShowTitle()) {
      this.titleText.setVisibility(View.VISIBLE);
      this.titleText.setText(this.webParams.getTitle());
    } else {
      this.titleText.setVisibility(View.GONE);
    }
    // 左侧图标
    if (this.webParams.isLeftIconVisible()) {
      this.backButton.setVisibility(View.VISIBLE);
      // The left icon shows an arrow unless its action is "close"; onClick reads the same action,
      // so icon and behaviour stay in step.
      if ("close".equals(this.webParams.getLeftIconAction())) {
        this.backButton.setImageResource(R.drawable.ic_close);
      } else {
        this.backButton.setImageResource(R.drawable.ic_arrow_left);
      }
    } else {
      this.backButton.setVisibility(View.INVISIBLE);
    }
    // 右侧图标
    if (this.webParams.isRightIconVisible()) {
      this.closeButton.setVisibility(View.VISIBLE);
      // Mirror rule for the right icon: a close icon unless its action is "back".
      if ("back".equals(this.webParams.getRightIconAction())) {
        this.closeButton.setImageResource(R.drawable.ic_arrow_left);
      } else {
        this.closeButton.setImageResource(R.drawable.ic_close);
      }
    } else {
      this.closeButton.setVisibility(View.INVISIBLE);
    }
    // Only visible icons are tinted: white on dark pages, grey on light ones.
    boolean isLightMode = this.webParams.isLightMode();
    if (this.backButton.getVisibility() == View.VISIBLE) {
      Drawable icBack = this.backButton.getDrawable();
      if (icBack != null) {
        if (!isLightMode) {
          icBack.setTint(Color.WHITE);
        } else {
          icBack.setTint(ColorUtils.INSTANCE.getColor(R.color.main_grey_txt_color));
        }
      }
    }
    if (this.closeButton.getVisibility() == View.VISIBLE) {
      Drawable icClose = this.closeButton.getDrawable();
      if (icClose != null) {
        if (!isLightMode) {
          icClose.setTint(Color.WHITE);
        } else {
          icClose.setTint(ColorUtils.INSTANCE.getColor(R.color.main_grey_txt_color));

        }
      }
    }
  }

  /**
   * The EventBus registration here is paired with unregister in unbindListeners; without it
   * onPickedServiceStoreEvent never fires.
   */
  @Override
  protected void bindListeners() {
    this.backButton.setOnClickListener(this);
    this.closeButton.setOnClickListener(this);
    this.webView.setOnLongClickListener(this);
    EventBus.getDefault().register(this);
  }


  /**
   * Returns true only when every location permission is granted; otherwise it starts the location
   * permission request and returns false, and the result arrives through the permission callbacks.
   */
  private boolean checkNetwork() {
    if (!DeviceUtils.INSTANCE.hasAllLocationPermissions(getApplicationContext())) {
      showPermissionRequest(createDefaultLocationParams());
      return false;
    }
    return true;
  }

  private void startLocationUpdate() {
    if (checkNetwork()) {
      this.startLocationTracking();
    }
  }


  /**
   * Answers the page's getLocation. Type "1" reads the checked device location, "2" the socket
   * location, and empty or "0" tries the device location first and falls back to the socket one.
   * The "cache" field is "0" for the first, cached answer and "1" for one that follows a fresh
   * fix.
   */
  protected void requestLocation(String type, Boolean isLocationCache) {
    NiuLog.verbose(TAG, "getLocation: type " + type + ", isLocationCache " + isLocationCache);
    LocationStore locationStore = LocationStore.getInstance();
    double[] latLngData = null;
    int sysType = 0;

    if (!TextUtils.isEmpty(type) && !type.equals("0")) {
      if (type.equals("1")) {
        latLngData = locationStore.getLocationChecked(false);
        sysType = 1;
      } else if (type.equals("2")) {
        latLngData = locationStore.getSocketLocation();
        sysType = 2;
      }
    } else {
      // Example: type "" with a device fix of 31.2, 121.4 gives sysType 1 and sends {type:"1",
      // cache:"0", lat:"31.2", lng:"121.4"}.
      latLngData = locationStore.getLocationChecked(false);
      if (!GeoUtil.isValidCoordinate(latLngData[0], latLngData[1])) {
        latLngData = locationStore.getSocketLocation();
        sysType = 2;
      } else {
        sysType = 1;
      }
    }
    // Any other non-empty type leaves latLngData null, so the coordinates stay 0.0 and are judged
    // by GeoUtil like any other pair.
    double lati = 0.0;
    double longti = 0.0;
    if (latLngData != null) {
      lati = latLngData[0];
      longti = latLngData[1];
    }
    if (!GeoUtil.isValidCoordinate(lati, longti)) {
      // With no usable coordinates, a first request for a type other than "2" starts a live fix.
      // The retry from startLocationTracking passes false, so it ends with an empty result instead
      // of looping.
      if (!"2".equals(type) && isLocationCache) {
        runOnUiThread(() -> this.startLocationUpdate());
      } else {
        this.dispatchLocationResult("");
      }
      return;
    }
    String sysLatiStr = "" + lati;
    String sysLongiStr = "" + longti;
    String sysTypeStr = "" + sysType;
    Map<String, String> data = new HashMap<>();
    data.put("type", sysTypeStr);
    data.put("cache", isLocationCache ? "0" : "1");
    data.put("lat", sysLatiStr);
    data.put("lng", sysLongiStr);
    this.dispatchLocationResult(JsonUtils2.toJsonString(data));
  }

  /**
   * 处理页面标题变化. 可重写以自行处理标题变化
   *
   * @param view  WebView
   * @param title 接收到的标题
   * @return 返回true表示不使用页面标题 设置的标题
   */
  protected boolean shouldOverrideTitle(WebView view, String title) {
    return false;
  }

  /**
   * Save results are reported back to the page as a share result only when the share content holds
   * an image URL or base64 image data.
   */
  private boolean hasShareMedia() {
    return ImageMediaUtils.isImageUrl(shareParams.getTitleImg())
            || ImageMediaUtils.isBase64ImageData(shareParams.getPath());
  }

  /**
   * The isFinishing guard avoids showing dialogs or toasts and calling into the WebView after the
   * activity has begun to close.
   */
  private void onImageSaved(boolean result) {
    if (isFinishing()) {
      return;
    }
    dismissLoading();
    if (result) {
      ToastUtils.showSuccess(R.string.E_362_L);
    } else {
      ToastUtils.showError(R.string.E_163_L);
    }
    if (hasShareMedia()) {
      notifyShareResult(result);
    }
  }

  private void onImageSaveFailed() {
    if (isFinishing()) {
      return;
    }
    dismissLoading();
    ToastUtils.showError(R.string.E_163_L);
    if (hasShareMedia()) {
      notifyShareResult(false);
    }
  }

  /**
   * Saves right away when storage access is granted; otherwise it keeps the image for
   * onPermissionGranted and asks for permission.
   */
  private void handleSaveImage(String imageExtra) {
    boolean readStoragePermit = isStoragePermitted();
    if (readStoragePermit) {
      pendingImagePath = null;
      this.saveImage(imageExtra);
    } else {
      pendingImagePath = imageExtra;
      showPermissionRequest(createMediaImageParams());
    }
  }

  /**
   * Accepts base64 image data or an http(s) URL and writes it to a time-stamped picture path; any
   * other string fails at once. An empty value returns silently without a loading dialog.
   */
  private void saveImage(String imageExtra) {
    if (CommonUtils.isEmpty(imageExtra)) {
      return;
    }
    pendingImagePath = "";
    showLoadingDialog();
    String genTimeStr = ImageMediaUtils.getTimestampString();
    final String picPath = ImageMediaUtils.getPictureFilePath(genTimeStr);
    NiuLog.debug(TAG, "doSaveImage picPath = " + picPath);
    if (ImageMediaUtils.isBase64ImageData(imageExtra)) {
      NiuLog.debug(TAG, "doSaveImage base64");
      // Decoding base64 runs on a background thread; saveBase64Image posts the outcome back
      // through the WebView.
      ThreadUtils.executeAsync(() -> saveBase64Image(imageExtra, picPath, genTimeStr));
      return;
    }
    if (!imageExtra.startsWith("http")) {
      NiuLog.debug(TAG, "doSaveImage imageExtra url fail ");
      onImageSaveFailed();
      return;
    }
    ImageManager.DownloadBuilder dlb = new ImageManager.DownloadBuilder().setUrl(imageExtra)
            .setSavePath(picPath).setSuccessInBackground(true).setCallback(new ImageManager.DownloadCallback() {
      @Override
      public void onError2() {
        if (!isFinishing()) {
          dismissLoading();
          ToastUtils.showError(R.string.E_163_L);
          if (X5WebViewActivity.this.hasShareMedia()) {
            X5WebViewActivity.this.notifyShareResult(false);
          }
        }
      }

      @Override
      public void onSuccess(String filePath, String url) {
        if (isFinishing()) {
          return;
        }
        boolean result = false;
        try {
          ImageMediaUtils.saveImage(getApplicationContext(), picPath, genTimeStr);
          result = true;
        } catch (Exception e) {
          NiuLog.printStackTrace(e);
        }
        final boolean saveResult = result;
        webView.post(() -> {
          notifyResult(saveResult);
        });
      }

      private void notifyResult(boolean result) {
        dismissLoading();
        if (result) {
          ToastUtils.showSuccess(R.string.E_362_L);
        } else {
          ToastUtils.showError(R.string.E_163_L);
        }
        if (X5WebViewActivity.this.hasShareMedia()) {
          X5WebViewActivity.this.notifyShareResult(result);
        }
      }
    });
    ImageManager.downloadFile(this, dlb);
  }

  /**
   * True while the page's getLocation request is still unanswered.
   */
  private boolean isLocationCallbackPending() {
    return this.pendingActions != null && this.pendingActions.contains("getLocationCallback");
  }

  /**
   * Returns nothing but always posts exactly one UI callback: onImageSaved with the media-store
   * result when decoding worked, otherwise onImageSaveFailed.
   */
  private void saveBase64Image(String imageExtra, String picPath, String genTimeStr) {
    boolean saveResult;
    if (!BitmapUtils.saveBase64Image(imageExtra, picPath)) {
      saveResult = false;
    } else {
      try {
        ImageMediaUtils.saveImage(getApplicationContext(), picPath, genTimeStr);
        saveResult = true;
      } catch (Exception e) {
        NiuLog.printStackTrace(e);
        saveResult = false;
      }
      final boolean result = saveResult;
      webView.post(() -> onImageSaved(result));
      return;
    }
    webView.post(this::onImageSaveFailed);
  }


  /**
   * Gives the geolocation callback an origin; a missing WebView or a non-network URL yields "".
   */
  private String getValidUrl() {
    if (this.webView == null) {
      return "";
    }
    String webUrl = this.webView.getUrl();
    if (!ImageMediaUtils.isNetworkUrl(webUrl)) {
      webUrl = "";
    }
    return webUrl;
  }

  /**
   * Each denial releases whatever was waiting on that permission: the pending image, the file
   * chooser (answered with null), or the geolocation prompt and the page's location callback
   * (answered with an empty result).
   */
  @Override
  protected void onPermissionDenied(int requestCode) {
    super.onPermissionDenied(requestCode);
    if (requestCode == requestWriteImagePermissionCode) {
      pendingImagePath = null;
      return;
    }
    if (requestCode == requestCameraPermissionCode) {
      onFileChosen(null);
    } else if (requestCode == requestLocationPermissionCode) {
      if (this.geoCallback != null) {
        // Denies the origin without retaining the choice, so the page may be asked again next
        // time.
        this.geoCallback.invoke(this.getValidUrl(), false, false);
      }
      this.dispatchLocationResult("");
    }
  }


  protected void finishPage() {
    this.finish();
  }

  /**
   * Any non-null path makes it deliver ClipImgState.photoUri rather than a Uri built from the
   * path; null cancels. The callback is then cleared so it fires once.
   */
  private void onFileChosen(String pickedPath) {
    if (this.uploadCallbacks != null) {
      Uri result = pickedPath == null ? null : ClipImgState.photoUri;
      if (result != null) {
        this.uploadCallbacks.onReceiveValue(new Uri[]{result});
      } else {
        this.uploadCallbacks.onReceiveValue(null);
      }
      this.uploadCallbacks = null;
    }
  }

  /**
   * Closing the rationale dialog is handled like a denial for the camera and location requests.
   */
  @Override
  protected void onRationaleDismissed(int requestCode) {
    super.onRationaleDismissed(requestCode);
    if (requestCode == requestCameraPermissionCode) {
      this.onFileChosen(null);
    } else if (requestCode == requestLocationPermissionCode) {
      if (this.geoCallback != null) {
        this.geoCallback.invoke(this.getValidUrl(), false, false);
      }
      this.dispatchLocationResult("");
    }
  }

  /**
   * A write grant resumes the saved image and a camera grant opens the camera with clipping off. A
   * location grant lets the parked geolocation prompt through and starts tracking only if the
   * page's getLocation is waiting.
   */
  @Override
  protected void onPermissionGranted(int requestCode) {
    super.onPermissionGranted(requestCode);
    if (requestCode == requestWriteImagePermissionCode) {
      this.saveImage(pendingImagePath);
    } else if (requestCode == requestCameraPermissionCode) {
      if (this.clipDialog == null) {
        this.clipDialog = PhotoPicker.getInstance(this)
                .setClipEnabled(false)
                .setOnImageSelectedListener(clipPath -> this.onFileChosen(clipPath));
      }
      this.clipDialog.openCamera();
    } else if (requestCode == requestLocationPermissionCode) {
      if (this.geoCallback != null) {
        this.geoCallback.invoke(this.getValidUrl(), true, false);
      }
      if (isLocationCallbackPending()) {
        this.startLocationTracking();
      }
    }
  }

  /**
   * Clearing pendingActions means callbacks still awaited are dropped, so later events or fixes
   * send nothing to the page.
   */
  @Override
  protected void unbindListeners() {
    super.unbindListeners();
    this.backButton.setOnClickListener(null);
    this.closeButton.setOnClickListener(null);
    this.webView.setOnLongClickListener(null);
    EventBus.getDefault().unregister(this);
    if (this.pendingActions != null) {
      this.pendingActions.clear();
    }
  }

  private void destroyWebView() {
    if (this.webView != null) {
      this.webView.destroy();
    }
  }

  /**
   * Sends {"result": true|false} to the page's "shareCallback" through nativeCallJs.
   */
  private void notifyShareResult(final boolean result) {
    if (this.webView != null) {
      callJs("shareCallback", JsonUtils2.toSingleJson("result", result));
    }
  }

  /**
   * A cancelled share sends nothing to the page; the share content is reset in every case so the
   * next share starts empty.
   */
  @Override
  protected void onShareResult(@NonNull SharePlatform shareMedia, boolean result, boolean cancel) {
    super.onShareResult(shareMedia, result, cancel);
    if (!cancel) {
      this.notifyShareResult(result);
    }
    this.shareParams.reset();
  }

  /**
   * Album saves prefer base64 data over the thumbnail URL and copy puts the link on the clipboard;
   * both return early. Without a link or user name, base64 data is shared as an image file,
   * otherwise as a link. Every branch reports the channel.
   */
  @Override
  protected void onShareRequested(@NonNull SharePlatform shareMedia, @Nullable Object params) {
    if (NiuLog.isPrinterSet()) {
      NiuLog.debug(TAG, "onRequestShareDataBean params =" + params);
    }
    final String imgBase64Data = this.shareParams.getPath();
    if (shareMedia == SharePlatform.SAVE_ALBUM) {
      if (ImageMediaUtils.isBase64ImageData(imgBase64Data)) {
        handleSaveImage(imgBase64Data);
      } else if (ImageMediaUtils.isImageUrl(this.shareParams.getTitleImg())) {
        handleSaveImage(this.shareParams.getTitleImg());
      } else {
        this.notifyShareResult(false);
      }
      this.reportShare(shareMedia);
      return;
    } else if (shareMedia == SharePlatform.COPY) {
      // 复制链接
      CommonUtils.copyToClipboard(this.shareParams.getLinkUrl(), getApplicationContext());
      ToastUtils.show(this.getString(R.string.E2_1_Text_01));
      this.notifyShareResult(true);
      this.reportShare(shareMedia);
      return;
    }
    // userName holds the page's "path" value, so an image-only share needs both it and the link to
    // be empty.
    if (TextUtils.isEmpty(this.shareParams.getLinkUrl())
            && TextUtils.isEmpty(this.shareParams.getUserName())
            && ImageMediaUtils.isBase64ImageData(imgBase64Data)) {
      // 直接分享图片
      ThreadUtils.executeAsync(() -> {
        final String picPath = ImageManager.createTempImagePath();
        boolean saveResult = BitmapUtils.saveBase64Image(imgBase64Data, picPath);
        NiuLog.info(TAG, "---save base64 img success picPath=" + picPath);
        webView.post(() -> {
          if (isFinishing()) {
            return;
          }
          if (saveResult) {
            ShareInfo info = new ShareInfo(shareMedia);
            info.setTitle(shareParams.getTitle());
            info.setIconUrl(shareParams.getDescription());
            info.setShareUrl(picPath);
            shareImage(info, null);
          } else {
            ToastUtils.showError(R.string.E_163_L);
          }
        });
      });
    } else {
      // 分享链接
      ShareInfo info = new ShareInfo(shareMedia);
      info.setTitle(this.shareParams.getTitle());
      info.setSubtitle(this.shareParams.getDescription());
      info.setIconUrl(this.shareParams.getTitleImg());
      info.setShareUrl(this.shareParams.getLinkUrl());
      info.setDescription(this.shareParams.getUserName());
      shareLink(info);
    }
    this.reportShare(shareMedia);
  }

  /**
   * Only an image hit on the WebView itself offers the save dialog; returning true consumes the
   * long press, and any other hit falls through to default handling.
   */
  @Override
  public boolean onLongClick(View v) {
    if (v.getId() == R.id.x5_webview_content) {
      WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
      NiuLog.debug(TAG, "onLongClick hitTestResult.getType() = " + hitTestResult.getType());
      if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
        final String imageExtra = hitTestResult.getExtra();
        if (NiuLog.isPrinterSet()) {
          NiuLog.debug(TAG, "onLongClick imageExtra = " + imageExtra);
        }
        if (!CommonUtils.isEmpty(imageExtra)) {
          new SaveToAlbumDialog(this, () -> saveImageAfterLongPress(imageExtra)).show();
          return true;
        }
      }
    }
    return false;
  }

  private void saveImageAfterLongPress(String imgBase64Data) {
    this.handleSaveImage(imgBase64Data);
  }

  private void notifyJsCallback(String callbackMethod, String result) {
    callJs(callbackMethod, result);
  }

  /**
   * Ignored unless the page has a getLocation pending; removing the entry first means each request
   * gets at most one answer. The JS call is posted to the UI thread because callers may run on
   * other threads.
   */
  private void dispatchLocationResult(String result) {
    if (NiuLog.isPrinterSet()) {
      NiuLog.verbose(TAG, "notifyLocationCallback locationInfo " + result);
    }
    if (!this.isLocationCallbackPending()) {
      return;
    }
    String callbackMethod = "getLocationCallback";
    this.pendingActions.remove(callbackMethod);
    runOnUiThread(() -> this.notifyJsCallback(callbackMethod, result));
  }

  /**
   * Takes the camera path only when the first accepted type is an image and capture is requested,
   * and returns true then; otherwise the caller opens the generic file picker.
   */
  private boolean handleFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
    String[] acceptTypes = fileChooserParams.getAcceptTypes();
    boolean isImage = acceptTypes != null && acceptTypes.length != 0
            && acceptTypes[0].contains("image/")
            && fileChooserParams.isCaptureEnabled();
    if (!isImage) {
      return false;
    }
    boolean hasPermission = DeviceUtils.INSTANCE
            .hasCameraPermission(getApplicationContext());
    if (hasPermission) {
      // With the permission already held, this calls the grant handler directly instead of asking.
      this.onPermissionGranted(2);
    } else {
      this.showPermissionRequest(createDefaultBluetoothParams());
    }
    return true;
  }

  /**
   * Chrome client shared by every page load; it forwards progress to the bar, titles to the title
   * text, and file and location requests into the permission flow.
   */
  private final BrowserChromeClient chromeClient = new BrowserChromeClient() {
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
      // Without location permission the prompt is parked in geoCallback while the request runs;
      // with it the base class handles the prompt.
      if (!X5WebViewActivity.this.checkNetwork()) {
        X5WebViewActivity.this.geoCallback = callback;
      } else {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
      }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      X5WebViewActivity.this.progressBar.setProgress(newProgress);
      // The bar is hidden only at exactly 100, so any later load shows it again.
      if (newProgress == 100) {
        X5WebViewActivity.this.progressBar.setVisibility(View.GONE);
      } else {
        X5WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      if (X5WebViewActivity.this.titleText.getVisibility() != View.VISIBLE) {
        return;
      }
      if (X5WebViewActivity.this.shouldOverrideTitle(view, title)) {
        return;
      }
      if (!X5WebViewActivity.this.webParams.isOnlyDefaultTitle()
              && !TextUtils.isEmpty(X5WebViewActivity.this.webParams.getTitle())) {
        return;
      }
      if (TextUtils.isEmpty(title)) {
        return;
      }
      if (!TextUtils.isEmpty(title) && (title.startsWith("http") || title.contains(".com"))) {
        X5WebViewActivity.this.titleText.setText("");
      } else {
        if (!TextUtils.isEmpty(X5WebViewActivity.this.webParams.getUrl())
                && view.getUrl().equals(X5WebViewActivity.this.webParams.getUrl())) {
          X5WebViewActivity.this.titleText.setText(title);
          return;
        }
        if (TextUtils.isEmpty(title)) {
          return;
        }
        X5WebViewActivity.this.titleText.setText(title);
      }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
      NiuLog.info(TAG, "openFileChooser 4:" + valueCallback.toString());
      uploadCallbacks = valueCallback;
      if (handleFileChooser(fileChooserParams)) {
        return true;
      }
      X5WebViewActivity.this.openFileChooser();
      return true;
    }
  };

  private void openFileChooser() {
    imagePicker.pickAnyFile(this::onFileChooserResult);
  }

  /**
   * Returns Unit because the picker is a Kotlin lambda. Both callback kinds receive the picked
   * Uri, or null when nothing was picked, and are cleared after use.
   */
  private Unit onFileChooserResult(Uri pickedPath) {
    if (pickedPath != null) {
      if (uploadCallback != null) {
        uploadCallback.onReceiveValue(pickedPath);
        uploadCallback = null;
      }
      if (uploadCallbacks != null) {
        uploadCallbacks.onReceiveValue(new Uri[]{pickedPath});
        uploadCallbacks = null;
      }
    } else {
      if (uploadCallback != null) {
        uploadCallback.onReceiveValue(null);
        uploadCallback = null;
      }
      if (uploadCallbacks != null) {
        uploadCallbacks.onReceiveValue(null);
        uploadCallbacks = null;
      }
    }
    return null;
  }

  /**
   * The back button runs onBackPressedHandle when its action is "close" and steps back otherwise;
   * the close button does the reverse, stepping back only when its action is "back".
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ibtnBack) {
      String leftAction = this.webParams.getLeftIconAction();
      if ("close".equals(leftAction)) {
        onBackPressedHandle();
      } else {
        goBackOrFinish();
      }
    } else if (v.getId() == R.id.ibtnClose) {
      String rightAction = this.webParams.getRightIconAction();
      if ("back".equals(rightAction)) {
        goBackOrFinish();
      } else {
        onBackPressedHandle();
      }
    }
  }

  /**
   * Walks one step back in WebView history, finishing only when there is no history left.
   */
  protected void goBackOrFinish() {
    if (this.webView == null) {
      return;
    }
    if (!this.webView.canGoBack()) {
      this.finish();
    } else {
      this.webView.goBack();
    }
  }

  /**
   * Token headers are attached only for pages on the app API host, while logged in, and for the
   * feedback path; every other URL loads without them.
   */
  protected void loadUrl(@NonNull String url) {
    if (url.startsWith(ApiEndpoints.appApiBaseHost())
            && LoginStore.getInstance().isLoggedIn()
            && url.contains("v5/document/feedback")) {
      NiuLog.info(TAG, "loadUrl with header");
      webView.loadUrl(url, NiuHttpClient.getInstance().getTokenHeaders());
    } else {
      webView.loadUrl(url);
    }
  }

  /**
   * The WebView is destroyed before super.onDestroy; pending pay callbacks are dropped, the picker
   * is reset and location tracking is stopped so no callback reaches a dead activity.
   */
  @Override
  protected void onDestroy() {
    this.destroyWebView();
    this.sharePlatforms = "";
    super.onDestroy();
    if (this.callbackMap != null) {
      this.callbackMap.clear();
    }
    if (this.clipDialog != null) {
      this.clipDialog.reset();
    }
    this.stopLocationTracking();
  }

  /**
   * URL the page is on, written by the WebView client and read by the bridge thread for
   * checkSecurity.
   */
  private String currentUrl = "";

  /**
   * Comma-separated channel names from the page's share call; cleared in onDestroy.
   */
  private String sharePlatforms = "";

  /**
   * Builds the share buttons from sharePlatforms, falling back to the default channels when the
   * list is empty. "wechat,copy" gives two names, while "," splits to an empty array and so uses
   * the defaults.
   */
  @NonNull
  @Override
  protected List<ShareBtnItem> getShareChannels() {
    List<String> dataList = null;
    if (this.sharePlatforms != null && this.sharePlatforms.length() > 0) {
      String[] platArrays = this.sharePlatforms.split(",");
      dataList = Arrays.asList(platArrays);
      if (dataList.size() == 0) {
        dataList = null;
      }
    }
    List<ShareBtnItem> shareBtnItems = dataList == null ? null : ShareBtnItem.Companion.createList(this, dataList);
    return shareBtnItems != null && shareBtnItems.size() > 0 ? shareBtnItems : super.getShareChannels();
  }

  /**
   * Content of the pending share: path holds base64 image data and userName holds the page's
   * "path" field.
   */
  private final ShareContent shareParams = new ShareContent();

  private void reloadShareData() {
    this.showShareDialog();
  }

  /**
   * Nulls are stored as "" so later isEmpty checks behave the same for missing and empty fields.
   */
  protected void setShareData(final String cusTitle, final String thumbImg, final String imgBase64Data, String cusDesc,
                           final String linkUrl, String userName) {
    shareParams.setTitle(cusTitle == null ? "" : cusTitle);
    shareParams.setTitleImg(thumbImg == null ? "" : thumbImg);
    shareParams.setDescription(cusDesc == null ? "" : cusDesc);
    shareParams.setLinkUrl(linkUrl == null ? "" : linkUrl);
    shareParams.setPath(imgBase64Data == null ? "" : imgBase64Data);
    shareParams.setUserName(userName == null ? "" : userName);
    // Sometimes setShareData is called inside JavaScript thread.
    runOnUiThread(() -> {
      reloadShareData();
    });
  }

  /**
   * The listener stops tracking on the first callback, whether the fix worked or failed, and
   * re-runs requestLocation with the cache flag false, so at most one answer comes from one start.
   */
  private void startLocationTracking() {
    if (this.locationHelper == null) {
      this.locationHelper = new GoogleLocationService(this);
    }
    locationHelper.setOnLocationListener(new LocationChangeListener() {
      @Override
      public void onLocationChanged(boolean isFailure, Location location) {
        stopLocationTracking();
        requestLocation(locationType, Boolean.FALSE);
      }
    });
    this.locationHelper.startLocation();
  }

  /**
   * Tears down and nulls the helper so the next start creates a fresh one.
   */
  private void stopLocationTracking() {
    if (this.locationHelper != null) {
      this.locationHelper.detach(this);
      this.locationHelper.stopLocation();
      this.locationHelper.release();
      this.locationHelper.setOnLocationListener(null);
      this.locationHelper = null;
    }
  }

  /**
   * Runs on the main thread and only while the page's pickNiuStore request is pending. It closes
   * the store list and sends the chosen store's id, name, address, lat and lng, all as strings, to
   * the page.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPickedServiceStoreEvent(final BranchesListHolder branchesListHolder) {
    NiuLog.debug(TAG, "----onPickedServiceStoreEvent--------");
    String callbackMethod = "pickNiuStoreCallback";
    if (this.pendingActions != null && this.pendingActions.contains(callbackMethod)) {
      // 选择服务网点之后不向前传递了。直接关闭
      ActivityStack.instance.finishClass(ServiceStoreMainActivity.class);
      this.pendingActions.remove(callbackMethod);
      BranchesListBean item = branchesListHolder.getBranchesListBean();
      Map<String, Object> data = new HashMap<>();
      data.put("id", "" + item.getId());
      data.put("name", item.getName());
      data.put("address", item.getAddress());
      data.put("lat", "" + item.getLat());
      data.put("lng", "" + item.getLng());
      callJs(callbackMethod, JsonUtils2.toJsonString(data));
    }
  }

  /**
   * Adds to a set, so repeated requests for the same callback collapse into one entry.
   */
  private void addPendingAction(String invokeAction) {
    if (this.pendingActions == null) {
      this.pendingActions = new HashSet<>();
    }
    this.pendingActions.add(invokeAction);
  }

  @Keep
  private final static class JsInterface {

    SoftReference<X5WebViewActivity> activityRef;

    JsInterface(X5WebViewActivity activity) {
      activityRef = new SoftReference<>(activity);
    }

    /**
     * Fire-and-forget actions from the page. Bridge methods run on a WebView background thread,
     * which is why UI work here goes through post or runOnUiThread. checkSecurity rejects
     * sensitive actions from pages off the API host.
     */
    @JavascriptInterface
    public void callJson(String invokeAction, String params) {
      if (NiuLog.isPrinterSet()) {
        NiuLog.debug(TAG, "callJson: " + invokeAction + " : " + params);
      }
      X5WebViewActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      if (!checkSecurity(activity.currentUrl, invokeAction)) {
        return;
      }
      if ("share".equals(invokeAction)) {
        // When the login or privacy helpers return true the action stops there, leaving the empty
        // branch as a deliberate no-op.
        if (LoginFlowHelper.redirectToPrivacyIfNeeded(activity)) {

        } else {
          JSONObject object = JsonUtils2.parseJsonObject(params);
          if (object != null) {
            activity.sharePlatforms = object.getString("platform");
            final String title = object.getString("title");
            final String thumbImg = object.getString("thumbImg");
            final String imgBase64Data = object.getString("thumbImgBase64");
            final String des = object.getString("desc");
            final String url = object.getString("linkUrl");
            final String userName = object.getString("path");
            activity.setShareData(title, thumbImg, imgBase64Data, des, url, userName);
          } else {
            ToastUtils.showError(R.string.B2_8_Text_02);
          }
        }
      } else if ("finish".equals(invokeAction)) {
        activity.finishPage();
      } else if ("integralMall".equals(invokeAction)) {
        if (LoginFlowHelper.checkLoginOrPrivacy(activity)) {

        } else {
          PageRouter.getInstance().openDeviceBinding(activity.getApplicationContext());
        }
      } else if ("couponMain".equals(invokeAction)) {
        if (LoginFlowHelper.checkLoginOrPrivacy(activity)) {

        } else {
          PageRouter.getInstance().openWelcome(activity);
        }
      } else if ("login".equals(invokeAction)) {
        LoginFlowHelper.showLoginIfNeeded(activity.getApplicationContext());
      } else if ("contactService".equals(invokeAction)) {
        if (!TextUtils.isEmpty(params)) {
          PageRouter.getInstance().showCardDialog(activity, params, true);
        } else {
          PageRouter.getInstance().showFeedback(activity);
        }
      } else if ("appToPay".equals(invokeAction)) {
        // Payment runs only outside overseas builds and after the login check; the callback name
        // is stored for onActivityResult to answer.
        if (AppEnvironment.IS_OVERSEAS || LoginFlowHelper.checkLoginOrPrivacy(activity)) {

        } else {
          String callbackFun = JsonUtils2.getString4(params, "callbackFun");
          activity.registerCallback(invokeAction, callbackFun);
          PageRouter.getInstance().handleScanData(activity, params);
        }
      } else if ("saveToAlbum".equals(invokeAction)) {
        activity.webView.post(() -> activity.handleSaveImage(params));
      } else if ("refreshDeviceInfo".equals(invokeAction)) {
        // Marks the matching vehicle for a smart-service refresh and broadcasts its serial number,
        // only for type "smartVip" with a log-enabled build and a stored token.
        if (AppEnvironment.IS_LOG_ENABLED && !LoginStore.getInstance().isTokenMissing()) {
          JSONObject object = JsonUtils2.parseJsonObject(params);
          if (object != null && "smartVip".equals(object.getString("type"))) {
            String sn = object.getString("sn");
            CarManageBean bean = CarManager.getInstance().getCarBySn(sn);
            if(bean != null) {
              bean.setNeedRefreshSmartService(true);
            }
            EventBus.getDefault().post(new SerialNumber(sn));
          }
        }
      } else if ("customTitleBar".equals(invokeAction)) {
        // 自定义标题栏
        WebParams customTitleData = JsonUtils2.parseObjectOf(params, WebParams.class);
        // copyCustomTitleBar returns whether anything changed, so the title bar is redrawn only
        // when needed.
        if (customTitleData != null && activity.webParams.copyCustomTitleBar(customTitleData)) {
          activity.runOnUiThread(() -> activity.updateTitleBar());
        }
      } else if ("pickNiuStore".equals(invokeAction)) {
        // 选择服务网点
        activity.runOnUiThread(() -> activity.addPendingAction("pickNiuStoreCallback"));
        StatusHolder params1 = new StatusHolder();
        params1.setPickMode(true);
        JSONObject callParams = JsonUtils2.parseJsonObject(params);
        if (callParams != null) {
          String title = callParams.getString("title");
          if (!TextUtils.isEmpty(title)) {
            params1.setTitle(title);
          }
          // niuStoreType wins over the older storeType key; empty fields leave the StatusHolder
          // defaults in place.
          int orderType = JsonUtils2.getIntValue(callParams, "orderType");
          params1.setOrderType(orderType);
          String niuStoreType = callParams.getString("niuStoreType");
          if (TextUtils.isEmpty(niuStoreType)) {
            niuStoreType = callParams.getString("storeType");
          }
          if (!TextUtils.isEmpty(niuStoreType)) {
            params1.setStoreType(niuStoreType);
          }
          String carType = callParams.getString("carType");
          if (!TextUtils.isEmpty(carType)) {
            params1.setCarType(carType);
          }

          String storeTagId = callParams.getString("storeTagId");
          if (!TextUtils.isEmpty(storeTagId)) {
            params1.setStoreTagId(storeTagId);
          }
        }
        AppNavigator.openServiceStore(activity.getApplicationContext(), params1);
      } else if ("getLocation".equals(invokeAction)) {
        // Everything runs on the UI thread, so the pending entry exists before requestLocation can
        // answer it.
        activity.runOnUiThread(() -> {
          activity.addPendingAction("getLocationCallback");
          JSONObject object = JsonUtils2.parseJsonObject(params);
          if (object != null) {
            String type = object.getString("type");
            activity.locationType = type;
            activity.requestLocation(type, Boolean.TRUE);
          }
        });
      }
    }

    private static boolean checkSecurity(String url, String action) {
      if (!isSensitiveMethod(action)) {
        return true;
      }
      String base = ApiEndpoints.appApiBaseHost();
      if (TextUtils.isEmpty(url) || TextUtils.isEmpty(base)) {
        return false;
      }
      Uri pageUri = Uri.parse(url);
      Uri baseUri = Uri.parse(base);
      String pageHost = pageUri.getHost();
      // A base without a parsable host, such as one with no scheme, is compared as a whole string
      // against the page host.
      String baseHost = baseUri.getHost() != null ? baseUri.getHost() : base;
      if (baseUri.getScheme() != null && !baseUri.getScheme().equalsIgnoreCase(pageUri.getScheme())) {
        return false;
      }
      return pageHost != null && pageHost.equalsIgnoreCase(baseHost);
    }

    /**
     * getToken and getCurrentVehicle arrive through jsCallNative, appToPay and getLocation through
     * callJson.
     */
    private static boolean isSensitiveMethod(String action) {
      // 使用 equals 进行字符串比较
      return "getToken".equals(action) ||
              "getCurrentVehicle".equals(action) ||
              "appToPay".equals(action) ||
              "getLocation".equals(action);
    }

    /**
     * Synchronous queries whose string result goes straight back to the page script; a rejected or
     * unknown action returns "".
     */
    @JavascriptInterface
    public String jsCallNative(String invokeAction, String params) {
      if (NiuLog.isPrinterSet()) {
        NiuLog.debug(TAG, "jsCallNative: " + invokeAction + " : " + params);
      }
      X5WebViewActivity activity = activityRef.get();
      if (activity == null) {
        return "";
      }
      if (!checkSecurity(activity.currentUrl, invokeAction)) {
        return "";
      }
      if ("getToken".equals(invokeAction)) {
        // The real token is returned only after the licence is agreed and while a token is stored;
        // otherwise the token is "".
        if (AppSettingsStore.isLicenceAgreed() && !LoginStore.getInstance().isTokenMissing()) {
          return JsonUtils2.toSingleJson("token", LoginStore.getInstance().getToken());
        } else {
          return JsonUtils2.toSingleJson("token", "");
        }
      } else if ("appVersion".equals(invokeAction)) {
        return JsonUtils2.toSingleJson("version", AppInfoUtils.getAppVersion());
      } else if ("getAppConfig".equals(invokeAction)) {
        Map<String, Object> data = new HashMap<>();
        if (TextUtils.isEmpty(params)) {
          return JsonUtils2.toJsonString(data);
        }
        // params is a comma list of flags; "version,theme" yields both keys and unknown flags are
        // skipped. Empty params return an empty object.
        String[] argsList = params.split(",");
        for (String actFlag : argsList) {
          if ("version".equals(actFlag)) {
            data.put("version", AppInfoUtils.getAppVersion());
          } else if ("theme".equals(actFlag)) {
            data.put("theme", ThemeManager.Companion.getInstance().toModeName(activity.webParams.isLightMode()));
          } else if ("communityV3".equals(actFlag)) {
            data.put("communityV3", true);
          } else if ("locale".equals(actFlag)) {
            //適用當前APP設置的語言
            data.put("locale", LanguageManager.getLanguageCode());
          }
        }
        return JsonUtils2.toJsonString(data);
      } else if ("navigatorUrl".equals(invokeAction)) {
        boolean handled = false;
        if (!TextUtils.isEmpty(params)) {
          String url = JsonUtils2.getString4(params, "url");
          handled = DeepLinkRouter.INSTANCE.openUrl(activity, url, params);
        }
        NiuLog.debug(TAG, "jsCallNative, navigatorUrl: " + handled);
        return JsonUtils2.toSingleJson("result", handled);
      } else if ("getVid".equals(invokeAction)) {
        return JsonUtils2.toSingleJson("vid", AppSettingsStore.getRandomId());
      } else if ("hostWindowName".equals(invokeAction)) {
        return JsonUtils2.toSingleJson("windowName", "browser");
      } else if ("getCurrentVehicle".equals(invokeAction)) {
        Map<String, Object> data = new HashMap<>();
        data.put("sn", VehicleStore.getInstance().getSn());
        data.put("productType", VehicleStore.getInstance().getProductType());
        data.put("skuName", VehicleStore.getInstance().getVehicleType());
        return JsonUtils2.toJsonString(data);
      } else if ("getAppTheme".equals(invokeAction)) {
        return JsonUtils2.toSingleJson("theme", ThemeManager.Companion.getInstance().toModeName(activity.webParams.isLightMode()));
      }
      return "";
    }
  }

  /**
   * params is inserted unquoted as a JavaScript expression, so it must already be a JSON literal:
   * name "shareCallback" with {"result":true} becomes javascript:nativeCallJs("shareCallback",
   * {"result":true}).
   */
  protected void callJs(String jsMethod, String params) {
    String url = "javascript:nativeCallJs(\"" + jsMethod + "\", " + params + ")";
    webView.loadUrl(url);
  }

  /**
   * Maps a bridge action to the page function that awaits its result; written by registerCallback
   * and read in onActivityResult.
   */
  private HashMap<String, String> callbackMap = null;

  private void registerCallback(String keyword, String callbackMethod) {
    if (this.callbackMap == null) {
      this.callbackMap = new HashMap<>();
    }
    this.callbackMap.put(keyword, callbackMethod);
  }

  /**
   * Same call shape as callJs, but through evaluateJavascript so the caller can receive the
   * script's return value.
   */
  protected void evaluateJs(String jsMethod, String params, @Nullable android.webkit.ValueCallback<String> callback) {
    String url = "javascript:nativeCallJs(\"" + jsMethod + "\"," + params + ")";
    webView.evaluateJavascript(url, callback);
  }

  /**
   * The extras set by these helpers are the keys parseIntentParams reads; unset ones keep their
   * defaults there.
   */
  public static void startLicenceUrl(Context context, String url, boolean isSys) {
    Intent intent = new Intent(context, X5WebViewActivity.class);
    AppNavigator.prepareIntent(context, intent);
    intent.putExtra("url", url);
    intent.putExtra("showClose", false);
    intent.putExtra("showTitle", isSys);
    context.startActivity(intent);
  }

  public static void startUrl(Context context, String url, String title) {
    Intent intent = new Intent(context, X5WebViewActivity.class);
    AppNavigator.prepareIntent(context, intent);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  public static void startUrl(Context context, String url, boolean showTitleBar, String title, boolean showLeft, boolean showTitle, boolean showRight) {
    Intent intent = new Intent(context, X5WebViewActivity.class);
    AppNavigator.prepareIntent(context, intent);
    intent.putExtra("url", url);
    intent.putExtra("showTitleBar", showTitleBar);
    intent.putExtra("title", title);
    intent.putExtra("showBack", showLeft);
    intent.putExtra("showTitle", showTitle);
    intent.putExtra("showClose", showRight);
    context.startActivity(intent);
  }

  public static void startLicenceUrl(Context context, String url, String title) {
    Intent intent = new Intent(context, X5WebViewActivity.class);
    AppNavigator.prepareIntent(context, intent);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    intent.putExtra("showClose", false);
    // The title is shown only when non-empty.
    intent.putExtra("showTitle", title.length() > 0);
    context.startActivity(intent);
  }

  /**
   * The status bar icon style follows the page mode each time the activity becomes visible.
   */
  @Override
  protected void onStart() {
    super.onStart();
    StatusBarHelper.INSTANCE.setStatusBarLight(this, this.webParams.isLightMode());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    NiuLog.info(TAG, "onActivityResult requestCode = " + requestCode
            + " ,resultCode = " + resultCode);
    if (requestCode != PageRouter.REQUEST_CODE_PAY) {
      if ((requestCode == 2
              || requestCode == 4)
              && clipDialog != null) {
        if (resultCode == Activity.RESULT_OK) {
          this.clipDialog.onActivityResult(requestCode, resultCode, data);
        } else {
          this.onFileChosen(null);
        }
      }
      return;
    }
    if (NiuLog.isPrinterSet()) {
      NiuLog.info(TAG, "onActivityResult data.getExtras() = " + (data != null ? data.getExtras() : null));
    }
    // A successful payment result becomes {pay_result, error_msg, extra_msg} and is passed to the
    // page function stored under "appToPay"; without a stored name the result is dropped.
    if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
      String payResult = data.getExtras().getString("pay_result");
      String errorMsg = data.getExtras().getString("error_msg");
      String extraMsg = data.getExtras().getString("extra_msg");

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("pay_result", payResult);
      jsonObject.put("error_msg", errorMsg);
      jsonObject.put("extra_msg", extraMsg);

      if (NiuLog.isPrinterSet()) {
        NiuLog.debug(TAG, "PingPP " + jsonObject.toJSONString());
      }
      String invokeAction = "appToPay";

      String callbackMethod = "";
      if (this.callbackMap != null) {
        callbackMethod = this.callbackMap.get(invokeAction);
      }
      NiuLog.debug(TAG, "PingPP callbackMethod = " + callbackMethod);
      if (!TextUtils.isEmpty(callbackMethod) && this.webView != null) {
        String result = jsonObject.toJSONString();
        String url = "javascript:" + callbackMethod + "(" + result + ")";
        webView.loadUrl(url);
      }
    }
  }

  /**
   * The slide-out exit animation applies only when the launching intent set "slide_out"; it must
   * follow super.finish to replace the default transition.
   */
  @Override
  public void finish() {
    super.finish();
    if (!this.getIntent().getBooleanExtra("slide_out", false)) {
      return;
    }
    this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
  }

  /**
   * Back steps through WebView history first and leaves the page only when none is left.
   */
  @Override
  protected boolean onBackPressedWeb() {
    if (this.webView != null && this.webView.canGoBack()) {
      this.webView.goBack();
      return true;
    }
    return super.onBackPressedWeb();
  }


  /**
   * Shares with no title are reported under "h5".
   */
  private void reportShare(@NonNull SharePlatform shareMedia) {
    String title = this.shareParams.getTitle();
    if (TextUtils.isEmpty(title)) {
      title = "h5";
    }
    String platform = ShareHelper2.Factory.getPlatformName(shareMedia);
    EventTracker.INSTANCE.trackShareChannelClick(title, platform);
  }

}
