/*
 * Screen shown after a vehicle is bound, driven by a BindDeviceResult read from the intent. An
 * owner (master) sees a rename field; a guest sees a read-only info panel. The owner's confirm
 * sends the name through CarRepository.bindCar. On success, a first-time bind with a non-empty
 * smart service OOBE value goes there first, then one with a non-empty cover OOBE value. Otherwise
 * handleNextStep adds the car locally, posts an event and picks the novice course or the main
 * page. onActivityResult resumes this chain for request code 0. The back key is swallowed, so only
 * the buttons leave the screen.
 */
package com.vallaren.cloud.modules.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.bean.BindDeviceResult;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.config.BleConfig;
import com.vallaren.cloud.dialog.PhoneDialogHelper;
import com.vallaren.cloud.event.CarBoundEvent;
import com.vallaren.cloud.manager.CarRepository;
import com.vallaren.cloud.modules.carmanager.M2sNoviceCourseActivity;
import com.vallaren.cloud.product.ProductTypes;
import com.vallaren.cloud.utils.ActivityNavigator;
import com.vallaren.view.ViewUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import api.ApiResult;
import com.vallaren.utils.StringUtils;
import toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 车辆绑定成功页
 */
public class CarBindingSuccessActivity extends BaseActivityNew implements View.OnClickListener {
    private TextView ownerCarName;
    private TextView ownerTipText;
    private EditText renameInput;

    private TextView guestCarName;
    private TextView guestTitle;
    private TextView guestTip;

    private LinearLayout ownerLayout;
    private RelativeLayout guestLayout;
    private Button confirmButton;

    /**
     * Set once in initData. Every later handler assumes it is non-null, because a null value
     * finishes the screen before any view is shown.
     */
    private BindDeviceResult bindResult;
    protected String fromSource;

    /**
     * Holds the trimmed name of the latest submit. It is copied into bindResult only when the
     * request succeeds.
     */
    private String newName = "";

    /**
     * 添加车辆并通知刷新车辆列表
     */
    private void bindCarAndRefresh() {
        CarManageBean carManageBean = bindResult.createCarManageBean();
        // CarBoundEvent is posted only when addCar returns true.
        if (CarRepository.getInstance().addCar(carManageBean)) {
            EventBus.getDefault().post(new CarBoundEvent(10, carManageBean));
        }
        // The list refresh runs 500 ms later on the view's handler, whatever addCar returned.
        renameInput.postDelayed(() -> CarRepository.getInstance().refreshCarList(), 500);
    }

    private void showNoviceCourseOrGuide() {
        // Needs both an M2s type and a non-empty SN. For example, an M2s with an empty SN falls
        // through to the main page. The check uses getType(), while other checks here use
        // getProductType().
        if (ProductTypes.isM2s(bindResult.getType()) && bindResult.getSn() != null && bindResult.getSn().length() > 0) {
            M2sNoviceCourseActivity.Companion.start(this, bindResult.getSn());
        } else {
            goToMain();
        }
    }


    private void goToMain() {
        ActivityNavigator.openMainPage(getApplicationContext());
    }

    private void handleNextStep() {
        // The car is added to the repository before any navigation, on every branch.
        bindCarAndRefresh();
        // Branch order matters. Scooters always go to the main page, even on a first bind. The
        // novice branch may still end at the main page through showNoviceCourseOrGuide. The NCT
        // branch starts the course without checking that the SN is non-empty. Example: with NCT
        // on, the novice flag off, a first bind and an M2s type, the third branch runs.
        if (ProductTypes.isScooter(bindResult.getProductType())) {
            goToMain();
        } else if (BleConfig.noviceCourseEnabled && bindResult.isFirstBindThisSn() && !ProductTypes.isSpecialProduct(bindResult.getProductType())) {
            showNoviceCourseOrGuide();
        } else if (BleConfig.nctEnabled  && bindResult.isFirstBindThisSn() && ProductTypes.isM2s(bindResult.getType())) {
            M2sNoviceCourseActivity.Companion.start(this, bindResult.getSn());
        } else {
            goToMain();
        }
    }

