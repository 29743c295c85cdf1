/*
 * Shows a mileage prediction screen for the vehicle named by the "sn" intent extra. It fetches
 * prediction parameters and a table of precomputed mileage values. The user picks load, gear and
 * temperature on three wheel views and battery capacity in a picker dialog, and the screen shows
 * the mileage for that combination. requestPredictMiles hands the response to applyPredictBean,
 * which stores the option lists and default indices in fields; updateMileage then builds a lookup
 * key from the four current indices. Car and background Lottie compositions load asynchronously,
 * and handleMessage retries every 200 ms until they are ready. finishOrNavigate saves the chosen
 * parameters before finishing or moving on, and initData(Bundle) needs the views that initViews
 * finds.
 */
package com.vallaren.cloud.modules.battery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.config.AppConfig;
import com.vallaren.cloud.product.SkuUtils;
import com.vallaren.cloud.dialog.OptionsPickerDialog;
import com.vallaren.cloud.dialog.TipsDialog;
import com.vallaren.cloud.manager.CarListManager;
import com.vallaren.cloud.launch.NiuCoverIntroduceActivity;
import com.vallaren.cloud.track.EventTracker;
import com.vallaren.cloud.modules.battery.bean.PredictMilesBean;
import com.vallaren.cloud.utils.ActivityHandler;
import com.vallaren.cloud.utils.Logger;
import com.vallaren.cloud.utils.Navigator;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.HttpCallback;
import api.ApiResult;
import adapter.ArrayWheelAdapter;
import com.vallaren.cloud.view.pickerview.listener.OnOptionsSelectChangeListener;
import com.vallaren.cloud.view.pickerview.configure.OptionsPickerConfig;
import listener.OnItemSelectedCallback;
import com.vallaren.cloud.view.scrollnumber.MultiScrollNumber;
import com.vallaren.view.wheelview.view.WheelView;
import com.vallaren.utils.DensityUtils;
import toast.ToastUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * Description:车辆型号续航里程预测
 * <p/>
 */

public class PredictMileActivity extends BaseActivityNew implements View.OnClickListener {
    private static final String TAG = PredictMileActivity.class.getSimpleName();

    /**
     * Set asynchronously by the listener in loadCarAnimation; it stays null until loading
     * completes, and MSG_CAR_ANIM keeps rescheduling itself while it is null.
     */
    LottieComposition carComposition;
    /**
     * Set asynchronously by loadBgAnimation; MSG_BG_ANIM waits for it in the same way.
     */
    LottieComposition bgComposition;
    /**
     * Image folder of the chosen car series, applied to carAnimView the first time MSG_CAR_ANIM
     * finds a loaded composition.
     */
    String imageAssetsFolder;
    private LottieAnimationView carAnimView;
    private LottieAnimationView bgAnimView;

    private ImageView tmpBgImage;   //温度图背景
    private MultiScrollNumber mileNumberView;  //预计里程

    private LinearLayout paramsLayout;  //参数配置布局
    private TextView volumeText; //电池容量
    private TextView nextStepText; //跳过
    private ImageButton backIcon;  //返回按钮（电池模式下显示）
    private ImageButton batteryTipsIcon;  //电池容量帮助文档
    private TextView carTypeText;
    private RelativeLayout unrecognizedCarLayout; //无法识别的车型


    private List<String> loads;   //载荷
    private List<String> gears;  //档位
    private List<String> temperatures; //环境温度
    private List<String> batteryCapacities;  //电池容量
    private OptionsPickerConfig optionsConfig;   //预测里程参数选择配置
    /**
     * Holds loads, gears and temperatures in that order, so list i feeds wheel i and option index
     * i in the change listener; applyPredictBean appends to it.
     */
    private List<List<String>> selectionLists;  //三个选择列表

    /**
     * Indices into loads, gears, temperatures and batteryCapacities; all start at 0 and are reset
     * from the server defaults in applyPredictBean.
     */
    private int loadIndex = 0;
    private int gearIndex = 0;
    private int temperatureIndex = 0;
    private int batteryIndex = 0;
    /**
     * Playback speed of both Lottie views; gear positions 0, 1 and 2 map to 0.8, 1.2 and 1.6, and
     * any other position keeps the previous speed.
     */
    float speed = 0.8f;

    private String sn;

