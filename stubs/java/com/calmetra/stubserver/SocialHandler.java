// Stand-in for the mall backend's API (see MallHandler): the friends and chat contacts requests of the ui screens
// (friend list and detail, search by phone, friend requests and their answers, a scanned user code, the chat
// contact list), answered from the store's SocialStore. MallHandler hands these methods on, holding the store's lock.
package com.calmetra.stubserver;

import com.calmetra.stubserver.MallStore.User;
import com.calmetra.stubserver.SocialStore.FriendRequest;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.calmetra.stubserver.MallHandler.fail;
import static com.calmetra.stubserver.MallHandler.map;
import static com.calmetra.stubserver.MallHandler.ok;

public class SocialHandler {
    private final MallStore store;
    private final SocialStore social;
    private final String base;
    private final Map<String, String> params;

    public SocialHandler(MallStore store, String base, Map<String, String> params) {
        this.store = store;
        this.social = store.social;
        this.base = base;
        this.params = params;
    }

    public Map<String, Object> reply(String method) {
        User me = store.users.get(p("aid"));
        if (me == null) {
            return fail("请先登录");
        }
        switch (method) {
            case "getFriendList": return friendList(me);
            case "getFriendDetail": return userCard(me, store.users.get(p("friendAid")));
            case "getScanFriendInfo": return userCard(me, store.users.get(scannedAid(p("code"))));
            case "searchByPhone": return searchByPhone();
            case "addFriend": return addFriend(me);
            case "getAddMeList": return addMeList(me);
            case "handleAddRequest": return handleAddRequest(me);
            case "deleteFriend": return deleteFriend(me);
            case "getContactList": return contactList(me);
            case "deleteContact": return deleteContact(me);
            default: return null;
        }
    }

    /** The user's friends in the order of their initials, as the friend list's letter index wants them. */
    private Map<String, Object> friendList(User me) {
        List<User> friends = new ArrayList<>();
        for (String aid : social.friendsOf(me.aid)) {
            friends.add(store.users.get(aid));
        }
        if (friends.isEmpty()) {
            return fail("暂无好友");
        }
        // "#" (names that start with no letter) comes after Z, as on the letter index.
        friends.sort(Comparator.comparing((User u) -> initial(u.nickname).replace("#", "~")).thenComparing(u -> u.nickname));
        List<Object> list = new ArrayList<>();
        for (User u : friends) {
            list.add(map("aid", u.aid, "aname", u.phone, "nickname", u.nickname, "photourl", photo(), "initial", initial(u.nickname)));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("info", list);
        return r;
    }

    /** A user's card as the scanned-user screen shows it, and whether the asking user is a friend of theirs. */
    private Map<String, Object> userCard(User me, User user) {
        if (user == null) {
            return fail("该用户不存在");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("info", map("aid", user.aid, "nickname", user.nickname, "kingD", String.valueOf(user.points),
                "exp", Integer.parseInt(store.level(user)), "photoUrl", photo()));
        r.put("isFriend", social.areFriends(me.aid, user.aid) ? 1 : 0);
        return r;
    }

    /** The user's code holds "aid=<aid>" among its query-string pairs (percent-encoded or not). */
    private static String scannedAid(String code) {
        for (String pair : URLDecoder.decode(code.replace("+", "%2B"), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("aid=")) {
                return pair.substring(4);
            }
        }
        return "";
    }

    private Map<String, Object> searchByPhone() {
        User user = store.userByPhone(p("aphone"));
        if (user == null) {
            return fail("该用户不存在");
        }
        Map<String, Object> r = ok("查找成功");
        r.put("aid", user.aid);
        return r;
    }

    /** A request to the user named by aid or by phone, who sees it in the friend assistant until answered. */
    private Map<String, Object> addFriend(User me) {
        User user = store.users.get(p("friend"));
        if (user == null) {
            user = store.userByPhone(p("friend"));
        }
        if (user == null) {
            return fail("该用户还未注册");
        }
        if (user == me) {
            return fail("不能加自己为好友");
        }
        if (social.areFriends(me.aid, user.aid)) {
            return fail("你们已经是好友了");
        }
        if (social.pending(me.aid, user.aid) != null) {
            return fail("已发送过好友请求，请等待对方同意");
        }
        FriendRequest request = new FriendRequest();
        request.id = store.nextId("fr");
        request.from = me.aid;
        request.to = user.aid;
        request.content = "我是" + me.nickname + "，请求添加你为好友";
        request.time = System.currentTimeMillis();
        social.requests.add(request);
        return ok("好友请求已发送");
    }

    /** The requests to the user that wait for an answer, newest first; creatdate is their age in days. */
    private Map<String, Object> addMeList(User me) {
        List<Object> list = new ArrayList<>();
        for (FriendRequest request : social.requests) {
            if (!request.handled && request.to.equals(me.aid)) {
                User from = store.users.get(request.from);
                list.add(0, map("id", request.id, "aid", from.aid, "mid", me.aid, "nickname", from.nickname,
                        "photoUrl", photo(), "content", request.content,
                        "creatdate", String.valueOf((System.currentTimeMillis() - request.time) / 86400000L)));
            }
        }
        if (list.isEmpty()) {
            return fail("暂无好友请求");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("info", list);
        return r;
    }

    /** result "1" accepts the request (both become friends), "-1" refuses it; only its receiver answers it. */
    private Map<String, Object> handleAddRequest(User me) {
        FriendRequest request = null;
        for (FriendRequest r : social.requests) {
            if (r.id.equals(p("id")) && !r.handled) {
                request = r;
            }
        }
        if (request == null || !request.to.equals(me.aid) || !request.to.equals(p("mid")) || !request.from.equals(p("friendAid"))) {
            return fail("该好友请求不存在或已处理");
        }
        if (p("result").equals("1")) {
            request.handled = true;
            social.befriend(request.from, request.to);
            return ok("已添加为好友");
        }
        if (p("result").equals("-1")) {
            request.handled = true;
            return ok("已拒绝该好友请求");
        }
        return fail("参数错误");
    }

    private Map<String, Object> deleteFriend(User me) {
        if (!social.areFriends(me.aid, p("friendAid"))) {
            return fail("对方不是你的好友");
        }
        social.unfriend(me.aid, p("friendAid"));
        return ok("删除成功");
    }

    /** The user's chat contacts: friends not taken off the list; the chat SDK on the phone holds the messages. */
    private Map<String, Object> contactList(User me) {
        List<Object> list = new ArrayList<>();
        for (String aid : social.friendsOf(me.aid)) {
            if (!social.hiddenOf(me.aid).contains(aid)) {
                User u = store.users.get(aid);
                list.add(map("aid", u.aid, "nickname", u.nickname, "photoUrl", photo(), "message", "", "time", "",
                        "unReadCount", 0));
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Map<String, Object> deleteContact(User me) {
        if (!social.friendsOf(me.aid).contains(p("contactAid")) || !social.hiddenOf(me.aid).add(p("contactAid"))) {
            return fail("该聊天不存在");
        }
        return ok("删除成功");
    }

    /** A-Z for a name that starts with a Latin letter, # for any other. */
    static String initial(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private String photo() {
        return base + "img/" + store.text("avatar");
    }

    private String p(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
