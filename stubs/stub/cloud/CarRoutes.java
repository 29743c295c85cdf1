/*
 * Stand-in for the app's cloud server: the answers of the car manager screens. Per vehicle it
 * keeps the emergency (SOS) contacts and their owner contact, the time zone and whether it is set
 * automatically, which vehicle messages are pushed, the vehicle settings (area alarm, call
 * reminder), the lamps, the over-speed ring, the mileage unit, the ride mode and whether it is
 * locked remotely, when it switches itself off, the tire gauge's sensor calibration, the machine settings' starting values, the safety messages pushed, the alarm's shake sensitivity, its sounds (themes, volume, speaker), the time zones offered and the vehicle's record
 * (archives); every answer is computed from that state.
 */
package stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.cloud.CloudServer.Request;
import stub.cloud.CloudState.Account;
import stub.cloud.CloudState.Vehicle;

final class CarRoutes {

    /** at most this many contacts besides the owner */
    static final int MAX_CONTACTS = 5;

    /** the kinds of vehicle messages the server pushes, each on until switched off */
    static final String[][] MESSAGE_KINDS = {
            {"alarm", "Vehicle alarm", "When the vehicle is moved or touched while locked"},
            {"fault", "Vehicle fault", "When the vehicle reports a fault"},
            {"low_battery", "Low battery", "When the battery runs low"},
            {"ota", "Firmware update", "When new firmware is ready for the vehicle"},
    };

    /** the vehicle's lamps a rider can switch, each off until switched on */
    static final String[] LAMPS = {"position_lamp", "turn_lamp", "side_lamp", "auto_lamp", "drl"};

    /** the over-speed warning rings the server offers: id, name */
    static final String[][] RINGS = {{"1", "Beep"}, {"2", "Chime"}, {"3", "Voice"}};

    /** the time zones the server offers: city, nation, zone, UTC offset; sorted by city, the first two in common use */
    static final String[][] TIMEZONES = {
            {"London", "United Kingdom", "Europe/London", "UTC+00:00"},
            {"Shanghai", "China", "Asia/Shanghai", "UTC+08:00"},
            {"Berlin", "Germany", "Europe/Berlin", "UTC+01:00"},
            {"New York", "United States", "America/New_York", "UTC-05:00"},
            {"Paris", "France", "Europe/Paris", "UTC+01:00"},
            {"Tokyo", "Japan", "Asia/Tokyo", "UTC+09:00"},
    };

    /** the vehicle's sound themes: type, name */
    static final String[][] SOUND_TYPES = {{"1", "Classic"}, {"2", "Sport"}, {"3", "Future"}};

    /** the sound settings the app changes, and what a vehicle starts with */
    static final String[][] SOUND_SETTINGS = {
            {"cur_sound_type", "1"}, {"cur_sound_volume", "3"}, {"cur_voice_box", "0"},
            {"dynamic_driving_sound_value", "0"}, {"dynamic_driving_sound_level", "16"},
    };

    /** the safety messages the app can have pushed, each off until switched on */
    static final String[] SAFETY_PUSHES = {"safety_remind", "steal_remind", "status_monitor"};

    /**
     * The vehicle's machine settings (v5/scooter/car_machine/align) before the app changes any:
     * what the model supports ("sup_*" = "1") and its settings, all off, in km/h (speed unit,
     * braking without power, touch activation, gear memory).
     */
    static final String[][] MACHINE_ALIGN = {
            {"sup_dashboard_speed_units", "1"}, {"dashboard_speed_units_value", "0"},
            {"sup_braking_no_power", "1"}, {"braking_no_power_value", "0"},
            {"sup_tactile_activation", "1"}, {"tactile_activation_value", "0"},
            {"sup_foc_gear_memory", "1"}, {"foc_gear_memory_value", "0"},
    };

