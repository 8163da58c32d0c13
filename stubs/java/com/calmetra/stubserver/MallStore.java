// Stand-in for the mall backend's data (the real backend can't be had here): the in-memory store of the stub
// server, seeded from a JSON file and changed by the requests that MallHandler serves and by tests.
//
// Seed file: the system property calmetra.stub.seed names it; by default it is stubs/server/seed.json, read
// relative to the working directory (the project root, where Maven and the README's commands run).
//
// Every public method locks the store; MallHandler works on the package fields while holding the same lock.
package com.calmetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

public class MallStore {
    public static final String SEED_PROPERTY = "calmetra.stub.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** Order states, as the order screens read them. */
    public static final int UNPAID = 0, PAID = 1, SENDING = 2, TO_EVALUATE = 3, CLOSED = 4, DONE = 5, SHOP_CLOSED = 6;
    /** A received order that the user returns (the ui order screens). */
    public static final int RETURNING = 8;

    public static class Shop {
        public String id, name, address, phone, pic, supportSend, sendIntegral, maintain, useCode;
        public double lat, lng;
        public List<List<double[]>> fences = new ArrayList<>();
    }

    public static class Category {
        public String id, name, parentId;
        public List<String> children = new ArrayList<>();
    }

    public static class Goods {
        public String id, name, spec, choiceness, pic, produceArea, category, description, presellTime, presellCount;
        public long price;
        public boolean presell, giftOnly;
        public List<String> images = new ArrayList<>(), gifts = new ArrayList<>(), presellDates = new ArrayList<>();
        /** Store flag per shop id: "0" = out of stock there; a shop not named has it in stock. */
        public Map<String, String> stock = new LinkedHashMap<>();

        public boolean inStock(String shopId) {
            return !"0".equals(stock.get(shopId));
        }
    }

    public static class User {
        public String aid, phone, nickname = "", sex = "1", birthday = "", tradePwd, memberCardNum = "";
        /** Login password (set by registering or a reset), real name and mail address of the ui version. */
        public String password, name = "", email = "";
        public long balance;
        public int points, consumedPoints;
        public boolean frozen;
        public Map<String, String> device = new LinkedHashMap<>();
    }

    public static class Address {
        public String id, aid, getname, getphone, sex, fullName, address, isDefault = "0";
        public double lat, lng;
    }

    public static class CartLine {
        public String id, aid, shopId, goodsId, selected = "1", attrs = "";
        public int count;
    }

    public static class Coupon {
        public String id, aid, type, typeStr, applicableScope, describe, usedOrderId;
        public int price, minAmount;
        public LocalDate start, end;
        public boolean used;

        public boolean usable(LocalDate day) {
            return !used && !day.isBefore(start) && !day.isAfter(end);
        }
    }

    public static class OrderLine {
        public String goodsId;
        public int count;
        public long price;
    }

    public static class Order {
        public String id, aid, shopId, ps, sendTime = "", couponId = "", time;
        public String addressName = "", addressPhone = "", addressDescribe = "";
        public boolean presell, useBalance, deleted;
        public int state, freightIntegral;
        public long created, total, couponPrice, paidBalance, paidCash;
        public List<OrderLine> lines = new ArrayList<>();
        public String evaluateLevel = "", evaluateContent = "";
        public List<String> evaluateTags = new ArrayList<>(), evaluateImages = new ArrayList<>();
        /** The ui order screens: the order's type, its freight (cents), gold beans to pay with, voice message, returns. */
        public String uiType = "2", message = "", messageTime = "", userConfirmDate = "", returnReason = "", returnComment = "";
        public boolean useBeans;
        public long freight, paidBeans, returnAmount;
        public List<String> returnImages = new ArrayList<>();

        public long payable() {
            return Math.max(0, total + freight - couponPrice);
        }
    }

    public static class Message {
        public String id, aid, title, content, logo, page = "", orderId = "", time;
        public int type;
        public boolean read;
    }