    /**
     * 提交车辆重命名
     */
    private void submitRename() {
        // afterTextChanged enables the confirm button only for text that is non-blank after
        // trimming, so the name sent here is normally non-empty.
        newName = StringUtils.trim(renameInput.getText().toString());
        showLoadingDialog();
        CarRepository.bindCar(newName, bindResult.getSn(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull ApiResult<String> allData) {
                // The result may arrive after the screen has started closing. Returning early then
                // skips dismissing the loading dialog and navigating.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Updating bindResult means later steps that read it see the new name.
                bindResult.setName(newName);
                // OOBE pages are offered only on the first bind of this SN. The return leaves
                // handleNextStep for later, so the car is not added at this point.
                if (bindResult.isFirstBindThisSn()) {
                    if (bindResult.getSmartServiceOobe() != null && !bindResult.getSmartServiceOobe().isEmpty()) {
                        //去欧宝引导页（ 物联网服务）
                        ActivityNavigator.openOobeActivity(CarBindingSuccessActivity.this, bindResult.getSn(), bindResult.getSmartServiceOobe(),2);
                        return;
                    }

                    if (bindResult.getNiuCoverOobe() != null && !bindResult.getNiuCoverOobe().isEmpty()) {
                        //去牛险OOBE
                        ActivityNavigator.openOobeActivity(CarBindingSuccessActivity.this, bindResult.getSn(), bindResult.getNiuCoverOobe(),3);
                        return;
                    }
                }
                handleNextStep();
            }

            @Override
            public void onFailure(@NonNull String msg, int errorType) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    @NonNull
    protected String getHeaderTitle() {
        return getString(R.string.A4_6_Header_01_32);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.binding_device_success_activity;
    }

    @Override
    protected void initViews() {
        ownerCarName = findViewById(R.id.text_binding_success_owner_carname);
        ownerTipText = findViewById(R.id.text_binding_success_owner_tip);
        renameInput = findViewById(R.id.edit_binding_success_rename);

        guestCarName = findViewById(R.id.text_binding_success_guest_carname);
        guestTitle = findViewById(R.id.text_binding_success_guest_title);
        guestTip = findViewById(R.id.text_binding_success_guest_tip);

        ownerLayout = findViewById(R.id.layout_binding_success_owner);
        guestLayout = findViewById(R.id.layout_binding_success_guest);

        confirmButton = findViewById(R.id.btn_binding_success_confirm);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.text_binding_success_call).setOnClickListener(this);
        findViewById(R.id.btn_binding_success_guest_confirm).setOnClickListener(this);
        renameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Example: "  " disables the button and " a " enables it. Until the first edit,
                // the button keeps the enabled state the layout gives it.
                confirmButton.setEnabled(s.length() > 0 && s.toString().trim().length() > 0);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing or null "data" extra shows a toast and finishes. The return skips all view
        // setup.
        bindResult = (BindDeviceResult) getIntent().getSerializableExtra("data");
        if (bindResult == null) {
            ToastUtils.show(getString(R.string.B44_Text_01));
            finish();
            return;
        }
        fromSource = getIntent().getStringExtra("from");

        // Only one of the two panels is visible, chosen by isMaster().
        if (bindResult.isMaster()) {
            ownerLayout.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.GONE);

            ownerCarName.setText(bindResult.getType());
            // Scooters get their own owner tip text. All other products share one.
            if (ProductTypes.isScooter(bindResult.getProductType())) {
                ownerTipText.setText(getString(R.string.B_112_L));
            } else {
                ownerTipText.setText(getString(R.string.A4_6_Text_02));
            }
        } else {
            ownerLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);

            guestCarName.setText(bindResult.getType());
            guestTitle.setText(getString(R.string.A4_7_Title_01_36));
            String time = getString(R.string.Text_1223_L);
            guestTip.setText(time);
        }
    }


    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 continues the flow after an OOBE page. Result code 2 opens the cover
        // OOBE; any other result goes to handleNextStep.
        if (requestCode == 0) {
            if (resultCode == 2) {
                ActivityNavigator.openOobeActivity(this, bindResult.getSn(), bindResult.getNiuCoverOobe(), 3);
            } else {
                handleNextStep();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_binding_success_confirm) {
            ViewUtils.hideKeyboard(renameInput);
            // The keyboard is hidden before the request so it does not stay over the loading
            // dialog.
            submitRename();
        } else if (id == R.id.btn_binding_success_guest_confirm) {
            // The guest path skips renaming and the scooter, special-product and NCT checks. It
            // only tests the novice flag and a first bind.
            bindCarAndRefresh();
            if (BleConfig.noviceCourseEnabled && bindResult.isFirstBindThisSn()) {
                showNoviceCourseOrGuide();
            } else {
                goToMain();
            }
        } else if (id == R.id.text_binding_success_call) {
            PhoneDialogHelper.showCallDialog(this, "000-0000-000", getString(R.string.PN_94), getString(R.string.C1_2_Text_01_64));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true on both key down and key up consumes back entirely, so the screen cannot
        // be left that way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
