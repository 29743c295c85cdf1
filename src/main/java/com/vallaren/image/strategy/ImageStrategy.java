package com.vallaren.image.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vallaren.image.listener.BitmapCallback;
import com.vallaren.image.listener.BitmapLoadListener;
import com.vallaren.image.listener.DrawableListener;
import com.vallaren.image.listener.FileListener;

import java.io.File;
import geometry.Size2;
import transform.CornerTransformation;

/**
 * 图片加载策略
 */
public interface ImageStrategy {

    /**
     * 设置是否开启debug
     * @param debug 是否开启debug
     * @param tag 日志的TAG
     */
    void setDebug(boolean debug, String tag);

    /**
     * 通知指定context对应的请求管理器进入停止状态
     *
     * @param context 上下文
     */
    void onStop2(@NonNull Context context);

    /**
     * 暂停所有请求
     */
    void pause(@NonNull Context context);

    /**
     * 查询是否已经暂停所有请求
     */
    boolean queryPaused(@NonNull Context context);

    /**
     * 恢复所有请求，并重启失败的请求
     */
    void resume(@NonNull Context context);

    /**
     * 开始请求
     */
    void start(@NonNull Context context);

    /**
     * 释放指定context关联的请求
     */
    void onDestroy2(@NonNull Context context);

    /**
     * 响应系统的内存紧张警告，释放内存
     */
    void lowMemory(@NonNull Context context);

    /**
     * 根据系统回调级别 (level) 释放部分内存
     *
     * @param context
     * @param level 系统内存回调级别
     */
    void trimMemory(@NonNull Context context, int level);

