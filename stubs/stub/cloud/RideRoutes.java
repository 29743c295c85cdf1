/*
 * Stand-in for the app's cloud server: the answers of the riding record screens. A vehicle's rides
 * are the tracks it reported (CloudState.addTrack), the Go rides the app uploaded (their points kept
 * until the app names the ride) and the ride records the app read from it over Bluetooth; the track
 * list pages through them newest first,
 * with each day's ridden distance, the details give a ride's points, start and end, a removed ride
 * is gone from both, and the riding statistics sum them per day, week or month. Ride blogs are
 * written about chosen rides (their figures and points) and kept as published, with the comments
 * and replies their readers write (and the reasons they report a comment for); a member's zone
 * posts (CloudState.addArticle) are read with their comments, written as a blog's. Each account keeps
 * its favourite places for the riding search (saved, listed in its order, sorted and removed). The
 * weekly ranking ranks this week's riders by distance or riding time, and gives a vehicle its own
 * rank this week, the week before and at its best. A tyre pressure gauge
 * is looked up by its id, with the rider's vehicles it can be fitted to.
 */
package stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stub.cloud.CloudServer.Request;
import stub.cloud.CloudState.Account;
import stub.cloud.CloudState.Vehicle;

final class RideRoutes {

    private final CloudState state;
    /** user id -> the places the user saved, in the user's order */
    private final Map<String, List<JSONObject>> favourites = new LinkedHashMap<>();
    /** the published ride blogs */
    private final List<JSONObject> blogs = new ArrayList<>();
    /** the blogs' comments and replies (a reply names its comment under "commentid"), oldest first */
    private final List<JSONObject> comments = new ArrayList<>();
    /** comment id -> the reasons readers reported it for */
    private final Map<String, List<String>> reports = new LinkedHashMap<>();
    /** track id -> a ride the app uploaded and has not yet named for its vehicle: start and end (ms), its {lat, lng} points */
    private final Map<String, Object[]> uploads = new LinkedHashMap<>();

    RideRoutes(CloudState state) {
        this.state = state;
    }

