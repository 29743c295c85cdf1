/*
 * Keeps the service-store search history as one comma-joined string in MmkvManager under the key
 * serviceStoreSearchKey, newest keyword first and at most ten entries. It also maps site type
 * letters and site level codes to drawable resources and label text. saveSearchKeyword writes that
 * string, getSearchHistory reads it back and clearSearchHistory removes the key, so these three
 * share only the stored value. The icon and label methods are plain lookups with no shared state.
 */
package com.vallaren.cloud.modules.servicestore;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.vallaren.cloud.R;
import com.vallaren.utils.storage.MmkvManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceStoreHelper {


    /**
     * Level codes that getLevelIcon and getLevelLabel compare case-sensitively; any other string
     * gets no icon and an empty label.
     */
    public static final String LEVEL_S = "S";
    public static final String LEVEL_GOLD = "GOLD";
    public static final String LEVEL_A_PLUS = "A+";
    public static final String LEVEL_A = "A";

    /**
     * Moves key to the front of the stored history, dropping an older copy of it and anything past
     * the tenth entry. Example: stored "a,b,c" with key "b" builds [b, a, c] and saves "b,a,c".
     * With key "a" the method returns at once without writing.
     */
    public static void saveSearchKeyword(Context cxt, String key){
        MmkvManager manager = MmkvManager.INSTANCE;
        String history = manager.getString("serviceStoreSearchKey", "");
        if(TextUtils.isEmpty(history) || ",".equals(history)){
            manager.putString("serviceStoreSearchKey", key);
            return;
        }
        String[] historySplit = history.split(",");
        // String.split drops trailing empty strings, so a value made only of commas such as ",,"
        // yields an empty array and is replaced by the key alone.
        if(historySplit.length == 0){
            manager.putString("serviceStoreSearchKey", key);
            return;
        }

        if(key.equals(historySplit[0])) return; //已经是第一个了，不需要更新

        List<String> newHistory = new ArrayList<>();
        newHistory.add(key);
        for(String item : historySplit){ //新增的放到首位
            if(!key.equals(item)){
                newHistory.add(item);
            }
            // Stopping at ten keeps the new key plus nine older entries; the loop also ends
            // earlier once the old entries run out.
            if(newHistory.size() == 10){
                break;
            }
        }
        StringBuilder keyBilder = new StringBuilder(history.length() + key.length() + 1);
        int maxSize = Math.min(10, newHistory.size());
        for(int i = 0; i < maxSize; i++){
            keyBilder.append(newHistory.get(i)).append(",");
        }
        // Every entry was appended with a trailing comma, so the last one is trimmed to store
        // "b,a,c" rather than "b,a,c,".
        if (keyBilder.length() > 0 && keyBilder.charAt(keyBilder.length() - 1) == ',') {//去掉末尾的逗号
            keyBilder.deleteCharAt(keyBilder.length() - 1);
        }

        MmkvManager.INSTANCE.putString("serviceStoreSearchKey", keyBilder.toString());
        newHistory.clear();

    }
    /**
     * Returns null rather than an empty list when nothing is stored, so callers must check for
     * null. Otherwise it returns up to the first ten entries in stored order, newest first.
     */
    public static List<String> getSearchHistory(Context cxt){
        String history = MmkvManager.INSTANCE.getString("serviceStoreSearchKey", "");
        if(TextUtils.isEmpty(history) || ",".equals(history)){
            return null;
        }
        String[] split = history.split(",");
        if(split.length == 0){
            return null;
        }
        List<String> list = new ArrayList<>(10);
        int min = Math.min(10, split.length);
        for(int i = 0; i < min; i++){
            list.add(split[i]);
        }
        return list;
    }

    public static void clearSearchHistory(Context cxt){
        MmkvManager.INSTANCE.remove("serviceStoreSearchKey");
    }

    /**
     * 获取站点类型对应的图标
     */
    public static @DrawableRes int getStoreTypeIcon(String siteType){
        // Only a single-character type is looked up, and case is ignored. Null, empty or longer
        // strings and any letter other than d, c, b or f keep the normal repair icon.
        int resId = R.mipmap.place_normal_repair_service;
        if(siteType == null || siteType.length() != 1){
            resId = R.mipmap.place_normal_repair_service;
            return resId;
        }
        switch (siteType.charAt(0)){
            case 'd':
            case 'D':
                resId = R.mipmap.place_service_experience;
                break;
            case 'c':
            case 'C':
            case 'b':
            case 'B':
                resId = R.mipmap.place_sale_repair_service;
                break;
            case 'f':
            case 'F':
                resId = R.mipmap.place_service_repair;
                break;
        }
        return resId;
    }
    /**
     * 获取站点类型对应的图标（可选大图）
     */
    public static @DrawableRes int getStoreTypeIconSized(String siteType, boolean big){
        // Uses the same letter mapping as getStoreTypeIcon, but each case picks the big variant
        // when big is true. g, G and every unmatched or invalid type fall back to the
        // unprofessional-service marker.
        int resId = R.mipmap.car_location_unprofessional_service;
        if(siteType == null || siteType.length() != 1){
            resId = R.mipmap.car_location_unprofessional_service;
            if(big) resId = R.mipmap.car_location_unprofessional_service_big;
            return resId;
        }
        switch (siteType.charAt(0)){
            case 'd':
            case 'D':
                resId = R.mipmap.car_location_expirence;
                if(big) resId = R.mipmap.car_location_expirence_big;
                break;
            case 'c':
            case 'C':
            case 'b':
            case 'B':
                resId = R.mipmap.car_location_professional_service;
                if(big) resId = R.mipmap.car_location_professional_service_big;
                break;
            case 'f':
            case 'F':
                resId = R.mipmap.car_location_service_function;
                if(big) resId = R.mipmap.car_location_service_big;
                break;
            case 'g':
            case 'G':
            default:
                resId = R.mipmap.car_location_unprofessional_service;
                if(big) resId = R.mipmap.car_location_unprofessional_service_big;
                break;
        }
        return resId;
    }

    /**
     * 展示用到了
     */
    public static int getLevelIcon(String siteLevel){
        // A switch on a String throws NullPointerException when siteLevel is null; unknown codes
        // return -1 instead of a resource id.
        switch (siteLevel){
            case LEVEL_S : return R.drawable.ic_service_store_level_s;
            case LEVEL_GOLD :  return R.drawable.ic_service_store_level_gold;
            case LEVEL_A_PLUS :  return R.drawable.ic_service_store_level_a_plus;
            case LEVEL_A :  return R.drawable.ic_service_store_level_a;
        }
        return -1;
    }

    public static String getLevelLabel(Context cxt, String siteLevel){
        // S, A+ and A fill the same string template with the level code, while GOLD uses a string
        // of its own. A null level throws as in getLevelIcon, and unknown codes give an empty
        // string.
        switch (siteLevel){
            case LEVEL_S : return String.format(cxt.getString(R.string.Text_2532_L), LEVEL_S);
            case LEVEL_GOLD :  return cxt.getString(R.string.Text_1818_L);
            case LEVEL_A_PLUS :  return String.format(cxt.getString(R.string.Text_2532_L), LEVEL_A_PLUS);
            case LEVEL_A :  return String.format(cxt.getString(R.string.Text_2532_L), LEVEL_A);
        }
        return "";
    }
}
