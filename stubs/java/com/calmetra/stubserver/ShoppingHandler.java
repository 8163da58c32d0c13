// Part of the stub mall backend: the requests of the ui version's shopping screens, answered from the
// MallStore and the seed's "shopping" block. The home's banners, icons and sections (getAdList, getMainIcons); the
// fast-delivery shop, which has the catalogue's categories and goods, sort options and a cart of its own, and
// delivers where the shops do (getFastDeliveryCanUse, getFastDeliveryCategory, getFastDeliveryGoods,
// getSearchKeywords, searchFastDeliveryGoods, fastDeliveryCart); the goods' album and the detail fields of the ui
// detail screen (getGoodsLogo, goodsDetailFields); a single goods bought at once (getGoodsTotalPrice,
// placeOrderInfo, submitSingleOrder): the order waits unpaid for what the gold beans and balance don't cover.
package com.calmetra.stubserver;

import com.calmetra.stubserver.MallStore.Address;
import com.calmetra.stubserver.MallStore.Category;
import com.calmetra.stubserver.MallStore.Coupon;
import com.calmetra.stubserver.MallStore.Goods;
import com.calmetra.stubserver.MallStore.Order;
import com.calmetra.stubserver.MallStore.OrderLine;
import com.calmetra.stubserver.MallStore.Shop;
import com.calmetra.stubserver.MallStore.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calmetra.stubserver.MallHandler.fail;
import static com.calmetra.stubserver.MallHandler.ok;
import static com.calmetra.stubserver.MallStore.cents;
import static com.calmetra.stubserver.MallStore.money;
import static com.calmetra.stubserver.MallHandler.map;
import static com.calmetra.stubserver.MallHandler.s;

/**
 * Routes each request name to a builder in reply, returns null for a name it does not know, and
 * otherwise answers with a map from ok or fail. The builders read request values through p, where
 * a missing key becomes an empty string. They take goods, shops, users, addresses and coupons from
 * the store, and take presentation data from the seed's shopping block through shopping, fast and
 * extra; img and page put base in front of non-empty names. Flash-sale fields depend on the
 * current clock against store.flashStart and flashEnd. Only fastCart and submitSingleOrder change
 * the store. submitSingleOrder runs all of its checks before it changes anything: login, goods,
 * count, stock at the first shop, attributes, address, coupon and trade password. Only then does
 * it mark the coupon used, take gold beans, record the order and its message, and either mark the
 * order paid or take part of the balance.
 */
class ShoppingHandler {
    private final MallStore store;
    private final String base;
    private final Map<String, String> params;

    ShoppingHandler(MallStore store, String base, Map<String, String> params) {
        this.store = store;
        this.base = base;
        this.params = params;
    }

    Map<String, Object> reply(String method) {
        switch (method) {
            case "getAdList": return adList();
            case "getMainIcons": return mainIcons();
            case "getGoodsLogo": return goodsLogo();
            case "getFastDeliveryCanUse": return fastCanUse();
            case "getFastDeliveryCategory": return fastCategories();
            case "getFastDeliveryGoods": return fastGoods();
            case "getSearchKeywords": return searchKeywords();
            case "searchFastDeliveryGoods": return fastSearch();
            case "fastDeliveryCart": return fastCart();
            case "getGoodsTotalPrice": return goodsTotalPrice();
            case "placeOrderInfo": return placeOrderInfo();
            case "submitSingleOrder": return submitSingleOrder();
            default: return null;
        }
    }

    // ---- home ----

