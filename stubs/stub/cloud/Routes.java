/*
 * Stand-in for the app's cloud server: the answers of CloudServer, one per endpoint path that the
 * app's requests name, each read from or written to CloudState. A path with no route of its own
 * stores what is posted to it (per account, or per vehicle when an sn is given) and answers a GET
 * with what was stored there.
 */
package stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.cloud.CloudServer.Request;
import stub.cloud.CloudState.Account;
import stub.cloud.CloudState.Vehicle;

final class Routes {

    static final int OK = 0;
    static final int TOKEN_INVALID = 1130;
    static final int WRONG_PASSWORD = 1403;
    static final int NO_ACCOUNT = 1404;
    static final int CODE_WRONG = 1405;
    static final int ACCOUNT_EXISTS = 1406;
    static final int BAD_REQUEST = 1407;

    private final CloudState state;
    private final SharingRoutes sharing;
    private final MessageRoutes messageCentre;
    private final CommunityRoutes community;
    final ServiceRoutes services;
    private final RideRoutes rides;
    /** one-time code issued for a scanned login code -> the user id of the phone that confirmed it */
    private final Map<String, String> watchCodes = new java.util.LinkedHashMap<>();

    Routes(CloudState state) {
        this.state = state;
        this.sharing = new SharingRoutes(state);
        this.messageCentre = new MessageRoutes(state);
        this.community = new CommunityRoutes(state);
        this.services = new ServiceRoutes(state);
        this.rides = new RideRoutes(state);
    }

    static String ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", OK);
        answer.put("desc", "ok");
        answer.put("trace", "");
        answer.put("data", data);
        return JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** The server's refusal when the caller is not signed in or the request's sn is not bound to them, else null. */
    static String refusal(CloudState state, Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        String sn = r.param("sn");
        Vehicle vehicle = sn == null ? null : state.vehicles.get(sn);
        if (vehicle == null || !vehicle.users.contains(account.userId)) {
            return error(1306, "This vehicle is not bound to the account");
        }
        return null;
    }

