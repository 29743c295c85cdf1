/*
 * Stand-in for the app's cloud server: the answers of the vehicle-use screens (battery, temperature
 * control, tyre pressure, accessories). Per vehicle it keeps the battery in its compartment (charge,
 * charge cycles, temperature, health grade, the charge readings the vehicle reported), the heated
 * seat (switched on or off, gear, the heating appointments, its own settings) and the tyre pressure
 * gauges bound to its wheels with the units set for them; each answer is computed from that state,
 * and what the app sets is written into it. The accessories list is the shop's catalogue, filtered
 * to what fits the vehicle; the battery care tips are the service's own texts. It also keeps the
 * batteries the maker shipped with each vehicle and which are bound, the helmets and radars fitted to
 * the vehicles, the device kinds the bind page offers, the getting-started course of a vehicle (and the
 * route picked in it) and a kick scooter's dynamic mode (the model's defaults, then what the app set).
 * For a scooter found nearby it names the vehicles whose Bluetooth addresses the phone found, whether
 * the rider may bind each, and the keys of one by its address. A battery, helmet or radar is taken off
 * its vehicle again, and a helmet's or radar's settings are its kind's, with what the app set over them.
 * A kick scooter is offered firmware for its modules over Bluetooth (the file served by CloudServer
 * under firmware/), and what the app reports of a vehicle's devices (v5/device/config) is kept.
 */
package stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.cloud.CloudServer.Request;
import stub.cloud.CloudState.Account;
import stub.cloud.CloudState.Vehicle;

final class VehicleUseRoutes {

    /** range of a full battery, km */
    static final int FULL_RANGE_KM = 70;

    /** the battery and heating state of one vehicle, as a vehicle reports it after it is bound */
    static final class UseState {
        int charge = 80;
        int chargedTimes = 12;
        float temperature = 24;
        boolean charging;
        /** the charge readings the vehicle reported, oldest first: charge %, km ridden since */
        final JSONArray readings = new JSONArray();
        /** the heated seat and grips: what the app last set */
        final JSONObject heating = new JSONObject(true);
        long boundAt = System.currentTimeMillis();
        /** the tyre pressure gauges bound to the wheels: "front" / "rear" -> gauge */
        final Map<String, JSONObject> gauges = new LinkedHashMap<>();
        /** the units and pressure limits the rider set for the gauges */
        final JSONObject gaugeUnits = new JSONObject(true);
        /** the heating appointments the rider saved, by name */
        final Map<String, JSONObject> reservations = new LinkedHashMap<>();
        int reservationsMade;
        /** whether the rider went through the vehicle's getting-started course (v5/get_started/process) */
        boolean courseDone;
        /** the route the rider picked in the course's chooser (v5/get_started/check: check_index) */
        String courseRoute;
        /** the seat's own settings: switch-on at start, the charge it keeps, the care heating */
        final JSONObject personality = new JSONObject(true);

        UseState() {
            personality.put("sup_power_on", true);
            personality.put("power_on_enable", false);
            personality.put("sup_energy_limit", true);
            personality.put("energy_limit_enable", false);
            personality.put("energy_limit", "20");
            personality.put("care_enable", false);
            // the device the care heating warms: the seat (operation 2), the only one
            personality.put("care_device_operate_name", 2);
            personality.put("operate_name_list", new int[]{2});
            for (String[] kv : new String[][]{{"heated_cushion_enable", "0"}, {"heated_handlebar_enable", "0"},
                    {"heated_cushion_gear", ""}, {"heated_handlebar_gear", ""}}) {
                heating.put(kv[0], kv[1]);
            }
            gaugeUnits.put("pressure_unit", "bar");
            gaugeUnits.put("temperature_unit", "c");
            gaugeUnits.put("pressure_max", 3.0f);
            gaugeUnits.put("pressure_min", 2.0f);
            reading(100, 0);
            reading(charge, (100 - charge) * FULL_RANGE_KM / 100);
        }

        void reading(int b, int m) {
            JSONObject item = new JSONObject(true);
            item.put("b", b);
            item.put("m", m);
            readings.add(item);
        }

        /** 100 less 2 points per 10 charge cycles and 5 when the cell is out of 0..45 °C */
        int grade() {
            return 100 - chargedTimes / 10 * 2 - (temperature < 0 || temperature > 45 ? 5 : 0);
        }
    }

    /** the accessories the shop sells: id, title, subtitle, price, the vehicle types they fit (empty: all) */
    static final String[][] GOODS = {
            {"1", "Tyre pressure gauge", "Front and rear sensors", "39.00", ""},
            {"2", "Smart helmet", "Turn signals and calls", "129.00", ""},
            {"3", "Rear radar", "Warns of traffic behind", "99.00", ""},
    };

    /** the battery care tips the service pages show: title, text */
    static final String[][] BATTERY_TIPS = {
            {"Charge often", "Recharge before the battery runs below 20 %; shallow cycles last longest."},
            {"Mind the temperature", "Charge between 0 and 45 °C, out of direct sun."},
            {"Long breaks", "Store the vehicle at about half charge and top it up every month."},
    };

    private final CloudState state;
    private final Map<String, UseState> uses = new LinkedHashMap<>();

    VehicleUseRoutes(CloudState state) {
        this.state = state;
    }

