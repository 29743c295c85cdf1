/*
 * Stand-in for the app's cloud server: the community answers that the post, comment, search and
 * topic pages read (detail of a post or activity, its comments and replies, likes, collects,
 * shares, deleting, and searching posts and users), computed from the posts that CloudState keeps
 * and the comments kept here; sign-ups to activities and their review, a circle's activities, the
 * city list circles are made in and the topics posts may name (the two catalogues are the
 * server's lists).
 */
package stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stub.cloud.CloudServer.Request;
import stub.cloud.CloudState.Account;

final class CommunityRoutes {

    /** the topics posts may name (the server's list): id, title (a topic's title starts with "#", as the app shows it) */
    static final String[][] TOPICS = {{"1", "#Road trips"}, {"2", "#Winter riding"}, {"3", "#Charging tips"}, {"7", "#Night rides"}};

    /** comments and replies of a page the pages ask for */
    private static final int PAGE_SIZE = 10;

    private final CloudState state;
    /** comments (a "post_id") and replies (a "parent_id"), oldest first */
    private final List<JSONObject> comments = new ArrayList<>();
    /** members' reports of other members, oldest first */
    private final List<JSONObject> reports = new ArrayList<>();
    /** sign-ups to activities ("post_id", "user_id", "status": 1 waiting, 2 turned down, 3 passed), oldest first */
    private final List<JSONObject> signups = new ArrayList<>();

    CommunityRoutes(CloudState state) {
        this.state = state;
    }

    /**
     * The answer to a community request, or null when the path is not one of them.
     */
    String answer(Request r, String path) {
        switch (path) {
            case "api/posts/detail":
            case "api/posts/preview":
            case "api/activity/detail":
                return detail(r);
            case "api/comment/list":
                return commentPage(r, "post_id");
            case "api/comment/child_list":
                return commentPage(r, "parent_id");
            case "api/comment/create":
                return createComment(r);
            case "api/comment/delete":
                return deleteComment(r);
            case "api/posts/like":
                return mark(r, "agreed_by", true);
            case "api/posts/unlike":
                return mark(r, "agreed_by", false);
            case "api/posts/collect":
                return mark(r, "collected_by", null);
            case "api/posts/share":
                return share(r);
            case "api/posts/delete":
                return deletePost(r);
            case "api/search/posts":
                return searchPosts(r);
            case "api/search/user":
                return searchUsers(r);
            case "api/topic/posts":
                return topicPosts(r);
            case "api/message/notice":
                return notices(r);
            case "api/message/list":
                return activityOnMyPosts(r);
            case "api/qa/list":
                return questions(r);
            case "api/qa/category":
                return categories();
            case "api/group/detail":
                return circle(r);
            case "api/group/feed/newest_list":
            case "api/group/feed/recommend_list":
                return circleFeed(r, path.endsWith("recommend_list"));
            case "api/group/manager_list":
                return circleUsers(r, true);
            case "api/group/user_list":
                return circleUsers(r, false);
            case "api/group/appoint_manager":
                return appointManager(r);
            case "api/report/reasons":
                return reportReasons();
            case "api/report/create":
                return report(r);
            case "api/user/profile":
                return profile(r);
            case "api/user/posts_tabs":
                return postsTabs(r);
            case "api/qa/user_questions":
                return userQuestions(r);
            case "api/search/qa":
                return questions(r);
            case "api/group/create_check":
                return createCheck(r);
            case "api/group/group_master_pact":
                return ownerPact();
            case "api/group/activity/official/signup_check":
                return signUpCheck(r);
            case "api/group/activity/signup":
            case "api/group/activity/official/signup_submit":
                return signUp(r, path.contains("official"));
            case "api/group/activity/signup_list":
                return signUpList(r);
            case "api/group/activity/signup_review":
                return reviewSignUp(r);
            case "api/topic/hot":
            case "api/topic/list":
            case "api/search/topic":
                return topics(r);
            case "api/group/activity_list":
                return circleActivities(r);
            case "api/group/city_list":
                return cityList();
            case "api/group/city_search":
                return citySearch(r);
            default:
                return null;
        }
    }

    private JSONObject post(String id) {
        for (JSONObject post : state.posts) {
            if (String.valueOf(post.get("id")).equals(id)) {
                return post;
            }
        }
        return null;
    }