    /** how long a parked, unused vehicle waits before it switches off: name, seconds (0 = never) */
    static final String[][] AUTO_OFF_TIMES = {{"Never", "0"}, {"5 min", "300"}, {"10 min", "600"}, {"30 min", "1800"}};

    /** the car-manager state of one vehicle */
    static final class CarState {
        String ownerName = "";
        String ownerPhone = "";
        final List<JSONObject> contacts = new ArrayList<>();
        int nextContact = 1;
        String timezoneCity = "";
        boolean autoTimezone;
        final Map<String, Boolean> pushes = new LinkedHashMap<>();
        final JSONObject settings = new JSONObject(true);
        final Map<String, Boolean> lamps = new LinkedHashMap<>();
        String ring = RINGS[0][0];
        String mileageUnit = "km";
        int rideMode;
        boolean locked = true;
        /** the alarm's sensitivity to shaking, 1..5 */
        int alarmLevel = 3;
        /** the sound settings (SOUND_SETTINGS' keys) */
        final Map<String, String> sound = new LinkedHashMap<>();
        /** the safety pushes (SAFETY_PUSHES) switched on */
        final Map<String, Boolean> safetyPushes = new LinkedHashMap<>();
        /** seconds before the vehicle switches itself off (AUTO_OFF_TIMES) */
        int autoOff = 600;
        /** per update task sent to the vehicle (v5/ota/sendcmd): how often its log was read */
        final Map<String, Integer> otaReads = new LinkedHashMap<>();
    }

    private final CloudState state;
    private final Map<String, CarState> cars = new LinkedHashMap<>();

    CarRoutes(CloudState state) {
        this.state = state;
    }

