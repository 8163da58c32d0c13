// Stand-in for the mall backend's API (the real backend can't be had here): one request of net/MallApi, by
// method name, answered from the MallStore. Replies are flat JSON objects: code (1 = success, 0 = refused) and
// msg beside the data fields that the app's model classes read. Image, page and file URLs are absolute, on the
// base URL that the request reached the server under.
package com.calmetra.stubserver;

import com.calmetra.stubserver.MallStore.Address;
import com.calmetra.stubserver.MallStore.Bill;
import com.calmetra.stubserver.MallStore.CashAccount;
import com.calmetra.stubserver.MallStore.CartLine;
import com.calmetra.stubserver.MallStore.Category;
import com.calmetra.stubserver.MallStore.Charge;
import com.calmetra.stubserver.MallStore.Coupon;
import com.calmetra.stubserver.MallStore.Goods;
import com.calmetra.stubserver.MallStore.MemberCard;
import com.calmetra.stubserver.MallStore.Message;
import com.calmetra.stubserver.MallStore.Order;
import com.calmetra.stubserver.MallStore.OrderLine;
import com.calmetra.stubserver.MallStore.Payment;
import com.calmetra.stubserver.MallStore.Shop;
import com.calmetra.stubserver.MallStore.SmsCode;
import com.calmetra.stubserver.MallStore.StoreCard;
import com.calmetra.stubserver.MallStore.User;
import com.calmetra.stubserver.MallStore.Withdrawal;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calmetra.stubserver.MallStore.money;

public class MallHandler {
    /** A file part of a multipart request. */
    public static class Upload {
        public final String fileName;
        public final byte[] data;

        public Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final MallStore store;
    private final String base;
    private final String verb;
    private final Map<String, String> params;
    private final Map<String, Upload> files;

    public MallHandler(MallStore store, String base, String verb, Map<String, String> params, Map<String, Upload> files) {
        this.store = store;
        this.base = base;
        this.verb = verb;
        this.params = params;
        this.files = files;
    }

    /** The reply to the named method, or null when there is no such method. */
    public Map<String, Object> reply(String method) {
        synchronized (store) {
            store.expireUnpaid();
            Map<String, Object> city = new CityHandler(store, base, params).reply(method);
            if (city != null) {
                return city;
            }
            switch (method) {
                case "homepage": return homepage();
                case "convenientList": return convenientList();
                case "getGoodsDetail": return goodsDetail();
                case "getGoodsCategory": return goodsCategory();
                case "getGoodsList": return goodsList();
                case "appointmentGoodsList": return presellGoods();
                case "searchGoodsInfo": return searchGoods();
                case "getKeywords": return keywords();
                case "getAdList": case "getMainIcons": case "getGoodsLogo": case "getFastDeliveryCanUse": case "getFastDeliveryCategory":
                case "getFastDeliveryGoods": case "getSearchKeywords": case "searchFastDeliveryGoods": case "fastDeliveryCart":
                case "getGoodsTotalPrice": case "placeOrderInfo": case "submitSingleOrder":
                    return new ShoppingHandler(store, base, params).reply(method);
                case "requestNearby": case "requestShop": case "takeoutShop": case "attentionShop": case "getCartList":
                case "uploadAvatar": case "logout":
                    return new ViewHandler(store, base, params, files).reply(method);
                case "getShopInfo": case "getZShopInfo": case "getOrderGoods": case "makeOrder": case "getJointPayInfo":
                case "payJointByDeduction": case "signFor": case "confirmCancelOrder": case "confirmDelivery": case "urgeOrder":
                case "getReturnMoneyInfo": case "applyReturnOrder": case "setDefaultAddress": case "useOrder":
                    return new OrdersHandler(store, base, params, files).reply(method);
                case "shoppingCartList": return cartList();
                case "addShoppingCar": return addToCart();
                case "selectGoods": return selectGoods();
                case "changeCartCount": return changeCartCount();
                case "delCartGoods": return deleteCartGoods();
                case "trade": return "GET".equals(verb) ? tradePreview() : trade();
                case "pay": return payWithBalance();
                case "getAlipayOrder": return onlinePayment("alipay");
                case "getWechatOrder": return onlinePayment("wechat");
                case "getOrderList": return orderList();
                case "orderDetail": return orderDetail();
                case "cancelOrder": return cancelOrder();
                case "delOrder": return deleteOrder();
                case "orderConfirm": return confirmOrder();
                case "rebackMoney": return refund();
                case "getEvaluateStr": return evaluateWords();
                case "evaluateOrder": return evaluate();
                case "shareGoods": return shareGoods();
                case "sendCode": return sendCode();
                case "checkCode": return checkCode();
                case "checkCodeLogin": return codeLogin();
                case "setTradePwd": return setTradePwd();
                case "againTradePwd": return checkTradePwd();
                case "addEquipmentInfo": return addEquipment();
                case "getUserInfo": return userInfo();
                case "updateUserInfo": return updateUserInfo();
                case "balance": return balance();
                case "getUserGivenInfo": return memberCard();
                case "bindingVipCard": return bindVipCard();
                case "getStoreCard": return storeCards();
                case "recharge": return recharge();
                case "getRecord": return records();
                case "getCouponList": return couponList();
                case "getAddress": return addressList();
                case "addAddress": return saveAddress(null);
                case "editAddress": return editAddress();
                case "delAddress": return deleteAddress();
                case "getMsgTypeList": return messageTypes();
                case "getSystemMsgList": return messageList(1);
                case "getLogisticsMsgList": return messageList(2);
                case "markAsRead": return markAsRead();
                case "servicePhone": return servicePhone();
                case "aboutUs": return aboutUs();
                case "getOpenAd": return openAd();
                case "getHomeAd": return homeAd();
                case "check_version": return checkVersion();
                case "check_hot_update": return checkHotUpdate();
                case "getFriendList": case "getFriendDetail": case "getScanFriendInfo": case "searchByPhone": case "addFriend":
                case "getAddMeList": case "handleAddRequest": case "deleteFriend": case "getContactList": case "deleteContact":
                    return new SocialHandler(store, base, params).reply(method);
                case "createCharge": return createCharge();
                case "queryChargeStatus": return closeUnpaidCharge("充值成功", "充值未完成");
                case "postAlipayTransfer": return closeUnpaidCharge("转账成功", "转账未完成");
                case "getCashExtra": return cashFee();
                case "getCashList": return cashAccounts();
                case "getBankName": return bankName();
                case "addCashAccount": return addCashAccount();
                case "deleteCashCard": return deleteCashAccount();
                case "applyCash": return withdraw();
                case "submitFacePayOrder": return facePay();
                case "login": return passwordLogin();
                case "register": return register();
                case "resetPassword": return resetPassword();
                case "getH5Info": return h5Info();
                case "getPersonInfo": return personInfo();
                case "getGoldBeanList": return goldBeans();
                case "getBalance": return balanceOrNoPayPassword();
                case "getChargeList": return payRecords();
                case "deleteChargeMsg": return deletePayRecord();
                default: return null;
            }
        }
    }

    // ---- home, shops, goods ----

    private Map<String, Object> homepage() {
        Shop shop = store.shops.get(p("shopId"));
        if (shop == null) {
            return fail("请选择门店");
        }
        List<Object> modules = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonObject("home").getAsJsonArray(shop.id)) {
            modules.add(module(e.getAsJsonObject(), shop));
        }
        int size = store.number("homePageSize");
        int page = page();
        User user = store.users.get(p("aid"));
        Map<String, Object> r = ok("获取成功");
        r.put("count", modules.size());
        r.put("isFreeze", user != null && user.frozen ? "1" : "0");
        r.put("isMaintain", shop.maintain);
        r.put("loginTimeout", store.text("loginTimeout"));
        r.put("list", modules.subList(Math.min((page - 1) * size, modules.size()), Math.min(page * size, modules.size())));
        return r;
    }

