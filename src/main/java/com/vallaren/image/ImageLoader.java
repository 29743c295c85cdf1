/*
 * Gives the app one process-wide image loader that passes every ImageStrategy call, arguments
 * unchanged, to the strategy taken from ImageStrategyProvider when the singleton is first created.
 * After those forwarding methods come convenience overloads such as load, loadImage, display and
 * downloadImage. Most of them accept a nullable url, turn null into an empty string through
 * nonNull, and then call a forwarding method, so their work still ends in the same strategy. The
 * exceptions are loadNotifying, which builds a Glide request itself through GlideApp so it can
 * report the outcome to an ImageLoadListener, and getCachedFile and loadBitmap, which return null
 * for a null url without reaching the strategy.
 */
package com.vallaren.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vallaren.image.listener.BitmapCallback;
import com.vallaren.image.listener.BitmapLoadListener;
import com.vallaren.image.listener.DrawableListener;
import com.vallaren.image.listener.FileListener;
import com.vallaren.image.strategy.BaseImageStrategy;
import com.vallaren.image.strategy.ImageStrategy;
import com.vallaren.image.okhttp.GlideApp;
import com.vallaren.image.strategy.ImageStrategyProvider;

import base.lib.image.listener.ImageLoadListener;
import geometry.Size2;
import image.ImageSizeCallback;
import lib.image.loader.callback.ImageDownloadCallback;
import transform.CornerTransformation;

import java.io.File;

/**
 * 加载入口
 * see #ImageStrategy
 */
public class ImageLoader implements ImageStrategy {

  /**
   * The strategy that all ImageStrategy methods forward to. It is assigned only in the
   * constructor, so every caller of getInstance shares this one strategy for the life of the
   * process.
   */
  private BaseImageStrategy delegate;

  /**
   * Holder idiom: the JVM initializes InstanceHolder on the first getInstance call and only once,
   * even under concurrent calls. The constructor, and so ImageStrategyProvider.getInstance,
   * therefore runs lazily and a single time.
   */
  private static class InstanceHolder {
    static ImageLoader getInstance() {
      return INSTANCE;
    }

    /**
     * Created during class initialization of the holder, which keeps it out of ImageLoader's own
     * static initialization.
     */
    private static ImageLoader INSTANCE = new ImageLoader();
  }

  /**
   * Always returns the same instance. Loading needs no prior setup call, because the delegate is
   * fixed as soon as this first runs.
   */
  public static ImageLoader getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * Private, so the holder is the only source of instances. Which strategy serves every request is
   * decided here, at the first getInstance call.
   */
  private ImageLoader() {
    this.delegate = ImageStrategyProvider.getInstance();
  }

  @Override public void setDebug(boolean debug, String tag) {
    delegate.setDebug(debug, tag);
  }

  /**
   * The lifecycle calls onStop2, start, pause, resume and onDestroy2 each pass the context
   * straight to the strategy. This class stores no per-context state of its own.
   */
  @Override public void onStop2(@NonNull Context context) {
    delegate.onStop2(context);
  }

  /**
   * The Fragment overloads pass the fragment itself, not a Context, so the strategy receives the
   * fragment for that request.
   */
  @Override public void loadFragmentWithSize(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView, int w, int h) {
    delegate.loadFragmentWithSize(fragment, url, imageView, w, h);
  }

  @Override public void loadFragmentWithListener(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView, int w, int h, DrawableListener listener) {
    delegate.loadFragmentWithListener(fragment, url, imageView, w, h, listener);
  }

  /**
   * The result arrives through BitmapCallback, whose contract says it is not called on the main
   * thread. BitmapLoadListener, used by loadFull and downloadOnly, is documented as called on the
   * main thread instead.
   */
  @Override
  public void fetchBitmap(@NonNull Context context, @NonNull String url, Size2 size,
      BitmapCallback callback) {
    delegate.fetchBitmap(context, url, size, callback);
  }

  @Override public void loadResource(@NonNull Context context, @DrawableRes @RawRes int resId,
      @NonNull ImageView imageView) {
    delegate.loadResource(context, resId, imageView);
  }

  @Override
  public void loadWithPlaceholder(@NonNull ImageView imageView, @NonNull String url, int resId) {
    delegate.loadWithPlaceholder(imageView, url, resId);
  }

