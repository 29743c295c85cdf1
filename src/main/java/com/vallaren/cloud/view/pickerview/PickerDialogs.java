/*
 * Shows three sample picker dialogs over an Activity: a date picker from 1 January 2000 to the
 * present, a single-list picker and a three-column picker. Each method fills a DatePickerOptions
 * or PickerOptions with listeners that only show toasts of the selection, passes it with the items
 * to a dialog constructor, then sets a title and shows the dialog. No state is kept between calls.
 */
package com.vallaren.cloud.view.pickerview;

import picker.DatePickerOptions;
import picker.PickerOptions;

import android.app.Activity;
import android.view.View;

import com.vallaren.cloud.dialog.ItemPickerDialog;
import com.vallaren.cloud.dialog.MultiItemsPickerDialog;
import com.vallaren.cloud.dialog.TimePickerDialog;
import com.vallaren.cloud.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import listener.OnDateSelectListener;
import toast.ToastUtils;

public class PickerDialogs {

    public static void showTimePickerDialog(Activity context) {
        DatePickerOptions g = new DatePickerOptions();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so 0 is January; the time of day keeps the current
        // clock values.
        startDate.set(2000, 0, 1);
        g.startDate = startDate;
        Calendar endDate = Calendar.getInstance();
        // One Calendar holding the present moment serves as both the initial selection and the end
        // date.
        g.currentDate = endDate;
        g.endDate = endDate;
        g.dateSelectListener = new OnDateSelectListener() {

            @Override
            public void onDateSelected(Date date, View v) {
                // The chosen date is formatted by DateUtils.formatIsoDate and shown as a toast.
                String time = DateUtils.formatIsoDate(date);
                ToastUtils.show(time);
            }
        };

        TimePickerDialog datePickerDialog = new TimePickerDialog(context, g);
        datePickerDialog.setTitle("请选择时间");
        datePickerDialog.show();
    }

    public static void showItemPickerDialog(Activity context) {
        PickerOptions option = new PickerOptions();
        option.selectChangeListener = new PickerOptions.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int option1, int option2) {
                //标签改变回调
                ToastUtils.show(option1 + "--" + option2);
            }
        };
        // The confirm callback shows only the first element of the selected array, the index
        // chosen in the single list.
        option.selectListener = new PickerOptions.OnSelectListener() {

            @Override
            public void onSelect(int[] selectedOptions) {
                //确认结果回调
                ToastUtils.show("" + selectedOptions[0]);
            }
        };

        List<String> l = new ArrayList<>();
        l.add("1");
        l.add("2");
        l.add("3");
        l.add("4");
        ItemPickerDialog<String> itemPickerDialog = new ItemPickerDialog<>(context, option, l);
        itemPickerDialog.setTitle("请选择");
        itemPickerDialog.show();
    }

    public static void showMultiItemsPickerDialog(Activity context) {
        PickerOptions option = new PickerOptions();
        // Both arrays have three entries, one for each list added to itemList below; starting
        // positions 1, 2 and 3 fall inside lists of 4, 6 and 8 items.
        option.currentPositions = new int[]{1, 2, 3};
        option.cyclic = new boolean[]{true, false, true};
        option.selectChangeListener = new PickerOptions.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int option1, int option2) {
                //标签改变回调
                ToastUtils.show(option1 + "--" + option2);
            }
        };
        option.selectListener = new PickerOptions.OnSelectListener() {
            @Override
            public void onSelect(int[] selectedOptions) {
                //确认结果回调
                String selectedS = "";
                // Joins the selected indices with a comma after each one, so {1, 2, 3} shows as
                // "1,2,3,".
                for (int i = 0; i < selectedOptions.length; i++) {
                    selectedS += selectedOptions[i] + ",";
                }
                ToastUtils.show(selectedS);
            }
        };

        List<List<String>> itemList = new ArrayList<>();
        List<String> l = new ArrayList<>();
        l.add("1");
        l.add("2");
        l.add("3");
        l.add("4");

        List<String> l2 = new ArrayList<>();
        l2.add("11");
        l2.add("22");
        l2.add("33");
        l2.add("44");
        l2.add("55");
        l2.add("66");

        List<String> l3 = new ArrayList<>();
        l3.add("111");
        l3.add("222");
        l3.add("333");
        l3.add("444");
        l3.add("554");
        l3.add("656");
        l3.add("777");
        l3.add("888");

        // The order of these additions gives the order of the columns that currentPositions and
        // cyclic refer to.
        itemList.add(l);
        itemList.add(l2);
        itemList.add(l3);


        MultiItemsPickerDialog<String> multiItemsPickerDialog = new MultiItemsPickerDialog<>(context, option, itemList);
        multiItemsPickerDialog.setTitle("请选择");
        multiItemsPickerDialog.show();


    }

}
