/*
 * Resolves country data for a phone-number picker from two bundled JSON asset arrays, whose
 * entries hold phoneCode, countryName, countryCode, countryFlag and firstCode. Asset text always
 * comes through readAssetText, and loadCountryArray or loadPriorityArray turn it into a JSONArray.
 * The lookup methods then scan that array linearly for a case-insensitive countryCode match. The
 * current country comes from the SIM's ISO code, falling back to the default locale's region; when
 * both are empty or nothing matches, defaultCountry builds a fixed CountryInfo from the UI
 * language. No state is kept, so every call re-reads and re-parses the asset.
 */
package app.country;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountryCodes {

    private CountryCodes() {
    }

    /**
     * 获取当前国家区号
     */
    public static String getPhoneCode(Context context) {
        // Returns only the dialing code string, using the same resolution order as
        // getCurrentCountry. A matched entry without a phoneCode key yields an empty string,
        // because optString returns "" for missing keys.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            return defaultCountry(context).getPhoneCode();
        }
        // Starts empty so that a thrown getSimCountryIso, or a null return, still reaches the
        // locale fallback below; TextUtils.isEmpty treats null and "" alike.
        String shortCountry = "";
        try {
            shortCountry = telephonyManager.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(shortCountry)) {
            // With no SIM country (no card, or none reported), fall back to the default locale's
            // region, which is empty for language-only locales such as plain "en".
            shortCountry = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(shortCountry)) {
            return defaultCountry(context).getPhoneCode();
        }
        // Using the English locale keeps the case conversion independent of the device language,
        // e.g. "gb" becomes "GB".
        shortCountry = shortCountry.toUpperCase(Locale.ENGLISH);
        JSONArray ccArray = loadCountryArray(context);
        if (ccArray != null) {
            JSONObject itemObj;
            for (int i = 0, size = ccArray.length(); i < size; i++) {
                itemObj = null;
                try {
                    itemObj = ccArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An element that is not an object is logged and skipped, so one bad entry does
                // not stop the scan.
                if (itemObj == null) {
                    continue;
                }
                String pc = itemObj.optString("phoneCode");
                String cc = itemObj.optString("countryCode");
                // The first match wins: with SIM iso "gb", the entry whose countryCode is "GB"
                // returns its phoneCode.
                if (cc.equalsIgnoreCase(shortCountry)) {
                    return pc;
                }
            }
        }
        // Reached when the asset is missing or unparseable, or has no entry for the resolved
        // country.
        return defaultCountry(context).getPhoneCode();
    }

    /**
     * Returns null both when the asset text is empty (missing or unreadable file) and when it is
     * not a valid JSON array, so callers must null-check.
     */
    public static JSONArray loadCountryArray(Context context) {
        String filename = "country_code_andr.json";
        String json = readAssetText(context, filename);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONArray ccArray;
        try {
            ccArray = new JSONArray(json);
        } catch (Exception e) {
            // Any parse failure is swallowed here without logging, unlike the per-item errors in
            // the lookup loops.
            ccArray = null;
        }
        return ccArray;
    }

    /**
     * 基于当前的SIM卡国家获得
     *
     * @param context {@link Context}
     * @return {@link CountryInfo}
     */
    public static @NonNull
    CountryInfo getCurrentCountry(Context context) {
        // Uses the same SIM-then-locale resolution as getPhoneCode but returns the whole matched
        // entry. The result is never null, because every failure path ends in defaultCountry.
        // firstCode is not read here, so the result keeps its "" default.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            return defaultCountry(context);
        }
        String shortCountry = "";
        try {
            shortCountry = telephonyManager.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(shortCountry)) {
            shortCountry = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(shortCountry)) {
            return defaultCountry(context);
        }
        shortCountry = shortCountry.toUpperCase(Locale.ENGLISH);
        JSONArray ccArray = loadCountryArray(context);
        if (ccArray != null && ccArray.length() > 0) {
            int size = ccArray.length();
            JSONObject itemObj;
            for (int i = 0; i < size; i++) {
                itemObj = null;
                try {
                    itemObj = ccArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (itemObj == null) {
                    continue;
                }
                String number = itemObj.optString("phoneCode");
                String name = itemObj.optString("countryName");
                String countryCode = itemObj.optString("countryCode");
                String flag = itemObj.optString("countryFlag");
                if (countryCode.equalsIgnoreCase(shortCountry)) {
                    return new CountryInfo(name, number, countryCode, flag);
                }
            }
        }
        return defaultCountry(context);
    }

    public static @NonNull
    CountryInfo getCountryByCode(Context context, String code) {
        // code must be non-null, since it is upper-cased before any lookup. An unknown code falls
        // back to the language default rather than returning null.
        String cc = code.toUpperCase(Locale.ENGLISH);
        JSONArray ccArray = loadCountryArray(context);
        if (ccArray != null && ccArray.length() > 0) {
            int size = ccArray.length();
            JSONObject itemObj;
            for (int i = 0; i < size; i++) {
                itemObj = null;
                try {
                    itemObj = ccArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (itemObj == null) {
                    continue;
                }
                String number = itemObj.optString("phoneCode");
                String name = itemObj.optString("countryName");
                String countryCode = itemObj.optString("countryCode");
                String flag = itemObj.optString("countryFlag");
                if (countryCode.equalsIgnoreCase(cc)) {
                    return new CountryInfo(name, number, countryCode, flag);
                }
            }
        }
        return defaultCountry(context);
    }

    /**
     * 获取国家列表
     */
    public static @Nullable
    List<CountryInfo> getCountryList(Context context) {
        // Unlike the lookups, this returns null instead of a default when the asset is missing,
        // empty or not an array.
        JSONArray ccArray = loadCountryArray(context);
        if (ccArray == null || ccArray.length() == 0) {
            return null;
        }
        int size = ccArray.length();
        List<CountryInfo> resultList = new ArrayList<>(size);
        JSONObject itemObj;
        for (int i = 0; i < size; i++) {
            itemObj = null;
            try {
                itemObj = ccArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (itemObj == null) {
                continue;
            }
            String name = itemObj.optString("countryName");
            String number = itemObj.optString("phoneCode");
            String countryCode = itemObj.optString("countryCode");
            String flag = itemObj.optString("countryFlag");
            // firstCode is copied in so that the list can be sorted with CountryInfo.compareTo; a
            // missing key gives "".
            String shortCode = itemObj.optString("firstCode");
            resultList.add(new CountryInfo(name, number, countryCode, flag, shortCode));
        }
        // Order follows the asset file, and skipped bad elements make the list shorter than the
        // array.
        return resultList;
    }

    /**
     * Picks a fallback from the first configured UI locale's language, and for English and the
     * catch-all branch also from its region. Examples: en-GB gives United Kingdom/44, en-AU or
     * bare en gives United States/1, fr-CA gives France/33, zh-TW gives Taiwan/886, and an
     * unlisted language such as ja gives CN/86.
     */
    private static CountryInfo defaultCountry(Context context) {
        String countryNumber;
        String countryCode;
        String name;
        String flag;
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.getLocales().get(0);
        String lang = locale.getLanguage();
        if (lang.startsWith(Locale.US.getLanguage())) {
            // This is preset for English, but the US branch overwrites it with "1", so only the GB
            // region keeps 44.
            countryNumber = "44";
            // 对应的是英国
            if (Locale.UK.getCountry().equals(locale.getCountry())) {
                name = "United Kingdom";
                countryCode = Locale.UK.getCountry();
                flag = "flag_of_United_Kingdom.jpg";
            } else { //美国
                name = "United States";
                countryNumber = "1";
                countryCode = Locale.US.getCountry();
                flag = "flag_of_United_States_of_America.jpg";
            }
        } else if (lang.startsWith(Locale.FRANCE.getLanguage())) {
            countryNumber = "33";
            name = "France";
            countryCode = Locale.FRANCE.getCountry();
            flag = "flag_of_France.jpg";
        } else if (lang.startsWith(Locale.GERMANY.getLanguage())) {
            countryNumber = "49";
            name = "Deutschland";
            countryCode = Locale.GERMANY.getCountry();
            flag = "flag_of_Germany.jpg";
        } else if (lang.startsWith("nl")) {
            countryNumber = "31";
            name = "Nederland";
            countryCode = "NL";
            flag = "flag_of_Netherlands.jpg";
        } else if (lang.startsWith("es")) {
            countryNumber = "34";
            name = "España";
            countryCode = "ES";
            flag = "flag_of_Spain.jpg";
        } else if (lang.startsWith("it")) {
            countryNumber = "39";
            name = "Italy";
            countryCode = "IT";
            flag = "flag_of_Italy.jpg";
        } else if (lang.startsWith("sv")) {
            countryNumber = "46";
            name = "Sverige";
            countryCode = "SE";
            flag = "flag_of_Sweden.jpg";
        } else if (lang.startsWith("ko")) {
            countryNumber = "82";
            name = "South Korea";
            countryCode = "KR";
            flag = "flag_of_Korea_South.jpg";
        } else {
            // Every language not matched above lands here, not only Chinese. Only the region is
            // compared, and this constant's region is TW.
            Locale localeChina = Locale.TRADITIONAL_CHINESE;
            if (localeChina.getCountry().equals(locale.getCountry())) {
                //中国台湾的国家代码是886
                countryNumber = "886";
                name = "Taiwan, China";
                countryCode = "TW";
                flag = "flag_of_China.jpg";
            } else {
                countryNumber = "86";
                name = "中国";
                countryCode = "CN";
                flag = "flag_of_China.jpg";
            }
        }
        return new CountryInfo(name, countryNumber, countryCode, flag);
    }

    /**
     * 地区排序列表
     *
     * @param context {@link Context}
     */
    public static @Nullable
    List<CountryInfo> getPriorityCountryList(Context context) {
        // Parses and builds entries the same way as getCountryList but reads the separate priority
        // asset, keeping its order as-is.
        JSONArray ccArray = loadPriorityArray(context);
        if (ccArray == null || ccArray.length() == 0) {
            return null;
        }
        int size = ccArray.length();
        List<CountryInfo> resultList = new ArrayList<>(size);
        JSONObject itemObj;
        for (int i = 0; i < size; i++) {
            itemObj = null;
            try {
                itemObj = ccArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (itemObj == null) {
                continue;
            }
            String name = itemObj.optString("countryName");
            String number = itemObj.optString("phoneCode");
            String countryCode = itemObj.optString("countryCode");
            String flag = itemObj.optString("countryFlag");
            String shortCode = itemObj.optString("firstCode");
            resultList.add(new CountryInfo(name, number, countryCode, flag, shortCode));
        }
        return resultList;
    }

    public static JSONArray loadPriorityArray(Context context) {
        String filename = "country_code_andr_priority.json";
        String json = readAssetText(context, filename);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONArray ccArray;
        try {
            ccArray = new JSONArray(json);
        } catch (Exception e) {
            ccArray = null;
        }
        return ccArray;
    }

    /**
     * Concatenates lines without separators, so line breaks vanish, which leaves JSON structure
     * intact. Any failure is logged and yields "", which callers treat as an empty file.
     */
    private static String readAssetText(Context context, String filename) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(
                    context.getResources().getAssets().open(filename));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder jsData = new StringBuilder(512);
            while ((line = bufferedReader.readLine()) != null) {
                jsData.append(line);
            }
            return jsData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close is attempted in its own try, so a failure closing one reader still lets
            // the other be closed.
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
