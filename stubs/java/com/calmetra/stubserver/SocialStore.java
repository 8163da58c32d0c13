// Stand-in for the mall backend's data (see MallStore): the friends part of the store. Who is whose friend (both
// ways), the friend requests, and the chat contacts that each user has taken off the chat list. MallStore holds
// one and SocialHandler works on it, both under MallStore's lock.
package com.calmetra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialStore {
    /** A request of from to become to's friend; waiting until to accepts or refuses it. */
    public static class FriendRequest {
        public String id, from, to, content;
        public long time;
        public boolean handled;
    }

    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, Set<String>> hiddenContacts = new HashMap<>();
    final List<FriendRequest> requests = new ArrayList<>();

    void clear() {
        friends.clear();
        hiddenContacts.clear();
        requests.clear();
    }

    /** The seed user's "friends": aids of users who are its friends (the other side is made friends too). */
    void load(String aid, JsonObject user) {
        if (user.has("friends")) {
            for (JsonElement e : user.getAsJsonArray("friends")) {
                befriend(aid, e.getAsString());
            }
        }
    }

    Set<String> friendsOf(String aid) {
        Set<String> set = friends.get(aid);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(aid, set);
        }
        return set;
    }

    Set<String> hiddenOf(String aid) {
        Set<String> set = hiddenContacts.get(aid);
        if (set == null) {
            set = new LinkedHashSet<>();
            hiddenContacts.put(aid, set);
        }
        return set;
    }

    boolean areFriends(String a, String b) {
        return friendsOf(a).contains(b);
    }

    /** Makes the two friends both ways; each is a chat contact of the other again. */
    void befriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
        hiddenOf(a).remove(b);
        hiddenOf(b).remove(a);
    }

    void unfriend(String a, String b) {
        friendsOf(a).remove(b);
        friendsOf(b).remove(a);
    }

    /** The request from one user to another that is still waiting, or null. */
    FriendRequest pending(String from, String to) {
        for (FriendRequest r : requests) {
            if (!r.handled && r.from.equals(from) && r.to.equals(to)) {
                return r;
            }
        }
        return null;
    }
}