    private Map<String, Object> adList() {
        Shop shop = store.shops.get(p("shopId"));
        if (shop == null) {
            return fail("请选择门店");
        }
        List<Object> ads = new ArrayList<>();
        for (JsonElement m : store.seed.getAsJsonObject("home").getAsJsonArray(shop.id)) {
            if (m.getAsJsonObject().get("type").getAsInt() == 1) {
                for (JsonElement e : m.getAsJsonObject().getAsJsonArray("ads")) {
                    JsonObject a = e.getAsJsonObject();
                    ads.add(map("id", s(a, "id"), "pic", img(s(a, "pic")), "type", s(a, "type"), "title", s(a, "title"),
                            "url", page(s(a, "page"))));
                }
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.put("info", ads);
        return r;
    }

    private Map<String, Object> mainIcons() {
        Shop shop = store.shops.get(p("shopId"));
        if (shop == null) {
            return fail("请选择门店");
        }
        JsonObject home = shopping().getAsJsonObject("home");
        List<Object> icons = new ArrayList<>();
        for (JsonElement e : home.getAsJsonArray("icons")) {
            JsonObject i = e.getAsJsonObject();
            icons.add(map("id", s(i, "id"), "name", s(i, "name"), "logo", img(s(i, "logo")), "type", s(i, "type"),
                    "url", page(s(i, "page")), "describe", s(i, "describe")));
        }
        List<Object> active = new ArrayList<>(), fruit = new ArrayList<>(), hot = new ArrayList<>(), offers = new ArrayList<>(),
                common = new ArrayList<>();
        for (JsonElement e : home.getAsJsonArray("active")) {
            JsonObject a = e.getAsJsonObject();
            List<Object> list = new ArrayList<>();
            for (JsonElement item : a.getAsJsonArray("list")) {
                JsonObject i = item.getAsJsonObject();
                list.add(map("activePic", img(s(i, "activePic")), "activeTitle", s(i, "activeTitle"), "activeUrl", page(s(i, "page"))));
            }
            active.add(section(a, "activeList", list));
        }
        for (JsonElement e : home.getAsJsonArray("fruitVege")) {
            JsonObject f = e.getAsJsonObject();
            List<Object> list = new ArrayList<>();
            for (Goods g : goods(f)) {
                list.add(fastGoods(g));
            }
            fruit.add(map("activePic", img(s(f, "activePic")), "type", s(f, "type"), "title", s(f, "title"),
                    "logo", img(s(f, "logo")), "activeUrl", page(s(f, "page")), "fruitVegeList", list));
        }
        long now = System.currentTimeMillis();
        boolean open = now >= store.flashStart && now < store.flashEnd;
        // A flash sale that has closed leaves the home (its section type is then skipped).
        if (now < store.flashEnd) {
            for (JsonElement e : home.getAsJsonArray("hotActive")) {
                JsonObject h = e.getAsJsonObject();
                List<Object> list = new ArrayList<>();
                for (Goods g : goods(h)) {
                    list.add(map("goodId", g.id, "picture", img(g.pic), "describe", g.name, "price", money(g.price),
                            "flash_open", open ? "1" : "0", "remainCnt", String.valueOf(stock(g, shop.id))));
                }
                Map<String, Object> section = section(h, "hotGoodList", list);
                section.put("remainTime", String.valueOf(((open ? store.flashEnd : store.flashStart) - now + 999) / 1000));
                hot.add(section);
            }
        }
        for (JsonElement e : home.getAsJsonArray("specialOffer")) {
            JsonObject o = e.getAsJsonObject();
            List<Object> list = new ArrayList<>();
            for (Goods g : goods(o)) {
                list.add(map("describe", g.name, "goodId", g.id, "picture", img(g.pic), "price", money(g.price), "salesCnt", sales(g)));
            }
            offers.add(section(o, "specialOfferList", list));
        }
        for (JsonElement e : home.getAsJsonArray("common")) {
            JsonObject c = e.getAsJsonObject();
            List<Object> list = new ArrayList<>();
            for (Goods g : goods(c)) {
                list.add(map("describe", g.name, "goodId", g.id, "picture", img(g.pic), "price", money(g.price),
                        "salesCnt", String.valueOf(sales(g))));
            }
            common.add(section(c, "commonList", list));
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("info", icons, "sortType", s(home, "sortType"), "activeInfo", active, "fruitVegeInfo", fruit,
                "specialOfferInfo", offers, "commonInfo", common));
        if (!hot.isEmpty()) {
            r.put("hotActiveInfo", hot);
        }
        return r;
    }

    private Map<String, Object> section(JsonObject o, String listName, List<Object> list) {
        return map("logo", img(s(o, "logo")), "title", s(o, "title"), "url", page(s(o, "page")), listName, list);
    }

    // ---- goods ----

    /** The fields of the ui version's goods detail (GoodsDetail), added to the detail reply. */
    Map<String, Object> goodsDetailFields(Goods g) {
        Shop shop = store.shops.get(p("shopId"));
        if (shop == null) {
            shop = store.shops.values().iterator().next();
        }
        List<Object> attrs = new ArrayList<>();
        JsonObject extra = extra(g);
        if (extra.has("attrs")) {
            for (JsonElement e : extra.getAsJsonArray("attrs")) {
                JsonObject a = e.getAsJsonObject();
                List<Object> options = new ArrayList<>();
                for (JsonElement option : a.getAsJsonArray("options")) {
                    options.add(map("attrInfoId", option.getAsJsonArray().get(0).getAsString(),
                            "attrInfoName", option.getAsJsonArray().get(1).getAsString()));
                }
                attrs.add(map("attrId", s(a, "attrId"), "attrName", s(a, "attrName"), "attrInfoList", options));
            }
        }
        return map("goodsPrice", money(g.price), "goodsLogo", img(g.pic), "logoCount", g.images.size(),
                "goodsCheck", g.giftOnly ? "0" : "1", "goodsStock", String.valueOf(stock(g, shop.id)),
                "goodsSales", String.valueOf(sales(g)), "goodsExpress", money(express(g)),
                "goodsCotentUrl", base + "page/goods/" + g.id, "is_flash", inFlashSale(g) ? "1" : "0",
                "shopName", shop.name, "shopAid", "", "attrList", attrs);
    }

    /** Whether the chosen attributes ("attrId-optionId,...") name one known option of each of the goods' attributes. */
    boolean attributesChosen(Goods g, String chosen) {
        JsonObject extra = extra(g);
        JsonArray attrs = extra.has("attrs") ? extra.getAsJsonArray("attrs") : new JsonArray();
        List<String> pairs = new ArrayList<>();
        for (String pair : chosen.split(",")) {
            if (!pair.isEmpty()) {
                pairs.add(pair);
            }
        }
        if (pairs.size() != attrs.size()) {
            return false;
        }
        for (JsonElement e : attrs) {
            boolean found = false;
            for (JsonElement option : e.getAsJsonObject().getAsJsonArray("options")) {
                found |= pairs.contains(s(e.getAsJsonObject(), "attrId") + "-" + option.getAsJsonArray().get(0).getAsString());
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> goodsLogo() {
        Goods g = store.goods.get(p("goodsId"));
        if (g == null) {
            return fail("商品不存在或已下架");
        }
        List<Object> list = new ArrayList<>();
        for (String image : g.images) {
            list.add(map("logo", img(image)));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    // ---- fast delivery ----

    /** The fast-delivery shop delivers to the user's default address when a shop's fence holds it. */
    private Map<String, Object> fastCanUse() {
        User user = store.users.get(p("aid"));
        boolean canUse = false;
        if (user != null) {
            for (Address a : store.addresses.values()) {
                if (a.aid.equals(user.aid) && a.isDefault.equals("1")) {
                    for (Shop shop : store.shops.values()) {
                        canUse |= shop.supportSend.equals("1") && store.inFence(shop, a.lat, a.lng);
                    }
                }
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.put("isCanUse", canUse ? 1 : 0);
        r.put("url", canUse ? "" : page(s(fast(), "areaPage")));
        return r;
    }

    private Map<String, Object> fastCategories() {
        List<Object> list = new ArrayList<>();
        int count = 0;
        for (Category top : store.categories.values()) {
            if (top.parentId != null) {
                continue;
            }
            List<Object> children = new ArrayList<>();
            for (String id : top.children) {
                children.add(map("id", id, "name", store.categories.get(id).name));
            }
            list.add(map("id", top.id, "name", top.name, "childList", children));
        }
        for (Goods g : store.goods.values()) {
            count += g.giftOnly || g.presell ? 0 : 1;
        }
        List<Object> sorts = new ArrayList<>();
        for (JsonElement e : fast().getAsJsonArray("sorts")) {
            sorts.add(map("sortId", e.getAsJsonArray().get(0).getAsString(), "sortName", e.getAsJsonArray().get(1).getAsString()));
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("allCount", String.valueOf(count), "allId", "", "hotSellId", "2", "list", list, "sortList", sorts));
        return r;
    }

    /**
     * Goods of a sub-category, or, with listType "1", of its whole top category (the first sub-category stands for
     * it); in the sort's order, one page.
     */
    private Map<String, Object> fastGoods() {
        Category child = store.categories.get(p("categoryId"));
        if (child == null || child.parentId == null) {
            return fail("分类不存在");
        }
        List<Goods> list = new ArrayList<>();
        for (Goods g : store.goods.values()) {
            Category c = store.categories.get(g.category);
            if (!g.giftOnly && !g.presell && (c == child || (p("listType").equals("1") && c.parentId.equals(child.parentId)))) {
                list.add(g);
            }
        }
        switch (p("sortId")) {
            case "2": list.sort(Comparator.comparingInt((Goods g) -> sales(g)).reversed()); break;
            case "3": list.sort(Comparator.comparingLong(g -> g.price)); break;
            case "4": list.sort(Comparator.comparingLong((Goods g) -> g.price).reversed()); break;
            default: break;
        }
        return fastPage(list);
    }

    private Map<String, Object> searchKeywords() {
        List<String> words = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("keywords")) {
            words.add(s(e.getAsJsonObject(), "keywordName"));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("keywords", String.join(",", words));
        return r;
    }

    private Map<String, Object> fastSearch() {
        String keyword = p("keyword").trim();
        if (keyword.isEmpty()) {
            return fail("关键字不能为空");
        }
        List<Goods> list = new ArrayList<>();
        for (Goods g : store.goods.values()) {
            if (!g.giftOnly && !g.presell && (g.name.contains(keyword) || g.description.contains(keyword))) {
                list.add(g);
            }
        }
        if (list.isEmpty()) {
            return fail("没有找到\"" + keyword + "\"相关的商品");
        }
        return fastPage(list);
    }

    private Map<String, Object> fastPage(List<Goods> list) {
        int size = store.number("pageSize");
        int page = p("paging").matches("\\d{1,6}") && Integer.parseInt(p("paging")) > 0 ? Integer.parseInt(p("paging")) : 1;
        List<Object> out = new ArrayList<>();
        for (Goods g : list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size()))) {
            out.add(fastGoods(g));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("cnt", list.size());
        r.put("list", out);
        return r;
    }

    /** The fast-delivery cart: type "1" puts one more of the goods in, "2" only reads the cart's totals. */
    private Map<String, Object> fastCart() {
        User user = store.users.get(p("aid"));
        Map<String, Integer> cart = user == null ? new LinkedHashMap<>() : store.fastCart.computeIfAbsent(user.aid, k -> new LinkedHashMap<>());
        String message = "获取成功";
        if (p("type").equals("1")) {
            Goods g = store.goods.get(p("goodsId"));
            if (user == null) {
                return fail("请先登录");
            }
            if (g == null || g.giftOnly || g.presell) {
                return fail("商品不存在或已下架");
            }
            cart.merge(g.id, 1, Integer::sum);
            message = "已加入购物车";
        } else if (!p("type").equals("2")) {
            return fail("参数错误");
        }
        long total = 0;
        int count = 0;
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            total += store.goods.get(line.getKey()).price * line.getValue();
            count += line.getValue();
        }
        long free = cents(s(fast(), "freeExpress"));
        Map<String, Object> r = ok(message);
        r.putAll(map("count", count, "totalPrice", money(total),
                "expressPrice", money(count == 0 || total >= free ? 0 : cents(s(fast(), "expressPrice"))),
                "freeExpress", total >= free ? "已免配送费" : "满" + money(free) + "元免配送费",
                "level", user == null ? 0 : Integer.parseInt(store.level(user))));
        return r;
    }

    private Map<String, Object> fastGoods(Goods g) {
        JsonObject extra = extra(g);
        return map("id", g.id, "logo", img(g.pic), "describe", g.name, "price", money(g.price),
                "oldPrice", extra.has("oldPrice") ? s(extra, "oldPrice") : money(g.price), "buyGetOne", s(extra, "buyGetOne"),
                "spec", g.spec, "choiceness", g.choiceness, "url", base + "page/goods/" + g.id);
    }

    // ---- a single goods bought at once ----

    /** "goodsId,count,deliveryType": the goods' price times the count, with its delivery fee when delivered ("1"). */
    private Map<String, Object> goodsTotalPrice() {
        String[] parts = p("goodsInfo").split(",");
        Goods g = parts.length == 3 ? store.goods.get(parts[0]) : null;
        if (g == null || !parts[1].matches("\\d{1,4}") || Integer.parseInt(parts[1]) <= 0) {
            return fail("商品信息有误");
        }
        long express = parts[2].equals("1") ? express(g) : 0;
        Map<String, Object> r = ok("获取成功");
        r.put("expressMoney", money(express(g)));
        r.put("total", money(g.price * Integer.parseInt(parts[1]) + express));
        return r;
    }

    /** The order preview of "goodsId-count,...": the default address and the user's coupons, usable or not. */
    private Map<String, Object> placeOrderInfo() {
        User user = store.users.get(p("aid"));
        if (user == null) {
            return fail("请先登录");
        }
        long total = 0;
        for (String item : p("goodsInfo").split("[,;]")) {
            String[] parts = item.split("-");
            Goods g = parts.length == 2 ? store.goods.get(parts[0]) : null;
            if (g == null || !parts[1].matches("\\d{1,4}")) {
                return fail("商品信息有误");
            }
            total += g.price * Integer.parseInt(parts[1]);
        }
        Map<String, Object> address = map("id", "", "getname", "", "getphone", "", "full_name", "", "address", "");
        for (Address a : store.addresses.values()) {
            if (a.aid.equals(user.aid) && a.isDefault.equals("1")) {
                address = map("id", a.id, "addressid", a.id, "getname", a.getname, "getphone", a.getphone, "full_name", a.fullName,
                        "address", a.address, "latitude", String.valueOf(a.lat), "longitude", String.valueOf(a.lng), "isdefault", 1);
            }
        }
        List<Object> coupons = new ArrayList<>();
        for (Coupon c : store.coupons.values()) {
            if (c.aid.equals(user.aid) && c.usable(LocalDate.now())) {
                boolean canUse = total >= c.minAmount * 100L;
                coupons.add(map("id", c.id, "price", String.valueOf(c.price), "canUseStr", "满" + c.minAmount + "元可用",
                        "describe", c.describe, "type", c.type, "typeStr", c.typeStr, "applicableScope", c.applicableScope,
                        "isCanUse", canUse ? "1" : "0", "isEnable", canUse ? "0" : "1", "isSelected", "0", "isNewType", "0",
                        "canUseNote", canUse ? "" : "未满" + c.minAmount + "元", "useTime", c.start + "至" + c.end));
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("defaultAddressInfo", address, "list", coupons, "isCanPlaceOrder", "1", "canSelfTake", "1",
                "couponInstruction", "每单限用一张优惠券"));
        r.putAll(new OrdersHandler(store, base, params, new LinkedHashMap<>()).shopFields(user));
        return r;
    }

    /**
     * Places the order of one goods: delivered ("1") to one of the user's addresses, or picked up ("0"). The chosen
     * coupon, then the gold beans and the balance (with the trade password, sent as its MD5) pay what they can; an
     * order they cover is paid, the rest waits unpaid for the online payment.
     */
    private Map<String, Object> submitSingleOrder() {
        User user = store.users.get(p("aid"));
        Goods g = store.goods.get(p("goodsId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (g == null || g.giftOnly) {
            return fail("商品不存在或已下架");
        }
        if (!p("goodsCount").matches("\\d{1,4}") || Integer.parseInt(p("goodsCount")) <= 0) {
            return fail("商品数量有误");
        }
        int count = Integer.parseInt(p("goodsCount"));
        Shop shop = store.shops.values().iterator().next();
        if (stock(g, shop.id) < count) {
            return fail(g.name + "库存不足");
        }
        if (!attributesChosen(g, p("goodsAttr"))) {
            return fail("请勾选商品信息");
        }
        boolean delivered = !p("deliveryType").equals("0");
        Address address = store.addresses.get(p("addressId"));
        if (delivered && (address == null || !address.aid.equals(user.aid))) {
            return fail("请选择收货地址");
        }
        Coupon coupon = null;
        long total = g.price * count + (delivered ? express(g) : 0);
        for (String id : p("couponIds").split(",")) {
            if (!id.isEmpty()) {
                coupon = store.coupons.get(id);
                if (coupon == null || !coupon.aid.equals(user.aid) || !coupon.usable(LocalDate.now()) || total < coupon.minAmount * 100L) {
                    return fail("优惠券不可用");
                }
            }
        }
        boolean useBeans = yes(p("useGoldBean")), useBalance = yes(p("useBalance"));
        if (useBeans || useBalance) {
            if (user.tradePwd == null) {
                return fail("请先设置交易密码");
            }
            if (!p("payPassword").equals(md5(user.tradePwd)) && !p("payPassword").equals(user.tradePwd)) {
                return fail("交易密码错误");
            }
        }
        Order o = new Order();
        o.id = store.nextOrderId();
        o.aid = user.aid;
        o.shopId = shop.id;
        o.ps = delivered ? "1" : "0";
        o.time = MallStore.now();
        o.created = System.currentTimeMillis();
        OrderLine line = new OrderLine();
        line.goodsId = g.id;
        line.count = count;
        line.price = g.price;
        o.lines.add(line);
        o.total = total;
        if (coupon != null) {
            coupon.used = true;
            coupon.usedOrderId = o.id;
            o.couponId = coupon.id;
            o.couponPrice = Math.min(total, coupon.price * 100L);
        }
        if (address != null && delivered) {
            o.addressName = address.getname;
            o.addressPhone = address.getphone;
            o.addressDescribe = address.fullName + address.address;
        }
        long left = o.payable();
        if (useBeans) {
            // A gold bean is worth a cent (balance's kingdScale: 100 to the yuan).
            int used = (int) Math.min(left, user.points);
            user.points -= used;
            user.consumedPoints += used;
            left -= used;
            if (used > 0) {
                store.addBill(user.aid, "2", "金豆抵扣", "-" + used, "订单" + o.id);
            }
        }
        long fromBalance = useBalance ? Math.min(left, user.balance) : 0;
        o.useBalance = fromBalance > 0;
        store.orders.put(o.id, o);
        store.addMessage(user.aid, 2, "订单" + o.id, "订单已提交", "", o.id);
        if (left - fromBalance == 0) {
            store.markPaid(user, o, fromBalance, 0);
        } else if (fromBalance > 0) {
            user.balance -= fromBalance;
            o.paidBalance = fromBalance;
            store.addBill(user.aid, "1", "订单支付", "-" + money(fromBalance), "订单" + o.id);
        }
        Map<String, Object> r = ok("提交订单成功");
        r.put("orderId", o.id);
        return r;
    }

    // ---- parts ----

    private JsonObject shopping() {
        return store.obj("shopping");
    }

    private JsonObject fast() {
        return shopping().getAsJsonObject("fast");
    }

    private JsonObject extra(Goods g) {
        JsonObject goods = shopping().getAsJsonObject("goods");
        return goods.has(g.id) ? goods.getAsJsonObject(g.id) : new JsonObject();
    }

    private List<Goods> goods(JsonObject section) {
        List<Goods> list = new ArrayList<>();
        for (JsonElement id : section.getAsJsonArray("goods")) {
            list.add(store.goods.get(id.getAsString()));
        }
        return list;
    }

    private boolean inFlashSale(Goods g) {
        if (System.currentTimeMillis() >= store.flashEnd) {
            return false;
        }
        for (JsonElement e : shopping().getAsJsonObject("home").getAsJsonArray("hotActive")) {
            for (Goods flash : goods(e.getAsJsonObject())) {
                if (flash == g) {
                    return true;
                }
            }
        }
        return false;
    }

    private int sales(Goods g) {
        JsonObject extra = extra(g);
        return extra.has("sales") ? extra.get("sales").getAsInt() : 0;
    }

    private long express(Goods g) {
        JsonObject extra = extra(g);
        return extra.has("express") ? cents(s(extra, "express")) : 0;
    }

    /** The store keeps only whether a shop has a goods: one it has counts as 99 in stock. */
    private static int stock(Goods g, String shopId) {
        return g.inStock(shopId) ? 99 : 0;
    }

    private static boolean yes(String flag) {
        return flag.equals("1") || flag.equalsIgnoreCase("true");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String p(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private String img(String name) {
        return name.isEmpty() ? "" : base + "img/" + name;
    }

    private String page(String name) {
        return name.isEmpty() ? "" : base + "page/" + name;
    }
}
