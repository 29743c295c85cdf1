/*
 * Shows the outcome of a vehicle smart examination: a score, a grade text, a list of faulty items,
 * and buttons to re-run the check or open the details. The result comes as JSON in the "data"
 * extra. When that is absent and "hasSmartExamineId" is set, it comes from
 * ServiceApi.getIntelligentDetection by serial number; with neither, the screen closes with a
 * toast. Once a result is held, setupResultLayout adjusts the layout and queues handler messages:
 * bind the views after 100 ms, close the examination screen after 500 ms, and, for scores above
 * 80, start a light-beam animation 600 ms after binding. The examineFinished flag set by the close
 * step gates both the back arrow and the back key.
 */
package com.vallaren.cloud.modules.examination;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.base.ItemListAdapter;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.dialog.TwoButtonDialog;
import com.vallaren.cloud.dialog.TwoButtonMsgDialog;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.examination.bean.SmartExamineBean;
import com.vallaren.cloud.modules.examination.bean.SmartExamineItem;
import com.vallaren.cloud.modules.examination.view.SmartExamineResultShineImageView;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.DateUtils;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.view.SubTextView;
import com.vallaren.image.ImageLoader;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.BitmapUtils;
import com.vallaren.utils.DensityUtils;

import app.ui2.FontLoader;
import config.AppEnvironment;
import toast.ToastUtils;
import api.ApiResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 智能检测结果页
 *
 */
public class SmartExamineResultActivity extends BaseActivityNew implements View.OnClickListener {
    private static final String TAG = "SmartExamineResultActivity";
    private SmartExamineResultShineImageView shineView;
    private View resultBgLayout;
    private View backIcon;
    private View shineMaskView;
    private ImageView carImg;
    private TextView resultTitleTv;
    private SubTextView examineScoreTv;
    private View examineContentLayout;
    private TextView problemCountTv;
    private TextView examineTimeTv;
    private TextView reExamineBtn;
    private TextView goDetailsBtn;
    private ExamineItemAdapter adapter;

    /** 是否从智能检测页面跳转过来 */
    private boolean fromExamine = false;
    /** 是否已经关闭智能检测页面 */
    private boolean examineFinished = false;
    /**
     * Set only in initViews, and true only when both AppEnvironment.IS_LOG_ENABLED and the
     * "smartServiceExpire" extra are true. When true, re-examination opens dialog type 1 instead
     * of starting.
     */
    private boolean smartServiceExpired = false;

    /**
     * Replaced in initViews by the "sn" extra, which is used for the server fetch and for the
     * service page link.
     */
    private String sn = "";

    /**
     * Null until parsed from the intent or fetched; every binding step and handler message runs
     * only after it is set.
     */
    private SmartExamineBean examineBean;

    /**
     * Built once and reused, so its button texts depend on the dialog type of the first call.
     */
    private TwoButtonMsgDialog messageDialog;


    /**
     * Closes the screen, then shows msg as a toast, or the generic R.string.B44_Text_01 text when
     * msg is empty.
     */
    private void finishWithToast(@NonNull String msg) {
        finish();
        ToastUtils.show(msg.length() <= 0 ? getResources().getString(R.string.B44_Text_01) : msg);
    }

    /**
     * 下载车图片,用于共享元素动画过渡的切图
     */
    private void loadCarImage() {
        // The car is looked up by VehicleStore's current serial, not by the intent's sn. Its image
        // fills carImg, which later serves as the shared element of the re-examine transition; an
        // empty URL clears the view with resource 0.
        String carImgUrl = "";
        CarManageBean carManageBean = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().getSn());
        if (null != carManageBean) {
            carImgUrl = carManageBean.getIndexScooterImg();
        }
        NiuLog.debug(TAG, "downloadCarImg carImgUrl＝" + carImgUrl);

