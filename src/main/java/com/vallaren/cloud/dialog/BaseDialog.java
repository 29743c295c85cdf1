/*
 * Base for the app's dialogs: it guards show and dismiss against a missing or finishing activity
 * and logs any error they throw instead of passing it on. Before each show it flips its dark-mode
 * flag to match the app theme when automatic theme tracking is on. It also keeps a pending flag
 * set by callers, which a dismiss that does not throw clears, and lets subclasses lock or
 * intercept the back button.
 */
package com.vallaren.cloud.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.vallaren.cloud.widget.R;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtil;

import config.ThemeManager;

public class BaseDialog extends AppCompatDialog {

    /**
     * The left and right buttons' listener of the two-button dialogs.
     */
    /**
     * A two-button dialog's clicks (the same as TwoButtonDialog's listener).
     */
    public interface OnButtonClickListener extends TwoButtonDialog.OnButtonClickListener {
    }

    /**
     * Adds nothing to TwoButtonDialog's listener and gives callers that type under this class's
     * name.
     */
    public interface DialogButtonListener extends TwoButtonDialog.OnButtonClickListener {
    }

    /**
     * While true, back presses never close the dialog, whatever isBackPressIntercepted returns.
     */
    protected boolean backPressLocked;
    /**
     * Only callers set this, through setPendingShow; show leaves it alone.
     */
    private boolean pendingShow;
    private boolean darkMode;
    protected boolean autoUpdateTheme = true;

    /**
     * Does nothing while the dialog has no window or no layout attributes.
     */
    protected final void setWindowWidth(int width) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) return;
        params.width = width;
        window.setAttributes(params);
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    protected boolean isSystemDarkMode() {
        return ThemeManager.getInstance().isDark();
    }

    public boolean isDarkMode() {
        return this.darkMode;
    }

    public void setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
    }

    public boolean isPendingShow() {
        return pendingShow;
    }

    public boolean isShowingOrPending() {
        return pendingShow || this.isShowing();
    }

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.my_dialog);
    }

    public void setAutoUpdateTheme(boolean autoUpdateTheme) {
        this.autoUpdateTheme = autoUpdateTheme;
    }

    protected boolean isBackPressIntercepted() {
        return false;
    }

    /**
     * The real show is skipped, without an error, when no activity is found or it is finishing.
     */
    @Override
    public void show() {
        // keep the dialog's dark mode in line with the current theme
        if (autoUpdateTheme && this.darkMode != isSystemDarkMode()) {
            // Goes through setDarkMode rather than only flipping the field, so a subclass that
            // overrides it sees the new value.
            this.darkMode = !this.darkMode;
            setDarkMode(darkMode);
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                super.show();
            } catch (Throwable ex) {
                NiuLog.printStackTrace(ex);
            }
        }
    }

    @Override
    public void dismiss() {
        Activity activity = getActivity();
        // Unlike show, a dismiss also runs when no activity is found; only a finishing activity
        // skips it.
        if (activity == null || !activity.isFinishing()) {
            try {
                super.dismiss();
                pendingShow = false;
            } catch (Throwable ex) {
                NiuLog.printStackTrace(ex);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!backPressLocked && !isBackPressIntercepted())
            super.onBackPressed();
    }

    /**
     * Tries the context itself, then one wrapper level, which covers a theme wrapper around an
     * activity, then the owner activity set in the constructor; may return null.
     */
    @Nullable
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return getOwnerActivity();
    }


    public BaseDialog(@NonNull Context context, int theme) {
        super(context, theme);
        // Recording the owner gives getActivity its last fallback.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    protected int getLayoutHeight(){
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Pixels for the screen width less 80dp, so the dialog is 80dp narrower than the screen.
     */
    protected int getDefaultWidth(Context context) {
        return DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context,80);
    }
}
