/*
 * A ListView that plays a timed check over a list of examination items, one item per handler
 * message. Call setup first, then setItemList, then startChecking. Each MSG_CHECK_NEXT marks the
 * previous item done (state 2) and the current one checking (state 1). It also reports the system
 * group and the percent done to the callback, scrolls ahead near the bottom, and schedules the
 * next step after a random delay. After the last item, MSG_CHECK_COMPLETE marks that item done and
 * reports 100 and completion. stopChecking, reset, restartChecking and setItemList all cancel
 * pending messages on the shared handler.
 */
package com.vallaren.cloud.modules.examination.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.IntRange;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.ItemListAdapter;
import com.vallaren.cloud.modules.examination.bean.SmartExamineItem;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.SoftHandler;

import java.util.List;
import java.util.Random;

/**
 * ListView for displaying and checking Smart examination item list
 *
 */
public class SmartExamineListView extends ListView implements SoftHandler.MessageListener{

    final String TAG = "SmartExamineListView";

    /**
     * Both message codes live on one handler, so a single removeCallbacksAndMessages(null) cancels
     * a next step and a pending completion alike.
     */
    final int MSG_CHECK_NEXT = 10;

    final int MSG_CHECK_COMPLETE = 11;

    private SoftHandler handler;

    private SmartExamineListAdapter adapter;

    /**
     * Item marked as checking by the previous step; null before the first step, so no item gets
     * marked done on that step.
     */
    private SmartExamineItem currentItem;

    private int itemCount;

    private int currentIndex;

    private Random random;

    private SmartExamineCheckingCallback checkingCallback;

    /**
     * Last system group reported to the callback, or -1 when none has been reported since reset or
     * restart.
     */
    int checkingSystem = -1;

    private int checkDelay = 400;