    /** The answer for a car-manager path, or null when the path is not one of them. */
    String answer(Request r, String path) {
        switch (path) {
            case "v5/user/emergency_contact":
                return withCar(r, car -> Routes.ok(contacts(car)));
            case "v5/user/add/emergency_contact":
                return withCar(r, car -> addContact(car, r));
            case "v5/user/update/emergency_contact":
                return withCar(r, car -> updateContact(car, r));
            case "v5/user/del/emergency_contact":
                return withCar(r, car -> deleteContact(car, r));
            case "v5/user/upsert/car_master":
                return withCar(r, car -> {
                    car.ownerName = text(r.param("user_name"));
                    car.ownerPhone = text(r.param("user_phone"));
                    return Routes.ok("");
                });
            case "v5/user/del/car_master":
                return withCar(r, car -> {
                    car.ownerName = "";
                    car.ownerPhone = "";
                    return Routes.ok("");
                });
            case "v5/scooter/archives":
                return withCar(r, car -> Routes.ok(archives(state.vehicles.get(r.param("sn")))));
            case "v5/alarm/setlevel":
                return withCar(r, car -> {
                    int level = Routes.toInt(r.param("level"));
                    if (level < 1 || level > 5) {
                        return Routes.error(Routes.BAD_REQUEST, "Choose a level from 1 to 5");
                    }
                    car.alarmLevel = level;
                    return Routes.ok("");
                });
            case "v5/scooter/motor_data/index_info":
                return withCar(r, car -> {
                    JSONObject status = new JSONObject(true);
                    status.put("shakingValue", car.alarmLevel);
                    return Routes.ok(status);
                });
            case "v5/scooter/sound/theme":
                return withCar(r, car -> r.isGet() ? Routes.ok(soundTheme(car)) : setSoundTheme(car, r));
            case "v5/users_bind/app_push_setting":
                return withCar(r, car -> {
                    if (r.isGet()) {
                        JSONObject data = new JSONObject(true);
                        for (String push : SAFETY_PUSHES) {
                            data.put(push, car.safetyPushes.getOrDefault(push, false));
                        }
                        return Routes.ok(data);
                    }
                    String type = text(r.param("type"));
                    for (String push : SAFETY_PUSHES) {
                        if (push.equals(type)) {
                            car.safetyPushes.put(type, Boolean.parseBoolean(r.param("value")));
                            return Routes.ok("");
                        }
                    }
                    return Routes.error(Routes.BAD_REQUEST, "Unknown message type");
                });
            case "v5/scooter/car_machine/align":
                if (!r.isGet()) {
                    return null; // the generic store keeps what the app sets
                }
                return withCar(r, car -> {
                    JSONObject align = new JSONObject(true);
                    for (String[] setting : MACHINE_ALIGN) {
                        align.put(setting[0], setting[1]);
                    }
                    JSONObject set = state.vehicles.get(r.param("sn")).settings.get("v5/scooter/car_machine/align");
                    if (set != null) {
                        align.putAll(set);
                    }
                    align.remove("sn");
                    align.remove("db_cmd_type");
                    return Routes.ok(align);
                });
            case "v5/nct/calibration":
                // the gauge calibrates its sensor at once and reports it in the vehicle's details
                return withCar(r, car -> {
                    state.vehicles.get(r.param("sn")).info.put("g_sensor_status", "1");
                    return Routes.ok("");
                });
            case "v5/users_bind/safety/auto_close_setting":
                return withCar(r, car -> {
                    if (!r.isGet()) {
                        String value = text(r.param("auto_off_value"));
                        for (String[] time : AUTO_OFF_TIMES) {
                            if (time[1].equals(value)) {
                                car.autoOff = Integer.parseInt(value);
                                return Routes.ok("");
                            }
                        }
                        return Routes.error(Routes.BAD_REQUEST, "Unknown time");
                    }
                    JSONObject data = new JSONObject(true);
                    data.put("auto_off_time_value", car.autoOff);
                    data.put("sup_auto_off_setting", true);
                    JSONArray list = new JSONArray();
                    for (String[] time : AUTO_OFF_TIMES) {
                        JSONObject item = new JSONObject(true);
                        item.put("tag_name", time[0]);
                        item.put("value", Integer.parseInt(time[1]));
                        list.add(item);
                    }
                    data.put("list", list);
                    return Routes.ok(data);
                });
            case "v5/timezone/get_list":
                return Routes.ok(timezoneList());
            case "v5/timezone/motor_get":
                return withCar(r, car -> Routes.ok(timezone(car)));
            case "v5/timezone/motor_set_timezone":
                return withCar(r, car -> {
                    String city = text(r.param("motor_city"));
                    if (city.isEmpty()) {
                        return Routes.error(Routes.BAD_REQUEST, "Choose a city");
                    }
                    car.timezoneCity = city;
                    car.autoTimezone = false;
                    return Routes.ok(timezone(car));
                });
            case "v5/timezone/motor_set_auto_state":
                return withCar(r, car -> {
                    car.autoTimezone = Boolean.parseBoolean(r.param("auto_timezone_state"));
                    return Routes.ok(timezone(car));
                });
            case "v5/users_bind/push_setting":
                return withCar(r, car -> r.isGet() ? Routes.ok(pushSettings(car)) : setPush(car, r));
            case "v5/users_bind/setting":
                return withCar(r, car -> r.isGet() ? Routes.ok(carSettings(car)) : setCarSetting(car, r));
            case "v5/ota/support":
                return withCar(r, car -> Routes.ok(true));
            case "v5/ota/getupdatelogs":
                return withCar(r, car -> updateLogs(car, r));
            case "v5/scooter/mileage_unit":
                return withCar(r, car -> {
                    String unit = text(r.param("unit"));
                    if (unit.isEmpty()) {
                        return Routes.error(Routes.BAD_REQUEST, "Choose a unit");
                    }
                    car.mileageUnit = unit;
                    return Routes.ok("");
                });
            case "v5/scooter/remote_lock":
                return withCar(r, car -> r.isGet() ? Routes.ok(lockStatus(car)) : remoteLock(car, r));
            case "v5/scooter/lamp_status":
                return withCar(r, car -> r.isGet() ? Routes.ok(lamps(car)) : setLamps(car, r));
            case "v5/scooter/overspeed_ring":
                return withCar(r, car -> Routes.ok(rings(car)));
            case "v5/scooter/overspeed_ring/set":
                return withCar(r, car -> {
                    String id = text(r.param("ring_id"));
                    for (String[] ring : RINGS) {
                        if (ring[0].equals(id)) {
                            car.ring = id;
                            return Routes.ok("");
                        }
                    }
                    return Routes.error(Routes.BAD_REQUEST, "Unknown ring");
                });
            case "v5/scooter/ride_mode":
                return withCar(r, car -> {
                    car.rideMode = Integer.parseInt(text(r.param("mode")).isEmpty() ? "0" : text(r.param("mode")));
                    return Routes.ok("");
                });
            default:
                return null;
        }
    }