  @Override public void loadFull(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId, Size2 imageSize,
      BitmapLoadListener listener) {
    delegate.loadFull(context, url, imageView, placeholderResId, errorResId, imageSize, listener);
  }

  @Override
  public void loadWithErrorRes(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int width, int errorResId) {
    delegate.loadWithErrorRes(context, url, imageView, placeholderResId, width, errorResId);
  }

  /**
   * cornerType is varargs, so a caller may give no corner types, one, or several. The resulting
   * array goes to the strategy unchanged, together with radius.
   */
  @Override
  public void loadTransformed(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId, int radius,
      CornerTransformation.CornerType... cornerType) {
    delegate.loadTransformed(context, url, imageView, placeholderResId, errorResId, radius,
        cornerType);
  }

  @Override
  public void loadSized(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
      int w, int h) {
    delegate.loadSized(context, url, imageView, w, h);
  }

  /**
   * Takes no ImageView, so the only way to see the result is the BitmapLoadListener.
   */
  @Override
  public void downloadOnly(@NonNull Context context, @NonNull String url, BitmapLoadListener listener) {
    delegate.downloadOnly(context, url, listener);
  }

  @Override public void loadFragmentTransformed(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId, int round,
      CornerTransformation.CornerType... cornerType) {
    delegate.loadFragmentTransformed(fragment, url, imageView, placeholderResId, errorResId, round,
        cornerType);
  }

  @Override
  public void loadSimple(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView) {
    delegate.loadSimple(context, url, imageView);
  }

  /**
   * View-only variant: there is no Context argument, so the strategy gets only the ImageView and
   * the url.
   */
  @Override public void loadViewSimple(@NonNull ImageView imageView, @NonNull String url) {
    delegate.loadViewSimple(imageView, url);
  }

  @Override public void loadWithBitmapTransform(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId,
      BitmapTransformation transformation) {
    delegate.loadWithBitmapTransform(context, url, imageView, placeholderResId, errorResId,
        transformation);
  }

  @Override
  public void loadFragment(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView) {
    delegate.loadFragment(fragment, url, imageView);
  }

  @Override
  public void fetchFragmentBitmap(@NonNull Fragment fragment, @NonNull String url,
      Size2 imageSize, BitmapCallback callback) {
    delegate.fetchFragmentBitmap(fragment, url, imageSize, callback);
  }

  @Override public void loadViewSized(@NonNull ImageView imageView, @NonNull String url, int w,
      int h, int placeholderResId) {
    delegate.loadViewSized(imageView, url, w, h, placeholderResId);
  }

  @Override
  public void loadWithListener(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId, DrawableListener listener) {
    delegate.loadWithListener(context, url, imageView, placeholderResId, errorResId, listener);
  }

  @Override
  public void downloadWithListener(@NonNull Context context, @NonNull String url, BitmapCallback callback) {
    delegate.downloadWithListener(context, url, callback);
  }

  @Override public void loadViewWithError(@NonNull ImageView imageView, @NonNull String url,
      int placeholderResId, int errorResId, int width, int height) {
    delegate.loadViewWithError(imageView, url, placeholderResId, errorResId, width, height);
  }

  @Override
  public void loadViewSize(@NonNull ImageView imageView, @NonNull String url, int w, int h) {
    delegate.loadViewSize(imageView, url, w, h);
  }

  @Override public void loadFragmentCallback(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView, DrawableListener listener) {
    delegate.loadFragmentCallback(fragment, url, imageView, listener);
  }

  @Override public void loadFragmentWithPlaceholderSize(@NonNull Fragment fragment,
      @NonNull String url, @NonNull ImageView imageView, int placeholderResId, int w, int h) {
    delegate.loadFragmentWithPlaceholderSize(fragment, url, imageView, placeholderResId, w, h);
  }

  /**
   * The Uri variants (this one, loadUriSized and loadUriSimple) take a non-null Uri instead of a
   * String url, and no null conversion is applied to them anywhere in this class.
   */
  @Override
  public void loadUriWithListener(@NonNull Context context, @NonNull Uri url,
      @NonNull ImageView imageView, DrawableListener listener) {
    delegate.loadUriWithListener(context, url, imageView, listener);
  }

