/*
 * Renders Android views into bitmaps and stacks two bitmaps vertically. Most capture methods take
 * a height from child heights, the view's own height or its layout params, size an ARGB_8888
 * bitmap to it and call the view's draw on a Canvas over it. Width comes from
 * DensityUtil.getScreenWidth in some methods and from the view itself in others.
 */
package com.vallaren.cloud.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.vallaren.log.Logger2;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DensityUtil;

/*
 * 从listView 截取长屏
 */
public class ScreenshotUtils {

    public static Bitmap captureListView(ListView listView) {
        // Height is the sum of the ListView's attached child views; with no children it stays 0,
        // which createBitmap rejects with IllegalArgumentException.
        int h = 0;
        // ListView的总高度=每一个列表项的高度相加
        for (int i = 0; i < listView.getChildCount(); i++) {
            h += listView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(DensityUtil.getScreenWidth(listView.getContext()), h, Bitmap.Config.ARGB_8888);
        listView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 将ScrollView 转换成Bitmap
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(DensityUtil.getScreenWidth(scrollView.getContext()), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureScrollViewWidth(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // Same as captureScrollView, except the bitmap width is the ScrollView's own width rather
        // than the screen width.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureView(View view) {
        int h = view.getHeight();
        // Before layout getHeight is 0, so the layout-params height is used; MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) then fails the check below and yields null.
        if (h == 0) {
            h = view.getLayoutParams().height;
        }

        if (h <= 0) {
            Logger2.warn("ScreenShootUtils", "getViewBitmap h <= 0 !!!");
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(DensityUtil.getScreenWidth(view.getContext()), h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureViewWithSize(View view, int width, int height){
        // Exact measure specs plus a layout at (0, 0) force the view to the requested size, e.g.
        // 720 by 1280, even if it was never laid out; either size at or below 0 returns null.
        if(width > 0 && height > 0){
            int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            view.measure(w, h);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(viewBitmap);
            // RGB_565 has no alpha channel, so the white fill gives transparent parts of the view
            // a white background.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return viewBitmap;
        }else {
            return null;
        }
    }

    /**
     * 根据View的宽度，高度获取bitmap,不一定是全屏幕
     */
    @Nullable
    public static Bitmap captureViewBounds(View view) {
        // Like captureView, but the width also comes from the view, falling back to layout params
        // when it is 0.
        int h = view.getHeight();
        int w = view.getWidth();

        if (h == 0) {
            h = view.getLayoutParams().height;
        }
        if (w == 0) {
            w = view.getLayoutParams().width;
        }

        if (h <= 0 || w <= 0) {
            Logger2.warn("ScreenShootUtils", "getViewBitmap h <= 0 or w<=0 !!!");
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 两张图片合并
     */
    public static Bitmap concatBitmapsVertically(Bitmap topBitmap, Bitmap bottomBitmap) {
        int h = topBitmap.getHeight() + bottomBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(DensityUtil.getScreenWidth(ActivityStack.INSTANCE.getApplication()), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(topBitmap, 0, 0, null);
        // The bottom image starts where the top one ends: heights 400 and 600 give a 1000-pixel
        // bitmap with the second image drawn at y = 400.
        canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);
        return bitmap;
    }

    /** The view drawn into a bitmap; same as captureView. */
    public static Bitmap viewToBitmap(View view) {
        return captureView(view);
    }
}
