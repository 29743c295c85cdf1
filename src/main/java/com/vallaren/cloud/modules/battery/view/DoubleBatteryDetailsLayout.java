/*
 * Shows the details of a two-battery vehicle as two tabs, A and B, on top of the panel and chart
 * behaviour inherited from BaseBatteryDetailsLayout. Each battery keeps its own chart state: the
 * list of fetched pages, the next page number to request, and the item position and pixel offset
 * to restore. The base-class callbacks onScrollStopped, onLeftRefresh, onRightRefresh and
 * renderChart branch on whether currentBattery is batteryA or batteryB by reference, and touch
 * only that battery's state. setBatteryData fills the mileage and central battery value, then
 * selects A. Tab taps switch the selection through selectBattery, which redraws the tabs, the
 * number label and the chart.
 */
package com.vallaren.cloud.modules.battery.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui2.FontLoader;
import app.url.ApiEndpoints;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.BatteryChargingSettingsActivity;
import com.vallaren.cloud.modules.battery.bean.BatteryChartBean;
import com.vallaren.cloud.modules.battery.bean.BatteryInfoBean;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.view.SubTextView;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 双电池车的电池详情布局
 */
public class DoubleBatteryDetailsLayout extends BaseBatteryDetailsLayout {
    private static final String TAG2 = "DoubleBatteryDetailsLayout";
    private TextView mileageText, labelA, labelB;
    private SubTextView chargingA, chargingB;
    private ImageView disconnectImgA, disconnectImgB;
    private View mileageLayout, layoutA, layoutB;
    private LinearLayout tabLayout;
    private int activeColor, inactiveColor;
    private int centreCtrlBattery;
    /*底部充放电也分页请求*/
    private int pageA = 1, pageB = 1;//当前页码
    /**
     * Pages of chart items, one list per battery. A page-1 response adds items2 then items1, and
     * each later page is inserted at index 0, ahead of the pages already held.
     */
    private List<List<BatteryChartBean.Item>> chartItemsA = new ArrayList<>();
    private List<List<BatteryChartBean.Item>> chartItemsB = new ArrayList<>();
    /**
     * Item position and left offset last passed to drawBatteryLines or recorded after a scroll.
     * onRightRefresh restores them when the battery is selected again.
     */
    private int positionA = 1, positionB = 1;
    private int offsetA = 0, offsetB = 0;
    private BatteryInfoBean.Battery currentBattery;
    private BatteryInfoBean.Battery batteryA, batteryB;
    public DoubleBatteryDetailsLayout(Context context) {
        super(context);
    }

