/*
 * Base activity that, on API 25 and up when ViewUtils.INSTANCE.getLocale() is non-null, attaches a
 * base context whose configuration carries that locale, so resources resolve in it. It carries an
 * optional bundle from createIntent through onCreate, and through saved state, to the
 * onRestoreExtras and onSaveExtras hooks. Every setContentView overload runs the init hooks
 * afterwards, in the order data, view, listeners, title. setupStatusBar is offered to subclasses;
 * nothing in this class calls it.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.vallaren.view.ViewUtils;

import java.util.Locale;

/**
 * 带有语言配置功能的基类
 */
public class BaseLanguageActivity extends FragmentActivity {
    /**
     * Key that createIntent writes the bundle under and onCreate reads it back with.
     */
    private final static String EXTRA_BUNDLE_KEY = "extra_bundle";

    ///////////////////////////////////// 语言相关 /////////////////////////////////////

    private void applyConfigurationLocale(Configuration configuration, Locale locale) {
        // From API 25 (N_MR1) the locale goes through setLocale; older levels set the deprecated
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            configuration.setLocale(locale);
        } else {
            //noinspection deprecation
            configuration.locale = locale;
        }
    }

    private ContextWrapper wrapContextWithLocale(Context baseContext, Locale locale) {

        Context context = baseContext;
        Configuration baseConfig = context.getResources().getConfiguration();

        // Reached from attachBaseContext only with a non-null getLocale(), so there the first
        // check already holds and the locale is applied without comparing language and country.
        Locale configurationLocale = getConfigurationLocale(baseConfig);
        // 需要强制应用或当前语言与指定语言不同时，切换到指定语言
        if (ViewUtils.INSTANCE.getLocale() != null
                || !(configurationLocale.getLanguage().equals(locale.getLanguage()) && configurationLocale.getCountry().equals(locale.getCountry()))) {
            applyConfigurationLocale(baseConfig, locale);
            // createConfigurationContext returns a separate context whose resources use
            // baseConfig, for example strings looked up in the chosen locale.
            context = baseContext.createConfigurationContext(baseConfig);
        }

        // Wrapped whether or not the locale changed, so callers always receive a ContextWrapper.
        return new ContextWrapper(context);
    }

    /**
     * A null extraBundle is stored as null, and onCreate then skips onRestoreExtras.
     */
    public static Intent createIntent(Context context, Class<? extends Activity> targetActivity, @Nullable Bundle extraBundle) {

        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(EXTRA_BUNDLE_KEY, extraBundle);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as an Application or Service,
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;

    }

    private Locale getConfigurationLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // The first entry of the locale list is the primary locale.
            return config.getLocales().get(0);
        } else {
            //noinspection deprecation
            return config.locale;
        }
    }

    ///////////////////////////////////// 状态栏相关 /////////////////////////////////////

    /**
     * 设置状态栏样式
     */
    protected void setupStatusBar() {
        // Lets content draw under the status bar. From Lollipop the bar is made fully transparent,
        // on KitKat only translucent, and below KitKat nothing changes.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上的手机可以实现沉浸式效果
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4上的手机可以实现沉浸式效果，但是只能是半透明效果
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    ///////////////////////////////////// 生命周期 /////////////////////////////////////

    @Override
    protected void attachBaseContext(Context newBase) {
        // Below API 25, or with no locale chosen, the system-provided context is attached
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Locale locale = ViewUtils.INSTANCE.getLocale();
            if (locale != null) {
                super.attachBaseContext(wrapContextWithLocale(newBase, locale));
                return;
            }
        }

        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Saved state wins over the launch Intent, so after recreation the values written by
        // onSaveExtras are restored rather than the original extras.
        if (bundle != null) {
            onRestoreExtras(bundle);
        } else {
            Bundle extraBundle = getIntent().getBundleExtra(EXTRA_BUNDLE_KEY);
            if (extraBundle != null) {
                onRestoreExtras(extraBundle);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass extras go into the same outState bundle as the framework's own state, so their
        // keys share one namespace.
        onSaveExtras(outState);
    }

    ///////////////////////////////////// 数据初始化 /////////////////////////////////////

    protected void onInitData() {
        // 初始化数据相关
    }

    /**
     * Runs last of the four hooks, after data, views and listeners are set up.
     */
    protected void onInitTitle() {
        // 初始化 title 等相关
    }

    protected void onInitView() {
        // 初始化 页面UI 等相关
    }

    protected void onInitListeners() {
        // 初始化 事件监听 等相关
    }


    @Override
    public void setContentView(View view) {
        // The hooks run after the layout is set, so views can be looked up in onInitView; calling
        // setContentView again runs every hook again.
        super.setContentView(view);
        onInitData();
        onInitView();
        onInitListeners();
        onInitTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onInitData();
        onInitView();
        onInitListeners();
        onInitTitle();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onInitData();
        onInitView();
        onInitListeners();
        onInitTitle();
    }

    ///////////////////////////////////// Extras /////////////////////////////////////

    protected void onRestoreExtras(@NonNull Bundle extras) {
    }

    /**
     * Called after the framework has written its own state, so values put here are what onCreate
     * later passes to onRestoreExtras.
     */
    protected void onSaveExtras(@NonNull Bundle extras) {
    }

}
