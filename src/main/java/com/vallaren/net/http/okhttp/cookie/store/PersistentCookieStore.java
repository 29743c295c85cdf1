/*
 * Keeps cookies in memory, keyed so that a newer cookie with the same name, domain, path and
 * secure flag replaces the older one, and mirrors the persistent ones into SharedPreferences. The
 * constructor reloads them, add and getCookies rewrite the saved copy when the set changes, and
 * get filters by url. The public methods are synchronized on the store.
 */
package com.vallaren.net.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 保存在 SharedPreferences 中的 cookie，应用重启后仍在；过期的 cookie 不再返回
 */
public class PersistentCookieStore {
    private static final String PREFS = "CookiePrefsFile";
    private static final String KEY = "cookies";

    private final SharedPreferences prefs;
    /**
     * LinkedHashMap keeps insertion order, and replacing a key keeps its first position.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // Each saved entry is a url, a newline, then the cookie text, and the url lets
            // Cookie.parse check domain and path again. Entries that don't split in two or don't
            // parse are skipped, and a JSON error stops loading but keeps the entries read so far.
            // Expired cookies are loaded too and are dropped on the first getCookies.
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                String[] parts = array.getString(i).split("\n", 2);
                HttpUrl url = parts.length == 2 ? HttpUrl.parse(parts[0]) : null;
                Cookie cookie = url != null ? Cookie.parse(url, parts[1]) : null;
                if (cookie != null) {
                    cookies.put(key(cookie), cookie);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /**
     * A cookie the server sends already expired replaces the stored one and is then removed by the
     * next getCookies, which is how a deletion takes effect.
     */
    public synchronized void add(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            cookies.put(key(cookie), cookie);
        }
        save();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized List<Cookie> getCookies() {
        boolean removed = false;
        Iterator<Cookie> it = cookies.values().iterator();
        while (it.hasNext()) {
            // Each call compares against the current time, and the saved copy is rewritten only if
            // something was removed.
            if (it.next().expiresAt() < System.currentTimeMillis()) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            save();
        }
        return new ArrayList<>(cookies.values());
    }

    public synchronized boolean removeAll() {
        cookies.clear();
        prefs.edit().remove(KEY).apply();
        return true;
    }

    private void save() {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            // Only persistent cookies are written, so session cookies live only in memory for the
            // life of this store.
            if (entry.getValue().persistent()) {
                array.put(entry.getKey().substring(0, entry.getKey().indexOf('|')) + "\n" + entry.getValue());
            }
        }
        // apply writes in the background. Both callers hold the store's lock, so the map and the
        // written array agree.
        prefs.edit().putString(KEY, array.toString()).apply();
    }
}
