/*
 * Shows a searchable country list and returns the picked country to the caller. loadCountries puts
 * the priority countries, keyed "#", and the full country list into countryList, sorts it and
 * hands it to refreshSectionedList, which flattens it into header and item rows for the
 * sticky-header adapter. Typing in the search box filters countryList through CountrySearchHelper
 * and hides the side index, whose letters otherwise scroll to the matching section. A helper panel
 * fades in when the search box gains focus, and fades out on clearing, on losing focus, or when a
 * layout change suggests the keyboard closed. Picking a country sets RESULT_OK with countryName,
 * phoneCode and countryCode extras and finishes.
 */
package com.vallaren.cloud.common.countrycode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.common.adapter.sticky.StickyHeaderItemDecorator;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.ThemeManager;
import app.country.CountryCodes;
import app.country.CountryInfo;
import app.shape.ShapeDrawableFactory;

/**
 * 选择国家列表
 */
public class CountryActivity extends BaseActivityNew {
    private static final String TAG = "CountryActivityTag";

    private int screenHeight = 0;
    /**
     * keyboardHeightThreshold is set to a third of the display height in initViews. keyMonitor
     * treats a larger jump of the helper view's bottom edge as the keyboard closing.
     */
    private int keyboardHeightThreshold = 0;

    private SideBar sideBar;

    // 显示字母
    private TextView dialogText;

    /**
     * Master list read by search filtering, the clear button and chooseCountryItem.
     * refreshSectionedList writes section fields onto these same model objects.
     */
    private List<SortableCountry> countryList;

    // 搜索辅助
    private CountrySearchHelper searcher;

    // 顶部搜索框 编辑
    private EditText searchEdit;

    private RecyclerView listView;
    private CountryStickSectionAdapter sectionAdapter;

    // 小×
    private TextView clearButton;

    /**
     * Taps on assistView act like the clear button, and its layout changes drive keyboard
     * detection. assistScroll is the panel that fades in and out.
     */
    private View assistView;
    private ScrollView assistScroll;

    @Override
    protected int getLayoutId() {
        // Also prepares the status bar, as a side effect of the layout lookup.
        initStatusBar();
        return R.layout.common_country_code_activity;
    }

    @Override
    protected void initData() {
        // Relies on initViews having run initView first, because countryList and
        // sectionAdapter are created there.
        loadCountries();
    }

    @Override
    protected void initListener() {
        setupListeners();
    }

    @Override
    protected void restoreSavedState(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        initView();
        screenHeight = DensityUtils.getDisplayHeight(getApplicationContext());
        // Example: a 2340 px display gives a threshold of 780 px.
        keyboardHeightThreshold = screenHeight / 3;
        keyMonitor();
    }

    private void loadCountries() {
        // Priority countries get the key "#" so they gather under their own section. That section
        // is left out of search results.
        List<CountryInfo> priorityCountryList = CountryCodes.getPriorityCountryList(getApplicationContext());
        if (priorityCountryList != null && priorityCountryList.size() > 0) {
            for (CountryInfo country : priorityCountryList) {
                SortableCountry sortModel = new SortableCountry(country);
                sortModel.sortKey = "#";
                countryList.add(sortModel);
            }
            priorityCountryList.clear();
        }
        List<CountryInfo> list = CountryCodes.getCountryList(getApplicationContext());
        if (list != null && list.size() > 0) {
            for (CountryInfo country : list) {
                SortableCountry sortModel = new SortableCountry(country);
                countryList.add(sortModel);
            }
            list.clear();
        }
        // 按照字母表顺序重新排序
        Collections.sort(countryList);
        // 刷新数据列表
        refreshSectionedList(countryList, true);
    }

