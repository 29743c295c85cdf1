/*
 * Turns weather condition codes and wind fields into display text in Chinese or English, chosen by
 * an isZH flag on each call. getWeatherDescription maps a numeric code string to a label.
 * getWindDescription builds a direction phrase with an optional power suffix, and it reads an
 * Android string resource only in the Chinese case. getWeatherCodeForIcon turns an integer icon
 * index into a code that getWeatherDescription recognises. Three private predicates sort codes
 * into rain, snow and fair groups, and because the class keeps no state its static methods can be
 * called in any order.
 */
package com.vallaren.cloud.manager;

import android.content.Context;

import com.vallaren.cloud.R;

public final class WeatherTextUtils {

    /**
     * Returns the label for an exact string match, for example "305" gives "Light Rain" or "小雨".
     * Any unlisted value, such as "505", "506", an empty string or a padded " 100", falls through
     * to the default and reads the same as "100", so callers cannot tell an unknown code from
     * sunny weather. A null weatherText throws NullPointerException, since a switch on a String
     * dereferences it.
     */
    public static String getWeatherDescription(String weatherText, boolean isZH) {
        switch (weatherText) {
            case "100":
                return isZH? "晴" : "Sunny";
            case "101":
                return isZH? "多云" : "Cloudy";
            case "102":
                return isZH? "少云" : "Few Clouds";
            case "103":
                return isZH? "晴间多云" : "Partly Cloudy";
            case "104":
                return isZH? "阴" : "Overcast";
            case "200":
                return isZH? "有风" : "Windy";
            case "201":
                return isZH? "平静" : "Calm";
            case "202":
                return isZH? "微风" : "Light Breeze";
            case "203":
                return isZH? "和风" : "Moderate Breeze";
            case "204":
                return isZH? "清风" : "Fresh Breeze";
            case "205":
                return isZH? "强风" : "Strong Breeze";
            case "206":
                return isZH? "疾风" : "Near Gale";
            case "207":
                return isZH? "大风" : "Gale";
            case "208":
                return isZH? "烈风" : "Strong Gale";
            case "209":
                return isZH? "风暴" : "Storm";
            case "210":
                return isZH? "狂暴风" : "Violent Storm";
            case "211":
                return isZH? "飓风" : "Hurricane";
            case "212":
                return isZH? "龙卷风" : "Tornado";
            case "213":
                return isZH? "热带风暴" : "Tropical Storm";
            case "300":
                return isZH? "阵雨" : "Shower Rain";
            case "301":
                return isZH? "强阵雨" : "Heavy Shower Rain";
            case "302":
                return isZH? "雷阵雨" : "Thundershower";
            case "303":
                return isZH? "强雷阵雨" : "Heavy Thunderstorm";
            case "304":
                return isZH? "雷阵雨伴有冰雹" : "Thundershower with hail";
            case "305":
                return isZH? "小雨" : "Light Rain";
            case "306":
                return isZH? "中雨" : "Moderate Rain";
            case "307":
                return isZH? "大雨" : "Heavy Rain";
            case "308":
                return isZH? "极端降雨" : "Extreme Rain";
            case "309":
                return isZH? "毛毛雨" : "Drizzle Rain";
            // Both "310" and "209" yield the English text "Storm" while their Chinese labels
            // differ, so the English result alone does not identify the code.
            case "310":
                return isZH? "暴雨" : "Storm";
            case "311":
                return isZH? "大暴雨" : "Heavy Storm";
            case "312":
                return isZH? "特大暴雨" : "Severe Storm";
            case "313":
                return isZH? "冻雨" : "Freezing Rain";
            case "314":
                return isZH? "小到中雨" : "Light to moderate rain";
            case "315":
                return isZH? "中到大雨" : "Moderate to heavy rain";
            case "316":
                return isZH? "大到暴雨" : "Heavy rain to storm";
            case "317":
                return isZH? "暴雨到大暴雨" : "Storm to heavy storm";
            case "318":
                return isZH? "大暴雨到特大暴雨" : "Heavy to severe storm";
            case "399":
                return isZH? "雨" : "Rain";
            case "400":
                return isZH? "小雪" : "Light Snow";
            case "401":
                return isZH? "中雪" : "Moderate Snow";
            case "402":
                return isZH? "大雪" : "Heavy Snow";
            case "403":
                return isZH? "暴雪" : "Snowstorm";
            case "404":
                return isZH? "雨夹雪" : "Sleet";
            case "405":
                return isZH? "雨雪天气" : "Rain And Snow";
            case "406":
                return isZH? "阵雨夹雪" : "Shower Snow";
            case "407":
                return isZH? "阵雪" : "Snow Flurry";
            case "408":
                return isZH? "小到中雪" : "Light to moderate snow";
            case "409":
                return isZH? "中到大雪" : "Moderate to heavy snow";
            case "410":
                return isZH? "大到暴雪" : "Heavy snow to snowstorm";
            case "499":
                return isZH? "雪" : "Snow";
            case "500":
                return isZH? "薄雾" : "Mist";
            case "501":
                return isZH? "雾" : "Foggy";
            case "502":
                return isZH? "霾" : "Haze";
            case "503":
                return isZH? "扬沙" : "Sand";
            case "504":
                return isZH? "浮尘" : "Dust";
            case "507":
                return isZH? "沙尘暴" : "Duststorm";
            case "508":
                return isZH? "强沙尘暴" : "Sandstorm";
            case "509":
                return isZH? "浓雾" : "Dense fog";
            case "510":
                return isZH? "强浓雾" : "Strong fog";
            case "511":
                return isZH? "中度霾" : "Moderate haze";
            case "512":
                return isZH? "重度霾" : "Heavy haze";
            case "513":
                return isZH? "严重霾" : "Severe haze";
            case "514":
                return isZH? "大雾" : "Heavy fog";
            case "515":
                return isZH? "特强浓雾" : "Extra heavy fog";
            case "900":
                return isZH? "热" : "Hot";
            case "901":
                return isZH? "冷" : "Cold";
            // The default repeats the "100" result rather than returning an empty or distinct
            // value.
            default:
                return isZH? "晴" : "Sunny";
        }
    }

