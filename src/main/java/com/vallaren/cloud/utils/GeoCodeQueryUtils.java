/*
 * Reverse-geocodes a latitude/longitude pair with the platform Geocoder and trims the first result
 * into a GeoCodeInfo of province, city, short address and area name. The lookup uses the app's
 * stored language, or the device default when none is stored. queryGeoCode does both the lookup
 * and the string shaping. trimPrefix and trimSuffix each strip one pattern from one end of a
 * string. Addresses in a zh-language locale and all other addresses take separate trimming
 * branches, because their address lines are joined differently. A failed lookup or an empty result
 * list ends in a null return, not an exception.
 */
package com.vallaren.cloud.utils;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import app.common.LanguageManager;

import com.vallaren.cloud.bean.GeoCodeInfo;
import com.vallaren.log.Logger2;
import com.vallaren.utils.ActivityStack;

import java.util.List;
import java.util.Locale;

public class GeoCodeQueryUtils {
    private static final String TAG = "QueryGeoCodeUtil";

    /**
     * The result's city falls back to the province, and its address is the address line with
     * postal code, country, province and city peeled off. Its aoiName comes from premises, then
     * feature name, then the remaining address minus the district. thoroughfare is built but only
     * written to the debug log.
     */
    public static GeoCodeInfo queryGeoCode(double latitude, double longitude) {
        if (Logger2.isPrinterSet()) {
            Logger2.info(TAG, "start: " + latitude + " " + longitude);
        }
        Locale locale;
        String lang = LanguageManager.getStoredLang();
        // An empty stored language means no in-app choice was made, so the device default locale
        // is used.
        if (!TextUtils.isEmpty(lang)) {
            locale = LanguageManager.toLocale(lang);
        } else {
            locale = Locale.getDefault();
        }
        Geocoder geocoder = new Geocoder(ActivityStack.instance.getApplication(), locale);
        List<Address> addressList = null;
        try {
            // Only the first candidate is requested. Any exception, such as an IOException when
            // the geocoding service is unreachable, is logged and leaves the list null, which
            // leads to the null return below.
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        Address address = addressList != null && !addressList.isEmpty() ? addressList.get(0) : null;
        if (Logger2.isPrinterSet()) {
            Logger2.info(TAG, "Address = " + JsonParser2.toJsonString(addressList));
        }
        if (address == null) {
            Logger2.warn(TAG, "searched address is null");
            return null;
        }
        // When the address carries its own locale, that locale replaces the request locale, so the
        // zh/other choice below follows the language the address actually came back in.
        if (address.getLocale() != null) {
            locale = address.getLocale();
        }
        int addressLineIndex = address.getMaxAddressLineIndex();
        String addressLine = addressLineIndex >= 0 ? address.getAddressLine(addressLineIndex) : "";
        if (TextUtils.isEmpty(addressLine) && addressLineIndex >= 1) {
            Logger2.error(TAG, "use address line index 1");
            addressLine = address.getAddressLine(1);
        }

        String province = address.getAdminArea();
        String city = address.getLocality();
        // With no locality, the city becomes the province. District likewise falls back to
        // locality, which may itself be null, and trimPrefix then ignores it.
        if (TextUtils.isEmpty(city)) {
            city = province;
        }
        String district = address.getSubLocality();
        if (TextUtils.isEmpty(district)) {
            district = address.getLocality();
        }
        String thoroughfare = "";
        // zh joins street and number with no separator, while other languages insert a space, e.g.
        // "Main St" and "12" give "Main St 12". With only a number present, the result is just the
        // number.
        if (locale.getLanguage().startsWith("zh")) {
            if (!TextUtils.isEmpty(address.getThoroughfare())) {
                thoroughfare = address.getThoroughfare();
            }
            if (!TextUtils.isEmpty(address.getSubThoroughfare())) {
                thoroughfare = thoroughfare + address.getSubThoroughfare();
            }
        } else {
            if (!TextUtils.isEmpty(address.getThoroughfare())) {
                thoroughfare = address.getThoroughfare();
            }
            if (!TextUtils.isEmpty(address.getSubThoroughfare())) {
                if (!thoroughfare.isEmpty()) {
                    thoroughfare = thoroughfare + " " + address.getSubThoroughfare();
                } else {
                    thoroughfare = address.getSubThoroughfare();
                }
            }
        }
        String aoiName = address.getPremises();
        String strAddress;
        if (locale.getLanguage().startsWith("zh")) {
            // A trailing postal code is cut off. If what remains ends in ':', the last
            // space-separated word is dropped too, e.g. "A B: 12345" becomes "A B:" and then "A".
            if (!TextUtils.isEmpty(address.getPostalCode()) && addressLine.endsWith(address.getPostalCode())) {
                strAddress = trimSuffix(addressLine, address.getPostalCode());
                if (strAddress.endsWith(":")) {
                    int lastSplitIndex = strAddress.lastIndexOf(" ");
                    if (lastSplitIndex != -1) {
                        strAddress = strAddress.substring(0, lastSplitIndex);
                    }
                }
            } else {
                strAddress = addressLine;
            }
            // Prefixes are peeled in order: country code, country name, country code again,
            // province, then city. Each successful trim also trims whitespace so the next prefix
            // can match at the new start.
            strAddress = trimPrefix(strAddress, address.getCountryCode());
            strAddress = trimPrefix(strAddress, address.getCountryName());
            strAddress = trimPrefix(strAddress, address.getCountryCode());
            strAddress = trimPrefix(strAddress, province);
            strAddress = trimPrefix(strAddress, city);
            if (TextUtils.isEmpty(aoiName)) {
                aoiName = address.getFeatureName();
            }
            // Last resort: the peeled address with a leading district removed.
            if (aoiName == null || aoiName.isEmpty()) {
                aoiName = trimPrefix(strAddress, district);
            }
        } else {
            // Same postal-code handling as the zh branch, plus removal of the comma that usually
            // separated the code.
            if (!TextUtils.isEmpty(address.getPostalCode()) && addressLine.endsWith(address.getPostalCode())) {
                strAddress = trimSuffix(addressLine, address.getPostalCode());
                if (strAddress.endsWith(":")) {
                    int lastSplitIndex = strAddress.lastIndexOf(" ");
                    if (lastSplitIndex != -1) {
                        strAddress = strAddress.substring(0, lastSplitIndex);
                    }
                }
                strAddress = trimSuffix(strAddress, ",");
            } else {
                strAddress = addressLine;
            }
            // Each country, province and city token is removed from the start and from the end,
            // each time followed by a comma strip. For example, with no postal code, "1 Main St,
            // Springfield, IL, USA", with country "USA", province "IL" and city "Springfield",
            // reduces step by step to "1 Main St".
            strAddress = trimPrefix(strAddress, address.getCountryCode());
            strAddress = trimPrefix(strAddress, ",");
            strAddress = trimPrefix(strAddress, address.getCountryName());
            strAddress = trimPrefix(strAddress, ",");

            strAddress = trimSuffix(strAddress, address.getCountryName());
            strAddress = trimSuffix(strAddress, ",");
            strAddress = trimPrefix(strAddress, address.getCountryCode());
            strAddress = trimPrefix(strAddress, ",");

            strAddress = trimSuffix(strAddress, address.getCountryCode());
            strAddress = trimSuffix(strAddress, ",");
            strAddress = trimPrefix(strAddress, province);
            strAddress = trimPrefix(strAddress, ",");

            strAddress = trimSuffix(strAddress, province);
            strAddress = trimSuffix(strAddress, ",");
            strAddress = trimPrefix(strAddress, city);
            strAddress = trimPrefix(strAddress, ",");

            strAddress = trimSuffix(strAddress, city);
            strAddress = trimSuffix(strAddress, ",");

            // Java binds && tighter than ||, so aoiName is replaced when it is null, or when it is
            // empty and the feature name is either empty or not a prefix of the address.
            if (aoiName == null || aoiName.isEmpty()
                    && (TextUtils.isEmpty(address.getFeatureName()) || !strAddress.startsWith(address.getFeatureName()))) {
                // aoiName 取去掉首尾区县名后的地址
                aoiName = trimPrefix(strAddress, district);
                // District and its neighbouring comma are removed from both ends, as was done for
                // the larger regions above.
                aoiName = trimPrefix(aoiName, ",");
                aoiName = trimSuffix(aoiName, district);
                aoiName = trimSuffix(aoiName, ",");
            }
        }

        if (Logger2.isPrinterSet()) {
            Logger2.debug(TAG, "addressLine = " + addressLine + "\n" +
                    "strAddress = " + strAddress + "\n" +
                    "thoroughfare = " + thoroughfare + "\n" +
                    "aoiName = " + aoiName);
        }
        GeoCodeInfo geoCodeInfo = new GeoCodeInfo();
        geoCodeInfo.setProvince(province);
        geoCodeInfo.setCity(city);
        geoCodeInfo.setAddress(strAddress);
        geoCodeInfo.setAoiName(aoiName);
        return geoCodeInfo;
    }

    /**
     * A null or empty pattern returns src unchanged. Only a match causes whitespace trimming:
     * trimSuffix("x, IL", "IL") gives "x,", and a non-match returns src as is. src must be
     * non-null.
     */
    private static String trimSuffix(String src, String endPattern) {
        if (endPattern == null || endPattern.isEmpty()) {
            return src;
        }
        return src.endsWith(endPattern) ?
                src.substring(0, src.length() - endPattern.length()).trim() : src;
    }

    private static String trimPrefix(String src, String startPattern) {
        if (startPattern == null || startPattern.isEmpty()) {
            return src;
        }
        // Mirrors trimSuffix at the start: trimPrefix("IL, x", "IL") gives ", x", which the
        // callers then pass to a comma strip.
        return src.startsWith(startPattern) ? src.substring(startPattern.length()).trim() : src;
    }
}
