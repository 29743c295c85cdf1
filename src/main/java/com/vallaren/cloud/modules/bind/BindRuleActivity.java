/*
 * Shows the bind rules text. It picks one of two title and body string pairs based on
 * ProductTypeUtil.isAlternateBindRuleType applied to the "CarProductType" extra, and the body
 * TextView scrolls by itself for long text.
 */
package com.vallaren.cloud.modules.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.product.ProductTypeUtil;

/**
 * 绑定规则页面
 */
public class BindRuleActivity extends BaseActivityNew {

    private TextView bindRuleValue, ruleTitle;

    @Override
    protected int getContentViewResId() {
        setStatusBarTranslucent();
        return R.layout.car_bind_rule_activity;
    }

    @NonNull
    @Override
    protected String getTitleBarText() {
        return getString(R.string.E2_15_Header_01_32);
    }


    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
        bindRuleValue = (TextView) findViewById(R.id.bindrule_value);
        ruleTitle = (TextView) findViewById(R.id.rule_title);
    }

    @Override
    protected void setEventListener() {
        bindRuleValue.setMovementMethod(new ScrollingMovementMethod());//TextView滑动
    }

    @Override
    protected void removeEventListener() {
        bindRuleValue.setMovementMethod(null);//移除滑动方法
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent, the layout's default title and body texts stay in place.
        if (intent != null) {
            // A missing "CarProductType" extra passes null to the check; whatever it returns for
            // null decides which pair is shown.
            if (ProductTypeUtil.isAlternateBindRuleType(intent.getStringExtra("CarProductType"))) {
                ruleTitle.setText(R.string.J4_5_Text_01_40);
                bindRuleValue.setText(R.string.J4_5_Text_02);
            } else {
                ruleTitle.setText(R.string.E2_15_Text_01_40);
                bindRuleValue.setText(R.string.E2_15_Text_02);
            }
        }
    }
}
