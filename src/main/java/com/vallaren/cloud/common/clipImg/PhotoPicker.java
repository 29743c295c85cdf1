/*
 * Runs the "pick a picture" flow for one Activity or Fragment: a bottom dialog, the system camera
 * or photo picker, and optionally ClipImageActivity for cropping. The dialog only reports the
 * choice through OnTypeSelectedListener (1 camera, 2 album); the caller then calls openCamera or
 * openAlbum. The host must pass its own onActivityResult calls to this class's onActivityResult,
 * which routes them by request code 1, 2 or 4. Paths and the camera URI move between steps through
 * ClipImgState's static fields, and the final path goes to OnImageSelectedListener. Settings use
 * chained setters on one shared static instance.
 */
package com.vallaren.cloud.common.clipImg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.FileManager;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.AppFileProvider;

import java.io.File;
import java.io.IOException;

import toast.ToastUtils;

/**
 * 选择头像操作类
 */
public class PhotoPicker {
    private final String TAG = getClass().getSimpleName();

    /**
     * 从系统相册获取图片后回调码
     */
    public static final int REQUEST_ALBUM = 1;
    /**
     * 拍照后裁剪回调码
     */
    public static final int REQUEST_CAMERA = 2;

    /**
     * 当前PhotoPicker实例对象
     */
    private static PhotoPicker instance;
    /**
     * Launches use the fragment when one is set, so results reach the fragment rather than the
     * activity.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * 控制图片裁剪类型
     */
    private int clipType = 1;

    /**
     * 图片裁剪矩形的比率，用于适应屏幕适配
     */
    private float clipRatio = 1.0f;
    /**
     * 控制裁剪后的图片是否需要压缩放大
     */
    private boolean resultZoomEnabled = true;

    /**
     * 控制获取图片后是否进入裁剪界面
     */
    private boolean clipEnabled;
    /**
     * Receives the final path, either straight from the album or camera or from the clip screen.
     */
    private OnImageSelectedListener imageSelectedListener;
    private OnTypeSelectedListener typeSelectedListener;
    private Dialog dialog;

    /**
     * 选择头像完成回调接口
     */
    public interface OnImageSelectedListener {
        /**
         * 获取图片完成后回调该函数
         *
         * @param imgPath 图片的路径
         */
        void onImageSelected(String imgPath);
    }

    /**
     * 选择头像的方式的接口
     */
    public interface OnTypeSelectedListener {
        /**
         * 获取方式完成后回调该函数
         *
         * @param type 选择方式的类型，
         *             1：相机
         *             2：相册
         */
        void onTypeSelected(int type);
    }