    /** the device kinds the app can bind: category id (the bind page's), name */
    static final String[][] DEVICE_CATEGORIES = {
            {"deviceCate0001", "Vehicle"},
            {"deviceCate0002", "Battery"},
            {"deviceCate0008", "Smart helmet"},
            {"deviceCate0009", "Rear radar"},
            {"deviceCate0006", "Tire gauge"},
            {"deviceCate0005", "Tire pressure gauge"},
    };

    /**
     * The getting-started course of a kick scooter: title index (1 and 2: steps the rider takes on
     * the deck, which the app shows for a few seconds; the last: shown until the rider goes on), title,
     * text.
     */
    static final String[][] COURSE = {
            {"1", "Stand on the deck", "Put your front foot on the deck, by the handlebar."},
            {"2", "Kick off", "Push off with your back foot two or three times."},
            {"4", "Brake to stop", "Squeeze the brake lever gently until the scooter stops."},
    };

    /**
     * A kick scooter's dynamic mode (v5/scooter/car_machine/align_dynamic_mode_info) before the app
     * changes it: the mode limit switch and two accelerations (normal 0, easy 1) are supported, and
     * the top speed and its limit, in tenths of km/h, are the model's 25 km/h.
     */
    static final String[][] DYNAMIC_MODE = {
            {"sup_mode_constraint", "1"}, {"mode_constraint", "0"}, {"sup_acceleration", "1"},
            {"sup_acceleration_more", "0"}, {"acceleration", "0"}, {"max_speed", "250"},
            {"max_speed_limit", "250"}, {"non_custom_mode", "0"},
    };

    /** the model of the batteries the maker ships with its vehicles */
    static final String BATTERY_SKU = "Lithium 48V 24Ah";

    /** battery number -> the vehicle it is bound to and the name the rider gave it */
    private final Map<String, JSONObject> boundBatteries = new LinkedHashMap<>();
    /** helmet or radar id -> the device, with the vehicle it is fitted to ("sn") once bound */
    private final Map<String, JSONObject> hubDevices = new LinkedHashMap<>();

