package com.vallaren.cloud.modules.smartkey;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.view.ViewUtils;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.Metadata;

/**
 * 智能钥匙蓝牙配对成功页
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0*\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u00012\u00020\u0002B\u0007\u00a2\u0006\u0004\b\u0014\u0010\u0005J\u000f\u0010\u0004\u001a\u00020\u0003H\u0014\u00a2\u0006\u0004\b\u0004\u0010\u0005J\u000f\u0010\u0007\u001a\u00020\u0006H\u0014\u00a2\u0006\u0004\b\u0007\u0010\bJ\u000f\u0010\t\u001a\u00020\u0003H\u0002\u00a2\u0006\u0004\b\t\u0010\u0005J\u000f\u0010\n\u001a\u00020\u0003H\u0014\u00a2\u0006\u0004\b\n\u0010\u0005J\u000f\u0010\u000b\u001a\u00020\u0003H\u0016\u00a2\u0006\u0004\b\u000b\u0010\u0005J\u0019\u0010\u000e\u001a\u00020\u00032\b\u0010\r\u001a\u0004\u0018\u00010\fH\u0016\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u000f\u0010\u0010\u001a\u00020\u0003H\u0014\u00a2\u0006\u0004\b\u0010\u0010\u0005R\u0016\u0010\u0012\u001a\u00020\u00118\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0012\u0010\u0013\u00a8\u0006\u0015"}, d2 = {"Lcom/vallaren/cloud/modules/smartkey/SmartKeyBlePairingSuccessActivity;", "android/view/View$OnClickListener", "Lcom/vallaren/cloud/base/BaseActivityNew;", "", "clearEventListener", "()V", "", "getContentView", "()I", "goNextPage", "initViews", "onBackPressed", "Landroid/view/View;", "v", "onClick", "(Landroid/view/View;)V", "setEventListener", "", "goNext", "Z", "<init>", "app_overseasRelease"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class SmartKeyBlePairingSuccessActivity extends BaseActivityNew implements View.OnClickListener {
    private HashMap viewCache;
    private boolean firstStep = true;

    @Override
    protected int getLayoutId() {
        initWindowStyle();
        return R.layout.smart_key_ble_pairing_success_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleBarLeftIconVisibility(View.GONE);
        this.firstStep = true;
    }

    @Override
    protected void setEventListener() {
        super.setEventListener();
        TextView textView = (TextView) _$_findCachedViewById(R.id.paringSuccessNextBtn);
        textView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (this.firstStep) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(@Nullable View view) {
        if (view != null && !ViewUtils.isFastClick() && view.getId() == com.vallaren.manager.R.id.paringSuccessNextBtn) {
            if (!this.firstStep) {
                finish();
                return;
            }
            this.firstStep = false;
            TextView textView = (TextView) _$_findCachedViewById(R.id.paringSuccessNextBtn);
            textView.setText(R.string.BT_03);
            playSuccessAnimation();
        }
    }

    @Override
    protected void clearEventListener() {
        super.clearEventListener();
        ((TextView) _$_findCachedViewById(R.id.paringSuccessNextBtn)).setOnClickListener(null);
    }

    private final void playSuccessAnimation() {
        TranslateAnimation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(150);
        TranslateAnimation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutAnimation.setDuration(150);
        // 成功布局滑出后，完成布局滑入
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(@Nullable Animation animation) {
                LinearLayout successLayout = (LinearLayout) _$_findCachedViewById(R.id.paringSuccessLayout);
                successLayout.setVisibility(View.INVISIBLE);
                ((LinearLayout) _$_findCachedViewById(R.id.paringCompleteLayout)).startAnimation(slideInAnimation);
                LinearLayout completeLayout = (LinearLayout) _$_findCachedViewById(R.id.paringCompleteLayout);
                completeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(@Nullable Animation animation) {}

            @Override
            public void onAnimationStart(@Nullable Animation animation) {}
        });
        ((LinearLayout) _$_findCachedViewById(R.id.paringSuccessLayout)).startAnimation(slideOutAnimation);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
