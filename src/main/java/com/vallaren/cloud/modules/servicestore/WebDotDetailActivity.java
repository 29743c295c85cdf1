/*
 * Shows the details of one service branch, chosen by the int intent extra "id", on a screen that
 * includes a map. When a network is available, onLoadData fetches the branch through CardApi,
 * stores it in branchBean and binds it to the text views. A map marker is placed once both the map
 * is ready and the bean exists, whichever comes last: bindBranchDetail checks isMapReady, and
 * onMapReady checks branchBean. Taps on the phone, email, address and website open call, email,
 * navigation and browser dialogs, and the favorite icon toggles the favorite on the server. Start,
 * resume, pause, stop and destroy are passed on to the map presenter.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.analytics.Analytics.CrashReporter;
import com.vallaren.cloud.manager.CardApi;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.dialog.CallDialogHelper;
import com.vallaren.cloud.dialog.ConfirmDialog;
import com.vallaren.cloud.dialog.EmailDialog;
import com.vallaren.cloud.dialog.NavigationDialog;
import com.vallaren.cloud.launch.AppLaunchChecker;
import com.vallaren.cloud.manager.CurrentCarManager;
import com.vallaren.cloud.manager.UserManager;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.mvp.ActivityUtils;
import com.vallaren.cloud.mvp.MapPresenterBuilder;
import com.vallaren.cloud.mvp.MapPresenterImpl;
import com.vallaren.cloud.mvp.contract.MapPresenter;
import com.vallaren.cloud.mvp.contract.MapReadyListener;
import com.vallaren.cloud.mvp.view.ViewFinishedCallback;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import com.vallaren.utils.NetworkUtils;
import com.vallaren.view.SimpleMarqueeTextView;
import toast.ToastUtils;
import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

import base.lib.log.Logger;

/**
 * 网点信息(详情页)
 */
public class WebDotDetailActivity extends BaseActivityNew implements MapReadyListener, View.OnClickListener, ViewFinishedCallback {

    private final String TAG = WebDotDetailActivity.class.getSimpleName();

    // 本地变量
    private String serviceStoreType;
    /**
     * The requested branch id; it is -1 when the intent has no "id" extra, and onLoadData then
     * skips the request.
     */
    private int branchId;
    /**
     * The last loaded branch, which stays null until the detail request succeeds; each click
     * handler that reads it checks for null first.
     */
    private BranchesListBean branchBean;

    /**
     * 地图
     */
    private MapPresenter mapPresenter;
    /**
     * Set by onMapReady so bindBranchDetail knows whether to place the marker now or leave that to
     * onMapReady.
     */
    private boolean isMapReady = false;

    // 界面控件
    private ImageButton backButton;
    private ImageView collectionImage;
    private SimpleMarqueeTextView titleText;
    private TextView positionText;
    private TextView urlText;
    private TextView postcodeText;
    private TextView phoneLabel;
    private TextView phoneText;
    private TextView emailLabel;
    private TextView emailText;
    private Button repairButton;


