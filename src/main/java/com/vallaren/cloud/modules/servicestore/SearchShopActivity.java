/*
 * Screen for searching service stores. It swaps two fragments in one container: search history as
 * tab 0 and the result list as tab 1. Submitting a keyword, or tapping a history entry, saves the
 * keyword or fills it in, hands it to the list fragment and switches to tab 1. Clearing the input
 * goes back to tab 0. The "_mode" and "isPickMode" intent extras configure the list, and in pick
 * mode choosing a store hands it on. If the stored coordinate is outside China, the screen gets
 * one device location, refreshes the list and then releases the location service.
 */
package com.vallaren.cloud.modules.servicestore;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseFragmentNew;
import com.vallaren.cloud.base.BaseRequestPermissionActivity;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.dialog.CallConfirmDialogs;
import com.vallaren.cloud.dialog.RoutePlanningDialog;
import com.vallaren.cloud.map.GoogleLocationService;
import com.vallaren.cloud.map.LocationHelper;
import com.vallaren.cloud.modules.servicestore.adapter.ServiceBranchItemListener;
import com.vallaren.cloud.modules.servicestore.dialog.ChooseServiceStoreTipDialog;
import com.vallaren.cloud.modules.servicestore.fragment.SearchShopHistoryFragment;
import com.vallaren.cloud.modules.servicestore.fragment.SearchShopListFragment;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LocationStore;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.utils.ViewColorHelper;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.DeviceUtils;

import java.util.List;

import config.AppEnvironment;
import config.ThemeManager;
import event.BranchesListHolder;
import maplistener.LocationChangeListener;
import org.greenrobot.eventbus.EventBus;
import app.shape.ShapeDrawableFactory;

public class SearchShopActivity extends BaseRequestPermissionActivity implements SearchShopHistoryFragment.OnHistoryItemClickListener, ServiceBranchItemListener, BranchesListCallback, ChooseServiceStoreTipDialog.Callback2, LocationChangeListener {

	private static final String TAG = "SearchShopActivityTag";

	private final int initialTabIndex = 0;
	/**
	 * Starts equal to the first tab shown, so the first showTab(0) has nothing to hide.
	 */
	private int currentTabIndex = initialTabIndex;
	private EditText searchEdit;
	private ImageView deleteButton;
	private BaseFragmentNew[] fragments;
	SearchShopHistoryFragment historyFragment;
	SearchShopListFragment listFragment;
	private boolean pickMode;
	/**
	 * Replaced in onCreate by the "_mode" extra; getStringExtra gives null when that extra is
	 * absent.
	 */
	private String searchMode = "all";
	/**
	 * Keeps onCreate's saved state so initFragments can reuse fragments the FragmentManager has
	 * restored instead of adding duplicates.
	 */
	private Bundle restoredState;

	@Override
	protected int getLayoutId() {
		return R.layout.service_search_shop_activity;
	}

	@Override
	@NonNull
	protected String getTitleText() {
		return  getString(AppEnvironment.IS_DOMESTIC? R.string.Text_1312_C:R.string.PN_98);
	}

	/**
	 * Finds restored fragments by type, creates any that are missing, then sets the listener and
	 * mode on both, whether reused or new.
	 */
	private void initFragments(@Nullable Bundle savedInstanceState) {
		if(savedInstanceState != null){
			FragmentManager fragmentManager = getSupportFragmentManager();
			List<Fragment> fragments = fragmentManager.getFragments();
			if(fragments.size() > 0) {
				for(Fragment fragment : fragments) {
					if(fragment instanceof SearchShopHistoryFragment) {
						historyFragment = (SearchShopHistoryFragment)fragment;
					} else if(fragment instanceof SearchShopListFragment) {
						listFragment = (SearchShopListFragment)fragment;
					}
				}
			}
		}

		if(historyFragment == null){
			historyFragment = new SearchShopHistoryFragment();
		}

		if(listFragment == null){
			listFragment = new SearchShopListFragment();
		}
		historyFragment.setOnHistoryClickListener(this);
        listFragment.setServiceStoreType(searchMode);
		listFragment.setPickMode(pickMode);

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		Intent intent = getIntent();
		searchMode = intent.getStringExtra("_mode");
		pickMode = intent.getBooleanExtra("isPickMode", false);
		// Extras are read first because initFragments, run from initViews after fragments are
		// restored, passes searchMode and pickMode to the list fragment.
		restoredState = savedInstanceState;
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the views and list fragment exist before a location result
		// can refresh the list.
		checkLocationForStore();
	}