    /** A home module as ModuleInfo reads it: the type and the one data object of that type. */
    private Map<String, Object> module(JsonObject m, Shop shop) {
        int type = m.get("type").getAsInt();
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("type", type);
        Map<String, Object> data = new LinkedHashMap<>();
        if (type == 1) {
            List<Object> ads = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("ads")) {
                JsonObject a = e.getAsJsonObject();
                ads.add(map("pic", img(s(a, "pic")), "type", s(a, "type"), "title", s(a, "title"), "url", page(s(a, "page")),
                        "id", s(a, "id")));
            }
            data.put("adInfo", ads);
            module.put("adData", data);
        } else if (type == 2) {
            List<Object> icons = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("icons")) {
                JsonObject a = e.getAsJsonObject();
                icons.add(map("pic", img(s(a, "pic")), "type", a.get("type").getAsInt(), "title", s(a, "title"),
                        "url", page(s(a, "page")), "id", s(a, "id")));
            }
            data.put("iconInfo", icons);
            module.put("iconData", data);
        } else if (type == 3) {
            List<Object> recom = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("goods")) {
                Goods g = store.goods.get(e.getAsString());
                recom.add(map("pic", img(g.pic), "id", g.id));
            }
            data.putAll(map("moreType", s(m, "moreType"), "moreSortId", s(m, "moreSortId"), "titlePic", img(s(m, "titlePic")),
                    "moreUrl", page(s(m, "morePage")), "moreTitle", s(m, "moreTitle"), "recomInfo", recom));
            module.put("recomData", data);
        } else if (type == 4) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("goods")) {
                list.add(homeGoods(store.goods.get(e.getAsString()), shop.id));
            }
            data.putAll(map("categoryId", s(m, "categoryId"), "titleName", s(m, "titleName"), "activePic", img(s(m, "activePic")),
                    "activeUrl", page(s(m, "activePage")), "activeTitle", s(m, "activeTitle"), "moreTitle", s(m, "moreTitle"),
                    "moreUrl", page(s(m, "morePage")), "moreSortId", s(m, "moreSortId"), "moreType", s(m, "moreType"),
                    "titlePic", img(s(m, "titlePic")), "goodsInfo", list));
            module.put("goodsData", data);
        } else {
            data.putAll(map("activePic", img(s(m, "activePic")), "activeTitle", s(m, "activeTitle"),
                    "activeUrl", page(s(m, "activePage"))));
            module.put("activeData", data);
        }
        return module;
    }

    private Map<String, Object> convenientList() {
        List<Object> list = new ArrayList<>();
        for (Shop shop : store.shops.values()) {
            List<Object> fences = new ArrayList<>();
            for (List<double[]> fence : shop.fences) {
                List<Object> points = new ArrayList<>();
                for (double[] point : fence) {
                    points.add(map("latitude", String.valueOf(point[0]), "longitude", String.valueOf(point[1])));
                }
                fences.add(points);
            }
            list.add(map("shopId", shop.id, "shopName", shop.name, "shopAddress", shop.address, "shopPic", img(shop.pic),
                    "fenceList", fences));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Map<String, Object> goodsDetail() {
        Goods g = store.goods.get(p("goodId"));
        if (g == null || g.giftOnly) {
            return fail("商品不存在或已下架");
        }
        // Without a chosen shop the flag tells whether any shop has it.
        Shop shop = store.shops.get(p("shopId"));
        boolean inStock = false;
        for (Shop s : store.shops.values()) {
            inStock |= (shop == null || shop == s) && g.inStock(s.id);
        }
        Category child = store.categories.get(g.category);
        List<Object> recommend = new ArrayList<>(), outStock = new ArrayList<>();
        for (Goods other : store.goods.values()) {
            if (other == g || other.giftOnly || (shop != null && !other.inStock(shop.id))) {
                continue;
            }
            Category c = store.categories.get(other.category);
            if (c.parentId.equals(child.parentId) && recommend.size() < 6) {
                recommend.add(homeGoods(other, shop == null ? "" : shop.id));
            }
            if (c == child) {
                outStock.add(homeGoods(other, shop == null ? "" : shop.id));
            }
        }
        List<String> images = new ArrayList<>();
        for (String image : g.images) {
            images.add(img(image));
        }
        User user = store.users.get(p("aid"));
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("goodsName", g.name, "price", money(g.price), "goodsSpec", g.spec, "choiceness", g.choiceness,
                "produceArea", g.produceArea, "images", images, "isPresell", g.presell ? "1" : "0", "presellCount", g.presellCount,
                "presellTime", g.presellTime, "isHaveStore", inStock ? "1" : "0", "giftInfo", gifts(g),
                "recommendInfo", map("mainCategoryId", child.parentId, "childCategoryId", child.id, "list", recommend),
                "outStockRecomInfo", map("mainCategoryId", child.parentId, "childCategoryId", child.id, "list", outStock),
                "shopCartCnt", String.valueOf(user == null ? 0 : store.cartCount(user.aid, p("shopId"))),
                "goodDetailUrl", base + "page/goods/" + g.id, "shareUrl", base + "page/goods/" + g.id,
                "shareTitle", g.name, "shareDescribe", g.description));
        r.putAll(new ShoppingHandler(store, base, params).goodsDetailFields(g));
        return r;
    }

    private Map<String, Object> goodsCategory() {
        Category c = store.categories.get(p("categoryId"));
        if (c == null) {
            return fail("分类不存在");
        }
        Category main = c.parentId == null ? c : store.categories.get(c.parentId);
        List<Object> items = new ArrayList<>();
        for (String id : main.children) {
            items.add(map("id", id, "name", store.categories.get(id).name));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("categoryTitle", main.name);
        r.put("categoryInfo", items);
        r.put("shopCartCnt", String.valueOf(store.cartCount(p("aid"), p("shopId"))));
        return r;
    }

    private Map<String, Object> goodsList() {
        Shop shop = store.shops.get(p("shopId"));
        if (shop == null) {
            return fail("请选择门店");
        }
        List<Goods> found = new ArrayList<>();
        for (Goods g : store.goods.values()) {
            Category c = store.categories.get(g.category);
            if (!g.giftOnly && (c.id.equals(p("categoryId")) || c.parentId.equals(p("categoryId")))) {
                found.add(g);
            }
        }
        if (found.isEmpty()) {
            return fail("暂无商品");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("goodsInfo", homeGoods(sort(found), shop.id));
        return r;
    }

    private Map<String, Object> presellGoods() {
        Shop shop = store.shops.get(p("shopId"));
        List<Goods> found = new ArrayList<>();
        for (Goods g : store.goods.values()) {
            if (g.presell && shop != null) {
                found.add(g);
            }
        }
        // The presell screen reads shopCartCnt whatever the code.
        Map<String, Object> r = shop == null ? fail("请选择门店") : found.isEmpty() ? fail("暂无预售商品") : ok("获取成功");
        r.put("goodsInfo", homeGoods(found, p("shopId")));
        r.put("shopCartCnt", String.valueOf(store.cartCount(p("aid"), p("shopId"))));
        return r;
    }

    private Map<String, Object> searchGoods() {
        Shop shop = store.shops.get(p("shopId"));
        String keyword = p("keyword").trim().toLowerCase();
        if (shop == null) {
            return fail("请选择门店");
        }
        if (keyword.isEmpty()) {
            return fail("请输入搜索关键字");
        }
        List<Goods> found = new ArrayList<>();
        for (Goods g : store.goods.values()) {
            Category c = store.categories.get(g.category);
            boolean inCategory = p("categoryId").isEmpty() || c.id.equals(p("categoryId")) || c.parentId.equals(p("categoryId"));
            if (!g.giftOnly && inCategory && (g.name.toLowerCase().contains(keyword) || c.name.contains(keyword)
                    || store.categories.get(c.parentId).name.contains(keyword))) {
                found.add(g);
            }
        }
        if (found.isEmpty()) {
            return fail("没有找到相关商品");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("cnt", String.valueOf(found.size()));
        r.put("goodsInfo", homeGoods(pageOf(sort(found)), shop.id));
        return r;
    }

    private Map<String, Object> keywords() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("keywords")) {
            list.add(map("keywordName", s(e.getAsJsonObject(), "keywordName"), "keywordId", s(e.getAsJsonObject(), "keywordId")));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("keywords", list);
        r.put("shopCartCount", String.valueOf(store.cartCount(p("aid"), p("shopId"))));
        return r;
    }

    // ---- cart ----

    private Map<String, Object> cartList() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        if (!p("shopId").isEmpty() && !store.shops.containsKey(p("shopId"))) {
            return fail("请选择门店");
        }
        List<Object> valid = new ArrayList<>(), lapsed = new ArrayList<>();
        for (CartLine line : store.cart.values()) {
            if (line.aid.equals(user.aid) && (p("shopId").isEmpty() || line.shopId.equals(p("shopId")))) {
                Goods g = store.goods.get(line.goodsId);
                boolean inStock = g.inStock(line.shopId);
                (inStock ? valid : lapsed).add(map("cartId", line.id, "goodsId", g.id, "goodsName", g.name,
                        "goodsCount", String.valueOf(line.count), "goodsPic", img(g.pic), "goodsSpec", g.spec,
                        "choiceness", g.choiceness, "goodsPrice", money(g.price), "isSelected", line.selected,
                        "lapsedGoodsType", inStock ? "" : "已售罄", "giftList", gifts(g), "isPresell", g.presell ? "1" : "0"));
            }
        }
        if (valid.isEmpty() && lapsed.isEmpty()) {
            return fail("购物车还是空的");
        }
        List<Object> list = new ArrayList<>();
        if (!valid.isEmpty()) {
            list.add(map("CategoryType", 1, "CategoryTitle", "", "goodsList", valid));
        }
        if (!lapsed.isEmpty()) {
            list.add(map("CategoryType", 2, "CategoryTitle", "失效商品", "goodsList", lapsed));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Map<String, Object> addToCart() {
        User user = user();
        Shop shop = store.shops.get(p("shopId"));
        Goods g = store.goods.get(p("goodsId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (shop == null) {
            return fail("请选择门店");
        }
        if (g == null || g.giftOnly) {
            return fail("商品不存在或已下架");
        }
        if (!g.inStock(shop.id)) {
            return fail(g.name + "已售罄");
        }
        // The ui goods detail sends how many and the chosen attributes, which must name an option of each.
        if (params.containsKey("attrs") && !new ShoppingHandler(store, base, params).attributesChosen(g, p("attrs"))) {
            return fail("请勾选商品信息");
        }
        CartLine line = null;
        for (CartLine l : store.cart.values()) {
            if (l.aid.equals(user.aid) && l.shopId.equals(shop.id) && l.goodsId.equals(g.id) && l.attrs.equals(p("attrs"))) {
                line = l;
            }
        }
        if (line == null) {
            line = new CartLine();
            line.id = store.nextId("");
            line.aid = user.aid;
            line.shopId = shop.id;
            line.goodsId = g.id;
            line.attrs = p("attrs");
            store.cart.put(line.id, line);
        }
        line.count += p("count").matches("\\d{1,4}") && Integer.parseInt(p("count")) > 0 ? Integer.parseInt(p("count")) : 1;
        Map<String, Object> r = ok("已加入购物车");
        r.put("count", String.valueOf(store.cartCount(user.aid, shop.id)));
        return r;
    }

    private Map<String, Object> selectGoods() {
        List<CartLine> lines = cartLines();
        if (lines == null) {
            return fail("购物车商品不存在，请刷新");
        }
        if (!p("isSelected").equals("1") && !p("isSelected").equals("2")) {
            return fail("参数错误");
        }
        for (CartLine line : lines) {
            line.selected = p("isSelected");
        }
        return ok("操作成功");
    }

    /** type "1" adds one, "2" takes one away (a line keeps at least one); count is the shop's cart total, as CarCountInfo reads it. */
    private Map<String, Object> changeCartCount() {
        User user = user();
        CartLine line = store.cart.get(p("cartId"));
        if (user == null || line == null || !line.aid.equals(user.aid)) {
            return fail("购物车商品不存在，请刷新");
        }
        if (p("type").equals("1")) {
            if (!store.goods.get(line.goodsId).inStock(line.shopId)) {
                return fail("商品已售罄");
            }
            line.count++;
        } else if (p("type").equals("2")) {
            if (line.count <= 1) {
                return fail("不能再少了");
            }
            line.count--;
        } else {
            return fail("参数错误");
        }
        Map<String, Object> r = ok("修改成功");
        r.put("count", String.valueOf(store.cartCount(user.aid, line.shopId)));
        return r;
    }

    private Map<String, Object> deleteCartGoods() {
        List<CartLine> lines = cartLines();
        if (lines == null) {
            return fail("请选择要删除的商品");
        }
        for (CartLine line : lines) {
            store.cart.remove(line.id);
        }
        return ok("删除成功");
    }

    /** The user's cart lines named by ids, or null when any is missing. */
    private List<CartLine> cartLines() {
        User user = user();
        if (user == null || p("ids").isEmpty()) {
            return null;
        }
        List<CartLine> lines = new ArrayList<>();
        for (String id : p("ids").split(",")) {
            CartLine line = store.cart.get(id.trim());
            if (line == null || !line.aid.equals(user.aid)) {
                return null;
            }
            lines.add(line);
        }
        return lines;
    }

    // ---- trade and payment ----

    /** GET trade: what the order confirmation shows for "goodsId-count,..." (from the cart or bought at once). */
    private Map<String, Object> tradePreview() {
        User user = user();
        Shop shop = store.shops.get(p("shopId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (shop == null) {
            return fail("请选择门店");
        }
        List<Map<String, Object>> normal = new ArrayList<>(), presell = new ArrayList<>();
        long total = 0;
        for (String item : p("goodsInfo").split(",")) {
            String[] parts = item.trim().split("-");
            Goods g = parts.length == 2 ? store.goods.get(parts[0]) : null;
            int count = parts.length == 2 && parts[1].matches("\\d{1,4}") ? Integer.parseInt(parts[1]) : 0;
            if (g == null || g.giftOnly || count <= 0) {
                return fail("商品信息有误");
            }
            if (!g.inStock(shop.id)) {
                return fail(g.name + "已售罄");
            }
            // A goods from the cart carries its cart line; one bought at once carries "g<id>x<count>".
            String cartId = "g" + g.id + "x" + count;
            for (CartLine line : store.cart.values()) {
                if (line.aid.equals(user.aid) && line.shopId.equals(shop.id) && line.goodsId.equals(g.id)) {
                    cartId = line.id;
                }
            }
            (g.presell ? presell : normal).add(orderGoods(g, count, g.price, cartId));
            total += g.price * count;
        }
        List<Object> groups = new ArrayList<>();
        if (!normal.isEmpty()) {
            groups.add(orderGroup(shop, "0", normal, sendDates(null)));
        }
        if (!presell.isEmpty()) {
            Goods first = store.goods.get((String) presell.get(0).get("goodsId"));
            groups.add(orderGroup(shop, "1", presell, sendDates(first.presellDates)));
        }
        List<Object> couponList = new ArrayList<>();
        for (Coupon c : store.coupons.values()) {
            if (c.aid.equals(user.aid) && c.usable(LocalDate.now())) {
                couponList.add(coupon(c, total >= c.minAmount * 100L));
            }
        }
        Map<String, Object> r = ok("获取成功");
        Address address = defaultAddress(user);
        if (address != null) {
            r.put("defaultAddressInfo", address(address));
        }
        r.putAll(map("orderTypeList", groups, "couponList", couponList, "integral", String.valueOf(user.points),
                "integralDescribe", store.text("integralDescribe"), "balance", money(user.balance),
                "isHaveOrderPwd", user.tradePwd == null ? "0" : "1", "isNotUsePwd", "0", "notUsePwdPrice", "0",
                "isOverMoney", "0", "describe", shop.name, "isSupportSend", shop.supportSend));
        return r;
    }

    private Map<String, Object> orderGroup(Shop shop, String orderType, List<Map<String, Object>> goodsList,
                                           Map<String, Object> sendTimeInfo) {
        boolean presell = orderType.equals("1");
        return map("isPs", "1", "orderType", orderType, "isSupportSend", shop.supportSend, "isSupportSelf", "1",
                "orderTitle", presell ? "预售订单" : "超市订单", "sendIntegral", presell ? "0" : shop.sendIntegral,
                "sendTime", "", "selfAddress", shop.name + " " + shop.address, "sendTimeInfo", sendTimeInfo,
                "goodsList", goodsList);
    }

    /**
     * Delivery dates with their time slots: the next three days, or a presell goods' own dates. A slot is in
     * brackets: the order confirmation shows date + slot with the bracketed part marked.
     */
    private Map<String, Object> sendDates(List<String> presellDates) {
        List<String> dates = new ArrayList<>();
        if (presellDates != null && !presellDates.isEmpty()) {
            dates.addAll(presellDates);
        } else {
            for (int i = 0; i < 3; i++) {
                dates.add(LocalDate.now().plusDays(i).format(DateTimeFormatter.ofPattern("MM-dd")));
            }
        }
        Map<String, Object> slots = new LinkedHashMap<>();
        for (String date : dates) {
            slots.put(date, Arrays.asList("[09:00-12:00]", "[14:00-18:00]", "[18:00-21:00]"));
        }
        return map("date", dates, "time", slots);
    }

    /**
     * POST trade: ids is "cartIds&isPs&sendTime" per order group, groups joined by '@'. One order per group; the
     * orderId of the reply lists them, comma separated. A totalPrice other than the server's (goods minus coupon)
     * is answered with isMoneyDiff "1" and no order, until it is submitted again with isAgainSubmit "1".
     */
    private Map<String, Object> trade() {
        User user = user();
        Shop shop = store.shops.get(p("shopId"));
        Address address = store.addresses.get(p("addressId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (shop == null) {
            return fail("请选择门店");
        }
        if (address == null || !address.aid.equals(user.aid)) {
            return fail("请选择收货地址");
        }
        if (p("ids").isEmpty()) {
            return fail("请选择商品");
        }
        List<Order> groups = new ArrayList<>();
        List<CartLine> used = new ArrayList<>();
        long total = 0;
        int points = 0;
        for (String group : p("ids").split("@")) {
            String[] parts = group.split("&", -1);
            if (parts.length != 3 || parts[0].isEmpty()) {
                return fail("订单信息有误");
            }
            Order o = new Order();
            o.ps = parts[1].equals("1") ? "1" : "0";
            o.sendTime = parts[2];
            for (String cartId : parts[0].split(",")) {
                CartLine line = store.cart.get(cartId);
                OrderLine ol = new OrderLine();
                if (line != null && line.aid.equals(user.aid) && line.shopId.equals(shop.id)) {
                    used.add(line);
                    ol.goodsId = line.goodsId;
                    ol.count = line.count;
                } else if (cartId.matches("g\\d+x\\d{1,4}")) {
                    ol.goodsId = cartId.substring(1, cartId.indexOf('x'));
                    ol.count = Integer.parseInt(cartId.substring(cartId.indexOf('x') + 1));
                } else {
                    return fail("购物车商品不存在，请刷新");
                }
                Goods g = store.goods.get(ol.goodsId);
                if (g == null || g.giftOnly || ol.count <= 0) {
                    return fail("商品信息有误");
                }
                if (!g.inStock(shop.id)) {
                    return fail(g.name + "已售罄");
                }
                ol.price = g.price;
                o.presell |= g.presell;
                o.total += g.price * ol.count;
                o.lines.add(ol);
            }
            if (o.ps.equals("1")) {
                if (!shop.supportSend.equals("1")) {
                    return fail("该门店暂不支持配送");
                }
                if (!store.inFence(shop, address.lat, address.lng)) {
                    return fail("收货地址不在配送范围内");
                }
                if (!o.presell) {
                    o.freightIntegral = Integer.parseInt(shop.sendIntegral);
                    points += o.freightIntegral;
                }
            }
            total += o.total;
            groups.add(o);
        }
        if (p("isUseBalance").equals("1") || !p("password").isEmpty()) {
            if (user.tradePwd == null) {
                return fail("请先设置会员卡密码");
            }
            if (!user.tradePwd.equals(p("password"))) {
                return fail("会员卡密码错误");
            }
        }
        Coupon coupon = store.coupons.get(p("coupons"));
        if (!p("coupons").isEmpty() && (coupon == null || !coupon.aid.equals(user.aid) || !coupon.usable(LocalDate.now())
                || total < coupon.minAmount * 100L)) {
            return fail("优惠券不可用");
        }
        if (user.points < points) {
            return fail("积分不足");
        }
        long expected = Math.max(0, total - (coupon == null ? 0 : coupon.price * 100L));
        if (!p("isAgainSubmit").equals("1") && !sameMoney(p("totalPrice"), expected)) {
            Map<String, Object> r = ok("订单金额有变化，实付金额为¥" + money(expected) + "，是否继续提交？");
            r.put("isMoneyDiff", "1");
            r.put("orderId", "");
            return r;
        }
        List<String> ids = new ArrayList<>();
        long couponLeft = coupon == null ? 0 : coupon.price * 100L;
        for (Order o : groups) {
            o.id = store.nextOrderId();
            o.aid = user.aid;
            o.shopId = shop.id;
            o.time = MallStore.now();
            o.created = System.currentTimeMillis();
            o.useBalance = p("isUseBalance").equals("1");
            o.addressName = address.getname;
            o.addressPhone = address.getphone;
            o.addressDescribe = address.fullName + address.address;
            if (couponLeft > 0) {
                o.couponId = coupon.id;
                o.couponPrice = Math.min(couponLeft, o.total);
                couponLeft -= o.couponPrice;
            }
            if (o.freightIntegral > 0) {
                user.points -= o.freightIntegral;
                user.consumedPoints += o.freightIntegral;
                store.addBill(user.aid, "2", "配送扣减", "-" + o.freightIntegral, "订单" + o.id + "送货上门");
            }
            store.orders.put(o.id, o);
            store.addMessage(user.aid, 2, "订单" + o.id, "订单已提交，请在" + store.number("unpaidMinutes") + "分钟内付款", "", o.id);
            ids.add(o.id);
        }
        if (coupon != null) {
            coupon.used = true;
            coupon.usedOrderId = groups.get(0).id;
        }
        for (CartLine line : used) {
            store.cart.remove(line.id);
        }
        Map<String, Object> r = ok("提交订单成功");
        r.put("isMoneyDiff", "0");
        r.put("orderId", String.join(",", ids));
        return r;
    }

    private Map<String, Object> payWithBalance() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        List<Order> list = unpaidOrders(user);
        if (list == null) {
            return fail("订单不存在或已支付");
        }
        long sum = 0;
        for (Order o : list) {
            sum += o.payable();
        }
        if (user.balance < sum) {
            return fail("余额不足");
        }
        for (Order o : list) {
            store.markPaid(user, o, o.payable(), 0);
        }
        return ok("支付成功");
    }

    /**
     * The parameters of an online payment (an order's part that the balance doesn't cover, or a store-card charge).
     * The payment stays unpaid until the provider confirms it (MallStore.confirmPayment, or its notify URL).
     */
    private Map<String, Object> onlinePayment(String channel) {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        Payment pay = new Payment();
        pay.aid = user.aid;
        pay.channel = channel;
        String subject;
        if (store.city.payables.containsKey(p("orderIds"))) {
            // a milk subscription, its goods change or a phone top-up: what the chosen beans and balance leave
            CityStore.Payable c = store.city.unpaid(p("orderIds"), user.aid);
            if (c == null) {
                return fail("订单不存在或已支付");
            }
            long[] d = store.city.deduction(c, user);
            pay.kind = "city";
            pay.ids.add(c.id);
            pay.cash = c.total - d[0] - d[1];
            subject = c instanceof CityStore.PhoneCharge ? "话费充值" : "鲜奶订购";
        } else if (store.charges.containsKey(p("orderIds"))) {
            Charge c = store.charges.get(p("orderIds"));
            if (!c.aid.equals(user.aid) || c.paid || c.closed) {
                return fail("充值订单不存在或已支付");
            }
            pay.kind = "charge";
            pay.ids.add(c.id);
            pay.cash = c.payPrice;
            subject = c.toAid != null ? "转账" : "会员卡充值";
        } else {
            List<Order> list = unpaidOrders(user);
            if (list == null) {
                return fail("订单不存在或已支付");
            }
            pay.kind = "order";
            long balance = user.balance, beans = user.points;
            for (Order o : list) {
                long fromBeans = o.useBeans ? Math.min(beans, o.payable()) : 0;
                long fromBalance = o.useBalance ? Math.min(balance, o.payable() - fromBeans) : 0;
                beans -= fromBeans;
                balance -= fromBalance;
                pay.cash += o.payable() - fromBeans - fromBalance;
                pay.ids.add(o.id);
            }
            subject = "卡美超市订单";
        }
        if (pay.cash <= 0) {
            return fail("订单无需在线支付");
        }
        pay.tradeNo = store.nextId("P" + System.currentTimeMillis() / 1000);
        store.payments.put(pay.tradeNo, pay);
        String notifyUrl = base + "notify/" + channel;
        Map<String, Object> data;
        if (channel.equals("alipay")) {
            String order = "partner=\"2088000000000000\"&seller_id=\"calmetra-shop\"&out_trade_no=\"" + pay.tradeNo
                    + "\"&subject=\"" + subject + "\"&body=\"" + String.join(",", pay.ids) + "\"&total_fee=\"" + money(pay.cash)
                    + "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                    + "&_input_charset=\"utf-8\"&it_b_pay=\"15m\"";
            // In this stub the sign is a SHA-256 hex digest of the order text, keyed with nothing,
            // inside a string that repeats the order text; Alipay's sign_type "RSA" instead means
            // an RSA signature of that text, made with the merchant's private key and base64
            // encoded.
            data = map("partner", "2088000000000000", "seller_id", "calmetra-shop", "out_trade_no", pay.tradeNo,
                    "subject", subject, "body", String.join(",", pay.ids), "total_fee", money(pay.cash), "notify_url", notifyUrl,
                    "it_b_pay", "15m", "sign", order + "&sign=\"" + digest(order) + "\"&sign_type=\"RSA\"", "sign_type", "RSA");
        } else {
            String nonce = digest(pay.tradeNo + store.random.nextLong()).substring(0, 32);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String prepayId = "wx" + pay.tradeNo;
            // In this stub the sign is the uppercased SHA-256 hex digest of the parameter string
            // with no key appended; WeChat Pay's app payment signs that sorted string with the
            // merchant's API key appended ("&key=..."), by MD5 or HMAC-SHA256, and uppercases the
            // result.
            data = map("appid", "wxcalmetrastub00", "partnerid", "1900000000", "prepayid", prepayId, "noncestr", nonce,
                    "timestamp", timestamp, "packageValue", "Sign=WXPay",
                    "sign", digest("appid=wxcalmetrastub00&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid="
                            + prepayId + "&timestamp=" + timestamp).toUpperCase());
        }
        Map<String, Object> r = ok("获取成功");
        r.put("data", data);
        return r;
    }

    /** The user's unpaid orders named by orderIds, or null when any is missing or not unpaid. */
    private List<Order> unpaidOrders(User user) {
        if (user == null || p("orderIds").isEmpty()) {
            return null;
        }
        List<Order> list = new ArrayList<>();
        for (String id : p("orderIds").split(",")) {
            Order o = store.orders.get(id.trim());
            if (o == null || !o.aid.equals(user.aid) || o.state != MallStore.UNPAID || o.deleted) {
                return null;
            }
            list.add(o);
        }
        return list;
    }

    // ---- orders ----

    /** type "-1" = all, 0..3 = unpaid, waiting for delivery, being delivered, to evaluate. */
    private Map<String, Object> orderList() {
        User user = user();
        List<Object> list = new ArrayList<>();
        for (Order o : user == null ? new ArrayList<Order>() : store.orders(user.aid)) {
            if (!o.deleted && (p("type").equals("-1") || p("type").equals(String.valueOf(o.state)))) {
                list.add(orderItem(o));
            }
        }
        // The order list reads oldOrderUrl whatever the code.
        Map<String, Object> r = user == null ? fail("请先登录") : list.isEmpty() ? fail("暂无订单") : ok("获取成功");
        r.put("cnt", list.size());
        r.put("list", pageOf(list));
        r.put("oldOrderUrl", page(store.text("oldOrderPage")));
        return r;
    }

    private Map<String, Object> orderDetail() {
        Order o = store.orders.get(p("orderId"));
        if (o == null || o.deleted) {
            return fail("订单不存在");
        }
        Shop shop = store.shops.get(o.shopId);
        List<Object> goodsList = new ArrayList<>();
        for (OrderLine line : o.lines) {
            goodsList.add(orderGoods(store.goods.get(line.goodsId), line.count, line.price, ""));
        }
        List<String> images = new ArrayList<>();
        for (String name : o.evaluateImages) {
            images.add(base + "upload/" + name);
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("orderType", String.valueOf(o.state), "ps", o.ps, "obligation", money(o.state == MallStore.UNPAID ? o.payable() : 0),
                "shopName", shop.name, "shopPhone", shop.phone, "shopDescribe", shop.address,
                "shopLat", String.valueOf(shop.lat), "shopLon", String.valueOf(shop.lng), "addressName", o.addressName,
                "addressPhone", o.addressPhone, "addressDescribe", o.addressDescribe, "goodsInfo", goodsList,
                "evaluateInfo", map("evaluateLevel", o.evaluateLevel, "evaluateStr", o.evaluateTags,
                        "evaluateContent", o.evaluateContent, "evaluateImages", images),
                "totalPrice", money(o.total), "couponPrice", money(o.couponPrice), "freightIntegral", String.valueOf(o.freightIntegral),
                "payPrice", money(o.payable()), "remainTime", String.valueOf(store.remainSeconds(o)),
                "deliveryTime", o.sendTime.isEmpty() ? ("1".equals(o.ps) ? "尽快送达" : "到店自提") : o.sendTime));
        r.putAll(new OrdersHandler(store, base, params, files).detailFields(o));
        return r;
    }

    private Map<String, Object> cancelOrder() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != MallStore.UNPAID) {
            return fail("订单已支付，不能取消");
        }
        store.cancel(o);
        return ok("订单已取消");
    }

    private Map<String, Object> deleteOrder() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != MallStore.TO_EVALUATE && o.state != MallStore.CLOSED && o.state != MallStore.DONE) {
            return fail("该订单不能删除");
        }
        o.deleted = true;
        return ok("订单已删除");
    }

    private Map<String, Object> confirmOrder() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != MallStore.SENDING) {
            return fail("订单状态已改变，请刷新");
        }
        o.state = MallStore.TO_EVALUATE;
        store.addMessage(o.aid, 2, "订单" + o.id, "订单已签收，欢迎评价", "", o.id);
        return ok("确认收货成功");
    }

    /** Returns what a paid order that the shop closed cost to the balance. */
    private Map<String, Object> refund() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        User user = store.users.get(o.aid);
        if (user.tradePwd == null || !user.tradePwd.equals(p("payPwd"))) {
            return fail("密码错误");
        }
        if (o.state != MallStore.SHOP_CLOSED && o.state != 7) {
            return fail("该订单不能退款");
        }
        long amount = o.paidBalance + o.paidCash;
        user.balance += amount;
        store.addBill(user.aid, "1", "退款返还", "+" + money(amount), "订单" + o.id);
        int earned = Math.min(user.points, (int) (o.payable() / 100));
        if (earned > 0) {
            user.points -= earned;
            store.addBill(user.aid, "2", "退款扣回积分", "-" + earned, "订单" + o.id);
        }
        store.cancel(o);
        return ok("退款已返还至余额");
    }

    private Map<String, Object> evaluateWords() {
        List<String> words = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("evaluateWords")) {
            words.add(e.getAsString());
        }
        Map<String, Object> r = ok("获取成功");
        r.put("evaluateStr", words);
        return r;
    }

    /** Multipart: aid, orderId, evaluateLevel (1-5), evaluateStr ("a,b,"), evaluateReason, photos File1..File4. */
    private Map<String, Object> evaluate() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != MallStore.TO_EVALUATE) {
            return fail("该订单不能评价");
        }
        if (!p("evaluateLevel").matches("[1-5]")) {
            return fail("请为本次服务打分");
        }
        o.evaluateLevel = p("evaluateLevel");
        o.evaluateContent = p("evaluateReason");
        o.evaluateTags.clear();
        for (String tag : p("evaluateStr").split(",")) {
            if (!tag.trim().isEmpty()) {
                o.evaluateTags.add(tag.trim());
            }
        }
        for (int i = 1; i <= 4; i++) {
            Upload file = files.get("File" + i);
            if (file != null && file.data.length > 0) {
                String ext = file.fileName.contains(".") ? file.fileName.substring(file.fileName.lastIndexOf('.')) : ".jpg";
                String name = store.nextId("u") + ext.toLowerCase();
                store.uploads.put(name, file.data);
                o.evaluateImages.add(name);
            }
        }
        o.state = MallStore.DONE;
        return ok("评价成功");
    }

    private Map<String, Object> shareGoods() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (Order o : store.orders(user.aid)) {
            if (!o.deleted && o.state != MallStore.UNPAID && o.state != MallStore.CLOSED && o.state != MallStore.SHOP_CLOSED) {
                list.add(orderItem(o));
            }
        }
        Map<String, Object> r = list.isEmpty() ? fail("暂无可分享的商品") : ok("获取成功");
        r.put("cnt", list.size());
        r.put("list", pageOf(list));
        r.put("tip", store.text("shareTip"));
        r.put("shareExplain", store.text("shareExplain"));
        return r;
    }

    private Order userOrder() {
        User user = user();
        Order o = store.orders.get(p("orderId"));
        return user == null || o == null || o.deleted || !o.aid.equals(user.aid) ? null : o;
    }

    private Map<String, Object> orderItem(Order o) {
        Shop shop = store.shops.get(o.shopId);
        List<Object> goodsList = new ArrayList<>();
        for (OrderLine line : o.lines) {
            goodsList.add(orderGoods(store.goods.get(line.goodsId), line.count, line.price, ""));
        }
        return map("orderNum", o.id, "orderType", o.presell ? "1" : "0", "orderTime", o.time, "type", String.valueOf(o.state),
                "totalPrice", money(o.payable()), "remainTime", String.valueOf(store.remainSeconds(o)), "ps", o.ps,
                "shopPhone", shop.phone, "goodsInfo", goodsList);
    }

    // ---- account ----

    private Map<String, Object> sendCode() {
        if (!p("aphone").matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        if (p("type").isEmpty()) {
            return fail("参数错误");
        }
        if (p("type").equals("reg") && store.userByPhone(p("aphone")) != null) {
            return fail("该手机号已注册");
        }
        if (p("type").equals("forget") && store.userByPhone(p("aphone")) == null) {
            return fail("该手机号未注册");
        }
        SmsCode sms = new SmsCode();
        sms.phone = p("aphone");
        sms.type = p("type");
        sms.code = String.format("%06d", store.random.nextInt(1_000_000));
        sms.time = System.currentTimeMillis();
        store.smsCodes.add(sms);
        System.out.println("[stub sms] to " + sms.phone + " (" + sms.type + "): " + sms.code);
        return ok("验证码已发送");
    }

    /**
     * The latest code of that type sent to the phone within ten minutes is used up by a match. The type "null" (sent
     * by the ui version's register screen) stands for no type: the latest code sent to the phone.
     */
    private boolean useCode(String type) {
        for (int i = store.smsCodes.size() - 1; i >= 0; i--) {
            SmsCode sms = store.smsCodes.get(i);
            if (sms.phone.equals(p("aphone")) && (sms.type.equals(type) || type.equals("null"))) {
                if (sms.used || System.currentTimeMillis() - sms.time > 10 * 60_000L || !sms.code.equals(p("code"))) {
                    return false;
                }
                sms.used = true;
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> checkCode() {
        return useCode(p("type")) ? ok("验证成功") : fail("验证码错误或已过期");
    }

    private Map<String, Object> codeLogin() {
        if (!p("aphone").matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        if (!useCode("login")) {
            return fail("验证码错误或已过期");
        }
        User user = store.userByPhone(p("aphone"));
        if (user == null) {
            user = store.newUser(p("aphone"));
        }
        return loggedIn(user);
    }

    /** Sets the six-digit member card (trade) password; a user without a member card gets one. */
    private Map<String, Object> setTradePwd() {
        User user = user();
        if (user == null) {
            return fail("用户不存在");
        }
        if (!p("pwd").matches("\\d{6}")) {
            return fail("请输入六位数字密码");
        }
        user.tradePwd = p("pwd");
        if (user.memberCardNum.isEmpty()) {
            MemberCard card = new MemberCard();
            card.cardNum = String.format("88%014d", 1000 + store.memberCards.size());
            card.boundAid = user.aid;
            store.memberCards.put(card.cardNum, card);
            user.memberCardNum = card.cardNum;
        }
        Map<String, Object> r = ok("会员卡密码设置成功");
        r.put("cardNum", user.memberCardNum);
        return r;
    }

    private Map<String, Object> checkTradePwd() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        if (user.tradePwd == null) {
            return fail("请先设置会员卡密码");
        }
        return user.tradePwd.equals(p("pwd")) ? ok("验证成功") : fail("密码错误");
    }

    /** Password login (the ui version): the phone's user, with the password as set (plain or its 32-digit MD5). */
    private Map<String, Object> passwordLogin() {
        User user = store.userByPhone(p("aphone"));
        if (user == null || !samePassword(user.password, p("pwd"))) {
            return fail("手机号或密码错误");
        }
        return loggedIn(user);
    }

    /** The reply of a login: the user's aid and member card, unless the account is frozen. */
    private Map<String, Object> loggedIn(User user) {
        if (user.frozen) {
            return fail("账号已冻结，请联系客服");
        }
        Map<String, Object> r = ok("登录成功");
        r.put("aid", user.aid);
        r.put("memberCardNum", user.memberCardNum);
        r.put("bindCardTip", img(store.text("cardTip")));
        return r;
    }

    /** A new user of the phone whose "reg" code was checked, with a login password of 6 to 20 characters. */
    private Map<String, Object> register() {
        if (!p("aphone").matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        if (store.userByPhone(p("aphone")) != null) {
            return fail("该手机号已注册");
        }
        if (p("pwd").length() < 6 || p("pwd").length() > 20) {
            return fail("密码长度为6-20位");
        }
        if (!spendCheckedCode(p("aphone"), "reg")) {
            return fail("请先验证手机号");
        }
        store.newUser(p("aphone")).password = p("pwd");
        return ok("注册成功");
    }

    /**
     * A new password after the phone's code was checked: type "0" the login password (code "forget" or
     * "resetLogin"), "1" the pay password (code "resetPay"). An empty phone names the user of the aid.
     */
    private Map<String, Object> resetPassword() {
        User user = p("aphone").isEmpty() ? user() : store.userByPhone(p("aphone"));
        if (user == null) {
            return fail("用户不存在");
        }
        boolean login = p("type").equals("0");
        if (!login && !p("type").equals("1")) {
            return fail("参数错误");
        }
        if (login ? p("pwd").length() < 6 || p("pwd").length() > 20 : !p("pwd").matches("\\d{6}")) {
            return fail(login ? "密码长度为6-20位" : "请输入六位数字密码");
        }
        if (login ? !spendCheckedCode(user.phone, "forget", "resetLogin") : !spendCheckedCode(user.phone, "resetPay")) {
            return fail("请先验证手机号");
        }
        if (login) {
            user.password = p("pwd");
        } else {
            user.tradePwd = p("pwd");
        }
        return ok("密码修改成功");
    }

    /** Spends a code of one of the types that was checked for the phone within ten minutes; false if none. */
    private boolean spendCheckedCode(String phone, String... types) {
        for (SmsCode sms : store.smsCodes) {
            if (sms.phone.equals(phone) && sms.used && !sms.spent && Arrays.asList(types).contains(sms.type)
                    && System.currentTimeMillis() - sms.time <= 10 * 60_000L) {
                sms.spent = true;
                return true;
            }
        }
        return false;
    }

    /** The pages of the user agreement, about us and merchant cooperation. */
    private Map<String, Object> h5Info() {
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("protocolUrl", page("protocol"), "aboutUrl", page("about"), "joinUrl", page("join")));
        return r;
    }

    private Map<String, Object> personInfo() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("info", map("aname", user.name, "nickname", user.nickname, "aphone", user.phone, "email", user.email,
                "birthday", user.birthday));
        return r;
    }

    /** Gold beans are the points: their records, newest first, with the order or cause and the amount. */
    private Map<String, Object> goldBeans() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (Bill b : store.bills) {
            if (b.aid.equals(user.aid) && b.type.equals("2")) {
                list.add(0, map("orderId", b.describe, "num", b.amount.startsWith("+") ? b.amount.substring(1) : b.amount,
                        "create_date", b.time, "info", b.title, "url", img("gold_bean.png")));
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.put("title", "金豆明细");
        r.put("cnt", list.size());
        r.put("list", pageOf(list));
        return r;
    }

    private Map<String, Object> addEquipment() {
        User user = user();
        if (user == null) {
            return fail("用户不存在");
        }
        for (String key : new String[]{"version", "systemName", "systemVersion", "deviceBrand", "systemModel", "imei"}) {
            user.device.put(key, p(key));
        }
        return ok("保存成功");
    }

    private Map<String, Object> userInfo() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        Map<String, Object> r = ok("获取成功");
        String avatar = ViewHandler.avatarUpload(store, user.aid);
        r.putAll(map("phone", user.phone, "sex", user.sex, "birthday", user.birthday,
                "photoUrl", avatar == null ? img(store.text("avatar")) : base + "upload/" + avatar));
        return r;
    }

    /**
     * type "1": sex ("1" man, "2" woman); type "2": birthday (yyyy-MM-dd, or MM-dd as the ui version sends it), which
     * can be set once; "nickname": a nickname of letters, digits and Chinese characters; "email": a mail address.
     */
    private Map<String, Object> updateUserInfo() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        if (p("type").equals("1") && (p("value").equals("1") || p("value").equals("2"))) {
            user.sex = p("value");
        } else if (p("type").equals("2") && (p("value").matches("\\d{4}-\\d{1,2}-\\d{1,2}") || monthDay(p("value")))) {
            if (!user.birthday.isEmpty()) {
                return fail("生日只能修改一次");
            }
            user.birthday = p("value");
        } else if (p("type").equals("nickname") && p("value").matches("[\\w\\u4e00-\\u9fa5]{1,16}")) {
            user.nickname = p("value");
        } else if (p("type").equals("email") && p("value").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            user.email = p("value");
        } else {
            return fail("参数错误");
        }
        return ok("修改成功");
    }

    /** A month and day of the year, such as 02-29. */
    private static boolean monthDay(String value) {
        try {
            return value.matches("\\d{2}-\\d{2}") && LocalDate.parse("2000-" + value) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Map<String, Object> balance() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        boolean unread = false;
        for (Message m : store.messages) {
            unread |= m.aid.equals(user.aid) && !m.read;
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("balance", money(user.balance), "integral", String.valueOf(user.points),
                "consumedIntegral", String.valueOf(user.consumedPoints), "integralHint", store.text("integralHint"),
                "isUnReadMsg", unread ? "1" : "0", "level", Integer.parseInt(store.level(user)),
                "levelUrl", page(store.text("levelPage")), "phone", user.phone, "photoUrl", img(store.text("avatar")),
                "storeType", store.storeCards.isEmpty() ? "1" : "2"));
        // The ui version reads the balance as account and the points as gold beans, 100 to the yuan.
        r.putAll(map("account", money(user.balance), "kingD", String.valueOf(user.points), "kingdScale", "100",
                "levelMoney", Double.parseDouble(store.obj("shopping").getAsJsonObject("fast").get("freeExpress").getAsString())));
        return r;
    }

    /** The pay centre's records of a type ("0" all), newest first, a page of them. */
    private Map<String, Object> payRecords() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        if (!p("type").matches("[0-5]")) {
            return fail("参数错误");
        }
        List<Map<String, Object>> list = payRecordsOf(user);
        list.removeIf(m -> !p("type").equals("0") && !p("type").equals(m.get("type")));
        Map<String, Object> r = ok("获取成功");
        r.put("cnt", String.valueOf(list.size()));
        r.put("Info", pageOf(list));
        return r;
    }

    /** Takes one of the user's records off the pay centre's list. */
    private Map<String, Object> deletePayRecord() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        for (Map<String, Object> m : payRecordsOf(user)) {
            if (m.get("id").equals(p("id"))) {
                store.hiddenPayRecords.add(user.aid + "/" + p("id"));
                return ok("删除成功");
            }
        }
        return fail("记录不存在");
    }

    /**
     * The user's money records, newest first, less the deleted ones: type "1" recharges, "2" paid orders, "3"
     * withdrawals, "4" refunds (paid orders closed), "5" transfers; state "0" in progress, "1" done, "2" failed.
     */
    private List<Map<String, Object>> payRecordsOf(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Charge c : store.charges(user.aid)) {
            boolean recharge = c.toAid == null;
            list.add(map("id", c.id, "type", recharge ? "1" : "5", "state", c.paid ? "1" : c.closed ? "2" : "0",
                    "title", recharge ? "余额充值" : "转账给" + store.users.get(c.toAid).nickname, "time", c.time,
                    "payMoney", (recharge ? "" : "-") + money(c.price), "reason", ""));
        }
        for (Order o : store.orders.values()) {
            long paid = o.paidBalance + o.paidCash;
            if (o.aid.equals(user.aid) && paid > 0) {
                String shop = store.shops.get(o.shopId).name;
                list.add(map("id", o.id, "type", "2", "state", "1", "title", shop, "time", o.time, "payMoney", "-" + money(paid),
                        "reason", ""));
                if (o.state == MallStore.CLOSED) {
                    list.add(map("id", "R" + o.id, "type", "4", "state", "1", "title", shop, "time", o.time,
                            "payMoney", money(paid), "reason", ""));
                }
            }
        }
        for (Withdrawal w : store.withdrawals(user.aid)) {
            list.add(map("id", w.id, "type", "3", "state", "0", "title", "提现到" + (w.bankName.isEmpty() ? "支付宝" : w.bankName),
                    "time", w.time, "payMoney", "-" + money(w.amount + w.fee), "reason", ""));
        }
        list.removeIf(m -> store.hiddenPayRecords.contains(user.aid + "/" + m.get("id")));
        Collections.reverse(list);
        list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("time")).reversed());
        return list;
    }

    /** The balance as the ui version asks it: code 210 for a user without a pay password. */
    private Map<String, Object> balanceOrNoPayPassword() {
        Map<String, Object> r = balance();
        if (r.get("code").equals(1) && user().tradePwd == null) {
            r.put("code", 210);
        }
        return r;
    }

    private Map<String, Object> memberCard() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        int usable = 0;
        for (Coupon c : store.coupons.values()) {
            usable += c.aid.equals(user.aid) && c.usable(LocalDate.now()) ? 1 : 0;
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("balance", money(user.balance), "couponCnt", String.valueOf(usable), "memberCardNum", user.memberCardNum,
                "integral", String.valueOf(user.points), "level", store.level(user), "levelUrl", page(store.text("levelPage"))));
        return r;
    }

    /** Binds a member card (number + password) to the user (aid, or the user's phone), moving its balance over. */
    private Map<String, Object> bindVipCard() {
        User user = user();
        if (user == null) {
            user = store.userByPhone(p("aid"));
        }
        if (user == null) {
            return fail("请先登录");
        }
        MemberCard card = store.memberCards.get(p("cardNum"));
        if (card == null || card.pwd == null || !card.pwd.equals(p("pwd"))) {
            return fail("会员卡号或密码错误");
        }
        if (card.boundAid != null) {
            return fail("该会员卡已被绑定");
        }
        card.boundAid = user.aid;
        user.memberCardNum = card.cardNum;
        if (card.balance > 0) {
            user.balance += card.balance;
            store.addBill(user.aid, "1", "会员卡余额转入", "+" + money(card.balance), "会员卡" + card.cardNum);
            card.balance = 0;
        }
        return ok("绑定成功");
    }

    private Map<String, Object> storeCards() {
        List<Object> list = new ArrayList<>();
        for (StoreCard c : store.storeCards.values()) {
            list.add(map("cardId", c.cardId, "price", money(c.price), "payPrice", money(c.payPrice), "describe", c.describe));
        }
        Map<String, Object> r = list.isEmpty() ? fail("暂无储值卡") : ok("获取成功");
        r.putAll(map("rechargeActiveInfo", store.text("rechargeActiveInfo"), "rechargeDescribe", store.text("rechargeDescribe"),
                "priceSafeHint", store.text("priceSafeHint"), "storeCardList", list));
        return r;
    }

    private Map<String, Object> recharge() {
        User user = user();
        StoreCard card = store.storeCards.get(p("cardId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (card == null) {
            return fail("储值卡不存在");
        }
        Charge c = new Charge();
        c.id = store.nextId("C");
        c.aid = user.aid;
        c.cardId = card.cardId;
        c.price = card.price;
        c.payPrice = card.payPrice;
        store.charges.put(c.id, c);
        Map<String, Object> r = ok("充值订单已创建");
        r.put("chargeId", c.id);
        return r;
    }

    /** type "1" = balance records, "2" = points records; newest first. */
    private Map<String, Object> records() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        if (!p("type").equals("1") && !p("type").equals("2")) {
            return fail("参数错误");
        }
        List<Object> list = new ArrayList<>();
        for (Bill b : store.bills) {
            if (b.aid.equals(user.aid) && b.type.equals(p("type"))) {
                list.add(0, map("title", b.title, "price", b.amount, "describe", b.describe, "time", b.time));
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.put("cnt", String.valueOf(list.size()));
        r.put("list", pageOf(list));
        return r;
    }

    /** isCanUse "1" = usable coupons, "0" = used or expired ones. */
    private Map<String, Object> couponList() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        if (!p("isCanUse").equals("1") && !p("isCanUse").equals("0")) {
            return fail("参数错误");
        }
        List<Object> list = new ArrayList<>();
        for (Coupon c : store.coupons.values()) {
            boolean usable = c.usable(LocalDate.now());
            if (c.aid.equals(user.aid) && usable == p("isCanUse").equals("1")) {
                list.add(coupon(c, usable));
            }
        }
        int usable = 0;
        for (Coupon c : store.coupons.values()) {
            usable += c.aid.equals(user.aid) && c.usable(LocalDate.now()) ? 1 : 0;
        }
        Map<String, Object> r = ok("获取成功");
        r.put("cnt", String.valueOf(list.size()));
        r.put("list", pageOf(list));
        // The ui coupon screen's tab counts and its link to get coupons ("title$url").
        r.put("canUseCnt", String.valueOf(usable));
        r.put("notUseCnt", String.valueOf(store.coupons(user.aid).size() - usable));
        r.put("couponUrl", store.obj("orders").get("couponTitle").getAsString() + "$" + page(store.obj("orders").get("couponPage").getAsString()));
        return r;
    }

    // ---- recharge by amount, transfer, withdrawal, face pay ----

    /**
     * A charge of the amount the user chose (recharge), or with targetAid a transfer to that user. payType "0"
     * (Alipay) and "2" (WeChat) leave it to the online payment; a transfer of payType "1" is paid from the balance
     * at once, with the pay password.
     */
    private Map<String, Object> createCharge() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        long amount = amount(p("money"));
        if (amount <= 0) {
            return fail("请输入正确的金额");
        }
        User target = null;
        if (!p("targetAid").isEmpty()) {
            target = store.users.get(p("targetAid"));
            if (target == null || target == user) {
                return fail("收款用户不存在");
            }
        }
        boolean fromBalance = target != null && p("payType").equals("1");
        if (!fromBalance && !p("payType").equals("0") && !p("payType").equals("2")) {
            return fail("请选择支付方式");
        }
        Charge c = new Charge();
        c.id = store.nextId("C");
        c.aid = user.aid;
        c.toAid = target == null ? null : target.aid;
        c.price = amount;
        c.payPrice = amount;
        if (fromBalance) {
            String refused = payFromBalance(user, amount, p("payPassword"));
            if (refused != null) {
                return fail(refused);
            }
            c.paid = true;
            store.addBill(user.aid, "1", "转账", "-" + money(amount), "转账给" + target.nickname);
            store.transferred(c, user, target);
        }
        store.charges.put(c.id, c);
        Map<String, Object> r = ok(fromBalance ? "转账成功" : "订单已创建");
        r.put("id", c.id);
        return r;
    }

    /** After a payment the app saw fail: a charge still unpaid is closed, so that it can't be paid any more. */
    private Map<String, Object> closeUnpaidCharge(String paidMsg, String closedMsg) {
        Charge c = store.charges.get(p("chargeId"));
        if (c == null || !c.aid.equals(p("aid"))) {
            return fail("订单不存在");
        }
        if (c.paid) {
            return ok(paidMsg);
        }
        c.closed = true;
        return fail(closedMsg);
    }

    /** The withdrawal fee of an amount; "0" asks only for the rate and the notice. */
    private Map<String, Object> cashFee() {
        long amount = amount(p("money"));
        if (amount < 0) {
            return fail("请输入正确的金额");
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("extraRate", store.obj("cash").get("feeRate").getAsString(), "extraPrice", money(fee(amount)),
                "extraMsg", store.obj("cash").get("tip").getAsString()));
        return r;
    }

    private Map<String, Object> cashAccounts() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (CashAccount a : store.cashAccounts(user.aid)) {
            list.add(map("id", a.id, "type", a.type, "name", a.name, "number", a.number, "bankName", a.bankName));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Map<String, Object> bankName() {
        String bank = bankOf(p("cardNumber"));
        if (bank == null) {
            return fail("未能识别该卡号所属银行");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("bankName", bank);
        return r;
    }

    /** type "0": an Alipay account; "1": a bank card, whose bank the server names from its number where it can. */
    private Map<String, Object> addCashAccount() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        String number = p("cardNumber").trim(), name = p("name").trim();
        if (name.length() < 2 || number.length() <= 4 || !p("type").matches("[01]")) {
            return fail("请填写正确的账户信息");
        }
        String bank = p("type").equals("1") ? bankOf(number) : "";
        if (bank == null) {
            bank = p("cardName").trim();
        }
        if (p("type").equals("1") && (!number.matches("\\d{14,19}") || bank.isEmpty())) {
            return fail("请填写正确的银行卡号和开户银行");
        }
        for (CashAccount a : store.cashAccounts(user.aid)) {
            if (a.number.equals(number)) {
                return fail("该账户已添加");
            }
        }
        CashAccount a = new CashAccount();
        a.id = store.nextId("CA");
        a.aid = user.aid;
        a.type = p("type");
        a.name = name;
        a.number = number;
        a.bankName = bank;
        store.cashAccounts.put(a.id, a);
        return ok("添加成功");
    }

    private Map<String, Object> deleteCashAccount() {
        CashAccount a = store.cashAccounts.get(p("cardId"));
        if (a == null || !a.aid.equals(p("aid"))) {
            return fail("账户不存在");
        }
        store.cashAccounts.remove(a.id);
        return ok("删除成功");
    }

    /** Takes the amount and its fee from the balance, to one of the user's withdrawal accounts. */
    private Map<String, Object> withdraw() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        long amount = amount(p("money"));
        if (amount <= 0) {
            return fail("请输入正确的金额");
        }
        CashAccount account = null;
        for (CashAccount a : store.cashAccounts(user.aid)) {
            account = a.number.equals(p("cardNumber")) ? a : account;
        }
        if (account == null) {
            return fail("提现账户不存在");
        }
        long fee = fee(amount);
        String refused = payFromBalance(user, amount + fee, p("payPassword"));
        if (refused != null) {
            return fail(refused);
        }
        Withdrawal w = new Withdrawal();
        w.id = store.nextId("W");
        w.aid = user.aid;
        w.name = account.name;
        w.number = account.number;
        w.bankName = account.bankName;
        w.amount = amount;
        w.fee = fee;
        w.time = MallStore.now();
        store.withdrawals.add(w);
        store.addBill(user.aid, "1", "提现", "-" + money(amount + fee), "提现" + money(amount) + "元，手续费" + money(fee) + "元");
        return ok("提现申请已提交");
    }

    /**
     * A face-to-face payment to a shop: an unpaid order of the amount, which the joint payment then settles
     * (beanFlag "1": gold beans first; balanceFlag "1": the balance, with the pay password).
     */
    private Map<String, Object> facePay() {
        User user = user();
        Shop shop = store.shops.get(p("sid"));
        long amount = amount(p("price"));
        if (user == null || shop == null || amount <= 0) {
            return fail(user == null ? "请先登录" : shop == null ? "商家不存在" : "请输入正确的金额");
        }
        boolean useBalance = p("balanceFlag").equals("1");
        if (useBalance && !samePassword(user.tradePwd, p("payPassword"))) {
            return fail(user.tradePwd == null ? "请先设置交易密码" : "交易密码错误");
        }
        Order o = new Order();
        o.id = store.nextOrderId();
        o.aid = user.aid;
        o.shopId = shop.id;
        o.ps = "0";
        o.time = MallStore.now();
        o.created = System.currentTimeMillis();
        o.total = amount;
        o.useBalance = useBalance;
        o.useBeans = p("beanFlag").equals("1");
        store.orders.put(o.id, o);
        Map<String, Object> r = ok("下单成功");
        r.put("orderId", o.id);
        return r;
    }

    /** Why the balance can't pay the amount (no or another pay password, too little money), or null: paid. */
    private String payFromBalance(User user, long amount, String password) {
        if (user.tradePwd == null) {
            return "请先设置交易密码";
        }
        if (!samePassword(user.tradePwd, password)) {
            return "交易密码错误";
        }
        if (user.balance < amount) {
            return "余额不足";
        }
        user.balance -= amount;
        return null;
    }

    /** The withdrawal fee of an amount, at the seed's rate (cents, rounded half up). */
    private long fee(long amount) {
        return new BigDecimal(store.obj("cash").get("feeRate").getAsString()).multiply(BigDecimal.valueOf(amount))
                .setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    /** The bank of a card number by its first digits, or null. */
    private String bankOf(String number) {
        for (JsonElement e : store.obj("cash").getAsJsonArray("banks")) {
            if (number.trim().matches("\\d{12,19}") && number.trim().startsWith(s(e.getAsJsonObject(), "bin"))) {
                return s(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    // ---- addresses ----

    private Map<String, Object> addressList() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (Address a : store.addresses.values()) {
            if (a.aid.equals(user.aid)) {
                list.add(address(a));
            }
        }
        Map<String, Object> r = list.isEmpty() ? fail("暂无收货地址") : ok("获取成功");
        r.put("info", list);
        return r;
    }

    private Map<String, Object> editAddress() {
        Address a = store.addresses.get(p("id"));
        if (a == null || user() == null || !a.aid.equals(user().aid)) {
            return fail("地址不存在");
        }
        return saveAddress(a);
    }

    /** Adds (a == null) or changes an address; the user's first address is the default one. */
    private Map<String, Object> saveAddress(Address a) {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        if (p("getname").trim().isEmpty()) {
            return fail("请输入收货人姓名");
        }
        if (!p("getphone").matches("\\d{11}")) {
            return fail("请输入正确的手机号");
        }
        if (p("full_name").trim().isEmpty() || p("address").trim().isEmpty()) {
            return fail("请输入收货地址");
        }
        double lat, lng;
        try {
            lat = Double.parseDouble(p("latitude"));
            lng = Double.parseDouble(p("longitude"));
        } catch (NumberFormatException e) {
            return fail("请在地图上选择收货地址");
        }
        boolean add = a == null;
        if (add) {
            a = new Address();
            a.id = store.nextId("a");
            a.aid = user.aid;
            a.isDefault = store.addresses(user.aid).isEmpty() ? "1" : "0";
            store.addresses.put(a.id, a);
        }
        a.getname = p("getname").trim();
        a.getphone = p("getphone");
        a.sex = p("sex").equals("2") ? "2" : "1";
        a.lat = lat;
        a.lng = lng;
        a.fullName = p("full_name").trim();
        a.address = p("address").trim();
        return ok(add ? "添加成功" : "修改成功");
    }

    private Map<String, Object> deleteAddress() {
        Address a = store.addresses.remove(p("id"));
        if (a == null) {
            return fail("地址不存在");
        }
        List<Address> rest = store.addresses(a.aid);
        if (a.isDefault.equals("1") && !rest.isEmpty()) {
            rest.get(0).isDefault = "1";
        }
        return ok("删除成功");
    }

    private Address defaultAddress(User user) {
        Address first = null;
        for (Address a : store.addresses(user.aid)) {
            if (a.isDefault.equals("1")) {
                return a;
            }
            first = first == null ? a : first;
        }
        return first;
    }

    private Map<String, Object> address(Address a) {
        boolean served = false;
        for (Shop shop : store.shops.values()) {
            served |= store.inFence(shop, a.lat, a.lng);
        }
        return map("id", a.id, "getname", a.getname, "getphone", a.getphone, "sex", a.sex, "longitude", String.valueOf(a.lng),
                "latitude", String.valueOf(a.lat), "full_name", a.fullName, "address", a.address, "isDefault", a.isDefault,
                "isSupportSend", served, "addressid", a.id, "postcode", "", "isdefault", Integer.parseInt(a.isDefault),
                "isSupportZ", served);
    }

    // ---- messages ----

    private Map<String, Object> messageTypes() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : store.seed.getAsJsonArray("messageTypes")) {
            int type = e.getAsJsonObject().get("type").getAsInt();
            Message last = null;
            int unread = 0;
            for (Message m : store.messages) {
                if (m.aid.equals(user.aid) && m.type == type) {
                    last = last == null || m.time.compareTo(last.time) >= 0 ? m : last;
                    unread += m.read ? 0 : 1;
                }
            }
            list.add(map("type", type, "name", s(e.getAsJsonObject(), "name"), "logo", img(s(e.getAsJsonObject(), "logo")),
                    "time", last == null ? "" : last.time, "content", last == null ? "暂无消息" : last.content,
                    "isHaveUnRead", unread > 0 ? "1" : "0"));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Map<String, Object> messageList(int type) {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        List<Message> found = new ArrayList<>();
        for (Message m : store.messages) {
            if (m.aid.equals(user.aid) && m.type == type) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((Message m) -> m.time).reversed());
        List<Object> list = new ArrayList<>();
        for (Message m : found) {
            list.add(type == 1 ? map("title", m.title, "logo", img(m.logo), "time", m.time, "url", page(m.page))
                    : map("orderId", m.orderId, "title", m.title, "content", m.content, "time", m.time));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("cnt", list.size());
        r.put("list", pageOf(list));
        return r;
    }

    private Map<String, Object> markAsRead() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        for (Message m : store.messages) {
            if (m.aid.equals(user.aid) && String.valueOf(m.type).equals(p("type"))) {
                m.read = true;
            }
        }
        return ok("操作成功");
    }

    // ---- app ----

    private Map<String, Object> servicePhone() {
        JsonObject service = store.obj("service");
        List<Object> list = new ArrayList<>();
        list.add(map("shopId", "", "shopName", s(service, "name"), "shopPhone", s(service, "phone"), "shopAddress", s(service, "address")));
        for (Shop shop : store.shops.values()) {
            list.add(map("shopId", shop.id, "shopName", shop.name, "shopPhone", shop.phone, "shopAddress", shop.address));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("phoneList", list);
        r.put("info", map("phone", s(service, "phone"), "mail", s(service, "mail")));
        return r;
    }

    private Map<String, Object> aboutUs() {
        Map<String, Object> r = ok("获取成功");
        r.put("aboutUrl", page("about"));
        return r;
    }

    /** type "0" no action, "1" web page (comStr "title$url"), "2" goods detail (comStr = goods id), "3" category. */
    private Map<String, Object> openAd() {
        JsonObject ad = store.obj("openAd");
        String comStr = s(ad, "comStr");
        if (s(ad, "type").equals("1")) {
            JsonObject page = store.obj("pages").getAsJsonObject(comStr);
            comStr = s(page, "title") + "$" + page(comStr);
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("adName", s(ad, "name"), "adUrl", img(s(ad, "pic")), "isShow", s(ad, "isShow"), "time", s(ad, "time"),
                "type", s(ad, "type"), "comStr", comStr));
        return r;
    }

    private Map<String, Object> homeAd() {
        JsonObject ad = store.obj("homeAd");
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("id", s(ad, "id"), "pic", img(s(ad, "pic")), "title", s(ad, "title"), "url", page(s(ad, "page")),
                "type", s(ad, "type"), "sortId", s(ad, "sortId"), "intervalTime", s(ad, "intervalTime")));
        return r;
    }

    private Map<String, Object> checkVersion() {
        if (p("currentVersion").isEmpty()) {
            return fail("参数错误");
        }
        JsonObject version = store.obj("appVersion");
        boolean newer = compareVersions(store.appVersion, p("currentVersion")) > 0;
        Map<String, Object> r = newer ? ok("发现新版本" + store.appVersion) : fail("已是最新版本");
        r.putAll(map("url", newer ? base + "file/" + s(version, "file") : "",
                "content", newer ? s(version, "content") : "", "state", newer ? s(version, "state") : "0"));
        return r;
    }

    /** currentVersion is the app's last applied patch ("0" = none), appVersion the app's version name. */
    private Map<String, Object> checkHotUpdate() {
        JsonObject patch = store.obj("hotPatch");
        int current;
        try {
            current = Integer.parseInt(p("currentVersion").isEmpty() ? "0" : p("currentVersion"));
        } catch (NumberFormatException e) {
            return fail("参数错误");
        }
        boolean newer = s(patch, "appVersion").equals(p("appVersion")) && Integer.parseInt(store.hotPatchVersion) > current;
        Map<String, Object> r = ok(newer ? "发现补丁" : "暂无补丁");
        r.put("newVersion", newer ? store.hotPatchVersion : String.valueOf(current));
        r.put("url", newer ? base + "file/" + s(patch, "file") : "");
        return r;
    }

    // ---- reply parts ----

    private Map<String, Object> homeGoods(Goods g, String shopId) {
        return map("id", g.id, "name", g.name, "pic", img(g.pic), "price", money(g.price), "spec", g.spec,
                "choiceness", g.choiceness, "isHaveStock", g.inStock(shopId) ? "1" : "0", "isPresell", g.presell ? "1" : "0");
    }

    private List<Object> homeGoods(List<Goods> list, String shopId) {
        List<Object> out = new ArrayList<>();
        for (Goods g : list) {
            out.add(homeGoods(g, shopId));
        }
        return out;
    }

    private Map<String, Object> orderGoods(Goods g, int count, long price, String cartId) {
        return map("goodsId", g.id, "goodsName", g.name, "goodsPic", img(g.pic), "goodsPrice", money(price),
                "goodsCount", String.valueOf(count), "goodsSpec", g.spec, "choiceness", g.choiceness, "cartId", cartId,
                "giftList", gifts(g), "shareUrl", base + "page/goods/" + g.id, "shareTitle", g.name, "shareDescribe", g.description);
    }

    private List<Object> gifts(Goods g) {
        List<Object> list = new ArrayList<>();
        for (String id : g.gifts) {
            Goods gift = store.goods.get(id);
            list.add(map("goodsName", gift.name, "goodsPic", img(gift.pic), "goodsSpec", gift.spec, "choiceness", gift.choiceness));
        }
        return list;
    }

    private Map<String, Object> coupon(Coupon c, boolean canUse) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        boolean soon = !c.used && !LocalDate.now().isAfter(c.end) && LocalDate.now().plusDays(3).isAfter(c.end);
        return map("id", c.id, "price", String.valueOf(c.price), "canUseStr", "满" + c.minAmount + "元可用",
                "applicableScope", c.applicableScope, "useTime", c.start.format(f) + "-" + c.end.format(f),
                "describe", c.typeStr + " " + c.describe, "isCanUse", canUse ? "1" : "0", "isComExpire", soon ? "1" : "0",
                "type", c.type, "typeStr", c.typeStr, "isNewType", store.isNewUserCoupon(c) ? "1" : "0",
                "detailInfo", c.describe + "|" + c.applicableScope);
    }

    private List<Goods> sort(List<Goods> list) {
        if (p("priceSort").equals("2")) {
            list.sort(Comparator.comparingLong(g -> g.price));
        } else if (p("priceSort").equals("3")) {
            list.sort(Comparator.comparingLong((Goods g) -> g.price).reversed());
        }
        return list;
    }

    private <T> List<T> pageOf(List<T> list) {
        int size = store.number("pageSize");
        int page = page();
        return new ArrayList<>(list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size())));
    }

    private int page() {
        return p("paging").matches("\\d{1,6}") && Integer.parseInt(p("paging")) > 0 ? Integer.parseInt(p("paging")) : 1;
    }

    // ---- helpers ----

    private String p(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private User user() {
        return store.users.get(p("aid"));
    }

    private String img(String name) {
        return name.isEmpty() ? "" : base + "img/" + name;
    }

    private String page(String name) {
        return name.isEmpty() ? "" : base + "page/" + name;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** An amount of yuan with at most two decimals, in cents; -1 when the text is no such amount. */
    private static long amount(String yuan) {
        try {
            return Math.max(-1, MallStore.cents(yuan));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A password as kept, against one as sent: plain, or as the 32-digit MD5 that the ui version sends. */
    static boolean samePassword(String kept, String sent) {
        if (kept == null) {
            return false;
        }
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(kept.getBytes(StandardCharsets.UTF_8))) {
                md5.append(String.format("%02x", b));
            }
            return kept.equals(sent) || md5.toString().equalsIgnoreCase(sent);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean sameMoney(String yuan, long cents) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact() == cents;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int n = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (m != n) {
                return Integer.compare(m, n);
            }
        }
        return 0;
    }

    static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> ok(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 1);
        r.put("msg", msg);
        return r;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("msg", msg);
        return r;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
