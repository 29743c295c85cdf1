/*
 * Lets the user frame a picture and cut out the part under an overlay: a RelativeLayout stacks an
 * ImageView under a ClipView that draws the clip area. setImageSource waits for the next layout so
 * the views have a size, then loadImage decodes a downsampled bitmap from the file path, turns it
 * upright by its EXIF tag, and fits and centres it through matrix. One-finger drags and two-finger
 * pinches rebuild matrix from savedMatrix, the copy taken when the gesture starts. constrainMatrix
 * then keeps the picture against the padded edges. getClippedBitmap copies the clip rectangle out
 * of the ImageView's drawing cache, which holds what is on screen.
 */
package com.vallaren.cloud.common.clipImg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallaren.cloud.R;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;

/**
 * 可拖动和缩放的裁剪控件
 */
public class ClipViewLayout extends RelativeLayout {
    private ImageView imageView;

    /**
     * Overlay whose getClipRect, in this layout's pixels, is the crop region and also supplies the
     * vertical padding used while dragging and zooming.
     */
    private ClipView clipView;

    /**
     * Transform applied to the ImageView. loadImage only post-multiplies it, so callers reset it
     * first, as reload and setImageSource do.
     */
    private Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix when a gesture starts; each move rebuilds matrix from it, so offsets and
     * scales are totals since the gesture began rather than per-event steps.
     */
    private Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int touchMode = NONE;

    /**
     * 用于记录拖拉图片移动的坐标位置
     */
    private PointF startPoint = new PointF();
    /**
     * 两个手指的中点位置
     */
    private PointF midPoint = new PointF();
    /**
     * 两个手指的开始距离
     */
    private float oldDistance = 1f;
    /**
     * Scratch buffer filled by getScale, reused to avoid an allocation per touch event.
     */
    private final float[] matrixValues = new float[9];

    /**
     * 最小缩放比例
     */
    private float minScale;
    /**
     * 最大缩放比例
     */
    private float maxScale = 4.0f;
    /**
     * Gap in pixels between each side edge and the clip area, read from the civ_horizontalPadding
     * attribute (default 50dp) or set by setHorizontalPadding.
     */
    private float horizontalPadding;
    /**
     * Stays 0 until a drag or zoom copies the clip rectangle's top into it.
     */
    private float verticalPadding;

    /**
     * Height-to-width ratio of a rectangular clip; only used to size the scaled result in
     * getClippedBitmap.
     */
    private float rectangleRatio = 1.0f;

