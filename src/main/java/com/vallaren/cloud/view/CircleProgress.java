/*
 * Draws an animated ring gauge with a number split into integer and decimal parts, a unit beside
 * it and an optional battery icon above it. Two arcs show progress: a gradient arc for the reached
 * part and a plain arc for the rest. Attributes are read once in the constructor, then paints and
 * the scaled bitmap are built from them, and setValue starts a ValueAnimator whose updates store
 * animatedFraction and value and invalidate. onSizeChanged computes the centre, arc rectangle,
 * text baselines and sweep gradient, all of which onDraw reads, so drawing relies on a size pass
 * having run first.
 */
package com.vallaren.cloud.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.Logger;
import com.vallaren.view.ViewUtils;
import com.vallaren.utils.DensityUtils;

/**
 * 圆形进度条
 */
public class CircleProgress extends View {
    private static final String TAG = CircleProgress.class.getSimpleName();
    public static final int DEFAULT_UNIT_TEXT_SIZE = 30;
    public static final int DEFAULT_VALUE_TEXT_SIZE = 15;
    public static final int DEFAULT_STROKE_WIDTH = 15;
    public static final boolean DEFAULT_ANTI_ALIAS = true;
    public static final int DEFAULT_SIZE = 150;
    /**
     * Angles follow Canvas.drawArc, measured clockwise from three o'clock, so 270 puts the gauge
     * start at twelve o'clock.
     */
    public static final int START_ANGLE = 270;
    public static final int FULL_ANGLE = 360;
    public static final int DEFAULT_ANIM_TIME = 1000;
    public static final int DEFAULT_MAX_VALUE = 100;
    public static final int DEFAULT_VALUE = 50;

    private Bitmap batteryBitmap;
    private ValueAnimator animator;
    private boolean antiAlias; // 平滑锯齿
    private CharSequence unit; // 单位文字
    private float ringStrokeWidth; //弧形的宽度
    private float progressStrokeWidth; //内层的圆弧宽度
    private float valueTextSize; // 数值的文字大小
    private float decimalTextSize; // 小数的文字大小
    private int progressColor; // 进度条的颜色
    private int valueColor;   // 数值的文字颜色
    private int unitColor; // 单位的文字颜色
    private float unitTextSize;  // 单位的文字大小
    private int batteryWidth;
    private int defaultSize;
    private int batteryHeight;
    private int batteryResId; //电池资源id
    private int precision; //精度
    private float minValue;
    private float maxValue; //最大值
    private float value;
    private float startAngle;
    private long animTime; //进度增大动画的时间
    private Point center;
    private RectF rect;
    private Context context;
    private Typeface typeface;
    private Paint bitmapPaint;//画图片的
    private TextPaint unitPaint; // 画单位的
    private TextPaint valuePaint; //画整数的
    private TextPaint decimalPaint; //画小数的
    private Paint progressPaint; //画内层的圆弧
    private Paint gradientPaint; //画外层的圆弧
    private SweepGradient sweepGradient;
    /**
     * Share of the sweep already reached, from 0 to 1; during animation value is kept equal to
     * this times maxValue.
     */
    private float animatedFraction;
    private String numberFormat; //数字转文字的format
    private float radius; // 圆弧半径
    private float sweepRatio;
    private float sweepAngle; // 扫过的角度
    private float batteryY; //电池的y位置
    private float valueBaselineY;// 数字文字baseline的y位置(最左下角位置)
    private float decimalBaselineY;// 小数文字baseline的y位置(最左下角位置)
    private float unitBaselineY;// 单位文字baseline的y位置(最左下角位置)
    private boolean drawBatteryIcon; //是否绘制电池图标
    /**
     * Default sweep gradient colours; SweepGradient needs at least two, which is why
     * readAttributes duplicates a single colour.
     */
    private int[] gradientColors = new int[]{Color.GREEN, Color.YELLOW, Color.RED};

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 画圆弧
     *
     * @param canvas
     */
    private void drawProgressArc(Canvas canvas) {
        canvas.save();
        // leftAngle is the reached part of the sweep: with sweepAngle 360 and animatedFraction
        // 0.25 it is 90, so the gradient arc covers 90 degrees and the plain arc the remaining 270
        // plus 2.
        float leftAngle = sweepAngle * animatedFraction;
        // Rotating around the centre makes arc angle 0 land on startAngle, so both drawArc calls
        // use angles relative to the gauge start; restore removes the rotation afterwards.
        canvas.rotate(startAngle, center.x, center.y);
        canvas.drawArc(rect, leftAngle, sweepAngle - leftAngle + 2, false, progressPaint);
        canvas.drawArc(rect, 2, leftAngle, false, gradientPaint);
        canvas.restore();
    }

