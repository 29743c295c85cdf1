/*
 * Stand-in for the app's cloud server: the answers about sharing a vehicle (the family and bind
 * screens). The owner of a vehicle shares it with other accounts, sets their permissions and how
 * long the share lasts, answers their requests to bind it, and keeps a black list; all of it is
 * kept here, per vehicle, and every answer is computed from it.
 */
package stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.cloud.CloudServer.Request;
import stub.cloud.CloudState.Account;
import stub.cloud.CloudState.Vehicle;

final class SharingRoutes {

    /** bind settings of a vehicle: anyone may bind, the owner decides, nobody may bind */
    static final String ALLOW_ALL = "1";
    static final String ASK_OWNER = "2";
    static final String REFUSE_ALL = "3";

    /** one account that the owner shares a vehicle with */
    static final class Share {
        String id;
        String sn;
        String userId;
        String nickname = "";
        /** days the share lasts, -1 for ever */
        int expire = -1;
        long createTime;
        /** when the share ends, in milliseconds; 0 for ever */
        long expireTime;
        boolean track;
        boolean dailyStats;
        boolean remoteStart;
    }

    /** a request of another account to bind an owned vehicle */
    static final class Apply {
        String id;
        String sn;
        String userId;
        /** "0" waiting, "1" agreed, "4" declined */
        String status = "0";
        final JSONArray desc = new JSONArray();
    }

    /** a key of a vehicle: an NFC card (type "1") or a password (type "2") in one of the vehicle's key slots */
    static final class Key {
        String id;
        String type;
        String cardId;
        String name = "";
        String code = "";
        /** days the key lasts, -1 for ever */
        int expire = -1;
        /** when the key ends, in milliseconds; 0 for ever */
        long expireTime;
        /** handed on to the vehicle */
        boolean sent;
    }

    private final CloudState state;
    /** sn -> its keys */
    private final Map<String, List<Key>> keys = new LinkedHashMap<>();
    /** sn -> the key types ("1" NFC, "2" password) switched on at the vehicle */
    private final Map<String, Set<String>> keysOpen = new LinkedHashMap<>();
    /** sn -> its shares */
    private final Map<String, List<Share>> shares = new LinkedHashMap<>();
    /** sn -> requests to bind it, oldest first */
    private final Map<String, List<Apply>> applies = new LinkedHashMap<>();
    /** sn -> user ids that may not bind it */
    private final Map<String, Set<String>> blackLists = new LinkedHashMap<>();
    /** sn -> bind setting */
    private final Map<String, String> bindSettings = new LinkedHashMap<>();

    SharingRoutes(CloudState state) {
        this.state = state;
    }

    /**
     * The answer to a sharing request, or null when the path is not one of them.
     */
    String answer(Request r, String path) {
        switch (path) {
            case "v5/users_bind/master_info":
                return masterInfo(r);
            case "v5/users_bind/bind_list":
                return shareList(r);
            case "v5/users_bind/bind_user_detail":
                return shareDetail(r);
            case "v5/users_bind/check_user_info":
                return checkUser(r);
            case "v5/users_bind/create":
                return createShare(r);
            case "v5/users_bind/user_update":
                return updateShare(r);
            case "v5/users_bind/user_delete":
                return deleteShare(r);
            case "v5/users_bind/rename_member":
                return renameShare(r);
            case "v5/users_bind/permission":
                return setPermission(r);
            case "v5/users_bind/bind_setting":
                return bindSetting(r);
            case "v5/users_bind/black_list":
                return blackList(r);
            case "v5/users_bind/black_setting":
                return blackSetting(r);
            case "v5/users_bind/apply_bind":
                return apply(r);
            case "v5/users_bind/apply_bind_list":
                return applyList(r);
            case "v5/users_bind/apply_audit":
                return audit(r);
            case "v5/scooter/key/share_statistics":
                return statistics(r);
            case "v5/scooter/key/get_key_list":
                return keyList(r);
            case "v5/scooter/key/create":
                return createKey(r);
            case "v5/scooter/key/get_key_sync_result":
                return keySynced(r);
            case "v5/scooter/key/switch_status":
                return switchKeys(r);
            case "v5/scooter/key/update":
                return renameKey(r);
            case "v6/users_bind/unbind_sn":
                return unbindOther(r);
            case "v5/qr_code":
                return qrCode(r);
            case "v5/get/car/sku_info":
                return skuInfo(r);
            default:
                return null;
        }
    }

