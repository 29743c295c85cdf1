/*
 * Shows a picture handed over by intent inside one of two crop layouts, lets the user rotate or
 * reload it, and on confirm writes the crop as a JPEG and returns the file path to the caller.
 * initValue reads the intent extras and data Uri, and showImage makes the matching ClipViewLayout
 * visible and loads the picture into it. The clipType chosen at startup sends every later rotate,
 * reload and clip call to that same layout. saveCroppedImage relies on createSaveFile having set
 * savedPath, which becomes the "path" extra of the RESULT_OK intent.
 */
package com.vallaren.cloud.common.clipImg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.manager.FileManager;
import com.vallaren.liveeventbus.LiveEventBus;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import me.nereo.multi_image_selector.niu.NiuImageSelectedNewActivity;

//图片裁剪页面
public class ClipImageActivity extends BaseActivityNew implements View.OnClickListener{


    //圆形裁剪
    public static final int TYPE_CIRCLE = 1;
    //圆角矩形裁剪
    public static final int TYPE_RECTANGLE = 2;

    /**
     * Replaced in initValue, where a missing "type" extra gives TYPE_CIRCLE, so this rectangle
     * default only holds before that call.
     */
    private int clipType = TYPE_RECTANGLE;          //默认圆角裁剪
    /**
     * Only passed to the rectangle layout, in showImage.
     */
    private float rectangleRatio = 1;               //默认1,圆角矩形裁减高度倍率，
    /**
     * Passed straight to clip() of whichever layout is active.
     */
    private boolean zoomEnabled = true;            //默认true,是否将裁剪后的图片缩放到最大.

    private ClipViewLayout circleClipLayout,rectangleClipLayout;
    private ImageView rotateButton,backButton,reduceButton,okButton;

    private String sourcePath;                                                     // 图片的路径
    /**
     * Set by createSaveFile before writing, then read back as the result extra.
     */
    private String savedPath;

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.common_clip_image_activity, null);
    }

    /**
     * Binds the layout and button fields; showImage dereferences those layout fields, so this must
     * have run before initValue calls showImage.
     */
    public void initView() {
        // 圆形裁剪
        circleClipLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
        rotateButton = (ImageView)findViewById(R.id.iv_rotate);
        backButton = (ImageView)findViewById(R.id.iv_back);
        reduceButton = (ImageView)findViewById(R.id.tv_reducte);
        okButton = (ImageView)findViewById(R.id.iv_ok);
        rotateButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // 圆角矩形裁剪
        rectangleClipLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout2);

    }


    /**
     * 生成Uri并且通过setResult返回给打开activity
     */
    private void saveCroppedImage() {
        Bitmap zoomedCropBitmap = null;
        // Crops from the same layout that showImage made visible.
        if (clipType == TYPE_CIRCLE) {
            zoomedCropBitmap = circleClipLayout.clip(zoomEnabled);
        } else {
            zoomedCropBitmap = rectangleClipLayout.clip(zoomEnabled);
        }
        // A failed crop only logs; the page stays open and no result is set.
        if (zoomedCropBitmap == null) {
            NiuLog.error("ClipImageActivity", "generateUriAndReturn zoomedCropBitmap == null");
            return;
        }
        Uri mSaveUri = null;
        try {
            // If createSaveFile throws, mSaveUri stays null and the warn branch at the end runs
            // instead.
            mSaveUri = Uri.fromFile(createSaveFile());
        } catch (IOException e) {
            NiuLog.logException(e);
        }
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            boolean written = false;
            try {
                outputStream = this.getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // Written as JPEG at quality 90 to the file-scheme Uri from createSaveFile.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    written = true;
                }
            } catch (IOException ex) {
                NiuLog.error("ClipImageActivity", "generateUriAndReturn Cannot open file: " + mSaveUri, ex);
                NiuLog.logException(ex);
            } finally {
                // Closes the stream whether or not the write step threw.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    NiuLog.logException(e);
                }
            }


            // If the file could not be written, the page stays open and no result is set.
            if (!written) {
                return;
            }

            // Posts an empty payload on the "img_select_finish_clear" channel only while
            // NiuImageSelectedNewActivity is still on the activity stack.
            if (ActivityStack.instance.hasActivity(NiuImageSelectedNewActivity.class)) {
                LiveEventBus.with("img_select_finish_clear").post("");
            }

            Intent intent = new Intent();
            // The caller receives the plain file path, not the Uri.
            intent.putExtra("path", savedPath);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            NiuLog.warn("ClipImageActivity", "generateUriAndReturn mSaveUri is null");
        }
    }

    /**
     * The inactive layout is set GONE so only one crop view shows; both receive the data Uri and
     * the source path.
     */
    private void showImage(Uri imgUri) {
        if (clipType == TYPE_CIRCLE) {
            circleClipLayout.setVisibility(View.VISIBLE);
            rectangleClipLayout.setVisibility(View.GONE);
            circleClipLayout.setImageSrc(imgUri,sourcePath);
        } else {
            rectangleClipLayout.setVisibility(View.VISIBLE);
            circleClipLayout.setVisibility(View.GONE);
            rectangleClipLayout.setRectangleRatio(rectangleRatio);
            rectangleClipLayout.setImageSrc(imgUri,sourcePath);
        }
    }

    /**
     * 创建裁剪后图片的保存路径
     */
    private File createSaveFile() throws IOException {
        // The name is "ClipPic" plus a timestamp; below Android 10 (Q) the legacy path helper
        // places it, otherwise the scoped one.
        long time = FileManager.getTimestamp();
        String url = "ClipPic" + time ;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q){
            url = FileManager.getLegacyImagePath(this, url);
        } else {
            url = FileManager.getScopedImagePath(url);
        }
        // Stored before the file is written, so it names the target even if writing later fails.
        savedPath = url;
        File file = new File(url);
        return file;

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_rotate){
            if (clipType == TYPE_CIRCLE) {
                circleClipLayout.rotateImage();
            } else {
                rectangleClipLayout.rotateImage();
            }
        } else if (v.getId() == R.id.iv_back){
            this.finish();
        } else if (v.getId() == R.id.tv_reducte){
            if (clipType == TYPE_CIRCLE) {
                circleClipLayout.reload();
            } else {
                rectangleClipLayout.reload();
            }
        } else if (v.getId() == R.id.iv_ok){
            saveCroppedImage();
        }
    }

    @Override
    protected void initValue(Bundle savedInstanceState) {
        super.initValue(savedInstanceState);
        Intent data = getIntent();
        // Falls back to circle cropping when no "type" extra is given.
        clipType = data.getIntExtra("type", TYPE_CIRCLE);
        sourcePath = data.getStringExtra("path");
        rectangleRatio = data.getFloatExtra("clip_rectangle_ratio", 1);
        zoomEnabled = data.getBooleanExtra("clip_result_zoom_enabled", true);
        // May be null when the intent carries no data; it goes to setImageSrc along with
        // sourcePath.
        Uri imgUri = getIntent().getData();
        // Skips building debug strings when no log printer is set.
        if (NiuLog.isPrinterSet()) {
            String Tag = getClass().getSimpleName();
            NiuLog.debug(Tag, "initValue path=" + sourcePath);
            NiuLog.debug(Tag, "initValue imgUri=" + imgUri);
        }
        showImage(imgUri);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        hideTitleBar();
        setStatusBarTransparent(true);
        initView();
    }
}