    public static class Bill {
        public String aid, type, title, amount, describe, time;
    }

    public static class StoreCard {
        public String cardId, describe;
        public long price, payPrice;
    }

    public static class MemberCard {
        public String cardNum, pwd, boundAid;
        public long balance;
    }

    /**
     * Money paid in online for the balance: a store card (cardId), an amount of the user's choice, or a transfer
     * to another user (toAid). A charge whose payment failed is closed and can no longer be paid.
     */
    public static class Charge {
        public String id, aid, cardId, toAid, time = now();
        public long price, payPrice;
        public boolean paid, closed;
    }

    /** A withdrawal account: type "0" an Alipay account, "1" a bank card. */
    public static class CashAccount {
        public String id, aid, type, name, number, bankName = "";
    }

    public static class Withdrawal {
        public String id, aid, name, number, bankName, time;
        public long amount, fee;
    }

    /** An online payment asked for through getAlipayOrder / getWechatOrder; it stays unpaid until confirmed. */
    public static class Payment {
        public String tradeNo, aid, channel, kind;
        public List<String> ids = new ArrayList<>();
        public long cash;
        public boolean paid;
    }

    public static class SmsCode {
        public String phone, type, code;
        public long time;
        /** used: checked by the app; spent: then used up by a register or password reset. */
        public boolean used, spent;
    }

    final String seedPath;
    JsonObject seed;
    final Random random = new Random();
    int seq;

    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Address> addresses = new LinkedHashMap<>();
    final Map<String, CartLine> cart = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Charge> charges = new LinkedHashMap<>();
    final Map<String, CashAccount> cashAccounts = new LinkedHashMap<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    /** The pay centre records that users deleted, as aid/record id. */
    final Set<String> hiddenPayRecords = new HashSet<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final Map<String, StoreCard> storeCards = new LinkedHashMap<>();
    final Map<String, MemberCard> memberCards = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<SmsCode> smsCodes = new ArrayList<>();
    final SocialStore social = new SocialStore();
    String appVersion, hotPatchVersion;
    /** The fast-delivery shop's cart (the ui version's, a cart of its own): user aid -> goods id -> count. */
    final Map<String, Map<String, Integer>> fastCart = new LinkedHashMap<>();
    /** When the home's flash sale opens and closes (ms). */
    long flashStart, flashEnd;
    /** Milk subscriptions and phone top-ups of the city screens. */
    public final CityStore city = new CityStore(this);
    /** Shops that users follow (the view version's shop page): "aid/shopId". */
    final Set<String> followedShops = new LinkedHashSet<>();