    /** the answer for a riding record path, or null when the path is not one of them */
    String answer(Request r, String path) {
        switch (path) {
            case "v5/track/list/v2":
            case "v5/track/list/v3":
                return withCar(r, vehicle -> trackList(r, vehicle));
            case "v5/track/detail/v3":
                return withCar(r, vehicle -> {
                    JSONObject track = find(vehicle, r.param("trackId"));
                    return track == null ? Routes.error(Routes.BAD_REQUEST, "No such ride") : Routes.ok(track);
                });
            case "v5/track/remove/list":
                return withCar(r, vehicle -> {
                    JSONObject track = find(vehicle, r.param("trackId"));
                    if (track == null) {
                        return Routes.error(Routes.BAD_REQUEST, "No such ride");
                    }
                    vehicle.tracks.remove(track);
                    return Routes.ok("");
                });
            case "v3/motor_data/cycling_statistics":
            case "v5/k/cycling_statistics":
            case "v5/aero/cycling_statistics":
            case "v5/smart_watch/cycling_statistics":
                return withCar(r, vehicle -> Routes.ok(statistics(vehicle, r.param("sortby"))));
            case "v5/motor/overallTally":
                return withCar(r, vehicle -> {
                    JSONObject tally = new JSONObject(true);
                    Set<String> days = new HashSet<>();
                    float km = 0;
                    for (JSONObject track : vehicle.tracks) {
                        days.add(track.getString("date"));
                        km += track.getFloatValue("distance") / 1000f;
                    }
                    tally.put("bindDaysCount", days.size());
                    tally.put("totalMileage", km);
                    return Routes.ok(tally);
                });
            case "api/v4/rideblog/track_info":
                return withCar(r, vehicle -> Routes.ok(blogTrackInfo(vehicle, chosen(vehicle, r))));
            case "api/v4/rideblog/track_list":
                return withCar(r, vehicle -> {
                    JSONArray tracks = new JSONArray();
                    for (JSONObject track : chosen(vehicle, r)) {
                        tracks.add(track.getJSONArray("trackItems"));
                    }
                    return Routes.ok(tracks.toJSONString());
                });
            case "api/v4/text/check":
                return Routes.ok("");
            case "api/v4/rideblog/publish":
                return withCar(r, vehicle -> publish(r, vehicle));
            case "api/v4/rideblog/detail":
                for (JSONObject blog : blogs) {
                    if (blog.getString("id").equals(r.param("id"))) {
                        return Routes.ok(articleDetail(blog));
                    }
                }
                return Routes.error(Routes.BAD_REQUEST, "This ride blog was deleted");
            case "api/v4/article/detail": {
                JSONObject article = findArticle(r.param("id"));
                return article == null ? Routes.error(Routes.BAD_REQUEST, "This post was deleted") : Routes.ok(articleDetail(article));
            }
            case "api/v4/comment/list":
                return commentPage(r);
            case "api/v4/comment/detail": {
                JSONObject comment = findComment(r.param("commentid"));
                return comment == null ? Routes.error(Routes.BAD_REQUEST, "This comment was deleted")
                        : Routes.ok(withReplies(comment));
            }
            case "api/v4/comment/add":
                return addComment(r);
            case "api/v4/comment/report": {
                String reason = r.param("reason") == null ? "" : r.param("reason").trim();
                if (state.byToken(r.token) == null || reason.isEmpty() || findComment(r.param("id")) == null) {
                    return Routes.error(Routes.BAD_REQUEST, "This comment cannot be reported");
                }
                reports.computeIfAbsent(r.param("id"), k -> new ArrayList<>()).add(reason);
                return Routes.ok("");
            }
            case "v5/tire_gauge/isbind":
                return gauge(r.param("device_id"));
            case "v5/tire_gauge/scooter_list":
                return gaugeVehicles(r);
            case "v5/cycling_mode/favorite_location":
                return withAccount(r, places -> r.isGet() ? Routes.ok(places) : addPlace(r, places));
            case "v5/cycling_mode/remove_favorite_location":
                return withAccount(r, places -> {
                    JSONObject place = findPlace(places, r.param("id"));
                    if (place == null) {
                        return Routes.error(Routes.BAD_REQUEST, "No such place");
                    }
                    places.remove(place);
                    return Routes.ok("");
                });
            case "v5/cycling_mode/favorite_location_sort":
                return withAccount(r, places -> {
                    JSONArray ids = JSONArray.parseArray(String.valueOf(r.params.get("ids")));
                    List<JSONObject> sorted = new ArrayList<>();
                    for (Object id : ids) {
                        JSONObject place = findPlace(places, String.valueOf(id));
                        if (place != null) {
                            sorted.add(place);
                        }
                    }
                    places.removeAll(sorted);
                    sorted.addAll(places);
                    places.clear();
                    places.addAll(sorted);
                    return Routes.ok("");
                });
            // the rides the app uploads: a Go ride's points, then its track id (RideTrackManager), and the
            // ride records a kick scooter gave over Bluetooth (BleRecordSyncer, SkateBleHelper)
            case "v5/cycling_mode/upload_track":
                return withCar(r, vehicle -> keepUpload(r));
            case "v5/track/go/upload":
                return withCar(r, vehicle -> {
                    Object[] ride = uploads.remove(String.valueOf(r.param("track_id")));
                    if (ride == null) {
                        return Routes.error(Routes.BAD_REQUEST, "No such ride");
                    }
                    state.addTrack(vehicle.sn, (long) ride[0], (long) ride[1], (double[][]) ride[2]);
                    return Routes.ok("");
                });
            case "v5/k/upload_tracks":
                return withCar(r, vehicle -> addRecords(r, vehicle));
            default:
                if (path.startsWith("v5/niuyou/week_rank_list/")) {
                    return weekRanking(r, path.substring("v5/niuyou/week_rank_list/".length()));
                }
                if (path.startsWith("v5/niuyou/sn_rank/")) {
                    return ownRank(r, path.substring("v5/niuyou/sn_rank/".length()));
                }
                return null;
        }
    }