    /**
     * 收藏/取消商家
     */
    private void toggleFavorite() {
        // Does nothing until the branch has loaded.
        if (branchBean != null) {
            // Captured before the request, so the callback flips the state the request acted on. A
            // value of 1 means favorited and leads to cancelFavorite; any other value leads to
            // addFavorite.
            final int favoriteStatus = branchBean.getIsFavorite();
            ResponseCallback<String> favoriteCallback = new ResponseCallback<String>() {

                @Override
                public void onError(@NonNull String msg, int code) {
                    // Skips UI work once the activity is finishing, since the reply can arrive
                    // after the user has left the screen.
                    if (isFinishing()) return;
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onSuccess(@NonNull ApiResult<String> result) {
                    if (isFinishing()) return;
                    // A success while favorited means the removal took effect, so the white icon
                    // is shown and 0 stored. Otherwise the filled icon is shown and 1 stored.
                    if (favoriteStatus == 1/*收藏状态*/) {
                        collectionImage.setImageResource(R.mipmap.icon_favorite_middle_white);
                        branchBean.setIsFavorite(0);
                        ToastUtils.showToastRes(R.string.C_51_L);
                    } else {
                        collectionImage.setImageResource(R.mipmap.icon_favorite_middle);
                        branchBean.setIsFavorite(1);
                        ToastUtils.showToastRes(R.string.C_50_L);
                    }
                    // Posted on the default EventBus after either change, so subscribers can
                    // refresh their favorites.
                    EventBus.getDefault().post(new CollectionChangedEvent("freshCollection"));
                }
            };
            if (favoriteStatus == 1/*收藏状态*/) {
                // The int id is sent as a string by appending an empty string.
                CardApi.cancelFavorite(branchId + "", favoriteCallback);
            } else {
                CardApi.addFavorite(branchId + "", favoriteCallback);
            }
        }
    }

    /**
     * 从服务器加载数据
     */
    private void loadBranchDetail() {
        // When offline, the repair button goes INVISIBLE (keeping its layout space), the network
        // error state and a toast appear, and no request is made.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            repairButton.setVisibility(View.INVISIBLE);
            showNetWorkError();
            ToastUtils.showToastRes(R.string.E1_2_Text_03);
            return;
        }
        CardApi.getBranchDetail(branchId + "", new ResponseCallback<BranchesListBean>() {

            @Override
            public void onError(@NonNull String msg, int code) {
                if (isFinishing()) return;
                ToastUtils.showToast(msg);
                // The loading indicator is dismissed on both the error path and the success path.
                dismissLoading();
            }

            @Override
            public void onSuccess(@NonNull ApiResult<BranchesListBean> result) {
                if (isFinishing()) return;
                // Stored before binding, so onMapReady and the click handlers can use it even if
                // binding throws.
                branchBean = result.getData();
                Logger.i(TAG, "branchBean: " + branchBean);

                // 显示数据
                try {
                    // An exception from binding is reported to the crash reporter, wrapped in
                    // NiuException, instead of escaping the callback; the finally block dismisses
                    // the loading indicator either way.
                    bindBranchDetail();
                } catch (final Exception e) {
                    CrashReporter.report(new NiuException(WebDotDetailActivity.class.toString(), e));
                } finally {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindBranchDetail() {
        // 显示详情
        if (branchBean != null) {
            // Overwrites the id in the response with the requested id, so later uses of the bean
            // carry the id this screen asked for.
            branchBean.setId(branchId);

            Logger.i(TAG, "bean: " + branchBean);

            // 收藏状态
            if (UserManager.getInstance().isLoggedIn()) {
                // The repair button and the favorite icon change only for logged-in users. A
                // favorite value of 1 selects the filled icon, and any other value selects the
                // white one.
                repairButton.setVisibility(View.VISIBLE);
                if (branchBean.getIsFavorite() == 1) {
                    collectionImage.setImageResource(R.mipmap.icon_favorite_middle);
                } else {
                    collectionImage.setImageResource(R.mipmap.icon_favorite_middle_white);
                }
            }

            // 标题
            titleText.setText(branchBean.getName());
            // 地址
            positionText.setText(branchBean.getAddress());
            // 网址
            urlText.setText(branchBean.getWebsite());
            // ZIP Code
            postcodeText.setText(branchBean.getPostCode());

            // 手机号码
            String phone = branchBean.getContact_number();
            // A null or empty number hides both the label and the value, so the whole row
            // disappears instead of showing a blank.
            if (phone == null || phone.length() <= 0) {
                phoneLabel.setVisibility(View.GONE);
                phoneText.setVisibility(View.GONE);
            } else {
                phoneText.setText(phone);
            }

            // 邮箱地址
            String email = branchBean.getEmail();
            if (email == null || email.length() <= 0) {
                emailText.setVisibility(View.GONE);
                emailLabel.setVisibility(View.GONE);
            } else {
                emailText.setText(email);
            }
            // If the map is not ready yet, onMapReady adds the marker later from the stored bean.
            if (isMapReady)
                addBranchesMarkersToMap(branchBean, R.mipmap.google_service_p_b);
        } else {
            // A successful response with no data gets the same toast as the offline case.
            ToastUtils.showToastRes(R.string.E1_2_Text_03);
        }
    }

    /**
     * Clears every listener that bindClickListeners set, so the views no longer hold a reference
     * to this activity.
     */
    @Override
    protected void unbindClickListeners() {
        super.unbindClickListeners();
        titleText.setOnClickListener(null);
        emailText.setOnClickListener(null);
        positionText.setOnClickListener(null);
        backButton.setOnClickListener(null);
        collectionImage.setOnClickListener(null);
        repairButton.setOnClickListener(null);
        urlText.setOnClickListener(null);
        phoneText.setOnClickListener(null);
    }

    @Override
    protected View getRootView() {
        return findViewById(R.id.rootContentView);
    }

    @Override
    protected void initValue(Bundle savedInstanceState) {
        // The presenter is created in initView; here it is initialised with the root view and
        // saved state only if it already exists.
        if (mapPresenter != null)
            mapPresenter.init(findViewById(R.id.rootContentView), savedInstanceState);
        serviceStoreType = getIntent().getStringExtra("extra_mode");
        // Falls back to -1 when the extra is absent.
        branchId = getIntent().getIntExtra("id", -1);
        Logger.v(TAG, "initValue, serviceStoreType = " + serviceStoreType + ", id = " + branchId);
    }

    @Override
    protected void initView() {
        backButton = (ImageButton) findViewById(R.id.img_webdot_detail_back);
        collectionImage = (ImageView) findViewById(R.id.img_webdot_detail_collection);
        titleText = (SimpleMarqueeTextView) findViewById(R.id.text_placeadapter_title);
        positionText = (TextView) findViewById(R.id.text_placeadapter_position);
        urlText = (TextView) findViewById(R.id.text_webdot_detail_url_name);
        postcodeText = (TextView) findViewById(R.id.text_webdot_detail_postcode_name);
        phoneLabel = (TextView) findViewById(R.id.text_webdot_detail_phone);
        phoneText = (TextView) findViewById(R.id.text_webdot_detail_phone_num);
        emailLabel = (TextView) findViewById(R.id.text_webdot_detail_email);
        emailText = (TextView) findViewById(R.id.text_webdot_detail_email_address);
        repairButton = (Button) findViewById(R.id.btn_webdot_detail_repair);

        mapPresenter = new MapPresenterImpl(new MapPresenterBuilder().setView(this));
        // In guest mode the repair button and favorite icon are made INVISIBLE. bindBranchDetail
        // makes the repair button visible again only for a logged-in user.
        if (UserManager.getInstance().isGuestMode()) {
            ViewUtils.setViewVisibility(repairButton, View.INVISIBLE);
            ViewUtils.setViewVisibility(collectionImage, View.INVISIBLE);
        }
    }

    /**
     * 添加覆盖物
     */
    public void addBranchesMarkersToMap(BranchesListBean bean, int iconRes) {
        Logger.d(TAG, "addBranchesMarkersToMap=" + bean.toString());
        // A marker is added only when at least one coordinate is non-zero, so a branch at (0.0,
        // 0.0) counts as having no location. For example, lat 0.0 with lng 13.4 still gets a
        // marker.
        if ((Math.abs(bean.getLat()) != 0.0) || (Math.abs(bean.getLng()) != 0.0)) {
            if (mapPresenter != null) {
                mapPresenter.addMarker(new MarkersBean(0.5f, 1f, bean.getLat(),
                        bean.getLng(), iconRes));
                mapPresenter.moveCamera(bean.getLat(), bean.getLng());
            }
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // No request is made when the intent carried no id.
        if (branchId != -1) {
            loadBranchDetail();
        }
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        titleText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        positionText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        collectionImage.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        urlText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A shared double-click guard drops rapid repeat taps before any case runs.
        if (ViewUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            // The repair button and the phone number share one path: the number is trimmed, and a
            // call dialog opens only when the result is non-empty.
            case R.id.btn_webdot_detail_repair:
            case R.id.text_webdot_detail_phone_num:
                if (branchBean == null) break;
                String phoneNum = branchBean.getContact_number() == null ? "" : branchBean.getContact_number().trim();
                if (!TextUtils.isEmpty(phoneNum)) {
                    CallDialogHelper.showCallDialog(this, phoneNum, getResources().getString(R.string
                            .PN_94), getString(R.string.C11_9_Text_01_64));
                }
                break;
            case R.id.img_webdot_detail_back:
                finish();
                break;
            case R.id.img_webdot_detail_collection:
                // Nothing happens until the branch has loaded. If AppLaunchChecker.isLaunchBlocked
                // returns true, the method returns without toggling.
                if (branchBean == null) break;
                // 登入
                if (AppLaunchChecker.isLaunchBlocked(getApplicationContext())) return;
                // 操作
                toggleFavorite();
                break;
            case R.id.text_placeadapter_position:
                // 地图导航
                if (branchBean == null) break;
                NavigationDialog fragment = new NavigationDialog(this, branchBean.getLat(), branchBean.getLng());
                fragment.show();
                break;
            case R.id.text_placeadapter_title:
                // 标题滚动
                if (!titleText.isSelected())
                    titleText.setSelectedState(true);
                else
                    titleText.setSelectedState(false);
                break;
            case R.id.text_webdot_detail_email_address:
                // 发送邮件
                if (AppLaunchChecker.isLaunchBlocked(getApplicationContext())) return;
                // The dialog needs a loaded branch with a non-empty email, and its message
                // placeholder is filled with an empty string.
                if (branchBean != null && !TextUtils.isEmpty(branchBean.getEmail())) {
                    EmailDialog dialog = new EmailDialog(this, branchBean.getEmail());
                    dialog.setTitle(R.string.C11_8_Title_03_24);
                    dialog.setMessage(MessageFormat.format(getResources().getString(R.string.C11_8_Text_01_64), ""));
                    // 86 is only the builder's starting capacity, and it grows as needed. The
                    // extra info adds lines with the Android version and the SN and VIN from
                    // CurrentCarManager.
                    StringBuilder sb = new StringBuilder(86);
                    sb.append("\nApp info: Android ").append(ViewUtils.getAndroidVersion()).append("\n")
                            .append("Model SN: ").append(CurrentCarManager.getInstance().getSn()).append("\n")
                            .append("Model VIN: ").append(CurrentCarManager.getInstance().getVin()).append("\n");
                    dialog.setExtraInfo(sb.toString());
                    dialog.show();
                }
                break;
            // This case runs a second double-click check with a 500 argument, on top of the guard
            // at the start of onClick.
            case R.id.text_webdot_detail_url_name:
                // 防止重复点击
                if (branchBean == null || ViewUtils.isDoubleClick(500)) return;
                final String website = branchBean.getWebsite();
                if (!TextUtils.isEmpty(website)) {
                    ConfirmDialog rebootDialog = new ConfirmDialog(this) {

                        @Override
                        protected void onConfirm(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the intent starts from the
                            // application context rather than from an activity.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setData(Uri.parse(website));
                            // A failure, such as no app handling the URI, is caught and printed so
                            // that confirming the dialog does not crash the app.
                            try {
                                getApplicationContext().startActivity(i);
                            } catch (Exception e) {
                                // 异常处理
                                e.printStackTrace();
                            }
                        }
                    };
                    rebootDialog.setTitle(R.string.C11_10_Title_01_24);
                    rebootDialog.build();
                    String content = MessageFormat.format(getResources().getString(R.string.C11_10_Text_01_64), "\n" + website);
                    int index = content.length() - website.length();
                    SpannableString spannableString = new SpannableString(content);
                    // The range check keeps setSpan from getting a negative start, for example
                    // when the formatted text is shorter than the website.
                    if (index >= 0 && index < content.length()) {
                        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_4990e2));
                        spannableString.setSpan(span, index, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    rebootDialog.setMessage(spannableString);
                    rebootDialog.show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_store_detail_activity;
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed after the base class's teardown.
        super.onDestroy();
        if (mapPresenter != null)
            mapPresenter.onDestroy();
    }

    @Override
    public void onMapReady() {
        // The flag is set before the bean is checked, so a detail response that arrives later
        // places the marker through bindBranchDetail.
        if (isFinishing()) return;
        isMapReady = true;
        // The detail has already loaded and bindBranchDetail skipped the marker, so it is added
        // here.
        if (branchBean != null) {
            addBranchesMarkersToMap(branchBean, R.mipmap.google_service_p_b);
        }
    }

    @Override
    public void onPause() {
        // Each lifecycle callback passes on to the presenter after the superclass call, when the
        // presenter exists.
        super.onPause();
        Logger.d(TAG, "onPause=");
        if (mapPresenter != null)
            mapPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume=");
        if (mapPresenter != null)
            mapPresenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart=");
        if (mapPresenter != null)
            mapPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop=");
        if (mapPresenter != null)
            mapPresenter.onStop();
    }

    @Override
    public boolean isViewFinished() {
        // Delegates the finished check to ActivityUtils.isActivityFinished.
        return ActivityUtils.isActivityFinished(this);
    }


}
