/*
 * Stand-in for the app's cloud server: the answers of the car manager screens. Per vehicle it
 * keeps the emergency (SOS) contacts and their owner contact, the time zone and whether it is set
 * automatically, which vehicle messages are pushed, the vehicle settings (area alarm, call
 * reminder), the lamps, the over-speed ring, the mileage unit, the ride mode and whether it is
 * locked remotely; every answer is computed from that state.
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