    // ---- helpers ----

    private Vehicle ownedVehicle(Request r) {
        Account account = state.byToken(r.token);
        Vehicle vehicle = r.param("sn") == null ? null : state.vehicles.get(r.param("sn"));
        return account != null && vehicle != null && account.userId.equals(vehicle.ownerId) ? vehicle : null;
    }

    private static String notOwner() {
        return Routes.error(1306, "Only the vehicle's owner can do this");
    }

    private List<Share> sharesOf(String sn) {
        return shares.computeIfAbsent(sn, k -> new ArrayList<>());
    }

    private Share share(String sn, String idOrUser) {
        for (Share share : sharesOf(sn)) {
            if (share.id.equals(idOrUser) || share.userId.equals(idOrUser)) {
                return share;
            }
        }
        return null;
    }

    private static boolean flag(Request r, String key) {
        String value = r.param(key);
        return "1".equals(value) || "true".equals(value);
    }

    private JSONObject person(Account account) {
        JSONObject info = state.userInfo(account);
        JSONObject person = new JSONObject(true);
        person.put("user_id", account.userId);
        person.put("userid", account.userId);
        person.put("nickname", info.getString("nick_name") == null ? "" : info.getString("nick_name"));
        person.put("avatar", info.getString("avatar") == null ? "" : info.getString("avatar"));
        person.put("country_code", info.get("country_code"));
        person.put("tel", info.get("mobile"));
        person.put("phone", info.get("mobile"));
        person.put("email", info.get("email"));
        return person;
    }

    private JSONObject shareJson(Share share) {
        Account account = state.accounts.get(share.userId);
        JSONObject item = account == null ? new JSONObject(true) : person(account);
        item.put("id", share.id);
        if (!share.nickname.isEmpty()) {
            item.put("nickname", share.nickname);
        }
        item.put("expire", share.expire);
        item.put("create_time", share.createTime);
        item.put("expire_time", share.expireTime);
        JSONObject permission = new JSONObject(true);
        permission.put("track", share.track);
        permission.put("dailyStats", share.dailyStats);
        permission.put("remoteStart", share.remoteStart);
        item.put("permission", permission);
        return item;
    }

    private Share addShare(Vehicle vehicle, String userId, Request r) {
        Share share = share(vehicle.sn, userId);
        if (share == null) {
            share = new Share();
            share.id = String.valueOf(state.nextId());
            share.sn = vehicle.sn;
            share.userId = userId;
            share.createTime = System.currentTimeMillis();
            sharesOf(vehicle.sn).add(share);
        }
        if (!vehicle.users.contains(userId)) {
            vehicle.users.add(userId);
        }
        applyTerms(share, r);
        return share;
    }

    /**
     * Takes the nickname, the days and the permissions that the request carries.
     */
    private static void applyTerms(Share share, Request r) {
        if (r.param("nickname") != null) {
            share.nickname = r.param("nickname");
        }
        if (r.param("expire") != null) {
            share.expire = Routes.toInt(r.param("expire"));
            share.expireTime = share.expire > 0 ? System.currentTimeMillis() + share.expire * 24L * 3600 * 1000 : 0;
        }
        if (r.param("track") != null) {
            share.track = flag(r, "track");
        }
        if (r.param("dailyStats") != null) {
            share.dailyStats = flag(r, "dailyStats");
        }
        if (r.param("remote_start") != null) {
            share.remoteStart = flag(r, "remote_start");
        }
    }

    private void removeShare(Vehicle vehicle, Share share) {
        sharesOf(vehicle.sn).remove(share);
        vehicle.users.remove(share.userId);
    }

    // ---- the owner and the shares ----

