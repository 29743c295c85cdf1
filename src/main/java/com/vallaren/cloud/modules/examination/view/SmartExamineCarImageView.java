/*
 * Draws a car thumbnail and overlays a marker icon on up to four fixed spots, one for each fault
 * category found in an examination result. setCarType picks the thumbnail from a car type string
 * and computes the marker spots from the view's layout width. setExamineResult folds the faulty
 * items into a bit mask kept in faultFlags, and onDraw paints one marker for each set bit over the
 * image. The marker bitmap and paint are loaded lazily the first time the flags become non-zero,
 * so onDraw only reads them once some flag is set. scaleLayout resizes the layout params from the
 * n1 thumbnail's size.
 */
package com.vallaren.cloud.modules.examination.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.product.ProductTypes;
import com.vallaren.cloud.modules.examination.bean.SmartExamineBean;
import com.vallaren.cloud.modules.examination.bean.SmartExamineItem;
import com.vallaren.utils.BitmapUtils;

/**
 * <p>描述：智能硬件体检-车辆图像展示控件</p>
 * 主要用于将车辆图片和故障图标展示出来<br> <br>
 */
public class SmartExamineCarImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Single-bit values let any set of categories fit in one int; FLAG_ALL is 1|2|4|8 and lets
     * setExamineResult stop scanning once every category is marked.
     */
    public final static int FLAG_NONE = 0;
    public final static int FLAG_POWER = 1;     //动力
    public final static int FLAG_BATTERY = 2;   //电池
    public final static int FLAG_SMART = 4;     //智能系统
    public final static int FLAG_ELECT = 8;     //电控
    public final static int FLAG_ALL = 15;      //全部

    /**
     * Bit mask of FLAG_ values; FLAG_NONE makes onDraw skip all markers.
     */
    private int faultFlags;                     //故障情况
    private Bitmap markerBitmap;                //标记图标
    /**
     * Integer halves used to centre the marker on a spot; e.g. a 25-pixel-wide icon gives 12.
     */
    private int markerHalfWidth;                //标记图标的一半宽度
    private int markerHalfHeight;               //标记图标的一半高度
    private Paint paint;

    /**
     * Marker centre points in view pixels, set by setCarType as base coordinates times the scale;
     * they stay 0 until setCarType runs.
     */
    private int powerX;
    private int powerY;
    private int batteryX;
    private int batteryY;
    private int smartX;
    private int smartY;
    private int electX;
    private int electY;
    /**
     * Last applied model; setCarType returns early when the same model is resolved again.
     */
    private ProductTypes carModel;  //车型


    public SmartExamineCarImageView(Context context) {
        super(context);
        faultFlags = FLAG_NONE;
    }

    public SmartExamineCarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        faultFlags = FLAG_NONE;
    }

    public SmartExamineCarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        faultFlags = FLAG_NONE;
    }

    /**
     * Called only from setExamineResult and only while paint is null, so the icon is decoded once
     * per view.
     */
    private void initResources() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        markerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.service_smart_yellow_icon);
        markerHalfWidth = markerBitmap.getWidth() / 2;
        markerHalfHeight = markerBitmap.getHeight() / 2;
    }

    /**
     * 清理故障标志
     */
    public void clearFaults() {
        faultFlags = FLAG_NONE;
        invalidate();
    }

    /**
     * 设置车图片
     */
    public void setCarType(String carType) {
        // Checks run in order and the first match wins; a string that no check accepts falls back
        // to the U1 thumbnail.
        ProductTypes carModel;
        int drawable = R.mipmap.car_thumbnail_u1;
        if (ProductTypes.isNgt(carType)) {
            carModel = ProductTypes.NGT;
            drawable = R.mipmap.car_thumbnail_ngt;
        } else if (ProductTypes.isN1(carType)) {
            carModel = ProductTypes.N1;
            drawable = R.mipmap.car_thumbnail_n1;
        } else if (ProductTypes.M_PLUS.matches(carType)) {
            carModel = ProductTypes.M_PLUS;
            drawable = R.mipmap.car_thumbnail_m_plus;
        } else if (ProductTypes.isM1(carType)) {
            carModel = ProductTypes.M1;
            drawable = R.mipmap.car_thumbnail_m1;
        } else if (ProductTypes.UM.matches(carType)) {
            carModel = ProductTypes.UM;
            drawable = R.mipmap.car_thumbnail_um;
        } else if (ProductTypes.UP.matches(carType)) {
            carModel = ProductTypes.UP;
            drawable = R.mipmap.car_thumbnail_u_p;
        } else if (ProductTypes.US.matches(carType)) {
            carModel = ProductTypes.US;
            drawable = R.mipmap.car_thumbnail_us;
        } else if (ProductTypes.isU1(carType)) {
            carModel = ProductTypes.U1;
            drawable = R.mipmap.car_thumbnail_u1;
        } else {
            carModel = ProductTypes.U1;
            drawable = R.mipmap.car_thumbnail_u1;
        }
        // Skipping a repeated model also leaves the current bitmap and fault flags untouched.
        if (this.carModel != null && this.carModel == carModel) {
            return;
        }
        this.carModel = carModel;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawable);
        // Spots are given on a base width of 644 and scaled to the layout width, which must
        // already be set in the layout params; e.g. width 322 gives scale 0.5, so powerX = 78 and
        // powerY = 142.
        float scale = getLayoutParams().width / 644f;
        // N1 and NGT place the battery marker at a different spot; the other three spots are
        // shared by all models.
        if (ProductTypes.N1 == carModel || ProductTypes.NGT == carModel) {
            batteryX = (int) (scale * 260);
            batteryY = (int) (scale * 156);
        } else {
            batteryX = (int) (scale * 334);
            batteryY = (int) (scale * 284);
        }

        powerX = (int) (scale * 156);
        powerY = (int) (scale * 284);
        smartX = (int) (scale * 414);
        smartY = (int) (scale * 130);
        electX = (int) (scale * 392);
        electY = (int) (scale * 80);
        // Old markers belong to the previous model's spots, so they are cleared; a later faulty
        // result then always counts as a change and is drawn.
        faultFlags = FLAG_NONE;

        setImageBitmap(bitmap);
    }

    /**
     * 设置体检结果
     */
    public void setExamineResult(SmartExamineBean result) {
        // Each faulty item sets at most one bit, for the first category it matches, and items
        // matching none add nothing. A null or empty result yields FLAG_NONE, which clears the
        // markers.
        int flags = FLAG_NONE;

        if (result != null && result.getItems() != null && result.getItems().size() > 0) {
            for (SmartExamineItem item : result.getItems()) {
                if (!item.isFaults()) {
                    continue;
                }
                if (item.isPowerSystem()) {
                    flags = (flags | FLAG_POWER);
                } else if (item.isBatterySystem()) {
                    flags = (flags | FLAG_BATTERY);
                } else if (item.isSmartSystem()) {
                    flags = (flags | FLAG_SMART);
                } else if (item.isElectSystem()) {
                    flags = (flags | FLAG_ELECT);
                }
                // Once all four bits are set, no further item can change the mask.
                if (flags == FLAG_ALL) {
                    break;
                }
            }
        }
        // An unchanged mask skips both resource loading and the redraw.
        if (faultFlags == flags) {
            return;
        }
        faultFlags = flags;
        if (paint == null) {
            initResources();
        }
        invalidate();
    }


    /**
     * 缩放控件当前布局的比例
     */
    public int scaleLayout(float scale) {
        // Sizes the view from the n1 thumbnail's reported dimensions whatever model is shown, and
        // returns how much taller the view became; e.g. scale 1.5 on a 200-pixel-high image sets
        // height 300 and returns 100.
        BitmapFactory.Options options = BitmapUtils.getBitmapOptions(getResources(), R.mipmap.car_thumbnail_n1);
        int h = (int) (scale * options.outHeight);
        getLayoutParams().width = (int) (scale * options.outWidth);
        getLayoutParams().height = h;
        return h - options.outHeight;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here avoids touching markerBitmap, which stays null until the flags first
        // become non-zero.
        if (faultFlags == FLAG_NONE) {
            return;
        }
        // Every set bit draws the same icon, offset by half its size so it is centred on that
        // category's spot.
        if ((faultFlags & FLAG_POWER) == FLAG_POWER) {
            canvas.drawBitmap(markerBitmap, powerX - markerHalfWidth, powerY - markerHalfHeight, paint);
        }
        if ((faultFlags & FLAG_BATTERY) == FLAG_BATTERY) {
            canvas.drawBitmap(markerBitmap, batteryX - markerHalfWidth, batteryY - markerHalfHeight, paint);
        }
        if ((faultFlags & FLAG_SMART) == FLAG_SMART) {
            canvas.drawBitmap(markerBitmap, smartX - markerHalfWidth, smartY - markerHalfHeight, paint);
        }
        if ((faultFlags & FLAG_ELECT) == FLAG_ELECT) {
            canvas.drawBitmap(markerBitmap, electX - markerHalfWidth, electY - markerHalfHeight, paint);
        }
    }
}