    private PredictMilesBean predictMilesBean;
    /**
     * Mileage table rows; updateMileage matches keys of the form load_battery_gear_temperature
     * against them.
     */
    private List<PredictMilesBean.EsMileageKey> esMileageKeys;
    private String mileValue = "";      //当前计算的里程
    /**
     * Start value for the scrolling number; findMileValue copies the previous mileValue here
     * before each lookup.
     */
    private String defaultMileValue = "";   //前一次计算的里程数

    /**
     * Message codes handled by handleMessage: play the car animation, hide the car, play the
     * background animation.
     */
    static final int MSG_CAR_ANIM = 10;
    static final int MSG_HIDE_CAR = 11;
    static final int MSG_BG_ANIM = 20;

    /**
     * Both translate animations are created on first use and reused afterwards.
     */
    private TranslateAnimation forwardAnimation;
    private TranslateAnimation backwardAnimation;

    private boolean isBatteryMode = false;  //是否为电池模式
    /**
     * Failed save attempts in finishOrNavigate; initData() resets it to 0.
     */
    private int retryCount  = 0;

    /**
     * selectionLists is created here so applyPredictBean can append to it before any wheel is
     * built.
     */
    public PredictMileActivity() {
        selectionLists = new ArrayList<>();
    }

    /**
     * Called from onDestroy; it cancels Lottie playback and clears any view animation on both
     * views, with null checks for views that were never found.
     */
    private void stopLottieAnimations() {
        if (null != carAnimView) {
            carAnimView.cancelAnimation();
            carAnimView.clearAnimation();
        }

        if (null != bgAnimView) {
            bgAnimView.cancelAnimation();
            bgAnimView.clearAnimation();
        }
    }

    /**
     * Returns the position of the first element equal to value, or 0 when nothing matches, so an
     * unknown default selects the first item; for example ["50","75","100"] with "75" gives 1, and
     * with "80" gives 0.
     */
    private static int indexOfValue(List<String> list, String value) {
        int size = list.size();
        int selected = 0;
        for (int i = 0; i < size; i++) {
            if (list.get(i).equals(value)) {
                selected = i;
                break;
            }
        }
        return selected;
    }

    /**
     * 获取对应的值
     */
    private String findMileValue(List<PredictMilesBean.EsMileageKey> list, String keyMile) {
        // The result falls back to the current mileValue when no key matches, so the display keeps
        // the last number; before searching, mileValue is copied into defaultMileValue to serve as
        // the scroll start.
        int size = list.size();
        String value = mileValue;
        defaultMileValue = mileValue;

        for (int i = 0; i < size; i++) {
            PredictMilesBean.EsMileageKey esMileageKey = list.get(i);
            if (esMileageKey.getEsMileageKey().equals(keyMile)) {
                value = esMileageKey.getEsMileageValue();
                break;
            }
        }
        // On the first lookup mileValue is still empty, so the start value becomes the found value
        // and updateMileage passes the same number as start and end.
        if (TextUtils.isEmpty(defaultMileValue)) {
            defaultMileValue = value;
        }
        return value;
    }

    /**
     * Shows a loading dialog and fetches prediction data for sn; success fills the fields, builds
     * the wheels and starts the animations, while a null payload or an error shows the
     * unrecognized-car state.
     */
    private void requestPredictMiles() {
        showLoadingDialog();
        CarListManager.getPredictMiles(new HttpCallback<PredictMilesBean>() {

            @Override
            public void onSuccess(@NonNull ApiResult<PredictMilesBean> result) {
                // The callback can arrive after the activity started finishing; returning early
                // keeps it from touching views.
                if (isFinishing()) {
                    return;
                }
                Logger.d(TAG, "getPredictMiles success");
                dismissLoading();

                predictMilesBean = result.getData();
                if (predictMilesBean == null) {
                    ToastUtils.showRes(getApplicationContext(), R.string.B44_Text_01);
                    showUnrecognizedCar();
                    return;
                }

                // The SKU is trimmed and upper-cased with a fixed English locale, so case mapping
                // does not depend on the device locale, before loadCarAnimation and isSupportedSku
                // test its series.
                predictMilesBean.setMotorSku(predictMilesBean.getMotorSku().trim().toUpperCase(Locale.ENGLISH));

                // Only starts loading; it returns false when the SKU belongs to none of the three
                // series that have car assets.
                boolean success = loadCarAnimation(predictMilesBean.getMotorSku());
                applyPredictBean(predictMilesBean);  //填充数据

                // batteryCapacities is assigned only once applyPredictBean finds every list
                // present; while it is null no wheels, mileage or animations are set up.
                if (null != carTypeText && null != batteryCapacities) {
                    carTypeText.setText(predictMilesBean.getMotorVersion());
                    // The label keeps the "Ah" suffix; finishOrNavigate strips it before saving.
                    volumeText.setText(batteryCapacities.get(batteryIndex) + "Ah");
                    updateMileage();
                    buildWheelViews(selectionLists);

                    //开始动画
                    if (success) {
                        // The handler runs these after the callback returns; MSG_CAR_ANIM keeps
                        // rescheduling itself until carComposition has loaded.
                        handler.sendEmptyMessage(MSG_CAR_ANIM);
                    } else {
                        handler.sendEmptyMessage(MSG_HIDE_CAR);
                    }
                    handler.sendEmptyMessage(MSG_BG_ANIM);

                    setCarTmpBackground(temperatureIndex);
                }
            }

            @Override
            public void onError(@NonNull String error, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                Logger.e(TAG, "onError: " + error);
                dismissLoading();
                ToastUtils.showText(getApplicationContext(), error);

                //请求失败显示无法识别的车型
                showUnrecognizedCar();
            }
        }, sn);
    }