    private String masterInfo(Request r) {
        Account account = state.byToken(r.token);
        Vehicle vehicle = r.param("sn") == null ? null : state.vehicles.get(r.param("sn"));
        if (account == null || vehicle == null || !vehicle.users.contains(account.userId) || vehicle.ownerId == null) {
            return Routes.error(1306, "This vehicle is not bound to the account");
        }
        JSONObject owner = person(state.accounts.get(vehicle.ownerId));
        owner.put("sn", vehicle.sn);
        owner.put("bind_setting", bindSettings.getOrDefault(vehicle.sn, ASK_OWNER));
        return Routes.ok(owner);
    }

    private String shareList(Request r) {
        Account account = state.byToken(r.token);
        Vehicle vehicle = r.param("sn") == null ? null : state.vehicles.get(r.param("sn"));
        if (account == null || vehicle == null || !vehicle.users.contains(account.userId)) {
            return Routes.error(1306, "This vehicle is not bound to the account");
        }
        JSONArray list = new JSONArray();
        for (Share share : sharesOf(vehicle.sn)) {
            list.add(shareJson(share));
        }
        return Routes.ok(list);
    }

    private String shareDetail(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        Share share = vehicle == null ? null : share(vehicle.sn, String.valueOf(r.param("id")));
        return share == null ? Routes.error(Routes.BAD_REQUEST, "No such member") : Routes.ok(shareJson(share));
    }

    /**
     * The account that the owner wants to share with, found by its mobile number or e-mail.
     */
    private String checkUser(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        String key = r.param("email") != null && !r.param("email").isEmpty() ? r.param("email") : r.param("mobile");
        Account account = state.findAccount(key);
        if (account == null) {
            return Routes.error(1803, "This account is not registered");
        }
        if (account.userId.equals(vehicle.ownerId) || share(vehicle.sn, account.userId) != null) {
            return Routes.error(1802, "This account can already use the vehicle");
        }
        JSONObject found = person(account);
        found.put("id", "");
        if (r.param("nickname") != null && !r.param("nickname").isEmpty()) {
            found.put("nickname", r.param("nickname"));
        }
        return Routes.ok(found);
    }

    private String createShare(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        String userId = r.param("user_id");
        if (userId == null || !state.accounts.containsKey(userId) || userId.equals(vehicle.ownerId)) {
            return Routes.error(1803, "This account is not registered");
        }
        return Routes.ok(addShare(vehicle, userId, r).id);
    }

    /**
     * Changes a share (by "id"), or agrees to a request (by "apply_id") with the terms sent.
     */
    private String updateShare(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        if (r.param("apply_id") != null) {
            Apply apply = findApply(vehicle.sn, r.param("apply_id"));
            if (apply == null || !"0".equals(apply.status)) {
                return Routes.error(Routes.BAD_REQUEST, "This request has been handled");
            }
            apply.status = "1";
            addStep(apply, "The owner agreed");
            return Routes.ok(addShare(vehicle, apply.userId, r).id);
        }
        Share share = share(vehicle.sn, String.valueOf(r.param("id")));
        if (share == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such member");
        }
        applyTerms(share, r);
        return Routes.ok("");
    }

    /** The owner names a member ("user_id") of the vehicle ("nick_name"). */
    private String renameShare(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        Share share = vehicle == null ? null : share(vehicle.sn, String.valueOf(r.param("user_id")));
        if (share == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such member");
        }
        String name = r.param("nick_name");
        share.nickname = name == null ? "" : name;
        return Routes.ok("");
    }

    private String deleteShare(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        Share share = vehicle == null ? null : share(vehicle.sn, String.valueOf(r.param("id")));
        if (share == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such member");
        }
        removeShare(vehicle, share);
        return Routes.ok("");
    }

    private String setPermission(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        String userId = r.param("userId") != null ? r.param("userId") : r.param("user_id");
        Share share = vehicle == null || userId == null ? null : share(vehicle.sn, userId);
        if (share == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such member");
        }
        boolean on = flag(r, "value");
        String type = String.valueOf(r.param("type"));
        if ("track".equals(type)) {
            share.track = on;
        } else if ("dailyStats".equals(type)) {
            share.dailyStats = on;
        } else if ("remote_start".equals(type)) {
            share.remoteStart = on;
        } else {
            return Routes.error(Routes.BAD_REQUEST, "Unknown permission");
        }
        return Routes.ok("");
    }

