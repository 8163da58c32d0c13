// Part of the stub mall backend: the requests of the view version's screens, answered from the
// MallStore and the seed's "viewShops" block. The shops around a point on the nearby map, by type and radius
// (requestNearby), one shop's marker (requestShop) and its shop page with the goods it has by category
// (takeoutShop); following a shop (attentionShop); the user's cart lines (getCartList); the avatar upload
// (uploadAvatar), which getUserInfo then shows; logging out (logout).
package com.calmetra.stubserver;

import com.calmetra.stubserver.MallStore.CartLine;
import com.calmetra.stubserver.MallStore.Category;
import com.calmetra.stubserver.MallStore.Goods;
import com.calmetra.stubserver.MallStore.Order;
import com.calmetra.stubserver.MallStore.Shop;
import com.calmetra.stubserver.MallStore.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.calmetra.stubserver.MallHandler.fail;
import static com.calmetra.stubserver.MallHandler.ok;
import static com.calmetra.stubserver.MallStore.money;
import static com.calmetra.stubserver.MallHandler.map;
import static com.calmetra.stubserver.MallHandler.s;

class ViewHandler {
    private static final double EARTH_RADIUS_KM = 6371;

    private final MallStore store;
    private final String base;
    private final Map<String, String> params;
    private final Map<String, MallHandler.Upload> files;

    ViewHandler(MallStore store, String base, Map<String, String> params, Map<String, MallHandler.Upload> files) {
        this.store = store;
        this.base = base;
        this.params = params;
        this.files = files;
    }

    Map<String, Object> reply(String method) {
        switch (method) {
            case "requestNearby": return nearby();
            case "requestShop": return shopMarker();
            case "takeoutShop": return shopPage();
            case "attentionShop": return follow();
            case "getCartList": return cartLines();
            case "uploadAvatar": return uploadAvatar();
            case "logout": return logout();
            default: return null;
        }
    }

    /** The user's avatar as an upload of its own, or null. */
    static String avatarUpload(MallStore store, String aid) {
        String name = "avatar_" + aid + ".jpg";
        return store.uploads.containsKey(name) ? name : null;
    }

    // ---- nearby map ----

