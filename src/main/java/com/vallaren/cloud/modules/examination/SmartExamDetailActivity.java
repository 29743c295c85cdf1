/*
 * Shows a finished smart-check report that arrives as JSON and lets the user save it as a single
 * image. initViews parses the intent's "data" extra and closes the page if the extra or its item
 * list is missing. bindReport then fills two matching header sets and flattens the items into
 * rows, with a sub-title before each system and one footer, which ExamineReportAdapter renders. A
 * save from the share dialog captures the header scroll view and the list, joins the two images
 * and writes them on a background thread. The result comes back through handler message 100 or
 * 101, which also clears the saving flag.
 */
package com.vallaren.cloud.modules.examination;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseListAdapter;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.dialog.ShareDialog;
import com.vallaren.cloud.manager.FileManager;
import com.vallaren.cloud.modules.examination.adapter.ExamineReportAdapter;
import com.vallaren.cloud.modules.examination.bean.SmartExamineBean;
import com.vallaren.cloud.modules.examination.bean.SmartExamineItem;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.DateUtils;
import com.vallaren.cloud.utils.JsonParser2;
import com.vallaren.cloud.utils.ScreenshotUtils;
import com.vallaren.cloud.view.ListViewForScrollView;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.BitmapUtils;
import com.vallaren.utils.ThreadUtils;
import app.ui2.FontLoader;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 智能检测详情
 */
public class SmartExamDetailActivity extends BaseRequestPermissionActivity implements ShareDialog.SaveToAlbumListener {

    private static final String TAG = SmartExamDetailActivity.class.getSimpleName();
    private TextView titleTypeText;
    private TextView titleSnText;
    private TextView titleDateText;
    private TextView titleScoreText;
    private ScrollView titleScrollView;
    private TextView reportTypeText;
    private TextView reportSnText;
    private TextView reportDateText;
    private TextView reportScoreText;
    private ListViewForScrollView detailListView;

    private ShareDialog shareDialog;
    /**
     * Set when a capture starts and cleared only in handleMessage, so further save requests are
     * ignored until the background save reports back.
     */
    private boolean saving;
    /**
     * Flattened rows for the list: visible type 0 is a system sub-title, 1 an examine item and 2
     * the footer; bindReport fills them once.
     */
    private final List<SmartExamineItem> items = new ArrayList<>();
    private SmartExamineBean examineBean;
    private String sn;

    /**
     * Both bitmaps are taken here on the calling thread from the live views; only joining and
     * writing the files run on the background thread.
     */
    private void captureReport() {
        saving = true;
        showLoadingDialog(getString(R.string.C4_8_Text_01), true);
        Bitmap titleBmp = ScreenshotUtils.captureScrollView(titleScrollView);
        Bitmap reportBmp = ScreenshotUtils.captureListView(detailListView);
        ThreadUtils.executeAsync(() -> saveCombinedBitmap(titleBmp, reportBmp));
    }

    /**
     * Returns the localized title for the first of the four system checks the item matches, in the
     * order power, battery, smart, electric; an item matching none gets an empty title.
     */
    private String getSystemName(SmartExamineItem itemSys) {
        NiuLog.debug(TAG, "itemSys: " + itemSys.getSystem());
        if (itemSys.isPowerSystem()) {
            return getString(R.string.PN_118);
        } else if (itemSys.isBatterySystem()) {
            return getString(R.string.Text_2600_L);
        } else if (itemSys.isSmartSystem()) {
            return getString(R.string.PN_120);
        } else if (itemSys.isElectSystem()) {
            return getString(R.string.PN_121);
        }
        return "";
    }

    private void bindReport() {
        String type = VehicleStore.getInstance().getVehicleType();
        Typeface dinFont = FontLoader.getDinBoldItalicFont(getApplicationContext());
        Typeface scoreTypeFace = FontLoader.getDinBoldItalicFont(getApplicationContext());
        String dateText = DateUtils.formatDateOrDash(examineBean.getTime(), "yyyy-MM-dd, HH:mm");
        // The title views sit inside the captured header scroll view, and the report views receive
        // the same values, so the saved image matches what is on screen.
        titleTypeText.setText(type);
        titleDateText.setText(dateText);
        titleDateText.setTypeface(dinFont);
        titleSnText.setText(sn);

        reportTypeText.setText(type);
        reportDateText.setText(dateText);
        reportDateText.setTypeface(dinFont);
        reportSnText.setText(sn);
        reportScoreText.setText(examineBean.getScore() + "");
        titleScoreText.setText(examineBean.getScore() + "");

        reportScoreText.setTypeface(scoreTypeFace);
        titleScoreText.setTypeface(scoreTypeFace);

        // a sub title row is inserted before the first item of each system
        String systemType = "";
        // A sub-title is added only when the system differs from the previous item's, so items
        // must arrive grouped by system. For example, systems A, A, B give rows [A title, A1, A2,
        // B title, B1], while A, B, A would show A's title twice.
        for (SmartExamineItem item : examineBean.getItems()) {
            if (!systemType.equals(item.getSystem())) {
                SmartExamineItem systemItem = new SmartExamineItem();
                systemItem.setSystemStr(getSystemName(item));
                systemItem.setVisibleType(0);
                items.add(systemItem);
                systemType = item.getSystem();
            }

            item.setVisibleType(1);
            item.setSystemStr(getSystemName(item));
            items.add(item);
        }

        // The footer row is always appended last, so a report with no items still produces one
        // row.
        SmartExamineItem foot = new SmartExamineItem();
        foot.setTitle(getResources().getString(R.string.C4_7_Text_01));
        foot.setVisibleType(2);
        items.add(foot);
    }

