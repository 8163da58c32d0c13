// Part of the stub mall backend's store (the real backend can't be had here): what the ui version's city screens
// leave in it. Milk subscriptions with their history, the payments of their goods changes, and phone
// top-ups; each is paid like an order: the gold beans and the balance that the user chose to use first, the rest
// online (MallHandler's getAlipayOrder / getWechatOrder, confirmed by MallStore.confirmPayment). The seed's "city"
// block lays the users' subscriptions; MallStore holds this store and its lock.
package com.calmetra.stubserver;

import com.calmetra.stubserver.MallStore.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calmetra.stubserver.MallStore.money;

public class CityStore {
    /** Something the user pays for: what it costs and what paid it. */
    public static class Payable {
        public String id, aid, kind;
        public long total, paidBeans, paidBalance, paidCash, created;
        public boolean useBeans, useBalance, paid;
    }

    /** A milk subscription: bottles a day of each milk goods, delivered from begin to end. */
    public static class MilkOrder extends Payable {
        public String addressId, getname, getphone, address, area;
        public LocalDate begin, end;
        public Map<String, Integer> goods = new LinkedHashMap<>();
        public List<String[]> history = new ArrayList<>();
        public boolean deleted;
    }

    /** The price difference of a subscription's goods change; the change is made when it is paid. */
    public static class MilkChange extends Payable {
        public String orderId;
        public LocalDate from;
        public Map<String, Integer> goods = new LinkedHashMap<>();
    }

    public static class PhoneCharge extends Payable {
        public String phone, priceId, detail;
    }

    private final MallStore store;
    final Map<String, Payable> payables = new LinkedHashMap<>();

    CityStore(MallStore store) {
        this.store = store;
    }

    // ---- test API ----

    public MilkOrder milkOrder(String id) {
        synchronized (store) {
            Payable p = payables.get(id);
            return p instanceof MilkOrder ? (MilkOrder) p : null;
        }
    }

    /** The user's subscriptions, newest first (deleted ones included). */
    public List<MilkOrder> milkOrders(String aid) {
        synchronized (store) {
            List<MilkOrder> list = new ArrayList<>();
            for (Payable p : payables.values()) {
                if (p instanceof MilkOrder && p.aid.equals(aid)) {
                    list.add(0, (MilkOrder) p);
                }
            }
            return list;
        }
    }

    public List<PhoneCharge> phoneCharges(String aid) {
        synchronized (store) {
            List<PhoneCharge> list = new ArrayList<>();
            for (Payable p : payables.values()) {
                if (p instanceof PhoneCharge && p.aid.equals(aid)) {
                    list.add((PhoneCharge) p);
                }
            }
            return list;
        }
    }

    // ---- used by CityHandler and MallHandler (lock held) ----

    void reset() {
        payables.clear();
        JsonObject city = store.obj("city");
        for (JsonElement e : city.getAsJsonArray("milkOrders")) {
            JsonObject o = e.getAsJsonObject();
            MilkOrder m = new MilkOrder();
            m.id = o.get("id").getAsString();
            m.aid = o.get("aid").getAsString();
            m.kind = "milk";
            m.begin = LocalDate.now().plusDays(o.get("begin").getAsLong());
            m.end = m.begin.plusDays(o.get("days").getAsLong() - 1);
            for (JsonElement g : o.getAsJsonArray("goods")) {
                m.goods.put(g.getAsJsonArray().get(0).getAsString(), g.getAsJsonArray().get(1).getAsInt());
            }
            MallStore.Address a = store.addresses.get(o.get("addressId").getAsString());
            m.addressId = a.id;
            m.getname = a.getname;
            m.getphone = a.getphone;
            m.area = a.fullName;
            m.address = a.fullName + a.address;
            m.total = dailyCost(m.goods) * o.get("days").getAsLong();
            m.paid = o.get("paid").getAsBoolean();
            m.paidBalance = m.paid ? m.total : 0;
            m.created = System.currentTimeMillis();
            m.history.add(new String[]{m.begin.minusDays(city.get("milkAheadDays").getAsLong()).toString(), "订购成功，" + m.begin + "起配送"});
            payables.put(m.id, m);
        }
    }

    /** A seeded milk goods by id, or null. */
    JsonObject milkGoods(String id) {
        for (JsonElement e : store.obj("city").getAsJsonArray("milkGoods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What the goods cost a day (cents). */
    long dailyCost(Map<String, Integer> goods) {
        long cost = 0;
        for (Map.Entry<String, Integer> g : goods.entrySet()) {
            cost += MallStore.cents(milkGoods(g.getKey()).get("price").getAsString()) * g.getValue();
        }
        return cost;
    }

    /** An unpaid payable closes after the seed's unpaidMinutes, as orders do. */
    boolean closed(Payable p) {
        return !p.paid && p.created < System.currentTimeMillis() - store.number("unpaidMinutes") * 60_000L;
    }

    /** The user's payable that still waits for its money, or null. */
    Payable unpaid(String id, String aid) {
        Payable p = payables.get(id);
        return p == null || !p.aid.equals(aid) || p.paid || closed(p) ? null : p;
    }

    /** What the beans and balance that the user chose would pay of it now (cents): beans first, a bean a cent. */
    long[] deduction(Payable p, User u) {
        long beans = p.useBeans ? Math.min(u.points, p.total) : 0;
        long balance = p.useBalance ? Math.min(u.balance, p.total - beans) : 0;
        return new long[]{beans, balance};
    }

    /** Paid: the chosen beans and balance first, then the cash; a change of goods is made. */
    void markPaid(Payable p, long cash) {
        User u = store.users.get(p.aid);
        long[] d = deduction(p, u);
        u.points -= d[0];
        u.consumedPoints += d[0];
        u.balance -= d[1];
        p.paidBeans = d[0];
        p.paidBalance = d[1];
        p.paidCash = cash;
        p.paid = true;
        String what = p instanceof PhoneCharge ? "话费充值" : "鲜奶订购";
        if (d[0] > 0) {
            store.addBill(u.aid, "2", "金豆抵扣", "-" + d[0], what + p.id);
        }
        if (d[1] > 0) {
            store.addBill(u.aid, "1", what, "-" + money(d[1]), what + p.id);
        }
        if (p instanceof MilkChange) {
            MilkChange c = (MilkChange) p;
            change((MilkOrder) payables.get(c.orderId), c.goods, c.from, "补交差价" + money(c.total) + "元");
        }
    }

    /** The subscription delivers the new goods from the day given on; the history says so. */
    void change(MilkOrder m, Map<String, Integer> goods, LocalDate from, String note) {
        m.goods = new LinkedHashMap<>(goods);
        m.history.add(new String[]{LocalDate.now().toString(), "更换品类，" + from + "起配送新品类，" + note});
    }
}
