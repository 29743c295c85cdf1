/*
 * Stand-in for the app's cloud server: the answers of the vehicle-use screens (battery, temperature
 * control, tyre pressure, accessories). Per vehicle it keeps the battery in its compartment (charge,
 * charge cycles, temperature, health grade, the charge readings the vehicle reported), the heated
 * seat (switched on or off, gear) and the tyre pressure gauges bound to its wheels with the units set
 * for them; each answer is computed from that state, and what the app sets is written into it. The
 * accessories list is the shop's catalogue, filtered to what fits the vehicle.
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

        UseState() {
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

    private final CloudState state;
    private final Map<String, UseState> uses = new LinkedHashMap<>();

    VehicleUseRoutes(CloudState state) {
        this.state = state;
    }

    /** The answer for a vehicle-use path, or null when the path is not one of them. */
    String answer(Request r, String path) {
        switch (path) {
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
            case "v5/tire_gauge/bind":
                return withUse(r, use -> bindGauge(use, r));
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
            default:
                return null;
        }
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
        data.put("heated_cushion_status", cushion ? "1" : "0");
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
