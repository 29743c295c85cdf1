/*
 * Stand-in for the app's cloud server: the answers of the message centre, the vehicle messages
 * page and the notification settings (the message and settings screens), read from the messages
 * that CloudState keeps for an account (a vehicle's messages name its "sn"), the vehicles bound to
 * it and the notification switches it has set, and the maker's events (the activity tab); and the
 * status page's message card: the account's unread messages about a vehicle, the newest of them,
 * and the kinds of message the user asked not to be reminded of.
 */
package stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.cloud.CloudServer.Request;
import stub.cloud.CloudState.Account;
import stub.cloud.CloudState.Vehicle;

final class MessageRoutes {

    private final CloudState state;
    /** user id -> notification type -> switched on */
    private final Map<String, Map<String, Boolean>> inboxSwitches = new LinkedHashMap<>();
    /** user id -> push type code (PushSettingsBean's codes) -> switched on; a type not set is on */
    private final Map<String, Map<String, Boolean>> pushSwitches = new LinkedHashMap<>();

    MessageRoutes(CloudState state) {
        this.state = state;
    }

    /**
     * The answer to a message-centre request, or null when the path is not one of them.
     */
    String answer(Request r, String path) {
        String card = messageCard(r, path);
        if (card != null) {
            return card;
        }
        switch (path) {
            case "v5/msg/listV2":
            case "v2/msg/listV2":
                return notifications(r);
            case "v2/msg/redpoint":
                return redPoint(r);
            case "v5/user/inbox/list":
                return inbox(r);
            case "v5/user/device_msgs/list":
                return deviceMessages(r);
            case "v5/users_bind/push_setting":
                // with an sn it is a vehicle's setting (CarRoutes)
                String sn = r.param("sn");
                return sn == null || sn.isEmpty() ? pushSettings(r) : null;
            case "v5/advertisement/activity/list":
                return Routes.ok(activities());
            // the vehicle messages page (CarMessageActivity): the list and the delete
            case "v5/niu_mesage/list":
                return vehicleMessages(r);
            case "v5/niu_mesage/remove":
                return removeVehicleMessage(r);
            default:
                return null;
        }
    }

    // ---- the status page's message card (v5/niu_mesage/unread_info, clear_unread, dont_remind) ----

    /** sn -> user id -> the kinds of message (msg_no) the user asked not to be reminded of on that vehicle */
    private final Map<String, Map<String, Set<String>>> notReminded = new LinkedHashMap<>();

    /** The answer to a message card request, or null when the path is not one of them. */
    private String messageCard(Request r, String path) {
        switch (path) {
            case "v5/niu_mesage/unread_info":
            case "v5/niu_mesage/clear_unread":
            case "v5/niu_mesage/dont_remind":
                break;
            default:
                return null;
        }
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        Account account = state.byToken(r.token);
        String sn = r.param("sn");
        Set<String> muted = notReminded.computeIfAbsent(sn, k -> new LinkedHashMap<>())
                .computeIfAbsent(account.userId, k -> new java.util.LinkedHashSet<>());
        List<JSONObject> unread = new ArrayList<>();
        for (JSONObject message : state.messages.getOrDefault(account.userId, Collections.emptyList())) {
            if (sn.equals(message.getString("sn")) && message.getIntValue("is_read") == 0) {
                unread.add(message);
            }
        }
        if (path.endsWith("clear_unread")) {
            for (JSONObject message : unread) {
                message.put("is_read", 1);
            }
            return Routes.ok("");
        }
        if (path.endsWith("dont_remind")) {
            String kind = r.param("status");
            if (kind == null || kind.isEmpty()) {
                return Routes.error(Routes.BAD_REQUEST, "Which messages?");
            }
            muted.add(kind);
            return Routes.ok("");
        }
        // all unread messages count; the card shows the newest of a kind the user still wants
        JSONObject data = new JSONObject(true);
        data.put("unReadCount", unread.size());
        for (int i = unread.size() - 1; i >= 0; i--) {
            JSONObject message = unread.get(i);
            String kind = message.getString("msg_no");
            if (kind != null && muted.contains(kind)) {
                continue;
            }
            data.put("cardMsgNo", kind != null ? kind : String.valueOf(message.get("id")));
            data.put("cardMsgTitle", message.get("title"));
            data.put("cardMsgInfo", message.get("content"));
            data.put("cardMsgTime", message.getLongValue("create_time"));
            // a kind of message can be silenced: "don't remind" sends it back as the status
            data.put("cardMsgStatus", kind != null ? kind : "");
            data.put("canSetNoPush", kind != null);
            break;
        }
        return Routes.ok(data);
    }