    /**
     * 加载单个图片，默认类型
     *
     * @param context   this
     * @param url       图片链接
     * @param imageView 显示图片的ImageView
     */
    void loadSimple(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    /**
     * 加载单个图片到ImageView
     *
     * @param context   this
     * @param url       图片链接
     * @param imageView 显示图片的ImageView
     */
    void loadInto(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    /**
     * 加载图片，指定宽高
     *
     * @param context   this
     * @param url       图片链接
     * @param imageView 显示图片的ImageView
     * @param width     新宽度
     * @param height    新高度
     */
    void loadSized(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int width, int height);

    /**
     * 加载图片，设置占位图和错误图
     * @param context
     * @param url
     * @param imageView
     * @param placeResId 占位图
     * @param errorResId 错误图
     */
    void loadWithPlaceholderSize(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int placeResId, int errorResId);

    /**
     * 带转换器的加载方式  位图转换器，比如圆角转换器或者磨砂转换器
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeRedId
     * @param errorResId
     * @param bitmapTransformation
     */
    void loadWithBitmapTransform(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int placeRedId, int errorResId, final BitmapTransformation bitmapTransformation);

    /**
     * 带转换数组的加载方式
     * @param context
     * @param url
     * @param imageView
     * @param placeRedId
     * @param width
     * @param height
     * @param transform  转换器，可以随意组合
     */
    void loadTransformed(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int placeRedId,final int width, final int height, final CornerTransformation.CornerType... transform);

    /**
     * 清除Glide VIEW
     *
     * @param context
     * @param imageView
     */
    void clearView(@NonNull Context context, @NonNull ImageView imageView);

    /**
     * 根据Fragment 清除 Glide View
     * @param fragment  Fragment
     * @param imageView 显示图片的ImageView
     */
    void clearFragmentView(@NonNull Fragment fragment, @NonNull ImageView imageView);

    /**
     * 只清除内存缓存，需在主线程调用
     */
    @UiThread
    void clearMemory2(@NonNull Context context);

    /**
     * 清理磁盘缓存，需在后台线程调用
     *
     * @param context
     */
    @WorkerThread
    void clearDiskCache2(@NonNull Context context);

    /**
     * 获取缓存目录
     *
     * @param context
     */
    File getCacheDir(@NonNull Context context);

    /**
     * 获取缓存文件
     *
     * @param context
     * @param url
     */
    @Nullable
    File getCacheFile(@NonNull Context context, @NonNull String url);

    /**
     * 同步获取Bitmap
     * @param context
     * @param url
     */
    @Nullable
    Bitmap getBitmap(@NonNull Context context, @NonNull String url);

    /**
     * 同步解码并返回根据指定宽高调整尺寸后的 Bitmap。
     * @param context
     * @param url
     * @param size
     */
    @Nullable
    Bitmap decodeBitmap(@NonNull Context context, @NonNull String url, Size2 size);

    /**
     * 异步下载图片，并通过回调返回 Bitmap。
     *
     * @param context
     * @param url
     * @param size
     * @param callBack
     */
    void fetchBitmap(@NonNull Context context, @NonNull String url, Size2 size, BitmapCallback callBack);

    /**
     * 异步下载图片，
     * @param context  Context
     * @param url      图片的URL或本地路径
     * @param callBack
     */
    void downloadWithListener(@NonNull Context context, @NonNull String url, BitmapCallback callBack);

    /**
     * 异步下载图片，
     * @param context
     * @param url     图片的URL或本地路径
     * @param listener 图片加载监听器
     */
    void downloadOnly(@NonNull Context context, @NonNull String url, BitmapLoadListener listener);

    /**
     * 带占位图和宽高加载图片
     * @param context
     * @param url
     * @param imageView
     * @param placeRedId 占位图
     * @param width 图片宽度
     * @param height 图片高度
     */
    void loadWithErrorRes(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int placeRedId, final int width, final int height);

    /**
     * 仅带占位图加载图片
     * @param context
     * @param url
     * @param imageView
     * @param placeResId
     */
    void loadWithPlaceholderOnly(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int placeResId);

    /**
     * 仅带错误图加载图片
     * @param context
     * @param url
     * @param imageView
     * @param errorResId
     */
    void loadWithPlaceholderRes(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int errorResId);

    /**
     * 设置宽高，带占位图和错误图加载图片
     * @param context
     * @param url
     * @param imageView
     * @param placeResId
     * @param errorResId
     * @param size
     */
    void loadWithSizeOnly(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int placeResId, int errorResId, Size2 size);

    /**
     * 仅设置宽高，不带占位图和错误图加载图片
     * @param context
     * @param url
     * @param imageView
     * @param size
     */
    void loadWithNullableSize(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, @Nullable Size2 size);

    /**
     * 设置宽高，设置占位图和错误图，返回加载结果
     * @param context
     * @param url
     * @param imageView
     * @param placeResId
     * @param errorResId
     * @param size
     * @param listener
     */
    void loadFull(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int placeResId, int errorResId, Size2 size, BitmapLoadListener listener);

    /**
     * 设置宽高加载图片，结果通过监听器回调
     * @param context
     * @param url
     * @param imageView
     * @param width
     * @param height
     * @param listener
     */
    void loadWithListener(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int width, int height, DrawableListener listener);

    /**
     * 加载图片，不带占位图和错误图，返回加载结果
     * @param context
     * @param url
     * @param imageView
     * @param listener
     */
    void loadWithCallback(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, DrawableListener listener);

    /**
     * Fragment加载单个图片
     * @param fragment
     * @param url
     * @param imageView
     */
    void loadFragment(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView);

    /**
     * Fragment加载单个图片到ImageView
     * @param fragment
     * @param url
     * @param imageView
     */
    void loadFragmentSimple(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView);

    /**
     * Fragment加载单个图片，仅设置宽高
     * @param fragment
     * @param url
     * @param imageView
     * @param width     新宽度
     * @param height    新高度
     */
    void loadFragmentWithSize(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView, int width, int height);

    /**
     * Fragment加载单个图片（不带占位图和错误图，设置宽高），结果通过监听器回调
     */
    void loadFragmentWithListener(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView, int width, int height,DrawableListener listener);

    /**
     * Fragment加载单个图片：设置占位图和宽高
     * @param fragment
     * @param url
     * @param imageView
     * @param placeResId
     * @param width
     * @param height
     */
    void loadFragmentWithPlaceholderSize(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView, int placeResId, int width, int height);

    /**
     * Fragment加载单个图片：设置宽高，带占位图和错误图
     * @param fragment
     * @param url
     * @param imageView
     * @param placeResId
     * @param errorResId
     * @param size
     */
    void loadFragmentSized(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView, int placeResId, int errorResId, Size2 size);

    /**
     * Fragment加载单个图片：设置宽高，设置占位图和错误图，返回加载结果
     * @param fragment
     * @param url
     * @param imageView
     * @param placeResId
     * @param errorResId
     * @param size
     * @param listener
     */
    void loadFragmentFull(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView, int placeResId, int errorResId, Size2 size, BitmapLoadListener listener);

    /**
     * Fragment下异步下载图片，设置宽高，并通过回调返回 Bitmap
     * @param fragment
     * @param url
     * @param size
     * @param callBack
     */
    void fetchFragmentBitmap(@NonNull Fragment fragment, @NonNull String url, Size2 size, BitmapCallback callBack);

    /**
     * 异步下载图片，返回加载结果
     * @param fragment
     * @param url
     * @param listener
     */
    void downloadFragmentCallback(@NonNull Fragment fragment, @NonNull String url, BitmapCallback listener);

    /**
     * 异步加载图片，不带占位图和错误图，返回加载结果
     * @param fragment
     * @param url
     * @param imageView
     * @param listener
     */
    void loadFragmentCallback(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView, DrawableListener listener);

    /**
     * Fragment下加载单个图片，设置占位图和错误图
     * @param fragment
     * @param url
     * @param imageView
     * @param placeRedId
     * @param errorResId  错误占位图
     */
    void loadFragmentWithDefault(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView, int placeRedId, int errorResId);

    /**
     * Fragment加载单个图片, 带位图转换器
     * @param fragment
     * @param url
     * @param imageView
     * @param placeRedId
     * @param errorResId 错误占位图
     * @param bitmapTransformation
     */
    void loadFragmentBitmapTransform(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView, int placeRedId, int errorResId, final BitmapTransformation bitmapTransformation);


    /**
     * Fragment加载单个图片, 带转换数组 ，可以随意组合
     * @param fragment
     * @param url
     * @param imageView
     * @param placeRedId
     * @param width
     * @param height
     * @param transform  转换器，可以随意组合
     */
    void loadFragmentTransformed(@NonNull Fragment fragment, @NonNull String url, @NonNull ImageView imageView, int placeRedId, int width, int height, final CornerTransformation.CornerType... transform);

    /**
     * 网络加载一张图片，结果通过监听器回调
     * @param context
     * @param url
     * @param fileListener
     */
    void loadWithRequestListener(@NonNull Context context, @NonNull String url, FileListener fileListener);

    /**
     * 加载Uri图片，结果通过监听器回调
     * @param context
     * @param imageUrl
     * @param imageView
     * @param listener
     */
    void loadUriWithListener(@NonNull Context context, @NonNull Uri imageUrl,@NonNull ImageView imageView, DrawableListener listener);

    /**
     * 加载Uri图片
     * @param context
     * @param imageUrl
     * @param imageView
     */
    void loadUriSimple(@NonNull Context context, @NonNull Uri imageUrl,@NonNull ImageView imageView);

    /**
     * 加载路径
     * @param context
     * @param imageUrl
     * @param imageView
     * @param placeholderResId 占位图
     * @param errorResId 错误图
     * @param size 裁剪大小
     */
    void loadUriSized(@NonNull Context context, @NonNull Uri imageUrl,@NonNull ImageView imageView ,final int placeholderResId, final int errorResId, final Size2 size);

    /**
     * 加载本地资源图片
     * @param context
     * @param res 本地图片资源
     * @param imageView 加载的位置
     */
    void loadResource(@NonNull Context context, @DrawableRes @RawRes int res,@NonNull ImageView imageView);

    /**
     * 加载图片，仅设置占位图
     */
    @Deprecated
    void loadWithPlaceholder(@NonNull ImageView imageView, @NonNull String url, int placeResId);

    /**
     * 简单加载，自适应大小
     */
    @Deprecated
    void loadViewSimple(@NonNull ImageView imageView, @NonNull String url);

    /**
     * 加载图片，支持占位图和具体宽高
     */
    @Deprecated
    void loadViewSized(@NonNull ImageView imageView, @NonNull String url, int placeResId, int width, int height);

    /**
     * 加载图片，使用占位图和错误图，指定宽高
     */
    @Deprecated
    void loadViewWithError(@NonNull ImageView imageView, @NonNull String url, int placeResId, int errorResId, int width, int height);

    /**
     * 加载图片，指定宽高
     */
    @Deprecated
    void loadViewSize(@NonNull ImageView imageView, @NonNull String url, int width, int height);

    /**
     * 使用占位图和错误图，指定宽高，并获取加载结果
     */
    @Deprecated
    void loadViewFull(@NonNull ImageView imageView, @NonNull String path, int placeResId, int errorResId, int width, int height, BitmapLoadListener listener);

    /**
     * 指定宽高加载图片并获取加载结果
     */
    @Deprecated
    void loadViewWithListener(@NonNull ImageView imageView, @NonNull String path, int width, int height, BitmapLoadListener listener);

    /**
     * 指定宽高加载图片并设置错误图
     */
    @Deprecated
    void loadViewWithSize2(@NonNull ImageView imageView, @NonNull String path, int width, int height, int errorResId);

    /**
     * 异步下载图片，指定宽高
     */
    @Deprecated
    void downloadWithSize(@NonNull Context context, @NonNull String path, int width, int height, BitmapCallback callback);

    /**
     * 指定宽高加载图片，设置错误图，并获取加载结果
     */
    @Deprecated
    void loadViewWithListener2(@NonNull ImageView imageView, @NonNull String path, int width, int height, int errorResId, BitmapLoadListener listener);
}
