/*
 * Lets the user file an online repair report for a vehicle: it picks the vehicle, an optional
 * service site, a description, a reporter name and up to nine photos, then sends them as one
 * request and opens the resulting order. initViews reads the launch extras and fills the vehicle
 * and site fields, and initData wires the input listeners and keyboard watcher. Submitting uploads
 * the chosen photos first, if any, and then posts a form map built from the visible field texts,
 * so what the labels show is what gets sent. A site picked on another page arrives back through an
 * EventBus event that sets siteId.
 */
package com.vallaren.cloud.modules.maintenance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import core.base.log.Logger;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.common.adapter.PictureAdapter;
import config.ThemeManager;
import com.vallaren.cloud.config.Dimens;
import com.vallaren.cloud.dialog.SingleChoiceDialog;
import com.vallaren.cloud.dialog.LoadingDialog;
import com.vallaren.cloud.event.PickedStoreEvent;
import com.vallaren.cloud.manager.CardApi;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ImageUrlUtils;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.product.ProductTypeUtil;
import com.vallaren.cloud.modules.maintenance.bean.PlaceRepairBean;
import com.vallaren.cloud.modules.maintenance.bean.RepairBean;
import com.vallaren.cloud.modules.maintenance.bean.ServiceOrderDetailInfo;
import com.vallaren.cloud.manager.CurrentCarManager;
import com.vallaren.cloud.manager.LocationManager;
import com.vallaren.cloud.manager.UserManager;
import com.vallaren.cloud.support.PayManager;
import com.vallaren.cloud.support.Navigator;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import com.vallaren.cloud.support.Themes;
import com.vallaren.cloud.view.GridViewForScrollView;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.NetworkUtils2;
import toast.ToastUtils;
import com.vallaren.view.touch.TouchUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.niu.NiuImagePickHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 车辆维修(进入带地点型号)
 */
public class LineReportMaintain extends BaseRequestPermissionActivity implements View.OnClickListener, PictureAdapter.OnPictureDeleteListener, GridViewForScrollView.OnGridHeightListener {

    private static final String TAG = "LineReportMaintainTag";

    /**
     * Adapter data for the photo grid: chosen local paths followed by the "add_picture_constans"
     * marker tile while fewer than nine photos are present, so size minus one is the photo count
     * when the marker is last.
     */
    private final ArrayList<String> pictureList = new ArrayList<>();

    /**
     * Local paths waiting to be uploaded, kept in step with pictureList by onImagesSelected and
     * deleteRefresh; its size is compared with the returned URL count after upload.
     */
    private final List<String> selectedImagePaths = new ArrayList<>();

    private PictureAdapter pictureAdapter;

    private RelativeLayout typeLayout;

    private TextView typeText;

    private TextView typeValueText;

    private RelativeLayout priorityLayout;

    private TextView priorityValueText;

    private EditText descriptionEdit;

    private EditText nameEdit;

    private TextView descriptionCountText;

    private TextView pictureCountText;

    private GridViewForScrollView pictureGrid;

    private Button uploadButton;

    private LinearLayout normalLayout;

    private String defaultExplain; //带入的默认说明

    private RepairBean repairBean; //带入的默认选择车辆

    private PlaceRepairBean placeRepairBean; //带入的站点

    /**
     * Serial number sent as "sn"; starts as the current car's, may be replaced by the first cached
     * car, the repairBean extra or the vehicle picked in the dialog.
     */
    private String sn; //车辆sn 默认为当前车辆的sn

    private Button normalButton;

    /**
     * Set by the layout watcher when the content view shrinks past keyboardHeightThreshold and
     * cleared when it grows back by the same margin.
     */
    private boolean isKeyboardVisible;

    private LoadingDialog phoneBindDialog;

    /**
     * Stays 0 until a site arrives from the serviceStore extra or a PickedStoreEvent, and is then
     * sent as the "prefersiteid" string, e.g. "0" when none was picked.
     */
    private long siteId = 0;  //提交的网点id

    /**
     * Vehicles shown in the selection dialog, filled by loadVehicleList; an empty list makes
     * showVehicleSelection fetch from the network again.
     */
    private List<CarManageBean> carList = new ArrayList<>();
    /**
     * Row preselected in the dialog; it keeps its last value, 0 at first, when no row matches sn.
     */
    private int selectedCarIndex;

