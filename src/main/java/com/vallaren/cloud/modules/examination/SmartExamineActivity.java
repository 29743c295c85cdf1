/*
 * Runs a smart check of the current vehicle. onLoadData asks the server to create a detection, and
 * once a bean with an id arrives, the list view steps through its items and reports progress,
 * system changes and completion back through the callback methods. The examining flag gates the
 * back and abort paths: these either pause checking behind a confirm dialog or cancel the
 * detection on the server and close. On completion the result page opens with a shared car-image
 * transition, other screens are notified over EventBus, and the cached score is updated. Handler
 * messages 20 and 30 close an older result page and load the car image shortly after start-up.
 */
package com.vallaren.cloud.modules.examination;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.cache.LocalDeviceInfo;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.examination.bean.SmartExamineBean;
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultBean;
import com.vallaren.cloud.modules.examination.view.SmartExamineCarLayout;
import com.vallaren.cloud.modules.examination.view.SmartExamineCarProgressLayout;
import com.vallaren.cloud.modules.examination.view.SmartExamineListView;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.JsonParser2;
import com.vallaren.cloud.utils.TextStyleUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.image.ImageLoader;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DensityUtils;
import geometry.Size2;
import event.ExamineResultEvent;
import org.greenrobot.eventbus.EventBus;
import api.ApiResult;
import toast.ToastUtils;

/**
 * @Description 智能检测中
 */
public class SmartExamineActivity extends BaseActivityNew implements View.OnClickListener, SmartExamineListView.SmartExamineCheckingCallback {
    private static final String TAG = "SmartExamineActivity";

    private View backIcon;
    private SmartExamineCarLayout carLayout;
    private View carCoverImage;
    private ImageView carImage;
    private View contentLayout;
    private TextView currentSystemText;
    private SmartExamineCarProgressLayout progressLayout;
    private SmartExamineListView examineListView;
    private TextView abortButton;
    private View failLayout;
    private View retryButton;

    /**
     * Read from the "reExamine" extra; while it is true and resultShown is still false, back does
     * nothing when no check is running.
     */
    private boolean reExamine = false;

    private SmartExamineBean examineBean;
    /**
     * True from showExamineContent until the user aborts or checking completes; showAbortDialog
     * does nothing while it is false.
     */
    private boolean examining;
    private boolean resultShown = false;
    /**
     * Once set, every later onResume of this activity calls openResultPage again.
     */
    private boolean pendingResult = false;

    private void showAbortDialog() {
        if (!examining) {
            return;
        }

        //弹出中断提示对话框
        TwoButtonMsgDialog msgDialog = new TwoButtonMsgDialog(this) {

            // Continue: resumes the checking that was paused by stopChecking after the dialog
            // showed.
            @Override
            public void onLeftClick(View v) {
                //点击继续
                examineListView.startChecking();
            }

            @Override
            public void onRightClick(View v) {
                //点击退出，停止检测
                examining = false;
                examineListView.reset();
                ServiceApi.cancelIntelligentDetection(new HttpCallback<String>() {
                    @Override
                    public void onError(@NonNull String error, int errorCode) {
                        NiuLog.warn(TAG, "cancelCarExamine fail: " + error);
                    }

                    @Override
                    public void onResult(@NonNull ApiResult<String> apiResult) {
                        NiuLog.warn(TAG, "cancelCarExamine success");
                    }
                }, VehicleStore.getInstance().getSn(), examineBean.getId());
                SmartExamineActivity.this.finish();
            }

            @Override
            protected boolean isBackPressIntercepted() {
                examineListView.startChecking();
                return super.isBackPressIntercepted();
            }
        };

        msgDialog.setCanceledOnTouchOutside(false);
        msgDialog.setTitleVisibility(View.GONE);
        msgDialog.setMessageText(R.string.C4_12_Text_01);
        msgDialog.swapButtonTexts();
        msgDialog.show();

        // Checking is paused right after the dialog shows; each dialog path then resumes it or
        // resets it.
        examineListView.stopChecking();
    }