    public MallStore() {
        this(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
    }

    public MallStore(String seedPath) {
        this.seedPath = seedPath;
        reset();
    }

    // ---- test API ----

    /** Back to the seed: everything asked since is forgotten. */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stub server seed " + Paths.get(seedPath).toAbsolutePath(), e);
        }
        seq = 0;
        for (Map<?, ?> m : new Map<?, ?>[]{shops, categories, goods, users, addresses, cart, coupons, orders, charges, payments,
                storeCards, memberCards, uploads, cashAccounts}) {
            m.clear();
        }
        withdrawals.clear();
        hiddenPayRecords.clear();
        messages.clear();
        bills.clear();
        smsCodes.clear();
        social.clear();
        appVersion = obj("appVersion").get("version").getAsString();
        hotPatchVersion = obj("hotPatch").get("newVersion").getAsString();
        loadCatalogue();
        fastCart.clear();
        followedShops.clear();
        JsonObject sale = obj("shopping").getAsJsonObject("home").getAsJsonArray("hotActive").get(0).getAsJsonObject();
        long now = System.currentTimeMillis();
        setFlashSale(now + sale.get("startMinutes").getAsLong() * 60_000L, now + sale.get("endMinutes").getAsLong() * 60_000L);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            loadUser(e.getAsJsonObject());
        }
        city.reset();
    }

    /** The last SMS code sent to the phone (any type), or null. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = smsCodes.size() - 1; i >= 0; i--) {
            if (smsCodes.get(i).phone.equals(phone)) {
                return smsCodes.get(i).code;
            }
        }
        return null;
    }

    public synchronized User user(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByAid(String aid) {
        return users.get(aid);
    }

    public synchronized List<CartLine> cart(String aid) {
        return ofUser(cart.values(), aid, x -> x.aid);
    }

    public synchronized List<Coupon> coupons(String aid) {
        return ofUser(coupons.values(), aid, x -> x.aid);
    }

    public synchronized List<Address> addresses(String aid) {
        return ofUser(addresses.values(), aid, x -> x.aid);
    }

    /** The user's orders, newest first (deleted ones included). */
    public synchronized List<Order> orders(String aid) {
        expireUnpaid();
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.aid.equals(aid)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** The items of the collection that belong to the user. */
    private static <T> List<T> ofUser(Iterable<T> items, String aid, Function<T, String> owner) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            if (owner.apply(item).equals(aid)) {
                list.add(item);
            }
        }
        return list;
    }

    public synchronized Order order(String id) {
        expireUnpaid();
        return orders.get(id);
    }

    public synchronized List<Message> messages(String aid) {
        return ofUser(messages, aid, x -> x.aid);
    }

    public synchronized List<Bill> bills(String aid) {
        return ofUser(bills, aid, x -> x.aid);
    }

    public synchronized List<Payment> payments() {
        return new ArrayList<>(payments.values());
    }

    /** The charges the user pays (recharges and transfers). */
    public synchronized List<Charge> charges(String aid) {
        return ofUser(charges.values(), aid, x -> x.aid);
    }

    public synchronized List<CashAccount> cashAccounts(String aid) {
        return ofUser(cashAccounts.values(), aid, x -> x.aid);
    }

    public synchronized List<Withdrawal> withdrawals(String aid) {
        return ofUser(withdrawals, aid, x -> x.aid);
    }

    /**
     * What the shop does to an order (send it: SENDING; close a paid order it can't serve: SHOP_CLOSED, which the
     * user may then have refunded). The user gets a logistics message.
     */
    public synchronized void setOrderState(String orderId, int state) {
        Order o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        o.state = state;
        String text = state == SENDING ? ("1".equals(o.ps) ? "您的订单正在配送中" : "您的订单已备好，请到店自提")
                : state == SHOP_CLOSED ? "门店已关闭您的订单，可申请退款返还" : "订单状态已更新";
        addMessage(o.aid, 2, "订单" + o.id, text, "", o.id);
    }

    /**
     * The payment provider's notice that the payment is done (only a test, or the notify URL that the payment
     * data names, calls this). Returns false for an unknown or already paid trade number.
     */
    public synchronized boolean confirmPayment(String tradeNo) {
        Payment p = payments.get(tradeNo);
        if (p == null || p.paid) {
            return false;
        }
        p.paid = true;
        User u = users.get(p.aid);
        for (String id : p.ids) {
            if ("city".equals(p.kind)) {
                CityStore.Payable c = city.payables.get(id);
                if (c != null && !c.paid) {
                    city.markPaid(c, p.cash);
                }
            } else if ("charge".equals(p.kind)) {
                Charge c = charges.get(id);
                if (c != null && !c.paid && !c.closed) {
                    c.paid = true;
                    if (c.toAid != null) {
                        transferred(c, u, users.get(c.toAid));
                    } else {
                        u.balance += c.price;
                        addBill(u.aid, "1", c.cardId == null ? "账户充值" : "会员卡充值", "+" + money(c.price),
                                c.cardId == null ? "在线充值" : "储值卡充值，实付" + money(c.payPrice) + "元");
                    }
                }
            } else {
                Order o = orders.get(id);
                if (o != null && o.state == UNPAID) {
                    long beans = beansFor(u, o), fromBalance = balanceFor(u, o);
                    payBeans(u, o, beans);
                    markPaid(u, o, fromBalance, o.payable() - beans - fromBalance);
                }
            }
        }
        return true;
    }

    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    public synchronized void setHotPatchVersion(String newVersion) {
        hotPatchVersion = newVersion;
    }

    /** Sets how many entries a page of the paged lists (search results, orders, records...) holds. */
    public synchronized void setPageSize(int size) {
        seed.addProperty("pageSize", size);
    }

    /** Sets the store flag of a goods at a shop ("0" = out of stock). */
    public synchronized void setStock(String goodsId, String shopId, String flag) {
        goods.get(goodsId).stock.put(shopId, flag);
    }

    /** Sets when the home's flash sale opens and closes (ms). */
    public synchronized void setFlashSale(long start, long end) {
        flashStart = start;
        flashEnd = end;
    }

    /** The user's fast-delivery cart: goods id -> count. */
    public synchronized Map<String, Integer> fastCart(String aid) {
        return new LinkedHashMap<>(fastCart.getOrDefault(aid, new LinkedHashMap<>()));
    }

    // ---- used by MallHandler (lock held) ----

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    /** Order numbers: the day and a running number. */
    String nextOrderId() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static long cents(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    JsonObject obj(String key) {
        return seed.getAsJsonObject(key);
    }

    String text(String key) {
        return seed.has(key) ? seed.get(key).getAsString() : "";
    }

    int number(String key) {
        return seed.get(key).getAsInt();
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** A user is made on the first SMS login, with the seed's welcome coupons and message. */
    User newUser(String phone) {
        User u = new User();
        u.aid = String.valueOf(20000 + users.size() + 1);
        while (users.containsKey(u.aid)) {
            u.aid = String.valueOf(Integer.parseInt(u.aid) + 1);
        }
        u.phone = phone;
        u.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
        users.put(u.aid, u);
        for (JsonElement e : seed.getAsJsonArray("newUserCoupons")) {
            addCoupon(u.aid, e.getAsString());
        }
        JsonObject m = obj("newUserMessage");
        Message msg = addMessage(u.aid, 1, m.get("title").getAsString(), m.get("content").getAsString(),
                m.get("page").getAsString(), "");
        msg.logo = m.get("logo").getAsString();
        return u;
    }

    Coupon addCoupon(String aid, String type) {
        for (JsonElement e : seed.getAsJsonArray("couponTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("type").getAsString().equals(type)) {
                Coupon c = new Coupon();
                c.id = nextId("cp");
                c.aid = aid;
                c.type = type;
                c.price = t.get("price").getAsInt();
                c.minAmount = t.get("minAmount").getAsInt();
                c.typeStr = t.get("typeStr").getAsString();
                c.applicableScope = t.get("applicableScope").getAsString();
                c.describe = t.get("describe").getAsString();
                c.start = LocalDate.parse(t.get("start").getAsString());
                c.end = LocalDate.parse(t.get("end").getAsString());
                coupons.put(c.id, c);
                return c;
            }
        }
        throw new IllegalArgumentException("no coupon type " + type);
    }

    /** A coupon of a kind that new users are given. */
    boolean isNewUserCoupon(Coupon c) {
        for (JsonElement e : seed.getAsJsonArray("newUserCoupons")) {
            if (e.getAsString().equals(c.type)) {
                return true;
            }
        }
        return false;
    }

    Message addMessage(String aid, int type, String title, String content, String page, String orderId) {
        Message m = new Message();
        m.id = nextId("m");
        m.aid = aid;
        m.type = type;
        m.title = title;
        m.content = content;
        m.page = page;
        m.orderId = orderId;
        m.time = now();
        for (JsonElement e : seed.getAsJsonArray("messageTypes")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                m.logo = e.getAsJsonObject().get("logo").getAsString();
            }
        }
        messages.add(m);
        return m;
    }

    void addBill(String aid, String type, String title, String amount, String describe) {
        Bill b = new Bill();
        b.aid = aid;
        b.type = type;
        b.title = title;
        b.amount = amount;
        b.describe = describe;
        b.time = now();
        bills.add(b);
    }

    int cartCount(String aid, String shopId) {
        int n = 0;
        for (CartLine line : cart.values()) {
            if (line.aid.equals(aid) && (!shops.containsKey(shopId) || line.shopId.equals(shopId))) {
                n += line.count;
            }
        }
        return n;
    }

    String level(User u) {
        String level = "1";
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            if (u.points >= e.getAsJsonObject().get("points").getAsInt()) {
                level = e.getAsJsonObject().get("level").getAsString();
            }
        }
        return level;
    }

    boolean inFence(Shop shop, double lat, double lng) {
        for (List<double[]> fence : shop.fences) {
            boolean inside = false;
            for (int i = 0, j = fence.size() - 1; i < fence.size(); j = i++) {
                double[] a = fence.get(i), b = fence.get(j);
                if ((a[1] > lng) != (b[1] > lng) && lat < (b[0] - a[0]) * (lng - a[1]) / (b[1] - a[1]) + a[0]) {
                    inside = !inside;
                }
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }

    /** Paid from the balance and/or online: the order waits for the shop, and the user earns points. */
    void markPaid(User u, Order o, long fromBalance, long cash) {
        u.balance -= fromBalance;
        o.paidBalance = fromBalance;
        o.paidCash = cash;
        o.state = PAID;
        if (fromBalance > 0) {
            addBill(u.aid, "1", "订单支付", "-" + money(fromBalance), "订单" + o.id);
        }
        int earned = (int) (o.payable() / 100);
        if (earned > 0) {
            u.points += earned;
            addBill(u.aid, "2", "消费积分", "+" + earned, "订单" + o.id);
        }
        addMessage(u.aid, 2, "订单" + o.id, "订单已支付，门店正在备货", "", o.id);
    }

    /** What the order's gold beans pay of it (a bean is a cent), when it pays with them. */
    long beansFor(User u, Order o) {
        return o.useBeans ? Math.min(u.points, o.payable()) : 0;
    }

    /** What the balance pays of the order after its gold beans, when it pays with the balance. */
    long balanceFor(User u, Order o) {
        return o.useBalance ? Math.min(u.balance, o.payable() - beansFor(u, o)) : 0;
    }

    void payBeans(User u, Order o, long beans) {
        if (beans > 0) {
            u.points -= (int) beans;
            u.consumedPoints += (int) beans;
            o.paidBeans = beans;
            addBill(u.aid, "2", "金豆抵扣", "-" + beans, "订单" + o.id);
        }
    }

    /** Gives what a paid order cost back: the amount to the balance, its gold beans to the beans. */
    void refund(Order o, long amount) {
        User u = users.get(o.aid);
        u.balance += amount;
        addBill(u.aid, "1", "退款返还", "+" + money(amount), "订单" + o.id);
        if (o.paidBeans > 0) {
            u.points += (int) o.paidBeans;
            addBill(u.aid, "2", "金豆返还", "+" + o.paidBeans, "订单" + o.id);
        }
    }

    /** A paid transfer reaches the payee's balance. */
    void transferred(Charge c, User from, User to) {
        to.balance += c.price;
        addBill(to.aid, "1", "收到转账", "+" + money(c.price), "来自" + from.nickname);
    }

    /** Closes an unpaid order: the coupon and the delivery points come back. */
    void cancel(Order o) {
        o.state = CLOSED;
        Coupon c = coupons.get(o.couponId);
        if (c != null && o.id.equals(c.usedOrderId)) {
            c.used = false;
            c.usedOrderId = null;
        }
        if (o.freightIntegral > 0) {
            User u = users.get(o.aid);
            u.points += o.freightIntegral;
            u.consumedPoints -= o.freightIntegral;
            addBill(u.aid, "2", "配送积分返还", "+" + o.freightIntegral, "订单" + o.id + "已关闭");
        }
    }

    /** Unpaid orders close after the seed's unpaidMinutes. */
    void expireUnpaid() {
        long limit = System.currentTimeMillis() - number("unpaidMinutes") * 60_000L;
        for (Order o : orders.values()) {
            if (o.state == UNPAID && o.created < limit) {
                cancel(o);
            }
        }
    }

    long remainSeconds(Order o) {
        if (o.state != UNPAID) {
            return 0;
        }
        return Math.max(0, (o.created + number("unpaidMinutes") * 60_000L - System.currentTimeMillis()) / 1000);
    }

    // ---- seed ----

    private void loadCatalogue() {
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            Shop shop = new Shop();
            shop.id = s.get("id").getAsString();
            shop.name = s.get("name").getAsString();
            shop.address = s.get("address").getAsString();
            shop.phone = s.get("phone").getAsString();
            shop.pic = s.get("pic").getAsString();
            shop.lat = s.get("lat").getAsDouble();
            shop.lng = s.get("lng").getAsDouble();
            shop.supportSend = s.get("supportSend").getAsString();
            shop.sendIntegral = s.get("sendIntegral").getAsString();
            shop.maintain = s.get("maintain").getAsString();
            shop.useCode = s.get("useCode").getAsString();
            for (JsonElement f : s.getAsJsonArray("fences")) {
                List<double[]> fence = new ArrayList<>();
                for (JsonElement p : f.getAsJsonArray()) {
                    fence.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
                }
                shop.fences.add(fence);
            }
            shops.put(shop.id, shop);
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            Category main = new Category();
            main.id = c.get("id").getAsString();
            main.name = c.get("name").getAsString();
            categories.put(main.id, main);
            for (JsonElement ce : c.getAsJsonArray("children")) {
                Category child = new Category();
                child.id = ce.getAsJsonObject().get("id").getAsString();
                child.name = ce.getAsJsonObject().get("name").getAsString();
                child.parentId = main.id;
                main.children.add(child.id);
                categories.put(child.id, child);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = o.get("id").getAsString();
            g.name = o.get("name").getAsString();
            g.price = cents(o.get("price").getAsString());
            g.spec = o.get("spec").getAsString();
            g.choiceness = o.get("choiceness").getAsString();
            g.pic = o.get("pic").getAsString();
            g.produceArea = o.get("produceArea").getAsString();
            g.category = o.get("category").getAsString();
            g.description = o.get("description").getAsString();
            g.presell = o.has("presell") && o.get("presell").getAsBoolean();
            g.giftOnly = o.has("giftOnly") && o.get("giftOnly").getAsBoolean();
            g.presellTime = o.has("presellTime") ? o.get("presellTime").getAsString() : "";
            g.presellCount = o.has("presellCount") ? o.get("presellCount").getAsString() : "0";
            strings(o.getAsJsonArray("images"), g.images);
            strings(o.getAsJsonArray("gifts"), g.gifts);
            if (o.has("presellDates")) {
                strings(o.getAsJsonArray("presellDates"), g.presellDates);
            }
            if (o.has("stock")) {
                for (Map.Entry<String, JsonElement> s : o.getAsJsonObject("stock").entrySet()) {
                    g.stock.put(s.getKey(), s.getValue().getAsString());
                }
            }
            goods.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("storeCards")) {
            JsonObject o = e.getAsJsonObject();
            StoreCard c = new StoreCard();
            c.cardId = o.get("cardId").getAsString();
            c.price = cents(o.get("price").getAsString());
            c.payPrice = cents(o.get("payPrice").getAsString());
            c.describe = o.get("describe").getAsString();
            storeCards.put(c.cardId, c);
        }
        for (JsonElement e : seed.getAsJsonArray("memberCards")) {
            JsonObject o = e.getAsJsonObject();
            MemberCard c = new MemberCard();
            c.cardNum = o.get("cardNum").getAsString();
            c.pwd = o.get("pwd").getAsString();
            c.balance = cents(o.get("balance").getAsString());
            memberCards.put(c.cardNum, c);
        }
    }

    private void loadUser(JsonObject o) {
        User u = new User();
        u.aid = o.get("aid").getAsString();
        u.phone = o.get("phone").getAsString();
        u.nickname = o.get("nickname").getAsString();
        u.sex = o.get("sex").getAsString();
        u.birthday = o.get("birthday").getAsString();
        u.balance = cents(o.get("balance").getAsString());
        u.points = o.get("points").getAsInt();
        u.consumedPoints = o.get("consumedPoints").getAsInt();
        u.tradePwd = o.get("tradePwd").getAsString();
        u.memberCardNum = o.get("memberCardNum").getAsString();
        users.put(u.aid, u);
        social.load(u.aid, o);
        MemberCard own = new MemberCard();
        own.cardNum = u.memberCardNum;
        own.boundAid = u.aid;
        memberCards.put(own.cardNum, own);
        for (JsonElement e : o.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            Address ad = new Address();
            ad.id = a.get("id").getAsString();
            ad.aid = u.aid;
            ad.getname = a.get("getname").getAsString();
            ad.getphone = a.get("getphone").getAsString();
            ad.sex = a.get("sex").getAsString();
            ad.lat = a.get("lat").getAsDouble();
            ad.lng = a.get("lng").getAsDouble();
            ad.fullName = a.get("fullName").getAsString();
            ad.address = a.get("address").getAsString();
            ad.isDefault = a.get("isDefault").getAsString();
            addresses.put(ad.id, ad);
        }
        for (JsonElement e : o.getAsJsonArray("coupons")) {
            addCoupon(u.aid, e.getAsJsonObject().get("type").getAsString());
        }
        for (JsonElement e : o.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject();
            Order order = new Order();
            order.id = s.get("id").getAsString();
            order.aid = u.aid;
            order.shopId = s.get("shopId").getAsString();
            order.ps = s.get("ps").getAsString();
            order.state = s.get("state").getAsInt();
            order.time = s.get("time").getAsString();
            order.created = System.currentTimeMillis();
            Address ad = addresses.get(s.get("addressId").getAsString());
            order.addressName = ad.getname;
            order.addressPhone = ad.getphone;
            order.addressDescribe = ad.fullName + ad.address;
            for (JsonElement l : s.getAsJsonArray("goods")) {
                OrderLine line = new OrderLine();
                line.goodsId = l.getAsJsonArray().get(0).getAsString();
                line.count = l.getAsJsonArray().get(1).getAsInt();
                line.price = goods.get(line.goodsId).price;
                order.total += line.price * line.count;
                order.lines.add(line);
            }
            if ("1".equals(order.ps)) {
                order.freightIntegral = Integer.parseInt(shops.get(order.shopId).sendIntegral);
            }
            order.paidBalance = order.payable();
            if (s.has("evaluation")) {
                JsonObject ev = s.getAsJsonObject("evaluation");
                order.evaluateLevel = ev.get("level").getAsString();
                order.evaluateContent = ev.get("content").getAsString();
                strings(ev.getAsJsonArray("tags"), order.evaluateTags);
                strings(ev.getAsJsonArray("images"), order.evaluateImages);
            }
            orders.put(order.id, order);
        }
        for (JsonElement e : o.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            Message msg = addMessage(u.aid, m.get("type").getAsInt(), m.get("title").getAsString(), m.get("content").getAsString(),
                    m.has("page") ? m.get("page").getAsString() : "", m.has("orderId") ? m.get("orderId").getAsString() : "");
            msg.time = m.get("time").getAsString();
            msg.read = m.get("read").getAsBoolean();
        }
        for (JsonElement e : o.getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject();
            addBill(u.aid, b.get("type").getAsString(), b.get("title").getAsString(), b.get("amount").getAsString(),
                    b.get("describe").getAsString());
            bills.get(bills.size() - 1).time = b.get("time").getAsString();
        }
    }

    private static void strings(JsonArray array, List<String> into) {
        for (JsonElement e : array) {
            into.add(e.getAsString());
        }
    }
}
