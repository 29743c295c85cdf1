/*
 * Hosts three tab pages in one container and switches between them when a tab title is clicked.
 * The view binding is set in getContentView, so initViews, bindListeners and unbindListeners only
 * work once that has run. showTab is the one path that changes the page: it builds a tab's
 * fragment on first use, keeps it in tabs, replaces the container's content and redraws all three
 * titles and indicators.
 */
package com.vallaren.cloud.modules.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.databinding.MessageActivityBinding;

/**
 * 消息中心: the service notifications, the activities and the riders' messages, one tab each.
 * The "index" extra picks the first tab (0 notifications, 1 activities, 2 riders). Leaving the
 * page answers RESULT_OK, so the page that opened it redraws its message badge.
 */
public class MessageActivity extends BaseActivityNew implements View.OnClickListener {

    private static final int TAB_NOTIFICATION = 0;
    private static final int TAB_ACTIVITY = 1;
    private static final int TAB_NIU_YOU = 2;

    private MessageActivityBinding binding;
    /**
     * One slot per tab index; a slot stays null until that tab is first shown, then holds the same
     * fragment instance for every later switch.
     */
    private final Fragment[] tabs = new Fragment[3];
    /**
     * -1 matches no tab, so the first showTab call from initViews never returns early.
     */
    private int currentTab = -1;

    @Nullable
    @Override
    protected View getContentView() {
        binding = MessageActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.E5_1_Title_01_24);
    }

    @Override
    protected void initViews() {
        binding.serviceTv.setText(R.string.PN_112);
        binding.activityTv.setText(R.string.B39_Title_03_12);
        binding.niuYouTv.setText(R.string.B26_Title_02_36);
        // All three unread counts start hidden, and nothing in this class shows them again.
        binding.serviceCountTv.setVisibility(View.GONE);
        binding.activityCountTv.setVisibility(View.GONE);
        binding.niuYouCountTv.setVisibility(View.GONE);
        // An index outside 0 to 2, e.g. 5 or -1, falls back to the notification tab, so
        // tabs[index] in showTab stays in bounds.
        int index = getIntent().getIntExtra("index", TAB_NOTIFICATION);
        showTab(index < TAB_NOTIFICATION || index > TAB_NIU_YOU ? TAB_NOTIFICATION : index);
        // Set once here and not changed elsewhere in this class, so leaving the page returns
        // RESULT_OK.
        setResult(RESULT_OK);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        binding.serviceTv.setOnClickListener(this);
        binding.activityTv.setOnClickListener(this);
        binding.niuYouTv.setOnClickListener(this);
    }

    @Override
    protected void unbindListeners() {
        // Undoes bindListeners on the same three titles, so the views no longer call back into
        // this activity.
        super.unbindListeners();
        binding.serviceTv.setOnClickListener(null);
        binding.activityTv.setOnClickListener(null);
        binding.niuYouTv.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the bound views; a click from any other view does nothing.
        if (v == binding.serviceTv) {
            showTab(TAB_NOTIFICATION);
        } else if (v == binding.activityTv) {
            showTab(TAB_ACTIVITY);
        } else if (v == binding.niuYouTv) {
            showTab(TAB_NIU_YOU);
        }
    }

    private Fragment createTab(int index) {
        if (index == TAB_ACTIVITY) {
            return new ActivityTabFragment();
        } else if (index == TAB_NIU_YOU) {
            return new MessageNiuYouFragment();
        }
        return new NotificationTabFragment();
    }

    /**
     * Shows one tab's page in the container and marks its title; each page is made once and kept.
     */
    private void showTab(int index) {
        // Clicking the title of the tab already shown starts no transaction and no redraw.
        if (index == currentTab) {
            return;
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
        }
        // replace takes the previous page out of the container, but its fragment object stays in
        // tabs, so going back reuses it; commitAllowingStateLoss lets a switch go through even
        // after the activity's state was saved, and such a change is then not restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, tabs[index]).commitAllowingStateLoss();
        currentTab = index;
        // Each title is tested on its own, so exactly one of the three ends up selected after any
        // switch.
        markTab(binding.serviceTv, binding.serviceIndicator, index == TAB_NOTIFICATION);
        markTab(binding.activityTv, binding.activityIndicator, index == TAB_ACTIVITY);
        markTab(binding.niuYouTv, binding.niuYouIndicator, index == TAB_NIU_YOU);
    }

    /**
     * A hidden indicator is INVISIBLE rather than GONE, so it keeps its space and the titles do
     * not shift when the selection moves.
     */
    private static void markTab(TextView title, View indicator, boolean selected) {
        title.setSelected(selected);
        indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
