package com.vallaren.image.strategy;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.vallaren.image.listener.BitmapCallback;
import com.vallaren.image.listener.BitmapLoadListener;
import geometry.Size2;

/**
 * Adapters for the deprecated ImageView-first methods. Each one takes its Context from the
 * ImageView and passes 0 for any placeholder or error resource its signature lacks.
 */
public abstract class ImageViewStrategy extends BaseImageStrategy {

    // =================================================================
    // 组 1: 基础加载
    // =================================================================

    /**
     * [基础功能] 加载图片，仅设置占位图。
     * @param imageView 显示图片的ImageView
     * @param url 图片链接
     * @param placeResId 占位图资源
     */
    @Override
    public void loadWithPlaceholder(@NonNull ImageView imageView, @NonNull String url, int placeResId) {
        // Passes 0 as the error resource because this signature only has a placeholder.
        loadWithPlaceholderSize(imageView.getContext(), url, imageView, placeResId, 0);
    }

    /**
     * [基础功能] 简单加载，自适应大小。
     * @param imageView 显示图片的ImageView
     * @param url 图片链接
     */
    @Override
    public void loadViewSimple(@NonNull ImageView imageView, @NonNull String url) {
        // Forwards to loadInto, not loadSimple, and passes no explicit size.
        loadInto(imageView.getContext(), url, imageView);
    }

    /**
     * [基础功能] 加载图片，支持占位图和具体宽高。
     * @param imageView 显示图片的ImageView
     * @param url 图片链接
     * @param placeResId 占位图资源
     * @param width 新宽度
     * @param height 新高度
     */
    @Override
    public void loadViewSized(@NonNull ImageView imageView,@NonNull String url, int placeResId, final int width, final int height) {
        // The width and height are wrapped as given; no range check is made here.
        loadWithSizeOnly(imageView.getContext(), url, imageView, placeResId, 0, new Size2(width, height));
    }

    /**
     * [基础功能] 使用占位图和错误图。
     * @param imageView 显示图片的ImageView
     * @param url 图片链接
     * @param placeResId 占位图资源
     * @param errorResId 错误图资源
     * @param width 新宽度
     * @param height 新高度
     */
    @Override
    public void loadViewWithError(@NonNull ImageView imageView,@NonNull String url, int placeResId, int errorResId, final int width, final int height) {
        loadWithSizeOnly(imageView.getContext(), url, imageView, placeResId, errorResId, new Size2(width, height));
    }

    /**
     * [基础功能] 改变图片尺寸。
     * @param imageView 显示图片的ImageView
     * @param url 图片链接
     * @param width 新宽度
     * @param height 新高度
     */
    @Override
    public void loadViewSize(@NonNull ImageView imageView,@NonNull String url, int width, int height) {
        // Passes 0 for both the placeholder and the error resource. Only the size is applied.
        loadWithSizeOnly(imageView.getContext(), url, imageView, 0, 0, new Size2(width, height));
    }

    // =================================================================
    // 组 2: 尺寸与监听器
    // =================================================================

    /**
     * [功能组合] 使用占位图和错误图，并获取加载结果。
     * @param imageView 要加载图片的ImageView
     * @param path      图片的URL或本地路径
     * @param placeResId 占位符资源ID
     * @param errorResId 错误占位符资源ID
     * @param width     要加载的图片宽度
     * @param height    要加载的图片高度
     * @param listener  图片加载监听器
     */
    @Override
    public void loadViewFull(@NonNull ImageView imageView, @NonNull String path, int placeResId, int errorResId, int width, int height, BitmapLoadListener listener) {
        // Same as loadFull, with the size built from separate width and height values.
        loadFull(imageView.getContext(), path, imageView, placeResId, errorResId, new Size2(width, height), listener);
    }

    /**
     * [功能组合] 加载图片并获取加载结果，不带占位图和错误图。
     * @param imageView 要加载图片的ImageView
     * @param path      图片的URL或本地路径
     * @param width     要加载的图片宽度
     * @param height    要加载的图片高度
     * @param listener  图片加载监听器
     */
    @Override
    public void loadViewWithListener(@NonNull ImageView imageView, @NonNull String path, int width, int height, BitmapLoadListener listener) {
        // Passes 0 for both resources, so the listener is the only way to get the result.
        loadFull(imageView.getContext(), path, imageView, 0, 0, new Size2(width, height), listener);
    }

    /**
     * [功能组合] 加载图片并设置错误占位符，不带占位图。
     * @param imageView 要加载图片的ImageView
     * @param path      图片的URL或本地路径
     * @param width     要加载的图片宽度
     * @param height    要加载的图片高度
     * @param errorResId 错误占位符资源ID
     */
    @Override
    public void loadViewWithSize2(@NonNull ImageView imageView, @NonNull String path, int width, int height, int errorResId) {
        // Unlike loadViewWithError, errorResId comes after width and height here, so callers must
        // keep this argument order.
        loadWithSizeOnly(imageView.getContext(), path, imageView, 0, errorResId, new Size2(width, height));
    }

    /**
     * 异步下载图片，指定宽高。
     * @param context  Context
     * @param path     图片的URL或本地路径
     * @param width    要下载的图片宽度
     * @param height   要下载的图片高度
     * @param callback 图片下载回调
     */

    @Override
    public void downloadWithSize(@NonNull Context context, @NonNull String path, int width, int height, BitmapCallback callback) {
        // No ImageView is involved; the Bitmap is delivered only through the callback.
        fetchBitmap(context, path, new Size2(width, height), callback);
    }

    /**
     * [功能组合] 加载图片，不带占位图，设置错误图，并获取加载结果。
     * @param imageView 要加载图片的ImageView
     * @param path      图片的URL或本地路径
     * @param width     要加载的图片宽度
     * @param height    要加载的图片高度
     * @param errorResId 错误占位符资源ID
     * @param listener  图片加载监听器
     */
    @Override
    public void loadViewWithListener2(@NonNull ImageView imageView, @NonNull String path, int width, int height, int errorResId, BitmapLoadListener listener) {
        // Same as loadViewWithListener, but with an error resource and no placeholder.
        loadFull(imageView.getContext(), path, imageView, 0, errorResId, new Size2(width, height), listener);
    }
}
