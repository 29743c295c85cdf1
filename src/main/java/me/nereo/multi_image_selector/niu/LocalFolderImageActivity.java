/*
 * Shows a local folder that is passed through the static poiFolder, with paging off.
 * startForResult stores the folder before launching, onContentReady lists its images or an empty
 * list when none was set, and onDestroy clears the reference.
 */
package me.nereo.multi_image_selector.niu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

/**
 * 本地文件夹图片
 */
public class LocalFolderImageActivity extends BaseFolderActivity implements View.OnClickListener  {
    private static final String TAG = "LocalFolderImageActivity";
    /**
     * Shared by every instance. The launching Intent carries no folder, so this must be set before
     * the screen starts.
     */
    public static Folder poiFolder;
    public static void startForResult(Activity activity, Folder folder,int requestCode){
        Intent intent = new Intent(activity, LocalFolderImageActivity.class);
        poiFolder = folder;
        activity.startActivityForResult(intent,requestCode);
    }




    @Override
    protected void onContentReady() {
        List<Image> images ;
        if (poiFolder != null) {
            images = poiFolder.getImages();
        }else {
            images = new ArrayList<>(1);
        }
        adapter.setList(images);
        // The whole folder is listed at once, so load-more is marked ended straight away.
        adapter.getLoadMoreModule().loadMoreEnd(true);
    }

    @Override
    protected void initView() {
        super.initView();
        setLoadMoreEnabled(false);
    }

    @Override
    protected String getTitleText() {
        return poiFolder != null ?poiFolder.getName() : "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        poiFolder = null;
    }
}