    private interface CarAnswer {
        String answer(CarState car);
    }

    /** Answers for a vehicle bound to the caller's account; others get the server's refusal. */
    private String withCar(Request r, CarAnswer answer) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        String sn = r.param("sn");
        Vehicle vehicle = sn == null ? null : state.vehicles.get(sn);
        if (vehicle == null || !vehicle.users.contains(account.userId)) {
            return Routes.error(1306, "This vehicle is not bound to the account");
        }
        return answer.answer(cars.computeIfAbsent(sn, k -> new CarState()));
    }

    /**
     * The log of an update task the app sent (v5/ota/sendcmd with that updateid): the vehicle
     * downloads on the first read (status 2), installs on the second (5) and is done from the third
     * on (6). A task never sent has no log (an empty list).
     */
    private String updateLogs(CarState car, Request r) {
        String updateId = text(r.param("updateid"));
        Vehicle vehicle = state.vehicles.get(r.param("sn"));
        boolean sent = false;
        for (JSONObject command : vehicle.commands) {
            if (updateId.equals(command.getString("updateid"))) {
                sent = true;
            }
        }
        JSONArray list = new JSONArray();
        if (!sent) {
            return Routes.ok(list);
        }
        int reads = car.otaReads.merge(updateId, 1, Integer::sum);
        JSONObject log = new JSONObject(true);
        log.put("updateid", updateId);
        log.put("devicetype", "ecu");
        log.put("devicetype_name", "ECU");
        log.put("updatestatus", reads == 1 ? 2 : reads == 2 ? 5 : 6);
        log.put("date", System.currentTimeMillis());
        list.add(log);
        return Routes.ok(list);
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    private static JSONObject contacts(CarState car) {
        JSONObject data = new JSONObject(true);
        data.put("user_name", car.ownerName);
        data.put("user_phone", car.ownerPhone);
        JSONArray list = new JSONArray();
        list.addAll(car.contacts);
        data.put("contact_list", list);
        return data;
    }

    private JSONObject findContact(CarState car, String index) {
        for (JSONObject contact : car.contacts) {
            if (contact.getString("index").equals(index)) {
                return contact;
            }
        }
        return null;
    }

    private String addContact(CarState car, Request r) {
        String phone = text(r.param("contact_phone"));
        if (phone.isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "Enter a phone number");
        }
        if (car.contacts.size() >= MAX_CONTACTS) {
            return Routes.error(Routes.BAD_REQUEST, "Up to " + MAX_CONTACTS + " emergency contacts");
        }
        JSONObject contact = new JSONObject(true);
        contact.put("contact_name", text(r.param("contact_name")));
        contact.put("contact_phone", phone);
        contact.put("index", String.valueOf(car.nextContact++));
        car.contacts.add(contact);
        return Routes.ok("");
    }

    private String updateContact(CarState car, Request r) {
        JSONObject contact = findContact(car, text(r.param("index")));
        if (contact == null) {
            return Routes.error(Routes.BAD_REQUEST, "This contact no longer exists");
        }
        String phone = text(r.param("contact_phone"));
        if (phone.isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "Enter a phone number");
        }
        contact.put("contact_name", text(r.param("contact_name")));
        contact.put("contact_phone", phone);
        return Routes.ok("");
    }

    private String deleteContact(CarState car, Request r) {
        JSONObject contact = findContact(car, text(r.param("index")));
        if (contact == null) {
            return Routes.error(Routes.BAD_REQUEST, "This contact no longer exists");
        }
        car.contacts.remove(contact);
        return Routes.ok("");
    }

    private static JSONObject timezone(CarState car) {
        JSONObject data = new JSONObject(true);
        data.put("timezone_city", car.timezoneCity);
        data.put("is_opened", car.autoTimezone);
        return data;
    }

    /** The vehicle's record: what it is (model, serial, frame and motor numbers) and who is bound to it. */
    private JSONObject archives(Vehicle vehicle) {
        JSONObject production = new JSONObject(true);
        production.put("sku", vehicle.info.getString("product_type"));
        production.put("sn", vehicle.sn);
        production.put("carframe_id", text(vehicle.info.getString("carframe_id")));
        production.put("dynamo_id", text(vehicle.info.getString("dynamo_id")));
        JSONArray binds = new JSONArray();
        JSONArray masters = new JSONArray();
        for (String userId : vehicle.users) {
            Account account = state.accounts.get(userId);
            JSONObject bind = new JSONObject(true);
            bind.put("realname", text(account.info.getString("real_name")));
            bind.put("master", userId.equals(vehicle.ownerId) ? "1" : "0");
            bind.put("phone", text(account.mobile));
            bind.put("countryCode", text(account.countryCode));
            bind.put("email", text(account.email));
            bind.put("bindType", "bind");
            binds.add(bind);
            if (userId.equals(vehicle.ownerId)) {
                masters.add(bind);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("productionInfo", production);
        data.put("bindHistory", binds);
        data.put("masterRecord", masters);
        return data;
    }

    /** The vehicle's sounds: the themes it has, which one plays, its volume (0..5) and the speaker switch. */
    private static JSONObject soundTheme(CarState car) {
        JSONObject data = new JSONObject(true);
        for (String[] setting : SOUND_SETTINGS) {
            data.put(setting[0], car.sound.getOrDefault(setting[0], setting[1]));
        }
        data.put("sup_sound_volume_max", 5);
        data.put("sup_bt_voice_box", "1");
        JSONArray types = new JSONArray();
        for (String[] type : SOUND_TYPES) {
            JSONObject item = new JSONObject(true);
            item.put("sound_type", type[0]);
            item.put("sound_name", type[1]);
            item.put("sound_pic", "");
            item.put("sound_resource_url", "");
            types.add(item);
        }
        data.put("sup_sound_type_infos", types);
        data.put("sup_personality_sound", false);
        data.put("sup_dynamic_driving_sound", false);
        return data;
    }

    private static String setSoundTheme(CarState car, Request r) {
        boolean changed = false;
        for (String[] setting : SOUND_SETTINGS) {
            Object value = r.params.get(setting[0]);
            if (value != null) {
                car.sound.put(setting[0], String.valueOf(value));
                changed = true;
            }
        }
        return changed ? Routes.ok("") : Routes.error(Routes.BAD_REQUEST, "No sound setting");
    }

    private static JSONObject timezoneList() {
        JSONArray common = new JSONArray();
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < TIMEZONES.length; i++) {
            JSONObject zone = new JSONObject(true);
            zone.put("city_name", TIMEZONES[i][0]);
            zone.put("nation_name", TIMEZONES[i][1]);
            zone.put("sort_dependency", TIMEZONES[i][0]);
            zone.put("time_zone", TIMEZONES[i][2]);
            zone.put("utc", TIMEZONES[i][3]);
            all.add(zone);
            if (i < 2) {
                common.add(zone);
            }
        }
        all.sort((a, b) -> a.getString("city_name").compareTo(b.getString("city_name")));
        JSONObject data = new JSONObject(true);
        data.put("timezone_list", new JSONArray(new ArrayList<>(all)));
        data.put("timezone_list_in_common_use", common);
        return data;
    }

    private static JSONArray pushSettings(CarState car) {
        JSONArray list = new JSONArray();
        for (String[] kind : MESSAGE_KINDS) {
            JSONObject item = new JSONObject(true);
            item.put("msg_type", kind[0]);
            item.put("title", kind[1]);
            item.put("desc", kind[2]);
            item.put("value", car.pushes.getOrDefault(kind[0], true));
            list.add(item);
        }
        return list;
    }

    private String setPush(CarState car, Request r) {
        String type = text(r.param("type"));
        for (String[] kind : MESSAGE_KINDS) {
            if (kind[0].equals(type)) {
                car.pushes.put(type, Boolean.parseBoolean(r.param("value")));
                return Routes.ok("");
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "Unknown message type");
    }

    private static JSONObject carSettings(CarState car) {
        JSONObject data = new JSONObject(true);
        data.put("alertAreaSwitch", car.settings.getBooleanValue("alertAreaSwitch"));
        data.put("alertAreaLevel", car.settings.getString("alertAreaLevel") == null ? "2" : car.settings.getString("alertAreaLevel"));
        data.put("callReminder", car.settings.getBooleanValue("callReminder"));
        data.put("supportCallReminder", true);
        return data;
    }

    private static String setCarSetting(CarState car, Request r) {
        String type = text(r.param("type"));
        switch (type) {
            case "alertAreaSwitch":
            case "callReminder":
                car.settings.put(type, Boolean.parseBoolean(r.param("value")) || "1".equals(r.param("value")));
                return Routes.ok("");
            case "alertAreaLevel":
                car.settings.put(type, text(r.param("value")));
                return Routes.ok("");
            default:
                return Routes.error(Routes.BAD_REQUEST, "Unknown setting");
        }
    }

    /** status "0": the vehicle answered; type is what it is now */
    private static JSONObject lockStatus(CarState car) {
        JSONObject data = new JSONObject(true);
        data.put("status", "0");
        data.put("type", car.locked ? "lock" : "unlock");
        return data;
    }

    private static String remoteLock(CarState car, Request r) {
        String type = text(r.param("type"));
        if (!type.equals("lock") && !type.equals("unlock")) {
            return Routes.error(Routes.BAD_REQUEST, "Unknown command");
        }
        car.locked = type.equals("lock");
        return Routes.ok("");
    }

    private static JSONArray lamps(CarState car) {
        JSONArray list = new JSONArray();
        for (String lamp : LAMPS) {
            JSONObject item = new JSONObject(true);
            item.put("key", lamp);
            item.put("is_hide", false);
            item.put("switch_status", car.lamps.getOrDefault(lamp, false));
            list.add(item);
        }
        return list;
    }

    private static String setLamps(CarState car, Request r) {
        Object posted = r.params.get("lamps");
        if (!(posted instanceof JSONArray)) {
            return Routes.error(Routes.BAD_REQUEST, "No lamps");
        }
        for (Object o : (JSONArray) posted) {
            JSONObject lamp = (JSONObject) o;
            String key = lamp.getString("key");
            for (String known : LAMPS) {
                if (known.equals(key)) {
                    car.lamps.put(key, lamp.getBooleanValue("switch_status"));
                }
            }
        }
        return Routes.ok("");
    }

    private static JSONArray rings(CarState car) {
        JSONArray list = new JSONArray();
        for (String[] ring : RINGS) {
            JSONObject item = new JSONObject(true);
            item.put("id", ring[0]);
            item.put("name", ring[1]);
            item.put("sound_src", "");
            item.put("selected", ring[0].equals(car.ring));
            list.add(item);
        }
        return list;
    }
}