    private Uri imageUri;
    private String imagePath;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Picks the power-of-two style divisor for BitmapFactory. It rounds each dimension's ratio,
     * keeps the smaller one, then moves 3–6 up to 4 and 7 up to 8; values of 8 and above are left
     * unchanged. Example: 4000x3000 against 900x900 gives widthRatio 4 and heightRatio 3, so the
     * divisor is 3, which becomes 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // 计算压缩的比率
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            if (inSampleSize >= 3) {
                if (inSampleSize >= 3 && inSampleSize < 6.5) {
                    inSampleSize = 4;
                } else if (inSampleSize >= 6.5 && inSampleSize < 8) {
                    inSampleSize = 8;
                }
            }
        }
        return inSampleSize;
    }

    /**
     * Shifts matrix so the picture leaves no gap inside the padded band on an axis, but only on an
     * axis where the picture is at least as large as that band. If both edges on one axis are out,
     * the second assignment (right or bottom) wins. Example: view width 1080, horizontalPadding
     * 135, picture left at 200: the offset is -65, which puts the left edge at 135.
     */
    private void constrainMatrix() {
        float scale_x = 0;
        float scale_y = 0;

        RectF r = getMatrixRect(matrix);

        int width = imageView.getWidth();
        int height = imageView.getHeight();

        if (r.width() >= width - 2 * horizontalPadding) {
            if (r.left > horizontalPadding) {
                scale_x = -r.left + horizontalPadding;
            }
            if (r.right < width - horizontalPadding) {
                scale_x = width - horizontalPadding - r.right;
            }
        }
        if (r.height() >= height - 2 * verticalPadding) {
            if (r.top > verticalPadding) {
                scale_y = -r.top + verticalPadding;
            }
            if (r.bottom < height - verticalPadding) {
                scale_y = height - verticalPadding - r.bottom;
            }
        }
        matrix.postTranslate(scale_x, scale_y);

    }

    /**
     * 获得二级采样的图片
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only outWidth/outHeight and returns no pixels.
        options.inJustDecodeBounds = true;
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;

        // Second pass does the real decode at the chosen divisor; BitmapFactory returns null if
        // the file can't be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns 90, 180 or 270 for the matching EXIF orientation. Every other case returns 0: a
     * missing tag, flip orientations, or a file the ExifInterface constructor fails on.
     */
    public static int readExifRotation(final String filepath) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(filepath);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        if (ei != null) {
            // 以下信息在一些媒体文件可以没有，所以如果里面没有没有旋转信息一样造成影响
            int rotation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rotation != -1) {
                switch (rotation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        return 0;
    }

    /**
     * Gets the Matrix rect
     */
    private RectF getMatrixRect(Matrix matrix) {
        // Drawable bounds mapped through the given matrix, giving the picture's on-screen
        // rectangle; empty if no drawable is set yet.
        RectF rect = new RectF();
        Drawable d = imageView.getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Midpoint of pointers 0 and 1; the event must carry at least two pointers.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Euclidean distance in pixels between pointers 0 and 1.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stretches to exactly newWidth x newHeight, with independent x and y factors and no
     * filtering.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        return newBM;
    }

    /**
     * The drawing cache is in view pixels, the same space as getClipRect, so the rectangle cuts it
     * directly. Any exception is logged and null is returned. With scale set, the cut is resized
     * to 300dp wide, and to 300dp × rectangleRatio tall for a rectangle clip, or 300dp tall for a
     * circle.
     */
    public Bitmap getClippedBitmap(boolean scale) {
        // 获取剪裁后的图片
        // 获得这个ImageView对应的Bitmap
        Bitmap bitmap = null;
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();

        Bitmap temp = null;
        Rect rect = clipView.getClipRect();
        try {
            // 构建一个Bitmap
            temp = Bitmap.createBitmap(imageView.getDrawingCache(), rect.left, rect.top,
                    rect.width(), rect.height());

            if (scale) {
                // 目标缩放大小，如果没有，则保持原始大小
                // 缩放到多大
                float aimScaleImgWidth = 300;
                float aimScaleImgHeight = 300;

                if (clipView.getClipType() == ClipView.ClipType.RECTANGLE) {
                    aimScaleImgHeight = aimScaleImgWidth * rectangleRatio;
                }

                // 按目标去缩放图片
                bitmap = scaleBitmap(
                        temp,
                        DensityUtils.dpToPx(getContext(), aimScaleImgWidth),
                        DensityUtils.dpToPx(getContext(), aimScaleImgHeight)
                );
            } else {
                bitmap = temp;
            }
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        } finally {
            // 缩放后原裁剪图不再需要
            if (scale && temp != null)
                temp.recycle();
        }

        imageView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Taking hypot of MSCALE_X and MSKEW_Y gives the scale even after rotateImage: after a -90°
     * turn MSCALE_X is 0 and the scale sits in the skew term.
     */
    public final float getScale() {
        matrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClipViewLayout);
        horizontalPadding = ta.getDimensionPixelSize(R.styleable.ClipViewLayout_civ_horizontalPadding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        // Read but not stored.
        ta.getDimensionPixelSize(R.styleable.ClipViewLayout_civ_borderWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        int clipBorderRound = ta.getInt(R.styleable.ClipViewLayout_civ_clipType, 1); // 1:circle 0:rectangle
        ta.recycle();

        clipView = new ClipView(context);
        clipView.setClipType(clipBorderRound == 1 ? ClipView.ClipType.CIRCLE : ClipView.ClipType.RECTANGLE);
        clipView.setmHorizontalPadding(horizontalPadding);
        imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, params);
        // Added second so the overlay draws above the picture; both fill the layout.
        addView(clipView, params);
    }

    /**
     * 展示缩放后的图片
     */
    public void loadImage(Uri uri, final String path) {
        if (uri == null) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap mSrcBitmap = decodeSampledBitmap(path, DensityUtils.dpToPx(getContext(), 300), DensityUtils.dpToPx(getContext(), 300));
        if (mSrcBitmap != null) {
            int degree = readExifRotation(path);
            NiuLog.debug("currentDegree", "currentDegree--" + degree);
            Matrix mMatrix = new Matrix();
            mMatrix.setRotate(degree);
            // Bakes the EXIF rotation into a new bitmap so width and height below are the upright
            // ones.
            mSrcBitmap = Bitmap.createBitmap(mSrcBitmap, 0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight(), mMatrix, true);
            //获取到bitmap以后用matrix来缩放、旋转、平移
            float aimScale = 1.0f;
            // 确定图片缩放比率
            if (mSrcBitmap.getWidth() >= mSrcBitmap.getHeight()) {
                aimScale = imageView.getWidth() / (float) mSrcBitmap.getWidth();
                minScale = clipView.getClipRect().height() / (float) mSrcBitmap.getHeight(); // 缩放的高度需大于矩形区域
                if (aimScale < minScale) {
                    aimScale = minScale;
                }
            } else {
                aimScale = imageView.getHeight() / (float) mSrcBitmap.getHeight();
                minScale = clipView.getClipRect().width() / (float) mSrcBitmap.getWidth(); // 缩放的宽度需大于矩形区域
                if (aimScale < minScale) {
                    aimScale = minScale;
                }
            }
            matrix.postScale(aimScale, aimScale);
            //计算平移的工作量
            //控件中心坐标-bitmap缩放后的宽高/2
            final int tx = (imageView.getWidth() / 2) - (int) ((mSrcBitmap.getWidth() * aimScale) / 2);
            final int ty = (imageView.getHeight() / 2) - (int) ((mSrcBitmap.getHeight() * aimScale) / 2);
            matrix.postTranslate(tx, ty);
            // 设置matrix，及初始bitmap
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
            imageView.setImageBitmap(mSrcBitmap);
        }
    }

    /**
     * Replays the last setImageSource arguments immediately, assuming the layout already has its
     * size.
     */
    public void reload() {
        matrix.reset();
        loadImage(imageUri, imagePath);
    }

    public void rotateImage() {
        // Turns the picture a quarter turn counter-clockwise about the view centre without calling
        // constrainMatrix.
        matrix.postRotate(-90, imageView.getWidth() / 2, imageView.getHeight() / 2);
        imageView.setImageMatrix(matrix);
        invalidate();
    }

    /**
     * Stores the source for reload and defers loading to the next global layout. The listener
     * removes itself, so it loads only once per call.
     */
    public void setImageSource(final Uri uri, final String path) {
        this.imageUri = uri;
        this.imagePath = path;
        // 获取imageView宽度完成后再调用
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                matrix.reset();
                loadImage(uri, path);
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        NiuLog.debug("onTouchEvent", "ClipViewLayout---event---" + event.getAction());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // Fingers closer than 10px don't start a zoom; the mode stays DRAG.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    computeMidPoint(midPoint, event);
                    touchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    // 平移
                    matrix.set(savedMatrix);
                    float tx = event.getX() - startPoint.x;// 得到x轴的移动距离
                    float ty = event.getY() - startPoint.y;// 得到y轴的移动距离
                    verticalPadding = clipView.getClipRect().top;
                    matrix.postTranslate(tx, ty);
                    // Offset is measured from the first touch and applied to savedMatrix, then
                    // clamped to the padded edges.
                    constrainMatrix();
                } else if (touchMode == ZOOM) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        // Ratio to the starting spread. Example: fingers going from 200px to 150px
                        // apart give 0.75.
                        float scale = newDistance / oldDistance;// 得到缩放倍数
                        if (scale < 1) {
                            // Checks the scale reached by the previous move event. After
                            // shrinking, the matrix is grown in 1% steps until it is back at
                            // minScale.
                            if (getScale() > minScale) {
                                matrix.set(savedMatrix);
                                verticalPadding = clipView.getClipRect().top;
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);

                                while (getScale() < minScale) {
                                    matrix.postScale(1.01f, 1.01f, midPoint.x, midPoint.y);
                                }
                            }
                            constrainMatrix();
                        } else {
                            // Enlarging is allowed only while the current scale is at most
                            // maxScale (4) and is not followed by constrainMatrix.
                            if (getScale() <= maxScale) {
                                matrix.set(savedMatrix);
                                verticalPadding = clipView.getClipRect().top;
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                }
                imageView.setImageMatrix(matrix);
                break;
        }
        return true;
    }

    /** The clip area's picture; same as {@link #getClippedBitmap}. */
    public Bitmap clip(boolean scale) {
        return getClippedBitmap(scale);
    }

    /** The picture to clip, loaded at the next layout; same as {@link #setImageSource}. */
    public void setImageSrc(Uri uri, String path) {
        setImageSource(uri, path);
    }

    /**
     * Also forwards the padding to the overlay when it exists.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        if (null != clipView) {
            clipView.setmHorizontalPadding(horizontalPadding);
        }
    }

    /**
     * Passes the ratio to the overlay's shape and keeps it for sizing the scaled result.
     */
    public void setRectangleRatio(float rectangleRatio) {
        if (null != clipView) {
            clipView.setRectangleRatio(rectangleRatio);
        }
        this.rectangleRatio = rectangleRatio;
    }
}
