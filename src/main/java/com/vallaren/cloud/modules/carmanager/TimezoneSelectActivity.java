/*
 * Shows a grouped, searchable list of timezones and lets the user pick one and submit it for the
 * vehicle whose serial number arrives in the bundle. loadData fetches the list and builds
 * displayList, which holds header rows and city rows. The adapter shows either displayList or the
 * latest search results. Typing schedules a delayed SearchTask; each new keystroke cancels the
 * previous one, so only the newest keyword's results reach the adapter. Selection sets the
 * selected flag on the rows. The title bar's right button sends the selected city and, on success,
 * returns it with RESULT_OK before finishing.
 */
package com.vallaren.cloud.modules.carmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.base.ItemListAdapter;
import com.vallaren.cloud.common.countrycode.SideBar;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean;
import com.vallaren.cloud.modules.carmanager.bean.TimezoneListBean;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import api.ApiResult;
import toast.ToastUtils;

/**
 * 时区列表
 */
public class TimezoneSelectActivity extends BaseActivityNew implements TextWatcher {

    private EditText searchEditText;
    private ListView listView;
    private TextView clearTextView;
    private SideBar sideBar;
    private View assistView;
    private View editOverView;
    private ScrollView assistScrollView;
    /**
     * A single adapter instance is reused; only its item list is swapped between displayList and
     * search results.
     */
    private final TimezoneListAdapter adapter = new TimezoneListAdapter();
    private static final String TAG = "TimezoneSelectActivityTag";

    private LinearLayout sideBarContainer;
    /**
     * Set in setupViews to one third of the display height, for example 2400 px gives 800.
     * keyMonitor compares layout growth against it.
     */
    private int keyboardThreshold = 0;
    /**
     * Owned by the activity and rebuilt on each successful load. The adapter is pointed back at it
     * whenever search ends or the keyword becomes empty.
     */
    private final ArrayList<TimezoneListBean.TimezoneBean> displayList = new ArrayList<>();
    private TimezoneListBean timezoneListBean;
    private String initialCityName = "";
    private String serialNumber; //车辆的SN

    /**
     * Stays null until a row is tapped. The submit button is disabled until then, and
     * submitTimezone reads getCityName from it.
     */
    private TimezoneListBean.TimezoneBean selectedBean = null;
    /**
     * True only between enterSearchMode and cancelSearch. It decides whether selection also
     * updates the search list and whether an empty keyword brings the assist view back.
     */
    private boolean searching = false;
    /**
     * The most recently posted debounce task, kept so that the next edit or finish can cancel it.
     */
    private SearchTask pendingSearch = null;
    /**
     * Kept as one instance because removeCallbacks matches by identity; a fresh method reference
     * each time could not be removed by hideAssistViewDelayed.
     */
    private final Runnable showAssistRunnable = this::showAssistView;

    /**
     * Drops a pending delayed show; otherwise acts only if the view is visible when this is
     * called; clearAnimation stops a fade still running.
     */
    private void hideAssistViewDelayed() {
        assistScrollView.removeCallbacks(showAssistRunnable);
        if (assistScrollView.getVisibility() == View.VISIBLE) {
            assistScrollView.clearAnimation();
            // The hide runs 100 ms later, which is shorter than the 300 ms show delay.
            assistScrollView.postDelayed(this::hideAssistView, 100);
        }
    }

    /**
     * Does nothing when the view is already visible. Otherwise the shared runnable is posted after
     * 300 ms, so a hide called within that window can still drop it.
     */
    private void showAssistViewDelayed() {
        if (assistScrollView.getVisibility() == View.VISIBLE)
            return;
        assistScrollView.clearAnimation();
        assistScrollView.postDelayed(showAssistRunnable, 300);
    }

    private void hideKeyboard() {
        CommonUtils.checkViewFlag(searchEditText, 0);
    }

    /**
     * Visibility is set before the 200 ms fade-out starts.
     */
    private void hideAssistView() {
        assistScrollView.setVisibility(View.GONE);
        Animation alphaOut = new AlphaAnimation(1.0F, 0.0f);
        alphaOut.setDuration(200);
        assistScrollView.startAnimation(alphaOut);
    }