  @Override
  public void loadWithPlaceholderRes(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId) {
    delegate.loadWithPlaceholderRes(context, url, imageView, placeholderResId);
  }

  @Override public void loadFragmentFull(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId,
      Size2 imageSize, BitmapLoadListener listener) {
    delegate.loadFragmentFull(fragment, url, imageView, placeholderResId, errorResId, imageSize, listener);
  }

  /**
   * Cache maintenance also goes through the strategy: clearDiskCache2 here, and clearMemory2,
   * trimMemory and lowMemory further down, each take just a context.
   */
  @Override public void clearDiskCache2(@NonNull Context context) {
    delegate.clearDiskCache2(context);
  }

  @Override
  public void downloadFragmentCallback(@NonNull Fragment fragment, @NonNull String url, BitmapCallback callback) {
    delegate.downloadFragmentCallback(fragment, url, callback);
  }

  @Override
  public void loadInto(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
    delegate.loadInto(context, url, imageView);
  }

  @Override
  public void loadWithCallback(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, DrawableListener listener) {
    delegate.loadWithCallback(context, url, imageView, listener);
  }

  @Override public void pause(@NonNull Context context) {
    delegate.pause(context);
  }

  @Override public void loadViewFull(@NonNull ImageView imageView, @NonNull String url,
      int placeholderResId, int errorResId, int w, int h, BitmapLoadListener listener) {
    delegate.loadViewFull(imageView, url, placeholderResId, errorResId, w, h, listener);
  }

  /**
   * imageSize is the only Size2 parameter here marked nullable, so a null size is allowed
   * through to the strategy.
   */
  @Override public void loadWithNullableSize(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, @Nullable Size2 imageSize) {
    delegate.loadWithNullableSize(context, url, imageView, imageSize);
  }

  @Override public void loadViewWithListener(@NonNull ImageView imageView, @NonNull String url,
      int placeholderResId, int errorResId, BitmapLoadListener listener) {
    delegate.loadViewWithListener(imageView, url, placeholderResId, errorResId, listener);
  }

  @Override public void loadFragmentWithDefault(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView, int w, int h) {
    delegate.loadFragmentWithDefault(fragment, url, imageView, w, h);
  }

  @Override public void loadViewWithSize2(@NonNull ImageView imageView, @NonNull String url, int w,
      int h, int defaultResId) {
    delegate.loadViewWithSize2(imageView, url, w, h, defaultResId);
  }

  @Override public void onDestroy2(@NonNull Context context) {
    delegate.onDestroy2(context);
  }

  @Override public void loadFragmentBitmapTransform(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId,
      BitmapTransformation transformation) {
    delegate.loadFragmentBitmapTransform(fragment, url, imageView, placeholderResId, errorResId,
        transformation);
  }

  @Override public void loadUriSized(@NonNull Context context, @NonNull Uri url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId, Size2 imageSize) {
    delegate.loadUriSized(context, url, imageView, placeholderResId, errorResId, imageSize);
  }

  /**
   * Reports a File rather than a bitmap, through FileListener. Both downloadImage overloads are
   * built on this call.
   */
  @Override public void loadWithRequestListener(@NonNull Context context, @NonNull String url,
      FileListener listener) {
    delegate.loadWithRequestListener(context, url, listener);
  }

  @Override
  public void clearFragmentView(@NonNull Fragment fragment, @NonNull ImageView imageView) {
    delegate.clearFragmentView(fragment, imageView);
  }

  /**
   * Like downloadWithListener, but passes an explicit width and height along with the
   * BitmapCallback.
   */
  @Override
  public void downloadWithSize(@NonNull Context context, @NonNull String url, int w, int h, BitmapCallback callback) {
    delegate.downloadWithSize(context, url, w, h, callback);
  }

  /**
   * The only method that returns a boolean. The value comes straight from the strategy, and
   * nothing is cached here.
   */
  @Override public boolean queryPaused(@NonNull Context context) {
    return delegate.queryPaused(context);
  }

