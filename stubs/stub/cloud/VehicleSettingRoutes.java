/*
 * Stand-in for the app's cloud server: the tire gauge fitted to a vehicle as the vehicle's details
 * name it (eid, nct_product_type, nct_sku_name, nct_name and the same in "nct": what the accessory device page shows),
 * kept from the fitting (v5/nct/bind_gova, which CarRoutes answers after this notes it) until the
 * gauge is taken off the vehicle again (v5/nct/unbind_gova); and how the vehicle starts
 * (v5/smart_key/distance_sensing_config: the classic or the smart start, which phone key the smart
 * start senses, after how many seconds unused it switches off). Every answer is computed from that state.
 */
package stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import stub.cloud.CloudServer.Request;
import stub.cloud.CloudState.Vehicle;

final class VehicleSettingRoutes {

    /** the fields of a vehicle's details that name the gauge fitted to it */
    static final String[] GAUGE_FIELDS = {"eid", "nct_product_type", "nct_sku_name", "nct_name", "nct"};

    /** the start modes: id, name */
    static final Object[][] LAUNCH_MODES = {{1, "Classic start"}, {2, "Smart start"}};

    /** after how many seconds unused the smart start switches the vehicle off */
    static final int[] AUTO_OFF_SECONDS = {5, 10, 15};

    private final CloudState state;

    /** per vehicle: the start mode, the sensing key (1..4) and the switch-off time it was set to */
    private final Map<String, JSONObject> launch = new HashMap<>();

    VehicleSettingRoutes(CloudState state) {
        this.state = state;
    }

    /** The answer for [path], or null when another route answers it. */
    String answer(Request r, String path) {
        switch (path) {
            case "v5/nct/bind_gova":
                noteGauge(r);
                return null;
            case "v5/nct/unbind_gova":
                return unfitGauge(r);
            case "v5/smart_key/distance_sensing_config":
                return r.isGet() ? launchConfig(r) : setLaunch(r);
            default:
                return null;
        }
    }

    /** The vehicle [sn] of a fitting the caller may make names the gauge (eid, type) from now on. */
    private void noteGauge(Request r) {
        String eid = r.param("eid");
        if (Routes.refusal(state, r) != null || eid == null || eid.isEmpty()) {
            return;
        }
        String type = r.param("type") == null ? "nct" : r.param("type");
        Vehicle vehicle = state.vehicles.get(r.param("sn"));
        vehicle.info.put("eid", eid);
        vehicle.info.put("nct_product_type", type);
        vehicle.info.put("nct_sku_name", "Tire gauge " + type.toUpperCase());
        vehicle.info.put("nct_name", "Gauge " + eid.substring(Math.max(0, eid.length() - 4)));
        // the details name it once more in their "nct" object
        JSONObject nct = new JSONObject(true);
        nct.put("product_type", type);
        nct.put("sku_name", vehicle.info.get("nct_sku_name"));
        nct.put("nct_name", vehicle.info.get("nct_name"));
        vehicle.info.put("nct", nct);
    }

    /** Takes the gauge (eid) off the caller's vehicle (sn); a gauge not fitted to it is refused. */
    private String unfitGauge(Request r) {
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        Vehicle vehicle = state.vehicles.get(r.param("sn"));
        String eid = r.param("eid");
        if (eid == null || !eid.equals(vehicle.info.getString("eid"))) {
            return Routes.error(Routes.BAD_REQUEST, "This device is not fitted to the vehicle");
        }
        for (String field : GAUGE_FIELDS) {
            vehicle.info.remove(field);
        }
        return Routes.ok("");
    }

    private JSONObject launchOf(String sn) {
        return launch.computeIfAbsent(sn, k -> {
            JSONObject set = new JSONObject(true);
            set.put("cur_select_mode_id", LAUNCH_MODES[0][0]);
            set.put("cur_sensing_device", "1");
            set.put("auto_off_duration", 10);
            return set;
        });
    }

    /** How the caller's vehicle [sn] starts: the mode set (classic until set), the modes offered, the choices. */
    private String launchConfig(Request r) {
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        JSONObject config = new JSONObject(true);
        config.putAll(launchOf(r.param("sn")));
        String[] keys = {"classic_mode", "smart_mode"};
        for (int i = 0; i < keys.length; i++) {
            JSONObject mode = new JSONObject(true);
            mode.put("mode_id", LAUNCH_MODES[i][0]);
            mode.put("mode_name", LAUNCH_MODES[i][1]);
            mode.put("distance_sensing_operating_steps", new JSONArray());
            config.put(keys[i], mode);
        }
        JSONArray seconds = new JSONArray();
        for (int s : AUTO_OFF_SECONDS) {
            seconds.add(s);
        }
        config.put("auto_off_value_array", seconds);
        return Routes.ok(config);
    }

    /** Sets what the app sent of the start mode, sensing key and switch-off time; a value not offered is refused. */
    private String setLaunch(Request r) {
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        JSONObject set = launchOf(r.param("sn"));
        JSONObject next = new JSONObject(true);
        next.putAll(set);
        if (r.param("cur_select_mode_id") != null) {
            int mode = Routes.toInt(r.param("cur_select_mode_id"));
            if (mode != (int) LAUNCH_MODES[0][0] && mode != (int) LAUNCH_MODES[1][0]) {
                return Routes.error(Routes.BAD_REQUEST, "Choose a start mode");
            }
            next.put("cur_select_mode_id", mode);
        }
        if (r.param("cur_sensing_device") != null) {
            int device = Routes.toInt(r.param("cur_sensing_device"));
            if (device < 1 || device > 4) {
                return Routes.error(Routes.BAD_REQUEST, "Choose a key to sense");
            }
            next.put("cur_sensing_device", String.valueOf(device));
        }
        if (r.param("auto_off_duration") != null) {
            int seconds = Routes.toInt(r.param("auto_off_duration"));
            if (java.util.Arrays.stream(AUTO_OFF_SECONDS).noneMatch(s -> s == seconds)) {
                return Routes.error(Routes.BAD_REQUEST, "Choose a switch-off time");
            }
            next.put("auto_off_duration", seconds);
        }
        set.putAll(next);
        return Routes.ok("");
    }
}