    private ScrollView scrollView;

    /**
     * Minimum change in content-view bottom, in pixels, that counts as the keyboard opening or
     * closing; set in initData.
     */
    private int keyboardHeightThreshold = 0; //键盘监听的临界值



    /**
     * Opens the picker straight away when the check passes; otherwise it asks for storage
     * permissions, and onPermissionGranted opens the picker once they are granted.
     */
    private void checkPermissionAndSelectPicture() {
        if (NetworkUtils2.isPermissionGranted(getApplicationContext())) {
            openPictureSelector();
        } else {
            initStoragePermissions();
            requestStoragePermission(getStoragePermissions());
        }
    }

    /**
     * 检查是否绑定了手机 无绑定时弹出手机绑定窗口
     * @return true已绑定, false未绑定
     */
    private boolean checkPhoneBound() {
        // Runs on every onResume, so once a phone number shows up the dialog opened earlier is
        // dismissed on return to this screen.
        String phone = UserManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            //已绑定手机号码
            if (phoneBindDialog != null && phoneBindDialog.isShowing()) {
                phoneBindDialog.dismiss();
            }
            return true;
        }

        // The dialog is built once and reused; cancelling it closes the whole screen, so the
        // report cannot be filled in without a bound phone.
        if (phoneBindDialog == null) {
            phoneBindDialog = new LoadingDialog(this);
            phoneBindDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (!phoneBindDialog.isShowing()) {
            phoneBindDialog.show();
        }

        return false;
    }

    /**
     * 加载车辆列表数据
     */
    private void loadVehicleList() {
        // Fetches vehicles, merges SKU names from the cached list and then shows the dialog; on
        // error only the message is shown and no dialog opens.
        showLoadingDialog();
        CarManager.requestCarList(false, new ResponseCallback<List<CarManageBean>>() {
            @Override
            public void onError(@NonNull String message, int code) {
                // Both callbacks stop early once the activity is finishing, so no dialog or toast
                // is shown on a closed screen.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<List<CarManageBean>> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();

                List<CarManageBean> currentData = CarManager.getInstance().getCarList();

                List<CarManageBean> resultList = result.getData();
                if (resultList == null){
                    resultList = new ArrayList<>();
                }
                carList.clear();

                // Keeps a result vehicle only when its product type is KQi or a KQi variant and a
                // cached vehicle has the same sn; for such a match, a mergeable type takes the
                // cached SKU name outright, and a GOVA type gets it appended, e.g. "A" plus cached
                // "B" gives "A B".
                for (CarManageBean resultItem : resultList){
                    for (CarManageBean currentDataItem : currentData){
                        if (ProductTypeUtil.isKqiVariant(resultItem.getProductType()) || ProductTypeUtil.isKqi(resultItem.getProductType())) {
                            //KQi skuName不一样的处理
                            if (currentDataItem.getSn().equals(resultItem.getSn())) {
                                carList.add(resultItem);
                                if (!TextUtils.isEmpty(currentDataItem.getSkuName())) {
                                    // 型号替换，
                                    if (ProductTypeUtil.isSkuMergeable(resultItem.getProductType())) {
                                        resultItem.setSkuName(currentDataItem.getSkuName());
                                        //其它型号拼接
                                    } else if (ProductTypeUtil.isGovaType(resultItem.getProductType()) || ProductTypeUtil.isGovaLegacyType(resultItem.getProductType())) {
                                        resultItem.setSkuName(resultItem.getSkuName() + " " + currentDataItem.getSkuName());
                                    }
                                }
                            }
                        }
                    }
                }

                showVehicleListDialog();
            }
        });
    }

    /**
     * 更新型号提示文案
     * @param vehicleType 车辆型号
     * @param productType 产品型号
     */
    private void updateTypeText(String vehicleType, String productType) {
        // Writes the vehicle type into the model label; loadDeviceInfo sets the same label again
        // right after calling this.
        typeText.setText(vehicleType);
    }

