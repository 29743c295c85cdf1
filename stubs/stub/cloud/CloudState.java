/*
 * Stand-in for the app's cloud server: the in-memory state behind CloudServer (accounts with
 * their passwords and tokens, verification codes, vehicles bound to an account, settings that the
 * app stores, posts and messages).
 */
package stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudState {

    private final SecureRandom random = new SecureRandom();

    /** user id -> account */
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** mobile number or e-mail -> verification code last sent to it */
    final Map<String, String> codes = new LinkedHashMap<>();
    /** access token -> user id */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** refresh token -> user id */
    final Map<String, String> refreshTokens = new LinkedHashMap<>();
    /** sn -> vehicle */
    final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    /** posts of the community, newest last */
    final List<JSONObject> posts = new ArrayList<>();
    /** circles (groups) of the community */
    final List<JSONObject> circles = new ArrayList<>();
    /** user id -> messages to that user, newest last */
    final Map<String, List<JSONObject>> messages = new LinkedHashMap<>();
    private int nextId = 1;

    static final class Account {
        String userId;
        String mobile;
        String countryCode;
        String email;
        String password;
        /** the profile fields that the app reads back (real_name, nick_name, sign, ...) */
        final JSONObject info = new JSONObject(true);
        /** path -> what the app stored there for this account */
        final Map<String, JSONObject> settings = new LinkedHashMap<>();
        final List<String> following = new ArrayList<>();
    }

    static final class Vehicle {
        String sn;
        String ownerId;
        final List<String> users = new ArrayList<>();
        final JSONObject info = new JSONObject(true);
        /** path -> what the app stored there for this vehicle */
        final Map<String, JSONObject> settings = new LinkedHashMap<>();
        final List<JSONObject> commands = new ArrayList<>();
        /** the vehicle's Bluetooth identity (bleMac, blePassword, bleAes, bleName), if it has one */
        final JSONObject ble = new JSONObject(true);
        /** the rides the vehicle reported, oldest first */
        final List<JSONObject> tracks = new ArrayList<>();
        /** false until its first owner activates it (a vehicle the maker registered as not activated) */
        boolean activated = true;
        /** whether the vehicle is connected to the cloud (it takes commands and reports its state only then) */
        boolean online = true;
    }

    synchronized int nextId() {
        return nextId++;
    }

    /**
     * The code that the server "sent" to a mobile number or an e-mail address: a test reads it
     * here as a user reads the message.
     */
    public synchronized String lastCode(String mobileOrEmail) {
        return codes.get(mobileOrEmail);
    }

    synchronized String newCode(String key) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(key, code);
        return code;
    }

    synchronized Account findAccount(String mobileOrEmail) {
        if (mobileOrEmail == null || mobileOrEmail.isEmpty()) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (mobileOrEmail.equals(account.mobile) || mobileOrEmail.equalsIgnoreCase(String.valueOf(account.email))
                    || (account.countryCode != null && mobileOrEmail.equals(account.countryCode + account.mobile))) {
                return account;
            }
        }
        return null;
    }

    synchronized Account byToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : accounts.get(userId);
    }

    synchronized Account newAccount() {
        Account account = new Account();
        account.userId = String.valueOf(10000 + nextId());
        accounts.put(account.userId, account);
        return account;
    }

    /**
     * New access and refresh tokens for the account, in the shape of the login answer.
     */
    synchronized JSONObject login(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.userId);
        refreshTokens.put(refresh, account.userId);
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("refresh_token", refresh);
        data.put("token_expires_in", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        data.put("user", userInfo(account));
        return data;
    }

    synchronized JSONObject userInfo(Account account) {
        JSONObject user = new JSONObject(true);
        user.put("user_id", account.userId);
        user.put("uid", account.userId);
        user.put("mobile", account.mobile == null ? "" : account.mobile);
        user.put("country_code", account.countryCode == null ? "" : account.countryCode);
        user.put("email", account.email == null ? "" : account.email);
        // profile fields the account has not set come as empty strings, as the app stores them
        for (String key : new String[]{"real_name", "lastname", "last_name", "nick_name", "avatar", "gender", "sign",
                "birth_date", "background", "profession", "income", "car_owners", "purpose"}) {
            user.put(key, "");
        }
        user.putAll(account.info);
        return user;
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    synchronized Vehicle vehicle(String sn) {
        Vehicle vehicle = vehicles.get(sn);
        if (vehicle == null) {
            vehicle = new Vehicle();
            vehicle.sn = sn;
            vehicle.info.put("sn_id", sn);
            vehicle.info.put("scooter_name", sn);
            vehicle.info.put("product_type", "");
            vehicles.put(sn, vehicle);
        }
        return vehicle;
    }

    /**
     * The maker's record of a vehicle before anyone binds it: its product type and the features it
     * has (each switched off until the app sets it), as a test registers a vehicle that leaves the
     * factory.
     */
    public synchronized void registerVehicle(String sn, String productType, String... features) {
        Vehicle vehicle = vehicle(sn);
        vehicle.info.put("product_type", productType);
        JSONArray list = new JSONArray();
        for (String name : features) {
            JSONObject feature = new JSONObject(true);
            feature.put("featureName", name);
            feature.put("isSupport", true);
            feature.put("switch_status", "off");
            list.add(feature);
        }
        vehicle.info.put("features", list);
    }

    /** The maker's record of a vehicle that leaves the factory not activated: the first binding activates it. */
    public synchronized void registerUnactivated(String sn) {
        vehicle(sn).activated = false;
    }

    /** The maker's record of a vehicle's Bluetooth module: its address and the two keys it checks. */
    public synchronized void registerBle(String sn, String mac, String password, String aes) {
        JSONObject ble = vehicle(sn).ble;
        ble.put("bleMac", mac);
        ble.put("blePassword", password);
        ble.put("bleAes", aes);
        ble.put("bleName", "NIU-" + sn.substring(Math.max(0, sn.length() - 4)));
    }

    synchronized List<Vehicle> vehiclesOf(Account account) {
        List<Vehicle> list = new ArrayList<>();
        for (Vehicle vehicle : vehicles.values()) {
            if (vehicle.users.contains(account.userId)) {
                list.add(vehicle);
            }
        }
        return list;
    }

    /**
     * Adds a message for a user, as the server does when something happens to the account.
     */
    public synchronized JSONObject addMessage(String userId, String title, String content) {
        JSONObject message = new JSONObject(true);
        message.put("id", nextId());
        message.put("title", title);
        message.put("content", content);
        message.put("create_time", System.currentTimeMillis());
        message.put("is_read", 0);
        messages.computeIfAbsent(userId, k -> new ArrayList<>()).add(message);
        return message;
    }

    /**
     * Registers the vehicle [sn] as a [productType], the model the server knows it by before anyone
     * binds it.
     */
    public synchronized void registerVehicle(String sn, String productType) {
        vehicle(sn).info.put("product_type", productType);
    }

    /**
     * Adds a ride of the vehicle [sn], as the server does when the vehicle reports one: its points
     * ({lat, lng} each) ridden evenly from [startTime] to [endTime] (ms), with the distance, time
     * and speeds worked out from them. Returns the ride's track id.
     */
    public synchronized String addTrack(String sn, long startTime, long endTime, double[]... points) {
        JSONArray items = new JSONArray();
        double metres = 0;
        float maxSpeed = 0;
        long step = points.length > 1 ? (endTime - startTime) / (points.length - 1) : 0;
        for (int i = 0; i < points.length; i++) {
            double leg = i == 0 ? 0 : distance(points[i - 1], points[i]);
            metres += leg;
            float speed = step > 0 ? (float) (leg / (step / 1000.0) * 3.6) : 0;
            maxSpeed = Math.max(maxSpeed, speed);
            JSONObject item = new JSONObject(true);
            item.put("lat", points[i][0]);
            item.put("lng", points[i][1]);
            item.put("speed", speed);
            item.put("date", startTime + i * step);
            items.add(item);
        }
        JSONObject track = addRide(sn, startTime, endTime, metres, maxSpeed, items);
        track.put("startPoint", point(points[0], startTime));
        track.put("lastPoint", point(points[points.length - 1], endTime));
        return track.getString("trackId");
    }

    /**
     * Adds a ride of the vehicle [sn] from [startTime] to [endTime] (ms) of [metres] at [maxSpeed] (km/h) at
     * most, through its [items] (points, none for a ride the vehicle read out without them); the answer is the
     * ride, as the ride history lists it.
     */
    synchronized JSONObject addRide(String sn, long startTime, long endTime, double metres, float maxSpeed, JSONArray items) {
        int seconds = (int) ((endTime - startTime) / 1000);
        String id = String.valueOf(nextId());
        JSONObject track = new JSONObject(true);
        track.put("id", id);
        track.put("trackId", "T" + id);
        track.put("sn", sn);
        track.put("date", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ENGLISH).format(new java.util.Date(startTime)));
        track.put("startTime", startTime);
        track.put("endTime", endTime);
        track.put("distance", (float) metres);
        track.put("mileage", (float) (metres / 1000));
        track.put("ridingtime", seconds);
        track.put("duration", seconds);
        track.put("avespeed", seconds > 0 ? (float) (metres / seconds * 3.6) : 0f);
        track.put("avg_speed", String.valueOf(seconds > 0 ? Math.round(metres / seconds * 36) / 10.0 : 0));
        track.put("max_speed", String.valueOf(Math.round(maxSpeed * 10) / 10.0));
        track.put("trackCategory", 1);
        track.put("type", "");
        track.put("trackItems", items);
        vehicle(sn).tracks.add(track);
        return track;
    }

    private static JSONObject point(double[] latLng, long time) {
        JSONObject point = new JSONObject(true);
        point.put("lat", latLng[0]);
        point.put("lng", latLng[1]);
        point.put("date", String.valueOf(time));
        return point;
    }

    /** metres between two {lat, lng} points on the earth's surface */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * The user id of an account that has signed up with this mobile number or e-mail address.
     */
    public synchronized String userIdOf(String mobileOrEmail) {
        Account account = findAccount(mobileOrEmail);
        return account == null ? null : account.userId;
    }

    /**
     * The features the vehicle's model supports (its "features" in the vehicle list), as the
     * server knows them for the model of [sn].
     */
    public synchronized void addFeatures(String sn, String... names) {
        JSONArray features = vehicle(sn).info.getJSONArray("features");
        if (features == null) {
            features = new JSONArray();
            vehicle(sn).info.put("features", features);
        }
        for (String name : names) {
            JSONObject feature = new JSONObject(true);
            feature.put("featureName", name);
            feature.put("isSupport", true);
            features.add(feature);
        }
    }

    /**
     * What the vehicle's model reports among its machine settings (v5/scooter/car_machine/align)
     * besides the common ones: the functions it supports ("sup_*") and their values, given as
     * key, value, key, value...
     */
    public synchronized void setMachineAlign(String sn, String... keysAndValues) {
        JSONObject align = vehicle(sn).settings.computeIfAbsent("v5/scooter/car_machine/align", k -> new JSONObject(true));
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            align.put(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    /**
     * An account that signed up earlier with this mobile number and password (in the form the app
     * sends it, app.codec.ByteHexEncoder), owning the vehicle [sn]: data that a start or a test finds
     * on the server. Returns the account's user id.
     */
    public synchronized String addAccount(String countryCode, String mobile, String password, String sn) {
        Account account = findAccount(mobile);
        if (account == null) {
            account = newAccount();
            account.mobile = mobile;
            account.countryCode = countryCode;
        }
        account.password = password;
        Vehicle vehicle = vehicle(sn);
        vehicle.ownerId = account.userId;
        if (!vehicle.users.contains(account.userId)) {
            vehicle.users.add(account.userId);
        }
        return account.userId;
    }

    /** The vehicle [sn] connects to the cloud or drops off it (out of coverage, say). */
    public synchronized void setOnline(String sn, boolean online) {
        vehicle(sn).online = online;
    }

    /**
     * The product line of a vehicle ("native" for a smart car), as a test makes the vehicle.
     */
    public synchronized void setProductType(String sn, String productType) {
        vehicle(sn).info.put("product_type", productType);
    }

    static JSONArray array(List<?> items) {
        JSONArray array = new JSONArray();
        array.addAll(items);
        return array;
    }

    /** the zone's posts: articles (type "2"), moments ("1") and activities ("3"), oldest first */
    final List<JSONObject> articles = new ArrayList<>();

    /** A post that [userId] published in their zone, of [type] ("2" article, "1" moment, "3" activity); gives its id. */
    public synchronized String addArticle(String userId, String type, String title) {
        JSONObject article = new JSONObject(true);
        article.put("id", String.valueOf(nextId()));
        article.put("userid", userId);
        article.put("type", type);
        article.put("title", title);
        article.put("content", title);
        article.put("date", System.currentTimeMillis());
        article.put("commentcount", 0);
        articles.add(article);
        return article.getString("id");
    }

    /** the events the maker runs (the message centre's activity tab), oldest first */
    final List<JSONObject> activities = new ArrayList<>();

    /**
     * An event the maker runs, going on, with its page [link] (what a tap on it opens); the message
     * centre's activity tab lists it.
     */
    public synchronized JSONObject addActivity(String title, String desc, String link) {
        JSONObject activity = new JSONObject(true);
        activity.put("activity_title", title);
        activity.put("activity_desc", desc);
        activity.put("activity_img", "");
        activity.put("link_str", link);
        activity.put("is_going", true);
        activities.add(activity);
        return activity;
    }

    /** per vehicle, the maker's record of its Bluetooth key modules (v5/smart_key/ble_info: blemac, blekey_soft_version, blemac2, ...) */
    final Map<String, JSONObject> bleKeys = new LinkedHashMap<>();

    /**
     * The maker's record of a vehicle of model [skuName] with Bluetooth key modules: each module's
     * address and the firmware it runs ([macsAndVersions] in pairs, the first key then the second).
     */
    public synchronized void registerBleKeys(String sn, String skuName, String... macsAndVersions) {
        vehicle(sn).info.put("sku_name", skuName);
        JSONObject keys = new JSONObject(true);
        for (int i = 0; i + 1 < macsAndVersions.length; i += 2) {
            String slot = i == 0 ? "" : String.valueOf(i / 2 + 1);
            keys.put("blemac" + slot, macsAndVersions[i]);
            keys.put("blekey_soft_version" + slot, macsAndVersions[i + 1]);
        }
        bleKeys.put(sn, keys);
    }

    /** What the app last reported of the vehicle's devices (v5/device/config), or null. */
    public synchronized JSONObject deviceConfig(String sn) {
        Vehicle vehicle = vehicles.get(sn);
        return vehicle == null ? null : vehicle.settings.get("v5/device/config");
    }

    /**
     * The maker's record of a driving recorder fitted to the vehicle [sn]: its Wi-Fi name and password and its
     * device id (v5/scooter/dash_cam/wifi_info answers it from the vehicle's settings).
     */
    public synchronized void registerDashCam(String sn, String wifiName, String wifiSecret, String deviceId) {
        JSONObject dashCam = new JSONObject(true);
        dashCam.put("wifi_name", wifiName);
        dashCam.put("wifi_secret", wifiSecret);
        dashCam.put("device_id", deviceId);
        dashCam.put("nums", "2");
        dashCam.put("cameras", "1,3");
        dashCam.put("is_activate", true);
        vehicle(sn).settings.put("v5/scooter/dash_cam/wifi_info", dashCam);
    }

    /**
     * The cloud offers the driving recorder of [sn] the firmware [version] (device type HUB_ADR): a file whose first
     * line names it ("recorder firmware VERSION"), served at [cloudUrl]v5/dash_cam/firmware.
     */
    public synchronized void offerDashCamFirmware(String sn, String version, String cloudUrl) {
        String file = "recorder firmware " + version + "\n";
        JSONObject item = new JSONObject(true);
        item.put("devicetype", "HUB_ADR");
        item.put("devicetype_name", "Driving recorder");
        item.put("version", version);
        item.put("hasnew", true);
        item.put("url", cloudUrl + "v5/dash_cam/firmware?sn=" + sn);
        item.put("size", file.getBytes(java.nio.charset.StandardCharsets.UTF_8).length);
        item.put("desc_en", "Steadier recording.");
        item.put("date", System.currentTimeMillis());
        JSONObject offer = new JSONObject(true);
        offer.put("item", item);
        offer.put("file", file);
        vehicle(sn).settings.put("v5/dash_cam/firmware", offer);
    }
}