    /**
     * 显示检测结果
     */
    private void openResultPage() {
        // Marked before the result page starts, so onResume can open it again if this page comes
        // back.
        pendingResult = true;
        examining = false;

        Intent intent = new Intent(getApplicationContext(), SmartExamineResultActivity.class);
        // carImage is shared with the result page under the name carImgTransition; the scene
        // transition only matches a view given that same name there.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(SmartExamineActivity.this, carImage, "carImgTransition");

        // The bean travels as a JSON string under "data", with "examine" set to true.
        intent.putExtra("data", JsonParser2.toJsonString(examineBean));
        intent.putExtra("examine", true);
        startActivity(intent, optionsCompat.toBundle());

        //通知其他页面显示检测结果
        SmartExamineResultBean resultBean = new SmartExamineResultBean();
        resultBean.setId(examineBean.getId());
        resultBean.setScore(examineBean.getScore());
        EventBus.getDefault().post(new ExamineResultEvent(VehicleStore.getInstance().getSn(), resultBean));

        // The cached score is written and flushed only when it differs: a cached 80 with a new 92
        // updates it, while a cached 92 with a new 92 skips the write.
        LocalDeviceInfo localDeviceInfo = CacheManager.INSTANCE.getDeviceInfo(VehicleStore.getInstance().getSn());
        if (null != localDeviceInfo && !Integer.valueOf(examineBean.getScore()).equals(localDeviceInfo.getSmartExamineScore())) {
            localDeviceInfo.setSmartExamineScore(examineBean.getScore());
            localDeviceInfo.flush();
        }
    }

    private void handleBack() {
        if (examining) {
            // While checking, back opens the abort dialog instead of leaving.
            showAbortDialog();
        } else {
            if(resultShown||!reExamine){
                finish();
            }
        }
    }

    /**
     * 启动页面
     *
     * @param context 应用上下文对象
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SmartExamineActivity.class);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void showCarLayout() {
        carLayout.setVisibility(View.VISIBLE);
        examineListView.restartChecking();
    }

    /**
     * Places the car image 50 dp from the top and loads the vehicle's image at 275 dp square; if
     * no car matches the current serial, the image is left unchanged.
     */
    private void loadCarImage() {
        ViewGroup.MarginLayoutParams carLayoutParams = (ViewGroup.MarginLayoutParams) carImage.getLayoutParams();
        carLayoutParams.topMargin = DensityUtils.dpToPx(this, 50f);

        String sn = VehicleStore.getInstance().getSn();
        CarManageBean car = CarManager.getInstance().getCarBySn(sn);
        if (null != car) {
            ImageLoader.getInstance().loadWithNullableSize(this, car.getIndexScooterImg(), carImage, new Size2(DensityUtils.dpToPx(this, 275f), DensityUtils.dpToPx(this, 275f)));
        }
    }

