/*
 * Stand-in for the app's cloud server: the answers of the car manager screens. Per vehicle it
 * keeps the emergency (SOS) contacts and their owner contact, the time zone and whether it is set
 * automatically, which vehicle messages are pushed, the vehicle settings (area alarm, call
 * reminder), the lamps, the over-speed ring, the mileage unit, the ride mode and whether it is
 * locked remotely, when it switches itself off, the tire gauge's sensor calibration, the machine
 * settings' starting values, the safety messages pushed, the alarm's shake sensitivity, its sounds
 * (themes, volume, speaker), the time zones offered, the vehicle's record (archives), its
 * firmware (the version it runs, the cloud updates it ran, whether it updates itself), its
 * dashboard (skin, ring colour, brightness), its link settings (how it unlocks and starts), its speed
 * limits (the model's full ratios, then what the app set), the machine settings' factory reset; and the
 * tire gauges: what a gauge can be fitted to, its binding (alone or to a vehicle) and unbinding;
 * and the caller's
 * devices; and the vehicle's own state that the status query reports (battery and charging, range,
 * power, alarm and its sound, seat, lock, signal, position, when it reported), which the vehicle
 * commands switch (refused while the vehicle is offline) and the app's reports after it switched the
 * vehicle over Bluetooth update; and the status page's cards of the vehicle, from its rides, its
 * state, its sharing, its settings, its last check and its fitted devices; and the status page's
 * tips that follow from that state (the firmware offered newer than the one installed), left out
 * once the user viewed or closed them. Every answer is computed from that state.
 */
package stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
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

    /**
     * The vehicle's link settings (v5/scooter/vehicle_link/get) before the app changes any: what
     * the model supports ("sup_*" = "1") and its settings: unlocked with the key (not by the phone),
     * started with the side stand up or by sitting down both off, switched off after 10 s parked.
     */
    static final String[][] VEHICLE_LINK = {
            {"sup_niu_link_unlock", "1"}, {"niu_link_unlock_value", "1"},
            {"sup_side_stand_start", "1"}, {"side_stand_start_value", "0"},
            {"sup_cushion_induction_start", "1"}, {"cushion_induction_start_value", "0"},
            {"sup_auto_close_type", "0"}, {"auto_close_type_value", "0"}, {"auto_off_duration", "10"},
    };

    /**
     * The motor's speed ratios (%, of the model's top speed) before the app limits any: the sport and standard
     * gears at full speed, above the eco gear's floor (none: the limits range over 0 to 100 %).
     */
    static final String[][] SPEED_RATIOS = {
            {"ecu_foc_high_speed_ratio", "100"}, {"ecu_foc_mid_speed_ratio", "100"}, {"ecu_foc_low_speed_ratio", "0"},
    };

    /** how long a parked, unused vehicle waits before it switches off: name, seconds (0 = never) */
    static final String[][] AUTO_OFF_TIMES = {{"Never", "0"}, {"5 min", "300"}, {"10 min", "600"}, {"30 min", "1800"}};

    /** the firmware the server offers the vehicles: version, hardware version, what it brings */
    static final String[] FIRMWARE = {"2.1.0", "H1.0", "Faster unlocking and a steadier connection."};

    /** the firmware a vehicle runs until an update is installed */
    static final String FACTORY_FIRMWARE = "2.0.0";

    /** the dashboard skins the server offers: id, name */
    static final String[][] SKINS = {{"1", "Classic"}, {"2", "Night"}, {"3", "Sport"}};

    /** the dashboard ring's colours: id, name, red, green, blue, colour shown in the app */
    static final String[][] RING_COLOURS = {
            {"1", "Blue", "0", "120", "255", "#0078FF"}, {"2", "Green", "0", "200", "80", "#00C850"},
            {"3", "Red", "255", "40", "40", "#FF2828"},
    };

    /**
     * The riding modes (v5/scooter/car_machine/driving_mode): mode value, name, and the standard
     * mode's ratings (acceleration, response, comfort, range); the custom one the rider names and tunes.
     */
    static final String[][] DRIVING_MODES = {{"0", "Standard", "3", "3", "4", "4"}, {"1", "Custom", "0", "0", "0", "0"}};

    /** the riding mode's settings: type, name; packed into one code as Regen + TCS << 1 + Launch_mode << 3 */
    static final String[][] DRIVING_MODE_CFG = {{"Regen", "Energy recovery"}, {"TCS", "Traction control"},
            {"Launch_mode", "Launch control"}};

    /**
     * The voices the server offers for the vehicle's sound events (v5/scooter/sound/personality_list):
     * id, file id, name, the vehicle's slot holding it; built into the vehicle's firmware (VOICE_FIRMWARE: the ones a newer firmware brings).
     */
    static final String[][] VOICES = {{"101", "f101", "Chime", "1"}, {"102", "f102", "Bell", "2"}, {"103", "f103", "Retro horn", "3"}};

    /** the voices that only a newer firmware carries: the vehicle's slot (VOICES), the firmware that brings it */
    static final String[][] VOICE_FIRMWARE = {{"3", "2.1.0"}};

    /** the features a vehicle switches only from a firmware on: feature name, that firmware */
    static final String[][] FEATURE_FIRMWARE = {{"gpsSwitch", "2.1.0"}};

    /** the server's refusal of a feature the vehicle's firmware is too old for: update the firmware first */
    static final int FIRMWARE_TOO_OLD = 1330;

    /** the sound events a vehicle starts with: name, config index, play state (SOUND_MODE_*), voice (VOICES' id) */
    static final String[][] SOUND_EVENTS = {{"Power on", "4", "1", "101"}};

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
        String firmware = FACTORY_FIRMWARE;
        /** the vehicle's mobile signal (0 to 5) and battery (%) as it last reported them */
        int signal = 4;
        int battery = 80;
        /** switched on (ACC), the alarm armed with its sound, the seat opened, on charge (what the status query reports) */
        boolean accOn;
        boolean alarmSound = true;
        boolean fortified = true;
        boolean seatOpen;
        boolean charging;
        /** satellites' signal (0 to 5), the modem's signal quality (CSQ, 0 to 31), where it stands, when it last reported (ms) */
        int gps = 5;
        int gsm = 24;
        double lat = 51.5072, lng = -0.1276;
        long reported = System.currentTimeMillis();
        /** the cloud updates started for the vehicle (motorota/updatemotor), by id */
        final Map<String, JSONObject> updates = new LinkedHashMap<>();
        /** the updates the vehicle installed, newest first */
        final List<JSONObject> otaLog = new ArrayList<>();
        /** the dashboard: its skin and ring colour (ids), its brightness level (1..4) */
        String skin = SKINS[0][0];
        String ringColour = RING_COLOURS[0][0];
        int luminance = 2;
        /** the riding mode in use (DRIVING_MODES' value), and the custom mode's name, power curve, settings code and curve's control points */
        String drivingMode = DRIVING_MODES[0][0];
        String customModeName = DRIVING_MODES[1][1];
        List<Integer> customCurve = new ArrayList<>(java.util.Arrays.asList(10, 20, 30, 40, 50, 60, 70, 80, 90, 100));
        int customCfg = 1;
        String customControlPoints = "";
        /** the sound events (sound_cfg_index, name, voice, play state and time), null until first read; whether they play */
        List<JSONObject> soundEvents;
        boolean festivalSound = true;
        /** the tire gauges fitted to the vehicle (device_id, device_type) */
        final List<JSONObject> gauges = new ArrayList<>();
    }

    private final CloudState state;
    private final Map<String, CarState> cars = new LinkedHashMap<>();

    CarRoutes(CloudState state) {
        this.state = state;
    }

    /** The answer for a car-manager path, or null when the path is not one of them. */
    String answer(Request r, String path) {
        String tips = tips(r, path);
        if (tips != null) {
            return tips;
        }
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
            case "v5/scooter/get_scooter_power_status":
                // the vehicle is switched on while it is unlocked
                return withCar(r, car -> Routes.ok(new JSONObject(true).fluentPut("status", !car.locked)));
            case "v5/scooter/motor_data/index_info":
                return withCar(r, car -> Routes.ok(status(car, state.vehicles.get(r.param("sn")).online)));
            case "v5/device/config":
                // what the app reports after switching the vehicle over Bluetooth; the generic store keeps the report too
                if (Routes.refusal(state, r) == null) {
                    reported(cars.computeIfAbsent(r.param("sn"), k -> new CarState()), r);
                }
                return null;
            case "v5/scooter/sound/theme":
                return withCar(r, car -> r.isGet() ? Routes.ok(soundTheme(car, hasFeature(r.param("sn"), "personality_sound")))
                        : setSoundTheme(car, r));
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
            case "v5/scooter/vehicle_link/get":
                // what the app set (v5/scooter/vehicle_link/set) is in the generic store
                return withCar(r, car -> {
                    JSONObject link = new JSONObject(true);
                    for (String[] setting : VEHICLE_LINK) {
                        link.put(setting[0], setting[1]);
                    }
                    JSONObject set = state.vehicles.get(r.param("sn")).settings.get("v5/scooter/vehicle_link/set");
                    if (set != null) {
                        link.putAll(set);
                    }
                    link.remove("sn");
                    link.remove("db_cmd_type");
                    return Routes.ok(link);
                });
            case "v5/scooter/car_machine/driving_mode":
                return withCar(r, car -> r.isGet() ? Routes.ok(drivingModes(car)) : setDrivingMode(car, r));
            case "v5/scooter/sound/user_personality":
                return withCar(r, car -> r.isGet() ? Routes.ok(soundEvents(car, r.base)) : saveSoundEvent(car, r));
            case "v5/scooter/sound/del/user_personality":
                return withCar(r, car -> {
                    String index = text(r.param("sound_cfg_index"));
                    boolean removed = events(car, r.base).removeIf(e -> index.equals(e.getString("sound_cfg_index")));
                    return removed ? Routes.ok("") : Routes.error(Routes.BAD_REQUEST, "No such sound");
                });
            case "v5/scooter/sound/switch_user_personality":
                return withCar(r, car -> {
                    car.festivalSound = Boolean.parseBoolean(r.param("festival_sound"));
                    return Routes.ok("");
                });
            case "v5/scooter/sound/personality_list":
                return withCar(r, car -> {
                    JSONObject data = new JSONObject(true);
                    data.put("version", "");
                    JSONArray list = new JSONArray();
                    for (String[] voice : VOICES) {
                        list.add(voice(r.base, voice));
                    }
                    data.put("list", list);
                    return Routes.ok(data);
                });
            case "v5/scooter/sound/check_ota":
                // a voice that only a newer firmware carries needs the update the server holds for the vehicle
                return withCar(r, car -> {
                    String index = text(r.param("sound_index"));
                    for (String[] voice : VOICES) {
                        if (voice[3].equals(index)) {
                            JSONObject check = new JSONObject(true);
                            check.put("is_ota", needsUpdate(car, VOICE_FIRMWARE, index));
                            return Routes.ok(check);
                        }
                    }
                    return Routes.error(Routes.BAD_REQUEST, "Choose a voice");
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
            // the speed limits, the machine settings' factory reset, and the time zone search
            case "v5/scooter/car_machine/speed":
                if (!r.isGet()) {
                    return null; // the generic store keeps what the app sets
                }
                return withCar(r, car -> {
                    JSONObject set = state.vehicles.get(r.param("sn")).settings.get("v5/scooter/car_machine/speed");
                    JSONObject limits = new JSONObject(true);
                    for (String[] ratio : SPEED_RATIOS) {
                        limits.put(ratio[0], set != null && set.containsKey(ratio[0]) ? set.get(ratio[0]) : ratio[1]);
                    }
                    return Routes.ok(limits);
                });
            case "v5/scooter/car_machine/align/reset_factory":
                return withCar(r, car -> {
                    // what the app set goes; what the model supports ("sup_*") stays, and the settings read as at first
                    JSONObject set = state.vehicles.get(r.param("sn")).settings.get("v5/scooter/car_machine/align");
                    if (set != null) {
                        set.keySet().removeIf(key -> !key.startsWith("sup_"));
                    }
                    return Routes.ok(new JSONObject());
                });
            case "v5/timezone/search_list": {
                // the offered zones whose city or country holds the words searched (context_name), by city
                String words = text(r.param("context_name")).trim().toLowerCase(java.util.Locale.ROOT);
                JSONArray found = new JSONArray();
                for (Object zone : timezoneList().getJSONArray("timezone_list")) {
                    JSONObject item = (JSONObject) zone;
                    if (item.getString("city_name").toLowerCase(java.util.Locale.ROOT).contains(words)
                            || item.getString("nation_name").toLowerCase(java.util.Locale.ROOT).contains(words)) {
                        found.add(item);
                    }
                }
                return Routes.ok(new JSONObject(true).fluentPut("timezone_list", found));
            }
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
            case "motorota/getfirmwareversion":
                return withCar(r, car -> Routes.ok(firmware(car, r.param("sn"))));
            case "motorota/getupdateinfo":
                return withCar(r, car -> {
                    JSONObject data = new JSONObject(true);
                    data.put("csq", car.signal);
                    data.put("centreCtrlBattery", car.battery);
                    return Routes.ok(data);
                });
            case "motorota/updatemotor":
                return withCar(r, car -> startUpdate(car, r.param("sn")));
            case "motorota/getotastatus":
                return withCar(r, car -> Routes.ok(updateStatus(car, text(r.param("id")))));
            case "v5/ble/bleinfo":
                return withCar(r, car -> {
                    JSONObject ble = state.vehicles.get(r.param("sn")).ble;
                    return ble.isEmpty() ? Routes.error(Routes.BAD_REQUEST, "This vehicle has no Bluetooth") : Routes.ok(ble);
                });
            case "v5/ota/checkupdate":
                return withCar(r, car -> Routes.ok(deviceUpdates(car, r.param("sn"))));
            case "v5/ota/check":
                return withCar(r, car -> Routes.ok(autoUpdateCheck(car)));
            case "v5/ota/logs":
                return withCar(r, car -> Routes.ok(otaLogPage(car, r)));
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
            case "v5/scooter/dashboard/skin":
                return withCar(r, car -> r.isGet() ? Routes.ok(skins(car)) : setSkin(car, r));
            case "v5/nct/bind_type":
                return installTypes(r);
            case "v5/nct/bind":
                return bindGauge(r);
            case "v5/nct/bind_gova":
                return withCar(r, car -> fitGauge(car, r));
            case "v5/nct/unbind":
                return unbindGauge(r);
            case "v5/user/devices/list":
                return devices(r);
            case "v3/motor_data/feature_switch":
                return withCar(r, car -> switchFeature(car, r));
            case "v5/smart_key/ble_info":
                return withCar(r, car -> Routes.ok(bleKeys(r.param("sn"))));
            case "v5/ota/update_upgrade_status":
                return withCar(r, car -> upgradeStatus(r));
            case "files/blekey/key-" + KEY_FIRMWARE + ".bin":
                return keyFirmware();
            case "v5/dash_cam/firmware": { // the file of the recorder firmware offered (CloudState.offerDashCamFirmware)
                Vehicle vehicle = state.vehicles.get(r.param("sn"));
                JSONObject offer = vehicle == null ? null : vehicle.settings.get("v5/dash_cam/firmware");
                return offer == null ? Routes.error(404, "No firmware") : offer.getString("file");
            }
            // the firmware flag of the vehicle pages (CarManager.checkHasOtaUpgrade), and the self-updating
            // vehicles' update: its limit, then its start (OTAAutoUpdateSettingActivity)
            case "v5/ota/has_upgrade":
                return withCar(r, car -> Routes.ok(hasUpgrade(car, r)));
            case "v5/ota/limit":
                return withCar(r, car -> {
                    JSONObject limit = new JSONObject(true);
                    limit.put("gsmSignal", car.signal);
                    limit.put("batteryConnect", car.battery > 0);
                    limit.put("online", state.vehicles.get(r.param("sn")).online);
                    return Routes.ok(limit);
                });
            case "v5/ota/multiversionstart":
                return withCar(r, car -> startUpdate(car, r.param("sn")));
            default:
                return null;
        }
    }

    // ---- the status page's tips (v5/car_condition/tips_list, tips_view, tips_close) ----

    /** sn -> user id -> the tips (by id) the user viewed or closed, with which of the two */
    private final Map<String, Map<String, Map<String, String>>> tipAnswers = new LinkedHashMap<>();

    /** The answer to a tips request, or null when the path is not one of them. */
    private String tips(Request r, String path) {
        switch (path) {
            case "v5/car_condition/tips_list":
            case "v5/car_condition/tips_view":
            case "v5/car_condition/tips_close":
                break;
            default:
                return null;
        }
        return withCar(r, car -> {
            Map<String, String> answered = tipAnswers.computeIfAbsent(r.param("sn"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(state.byToken(r.token).userId, k -> new LinkedHashMap<>());
            JSONArray offered = new JSONArray();
            if (olderThan(car.firmware, FIRMWARE[0]) && !answered.containsKey("ota-" + FIRMWARE[0])) {
                JSONObject tip = new JSONObject(true);
                tip.put("id", "ota-" + FIRMWARE[0]);
                tip.put("content", "Firmware " + FIRMWARE[0] + " is ready for your vehicle: " + FIRMWARE[2]);
                offered.add(tip);
            }
            if (path.endsWith("tips_list")) {
                return Routes.ok(offered);
            }
            if (path.endsWith("tips_view")) {
                String id = text(r.param("tip_id"));
                if (id.isEmpty()) {
                    return Routes.error(Routes.BAD_REQUEST, "Which tip?");
                }
                answered.put(id, "viewed");
                return Routes.ok("");
            }
            // closing the bar closes every tip it offered
            for (Object tip : offered) {
                answered.put(((JSONObject) tip).getString("id"), "closed");
            }
            return Routes.ok("");
        });
    }

    /**
     * Whether [name] (a row of [since]) needs a firmware newer than the vehicle runs, which the
     * server holds (FIRMWARE) and can send it.
     */
    private static boolean needsUpdate(CarState car, String[][] since, String name) {
        for (String[] row : since) {
            if (row[0].equals(name)) {
                return olderThan(car.firmware, row[1]) && !olderThan(FIRMWARE[0], row[1]);
            }
        }
        return false;
    }

    /** Whether version [a] (dotted numbers) comes before [b]. */
    private static boolean olderThan(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Routes.toInt(x[i]) : 0, q = i < y.length ? Routes.toInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    /**
     * Switches a feature of the vehicle's model (featureName, value "on"/"off"), kept as its
     * switch_status; a firmware too old for it is refused until the vehicle runs the update.
     */
    private String switchFeature(CarState car, Request r) {
        String name = text(r.param("featureName"));
        String value = text(r.param("value"));
        JSONArray features = state.vehicles.get(r.param("sn")).info.getJSONArray("features");
        for (int i = 0; features != null && i < features.size(); i++) {
            JSONObject feature = features.getJSONObject(i);
            if (name.equals(feature.getString("featureName")) && feature.getBooleanValue("isSupport")) {
                if (!value.equals("on") && !value.equals("off")) {
                    return Routes.error(Routes.BAD_REQUEST, "Switch it on or off");
                }
                if (needsUpdate(car, FEATURE_FIRMWARE, name)) {
                    return Routes.error(FIRMWARE_TOO_OLD, "Update the vehicle's firmware to " + FIRMWARE[0] + " to change this setting");
                }
                feature.put("switch_status", value);
                return Routes.ok("");
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "This vehicle has no such feature");
    }

    /** The dashboard's skins and ring colours, the ones set marked, and its brightness. */
    private static JSONObject skins(CarState car) {
        JSONArray items = new JSONArray();
        for (String[] skin : SKINS) {
            JSONObject item = new JSONObject(true);
            item.put("id", skin[0]);
            item.put("skin_name", skin[1]);
            item.put("skin_url_array", new JSONArray());
            item.put("is_select", skin[0].equals(car.skin));
            items.add(item);
        }
        JSONArray rings = new JSONArray();
        for (String[] colour : RING_COLOURS) {
            JSONObject ring = new JSONObject(true);
            ring.put("id", colour[0]);
            ring.put("skin_name", colour[1]);
            ring.put("red", Integer.parseInt(colour[2]));
            ring.put("green", Integer.parseInt(colour[3]));
            ring.put("blue", Integer.parseInt(colour[4]));
            ring.put("app_color", colour[5]);
            ring.put("is_select", colour[0].equals(car.ringColour));
            rings.add(ring);
        }
        JSONObject dashboard = new JSONObject(true);
        dashboard.put("items", items);
        dashboard.put("ring_items", rings);
        dashboard.put("sup_dashboard_skin", true);
        dashboard.put("sup_dashboard_color", true);
        dashboard.put("sup_dashboard_luminance", true);
        dashboard.put("luminance_value", car.luminance);
        return dashboard;
    }

    /** Sets what the app changed on the dashboard: the skin (id), ring colour (color_id), brightness. */
    private static String setSkin(CarState car, Request r) {
        String skin = r.param("id");
        if (skin != null) {
            if (!contains(SKINS, skin)) {
                return Routes.error(Routes.BAD_REQUEST, "Unknown skin");
            }
            car.skin = skin;
        }
        String colour = r.param("color_id");
        if (colour != null) {
            if (!contains(RING_COLOURS, colour)) {
                return Routes.error(Routes.BAD_REQUEST, "Unknown colour");
            }
            car.ringColour = colour;
        }
        String luminance = r.param("luminance_value");
        if (luminance != null) {
            car.luminance = Routes.toInt(luminance);
        }
        return Routes.ok("");
    }

    private static boolean contains(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** the vehicles a tire gauge is fitted to, besides the rider's own: name, battery type, voltage, tire size */
    static final String[][] GAUGE_VEHICLES = {{"Electric bike", "1", "48", "10"}, {"Motorcycle", "2", "72", "12"}};

    /**
     * What a tire gauge can be fitted to (v5/nct/bind_type): the caller's own vehicles (the gauge
     * is bound to one of them), the kinds of other vehicles with their usual parameters, and any
     * other vehicle (parameters typed in).
     */
    private String installTypes(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONArray own = new JSONArray();
        for (Vehicle vehicle : state.vehiclesOf(account)) {
            if (!String.valueOf(vehicle.info.get("product_type")).startsWith("nct")) {
                JSONObject device = new JSONObject(true);
                device.put("sn", vehicle.sn);
                device.put("name", vehicle.info.get("scooter_name"));
                device.put("device_type", vehicle.info.get("product_type"));
                device.put("can_bind", true);
                own.add(device);
            }
        }
        JSONObject mine = new JSONObject(true);
        mine.put("name", "My vehicle");
        mine.put("bind_scooter", true);
        mine.put("scooter_list", own);
        JSONArray kinds = new JSONArray();
        for (String[] kind : GAUGE_VEHICLES) {
            JSONObject param = new JSONObject(true);
            param.put("battery_type", kind[1]);
            param.put("voltage", kind[2]);
            param.put("tire_size", kind[3]);
            JSONObject type = new JSONObject(true);
            type.put("name", kind[0]);
            type.put("bind_scooter", false);
            type.put("default_param", param);
            kinds.add(type);
        }
        JSONObject other = new JSONObject(true);
        other.put("name", "Other");
        other.put("bind_scooter", false);
        JSONObject types = new JSONObject(true);
        types.put("needList", own.isEmpty() ? new JSONArray() : CloudState.array(Collections.singletonList(mine)));
        types.put("notNeed", kinds);
        types.put("other", CloudState.array(Collections.singletonList(other)));
        return Routes.ok(types);
    }

    /**
     * Binds a tire gauge (v5/nct/bind, eid = the gauge's id) to the caller as a device of its own,
     * named as the rider typed it, with the vehicle's parameters (read back at
     * v3/motor_data/nct_parameter); a gauge bound to another account is refused.
     */
    private String bindGauge(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        String eid = text(r.param("eid"));
        if (eid.isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "Enter the device's id");
        }
        Vehicle gauge = state.vehicle(eid);
        if (gauge.ownerId != null && !gauge.ownerId.equals(account.userId)) {
            return Routes.error(1327, "This device is bound to another account");
        }
        gauge.ownerId = account.userId;
        if (!gauge.users.contains(account.userId)) {
            gauge.users.add(account.userId);
        }
        String type = text(r.param("type"));
        // the vehicle list names the gauge's product line (nct: tire_gauge, nctv3: tire_gauge_v3)
        gauge.info.put("product_type", "nct".equals(type) ? "tire_gauge" : type.startsWith("nctv3") ? "tire_gauge_v3" : type);
        gauge.info.put("eid", eid);
        gauge.info.put("scooter_name", text(r.param("nick_name")));
        JSONObject param = gauge.settings.computeIfAbsent("v3/motor_data/nct_parameter", k -> new JSONObject(true));
        for (String key : new String[]{"battery_type", "voltage", "tire_size", "brand"}) {
            param.put(key, text(r.param(key)));
        }
        JSONObject bound = new JSONObject(true);
        bound.put("sn", eid);
        bound.put("prodtype", type);
        return Routes.ok(bound);
    }

    /**
     * Fits a tire gauge (eid, type) to the caller's vehicle (v5/nct/bind_gova, sn): the vehicle lists
     * it among its devices; the answer names the vehicle and the gauge's product line on it.
     */
    private static String fitGauge(CarState car, Request r) {
        String eid = text(r.param("eid"));
        if (eid.isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "Enter the device's id");
        }
        String type = text(r.param("type"));
        car.gauges.removeIf(gauge -> eid.equals(gauge.getString("device_id")));
        JSONObject gauge = new JSONObject(true);
        gauge.put("device_id", eid);
        gauge.put("device_type", type);
        car.gauges.add(gauge);
        JSONObject bound = new JSONObject(true);
        bound.put("sn", r.param("sn"));
        bound.put("prodtype", type.endsWith("_gova") ? type : type + "_gova");
        return Routes.ok(bound);
    }

    /** Unbinds a tire gauge (v5/nct/unbind, eid) from its owner. */
    private String unbindGauge(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        Vehicle gauge = state.vehicles.get(text(r.param("eid")));
        if (gauge == null || !account.userId.equals(gauge.ownerId)) {
            return Routes.error(Routes.BAD_REQUEST, "This device is not bound to the account");
        }
        gauge.ownerId = null;
        gauge.users.clear();
        return Routes.ok("");
    }

    /** The caller's devices (v5/user/devices/list): each vehicle bound to the account with the gauges fitted to it. */
    private String devices(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONArray list = new JSONArray();
        for (Vehicle vehicle : state.vehiclesOf(account)) {
            JSONObject device = new JSONObject(true);
            device.put("sn_id", vehicle.sn);
            device.put("scooter_name", vehicle.info.get("scooter_name"));
            device.put("product_type", vehicle.info.get("product_type"));
            CarState car = cars.get(vehicle.sn);
            device.put("devices_array", car == null ? new JSONArray() : CloudState.array(car.gauges));
            list.add(device);
        }
        return Routes.ok(list);
    }

    private interface CarAnswer {
        String answer(CarState car);
    }

    /** the vehicle commands (v5/cmd/creat type) that switch what the status query reports */
    static final List<String> STATE_COMMANDS = java.util.Arrays.asList("acc_on", "acc_off", "alarm_sound_on", "alarm_sound_off",
            "fortification_on", "fortification_off", "lock", "unlock", "cushion_lock_on", "call_car");

    /** range per percent of battery, in metres (newEstimatedMileageRatio: km = ratio / 1000 * battery) */
    static final int RANGE_RATIO = 800;

    /** the server's refusal of a command to a vehicle that is not connected */
    static final int VEHICLE_OFFLINE = 3015;

    /** The vehicle's state as the status query answers it (the names of the app's CarStatusDataBean). */
    private static JSONObject status(CarState car, boolean online) {
        JSONObject status = new JSONObject(true);
        JSONObject batteries = new JSONObject(true);
        for (String compartment : new String[]{"compartmentA", "compartmentB", "compartmentC"}) {
            boolean fitted = compartment.equals("compartmentA");
            JSONObject battery = new JSONObject(true);
            battery.put("isConnected", fitted);
            battery.put("batteryCharging", fitted ? car.battery : 0);
            batteries.put(compartment, battery);
        }
        status.put("batteries", batteries);
        status.put("battery_level", car.battery);
        status.put("centreCtrlBattery", car.battery);
        status.put("isCharging", car.charging ? 1 : 0);
        status.put("charging_time", car.charging ? String.valueOf((100 - car.battery) * 3) : "");
        status.put("newEstimatedMileageRatio", RANGE_RATIO);
        status.put("estimatedMileage", String.valueOf(RANGE_RATIO * car.battery / 1000));
        status.put("lockStatus", car.locked ? 0 : 1);
        status.put("isAccOn", car.accOn ? 1 : 0);
        status.put("isFortificationOn", car.fortified ? "1" : "0");
        status.put("alarmSoundOn", car.alarmSound);
        status.put("is_cushion_lock_on", car.seatOpen);
        status.put("battery_cang_lock", false);
        status.put("ss_online_sta", online ? "1" : "0");
        status.put("gps", online ? car.gps : 0);
        status.put("gsm", online ? car.gsm : 0);
        status.put("postion", new JSONObject(true).fluentPut("lat", car.lat).fluentPut("lng", car.lng));
        status.put("locationType", 1);
        status.put("hdop", 0.8);
        status.put("gpsTimestamp", car.reported);
        status.put("infoTimestamp", car.reported);
        status.put("shakingValue", car.alarmLevel);
        status.put("low_power_mode_value", "0");
        return status;
    }

    /**
     * A state command (STATE_COMMANDS) sent to the vehicle: a connected vehicle carries it out, one that is not
     * refuses it. Null for other commands and for a vehicle carrying it out: the cloud keeps the command (Routes).
     */
    String command(Request r) {
        String type = text(r.param("type"));
        if (!STATE_COMMANDS.contains(type) || Routes.refusal(state, r) != null) {
            return null;
        }
        if (!state.vehicles.get(r.param("sn")).online) {
            return Routes.error(VEHICLE_OFFLINE, "The vehicle is offline");
        }
        CarState car = cars.computeIfAbsent(r.param("sn"), k -> new CarState());
        switch (type) {
            case "acc_on": case "acc_off": car.accOn = type.equals("acc_on"); break;
            case "alarm_sound_on": case "alarm_sound_off": car.alarmSound = type.equals("alarm_sound_on"); break;
            case "fortification_on": case "fortification_off": car.fortified = type.equals("fortification_on"); break;
            case "lock": case "unlock": car.locked = type.equals("lock"); break;
            case "cushion_lock_on": car.seatOpen = true; break;
            default: break; // call_car: the vehicle sounds its horn and flashes, nothing it reports changes
        }
        car.reported = System.currentTimeMillis();
        return null;
    }

    /**
     * The state that a state command's field has on the vehicle now (v5/motor/cmdstatus field_status: 1 on,
     * locked or open, 0 not); null for other commands.
     */
    String commandStatus(Request r) {
        String cmd = text(r.param("cmd"));
        if (!STATE_COMMANDS.contains(cmd)) {
            return null;
        }
        return withCar(r, car -> {
            boolean on = cmd.startsWith("acc") ? car.accOn : cmd.startsWith("alarm") ? car.alarmSound
                    : cmd.startsWith("fortification") ? car.fortified : cmd.endsWith("lock") ? car.locked
                    : !cmd.startsWith("cushion") || car.seatOpen;
            return Routes.ok(new JSONObject(true).fluentPut("field_status", on ? 1 : 0));
        });
    }

    /** What the app reports after it switched the vehicle over Bluetooth (CarManager.setAccStatus and the like). */
    private static void reported(CarState car, Request r) {
        String[][] switches = {{"acc_status", "1"}, {"silent_fortification_status", "1"}, {"electronic_cushion_status", "1"}, {"is_lock", "0"}};
        for (String[] s : switches) {
            String value = r.param(s[0]);
            if (value == null) {
                continue;
            }
            boolean on = s[1].equals(value);
            switch (s[0]) {
                case "acc_status": car.accOn = on; break;
                case "silent_fortification_status": car.alarmSound = on; break;
                case "electronic_cushion_status": car.seatOpen = on; break;
                default: car.locked = on; break;
            }
            car.reported = System.currentTimeMillis();
        }
    }

    /** the models whose battery the cloud reads: they get the battery card */
    static final List<String> BATTERY_MODELS = java.util.Arrays.asList("native", "nct_gova", "nctv3_gova", "smart_gova");

    /** the smart scooters (native and the Gova line): cards for the devices fitted, car link and link start */
    static final List<String> SMART_MODELS = java.util.Arrays.asList("native", "native_lite", "gova", "nct_gova", "nctv3_gova", "smart_gova");

    /** the kick scooters: car link and link start cards */
    static final List<String> KICK_SCOOTERS = java.util.Arrays.asList("ble_kick_scooter", "ble_kick_scooter_v2");

    /** the machine settings (MACHINE_ALIGN) that the car link card lists: setting's key, its "sup_*" and value names */
    static final String[][] LINK_OPTIONS = {
            {"braking_no_power", "sup_braking_no_power", "braking_no_power_value"},
            {"tactile_activation", "sup_tactile_activation", "tactile_activation_value"},
            {"foc_gear_memory", "sup_foc_gear_memory", "foc_gear_memory_value"},
    };

    /** [defaults] (key, value pairs) with what the app set at [path] of the vehicle [sn] over them */
    private JSONObject settings(String sn, String[][] defaults, String path) {
        JSONObject values = new JSONObject(true);
        for (String[] setting : defaults) {
            values.put(setting[0], setting[1]);
        }
        JSONObject set = state.vehicles.get(sn).settings.get(path);
        if (set != null) {
            values.putAll(set);
        }
        return values;
    }

    private static JSONObject card(String id, JSONObject datas) {
        JSONObject card = new JSONObject(true);
        card.put("id", id);
        if (datas != null) {
            card.put("datas", datas);
        }
        return card;
    }

    /**
     * The status page's cards (v5/car_condition/info) for a vehicle bound to the caller, as its model has them:
     * rides (the last ride's distance in metres and time in seconds, the total of all), the battery's use per km
     * and per mile (tenths of a percent, from the range a percent gives), the devices fitted (tire gauges, driving
     * recorder, rear radar), link start and car link (from the link and machine settings), sharing (as the sharing
     * statistics count it), the last vehicle check's score and the service group.
     */
    String cards(Request r, SharingRoutes sharing, ServiceRoutes services, VehicleUseRoutes uses) {
        return withCar(r, car -> {
            String sn = r.param("sn");
            Vehicle vehicle = state.vehicles.get(sn);
            String model = text(vehicle.info.getString("product_type")).toLowerCase(java.util.Locale.ENGLISH);
            boolean smart = SMART_MODELS.contains(model);
            boolean linked = smart || KICK_SCOOTERS.contains(model);
            JSONArray cards = new JSONArray();

            JSONObject rides = new JSONObject(true);
            float total = 0;
            for (JSONObject track : vehicle.tracks) {
                total += track.getFloatValue("distance");
            }
            JSONObject last = vehicle.tracks.isEmpty() ? null : vehicle.tracks.get(vehicle.tracks.size() - 1);
            rides.put("mileage", last == null ? 0 : last.getFloatValue("distance"));
            rides.put("time", last == null ? 0 : last.getIntValue("ridingtime"));
            rides.put("mileage_total", total);
            cards.add(card("card_001", rides));

            if (BATTERY_MODELS.contains(model)) {
                JSONObject battery = new JSONObject(true);
                battery.put("energy_use", Math.round(1000f * 10 / RANGE_RATIO));
                battery.put("energy_use_mile", Math.round(1609.344f * 10 / RANGE_RATIO));
                cards.add(card("card_002", battery));
            }
            if (smart && !car.gauges.isEmpty()) {
                cards.add(card("card_003", null));
            }
            if (smart && vehicle.settings.containsKey("v5/scooter/dash_cam/wifi_info")) {
                cards.add(card("card_011", null));
            }
            if (smart && uses.fitted(sn, "HUB_RCU")) {
                cards.add(card("card_014", null));
            }
            if (linked) {
                JSONObject link = settings(sn, VEHICLE_LINK, "v5/scooter/vehicle_link/set");
                JSONObject align = settings(sn, MACHINE_ALIGN, "v5/scooter/car_machine/align");
                JSONArray options = new JSONArray();
                if ("1".equals(link.getString("sup_niu_link_unlock"))) {
                    String unlock = text(link.getString("niu_link_unlock_value"));
                    // link start's status: "2" while the phone unlocks the vehicle, else "1"
                    cards.add(card("card_020", new JSONObject(true).fluentPut("status", unlock.isEmpty() || "0".equals(unlock) ? "1" : "2")));
                    options.add(new JSONObject(true).fluentPut("key", "niu_link_unlock").fluentPut("value", unlock));
                }
                for (String[] option : LINK_OPTIONS) {
                    if ("1".equals(align.getString(option[1]))) {
                        options.add(new JSONObject(true).fluentPut("key", option[0]).fluentPut("value", align.getString(option[2])));
                    }
                }
                JSONObject carLink = new JSONObject(true);
                carLink.put("show_flag", !options.isEmpty());
                carLink.put("setting_options", options);
                cards.add(card("card_004", carLink));
            }

            int[] shared = sharing.counts(sn);
            cards.add(card("card_005", new JSONObject(true).fluentPut("members", shared[0]).fluentPut("nfc", shared[1]).fluentPut("passwd", shared[2])));

            JSONObject check = services.lastCheck(sn);
            JSONObject score = check == null ? null : new JSONObject(true).fluentPut("score", check.getIntValue("score"));
            String examineUrl = "niuapp://native/smartexamine?sn=" + sn;
            cards.add(card("card_012", score).fluentPut("url", examineUrl));
            JSONArray children = new JSONArray();
            children.add(card("card_006_01", score).fluentPut("url", examineUrl));
            children.add(card("card_006_02", null));
            children.add(card("card_006_05", null));
            children.add(card("card_006_06", null));
            cards.add(card("card_006", null).fluentPut("child_card", children));

            return Routes.ok(new JSONObject(true).fluentPut("items", cards));
        });
    }

    /** Answers for a vehicle bound to the caller's account; others get the server's refusal. */
    private String withCar(Request r, CarAnswer answer) {
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        String sn = r.param("sn");
        return answer.answer(cars.computeIfAbsent(sn, k -> new CarState()));
    }

    /**
     * The log of an update task the app sent (v5/ota/sendcmd with that updateid): the vehicle's ECU
     * downloads on the first read (status 2), installs on the second (5) and from the third on is
     * done (6) and runs the offered firmware. A task never sent has no log (an empty list).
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
        log.put("devicetype", "ECU");
        log.put("devicetype_name", "ECU");
        log.put("updatestatus", reads == 1 ? 2 : reads == 2 ? 5 : 6);
        if (reads == 3) {
            car.firmware = FIRMWARE[0];
        }
        log.put("date", System.currentTimeMillis());
        list.add(log);
        return Routes.ok(list);
    }

    /** What the vehicle runs and what the server offers it. */
    private static JSONObject firmware(CarState car, String sn) {
        JSONObject data = new JSONObject(true);
        data.put("sn", sn);
        data.put("nowVersion", car.firmware);
        data.put("version", FIRMWARE[0]);
        data.put("hardVersion", FIRMWARE[1]);
        data.put("otaDescribe", FIRMWARE[2]);
        data.put("needUpdate", !FIRMWARE[0].equals(car.firmware));
        data.put("isSupportUpdate", true);
        return data;
    }

    /** The server sends the offered firmware to the vehicle; the id lets the app follow it. */
    private String startUpdate(CarState car, String sn) {
        if (FIRMWARE[0].equals(car.firmware)) {
            return Routes.error(Routes.BAD_REQUEST, "The vehicle runs the latest firmware");
        }
        JSONObject update = new JSONObject(true);
        update.put("id", "ota-" + state.nextId());
        update.put("updateid", update.get("id"));
        update.put("eid", sn);
        update.put("devicetype", "ECU");
        update.put("devicetype_name", "ECU");
        update.put("before_soft_version", car.firmware);
        update.put("update_soft_version", FIRMWARE[0]);
        update.put("desc_en", FIRMWARE[2]);
        car.updates.put(update.getString("id"), update);
        JSONObject data = new JSONObject(true);
        data.put("id", update.get("id"));
        return Routes.ok(data);
    }

    /**
     * An update's state (the vehicle's latest update when no id is given): the vehicle installs it
     * while online and charged enough (signal 3, battery 60 %), then runs the new version and logs
     * it (status 1); otherwise it has not (status 0).
     */
    private static JSONObject updateStatus(CarState car, String id) {
        JSONObject update = null;
        for (JSONObject each : car.updates.values()) {
            if (id.isEmpty() || id.equals(each.getString("id"))) {
                update = each;
            }
        }
        JSONObject data = new JSONObject(true);
        if (update != null && !update.containsKey("updatestatus") && car.signal >= 3 && car.battery >= 60) {
            car.firmware = update.getString("update_soft_version");
            update.put("updatestatus", 1);
            update.put("date", System.currentTimeMillis());
            car.otaLog.add(0, update);
        }
        data.put("status", update == null ? 0 : update.getIntValue("updatestatus"));
        return data;
    }

    /** The FOTA check: each of the vehicle's modules (its ECU here) with what it runs and what is offered. */
    private JSONObject deviceUpdates(CarState car, String sn) {
        JSONObject ecu = new JSONObject(true);
        ecu.put("devicetype", "ECU");
        ecu.put("devicetype_name", "ECU");
        ecu.put("soft_version", car.firmware);
        ecu.put("version", FIRMWARE[0]);
        ecu.put("hasnew", !FIRMWARE[0].equals(car.firmware));
        ecu.put("trans_encryption", "1"); // sent by the cloud (2 Bluetooth, 3 the vehicle's Wi-Fi)
        ecu.put("desc_en", FIRMWARE[2]);
        ecu.put("date", System.currentTimeMillis());
        JSONArray items = new JSONArray();
        items.add(ecu);
        keyModuleUpdates(sn, items);
        Vehicle vehicle = state.vehicles.get(sn);
        JSONObject dashCam = vehicle == null ? null : vehicle.settings.get("v5/dash_cam/firmware");
        if (dashCam != null) { // the driving recorder's firmware (HUB_ADR), when the cloud offers one
            items.add(dashCam.getJSONObject("item"));
        }
        JSONObject data = new JSONObject(true);
        data.put("updateid", "fota-" + sn + "-" + FIRMWARE[0]);
        data.put("items", items);
        return data;
    }

    /**
     * The modules of the vehicle's FOTA check (deviceUpdates) that have new firmware, of the ways of sending
     * asked for ("trans_encryption", comma separated; all when none is given).
     */
    private JSONObject hasUpgrade(CarState car, Request r) {
        List<String> ways = java.util.Arrays.asList(text(r.param("trans_encryption")).split(","));
        JSONArray hasNew = new JSONArray();
        for (Object each : deviceUpdates(car, r.param("sn")).getJSONArray("items")) {
            JSONObject item = (JSONObject) each;
            if (item.getBooleanValue("hasnew") && (ways.contains("") || ways.contains(item.getString("trans_encryption")))) {
                hasNew.add(item.getString("devicetype"));
            }
        }
        return new JSONObject(true).fluentPut("has_new", hasNew);
    }

    /** For the self-updating vehicles: whether an update runs, else what the vehicle may install. */
    private static JSONObject autoUpdateCheck(CarState car) {
        JSONObject data = new JSONObject(true);
        boolean updating = false;
        for (JSONObject update : car.updates.values()) {
            updating |= !update.containsKey("updatestatus");
        }
        JSONArray versions = new JSONArray();
        if (!FIRMWARE[0].equals(car.firmware)) {
            JSONObject version = new JSONObject(true);
            version.put("_id", "fw-" + FIRMWARE[0]);
            version.put("name", "ECU");
            version.put("type", "ECU");
            version.put("hard_version", FIRMWARE[1]);
            version.put("version", FIRMWARE[0]);
            version.put("support_version", car.firmware);
            version.put("desc", FIRMWARE[2]);
            versions.add(version);
        }
        data.put("is_updating", updating);
        data.put("is_new", !versions.isEmpty());
        data.put("estimate_time", 10);
        data.put("update_versions", versions);
        return data;
    }

    /** One page (pageindex from 1, pagesize) of the installed updates, newest first. */
    private static JSONArray otaLogPage(CarState car, Request r) {
        int size = Math.max(1, Integer.parseInt(text(r.param("pagesize")).isEmpty() ? "20" : text(r.param("pagesize"))));
        int index = Math.max(1, Integer.parseInt(text(r.param("pageindex")).isEmpty() ? "1" : text(r.param("pageindex"))));
        JSONArray page = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(car.otaLog.size(), index * size); i++) {
            page.add(car.otaLog.get(i));
        }
        return page;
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
    /** A voice of VOICES as the lists give it; its recording is at [base]sound/voice/(file id).mp3. */
    private static JSONObject voice(String base, String[] voice) {
        JSONObject item = new JSONObject(true);
        item.put("id", voice[0]);
        item.put("sound_id", voice[1]);
        item.put("sound_name", voice[2]);
        item.put("sound_index", Integer.parseInt(voice[3]));
        item.put("sound_type", "ddb");
        item.put("sound_source", "0");
        item.put("sound_url", base + "sound/voice/" + voice[1] + ".mp3");
        item.put("sound_high_light", true);
        item.put("type", 0);
        return item;
    }

    private static List<JSONObject> events(CarState car, String base) {
        if (car.soundEvents == null) {
            car.soundEvents = new ArrayList<>();
            for (String[] event : SOUND_EVENTS) {
                for (String[] voice : VOICES) {
                    if (voice[0].equals(event[3])) {
                        JSONObject item = voice(base, voice);
                        item.put("sound_cfg_name", event[0]);
                        item.put("sound_cfg_index", Integer.parseInt(event[1]));
                        item.put("sound_mode", Integer.parseInt(event[2]));
                        item.put("sound_set", 1);
                        item.put("sound_week", new JSONArray(new ArrayList<>(java.util.Arrays.asList("1", "2", "3", "4", "5", "6", "7"))));
                        item.put("sound_time", "");
                        car.soundEvents.add(item);
                    }
                }
            }
        }
        return car.soundEvents;
    }

    private static JSONObject soundEvents(CarState car, String base) {
        JSONObject data = new JSONObject(true);
        data.put("version", "");
        data.put("notice", "");
        data.put("sup_alarm_sound", true);
        data.put("sup_eject_sound", false);
        data.put("festival_sound", car.festivalSound);
        JSONArray list = new JSONArray();
        for (JSONObject event : events(car, base)) {
            JSONObject item = new JSONObject(true);
            item.putAll(event);
            item.put("status", 0);
            list.add(item);
        }
        data.put("sound_list", list);
        return data;
    }

    /**
     * Adds a sound event at its config index (operation_type 0) or changes the one there (1). An event
     * plays a voice the server offers (its sound_id) and carries that voice's list id as its id.
     */
    private static String saveSoundEvent(CarState car, Request r) {
        String name = text(r.param("sound_cfg_name"));
        String soundId = text(r.param("sound_id"));
        String index = text(r.param("sound_cfg_index"));
        String[] voice = null;
        for (String[] offered : VOICES) {
            if (offered[1].equals(soundId)) {
                voice = offered;
            }
        }
        if (name.isEmpty() || voice == null || index.isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "Name the sound and choose its voice");
        }
        JSONObject event = null;
        for (JSONObject e : events(car, r.base)) {
            if (index.equals(e.getString("sound_cfg_index"))) {
                event = e;
            }
        }
        boolean edit = "1".equals(r.param("operation_type"));
        if (edit != (event != null)) {
            return Routes.error(Routes.BAD_REQUEST, edit ? "No such sound" : "This sound slot is taken");
        }
        if (event == null) {
            event = new JSONObject(true);
            events(car, r.base).add(event);
        }
        event.putAll(voice(r.base, voice));
        for (String key : new String[] {"sound_cfg_name", "sound_cfg_index", "sound_mode", "sound_set", "sound_week", "sound_time"}) {
            if (r.params.containsKey(key)) {
                event.put(key, r.params.get(key));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("is_remind", false);
        return Routes.ok(data);
    }

    private static JSONArray drivingModes(CarState car) {
        JSONArray modes = new JSONArray();
        for (String[] mode : DRIVING_MODES) {
            boolean custom = "1".equals(mode[0]);
            JSONObject item = new JSONObject(true);
            item.put("mode_value", mode[0]);
            item.put("enable", mode[0].equals(car.drivingMode));
            item.put("name", custom ? car.customModeName : mode[1]);
            item.put("show_flag", true);
            item.put("accelerated_sensation", Integer.parseInt(mode[2]));
            item.put("flexible_response", Integer.parseInt(mode[3]));
            item.put("comfort", Integer.parseInt(mode[4]));
            item.put("endurance", Integer.parseInt(mode[5]));
            JSONArray cfg = new JSONArray();
            for (int i = 0; i < DRIVING_MODE_CFG.length; i++) {
                JSONObject entry = new JSONObject(true);
                entry.put("type", DRIVING_MODE_CFG[i][0]);
                entry.put("name", DRIVING_MODE_CFG[i][1]);
                // the standard mode shows its settings as on (2); the custom one holds the rider's choice
                int shift = i == 0 ? 0 : i == 1 ? 1 : 3;
                entry.put("value", custom ? (car.customCfg >> shift) & (i == 0 ? 1 : 3) : 2);
                cfg.add(entry);
            }
            item.put("cfg_list", cfg);
            item.put("cmd_state", custom ? new JSONArray(new ArrayList<>(car.customCurve))
                    : new JSONArray(new ArrayList<>(java.util.Arrays.asList(20, 30, 40, 50, 60, 70, 80, 90, 95, 100))));
            item.put("auxiliary_curve", custom ? car.customControlPoints : "");
            modes.add(item);
        }
        return modes;
    }

    private static String setDrivingMode(CarState car, Request r) {
        String type = text(r.param("driving_mode_type"));
        boolean known = false;
        for (String[] mode : DRIVING_MODES) {
            known |= mode[0].equals(type);
        }
        if (!known) {
            return Routes.error(Routes.BAD_REQUEST, "Unknown riding mode");
        }
        car.drivingMode = type;
        if ("1".equals(type)) {
            String name = text(r.param("driving_mode_name"));
            if (!name.isEmpty()) {
                car.customModeName = name;
            }
            Object curve = r.params.get("driving_mode_cmd");
            if (curve instanceof JSONArray) {
                car.customCurve = ((JSONArray) curve).toJavaList(Integer.class);
            }
            String cfg = text(r.param("driving_mode_special_cfg_cmd"));
            if (!cfg.isEmpty()) {
                car.customCfg = Routes.toInt(cfg);
            }
            car.customControlPoints = text(r.param("auxiliary_curve"));
        }
        return Routes.ok("");
    }

    /** Whether the vehicle's model has the feature [name] (CloudState.addFeatures). */
    private boolean hasFeature(String sn, String name) {
        JSONArray features = state.vehicles.get(sn).info.getJSONArray("features");
        if (features != null) {
            for (int i = 0; i < features.size(); i++) {
                Object feature = features.get(i);
                if (name.equals(feature instanceof JSONObject ? ((JSONObject) feature).getString("featureName") : String.valueOf(feature))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The sound settings; custom sounds (sup_personality_sound) where the model has them. */
    private static JSONObject soundTheme(CarState car, boolean personalitySound) {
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
        data.put("sup_personality_sound", personalitySound);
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

    private String setCarSetting(CarState car, Request r) {
        String type = text(r.param("type"));
        switch (type) {
            case "alertAreaSwitch":
            case "callReminder":
                car.settings.put(type, Boolean.parseBoolean(r.param("value")) || "1".equals(r.param("value")));
                return Routes.ok("");
            case "alertAreaLevel":
                car.settings.put(type, text(r.param("value")));
                return Routes.ok("");
            case "auto_ota":
                car.settings.put(type, text(r.param("value")));
                // the vehicle's "ota" feature reports the switch
                JSONArray features = state.vehicles.get(r.param("sn")).info.getJSONArray("features");
                for (int i = 0; features != null && i < features.size(); i++) {
                    if ("ota".equals(features.getJSONObject(i).getString("featureName"))) {
                        features.getJSONObject(i).put("switch_status", text(r.param("value")));
                    }
                }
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

    /** the firmware the server offers the vehicles' Bluetooth key modules */
    static final String KEY_FIRMWARE = "1.2.0";

    /** What the maker knows of the vehicle's Bluetooth key modules (none: an empty record). */
    private JSONObject bleKeys(String sn) {
        JSONObject keys = state.bleKeys.get(sn);
        return keys == null ? new JSONObject(true) : keys;
    }

    /** The key modules' firmware as an update check item each (sent over Bluetooth), newer when not on KEY_FIRMWARE. */
    private void keyModuleUpdates(String sn, JSONArray items) {
        JSONObject keys = bleKeys(sn);
        for (String slot : new String[]{"", "2"}) {
            String running = keys.getString("blekey_soft_version" + slot);
            if (running == null) {
                continue;
            }
            JSONObject key = new JSONObject(true);
            key.put("devicetype", "ECU_BT_BLEKEY" + (slot.isEmpty() ? "1" : slot));
            key.put("devicetype_name", "Remote control");
            key.put("soft_version", running);
            key.put("version", KEY_FIRMWARE);
            key.put("hasnew", !KEY_FIRMWARE.equals(running));
            key.put("trans_encryption", "2");
            key.put("url", System.getProperty(CloudServer.HOST_PROPERTY) + "files/blekey/key-" + KEY_FIRMWARE + ".bin");
            key.put("size", keyFirmware().length());
            key.put("date", System.currentTimeMillis());
            items.add(key);
        }
    }

    /** The key modules' firmware file: its version up to a zero byte, then its body (ASCII, so its length is its size). */
    private static String keyFirmware() {
        StringBuilder file = new StringBuilder(KEY_FIRMWARE).append('\0');
        while (file.length() < 200) {
            file.append("KEY FIRMWARE ");
        }
        return file.toString();
    }

    /** An update's result the app reports: a key module's done update (6) is the firmware it now runs. */
    private String upgradeStatus(Request r) {
        String type = text(r.param("devicetype"));
        JSONObject keys = state.bleKeys.get(r.param("sn"));
        if (keys != null && "6".equals(text(r.param("updatestatus"))) && type.startsWith("ECU_BT_BLEKEY")) {
            String slot = type.endsWith("2") ? "2" : "";
            if (keys.containsKey("blekey_soft_version" + slot)) {
                keys.put("blekey_soft_version" + slot, text(r.param("update_soft_ver")));
            }
        }
        return Routes.ok("");
    }
}