    void openPictureSelector() {
        Logger.info(TAG, "-------------skipSelectPicture-------------");
        // Caps the picker at ten minus the grid size, so with only the marker tile (size 1) nine
        // photos can be picked, and with three photos plus the marker six more; the picker runs
        // with camera hidden and hands the result to onImagesSelected.
        NiuImagePickHelper.getInstance().setMaxCount(10 - pictureList.size()).setMode(1).setShowCamera(false).setSelectedCallback(list -> onImagesSelected(list)).start(this);
    }

    @Override
    protected int getLayoutId() {
        // The status bar is styled here as a side effect of the base class asking for the layout,
        // before the content view is set.
        applyStatusBar();
        return R.layout.service_line_report_maintain_activity;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.PN_96);
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        openPictureSelector();
    }

    @Override
    protected void initViews() {
        Logger.debug(TAG, "---initViews---" + this.hashCode());
        initTitleBar();
        // All views must be looked up before the dark-mode styling and loadDeviceInfo below, which
        // write into them.
        scrollView = findViewById(R.id.scrollView);
        typeLayout = findViewById(R.id.line_report_maintain_type_rela);
        typeText = findViewById(R.id.line_report_maintain_type);
        typeValueText = findViewById(R.id.line_report_maintain_type_value);
        priorityLayout = findViewById(R.id.line_report_maintain_priority);
        priorityValueText = findViewById(R.id.line_report_maintain_priority_skip_value);
        descriptionEdit = findViewById(R.id.line_report_maintain_edit_text);
        nameEdit = findViewById(R.id.line_report_person_name);
        descriptionCountText = findViewById(R.id.line_report_maintain_edit_text_count);
        pictureCountText = findViewById(R.id.line_report_maintain_count_picture);
        pictureGrid = findViewById(R.id.line_report_maintain_picture_list);
        uploadButton = findViewById(R.id.line_service_report_maintain_uploading);
        normalLayout = findViewById(R.id.line_service_report_maintain_normal_ll);
        normalButton = findViewById(R.id.line_service_report_maintain_normal);

        // In dark mode, backgrounds and text colours are applied to the listed views, the two
        // segment lines and the edit box get fixed backgrounds, and the six divider views are
        // hidden but keep their space.
        if (ThemeManager.Companion.getInstance().isDarkMode()) {
            Themes.ThemeHelper.applyBackground(scrollView, new View[]{
                    typeLayout,
                    typeText,
                    priorityLayout,
                    descriptionEdit,
                    findViewById(R.id.line_report_maintain_priority_skip_subtitle),
                    findViewById(R.id.line_report_person_name_subtitle),
                    findViewById(R.id.line_report_person),
                    findViewById(R.id.line_report_maintain_segment_line),
                    findViewById(R.id.line_report_maintain_segment_line_secondary),
                    },
                    Color.parseColor("#222222"),
                    Color.parseColor("#292929"),
                    Color.parseColor("#d4d4d4"));

            findViewById(R.id.line_report_maintain_segment_line).setBackgroundColor(Color.parseColor("#222222"));
            findViewById(R.id.line_report_maintain_segment_line_secondary).setBackgroundColor(Color.parseColor("#222222"));
            descriptionEdit.setBackgroundColor(Color.parseColor("#292929"));

            findViewById(R.id.line_report_maintain_segment_divide_zero).setVisibility(View.INVISIBLE);
            findViewById(R.id.line_report_maintain_segment_divide_one).setVisibility(View.INVISIBLE);
            findViewById(R.id.line_report_maintain_segment_divide_two).setVisibility(View.INVISIBLE);
            findViewById(R.id.line_report_maintain_segment_divide_thr).setVisibility(View.INVISIBLE);
            findViewById(R.id.line_report_maintain_segment_divide_four).setVisibility(View.INVISIBLE);
            findViewById(R.id.line_report_maintain_segment_divide_fiv).setVisibility(View.INVISIBLE);

            descriptionEdit.setHintTextColor(ViewUtils.getColor(this,R.color.niu_main_color_grey_20));
            nameEdit.setHintTextColor(ViewUtils.getColor(this,R.color.niu_main_color_grey_20));
        }

        // Registered here and unregistered in onDestroy; it must be active before the site picker
        // page posts its PickedStoreEvent.
        EventBus.getDefault().register(this);

        defaultExplain = getIntent().getStringExtra("defaultExplain");
        Serializable repairInfo = getIntent().getSerializableExtra("repairBean");
        Parcelable serviceStore = getIntent().getParcelableExtra("serviceStore");

        // A repairBean extra wins over serviceStore; only one of the two is stored, so a launch
        // with both ignores the site.
        if (repairInfo != null) {
            repairBean = (RepairBean) repairInfo;
        } else if (serviceStore != null) {
            placeRepairBean = (PlaceRepairBean) serviceStore;
        }

        // loadDeviceInfo reads repairBean and placeRepairBean, so it has to run after the extras
        // are parsed; initPictureAdapter adds the marker tile the grid click handler expects.
        loadDeviceInfo();
        initDefaultInput();
        initPictureAdapter();
    }

    @Override
    public void deleteRefresh(List<String> list, String deletePath) {
        // The adapter passes its updated list, which replaces pictureList wholesale, while the
        // removed path is dropped from the upload list so it is not sent.
        selectedImagePaths.remove(deletePath);

        pictureList.clear();
        pictureList.addAll(list);

        refreshPictureCount(list);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a finger is down inside the description box the ScrollView is told not to
        // intercept, letting the box scroll its own text; releasing the finger hands scrolling
        // back to the ScrollView.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            boolean b = TouchUtils.isPointInView(descriptionEdit, (int) ev.getRawX(), (int) ev.getRawY());
            //在编辑区域
            scrollView.requestDisallowInterceptTouchEvent(b);
        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void initData() {
        bindPageListeners();

        // The threshold uses a third of the screen width, e.g. 360 px on a 1080 px wide screen, so
        // smaller layout shifts are not taken as the keyboard.
        keyboardHeightThreshold = DensityUtils.getScreenWidth(getApplicationContext()) / 3;
        keyMonitor();
    }

    public void keyMonitor() {
        getAndroidContentView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero bottoms are skipped because they occur before the first real layout. A drop
                // of more than the threshold, e.g. bottom 2000 to 1200 with threshold 360, shows
                // the upload button and hides the normal button and its layout; a rise of the same
                // size only resets the flag, and the visibility set here stays as it is.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardHeightThreshold) {
                    normalButton.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                    isKeyboardVisible = true;
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardHeightThreshold) {
                    isKeyboardVisible = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Rapid repeated taps are dropped before any branch runs, so the dialog or the submit
        // cannot fire twice.
        if (ViewUtils.isFastClick()) {
            return;
        }

        //型号
        if (v.getId() == R.id.line_report_maintain_type_rela) {
            ViewUtils.onViewClick(v);

            showVehicleSelection();
        } else if (v.getId() == R.id.line_report_maintain_priority) {
            // 跳至检索附近服务网点
            ViewUtils.onViewClick(v);

            // The site finder gets a stop-type filter from the selected car: KQi types give "KQi",
            // GOVA types give "GOVA", and anything else, or a car not found for sn, gives an empty
            // filter.
            CarManageBean carBySn = CarManager.getInstance().getCarBySn(sn);
            String stopType = "";
            if (carBySn != null) {
                if (ProductTypeUtil.isKqi(carBySn.getProductType())) {
                    stopType = "KQi";
                } else if (ProductTypeUtil.isGovaType(carBySn.getProductType()) || ProductTypeUtil.isGovaLegacyType(carBySn.getProductType())) {
                    stopType = "GOVA";
                } else {
                    stopType = "";
                }
            }
            // The chosen site does not come back as a result; it arrives later through
            // onPickedServiceStoreEvent.
            Navigator.openPage(getApplicationContext(), true, 0, "online_repair", stopType);
        } else if (v.getId() == R.id.line_service_report_maintain_normal
                || v.getId() == R.id.line_service_report_maintain_uploading) {
            // Both buttons submit the same way; they only have this listener while the enabling
            // rule in the text watchers holds.
            uploadPicturesAndSubmit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only logs; the extras read in initViews are not read again for the new intent.
        Logger.debug(TAG, "---onNewIntent---" + this.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickedServiceStoreEvent(PickedStoreEvent storeEvent) {
        Logger.info(TAG, "----onPickedServiceStoreEvent--------");
        // Runs on the main thread, so the view update is safe to do here; the store id becomes the
        // site sent on submit.
        this.siteId = storeEvent.getStore().getId();

        if (this.priorityValueText != null) {
            this.priorityValueText.setText(storeEvent.getStore().getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPhoneBound();
    }


    /**
     * 初始化图片适配器
     */
    void initPictureAdapter() {
        pictureAdapter = new PictureAdapter();
        // The marker string at the end of the list tells the adapter to draw the add tile and the
        // click handler to open the picker.
        pictureList.add("add_picture_constans");
        pictureAdapter.setData(pictureList);
        pictureAdapter.setListener(this);
        pictureGrid.setAdapter(pictureAdapter);
    }

    /**
     * 绑定设置监听器
     */
    void bindPageListeners() {

        pictureGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        typeLayout.setOnClickListener(this);
        priorityLayout.setOnClickListener(this);
        pictureGrid.setGridViewForScrollViewHigh(this);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker opens only from the last cell, and only while it is the marker and
                // the list has at most nine entries, i.e. at most eight photos.
                if (position == pictureList.size() - 1 && pictureList.size() <= 9
                        && pictureList.get(pictureList.size() - 1).equals("add_picture_constans")) {
                    checkPermissionAndSelectPicture();
                }
            }
        });
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug(TAG, "editText>onTextChanged>count>>>>" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only with more than three description characters and a
                // non-empty name, e.g. "abcd" with a name enables, "abc" does not; clearing the
                // listeners as well as the clickable flag keeps disabled buttons from reaching
                // onClick.
                int count = descriptionEdit.getText().length();

                if (count > 3 && !TextUtils.isEmpty(nameEdit.getText())) {
                    uploadButton.setClickable(true);
                    normalButton.setClickable(true);
                    normalButton.setBackgroundResource(R.drawable.selector_lblack_r4);
                    uploadButton.setBackgroundResource(R.drawable.selector_lblack_r4);
                    normalButton.setOnClickListener(LineReportMaintain.this);
                    uploadButton.setOnClickListener(LineReportMaintain.this);
                } else {
                    normalButton.setClickable(false);
                    uploadButton.setClickable(false);
                    normalButton.setBackgroundResource(R.drawable.corner_input_btn_not_enable);
                    uploadButton.setBackgroundResource(R.drawable.corner_input_btn_not_enable);
                    normalButton.setOnClickListener(null);
                    uploadButton.setOnClickListener(null);
                }

                // The counter shows the description length against 140, e.g. "25/140".
                descriptionCountText.setText(count + "/140");
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug(TAG, "reportPerson>>onTextChanged>>count>>" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same enabling rule as the description watcher, so editing either field
                // re-evaluates the buttons.
                if (descriptionEdit.getText().length() > 3 && !TextUtils.isEmpty(nameEdit.getText())) {
                    uploadButton.setClickable(true);
                    normalButton.setClickable(true);
                    normalButton.setBackgroundResource(R.drawable.selector_lblack_r4);
                    uploadButton.setBackgroundResource(R.drawable.selector_lblack_r4);
                    normalButton.setOnClickListener(LineReportMaintain.this);
                    uploadButton.setOnClickListener(LineReportMaintain.this);
                } else {
                    normalButton.setClickable(false);
                    uploadButton.setClickable(false);
                    normalButton.setBackgroundResource(R.drawable.corner_input_btn_not_enable);
                    uploadButton.setBackgroundResource(R.drawable.corner_input_btn_not_enable);
                    normalButton.setOnClickListener(null);
                    uploadButton.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * 初始化默认信息
     */
    private void initDefaultInput() {
        String nickName = UserManager.getInstance().getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            // Setting the name here may fire the name watcher, depending on whether
            // bindPageListeners has run yet.
            nameEdit.setText(nickName);
        }
        // Buttons start disabled; a non-empty defaultExplain enables them at once without checking
        // its length or the name, until the next edit re-applies the watcher rule.
        normalButton.setClickable(false);
        uploadButton.setClickable(false);
        normalButton.setBackgroundResource(R.drawable.corner_input_btn_not_enable);
        uploadButton.setBackgroundResource(R.drawable.corner_input_btn_not_enable);
        if (!TextUtils.isEmpty(defaultExplain)) {
            descriptionEdit.setText(defaultExplain);
            // Places the cursor after the prefilled text so typing continues it.
            descriptionEdit.setSelection(defaultExplain.length());
            uploadButton.setClickable(true);
            normalButton.setClickable(true);
            normalButton.setBackgroundResource(R.drawable.selector_lblack_r4);
            uploadButton.setBackgroundResource(R.drawable.selector_lblack_r4);
            normalButton.setOnClickListener(this);
            uploadButton.setOnClickListener(this);
        }
    }

    /**
     * 图片选择完回调
     *
     * @param list
     */
    private void onImagesSelected(List list) {
        if (list != null) {
            for (Object item : list) {
                Image image = (Image) item;
                // Each path is inserted just before the marker, keeping the marker last.
                pictureList.add(pictureList.size() - 1, image.getPath());
                selectedImagePaths.add(image.getPath());
            }
            // Once nine photos plus the marker reach ten entries, the marker is removed so no more
            // can be added; e.g. 6 photos plus marker plus 3 picked gives 10, leaving 9 photos and
            // a count of "9/9".
            if (pictureList.size() >= 10) {
                pictureList.remove(pictureList.size() - 1);
            }
        }
        refreshPictureCount(pictureList);
    }

    /**
     * 提交成功后回调
     * @param serviceOrderDetailBean 工单详情模型
     */
    private void onSubmitSuccess(ServiceOrderDetailInfo serviceOrderDetailBean) {
        // A missing order body leaves the screen open with no navigation; otherwise the order is
        // opened by its number and this screen closes.
        if (serviceOrderDetailBean == null || isFinishing()) {
            return;
        }
        PayManager.getInstance().openOrder(this, serviceOrderDetailBean.getNo());
        finish();
    }


    /**
     * 上传图片并添加工单
     *
     */
    private void uploadPicturesAndSubmit() {

        // With no photos the report is sent at once with a null image list, which becomes an empty
        // "photos" field.
        if (selectedImagePaths.isEmpty()) {
            submitReport(null);
            return;
        }

        showLoadingDialog(getString(R.string.C_9_L), false);

        ResponseCallback callback = new ResponseCallback<List<String>>() {
            @Override
            public void onError(@NonNull String message, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<List<String>> result) {
                if (isFinishing()) {
                    return;
                }
                List ims = result.getData();

                if (Dimens.reportEnabled) {
                    reportRepairEvent(true, null, ims);
                }

                // The upload counts as good only when one URL comes back per local path; e.g. 3
                // paths with 2 URLs shows the failure toast and sends nothing. The picture event
                // is reported before this check, so it is sent even on a count mismatch.
                if (ims != null && selectedImagePaths.size() == ims.size()) {
                    submitReport(ims);
                } else {
                    ToastUtils.show(getString(R.string.E1_2_Text_03)); // 上传图片失败
                    dismissLoading();
                }
            }
        };

        ImageUrlUtils.uploadImages(selectedImagePaths, callback);
    }

    private String getReportType() {
        return "01";
    }


    /**
     * 展示车辆选择框
     */
    private void showVehicleSelection() {
        List<CarManageBean> list = CarManager.getInstance().getCarList();
        // An empty cached vehicle list shows a message instead of a dialog; otherwise the cached
        // dialog list is reused or the list is fetched first.
        if (list.size() <= 0) {
            ToastUtils.show(R.string.C8_3_Text_01);
        } else {
            list.clear();
            if (carList != null && carList.size() > 0) {
                showVehicleListDialog();
            } else {
                loadVehicleList();
            }
        }
    }

    /**
     * 展示车辆列表dialog
     */
    public void showVehicleListDialog() {
        int haveSelected = -1;
        int size = carList.size();

        // Looks for the row whose sn equals the current sn, skipping rows or a current sn that are
        // null or empty.
        for (int i = 0; i < size; i++) {
            String itemSn = carList.get(i).getSn();
            if (itemSn == null || itemSn.length() <= 0) {
                continue;
            }

            if (sn == null || sn.length() <= 0) {
                continue;
            }

            if(itemSn.equals(sn)){
                haveSelected = i;
                selectedCarIndex = haveSelected;
                break;
            }
        }

        List list = new ArrayList();
        // Each row shows the SKU name, followed by a space and the nickname when the car has one.
        for (int i = 0; i < carList.size(); i++) {
            CarManageBean carItem = carList.get(i);
            String nickName = carItem.getName();
            String skuName = carItem.getSkuName();
            if (nickName != null && nickName.length() > 0) {
                list.add(skuName + " " + nickName);
            } else {
                list.add(skuName);
            }
        }

        SingleChoiceDialog dialog = new SingleChoiceDialog.Builder().setContext(this).setSelectedIndex(selectedCarIndex).setItems(list).setTitle(getString(R.string.C_13_C)).build();
        dialog.setOnItemSelectedListener(new SingleChoiceDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String itemText, int position) {
                Logger.trace(TAG, "position=" + position);

                //有车辆列表，切换车辆
                if (carList != null && carList.size() > 0) {
                    // A position past the list end is ignored, so the shown fields and sn stay
                    // unchanged.
                    if (position >= carList.size()) {
                        return;
                    }

                    LineReportMaintain.this.selectedCarIndex = position;

                    CarManageBean carItem = carList.get(position);
                    if (carItem == null) {
                        return;
                    }

                    String sku = carItem.getSkuName();
                    if (sku == null) {
                        sku = "";
                    }

                    // The picked car replaces model, sn and name label; these labels are what
                    // submitReport sends as "model" and "vehiclename".
                    LineReportMaintain.this.typeText.setText(sku);

                    LineReportMaintain.this.sn = carItem.getSn();

                    String nickName = carItem.getName();

                    if (nickName != null && nickName.length() > 0) {
                        LineReportMaintain.this.typeValueText.setText(nickName);
                    } else {
                        // Without a nickname the serial number is shown in the name slot.
                        LineReportMaintain.this.typeValueText.setText(LineReportMaintain.this.sn);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 刷新图片计数
     *
     * @param list
     */
    void refreshPictureCount(List<String> list) {
        // An empty or null list is ignored. The counter excludes the marker tile when it is last,
        // e.g. three photos plus marker shows "3/9", and counts every entry when the marker is
        // gone.
        if (list != null && list.size() > 0) {
            pictureAdapter.setData(list);
            if (pictureList.get(pictureList.size() - 1).equals("add_picture_constans")) {
                pictureCountText.setText(pictureList.size() - 1 + "/9");
            } else {
                pictureCountText.setText(pictureList.size() + "/9");
            }
        }
    }

    /**
     * 加载设备信息
     */
    private void loadDeviceInfo() {
        String nickName = CurrentCarManager.getInstance().getName();
        String skuName = CurrentCarManager.getInstance().getSkuName();
        String productType = CurrentCarManager.getInstance().getProductType();
        // Starts from the current car; smart and legacy product types are then switched to the
        // first cached vehicle instead.
        sn = CurrentCarManager.getInstance().getSn();
        if (ProductTypeUtil.isSmartType(productType) || ProductTypeUtil.isLegacyType(productType)) {
            List<CarManageBean> scooterList = CarManager.getInstance().getCarList();
            if (scooterList.size() > 0) {
                CarManageBean car = scooterList.get(0);
                sn = car.getSn();
                nickName = car.getName();
                skuName = car.getSkuName();
                // Without loaded details, they are fetched; the reply updates the labels only if
                // its sn still equals this.sn, so a car picked meanwhile is not overwritten.
                if (!car.hasDetails()) {
                    //加载电动车详情
                    showLoadingDialog();
                    CarManager.requestCarDetails(car.getSn(), new ResponseCallback<CarManageBean>() {
                        @Override
                        public void onError(@NonNull String message, int code) {
                            Logger.error(TAG, "requestScooterDeviceDetails onError, " + message);
                            if (isFinishing()) {
                                return;
                            }
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(@NonNull ApiResult<CarManageBean> result) {
                            Logger.debug(TAG, "requestScooterDeviceDetails onSuccess");
                            if (isFinishing()) {
                                return;
                            }
                            dismissLoading();
                            CarManageBean car = result.getData();
                            if (car != null && car.getSn().equals(LineReportMaintain.this.sn)) {
                                updateTypeText(car.getSkuName(), car.getProductType());

                                String nickName = car.getName();

                                if (nickName != null && nickName.length() > 0) {
                                    typeValueText.setText(nickName);
                                } else {
                                    typeValueText.setText(car.getSn());
                                }
                            }
                        }
                    });
                }
                scooterList.clear();
            }
        }
        // A repairBean from the intent overrides nickname, SKU and sn from either source above;
        // otherwise a site extra fills the site label and siteId.
        if (repairBean != null) {
            nickName = repairBean.getNickname();
            skuName = repairBean.getVersion();
            sn = repairBean.getSn();
        } else if (placeRepairBean != null) {
            priorityValueText.setText(placeRepairBean.getWebsite());
            siteId = placeRepairBean.getId();
        }
        updateTypeText(skuName, productType);
        // This formatted SKU name replaces the text updateTypeText just wrote, so it is what the
        // model label ends up showing.
        typeText.setText(ViewUtils.formatSkuName(skuName));
        if (nickName != null && nickName.length() > 0) {
            typeValueText.setText(nickName);
        } else {
            typeValueText.setText(sn);
        }
    }

    /**
     * 提交报表
     */
    private void submitReport(List<String> ims) {

        // Shows its own loading dialog, which also covers the call coming straight from
        // uploadPicturesAndSubmit with photos.
        showLoadingDialog("", false);

        String ic = "";
        if (ims == null || ims.size() == 0) {
            ic = "";
        } else {
            // Joins the uploaded URLs with commas and drops the trailing comma, e.g. ["a", "b"]
            // becomes "a,b".
            StringBuilder sb = new StringBuilder();
            for (String item : ims) {
                sb.append(item).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            ic = sb.toString();
        }

        String type = getReportType();

        Map<String, String> map = new HashMap<>();

        // Index 0 is sent as "lat" and index 1 as "lng", so the location array must hold at least
        // two values.
        double[] gps = LocationManager.getInstance().getLocation();

        map.put("type", type);
        map.put("sn", sn);
        // Model and vehicle name come from the label texts, so they carry whatever the labels last
        // showed, including the serial-number fallback.
        map.put("model", typeText.getText().toString());
        map.put("vehiclename", typeValueText.getText().toString());
        map.put("prefersiteid", siteId + "");
        map.put("phone", UserManager.getInstance().getPhone());
        map.put("photos", ic);
        map.put("name", nameEdit.getText().toString());
        map.put("lat", gps[0] + "");
        map.put("lng", gps[1] + "");
        map.put("desc", descriptionEdit.getText().toString());

        if (Logger.isEnabled()) {
            Logger.debug(TAG, "map=" + map.toString());
        }

        CardApi.submitOnlineRepair(map, new ResponseCallback<ServiceOrderDetailInfo>() {
            @Override
            public void onError(@NonNull String message, int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(@NonNull ApiResult<ServiceOrderDetailInfo> result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // onSubmitSuccess may finish the activity; the repair event is still reported
                // afterwards with the name read from the field.
                onSubmitSuccess(result.getData());

                if (Dimens.reportEnabled) {
                    reportRepairEvent(false, nameEdit.getText().toString(), ims);
                }
            }
        });
    }

    private void reportRepairEvent(boolean isUploadPic, String userName, List<String> ims) {
        HashMap params = new HashMap<>();
        // The user name goes in only for the repair event with a non-empty name; the picture event
        // sends just the images.
        if (!isUploadPic && !TextUtils.isEmpty(userName)) {
            params.put("user_name", userName);
        }
        if (ims != null && ims.size() > 0) {
            String[] images = new String[ims.size()];
            ims.toArray(images);
            // The image URLs are put in as the list itself under "image", and the event name
            // depends on which step reported it.
            params.put("image", ims);
        }
        UserApi.reportEvent(isUploadPic ? "upload_fault_picture" : "online_repair", params);
    }

    @Override
    public void gridViewForScrollViewHigh(int height) {
    }


}