    @Override
    protected int getLayoutId() {
        setImmersiveMode();
        return R.layout.smart_exam_detail_activity;
    }

    @Override
    protected void initViews() {
        applyStatusBarStyle();
        this.titleTypeText = findViewById(R.id.text_smartexd_title_type);
        this.titleSnText = findViewById(R.id.txt_smartexd_title_sn);
        this.titleDateText = findViewById(R.id.txt_smartexd_title_date);
        this.titleScoreText = findViewById(R.id.subtext_smartexd_title_score);

        this.titleScrollView = findViewById(R.id.scroll_smartexd_report_title);
        this.reportTypeText = findViewById(R.id.text_smartexd_type);
        this.reportSnText = findViewById(R.id.txt_smartexd_sn);
        this.reportDateText = findViewById(R.id.txt_smartexd_date);
        this.reportScoreText = findViewById(R.id.subtext_smartexd_score);
        this.detailListView = findViewById(R.id.list_smartexd_detail);

        ScrollView scrollView = findViewById(R.id.scroll_view_smartexd);
        // Both the header scroll view and the main scroll view are pushed down by the status bar
        // height plus the title bar height, so neither starts under the title bar in immersive
        // mode.
        int titleMargin = getStatusBarHeight() + AppInfo.getDimenPixels(this, R.dimen.title_height);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleScrollView.getLayoutParams();
        layoutParams.topMargin = titleMargin;
        ViewGroup.MarginLayoutParams svLayoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        svLayoutParams.topMargin = titleMargin;

        setupTitleBar();

        setRightIcon(R.mipmap.icon_save_screenshot);
        setTitleBarRightIconVisibility(View.VISIBLE);

        // A missing or unparsable extra, or one without items, closes the page with a toast;
        // finish() does not end this method, hence the return.
        examineBean = JsonParser2.parseObjectOf(getIntent().getStringExtra("data"), SmartExamineBean.class);
        if (null == examineBean || null == examineBean.getItems()) {
            finish();
            ToastUtils.showToast(R.string.B44_Text_01);
            return;
        }

        sn = VehicleStore.getInstance().getSn();
        bindReport();
        BaseListAdapter<SmartExamineItem> examReportAdapter = new ExamineReportAdapter();
        examReportAdapter.setItems(items);
        detailListView.setAdapter(examReportAdapter);
        scrollView.smoothScrollBy(0, 0);
    }

    /**
     * Runs on the background thread. When the joined bitmap is null nothing is written, and
     * message 101 reports the failure.
     */
    private void saveCombinedBitmap(Bitmap bmp1, Bitmap bmp2) {
        Bitmap resultBmp = ScreenshotUtils.concatBitmapsVertically(bmp1, bmp2);

        if (resultBmp != null) {
            NiuLog.debug(TAG, "bmpW: " + resultBmp.getWidth() + ",bmpH: " + resultBmp.getHeight());
            // The name comes from the current time, so each save gets a new name; the same name is
            // used for both the app's picture file and the gallery copy.
            String fileName = "niu" + System.currentTimeMillis();
            BitmapUtils.saveJpeg(resultBmp, FileManager.getPictureFilePath(fileName));
            FileManager.saveBitmapToGallery(getApplicationContext(), resultBmp, fileName);
            // Message 100 means success; posting through the handler moves the toast and the
            // dialog dismissal back to the handler's thread.
            getHandler().sendEmptyMessageDelayed(100, 100);
        } else {
            NiuLog.warn(TAG, "resultBmp is null");
            getHandler().sendEmptyMessageDelayed(101, 100);
        }
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.C4_7_Header_01_24);
    }

    @Override
    protected void onRightButtonClick(View v) {
        showReportShareDialog();
    }

    private void showReportShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, this);
        }
        shareDialog.show();
    }

    /**
     * Any message dismisses the loading dialog and clears saving, but only 100 and 101 show a
     * toast.
     */
    @Override
    public void handleMessage(Message msg) {
        dismissLoading();
        saving = false;
        switch (msg.what) {
            case 100:
                ToastUtils.showSuccessToast(R.string.E2_1_Text_02);
                break;
            case 101:
                ToastUtils.showFailToast(R.string.E2_1_Text_03);
                break;
        }
    }

    @Override
    public void saveToAlbum() {
        if (saving) return;

        // When isLocationEnabled returns true, the capture starts at once; otherwise the media
        // image permission is requested, and onPermissionGranted starts the capture once it is
        // granted.
        if (isLocationEnabled()) {
            captureReport();
        } else {
            showPermissionRequest(createDefaultMediaImageParams());
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        captureReport();
    }
}