    /**
     * Returns the models whose key is not "#", with their sortKey blanked. The blanking changes
     * the shared model objects, so countryList sees it too.
     */
    private ArrayList<SortableCountry> removeSectionHeaders(ArrayList<SortableCountry> fileterList) {
        ArrayList<SortableCountry> list = new ArrayList<>();
        for (SortableCountry sortModel : fileterList) {
            if (!sortModel.sortKey.equals("#")) {
                sortModel.sortKey = "";
                list.add(sortModel);
            }
        }
        return list;
    }

    /**
     * Read once when the activity is constructed, so a theme change only applies to a new
     * instance.
     */
    private boolean isLightTheme = ThemeManager.get().isLight();
    private View overlayView;
    @Override
    protected void initView() {
        searchEdit = findViewById(R.id.country_et_search);
        listView = findViewById(R.id.country_rv_list);
        clearButton = findViewById(R.id.country_iv_cleartext);
        assistView = findViewById(R.id.country_assist_view);
        overlayView = findViewById(R.id.country_edittext_over);
        assistScroll = findViewById(R.id.country_assist_view_scrollview);
        sidebarContainer = findViewById(R.id.country_sidebar_father);
        rootLayout = findViewById(R.id.layoutContainer);
        searchContainer = findViewById(R.id.search_search_ll);

        final View statusBar = findViewById(R.id.statusBar);
        final View parnetLayout = findViewById(R.id.parnetLayout);

        // Both theme branches colour the same views, but only the dark branch also sets the search
        // hint colour.
        if (isLightTheme) {
            setStatusBarDark(false);
            int bgColor = CommonUtils.getColor(this, R.color.app_bg_light);
            statusBar.setBackgroundColor(bgColor);
            parnetLayout.setBackgroundColor(bgColor);
            rootLayout.setBackgroundColor(bgColor);
            searchContainer.setBackground(ShapeDrawableFactory.Companion.createSolidDrawable(DensityUtils.dpToPx(this, 20f), CommonUtils.getColor(this, R.color.i_white)));
            clearButton.setTextColor(CommonUtils.getColor(this, R.color.l_black));

        } else {
            setStatusBarDark(true);
            int bgColor = CommonUtils.getColor(this, R.color.app_bg_dark);
            statusBar.setBackgroundColor(bgColor);
            parnetLayout.setBackgroundColor(bgColor);
            rootLayout.setBackgroundColor(bgColor);
            searchContainer.setBackground(ShapeDrawableFactory.Companion.createSolidDrawable(DensityUtils.dpToPx(this, 20f), CommonUtils.getColor(this, R.color.color_303133)));
            clearButton.setTextColor(CommonUtils.getColor(this, R.color.i_white_alpha80));
            searchEdit.setHintTextColor(CommonUtils.getColor(this,R.color.main_grey_txt_color));
        }

        // 显示隐藏在列表中央的字母
        dialogText = findViewById(R.id.country_dialog);
        // 索引
        sideBar = findViewById(R.id.country_sidebar);
        // The sidebar shows the letter being touched in dialogText.
        sideBar.setTextView(dialogText);
        // 国家列表
        countryList = new ArrayList<>();
        // 搜索管理器
        searcher = new CountrySearchHelper();
        // 排序列表
        Collections.sort(countryList);
        listView.setLayoutManager(new LinearLayoutManager(this));
        sectionAdapter = new CountryStickSectionAdapter(this);
        listView.setAdapter(sectionAdapter);
        new StickyHeaderItemDecorator(sectionAdapter).attachToRecyclerView(listView);
    }

