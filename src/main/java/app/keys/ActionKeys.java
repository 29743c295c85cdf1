/*
 * String action keys shared as interface constants, which are implicitly public static final.
 */
package app.keys;

public interface ActionKeys {

    String addHisRefreshKey = "key_add_his_refresh";
    String blackListClickKey = "key_black_list_click";
    String blackListBackKey = "key_black_list_back";
}
