/*
 * A marquee TextView whose selected state can be pinned on. isSelected and setSelected both OR in
 * a private flag. Only setSelectedState can clear that flag.
 */
package com.vallaren.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *跑马灯TextView
 * <p>
 * 跑马灯效果只在isSelected()为true时滚动。
 * 通过setSelectedState()保持选中状态，此后setSelected(false)不会取消跑马灯。
 */
public class SimpleMarqueeTextView extends AppCompatTextView {
    private boolean marqueeSelected = false;

    public SimpleMarqueeTextView(Context context) {
        super(context);
    }

    public SimpleMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isSelected() {
        // Reports selected whenever the pinned flag is set, even if the view itself is not
        // selected.
        return super.isSelected() || marqueeSelected;
    }

    @Override
    public void setSelected(boolean selcted) {
        // While pinned, setSelected(false) still passes true, so the marquee keeps running.
        super.setSelected(marqueeSelected || selcted);
    }

    /**
     * The only way to unpin. Calling it with false clears both the flag and the view's selected
     * state.
     */
    public void setSelectedState(boolean select){
        super.setSelected(select);
        marqueeSelected = select;
    }
}