    /**
     * Keeps a ride that the app uploaded as its track file (GoTrackJson: start_time, stop_time, points), its
     * points without a position left out; the answer gives the track_id under which the app then names it.
     */
    private String keepUpload(Request r) {
        String file = r.files.get("file");
        JSONObject ride = file == null ? null : com.alibaba.fastjson.JSON.parseObject(file);
        List<double[]> points = new ArrayList<>();
        JSONArray items = ride == null ? null : ride.getJSONArray("points");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject point = items.getJSONObject(i);
            if (point.getDoubleValue("lat") != 0 && point.getDoubleValue("lng") != 0) {
                points.add(new double[]{point.getDoubleValue("lat"), point.getDoubleValue("lng")});
            }
        }
        if (points.isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "The ride has no points");
        }
        String id = String.valueOf(state.nextId());
        uploads.put(id, new Object[]{ride.getLongValue("start_time"), ride.getLongValue("stop_time"),
                points.toArray(new double[0][])});
        JSONObject answer = new JSONObject(true);
        answer.put("track_id", id);
        return Routes.ok(answer);
    }

    /**
     * Adds each ride record that the app read from the vehicle ("tracks": its start (ms), riding time (s),
     * odometer at the start and end (m) and top speed (km/h)) to the vehicle's rides.
     */
    private String addRecords(Request r, Vehicle vehicle) {
        JSONArray records = r.params.getJSONArray("tracks");
        if (records == null || records.isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "No rides");
        }
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            long start = record.getLongValue("start_time");
            state.addRide(vehicle.sn, start, start + record.getLongValue("duration") * 1000,
                    record.getDoubleValue("end_mileage") - record.getDoubleValue("start_mileage"),
                    record.getFloatValue("max_speed"), new JSONArray());
        }
        return Routes.ok("");
    }

    /**
     * The rides summed per day (sortby 1, date yyyyMMdd), week (2, "monday/sunday") or month (3, its
     * first day), newest first, from the newest ride's period back to the oldest one's.
     */
    private static JSONArray statistics(Vehicle vehicle, String sortBy) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Map<String, float[]> periods = new LinkedHashMap<>();
        long newest = Long.MIN_VALUE, oldest = Long.MAX_VALUE;
        for (JSONObject track : vehicle.tracks) {
            long start = track.getLongValue("startTime");
            newest = Math.max(newest, start);
            oldest = Math.min(oldest, start);
        }
        JSONArray items = new JSONArray();
        if (vehicle.tracks.isEmpty()) {
            return items;
        }
        Calendar at = periodStart(newest, sortBy);
        Calendar end = periodStart(oldest, sortBy);
        while (!at.before(end)) {
            periods.put(periodKey(at, sortBy, day), new float[4]);
            at.add("2".equals(sortBy) ? Calendar.WEEK_OF_YEAR : "3".equals(sortBy) ? Calendar.MONTH
                    : Calendar.DAY_OF_MONTH, -1);
        }
        for (JSONObject track : vehicle.tracks) {
            float[] sum = periods.get(periodKey(periodStart(track.getLongValue("startTime"), sortBy), sortBy, day));
            sum[0] += track.getFloatValue("distance") / 1000f;
            sum[1] += track.getIntValue("ridingtime");
            sum[2] = Math.max(sum[2], Float.parseFloat(track.getString("max_speed")));
        }
        for (Map.Entry<String, float[]> period : periods.entrySet()) {
            float[] sum = period.getValue();
            JSONObject item = new JSONObject(true);
            item.put("date", period.getKey());
            item.put("everdayMileage", sum[0]);
            item.put("AvgSpeed", sum[1] > 0 ? sum[0] / (sum[1] / 3600f) : 0f);
            item.put("ridingTime", (long) sum[1]);
            item.put("maxSpeed", sum[2]);
            items.add(item);
        }
        return items;
    }

    private static Calendar periodStart(long time, String sortBy) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        at.set(Calendar.HOUR_OF_DAY, 0);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if ("2".equals(sortBy)) {
            while (at.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                at.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else if ("3".equals(sortBy)) {
            at.set(Calendar.DAY_OF_MONTH, 1);
        }
        return at;
    }

    private static String periodKey(Calendar start, String sortBy, SimpleDateFormat day) {
        if (!"2".equals(sortBy)) {
            return day.format(start.getTime());
        }
        Calendar sunday = (Calendar) start.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        return day.format(start.getTime()) + "/" + day.format(sunday.getTime());
    }

    /** the rides of the vehicle whose track ids the request lists ("tracks", comma separated) */
    private static List<JSONObject> chosen(Vehicle vehicle, Request r) {
        List<JSONObject> chosen = new ArrayList<>();
        for (String id : String.valueOf(r.param("tracks")).split(",")) {
            JSONObject track = find(vehicle, id.trim());
            if (track != null) {
                chosen.add(track);
            }
        }
        return chosen;
    }

    /** the chosen rides' figures for a ride blog: their count, distance (km), riding time (s) and span */
    private static JSONObject blogTrackInfo(Vehicle vehicle, List<JSONObject> tracks) {
        float km = 0, totalKm = 0;
        long seconds = 0, start = Long.MAX_VALUE, end = 0;
        for (JSONObject track : tracks) {
            km += track.getFloatValue("distance") / 1000f;
            seconds += track.getIntValue("ridingtime");
            start = Math.min(start, track.getLongValue("startTime"));
            end = Math.max(end, track.getLongValue("endTime"));
        }
        for (JSONObject track : vehicle.tracks) {
            totalKm += track.getFloatValue("distance") / 1000f;
        }
        JSONObject info = new JSONObject(true);
        info.put("trackCount", tracks.size());
        info.put("mileage", km);
        info.put("duration", seconds);
        info.put("trackTime", tracks.isEmpty() ? 0 : (end - start) / 1000);
        info.put("totalMileage", totalKm);
        info.put("cityList", new JSONArray());
        return info;
    }

    /** Stores a ride blog of the signed-in account about the vehicle's chosen rides; the answer is its id. */
    private String publish(Request r, Vehicle vehicle) {
        Account account = state.byToken(r.token);
        if (String.valueOf(r.param("title")).trim().isEmpty() || "null".equals(String.valueOf(r.param("title")))) {
            return Routes.error(Routes.BAD_REQUEST, "Give the ride blog a title");
        }
        JSONObject user = state.userInfo(account);
        JSONObject blog = new JSONObject(true);
        blog.put("id", String.valueOf(state.nextId()));
        blog.put("userid", account.userId);
        blog.put("username", user.getString("nick_name"));
        blog.put("userimg", user.getString("avatar"));
        for (String key : new String[]{"title", "content", "startlocation", "endlocation"}) {
            blog.put(key, r.param(key) == null ? "" : r.param(key));
        }
        blog.put("imgs", r.param("imgs") == null ? new JSONArray() : com.alibaba.fastjson.JSON.parseArray(r.param("imgs")));
        blog.put("startdate", Long.parseLong(String.valueOf(r.param("startdate"))));
        blog.put("enddate", Long.parseLong(String.valueOf(r.param("enddate"))));
        blog.put("status", 1);
        blog.put("likecount", 0);
        blog.put("commentcount", 0);
        blog.put("comments", new JSONArray());
        blog.put("trackInfo", blogTrackInfo(vehicle, chosen(vehicle, r)));
        blogs.add(blog);
        return Routes.ok(blog.getString("id"));
    }

    /**
     * A tyre pressure gauge by its id (a V2 gauge; its Bluetooth address made from the id), bound when it
     * is bound to an account as a device of its own.
     */
    private String gauge(String deviceId) {
        if (deviceId == null || deviceId.trim().isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "Enter the device's id");
        }
        Vehicle device = state.vehicles.get(deviceId);
        int hash = deviceId.hashCode();
        JSONObject gauge = new JSONObject(true);
        gauge.put("deviceid", deviceId);
        gauge.put("devicetype", "Tire pressure gauge");
        gauge.put("device_version", "tire_gauge_v2");
        gauge.put("mac", String.format(Locale.ENGLISH, "C0:%02X:%02X:%02X:%02X:%02X", (hash >> 24) & 0xff,
                (hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff, deviceId.length() & 0xff));
        gauge.put("device_img", "");
        gauge.put("isbind", device != null && device.ownerId != null);
        return Routes.ok(gauge);
    }

    /** the signed-in account's vehicles (not its gauges) that a gauge can be fitted to */
    private String gaugeVehicles(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONArray list = new JSONArray();
        for (Vehicle vehicle : state.vehiclesOf(account)) {
            String type = String.valueOf(vehicle.info.get("product_type"));
            if (!type.startsWith("nct") && !type.startsWith("tire_gauge")) {
                JSONObject device = new JSONObject(true);
                device.put("sn", vehicle.sn);
                device.put("name", vehicle.info.get("scooter_name"));
                device.put("device_type", vehicle.info.get("product_type"));
                device.put("can_bind", true);
                list.add(device);
            }
        }
        return Routes.ok(list);
    }

    private JSONObject findComment(String id) {
        for (JSONObject comment : comments) {
            if (comment.getString("id").equals(id)) {
                return comment;
            }
        }
        return null;
    }

    /** a copy of the comment with its replies, newest first, as the JSON text the app reads under "comments" */
    private JSONObject withReplies(JSONObject comment) {
        JSONArray replies = new JSONArray();
        for (JSONObject other : comments) {
            if (comment.getString("id").equals(other.getString("commentid"))) {
                replies.add(0, other);
            }
        }
        JSONObject copy = new JSONObject(true);
        copy.putAll(comment);
        JSONObject items = new JSONObject(true);
        items.put("items", replies);
        copy.put("comments", items.toJSONString());
        return copy;
    }

    private JSONObject findArticle(String id) {
        for (JSONObject article : state.articles) {
            if (article.getString("id").equals(id)) {
                return article;
            }
        }
        return null;
    }

    /** the post (or blog) as its page reads it: its author's name and picture, and its comments (newest first) with their replies */
    private JSONObject articleDetail(JSONObject article) {
        JSONObject user = state.userInfo(state.accounts.get(article.getString("userid")));
        JSONObject detail = new JSONObject(true);
        detail.putAll(article);
        detail.put("username", user.getString("nick_name"));
        detail.put("userimg", user.getString("avatar"));
        JSONArray items = new JSONArray();
        for (JSONObject comment : comments) {
            if (comment.getString("articleid").equals(article.getString("id")) && comment.getString("commentid").isEmpty()) {
                items.add(0, withReplies(comment));
            }
        }
        detail.put("comments", items);
        return detail;
    }

    /** The blog's comments ("id"), newest first, after the one whose id is "lastid", at most "pagesize" of them. */
    private String commentPage(Request r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (comment.getString("articleid").equals(r.param("id")) && comment.getString("commentid").isEmpty()) {
                all.add(0, comment);
            }
        }
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getString("id").equals(r.param("lastid"))) {
                from = i + 1;
            }
        }
        int size = r.param("pagesize") == null ? 20 : Integer.parseInt(r.param("pagesize"));
        JSONArray items = new JSONArray();
        for (JSONObject comment : all.subList(from, Math.min(all.size(), from + size))) {
            items.add(withReplies(comment));
        }
        JSONObject page = new JSONObject(true);
        page.put("items", items);
        page.put("total", all.size());
        return Routes.ok(page.toJSONString());
    }

    /** A comment of the signed-in account on a blog, or a reply to a comment ("replyid"); the answer is its id. */
    private String addComment(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONObject blog = null;
        for (JSONObject each : blogs) {
            if (each.getString("id").equals(r.param("id"))) {
                blog = each;
            }
        }
        if (blog == null) {
            blog = findArticle(r.param("id"));
        }
        String replyTo = r.param("replyid") == null ? "" : r.param("replyid");
        if (blog == null || (!replyTo.isEmpty() && findComment(replyTo) == null)) {
            return Routes.error(Routes.BAD_REQUEST, "This ride blog was deleted");
        }
        JSONObject user = state.userInfo(account);
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(state.nextId()));
        comment.put("articleid", blog.getString("id"));
        comment.put("commentid", replyTo);
        comment.put("userid", account.userId);
        comment.put("name", user.getString("nick_name"));
        comment.put("userimg", user.getString("avatar"));
        comment.put("content", r.param("content"));
        comment.put("date", System.currentTimeMillis());
        comment.put("islike", "0");
        comment.put("likecount", 0);
        comments.add(comment);
        blog.put("commentcount", blog.getIntValue("commentcount") + 1);
        return Routes.ok(comment.getString("id"));
    }

    /**
     * This week's riders (Monday on, by the server's clock), one row per vehicle that rode: ranked
     * by distance (rank_type 1, whole km) or by riding time (2, minutes), one page of page_size rows.
     */
    private String weekRanking(Request r, String sn) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        long weekStart = periodStart(System.currentTimeMillis(), "2").getTimeInMillis();
        boolean byTime = "2".equals(r.param("rank_type"));
        List<Object[]> standings = standings(weekStart, Long.MAX_VALUE, byTime);
        int pageSize = Math.max(1, Routes.toInt(r.param("page_size")));
        int from = (Math.max(1, Routes.toInt(r.param("page"))) - 1) * pageSize;
        JSONArray page = new JSONArray();
        for (int i = from; i < standings.size() && i < from + pageSize; i++) {
            Vehicle vehicle = (Vehicle) standings.get(i)[0];
            JSONObject user = state.userInfo(state.accounts.get(vehicle.ownerId));
            JSONObject row = new JSONObject(true);
            row.put("userId", vehicle.ownerId);
            row.put("userName", user.getString("nick_name"));
            row.put("userPic", user.getString("avatar"));
            row.put("isItMe", vehicle.ownerId.equals(account.userId));
            row.put("isMyMotor", vehicle.sn.equals(sn));
            row.put("sn", vehicle.sn);
            row.put("mileage", byTime ? standings.get(i)[2] : (int) (float) standings.get(i)[1]);
            row.put("rank", i + 1);
            page.add(row);
        }
        return Routes.ok(page);
    }

    /**
     * The riders' vehicles that rode in [from, to), most first by whole km (or by minutes): each row
     * {vehicle, km, minutes}.
     */
    private List<Object[]> standings(long from, long to, boolean byTime) {
        List<Object[]> rows = new ArrayList<>();
        for (Vehicle vehicle : state.vehicles.values()) {
            float km = 0;
            long seconds = 0;
            for (JSONObject track : vehicle.tracks) {
                long start = track.getLongValue("startTime");
                if (start >= from && start < to) {
                    km += track.getFloatValue("distance") / 1000f;
                    seconds += track.getIntValue("ridingtime");
                }
            }
            if (seconds > 0 && vehicle.ownerId != null) {
                rows.add(new Object[]{vehicle, km, (int) (seconds / 60)});
            }
        }
        rows.sort((a, b) -> byTime ? (int) b[2] - (int) a[2] : (int) (float) b[1] - (int) (float) a[1]);
        return rows;
    }

    /**
     * The vehicle's own standing by distance (mileage*) and by riding time (stamina*): its rank this
     * week (LastRank) and the week before (PreRank), this week's km or minutes and date, and its best
     * rank of the weeks it rode with that week's date (none where it did not ride). The keys are the
     * bean's field names, which the app's parser (Gson) reads.
     */
    private String ownRank(Request r, String sn) {
        Account account = state.byToken(r.token);
        Vehicle vehicle = state.vehicles.get(sn);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        if (vehicle == null || !vehicle.users.contains(account.userId)) {
            return Routes.error(1306, "This vehicle is not bound to the account");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        long firstRide = Long.MAX_VALUE;
        for (JSONObject track : vehicle.tracks) {
            firstRide = Math.min(firstRide, track.getLongValue("startTime"));
        }
        JSONObject rank = new JSONObject(true);
        for (String type : new String[]{"mileage", "stamina"}) {
            boolean byTime = "stamina".equals(type);
            Calendar week = periodStart(System.currentTimeMillis(), "2");
            long to = Long.MAX_VALUE;
            int best = 0;
            for (int i = 0; i == 0 || to > firstRide; i++) {
                List<Object[]> standings = standings(week.getTimeInMillis(), to, byTime);
                int place = 0;
                for (int j = 0; j < standings.size() && place == 0; j++) {
                    if (standings.get(j)[0] == vehicle) {
                        place = j + 1;
                        if (i == 0) {
                            rank.put(type + "RankMileage", byTime ? String.valueOf(standings.get(j)[2])
                                    : String.format(Locale.ENGLISH, "%.1f", (float) standings.get(j)[1]));
                        }
                    }
                }
                String date = day.format(week.getTime());
                if (i == 0) {
                    rank.put(type + "LastRank", place == 0 ? "" : String.valueOf(place));
                    rank.put(type + "RankDate", date);
                } else if (i == 1) {
                    rank.put(type + "PreRank", place == 0 ? "" : String.valueOf(place));
                }
                if (place > 0 && (best == 0 || place < best)) {
                    best = place;
                    rank.put(type + "BestRank", String.valueOf(best));
                    rank.put(type + "BestDate", date);
                }
                to = week.getTimeInMillis();
                week.add(Calendar.WEEK_OF_YEAR, -1);
            }
        }
        return Routes.ok(rank);
    }

    private interface PlacesAnswer {
        String answer(List<JSONObject> places);
    }

    private String withAccount(Request r, PlacesAnswer answer) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        return answer.answer(favourites.computeIfAbsent(account.userId, k -> new ArrayList<>()));
    }

    private static JSONObject findPlace(List<JSONObject> places, String id) {
        for (JSONObject place : places) {
            if (place.getString("id").equals(id)) {
                return place;
            }
        }
        return null;
    }

    /** Saves a place among the account's favourites (once per place id); the answer holds its id. */
    private String addPlace(Request r, List<JSONObject> places) {
        String poiId = r.param("poi_id");
        for (JSONObject place : places) {
            if (place.getString("poi_id").equals(poiId)) {
                return Routes.error(Routes.BAD_REQUEST, "This place is already saved");
            }
        }
        JSONObject place = new JSONObject(true);
        place.put("id", String.valueOf(state.nextId()));
        place.put("name", r.param("addr_name"));
        place.put("address", r.param("addr"));
        place.put("lat", Double.parseDouble(r.param("lat")));
        place.put("lng", Double.parseDouble(r.param("lng")));
        place.put("poi_id", poiId);
        place.put("locationType", r.param("location_type"));
        place.put("isFavorite", 1);
        places.add(place);
        JSONObject answer = new JSONObject(true);
        answer.put("id", place.getString("id"));
        return Routes.ok(answer);
    }

    private interface VehicleAnswer {
        String answer(Vehicle vehicle);
    }

    private String withCar(Request r, VehicleAnswer answer) {
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        return answer.answer(state.vehicles.get(r.param("sn")));
    }

    private static JSONObject find(Vehicle vehicle, String trackId) {
        for (JSONObject track : vehicle.tracks) {
            if (track.getString("trackId").equals(trackId)) {
                return track;
            }
        }
        return null;
    }

    /**
     * One page of rides, newest first: those after the ride whose id is the index ("0" or empty
     * for the first page), at most pagesize of them, with the distance ridden on each of their days.
     */
    private String trackList(Request r, Vehicle vehicle) {
        String index = r.param("index");
        int pageSize = Math.max(1, Routes.toInt(r.param("pagesize")));
        List<JSONObject> tracks = vehicle.tracks;
        int from = tracks.size() - 1;
        if (index != null && !index.isEmpty() && !"0".equals(index)) {
            JSONObject last = find(vehicle, index);
            from = last == null ? -1 : tracks.indexOf(last) - 1;
        }
        JSONArray items = new JSONArray();
        Map<String, Float> days = new LinkedHashMap<>();
        for (int i = from; i >= 0 && items.size() < pageSize; i--) {
            JSONObject item = new JSONObject(true);
            item.putAll(tracks.get(i));
            item.remove("trackItems");
            items.add(item);
            days.put(item.getString("date"), 0f);
        }
        for (JSONObject track : tracks) {
            String date = track.getString("date");
            if (days.containsKey(date)) {
                days.put(date, days.get(date) + track.getFloatValue("distance") / 1000f);
            }
        }
        JSONArray mileages = new JSONArray();
        for (Map.Entry<String, Float> day : days.entrySet()) {
            JSONObject mileage = new JSONObject(true);
            mileage.put("date", day.getKey());
            mileage.put("mileage", day.getValue());
            mileages.add(mileage);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("track_mileage", mileages);
        return Routes.ok(data);
    }
}
