/*
 * Holds a JSON-mapped payload for a learning-to-drive feature: a string switch value, a numeric
 * limit, mileage and ride time, an image link and a list of feature items, each with id, name,
 * description and image. fastjson maps the feature_list key onto the items field, and the two
 * derived methods are marked to be left out when the bean is serialized, so they add no keys to
 * the output.
 */
package com.vallaren.cloud.modules.drivinglearning.data;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

@Keep
public class DrivingLearningInfoBean implements Serializable {

    @Keep
    public static class LearningItem implements Serializable {
        /**
         * Each field starts as an empty string, so a getter returns null only if a setter was
         * given null.
         */
        private String desc = "";
        private String id = "";
        private String img = "";
        private String name = "";

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private String learn_driving_value = "";
    private int learn_driving_limit_value;
    private int learn_driving_mileage;
    private String sku_img = "";
    private long learn_driving_ride_time;

    /**
     * Bound to the JSON key feature_list rather than items; it stays null when that key is absent,
     * so callers of getItems must handle null.
     */
    @JSONField(name = "feature_list")
    private List<LearningItem> items = null;

    @Nullable
    public List<LearningItem> getItems() {
        return items;
    }

    public int getLearn_driving_limit_value() {
        return learn_driving_limit_value;
    }

    public int getLearn_driving_mileage() {
        return learn_driving_mileage;
    }

    public long getLearn_driving_ride_time() {
        return learn_driving_ride_time;
    }

    public String getLearn_driving_value() {
        return learn_driving_value;
    }

    public String getSku_img() {
        return sku_img;
    }

    @JSONField(serialize = false)
    public boolean isLearnDrivingOpen() {
        // Only the exact string "1" counts as open; null, "0" or "true" all give false, and
        // calling equals on the literal keeps a null value from throwing.
        return "1".equals(learn_driving_value);
    }

    @JSONField(serialize = false)
    @Nullable
    public LearningItem randomItem() {
        // A null or empty list returns null here, because nextInt throws when its bound is zero.
        if (null == items || items.isEmpty()) {
            return null;
        }
        // Picks an index in [0, size); for example, with 3 items nextInt(3) returns 0, 1 or 2.
        // Each call builds a new Random, so picks are not repeatable.
        return items.get(new Random().nextInt(items.size()));
    }

    public void setItems(List<LearningItem> items) {
        this.items = items;
    }

    public void setLearn_driving_limit_value(int learn_driving_limit_value) {
        this.learn_driving_limit_value = learn_driving_limit_value;
    }

    public void setLearn_driving_mileage(int learn_driving_mileage) {
        this.learn_driving_mileage = learn_driving_mileage;
    }

    public void setLearn_driving_ride_time(long learn_driving_ride_time) {
        this.learn_driving_ride_time = learn_driving_ride_time;
    }

    public void setLearn_driving_value(String learn_driving_value) {
        this.learn_driving_value = learn_driving_value;
    }

    public void setSku_img(String sku_img) {
        this.sku_img = sku_img;
    }
}