  @Override public void loadViewWithListener2(@NonNull ImageView imageView, @NonNull String url,
      int placeholderResId, int errorResId, int radius, BitmapLoadListener listener) {
    delegate.loadViewWithListener2(imageView, url, placeholderResId, errorResId, radius, listener);
  }

  @Override public void resume(@NonNull Context context) {
    delegate.resume(context);
  }

  @Override
  public void loadFragmentSimple(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView) {
    delegate.loadFragmentSimple(fragment, url, imageView);
  }

  /**
   * Passes url on with no null check; getCachedFile further down is the variant that accepts a
   * null url.
   */
  @Override
  public File getCacheFile(@NonNull Context context, @NonNull String url) {
    return delegate.getCacheFile(context, url);
  }

  @Override public File getCacheDir(@NonNull Context context) {
    return delegate.getCacheDir(context);
  }

  @Override public void loadWithSizeOnly(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId, Size2 imageSize) {
    delegate.loadWithSizeOnly(context, url, imageView, placeholderResId, errorResId, imageSize);
  }

  @Override public void loadWithPlaceholderSize(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, int width, int height) {
    delegate.loadWithPlaceholderSize(context, url, imageView, width, height);
  }

  /**
   * Returns the bitmap directly instead of through a callback, and may return null. loadBitmap
   * wraps this call after converting its own size type to a Size2.
   */
  @Nullable @Override
  public Bitmap decodeBitmap(@NonNull Context context, @NonNull String url, Size2 imageSize) {
    return delegate.decodeBitmap(context, url, imageSize);
  }

  @Override public void clearView(@NonNull Context context, @NonNull ImageView imageView) {
    delegate.clearView(context, imageView);

  }

  /**
   * Also returns its result directly and may return null, but takes no size argument.
   */
  @Nullable @Override
  public Bitmap getBitmap(@NonNull Context context, @NonNull String url) {
    return delegate.getBitmap(context, url);
  }

  @Override public void clearMemory2(@NonNull Context context) {
    delegate.clearMemory2(context);
  }

  @Override public void start(@NonNull Context context) {
    delegate.start(context);
  }

  /**
   * level is passed through unchanged; this class does not interpret it.
   */
  @Override public void trimMemory(@NonNull Context context, int level) {
    delegate.trimMemory(context, level);
  }

  @Override public void lowMemory(@NonNull Context context) {
    delegate.lowMemory(context);
  }

  @Override
  public void loadUriSimple(@NonNull Context context, @NonNull Uri url, @NonNull ImageView imageView) {
    delegate.loadUriSimple(context, url, imageView);
  }

  @Override public void loadFragmentSized(@NonNull Fragment fragment, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId, int errorResId, Size2 imageSize) {
    delegate.loadFragmentSized(fragment, url, imageView, placeholderResId, errorResId, imageSize);
  }

  @Override public void loadWithPlaceholderOnly(@NonNull Context context, @NonNull String url,
      @NonNull ImageView imageView, int placeholderResId) {
    delegate.loadWithPlaceholderOnly(context, url, imageView, placeholderResId);
  }
  // The names that the other versions of the loader gave these loads. A null url loads nothing
  // and shows the placeholder.

  /** Told of the file that downloadImage saved; null when the download failed. */
  public interface DownloadListener {
    void onDownloaded(@Nullable File file);
  }

  private static String nonNull(@Nullable String url) {
    return url != null ? url : "";
  }

  /**
   * Does nothing except forward the debug flag and tag. The delegate was already chosen when
   * getInstance first ran.
   */
  public void init(boolean debug, String tag) {
    setDebug(debug, tag);
  }

  /**
   * Alias for clearMemory2.
   */
  public void clearMemoryCache(@NonNull Context context) {
    clearMemory2(context);
  }

  /**
   * The two-argument load overload reaches the strategy's view-only loadViewSimple once the url
   * has been through nonNull.
   */
  public void load(@NonNull ImageView imageView, @Nullable String url) {
    loadViewSimple(imageView, nonNull(url));
  }

  public void load(@NonNull ImageView imageView, @Nullable String url, int width, int height) {
    loadViewSized(imageView, nonNull(url), 0, width, height);
  }

  /**
   * The Context overloads call loadInto or, when a placeholder is given, loadWithPlaceholderOnly,
   * each after nonNull.
   */
  public void load(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
    loadInto(context, nonNull(url), imageView);
  }

