/*
 * Turns route and rating codes into localized display text. Each static method switches on one
 * code, reads the matching string resource through the supplied Context, and returns an empty
 * string for a code it does not recognise, so callers can bind the result straight into a view.
 * The methods share no state and can be called in any order. Only the distance ranges are built by
 * filling numeric bounds into a resource template.
 */
package com.vallaren.cloud.manager;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.vallaren.cloud.R;

import java.text.MessageFormat;

/**
 * Holds only static lookups and is final, so it is used without an instance.
 */
public final class RouterHelper {


    /**
     * 评分
     *
     * @param starNumber  星星数（5，4，3，2，1）
     */
    public static String getStarLabel(Context context,int starNumber) {
        // The star count is a primitive int, so no null check is needed; values outside 1 to 5,
        // such as 0 or 6, fall to the empty default.
        switch (starNumber) {
            case 5:
                return context.getString(R.string.Text_1568_L);
            case 4:
                return context.getString(R.string.Text_1567_L);
            case 3:
                return context.getString(R.string.Text_1566_L);
            case 2:
                return context.getString(R.string.Text_1565_L);
            case 1:
                return context.getString(R.string.Text_1564_L);
            default:
                return "";
        }
    }

    /**
     * 评级
     *
     * @param type 取值 "0" ~ "6"，其他返回空字符串
     */
    public static String getLevelLabel(Context context,String type) {
        // The guard matters for null: switching on a null String throws NullPointerException,
        // whereas an empty string would simply reach the default case.
        if (TextUtils.isEmpty(type))return "";
        Resources resources=context.getResources();
        switch (type) {
            case "0":
                return resources.getString(R.string.C10_1_Title_02_20);
            case "1":
                return resources.getString(R.string.A3_19_Text_02);
            case "2":
                return resources.getString(R.string.A3_19_Text_03);
            case "3":
                return resources.getString(R.string.A3_19_Text_04);
            case "4":
                return resources.getString(R.string.A3_19_Text_05);
            case "5":
                return resources.getString(R.string.A3_19_Text_06);
            case "6":
                return resources.getString(R.string.A3_19_Text_07);
            default:
                return "";
        }
    }

    /**
     * 到达方式短途
     *
     * @param destinationMode 取值 "1" 或 "2"，其他返回空字符串
     */
    public static String getShortOptionLabel(Context context,String destinationMode) {
        // Only "1" and "2" are mapped here; the long-trip method below maps the same codes to
        // different resources, so the caller must pick the method that matches the trip type.
        if (TextUtils.isEmpty(destinationMode))return "";
        Resources resources=context.getResources();
        switch (destinationMode) {
            case "1":
                return resources.getString(R.string.A3_17_Text_03_30);
            case "2":
                return resources.getString(R.string.A3_17_Text_02_30);
            default:
                return "";
        }
    }


    /**
     * 到达方式长途
     *
     * @param destinationLongTrip 取值 "1" 或 "2"，其他返回空字符串
     */
    public static String getLongOptionLabel(Context context,String destinationLongTrip) {
        if (TextUtils.isEmpty(destinationLongTrip))return "";
        Resources resources=context.getResources();
        switch (destinationLongTrip) {
            case "1":
                return resources.getString(R.string.A3_18_Text_07_30);
            case "2":
                return resources.getString(R.string.A3_18_Text_08_30);
            default:
                return "";
        }
    }


    /**
     * 路线难度
     *
     * @param routeDifficult 1:(<4000);2:(4000~7000);3:(7000~10000);4:(10000~15000);5:(15000~20000);6:(>20000)
     */
    public static String getRangeLabel(Context context,String routeDifficult) {
        if (TextUtils.isEmpty(routeDifficult))return "";
        Resources resources=context.getResources();
        switch (routeDifficult) {
            // Code "0" returns a plain resource string with no bounds filled in.
            case "0":
                return resources.getString(R.string.A3_18_Text_12_30);
            // The bound is passed as the String "4000" rather than a number, so MessageFormat
            // inserts it verbatim; an Integer would be formatted with the locale's grouping, such
            // as "4,000".
            case "1":
                //<4000
                return MessageFormat.format(resources.getString(R.string.A3_18_Text_10_30),"4000");

            // Codes "2" to "5" share one two-argument template, the first argument being the lower
            // bound and the second the upper; for "2" these are "4000" and "7000".
            case "2":
                //4000-7000
                return MessageFormat.format(resources.getString(R.string.A3_18_Text_09_30),"4000","7000");

            case "3":

                //7000~10000
                return MessageFormat.format(resources.getString(R.string.A3_18_Text_09_30),"7000","10000");

            case "4":
                //10000~15000
                return MessageFormat.format(resources.getString(R.string.A3_18_Text_09_30),"10000","15000");


            case "5":
                //15000~20000
                return MessageFormat.format(resources.getString(R.string.A3_18_Text_09_30),"15000","20000");


            // Like code "1", the open-ended top band fills a single bound, "20000", into its own
            // template.
            case "6":
                //> 20000
                return MessageFormat.format(resources.getString(R.string.A3_18_Text_11_30),"20000");
            default:
                return "";
        }
    }

    /**
     * @param routeLabel 路线标签，取值 "0" ~ "4"，其他返回空字符串
     */
    public static String getCategoryLabel(Context context,String routeLabel) {
        // Five route labels, "0" to "4", each map to a fixed resource; any other value, including
        // "5", yields the empty string.
        if (TextUtils.isEmpty(routeLabel))return "";
        Resources resources=context.getResources();
        switch (routeLabel) {
            case "0":
                return resources.getString(R.string.A3_18_Text_06_30);
            case "1":
                return resources.getString(R.string.A3_18_Text_02_30);
            case "2":
                return resources.getString(R.string.A3_18_Text_03_30);
            case "3":
                return resources.getString(R.string.A3_18_Text_04_30);
            case "4":
                return resources.getString(R.string.A3_18_Text_05_30);
            default:
                return "";
        }
    }
}