    /**
     * The owner unbinding another account from the vehicle (type 1 with that account's id).
     */
    private String unbindOther(Request r) {
        String other = r.param("unBindId");
        if (!"1".equals(r.param("type")) || other == null || other.isEmpty()) {
            return null;
        }
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        Share share = share(vehicle.sn, other);
        if (share == null) {
            return Routes.error(Routes.BAD_REQUEST, "This account does not use the vehicle");
        }
        removeShare(vehicle, share);
        return Routes.ok("");
    }

    // ---- who may bind ----

    /**
     * POST sets the vehicle's bind setting ("value"); GET answers it.
     */
    private String bindSetting(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        String value = r.param("value");
        if (!r.isGet() && value != null) {
            if (!ALLOW_ALL.equals(value) && !ASK_OWNER.equals(value) && !REFUSE_ALL.equals(value)) {
                return Routes.error(Routes.BAD_REQUEST, "Unknown bind setting");
            }
            bindSettings.put(vehicle.sn, value);
            return Routes.ok("");
        }
        return Routes.ok(bindSettings.getOrDefault(vehicle.sn, ASK_OWNER));
    }

    private String blackList(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        JSONArray list = new JSONArray();
        for (String userId : blackLists.getOrDefault(vehicle.sn, new LinkedHashSet<>())) {
            Account account = state.accounts.get(userId);
            if (account != null) {
                list.add(person(account));
            }
        }
        return Routes.ok(list);
    }

    /**
     * Puts an account on the vehicle's black list, or takes it off when it is on it; an account
     * put on it loses its share.
     */
    private String blackSetting(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        String userId = r.param("user_id");
        if (vehicle == null && r.param("sn") == null) {
            // without a vehicle: takes the account off every black list of the caller's vehicles
            Account account = state.byToken(r.token);
            boolean removed = false;
            for (Map.Entry<String, Set<String>> entry : blackLists.entrySet()) {
                Vehicle owned = state.vehicles.get(entry.getKey());
                if (account != null && owned != null && account.userId.equals(owned.ownerId)) {
                    removed |= entry.getValue().remove(userId);
                }
            }
            return removed ? Routes.ok("") : Routes.error(Routes.BAD_REQUEST, "This account is not on a black list");
        }
        if (vehicle == null) {
            return notOwner();
        }
        if (userId == null || !state.accounts.containsKey(userId) || userId.equals(vehicle.ownerId)) {
            return Routes.error(Routes.BAD_REQUEST, "No such user");
        }
        Set<String> blocked = blackLists.computeIfAbsent(vehicle.sn, k -> new LinkedHashSet<>());
        if (!blocked.remove(userId)) {
            blocked.add(userId);
            Share share = share(vehicle.sn, userId);
            if (share != null) {
                removeShare(vehicle, share);
            }
        }
        return Routes.ok("");
    }

    // ---- requests to bind ----

    private Apply findApply(String sn, String id) {
        for (Apply apply : applies.getOrDefault(sn, new ArrayList<>())) {
            if (apply.id.equals(id)) {
                return apply;
            }
        }
        return null;
    }

    private static void addStep(Apply apply, String text) {
        JSONObject step = new JSONObject(true);
        step.put("desc", text);
        step.put("create_time", System.currentTimeMillis() / 1000);
        step.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        apply.desc.add(step);
    }

