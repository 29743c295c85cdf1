package com.vallaren.cloud.modules.battery.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of the battery chart (v5/scooter/battery/chart): items1 is the page's series, items2 the
 * series before it. Each item is a battery level (b, %) at a mileage (m).
 */
@Keep
public class BatteryChartBean {

    private List<Item> items1;
    private List<Item> items2;

    public List<Item> getItems1() {
        return items1;
    }

    public void setItems1(List<Item> items1) {
        this.items1 = items1;
    }

    public List<Item> getItems2() {
        return items2;
    }

    public void setItems2(List<Item> items2) {
        this.items2 = items2;
    }

    @Keep
    public static class Item {
        private int b;
        private int m;

        public int getB() {
            return b;
        }

        public void setB(int b) {
            this.b = b;
        }

        public int getM() {
            return m;
        }

        public void setM(int m) {
            this.m = m;
        }
    }
}