    static String error(int status, String desc) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", status);
        answer.put("desc", desc);
        answer.put("trace", desc);
        answer.put("data", null);
        return JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
    }

    String answer(Request r) {
        String path = r.path;
        // the account API and the community API are served under these prefixes too
        if (path.startsWith("community/")) {
            path = path.substring("community/".length());
        }
        if (path.startsWith("experience/")) {
            path = path.substring("experience/".length());
        }
        synchronized (state) {
            String shared = sharing.answer(r, path);
            if (shared == null) {
                shared = messageCentre.answer(r, path);
            }
            if (shared == null) {
                shared = services.answer(r, path);
            }
            if (shared == null) {
                shared = community.answer(r, path);
            }
            if (shared == null) {
                shared = rides.answer(r, path);
            }
            if (shared == null) {
                shared = (vehicleUse == null ? vehicleUse = new VehicleUseRoutes(state) : vehicleUse).scooterAnswer(r, path);
            }
            if (shared != null) {
                return shared;
            }
            switch (path) {
                case "v3/api/auth/verify/code":
                    return sendCode(r);
                case "v3/api/auth/user/security/verify":
                    return checkCode(r) ? ok(securityCode(r)) : error(CODE_WRONG, "The verification code is wrong");
                case "v3/api/auth/user/signup":
                    return signUp(r);
                case "v3/api/oauth2/token":
                    return token(r);
                case "v3/api/auth/user/watch/token":
                    return watchCode(r);
                case "v3/api/auth/user/resetpwd":
                    return resetPassword(r);
                case "v3/api/auth/user/security/update":
                    return updateSecurity(r);
                case "v3/api/auth/user/logout":
                    state.logout(r.token);
                    return ok("");
                case "v3/api/auth/user/unsubscribe":
                    return unsubscribe(r);
                case "v3/api/auth/user/update":
                    return updateUser(r);
                case "v5/user/info":
                case "api/user/profile":
                    return user(r);
                case "v5/scooter/list":
                    return vehicleList(r);
                case "v5/users_bind/bind_sn":
                case "v6/users_bind/bind_sn":
                case "v5/users_bind/ble_bind_sn":
                    return bind(r);
                case "v5/users_bind/unbind_sn":
                case "v6/users_bind/unbind_sn":
                    return unbind(r);
                case "v5/scooter/set_name":
                    return rename(r);
                case "v5/cmd/creat":
                    String refused = cars().command(r);
                    return refused != null ? refused : command(r);
                case "v5/scooter/set_cmd_to_iot":
                case "v5/ota/sendcmd":
                case "v5/ota/ai_box/send_cmd":
                case "v5/scooter/key/send_nfc_cmd":
                    return command(r);
                case "v5/car_condition/info":
                    return cars().cards(r, sharing, services, vehicleUse);
                case "v5/motor/cmdstatus":
                    String field = cars().commandStatus(r);
                    return field != null ? field : commandStatus(r);
                case "v5/service/smart_service/status":
                case "v3/service/smart_service/status":
                    return serviceStatus(r);
                case "v5/user/inbox/list":
                    return messages(r);
                case "v5/upload/oss/img":
                case "upload/oss/img":
                    return upload(r);
                case "api/posts/create":
                    return createPost(r);
                case "api/posts/update":
                    return updatePost(r);
                case "api/index":
                case "api/posts/list":
                case "api/user/posts":
                    return postList(r, path);
                case "api/group/create_submit":
                    return createCircle(r);
                case "api/group/city/all_group":
                case "api/group/city/my_group":
                case "api/search/group":
                    return circleList(r, path);
                case "api/group/join_group":
                    return joinCircle(r, true);
                case "api/group/leave_group":
                    return joinCircle(r, false);
                case "api/user/follow":
                    return follow(r);
                case "api/user/fans":
                case "api/message/fans":
                case "api/user/follows":
                    return relations(r, path);
                default:
                    break;
            }
            String settingAnswer = (vehicleSettings == null ? vehicleSettings = new VehicleSettingRoutes(state) : vehicleSettings).answer(r, path);
            if (settingAnswer != null) {
                return settingAnswer;
            }
            String carAnswer = cars().answer(r, path);
            if (carAnswer != null) {
                return carAnswer;
            }
            if (vehicleUse == null) {
                vehicleUse = new VehicleUseRoutes(state);
            }
            String useAnswer = vehicleUse.answer(r, path);
            if (useAnswer != null) {
                return useAnswer;
            }
            if (path.startsWith("v5/scooter/detail/")) {
                return vehicleDetail(r, path.substring("v5/scooter/detail/".length()));
            }
            return stored(r, path);
        }
    }

    // ---- accounts ----

    private static String accountKey(Request r) {
        String email = r.param("email");
        if ("mail".equals(r.param("logon_mode")) || (email != null && !email.isEmpty() && r.param("mobile") == null)) {
            return email;
        }
        return r.param("mobile");
    }

    private String sendCode(Request r) {
        String key = accountKey(r);
        if (key == null || key.isEmpty()) {
            return error(BAD_REQUEST, "Enter a mobile number or an e-mail address");
        }
        Account account = state.findAccount(key);
        String type = r.param("type");
        if ("signup".equals(type) && account != null) {
            return error(ACCOUNT_EXISTS, "This account is already registered");
        }
        if ("reset_password".equals(type) && account == null) {
            return error(NO_ACCOUNT, "This account is not registered");
        }
        state.newCode(key);
        return ok("");
    }

    private boolean checkCode(Request r) {
        String key = accountKey(r);
        String expected = key == null ? null : state.codes.get(key);
        String given = r.param("code");
        if (given == null || given.isEmpty()) {
            given = r.param("security_code");
        }
        return expected != null && expected.equals(given);
    }

    /**
     * A checked code is answered with the security code that the next step (sign-up, new password)
     * sends back: the code itself, which stays valid until that step uses it.
     */
    private JSONObject securityCode(Request r) {
        JSONObject data = new JSONObject(true);
        data.put("security_code", state.codes.get(accountKey(r)));
        return data;
    }

    private String signUp(Request r) {
        if (!checkCode(r)) {
            return error(CODE_WRONG, "The verification code is wrong");
        }
        String key = accountKey(r);
        if (state.findAccount(key) != null) {
            return error(ACCOUNT_EXISTS, "This account is already registered");
        }
        String password = r.param("password");
        if (password == null || password.isEmpty()) {
            return error(BAD_REQUEST, "Enter a password");
        }
        Account account = state.newAccount();
        if ("mail".equals(r.param("logon_mode"))) {
            account.email = key;
        } else {
            account.mobile = key;
            account.countryCode = r.param("country_code");
        }
        account.password = password;
        account.info.put("real_name", r.param("real_name") == null ? "" : r.param("real_name"));
        account.info.put("nick_name", r.param("nick_name") == null ? "" : r.param("nick_name"));
        state.codes.remove(key);
        return ok("");
    }

    private String token(Request r) {
        String grant = r.param("grant_type");
        if ("refresh_token".equals(grant)) {
            String userId = state.refreshTokens.remove(r.param("refresh_token"));
            Account account = userId == null ? null : state.accounts.get(userId);
            return account == null ? error(TOKEN_INVALID, "Please sign in again") : ok(state.login(account));
        }
        if ("watch_code".equals(grant)) {
            String userId = watchCodes.remove(String.valueOf(r.param("code")));
            Account account = userId == null ? null : state.accounts.get(userId);
            return account == null ? error(TOKEN_INVALID, "This login code has expired") : ok(state.login(account));
        }
        Account account = state.findAccount(r.param("account"));
        if (account == null) {
            account = state.findAccount(r.param("mobile"));
        }
        if (account == null || account.password == null || !account.password.equals(r.param("password"))) {
            return error(WRONG_PASSWORD, "Incorrect account or password");
        }
        return ok(state.login(account));
    }

    /**
     * A signed-in phone confirms a login code that another device shows ("qr_code" of the app
     * "app_id"): the answer is a one-time code that a "watch_code" token request exchanges for a
     * login of the phone's account.
     */
    private String watchCode(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        if (r.param("qr_code") == null || r.param("qr_code").isEmpty()) {
            return error(BAD_REQUEST, "No login code");
        }
        String code = java.util.UUID.randomUUID().toString().replace("-", "");
        watchCodes.put(code, account.userId);
        JSONObject data = new JSONObject(true);
        data.put("code", code);
        return ok(data);
    }

    private String resetPassword(Request r) {
        Account account = state.findAccount(accountKey(r));
        if (account == null) {
            return error(NO_ACCOUNT, "This account is not registered");
        }
        if (!checkCode(r)) {
            return error(CODE_WRONG, "The verification code is wrong");
        }
        account.password = r.param("password");
        return ok("");
    }

    private String updateSecurity(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        if (!checkCode(r)) {
            return error(CODE_WRONG, "The verification code is wrong");
        }
        if ("mail".equals(r.param("logon_mode"))) {
            account.email = r.param("email");
        } else if (r.param("mobile") != null) {
            account.mobile = r.param("mobile");
            account.countryCode = r.param("country_code");
        }
        if (r.param("password") != null && !r.param("password").isEmpty()) {
            account.password = r.param("password");
        }
        return ok("");
    }

    private String unsubscribe(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        String given = r.param("security_code");
        String key = account.mobile != null ? account.mobile : account.email;
        if (given == null || !given.equals(state.codes.get(key))) {
            return error(CODE_WRONG, "The verification code is wrong");
        }
        state.accounts.remove(account.userId);
        state.logout(r.token);
        for (Vehicle vehicle : state.vehicles.values()) {
            vehicle.users.remove(account.userId);
        }
        return ok("");
    }

    private String updateUser(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        for (Map.Entry<String, Object> entry : r.params.entrySet()) {
            if (!"token".equals(entry.getKey())) {
                account.info.put(entry.getKey(), entry.getValue());
            }
        }
        return ok("");
    }

    private String user(Request r) {
        Account account = state.byToken(r.token);
        String userId = r.param("user_id");
        if (userId != null && state.accounts.containsKey(userId)) {
            account = state.accounts.get(userId);
        }
        return account == null ? error(TOKEN_INVALID, "Please sign in again") : ok(state.userInfo(account));
    }

    // ---- vehicles ----

    private String vehicleList(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        JSONArray list = new JSONArray();
        for (Vehicle vehicle : state.vehiclesOf(account)) {
            JSONObject item = new JSONObject(true);
            item.putAll(vehicle.info);
            item.put("isMaster", account.userId.equals(vehicle.ownerId));
            garagePictures(r, vehicle, item);
            list.add(item);
        }
        return ok(list);
    }

    /**
     * The model's pictures that the user may choose from (side views for the garage, front views for
     * the status page, by the same index) and the chosen pair (the index that set_img_index stored).
     */
    private static void garagePictures(Request r, Vehicle vehicle, JSONObject item) {
        JSONArray side = new JSONArray();
        JSONArray front = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            side.add(r.base + "files/garage/" + vehicle.sn + "/side-" + i + ".png");
            front.add(r.base + "files/garage/" + vehicle.sn + "/front-" + i + ".png");
        }
        JSONObject chosen = vehicle.settings.get("v5/scooter/set_img_index");
        int index = chosen == null ? 0 : Math.min(Math.max(toInt(chosen.getString("select_index")), 0), side.size() - 1);
        item.put("list_scooter_img_copy", side);
        item.put("index_scooter_img_copy", front);
        item.put("list_scooter_img", side.get(index));
        item.put("index_scooter_img", front.get(index));
    }

    private String bind(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        String sn = r.param("sn");
        if (sn == null || sn.isEmpty()) {
            return error(BAD_REQUEST, "Enter the vehicle's serial number");
        }
        boolean firstBind = state.vehiclesOf(account).isEmpty();
        Vehicle vehicle = state.vehicle(sn);
        if (vehicle.ownerId != null && !vehicle.ownerId.equals(account.userId)) {
            // 1327: the vehicle has its owner; the app offers to ask the owner to share it
            return error(1327, "This vehicle is bound to another account");
        }
        if (!vehicle.activated && !"1".equals(r.param("isActive"))) {
            // 1325: a new vehicle; the app offers to activate it, which binds it with isActive 1
            return error(1325, "Activate the vehicle to bind it");
        }
        vehicle.activated = true;
        boolean firstBindThisSn = vehicle.ownerId == null;
        vehicle.ownerId = account.userId;
        if (!vehicle.users.contains(account.userId)) {
            vehicle.users.add(account.userId);
        }
        JSONObject data = new JSONObject(true);
        data.put("sn", sn);
        data.put("name", vehicle.info.get("scooter_name"));
        data.put("product_type", vehicle.info.get("product_type"));
        data.put("master", true);
        data.put("first_bind", firstBind);
        data.put("first_bind_this_sn", firstBindThisSn);
        data.put("smart_service_oobe", services.smartServiceOobe(r, vehicle, firstBindThisSn));
        return ok(data);
    }

    private String unbind(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        Vehicle vehicle = state.vehicles.get(r.param("sn"));
        if (vehicle == null || !vehicle.users.remove(account.userId)) {
            return error(BAD_REQUEST, "This vehicle is not bound to the account");
        }
        if (account.userId.equals(vehicle.ownerId)) {
            vehicle.ownerId = null;
            vehicle.users.clear();
        }
        return ok("");
    }

    private Vehicle ownVehicle(Request r, String sn) {
        Account account = state.byToken(r.token);
        Vehicle vehicle = sn == null ? null : state.vehicles.get(sn);
        return account != null && vehicle != null && vehicle.users.contains(account.userId) ? vehicle : null;
    }

    private String rename(Request r) {
        Vehicle vehicle = ownVehicle(r, r.param("sn"));
        if (vehicle == null) {
            return error(BAD_REQUEST, "This vehicle is not bound to the account");
        }
        String name = r.param("name") != null ? r.param("name") : r.param("scooter_name");
        vehicle.info.put("scooter_name", name);
        return ok("");
    }

    private String vehicleDetail(Request r, String sn) {
        Vehicle vehicle = ownVehicle(r, sn);
        if (vehicle == null) {
            return error(1306, "This vehicle is not bound to the account");
        }
        JSONObject detail = new JSONObject(true);
        detail.putAll(vehicle.info);
        detail.put("sn", vehicle.sn);
        detail.put("name", vehicle.info.get("scooter_name"));
        for (JSONObject values : vehicle.settings.values()) {
            detail.putAll(values);
        }
        garagePictures(r, vehicle, detail);
        return ok(detail);
    }

    /**
     * A vehicle command is acknowledged and kept with the vehicle.
     */
    private String command(Request r) {
        Vehicle vehicle = ownVehicle(r, r.param("sn"));
        if (vehicle == null) {
            return error(1306, "This vehicle is not bound to the account");
        }
        JSONObject command = new JSONObject(true);
        command.putAll(r.params);
        command.put("cmd_id", String.valueOf(state.nextId()));
        vehicle.commands.add(command);
        JSONObject data = new JSONObject(true);
        data.put("cmd_id", command.get("cmd_id"));
        data.put("status", 1);
        if (command.containsKey("updateid")) {
            // an update sent to the vehicle runs as the task the check named; the app follows its log by it
            data.put("updateid", command.get("updateid"));
        }
        return ok(data);
    }

    /**
     * A command that the vehicle has acknowledged reports status 1, one never sent 0.
     */
    private String commandStatus(Request r) {
        Vehicle vehicle = ownVehicle(r, r.param("sn"));
        if (vehicle == null) {
            return error(1306, "This vehicle is not bound to the account");
        }
        int status = 0;
        for (JSONObject command : vehicle.commands) {
            String cmd = r.param("cmd");
            if (cmd == null || cmd.equals(command.getString("cmd")) || cmd.equals(command.getString("cmd_id"))) {
                status = 1;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("field_status", status);
        return ok(data);
    }

    /**
     * Paid and time-limited services start as not bought: nothing is open and nothing expires.
     */
    private String serviceStatus(Request r) {
        JSONObject data = new JSONObject(true);
        data.put("deadline", "");
        data.put("vip_type", "");
        data.put("remainingTime", 0);
        data.put("text", "");
        return ok(data);
    }

    private String messages(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        List<JSONObject> list = new ArrayList<>(state.messages.getOrDefault(account.userId, Collections.emptyList()));
        Collections.reverse(list);
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(list));
        data.put("list", CloudState.array(list));
        data.put("total", list.size());
        return ok(data);
    }

    /**
     * A file the app uploads: kept by name, answered with its address on this server.
     */
    private String upload(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        String name = r.param("file");
        JSONObject data = new JSONObject(true);
        data.put("url", r.base + "files/" + state.nextId() + "/" + (name == null ? "upload" : name));
        return ok(data);
    }

    // ---- community ----

    private String createPost(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        JSONObject post = new JSONObject(true);
        post.putAll(r.params);
        post.remove("token");
        post.put("id", state.nextId());
        post.put("user_id", account.userId);
        post.put("user", state.userInfo(account));
        post.put("create_time", System.currentTimeMillis() / 1000);
        state.posts.add(post);
        return ok(String.valueOf(post.get("id")));
    }

    private String updatePost(Request r) {
        Account account = state.byToken(r.token);
        for (JSONObject post : state.posts) {
            if (String.valueOf(post.get("id")).equals(r.param("id")) && account != null
                    && account.userId.equals(post.get("user_id"))) {
                for (Map.Entry<String, Object> entry : r.params.entrySet()) {
                    if (!"token".equals(entry.getKey()) && !"id".equals(entry.getKey())) {
                        post.put(entry.getKey(), entry.getValue());
                    }
                }
                return ok(String.valueOf(post.get("id")));
            }
        }
        return error(BAD_REQUEST, "No such post");
    }

    /**
     * Posts newest first, optionally of one user, after the id "last_id" when it is given.
     */
    private String postList(Request r, String path) {
        String userId = r.param("user_id");
        int lastId = toInt(r.param("last_id"));
        boolean collected = userId != null && "api/user/posts".equals(path) && toInt(r.param("type")) == 8;
        List<JSONObject> list = new ArrayList<>();
        for (int i = state.posts.size() - 1; i >= 0; i--) {
            JSONObject post = state.posts.get(i);
            // a member's page asks for type 8: the posts the member collected
            boolean mine = collected ? post.getJSONArray("collected_by") != null && post.getJSONArray("collected_by").contains(userId)
                    : userId == null || userId.equals(post.get("user_id"));
            if (mine && (lastId <= 0 || post.getIntValue("id") < lastId)) {
                list.add(post);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(list));
        data.put("list", CloudState.array(list));
        data.put("total", list.size());
        return ok(data);
    }

    private String createCircle(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        JSONObject circle = new JSONObject(true);
        circle.putAll(r.params);
        circle.remove("token");
        circle.put("id", state.nextId());
        circle.put("owner_id", account.userId);
        circle.put("members", CloudState.array(Collections.singletonList(account.userId)));
        state.circles.add(circle);
        return ok(String.valueOf(circle.get("id")));
    }

    private String circleList(Request r, String path) {
        Account account = state.byToken(r.token);
        String keyword = r.param("keyword");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject circle : state.circles) {
            boolean mine = account != null && circle.getJSONArray("members").contains(account.userId);
            boolean match = keyword == null || String.valueOf(circle.get("name")).contains(keyword);
            if ((!path.endsWith("my_group") || mine) && match) {
                JSONObject item = new JSONObject(true);
                item.putAll(circle);
                item.put("is_join", mine ? 1 : 0);
                item.put("member_count", circle.getJSONArray("members").size());
                list.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(list));
        data.put("list", CloudState.array(list));
        data.put("total", list.size());
        return ok(data);
    }

    private String joinCircle(Request r, boolean join) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        String id = r.param("group_id") != null ? r.param("group_id") : r.param("id");
        for (JSONObject circle : state.circles) {
            if (String.valueOf(circle.get("id")).equals(id)) {
                JSONArray members = circle.getJSONArray("members");
                members.remove(account.userId);
                if (join) {
                    members.add(account.userId);
                }
                JSONObject data = new JSONObject(true);
                data.put("status", join ? 1 : 0);
                data.put("is_join", join ? 1 : 0);
                return ok(data);
            }
        }
        return error(BAD_REQUEST, "No such circle");
    }

    private String follow(Request r) {
        Account account = state.byToken(r.token);
        String other = r.param("user_id") != null ? r.param("user_id") : r.param("uid");
        if (account == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        if (other == null || !state.accounts.containsKey(other)) {
            return error(BAD_REQUEST, "No such user");
        }
        boolean followed = !account.following.remove(other);
        if (followed) {
            account.following.add(other);
        }
        JSONObject data = new JSONObject(true);
        data.put("status", followed ? 1 : 0);
        data.put("is_follow", followed ? 1 : 0);
        // the community pages: 1 not followed, 2 followed, 3 following each other
        data.put("id", other);
        data.put("followType", !followed ? 1 : state.accounts.get(other).following.contains(account.userId) ? 3 : 2);
        return ok(data);
    }

    private String relations(Request r, String path) {
        Account account = state.byToken(r.token);
        String userId = r.param("user_id") != null ? r.param("user_id") : account == null ? null : account.userId;
        Account of = userId == null ? null : state.accounts.get(userId);
        if (of == null) {
            return error(TOKEN_INVALID, "Please sign in again");
        }
        List<JSONObject> items = new ArrayList<>();
        for (Account other : state.accounts.values()) {
            boolean listed = path.endsWith("fans") ? other.following.contains(of.userId) : of.following.contains(other.userId);
            if (listed) {
                // the community's relation rows: name, photo and follow_type (1 none, 2 followed, 3 each other)
                JSONObject item = state.userInfo(other);
                item.put("user_nick_name", item.getString("nick_name"));
                item.put("user_profile_photo", item.getString("avatar"));
                boolean followed = account != null && account.following.contains(other.userId);
                item.put("follow_type", !followed ? 1 : other.following.contains(account.userId) ? 3 : 2);
                items.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(items));
        data.put("total", items.size());
        return ok(data);
    }

    /** the car manager screens' answers (SOS contacts, time zone, pushed messages) */
    private CarRoutes carRoutes;

    private CarRoutes cars() {
        return carRoutes == null ? carRoutes = new CarRoutes(state) : carRoutes;
    }
    /** the battery and temperature-control screens' answers */
    private VehicleUseRoutes vehicleUse;
    private VehicleSettingRoutes vehicleSettings;

    // ---- anything else: what the app stored at the path ----

    private String stored(Request r, String path) {
        Account account = state.byToken(r.token);
        String sn = r.param("sn");
        Vehicle vehicle = sn == null ? null : ownVehicle(r, sn);
        Map<String, JSONObject> store = vehicle != null ? vehicle.settings : account != null ? account.settings : null;
        if (r.isGet()) {
            JSONObject values = store == null ? null : store.get(path);
            return ok(values);
        }
        if (store != null) {
            JSONObject values = store.computeIfAbsent(path, k -> new JSONObject(true));
            for (Map.Entry<String, Object> entry : r.params.entrySet()) {
                if (!"token".equals(entry.getKey()) && !"_".equals(entry.getKey())) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return ok("");
    }

    static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