    private void startExamine() {
        // A retry or load after the activity started finishing does nothing.
        if (isFinishing()) {
            return;
        }

        showLoadingDialog();
        // While the create request runs, the overlay and car layout are hidden and only the plain
        // car image shows.
        AppInfo.setVisibilityIfChanged(carCoverImage, View.INVISIBLE);
        AppInfo.setVisibilityIfChanged(carLayout, View.INVISIBLE);
        AppInfo.setVisibilityIfChanged(carImage, View.VISIBLE);
        ServiceApi.createIntelligentDetection(new HttpCallback<SmartExamineBean>() {
            @Override
            public void onError(@NonNull String error, int errorCode) {
                // Each callback ignores replies that arrive after the activity started finishing.
                if (isFinishing()) {
                    return;
                }
                NiuLog.warn(TAG, "createCarExamine fail: " + error);
                dismissLoading();
                ToastUtils.showErrorToast(error);
                failLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(@NonNull ApiResult<SmartExamineBean> apiResult) {
                if (isFinishing()) {
                    return;
                }
                NiuLog.debug(TAG, "createCarExamine success");
                dismissLoading();
                SmartExamineBean bean = apiResult.getData();
                // A missing bean or an empty id counts as failure and shows the retry layout, the
                // same as a request error.
                if (null == bean || TextUtils.isEmpty(bean.getId())) {
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    examineBean = bean;
                    showExamineContent();
                }
            }
        }, VehicleStore.getInstance().getSn());
    }

    private void showExamineContent() {
        // Guards against a call made before initViews has looked up the views.
        if (null == contentLayout) {
            return;
        }
        examining = true;
        contentLayout.setVisibility(View.VISIBLE);
        currentSystemText.setText(R.string.PN_118);
        // The items are loaded and the progress reset before showCarLayout calls restartChecking,
        // which starts the run that drives the callbacks below.
        examineListView.setItemList(examineBean.getItems());
        progressLayout.reset();
        showCarLayout();
    }

    @Override
    protected int getLayoutId() {
        setImmersiveMode();
        return R.layout.smart_examine_activity;
    }

    @Override
    protected void initViews() {
        View titleLayout = findViewById(R.id.titleBarLayout);
        backIcon = findViewById(R.id.backIcon);
        carLayout = findViewById(R.id.examineCarImgLayout);
        carCoverImage = findViewById(R.id.carExamineCoverImg);
        carImage = findViewById(R.id.carImg);
        contentLayout = findViewById(R.id.examineContentLayout);
        currentSystemText = findViewById(R.id.currentExamineSystem);
        progressLayout = findViewById(R.id.examineProgressLayout);
        examineListView = findViewById(R.id.examineListView);
        abortButton = findViewById(R.id.abortExamineBtn);
        failLayout = findViewById(R.id.failLayout);
        retryButton = findViewById(R.id.retryBtn);

        setupTitleBar();

        resultShown = false;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        // The title bar is pushed below the status bar, since the page is immersive.
        layoutParams.topMargin = getStatusBarHeight();

        reExamine = getIntent().getBooleanExtra("reExamine", false);

        String carName = VehicleStore.getInstance().getVehicleType();
        String sn = VehicleStore.getInstance().getScooterVersion();
        carLayout.bindCar(carName, sn);
        TextStyleUtils.instance.setAutoSizeText(currentSystemText, 18, 25);

        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        // The content starts below the car layout, less the title bar height.
        layoutParams1.topMargin = carLayout.getLayoutParams().height - AppInfo.getDimenPixels(this, R.dimen.title_height);

        examineListView.setup();
        // Message 20, after 500 ms, closes any open result page and sets resultShown; message 30,
        // after 100 ms, loads the car image.
        getHandler().sendEmptyMessageDelayed(20, 500);
        getHandler().sendEmptyMessageDelayed(30, 100);
    }

    @Override
    protected void onLoadData() {
        startExamine();
    }

    @Override
    protected void bindListeners() {
        backIcon.setOnClickListener(this);
        abortButton.setOnClickListener(this);
        examineListView.setSmartExamineCheckingCallback(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    protected void unbindListeners() {
        backIcon.setOnClickListener(null);
        abortButton.setOnClickListener(null);
        examineListView.setSmartExamineCheckingCallback(null);
        retryButton.setOnClickListener(null);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                ActivityStack.instance.finishClass(SmartExamineResultActivity.class);
                resultShown = true;
                break;
            case 30:
                loadCarImage();
                break;
        }
    }

    @Override
    protected boolean handleBackPressed() {
        handleBack();
        return true;
    }

    @Override
    public void onClick(View view) {
        // On tablets, clicks on these views are ignored.
        if (AppInfo.isTablet()) {
            return;
        }

        if (view.getId() == R.id.backIcon) {
            handleBack();
        } else if (view.getId() == R.id.abortExamineBtn) {
            showAbortDialog();
        } else if (view.getId() == R.id.retryBtn) {
            // Retry hides the failure layout and repeats the create request.
            failLayout.setVisibility(View.GONE);
            startExamine();
        }
    }

    @Override
    public void onCheckingProgress(int percent) {
        progressLayout.setProgress(percent);
    }

    @Override
    public void onCheckingComplete() {
        // Uses the same visibility as during the request, so the car image is showing when it
        // becomes the shared transition view.
        AppInfo.setVisibilityIfChanged(carCoverImage, View.INVISIBLE);
        AppInfo.setVisibilityIfChanged(carLayout, View.INVISIBLE);
        AppInfo.setVisibilityIfChanged(carImage, View.VISIBLE);
        openResultPage();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 20 and 30 messages, so they do not run on a destroyed page.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingResult) {
            openResultPage();
        }
    }

    @Override
    public void onCheckingSystemChanged(@IntRange(from = 1, to = 4) int systemType) {
        // Types 1 to 4 choose the same four titles, in the same order, as the detail page's system
        // sub-titles; any other value leaves the text unchanged.
        if (systemType == 1) {
            currentSystemText.setText(R.string.PN_118);
        } else if (systemType == 2) {
            currentSystemText.setText(R.string.Text_2600_L);
        } else if (systemType == 3) {
            currentSystemText.setText(R.string.PN_120);
        } else if (systemType == 4) {
            currentSystemText.setText(R.string.PN_121);
        }
    }
}