        if (TextUtils.isEmpty(carImgUrl)) {
            carImg.setImageResource(0);
        }
        else {
            ImageLoader.getInstance().loadInto(this, carImgUrl, carImg);
        }
    }

    /**
     * Runs once examineBean is available, either directly from initViews or from the server
     * callback, and builds on the padding and margins initViews already applied.
     */
    private void setupResultLayout(View titleBarLayout, View examineScoreLayout) {
        ListView lvContent = findViewById(R.id.resultListView);
        View bottomBtnLayout = findViewById(R.id.bottomBtnLayout);

        ViewGroup.MarginLayoutParams scoreLayoutParams = (ViewGroup.MarginLayoutParams)titleBarLayout.getLayoutParams();

        // Full score shows no item list. The score block gets the title bar margin added on top,
        // and the same amount plus the bottom button bar height below, keeping it clear of the
        // buttons.
        if (examineBean.getScore() >= 100) {
            int paddingTop = examineScoreLayout.getPaddingTop() + scoreLayoutParams.topMargin;
            examineScoreLayout.setPadding(0, paddingTop, 0, paddingTop + bottomBtnLayout.getLayoutParams().height);
        }
        else {
            // Below full score, the score block leaves vertical centring and the background is
            // pulled upward by a negative top margin. For example, a 150 px button bar and 40 px
            // bottom padding give a top margin of -190, which the shine mask later offsets by
            // +190.
            RelativeLayout.LayoutParams examineScoreLayoutParams = (RelativeLayout.LayoutParams)examineScoreLayout.getLayoutParams();
            examineScoreLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);

            RelativeLayout.LayoutParams bgLayoutLP = (RelativeLayout.LayoutParams)resultBgLayout.getLayoutParams();
            bgLayoutLP.topMargin = -(bottomBtnLayout.getLayoutParams().height + examineScoreLayout.getPaddingBottom());
            bgLayoutLP.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }


        // 设置数据
        adapter = new ExamineItemAdapter();
        lvContent.setAdapter(adapter);

        // Binding runs 100 ms later from the handler rather than here; the 500 ms message then
        // closes SmartExamineActivity behind this screen.
        getHandler().sendEmptyMessageDelayed(MSG_INIT_RESULT_DELAY, 100);

        loadCarImage();
        getHandler().sendEmptyMessageDelayed(MSG_FINISH_EXAMINE, 500);
    }


    /** 启动智能检测结果页
     * @param sn 车辆序列号
     */
    public static void start(Context context, String sn, boolean smartServiceExpire) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. No "data" extra is
        // passed, and "hasSmartExamineId" makes initViews fetch the result by sn instead.
        Intent intent = new Intent(context, SmartExamineResultActivity.class);
        intent.putExtra("smartServiceExpire", smartServiceExpire);
        intent.putExtra("hasSmartExamineId", true);
        intent.putExtra("sn", sn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_examine_result_activity;
    }

    @Override
    protected void initViews() {
        // Reads the views, applies status-bar and screen-density spacing, and sizes the background
        // to its image. It then resolves the result from the intent or the server, finishing the
        // screen when neither provides one.
        View titleBarLayout = findViewById(R.id.titleBarLayout);
        backIcon = findViewById(R.id.backIcon);
        resultBgLayout = findViewById(R.id.resultBgLayout);
        shineView = findViewById(R.id.bgImgShineView);
        shineMaskView = findViewById(R.id.bgImgShineViewMask);
        View examineScoreLayout = findViewById(R.id.examineScoreLayout);
        carImg = findViewById(R.id.carImg);
        examineScoreTv = findViewById(R.id.examineScoreTv);
        resultTitleTv = findViewById(R.id.resultTitleTv);
        examineContentLayout = findViewById(R.id.examineContentLayout);
        problemCountTv = findViewById(R.id.problemCountTv);
        examineTimeTv = findViewById(R.id.examineTime);
        reExamineBtn = findViewById(R.id.reExamineBtn);
        goDetailsBtn = findViewById(R.id.goDetailsBtn);

        setupStatusBar();
        this.examineFinished = false;
        ViewGroup.MarginLayoutParams scoreLayoutParams = (ViewGroup.MarginLayoutParams)titleBarLayout.getLayoutParams();
        // The title bar is pushed below the status bar, and the same margin is added to the score
        // block's top padding in both branches below.
        scoreLayoutParams.topMargin = this.getStatusBarHeight();
        examineScoreTv.setTypeface(FontLoader.getDinBoldItalicFont(getApplicationContext()));

        boolean isXxhdpi = AppInfo.isXxhdpiScreen(getApplicationContext());
        float density = getResources().getDisplayMetrics().density;
        NiuLog.info(TAG, "isH642dpXxhdpi = " + isXxhdpi + " , density = " + density);
        // Only XXHDPI screens with density from 2.5 up to but not including 3 get extra spacing.
        // For density 2.75: 160 × 0.25 = 40, extra padding is (int)(40 / 3 × 2.75 + 0.5) = 37 px,
        // and extra beam height is (int)(40 / 5 × 2.75 + 0.5) = 22 px, added to both the shine
        // view and its mask.
        if (isXxhdpi && density >= 2.5 && density < 3) {
            // XXHDPI 且密度小于 3 时,加大顶部间距和光束视图高度
            int paddingTop = examineScoreLayout.getPaddingTop() + scoreLayoutParams.topMargin;
            float floatAddPadding = 160 * (3-density);
            int addPadding = (int) (floatAddPadding / 3f * density + 0.5f);
            examineScoreLayout.setPadding(0, paddingTop + addPadding, 0, examineScoreLayout.getPaddingBottom());

            int addHeight = (int) (floatAddPadding / 5f * density + 0.5f);
            NiuLog.info(TAG, "bgImgShineView.height = " + shineView.getLayoutParams().height);
            NiuLog.info(TAG, "addHeight = " + addHeight);
            shineView.getLayoutParams().height += addHeight;
            shineMaskView.getLayoutParams().height += addHeight;
        }
        else {
            examineScoreLayout.setPadding(0, examineScoreLayout.getPaddingTop() + scoreLayoutParams.topMargin, 0, examineScoreLayout.getPaddingBottom());
        }

        // 检测结果背景高度与背景切图高度一致
        BitmapFactory.Options bgBitmapOp = BitmapUtils.getResourceOptions(getResources(), R.mipmap.examine_result_bg);
        // The background layout height equals the height reported by
        // BitmapUtils.getResourceOptions for examine_result_bg; the shine sizes later derive from
        // this value.
        resultBgLayout.getLayoutParams().height = bgBitmapOp.outHeight;
        resultBgLayout.setLayoutParams(resultBgLayout.getLayoutParams());

        Intent prevIntent = getIntent();
        this.fromExamine = prevIntent.getBooleanExtra("examine", false);

        smartServiceExpired = AppEnvironment.IS_LOG_ENABLED && prevIntent.getBooleanExtra("smartServiceExpire", false);
        sn = prevIntent.getStringExtra("sn");
        // A parse failure is logged and passed to EventTracker, leaving examineBean null, so
        // control falls through to the server fetch or to finishing.
        try {
            examineBean = JsonUtils2.parseObjectOf(prevIntent.getStringExtra("data"), SmartExamineBean.class);
        } catch (Exception e) {
           NiuLog.printStackTrace(e);
           EventTracker.INSTANCE.logError(e);
        }

        if (examineBean != null) {
            setupResultLayout(titleBarLayout, examineScoreLayout);
        }
        else if (prevIntent.getBooleanExtra("hasSmartExamineId", false)) {
            // 检测结果未随 Intent 传入,按 sn 从服务器获取
            showLoadingDialog();
            ServiceApi.getIntelligentDetection(new ResponseCallback<SmartExamineBean>() {
                @Override
                public void onResult(@NonNull ApiResult<SmartExamineBean> result) {
                    // isFinishing stops a late response from touching a closing screen. A response
                    // without data closes the screen with the generic toast.
                    if (isFinishing()) return;
                    dismissLoading();
                    if (null != result.getData()) {
                        examineBean = result.getData();
                        setupResultLayout(titleBarLayout, examineScoreLayout);
                    }
                    else {
                        finishWithToast("");
                    }
                }

                @Override
                public void onError(@NonNull String msg, int errcode) {
                    NiuLog.warn(TAG, "getSmartExamine fail: " + msg);
                    if (isFinishing()) return;
                    dismissLoading();
                    finishWithToast(msg);
                }
            }, sn);
        }
        else {
            finishWithToast("");
        }
    }

    /**
     * Runs from the MSG_INIT_RESULT_DELAY message. Full score hides the fault list. Otherwise the
     * adapter gets the items, the fault-count line and date are filled, and the list slides up
     * from the parent's bottom over 450 ms.
     */
    private void bindResultViews() {
        if (examineBean.getScore() >= 100) {
            AppInfo.setVisibilityIfChanged(examineContentLayout, View.GONE);
        }
        else {
            adapter.setItems(examineBean.getItems());
            AppInfo.setVisibilityIfChanged(examineContentLayout, View.VISIBLE);

            // 根据服务器数据,格式化并绑定数据到View上
            String faultsCountString = " " + String.valueOf(examineBean.getFaultsCount()) + " ";
            int indexOfCountString;
            String allProblemText = MessageFormat.format(getResources().getString(R.string.C4_5_Title_06_40), faultsCountString);
            indexOfCountString = allProblemText.indexOf(faultsCountString);

            SpannableString problemTextSp = new SpannableString(allProblemText);
            problemTextSp.setSpan(new RelativeSizeSpan(1.6666666f),
                    indexOfCountString, indexOfCountString + faultsCountString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            problemTextSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffd523)),
                    indexOfCountString, indexOfCountString + faultsCountString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            problemCountTv.setText(problemTextSp);

            // 格式化显示 examineTimeTv
            examineTimeTv.setText(DateUtils.formatDateOrDash(examineBean.getTime(), "yyyy-MM-dd"));

            // 从父布局底部向上移动到起始位置
            TranslateAnimation listAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  0f,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0);
            listAnim.setDuration(450);
            examineContentLayout.startAnimation(listAnim);
        }

        AppInfo.setVisibilityIfChanged(examineScoreTv, View.VISIBLE);
        AppInfo.setVisibilityIfChanged(resultTitleTv, View.VISIBLE);
        examineScoreTv.setText(String.valueOf(examineBean.getScore()));
        bindGradeText();

        // 检测分数高于80时显示光束动画
        if (examineBean.getScore() > 80) {
            getHandler().sendEmptyMessageDelayed(MSG_START_SHINE_ANIM, 600);
        }
        else {
            resultBgLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Full score shows the grade title on the first line and the description, smaller and
     * recoloured, on the second; an empty title becomes a space so the description still starts
     * its own line. Lower scores show only the description at 14 sp.
     */
    private void bindGradeText() {
        if (examineBean.getScore() >= 100) {
            String gradeTitle = examineBean.getGradeTitle();
            if (TextUtils.isEmpty(gradeTitle)) {
                gradeTitle = " ";
            }
            String gradeText = gradeTitle + "\n";
            // start marks where the description begins. For title "Good" the text so far is
            // "Good\n" and start is 5, so only the description gets the size and colour spans.
            int start = gradeText.length();
            gradeText += examineBean.getGradeDesc();
            SpannableString gradeTitleSp = new SpannableString(gradeText);
            gradeTitleSp.setSpan(new RelativeSizeSpan(0.6086956f), start, gradeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            gradeTitleSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_cfd7e2)), start, gradeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            resultTitleTv.setText(gradeTitleSp);
        }
        else {
            resultTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            resultTitleTv.setTextColor(getResources().getColor(R.color.color_cfd7e2));
            resultTitleTv.setText(examineBean.getGradeDesc());
        }
    }

    /**
     * Message codes handled in handleMessage; the values only need to differ from each other.
     */
    private static final int MSG_START_SHINE_ANIM = 11;
    private static final int MSG_FINISH_EXAMINE = 20;
    private static final int MSG_INIT_RESULT_DELAY = 10;

    @Override
    public void handleMessage(Message msg) {
        // All three messages are sent from setupResultLayout or bindResultViews and are cleared in
        // unbindListeners.
        switch (msg.what) {
            case MSG_INIT_RESULT_DELAY:
                bindResultViews();
                break;
            case MSG_START_SHINE_ANIM:
                // 按背景高度设置光束视图及其遮罩的大小和位置
                FrameLayout.LayoutParams shineParams = (FrameLayout.LayoutParams)shineView.getLayoutParams();
                // The beam is 45% of the background height with a 5% top margin; for a 1000 px
                // background that is 450 px high and 50 px down.
                shineParams.height = resultBgLayout.getLayoutParams().height * 45/100;
                shineParams.topMargin = resultBgLayout.getLayoutParams().height * 5/100;
                shineView.setLayoutParams(shineParams);
                shineView.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams shineMaskParams = (FrameLayout.LayoutParams)shineMaskView.getLayoutParams();
                // At full score the mask covers the upper half of the beam at the same offset.
                // Otherwise it is a third of the beam, moved down by the background's negative top
                // margin from setupResultLayout.
                if (examineBean.getScore() >= 100) {
                    shineMaskParams.height = shineParams.height / 2;
                    shineMaskParams.topMargin = shineParams.topMargin;
                }
                else {
                    RelativeLayout.LayoutParams liLP = (RelativeLayout.LayoutParams) resultBgLayout.getLayoutParams();
                    shineMaskParams.height = shineParams.height / 3;
                    shineMaskParams.topMargin = -liLP.topMargin;
                }
                shineMaskView.setLayoutParams(shineMaskParams);
                shineMaskView.setVisibility(View.VISIBLE);
                shineView.startAnimation();
                break;
            case MSG_FINISH_EXAMINE:
                // Closes the examination screen that led here; until this runs, back navigation
                // after an examination is ignored.
                ActivityStack.instance.finishClass(SmartExamineActivity.class);
                this.examineFinished = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindListeners() {
        backIcon.setOnClickListener(this);
        reExamineBtn.setOnClickListener(this);
        goDetailsBtn.setOnClickListener(this);
    }

    @Override
    protected void unbindListeners() {
        backIcon.setOnClickListener(null);
        reExamineBtn.setOnClickListener(null);
        goDetailsBtn.setOnClickListener(null);
        // Drops any pending delayed messages so binding or the beam animation does not run against
        // a closing screen.
        getHandler().removeCallbacksAndMessages(null);
        if (null != shineView) {
            shineView.stopAnimation();
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // The back key is always consumed. The screen closes only when it was not opened from the
        // examination flow or that flow has already been closed.
        if (this.examineFinished || !this.fromExamine) {
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // On tablets every button on this screen does nothing.
        if (AppInfo.isTablet()) {
            return;
        }
        if (v.getId() == R.id.backIcon) {
            // 点击 返回按钮
            if (this.examineFinished || !this.fromExamine) {
                this.finish();
            }
        }
        else if (v.getId() == R.id.reExamineBtn) {
            // 点击重新检测
            if (smartServiceExpired) {
                showReExamineDialog(1);
                return;
            }
            // Checks run in order: expired service (dialog 1), stale status (dialog 2), battery
            // not connected (dialog 3). The first that applies shows its dialog and stops the
            // re-examination.
            StatusUpdatedBean bean = CacheManager.INSTANCE.getCurrentStatus();
            long gsmTime = bean != null ? bean.getInfoTimestamp() : 0;
                NiuLog.info(TAG, "doSmartExamine, gsmTime = " + gsmTime);
            // The limit is 2 × 60 × 60 × 1000 = 7,200,000 ms, or two hours; a timestamp of 0, also
            // used when no status is cached, skips this check.
            if (gsmTime > 0 && System.currentTimeMillis() > gsmTime + 2 * 60 * 60 *1000) {
                showReExamineDialog(2);
                return;
            }
            // A missing status counts as battery not connected.
            boolean batteryIsConnect = bean != null && bean.isBatteryConnect();

            NiuLog.info(TAG, "doSmartExamine, batteryIsConnect = " + batteryIsConnect);
            if (!batteryIsConnect) {
                showReExamineDialog(3);
                return;
            }

            // A visible fault list first slides down out of view over 300 ms. setFillAfter keeps
            // it hidden, and re-examination starts when the animation ends.
            if (examineContentLayout.getVisibility() == View.VISIBLE) {
                // 从起始位置向下移出到父布局底部
                TranslateAnimation listAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  0f,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 1f);
                listAnim.setDuration(300);
                listAnim.setFillAfter(true);
                listAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startReExamine();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                examineContentLayout.startAnimation(listAnim);
            }
            else {
                startReExamine();
            }
        }
        else if (v.getId() == R.id.goDetailsBtn && examineBean != null) {
            // The result is passed to the detail screen as JSON under "data", the same key this
            // screen reads.
            Intent intent = new Intent(getApplicationContext(), SmartExamDetailActivity.class);
            intent.putExtra("data", JsonUtils2.toJsonString(examineBean));
            startActivity(intent);
        }
    }

    /**
     * Opens SmartExamineActivity with "reExamine" set, animating carImg as the shared element
     * named "carImgTransition".
     */
    void startReExamine() {
        Intent intent = new Intent(SmartExamineResultActivity.this, SmartExamineActivity.class);
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(SmartExamineResultActivity.this, carImg, "carImgTransition");
        intent.putExtra("reExamine", true);
        SmartExamineResultActivity.this.startActivity(intent, compat.toBundle());
    }

    /**
     * Type 1 offers the service page when the service has expired; types 2 and 3 offer a retry
     * after the stale-status or battery warnings. Title and button texts are set only when the
     * dialog is first built, while the message and listener are replaced on every call.
     */
    private boolean showReExamineDialog(@IntRange(from = 1,to = 3)final int dialogType) {
        if (messageDialog == null) {
            messageDialog = new TwoButtonMsgDialog(this);
            messageDialog.setTitle(R.string.C4_11_Title_01_24);
            if (dialogType == 1) {
                messageDialog.swapButtonTexts();
            }
            else if (dialogType == 2 || dialogType == 3) {
                messageDialog.setLeftText(R.string.BT_02);
                messageDialog.setRightText(R.string.BT_07);
            }
            messageDialog.selectButton(false);
        }
        if (dialogType == 1) {
            // Formats R.string.Text_1446_L with R.string.PN_202 under Locale.ENGLISH.
            messageDialog.setMessage(String.format(Locale.ENGLISH, getString(R.string.Text_1446_L), getString(R.string.PN_202)));
        }
        else if (dialogType == 2) {
            messageDialog.setMessageText(R.string.C4_13_Text_01);
        }
        else if (dialogType == 3) {
            messageDialog.setMessageText(R.string.C4_13_Text_02);
        }
        messageDialog.setButtonClickListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                // Type 1 opens the service page for sn and closes this screen. Types 2 and 3 click
                // the re-examine button again, which repeats all checks, so the dialog reappears
                // while the condition persists.
                if(dialogType == 1) {
                    AppNavigator.openServicePage(getApplicationContext(), sn);
                    finish();
                }
                else if (dialogType == 2 || dialogType  == 3) {
                    if(null != reExamineBtn) {
                        reExamineBtn.performClick();
                    }
                }
            }
        });
        messageDialog.show();
        return false;
    }


    /**
     * Caches row views so recycled rows skip findViewById.
     */
    static class ItemViewHolder {
        TextView nameView;
        TextView statusView;
        TextView statusDescView;
    }


    /** 检测项 的列表适配器 */
    static class ExamineItemAdapter extends ItemListAdapter<SmartExamineItem> {

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated and sized once per new view; reused views only rebind text, icon
            // and click handler.
            ItemViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.smart_examine_result_listview_items, null);
                holder = new ItemViewHolder();
                holder.nameView = convertView.findViewById(R.id.tvName);
                holder.statusView = convertView.findViewById(R.id.tvStatus);
                holder.statusDescView = convertView.findViewById(R.id.tvStatusDesc);


                // Available width is the screen width minus 15 dp on each side. On a 1080 px
                // screen at density 3 that is 990 px, giving 693 px for the name and 297 px for
                // the status.
                int itemWidth = DensityUtils.getScreenWidth(parent.getContext()) - DensityUtils.dpToPx(parent.getContext(), 15f) * 2;
                // 名称占可用宽度的70%,状态占30%
                holder.nameView.getLayoutParams().width = itemWidth * 70 / 100;
                holder.statusView.getLayoutParams().width = itemWidth * 30 / 100;

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            SmartExamineItem itemBean = getItem(position);
            holder.nameView.setText(itemBean.getTitle());
            holder.statusDescView.setText(itemBean.getFaultDesc());
            // The click handler is cleared first because a recycled row may still hold one from an
            // OTA item.
            holder.statusView.setOnClickListener(null);
            holder.statusView.setText(itemBean.getStatusDesc());
            // Items needing an OTA upgrade show a right arrow and open the upgrade page for
            // VehicleStore's serial; for all other items the arrow is removed.
            if(itemBean.otaUpgrade()) {
                holder.statusView.setCompoundDrawablesWithIntrinsicBounds(null,null,
                        AppInfo.getDrawable(holder.statusView.getContext(), R.mipmap.icon_arrow_right_grey),null);
                holder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppInfo.isTablet()) {
                            AppNavigator.openOtaUpgrade(v.getContext(), VehicleStore.getInstance().getSn());
                        }
                    }
                });
            }
            else {
                holder.statusView.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
            }
            return convertView;
        }

        @Override
        public void setItems(List<SmartExamineItem> itemBeans) {
            // 结果页面只显示有故障的项
            List<SmartExamineItem> faultItems = new ArrayList<>(itemBeans.size()/2 + 1);
            // Only items whose isFaults is true reach the list; the initial capacity of half the
            // input size plus one only sizes the list.
            for (SmartExamineItem item: itemBeans) {
                if (item.isFaults()) {
                    faultItems.add(item);
                }
            }
            super.setItems(faultItems);
        }
    }
}
