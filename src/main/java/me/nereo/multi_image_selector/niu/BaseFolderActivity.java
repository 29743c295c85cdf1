/*
 * Base screen for browsing one folder's media in a four-column grid and editing the shared
 * selection held by NiuImagePickHelper. Subclasses supply the items by overriding onContentReady
 * and the title through getTitleText. For paging they override onLoadMore and onSwipeRefresh and
 * turn back on the load-more or pull-to-refresh that initView switches off. A tap on an item's
 * select control toggles it and updates the confirm button; a plain tap plays a video or previews
 * an image. Leaving by back or by confirm returns an Intent that tells the caller whether the user
 * confirmed and whether the selection was touched.
 */
package me.nereo.multi_image_selector.niu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.utils.FastClickUtil;
import com.vallaren.widget.BaseLanguageActivity;
import com.view.refresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import me.nereo.multi_image_selector.NiuImageItemDecoration;
import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.niu.adapter.NiuImageAdapterNew;

public class BaseFolderActivity extends BaseLanguageActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private ProgressBar loadingBar;
    private ImageView backIcon;
    private TextView confirmButton;
    private TextView titleView;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected NiuImageAdapterNew adapter = new NiuImageAdapterNew();

    /**
     * Set on any in-range select tap, even one that a later check rejects. It is returned as
     * "needNotify".
     */
    private boolean selectionChanged = false;
    /**
     * True only after the confirm button is used. It is returned as "finish".
     */
    private boolean confirmed = false;

    private void bindViews() {
        loadingBar = findViewById(R.id.loading);
        refreshLayout = findViewById(R.id.freshLayout);
        backIcon = findViewById(R.id.backIcon);
        titleView = findViewById(R.id.titleTv);
        confirmButton = findViewById(R.id.confirmBtn);
        recyclerView = findViewById(R.id.recyclerView);
        backIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Always reports RESULT_OK, so the caller tells confirm from back by the "finish" extra.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("finish", confirmed);
        intent.putExtra("needNotify", selectionChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Toggles an item in the helper's selection. Adapter types 0, 1 and 2 mean nothing, images and
     * a video are selected.
     */
    private void handleItemClick(int position) {
        ArrayList<Image> selectedImages = NiuImagePickHelper.getInstance().getSelectedImages();
        List<Image> currentImages = adapter.getData();
        if (position < 0 || position >= currentImages.size()) {
            return;
        }
        selectionChanged = true;
        Image item = currentImages.get(position);
        if (item.isVideo()) {
            if (item.isSelected()) {
                item.setSelected(false);
                selectedImages.remove(item);
                if (selectedImages.size() == 0) {
                    adapter.setSelectedType(0);
                }
            } else {
                if (!NiuImagePickHelper.getInstance().checkDuration(this, item.getDuration())) {
                    return;
                }
                if (!NiuImagePickHelper.getInstance().checkSize(this, item.getSize())) {
                    return;
                }
                if (selectedImages.size() > 0) {
                    // Without crop, a new video replaces all earlier picks. With crop, the earlier
                    // picks are kept and the video is added, with no max-count check on this path.
                    if (!NiuImagePickHelper.getInstance().isCropEnabled()) {
                        for (Image selected : selectedImages) {
                            selected.setSelected(false);
                        }
                        selectedImages.clear();
                    }
                }
                item.setSelected(true);
                selectedImages.add(item);
                adapter.setSelectedType(2);
            }
        } else {
            if (item.isSelected()) {
                item.setSelected(false);
                selectedImages.remove(item);
                if (selectedImages.size() == 0) {
                    adapter.setSelectedType(0);
                }
            } else {
                // Images stop at the helper's max count. With a max of 9 and 9 picked, the tap
                // returns before anything is redrawn, but selectionChanged is already true.
                if (selectedImages.size() >= NiuImagePickHelper.getInstance().getMaxCount()) {
                    return;
                }
                item.setSelected(true);
                selectedImages.add(item);
                adapter.setSelectedType(1);
            }
        }
        adapter.notifyDataSetChanged();
        notifyConfirmBtn();
    }


    /**
     * No selection shows the plain label at 0.4 alpha. Images add the count: 3 selected shows the
     * label with "(3)". A video selection shows the plain label at full alpha.
     */
    private void notifyConfirmBtn() {
        ArrayList<Image> selectedImages = NiuImagePickHelper.getInstance().getSelectedImages();
        if (selectedImages.size() == 0) {
            confirmButton.setText(getString(R.string.BT_01));
            confirmButton.setAlpha(0.4f);
        }else {
            confirmButton.setAlpha(1f);
            if (!selectedImages.get(0).isVideo()){
                String sure = getString(R.string.BT_01)+"("+selectedImages.size()+")";
                confirmButton.setText(sure);
            } else {
                confirmButton.setText(getString(R.string.BT_01));
            }
        }
    }

    @Override
    protected void onContentReady() {

    }

    @Override
    protected boolean isBackInterceptEnabled() {
        finishWithResult();
        return true;
    }

    protected void dismissLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    protected void setRefreshEnabled(boolean canRefresh){
        refreshLayout.setCanRefresh(canRefresh);
    }

    protected void setLoadMoreEnabled(boolean canLoadMore){
        adapter.getLoadMoreModule().setEnableLoadMore(canLoadMore);
    }

    @Override
    protected void initView() {
        bindViews();
        titleView.setText(getTitleText());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new NiuImageItemDecoration(this));
        recyclerView.setAdapter(adapter);
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);
        ArrayList<Image> selectedImages = NiuImagePickHelper.getInstance().getSelectedImages();
        if (selectedImages.size() > 0) {
            if (selectedImages.get(0).isVideo()){
                adapter.setSelectedType(2);
            }else {
                adapter.setSelectedType(1);
            }
        } else {
            adapter.setSelectedType(0);
        }
        adapter.setOnItemClickListener(itemListener);
    }

    protected String getTitleText() {
        return "";
    }

    protected void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.backIcon) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (v.getId() == R.id.confirmBtn) {
            // The helper's finishSelection runs first. confirmed must be set before
            // finishWithResult reads it.
            NiuImagePickHelper.getInstance().finishSelection();
            confirmed = true;
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_image_activity);
        // Needs confirmButton, which bindViews assigns from initView. The label is set here once
        // and then again after each toggle.
        notifyConfirmBtn();
    }

    private final NiuImageAdapterNew.ImageActionListener itemListener = new NiuImageAdapterNew.ImageActionListener() {
        @Override
        public void onSelect(int position) {
            handleItemClick(position);
        }

        @Override
        public void onItemClick(int position) {
            List<Image> currentImages = adapter.getData();
            if (position < 0 || position >= currentImages.size()) {
                return;
            }
            Image item = currentImages.get(position);
            // Videos go to the helper's player with the application context. Images open the
            // preview screen for that single item.
            if (item.isVideo()){
                NiuImagePickHelper.playVideo(getApplication(),item);
            }else {
                NiuImagePreviewActivity.start(BaseFolderActivity.this,item);
            }
        }
    };

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSwipeRefresh() {

    }
}