    /**
     * Reuses convertView when one is given; the inflated row is cast to SmartExamineListItemView,
     * so the layout's root must be that type.
     */
    private static class SmartExamineListAdapter extends ItemListAdapter<SmartExamineItem> {

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = View.inflate(parent.getContext(),R.layout.smart_examine_checking_items,null);
            }
            ((SmartExamineListItemView)convertView).bindItem(getItem(position));
            return convertView;
        }
    }

    /**
     * Keeps the adapter's items but sets itemCount to 0, so a following startChecking reports
     * completion at once unless setItemList runs again.
     */
    public void reset(){
        currentItem = null;
        checkingSystem = -1;
        handler.removeCallbacksAndMessages(null);
        itemCount = 0;
        currentIndex = 0;
    }

    /**
     * Must run before any other method, because handler and adapter are used without null checks
     * everywhere else.
     */
    public void setup(){
        handler = new SoftHandler(this);
        random = new Random();
        adapter = new SmartExamineListAdapter();
        this.setAdapter(adapter);
    }

    public void stopChecking(){
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {return true;} // not support touch scroll

    /**
     * Leaves currentIndex and currentItem untouched, so calling it after stopChecking continues
     * from the same item; with no items the callback fires synchronously.
     */
    public void startChecking(){
        if(itemCount == 0){
            if(checkingCallback != null){
                checkingCallback.onCheckingComplete();
            }
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_CHECK_NEXT,100);    // slight delay
    }

    /**
     * Unlike startChecking, this also clears currentItem, so the old item is not marked done on
     * the first new step.
     */
    public void restartChecking(){
        handler.removeCallbacksAndMessages(null);
        currentIndex = 0;
        if(itemCount == 0){
            if(checkingCallback != null){
                checkingCallback.onCheckingComplete();
            }
        }else{
            currentItem = null;
            checkingSystem = -1;
            handler.sendEmptyMessageDelayed(MSG_CHECK_NEXT,100);    // slight delay
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == MSG_CHECK_NEXT){
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();
            NiuLog.debug(TAG,currentIndex + " - " + first + " - " +last);
            SmartExamineItem item;
            if(currentItem != null){
                currentItem.checkingState = 2;    // mark previous item complete
                // The previous row is rebound only while it is still on screen, because getChildAt
                // indexes from the first visible position.
                if(currentIndex > 0 && currentIndex - 1 >= first && currentIndex - 1 <= last){
                    ((SmartExamineListItemView)getChildAt(currentIndex - 1 - first)).bindItem(currentItem);
                }
            }
            item = adapter.getItem(currentIndex);
            // getChildAt returns null outside the visible range, e.g. index 12 with first 0 and
            // last 9 asks for child 12.
            SmartExamineListItemView currentItemView = (SmartExamineListItemView)getChildAt(currentIndex - first);
            if(currentItemView == null){
                NiuLog.warn(TAG,"currentItemView is null,  " + currentIndex + " - " + first + " - " +last);
                item.checkingState = 2;    // no item view, mark current item complete
            }else{
                item.checkingState = 1;    // mark current item checking
                currentItemView.bindItem(item);
            }
            // System 1 is always reported on the first step and then corrected below if the item
            // belongs to another group.
            if(checkingSystem == -1){
                checkingSystem = 1;
                if(checkingCallback != null){
                    checkingCallback.onCheckingSystemChanged(1);
                }
            }
            int systemType = resolveSystemType(item);
            if(systemType != -1 && checkingSystem != systemType){
                checkingSystem = systemType;
                if(checkingCallback != null){
                    checkingCallback.onCheckingSystemChanged(systemType);
                }
            }
            if(checkingCallback != null){
                // Integer percent of items started: with 7 items, the third step reports 3 * 100 /
                // 7 = 42.
                checkingCallback.onCheckingProgress((currentIndex + 1) * 100 / itemCount);
            }
            currentIndex++;
            currentItem = item;
            if(currentIndex >= itemCount){
                // The index is clamped back to the last item so MSG_CHECK_COMPLETE reads that
                // item.
                currentIndex = itemCount - 1;
                handler.sendEmptyMessageDelayed(MSG_CHECK_COMPLETE,checkDelay + random.nextInt(301));
            } else{
                int delay = checkDelay;
                // The list scrolls only when the next index reaches the second-to-last visible row
                // and more than two items follow it. With first 0, last 9, 20 items and index 8,
                // it scrolls to 8 + (9 - 0 - 2) = 15 and waits 200 ms more.
                if(currentIndex < itemCount - 3 && currentIndex >= last - 1){
                    int baseOffset = itemCount > 3 ? 2 : 0;
                    this.smoothScrollToPosition(currentIndex + (last - first - baseOffset));
                    delay += 200;
                }
                handler.sendEmptyMessageDelayed(MSG_CHECK_NEXT, delay + random.nextInt(301));
            }
        }else if(msg.what == MSG_CHECK_COMPLETE){
            // currentIndex was clamped to the last item, so this finishes that item and rebinds it
            // into the last attached child.
            SmartExamineItem item = adapter.getItem(currentIndex);
            if(item != null){
                item.checkingState = 2;
                SmartExamineListItemView currentItemView = (SmartExamineListItemView)getChildAt(getChildCount() - 1);
                if(currentItemView != null){ currentItemView.bindItem(item);}
            }
            if(checkingCallback != null){
                checkingCallback.onCheckingProgress(100);
                checkingCallback.onCheckingComplete();
            }
        }
    }

    /**
     * set the examine item list
     */
    public void setItemList(List<SmartExamineItem> items){
        // Cancels any run in progress but leaves currentItem and checkingSystem as they were; only
        // reset and restartChecking clear them.
        handler.removeCallbacksAndMessages(null);
        itemCount = items.size();
        currentIndex = 0;
        adapter.setItems(items);
        // Fewer items give a longer base delay: 50 items give 400 + 150 * 2 = 700 ms, while 200 or
        // more give 400 ms.
        checkDelay = 400 + Math.max(200-itemCount,0) * 2;
        NiuLog.info(TAG,"setItemList itemCount = " + itemCount);
    }

    public void setSmartExamineCheckingCallback(SmartExamineCheckingCallback mSmartExamineCheckingCallback){
        this.checkingCallback = mSmartExamineCheckingCallback;
    }

    /**
     * Tests are made in this order, so the first match wins; -1 leaves the reported system
     * unchanged.
     */
    private int resolveSystemType(SmartExamineItem item){
        if (item.isPowerSystem()) {
            return 1;
        } else if (item.isBatterySystem()) {
            return 2;
        } else if (item.isSmartSystem()) {
            return 3;
        } else if (item.isElectSystem()) {
            return 4;
        }
        return -1;
    }

    /**
     * Invoked from handler messages, or directly inside startChecking and restartChecking when the
     * list is empty.
     */
    public interface SmartExamineCheckingCallback {

        /**
         * when checking system changed
         * @param system the current system type, from 1 to 4
         */
        void onCheckingSystemChanged(@IntRange(from = 1,  to = 4)int system);

        /**
         * when checking progress changes
         */
        void onCheckingProgress(int progress);

        /**
         * when checking complete
         */
        void onCheckingComplete();

    }

    /**
     * Constructors only pass through to ListView; setup still has to be called.
     */
    public SmartExamineListView(Context context) {
        super(context);
    }

    public SmartExamineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartExamineListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