    /** A post as the reader sees it: its author, its counters and the reader's own marks. */
    private JSONObject view(JSONObject post, Account reader) {
        JSONObject item = new JSONObject(true);
        item.putAll(post);
        item.remove("agreed_by");
        item.remove("collected_by");
        Object user = post.get("user");
        if (user instanceof JSONObject) {
            JSONObject author = (JSONObject) user;
            item.put("user_nick_name", author.getString("nick_name"));
            item.put("user_avatar", author.getString("avatar"));
        }
        String readerId = reader == null ? null : reader.userId;
        item.put("is_author", readerId != null && readerId.equals(post.get("user_id")) ? 2 : 1);
        item.put("is_agrees", marked(post, "agreed_by", readerId) ? 2 : 1);
        item.put("is_collect", marked(post, "collected_by", readerId) ? 2 : 1);
        item.put("agrees", list(post, "agreed_by").size());
        item.put("collects", list(post, "collected_by").size());
        item.put("shares", post.getIntValue("shares"));
        int count = 0;
        for (JSONObject comment : comments) {
            if (String.valueOf(post.get("id")).equals(comment.getString("post_id"))) {
                count++;
            }
        }
        item.put("comments_num", count);
        JSONArray named = new JSONArray();
        for (JSONObject topic : topicList()) {
            if (post.getJSONArray("topic_ids") != null && post.getJSONArray("topic_ids").contains(topic.getIntValue("id"))) {
                named.add(topic);
            }
        }
        item.put("topic", named);
        item.put("publish_time", post.getLongValue("create_time"));
        item.put("ip_city", "");
        return item;
    }