    /**
     * Builds "direction power" text from an exact, case-sensitive direction abbreviation; for
     * example ("NE", "3", English) gives "Northeasterly wind 3". The context is only dereferenced
     * when isZH is true and windPower is non-empty.
     */
    public static String getWindDescription(Context context, boolean isZH, String windDirection, String windPower) {

        // A null or empty direction returns an empty string before any matching, so windPower is
        // ignored in that case.
        if (windDirection == null || windDirection.length() == 0) {
            return "";
        }
        String direction = "";
        if ("N".equals(windDirection)) {
            direction = isZH ? "北风" : "North wind";
        } else if ("NE".equals(windDirection)) {
            direction = isZH ? "东北风" : "Northeasterly wind";
        } else if ("E".equals(windDirection)) {
            direction = isZH ? "东风" : "Easterly";
        } else if ("SE".equals(windDirection)) {
            direction = isZH ? "东南风" : "Southeast wind";
        } else if ("S".equals(windDirection)) {
            direction = isZH ? "南风" : "South wind";
        } else if ("SW".equals(windDirection)) {
            direction = isZH ? "西南风" : "Southwest wind";
        } else if ("W".equals(windDirection)) {
            direction = isZH ? "西风" : "Westerly";
        } else if ("NW".equals(windDirection)) {
            direction = isZH ? "西北风" : "Northwest wind";
        } else if ("no direction".equals(windDirection)) {
            return isZH ? "无持续风向" : "no direction";
        } else if ("rotation".equals(windDirection)) {
            return isZH ? "旋转风" : "rotation wind";
        } else {
            // An unrecognised direction, including lowercase "ne", yields an empty string whatever
            // windPower holds.
            return "";
        }

        // Power is appended only when non-null and non-empty, preceded by a space; in Chinese the
        // N_351_L string resource follows the power, so ("NE", "3") gives "东北风 3" followed by that
        // resource text.
        if (windPower != null && windPower.length() > 0) {
           direction += isZH? " " + windPower + context.getResources().getString(R.string.N_351_L) : " " + windPower;
        }

        return direction;
    }