    /**
     * Flattens a list grouped by sortKey into adapter rows. A header row (sectionType 0) is
     * inserted whenever the key differs from the previous one, and each item gets sectionType 1
     * with its header's index as sectionId. Example: keys #, #, A, B give H#(0), x(0), x(0),
     * HA(3), x(3), HB(5), x(5). The input must already be grouped, or a key split across two runs
     * gets two headers.
     */
    private void refreshSectionedList(List<SortableCountry> fileterList, boolean backup) {
        List<SortableCountry> backupList = new ArrayList<>();
        String fold = "";
        int groupId = 0;
        for (int i = 0; i < fileterList.size(); i++) {
            SortableCountry model = fileterList.get(i);
            String chapter = model.sortKey;
            // With backup false, as for search results, priority entries keyed "#" are skipped.
            if (!backup && chapter.equalsIgnoreCase("#")) {
                continue;
            }
            if (!fold.equals(chapter)) {
                // 分组头
                SortableCountry sectionInfo = new SortableCountry(new CountryInfo());
                sectionInfo.sortKey = chapter;
                sectionInfo.sectionType = 0;
                groupId = backupList.size();
                sectionInfo.sectionId = groupId;
                backupList.add(sectionInfo);
                fold = chapter;
            }
            model.sectionType = 1;
            model.sectionId = groupId;
            backupList.add(model);

        }
        // The adapter's list is replaced as a whole, so the entire data set is refreshed.
        sectionAdapter.items = backupList;
        sectionAdapter.notifyDataSetChanged();
    }

    private void hideKeyboard() {
        CommonUtils.checkViewFlag(searchEdit, 0);
    }

    private LinearLayout sidebarContainer;
    private LinearLayout rootLayout;
    private RelativeLayout searchContainer;