  public void load(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, int placeholderResId) {
    loadWithPlaceholderOnly(context, nonNull(url), imageView, placeholderResId);
  }

  /**
   * The listener overloads go through loadNotifying instead of the strategy. This one passes 0 for
   * both the placeholder and the error resource.
   */
  public void load(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView,
      @Nullable ImageLoadListener listener) {
    loadNotifying(context, url, imageView, 0, 0, listener);
  }

  public void load(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView,
      int placeholderResId, int errorResId, @Nullable ImageLoadListener listener) {
    loadNotifying(context, url, imageView, placeholderResId, errorResId, listener);
  }

  /**
   * The loadImage, display, displayImage and displayIcon methods below are thin aliases. Many of
   * them call one of the load overloads, so a change to load also changes them.
   */
  public void loadImage(@NonNull ImageView imageView, @Nullable String url) {
    load(imageView, url);
  }

  public void loadImage(@NonNull ImageView imageView, @Nullable String url, int width, int height) {
    load(imageView, url, width, height);
  }

  /**
   * Passes 0 as the placeholder. Only the error resource, width and height come from the caller,
   * in the order loadViewWithError expects.
   */
  public void loadImage(@NonNull ImageView imageView, @Nullable String url, int errorResId, int width, int height) {
    loadViewWithError(imageView, nonNull(url), 0, errorResId, width, height);
  }

  public void loadImage(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
    load(context, url, imageView);
  }

  public void loadImage(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, int placeholderResId) {
    load(context, url, imageView, placeholderResId);
  }

  public void loadImage(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView,
      int placeholderResId, int errorResId, @Nullable ImageLoadListener listener) {
    loadNotifying(context, url, imageView, placeholderResId, errorResId, listener);
  }

  /** Hands the loaded drawable (or the failure) to the listener. */
  public void loadImage(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView,
      @NonNull final com.vallaren.image.listener.DrawableListener listener) {
    loadNotifying(context, url, imageView, 0, 0, new ImageLoadListener() {
      @Override public void onResourceReady(@Nullable android.graphics.drawable.Drawable drawable) {
        // A null drawable is dropped because onDrawableReady requires a non-null one. In that case
        // the DrawableListener hears neither success nor failure.
        if (drawable != null) {
          listener.onDrawableReady(drawable);
        }
      }

      // The failure is passed on as is, so the exception may be null.
      @Override public void onLoadFailed(@Nullable Exception e) {
        listener.onLoadFailed(e);
      }
    });
  }

  /** Loads the image at the given size. */
  public void loadImage(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView,
      @NonNull geometry.Size2 size) {
    // Sends only the view, url, width and height to the ImageView overload of load. size must be
    // non-null, since its getters are called here.
    load(imageView, url, size.getWidth(), size.getHeight());
  }

  public void loadImageWithCallback(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView,
      int placeholderResId, int errorResId, @Nullable ImageLoadListener listener) {
    loadNotifying(context, url, imageView, placeholderResId, errorResId, listener);
  }

  public void loadImageWithPlaceholder(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, int placeholderResId) {
    load(context, url, imageView, placeholderResId);
  }

  /**
   * Takes the context from the view itself, then follows the same path as load with a placeholder.
   */
  public void loadAvatar(@NonNull ImageView imageView, @Nullable String url, int placeholderResId) {
    load(imageView.getContext(), url, imageView, placeholderResId);
  }

  public void displayImage(@NonNull ImageView imageView, @Nullable String url) {
    load(imageView, url);
  }

  public void displayImage(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
    load(context, url, imageView);
  }

  public void displayImage(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, int placeholderResId) {
    load(context, url, imageView, placeholderResId);
  }

  /**
   * Passes placeholder, error, width and height in the same order loadViewWithError takes them,
   * after nonNull on the url.
   */
  public void displayImage(@NonNull ImageView imageView, @Nullable String url, int placeholderResId, int errorResId,
      int width, int height) {
    loadViewWithError(imageView, nonNull(url), placeholderResId, errorResId, width, height);
  }

  public void display(@NonNull ImageView imageView, @Nullable String url) {
    load(imageView, url);
  }