    /**
     * 电池图标
     *
     * @param canvas
     */

    private void drawBattery(Canvas canvas) {
        // Drawn only after setDrawBatteryIcon(true); it is centred horizontally at the batteryY
        // computed in onSizeChanged.
        if (drawBatteryIcon) {
            //电池
            canvas.drawBitmap(batteryBitmap, center.x - batteryWidth / 2,
                    batteryY, bitmapPaint);
        }

    }

    /**
     * 画中间的数值和单位
     *
     * @param canvas
     */
    private void drawValueText(Canvas canvas) {
        String valueStr = "";
        String backupStr = "";
        String decimalStr = "";
        // Values of 100 and above are shown as the text 100, whatever maxValue is.
        if (value >= 100) {
            valueStr = "100";
        } else {
            // numberFormat follows precision, and String.format uses the default locale, which is
            // why the decimal separator may be a point or a comma below.
            valueStr = String.format(numberFormat, value);
            // Nonzero for any value that is not a whole number: 42.5 gives 425 % 10 = 5. Whole
            // values skip the split and show their integer part.
            if ((value * 10) % 10 != 0) {
                backupStr = valueStr; //备份
                int index = -1;
                if (valueStr.contains(".")) {
                    index = valueStr.indexOf(".");
                } else if (valueStr.contains(",")) {
                    index = valueStr.indexOf(",");
                }
                Logger.debug(TAG, "Value: " + value + ",index: " + index + "str: " + backupStr);
                // The separator must lie inside the string for a split. At precision 1, 42.5
                // formats as 42.5 with the separator at index 2, giving an integer part of 42 and
                // a decimal part of .5. At precision 0 there is no separator, so the truncated
                // integer part is shown.
                if (index > 0 && index < backupStr.length() - 1) {
                    valueStr = backupStr.substring(0, index);
                    decimalStr = backupStr.substring(index, backupStr.length());
                } else {
                    valueStr = "" + (int) value;
                }
            } else {
                valueStr = "" + (int) value;
            }

        }
        // Both number paints are centre-aligned. Shifting the integer part left by half the
        // decimal width d, and centring the decimal part at cx + v/2, makes the decimal start
        // exactly where the integer part ends, so the pair stays centred on the view.
        canvas.drawText(valueStr, center.x - measureTextWidth(decimalPaint, decimalStr) / 2, valueBaselineY, valuePaint);
        if (!TextUtils.isEmpty(decimalStr)) {
            canvas.drawText(decimalStr, center.x + measureTextWidth(valuePaint, valueStr) / 2,
                    decimalBaselineY, decimalPaint);
        }
        //画单位
        if (unit != null) {
            // The unit paint is left-aligned, so starting at cx + v/2 + d/2 places the unit right
            // where the decimal part ends.
            canvas.drawText(unit.toString(), center.x + measureTextWidth(valuePaint, valueStr) / 2 + measureTextWidth(decimalPaint, decimalStr) / 2,
                    unitBaselineY, unitPaint);
        }

    }

    /**
     * 算出字体的高度的一半
     *
     * @param paint
     * @return
     */
    private float getHalfTextHeight(Paint paint) {
        return getTextHeight(paint) / 2;
    }

    /**
     * Builds a String.format pattern, so precision 2 gives %.2f.
     */
    public static String buildNumberFormat(int precision) {
        return "%." + precision + "f";
    }

