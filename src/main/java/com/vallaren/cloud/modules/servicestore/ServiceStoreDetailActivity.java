/*
 * Shows the details of one service store, fetched by the id passed in the intent, and places its
 * marker on a map. initViews finds the views and creates the map presenter, with this activity as
 * its ready listener. It also hides the repair and favourite controls when no token is present and
 * applies dark colours. initData reads the intent extras and lets the base chain reach loadData,
 * which requests the store detail. The loaded store and the map-ready callback can arrive in
 * either order, so each path adds the marker only when the other has already happened. Clicks act
 * on the loaded store, and lifecycle callbacks are forwarded to the map presenter.
 */
package com.vallaren.cloud.modules.servicestore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.dialog.CallConfirmDialogs;
import com.vallaren.cloud.dialog.RoutePlanningDialog;
import com.vallaren.cloud.dialog.SendEmailDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.map.GoogleMapManager;
import com.vallaren.cloud.map.MapContract;
import com.vallaren.cloud.map.ShowMapPresenter;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.log.LogUtils;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.NetworkUtils;
import com.vallaren.view.SimpleMarqueeTextView;

import org.greenrobot.eventbus.EventBus;

import app.shape.ShapeDrawableFactory;
import config.ThemeManager;
import app.common.DeviceType;
import api.ApiResult;
import toast.ToastUtils;

import java.text.MessageFormat;

import maplistener.MapActionListener;

/**
 * 门店详情页
 */
public class ServiceStoreDetailActivity extends BaseActivityNew implements MapContract.MapFinishableView, View.OnClickListener, MapActionListener {
    /**
     * Tag for every log line written by this activity.
     */
    private final String TAG = ServiceStoreDetailActivity.class.getSimpleName();
    /**
     * 地图是否已就绪
     */
    private boolean mapReady = false;

    /**
     * Read from the "_mode" extra; in this class it is only logged.
     */
    private String serviceStoreType;
    /**
     * Set from the "id" extra, or -1 when it is absent. It is sent as a string to the detail and
     * favourite requests and written into the loaded bean.
     */
    private int branchId;
    /**
     * Created in initViews; initData and every lifecycle override null-check it before use.
     */
    private MapContract.MapPresenterView mapPresenter;

    private ImageButton backButton;
    private ImageView collectionIcon;   //收藏按钮
    private SimpleMarqueeTextView titleView;//简单滚动文本
    private TextView positionView;//地址
    private TextView urlView;//网址地址
    private TextView postcodeView;//邮编
    private TextView phoneLabel;//电话
    private TextView phoneNumView;//电话号码
    private TextView emailLabel;//邮箱
    private TextView emailView;//邮箱地址
    private Button repairButton;//修理点

    /**
     * Read once when the activity object is constructed, so initViews applies the dark colours
     * only if the dark theme was active at that moment.
     */
    private boolean darkMode = ThemeManager.Companion.getInstance().isDark();

