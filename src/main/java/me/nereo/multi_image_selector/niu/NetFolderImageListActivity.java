/*
 * Lists one remote folder's images page by page through the FolderImageSource registered on
 * NiuImagePickHelper. The folder id and title come from the launching Intent. Each call to
 * onContentReady fetches the page given by pageNumber, replacing the grid on page 1 and appending
 * on later pages. onLoadMore advances the page and onSwipeRefresh resets it to 1; both then call
 * onContentReady again.
 */
package me.nereo.multi_image_selector.niu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Image;

import toast.ToastHelper;

public class NetFolderImageListActivity extends BaseFolderActivity {
    /**
     * The page size also decides whether more pages exist: a full page keeps load-more on.
     */
    private int pageSize = 50;
    private int pageNumber = 1;
    private String title,folderId;

    public static void start(Activity activity, String title,String folderId,int requestCode){
        Intent intent = new Intent(activity,NetFolderImageListActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("folderId",folderId);
        activity.startActivityForResult(intent,requestCode);
    }



    @Override
    protected void onContentReady() {
        super.onContentReady();
        if (pageNumber == 1){
            showLoading();
        }
        FolderImageSource folderListener = NiuImagePickHelper.getInstance().getFolderListener();
        if (folderListener == null){
            dismissLoading();
            ToastHelper.showResource(R.string.N_247_L);
            return;
        }
        // The offset is (pageNumber - 1) * pageSize, so page 3 with a size of 50 starts at item
        // 100.
        folderListener.loadImages(folderId,(pageNumber - 1) * pageSize, pageSize, new NiuImagePickHelper.ResultCallback<Image>() {
            @Override
            public void onResult(List<Image> images) {
                // A reply that arrives while the screen is finishing is dropped.
                if (isFinishing()){
                    return;
                }
                dismissLoading();
                // A null list is handled as an error with an empty message, so no toast is shown.
                if (images == null) {
                    setLoadMoreEnabled(false);
                    onError("");
                    return;
                }
                // 50 items out of 50 keeps load-more on; 37 turns it off.
                setLoadMoreEnabled(images.size() >= pageSize);
                ArrayList<Image> selectedImages = NiuImagePickHelper.getInstance().getSelectedImages();
                // Items already in the shared selection, matched by equals, come back checked.
                if (selectedImages != null && selectedImages.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        for (int j = 0; j < selectedImages.size(); j++) {
                            Image image = images.get(i);
                            Image selected = selectedImages.get(j);
                            if (image.equals(selected)){
                                image.setSelected(true);
                            }
                        }
                    }
                }
                if (pageNumber == 1) {
                    refreshLayout.stopRefreshing();
                    adapter.setList(images);
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                    adapter.addData(images);
                }
            }

            @Override
            public void onError(String error) {
                if (isFinishing()){
                    return;
                }
                dismissLoading();
                if (!TextUtils.isEmpty(error)){
                    ToastHelper.showText(error);
                }
                if (pageNumber == 1) {
                    refreshLayout.stopRefreshing();
                } else {
                    // A failed later page is undone so the next load-more asks for it again. If
                    // page 3 fails, pageNumber returns to 2 and the next load-more requests 3
                    // again.
                    pageNumber--;
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setRefreshEnabled(false);
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so both fields are already set if the base class calls
        // getTitleText during that call.
        title = getIntent().getStringExtra("title");
        folderId = getIntent().getStringExtra("folderId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        pageNumber++;
        onContentReady();
    }

    @Override
    public void onSwipeRefresh() {
        super.onSwipeRefresh();
        pageNumber = 1;
        onContentReady();
    }
}