    /** The answer for a vehicle-use path, or null when the path is not one of them. */
    String answer(Request r, String path) {
        if (path.startsWith("v5/battery_bind/battery_info/")) {
            return batteryModel(r, path.substring("v5/battery_bind/battery_info/".length()));
        }
        if (path.startsWith("v5/battery_bind/unbind_list/")) {
            r.params.put("sn", path.substring("v5/battery_bind/unbind_list/".length()));
            return withUse(r, use -> Routes.ok(batteriesOf(state.vehicles.get(r.param("sn")))));
        }
        if (path.startsWith("v5/battery_bind/battery_detail/")) {
            return batteryDetail(r, path.substring("v5/battery_bind/battery_detail/".length()));
        }
        switch (path) {
            case "v5/device/cate_list": {
                JSONArray list = new JSONArray();
                for (String[] category : DEVICE_CATEGORIES) {
                    JSONObject item = new JSONObject(true);
                    item.put("device_id", category[0]);
                    item.put("device_name", category[1]);
                    list.add(item);
                }
                return Routes.ok(list);
            }
            case "v5/get_started/resources":
                return withUse(r, use -> {
                    JSONArray items = new JSONArray();
                    for (String[] step : COURSE) {
                        JSONObject item = new JSONObject(true);
                        item.put("resource_type", 1);
                        item.put("title_index", Integer.parseInt(step[0]));
                        item.put("title", step[1]);
                        item.put("tutorial_desc", step[2]);
                        item.put("tutorial_img", "");
                        item.put("tutorial_video", "");
                        items.add(item);
                    }
                    JSONObject data = new JSONObject(true);
                    data.put("items", items);
                    data.put("sku_name", state.vehicles.get(r.param("sn")).info.get("scooter_name"));
                    data.put("version", "1");
                    data.put("completed_title", "You are ready to ride");
                    data.put("completed_desc", "Ride carefully while you get used to the scooter.");
                    // a rider who went through it once may skip it
                    data.put("skip_start_resource", use.courseDone);
                    return Routes.ok(data);
                });
            case "v5/get_started/check":
                return withUse(r, use -> {
                    use.courseRoute = r.param("check_index");
                    return Routes.ok("");
                });
            case "v5/get_started/process":
                return withUse(r, use -> {
                    use.courseDone = "1".equals(r.param("process"));
                    return Routes.ok("");
                });
            case "v5/users_bind/get_device_info_by_mac":
                return devicesByMac(r);
            case "v5/device/bluetooth_secret":
                return bluetoothSecret(r);
            case "v5/battery_bind/bind":
                return withUse(r, use -> bindBattery(r));
            case "v5/hub_devices/isbind":
                return hubDevice(r);
            case "v5/hub_devices/scooter_list":
                return hubVehicles(r);
            case "v5/bind_hub_device_to_sn":
                r.params.put("sn", r.param("sn_id"));
                return withUse(r, use -> bindHubDevice(r));
            case "v5/hub_devices/list_by_sn":
                return withUse(r, use -> {
                    JSONArray list = new JSONArray();
                    for (JSONObject device : hubDevices.values()) {
                        if (r.param("sn").equals(device.getString("sn"))) {
                            list.add(extDevice(device));
                        }
                    }
                    return Routes.ok(list);
                });
            case "v3/motor_data/battery_info":
                return withUse(r, use -> Routes.ok(batteryInfo(r.param("sn"), use)));
            case "v3/motor_data/battery_info/health":
                return withUse(r, use -> Routes.ok(batteryHealth(r.param("sn"), use)));
            case "v5/scooter/battery/chart":
                return withUse(r, use -> {
                    JSONObject data = new JSONObject(true);
                    data.put("items1", use.readings);
                    data.put("items2", new JSONArray());
                    return Routes.ok(data);
                });
            case "v5/service/battery/get_battery_info":
                return withUse(r, use -> Routes.ok(batteryService(r.param("sn"), use)));
            case "v5/service/battery/manage_battery_info":
                return withUse(r, use -> {
                    // the battery in the compartment since the vehicle was bound; none was taken out
                    JSONObject battery = new JSONObject(true);
                    battery.put("id", "1");
                    battery.put("bms_id", bmsId(r.param("sn")));
                    battery.put("first_used_time", use.boundAt);
                    battery.put("battery_type", "1");
                    JSONObject data = new JSONObject(true);
                    data.put("current_list", new JSONArray(java.util.Collections.singletonList(battery)));
                    data.put("history_list", new JSONArray());
                    return Routes.ok(data);
                });
            case "v5/service/battery/tips": {
                JSONArray tips = new JSONArray();
                for (String[] tip : BATTERY_TIPS) {
                    JSONObject item = new JSONObject(true);
                    item.put("title", tip[0]);
                    item.put("desc", tip[1]);
                    tips.add(item);
                }
                return Routes.ok(tips);
            }
            case "v5/scooter/hub_box/get_rapid_heating":
                return withUse(r, use -> Routes.ok(heating(use)));
            case "v5/scooter/hub_box/set_rapid_heating":
                return withUse(r, use -> {
                    for (Map.Entry<String, Object> entry : r.params.entrySet()) {
                        if (entry.getKey().startsWith("heated_")) {
                            use.heating.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    // a side switched off keeps no gear: the next switch-on starts at the top gear
                    for (String side : new String[]{"heated_cushion", "heated_handlebar"}) {
                        if ("0".equals(use.heating.getString(side + "_enable"))) {
                            use.heating.put(side + "_gear", "");
                        }
                    }
                    return Routes.ok("");
                });
            case "v5/scooter/hub_box/get_temperature_ctrl_cfg/reserve":
                return withUse(r, use -> Routes.ok(new JSONArray(new java.util.ArrayList<>(use.reservations.values()))));
            case "v5/scooter/hub_box/set_temperature_ctrl_cfg/reserve":
                return withUse(r, use -> {
                    // a new appointment is named here; a named one is replaced
                    String name = r.param("reserve_name");
                    if (name == null || name.isEmpty()) {
                        name = "reserve" + (++use.reservationsMade);
                    }
                    JSONObject item = new JSONObject(true);
                    for (Map.Entry<String, Object> entry : r.params.entrySet()) {
                        if (!"sn".equals(entry.getKey()) && !"token".equals(entry.getKey())) {
                            item.put(entry.getKey(), entry.getValue());
                        }
                    }
                    item.put("reserve_name", name);
                    use.reservations.put(name, item);
                    return Routes.ok("");
                });
            case "v5/scooter/hub_box/del_temperature_ctrl_cfg/reserve":
                return withUse(r, use -> use.reservations.remove(r.param("reserve_name")) == null
                        ? Routes.error(Routes.BAD_REQUEST, "No such appointment") : Routes.ok(""));
            case "v5/scooter/hub_box/get_temperature_ctrl_cfg/personality_cfg":
                return withUse(r, use -> Routes.ok(use.personality));
            case "v5/scooter/hub_box/set_temperature_ctrl_cfg/accon_enable":
            case "v5/scooter/hub_box/set_temperature_ctrl_cfg/energy_limit":
            case "v5/scooter/hub_box/set_temperature_ctrl_cfg/female_care":
                return withUse(r, use -> {
                    for (Map.Entry<String, Object> entry : r.params.entrySet()) {
                        if (!"sn".equals(entry.getKey()) && !"token".equals(entry.getKey())) {
                            use.personality.put(entry.getKey(), entry.getValue());
                        }
                    }
                    return Routes.ok("");
                });
            case "v5/tire_gauge/bind":
                return withUse(r, use -> bindGauge(use, r));
            case "v5/tire_gauge/unbind":
                return withUse(r, use -> use.gauges.values().removeIf(g -> g.getString("deviceid").equals(r.param("device_id")))
                        ? Routes.ok("") : Routes.error(Routes.BAD_REQUEST, "This gauge is not bound to the vehicle"));
            case "v5/tire_gauge/bind_res":
                return withUse(r, use -> {
                    // the vehicle reports whether the gauge now stands on the wheel (1: bound, else: unbound)
                    JSONObject gauge = use.gauges.get(r.param("position"));
                    boolean onWheel = gauge != null && gauge.getString("deviceid").equals(r.param("target"));
                    JSONObject data = new JSONObject(true);
                    data.put("isok", "1".equals(r.param("type")) == onWheel);
                    return Routes.ok(data);
                });
            case "v5/tire_gauge/statistics":
                return withUse(r, use -> {
                    // one period so far: the gauge has reported its one reading since it was bound
                    JSONArray periods = new JSONArray();
                    JSONObject gauge = use.gauges.get("1".equals(r.param("position")) ? "front" : "rear");
                    String after = r.param("item_id");
                    if (gauge != null && (after == null || after.isEmpty())) {
                        JSONObject period = new JSONObject(true);
                        period.put("item_id", "1");
                        period.put("timestamp", gauge.getLongValue("boundAt"));
                        period.put("endTime", System.currentTimeMillis());
                        period.put("pressure", GAUGE_PRESSURE);
                        period.put("temperature", GAUGE_TEMPERATURE);
                        period.put("tireConnect", true);
                        for (String v : new String[]{"avg", "max", "min"}) {
                            period.put(v + "TirePressure", GAUGE_PRESSURE);
                            period.put(v + "Temperature", GAUGE_TEMPERATURE);
                        }
                        periods.add(period);
                    }
                    return Routes.ok(periods);
                });
            case "v5/tire_gauge/status":
                return withUse(r, use -> Routes.ok(gaugeStatus(use)));
            case "v5/tire_gauge/realtime":
                return withUse(r, use -> Routes.ok(gaugeReadings(use)));
            case "v5/tire_gauge/set_units":
                return withUse(r, use -> {
                    for (String key : new String[]{"pressure_unit", "temperature_unit", "pressure_max", "pressure_min"}) {
                        if (r.params.containsKey(key)) {
                            use.gaugeUnits.put(key, r.params.get(key));
                        }
                    }
                    return Routes.ok("");
                });
            case "v5/peripheral_goods/list":
                return withUse(r, use -> Routes.ok(goodsFor(state.vehicles.get(r.param("sn")))));
            case "v5/scooter/car_machine/align_dynamic_mode_info":
                if (!r.isGet()) {
                    return null; // the generic store keeps what the app sets
                }
                return withUse(r, use -> {
                    JSONObject mode = new JSONObject(true);
                    for (String[] setting : DYNAMIC_MODE) {
                        mode.put(setting[0], setting[1]);
                    }
                    JSONObject set = state.vehicles.get(r.param("sn")).settings.get("v5/scooter/car_machine/align_dynamic_mode_info");
                    if (set != null) {
                        mode.putAll(set);
                    }
                    mode.remove("sn");
                    return Routes.ok(mode);
                });
            case "v5/device/config":
                return withUse(r, use -> keepDeviceConfig(r));
            case "v5/ota/upgrade_confirm":
                if (!scooterUpdates.containsKey(r.param("sn"))) {
                    return null; // other vehicles' updates: the generic store
                }
                return withUse(r, use -> scooterUpdates.get(r.param("sn")).getString("updateid").equals(r.param("updateid"))
                        ? Routes.ok("") : Routes.error(Routes.BAD_REQUEST, "This update is no longer offered"));
            // a battery, helmet or radar taken off its vehicle, and a helmet's or radar's own settings
            case "v5/battery_bind/unbind_battery":
                return unbindBattery(r);
            case "v5/unbind_hub_device":
                r.params.put("sn", r.param("sn_id"));
                return withUse(r, use -> {
                    JSONObject device = hubDevices.get(r.param("device_id"));
                    if (device == null || !r.param("sn").equals(device.getString("sn"))) {
                        return Routes.error(Routes.BAD_REQUEST, "This device is not fitted to the vehicle");
                    }
                    device.remove("sn");
                    hubSettings.remove(device.getString("deviceid"));
                    return Routes.ok("");
                });
            case "v5/hub_device/rcu_settings":
                return withUse(r, use -> hubDeviceSettings(r));
            default:
                return null;
        }
    }

    /**
     * What a kind of hub device reports among its settings before the app sets any: the rear radar's
     * functions ("sup_*") and their values (blind spot on, rear collision warning at level 2, monitoring
     * width 2, warning lamp brightness 3, no noise reduction), the helmet's broadcast to the vehicle (off).
     */
    static final String[][] RADAR_SETTINGS = {
            {"sup_bsd", "1"}, {"bsd_value", "1"}, {"sup_rcw", "1"}, {"rcw_value", "2"},
            {"sup_monitoring_width", "1"}, {"monitoring_width_value", "2"},
            {"sup_warning_brightness", "1"}, {"warning_brightness_value", "3"},
            {"sup_noise_reduction", "0"}, {"noise_reduction_value", "0"},
    };
    static final String[][] HELMET_SETTINGS = {{"bt_bc_status", "0"}};

    /** helmet or radar id -> the settings the app set for it */
    private final Map<String, JSONObject> hubSettings = new LinkedHashMap<>();

    /** A bound battery (bms_id) taken off its vehicle by the vehicle's owner. */
    private String unbindBattery(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONObject bound = boundBatteries.get(r.param("bms_id"));
        Vehicle vehicle = bound == null ? null : state.vehicles.get(bound.getString("sn"));
        if (vehicle == null || !account.userId.equals(vehicle.ownerId)) {
            return Routes.error(Routes.BAD_REQUEST, "This battery is not bound to your vehicle");
        }
        boundBatteries.remove(r.param("bms_id"));
        return Routes.ok("");
    }

    /**
     * A helmet's or radar's settings (device_id of the vehicle sn): its kind's settings with what the app
     * set over them; a post sets the values it names.
     */
    private String hubDeviceSettings(Request r) {
        JSONObject device = hubDevices.get(r.param("device_id"));
        if (device == null || (device.containsKey("sn") && !r.param("sn").equals(device.getString("sn")))) {
            return Routes.error(Routes.BAD_REQUEST, "This device is not fitted to the vehicle");
        }
        JSONObject set = hubSettings.computeIfAbsent(device.getString("deviceid"), k -> new JSONObject(true));
        if (!r.isGet()) {
            for (Map.Entry<String, Object> entry : r.params.entrySet()) {
                if (!java.util.Arrays.asList("sn", "device_id", "db_cmd_type", "token").contains(entry.getKey())) {
                    set.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return Routes.ok("");
        }
        JSONObject data = new JSONObject(true);
        for (String[] setting : "HUB_RCU".equals(device.getString("type")) ? RADAR_SETTINGS : HELMET_SETTINGS) {
            data.put(setting[0], setting[1]);
        }
        data.putAll(set);
        return Routes.ok(data);
    }

    /**
     * The firmware the cloud offers a kick scooter's modules over Bluetooth: module (the app's device
     * type), its name, version, what it brings. The file itself is FIRMWARE_SIZE bytes: the version,
     * padded to 8 bytes, then the image (firmwareFile).
     */
    static final String[][] SCOOTER_FIRMWARE = {
            {"DB", "Dashboard", "1.0.0.2", "Smoother start from standstill."},
    };
    static final int FIRMWARE_SIZE = 512;

    /** the update each kick scooter was last offered (v5/ota/checkupdate), by sn */
    private final Map<String, JSONObject> scooterUpdates = new LinkedHashMap<>();

    /**
     * A kick scooter's device update check (v5/ota/checkupdate, before the vehicles' cloud updates): each
     * module the app reports with the version it runs, and the firmware offered where the module runs
     * another version, to be downloaded from this server and sent over Bluetooth; null for other paths
     * and vehicles.
     */
    String scooterAnswer(Request r, String path) {
        Vehicle vehicle = r.param("sn") == null ? null : state.vehicles.get(r.param("sn"));
        if (!"v5/ota/checkupdate".equals(path) || vehicle == null
                || !String.valueOf(vehicle.info.get("product_type")).startsWith("ble_kick_scooter")) {
            return null;
        }
        return withUse(r, use -> {
            JSONArray items = new JSONArray();
            Object devices = r.params.get("devices");
            for (Object each : devices instanceof JSONArray ? (JSONArray) devices : new JSONArray()) {
                JSONObject device = (JSONObject) each;
                String type = device.getString("devicetype");
                String running = device.getString("soft_version");
                JSONObject item = new JSONObject(true);
                item.put("devicetype", type);
                item.put("devicetype_name", "");
                item.put("soft_version", running);
                item.put("version", running);
                item.put("hasnew", false);
                item.put("trans_encryption", "2");
                for (String[] firmware : SCOOTER_FIRMWARE) {
                    if (firmware[0].equals(type) && !firmware[2].equals(running)) {
                        item.put("devicetype_name", firmware[1]);
                        item.put("version", firmware[2]);
                        item.put("hasnew", true);
                        item.put("size", FIRMWARE_SIZE);
                        item.put("url", r.base + "firmware/" + type + "-" + firmware[2] + ".bin");
                        item.put("desc_en", firmware[3]);
                        item.put("date", System.currentTimeMillis());
                    }
                }
                items.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("updateid", "bt-" + r.param("sn") + "-" + state.nextId());
            data.put("items", items);
            scooterUpdates.put(r.param("sn"), data);
            return Routes.ok(data);
        });
    }

    /** The file of offered firmware named "TYPE-version.bin", or null for a name the cloud offers none under. */
    static byte[] firmwareFile(String name) {
        for (String[] firmware : SCOOTER_FIRMWARE) {
            if ((firmware[0] + "-" + firmware[2] + ".bin").equals(name)) {
                byte[] file = new byte[FIRMWARE_SIZE];
                byte[] version = firmware[2].getBytes(java.nio.charset.StandardCharsets.US_ASCII);
                System.arraycopy(version, 0, file, 0, Math.min(8, version.length));
                for (int i = 8; i < file.length; i++) {
                    file[i] = (byte) (i * 31 + name.hashCode());
                }
                return file;
            }
        }
        return null;
    }

    /**
     * What the app reports of a vehicle's devices (v5/device/config: versions, the battery's number
     * bms_bms_id, cycles, ...) is kept with the vehicle, each value over the one before, unless the report
     * is older (last_update) than the one kept.
     */
    private String keepDeviceConfig(Request r) {
        Map<String, JSONObject> settings = state.vehicles.get(r.param("sn")).settings;
        JSONObject kept = settings.computeIfAbsent("v5/device/config", k -> new JSONObject(true));
        if (kept.getLongValue("last_update") > r.params.getLongValue("last_update")) {
            return Routes.ok("");
        }
        for (Map.Entry<String, Object> entry : r.params.entrySet()) {
            if (!"sn".equals(entry.getKey()) && !"token".equals(entry.getKey())) {
                kept.put(entry.getKey(), entry.getValue());
            }
        }
        return Routes.ok("");
    }

    /** The batteries the maker shipped with a vehicle: one, or two for a vehicle with two compartments. */
    private static java.util.List<String> shippedBatteries(Vehicle vehicle) {
        java.util.List<String> numbers = new java.util.ArrayList<>();
        numbers.add(vehicle.sn + "B1");
        if (String.valueOf(vehicle.info.get("features")).contains("\"double_battery\"")) {
            numbers.add(vehicle.sn + "B2");
        }
        return numbers;
    }

    /** The vehicle that a battery came with, or null for a number the maker never shipped. */
    private Vehicle shippedWith(String bmsId) {
        for (Vehicle vehicle : state.vehicles.values()) {
            if (shippedBatteries(vehicle).contains(bmsId)) {
                return vehicle;
            }
        }
        return null;
    }

    /** a battery number's model, for a battery that is not bound yet */
    private String batteryModel(Request r, String bmsId) {
        if (state.byToken(r.token) == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        if (shippedWith(bmsId) == null) {
            return Routes.error(Routes.BAD_REQUEST, "This battery number is not known");
        }
        if (boundBatteries.containsKey(bmsId)) {
            return Routes.error(Routes.BAD_REQUEST, "This battery is bound already");
        }
        JSONObject data = new JSONObject(true);
        data.put("bms_sku", BATTERY_SKU);
        return Routes.ok(data);
    }

    /** a battery (bms_id) bound to the rider's vehicle (sn) under the name the rider gave it */
    private String bindBattery(Request r) {
        String bmsId = r.param("bms_id");
        if (bmsId == null || shippedWith(bmsId) == null) {
            return Routes.error(Routes.BAD_REQUEST, "This battery number is not known");
        }
        if (boundBatteries.containsKey(bmsId)) {
            return Routes.error(Routes.BAD_REQUEST, "This battery is bound already");
        }
        JSONObject bound = new JSONObject(true);
        bound.put("sn", r.param("sn"));
        bound.put("nick_name", r.param("nick_name"));
        bound.put("boundAt", System.currentTimeMillis());
        boundBatteries.put(bmsId, bound);
        return Routes.ok("");
    }

    /** a battery shipped with one of the rider's vehicles: its model, its vehicle and, once bound, its name and warranty */
    private String batteryDetail(Request r, String bmsId) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        Vehicle vehicle = shippedWith(bmsId);
        if (vehicle == null || !vehicle.users.contains(account.userId)) {
            return Routes.error(Routes.BAD_REQUEST, "This battery number is not known");
        }
        JSONObject bound = boundBatteries.get(bmsId);
        JSONObject data = new JSONObject(true);
        data.put("bmsId", bmsId);
        data.put("bmsSku", BATTERY_SKU);
        data.put("nickName", bound == null ? "" : bound.getString("nick_name"));
        data.put("belongSn", vehicle.sn);
        data.put("belongSku", vehicle.info.get("product_type"));
        data.put("belongName", vehicle.info.get("scooter_name"));
        // the warranty runs from the day the battery is bound
        data.put("warrantyStartTime", bound == null ? 0 : bound.getLongValue("boundAt"));
        data.put("bindTime", bound == null ? "" : String.valueOf(bound.getLongValue("boundAt")));
        return Routes.ok(data);
    }

    /** the batteries the vehicle came with, and whether each is bound yet */
    private JSONArray batteriesOf(Vehicle vehicle) {
        JSONArray list = new JSONArray();
        for (String number : shippedBatteries(vehicle)) {
            JSONObject item = new JSONObject(true);
            item.put("batteryNumber", number);
            item.put("batterySku", BATTERY_SKU);
            item.put("img", "");
            item.put("bind", boundBatteries.containsKey(number));
            list.add(item);
        }
        return list;
    }

    /**
     * A helmet (HUB_HM, ids starting "HM") or rear radar (HUB_RCU, ids starting "RCU") by its id, as
     * the maker registered it: its Bluetooth address and keys are made from the id, and whether it is
     * fitted to a vehicle yet.
     */
    private String hubDevice(Request r) {
        if (state.byToken(r.token) == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        String id = r.param("device_id") == null ? "" : r.param("device_id");
        String type = id.startsWith("HM") ? "HUB_HM" : id.startsWith("RCU") ? "HUB_RCU" : "";
        if (type.isEmpty() || !type.equals(r.param("type"))) {
            return Routes.error(Routes.BAD_REQUEST, "This device number is not known");
        }
        JSONObject device = hubDevices.computeIfAbsent(id, k -> {
            JSONObject made = new JSONObject(true);
            made.put("deviceid", id);
            made.put("type", type);
            made.put("devicetype", "HUB_HM".equals(type) ? "Smart helmet" : "Rear radar");
            int hash = id.hashCode();
            made.put("mac", String.format("C0:4B:%02X:%02X:%02X:%02X", hash >>> 24 & 0xff, hash >>> 16 & 0xff, hash >>> 8 & 0xff, hash & 0xff));
            made.put("blepassword", String.format("%016x", (long) hash));
            made.put("bleaes", String.format("%016x", ~(long) hash));
            made.put("device_img", "");
            return made;
        });
        JSONObject data = new JSONObject(true);
        data.putAll(device);
        data.remove("sn");
        data.put("isbind", device.containsKey("sn"));
        return Routes.ok(data);
    }

    /** the rider's vehicles a helmet or radar can be fitted to: those without one of its kind */
    /**
     * The vehicles whose Bluetooth modules the phone found nearby (mac_list: addresses joined by commas),
     * with whether the rider may bind each: can_bind 1 (bound to nobody), 2 (bound to this rider), 0
     * (bound to another rider).
     */
    private String devicesByMac(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONArray list = new JSONArray();
        for (String mac : String.valueOf(r.param("mac_list")).split(",")) {
            for (Vehicle vehicle : state.vehicles.values()) {
                if (!mac.isEmpty() && mac.equalsIgnoreCase(vehicle.ble.getString("bleMac"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("sn_id", vehicle.sn);
                    item.put("product_type", vehicle.info.getString("product_type"));
                    item.put("sku_name", vehicle.info.getString("scooter_name"));
                    item.put("sku_version_name", "");
                    item.put("scooter_img", "");
                    item.put("blemac", vehicle.ble.getString("bleMac"));
                    item.put("can_bind", vehicle.users.isEmpty() ? 1 : vehicle.users.contains(account.userId) ? 2 : 0);
                    list.add(item);
                }
            }
        }
        return Routes.ok(list);
    }

    /** The keys of the vehicle whose Bluetooth module has the address [mac], for a rider about to bind it. */
    private String bluetoothSecret(Request r) {
        if (state.byToken(r.token) == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        for (Vehicle vehicle : state.vehicles.values()) {
            if (String.valueOf(r.param("mac")).equalsIgnoreCase(vehicle.ble.getString("bleMac"))) {
                return Routes.ok(vehicle.ble);
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "No vehicle has this Bluetooth address");
    }

    private String hubVehicles(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONObject device = hubDevices.get(r.param("device_id"));
        if (device == null) {
            return Routes.error(Routes.BAD_REQUEST, "This device number is not known");
        }
        JSONArray list = new JSONArray();
        for (Vehicle vehicle : state.vehiclesOf(account)) {
            boolean fitted = false;
            for (JSONObject other : hubDevices.values()) {
                fitted |= vehicle.sn.equals(other.getString("sn")) && device.getString("type").equals(other.getString("type"));
            }
            JSONObject item = new JSONObject(true);
            item.put("sn", vehicle.sn);
            item.put("name", vehicle.info.get("scooter_name"));
            item.put("device_type", vehicle.info.get("product_type"));
            item.put("can_bind", !fitted);
            item.put("reason", fitted ? "A device of this kind is fitted already" : "");
            list.add(item);
        }
        return Routes.ok(list);
    }

    /** Whether a helmet or radar of [type] (HUB_HM, HUB_RCU) is fitted to the vehicle [sn]. */
    boolean fitted(String sn, String type) {
        for (JSONObject device : hubDevices.values()) {
            if (sn.equals(device.getString("sn")) && type.equals(device.getString("type"))) {
                return true;
            }
        }
        return false;
    }

    /** a helmet or radar (device_id, with the mac it reported) fitted to the vehicle (sn_id) */
    private String bindHubDevice(Request r) {
        JSONObject device = hubDevices.get(r.param("device_id"));
        if (device == null || !device.getString("mac").equals(r.param("mac"))) {
            return Routes.error(Routes.BAD_REQUEST, "This device number is not known");
        }
        if (device.containsKey("sn")) {
            return Routes.error(Routes.BAD_REQUEST, "This device is bound already");
        }
        device.put("sn", r.param("sn"));
        return Routes.ok("");
    }

    /** a fitted helmet or radar as the vehicle's device list gives it */
    private static JSONObject extDevice(JSONObject device) {
        JSONObject info = new JSONObject(true);
        info.put("device_id", device.getString("deviceid"));
        info.put("product_type", device.getString("type"));
        info.put("sku_name", device.getString("devicetype"));
        info.put("nick_name", device.getString("devicetype"));
        info.put("bleMac", device.getString("mac"));
        info.put("blePassword", device.getString("blepassword"));
        info.put("bleAes", device.getString("bleaes"));
        info.put("bleName", device.getString("type") + "-" + device.getString("deviceid"));
        info.put("index_img_url", "");
        return info;
    }

    private interface UseAnswer {
        String answer(UseState use);
    }

    private String withUse(Request r, UseAnswer answer) {
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        String sn = r.param("sn");
        return answer.answer(uses.computeIfAbsent(sn, k -> new UseState()));
    }

    private static String bmsId(String sn) {
        return "BMS" + sn;
    }

    private static JSONObject batteryInfo(String sn, UseState use) {
        JSONObject battery = new JSONObject(true);
        battery.put("batteryCharging", use.charge);
        battery.put("bmsId", bmsId(sn));
        battery.put("chargedTimes", String.valueOf(use.chargedTimes));
        battery.put("energyConsumedTody", "0");
        battery.put("gradeBattery", String.valueOf(use.grade()));
        battery.put("isConnected", true);
        battery.put("temperature", use.temperature);
        battery.put("temperatureDesc", use.temperature < 0 ? "overcooled" : use.temperature > 45 ? "overheated" : "normal");
        battery.put("totalPoint", use.readings.size());
        JSONObject batteries = new JSONObject(true);
        batteries.put("compartmentA", battery);
        JSONObject data = new JSONObject(true);
        data.put("batteries", batteries);
        data.put("batteryDetail", true);
        data.put("centreCtrlBattery", use.charge);
        data.put("estimatedMileage", String.valueOf(use.charge * FULL_RANGE_KM / 100));
        data.put("everdayMileage", "0");
        data.put("isCharging", use.charging);
        return data;
    }

    /** the battery page's figures: charge, cycles, temperature and the range left at the full range */
    private static JSONObject batteryService(String sn, UseState use) {
        JSONObject battery = new JSONObject(true);
        battery.put("battery_charging", use.charge);
        battery.put("battery_cycle", use.chargedTimes);
        battery.put("battery_temperature", Math.round(use.temperature));
        battery.put("temperature_desc", use.temperature < 0 ? "overcooled" : use.temperature > 45 ? "overheated" : "normal");
        battery.put("bms_id", bmsId(sn));
        battery.put("is_connected", true);
        JSONObject data = new JSONObject(true);
        data.put("batteryA", battery);
        data.put("standard_estimated_mileage", String.valueOf(use.charge * FULL_RANGE_KM / 100));
        data.put("battery_cycle_show", true);
        data.put("battery_temperature_show", true);
        return data;
    }

    private static JSONObject batteryHealth(String sn, UseState use) {
        JSONObject battery = new JSONObject(true);
        battery.put("bmsId", bmsId(sn));
        battery.put("gradeBattery", use.grade());
        battery.put("isConnected", true);
        battery.put("faults", new JSONArray());
        JSONArray records = new JSONArray();
        JSONObject record = new JSONObject(true);
        record.put("name", "Charge cycles");
        record.put("result", String.valueOf(use.chargedTimes));
        record.put("time", use.boundAt);
        records.add(record);
        battery.put("healthRecords", records);
        JSONObject batteries = new JSONObject(true);
        batteries.put("compartmentA", battery);
        JSONObject data = new JSONObject(true);
        data.put("batteries", batteries);
        return data;
    }

    /** pressure (bar) and temperature (°C) a gauge reads on a tyre inflated as new */
    static final float GAUGE_PRESSURE = 2.5f, GAUGE_TEMPERATURE = 24f;

    /** A gauge (device_id) bound to the wheel at "postion" (front or rear), in place of the one there. */
    private static String bindGauge(UseState use, Request r) {
        String deviceId = r.param("device_id");
        String position = r.param("postion");
        if (deviceId == null || deviceId.isEmpty() || !("front".equals(position) || "rear".equals(position))) {
            return Routes.error(Routes.BAD_REQUEST, "Choose the gauge and its wheel");
        }
        JSONObject gauge = new JSONObject(true);
        gauge.put("deviceid", deviceId);
        gauge.put("devicetype", "tire_gauge");
        gauge.put("device_version", "tire_gauge_v2");
        gauge.put("isbind", true);
        gauge.put("boundAt", System.currentTimeMillis());
        use.gauges.put(position, gauge);
        return Routes.ok("");
    }

    private static JSONObject gaugeStatus(UseState use) {
        JSONObject data = new JSONObject(true);
        for (Map.Entry<String, JSONObject> entry : use.gauges.entrySet()) {
            JSONObject gauge = new JSONObject(true);
            gauge.putAll(entry.getValue());
            gauge.remove("boundAt");
            gauge.putAll(use.gaugeUnits);
            data.put(entry.getKey(), gauge);
        }
        return data;
    }

    /** each bound gauge's last reading: the pressure and temperature of its tyre, in bar and °C */
    private static JSONObject gaugeReadings(UseState use) {
        JSONObject data = new JSONObject(true);
        for (Map.Entry<String, JSONObject> entry : use.gauges.entrySet()) {
            JSONObject status = new JSONObject(true);
            status.put("connected", true);
            status.put("paired", true);
            status.put("power_low", false);
            JSONObject tire = new JSONObject(true);
            tire.put("id", entry.getValue().getString("deviceid"));
            tire.put("pressure", GAUGE_PRESSURE);
            tire.put("temperature", GAUGE_TEMPERATURE);
            tire.put("lastupdate", String.valueOf(entry.getValue().getLongValue("boundAt")));
            tire.put("status", status);
            data.put(entry.getKey(), tire);
        }
        return data;
    }

    /** the accessories that fit the vehicle's type */
    private static JSONArray goodsFor(Vehicle vehicle) {
        String type = vehicle.info.getString("product_type");
        JSONArray list = new JSONArray();
        for (String[] goods : GOODS) {
            if (!goods[4].isEmpty() && !goods[4].equals(type)) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", goods[0]);
            item.put("title", goods[1]);
            item.put("subTitle", goods[2]);
            item.put("current_price", goods[3]);
            item.put("original_price", goods[3]);
            item.put("currency", "€");
            item.put("store_link", "");
            item.put("img", "");
            JSONArray skus = new JSONArray();
            if (!goods[4].isEmpty()) {
                skus.add(goods[4]);
            }
            item.put("sku_list", skus);
            list.add(item);
        }
        return list;
    }

    private static JSONObject heating(UseState use) {
        JSONObject data = new JSONObject(true);
        data.putAll(use.heating);
        boolean cushion = "1".equals(use.heating.getString("heated_cushion_enable"));
        boolean grips = "1".equals(use.heating.getString("heated_handlebar_enable"));
        // quick drying (3) runs until the app stops it
        boolean drying = "1".equals(use.heating.getString("heated_cushion_rapid_drying"));
        data.put("heated_cushion_status", drying ? "3" : cushion ? "1" : "0");
        data.put("heated_handlebar_status", grips ? "1" : "0");
        data.put("enable_cnt", (cushion ? 1 : 0) + (grips ? 1 : 0));
        // the heating the vehicle has: a heated seat (operation 2)
        data.put("operate_name_list", new int[]{2});
        data.put("evenment_temperature", Math.round(use.temperature));
        // the seat heats only while the battery keeps 20 %: below that it reports low charge (6)
        data.put("heated_cushion_abnormal_status", use.charge < 20 ? "6" : "0");
        return data;
    }
}