    private void showAssistView() {
        assistScrollView.setVisibility(View.VISIBLE);
        Animation alphaIn = new AlphaAnimation(0.0f, 1.0F);
        alphaIn.setDuration(200);
        assistScrollView.startAnimation(alphaIn);
    }

    /**
     * Called by the side bar with the touched letter. Letters with no matching header row, where
     * indexOfHeader returns -1, leave the list where it is.
     */
    private void scrollToLetter(String letter) {
        int index = adapter.indexOfHeader(letter);
        if (index != -1)
            listView.setSelection(index);
    }

    /**
     * Header rows are ignored. The tapped row becomes selectedBean, and the selected flag is
     * rewritten by city name on the visible search list (only while searching) and always on
     * displayList, so the check mark is still correct after search is cancelled.
     */
    private void onItemSelected(AdapterView parent, View view, int position, long id) {
        List<TimezoneListBean.TimezoneBean> datas = adapter.getItems();
        TimezoneListBean.TimezoneBean item = datas.get(position);
        if (item == null || item.isInvalidate())
            return;

        selectedBean = item;
        // Submitting is enabled only when the choice differs from the city the screen was opened
        // with. Re-tapping the initial city disables it again.
        if (item.getCityName().equals(initialCityName)) {
            setTitleBarRightEnabled(false);
        } else {
            setTitleBarRightEnabled(true);
        }

        if (searching) {
            for (TimezoneListBean.TimezoneBean e : datas) {
                if (selectedBean.getCityName().equals(e.getCityName()))
                    e.setSelected(true);
                else
                    e.setSelected(false);
            }
        }
        //外面的真是数据根据情况特殊处理
        for (TimezoneListBean.TimezoneBean e2 : displayList) {
            if (selectedBean.getCityName().equals(e2.getCityName())) {
                e2.setSelected(true);
            } else {
                e2.setSelected(false);
            }
        }
        // Rows read isSelected in getItemView, so a redraw is needed for the check marks to move.
        adapter.notifyDataSetChanged();
    }

    private void onEditOverClick(View v) {
        enterSearchMode();
    }

    private void onClearTextClick(View v) {
        cancelSearch();
    }

    private void onAssistViewClick(View v) {
        cancelSearch();
    }