    /**
     * Builds the chooser dialog at once, so the activity must be usable as a dialog context.
     */
    private PhotoPicker(Activity mActivity) {
        this.activity = mActivity;
        initDialog(mActivity);
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        String fileName = "NewPic" + FileManager.getTimestampString();

        String path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            path = FileManager.getImageCachePath(ActivityStack.instance.getApplication(), fileName);
        } else {
            path = FileManager.getPictureFilePath(fileName);
        }
        ClipImgState.imgPathOri = path;
        File file = new File(path);
        return file;
    }

    /**
     * 获得当前PhotoPicker实例对象
     */
    public static PhotoPicker getInstance(Activity mActivity) {
        // Keeps the current instance, with its settings and listeners, only for the same activity;
        // otherwise a new one replaces it. An instance made for a Fragment is kept if that
        // fragment's activity matches, so the fragment still receives the results.
        if (instance == null || instance.activity == null || instance.activity != mActivity) {
            instance = new PhotoPicker(mActivity);
        }
        return instance;
    }

    public static PhotoPicker getInstance(Fragment mFragment) {
        // Replaces the shared instance whenever the fragment differs.
        if (instance == null || instance.fragment == null || instance.fragment != mFragment) {
            instance = new PhotoPicker(mFragment);
            instance.activity = mFragment.getActivity();
        }
        return instance;
    }

    private PhotoPicker(Fragment mFragment) {
        this.fragment = mFragment;
        this.activity = mFragment.getActivity();
        // The fragment must be attached, since its activity is the dialog's context.
        initDialog(mFragment.getActivity());
    }

    /**
     * Full-width bottom sheet. Each option dismisses the dialog before reporting, and cancel only
     * dismisses.
     */
    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.ClipImgBottomDialog);
        dialog.setContentView(R.layout.layout_select_photo_type_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (typeSelectedListener != null) {
                    typeSelectedListener.onTypeSelected(1);
                }
            }
        });

        window.findViewById(R.id.tv_to_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (typeSelectedListener != null) {
                    typeSelectedListener.onTypeSelected(2);
                }
            }
        });

        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Every launch through here uses request code 4, which onActivityResult treats as the clip
     * result.
     */
    private void startActivityForResult(Intent intent) {
        if (fragment != null) {
            this.fragment.startActivityForResult(intent, 4);
        } else {
            this.activity.startActivityForResult(intent, 4);
        }
    }

    /**
     * Code 2 is shown when the camera file can't be created and code 1 when the camera can't be
     * launched; other values show nothing.
     */
    private void showError(int type) {
        switch (type) {
            case 1:
                ToastUtils.show(R.string.Text_1599_L);
                break;
            case 2:
                ToastUtils.show(R.string.Text_1704_L);
                break;
            default:
                break;
        }
    }

    /**
     * 重置PhotoPicker实例对象
     */
    public final void reset() {
        if (null != instance) {
            instance.clipEnabled = false;
            instance.clipType = 1;
            instance.clipRatio = 1;
            instance.resultZoomEnabled = true;

            instance.imageSelectedListener = null;
            instance.typeSelectedListener = null;
        }

        instance = null;
    }

    public int getClipType() {
        return clipType;
    }

    public float getClipRatio() {
        return clipRatio;
    }

    /**
     * 获得是否进入裁剪界面的标志
     *
     * @return true:进入裁剪界面
     */
    public boolean isClipEnabled() {
        return clipEnabled;
    }

    /**
     * 打开图片裁剪界面
     */
    public void startClip(@Nullable final Uri uri) {
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(activity, ClipImageActivity.class);
            intent.putExtra("type", clipType);
            intent.putExtra("path", ClipImgState.imgPathOri);
            intent.putExtra("clip_rectangle_ratio", clipRatio);
            intent.putExtra("clip_result_zoom_enabled", resultZoomEnabled);
            intent.setData(uri);

            // 延迟200ms后再打开裁剪界面
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> startActivityForResult(intent), 200);
        }
    }

    /**
     * 获得裁剪后的结果图片是否可以被放大或者缩小适配
     *
     * @return true裁剪图片可以放大缩小适配
     */
    public boolean isResultZoomEnabled() {
        return resultZoomEnabled;
    }

    /**
     * 获取从相册或拍照返回后获取到的图片之后的操作
     *
     * @param requestCode 请求码，1为从相册返回，2为从相机返回，4为裁剪后返回
     * @param resultCode  回执码，用来判断是否成功获取到数据
     * @param data        返回的数据
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK is ignored, including cancellation.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ALBUM://返回码，1为从相册返回
                    Uri albumUri = data != null ? data.getData() : null;
                    if (albumUri != null) {
                        // The album returns a content URI; ImageUtils turns it into the file path
                        // that is reported or sent to the crop screen.
                        String realPath = ImageUtils.getRealPath(activity, albumUri);
                        ClipImgState.imgPathOri = realPath;

                        if (NiuLog.isPrinterSet()) NiuLog.warn(TAG, "REQUEST_SYSTEM_PIC realPath=" + realPath);
                        if (clipEnabled) startClip(albumUri);
                        if (!clipEnabled && imageSelectedListener != null)
                            imageSelectedListener.onImageSelected(ClipImgState.imgPathOri);

                    } else {
                        NiuLog.warn(TAG, "获取图片失败");
                    }
                    break;
                case REQUEST_CAMERA://返回码，2为从相机返回
                    // The camera writes to the EXTRA_OUTPUT file, so the URI and path come from
                    // what openCamera stored, not from data.
                    Uri imgUriOri = ClipImgState.imgUriOri;
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(TAG, "REQUEST_OPEN_CAMERA imgUriOri=" + imgUriOri);
                        NiuLog.debug(TAG, "REQUEST_OPEN_CAMERA imgPathOri=" + ClipImgState.imgPathOri);
                    }

                    if (clipEnabled) {
                        startClip(imgUriOri);
                    } else {
                        if (imageSelectedListener != null)
                            imageSelectedListener.onImageSelected(ClipImgState.imgPathOri);
                    }
                    break;
                case 4://裁剪后返回
                    if (data == null) {
                        NiuLog.warn(TAG, "获取图片失败");
                        return;
                    }
                    // ClipImageActivity returns the cropped file's path in the "path" extra; it is
                    // also kept in ClipImgState.clipResultPath.
                    String path = data.getStringExtra("path");
                    ClipImgState.clipResultPath = path;
                    if (imageSelectedListener != null)
                        imageSelectedListener.onImageSelected(path);

                    break;
            }
        }
    }

    /**
     * 打开系统相册
     */
    public void openAlbum() {
        // ACTION_PICK limited to image MIME types; the result comes back with REQUEST_ALBUM.
        Intent albumIntent = new Intent(Intent.ACTION_PICK);
        albumIntent.setType("image/*");

        if (this.fragment != null) {
            this.fragment.startActivityForResult(albumIntent, REQUEST_ALBUM);
        } else {
            this.activity.startActivityForResult(albumIntent, REQUEST_ALBUM);
        }
    }

    /**
     * 打开系统照相机,并保存获取图片路径
     */
    @SuppressLint("LongLogTag")
    public void openCamera() {
        // Exposes the new file through FileProvider and grants read and write access, so the
        // camera app can write the photo there.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            // If the file can't be created, the camera is not opened.
            showError(2);
            NiuLog.printStackTrace(e);
        }

        if (null != imageFile) {
            ClipImgState.imgUriOri = FileProvider.getUriForFile(activity, AppFileProvider.getAuthority(activity), imageFile);
            if (NiuLog.isPrinterSet()) NiuLog.debug(TAG, "openCamera imgUriOri=" + ClipImgState.imgUriOri);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ClipImgState.imgUriOri);

            try {
                if (fragment != null) {
                    this.fragment.startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    this.activity.startActivityForResult(intent, REQUEST_CAMERA);
                }
            } catch (Exception e) {
                showError(1);
                NiuLog.printStackTrace(e);
            }
        }
    }

    public PhotoPicker setClipType(int clipType) {
        this.clipType = clipType;
        return this;
    }

    public PhotoPicker setClipRatio(float clipRatio) {
        this.clipRatio = clipRatio;
        return this;
    }

    public PhotoPicker setResultZoomEnabled(boolean clipResultZoomEnabled) {
        this.resultZoomEnabled = clipResultZoomEnabled;
        return this;
    }

    /**
     * When true, album and camera results go through the crop screen; when false, their path is
     * reported directly.
     */
    public PhotoPicker setClipEnabled(boolean enabled) {
        this.clipEnabled = enabled;
        return this;
    }

    public PhotoPicker setOnImageSelectedListener(OnImageSelectedListener imageSelectedListener) {
        this.imageSelectedListener = imageSelectedListener;
        return this;
    }

    public PhotoPicker setOnTypeSelectedListener(OnTypeSelectedListener typeSelectedListener) {
        this.typeSelectedListener = typeSelectedListener;
        return this;
    }

    /**
     * Touching outside the sheet dismisses it without reporting a choice.
     */
    public final void show() {
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }
}
