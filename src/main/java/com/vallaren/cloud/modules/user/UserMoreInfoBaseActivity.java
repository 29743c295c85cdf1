/*
 * Base screen for option pickers. It keeps four ordered key-to-label maps and shows one of them in
 * a shared ItemPickerDialog. initData fills secondOptionMap, rangeOptionMap and thirdOptionMap,
 * and firstOptionMap is not filled here. showOptionPicker maps a type from 1 to 4 to a map, title
 * and default row. The picked row index goes to onOptionSelected, and getKeyAt turns that index
 * back into its key.
 */
package com.vallaren.cloud.modules.user;

import picker.PickerOptions;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.dialog.ItemPickerDialog;
import com.vallaren.cloud.manager.TextLookup;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import listener.PickerCallback;

public abstract class UserMoreInfoBaseActivity extends BaseActivityNew {

    private static final String TAG = "UserMoreInfoBaseActivity";

    /**
     * LinkedHashMap keeps insertion order, so a row index in the picker lines up with the key at
     * the same position.
     */
    protected final LinkedHashMap<String, String> firstOptionMap = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> secondOptionMap = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> rangeOptionMap = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> thirdOptionMap = new LinkedHashMap<>();

    /**
     * Walks entries in insertion order to find the key at index. It returns null for a negative
     * index or one past the end. With keys 1,2,3,4,0, index 4 gives "0" and index 5 gives null.
     */
    protected static String getKeyAt(LinkedHashMap<String, String> valueMap, int index) {
        if (index < 0 || index > valueMap.size() - 1) {
            return null;
        }
        int current = 0;
        for (Map.Entry<String, String> entry : valueMap.entrySet()) {
            if (current == index) {
                return entry.getKey();
            }
            current++;
        }
        return null;
    }

    /**
     * Returns the key's insertion position, or -1 when value is empty or not present. For
     * secondOptionMap, "0" gives 4.
     */
    protected static int indexOfKey(LinkedHashMap<String, String> valueMap, String value) {
        if (TextUtils.isEmpty(value)) return -1;
        int position = 0;
        for (Map.Entry<String, String> entry : valueMap.entrySet()) {
            if (value.equals(entry.getKey())) {
                return position;
            }
            position++;
        }
        return -1;
    }

    private ItemPickerDialog<String> optionPicker;

    /**
     * Does nothing by default. It receives the picker type and the row index chosen.
     */
    protected void onOptionSelected(int type, int selectedPosition) {
    }

    protected void showOptionPicker(final int type, String current) {
        final Collection<String> items;
        int selectedIndex = -1, title;
        switch (type) {
            case 1: {
                items = firstOptionMap.values();
                // With no current key the default row is 0 for types 1 and 4 and 1 for types 2 and
                // 3. A key not in the map gives -1.
                selectedIndex = TextUtils.isEmpty(current) ? 0 : indexOfKey(firstOptionMap, current);
                title = R.string.A3_17_Title_03_40;
                break;
            }
            case 3:
                items = rangeOptionMap.values();
                // Row 1 of rangeOptionMap is key "2", the 4000–7000 band.
                selectedIndex = TextUtils.isEmpty(current) ? 1 : indexOfKey(rangeOptionMap, current);
                title = R.string.A3_18_Title_05_40;
                break;
            case 2:
                items = secondOptionMap.values();
                // Row 1 of secondOptionMap is key "2", since key 1 is inserted first.
                selectedIndex = TextUtils.isEmpty(current) ? 1 : indexOfKey(secondOptionMap, current);
                title = R.string.A3_18_Title_04_40;
                break;
            case 4:
                items = thirdOptionMap.values();
                selectedIndex = TextUtils.isEmpty(current) ? 0 : indexOfKey(thirdOptionMap, current);
                title = R.string.A3_18_Title_06_40;
                break;
            default:
                return;
        }
        PickerOptions pickerOptions = new PickerOptions();
        // When the index is -1 no current position is set, leaving the initial row to the picker.
        if (selectedIndex > -1) {
            pickerOptions.currentPositions = new int[]{selectedIndex};
        }
        pickerOptions.setCallback(new PickerCallback() {
            @Override
            public void onPicked(int[] selectedPositions) {
                // Only the first position is read, since each picker shows a single column.
                int position = selectedPositions[0];
                onOptionSelected(type, position);
            }
        });
        pickerOptions.visibleCount = 3;
        // One dialog is created lazily and reused. Each call replaces its options, items and
        // title.
        if (optionPicker == null) {
            optionPicker = new ItemPickerDialog<>(this);
        }
        optionPicker.setPickerOptions(pickerOptions);
        // The labels are copied into a list in map order, which keeps row indexes matching
        // getKeyAt.
        optionPicker.setItems(new ArrayList<>(items));
        optionPicker.setTitle(title);
        optionPicker.show();
    }

    @Override
    protected void onDestroy() {
        // The maps are cleared before the base class's teardown.
        firstOptionMap.clear();
        secondOptionMap.clear();
        rangeOptionMap.clear();
        thirdOptionMap.clear();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        final Resources resources = getResources();
        // Keys 1 to 4 are inserted first and 0 last, so key 0 is the final row.
        for (int i = 1; i <= 4; i++) {
            secondOptionMap.put("" + i, TextLookup.getCategoryLabel(this, "" + i));
        }
        secondOptionMap.put("0", TextLookup.getCategoryLabel(this, "0"));
        String pattern = getString(R.string.A3_18_Text_09_30);
        // The lowest band uses its own pattern with one bound, the middle bands use pattern with
        // lower and upper bounds, and key 6 uses a one-bound pattern. Key 0 takes a fixed string
        // and comes last.
        rangeOptionMap.put("1", MessageFormat.format(getString(R.string.A3_18_Text_10_30), "4000"));
        rangeOptionMap.put("2", MessageFormat.format(pattern, "4000", "7000"));
        rangeOptionMap.put("3", MessageFormat.format(pattern, "7000", "10000"));
        rangeOptionMap.put("4", MessageFormat.format(pattern, "10000", "15000"));
        rangeOptionMap.put("5", MessageFormat.format(pattern, "15000", "20000"));
        rangeOptionMap.put("6", MessageFormat.format(getString(R.string.A3_18_Text_11_30), "20000"));
        rangeOptionMap.put("0", resources.getString(R.string.A3_18_Text_12_30));
        thirdOptionMap.put("1", TextLookup.getLongOptionLabel(this, "1"));
        thirdOptionMap.put("2", TextLookup.getLongOptionLabel(this, "2"));
    }
}