	@Override
	protected void initViews() {
		final boolean themeDark = ThemeManager.Companion.getInstance().isDark();
		initStatusBar();
		applyThemeMode(themeDark);

		LinearLayout parent = findViewById(R.id.ll_search);
		RelativeLayout inputViewGroup = parent.findViewById(R.id.rl_search);
		FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
		searchEdit = inputViewGroup.findViewById(R.id.search_edittext);
		deleteButton =  inputViewGroup.findViewById(R.id.search_delete);

		searchEdit.setHint(R.string.PN_95);
		inputViewGroup.setBackgroundResource(R.drawable.search_shop_input_bg);
		initFragments(restoredState);
		// Array position is the tab index used by showTab: 0 is history, 1 is the list.
		fragments = new BaseFragmentNew[]{historyFragment, listFragment};
		showTab(initialTabIndex);

		if(themeDark){
			int color = ColorUtils.instance.getColor(R.color.app_bg_dark);
			ViewColorHelper.Companion.applyColors(findViewById(R.id.root_view), new View[]{
					fragmentContainer,
					parent,
			}, color, color, AppInfo.getColor(this, R.color.color_d4d4d4));

			int color_1 = ColorUtils.instance.getColor(R.color.niu_dark);
			inputViewGroup.setBackground(ShapeDrawableFactory.instance.createSolidDrawable(DensityUtil.dpToPx(getApplicationContext(), 20.0F), color_1));
			searchEdit.setTextColor(AppInfo.getColor(this, R.color.color_d4d4d4));
		}else{
			int color = ColorUtils.instance.getColor(R.color.i_white);
			inputViewGroup.setBackground(ShapeDrawableFactory.instance.createSolidDrawable(DensityUtil.dpToPx(getApplicationContext(), 20.0F), color));
		}

		// Focus is requested 100 ms later through the view's message queue rather than during
		// initViews.
		searchEdit.postDelayed(() -> focusSearchInput(), 100);
	}

	private void focusSearchInput() {
		searchEdit.requestFocus();
		AppInfo.isFocusableView(searchEdit);
	}