    /**
     * Sends selectedBean's city name for serialNumber. Both error and a null result data show the
     * failure toast and keep the screen open. Every callback step first checks isFinishing, so a
     * closed screen is not touched.
     */
    private void submitTimezone() {
        hideKeyboard();

        showLoadingDialog(getResources().getString(R.string.PN_108), false);
        String timeZoneName = selectedBean.getCityName();
        CarManager.setTimezone(serialNumber, timeZoneName, new ResponseCallback<SetTimezoneBean>() {
            @Override
            public void onError(@NonNull String e, int code) {
                if (isFinishing())
                    return;
                dismissLoading();
                showResultToast(false);
            }

            @Override
            public void onResult(@NonNull ApiResult<SetTimezoneBean> result) {
                if (isFinishing())
                    return;
                dismissLoading();

                // A non-null data object is the only success signal. The chosen bean is returned
                // under the key "data".
                if (result.getData() != null) {
                    showResultToast(true);
                    Intent intent = new Intent();
                    intent.putExtra("data", selectedBean);
                    setResult(RESULT_OK, intent);
                    // Finishing is delayed by 1000 ms so that the success toast is seen; the check
                    // inside covers the case where the user already left.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing())
                                return;
                            finish();
                        }
                    }, 1000);
                } else {
                    //失败
                    showResultToast(false);
                }
            }
        });
    }


    /**
     * Clears searching before the text is reset. This matters because setText("") fires
     * afterTextChanged with an empty keyword, which then restores displayList and the side bar
     * but, with searching already false, does not show the assist view again.
     */
    private void cancelSearch() {
        searching = false;
        editOverView.setVisibility(View.VISIBLE);
        // Clearing the text also cancels any pending SearchTask through afterTextChanged.
        searchEditText.setText("");
        searchEditText.clearFocus();
        adapter.setItems(displayList);
        clearTextView.setVisibility(View.GONE);
        hideKeyboard();

        findViewById(R.id.search_search_ll).setFocusableInTouchMode(true);
        hideAssistViewDelayed();
    }

    /**
     * Hides the overlay that covers the search field, gives the field focus and shows the clear
     * button. The visible clear button is what handleBackPressed later uses to detect search mode.
     */
    private void enterSearchMode() {
        searching = true;
        editOverView.setVisibility(View.GONE);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);

        prepareSearchView();

        clearTextView.setVisibility(View.VISIBLE);
        showAssistViewDelayed();
    }

    /**
     * Hides the side bar while searching and schedules the assist view.
     */
    private void prepareSearchView() {
        CommonUtils.checkViewFlagDefault(searchEditText, 2);
        sideBarContainer.setVisibility(View.GONE);
        showAssistViewDelayed();
    }

    private void showResultToast(Boolean success) {
        if (success) {
            ToastUtils.showSuccess(R.string.PN_109);
        } else {
            ToastUtils.showFail(R.string.PN_110);
        }
    }

    /**
     * Must run before setEventListener, which attaches listeners to the views looked up here.
     */
    private void initTimezoneViews() {
        searchEditText = findViewById(R.id.country_et_search);
        listView = findViewById(R.id.country_lv_list);
        clearTextView = findViewById(R.id.country_iv_cleartext);
        assistView = findViewById(R.id.country_assist_view);
        editOverView = findViewById(R.id.country_edittext_over);
        assistScrollView = findViewById(R.id.country_assist_view_scrollview);
        sideBarContainer = findViewById(R.id.country_sidebar_father);

        setTitleBarRightText(getString(R.string.BT_25));

        TextView cT = findViewById(R.id.country_dialog);
        sideBar = findViewById(R.id.country_sidebar);
        sideBar.setTextView(cT);
        // Submitting stays disabled until onItemSelected picks a city different from the initial
        // one.
        setTitleBarRightEnabled(false);

        listView.setAdapter(adapter);
    }

    /**
     * Restores the initial city name and vehicle serial number, defaulting to empty strings. The
     * keys match those written in saveBundleData.
     */
    @Override
    protected void readBundleData(@NonNull Bundle savedInstanceState) {
        super.readBundleData(savedInstanceState);
        initialCityName = savedInstanceState.getString("data", "");
        serialNumber = savedInstanceState.getString("sn", "");
    }

    @Override
    protected int getContentViewResId() {
        // Sets the window background as a side effect before the layout id is returned.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF999999")));
        return R.layout.timezone_select_activity;
    }

    @Override
    protected void setupViews() {
        initTimezoneViews();
        // Computed once here, so later size changes do not update it.
        keyboardThreshold = DensityUtil.getDisplayHeight(getApplicationContext()) / 3;
        keyMonitor();
    }

    /**
     * Loads the full list behind a loading dialog. On error it logs and shows the server message,
     * and a null result leaves the current list unchanged.
     */
    @Override
    protected void loadData() {
        showLoadingDialog();
        ServiceApi.getTimezoneList(new ResponseCallback<TimezoneListBean>() {
            @Override
            public void onError(@NonNull String e, int code) {
                NiuLog.warn(TAG, "getTimeZoneList, onError: " + e);
                if (isFinishing())
                    return;
                dismissLoading();
                ToastUtils.showMessage(e);
            }

            @Override
            public void onResult(@NonNull ApiResult<TimezoneListBean> result) {
                NiuLog.warn(TAG, "getTimeZoneList, onSuccess");
                if (isFinishing())
                    return;

                dismissLoading();

                timezoneListBean = result.getData();
                if (timezoneListBean != null) {
                    ArrayList<TimezoneListBean.TimezoneBean> commonList = timezoneListBean.getCommonList();
                    ArrayList<TimezoneListBean.TimezoneBean> timezoneList = timezoneListBean.getTimezoneList();
                    // Cleared and refilled in place, so the adapter, which may already hold this
                    // same list, sees the new contents.
                    displayList.clear();
                    // Common cities get one header row that uses a fixed title. Each of them is
                    // also given that title as its firstChar, so they group under it.
                    if (commonList != null && commonList.size() > 0) {
                        displayList.add(new TimezoneListBean.TimezoneBean().setInvalidate(true)
                                .setFirstChar(getResources().getString(R.string.A2_3_Title_01_40)));
                        for (TimezoneListBean.TimezoneBean item : commonList) {
                            // The initial city is pre-marked, so its check mark shows on first
                            // display. If it appears in both lists, both rows are marked.
                            if (item.getCityName().equals(initialCityName)) {
                                item.setSelected(true);
                            } else {
                                item.setSelected(false);
                            }
                            item.setFirstChar(getResources().getString(R.string.A2_3_Title_01_40));
                            displayList.add(item);
                        }
                    }

                    if (timezoneList != null && timezoneList.size() > 0) {
                        String tagLetter = "";
                        for (TimezoneListBean.TimezoneBean item : timezoneList) {
                            // A header row is inserted whenever firstChar changes from the
                            // previous item. For example, firstChars A, A, B give header A, a1,
                            // a2, header B, b1. A letter that comes back later in the list gets a
                            // second header, and indexOfHeader finds only the first one.
                            if (!tagLetter.equals(item.getFirstChar())) {
                                tagLetter = item.getFirstChar();
                                displayList.add(new TimezoneListBean.TimezoneBean().setInvalidate(true)
                                        .setFirstChar(tagLetter));
                            }
                            if (item.getCityName().equals(initialCityName)) {
                                item.setSelected(true);
                            } else {
                                item.setSelected(false);
                            }
                            displayList.add(item);
                        }
                    }

                    adapter.setItems(displayList);
                }
            }
        });
    }

    @Override
    protected void setEventListener() {
        searchEditText.addTextChangedListener(this);

        sideBar.setOnTouchingLetterChangedListener(this::scrollToLetter);
        listView.setOnItemClickListener(this::onItemSelected);
        editOverView.setOnClickListener(this::onEditOverClick);
        clearTextView.setOnClickListener(this::onClearTextClick);
        assistView.setOnClickListener(this::onAssistViewClick);
    }

    @NonNull
    @Override
    protected String getTitleBarText() {
        return getString(R.string.E_207_C_20);
    }

    @Override
    protected void onRightTitleClick(TextView mRightTitle) {
        super.onRightTitleClick(mRightTitle);
        submitTimezone();
    }

    @Override
    protected void onLeftTitleClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    protected boolean handleBackPressed() {
        // A visible clear button means search mode, so back first leaves search instead of leaving
        // the screen.
        if (clearTextView.getVisibility() == View.VISIBLE) {
            cancelSearch();
            return true;
        }
        hideKeyboard();
        return super.handleBackPressed();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Cancelling sets the flag and also removes the post. The flag also stops a request that
        // has already started from delivering a result later.
        if (pendingSearch != null) {
            pendingSearch.cancelled = true;
            searchEditText.removeCallbacks(pendingSearch);
        }
        String keyword = searchEditText.getText().toString().trim();
        // A keyword that is only whitespace counts as empty and restores the full list straight
        // away, with no request.
        if (keyword.length() > 0) {
            pendingSearch = new SearchTask(keyword, new ResponseCallback<List<TimezoneListBean.TimezoneBean>>() {
                @Override
                public void onError(@NonNull String e, int code) {

                }

                @Override
                public void onResult(@NonNull ApiResult<List<TimezoneListBean.TimezoneBean>> result) {
                    if (isFinishing())
                        return;
                    List<TimezoneListBean.TimezoneBean> data = new ArrayList<>();
                    // The SearchTask's onError does nothing, so a failed search leaves the current
                    // list on screen.
                    if (result.getData() != null) {
                        data.addAll(result.getData());
                        // A header with the result count is put in front only when there are
                        // results. For example, three matches give four rows with the header at
                        // index 0. An empty result gives an empty list and no header.
                        if (data.size() > 0) {
                            data.add(0, new TimezoneListBean.TimezoneBean().setInvalidate(true)
                                    .setFirstChar(MessageFormat.format(getResources().getString(R.string.E_211_C_40), data.size())));
                        }
                        adapter.setItems(data);
                        ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).rightMargin = 0;
                        // The side bar is hidden with the list's right margin at zero, because
                        // letter jumps do not apply to search results.
                        if (sideBarContainer.getVisibility() == View.VISIBLE) {
                            sideBarContainer.setVisibility(View.GONE);
                        }
                        hideAssistViewDelayed();
                    }
                }
            });
            // Debounces by 600 ms. Typing faster than that keeps replacing the task, so only the
            // last keyword is requested.
            searchEditText.postDelayed(pendingSearch, 600);
        } else {
            // The right margin is set back to 15 dp to leave room for the side bar that shows
            // again.
            adapter.setItems(displayList);
            ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).rightMargin = DensityUtil.dpToPx(getApplicationContext(), 15);
            if (sideBarContainer.getVisibility() == View.GONE) {
                sideBarContainer.setVisibility(View.VISIBLE);
            }

            // The assist view is shown again only while still in search mode.
            if (searching) {
                showAssistViewDelayed();
            }
        }
        // Every text change scrolls back to the top, whichever list is shown.
        listView.setSelection(0);
    }

    @Override
    public void finish() {
        // Cancels the debounce task before finishing, so no search callback touches the views
        // after finish.
        if (pendingSearch != null) {
            pendingSearch.cancelled = true;
            searchEditText.removeCallbacks(pendingSearch);
        }
        super.finish();
    }

    /**
     * Treats a growth of the assist view's bottom edge by more than keyboardThreshold as the
     * keyboard closing. If the assist view was visible at that point, the search UI is reset to
     * its idle look while the search text is left in place. Zero old or new bottoms, as on first
     * layout, are ignored.
     */
    public void keyMonitor() {
        assistView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0
                        && bottom - oldBottom > keyboardThreshold) {

                    if (assistScrollView.getVisibility() == View.VISIBLE) {
                        searchEditText.clearFocus();
                        searchEditText.setFocusable(false);
                        // The overlay returns, so the next tap goes through enterSearchMode again.
                        editOverView.setVisibility(View.VISIBLE);
                        hideAssistViewDelayed();

                        sideBarContainer.setVisibility(View.VISIBLE);
                        clearTextView.setVisibility(View.GONE);
                    }
                    NiuLog.info(TAG, ">>>隐起来啦>>>.");
                }
            }
        });
    }

    @Override
    protected void saveBundleData(@NonNull Bundle outState) {
        super.saveBundleData(outState);
        // Saved under the same keys that readBundleData reads.
        outState.putString("data", initialCityName);
        outState.putString("sn", serialNumber);
    }

    /**
     * Renders two kinds of rows: rows with isInvalidate set are header rows, built in code as
     * plain TextViews, and all other rows are city entries inflated from a layout.
     */
    private static class TimezoneListAdapter extends ItemListAdapter<TimezoneListBean.TimezoneBean> {

        private static class ItemViewHolder {
            TextView nameView;
            TextView valueView;
            View dividerView;
            ImageView selectedIcon;
        }

        private static class HeaderViewHolder {
            TextView textView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header and null rows cannot be clicked, which matches the guard in onItemSelected.
            TimezoneListBean.TimezoneBean item = getItem(position);
            return item != null && !item.isInvalidate();
        }

        @Override
        public int getItemViewType(int position) {
            TimezoneListBean.TimezoneBean item = getItem(position);
            if (item != null && item.isInvalidate()) {
                return -1;
            }
            return 1;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            TimezoneListBean.TimezoneBean item = getItem(position);
            if (getItemViewType(position) == -1) {//分组
                HeaderViewHolder holder = null;
                // A recycled view is reused only when its tag shows it was built as a header, so a
                // city row view is never reused as a header.
                if (convertView != null && convertView.getTag() instanceof HeaderViewHolder) {
                    holder = (HeaderViewHolder) convertView.getTag();
                } else {
                    Context context = parent.getContext();
                    TextView textView = new TextView(context);
                    convertView = textView;
                    textView.setMinHeight(DensityUtil.dpToPx(context, 28));
                    textView.setTextColor(context.getResources().getColor(R.color.color_292929));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setPadding(DensityUtil.dpToPx(context, 15), 0, 0, 0);
                    textView.setTextSize(17);

                    holder = new HeaderViewHolder();
                    holder.textView = textView;
                    convertView.setTag(holder);
                }
                holder.textView.setText(item.getFirstChar());
                return convertView;
            }

            ItemViewHolder holder = null;
            // The tag check likewise keeps header TextViews, which have no child views, from being
            // used as city rows.
            if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.timezone_list_adapter_item, null);
                holder = new ItemViewHolder();
                holder.nameView = convertView.findViewById(R.id.timeZoneNameTv);
                holder.valueView = convertView.findViewById(R.id.timeZoneValueTv);
                holder.dividerView = convertView.findViewById(R.id.dividerView);
                holder.selectedIcon = convertView.findViewById(R.id.ivSelected);
                convertView.setTag(holder);
            }

            // INVISIBLE rather than GONE keeps the row width the same whether or not it is
            // checked.
            if (item.isSelected()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }

            // Capacity is the two name lengths plus room for the bracket characters, so a city "X"
            // in nation "Y" renders as "X（Y）".
            StringBuilder sb = new StringBuilder(item.getCityName().length() + item.getNationName().length() + 4);
            sb.append(item.getCityName())
                    .append("（").append(item.getNationName()).append("）");

            holder.nameView.setText(sb.toString());
            holder.valueView.setText(item.getUtc());

            // The divider is hidden on the last row and on any row directly before a header, so
            // groups do not end with a line.
            if (position >= getCount() - 1) {
                CommonUtils.setVisibilityIfChanged(holder.dividerView, View.INVISIBLE);
            } else if (getItemViewType(position + 1) == -1) {
                CommonUtils.setVisibilityIfChanged(holder.dividerView, View.INVISIBLE);
            } else {
                CommonUtils.setVisibilityIfChanged(holder.dividerView, View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Linear scan that returns the position of the first header row whose firstChar equals the
         * letter. It returns -1 for a null or empty letter, for an empty list, or when nothing
         * matches.
         */
        int indexOfHeader(String letter) {
            if (letter == null || letter.length() == 0)
                return -1;
            List<TimezoneListBean.TimezoneBean> data = getItems();
            if (data == null || data.isEmpty())
                return -1;
            int size = data.size();
            for (int i = 0; i < size; i++) {
                TimezoneListBean.TimezoneBean item = data.get(i);
                if (item.isInvalidate() && letter.equals(item.getFirstChar())) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * Static, so a delayed task holds only its keyword and callback, not the activity. It is run
     * on the main thread by postDelayed.
     */
    private static class SearchTask implements Runnable {
        ResponseCallback<List<TimezoneListBean.TimezoneBean>> callback;
        String keyword;

        boolean cancelled = false;

        SearchTask(String keyword, ResponseCallback<List<TimezoneListBean.TimezoneBean>> callback) {
            this.keyword = keyword;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Checked here for a cancel that happened before the post ran.
            if (cancelled)
                return;
            ServiceApi.searchTimezones(keyword, new ResponseCallback<List<TimezoneListBean.TimezoneBean>>() {
                @Override
                public void onError(@NonNull String e, int code) {
                    // Errors are only logged; the wrapped callback's onError is never called.
                    NiuLog.warn(TAG, "searchTimeZoneList, onError: " + e);
                }

                @Override
                public void onResult(@NonNull ApiResult<List<TimezoneListBean.TimezoneBean>> result) {
                    NiuLog.debug(TAG, "getTimeZoneList, onSuccess");
                    // Checked again because the keyword may have changed while the request was in
                    // flight. Only the latest task's results are forwarded.
                    if (cancelled)
                        return;
                    callback.onResult(result);
                }
            });
        }
    }
}
