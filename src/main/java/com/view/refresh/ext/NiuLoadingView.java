/*
 * Draws one glyph as an outline that grows along its contours, then fills it, as a loading
 * indicator. The constructor must build the paint, then the glyph path and its total contour
 * length, then the animator, because each step reads what the one before produced. The animator,
 * setProgress and finishAnimation all write the shared progress field in path-length units and
 * request a redraw. onDraw passes progress to drawProgress, which strokes that much of the path,
 * or fills the whole glyph once progress reaches the total. Detaching pauses a running animator
 * and re-attaching restarts it.
 */
package com.view.refresh.ext;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.utils.DensityUtils;

public class NiuLoadingView extends View {

    private Context context;
    //画笔
    private TextPaint paint;
    //画笔颜色
    private int color = Color.RED;
    //绘制内容的path
    private Path textPath;
    private PathMeasure pathMeasure;
    //显示的内容
    private String text = "\ue906";
    //显示的文字的宽度
    private float textWidth;
    //显示的文字的高度
    private float textHeight;
    //path的长度
    private float totalLength = 0.0f;
    //截取出来的部分path,动态演变
    private Path partialPath;
    //当前绘制的长度
    float progress = 0.0f;
    //属性动画
    private ValueAnimator animator;
    //标记动画播放结束
    private boolean ended = false;
    //脱离窗口时动画是否在播放，重新附加时继续
    private boolean resumeOnAttach = false;

    public NiuLoadingView(Context context) {
        this(context, null);
    }

    public NiuLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initTextPath reads the text size that initPaint sets, and setupAnimator uses the
        // totalLength that initTextPath computes, so these three calls cannot be reordered.
        initPaint();
        initTextPath();
        setupAnimator();
    }


    //初始化画笔
    private void initPaint() {
        paint = new TextPaint();
        //画笔颜色
        paint.setColor(color);
        //画笔宽度
        paint.setStrokeWidth(5);
        //字体大小，这里设置的30dp
        paint.setTextSize(DensityUtils.dpToPx(context, 30));
        //抗锯齿设置
        paint.setAntiAlias(true);
        //线帽圆角
        paint.setStrokeCap(Paint.Cap.ROUND);
        //连接处圆角
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        //获取文字的宽度
        textWidth = Layout.getDesiredWidth(text, paint);
        //根据字体度量计算文字的高度
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // top is negative (above the baseline), so this sums ascent and descent into the full line
        // height used for vertical centring.
        textHeight = metrics.bottom - metrics.top;
    }

    //初始化绘制文字的path
    private void initTextPath() {
        // Fails fast instead of building the path from empty text or from a paint that initPaint
        // has not yet created.
        if (TextUtils.isEmpty(text)) {
            throw new RuntimeException("content can not be empty");
        }
        if (paint == null) {
            throw new RuntimeException("paint not init");
        }
        //绘制文字的path
        textPath = new Path();
        //截取出来的部分path
        partialPath = new Path();
        //测量path
        pathMeasure = new PathMeasure();
        //获取绘制文字的path,如果没有就是一个空path
        paint.getTextPath(text, 0, text.length(), 0, paint.getTextSize(), textPath);
        //设置当前的Path
        pathMeasure.setPath(textPath,false);
        //获取path的长度
        totalLength = pathMeasure.getLength();
        //累加其余轮廓的长度，比如A这个字母由两个轮廓组成
        while (pathMeasure.nextContour()) {
            totalLength += pathMeasure.getLength();
        }
    }

    //设置动画
    private void setupAnimator() {
        //从0-总长度改变，生成属性动画
        if (animator == null)
        animator = ValueAnimator.ofFloat(0, totalLength);
        //一直重复动画
        animator.setRepeatCount(ValueAnimator.INFINITE);
        //时长1.5s
        animator.setDuration(1500L);
        // Runs each frame: progress goes from 0 up to totalLength over 1.5 s. With a total of 300,
        // the default ease-in-out curve gives 150 at the midpoint.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //获取当前的动画值
                float value = (float) valueAnimator.getAnimatedValue();
                progress = value;
                postInvalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (animListener!=null) {
                    animListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // With infinite repeats the animator never ends on its own, so this runs only
                // after a cancel, from finishAnimation or a detach.
                ended = true;
                postInvalidate();
                if (animListener!=null) {
                    animListener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    //绘制方法
    private void drawProgress(Canvas canvas,float value) {
        // The save and restore keep the centring translations from affecting later drawing on this
        // canvas.
        canvas.save();
        partialPath.reset();
        // Below the full length only part of the outline is stroked; at or past it the glyph is
        // filled instead.
        if (!(value >= totalLength)) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.translate(getWidth() / 2 - textWidth / 2, 0);
            canvas.translate(0, getHeight() / 2 - textHeight / 2);

            //从绘制的Path上设置path
            pathMeasure.setPath(textPath,false);

            // Copies each whole contour into partialPath and subtracts its length until the
            // remainder fits. With contours of 100 and 80 and value 130, the first is copied whole
            // and then 30 units of the second are taken.
            while (value > pathMeasure.getLength()) {
                value -= pathMeasure.getLength();
                pathMeasure.getSegment(0, pathMeasure.getLength(), partialPath, true);
                if (!pathMeasure.nextContour()) {
                    break;
                }
            }
            pathMeasure.getSegment(0, value, partialPath, true);
            canvas.drawPath(partialPath, paint);

        } else {
            canvas.translate(getWidth() / 2 - textWidth / 2, 0);
            canvas.translate(0, getHeight() / 2 - textHeight / 2);

            // The style persists on the shared paint, which is why the stroke branch sets STROKE
            // again on every frame.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(textPath, paint);
        }

        canvas.restore();
    }

    public void startAnimation() {
        if (animator != null)
            animator.start();
    }
    /**
     * percent runs from 0 to 100: with totalLength 400, setProgress(25) draws 100 units, and 100
     * or more draws the filled glyph. A running animator overwrites this on its next frame.
     */
    public void setProgress(float percent){
        progress=totalLength/100.f*percent;
        postInvalidate();

    }

    /**
     * Setting progress to the full length makes the next draw fill the glyph; the cancel also
     * reaches the listener's onEnd.
     */
    public void finishAnimation() {
        progress=totalLength;
        if (animator.isRunning()){
            animator.cancel();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas,progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared first so that a later attach does not restart the animation again;
        // start begins from 0.
        if (resumeOnAttach && animator != null) {
            resumeOnAttach = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // isStarted also counts a pending start delay, so any started animation is remembered
        // before cancel stops its frame updates.
        if (animator != null && animator.isStarted()) {
            resumeOnAttach = true;
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取宽高测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取宽高测量大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //测量默认是设置100dp宽高
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 100,
                getResources().getDisplayMetrics());
        //当宽高值设置为WRAP_CONTENT时的测量模式，设置为100dp宽高
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            widthSize = defaultSize;
            heightSize = defaultSize;

            //当宽度设置为wrap_content时，将宽度设置为100dp
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = defaultSize;

            //当高度设置为wrap_content时，将高度设置为100dp
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = defaultSize;

        }
        // Each AT_MOST side becomes 100dp even if the parent's limit is smaller, while EXACTLY and
        // UNSPECIFIED keep the spec size.
        setMeasuredDimension(widthSize, heightSize);
    }


    public interface AnimListener {
        void onStart();
        void onEnd();
    }
    private  AnimListener animListener;

    /**
     * Only one listener is held; a new one replaces the old one, and null silences callbacks.
     */
    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;

    }
}