    /**
     * Starts loading the background composition from assets; the listener stores it in
     * bgComposition for MSG_BG_ANIM.
     */
    private void loadBgAnimation() {
        //背景json
        LottieCompositionFactory.fromAsset(this,"predictMile/predict_mile_bg_anim.json")
                .addListener(composition -> {
                    bgComposition = composition;
                });
    }

    /**
     * Settings shared by the three wheels: 50 dp items, five visible rows, no wrap-around and the
     * unit labels kg, none and °C for load, gear and temperature, in selectionLists order.
     */
    private void setupOptions() {
        optionsConfig = new OptionsPickerConfig();
        optionsConfig.itemHeight = DensityUtils.dp2px(this, 50);
        optionsConfig.visibleCount = 5;
        optionsConfig.alphaGradient = true;
        optionsConfig.cyclic = new boolean[]{false, false, false};
        optionsConfig.labels = new String[]{"kg", "", "°C"};
        // The options argument is the wheel index that buildWheelViews captured: 0 for load, 1 for
        // gear, 2 for temperature.
        optionsConfig.changeListener = new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options, int position) {
                    Logger.d(TAG, "onOptionsSelectChanged options: " + options + ",position: " + position);
                    if (isFinishing()) {
                        return;
                    }
                    switch (options) {
                        case 0:
                            // Only a real change recomputes; settling on the same item again does
                            // nothing.
                            if (loadIndex != position) {
                                loadIndex = position;
                                updateMileage();
                            }
                            break;
                        case 1:
                            if (gearIndex != position) {
                                Logger.d(TAG, "selected: " + gearIndex + ",pos: " + position);
                                if (position == 0) {
                                    speed = 0.8f;
                                } else if (position == 1) {
                                    speed = 1.2f;
                                } else if (position == 2) {
                                    speed = 1.6f;
                                }

                                // Only the three supported series have a car animation to nudge
                                // and replay; other SKUs just record the new gear.
                                if (isSupportedSku(predictMilesBean.getMotorSku())) {
                                    // The old gearIndex is compared before it is overwritten: a
                                    // higher position plays the forward nudge, a lower one the
                                    // backward nudge.
                                    if (gearIndex < position) {  //加速
                                        translateAnimationForward();
                                    } else {
                                        //减速
                                        translateAnimationBackward();
                                    }
                                    gearIndex = position;
                                    // Both messages replay the animations so they pick up the
                                    // speed set above.
                                    handler.sendEmptyMessage(MSG_CAR_ANIM);
                                    handler.sendEmptyMessage(MSG_BG_ANIM);
                                } else {
                                    gearIndex = position;
                                }

                                Logger.d(TAG, "position: " + position + ",selectedTmpIndex: " + gearIndex + ",speed: " + speed);
                                updateMileage();
                            }
                            break;
                        case 2:
                            if (temperatureIndex != position) {
                                temperatureIndex = position;
                                updateMileage();
                                // The temperature wheel also swaps the background picture.
                                setCarTmpBackground(temperatureIndex);
                            }
                            break;
                    }
            }
        };
    }


    /**
     * Copies the option lists and mileage table from the bean and turns the default parameters
     * into indices; loads, gears and temperatures are assigned even when the early return below is
     * taken, which finishOrNavigate's null check then sees.
     */
    private void applyPredictBean(PredictMilesBean predictMilesBean) {

        List<String> capacities = predictMilesBean.getParams().getBatteryCapacity();
        loads = predictMilesBean.getParams().getLoad();
        gears = predictMilesBean.getParams().getGear();
        temperatures = predictMilesBean.getParams().getTemperature();
        esMileageKeys = predictMilesBean.getEsResult();

        if (null == loads ||  null == esMileageKeys || null == gears || null == temperatures || null == capacities) {
            return;
        }
        // Assigned only after the null check, so later code treats a non-null batteryCapacities as
        // proof that all data is present.
        batteryCapacities = capacities;

        // The order here fixes which wheel shows which list and matches the label order in
        // setupOptions.
        selectionLists.add(loads);
        selectionLists.add(gears);
        selectionLists.add(temperatures);

        // Sorting happens before batteryIndex is resolved, so the index refers to the sorted list
        // the picker dialog shows; the elements are Strings and compare character by character.
        Collections.sort(batteryCapacities);

        String load = predictMilesBean.getParams().getDefaultParams().getLoad();
        String gear = predictMilesBean.getParams().getDefaultParams().getGear();
        String temperature = predictMilesBean.getParams().getDefaultParams().getTemperature();
        String batteryCapacity = predictMilesBean.getParams().getDefaultParams().getBatteryCapacity();

        //设置下标
        loadIndex = indexOfValue(loads, load);
        gearIndex = indexOfValue(gears, gear);
        temperatureIndex = indexOfValue(temperatures, temperature);
        batteryIndex = indexOfValue(batteryCapacities, batteryCapacity);

        Logger.d(TAG, "weight: " + loadIndex + ",mode: " + gearIndex + ",tmp: " + temperatureIndex + ",battery: " + batteryIndex);
    }

    /**
     * Adds three equally weighted WheelViews to paramsLayout, one per list in selections, each
     * starting at its current index; speed is first derived from gearIndex so the initial
     * animation matches the default gear.
     */
    private void buildWheelViews(List<List<String>> selections) {
        if (gearIndex == 0) {
            speed = 0.8f;
        } else if (gearIndex == 1) {
            speed = 1.2f;
        } else if (gearIndex == 2) {
            speed = 1.6f;
        }

        // currentItems follows wheel order: load, gear, temperature.
        optionsConfig.currentItems = new int[]{loadIndex, gearIndex, temperatureIndex};

        for (int i = 0; i < 3; i++) {
            final WheelView wheelView = new WheelView(this);
            wheelView.setIsOptions(true);
            if (optionsConfig.labels != null) {
                wheelView.setLabel(optionsConfig.labels[i]);
            }
            if (optionsConfig.cyclic != null) {
                wheelView.setCyclic(optionsConfig.cyclic[i]);
            }
            if (optionsConfig.textXOffset != null) {
                wheelView.setTextXOffset(optionsConfig.textXOffset[i]);
            }

            wheelView.setDividerColor(optionsConfig.dividerColor);
            wheelView.setDividerType(optionsConfig.dividerType);
            wheelView.setLineSpacingMultiplier(optionsConfig.lineSpacingMultiplier);
            wheelView.setTextColorOut(optionsConfig.textColorOut);
            wheelView.setTextColorCenter(optionsConfig.textColorCenter);
            wheelView.setAlphaGradient(optionsConfig.alphaGradient);
            if (optionsConfig.itemHeight > 0) {
                wheelView.setItemHeight(optionsConfig.itemHeight);
            }
            if (optionsConfig.visibleCount > 0) {
                wheelView.setVisibleCount(optionsConfig.visibleCount);
            }
            wheelView.setGravity(optionsConfig.gravity);
            wheelView.setTextSize(optionsConfig.textSize);

            // selections must hold at least three lists here, which applyPredictBean guarantees
            // once it passes its null check.
            wheelView.setAdapter(new ArrayWheelAdapter<>(selections.get(i)));
            if (optionsConfig.currentItems != null) {
                wheelView.setCurrentItem(optionsConfig.currentItems[i]);
            }

            // Width 0 with weight 1 splits the row evenly, a third per wheel.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;

            paramsLayout.addView(wheelView, layoutParams);

            if (optionsConfig.changeListener != null) {
                // A final copy of the loop index is captured so each listener reports its own
                // wheel.
                final int index = i;
                wheelView.setOnItemSelectedListener(new OnItemSelectedCallback() {
                    @Override
                    public void onItemSelected(int position) {
                        optionsConfig.changeListener.onOptionsSelectChanged(index, position);
                    }
                });
            }
        }
    }

    /**
     * True for exactly the series that loadCarAnimation has assets for, so callers can rely on a
     * car animation existing.
     */
    static boolean isSupportedSku(String sku) {
        return SkuUtils.isNSeries(sku) ||
                SkuUtils.isUSeries(sku) ||
                SkuUtils.isMSeries(sku);
    }


    /**
     * back is true for the back key or back icon and false for the next-step text. If parameters
     * never loaded there is nothing to save: battery mode finishes, back goes to the main page,
     * and next-step goes to the intro page unless it was already shown.
     */
    private void finishOrNavigate(boolean back) {
        //参数未获取到时直接结束或跳转
        if (null == loads || null == gears || null == temperatures) {
            if (isBatteryMode) {
                finish();
            } else if (back) {
                Navigator.toMainPage(getApplicationContext());
            } else if (AppConfig.coverIntroduceShown){
                Navigator.toMainPage(getApplicationContext());
            } else {
                Intent intent = new Intent(getApplicationContext(), NiuCoverIntroduceActivity.class);
                startActivity(intent);
            }
            return;
        }

        // Reads the selected values at call time; the callbacks below use these final copies.
        showLoadingDialog();
        final String load = loads.get(loadIndex);  //载荷
        final String mode = gears.get(gearIndex);  //档位
        final String temp = temperatures.get(temperatureIndex);
        // The visible label such as "20Ah" becomes "20" for saving and tracking.
        final String volume = volumeText.getText().toString().replace("Ah", "");  //电池容量

        Logger.d(TAG, "weight: " + load + ",mode: " + mode + ",temp: " + temp + ",battery: " + volume);

        CarListManager.savePredictParams(new HttpCallback<Integer>() {

            @Override
            public void onSuccess(@NonNull ApiResult<Integer> result) {
                Logger.d(TAG, "success");
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Battery mode reports the source "battery" and simply finishes; otherwise the
                // source is "bind" and navigation follows the same intro-page rule as the unsaved
                // path.
                if (isBatteryMode) {
                    EventTracker.Tracker.trackPredictMile(temp, mode, load, volume, "battery");
                    finish();
                } else {
                    final String action = "bind";
                    EventTracker.Tracker.trackPredictMile(temp, mode, load, volume, action);
                    if (AppConfig.coverIntroduceShown || back) {
                        Navigator.toMainPage(getApplicationContext());
                    } else {
                        Intent intent = new Intent(getApplicationContext(), NiuCoverIntroduceActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(@NonNull String error, int errorCode) {
                Logger.d(TAG, "failed");
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // The first three failures show the error and keep the user here to retry; the
                // fourth leaves by the same routes as the unsaved path.
                retryCount += 1;
                if (retryCount > 3) {
                    if (isBatteryMode) {
                        finish();
                    } else if (back) {
                        Navigator.toMainPage(getApplicationContext());
                    } else if (AppConfig.coverIntroduceShown){
                        Navigator.toMainPage(getApplicationContext());
                    } else {
                        Intent intent = new Intent(getApplicationContext(), NiuCoverIntroduceActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showText(getApplicationContext(), error);
                }
            }

        }, sn, load, volume, mode, temp);
    }

    /**
     * The translucent status bar is set while the layout id is requested; initViews reads
     * isStatusTranslucent to offset the title.
     */
    @Override
    protected int getLayoutId() {
        setStatusBarTranslucent();
        return R.layout.activity_predict_mile;
    }

    /**
     * Reads sn and the battery-mode flag from the intent; nextStepText, backIcon and
     * batteryTipsIcon must already be found by initViews.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        sn = getIntent().getStringExtra("sn");
        isBatteryMode = getIntent().getBooleanExtra("extra_mode", false);
        // Battery mode shows the back icon and battery help and hides the skip text; the normal
        // flow does the reverse.
        if (isBatteryMode) {
            nextStepText.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
            batteryTipsIcon.setVisibility(View.VISIBLE);
        } else {
            nextStepText.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);
            batteryTipsIcon.setVisibility(View.GONE);
        }
        // Without a serial number nothing can be fetched, so the activity finishes.
        if (TextUtils.isEmpty(sn)) {
            finish();
        }
        super.initData(savedInstanceState);
    }

    /**
     * Finds the views, sizes the animation area from the screen width, creates the handler and
     * starts background loading and wheel configuration, all before initData() issues the request.
     */
    @Override
    protected void initViews() {
        bgAnimView = findViewById(R.id.lottie_bg);
        carAnimView = findViewById(R.id.lottie_car);

        tmpBgImage = findViewById(R.id.img_predict_tmp_bg1); //温度背景
        RelativeLayout animatorLayout = findViewById(R.id.rl_predict_animator); //动画view容器
        volumeText = findViewById(R.id.text_predict_volumn);
        nextStepText = findViewById(R.id.text_predict_next_step);
        backIcon = findViewById(R.id.img_predict_backIcon);
        batteryTipsIcon = findViewById(R.id.img_predict_battery_tips);
        mileNumberView = findViewById(R.id.scrollview_predict_mile);
        paramsLayout = findViewById(R.id.ll_predict_params);
        carTypeText = findViewById(R.id.text_predict_cartype);
        RelativeLayout titleLayout = findViewById(R.id.rl_predict_title);

        unrecognizedCarLayout = findViewById(R.id.rl_predict_unrecognized_car);

        // The title is pushed below the status bar only when the bar is translucent.
        RelativeLayout.LayoutParams titLayoutParams = (RelativeLayout.LayoutParams)titleLayout.getLayoutParams();
		titLayoutParams.topMargin = isStatusTranslucent() ? getStatusBarHeight() : 0;
        titleLayout.setLayoutParams(titLayoutParams);

        // The next-step label depends on whether the intro page was already shown, matching where
        // finishOrNavigate leads.
        if (AppConfig.coverIntroduceShown) {
            nextStepText.setText(getString(R.string.BT_03));
        } else {
            nextStepText.setText(getString(R.string.BT_05));
        }

        mileNumberView.setTextColors(new int[]{Color.WHITE});
        mileNumberView.setScrollVelocity(12);
        mileNumberView.setTextFont(R.font.din_next_lt_pro_light);

        // Example with a 1080 px wide screen at density 3: aniWidth is 1080 * 356 / 750 = 512 in
        // integer division, so topMargin is 930 - 512 = 418 px.
        int width = DensityUtils.getScreenWidth(getApplicationContext());
        //设置动画区域顶部位置
        int aniWidth = (width * 356 / 750);
        RelativeLayout.LayoutParams animParams = (RelativeLayout.LayoutParams)animatorLayout.getLayoutParams();
        int marginTop = (DensityUtils.dp2px(this, 310) - aniWidth);
        animParams.topMargin = marginTop;

        animatorLayout.setLayoutParams(animParams);

        //设置动画区域高度
        aniWidth = (width * 413 / 750);
        // aniWidth is now reused as a height: 1080 * 413 / 750 = 594 px for the same screen.
        ViewGroup.LayoutParams bgLayoutParams = bgAnimView.getLayoutParams();
        bgLayoutParams.height = aniWidth;
        bgAnimView.setLayoutParams(bgLayoutParams);
        tmpBgImage.setBackgroundResource(R.mipmap.predict_mile_tmp_25);

        // Created before initData() runs, since the request callbacks post messages to it.
        handler = new ActivityHandler(this);
        loadBgAnimation();
        setupOptions();
    }

    /**
     * Resets the retry counter on each data load and fetches the prediction parameters.
     */
    @Override
    protected void initData() {
        if (isFinishing()) {
            return;
        }
        retryCount = 0;
        requestPredictMiles();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        backIcon.setOnClickListener(this);
        batteryTipsIcon.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
        volumeText.setOnClickListener(this);
    }

    /**
     * Picks the image folder and data file for the N, U or M series and starts loading the
     * composition; returns false without loading anything for other models.
     */
    boolean loadCarAnimation(String model) {
        //动画assets路径
        final String assets;
        //数据
        final String data;

        if (SkuUtils.isNSeries(model)) {
            assets = "predictMile/n/images";
            data = "predictMile/n/data.json";
        } else if (SkuUtils.isUSeries(model)) {
            assets = "predictMile/u/images";
            data = "predictMile/u/data.json";
        } else if (SkuUtils.isMSeries(model)) {
            assets = "predictMile/m/images";
            data = "predictMile/m/data.json";
        } else {
            return false;
        }


        // Stored for handleMessage, which applies it together with the composition once loaded.
        imageAssetsFolder = assets;
        LottieCompositionFactory.fromAsset(this, data).addListener(composition -> {
            carComposition = composition;
        });

        return true;
    }

    /**
     * 更新预测里程
     */
    private void updateMileage() {
        // Returns early until the data has loaded; the other lists and indices are valid whenever
        // batteryCapacities is non-empty.
        if (null == mileNumberView || null == batteryCapacities || batteryCapacities.isEmpty()) {
            return;
        }
        String load = loads.get(loadIndex);  //载荷
        String mode = gears.get(gearIndex);  //档位
        String tmp = temperatures.get(temperatureIndex);  //环境温度
        String battery = batteryCapacities.get(batteryIndex);  //电池容量

        // Example: load "75", battery "20", gear "2" and temperature "25" give the key
        // "75_20_2_25".
        String keyMile = load + "_" + battery + "_" + mode + "_" + tmp;
        mileValue = findMileValue(esMileageKeys, keyMile);

        Logger.d(TAG, "keyMile: " + keyMile + ",value: " + mileValue);

        if (!TextUtils.isEmpty(defaultMileValue) && !TextUtils.isEmpty(mileValue)) {
            // Both values must be decimal integers for parseInt; the number view scrolls from the
            // previous result to the new one.
            mileNumberView.setNumber(Integer.parseInt(defaultMileValue), Integer.parseInt(mileValue));
        }
    }

    /**
     * Shows a one-column picker of the sorted capacities starting at batteryIndex; confirming
     * updates the label, the index and the mileage.
     */
    public void batteryVolumnDialog(Activity context) {
        if (null == this.batteryCapacities || this.batteryCapacities.isEmpty()) {
            return;
        }
        OptionsPickerConfig config = new OptionsPickerConfig();
        config.cyclic = new boolean[]{false};
        config.labels = new String[]{"Ah"};
        config.currentItems = new int[]{batteryIndex};
        config.selectListener = options -> {
            volumeText.setText(batteryCapacities.get(options[0]) + "Ah");
            batteryIndex = options[0];
            updateMileage();
        };

        OptionsPickerDialog pickerDialog = new OptionsPickerDialog<>(context, config, batteryCapacities);

        pickerDialog.setTitle(getString(R.string.A4_14_Title_01_40));
        pickerDialog.show();
    }

    /**
     * The back key is always consumed, both press and release, so the default finish never runs;
     * only the release triggers finishOrNavigate.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //返回键抬起时处理
            if (event.getAction() == KeyEvent.ACTION_UP) {
                finishOrNavigate(true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the battery capacity help text without a title.
     */
    private void showBatteryTipsDialog() {
        TipsDialog tipsDialog = new TipsDialog(this);

        tipsDialog.setMessage(getString(R.string.B4_10_Text_01));
        tipsDialog.setTitleVisibility(View.GONE);
        tipsDialog.show();
    }

    /**
     * 根据环境温度设置背景
     */
    private void setCarTmpBackground(int index) {
        // "0" and "-10" share the cold picture; any value not listed falls back to the 10-degree
        // picture, so "5" shows predict_mile_tmp_10.
        String temp = temperatures.get(index);
        if ("0".equalsIgnoreCase(temp) || "-10".equalsIgnoreCase(temp)) {
            tmpBgImage.setBackgroundResource(R.mipmap.predict_mile_tmp_0);
        } else if ("10".equalsIgnoreCase(temp)) {
            tmpBgImage.setBackgroundResource(R.mipmap.predict_mile_tmp_10);
        } else if ("25".equalsIgnoreCase(temp)) {
            tmpBgImage.setBackgroundResource(R.mipmap.predict_mile_tmp_25);
        } else if ("40".equalsIgnoreCase(temp)) {
            tmpBgImage.setBackgroundResource(R.mipmap.predict_mile_tmp_40);
        } else {
            tmpBgImage.setBackgroundResource(R.mipmap.predict_mile_tmp_10);
        }
    }

    /*显示无法识别的车型*/
    private void showUnrecognizedCar() {
        // Resets the number to 0 and the background to the 25-degree picture, hides the car and
        // still plays the background animation.
        if (null == carAnimView) {
            return;
        }
        mileNumberView.setNumberImmediately(0);
        tmpBgImage.setBackgroundResource(R.mipmap.predict_mile_tmp_25);

        handler.sendEmptyMessage(MSG_HIDE_CAR);
        handler.sendEmptyMessage(MSG_BG_ANIM);
    }

    /**
     * Messages drive both animations; they can arrive before or after the compositions finish
     * loading.
     */
    @Override
    public void handleMessage(Message msg) {
        Logger.d(TAG, "msg: " + msg.what);
        switch (msg.what) {
            case MSG_CAR_ANIM: {
                // Until the composition loads, the message reposts itself every 200 ms; removing
                // pending copies first keeps at most one waiting.
                if (null == carComposition) {
                    handler.removeMessages(MSG_CAR_ANIM);
                    handler.sendEmptyMessageDelayed(MSG_CAR_ANIM, 200);
                } else {
                    Logger.d(TAG, "handleMessage speed: " + speed);
                    // A null assets folder marks the first play, so the folder, composition and
                    // endless repeat (-1) are set only once.
                    if (carAnimView.getImageAssetsFolder() == null) {
                        carAnimView.setImageAssetsFolder(imageAssetsFolder);
                        carAnimView.setComposition(carComposition);
                        carAnimView.setRepeatCount(-1);
                    }
                    // Speed changes with the gear, so each message applies the current value
                    // before playing.
                    if (carAnimView.getSpeed() != speed) {
                        carAnimView.setSpeed(speed);
                    }
                    carAnimView.playAnimation();
                }
                break;
            }
            case MSG_BG_ANIM: {
                if (null == bgComposition) {
                    handler.removeMessages(MSG_BG_ANIM);
                    handler.sendEmptyMessageDelayed(MSG_BG_ANIM, 200);
                } else {
                    // The tag marks that the composition was already attached, so later messages
                    // only adjust repeat and speed.
                    if (bgAnimView.getTag() == null) {
                        bgAnimView.setComposition(bgComposition);
                        bgAnimView.setTag(TAG);
                    }
                    if (bgAnimView.getRepeatCount() != -1) {
                        bgAnimView.setRepeatCount(-1);
                    }
                    if (bgAnimView.getSpeed() != speed) {
                        bgAnimView.setSpeed(speed);
                    }
                    bgAnimView.playAnimation();
                }
                break;
            }
            // Replaces the car with the unrecognized-car layout; the background keeps playing.
            case MSG_HIDE_CAR: {
                carAnimView.setVisibility(View.GONE);
                unrecognizedCarLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.img_predict_backIcon) {
            finishOrNavigate(true);
        } else if (v.getId() == R.id.img_predict_battery_tips) {
            showBatteryTipsDialog();
        } else if (v.getId() == R.id.text_predict_next_step) {
            finishOrNavigate(false);
        } else if (v.getId() == R.id.text_predict_volumn) {
            batteryVolumnDialog(this);
        }
    }

    /**
     * Animations are stopped after the base class tears down, so the Lottie views do not keep
     * playing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLottieAnimations();
    }

    /**
     * 加速
     */
    public void translateAnimationForward() {
        // Shifts the car 50 px right over 500 ms with acceleration, then plays it once reversed,
        // so it is back in place after one second.
        Logger.d(TAG, "translateForward");
        carAnimView.clearAnimation();
        if (null == forwardAnimation) {
            forwardAnimation =
                    new TranslateAnimation(0.0f, 50.0f, 0.0f, 0.0f);
            forwardAnimation.setInterpolator(new AccelerateInterpolator());
            forwardAnimation.setDuration(500);
            forwardAnimation.setRepeatCount(1);
            forwardAnimation.setRepeatMode(Animation.REVERSE);
        } else {
            // A reused animation is cancelled before it is attached and restarted.
            forwardAnimation.cancel();
        }
        carAnimView.setAnimation(forwardAnimation);
        forwardAnimation.startNow();
    }

    /**
     * 减速
     */
    public void translateAnimationBackward() {
        // Same as the forward nudge but 50 px left with deceleration.
        Logger.d(TAG, "translateBackward");
        carAnimView.clearAnimation();
        if (null == backwardAnimation) {
            backwardAnimation =
                    new TranslateAnimation(0, -50, 0, 0);
            backwardAnimation.setInterpolator(new DecelerateInterpolator());
            backwardAnimation.setDuration(500);
            backwardAnimation.setRepeatCount(1);
            backwardAnimation.setRepeatMode(Animation.REVERSE);
        } else {
            backwardAnimation.cancel();
        }
        carAnimView.setAnimation(backwardAnimation);
        backwardAnimation.startNow();
    }



    /**
     * Detaches the click listeners that bindListeners set.
     */
    @Override
    protected void unbindListeners() {
        super.unbindListeners();
        backIcon.setOnClickListener(null);
        batteryTipsIcon.setOnClickListener(null);
        nextStepText.setOnClickListener(null);
        volumeText.setOnClickListener(null);
    }

}
