/*
 * Draws the static letters array as a vertical column centred in the view, and turns touches on it
 * into selections. Touch handling computes an index from the y position using startY, which onDraw
 * sets, and itemHeight, which onMeasure sets, so it works only after the view has been measured
 * and drawn. When the index changes and is in range, it is reported to the listener, written to
 * the optional hint view and highlighted. Lifting the finger clears the highlight and hides the
 * hint.
 */
package com.vallaren.cloud.common.countrycode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtils;

public class SideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener listener;
    /**
     * Static, so every SideBar shares it. Its length sets the number of slots and the valid index
     * range.
     */
    public static String[] letters = {"","","","","","","","","","","","","","","","","",
            "","","","","","","","",""};
    private static final String TAG = "SideBar";
    /**
     * -1 means no entry is highlighted.
     */
    private int selectedIndex = -1;
    private Paint paint;
    private TextView hintView;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void initPaint(){
        paint  = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.dpToPx(getContext(),11.0F));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;
        // The index is the offset below startY divided by the slot height. With startY 100,
        // itemHeight 30 and y 175, (175 - 100) / 30 = 2.5, which truncates to 2. The cast
        // truncates toward zero, so y 90 gives -0.33, which becomes 0.
        int index = (int)((y-startY)/itemHeight);

        switch (action) {
            // Releasing the finger clears the highlight and hides the hint.
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (hintView != null)
                    hintView.setVisibility(View.INVISIBLE);
                break;
            default:
                // Moving within one slot fires nothing, and an index outside the array is ignored
                // while the previous selection stays.
                if (oldIndex != index) {
                    if (index >= 0 && index < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[index]);
                        }
                        if (hintView != null) {
                            hintView.setText(letters[index]);
                            if(hintView.getVisibility() ==INVISIBLE)
                                hintView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    private float startY;
    private float itemHeight;
    private int viewWidth,viewHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres the column. A height of 1000 and 26 slots give itemHeight 1000 / 26 * 0.8 ≈
        // 30.77, a column of 800, and startY (1000 - 800) / 2 = 100.
        startY = (viewHeight*1.0f - letters.length*itemHeight)/2;
        for (int i = 0; i < letters.length; i++) {
            if (i == selectedIndex) {
                paint.setColor(Color.BLUE);
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(getContext().getResources().getColor(R.color.color_426bf2));
                paint.setFakeBoldText(false);
            }
            float xPos = viewWidth / 2
                    - paint.measureText(letters[i]) / 2;
            // Each entry's baseline sits at the bottom of its slot.
            float yPos = startY + itemHeight * i + itemHeight;

            canvas.drawText(letters[i],xPos,yPos,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Slot height is fixed by the first measurement with a positive height, and later size
        // changes keep it. Using 80% of an equal share leaves a margin above and below the column.
        if(itemHeight<=0) {
            itemHeight = (1.0f * viewHeight / letters.length) * 0.8f;
        }
    }

    /**
     * 设置组件中是字母的TextView,用于显示当前字母
     *
     * @param mTextDialog
     */
    public void setTextView(TextView mTextDialog) {
        // Optional. When null, touches only notify the listener and repaint.
        this.hintView = mTextDialog;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     *
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
