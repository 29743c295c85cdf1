/*
 * Shows a vertical list of checkable purpose rows built from an ordered key-to-label map, with
 * divider lines drawn between the rows. initView fills the map with seven fixed entries, keys 1 to
 * 6 and then 0. setCarPurposes inflates one row per entry and checks each row whose key appears in
 * a comma-separated string, and getChecked returns the checked keys joined by commas. Each row and
 * its checkbox get their index as id, which onClick uses to find the tapped checkbox. onMeasure
 * and onDraw size everything from the map, so the map and the built rows must have the same size.
 */
package com.vallaren.cloud.modules.user.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 购车用途信息设置布局
 */
public class CarPurposeLayout extends LinearLayout implements View.OnClickListener {
    /**
     * The key is the code that getChecked writes and the value is the label shown; insertion order
     * fixes both the row order and the order of keys in getChecked.
     */
    private final LinkedHashMap<String, String> purposeMap = new LinkedHashMap<>();

    private Paint linePaint;
    private int itemHeight;
    private int itemLeftMargin;

    /**
     * Indexed by row position and recreated with the current map size on every setCarPurposes
     * call.
     */
    private CheckBox[] checkBoxes;


    public CarPurposeLayout(Context context) {
        super(context);
        initView();
    }

    public CarPurposeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarPurposeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // ViewGroups skip onDraw by default, so this flag must be cleared for the divider lines to
        // be painted.
        setWillNotDraw(false);

        Resources resources = getResources();

        purposeMap.put("1", resources.getString(R.string.A3_19_Text_02));
        purposeMap.put("2", resources.getString(R.string.A3_19_Text_03));
        purposeMap.put("3", resources.getString(R.string.A3_19_Text_04));
        purposeMap.put("4", resources.getString(R.string.A3_19_Text_05));
        purposeMap.put("5", resources.getString(R.string.A3_19_Text_06));
        purposeMap.put("6", resources.getString(R.string.A3_19_Text_07));

        // Key 0 is put last, so its row comes after the rows for keys 1 to 6.
        purposeMap.put("0", resources.getString(R.string.C10_1_Title_02_20));

        // Sized to the seven entries here and resized by setCarPurposes; the slots stay null until
        // setCarPurposes fills them.
        checkBoxes = new CheckBox[purposeMap.size()];

        // One row height used by the row layout params, onMeasure and onDraw, so the dividers stay
        // on the row boundaries when it changes.
        itemHeight = DensityUtil.dpToPx(getContext(), 53.0F);
        itemLeftMargin = DensityUtil.dpToPx(getContext(), 15.0F);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setDither(true);
        linePaint.setColor(resources.getColor(R.color.line_color));
        // Each line runs from y to y+1 with a stroke width of 1, which gives a one-pixel divider.
        linePaint.setStrokeWidth(1);
    }

    /**
     * Returns false for a null or empty array or an empty value; otherwise compares exactly, so
     * "1, 2" splits into "1" and " 2", and " 2" does not match key 2.
     */
    private boolean containsValue(String[] purposeValues, String curValue) {
        if (null == purposeValues
                || 0 == purposeValues.length
                || TextUtils.isEmpty(curValue)) {
            return false;
        }
        for (String value : purposeValues) {
            if (curValue.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the map is emptied; the rows and the checkbox array stay until setCarPurposes runs
     * again, while measuring and drawing already use size 0.
     */
    public void clearPurposes() {
        purposeMap.clear();
    }

    public void setCarPurposes(@DrawableRes int checkboxDrawable, String commaSepPurpose) {
        // The in-layout remove and add calls skip a layout pass for each view; the single
        // requestLayout and invalidate at the end apply all the changes.
        removeAllViewsInLayout();
        checkBoxes = new CheckBox[purposeMap.size()];

        String[] purposeValues = null;
        boolean hadCarPurpose = !TextUtils.isEmpty(commaSepPurpose);
        if (hadCarPurpose) {
            // For example, "1,3" yields ["1","3"] and the rows for keys 1 and 3 start checked; a
            // null or empty string leaves the array null and every row unchecked.
            purposeValues = commaSepPurpose.split(",");
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        int idx = 0;

        Iterator<Map.Entry<String, String>> it = purposeMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();

            // Inflated with no parent, so the root layout params are replaced by the ones built
            // below.
            View view = inflater.inflate(R.layout.input_user_moreinfo_car_purpose_item, null);
            // onClick depends on the row id being the checkbox's index in checkBoxes.
            view.setId(idx);
            view.setOnClickListener(this);

            CheckBox ck = view.findViewById(R.id.id_checkbox);
            ck.setId(idx);
            // The tag holds the map key that getChecked reports for this row.
            ck.setTag(entry.getKey());
            checkBoxes[idx] = ck;

            ck.setButtonDrawable(checkboxDrawable);
            ck.setChecked(containsValue(purposeValues, entry.getKey()));

            TextView tvContent = view.findViewById(R.id.id_content);
            tvContent.setText(entry.getValue());

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
            layoutParams.leftMargin = itemLeftMargin;
            view.setLayoutParams(layoutParams);

            addViewInLayout(view, idx, layoutParams);
            idx++;
        }

        requestLayout();
        invalidate();
    }

    public String getChecked() {
        StringBuilder checked = new StringBuilder(16);

        // Appends each checked key followed by a comma, in row order, and then drops the trailing
        // comma; with keys 1 and 0 checked the result is "1,0", and with none checked it is "".
        for (int index = 0; index < checkBoxes.length; index++) {
            if (checkBoxes[index].isChecked()) {
                checked.append(checkBoxes[index].getTag().toString()).append(",");
            }
        }

        int pos = checked.length() - 1;
        if (checked.length() > 0 && checked.charAt(pos) == ',') {
            checked.deleteCharAt(pos);
        }

        return checked.toString();
    }

    public LinkedHashMap<String, String> getPurposeMap() {
        return purposeMap;
    }

    @Override
    public void onClick(View v) {
        // v is the tapped row, whose id was set to its index, so tapping anywhere on the row
        // toggles its checkbox.
        CheckBox checkBox = checkBoxes[v.getId()];
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 上分割线
        float width = getWidth();
        float height = 0;

        // Top divider across the full width at y 0.
        canvas.drawLine(0, height, width, height + 1, linePaint);

        //中间
        int size = purposeMap.size();
        // Inner dividers at i times itemHeight for i from 1 to size-1, indented by itemLeftMargin
        // to line up with the rows; seven entries give six lines.
        for (int i = 1; i < size; i++) {
            canvas.drawLine(itemLeftMargin, i * itemHeight,
                    width, i * itemHeight + 1, linePaint);
        }

        // 下分割线
        canvas.drawLine(0, purposeMap.size() * itemHeight,
                width, purposeMap.size() * itemHeight + 1, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced exactly to the rows plus 2 px for the top and bottom dividers, for
        // example 7 × itemHeight + 2 for seven entries, whatever the parent spec.
        int height = itemHeight * (purposeMap.size()) + 1 * 2;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