    private void setupListeners() {
        // ×
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which shows the sidebar again. The
                // list itself is rebuilt here in full, including the "#" section.
                searchEdit.setText("");
                searchEdit.clearFocus();
                Collections.sort(countryList);
                refreshSectionedList(countryList, true);
                clearButton.setVisibility(View.GONE);
                hideKeyboard();
                hideAssistDelayed();
            }
        });

        // 监听搜索框改变
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = searchEdit.getText().toString();
                if (key.length() > 0) {
                    // Filtering always starts from the full countryList, not from the rows
                    // currently shown.
                    ArrayList<SortableCountry> candidates = (ArrayList<SortableCountry>) searcher.filter(key, countryList);
                    refreshSectionedList(candidates, false);
                    if (sidebarContainer.getVisibility() == View.VISIBLE) {
                        sidebarContainer.setVisibility(View.GONE);
                    }
                    // Once there is search text, the helper panel is hidden at once, without the
                    // fade.
                    assistScroll.setVisibility(View.GONE);
                } else {
                    if (sidebarContainer.getVisibility() == View.GONE) {
                        sidebarContainer.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        //索引变化监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //通过当前被选中索引，获取第一个分段索引（相当ListView->SetionAdapter.getPositionForSection(x)）
                int position = sectionAdapter.getPositionForSection(s.charAt(0));
                //利用LayoutManager滑动（相当ListView->ListView.setSelection(x)）
                if (position != -1) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) listView.getLayoutManager();
                    if (mLayoutManager != null) {
                        // An offset of 0 puts the section header at the top of the list.
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });

        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // keyMonitor makes the search box unfocusable when the keyboard closes, so
                // focusability is restored before requesting focus. Gaining focus then runs the
                // focus listener below.
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
            }
        });

        //edit focus
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The keyboard path starts only while the panel is hidden, so refocusing with
                    // the panel shown does not schedule another fade-in.
                    if (assistScroll.getVisibility() == View.GONE) {
                        showSearchKeyboard();
                    }
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    hideAssistDelayed();
                }
            }
        });

        //隐藏区域点击
        assistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap here behaves exactly like tapping the clear button.
                clearButton.performClick();
            }
        });
    }

    private void showSearchKeyboard() {
        // Hides the sidebar and the overlay so taps reach the search box directly, then schedules
        // the panel fade-in.
        CommonUtils.checkViewFlagDefault(searchEdit, 2);
        sidebarContainer.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
        showAssistDelayed();
    }

    private void fadeOutAssist() {
        // Visibility is set to GONE before the 200 ms alpha animation starts.
        assistScroll.setVisibility(View.GONE);

        Animation hiddenAction = new AlphaAnimation(1f, 0f);
        hiddenAction.setDuration(200);
        assistScroll.startAnimation(hiddenAction);
    }

    /**
     * Cancels a pending fade-in, then only acts on a visible panel. clearAnimation stops a running
     * fade, and the 200 ms fade-out is posted 100 ms later.
     */
    private void hideAssistDelayed() {
        assistScroll.removeCallbacks(fadeInRunnable);
        if (assistScroll.getVisibility() == View.VISIBLE) {
            assistScroll.clearAnimation();
            assistScroll.postDelayed(() -> fadeOutAssist(), 100);
        }
    }

    /**
     * Kept in a field so hideAssistDelayed can remove the exact Runnable that showAssistDelayed
     * posted. A fresh method reference would not match it.
     */
    private final Runnable fadeInRunnable = this::fadeInAssist;

    private void fadeInAssist() {
        assistScroll.setVisibility(View.VISIBLE);
        Animation showAction = new AlphaAnimation(0f, 1f);
        showAction.setDuration(200);
        assistScroll.startAnimation(showAction);
    }

    private void showAssistDelayed() {
        // Does nothing while the panel is shown. Otherwise the fade-in runs after 300 ms unless
        // hideAssistDelayed cancels it first.
        if (assistScroll.getVisibility() == View.VISIBLE) {
            return;
        }
        assistScroll.clearAnimation();
        assistScroll.postDelayed(fadeInRunnable, 300);
    }


    /**
     * 直接选择当前国家
     */
    public void chooseCountryItem(SortableCountry model) {
        // Uses the given model directly, so unlike the index overload the result does not depend
        // on the current search text.
        Intent intent = new Intent();
        intent.putExtra("countryName", model.name);
        intent.putExtra("phoneCode", model.phoneCode);
        intent.putExtra("countryCode", model.countryCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 选择当前国家
     */
    public void chooseCountryItem(int index) {
        // While there is search text, index counts positions in the filtered candidates, otherwise
        // in countryList. Neither list contains the adapter's header rows, so an adapter position
        // cannot be passed in unchanged.
        String edit = searchEdit.getText().toString();
        String realName = "";
        String realCode = "";
        String shortName = "";
        if (edit.length() > 0) {
            // 搜索状态下从搜索结果中取
            ArrayList<SortableCountry> candidates = (ArrayList<SortableCountry>) searcher.filter(edit, countryList);
            realName = candidates.get(index).name;
            realCode = candidates.get(index).phoneCode;
            shortName = candidates.get(index).countryCode;

        } else {
            realName = countryList.get(index).name;
            realCode = countryList.get(index).phoneCode;
            shortName = countryList.get(index).countryCode;
        }
        Intent intent = new Intent();
        intent.putExtra("countryName", realName);
        intent.putExtra("phoneCode", realCode);
        intent.putExtra("countryCode", shortName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    @NonNull
    protected String getTitleText() {
        return getString(R.string.A2_3_Header_32);
    }

    public void keyMonitor() {
        assistView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 布局高度明显增大时视为键盘收起
                if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardHeightThreshold) {
                    // Acts only while the panel is showing. The search box loses focus and is made
                    // unfocusable so it cannot take focus back, the overlay returns to catch the
                    // next tap, and the sidebar is shown again.
                    if (assistScroll.getVisibility() == View.VISIBLE) {
                        searchEdit.clearFocus();
                        searchEdit.setFocusable(false);
                        overlayView.setVisibility(View.VISIBLE);
                        hideAssistDelayed();
                        sidebarContainer.setVisibility(View.VISIBLE);
                        clearButton.setVisibility(View.GONE);
                    }
                    // The log line is written on every detected close, even when the panel was
                    // already hidden.
                    NiuLog.info(TAG, ">>>隐起来啦>>>.");
                }
            }
        });
    }
}