    /**
     * Another account asks to bind an owned vehicle; the vehicle's bind setting and black list
     * decide whether it is refused, asked of the owner, or shared at once.
     */
    private String apply(Request r) {
        Account account = state.byToken(r.token);
        Vehicle vehicle = r.param("sn") == null ? null : state.vehicles.get(r.param("sn"));
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        if (vehicle == null || vehicle.ownerId == null) {
            return Routes.error(Routes.BAD_REQUEST, "This vehicle has no owner to ask");
        }
        if (vehicle.users.contains(account.userId)) {
            return Routes.error(Routes.BAD_REQUEST, "This vehicle is already bound to your account");
        }
        String setting = bindSettings.getOrDefault(vehicle.sn, ASK_OWNER);
        if (REFUSE_ALL.equals(setting) || blackLists.getOrDefault(vehicle.sn, new LinkedHashSet<>()).contains(account.userId)) {
            return Routes.error(1303, "The owner does not accept requests");
        }
        Apply apply = new Apply();
        apply.id = String.valueOf(state.nextId());
        apply.sn = vehicle.sn;
        apply.userId = account.userId;
        String note = r.param("desc");
        addStep(apply, note == null || note.isEmpty() ? "Asked to use the vehicle" : note);
        applies.computeIfAbsent(vehicle.sn, k -> new ArrayList<>()).add(apply);
        if (ALLOW_ALL.equals(setting)) {
            apply.status = "1";
            addShare(vehicle, account.userId, r);
        }
        JSONObject data = new JSONObject(true);
        data.put("id", apply.id);
        return Routes.ok(data);
    }

    private String applyList(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        JSONArray list = new JSONArray();
        List<Apply> all = applies.getOrDefault(vehicle.sn, new ArrayList<>());
        for (int i = all.size() - 1; i >= 0; i--) {
            Apply apply = all.get(i);
            Account account = state.accounts.get(apply.userId);
            JSONObject item = account == null ? new JSONObject(true) : person(account);
            item.put("id", apply.id);
            item.put("apply_user_id", apply.userId);
            item.put("sn_id", apply.sn);
            item.put("status", apply.status);
            item.put("desc", apply.desc);
            list.add(item);
        }
        return Routes.ok(list);
    }

    /**
     * The owner's answer to a request: "1" shares the vehicle, "0" declines.
     */
    private String audit(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        Apply apply = findApply(vehicle.sn, String.valueOf(r.param("id")));
        if (apply == null || !"0".equals(apply.status)) {
            return Routes.error(Routes.BAD_REQUEST, "This request has been handled");
        }
        if ("1".equals(r.param("status"))) {
            apply.status = "1";
            addStep(apply, "The owner agreed");
            addShare(vehicle, apply.userId, r);
        } else {
            apply.status = "4";
            addStep(apply, "The owner declined");
        }
        return Routes.ok("");
    }

    /**
     * What a scanned code holds: a vehicle's serial (the code itself, or its link's "sn"
     * parameter) or a web page.
     */
    private String qrCode(Request r) {
        String content = r.param("content") == null ? "" : r.param("content").trim();
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("[?&]sn=([A-Za-z0-9]+)").matcher(content);
        JSONObject data = new JSONObject(true);
        if (link.find()) {
            data.put("qrType", "sn");
            data.put("value", link.group(1));
        } else if (content.matches("[A-Za-z0-9]{8,32}")) {
            data.put("qrType", "sn");
            data.put("value", content);
        } else if (content.startsWith("http://") || content.startsWith("https://")) {
            data.put("qrType", "url");
            data.put("value", content);
        } else {
            return Routes.error(Routes.BAD_REQUEST, "This code is not one of ours");
        }
        return Routes.ok(data);
    }

    /** A vehicle before binding: whether the account has it already, and whether it owns another one. */
    private String skuInfo(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        Vehicle vehicle = state.vehicle(r.param("sn"));
        boolean ownsAnother = false;
        for (Vehicle other : state.vehiclesOf(account)) {
            ownsAnother |= other != vehicle && account.userId.equals(other.ownerId);
        }
        JSONObject data = new JSONObject(true);
        data.put("skuName", vehicle.info.get("product_type"));
        data.put("indexScooterImg", ""); // the stand-in holds no pictures
        data.put("isMaster", vehicle.ownerId == null);
        data.put("isFirstBind", state.vehiclesOf(account).isEmpty());
        data.put("userIsBind", vehicle.users.contains(account.userId));
        data.put("userIsMaster", ownsAnother);
        return Routes.ok(data);
    }

    // ---- keys ----

    private List<Key> keysOf(String sn) {
        return keys.computeIfAbsent(sn, k -> new ArrayList<>());
    }

