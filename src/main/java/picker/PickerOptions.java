package picker;

import android.graphics.Color;
import android.view.Gravity;

import com.vallaren.view.wheelview.view.WheelView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import listener.PickerCallback;

/**
 * The options of a wheel picker (one wheel per column): its look, the positions it opens on and
 * the listeners told of a change and of the confirmed choice. The accessors below let callers
 * use the other names that the code gives to the same options.
 */
public class PickerOptions {

    /** Told of the confirmed positions, one per column. */
    public interface OnSelectListener {
        void onSelect(int[] positions);
    }

    /** Told each time a column's wheel stops on another item. */
    public interface OnSelectChangeListener {
        void onSelectChanged(int column, int index);
    }

    public String[] labels;

    public boolean[] cyclic;

    public int[] textXOffsets;

    public int dividerColor = 0xFFD5D5D5;

    public WheelView.DividerType dividerType = WheelView.DividerType.WRAP;

    public float lineSpacingMultiplier = 1.6f;

    public int textColorOut = 0xFFA8A8A8;

    public int textColorCenter = Color.BLACK;

    public boolean centerLabel = true;

    public float itemHeight;

    public int visibleCount;

    public int textGravity = Gravity.CENTER;

    public float textSize = 18f;

    public int[] currentPositions;

    public int layoutStyle;

    public int columnCount;

    public OnSelectListener selectListener;

    public OnSelectChangeListener selectChangeListener;

    private PickerCallback callback;

    public boolean isCenterLabel() {
        return centerLabel;
    }

    public int getGravity() {
        return textGravity;
    }

    public int[] getCurrentItems() {
        return currentPositions;
    }

    public int getVisibleItemCount() {
        return visibleCount;
    }

    public void setVisibleItemCount(int count) {
        visibleCount = count;
    }

    public int[] getSelectedPositions() {
        return currentPositions;
    }

    public void setSelectedPositions(int[] positions) {
        currentPositions = positions;
    }

    public int[] getSelectedIndexes() {
        return currentPositions;
    }

    public void setSelectedIndexes(int[] positions) {
        currentPositions = positions;
    }

    public int[] getSelectedIndex() {
        return currentPositions;
    }

    public void setSelectedIndex(int[] positions) {
        currentPositions = positions;
    }

    public Function1<int[], Unit> getOnSelected() {
        OnSelectListener listener = selectListener;
        return listener == null ? null : positions -> {
            listener.onSelect(positions);
            return Unit.INSTANCE;
        };
    }

    public void setOnSelected(Function1<int[], Unit> onSelected) {
        selectListener = onSelected == null ? null : onSelected::invoke;
    }

    public PickerCallback getCallback() {
        return callback;
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
        selectListener = callback == null ? null : callback::onPicked;
    }
}