    @Override
    protected int getLayoutId() {
        return R.layout.service_store_detail_activity;
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.rootContentView);
    }

    @Override
    protected void initViews() {
        // The status bar height is added to the top background's height and to the title bar's top
        // margin. The background then reaches under the status bar while the bar's controls sit
        // just below it. Both changes are made directly on the existing layout params objects.
        int adjustOffset = getStatusBarHeight();
        View view = findViewById(R.id.topBgView);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height += adjustOffset;

        ViewGroup.MarginLayoutParams rl_webdot_detail_titlebarLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.rl_webdot_detail_titlebar).getLayoutParams();
        rl_webdot_detail_titlebarLayoutParams.topMargin = adjustOffset;

        backButton = findViewById(R.id.img_webdot_detail_back);
        collectionIcon = findViewById(R.id.img_webdot_detail_collection);
        titleView = findViewById(R.id.text_placeadapter_title);

        positionView = findViewById(R.id.text_placeadapter_position);
        urlView = findViewById(R.id.text_webdot_detail_url_name);
        postcodeView = findViewById(R.id.text_webdot_detail_postcode_name);
        phoneLabel = findViewById(R.id.text_webdot_detail_phone);
        phoneNumView = findViewById(R.id.text_webdot_detail_phone_num);
        emailLabel = findViewById(R.id.text_webdot_detail_email);
        emailView = findViewById(R.id.text_webdot_detail_email_address);
        repairButton = findViewById(R.id.btn_webdot_detail_repair);

        // Passing this activity as the map ready listener is what later triggers onMapReady.
        mapPresenter = new ShowMapPresenter(new GoogleMapManager().setMapReadyListener(this));

        // INVISIBLE keeps the space of both controls. bindBranchData makes the repair button
        // visible again only for a logged-in user; it never changes the favourite icon's
        // visibility.
        if (LoginStore.getInstance().isTokenMissing()) {
            CommonUtils.setVisibilityIfChanged(repairButton, View.INVISIBLE);
            CommonUtils.setVisibilityIfChanged(collectionIcon,View.INVISIBLE);
        }
        if (darkMode) {
            View rootView = findViewById(R.id.rootContentView);
            rootView.setBackgroundColor(ColorUtils.instance.getColor(R.color.app_bg_dark));
            titleView.setTextColor(ColorUtils.instance.getColor(R.color.i_white));
            int labelColor = ColorUtils.instance.getColor(R.color.main_grey_txt_color);
            phoneLabel.setTextColor(labelColor);
            emailLabel.setTextColor(labelColor);
            ((TextView)findViewById(R.id.text_webdot_detail_url)).setTextColor(labelColor);
            ((TextView)findViewById(R.id.text_webdot_detail_postcode)).setTextColor(labelColor);

            // The store card gets a solid drawable built from 3dp converted to pixels and a dark
            // colour, in place of its layout background.
            findViewById(R.id.storeDetailLayout).setBackground(
                    ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(this,3.0F),ColorUtils.instance.getColor(R.color.color_303133))
            );
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created in initViews, so it exists before the map view is built with the saved
        // state. The lifecycle overrides below forward each callback to it.
        if (mapPresenter != null) {
            mapPresenter.initMapView(findViewById(R.id.rootContentView), savedInstanceState);
        }
        serviceStoreType = getIntent().getStringExtra("_mode");
        // -1 means no id was passed. loadData then skips loading and the page stays empty.
        branchId = getIntent().getIntExtra("id", -1);
        LogUtils.info(TAG, "initValue, serviceStoreType = " + serviceStoreType + ", id = " + branchId);
        // The base's chain goes on to loadData, which loads the branch.
        super.initData(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // The base work runs first; the store request follows only when an id was given.
        super.loadData();
        if (branchId != -1) {
            loadBranchDetail();
        }
    }

    @Override
    protected void bindListeners() {
        // Every view registered here receives a null listener in unbindListeners.
        super.bindListeners();
        titleView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        positionView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        urlView.setOnClickListener(this);
        phoneNumView.setOnClickListener(this);
    }

    /**
     * Clears the listeners set in bindListeners. Both lists must name the same views.
     */
    @Override
    protected void unbindListeners() {
        super.unbindListeners();
        titleView.setOnClickListener(null);
        emailView.setOnClickListener(null);
        positionView.setOnClickListener(null);
        backButton.setOnClickListener(null);
        collectionIcon.setOnClickListener(null);
        repairButton.setOnClickListener(null);
        urlView.setOnClickListener(null);
        phoneNumView.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // On tablets every click is ignored here, back included.
        if (CommonUtils.isTablet()) {
            return;
        }
        switch (v.getId()) {

            // Each tap flips the marquee text's selected state.
            case R.id.text_placeadapter_title:  //简单的滚动文本
                if (!titleView.isSelected()) {
                    titleView.setSelectedState(true);
                } else {
                    titleView.setSelectedState(false);
                }
                break;
            case R.id.text_webdot_detail_email_address://邮件地址
                // A true result ends the click without opening the mail dialog.
                if (LoginFlowHelper.checkLoginOrPrivacy(getApplicationContext())) {
                    return;
                }
                // The mail dialog opens only after the store has loaded and has a non-empty
                // address.
                if (branchBean != null && !TextUtils.isEmpty(branchBean.getEmail())) {
                    SendEmailDialog dialog = new SendEmailDialog(this, branchBean.getEmail());
                    dialog.setTitle(R.string.C11_8_Title_03_24);
                    String msgFormat = getResources().getString(R.string.C11_8_Text_01_64);
                    // The string's placeholder is filled with an empty string.
                    String msg = MessageFormat.format(msgFormat, "");
                    dialog.setEmailLabelText(msg);
                    // 86 is only the builder's initial capacity; longer text still grows it.
                    StringBuilder extraText = new StringBuilder(86);
                    String sn = "";
                    String vinNo = "";
                    // In experience mode the serial and VIN stay empty, so the mail carries the
                    // labels without values.
                    if (!LoginStore.getInstance().isTokenExperienceMode()) {
                        sn = VehicleStore.getInstance().getSn();
                        vinNo = VehicleStore.getInstance().getFrameNo();
                    }
                    extraText.append("\nApp info: Android ");
                    extraText.append(CommonUtils.getAppVersion());
                    extraText.append("\nModel SN: ");
                    extraText.append(sn);
                    // For kick scooters the VIN line is left out. The extra text then ends right
                    // after the serial, for example "\nApp info: Android <version>\nModel SN:
                    // <sn>", with no trailing newline.
                    if (!DeviceType.isKickScooter(VehicleStore.getInstance().getProductType())) {
                        extraText.append("\nModel VIN: ");
                        if (!LoginStore.getInstance().isTokenExperienceMode()) {
                            extraText.append(vinNo);
                        }
                        extraText.append("\n");
                    }
                    dialog.setExtraText(extraText.toString());
                    dialog.show();
                }
                break;
            case R.id.img_webdot_detail_back://返回
                finish();
                break;
            case R.id.img_webdot_detail_collection://是否收藏
                // Toggling the favourite needs the loaded store, because toggleFavorite reads its
                // current flag.
                if (branchBean == null) {
                    return;
                }
                if (LoginFlowHelper.checkLoginOrPrivacy(getApplicationContext())) {
                    return;
                }
                toggleFavorite();
                break;
            // The repair button and the phone number share this case, so both open the same call
            // dialog for the store's number.
            case R.id.btn_webdot_detail_repair://修理店
            case R.id.text_webdot_detail_phone_num: { //电话号码
                if (branchBean == null) {
                    return;
                }
                String contactNumber = branchBean.getContact_number();
                // A null number counts as empty. A number of only spaces trims to "", so no dialog
                // appears.
                String phoneNums = contactNumber == null ? "" : contactNumber.trim();
                if (!TextUtils.isEmpty(phoneNums)) {
                    CallConfirmDialogs.showNumberDialog(this, phoneNums,
                            getResources().getString(R.string.PN_94),
                            getString(R.string.C11_9_Text_01_64));
                }
            }
            break;
            case R.id.text_webdot_detail_url_name: { //网址
                if (branchBean == null || CommonUtils.isValidTimestamp(500)) {
                    return;
                }
                final String url = branchBean.getWebsite();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The right button opens the URL with ACTION_VIEW from the application context,
                // which is why FLAG_ACTIVITY_NEW_TASK is added. A failure such as no app able to
                // handle the URI is caught and printed.
                TwoButtonMsgDialog dialog = new TwoButtonMsgDialog(this) {
                    @Override
                    protected void onRightClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        try {
                            ServiceStoreDetailActivity.this.getApplicationContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                dialog.setTitle(R.string.C11_10_Title_01_24);
                dialog.swapButtonTexts();
                String text = MessageFormat.format(getResources().getString(R.string.C11_10_Text_01_64), "\n" + url);
                // This colours a tail of the message as long as the URL. For example, text
                // "Open\nabc" (8 chars) with url "abc" gives startIndex 5, so "abc" is coloured.
                // The bounds check stops a negative start when the formatted text is shorter than
                // the URL.
                int startIndex = text.length() - url.length();
                SpannableString spannableString = new SpannableString(text);
                if (startIndex >= 0 && startIndex < text.length()) {
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4990e2)), startIndex, text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                dialog.setMessage(spannableString);
                dialog.show();
            }
            break;
            case R.id.text_placeadapter_position://网点位置
                // The route dialog gets the store's latitude and longitude.
                if (branchBean == null) return;
                RoutePlanningDialog routePlanningDialog = new RoutePlanningDialog(this, branchBean.getLat(), branchBean.getLng());
                routePlanningDialog.show();
                break;
        }
    }

    /**
     * Null until a detail request succeeds; each click case that uses it checks for null first.
     */
    private BranchesListBean branchBean;

    /**
     * The current flag is captured before the request: 1 sends a delete, any other value sends an
     * add. On success the icon, the bean's flag and the toast all flip to the opposite state. An
     * error only shows the server message and leaves the flag unchanged.
     */
    private void toggleFavorite() {
        if (branchBean != null) {
            final int isFavorite = branchBean.getIsFavorite();
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onError(@NonNull String msg, int code) {
                    // The callback can arrive after the user has left, so UI work is skipped while
                    // finishing.
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtils.showMessage(msg);
                }

                @Override
                public void onResult(@NonNull ApiResult<String> result) {
                    if (isFinishing()) {
                        return;
                    }
                    if (isFavorite == 1) {
                        collectionIcon.setImageResource(R.mipmap.icon_favorite_middle_white);
                        branchBean.setIsFavorite(0);
                        ToastUtils.showMessageRes(R.string.C_51_L);//已取消收藏
                    } else {
                        collectionIcon.setImageResource(R.mipmap.icon_favorite_middle);
                        branchBean.setIsFavorite(1);
                        ToastUtils.showMessageRes(R.string.C_50_L);//已收藏
                    }
                    // Posted after either direction of the toggle, so EventBus subscribers learn
                    // that the favourite set changed.
                    EventBus.getDefault().post(new CollectionChangedEvent("freshCollection"));
                }
            };
            if (isFavorite == 1) {
                // The activity's id is sent, not the bean's, though bindBranchData keeps the two
                // equal.
                ServiceApi.deleteCollectedStore(branchId + "", callback);
            } else {
                ServiceApi.addCollectedStore(branchId + "", callback);
            }
        }
    }

    @Override
    public void onMapReady() {
        // The flag is set only while the activity is alive. If the store is already loaded, its
        // marker is placed now; otherwise bindBranchData places it once the data arrives.
        if (!isFinishing()) {
            mapReady = true;
            if (branchBean != null) {
                addBranchesMarkersToMap(branchBean, R.mipmap.google_service_p_b);
            }
        }
    }

    /**
     * 添加服务点标签
     *
     * @param bean    网点
     * @param resIcon 标记图标
     */
    public void addBranchesMarkersToMap(BranchesListBean bean, int resIcon) {
        LogUtils.verbose(TAG, "addBranchesMarkersToMap=" + bean.toString());
        // The anchor values are handed to MarkersBean together with the position and icon.
        float anchorU = 0.5f;
        float anchorV = 1;
        // A store at exactly 0,0 gets no marker. A single zero coordinate still passes, for
        // example lat 0 with lng 12.5.
        if (Math.abs(bean.getLat()) != 0 || Math.abs(bean.getLng()) != 0) {
            if (mapPresenter != null) {
                MarkersBean markersBean = new MarkersBean(anchorU, anchorV, bean.getLat(), bean.getLng(), resIcon);
                mapPresenter.addMarker2(markersBean);
                // After the marker is added, the camera moves to the store's position.
                mapPresenter.moveCamera(bean.getLat(), bean.getLng());
            }
        }
    }

    @Override
    public void onStart() {
        // Each lifecycle override calls super first, then forwards the same event to the map
        // presenter.
        super.onStart();
        LogUtils.verbose(TAG, "onStart=");
        if (mapPresenter != null) {
            mapPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.verbose(TAG, "onResume=");
        if (mapPresenter != null) {
            mapPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.verbose(TAG, "onPause=");
        if (mapPresenter != null) {
            mapPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.verbose(TAG, "onStop=");
        if (mapPresenter != null) {
            mapPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed with the activity.
        super.onDestroy();
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }
    }

    private void loadBranchDetail() {
        // When offline, no request is made: the repair button is hidden, the network error view is
        // shown and a toast appears. Nothing here retries.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            repairButton.setVisibility(View.INVISIBLE);
            showNetWorkError();
            ToastUtils.showMessageRes(R.string.E1_2_Text_03);
            return;
        }
        ServiceApi.getStoreDetail("" + branchId, new ResponseCallback<BranchesListBean>() {
            @Override
            public void onError(@NonNull String msg, int code) {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.showMessage(msg);
                // The loading indicator is dismissed on error too, so it never stays on screen
                // after a failed request.
                dismissLoading();
            }

            @Override
            public void onResult(@NonNull ApiResult<BranchesListBean> result) {
                if (isFinishing()) {
                    return;
                }
                // The data can be null; bindBranchData then shows a toast and leaves the views
                // empty.
                branchBean = result.getData();
                LogUtils.debug(TAG, "branchBean: " + branchBean);
                // Binding errors are wrapped in NiuException and sent to EventTracker instead of
                // escaping the callback. The finally block dismisses loading in every case.
                try {
                    bindBranchData();
                } catch (Exception e) {
                    EventTracker.INSTANCE.logError(new NiuException(ServiceStoreDetailActivity.class.toString(), e));
                } finally {
                    dismissLoading();
                }
            }
        });
    }

    private void bindBranchData() {
        if (branchBean == null) {
            ToastUtils.showMessageRes(R.string.E1_2_Text_03);
            return;
        }
        // The bean's id is overwritten with the id this activity was opened with.
        branchBean.setId(branchId);
        LogUtils.debug(TAG, "bean: " + branchBean);
        // For a logged-in user the repair button is shown, and the favourite icon is chosen from
        // the flag: 1 gives the filled icon, any other value the white one.
        if (LoginStore.getInstance().isLoggedIn()) {
            repairButton.setVisibility(View.VISIBLE);
            if (branchBean.getIsFavorite() == 1) {
                collectionIcon.setImageResource(R.mipmap.icon_favorite_middle);
            } else {
                collectionIcon.setImageResource(R.mipmap.icon_favorite_middle_white);
            }
        }
        titleView.setText(branchBean.getName());
        positionView.setText(branchBean.getAddress());
        urlView.setText(branchBean.getWebsite());
        postcodeView.setText(branchBean.getPostCode());
        String phoneNums = branchBean.getContact_number();
        // When there is no number, both the label and the number are removed (GONE), so no empty
        // row remains; the email block follows the same rule.
        if (phoneNums != null && phoneNums.length() > 0) {
            phoneNumView.setText(phoneNums);
        } else {
            phoneLabel.setVisibility(View.GONE);
            phoneNumView.setVisibility(View.GONE);
        }
        String email = branchBean.getEmail();
        if (email != null && email.length() > 0) {
            emailView.setText(email);
        } else {
            emailView.setVisibility(View.GONE);
            emailLabel.setVisibility(View.GONE);
        }

        // If the map is not ready yet, onMapReady adds the marker later from the stored bean.
        if (mapReady) {
            addBranchesMarkersToMap(branchBean, R.mipmap.google_service_p_b);
        }
    }
}