    /** Shops within the radius (km) of the point, of the type asked ("0" = all), nearest first. */
    private Map<String, Object> nearby() {
        double[] point = point();
        double radius = number("radius");
        if (point == null || !(radius > 0)) {
            return fail("定位失败，请重新定位");
        }
        List<Shop> found = new ArrayList<>();
        for (Shop shop : store.shops.values()) {
            if ((p("typeId").equals("0") || p("typeId").equals(s(facts(shop), "type")))
                    && distanceKm(point, shop) <= radius) {
                found.add(shop);
            }
        }
        found.sort((a, b) -> Double.compare(distanceKm(point, a), distanceKm(point, b)));
        List<Object> shops = new ArrayList<>();
        for (Shop shop : found) {
            shops.add(marker(shop, point));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("typeList", store.obj("viewShops").getAsJsonArray("types"));
        r.put("shopList", shops);
        r.put("cnt", shops.size());
        return r;
    }

    private Map<String, Object> shopMarker() {
        Shop shop = store.shops.get(p("shopId"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        List<Object> shops = new ArrayList<>();
        shops.add(marker(shop, point()));
        Map<String, Object> r = ok("获取成功");
        r.put("shopList", shops);
        r.put("cnt", 1);
        return r;
    }

    /** A shop as NearbyInfo reads it. */
    private Map<String, Object> marker(Shop shop, double[] point) {
        JsonObject facts = facts(shop);
        return map("id", shop.id, "name", shop.name, "logo", img(shop.pic), "star", facts.get("star").getAsInt(),
                "rate", s(facts, "rate"), "distance", point == null ? "" : km(distanceKm(point, shop)),
                "level", s(facts, "level"), "type", s(facts, "type"), "lat", shop.lat, "lng", shop.lng);
    }

    // ---- shop page ----

    /** The shop page: the shop, whether the user follows it, its sales, and the goods it has by category. */
    private Map<String, Object> shopPage() {
        Shop shop = store.shops.get(p("shopId"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        JsonObject facts = facts(shop);
        int sales = 0;
        for (Order o : store.orders.values()) {
            sales += o.shopId.equals(shop.id) ? 1 : 0;
        }
        List<Object> categories = new ArrayList<>();
        for (Category c : store.categories.values()) {
            List<Object> goodsList = new ArrayList<>();
            for (Goods g : store.goods.values()) {
                if (g.category.equals(c.id) && !g.giftOnly && g.inStock(shop.id)) {
                    goodsList.add(map("goodsId", g.id, "goodsName", g.name, "goodsLogo", img(g.pic), "goodsPrice", money(g.price),
                            "goodsIsAtten", "0"));
                }
            }
            if (!goodsList.isEmpty()) {
                categories.add(map("categoryId", c.id, "categoryName", c.name, "count", String.valueOf(goodsList.size()),
                        "goodsList", goodsList));
            }
        }
        double[] point = point();
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("name", shop.name, "address", shop.address, "phone", shop.phone, "logo", img(shop.pic),
                "star", facts.get("star").getAsInt(), "rate", s(facts, "rate"), "sales", String.valueOf(sales),
                "distance", point == null ? "" : km(distanceKm(point, shop)), "express", s(facts, "express"),
                "startPrice", s(facts, "startPrice"),
                "isAttention", store.followedShops.contains(p("aid") + "/" + shop.id) ? "1" : "0",
                "lat", shop.lat, "lng", shop.lng, "category", categories));
        return r;
    }

    private Map<String, Object> follow() {
        User user = store.users.get(p("aid"));
        Shop shop = store.shops.get(p("shopId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (shop == null) {
            return fail("店铺不存在");
        }
        String key = user.aid + "/" + shop.id;
        if (p("isAttention").equals("1")) {
            store.followedShops.add(key);
            return ok("关注成功");
        }
        if (p("isAttention").equals("0")) {
            store.followedShops.remove(key);
            return ok("已取消关注");
        }
        return fail("参数错误");
    }

    // ---- cart, avatar, logout ----

    /** Every cart line of the user, as CartInfo reads it. */
    private Map<String, Object> cartLines() {
        User user = store.users.get(p("aid"));
        if (user == null) {
            return fail("请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (CartLine line : store.cart.values()) {
            if (line.aid.equals(user.aid)) {
                Goods g = store.goods.get(line.goodsId);
                Shop shop = store.shops.get(line.shopId);
                list.add(map("cartId", line.id, "goodsId", g.id, "title", g.name,
                        "goodsAttr", line.attrs.isEmpty() ? g.spec : line.attrs, "goodsCount", String.valueOf(line.count),
                        "goodsExpress", "0", "goodsLogo", img(g.pic), "goodsPrice", money(g.price),
                        "shopName", shop == null ? "" : shop.name, "sid", line.shopId));
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Map<String, Object> uploadAvatar() {
        User user = store.users.get(p("aid"));
        MallHandler.Upload file = files.get("File1");
        if (user == null) {
            return fail("请先登录");
        }
        if (file == null || file.data.length == 0) {
            return fail("请选择图片");
        }
        store.uploads.put("avatar_" + user.aid + ".jpg", file.data);
        Map<String, Object> r = ok("头像上传成功");
        r.put("photoUrl", base + "upload/" + avatarUpload(store, user.aid));
        return r;
    }

    private Map<String, Object> logout() {
        return store.users.containsKey(p("aid")) ? ok("已退出登录") : fail("用户不存在");
    }

    // ---- parts ----

    private JsonObject facts(Shop shop) {
        return store.obj("viewShops").getAsJsonObject(shop.id);
    }

    /** The point of the lat / lng parameters, or null when they are no point. */
    private double[] point() {
        double lat = number("lat"), lng = number("lng");
        return Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180 ? null : new double[]{lat, lng};
    }

    private double number(String key) {
        try {
            return Double.parseDouble(p(key));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle (haversine) distance. */
    private static double distanceKm(double[] point, Shop shop) {
        double lat1 = Math.toRadians(point[0]), lat2 = Math.toRadians(shop.lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(shop.lng - point[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String km(double km) {
        return String.format(Locale.ROOT, "%.2f", km);
    }

    private String p(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private String img(String name) {
        return name.isEmpty() ? "" : base + "img/" + name;
    }
}