    public DoubleBatteryDetailsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only the two inflation constructors set carType to 3.
        carType = 3;
    }

    public DoubleBatteryDetailsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        carType = 3;
    }

    @Override
    void onScrollStopped(LinearLayoutManager layoutManager) {
        // With a single visible item, only its index is stored and the old offset is kept.
        // Otherwise the child at index last − first is taken, and its item index and left edge are
        // stored.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        NiuLog.debug(TAG2, "first: " + first + ",last: " + last);
        if (first == last) {
            if (currentBattery == batteryA) {
                positionA = first;
            } else if (currentBattery == batteryB) {
                positionB = first;
            }
        } else {
            View v = layoutManager.getChildAt(last - first);
            NiuLog.debug(TAG2, "viewLeft: " + v.getLeft());
            if (currentBattery == batteryA) {
                positionA = last;
                offsetA = v.getLeft();
            } else if (currentBattery == batteryB) {
                positionB = last;
                offsetB = v.getLeft();
            }
        }
        NiuLog.debug(TAG2, "margRight: " + itemWidth);
        // When the list is back at item 0 and more than one page is held, the chart is redrawn at
        // item 1, shifted by m·itemWidth/20 in integer maths, where m is the last item of page 0.
        // For example m 150 and itemWidth 30 give 225. If m is 200 or more, nothing is redrawn.
        // Battery B does the same below.
        if (currentBattery == batteryA) {
            if (first == 0 && chartItemsA.size() > 1) {
                List<BatteryChartBean.Item> items1 = chartItemsA.get(0);
                int m = items1.get(items1.size() - 1).getM();
                if (m < 200) {
                    int left = m * itemWidth / 20;
                    drawBatteryLines(chartItemsA, 1, left);//展示第一页
                    positionA = 1;
                    offsetA = left;
                }
            }
        } else if (currentBattery == batteryB) {
            if (first == 0 && chartItemsB.size() > 1) {
                List<BatteryChartBean.Item> items1 = chartItemsB.get(0);
                int m = items1.get(items1.size() - 1).getM();
                if (m < 200) {
                    int left = m * itemWidth / 20;
                    drawBatteryLines(chartItemsB, 1, left);//展示第一页
                    positionB = 1;
                    offsetB = left;
                }
            }
        }
    }

    @Override
    void onRightRefresh() {
        // With nothing loaded yet (page still 1), this requests page 1 with a second argument of
        // 2. Otherwise it redraws from the saved position and offset without a request.
        if (currentBattery == batteryA) {
            updateRefreshState(chartItemsA);
            //重新开始绘制第一页
            if (pageA == 1) {
                loadBatteryChart(1, 2);
            } else {
                drawBatteryLines(chartItemsA, positionA, offsetA);
            }
        } else if (currentBattery == batteryB) {
            updateRefreshState(chartItemsB);
            //重新开始绘制第一页
            if (pageB == 1) {
                loadBatteryChart(1, 2);
            } else {
                drawBatteryLines(chartItemsB, positionB, offsetB);
            }
        }
    }

    @Override
    void renderChart(BatteryChartBean bean, int page) {
        NiuLog.debug(TAG2, "updateBatteryChartList" + currentBattery + ",page: " + page);
        // For battery A, a page-1 response appends items2 then items1, skipping null or empty
        // lists. Two lists set the next page to 3 and draw from item 1; one list sets it to 2 and
        // draws from item 0. None leaves it at 1, so the next onRightRefresh asks again.
        if (currentBattery == batteryA) {
            if (page == 1) {
                if (bean.getItems2() != null && bean.getItems2().size() > 0) {
                    chartItemsA.add(bean.getItems2());
                }
                if (bean.getItems1() != null && bean.getItems1().size() > 0) {
                    chartItemsA.add(bean.getItems1());
                }
                int aCount = chartItemsA.size();
                updateRefreshState(chartItemsA);
                if (aCount == 2) {
                    pageA = page + 2;
                    drawBatteryLines(chartItemsA, 1, 0);//预加载第二页，silent
                } else if (aCount == 1) {
                    pageA = page + 1;
                    drawBatteryLines(chartItemsA, 0, 0);
                }
            } else {
                // A later page with a non-empty items1 goes in front and the next page becomes
                // page + 1. The view is placed at item 1, offset by m·itemWidth/20 when the last
                // item's m is under 200 (m 100 with itemWidth 40 gives 200), else by a fixed 120.
                // An empty items1 changes nothing, so onLeftRefresh asks for the same page again.
                if (bean.getItems1() != null && bean.getItems1().size() > 0) {
                    pageA = page + 1;
                    List<BatteryChartBean.Item> items1 = bean.getItems1();
                    chartItemsA.add(0, bean.getItems1());

                    updateRefreshState(chartItemsA);
                    int m = items1.get(items1.size() - 1).getM();
                    if (m < 200) {
                        int left = m * itemWidth / 20;
                        drawBatteryLines(chartItemsA, 1, left);//展示第一页
                        positionA = 1;
                        offsetA = left;
                    } else {
                        int position = 1;
                        int left = 3 * 40;
                        drawBatteryLines(chartItemsA, position, left);//展示第一页
                        positionA = position;
                        offsetA = left;
                    }
                }
            }
        } else if (currentBattery == batteryB) {
            // Battery B takes this branch while pageB is still 1, whatever page the response is
            // for; the rest mirrors A.
            if (pageB == 1) {
                if (bean.getItems2() != null && bean.getItems2().size() > 0) {
                    chartItemsB.add(bean.getItems2());
                }
                if (bean.getItems1() != null && bean.getItems1().size() > 0) {
                    chartItemsB.add(bean.getItems1());
                }
                int bCount = chartItemsB.size();
                updateRefreshState(chartItemsB);
                if (bCount == 2) {
                    pageB = page + 2;
                    drawBatteryLines(chartItemsB, 1, 0);//预加后一页，silent
                } else if (bCount == 1) {
                    pageB = page + 1;
                    drawBatteryLines(chartItemsB, 0, 0);
                }
            } else {
                if (bean.getItems1() != null && bean.getItems1().size() > 0) {
                    pageB = page + 1;
                    List<BatteryChartBean.Item> items1 = bean.getItems1();
                    chartItemsB.add(0, items1);
                    updateRefreshState(chartItemsB);
                    int m = items1.get(items1.size() - 1).getM();
                    if (m < 200) {
                        int left = m * itemWidth / 20;
                        drawBatteryLines(chartItemsB, 1, left);//展示第一页
                        positionB = 1;
                        offsetB = left;
                    } else {
                        int position = 1;
                        int offset = 3 * 40;
                        drawBatteryLines(chartItemsB, position, offset);//展示第一页
                        positionB = position;
                        offsetB = offset;
                    }
                }
            }
        }
    }

    @Override
    public void setBatteryData(BatteryInfoBean data) {
        // Missing batteries are replaced with data.getNullBattery(), so the tab and selection code
        // can read their fields without null checks.
        batteryA = data.getBatteryA();
        batteryB = data.getBatteryB();
        if (batteryA == null) {
            batteryA = data.getNullBattery();
        }
        if (batteryB == null) {
            batteryB = data.getNullBattery();
        }

        // Mileage is shown only when a battery is connected and the estimate is non-empty. In
        // non-metric mode it is parsed, passed through MetricUtils.roundValue and rounded to an
        // integer string; metric values are shown as given. When disconnected, the text is a bare
        // "-" with no unit.
        if (data.isBatteryConnect()) {
            String mileage = "-";
            String value = data.getEstimatedMileage();
            if (!TextUtils.isEmpty(value)) {
                if (!metricUnit) {
                    mileage = NumberUtils.roundToIntString(MetricUtils.roundValue(com.vallaren.utils.CommonUtils.parseFloat(value)));
                } else {
                    mileage = value;//公里数不处理
                }
            }
            mileageText.setText(mileage + distanceUnit);
        } else {
            mileageText.setText("-");
        }
        centreCtrlBattery = data.getCentreCtrlBattery();//中控电池
        setCentralBatteryValue(centralBatteryTv, centreCtrlBattery);

        // A is selected after every data update, but selectBattery ignores the call if that object
        // is already selected.
        selectBattery(batteryA);
    }

    @Override
    void onLeftRefresh() {
        // Requests the selected battery's stored next page with a second argument of 1;
        // renderChart then inserts the result at the front.
        if (currentBattery == batteryA) {
            loadBatteryChart(pageA, 1);//加载前一页 silent
        } else if (currentBattery == batteryB) {
            loadBatteryChart(pageB, 1);//加载前一页 silent
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // These views are found in onFinishInflate, so the layout must be inflated from XML before
        // it is attached. onDetachedFromWindow clears the same six listeners.
        super.onAttachedToWindow();
        mileageLayout.setOnClickListener(this);
        layoutA.setOnClickListener(this);
        layoutB.setOnClickListener(this);
        batteryInfosLayout.getScoreLayout().setOnClickListener(this);
        centralBatteryLayout.setOnClickListener(this);
        chargingSettingsLayout.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mileageLayout.setOnClickListener(null);
        layoutA.setOnClickListener(null);
        layoutB.setOnClickListener(null);
        batteryInfosLayout.getScoreLayout().setOnClickListener(null);
        centralBatteryLayout.setOnClickListener(null);
        chargingSettingsLayout.setOnClickListener(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        activeColor = CommonUtils.getColor(getContext(), R.color.i_white);
        inactiveColor = CommonUtils.getColor(getContext(), R.color.i_white_alpha40);
        tabLayout = findViewById(R.id.batteryTabLayout);
        layoutA = tabLayout.findViewById(R.id.batteryChargingLayoutA);
        labelA = layoutA.findViewById(R.id.batteryLabelA);
        chargingA = layoutA.findViewById(R.id.batteryChargingA);
        disconnectImgA = layoutA.findViewById(R.id.batteryDisconnectImgA);

        layoutB = tabLayout.findViewById(R.id.batteryChargingLayoutB);
        labelB = layoutB.findViewById(R.id.batteryLabelB);
        chargingB = layoutB.findViewById(R.id.batteryChargingB);
        disconnectImgB = layoutB.findViewById(R.id.batteryDisconnectImgB);

        mileageLayout = findViewById(R.id.estimatedMileageLayout);
        mileageText = mileageLayout.findViewById(R.id.estimatedMileage);
        mileageText.setText("-" + distanceUnit);

        Typeface typeface = FontLoader.getDinBoldItalicFont(getContext());
        labelA.setTypeface(typeface);
        labelB.setTypeface(typeface);
        chargingA.setTypefaces(typeface, typeface);
        chargingB.setTypefaces(typeface, typeface);

        // Item widths are sized against this layout's horizontal padding.
        batteryInfosLayout.adjustItemWidths(getPaddingLeft() + getPaddingRight());//面板宽度
        batteryInfosLayout.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever CommonUtils.isValidTimestamp(300) returns true.
        if (CommonUtils.isValidTimestamp(300)) {
            return;
        }
        // These two checks stand apart from the if/else chain below, which handles the score, tab
        // and mileage views.
        if (v.getId() == R.id.centralBatteryLayout) {
            AppNavigator.openWebPage(getContext(), ApiEndpoints.batteryPowerDescUrl(), getResources().getString(R.string.Text_1105_L));
        }
        if (v.getId() == R.id.chargingSettingsLayout) {
            BatteryChargingSettingsActivity.Companion.start(context, sn);
        }
        if (v == batteryInfosLayout.getScoreLayout()) {
            // The local name shadows the field, hence the qualified this.batteryA. Battery health
            // opens at index 0 for A and 1 for B.
            boolean batteryA = currentBattery == DoubleBatteryDetailsLayout.this.batteryA;
            openBatteryHealthAt(2, batteryA ? 0 : 1);
        } else if (v.getId() == R.id.batteryChargingLayoutA) {
            selectBattery(batteryA);
        } else if (v.getId() == R.id.batteryChargingLayoutB) {
            selectBattery(batteryB);
        } else if (v.getId() == R.id.estimatedMileageLayout) {
            onReset();
        }
    }

    private void selectBattery(BatteryInfoBean.Battery battery) {
        // The comparison is by reference: reselecting the current battery does nothing, so its
        // chart and fade state stay as they are.
        if (currentBattery != null && currentBattery == battery) return;

        clearFadeAnimations();//清理动画

        currentBattery = battery;
        // position becomes "1" or "2" for the base class, and any battery that is not A is treated
        // as B.
        if (currentBattery == batteryA) {
            position = "1";
            updateBatteryA(true);
            updateBatteryB(false);
        } else {
            position = "2";
            updateBatteryA(false);
            updateBatteryB(true);
        }
        String value = TextUtils.isEmpty(currentBattery.bmsId) ? "-" : currentBattery.bmsId;
        batteryNumberTv.setText(getResources().getString(R.string.PN_132) + " " + value);
        // Restores this battery's saved chart position, or triggers its first load.
        onRightRefresh();

        //更新充电详情数据
        bindBatteryInfo(currentBattery);
        // The central battery fade starts again only when its level is 10 or less;
        // clearFadeAnimations above has already stopped any earlier fade.
        if (centreCtrlBattery <= 10) {
            startFadeOut(centralBatteryTv);
        }
    }

    /**
     * A connected battery shows its charge value, cast to int so any fraction is dropped, in the
     * active or inactive colour. A disconnected one shows the disconnect image instead, at full or
     * 0.4 alpha.
     */
    private void updateBatteryA(boolean active) {
        labelA.setTextColor(active ? activeColor : inactiveColor);
        if (batteryA.isConnected) {
            CommonUtils.setVisibilityIfChanged(chargingA, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(disconnectImgA, View.GONE);
            setChargingValue(chargingA, (int) batteryA.batteryCharging);
            chargingA.setAllTextColor(active ? activeColor : inactiveColor);
        } else {
            CommonUtils.setVisibilityIfChanged(chargingA, View.GONE);
            CommonUtils.setVisibilityIfChanged(disconnectImgA, View.VISIBLE);
            disconnectImgA.setAlpha(active ? 1 : 0.4f);
        }
    }

    /**
     * Works like updateBatteryA, but for battery B's views.
     */
    private void updateBatteryB(boolean active) {
        labelB.setTextColor(active ? activeColor : inactiveColor);
        if (batteryB.isConnected) {
            CommonUtils.setVisibilityIfChanged(chargingB, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(disconnectImgB, View.GONE);
            setChargingValue(chargingB, (int) batteryB.batteryCharging);
            chargingB.setAllTextColor(active ? activeColor : inactiveColor);
        } else {
            CommonUtils.setVisibilityIfChanged(chargingB, View.GONE);
            CommonUtils.setVisibilityIfChanged(disconnectImgB, View.VISIBLE);
            disconnectImgB.setAlpha(active ? 1 : 0.4f);
        }
    }

}
