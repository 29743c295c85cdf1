/*
 * Lets the user pick the app language from a list and, on confirm, applies it and rebuilds the
 * activity stack. initViews builds one LanguageItem per pair of entries from two string arrays and
 * marks the one that matches the language active when the screen was created. The row click
 * listener moves the selection flag and enables the title-bar button only when the choice differs.
 * The button handler saves and applies the new language, refreshes locale-dependent shared state,
 * then navigateToMain reopens the main and settings screens.
 */
package com.vallaren.cloud.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.base.ItemListAdapter;
import com.vallaren.cloud.base.LocaleContextWrapper;
import com.vallaren.cloud.main.MainActivityNew;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import config.ThemeManager;
import app.common.LanguageItem;
import app.common.LanguageManager;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多语言设置页面
 * <p>
 * 切换语言后重新打开主页面和设置页面。
 * </p>
 */
public class LanguageSettingsActivity extends BaseActivityNew {

    private ListView listView;
    private LanguageAdapter adapter;
    /**
     * Rows shown by the adapter; the click handler flips the selection flags on these items and
     * then asks the adapter to redraw.
     */
    private List<LanguageItem> languages = new ArrayList<>();
    /**
     * Captured once when the activity is constructed, so it stays the language active before any
     * change made on this screen.
     */
    private final LanguageItem currentLanguage = new LanguageItem(LanguageManager.getLanguageCode()); // 当前系统选中的语言
    /**
     * Stays null until a row is tapped; the confirm handler treats null the same as "unchanged"
     * and just closes.
     */
    private LanguageItem selectedLanguage;

    /**
     * Called only after the new language is applied, so the screens it starts are created with the
     * new locale.
     */
    private void navigateToMain() {
        NiuLog.info("LanguageSettingsActivity", "re prepareCarList, go MainActivityNew, to startInitCarList");

        // 已登录时重新初始化车辆列表
        if (LoginStore.getInstance().isLoggedIn()) {
            // Only rebuilt for a logged-in user, so a logged-out session does not trigger a car
            // list load.
            CarManager.getInstance().startInitCarList();
        }

        // Blanks the stored city and province before the app restarts.
        LocationStore.getInstance().setLocationCity("");
        LocationStore.getInstance().setLocationProvince("");

        // Closes every other screen while this one stays alive long enough to start the
        // replacements.
        ActivityStack.instance.finishAllExcept(LanguageSettingsActivity.class);
        overridePendingTransition(0, 0);
        // Main is started first and Settings on top of it, so Back from Settings lands on the main
        // screen at index 4; the zero transitions hide the swap.
        Intent intent = new Intent(this, MainActivityNew.class);
        intent.putExtra("index", 4);
        startActivity(intent);
        overridePendingTransition(0, 0);
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
        finish();
    }