    private static JSONArray list(JSONObject post, String key) {
        JSONArray list = post.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            post.put(key, list);
        }
        return list;
    }

    private static boolean marked(JSONObject post, String key, String userId) {
        return userId != null && list(post, key).contains(userId);
    }

    private String detail(Request r) {
        JSONObject post = post(r.param("id"));
        if (post == null) {
            return Routes.error(Routes.BAD_REQUEST, "This content has been deleted");
        }
        Account reader = state.byToken(r.token);
        JSONObject item = view(post, reader);
        if (post.getIntValue("type") == 3) {
            activity(item, post, reader);
        }
        return Routes.ok(item);
    }

    /**
     * An activity's page: its sign-up numbers, who has passed, the reader's own sign-up and the
     * reader's place in the activity's circle (1 owner, 2 manager, 3 member, 0 none).
     */
    private void activity(JSONObject item, JSONObject post, Account reader) {
        JSONObject info = new JSONObject(true);
        JSONObject given = post.getJSONObject("activity_info");
        if (given != null) {
            info.putAll(given);
        }
        info.put("post_id", post.get("id"));
        List<JSONObject> passed = new ArrayList<>();
        int mine = 0;
        for (JSONObject signup : signups) {
            if (!String.valueOf(post.get("id")).equals(signup.getString("post_id"))) {
                continue;
            }
            Account account = state.accounts.get(signup.getString("user_id"));
            if (signup.getIntValue("status") == 3 && account != null) {
                passed.add(state.userInfo(account));
            }
            if (reader != null && reader.userId.equals(signup.getString("user_id"))) {
                mine = signup.getIntValue("status");
            }
        }
        info.put("users_num", passed.size());
        item.put("activity_info", info);
        item.put("activity_signup_list", CloudState.array(passed));
        item.put("signup_status", mine);
        int place = 0;
        for (JSONObject circle : state.circles) {
            if (reader != null && String.valueOf(circle.get("id")).equals(String.valueOf(post.get("group_id")))) {
                place = reader.userId.equals(circle.getString("owner_id")) ? 1
                        : list(circle, "managers").contains(reader.userId) ? 2
                        : circle.getJSONArray("members").contains(reader.userId) ? 3 : 0;
            }
        }
        item.put("usertype_in_group", place);
    }

    /** A city of the stand-in's catalogue (the cities it knows time zones of); its code is 1001 on. */
    private static JSONObject city(int index) {
        String name = CarRoutes.TIMEZONES[index][0];
        JSONObject city = new JSONObject(true);
        city.put("id", index + 1);
        city.put("code", 1001 + index);
        city.put("level", 2);
        city.put("name", name);
        city.put("full_name", name + ", " + CarRoutes.TIMEZONES[index][1]);
        city.put("initials", name.substring(0, 1).toUpperCase());
        city.put("pinyin", name.toLowerCase());
        return city;
    }

    /**
     * The cities circles are made in: grouped by their initial, A to Z, and the hot ones (those
     * that hold a circle, most circles first).
     */
    private String cityList() {
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < CarRoutes.TIMEZONES.length; i++) {
            all.add(city(i));
        }
        all.sort((a, b) -> a.getString("name").compareTo(b.getString("name")));
        JSONArray groups = new JSONArray();
        for (JSONObject city : all) {
            JSONObject last = groups.isEmpty() ? null : groups.getJSONObject(groups.size() - 1);
            if (last == null || !last.getString("initials").equals(city.getString("initials"))) {
                last = new JSONObject(true);
                last.put("initials", city.getString("initials"));
                last.put("list", new JSONArray());
                groups.add(last);
            }
            last.getJSONArray("list").add(city);
        }
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject city : all) {
            int circles = 0;
            for (JSONObject circle : state.circles) {
                circles += city.getIntValue("code") == circle.getIntValue("city_code") ? 1 : 0;
            }
            if (circles > 0) {
                city.put("circles", circles);
                hot.add(city);
            }
        }
        hot.sort((a, b) -> b.getIntValue("circles") - a.getIntValue("circles"));
        JSONObject data = new JSONObject(true);
        data.put("hot_list", CloudState.array(hot));
        data.put("list", groups);
        return Routes.ok(data);
    }

    /** The cities whose name holds the "key" typed into the city page's search. */
    private String citySearch(Request r) {
        String key = r.param("key") == null ? "" : r.param("key").trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < CarRoutes.TIMEZONES.length && !key.isEmpty(); i++) {
            if (CarRoutes.TIMEZONES[i][0].toLowerCase().contains(key)) {
                found.add(city(i));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(found));
        return Routes.ok(data);
    }

    /** The activities sent to a circle ("group_id"), newest first, a page at a time, each as its page shows it. */
    private String circleActivities(Request r) {
        Account reader = state.byToken(r.token);
        List<JSONObject> found = new ArrayList<>();
        for (int i = state.posts.size() - 1; i >= 0; i--) {
            JSONObject post = state.posts.get(i);
            if (post.getIntValue("type") == 3 && String.valueOf(post.get("group_id")).equals(r.param("group_id"))) {
                JSONObject item = view(post, reader);
                activity(item, post, reader);
                found.add(item);
            }
        }
        int size = Routes.toInt(r.param("page_size")) > 0 ? Routes.toInt(r.param("page_size")) : PAGE_SIZE;
        int from = Math.min(found.size(), (Math.max(1, Routes.toInt(r.param("page"))) - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(found.subList(from, Math.min(found.size(), from + size))));
        data.put("total", found.size());
        return Routes.ok(data);
    }

    /** The topics, each with the count of the posts that name it. */
    private List<JSONObject> topicList() {
        List<JSONObject> all = new ArrayList<>();
        for (String[] entry : TOPICS) {
            int posts = 0;
            for (JSONObject post : state.posts) {
                JSONArray ids = post.getJSONArray("topic_ids");
                posts += ids != null && ids.contains(Integer.parseInt(entry[0])) ? 1 : 0;
            }
            JSONObject topic = new JSONObject(true);
            topic.put("id", Integer.parseInt(entry[0]));
            topic.put("title", entry[1]);
            topic.put("posts_count", posts);
            all.add(topic);
        }
        return all;
    }

    /** The topics whose title holds the "keyword" (all without one), the most named first. */
    private String topics(Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject topic : topicList()) {
            if (topic.getString("title").toLowerCase().contains(keyword)) {
                found.add(topic);
            }
        }
        found.sort((a, b) -> b.getIntValue("posts_count") - a.getIntValue("posts_count"));
        return items(found, Routes.toInt(r.param("page")));
    }

    private JSONObject signupOf(String postId, String userId) {
        for (JSONObject signup : signups) {
            if (signup.getString("post_id").equals(postId) && signup.getString("user_id").equals(userId)) {
                return signup;
            }
        }
        return null;
    }

    /**
     * Whether the reader may sign up to an activity ("post_id"), and the form its organiser asks
     * for: not signed up yet, and a place left when the activity has a limit.
     */
    private String signUpCheck(Request r) {
        Account reader = state.byToken(r.token);
        if (reader == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONObject post = post(r.param("post_id"));
        if (post == null) {
            return Routes.error(Routes.BAD_REQUEST, "This content has been deleted");
        }
        JSONObject info = post.getJSONObject("activity_info");
        int limit = info == null ? 0 : info.getIntValue("users_limit");
        int taken = 0;
        for (JSONObject signup : signups) {
            if (signup.getString("post_id").equals(r.param("post_id")) && signup.getIntValue("status") == 3) {
                taken++;
            }
        }
        boolean first = signupOf(r.param("post_id"), reader.userId) == null;
        boolean room = limit <= 0 || taken < limit;
        JSONArray items = new JSONArray();
        items.add(condition("Not signed up yet", first));
        items.add(condition("Places left", room));
        JSONObject data = new JSONObject(true);
        data.put("pass", first && room ? 1 : 0);
        data.put("items", items);
        data.put("signup_form", post.getJSONArray("signup_form") == null ? new JSONArray() : post.getJSONArray("signup_form"));
        data.put("is_attachments", post.getIntValue("is_attachments") == 2 ? 2 : 1);
        data.put("attachments_title", post.getString("attachments_title") == null ? "" : post.getString("attachments_title"));
        return Routes.ok(data);
    }

    /**
     * The reader signs up to an activity ("post_id") with the fields of its form; the organiser
     * reviews it (status 1), except for an official activity, where it passes at once (status 3).
     */
    private String signUp(Request r, boolean official) {
        Account reader = state.byToken(r.token);
        if (reader == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONObject post = post(r.param("post_id"));
        if (post == null) {
            return Routes.error(Routes.BAD_REQUEST, "This content has been deleted");
        }
        if (signupOf(r.param("post_id"), reader.userId) != null) {
            return Routes.error(Routes.BAD_REQUEST, "You have signed up already");
        }
        JSONArray form = post.getJSONArray("signup_form");
        for (int i = 0; form != null && i < form.size(); i++) {
            String value = r.param(form.getJSONObject(i).getString("key"));
            if (value == null || value.trim().isEmpty()) {
                return Routes.error(Routes.BAD_REQUEST, "Fill in " + form.getJSONObject(i).getString("name"));
            }
        }
        JSONObject signup = new JSONObject(true);
        signup.putAll(r.params);
        signup.remove("token");
        signup.put("post_id", r.param("post_id"));
        signup.put("user_id", reader.userId);
        signup.put("status", official ? 3 : 1);
        signups.add(signup);
        return Routes.ok(signup.getIntValue("status"));
    }

    /** A page of an activity's sign-ups ("post_id") in one "status", with the reader's follow of each. */
    private String signUpList(Request r) {
        Account reader = state.byToken(r.token);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject signup : signups) {
            Account account = state.accounts.get(signup.getString("user_id"));
            if (account != null && signup.getString("post_id").equals(r.param("post_id"))
                    && signup.getIntValue("status") == Routes.toInt(r.param("status"))) {
                JSONObject user = state.userInfo(account);
                user.put("is_follow", reader != null && reader.following.contains(account.userId) ? 2 : 1);
                found.add(user);
            }
        }
        int size = Routes.toInt(r.param("page_size")) > 0 ? Routes.toInt(r.param("page_size")) : PAGE_SIZE;
        int from = Math.min(found.size(), (Math.max(1, Routes.toInt(r.param("page"))) - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(found.subList(from, Math.min(found.size(), from + size))));
        data.put("total", found.size());
        return Routes.ok(data);
    }

    /** The activity's organiser passes (3) or turns down (2) a member's ("user_id") sign-up. */
    private String reviewSignUp(Request r) {
        Account reader = state.byToken(r.token);
        JSONObject post = post(r.param("post_id"));
        if (post == null || reader == null || !reader.userId.equals(post.get("user_id"))) {
            return Routes.error(Routes.BAD_REQUEST, "Only the organiser reviews sign-ups");
        }
        JSONObject signup = signupOf(r.param("post_id"), String.valueOf(r.param("user_id")));
        int status = Routes.toInt(r.param("status"));
        if (signup == null || (status != 2 && status != 3)) {
            return Routes.error(Routes.BAD_REQUEST, "No such sign-up");
        }
        signup.put("status", status);
        return Routes.ok(status);
    }

    /** A page ("page", from 1) of the comments of a post, or of the replies to a comment. */
    private String commentPage(Request r, String key) {
        String id = r.param("id");
        int page = Math.max(1, Routes.toInt(r.param("page")));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (id != null && id.equals(comment.getString(key))) {
                all.add(comment);
            }
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject comment : all.subList(from, to)) {
            JSONObject item = new JSONObject(true);
            item.putAll(comment);
            item.put("child", replies(comment));
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(items));
        data.put("total", all.size());
        return Routes.ok(data);
    }

    private JSONArray replies(JSONObject comment) {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject other : comments) {
            if (String.valueOf(comment.get("id")).equals(other.getString("parent_id"))) {
                children.add(other);
            }
        }
        return CloudState.array(children);
    }

    /**
     * A comment on a post ("comment": "id" is the post) or a reply to a comment ("reply" and
     * "quote": "id" is the comment).
     */
    private String createComment(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Routes.error(Routes.BAD_REQUEST, "Enter a comment");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", state.nextId());
        if ("comment".equals(r.param("type"))) {
            if (post(r.param("id")) == null) {
                return Routes.error(Routes.BAD_REQUEST, "This content has been deleted");
            }
            comment.put("post_id", r.param("id"));
        } else {
            JSONObject parent = null;
            for (JSONObject other : comments) {
                if (String.valueOf(other.get("id")).equals(r.param("id"))) {
                    parent = other;
                }
            }
            if (parent == null) {
                return Routes.error(Routes.BAD_REQUEST, "This comment has been deleted");
            }
            comment.put("parent_id", r.param("id"));
        }
        JSONObject user = state.userInfo(account);
        comment.put("content", content);
        comment.put("user_id", account.userId);
        comment.put("user_nick_name", user.getString("nick_name"));
        comment.put("user_avatar", user.getString("avatar"));
        comment.put("create_time", System.currentTimeMillis() / 1000);
        comments.add(comment);
        return Routes.ok(String.valueOf(comment.get("id")));
    }

    private String deleteComment(Request r) {
        Account account = state.byToken(r.token);
        for (JSONObject comment : comments) {
            if (String.valueOf(comment.get("id")).equals(r.param("id")) && account != null
                    && account.userId.equals(comment.getString("user_id"))) {
                comments.remove(comment);
                comments.removeIf(other -> String.valueOf(comment.get("id")).equals(other.getString("parent_id")));
                return Routes.ok("");
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "No such comment");
    }

    /**
     * Puts the reader in (true) or out (false) of a post's list, or toggles it (null); answers
     * the new state as current_status (2 in the list, 1 not).
     */
    private String mark(Request r, String key, Boolean in) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONObject post = post(r.param("id"));
        if (post == null) {
            return Routes.error(Routes.BAD_REQUEST, "This content has been deleted");
        }
        JSONArray list = list(post, key);
        boolean now = in != null ? in : !list.contains(account.userId);
        list.remove(account.userId);
        if (now) {
            list.add(account.userId);
        }
        return status(now ? 2 : 1);
    }

    private static String status(int current) {
        JSONObject data = new JSONObject(true);
        data.put("current_status", current);
        data.put("message", "");
        return Routes.ok(data);
    }

    private String share(Request r) {
        JSONObject post = post(r.param("id"));
        if (post == null) {
            return Routes.error(Routes.BAD_REQUEST, "This content has been deleted");
        }
        post.put("shares", post.getIntValue("shares") + 1);
        return status(2);
    }

    private String deletePost(Request r) {
        Account account = state.byToken(r.token);
        JSONObject post = post(r.param("id"));
        if (post == null || account == null || !account.userId.equals(post.get("user_id"))) {
            return Routes.error(Routes.BAD_REQUEST, "This content cannot be deleted");
        }
        state.posts.remove(post);
        comments.removeIf(comment -> r.param("id").equals(comment.getString("post_id")));
        return Routes.ok("");
    }

    /** Posts whose title or content holds the keyword, newest first, a page at a time. */
    private String searchPosts(Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        Account reader = state.byToken(r.token);
        List<JSONObject> found = new ArrayList<>();
        for (int i = state.posts.size() - 1; i >= 0; i--) {
            JSONObject post = state.posts.get(i);
            if (String.valueOf(post.get("content")).contains(keyword) || String.valueOf(post.get("title")).contains(keyword)) {
                found.add(view(post, reader));
            }
        }
        return items(found, Routes.toInt(r.param("page")));
    }

    private String searchUsers(Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (Account account : state.accounts.values()) {
            JSONObject user = state.userInfo(account);
            if (String.valueOf(user.get("nick_name")).contains(keyword)) {
                found.add(user);
            }
        }
        return items(found, Routes.toInt(r.param("page")));
    }

    /** The posts that name the topic ("id") among their topic_ids, newest first. */
    private String topicPosts(Request r) {
        String topic = r.param("id");
        Account reader = state.byToken(r.token);
        List<JSONObject> found = new ArrayList<>();
        for (int i = state.posts.size() - 1; i >= 0; i--) {
            JSONObject post = state.posts.get(i);
            JSONArray topics = post.getJSONArray("topic_ids");
            if (topic != null && topics != null && topics.contains(Routes.toInt(topic))) {
                found.add(view(post, reader));
            }
        }
        // the topic's own page: what is known of it here is the posts that name it
        JSONObject data = JSONObject.parseObject(items(found, Routes.toInt(r.param("page")))).getJSONObject("data");
        String title = "";
        for (String[] entry : TOPICS) {
            title = entry[0].equals(topic) ? entry[1] : title;
        }
        data.put("title", title);
        data.put("desc", "");
        data.put("cover_image", "");
        data.put("button_text", "");
        data.put("share_link", r.base + "topic/" + topic);
        data.put("posts_count", found.size());
        data.put("page_views", 0);
        data.put("ver", String.valueOf(Math.max(1, Routes.toInt(r.param("page")))));
        return Routes.ok(data);
    }

    private static String items(List<JSONObject> all, int page) {
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(all.subList(from, to)));
        data.put("total", all.size());
        return Routes.ok(data);
    }

    /** The account's notices from the cloud (its messages), newest first. */
    private String notices(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> messages = state.messages.getOrDefault(account.userId, new ArrayList<>());
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject message = messages.get(i);
            JSONObject item = new JSONObject(true);
            item.put("title", message.getString("title"));
            item.put("content", message.getString("content"));
            item.put("date", String.valueOf(message.getLongValue("create_time") / 1000));
            found.add(item);
        }
        return items(found, Routes.toInt(r.param("page")));
    }

    /** What others did on the reader's posts: "type" 1 their likes, 2 their comments. */
    private String activityOnMyPosts(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        boolean likes = Routes.toInt(r.param("type")) == 1;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : state.posts) {
            if (!account.userId.equals(post.get("user_id"))) {
                continue;
            }
            JSONObject article = new JSONObject(true);
            article.put("id", post.get("id"));
            article.put("type", post.getIntValue("type"));
            article.put("title", post.getString("title"));
            article.put("content", post.getString("content"));
            if (likes) {
                for (Object userId : list(post, "agreed_by")) {
                    Account other = state.accounts.get(String.valueOf(userId));
                    if (other != null && !other.userId.equals(account.userId)) {
                        found.add(message(state.userInfo(other), 1, "", article));
                    }
                }
                continue;
            }
            for (JSONObject comment : comments) {
                if (String.valueOf(post.get("id")).equals(comment.getString("post_id"))
                        && !account.userId.equals(comment.getString("user_id"))) {
                    JSONObject user = new JSONObject(true);
                    user.put("user_id", comment.getString("user_id"));
                    user.put("nick_name", comment.getString("user_nick_name"));
                    user.put("avatar", comment.getString("user_avatar"));
                    JSONObject item = message(user, 2, comment.getString("content"), article);
                    JSONObject quoted = new JSONObject(true);
                    quoted.put("id", comment.get("id"));
                    quoted.put("content", comment.getString("content"));
                    item.put("comment", quoted);
                    found.add(0, item);
                }
            }
        }
        return items(found, Routes.toInt(r.param("page")));
    }

    private static JSONObject message(JSONObject user, int type, String comment, JSONObject article) {
        JSONObject item = new JSONObject(true);
        item.put("user_id", user.getString("user_id"));
        item.put("user_nick_name", user.getString("nick_name"));
        item.put("user_profile_photo", user.getString("avatar"));
        item.put("date", System.currentTimeMillis() / 1000);
        item.put("type", type);
        item.put("object_type", 1);
        item.put("comment_content", comment);
        item.put("article", article);
        return item;
    }

    /** Posts sent as questions (isForQA), newest first ("type" 2: most answered first); a search names a "keyword". */
    private String questions(Request r) {
        Account reader = state.byToken(r.token);
        List<JSONObject> found = new ArrayList<>();
        for (int i = state.posts.size() - 1; i >= 0; i--) {
            JSONObject post = state.posts.get(i);
            String keyword = r.param("keyword");
            boolean match = keyword == null || (post.getString("title") + " " + post.getString("content")).contains(keyword);
            if (post.getBooleanValue("isForQA") && match) {
                found.add(view(post, reader));
            }
        }
        if (Routes.toInt(r.param("type")) == 2) {
            found.sort((a, b) -> b.getIntValue("comments_num") - a.getIntValue("comments_num"));
        }
        return items(found, Routes.toInt(r.param("page")));
    }

    /** The categories that questions were sent under. */
    private String categories() {
        List<JSONObject> found = new ArrayList<>();
        List<Object> ids = new ArrayList<>();
        for (JSONObject post : state.posts) {
            JSONArray category = post.getJSONArray("category");
            for (int i = 0; category != null && i < category.size(); i++) {
                JSONObject item = category.getJSONObject(i);
                if (!ids.contains(item.get("id"))) {
                    ids.add(item.get("id"));
                    found.add(item);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(found));
        data.put("hot_list", CloudState.array(found));
        return Routes.ok(data);
    }

    /**
     * The posts sent to a circle ("group_id"): newest first, or the most liked first for its
     * recommended feed; "last_score" is how many the page has (0 for the first page).
     */
    private String circleFeed(Request r, boolean recommended) {
        Account reader = state.byToken(r.token);
        List<JSONObject> found = new ArrayList<>();
        for (int i = state.posts.size() - 1; i >= 0; i--) {
            JSONObject post = state.posts.get(i);
            if (String.valueOf(post.get("group_id")).equals(r.param("group_id"))) {
                found.add(view(post, reader));
            }
        }
        if (recommended) {
            found.sort((a, b) -> b.getIntValue("agrees") - a.getIntValue("agrees"));
        }
        int from = Math.min(found.size(), Math.max(0, Routes.toInt(r.param("last_score"))));
        int size = Routes.toInt(r.param("page_size")) > 0 ? Routes.toInt(r.param("page_size")) : PAGE_SIZE;
        int to = Math.min(found.size(), from + size);
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(found.subList(from, to)));
        data.put("last_score", to);
        data.put("total", found.size());
        return Routes.ok(data);
    }

    private JSONObject circleOf(Request r) {
        for (JSONObject circle : state.circles) {
            if (String.valueOf(circle.get("id")).equals(r.param("group_id"))) {
                return circle;
            }
        }
        return null;
    }

    /**
     * A circle's owner and managers (types 1 and 2), or a page ("page", "page_size") of its other
     * members (type 3), with the reader's follow of each (2: followed).
     */
    private String circleUsers(Request r, boolean managers) {
        JSONObject circle = circleOf(r);
        if (circle == null) {
            return Routes.error(Routes.BAD_REQUEST, "This circle does not exist");
        }
        Account reader = state.byToken(r.token);
        JSONArray appointed = list(circle, "managers");
        List<JSONObject> found = new ArrayList<>();
        for (Object member : circle.getJSONArray("members")) {
            Account account = state.accounts.get(String.valueOf(member));
            int type = account == null ? 0 : account.userId.equals(circle.getString("owner_id")) ? 1
                    : appointed.contains(account.userId) ? 2 : 3;
            if (account != null && (managers ? type < 3 : type == 3)) {
                JSONObject user = state.userInfo(account);
                user.put("type", type);
                user.put("is_follow", reader != null && reader.following.contains(account.userId) ? 2 : 1);
                found.add(user);
            }
        }
        if (managers) {
            found.sort((a, b) -> a.getIntValue("type") - b.getIntValue("type"));
        }
        int size = Routes.toInt(r.param("page_size")) > 0 ? Routes.toInt(r.param("page_size")) : found.size();
        int from = Math.min(found.size(), (Math.max(1, Routes.toInt(r.param("page"))) - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("items", CloudState.array(found.subList(from, Math.min(found.size(), from + size))));
        data.put("total", found.size());
        return Routes.ok(data);
    }

    /** The owner makes a member ("user_id") a manager of the circle, or a manager a member again. */
    private String appointManager(Request r) {
        JSONObject circle = circleOf(r);
        Account reader = state.byToken(r.token);
        if (circle == null || reader == null || !reader.userId.equals(circle.getString("owner_id"))) {
            return Routes.error(Routes.BAD_REQUEST, "Only the circle's owner appoints managers");
        }
        String user = r.param("user_id");
        if (!circle.getJSONArray("members").contains(user)) {
            return Routes.error(Routes.BAD_REQUEST, "This member has left the circle");
        }
        JSONArray appointed = list(circle, "managers");
        if (!appointed.remove(user)) {
            appointed.add(user);
        }
        return Routes.ok("");
    }

    /** The reasons a member may report another for (the server's list). */
    /**
     * Whether the reader may create (or own) a circle. The stand-in's conditions, each computed from what it
     * keeps: a vehicle bound to the account, and at least one post of the reader's own.
     */
    private String createCheck(Request r) {
        Account account = state.byToken(r.token);
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        boolean vehicle = false;
        for (CloudState.Vehicle v : state.vehicles.values()) {
            vehicle |= account.userId.equals(v.ownerId) || v.users.contains(account.userId);
        }
        boolean posted = false;
        for (JSONObject post : state.posts) {
            posted |= account.userId.equals(post.get("user_id"));
        }
        JSONArray items = new JSONArray();
        items.add(condition("A vehicle bound to the account", vehicle));
        items.add(condition("At least one post", posted));
        JSONObject data = new JSONObject(true);
        data.put("pass", vehicle && posted ? 1 : 0);
        data.put("items", items);
        return Routes.ok(data);
    }

    private static JSONObject condition(String name, boolean pass) {
        JSONObject item = new JSONObject(true);
        item.put("name", name);
        item.put("pass", pass ? 1 : 0);
        return item;
    }

    /** The circle owner's pact (the server's text). */
    private static String ownerPact() {
        JSONArray items = new JSONArray();
        String[][] rules = {
                {"Who may own a circle", "Members in good standing", "An owner keeps the circle's posts on its topic."},
                {"What an owner does", "Care for the circle", "An owner appoints managers and removes posts that break the rules."},
        };
        for (String[] rule : rules) {
            JSONObject item = new JSONObject(true);
            item.put("title", rule[0]);
            item.put("subtitle", rule[1]);
            item.put("content", rule[2]);
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        return Routes.ok(data);
    }

    private static String reportReasons() {
        JSONArray reasons = new JSONArray();
        String[] names = {"Spam", "Harassment", "Inappropriate content", "Other"};
        for (int i = 0; i < names.length; i++) {
            JSONObject reason = new JSONObject(true);
            reason.put("id", i + 1);
            reason.put("name", names[i]);
            reasons.add(reason);
        }
        return Routes.ok(reasons);
    }

    /** A member reports another ("bereporter_id") with a reason ("reason_type"); once per member. */
    private String report(Request r) {
        Account reader = state.byToken(r.token);
        if (reader == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        if (!state.accounts.containsKey(r.param("bereporter_id")) || Routes.toInt(r.param("reason_type")) <= 0) {
            return Routes.error(Routes.BAD_REQUEST, "Choose a reason");
        }
        JSONObject report = new JSONObject(true);
        report.putAll(r.params);
        report.remove("token");
        report.put("reporter_id", reader.userId);
        reports.add(report);
        return Routes.ok("");
    }

    /** Whether [reporter] has reported [userId]. */
    private boolean reported(Account reporter, String userId) {
        for (JSONObject report : reports) {
            if (reporter != null && reporter.userId.equals(report.getString("reporter_id"))
                    && userId.equals(report.getString("bereporter_id"))) {
                return true;
            }
        }
        return false;
    }

    /** A member's page: the account's profile ("user_id", else the reader's), its counters and the reader's follow. */
    private String profile(Request r) {
        Account reader = state.byToken(r.token);
        String userId = r.param("user_id");
        Account account = userId != null && state.accounts.containsKey(userId) ? state.accounts.get(userId) : reader;
        if (account == null) {
            return Routes.error(Routes.TOKEN_INVALID, "Please sign in again");
        }
        JSONObject user = state.userInfo(account);
        user.put("user_nick_name", user.getString("nick_name"));
        user.put("user_profile_photo", user.getString("avatar"));
        user.put("user_signature", user.getString("sign"));
        // the card's code: the app's link to this page
        user.put("my_qrcode", "niuapp://native/user/zone?id=" + account.userId);
        int fans = 0;
        for (Account other : state.accounts.values()) {
            if (other.following.contains(account.userId)) {
                fans++;
            }
        }
        user.put("fans_count", fans);
        user.put("follow_count", account.following.size());
        // 1 not followed, 2 followed, 3 following each other
        boolean follows = reader != null && reader.following.contains(account.userId);
        user.put("follow_type", !follows ? 1 : account.following.contains(reader.userId) ? 3 : 2);
        // 0: the reader may report this member, 1: already reported
        user.put("reportStatus", reported(reader, account.userId) ? 1 : 0);
        return Routes.ok(user);
    }

    /** The tabs of a member's page, with what each holds: posts, circles, questions, collected posts. */
    private String postsTabs(Request r) {
        String userId = r.param("user_id");
        int posts = 0, questions = 0, collects = 0, circles = 0;
        for (JSONObject post : state.posts) {
            boolean own = String.valueOf(post.get("user_id")).equals(userId);
            if (own && post.getBooleanValue("isForQA")) {
                questions++;
            } else if (own) {
                posts++;
            }
            if (marked(post, "collected_by", userId)) {
                collects++;
            }
        }
        for (JSONObject circle : state.circles) {
            if (circle.getJSONArray("members").contains(userId)) {
                circles++;
            }
        }
        JSONArray tabs = new JSONArray();
        tabs.add(tab(100, "Posts", posts, tab(0, "All", posts)));
        tabs.add(tab(200, "Q&A", questions, tab(6, "Questions", questions)));
        tabs.add(tab(5, "Circles", circles));
        tabs.add(tab(8, "Collected", collects));
        return Routes.ok(tabs);
    }

    private static JSONObject tab(int type, String name, int num, JSONObject... children) {
        JSONObject tab = new JSONObject(true);
        tab.put("type", type);
        tab.put("name", name);
        tab.put("num", num);
        tab.put("children", CloudState.array(java.util.Arrays.asList(children)));
        return tab;
    }

    /** The questions a member ("user_id") asked, newest first. */
    private String userQuestions(Request r) {
        Account reader = state.byToken(r.token);
        List<JSONObject> found = new ArrayList<>();
        for (int i = state.posts.size() - 1; i >= 0; i--) {
            JSONObject post = state.posts.get(i);
            if (post.getBooleanValue("isForQA") && String.valueOf(post.get("user_id")).equals(r.param("user_id"))) {
                found.add(view(post, reader));
            }
        }
        return items(found, Routes.toInt(r.param("page")));
    }

    /** A circle as its page shows it: its members, the reader's place in it and its posts' count. */
    private String circle(Request r) {
        Account reader = state.byToken(r.token);
        for (JSONObject circle : state.circles) {
            if (String.valueOf(circle.get("id")).equals(r.param("group_id"))) {
                JSONArray members = circle.getJSONArray("members");
                boolean mine = reader != null && members.contains(reader.userId);
                JSONObject base = new JSONObject(true);
                base.putAll(circle);
                base.remove("members");
                base.put("is_join", mine ? 1 : 0);
                base.put("users_num", members.size());
                List<JSONObject> users = new ArrayList<>();
                for (Object member : members) {
                    Account account = state.accounts.get(String.valueOf(member));
                    if (account != null) {
                        users.add(state.userInfo(account));
                    }
                }
                Account owner = state.accounts.get(circle.getString("owner_id"));
                JSONObject item = new JSONObject(true);
                item.put("base_info", base);
                item.put("is_join", mine ? 1 : 0);
                item.put("current_user_type", reader != null && reader.userId.equals(circle.getString("owner_id")) ? 1 : mine ? 3 : 0);
                item.put("user_list", CloudState.array(users));
                item.put("group_master", owner == null ? null : state.userInfo(owner));
                return Routes.ok(item);
            }
        }
        return Routes.error(Routes.BAD_REQUEST, "This circle does not exist");
    }
}