  public void display(@NonNull ImageView imageView, @Nullable String url, int placeholderResId, int width, int height) {
    loadViewSized(imageView, nonNull(url), placeholderResId, width, height);
  }

  public void display(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, int placeholderResId) {
    load(context, url, imageView, placeholderResId);
  }

  public void displayIcon(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
    load(context, url, imageView);
  }

  /**
   * A null path becomes an empty string, while size goes to loadWithSizeOnly unchecked.
   */
  public void loadUrl(@NonNull Context context, @Nullable String path, @NonNull ImageView imageView,
      int placeholderResId, int errorResId, Size2 size) {
    loadWithSizeOnly(context, nonNull(path), imageView, placeholderResId, errorResId, size);
  }

  /**
   * No nonNull step is needed here, because the Uri is declared non-null.
   */
  public void loadUri(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView,
      int placeholderResId, int errorResId, Size2 size) {
    loadUriSized(context, uri, imageView, placeholderResId, errorResId, size);
  }

  @Nullable
  public File getCachedFile(@NonNull Context context, @Nullable String url) {
    // A null url returns null at once without calling the strategy; any other url returns
    // getCacheFile's result.
    return url == null ? null : getCacheFile(context, url);
  }

  /** The bitmap at the size given, decoded on the calling thread: call it off the main thread. */
  @Nullable
  public Bitmap loadBitmap(@NonNull Context context, @Nullable String url, @NonNull ImageSizeCallback size) {
    // Copies the callback's width and height into a new Size2 before decoding. A null url returns
    // null without decoding anything.
    return url == null ? null : decodeBitmap(context, url, new Size2(size.getWidth(), size.getHeight()));
  }

  public void downloadImage(@NonNull Context context, @Nullable String url, @Nullable final ImageDownloadCallback callback) {
    // The callback is optional. With null, the download still runs and both outcomes are ignored.
    // A non-null callback gets onSuccess with the file (FileListener allows null here) or onFail
    // with the throwable.
    loadWithRequestListener(context, nonNull(url), new FileListener() {
      @Override public void onFileReady(@Nullable File file) {
        if (callback != null) {
          callback.onSuccess(file);
        }
      }

      @Override public void onError(@Nullable Throwable throwable) {
        if (callback != null) {
          callback.onFail(throwable);
        }
      }
    });
  }

  public void downloadImage(@NonNull Context context, @Nullable String url, @NonNull final DownloadListener listener) {
    // Both outcomes end in onDownloaded, with an error delivered as null. The listener therefore
    // cannot tell a failure from a success that reported a null file.
    loadWithRequestListener(context, nonNull(url), new FileListener() {
      @Override public void onFileReady(@Nullable File file) {
        listener.onDownloaded(file);
      }

      @Override public void onError(@Nullable Throwable throwable) {
        listener.onDownloaded(null);
      }
    });
  }

  /** Loads into the view with the placeholder and error images, telling the listener the outcome. */
  private void loadNotifying(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView,
      int placeholderResId, int errorResId, @Nullable final ImageLoadListener listener) {
    // Glide rejects loads for a destroyed Activity, so the request is skipped when the Activity is
    // destroyed or finishing. Then the listener is never called and the view keeps its current
    // drawable. Contexts that are not an Activity skip this check.
    if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
      return;
    }
    // Built directly on GlideApp, not on the strategy, and with the raw url. Because nonNull is
    // not applied here, a null url reaches Glide as null. Callers that give no resources pass 0
    // for both placeholderResId and errorResId.
    GlideApp.with(context).load(url).placeholder(placeholderResId).error(errorResId)
        .listener(new RequestListener<Drawable>() {
          @Override public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
              @NonNull Target<Drawable> target, boolean isFirstResource) {
            if (listener != null) {
              listener.onLoadFailed(e);
            }
            // Returning false tells Glide the listener did not handle the target, so Glide still
            // applies its usual failure handling to the view.
            return false;
          }

          @Override public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
              Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
            if (listener != null) {
              listener.onResourceReady(resource);
            }
            // Returning false again lets Glide set the resource on the ImageView after the
            // listener has seen it.
            return false;
          }
        })
        .into(imageView);
  }
}