    @Override
    protected void onTitleBarRightClick(TextView rightTitle) {
        // Comparison ignores case, so "en" and "EN" count as the same language and nothing is
        // saved.
        if (selectedLanguage == null || currentLanguage.getValue().equalsIgnoreCase(selectedLanguage.getValue())) {
            finish();
            return;
        }

        // 保存并应用语言设置
        LanguageManager.saveLanguage(selectedLanguage);
        LanguageManager.apply(selectedLanguage);
        // Rewraps the application context with the stored locale so toasts shown later use the new
        // language.
        if (LocaleContextWrapper.isLocaleSupported()) {
            Context context = LocaleContextWrapper.applyLocale(ActivityStack.instance.getApplication(),
                    LanguageManager.toLocale(LanguageManager.getStoredLang()));
            ToastUtils.setContext(context);
        }
        NiuHttpClient.getInstance().clearCachedUserAgent();
        EventTracker.INSTANCE.refreshSession(true);

        // These refresh steps run before navigateToMain finishes this screen; the save click is
        // tracked last.
        AppNavigator2.getInstance().restart(getApplicationContext());

        navigateToMain();

        EventTracker.INSTANCE.trackLanguageSaveClick();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int index, long id) {
                // Only the tapped value stays selected; every other item with a different value is
                // cleared, so one check mark remains.
                selectedLanguage = adapter.getItem(index);
                for (LanguageItem item : languages) {
                    if (item.getValue().equalsIgnoreCase(selectedLanguage.getValue())) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The confirm button is enabled only when the pick differs from the language
                // active at start, so choosing it again disables it.
                setTitleBarRightEnabled(!currentLanguage.getValue().equalsIgnoreCase(selectedLanguage.getValue()));
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // Window styling runs here as a side effect, whenever the base class asks for the layout.
        initWindowStyle();
        return R.layout.activity_language_settings;
    }

    protected void initValue(Bundle savedInstanceState) {

    }

    @NonNull
    @Override
    protected String getRightTitle() {
        return getString(R.string.BT_25);
    }

    @Override
    @NonNull
    protected String getTitleText() {
        return getString(R.string.E5_1_Title_02_24);
    }

    @Override
    protected void initViews() {
        // The "_mode" extra overrides the theme's own dark flag; without it the current theme
        // decides.
        boolean mode = getIntent().getBooleanExtra("_mode", ThemeManager.Companion.getInstance().isDark());
        listView = findViewById(R.id.listview);
        if (mode) {
            findViewById(R.id.rootView).setBackgroundColor(CommonUtils.getColor(this, R.color.color_222222));
            listView.setBackgroundColor(CommonUtils.getColor(this, R.color.l_black));
            int divColor = CommonUtils.getColor(this, R.color.line_dark);
            listView.setDivider(new ColorDrawable(divColor));
            listView.setDividerHeight(1);
            findViewById(R.id.topLine).setBackgroundColor(divColor);
            findViewById(R.id.bottomLine).setBackgroundColor(divColor);
        }

        String language = LanguageManager.getLanguageCode();
        if (language.startsWith("fr") || language.startsWith("de") || language.startsWith("es")) { //西语、法文和德文减小右侧文字字号
            setTitleBarRightTextSize(13);
        }

        // The field is initialised at construction, so the clear branch is the usual path;
        // clearing avoids duplicate rows if views are built again.
        if (null == languages) {
            languages = new ArrayList<>();
        } else {
            languages.clear();
        }

        String[] names = getResources().getStringArray(R.array.language_settings_name);
        String[] values = getResources().getStringArray(R.array.language_settings_value);
        // Names and values are paired by index and extra entries in the longer array are dropped,
        // for example 5 names and 4 values give 4 rows.
        int length = Math.min(names.length, values.length);
        LanguageItem item;
        for (int i = 0; i < length; i++) {
            item = new LanguageItem();
            item.setName(names[i]);
            item.setValue(values[i]);
            // Matching is case-insensitive against the language captured at start, so that row
            // shows the check mark on first display.
            if (currentLanguage.getValue().equalsIgnoreCase(values[i])) {
                item.setSelected(true);
            }
            languages.add(item);
        }

        adapter = new LanguageAdapter();
        adapter.darkMode = mode;
        listView.setAdapter(adapter);
        adapter.setItems(languages);
        // Starts disabled because nothing differs from the current language until a row is tapped.
        setTitleBarRightEnabled(false);
    }


    /**
     * Draws one row per LanguageItem: the name, plus a check icon shown only for the selected
     * item.
     */
    static class LanguageAdapter extends ItemListAdapter<LanguageItem> {
        boolean darkMode = false;

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            LanguageViewHolder holder ;
            // A new row stores its holder in the view tag, and recycled rows read it back instead
            // of looking the views up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_settings_item, null);
                holder = new LanguageViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.language);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.language_selected);
                // The dark text colour is applied only when a row is first inflated, so darkMode
                // must be set before the adapter is attached, as initViews does.
                if(darkMode){
                    holder.titleView.setTextColor(CommonUtils.getColor(parent.getContext(),R.color.dark_text_color));
                }
                convertView.setTag(holder);
            } else {
                holder = (LanguageViewHolder) convertView.getTag();
            }
            LanguageItem item = getItem(position);
            holder.titleView.setText(item.getName());
            if (item.isSelected()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so text alignment does not
                // shift between selected and unselected rows.
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        public boolean isSelectable() {
            return true;
        }
    }

    static class LanguageViewHolder {
        TextView titleView;
        ImageView checkIcon;
    }

}
