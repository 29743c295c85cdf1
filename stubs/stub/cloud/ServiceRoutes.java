/*
 * Stand-in for the app's cloud server: the answers about services and the pocket (the pocket,
 * care, wash, repair, store, smart service and achievement screens). It keeps per account the
 * coupons, partner coupons and membership cards it holds, its care and wash bookings, its repair
 * reports, its badges and the stores it collected (in the order it sets), and the orders that a
 * purchase makes; the catalogues (exchange codes, badges, smart service packages, partner coupons,
 * service stations) are what a test puts in through the public methods. Every answer is computed
 * from that state. The feature switches name the services answered here (the smart service).
 * Paid services start as not bought and an order stays unpaid: paying is done by a payment app,
 * which this machine does not have; only a test's own call (payOrder) says an order was paid.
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

public final class ServiceRoutes {

    /** coupon states as the app reads them */
    static final String USABLE = "1";
    static final String USED = "2";
    static final String REFUNDED = "4";

    /** the coupon features that book a service: care (maintenance) and car wash */
    static final String CARE = "niu_care";
    static final String WASH = "wash_car";

    /** a care booking's states: booked; completed (serviced by the store); reviewed (rated by the user) */
    static final int BOOKED = 1;
    static final int COMPLETED = 2;
    static final int REVIEWED = 3;

    private final CloudState state;
    /** user id -> coupons held, oldest first */
    private final Map<String, List<JSONObject>> coupons = new LinkedHashMap<>();
    /** exchange code -> the coupon it gives (used once) */
    private final Map<String, JSONObject> exchangeCodes = new LinkedHashMap<>();
    /** user id -> care bookings, oldest first */
    private final Map<String, List<JSONObject>> careOrders = new LinkedHashMap<>();
    /** user id -> wash bookings, oldest first */
    private final Map<String, List<JSONObject>> washOrders = new LinkedHashMap<>();
    /** the badges there are, in their groups' order */
    private final List<JSONObject> badges = new ArrayList<>();
    /** user id -> badge type id -> obtained badge (status 1 new, 0 seen) */
    private final Map<String, Map<String, JSONObject>> obtainedBadges = new LinkedHashMap<>();
    /** badge type id -> its leave messages */
    private final Map<String, List<JSONObject>> leaveMessages = new LinkedHashMap<>();
    /** smart service packages on sale */
    private final List<JSONObject> servicePackages = new ArrayList<>();
    /** order id -> order (a purchase) */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** partner coupons on offer (by coupon_sku_id) */
    private final Map<String, JSONObject> partnerOffers = new LinkedHashMap<>();
    /** user id -> partner coupons received, oldest first */
    private final Map<String, List<JSONObject>> partnerCoupons = new LinkedHashMap<>();
    /** user id -> online repair reports, oldest first */
    private final Map<String, List<JSONObject>> repairOrders = new LinkedHashMap<>();
    /** care coupons on sale: product name -> its items (name, subName, skuId, price) */
    private final Map<String, List<JSONObject>> careProducts = new LinkedHashMap<>();
    /** the service stations (stores) there are */
    private final List<JSONObject> stations = new ArrayList<>();
    /** the topics that the zone post editor's topic picker offers */
    private final List<JSONObject> topics = new ArrayList<>();
    /** vehicle sn -> the faults it reports (item title -> what is wrong) */
    private final Map<String, Map<String, String>> vehicleFaults = new LinkedHashMap<>();
    /** vehicle sn -> its driving learning mode (on/off, speed limit, learning mileage and time) */
    private final Map<String, JSONObject> drivingLearning = new LinkedHashMap<>();
    /** vehicle sn -> its last vehicle check */
    private final Map<String, JSONObject> vehicleChecks = new LinkedHashMap<>();
    /** user id -> ids of the stations the user collected, in the order collected */
    private final Map<String, List<Integer>> collectedStations = new LinkedHashMap<>();
    /** user id -> the membership cards the user holds */
    private final Map<String, List<JSONObject>> membershipCards = new LinkedHashMap<>();
    /** vehicle sn -> the parts under warranty (field_name, field_val, warranty_to yyyy-MM-dd) */
    private final Map<String, List<JSONObject>> warranties = new LinkedHashMap<>();

    ServiceRoutes(CloudState state) {
        this.state = state;
    }

    // ---- what a test puts in ----

    /**
     * An exchange code that gives one coupon (feature "niu_care" for a care coupon).
     */
    public void addExchangeCode(String code, String name, String feature) {
        synchronized (state) {
            JSONObject coupon = new JSONObject(true);
            coupon.put("name", name);
            coupon.put("feature", feature);
            exchangeCodes.put(code, coupon);
        }
    }

    /**
     * A badge of the achievement list, in a group; nobody has it yet.
     */
    /** How many badges the catalogue holds (the test classes that run before add theirs too). */
    public int badgeCount() {
        synchronized (state) {
            return badges.size();
        }
    }

    public JSONObject addBadge(String group, String name, String desc) {
        synchronized (state) {
            JSONObject badge = new JSONObject(true);
            badge.put("typeid", String.valueOf(state.nextId()));
            badge.put("groupName", group);
            badge.put("name", name);
            badge.put("desc", desc);
            // no picture is kept here: the image addresses are empty
            for (String image : new String[]{"bigsize", "bigsizegrey", "middlesize", "middlesizegrey"}) {
                badge.put(image, "");
            }
            badges.add(badge);
            return badge;
        }
    }

    /**
     * The user earns a badge (new until the user has seen it).
     */
    public void awardBadge(String userId, String typeid) {
        synchronized (state) {
            JSONObject obtained = new JSONObject(true);
            obtained.put("status", 1);
            obtained.put("date", System.currentTimeMillis());
            Map<String, JSONObject> owned = obtainedBadges.computeIfAbsent(userId, k -> new LinkedHashMap<>());
            obtained.put("no", countHolders(typeid) + 1);
            owned.put(typeid, obtained);
        }
    }

    /**
     * A smart service package on sale.
     */
    public void addServicePackage(String skuName, String price) {
        synchronized (state) {
            JSONObject sku = new JSONObject(true);
            sku.put("skuId", String.valueOf(state.nextId()));
            sku.put("skuName", skuName);
            sku.put("currentPrice", price);
            sku.put("originalPrice", "");
            servicePackages.add(sku);
        }
    }

    /**
     * A care coupon on sale under a product (one item of it, at a price).
     */
    public JSONObject addCareProduct(String product, String name, String price) {
        synchronized (state) {
            JSONObject item = new JSONObject(true);
            item.put("name", name);
            item.put("subName", "");
            item.put("skuId", String.valueOf(state.nextId()));
            item.put("price", price);
            careProducts.computeIfAbsent(product, k -> new ArrayList<>()).add(item);
            return item;
        }
    }

    /**
     * A topic that posts may name (the post editor's topic picker lists them).
     */
    public JSONObject addTopic(String title) {
        synchronized (state) {
            JSONObject topic = new JSONObject(true);
            topic.put("id", state.nextId());
            topic.put("title", title);
            topic.put("posts_count", 0);
            topics.add(topic);
            return topic;
        }
    }

    /**
     * A partner's coupon on offer (a user receives it once).
     */
    public JSONObject addPartnerOffer(String brandName, String name) {
        synchronized (state) {
            JSONObject offer = new JSONObject(true);
            offer.put("couponSkuId", String.valueOf(state.nextId()));
            offer.put("brandName", brandName);
            offer.put("name", name);
            offer.put("instructions", "");
            partnerOffers.put(offer.getString("couponSkuId"), offer);
            return offer;
        }
    }

    /**
     * A service station (store) at a place; storeType as the store list filters it ("after_sales", ...).
     */
    public JSONObject addStation(String name, String address, double lat, double lng, String storeType) {
        synchronized (state) {
            JSONObject station = new JSONObject(true);
            station.put("id", state.nextId());
            station.put("name", name);
            station.put("address", address);
            station.put("lat", lat);
            station.put("lng", lng);
            station.put("store_type", storeType);
            // a level-A store, not a gold one
            station.put("isGold", false);
            station.put("starLevelTag", "A");
            station.put("contact_number", "");
            station.put("open_time_start", "09:00");
            station.put("open_time_end", "18:00");
            stations.add(station);
            return station;
        }
    }

    /**
     * The vehicle reports a fault of one item of the vehicle check (an item of CHECK_ITEMS).
     */
    public void addVehicleFault(String sn, String item, String fault) {
        synchronized (state) {
            vehicleFaults.computeIfAbsent(sn, k -> new LinkedHashMap<>()).put(item, fault);
        }
    }

    /**
     * The membership card that the maker issues to a user (level 2 is the VIP card) with one line
     * of its benefits; answers the card (its number niuyouCardNo).
     */
    public JSONObject issueMembershipCard(String userId, int level, String benefit, String terms) {
        synchronized (state) {
            JSONObject card = new JSONObject(true);
            card.put("level", level);
            card.put("niuyouCardNo", String.format(java.util.Locale.ROOT, "NC%08d", state.nextId()));
            JSONObject line = new JSONObject(true);
            line.put("key", benefit);
            line.put("value", terms);
            JSONArray desc = new JSONArray();
            desc.add(line);
            card.put("desc", desc);
            membershipCards.computeIfAbsent(userId, k -> new ArrayList<>()).add(card);
            return card;
        }
    }

    /**
     * A part of a vehicle under the maker's warranty (its number, and the day the warranty ends,
     * yyyy-MM-dd); the warranty card of the vehicle lists it.
     */
    public void addWarranty(String sn, String part, String number, String until) {
        synchronized (state) {
            JSONObject term = new JSONObject(true);
            term.put("field_key", part);
            term.put("field_name", part);
            term.put("field_val", number);
            term.put("warranty_to", until);
            warranties.computeIfAbsent(sn, k -> new ArrayList<>()).add(term);
        }
    }

    /**
     * The store's side: the store has serviced a booked care or wash order (by its id). The order is
     * then completed, with the mileage read at the store and the store's report (one group of checks,
     * item then result, and the store's remarks), and the user may rate it.
     */
    public void serveOrder(String orderId, String mileage, String group, String remarks, String... itemsAndResults) {
        synchronized (state) {
            for (Map<String, List<JSONObject>> bookings : java.util.Arrays.asList(careOrders, washOrders)) {
                for (List<JSONObject> list : bookings.values()) {
                    for (JSONObject order : list) {
                        if (!order.getString("id").equals(orderId) || order.getIntValue("process") != BOOKED) {
                            continue;
                        }
                        JSONArray items = new JSONArray();
                        for (int i = 0; i + 1 < itemsAndResults.length; i += 2) {
                            JSONObject item = new JSONObject(true);
                            item.put("itemName", itemsAndResults[i]);
                            item.put("result", itemsAndResults[i + 1]);
                            items.add(item);
                        }
                        JSONObject checks = new JSONObject(true);
                        checks.put("mainName", group);
                        checks.put("itmes", items);
                        JSONObject feedback = new JSONObject(true);
                        feedback.put("desc", remarks);
                        feedback.put("images", new JSONArray());
                        JSONObject report = new JSONObject(true);
                        report.put("maintenanceList", CloudState.array(java.util.Collections.singletonList(checks)));
                        report.put("feedback", feedback);
                        report.put("endTime", System.currentTimeMillis());
                        order.put("report", report);
                        order.put("reportId", order.getString("id"));
                        order.put("mileage", mileage);
                        order.put("process", COMPLETED);
                        order.put("updateTime", System.currentTimeMillis());
                        JSONObject detail = new JSONObject(true);
                        detail.put("no", order.getString("serviceNo"));
                        detail.put("isCanComment", true);
                        JSONObject serviceData = new JSONObject(true);
                        serviceData.put("detail", detail);
                        order.put("serviceData", serviceData);
                        addStep(order, "Serviced");
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("No booked order " + orderId);
        }
    }

    /** The store's side: photos (their addresses) that the store adds to the report of a care order it has serviced. */
    public void addReportPhotos(String orderId, String... urls) {
        synchronized (state) {
            for (List<JSONObject> list : careOrders.values()) {
                for (JSONObject order : list) {
                    if (order.getString("id").equals(orderId) && order.containsKey("report")) {
                        order.getJSONObject("report").getJSONObject("feedback").getJSONArray("images").addAll(java.util.Arrays.asList(urls));
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("No serviced order " + orderId);
        }
    }

    /**
     * The coupons an account holds (a test reads them as the account's pocket).
     */
    public List<JSONObject> couponsOf(String userId) {
        synchronized (state) {
            return new ArrayList<>(coupons.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /**
     * The answer to a service request, or null when the path is not one of them.
     */
    String answer(Request r, String path) {
        switch (path) {
            case "v5/pocket/info":
                return pocketInfo(r);
            case "v5/pocket/cards":
                return pocketCards(r);
            case "v5/card/list":
                return cardList(r);
            case "v5/card/detail":
                return cardDetail(r);
            case "v5/niu_care/maintenance_detail":
                return warrantyCard(r);
            case "v5/coupon/list":
                return couponList(r);
            case "v5/coupon/detail":
                return couponDetail(r);
            case "v5/coupon/exchange":
                return exchange(r);
            case "v5/coupon/check":
                return checkCode(r);
            case "v5/coupon/suitable_car":
                return suitableCar(r);
            case "v5/coupon/niu_care":
                return careCoupons(r);
            case "v5/niu_care/records":
                return careRecords(r);
            case "v5/niu_care/maintain_coupon":
                return careCouponCount(r);
            case "v5/niu_care/reservation":
                return reservation(r, CARE);
            case "v5/niu_care/reservation/submit":
                return submitReservation(r, CARE);
            case "v5/niu_care/order/detail":
                return careOrder(r, CARE);
            case "v5/niu_care/report":
                return careReport(r);
            case "v5/niu_care/order/update":
            case "v5/niu_care/reservation/check_update":
                return checkBookingChange(r, CARE);
            case "v5/niu_care/reservation/update":
                return updateReservation(r, CARE);
            case "v5/coupon/wash_car":
                return washCoupons(r);
            case "v5/wash_car/reservation":
                return reservation(r, WASH);
            case "v5/wash_car/booking":
                return submitReservation(r, WASH);
            case "v5/wash_car/order/detail":
                return careOrder(r, WASH);
            case "v5/wash_car/order/update":
                return checkBookingChange(r, WASH);
            case "v5/wash_car/booking/update":
                return updateReservation(r, WASH);
            case "v5/partner_coupon/list":
                return partnerCouponList(r);
            case "v5/partner_coupon/detail":
                return partnerCouponDetail(r);
            case "v5/partner_coupon/receive":
                return receivePartnerCoupon(r);
            case "v5/partner_coupon/use":
                return usePartnerCoupon(r);
            case "v5/repair/online":
                return onlineRepair(r);
            case "v5/niu_care/progress":
                return progress(bookings(CARE), r);
            case "v5/wash_car/progress":
                return progress(washOrders, r);
            case "v5/repair/progress":
                return progress(repairOrders, r);
            case "v5/coupon/products":
                return careProductList();
            case "v5/coupon/can_use":
                return couponCanUse(r);
            case "api/v4/topic/list":
                return Routes.ok(CloudState.array(topics));
            case "v5/niu_care/price":
                return carePrice(r);
            case "v5/niu_care/purchase":
                return carePurchase(r);
            case "v5/niu_care/pay_success":
                return carePaid(r);
            case "v5/service_order/comment_keywords":
                return commentKeywords();
            case "v5/service_order/comment":
                return comment(r, false);
            case "v5/service_order/comment/append":
                return comment(r, true);
            case "v5/coupon/refund_info":
                return refundInfo(r);
            case "v5/coupon/refund":
                return refund(r);
            case "v5/service/smart_service/index":
                return smartService(r);
            case "v5/service/smart_service/sku":
                return servicePackages(r);
            case "v5/service/smart_service/order":
                return serviceOrder(r);
            case "v5/service/smart_service/record":
                return serviceRecords(r);
            case "v5/order/status":
                return orderStatus(r);
            case "v5/badge/user_badge_list":
                return badgeList(r);
            case "v5/badge/user_badge":
                return myBadges(r);
            case "v5/badge/detail":
                return badgeDetail(r);
            case "v5/badge/user_status":
                return badgeSeen(r);
            case "v5/badge/leave_msg":
                return r.isGet() ? leaveMessageList(r) : leaveMessage(r);
            case "v2/api/station/nearby":
            case "v2/api/station/domestic/nearest":
            case "v2/api/station/search":
            case "v2/api/station/domestic/search":
                return stationList(r);
            case "v2/api/station/domestic/detail":
                return stationDetail(r);
            case "v2/api/station/collection/collected":
                return collectedStationList(r);
            case "v2/api/station/collection/comment":
                return stationComments(r);
            case "v2/api/station/collection/addCollected":
                return collectStation(r, true);
            case "v2/api/station/collection/deleteCollected":
                return collectStation(r, false);
            // the collected stores reordered, and the services this server offers
            case "v2/api/station/collection/sort":
                return sortCollectedStations(r);
            case "v5/features_switch":
                // the smart service: its pages (v5/service/smart_service/*) are answered here
                return Routes.ok(new JSONObject(true).fluentPut("smartService", true));
            case "v5/scooter/driving/learn_info":
                return drivingLearning(r);
            case "v3/service/intelligent_detection":
                return vehicleCheck(r);
            case "v5/badge/user_achievement":
            case "api/user/achievement":
                return userAchievement(r);
            case "v5/order/pay":
                return orderPay(r);
            default:
                return null;
        }
    }

    private static String notSignedIn() {
        return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
    }

    private static JSONObject list(List<JSONObject> items) {
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(items));
        data.put("total", items.size());
        return data;
    }

    // ---- the pocket and coupons ----

    private List<JSONObject> couponsWithStatus(Account account, boolean usable) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject coupon : coupons.getOrDefault(account.userId, new ArrayList<>())) {
            if (USABLE.equals(coupon.getString("status")) == usable && !REFUNDED.equals(coupon.getString("status"))) {
                list.add(coupon);
            }
        }
        return list;
    }

    private JSONObject couponOf(Account account, String couponId) {
        for (JSONObject coupon : coupons.getOrDefault(account.userId, new ArrayList<>())) {
            if (coupon.getString("couponId").equals(couponId)) {
                return coupon;
            }
        }
        return null;
    }

    private String pocketInfo(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        List<JSONObject> usable = couponsWithStatus(account, true);
        JSONObject niuCoupons = new JSONObject(true);
        niuCoupons.put("counter", usable.size());
        niuCoupons.put("items", CloudState.array(usable));
        List<JSONObject> partners = partnerCouponsWithStatus(account, true);
        JSONObject partnerCoupons = new JSONObject(true);
        partnerCoupons.put("counter", partners.size());
        partnerCoupons.put("items", CloudState.array(partners));
        JSONObject data = new JSONObject(true);
        data.put("niuCoupons", niuCoupons);
        data.put("partnerCoupons", partnerCoupons);
        return Routes.ok(data);
    }

    /**
     * The membership cards the user holds and a warranty card for each bound vehicle.
     */
    private String pocketCards(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        List<JSONObject> warranty = new ArrayList<>();
        for (Vehicle vehicle : state.vehiclesOf(account)) {
            JSONObject card = new JSONObject(true);
            card.put("sn", vehicle.sn);
            card.put("name", vehicle.info.get("scooter_name"));
            warranty.add(card);
        }
        List<JSONObject> cards = membershipCards.getOrDefault(account.userId, new ArrayList<>());
        JSONObject data = new JSONObject(true);
        data.put("count", cards.size());
        data.put("items", CloudState.array(cards));
        data.put("warrantyCardItems", CloudState.array(warranty));
        return Routes.ok(data);
    }

    private String cardList(Request r) {
        Account account = state.byToken(r.token);
        return account == null ? notSignedIn()
                : Routes.ok(CloudState.array(membershipCards.getOrDefault(account.userId, new ArrayList<>())));
    }

    /** The user's card of the highest level (null when the user holds none). */
    private String cardDetail(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject best = null;
        for (JSONObject card : membershipCards.getOrDefault(account.userId, new ArrayList<>())) {
            if (best == null || card.getIntValue("level") > best.getIntValue("level")) {
                best = card;
            }
        }
        return Routes.ok(best);
    }

    /** The warranty card of a bound vehicle: its parts under warranty, each expired once its day has passed. */
    private String warrantyCard(Request r) {
        String refused = Routes.refusal(state, r);
        if (refused != null) {
            return refused;
        }
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        List<JSONObject> terms = new ArrayList<>();
        for (JSONObject term : warranties.getOrDefault(r.param("sn"), new ArrayList<>())) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(term);
            copy.put("is_expire", term.getString("warranty_to").compareTo(today) < 0);
            terms.add(copy);
        }
        JSONObject data = new JSONObject(true);
        data.put("name", state.vehicles.get(r.param("sn")).info.get("scooter_name"));
        data.put("active_date", "");
        data.put("store_type", 2);
        data.put("warranty_card", CloudState.array(terms));
        return Routes.ok(data);
    }

    private String couponList(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        return Routes.ok(CloudState.array(couponsWithStatus(account, !"1".equals(r.param("history")))));
    }

    private String couponDetail(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject coupon = couponOf(account, r.param("coupon_id"));
        return coupon == null ? Routes.error(Routes.BAD_REQUEST, "No such coupon") : Routes.ok(coupon);
    }

    /**
     * An exchange code gives its coupon once; an unknown or used code is refused.
     */
    private String exchange(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject given = exchangeCodes.remove(r.param("code"));
        if (given == null) {
            return Routes.error(Routes.BAD_REQUEST, "This code is not valid");
        }
        JSONObject coupon = new JSONObject(true);
        coupon.put("couponId", String.valueOf(state.nextId()));
        coupon.putAll(given);
        coupon.put("status", USABLE);
        coupon.put("canUse", true);
        coupon.put("deadline", "");
        coupons.computeIfAbsent(account.userId, k -> new ArrayList<>()).add(coupon);
        return Routes.ok(coupon);
    }

    private String checkCode(Request r) {
        JSONObject data = new JSONObject(true);
        data.put("valid", exchangeCodes.containsKey(r.param("code")));
        return Routes.ok(data);
    }

    /**
     * The first of the account's vehicles that a usable care coupon can be used for ("" when the
     * account has none or the coupon is not usable).
     */
    private String suitableCar(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject coupon = couponOf(account, r.param("coupon_id"));
        List<Vehicle> vehicles = state.vehiclesOf(account);
        boolean usable = coupon != null && USABLE.equals(coupon.getString("status"));
        return Routes.ok(usable && !vehicles.isEmpty() ? vehicles.get(0).sn : "");
    }

    private List<JSONObject> usableCareCoupons(Account account) {
        return usableCoupons(account, CARE);
    }

    private List<JSONObject> usableCoupons(Account account, String feature) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject coupon : couponsWithStatus(account, true)) {
            if (feature.equals(coupon.getString("feature"))) {
                list.add(coupon);
            }
        }
        return list;
    }

    private String careCoupons(Request r) {
        Account account = state.byToken(r.token);
        return account == null ? notSignedIn() : Routes.ok(CloudState.array(usableCareCoupons(account)));
    }

    // ---- partner coupons ----

    private List<JSONObject> partnerCouponsWithStatus(Account account, boolean usable) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject coupon : partnerCoupons.getOrDefault(account.userId, new ArrayList<>())) {
            if (USABLE.equals(coupon.getString("status")) == usable) {
                list.add(coupon);
            }
        }
        return list;
    }

    private String partnerCouponList(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        return Routes.ok(CloudState.array(partnerCouponsWithStatus(account, !"1".equals(r.param("history")))));
    }

    /** A received coupon (coupon_id), or else the offer (coupon_sku_id) as it would be received. */
    private String partnerCouponDetail(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        for (JSONObject coupon : partnerCoupons.getOrDefault(account.userId, new ArrayList<>())) {
            if (coupon.getString("couponId").equals(r.param("coupon_id"))) {
                return Routes.ok(coupon);
            }
        }
        JSONObject offer = partnerOffers.get(r.param("coupon_sku_id"));
        return offer == null ? Routes.error(Routes.BAD_REQUEST, "No such coupon") : Routes.ok(offer);
    }

    private String receivePartnerCoupon(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject offer = partnerOffers.get(r.param("coupon_sku_id"));
        if (offer == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such coupon");
        }
        List<JSONObject> held = partnerCoupons.computeIfAbsent(account.userId, k -> new ArrayList<>());
        for (JSONObject coupon : held) {
            if (offer.getString("couponSkuId").equals(coupon.getString("couponSkuId"))) {
                return Routes.error(Routes.BAD_REQUEST, "This coupon has been received");
            }
        }
        JSONObject coupon = new JSONObject(true);
        coupon.putAll(offer);
        coupon.put("couponId", String.valueOf(state.nextId()));
        coupon.put("status", USABLE);
        held.add(coupon);
        return Routes.ok(coupon.getString("couponId"));
    }

    private String usePartnerCoupon(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        for (JSONObject coupon : partnerCoupons.getOrDefault(account.userId, new ArrayList<>())) {
            if (coupon.getString("couponId").equals(r.param("coupon_id"))) {
                if (!USABLE.equals(coupon.getString("status"))) {
                    return Routes.error(Routes.BAD_REQUEST, "This coupon has been used");
                }
                coupon.put("status", USED);
                return Routes.ok("");
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "No such coupon");
    }

    // ---- online repair ----

    /**
     * A repair report for one of the account's vehicles, with a contact and a description; the
     * answer is the service order it opens.
     */
    private String onlineRepair(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        Vehicle vehicle = r.param("sn") == null ? null : state.vehicles.get(r.param("sn"));
        if (vehicle == null || !vehicle.users.contains(account.userId)) {
            return Routes.error(Routes.BAD_REQUEST, "This vehicle is not bound to the account");
        }
        String desc = r.param("desc");
        if (desc == null || desc.trim().isEmpty() || r.param("phone") == null || r.param("phone").isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "Please describe the fault and leave a phone number");
        }
        JSONObject order = new JSONObject(true);
        String id = String.valueOf(state.nextId());
        order.put("id", id);
        order.put("no", "R" + id);
        order.put("sn", vehicle.sn);
        order.put("type", r.param("type"));
        order.put("desc", desc);
        order.put("photos", r.param("photos"));
        order.put("prefersiteid", r.param("prefersiteid"));
        order.put("createTime", System.currentTimeMillis());
        addStep(order, "Reported");
        repairOrders.computeIfAbsent(account.userId, k -> new ArrayList<>()).add(order);
        return Routes.ok(order);
    }

    // ---- care and wash bookings ----

    /** the bookings of one service (care or wash), per user */
    private Map<String, List<JSONObject>> bookings(String feature) {
        return WASH.equals(feature) ? washOrders : careOrders;
    }

    private String washCoupons(Request r) {
        Account account = state.byToken(r.token);
        return account == null ? notSignedIn() : Routes.ok(CloudState.array(usableCoupons(account, WASH)));
    }

    private String careRecords(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        return Routes.ok(CloudState.array(careOrders.getOrDefault(account.userId, new ArrayList<>())));
    }

    private String careCouponCount(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject data = new JSONObject(true);
        data.put("couponCount", usableCareCoupons(account).size());
        return Routes.ok(data);
    }

    private JSONObject activeBooking(Account account, String sn, String feature) {
        for (JSONObject order : bookings(feature).getOrDefault(account.userId, new ArrayList<>())) {
            if (sn != null && sn.equals(order.getString("sn")) && order.getIntValue("process") == BOOKED) {
                return order;
            }
        }
        return null;
    }

    /**
     * What a booking (care or wash) for a vehicle starts from: whether it is booked already, and
     * the coupon of that service that the booking would use.
     */
    private String reservation(Request r, String feature) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        String sn = r.param("sn");
        JSONObject booked = activeBooking(account, sn, feature);
        JSONObject scooter = new JSONObject(true);
        scooter.put("isAppointment", booked != null);
        if (booked != null) {
            scooter.put("appointmentTime", booked.get("appointmentTime"));
            scooter.put("timeRangeId", booked.get("timeRangeId"));
            scooter.put("serviceStation", booked.get("serviceStation"));
        }
        JSONObject data = new JSONObject(true);
        data.put("scootorList", scooter);
        List<JSONObject> careCoupons = usableCoupons(account, feature);
        if (!careCoupons.isEmpty()) {
            JSONObject coupon = new JSONObject(true);
            coupon.put("couponId", careCoupons.get(0).get("couponId"));
            data.put("couponList", coupon);
        }
        data.put("maintenanceItems", new JSONArray());
        return Routes.ok(data);
    }

    /**
     * A booking takes a usable coupon of its service (care or wash) of the account (which is then
     * used) and one of its vehicles; it is refused without either.
     */
    private String submitReservation(Request r, String feature) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        String sn = r.param("sn");
        Vehicle vehicle = sn == null ? null : state.vehicles.get(sn);
        if (vehicle == null || !vehicle.users.contains(account.userId)) {
            return Routes.error(Routes.BAD_REQUEST, "This vehicle is not bound to the account");
        }
        JSONObject coupon = couponOf(account, r.param("couponId"));
        if (coupon == null || !USABLE.equals(coupon.getString("status")) || !feature.equals(coupon.getString("feature"))) {
            return Routes.error(Routes.BAD_REQUEST, "This coupon cannot be used");
        }
        coupon.put("status", USED);
        coupon.put("canUse", false);
        JSONObject order = new JSONObject(true);
        String id = String.valueOf(state.nextId());
        order.put("id", id);
        order.put("serviceOrderId", id);
        order.put("serviceNo", "S" + id);
        order.put("process", BOOKED);
        order.put("serviceType", coupon.get("name"));
        order.put("sn", sn);
        order.put("scooterName", vehicle.info.get("scooter_name"));
        order.put("serviceStationId", r.param("serviceStatNo") != null ? r.param("serviceStatNo") : r.param("serviceStationId"));
        order.put("appointmentTime", r.param("date"));
        order.put("timeRangeId", r.param("timeRangeId"));
        order.put("createTime", System.currentTimeMillis());
        order.put("couponSkuId", coupon.get("couponSkuId"));
        addStep(order, "Booked");
        bookings(feature).computeIfAbsent(account.userId, k -> new ArrayList<>()).add(order);
        return Routes.ok(order);
    }

    private String careOrder(Request r, String feature) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        for (JSONObject order : bookings(feature).getOrDefault(account.userId, new ArrayList<>())) {
            if (order.getString("id").equals(r.param("order_id"))) {
                return Routes.ok(order);
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "No such order");
    }

    /** The store's report of a serviced care order, with the order's vehicle, service and store. */
    private String careReport(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject order = careOrderOf(account, "reportId", r.param("id"), CARE);
        if (order == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such report");
        }
        JSONObject report = new JSONObject(true);
        report.putAll(order.getJSONObject("report"));
        report.put("sku", order.get("scooterName"));
        report.put("mileage", order.get("mileage"));
        report.put("carframe_id", order.get("sn"));
        report.put("serviceType", order.get("serviceType"));
        JSONObject store = station(order.getString("serviceStationId"));
        report.put("serviceStationName", store == null ? "" : store.get("name"));
        return Routes.ok(report);
    }

    private JSONObject careOrderOf(Account account, String key, String value, String feature) {
        for (JSONObject order : bookings(feature).getOrDefault(account.userId, new ArrayList<>())) {
            if (value != null && value.equals(order.getString(key))) {
                return order;
            }
        }
        return null;
    }

    /** Only a booking that is still booked (not serviced or finished) may be changed. */
    private String checkBookingChange(Request r, String feature) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject order = careOrderOf(account, "id", r.param("order_id"), feature);
        if (order == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such order");
        }
        return order.getIntValue("process") == BOOKED ? Routes.ok("")
                : Routes.error(Routes.BAD_REQUEST, "This booking can no longer be changed");
    }

    /** A booked order (by its service number) moves to another store and time slot. */
    private String updateReservation(Request r, String feature) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject order = careOrderOf(account, "serviceNo", r.param("serviceNo"), feature);
        if (order == null || order.getIntValue("process") != BOOKED) {
            return Routes.error(Routes.BAD_REQUEST, "This booking can no longer be changed");
        }
        if (r.param("serviceStatNo") != null) {
            order.put("serviceStationId", r.param("serviceStatNo"));
        }
        if (r.param("timeRangeId") != null) {
            order.put("timeRangeId", r.param("timeRangeId"));
        }
        addStep(order, "Booking changed");
        return Routes.ok(order);
    }

    // ---- the care coupon shop ----

    private String careProductList() {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> product : careProducts.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("mainName", product.getKey());
            item.put("subItems", CloudState.array(product.getValue()));
            list.add(item);
        }
        return Routes.ok(CloudState.array(list));
    }

    private JSONObject careSku(String skuId) {
        for (List<JSONObject> items : careProducts.values()) {
            for (JSONObject item : items) {
                if (item.getString("skuId").equals(skuId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Whether a care coupon of the sku about to be bought can be used by the account: only with a vehicle
     * bound to it (the coupon serves a vehicle).
     */
    private String couponCanUse(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        if (careSku(r.param("sku_id")) == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such product");
        }
        JSONObject data = new JSONObject(true);
        data.put("can_use", !state.vehiclesOf(account).isEmpty());
        return Routes.ok(data);
    }

    /** The price of count coupons of a sku, with two decimals. */
    private String carePrice(Request r) {
        JSONObject sku = careSku(r.param("sku_id"));
        int count = (int) number(r.param("count"), 1);
        if (sku == null || count < 1) {
            return Routes.error(Routes.BAD_REQUEST, "No such product");
        }
        return Routes.ok(String.format(java.util.Locale.ROOT, "%.2f", number(sku.getString("price"), 0) * count));
    }

    /** Buying care coupons makes an unpaid order (paying is the payment app's work). */
    private String carePurchase(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject sku = careSku(r.param("sku_id"));
        if (sku == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such product");
        }
        JSONObject order = new JSONObject(true);
        order.put("orderId", String.valueOf(state.nextId()));
        order.put("productName", sku.get("name"));
        order.put("count", (int) number(r.param("count"), 1));
        order.put("payment", r.param("payment"));
        order.put("userId", account.userId);
        order.put("status", "WAITING");
        orders.put(order.getString("orderId"), order);
        JSONObject data = new JSONObject(true);
        data.put("orderId", order.get("orderId"));
        data.put("payInfo", "");
        return Routes.ok(data);
    }

    /** The app says an order was paid; the server gives coupons only for a paid order. */
    private String carePaid(Request r) {
        JSONObject order = orders.get(r.param("order_id"));
        if (order == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such order");
        }
        return "PAID".equals(order.getString("status")) ? Routes.ok(order)
                : Routes.error(Routes.BAD_REQUEST, "This order has not been paid");
    }

    // ---- comments on service orders ----

    /** the tags a comment may carry: type 1 for a good rating (4-5 stars), 2 for a poor one */
    private static final String[][] COMMENT_TAGS = {
            {"1", "Friendly staff"}, {"1", "Quick service"}, {"1", "Fair price"},
            {"2", "Long wait"}, {"2", "Not fixed"}, {"2", "Unclear price"}};

    private String commentKeywords() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < COMMENT_TAGS.length; i++) {
            JSONObject tag = new JSONObject(true);
            tag.put("id", i + 1);
            tag.put("type", Integer.parseInt(COMMENT_TAGS[i][0]));
            tag.put("tag", COMMENT_TAGS[i][1]);
            list.add(tag);
        }
        return Routes.ok(list);
    }

    /** The user's care, wash or repair order with the service number no. */
    private JSONObject serviceOrder(Account account, String no) {
        for (Map<String, List<JSONObject>> orders : java.util.Arrays.asList(careOrders, washOrders, repairOrders)) {
            for (JSONObject order : orders.getOrDefault(account.userId, new ArrayList<>())) {
                if (no != null && (no.equals(order.getString("serviceOrderId")) || no.equals(order.getString("serviceNo"))
                        || no.equals(order.getString("no")))) {
                    return order;
                }
            }
        }
        return null;
    }

    private static JSONArray split(String list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) {
                    array.add(item.trim());
                }
            }
        }
        return array;
    }

    /**
     * Rates an order once (1 to 5 stars, with words, photos and tags), then adds to that comment
     * once; the answer is the order with its comment.
     */
    private String comment(Request r, boolean append) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject order = serviceOrder(account, r.param("no"));
        if (order == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such order");
        }
        JSONObject comment = order.getJSONObject("comment");
        int star = (int) number(append ? r.param("add_star") : r.param("star"), 0);
        if (star < 1 || star > 5) {
            return Routes.error(Routes.BAD_REQUEST, "Please rate the service");
        }
        if (append) {
            if (comment == null || !comment.getBooleanValue("isCanUpdate")) {
                return Routes.error(Routes.BAD_REQUEST, "This comment cannot be added to");
            }
            comment.put("addComment", r.param("add_comment"));
            comment.put("addStar", star);
            comment.put("addPhoto", split(r.param("add_photo")));
            comment.put("addTags", split(r.param("add_tags")));
            comment.put("isCanUpdate", false);
        } else {
            if (comment != null) {
                return Routes.error(Routes.BAD_REQUEST, "This order has been rated");
            }
            comment = new JSONObject(true);
            comment.put("star", star);
            comment.put("carQuality", number(r.param("carQuality"), 0));
            comment.put("text", r.param("comment"));
            comment.put("photos", split(r.param("photos")));
            comment.put("tags", split(r.param("tags")));
            comment.put("isCanUpdate", true);
            comment.put("userId", account.userId);
            comment.put("date", System.currentTimeMillis());
            order.put("comment", comment);
        }
        // a serviced order is reviewed once rated; its details show the comment
        JSONObject served = order.getJSONObject("serviceData");
        if (served != null) {
            served.put("comment", comment);
            served.getJSONObject("detail").put("isCanComment", false);
            if (order.getIntValue("process") == COMPLETED) {
                order.put("process", REVIEWED);
                addStep(order, "Reviewed");
            }
        }
        JSONObject detail = new JSONObject(true);
        detail.put("no", r.param("no"));
        detail.put("isCanComment", false);
        JSONObject data = new JSONObject(true);
        data.put("detail", detail);
        data.put("comment", comment);
        return Routes.ok(data);
    }

    /** A step of an order's progress: what happened, and when. */
    private static void addStep(JSONObject order, String status) {
        JSONArray steps = order.getJSONArray("progress");
        if (steps == null) {
            steps = new JSONArray();
            order.put("progress", steps);
        }
        JSONObject step = new JSONObject(true);
        step.put("status", status);
        step.put("time", System.currentTimeMillis());
        steps.add(step);
    }

    /** The steps an order of the user went through, first step first. */
    private String progress(Map<String, List<JSONObject>> orders, Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        for (JSONObject order : orders.getOrDefault(account.userId, new ArrayList<>())) {
            if (order.getString("id").equals(r.param("order_id"))) {
                return Routes.ok(order.getJSONArray("progress"));
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "No such order");
    }

    /** the reasons a refund may give */
    private static final String[] REFUND_REASONS = {"Bought by mistake", "No store nearby", "Other"};

    /** What refunding a usable coupon gives back, and the reasons to pick from. */
    private String refundInfo(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject coupon = couponOf(account, r.param("coupon_id"));
        if (coupon == null || !USABLE.equals(coupon.getString("status"))) {
            return Routes.error(Routes.BAD_REQUEST, "This coupon cannot be refunded");
        }
        JSONArray reasons = new JSONArray();
        for (int i = 0; i < REFUND_REASONS.length; i++) {
            JSONObject reason = new JSONObject(true);
            reason.put("id", String.valueOf(i + 1));
            reason.put("desc", REFUND_REASONS[i]);
            reasons.add(reason);
        }
        JSONObject data = new JSONObject(true);
        data.put("name", coupon.get("name"));
        data.put("skuName", coupon.get("name"));
        data.put("price", coupon.getOrDefault("price", "0"));
        data.put("count", 1);
        data.put("reason", reasons);
        return Routes.ok(data);
    }

    /** A usable coupon of the account is refunded (it leaves the pocket); any other is refused. */
    private String refund(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject coupon = couponOf(account, r.param("couponId"));
        if (coupon == null || !USABLE.equals(coupon.getString("status"))) {
            return Routes.error(Routes.BAD_REQUEST, "This coupon cannot be refunded");
        }
        if (r.param("reasonId") == null) {
            return Routes.error(Routes.BAD_REQUEST, "Please pick a reason");
        }
        coupon.put("status", REFUNDED);
        coupon.put("canUse", false);
        coupon.put("refundReason", r.param("detailReason"));
        return Routes.ok("");
    }

    // ---- smart service ----

    /**
     * A vehicle's smart service: not bought (no deadline, no time left); a paid order does not
     * extend it here.
     */
    private String smartService(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        Vehicle vehicle = r.param("sn") == null ? null : state.vehicles.get(r.param("sn"));
        JSONObject data = new JSONObject(true);
        data.put("deadline", "");
        data.put("remainingTime", 0);
        data.put("name", vehicle == null ? "" : vehicle.info.get("scooter_name"));
        data.put("features", new JSONArray());
        return Routes.ok(data);
    }

    /**
     * The smart service's first-use page that the bind answer names: only on the first binding of a
     * smart car (product line "native"), a page of this server for that vehicle; else none ("").
     */
    String smartServiceOobe(Request r, Vehicle vehicle, boolean firstBindThisSn) {
        if (!firstBindThisSn || !"native".equals(vehicle.info.getString("product_type"))) {
            return "";
        }
        return r.base + "smart_service/oobe?sn=" + vehicle.sn;
    }

    private String servicePackages(Request r) {
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(servicePackages));
        return Routes.ok(data);
    }

    /**
     * A purchase makes an unpaid order of the package for the vehicle.
     */
    private String serviceOrder(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        for (JSONObject sku : servicePackages) {
            if (sku.getString("skuId").equals(r.param("sku_id"))) {
                JSONObject order = new JSONObject(true);
                order.put("orderId", String.valueOf(state.nextId()));
                order.put("productName", sku.get("skuName"));
                order.put("sn", r.param("sn"));
                order.put("userId", account.userId);
                order.put("status", "WAITING");
                orders.put(order.getString("orderId"), order);
                return Routes.ok(order);
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "No such package");
    }

    private String serviceRecords(Request r) {
        return state.byToken(r.token) == null ? notSignedIn() : Routes.ok(new JSONArray());
    }

    private String orderStatus(Request r) {
        JSONObject order = orders.get(r.param("order_id"));
        if (order == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such order");
        }
        JSONObject data = new JSONObject(true);
        data.put("status", order.get("status"));
        data.put("desc", "");
        return Routes.ok(data);
    }

    // ---- driving learning ----

    /**
     * A bound vehicle's driving learning mode: off with no limit until the app sets it (POST: on/off
     * "learn_driving_value" and the limit in km/h "learn_driving_limit_value").
     */
    private String drivingLearning(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        String sn = r.param("sn");
        Vehicle vehicle = sn == null ? null : state.vehicles.get(sn);
        if (vehicle == null || !vehicle.users.contains(account.userId)) {
            return Routes.error(Routes.BAD_REQUEST, "No such vehicle");
        }
        JSONObject learning = drivingLearning.computeIfAbsent(sn, k -> {
            JSONObject off = new JSONObject(true);
            off.put("learn_driving_value", "0");
            off.put("learn_driving_limit_value", 0);
            off.put("learn_driving_mileage", 0);
            off.put("learn_driving_ride_time", 0);
            off.put("items", new JSONArray());
            return off;
        });
        if (!"POST".equals(r.method)) {
            return Routes.ok(learning);
        }
        String limit = r.param("learn_driving_limit_value");
        if (limit != null) {
            learning.put("learn_driving_limit_value", (int) number(limit, 0));
        }
        if (r.param("learn_driving_value") != null) {
            learning.put("learn_driving_value", r.param("learn_driving_value"));
        }
        return Routes.ok("");
    }

    // ---- vehicle check ----

    /** the items of the vehicle check: system (as the app groups them) and title */
    static final String[][] CHECK_ITEMS = {
            {"power", "Motor"}, {"power", "Controller"},
            {"battery", "Battery"},
            {"intelligence", "Central control"}, {"intelligence", "Bluetooth"},
            {"electrical", "Headlight"}, {"electrical", "Tail light"}, {"electrical", "Turn signals"}};

    /**
     * POST type "create" checks each item of a bound vehicle against the faults it reports (the score
     * loses 15 points a fault), "cancel" drops the check; GET answers the last check.
     */
    private String vehicleCheck(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        String sn = r.param("sn");
        Vehicle vehicle = sn == null ? null : state.vehicles.get(sn);
        if (vehicle == null || !vehicle.users.contains(account.userId)) {
            return Routes.error(Routes.BAD_REQUEST, "No such vehicle");
        }
        if (!"POST".equals(r.method)) {
            JSONObject last = vehicleChecks.get(sn);
            return last == null ? Routes.ok(new JSONObject()) : Routes.ok(last);
        }
        if ("cancel".equals(r.param("type"))) {
            vehicleChecks.remove(sn);
            return Routes.ok("");
        }
        Map<String, String> faults = vehicleFaults.getOrDefault(sn, new LinkedHashMap<>());
        JSONArray items = new JSONArray();
        int count = 0;
        for (String[] checked : CHECK_ITEMS) {
            String fault = faults.get(checked[1]);
            JSONObject item = new JSONObject(true);
            item.put("system", checked[0]);
            item.put("title", checked[1]);
            item.put("faults", fault != null);
            item.put("statusDesc", fault != null ? "Fault" : "Normal");
            item.put("faultDesc", fault != null ? fault : "");
            items.add(item);
            count += fault != null ? 1 : 0;
        }
        JSONObject check = new JSONObject(true);
        check.put("id", String.valueOf(state.nextId()));
        check.put("time", System.currentTimeMillis());
        check.put("score", Math.max(0, 100 - 15 * count));
        check.put("faultsCount", count);
        check.put("items", items);
        vehicleChecks.put(sn, check);
        return Routes.ok(check);
    }

    /** The last vehicle check of [sn] (score, faults, items), or null before any. */
    JSONObject lastCheck(String sn) {
        return vehicleChecks.get(sn);
    }

    // ---- service stations ----

    private static double number(String value, double fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** great-circle distance in km */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** A station as one user sees it from a place: its distance (km) and whether the user collected it. */
    private JSONObject stationFor(Account account, JSONObject station, Request r) {
        JSONObject item = new JSONObject(true);
        item.putAll(station);
        String lat = r.param("lat");
        String lng = r.param("lng");
        if (lat != null && lng != null) {
            double km = distanceKm(number(lat, 0), number(lng, 0), station.getDoubleValue("lat"), station.getDoubleValue("lng"));
            item.put("distance", Math.round(km * 100) / 100.0);
        }
        boolean collected = account != null
                && collectedStations.getOrDefault(account.userId, new ArrayList<>()).contains(station.getIntValue("id"));
        item.put("isFavorite", collected ? 1 : 0);
        return item;
    }

    /**
     * The stations near a place, nearest first, narrowed by the store type and a search word
     * (kw or name), one page (page from 1, page_size or limit a page, 20 by default).
     */
    private String stationList(Request r) {
        Account account = state.byToken(r.token);
        String type = r.param("store_type");
        String word = r.param("kw") != null ? r.param("kw") : r.param("name");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject station : stations) {
            boolean typeFits = type == null || type.isEmpty() || "all".equals(type) || type.equals(station.getString("store_type"));
            boolean wordFits = word == null || word.isEmpty()
                    || station.getString("name").toLowerCase().contains(word.toLowerCase())
                    || station.getString("address").toLowerCase().contains(word.toLowerCase());
            if (typeFits && wordFits) {
                found.add(stationFor(account, station, r));
            }
        }
        found.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
        int size = (int) number(r.param("page_size") != null ? r.param("page_size") : r.param("limit"), 20);
        int page = Math.max(1, (int) number(r.param("page"), 1));
        int from = Math.min(found.size(), (page - 1) * size);
        return Routes.ok(CloudState.array(found.subList(from, Math.min(found.size(), from + size))));
    }

    private JSONObject station(String id) {
        for (JSONObject station : stations) {
            if (station.getString("id").equals(id)) {
                return station;
            }
        }
        return null;
    }

    private String stationDetail(Request r) {
        JSONObject station = station(r.param("id"));
        return station == null ? Routes.error(Routes.BAD_REQUEST, "No such store")
                : Routes.ok(stationFor(state.byToken(r.token), station, r));
    }

    private String collectedStationList(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        List<JSONObject> list = new ArrayList<>();
        for (Integer id : collectedStations.getOrDefault(account.userId, new ArrayList<>())) {
            JSONObject station = station(String.valueOf(id));
            if (station != null) {
                list.add(stationFor(account, station, r));
            }
        }
        return Routes.ok(CloudState.array(list));
    }

    /**
     * The comments users left on orders served at a station (id), newest first, one page at a
     * time, with the station's average rating and the count of each star.
     */
    private String stationComments(Request r) {
        String id = r.param("id");
        List<JSONObject> items = new ArrayList<>();
        int[] stars = new int[6];
        double total = 0;
        for (Map<String, List<JSONObject>> book : java.util.Arrays.asList(careOrders, washOrders)) {
            for (List<JSONObject> list : book.values()) {
                for (JSONObject order : list) {
                    JSONObject comment = order.getJSONObject("comment");
                    if (comment == null || id == null || !id.equals(order.getString("serviceStationId"))) {
                        continue;
                    }
                    Account author = state.accounts.get(comment.getString("userId"));
                    JSONObject item = new JSONObject(true);
                    item.put("name", author == null ? "" : author.info.getString("nick_name"));
                    item.put("star", comment.get("star"));
                    item.put("comment", comment.get("text"));
                    item.put("photo", comment.get("photos"));
                    item.put("addComment", comment.get("addComment"));
                    item.put("addStar", comment.get("addStar"));
                    item.put("addPhoto", comment.get("addPhoto"));
                    item.put("date", String.valueOf(comment.get("date")));
                    item.put("isAuto", "0");
                    items.add(item);
                    stars[comment.getIntValue("star")]++;
                    total += comment.getIntValue("star");
                }
            }
        }
        items.sort((a, b) -> Long.compare(Long.parseLong(b.getString("date")), Long.parseLong(a.getString("date"))));
        int size = (int) number(r.param("page_size"), 20);
        int page = Math.max(1, (int) number(r.param("page"), 1));
        int from = Math.min(items.size(), (page - 1) * size);
        JSONArray counts = new JSONArray();
        for (int star = 5; star >= 1; star--) {
            JSONObject count = new JSONObject(true);
            count.put("star", star);
            count.put("count", stars[star]);
            counts.add(count);
        }
        JSONObject score = new JSONObject(true);
        double average = items.isEmpty() ? 0 : Math.round(total / items.size() * 10) / 10.0;
        score.put("aveStar", average);
        score.put("aveStarShow", String.valueOf(average));
        score.put("number", items.size());
        score.put("star", counts);
        JSONObject data = new JSONObject(true);
        data.put("count", items.size());
        data.put("page", page);
        data.put("pageSize", size);
        data.put("item", CloudState.array(items.subList(from, Math.min(items.size(), from + size))));
        data.put("score", score);
        return Routes.ok(data);
    }

    /** Collects a station (sid) for the user, or takes it off the user's collection. */
    private String collectStation(Request r, boolean collect) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject station = station(r.param("sid"));
        if (station == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such store");
        }
        List<Integer> ids = collectedStations.computeIfAbsent(account.userId, k -> new ArrayList<>());
        Integer id = station.getIntValue("id");
        ids.remove(id);
        if (collect) {
            ids.add(id);
        }
        return Routes.ok("");
    }

    /** The account's collected stores in the order given (ids); any collected store left out keeps its place after them. */
    private String sortCollectedStations(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        List<Integer> collected = collectedStations.computeIfAbsent(account.userId, k -> new ArrayList<>());
        List<Integer> sorted = new ArrayList<>();
        JSONArray ids = r.params.getJSONArray("ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            Integer id = ids.getInteger(i);
            if (collected.contains(id) && !sorted.contains(id)) {
                sorted.add(id);
            }
        }
        for (Integer id : collected) {
            if (!sorted.contains(id)) {
                sorted.add(id);
            }
        }
        collected.clear();
        collected.addAll(sorted);
        return Routes.ok("");
    }

    // ---- achievements ----

    private int countHolders(String typeid) {
        int count = 0;
        for (Map<String, JSONObject> owned : obtainedBadges.values()) {
            if (owned.containsKey(typeid)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A badge as one user sees it: obtained (status 1 new, 0 seen, with date and number) or not
     * (status -1).
     */
    private JSONObject badgeFor(Account account, JSONObject badge) {
        JSONObject medal = new JSONObject(true);
        medal.putAll(badge);
        JSONObject obtained = obtainedBadges.getOrDefault(account.userId, new LinkedHashMap<>()).get(badge.getString("typeid"));
        if (obtained == null) {
            medal.put("status", -1);
        } else {
            medal.putAll(obtained);
        }
        return medal;
    }

    private String badgeList(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject badge : badges) {
            groups.computeIfAbsent(badge.getString("groupName"), k -> new ArrayList<>()).add(badgeFor(account, badge));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("badgeType", group.getKey());
            item.put("badgeList", CloudState.array(group.getValue()));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("userBadgeCount", obtainedBadges.getOrDefault(account.userId, new LinkedHashMap<>()).size());
        data.put("badgeList", list);
        return Routes.ok(data);
    }

    /** the badges the signed-in user holds (new or seen), with their count */
    private String myBadges(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        // every badge (the ones not held have status -1) and how many the user holds
        List<JSONObject> all = new ArrayList<>();
        int owned = 0;
        for (JSONObject badge : badges) {
            JSONObject medal = badgeFor(account, badge);
            all.add(medal);
            if (medal.getIntValue("status") != -1) {
                owned++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("userbadgecount", owned);
        data.put("badgelist", CloudState.array(all));
        return Routes.ok(data);
    }

    private JSONObject badge(String typeid) {
        for (JSONObject badge : badges) {
            if (badge.getString("typeid").equals(typeid)) {
                return badge;
            }
        }
        return null;
    }

    private String badgeDetail(Request r) {
        Account account = state.byToken(r.token);
        JSONObject badge = badge(r.param("badgeid"));
        if (account == null) {
            return notSignedIn();
        }
        if (badge == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such badge");
        }
        List<JSONObject> messages = leaveMessages.getOrDefault(badge.getString("typeid"), new ArrayList<>());
        boolean left = false;
        for (JSONObject message : messages) {
            left |= account.userId.equals(message.getString("userId"));
        }
        JSONObject data = new JSONObject(true);
        data.put("badgeInfo", badgeFor(account, badge));
        data.put("leaveMsgStatus", left);
        data.put("allMessageList", CloudState.array(messages));
        return Routes.ok(data);
    }

    private String badgeSeen(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject obtained = obtainedBadges.getOrDefault(account.userId, new LinkedHashMap<>()).get(r.param("badgeid"));
        if (obtained != null) {
            obtained.put("status", 0);
        }
        return Routes.ok("");
    }

    /**
     * The messages there are to pick from for a badge: the ones other users left on it.
     */
    private String leaveMessageList(Request r) {
        return Routes.ok(CloudState.array(leaveMessages.getOrDefault(r.param("badgeid"), new ArrayList<>())));
    }

    /**
     * The user leaves the picked messages (by id) on a badge.
     */
    private String leaveMessage(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        String typeid = r.param("badgeid");
        if (badge(typeid) == null) {
            return Routes.error(Routes.BAD_REQUEST, "No such badge");
        }
        Object ids = r.params.get("ids");
        List<JSONObject> messages = leaveMessages.computeIfAbsent(typeid, k -> new ArrayList<>());
        List<JSONObject> added = new ArrayList<>();
        for (Object id : ids instanceof JSONArray ? (JSONArray) ids : JSONArray.parseArray(String.valueOf(ids))) {
            for (JSONObject message : messages) {
                if (String.valueOf(id).equals(message.getString("id"))) {
                    JSONObject mine = new JSONObject(true);
                    mine.putAll(message);
                    mine.put("id", String.valueOf(state.nextId()));
                    mine.put("userId", account.userId);
                    added.add(mine);
                }
            }
        }
        messages.addAll(added);
        return Routes.ok("");
    }

    /**
     * A badge's message to pick: a test adds the ones the server offers.
     */
    public void addLeaveMessage(String typeid, String text) {
        synchronized (state) {
            JSONObject message = new JSONObject(true);
            message.put("id", String.valueOf(state.nextId()));
            message.put("badgeId", typeid);
            message.put("leaveMsg", text);
            leaveMessages.computeIfAbsent(typeid, k -> new ArrayList<>()).add(message);
        }
    }

    private String userAchievement(Request r) {
        Account account = state.byToken(r.token);
        String userId = r.param("uid") != null ? r.param("uid") : r.param("user_id");
        Account of = userId != null && state.accounts.containsKey(userId) ? state.accounts.get(userId) : account;
        if (of == null) {
            return notSignedIn();
        }
        List<JSONObject> owned = new ArrayList<>();
        for (JSONObject badge : badges) {
            JSONObject medal = badgeFor(of, badge);
            if (medal.getIntValue("status") != -1) {
                owned.add(medal);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("achievement", new JSONObject(true));
        data.put("badgelist", CloudState.array(owned));
        return Routes.ok(data);
    }

    // ---- paying an order ----

    /**
     * The payment provider's word that the order [orderId] was paid (a test's own call: no payment
     * app pays here); the order's status then reads PAID.
     */
    public void payOrder(String orderId) {
        synchronized (state) {
            orders.get(orderId).put("status", "PAID");
        }
    }

    /**
     * Paying an unpaid order of the account with a payment ("payment"): the charge that the payment
     * app takes (payInfo); the order stays unpaid until the payment provider says otherwise.
     */
    private String orderPay(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject order = orders.get(r.param("order_id"));
        if (order == null || !account.userId.equals(order.getString("userId"))) {
            return Routes.error(Routes.BAD_REQUEST, "No such order");
        }
        if (!"WAITING".equals(order.getString("status"))) {
            return Routes.error(Routes.BAD_REQUEST, "This order cannot be paid");
        }
        order.put("payment", r.param("payment"));
        JSONObject charge = new JSONObject(true);
        charge.put("orderId", order.get("orderId"));
        charge.put("payment", order.get("payment"));
        charge.put("subject", order.get("productName"));
        JSONObject data = new JSONObject(true);
        data.put("payInfo", charge);
        return Routes.ok(data);
    }
}