    /**
     * The account's messages, newest first, a page ("pagesize") after the cursor "offset" (the
     * time of the last message of the page before, "0" for the first page).
     */
    private String notifications(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        long offset = parseLong(r.param("offset"));
        int pageSize = Routes.toInt(r.param("pagesize"));
        List<JSONObject> all = new ArrayList<>(state.messages.getOrDefault(account.userId, Collections.emptyList()));
        Collections.reverse(all);
        JSONArray items = new JSONArray();
        long last = offset;
        for (JSONObject message : all) {
            long time = message.getLongValue("create_time");
            if (offset > 0 && time >= offset) {
                continue;
            }
            if (pageSize > 0 && items.size() >= pageSize) {
                break;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", String.valueOf(message.get("id")));
            // the kind of message (its notification code) when the message has one, which the list
            // opens by; the page it links to
            item.put("msgNo", message.containsKey("msg_no") ? message.getString("msg_no") : String.valueOf(message.get("id")));
            item.put("url", message.get("url"));
            item.put("title", message.get("title"));
            item.put("activeDesc", message.get("content"));
            item.put("time", time);
            item.put("mainCate", 2);
            item.put("redPoint", message.getIntValue("is_read") == 0);
            items.add(item);
            message.put("is_read", 1);
            last = time;
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("offset", String.valueOf(last));
        data.put("pagesize", String.valueOf(pageSize));
        return Routes.ok(data);
    }

    private String redPoint(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        boolean unread = false;
        for (JSONObject message : state.messages.getOrDefault(account.userId, Collections.emptyList())) {
            unread |= message.getIntValue("is_read") == 0;
        }
        JSONObject data = new JSONObject(true);
        data.put("activity", false);
        data.put("notification", unread);
        return Routes.ok(data);
    }

    /**
     * POST switches one notification type ("type", "status") on or off; GET lists the types the
     * account has switched, each with its state.
     */
    private String inbox(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        Map<String, Boolean> switches = inboxSwitches.computeIfAbsent(account.userId, k -> new LinkedHashMap<>());
        if (!r.isGet()) {
            String type = r.param("type");
            if (type == null || type.isEmpty()) {
                return Routes.error(Routes.BAD_REQUEST, "Which notifications?");
            }
            switches.put(type, "true".equals(r.param("status")) || "1".equals(r.param("status")));
            return Routes.ok("");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Boolean> entry : switches.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("type", entry.getKey());
            item.put("title", entry.getKey());
            item.put("desc", "");
            item.put("status", entry.getValue());
            list.add(item);
        }
        return Routes.ok(list);
    }

    /**
     * The account's push switches: a POST sets one type ("type" code, "value" true/false), a GET
     * answers all of them.
     */
    private String pushSettings(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        Map<String, Boolean> switches = pushSwitches.computeIfAbsent(account.userId, k -> new LinkedHashMap<>());
        if (!r.isGet()) {
            String type = r.param("type");
            if (type == null || type.isEmpty()) {
                return Routes.error(Routes.BAD_REQUEST, "Which notifications?");
            }
            switches.put(type, "true".equals(r.param("value")) || "1".equals(r.param("value")));
            return Routes.ok("");
        }
        JSONObject settings = new JSONObject(true);
        settings.put("main_switch", switches.getOrDefault("8", true));
        settings.put("fault", switches.getOrDefault("1", true));
        settings.put("concern", switches.getOrDefault("3", true));
        settings.put("generic_notification", switches.getOrDefault("4", true));
        settings.put("service_progress", switches.getOrDefault("5", true));
        settings.put("feedback", switches.getOrDefault("6", true));
        settings.put("activity", switches.getOrDefault("7", true));
        return Routes.ok(settings);
    }

    /**
     * The account's vehicles, each marked when the account has no messages.
     */
    private String deviceMessages(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        boolean noMessages = state.messages.getOrDefault(account.userId, Collections.emptyList()).isEmpty();
        JSONArray list = new JSONArray();
        for (Vehicle vehicle : state.vehiclesOf(account)) {
            JSONObject item = new JSONObject(true);
            item.put("sn", vehicle.sn);
            item.put("name", vehicle.info.get("scooter_name"));
            item.put("sku_name", vehicle.info.get("product_type"));
            item.put("list_scooter_img", "");
            item.put("emptyMsg", noMessages);
            list.add(item);
        }
        return Routes.ok(list);
    }

    // ---- the vehicle messages page ----

    /**
     * The messages of the account about the vehicle "sn" (a message with that "sn"), newest first,
     * page "page" (from 1) of "page_size".
     */
    private String vehicleMessages(Request r) {
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        int page = Math.max(1, Routes.toInt(r.param("page")));
        int pageSize = Routes.toInt(r.param("page_size"));
        List<JSONObject> all = vehicleMessagesOf(r);
        Collections.reverse(all);
        JSONArray items = new JSONArray();
        int from = pageSize > 0 ? (page - 1) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(all.size(), from + pageSize) : all.size();
        for (int i = from; i < to; i++) {
            JSONObject message = all.get(i);
            JSONObject item = new JSONObject(true);
            item.put("msgId", String.valueOf(message.get("id")));
            item.put("sn", message.get("sn"));
            item.put("title", message.get("title"));
            item.put("msgContent", message.get("content"));
            item.put("date", message.getLongValue("create_time"));
            item.put("msgNo", message.get("msg_no"));
            items.add(item);
        }
        return Routes.ok(items);
    }

    /** Deletes the account's message "msgId" about the vehicle "sn". */
    private String removeVehicleMessage(Request r) {
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        String msgId = r.param("msgId");
        for (JSONObject message : vehicleMessagesOf(r)) {
            if (String.valueOf(message.get("id")).equals(msgId)) {
                state.messages.get(state.byToken(r.token).userId).remove(message);
                return Routes.ok("");
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "No such message");
    }

    private List<JSONObject> vehicleMessagesOf(Request r) {
        String sn = r.param("sn");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : state.messages.getOrDefault(state.byToken(r.token).userId, Collections.emptyList())) {
            if (sn.equals(message.getString("sn"))) {
                list.add(message);
            }
        }
        return list;
    }

    /** The maker's events, newest first. */
    private JSONArray activities() {
        List<JSONObject> all = new ArrayList<>(state.activities);
        Collections.reverse(all);
        return CloudState.array(all);
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
