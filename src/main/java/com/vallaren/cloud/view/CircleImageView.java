/*
 * Shows its image clipped to a circle. onMeasure makes the view square, onSizeChanged rebuilds a
 * circular clip path from the new width, and onDraw applies that clip around the normal image
 * drawing.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形 ImageView
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets the restore below remove the clip, so it does not leak into later
        // drawing on the same canvas.
        canvas.save();
        canvas.clipPath(clipPath);//裁切路径
        super.onDraw(canvas); //按照裁切路径的形状这一部分绘制出来
        canvas.restore();//恢复画布
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //保证宽高相等
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        //重新设置宽高
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //清空裁切路径
        clipPath.reset();
        float radius = w / 2f;//半径
        //添加到裁切path中
        clipPath.addCircle(radius, radius, radius, Path.Direction.CW);
    }
}