	@Override
	protected void bindListeners() {
		searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On phones, tapping the input while results show goes back to history.
				if(!AppInfo.isTablet() && currentTabIndex != 0) showTab(0);
			}
		});

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions usually arrive with a null event, so the null check lets the search
				// action through while a hardware Enter key also counts.
				if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// On tablets the action is consumed without searching.
					if(AppInfo.isTablet()) return true;
					String searchWord = searchEdit.getText().toString().trim();

					// Whitespace-only input trims to "" and is ignored, but still consumed.
					if(searchWord.length() == 0) return true;

					//1、先设置关键词
					ServiceStoreHelper.saveSearchKeyword(getApplicationContext(), searchWord);

					AppInfo.isViewShown(searchEdit);
					//2、刷新列表
					listFragment.setSearchContent(searchWord);

					//3、更换tab
					showTab(1);
					return true;
				}
				return false;
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				int len = searchEdit.getText().length();
				if(len > 0) {
					AppInfo.setVisibilityIfChanged(deleteButton, View.VISIBLE);
				} else {
					AppInfo.setVisibilityIfChanged(deleteButton, View.INVISIBLE);
					// Emptying the field hides the delete button and returns to the history tab.
					if(currentTabIndex != 0) showTab(0);
				}
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppInfo.isTablet()) return;
				// setText("") also triggers afterTextChanged above, which already hides the button
				// and switches to tab 0.
				if(searchEdit != null) searchEdit.setText("");
				if(currentTabIndex != 0) showTab(0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onSearchHistoryItemClick(String searchContent) {
		if(AppInfo.isTablet()) return;
		// A null entry becomes an empty search rather than being skipped.
		if(searchContent == null) searchContent = "";
		NiuLog.info(TAG, "onSearchHistoryItemClick, searchContent="+searchContent);
		if(searchEdit != null) {
			searchEdit.setText(searchContent);
			// Puts the cursor after the inserted text.
			searchEdit.setSelection(searchContent.length());
            AppInfo.isViewShown(searchEdit);
		}
		listFragment.setSearchContent(searchContent);//更换搜索字符，执行搜索操作
		showTab(1); //更换到列表
	}

	@Override
	public void onPhoneCallClickListener(BranchesListBean data) {
		CallConfirmDialogs.showNumberDialog(this, data.getContact_number(), getResources().getString(R.string.PN_94), getString(R.string.C11_9_Text_01_64));
	}

	@Override
	public void onSiteAddressClickListener(BranchesListBean data) {
		new RoutePlanningDialog(this, data).show();
	}

	@Override
	public void onSiteItemClickListener(BranchesListBean data) {
		IntentUtils.startServiceStoreDetail(this, data.getId(), searchMode, pickMode);
	}

	@Override
	public void onShopChooseClickListener(BranchesListBean data) {
		// The dialog reports the user's confirmation back through chooseServiceStoreCallback.
		ChooseServiceStoreTipDialog.Companion.show3(this, searchMode, data, this);
	}

	@Override
	public void chooseServiceStoreCallback(BranchesListBean data) {
		NiuLog.info("SearchShopActivityTag", "chooseServiceStoreCallback");
		// Outside pick mode, confirming a store does nothing here.
		if(!pickMode) return;
		Intent intent = AppNavigator2.getInstance().getStoreIntent(this, searchMode);
		// Without a follow-up screen, the chosen store is broadcast only for the "all" and
		// "niu_warranty" modes, and this screen closes either way.
		if(intent == null) {
            //eventBus 发送消息
            if("all".equals(searchMode) || "niu_warranty".equals(searchMode)) {
                EventBus.getDefault().post(new BranchesListHolder(data));
            }
            finish();
			return;
		}
		// With a follow-up screen, it starts that screen, broadcasts the store for every mode, and
		// closes both the store main screen and this one.
		startActivity(intent);
        EventBus.getDefault().post(new BranchesListHolder(data));
		ActivityStack.instance.finishClass(ServiceStoreMainActivity.class);
		finish();
	}

	@Nullable
	@Override
	public List<BranchesListBean> getBranchesList() {
		// Returns whatever list the result fragment currently holds.
		return listFragment.getBranches();
	}

	@Override
	public void hasAvailableBranchesList(boolean hasAvailableList) {}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseLocationHelper();
	}

	private void releaseLocationHelper(){
		// The null check lets this run from both onLocationChanged and onDestroy; the service is
		// unbound and stopped before it is released and the field cleared.
		if(locationHelper != null){
			locationHelper.unbind(this);
			locationHelper.stopLocation();
			locationHelper.release();
			locationHelper.setLocationListener(null);
			locationHelper = null;
		}
	}

	@Override
	public void onLocationChanged(boolean isCacheLocation, Location location) {
		//只获取一次位置，就释放
		releaseLocationHelper();
		// One fix is enough: the service is already released, and the list reloads only if its
		// fragment is attached.
		listFragment.refreshIfAdded();
	}

	/**
	 * Non-null only while a location request started by onPermissionGranted is active.
	 */
	private GoogleLocationService locationHelper;

	@Override
	protected void onPermissionGranted(int requestCode) {
		super.onPermissionGranted(requestCode);
		// Also called directly with code 5 when permission is already held but there is no last
		// known location.
		locationHelper = new GoogleLocationService(this);
		locationHelper.setLocationListener(this);
		locationHelper.startLocation();
	}

	private void checkLocationForStore(){
		//坐标不在国内时，检查定位权限并获取一次位置
		if(AppSettingsStore.isLocationCheckEnabled()){
			double[] location = LocationStore.getInstance().getLocationChecked(false);
			boolean isChina = MetricUtils.isChinaCoordinate(location[0], location[1]);
			if(!isChina){
				DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
				if(deviceUtils.hasAllLocationPermissions(getApplicationContext())){
					Location curLocation = LocationHelper.getLastLocation(this);
					if(curLocation != null) {
						// A last known location goes through the same path as a fresh fix, marked
						// as cached.
						onLocationChanged(true, curLocation);
					}else{
						onPermissionGranted(5);
					}
				}else{
					int title = R.string.check_location_permission_for_store;
					// Without permission, the user is asked with a store-specific explanation; a
					// grant then starts a fix through onPermissionGranted.
					showPermissionRequest(createLocationParams(getResources().getString(title)));
				}
			}
		}
	}


	private void showTab(int index) {
		NiuLog.info(TAG, "currentTabIndex="+currentTabIndex+"=index="+index);
		int oldTabIndex = currentTabIndex;
		currentTabIndex = index;
		BaseFragmentNew fragment = fragments[index];
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction trans = fragmentManager.beginTransaction();
		// Adds the fragment the first time its tab is shown, and only reveals it after that.
		if(!fragment.isAdded()) {
			trans.add(R.id.fragment_container, fragment);
		} else {
			trans.show(fragment);
		}
		// Hides the old tab only when it differs from the new one, so showing the current tab
		// again leaves it visible.
		if((oldTabIndex != index) && (oldTabIndex != -1)) {
			trans.hide(fragments[oldTabIndex]);
		}
		// Commits even after state has been saved, without throwing, at the cost that such a
		// change can be lost when the screen is recreated.
		trans.commitAllowingStateLoss();
	}
}
