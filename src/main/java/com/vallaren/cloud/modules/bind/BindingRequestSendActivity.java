/*
 * Screen that shows a vehicle by its serial number and lets the user send a binding request for it
 * in two stages. start() passes the serial as the "sn" extra, and initData uppercases it, shows it
 * and fetches SKU details to fill in the model name and image. The nextMode flag is shared by the
 * text watcher and the back and next handlers, and it decides whether the next button opens the
 * input stage or submits the typed text. Submission calls CarManager.applyBind with both serials
 * and hands the outcome to CommonRequestResultActivity.
 */
package com.vallaren.cloud.modules.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.CarSkuInfo;
import com.vallaren.cloud.common.activity.CommonRequestResultActivity;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.image.ImageLoader;

import java.util.Locale;

import config.ThemeManager;

import api.ApiResult;

import toast.ToastUtils;

public class BindingRequestSendActivity extends BaseActivityNew {

    private ConstraintLayout rootLayout;

    private ImageView backButton;
    private TextView titleText;
    private AppCompatImageView carImage;
    private TextView carTypeText;
    private TextView carSnText;
    private EditText snInput;
    private RelativeLayout inputLayout;
    private ImageView clearButton;
    private TextView tipsText;
    private TextView nextButton;

    /**
     * Serial from the "sn" extra, uppercased with Locale.ENGLISH only when non-empty; a null or
     * empty value passes through unchanged to the label and to both requests.
     */
    private String serialNumber;
    /**
     * True in the first stage, where next opens the input row, and false in the input stage, where
     * next submits; it starts true, so the button is fully opaque before any input.
     */
    private boolean nextMode = true;
    private CarSkuInfo skuInfo;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as an application
     * context, because starting an activity from outside one requires a new task.
     */
    public static void start(Context context, String sn){
        Intent intent = new Intent(context, BindingRequestSendActivity.class);
        intent.putExtra("sn", sn);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected void initPresenter() {

    }

    @Override
    protected void bindListeners() {
        snInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field holds text. In the input stage the
                // button drops to alpha 0.5 while the field is empty, for example after
                // clearInput, and returns to 1 on the first character.
                clearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                if(nextMode){
                    nextButton.setAlpha(1);
                }else{
                    nextButton.setAlpha(TextUtils.isEmpty(s.toString()) ? 0.5f : 1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(this::clearInput);
        backButton.setOnClickListener(this::onBackClicked);
        nextButton.setOnClickListener(this::onNextClicked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_request_send;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uppercasing "ab12" gives "AB12"; Locale.ENGLISH keeps the result the same whatever the
        // device language.
        serialNumber = getIntent().getStringExtra("sn");
        if(!TextUtils.isEmpty(serialNumber)){
            serialNumber = serialNumber.toUpperCase(Locale.ENGLISH);
        }
        carSnText.setText(serialNumber);
        loadCarSkuInfo();
    }

    @Override
    protected void initViews() {
        // applyPageTheme at the end dereferences every view, so all findViewById calls must come
        // before it.
        setupBaseViews();
        rootLayout = findViewById(R.id.requestSendL);
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.tvTitle);
        carImage = findViewById(R.id.ivImg);
        carTypeText = findViewById(R.id.tvCarType);
        carSnText = findViewById(R.id.tvCarSn);
        snInput = findViewById(R.id.etRequestSend);
        inputLayout = findViewById(R.id.rlRequestSend);
        clearButton = findViewById(R.id.ivRequestDel);
        tipsText = findViewById(R.id.tvTips);
        nextButton = findViewById(R.id.nextBtn);

        applyPageTheme();
    }

    private void loadCarSkuInfo(){
        CarManager.getCarSkuInfo(serialNumber, new HttpCallback<CarSkuInfo>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                // Skips the toast when the screen is already closing.
                if(isFinishing()){
                    return;
                }
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onResult(@NonNull ApiResult<CarSkuInfo> result) {
                // A result without data leaves the model name and image as the layout defines
                // them.
                if(null != result.getData()){
                    skuInfo = result.getData();
                    carTypeText.setText(skuInfo.getSkuName());
                    //Load car sku image
                    ImageLoader.getInstance().loadViewSimple(carImage, skuInfo.getIndexScooterImg());
                }
            }
        });
    }

    private void clearInput(View view){
        // Emptying the field fires onTextChanged, which hides the clear icon and, in the input
        // stage, dims the button.
        snInput.setText("");
    }

    private void onBackClicked(View view){
        // In the input stage, back returns to the tips stage instead of closing, and a second back
        // then finishes the screen.
        if(inputLayout.getVisibility() == View.VISIBLE){
            inputLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
            nextButton.setAlpha(1f);
            nextMode = true;
        }else{
            finish();
        }
    }

    private void onNextClicked(View view){
        if(nextMode){
            // Entering the input stage dims the button because the field is expected to be empty;
            // the text watcher raises it once text arrives.
            nextButton.setAlpha(0.5f);
            nextMode = false;
            carSnText.setText(getString(R.string.Text_1745_L));
            nextButton.setText(getString(R.string.N_40_C));
            inputLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
        }else{
            submitSerialNumber();
        }
    }

    private void submitSerialNumber(){
        AppInfo.isViewShown(snInput);
        // The input is trimmed, so whitespace alone counts as empty and the tap does nothing: no
        // loading dialog and no request.
        String sn = snInput.getText().toString().trim();
        if(TextUtils.isEmpty(sn)){
            return;
        }
        showLoadingDialog();
        // Sends the serial from the intent together with the one typed by the user.
        CarManager.applyBind(serialNumber, sn, new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String errorMsg, int errorCode) {
                if(isFinishing()){
                    return;
                }
                dismissLoading();
                // On failure the loading dialog is dismissed first, then the result screen opens
                // with flag 0, falling back to a stock message when the server message is empty.
                CommonRequestResultActivity.start(BindingRequestSendActivity.this, getString(R.string.A4_10_Header_01_32), TextUtils.isEmpty(errorMsg) ? getString(R.string.Text_1747_L) : errorMsg, 0, getString(R.string.BT_17));
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                if(isFinishing()){
                    return;
                }
                dismissLoading();
                // On success the same result screen opens with flag 1 and the success texts.
                CommonRequestResultActivity.start(BindingRequestSendActivity.this, getString(R.string.A4_9_Header_01_32), getString(R.string.Text_1746_L), 1, getString(R.string.BT_03));
            }
        });
    }

    private void applyPageTheme(){
        // The dark theme recolours the background, back icon and texts, and swaps the input and
        // button backgrounds; the light theme only sets a light status bar drawn over a
        // full-screen layout.
        if(ThemeManager.Companion.getInstance().isDark()){
            int whiteColor = AppInfo.getColor(this, R.color.i_white);
            rootLayout.setBackgroundColor(AppInfo.getColor(this, R.color.color_222222));
            backButton.setImageResource(R.mipmap.icon_back_white);

            titleText.setTextColor(whiteColor);
            carTypeText.setTextColor(whiteColor);
            tipsText.setTextColor(whiteColor);
            nextButton.setTextColor(whiteColor);
            snInput.setTextColor(whiteColor);

            snInput.setBackgroundResource(R.drawable.rect_303133_r5);
            nextButton.setBackgroundResource(R.drawable.rect_303133_r5);

        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
