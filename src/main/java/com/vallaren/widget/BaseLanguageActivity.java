/*
 * Base activity that applies a locale override, back handling, state restore and an edge-to-edge
 * status bar for its subclasses. When ViewUtils reports a locale, attachBaseContext wraps the
 * context in one whose configuration carries that locale. onCreate registers a back callback that
 * calls exitActivity unless isBackInterceptEnabled is true. It then passes either the saved state
 * or a bundle put in by createIntent to onRestoreState, and makes the status bar transparent.
 * Every setContentView overload then calls initView, onViewBound and onContentReady in that order.
 * Subclasses override the empty hooks.
 */
package com.vallaren.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.vallaren.view.ViewUtils;

import java.util.Locale;

public class BaseLanguageActivity extends FragmentActivity {

    /**
     * Key under which createIntent stores the bundle and onCreate reads it back.
     */
    private static final String EXTRA_BUNDLE = "extra_bundle";

    @Nullable
    protected OnBackPressedCallback backCallback;

    protected void onContentReady() {
    }

    protected boolean isBackInterceptEnabled() {
        return false;
    }

    protected void applyNavigationBarInsets(final View view) {
        if (view == null) return;
        // On versions before API 35 the listener is not installed and the view's padding is left
        // as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return;
        ViewCompat.setOnApplyWindowInsetsListener(
                view,
                new OnApplyWindowInsetsListener() {
                    @Override
                    public @NonNull WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
                        Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                        // Replaces all padding: left, top and right become zero and bottom equals
                        // the navigation bar height, so a 48px bar gives a bottom padding of 48.
                        // The insets are returned unconsumed, so other listeners still receive
                        // them.
                        view.setPadding(0, 0, 0, bars.bottom);
                        return insets;
                    }
                });
    }

    protected void onRestoreState(@NonNull Bundle savedState) {
    }

    protected void onViewBound() {
    }

    public final boolean isStatusTranslucent() {
        return true;
    }

    private ContextWrapper createLocaleContext(Context baseContext, Locale locale) {
        android.content.res.Configuration config = baseContext.getResources().getConfiguration();
        Locale activeLocale = getLocale(config);
        // Because && binds before ||, the locale is applied whenever ViewUtils reports a locale.
        // Otherwise it is applied only when both the language and the country differ from the
        // active locale.
        if (ViewUtils.INSTANCE.getLocale() != null || !activeLocale.getLanguage().equals(locale.getLanguage()) && !activeLocale.getCountry().equals(locale.getCountry())) {
            applyLocale(config, locale);
            return new ContextWrapper(baseContext.createConfigurationContext(config));
        }
        return new ContextWrapper(baseContext);
    }

    private Locale getLocale(android.content.res.Configuration config) {
        // Takes the first entry of the configuration's locale list.
        return config.getLocales().get(0);
    }

    private void applyLocale(android.content.res.Configuration config, Locale locale) {
        config.setLocale(locale);
    }

    public static Intent createIntent(Context context, Class<? extends Activity> activityClass, @Nullable Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        // The bundle may be null, and onCreate then skips the restore from the intent.
        intent.putExtra(EXTRA_BUNDLE, bundle);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as an application context,
            // requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so resources loaded later already resolve
        // against the overridden locale.
        Locale locale = ViewUtils.INSTANCE.getLocale();
        if (locale != null) {
            super.attachBaseContext(createLocaleContext(newBase, locale));
        }
        else {
            super.attachBaseContext(newBase);
        }
    }

    protected void setBackCallbackEnabled(boolean enabled) {
        // Before onCreate creates the callback, this call does nothing.
        if (backCallback != null)
            backCallback.setEnabled(enabled);
    }

    protected void setupTranslucentStatusBar() {
        Window window = getWindow();
        window.getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Clearing the translucent flag and adding the system-bar-backgrounds flag is needed for
        // setStatusBarColor to take effect. The fullscreen layout flag lets content extend under
        // the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    protected void onSaveState(@NonNull Bundle outState) {
    }

    protected void initView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // When interception is on, the back press is consumed and nothing else happens, so
                // subclasses must decide what to do.
                if (!isBackInterceptEnabled()) {
                    exitActivity();
                }
            }
        };
        // Registering with this activity as the lifecycle owner removes the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        // Saved state takes priority over the intent bundle, and both go to the same
        // onRestoreState hook.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        else {
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
            if (bundle != null) {
                onRestoreState(bundle);
            }
        }
        setupTranslucentStatusBar();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveState(outState);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initView();
        onViewBound();
        onContentReady();
    }

    public void superOnBackPressed() {
        // Temporarily disable our own callback so the dispatcher falls through to the default handling.
        boolean restoreBackCallback = true;
        if (backCallback != null) {
            // Remembers the prior enabled state so an already-disabled callback is not re-enabled
            // afterwards.
            restoreBackCallback = backCallback.isEnabled();
            if (backCallback.isEnabled()) backCallback.setEnabled(false);
        }
        // With this callback off, the dispatcher falls through to other enabled callbacks or to
        // the default back behaviour.
        getOnBackPressedDispatcher().onBackPressed();
        if (backCallback != null && backCallback.isEnabled() != restoreBackCallback) {
            backCallback.setEnabled(restoreBackCallback);
        }
    }

    protected void exitActivity() {
        // Default exit used by the back callback. Subclasses can override it to change what back
        // does.
        finish();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        initView();
        onViewBound();
        onContentReady();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initView();
        onViewBound();
        onContentReady();
    }
}