    /**
     * Order matters here. The animator must exist before setValue cancels it, attributes must be
     * read before paints and the bitmap use their sizes and colours, and setValue needs maxValue
     * and animTime from the attributes.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.defaultSize = DensityUtils.dpToPx(context, DEFAULT_SIZE);
        animator = new ValueAnimator();
        this.rect = new RectF();
        this.center = new Point();
        readAttributes(attrs);//读取attrs属性
        initPaints(); //初始化画笔
        loadBatteryBitmap();
        setValue(this.value);
    }


    private void readAttributes(AttributeSet attrs) {
        // The numeric arguments are positional indices into the generated CircleProgressBar
        // styleable array, so they must follow that array if its attributes change.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        this.antiAlias = ta.getBoolean(1, DEFAULT_ANTI_ALIAS);
        this.batteryResId = ta.getResourceId(7, -1);
        this.value = ta.getFloat(18, DEFAULT_VALUE);
        this.maxValue = ta.getFloat(10, DEFAULT_MAX_VALUE);
        this.precision = ta.getInt(21, 0);
        this.numberFormat = buildNumberFormat(precision);
        this.valueColor = ta.getColor(19, Color.WHITE);
        this.valueTextSize = ta.getDimension(20, DEFAULT_VALUE_TEXT_SIZE);
        this.decimalTextSize = ta.getDimension(12, 25);
        this.unit = ta.getString(15);
        this.unitColor = ta.getColor(16, Color.BLACK);
        this.unitTextSize = ta.getDimension(17, DEFAULT_UNIT_TEXT_SIZE);

        this.ringStrokeWidth = ta.getDimension(6, DEFAULT_STROKE_WIDTH);
        this.startAngle = ta.getFloat(11, START_ANGLE);
        this.sweepAngle = ta.getFloat(13, FULL_ANGLE);
        this.progressColor = ta.getColor(8, Color.WHITE);
        this.progressStrokeWidth = ta.getDimension(9, DEFAULT_STROKE_WIDTH);
        this.sweepRatio = ta.getFloat(14, 0.33f);
        this.animTime = ta.getInt(0, DEFAULT_ANIM_TIME);
        int resourceId = ta.getResourceId(5, 0);


        // The gradient attribute may name an int array or a single colour. An empty array is read
        // as a colour resource, and a one-entry array is duplicated, because SweepGradient needs
        // at least two colours. A missing resource is rethrown with a generic message.
        if (resourceId != 0) {
            try {
                int[] colorArray = getResources().getIntArray(resourceId);
                if (colorArray.length == 0) {
                    int color = getResources().getColor(resourceId);
                    this.gradientColors = new int[]{color, color};
                } else if (colorArray.length == 1) {
                    this.gradientColors = new int[]{colorArray[0], colorArray[0]};
                } else {
                    this.gradientColors = colorArray;
                }
            } catch (Resources.NotFoundException e) {
                throw new Resources.NotFoundException("the give resource not found.");
            }
        }
        ta.recycle();
    }

    private void loadBatteryBitmap() {
        batteryBitmap = BitmapFactory.decodeResource(context.getResources(),
                batteryResId);
        // Without a decoded bitmap the battery sizes stay zero, so batteryY in onSizeChanged is
        // computed with no icon height.
        if (batteryBitmap == null) {
            return;
        }

        int bWidth = batteryBitmap.getWidth();
        int bHeight = batteryBitmap.getHeight();
        batteryHeight = DensityUtils.dpToPx(context, 14);
        //计算缩放在本页面高度自适应的比例
        float baseScal = batteryHeight * 1.0f / bHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(baseScal, baseScal);
        //根据matrix创建 满足width/height/矩阵 的新bmp
        batteryBitmap = Bitmap.createBitmap(batteryBitmap, 0, 0, bWidth, bHeight, matrix, true);
        batteryWidth = batteryBitmap.getWidth();
        batteryHeight = batteryBitmap.getHeight();

    }

    /**
     * Paints take their colours, sizes and anti-aliasing from the attributes just read;
     * setTextFont can later replace the bold typeface of the two number paints.
     */
    private void initPaints() {
        //电池图片
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(antiAlias);
        //中间文字
        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(antiAlias);
        valuePaint.setTextSize(valueTextSize);
        // 设置值的大小和颜色
        valuePaint.setColor(valueColor);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        // 小数文字画笔
        decimalPaint = new TextPaint();
        decimalPaint.setAntiAlias(antiAlias);
        decimalPaint.setTextSize(decimalTextSize);
        decimalPaint.setColor(valueColor);
        decimalPaint.setTypeface(Typeface.DEFAULT_BOLD);
        decimalPaint.setTextAlign(Paint.Align.CENTER);

        //单位文字
        unitPaint = new TextPaint();
        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setTextSize(unitTextSize);
        unitPaint.setColor(unitColor);
        unitPaint.setTextAlign(Paint.Align.LEFT);

        //渐变圆弧
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(antiAlias);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(ringStrokeWidth);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);