    /**
     * 是否为rain
     */
    private static boolean isRainWeatherCode(String code) {
        // Matches 300 through 318 plus 399, the same codes that carry rain labels in
        // getWeatherDescription; a null code throws NullPointerException.
        switch (code) {
            case "300":
            case "301":
            case "302":
            case "303":
            case "304":
            case "305":
            case "306":
            case "307":
            case "308":
            case "309":
            case "310":
            case "311":
            case "312":
            case "313":
            case "314":
            case "315":
            case "316":
            case "317":
            case "318":
            case "399":
                return true;
            default:
        }
        return false;
    }

    /**
     * 是否为snow
     */
    private static boolean isSnowWeatherCode(String code) {
        // Matches 400 through 410 plus 499, so "404" (sleet) and "405" count as snow here and
        // never as rain.
        switch (code) {
            case "400":
            case "401":
            case "402":
            case "403":
            case "404":
            case "405":
            case "406":
            case "407":
            case "408":
            case "409":
            case "410":
            case "499":
                return true;
            default:
        }
        return false;
    }

    /**
     * 是否为Fair
     */
    private static boolean isFairWeatherCode(String code) {
        // Only 100 to 103, 200 to 204 and 900 count as fair: "104" (overcast) and the stronger
        // wind codes from "205" up are excluded.
        switch (code) {
            case "100":
            case "101":
            case "102":
            case "103":
            case "200":
            case "201":
            case "202":
            case "203":
            case "204":
            case "900":
                return true;
            default:
        }
        return false;
    }

    /**
     * Maps an icon index to a code whose label exists in getWeatherDescription; for example, 15
     * gives "410", which then reads "Heavy snow to snowstorm". Several indices share one code,
     * such as 26 to 30 all giving "101".
     */
    public static String getWeatherCodeForIcon(int iconIdx) {
        String weatherCode;
        switch (iconIdx) {
            case 0:
                weatherCode= "212";
                break;
            case 1:
                weatherCode= "213";
                break;
            case 2:
                weatherCode= "211";
                break;
            case 3:
            case 4:
                weatherCode= "303";
                break;
            case 5:
            case 6:
            case 7:
                weatherCode= "404";
                break;
            case 8:
            case 10:
                weatherCode= "313";
                break;
            case 9:
                weatherCode= "309";
                break;
            // Index 40 is grouped with 11 and 12, and 35 with 17 and 18 below, so neighbouring
            // indices do not map to neighbouring codes.
            case 11:
            case 12:
            case 40:
                weatherCode= "300";
                break;
            case 13:
            case 14:
            case 42:
            case 46:
                weatherCode= "407";
                break;
            case 15:
                weatherCode= "410";
                break;
            case 16:
                weatherCode= "499";
                break;
            case 17:
            case 18:
            case 35:
                weatherCode= "304";
                break;
            case 19:
                weatherCode= "504";
                break;
            case 20:
                weatherCode= "501";
                break;
            case 21:
                weatherCode= "502";
                break;
            case 22:
                weatherCode= "510";
                break;
            case 23:
                weatherCode= "207";
                break;
            case 24:
                weatherCode= "200";
                break;
            case 25:
                weatherCode= "901";
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                weatherCode= "101";
                break;
            case 36:
                weatherCode= "900";
                break;
            case 37:
            case 38:
            case 39:
                weatherCode= "209";
                break;
            case 41:
            case 43:
                weatherCode= "402";
                break;
            case 44:
                weatherCode= "102";
                break;
            case 45:
                weatherCode= "311";
                break;
            case 47:
                weatherCode= "302";
                break;
            // Indices 31 to 34, negatives and anything above 47 are unlisted and fall back to
            // "100".
            default:
                weatherCode= "100";
        }
        return weatherCode;
    }
}