    /** With sync_type 1 the request goes on to the vehicle as a command [cmd], kept as the cloud keeps its other commands. */
    private void sendToVehicle(Vehicle vehicle, Request r, String cmd) {
        if ("1".equals(r.param("sync_type"))) {
            JSONObject command = new JSONObject(true);
            command.putAll(r.params);
            command.put("cmd", cmd);
            command.put("cmd_id", String.valueOf(state.nextId()));
            vehicle.commands.add(command);
        }
    }

    private String keyList(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        String type = r.param("type");
        JSONArray items = new JSONArray();
        for (Key key : keysOf(vehicle.sn)) {
            if (key.type.equals(type)) {
                JSONObject item = new JSONObject(true);
                item.put("id", key.id);
                item.put("card_id", key.cardId);
                item.put("name", key.name);
                item.put("sn", vehicle.sn);
                item.put("code", key.code);
                item.put("expire", key.expire);
                item.put("expire_time", key.expireTime);
                items.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("unlock", keysOpen.computeIfAbsent(vehicle.sn, k -> new LinkedHashSet<>()).contains(type));
        return Routes.ok(data);
    }

    /** A new key in its slot (card_id), or the slot's key renewed; with sync_type 1 it goes on to the vehicle. */
    private String createKey(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        String type = r.param("type");
        String cardId = r.param("card_id") == null ? "" : r.param("card_id");
        Key key = null;
        for (Key k : keysOf(vehicle.sn)) {
            if (k.type.equals(type) && !cardId.isEmpty() && k.cardId.equals(cardId)) {
                key = k;
            }
        }
        if (key == null) {
            key = new Key();
            key.id = String.valueOf(state.nextId());
            key.type = type;
            key.cardId = cardId;
            keysOf(vehicle.sn).add(key);
        }
        if (r.param("name") != null) {
            key.name = r.param("name");
        }
        if (r.param("code") != null) {
            key.code = r.param("code");
        }
        key.expire = r.param("expire") == null ? -1 : Routes.toInt(r.param("expire"));
        key.expireTime = key.expire < 1 ? 0 : System.currentTimeMillis() + key.expire * 86_400_000L;
        sendToVehicle(vehicle, r, "key_create");
        key.sent = "1".equals(r.param("sync_type"));
        return Routes.ok("");
    }

    /** Whether the key of the slot (card_id) has reached the vehicle. */
    private String keySynced(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        boolean sent = false;
        for (Key key : keysOf(vehicle.sn)) {
            if (key.cardId.equals(r.param("card_id")) && key.sent) {
                sent = true;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("result", sent);
        return Routes.ok(data);
    }

    /** Switches a key type on ("1") or off ("2") at the vehicle. */
    private String switchKeys(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        Set<String> open = keysOpen.computeIfAbsent(vehicle.sn, k -> new LinkedHashSet<>());
        if ("1".equals(r.param("is_open"))) {
            open.add(r.param("type"));
        } else {
            open.remove(r.param("type"));
        }
        sendToVehicle(vehicle, r, "key_switch");
        return Routes.ok("");
    }

    /** A key's new name. */
    private String renameKey(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        for (Key key : keysOf(vehicle.sn)) {
            if (key.id.equals(r.param("id"))) {
                key.name = r.param("name") == null ? "" : r.param("name");
                return Routes.ok("");
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "No such key");
    }

    private String statistics(Request r) {
        Vehicle vehicle = ownedVehicle(r);
        if (vehicle == null) {
            return notOwner();
        }
        int[] counts = counts(vehicle.sn);
        JSONObject data = new JSONObject(true);
        data.put("user_num", counts[0]);
        data.put("nfc_num", counts[1]);
        data.put("password_num", counts[2]);
        return Routes.ok(data);
    }

    /** How many accounts the vehicle [sn] is shared with, its NFC cards and its passwords. */
    int[] counts(String sn) {
        int nfc = 0;
        int passwords = 0;
        for (Key key : keysOf(sn)) {
            nfc += "1".equals(key.type) ? 1 : 0;
            passwords += "2".equals(key.type) ? 1 : 0;
        }
        return new int[]{sharesOf(sn).size(), nfc, passwords};
    }
}