        //内层圆弧size
        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Font ascent is negative, so this is the distance above the baseline minus the descent:
        // ascent -30 and descent 8 give 22. Callers halve it to centre text vertically.
        return Math.abs(fm.ascent) - fm.descent;
    }

    /**
     * 计算文字宽度
     *
     * @param paint
     * @param str
     * @return
     */
    public static float measureTextWidth(Paint paint, String str) {
        return paint.measureText(str, 0, str.length());
    }

    /**
     * Cancels any running animation before replacing it, so only one animator updates the fraction
     * at a time. start and value are fractions of maxValue, not raw values.
     */
    private void animateValue(float start, float value, long animTime) {
        animator.cancel();
        animator = ValueAnimator.ofFloat(start, value);
        animator.setDuration(animTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                CircleProgress.this.value = animatedFraction * maxValue;
                invalidate();
            }

        });
        animator.start();
    }

    private void updateGradientShader() {
        sweepGradient = new SweepGradient(center.x, center.y, gradientColors, null);
        gradientPaint.setShader(sweepGradient);
    }

    public long getAnimTime() {
        return animTime;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public int getPrecision() {
        return precision;
    }

    public CharSequence getUnit() {
        return unit;
    }

    public float getValue() {
        return this.value;
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public boolean isDrawBatteryIcon() {
        return drawBatteryIcon;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Text and battery are drawn before the arcs, so the arcs paint over them where they overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画中间的值
        drawValueText(canvas);
        //画电池
        drawBattery(canvas);
        //画圆弧
        drawProgressArc(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //决定自定义view显示宽高
        int widthSize = ViewUtils.measureSize(widthMeasureSpec, this.defaultSize);
        int heightSize = ViewUtils.measureSize(heightMeasureSpec, this.defaultSize);

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.debug(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        //决定圆弧大小
        float strokeWidth = Math.max(ringStrokeWidth, progressStrokeWidth);
        // The wider of the two strokes is reserved on both sides, and integer arithmetic
        // truncates. A 300 by 300 view with no padding and stroke 15 gives a radius of (300 - 30)
        // / 2 = 135 and an arc rectangle from 7.5 to 292.5.
        radius = (Math.min(w - getPaddingLeft() - getPaddingRight() - 2 * (int) strokeWidth,
                h - getPaddingTop() - getPaddingBottom() - 2 * (int) strokeWidth)) / 2;
        center.x = w / 2;
        center.y = h / 2;
        rect.left = center.x - radius - strokeWidth / 2;
        rect.top = (h / 2) - radius - strokeWidth / 2;
        rect.right = center.x + radius + strokeWidth / 2;
        rect.bottom = (h / 2) + radius + strokeWidth / 2;

        // The value text is centred on the horizontal centre line. The battery sits 16dp above the
        // top of that text. The unit baseline lies one unit-text height below the value text top,
        // raised by 6dp, so the unit lines up near the top of the number.
        batteryY = center.y - getHalfTextHeight(valuePaint) - batteryHeight - DensityUtils.dpToPx(context, 16);
        valueBaselineY = center.y + getHalfTextHeight(valuePaint);
        decimalBaselineY = center.y + getHalfTextHeight(valuePaint);
        unitBaselineY = center.y - getTextHeight(valuePaint) / 2 + getTextHeight(unitPaint) - DensityUtils.dpToPx(context, 6);

        // The shader is rebuilt here because SweepGradient is fixed to the centre point, which
        // only becomes known on a size change.
        updateGradientShader();
        Logger.debug(TAG, "centY: " + center.y + ",textHeight: " + getTextHeight(valuePaint) + ",UnitPaint" + getTextHeight(unitPaint));
        Logger.debug(TAG, "onSizeChanged: " +
                "控件大小 = (" + w + ", " + h + ")" +
                "圆心坐标 = " + center.toString() + ";" +
                "圆半径 = " + radius + ";" +
                "圆的外接矩形 = " + rect.toString()
        );
    }

    /**
     * Animates from the current fraction back to zero over a fixed 1000 ms, regardless of
     * animTime.
     */
    public void reverseAnimate() {
        animateValue(animatedFraction, 0, 1000);
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    public void setDrawBatteryIcon(boolean drawBatteryIcon) {
        this.drawBatteryIcon = drawBatteryIcon;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        // Before the first size pass the centre is still 0, 0; onSizeChanged rebuilds the shader
        // with the real centre.
        updateGradientShader();
    }

    public void setMaxValue(float maxValue) {
        // Applies to later animation updates and calls to setValue; the current fraction is left
        // as it is.
        this.maxValue = maxValue;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
        // Changes how later draws format the value; this call requests no redraw itself.
        this.numberFormat = buildNumberFormat(precision);
    }


    public void setTextFont(Typeface typeface) {
        this.typeface = typeface;
        // A null typeface throws; otherwise both number paints switch fonts, and layout and a
        // redraw are requested.
        if (typeface != null) {
            this.valuePaint.setTypeface(typeface);
            this.decimalPaint.setTypeface(this.typeface);
        } else {
            throw new RuntimeException("please check your font!");
        }
        requestLayout();
        invalidate();
    }


    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }

    public void setValue(float value) {
        // Values above maxValue are capped, and each call restarts the animation from zero. With
        // maxValue 100, setValue(150) animates the fraction from 0 to 1, while setValue(40)
        // animates it from 0 to 0.4 over animTime.
        float newValue = value > maxValue ? maxValue : value;
        animatedFraction = 0;
        animateValue(animatedFraction, newValue / maxValue, animTime);
    }

}
