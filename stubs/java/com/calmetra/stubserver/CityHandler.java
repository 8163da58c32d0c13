// Part of the stub mall backend (the real backend can't be had here): the requests of the ui version's city
// screens, answered from the MallStore's CityStore and the seed's "city" block. Milk subscriptions: the
// dates a plan may start and end, its goods, ordering, the user's plans, their detail, delay and deletion, and a
// change of goods with its price difference (getMilkTime, getMilkOrderGoods, submitMilkOrder, getMilkOrders,
// getMilkManagerDetail, deleteMilkOrder, requestMilkTimeList, submitMilkDelay, requestOrderInfo, submitMilkChange).
// Phone top-up: a number's carrier, its amounts, the order (getPhoneInfo, getPhoneChargeList, submitPhoneCharge).
// Traffic violations (getWeizhangAddress, queryWeizhang), certificates (getCertificateList, getCertificateDetail),
// local services (getServiceCategoryList, getServiceList, getServiceContent) and news (getNewsList, getNewsContent).
// The joint pay requests (getJointPayInfo, payJointByDeduction, payJointMilkByDeduction) for a subscription, a
// goods change or a top-up; other ids are left to MallHandler.
package com.calmetra.stubserver;

import com.calmetra.stubserver.CityStore.MilkChange;
import com.calmetra.stubserver.CityStore.MilkOrder;
import com.calmetra.stubserver.CityStore.Payable;
import com.calmetra.stubserver.CityStore.PhoneCharge;
import com.calmetra.stubserver.MallStore.Address;
import com.calmetra.stubserver.MallStore.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calmetra.stubserver.MallHandler.fail;
import static com.calmetra.stubserver.MallHandler.ok;
import static com.calmetra.stubserver.MallStore.cents;
import static com.calmetra.stubserver.MallStore.money;
import static com.calmetra.stubserver.MallHandler.s;

class CityHandler {
    private final MallStore store;
    private final CityStore city;
    private final String base;
    private final Map<String, String> params;

    CityHandler(MallStore store, String base, Map<String, String> params) {
        this.store = store;
        this.city = store.city;
        this.base = base;
        this.params = params;
    }

    /** The reply, or null when the request is not one of the city screens'. */
    Map<String, Object> reply(String method) {
        switch (method) {
            case "getMilkTime": return milkTime();
            case "getMilkOrderGoods": return milkGoods();
            case "submitMilkOrder": return submitMilkOrder();
            case "getMilkOrders": return milkOrders();
            case "getMilkManagerDetail": return milkDetail();
            case "deleteMilkOrder": return deleteMilkOrder();
            case "requestMilkTimeList": return delayTimes();
            case "submitMilkDelay": return submitDelay();
            case "requestOrderInfo": return changeInfo(false);
            case "submitMilkChange": return changeInfo(true);
            case "getPhoneInfo": return phoneInfo();
            case "getPhoneChargeList": return phonePrices();
            case "submitPhoneCharge": return submitPhoneCharge();
            case "getWeizhangAddress": return weizhangCities();
            case "queryWeizhang": return queryWeizhang();
            case "getCertificateList": return certificates();
            case "getCertificateDetail": return certificate();
            case "getServiceCategoryList": return serviceCategories();
            case "getServiceList": return services();
            case "getServiceContent": return serviceContent();
            case "getNewsList": return newsList();
            case "getNewsContent": return newsContent();
            case "getJointPayInfo": return city.payables.containsKey(p("joinOrderId")) ? jointPayInfo() : null;
            case "payJointByDeduction": case "payJointMilkByDeduction":
                return city.payables.containsKey(p("joinOrderId")) ? payByDeduction() : null;
            default: return null;
        }
    }

    // ---- milk: dates and goods ----

    /** type "1": the days a new plan may start on, the earliest first; "2": the days a plan that starts on date may end on. */
    private Map<String, Object> milkTime() {
        if (user() == null) {
            return fail("请先登录");
        }
        LocalDate first = LocalDate.now().plusDays(number("milkAheadDays"));
        LocalDate lastStart = first.plusDays(number("milkPickDays") - 1);
        if (p("type").equals("1")) {
            return times(first, lastStart, first, first.plusDays(number("milkMinDays") - 1));
        }
        LocalDate begin = date(p("date"));
        if (!p("type").equals("2") || begin == null || begin.isBefore(first) || begin.isAfter(lastStart)) {
            return fail("请选择开始时间");
        }
        LocalDate end = begin.plusDays(number("milkMinDays") - 1);
        return times(end, begin.plusDays(number("milkMaxDays") - 1), begin, end);
    }

    /** The milk goods of a plan page: all of them, the one picked there at a bottle a day. */
    private Map<String, Object> milkGoods() {
        if (city.milkGoods(p("id")) == null) {
            return fail("商品不存在");
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : city().getAsJsonArray("milkGoods")) {
            JsonObject g = e.getAsJsonObject();
            list.add(MallHandler.map("id", s(g, "id"), "name", s(g, "name"), "url", img(s(g, "pic")), "spec", s(g, "spec"),
                    "price", s(g, "price"), "num", s(g, "id").equals(p("id")) ? "1" : "0"));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    /** A new plan: the user's address, goods at bottles a day, start and end; beans and balance with the pay password. */
    private Map<String, Object> submitMilkOrder() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        Address a = store.addresses.get(p("addressId"));
        if (a == null || !a.aid.equals(user.aid)) {
            return fail("请选择收货地址");
        }
        Map<String, Integer> goods = goods(p("goodsIds"));
        if (goods == null) {
            return fail("请选择商品");
        }
        LocalDate first = LocalDate.now().plusDays(number("milkAheadDays"));
        LocalDate begin = date(p("beginDate")), end = date(p("endDate"));
        if (begin == null || end == null || begin.isBefore(first) || begin.isAfter(first.plusDays(number("milkPickDays") - 1))) {
            return fail("请选择时间");
        }
        long days = end.toEpochDay() - begin.toEpochDay() + 1;
        if (days < number("milkMinDays") || days > number("milkMaxDays")) {
            return fail("时间间隔必须大于30天");
        }
        MilkOrder m = new MilkOrder();
        Map<String, Object> refused = flags(m, user, p("beanFlag"), p("balanceFlag"));
        if (refused != null) {
            return refused;
        }
        m.id = "M" + store.nextOrderId();
        m.aid = user.aid;
        m.kind = "milk";
        m.addressId = a.id;
        m.getname = p("getname");
        m.getphone = p("getphone");
        m.area = p("full_name");
        m.address = p("full_name") + p("address");
        m.begin = begin;
        m.end = end;
        m.goods = goods;
        m.total = city.dailyCost(goods) * days;
        m.created = System.currentTimeMillis();
        m.history.add(new String[]{LocalDate.now().toString(), "订购成功，" + begin + "起配送"});
        city.payables.put(m.id, m);
        Map<String, Object> r = ok("提交订单成功");
        r.put("orderId", m.id);
        return r;
    }

    // ---- milk: the user's plans ----

    private Map<String, Object> milkOrders() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (MilkOrder m : city.milkOrders(user.aid)) {
            if (!m.deleted) {
                list.add(milkItem(m));
            }
        }
        int size = store.number("pageSize");
        int page = p("paging").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(p("paging"))) : 1;
        Map<String, Object> r = ok("获取成功");
        r.put("cnt", list.size());
        r.put("list", new ArrayList<>(list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size()))));
        return r;
    }

    /** A plan as the list reads it: delete offered when it is over or closed, delay and change while it delivers. */
    private Map<String, Object> milkItem(MilkOrder m) {
        List<Object> goods = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Integer> g : m.goods.entrySet()) {
            JsonObject info = city.milkGoods(g.getKey());
            names.add(s(info, "name"));
            goods.add(MallHandler.map("goodsName", s(info, "name"), "url", img(s(info, "pic")), "spec", s(info, "spec"),
                    "price", s(info, "price"), "num", String.valueOf(g.getValue())));
        }
        return MallHandler.map("name", String.join("、", names), "orderId", m.id, "address_id", m.addressId,
                "begin_date", m.begin.toString(), "end_date", m.end.toString(), "total", money(m.total),
                "is_del", deletable(m) ? "1" : "0", "is_check", delivering(m) ? "1" : "0",
                "changeUrl", delivering(m) && changeFrom(m) != null ? base + "page/milk_change" : "",
                "getname", m.getname, "getphone", m.getphone, "address", m.address, "area", m.area, "goodsInfo", goods);
    }

    private Map<String, Object> milkDetail() {
        MilkOrder m = milkOrder();
        if (m == null) {
            return fail("订单不存在");
        }
        List<Object> history = new ArrayList<>();
        for (String[] h : m.history) {
            history.add(MallHandler.map("date", h[0], "content", h[1]));
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(milkItem(m));
        r.put("goodsList", r.remove("goodsInfo"));
        r.put("historyList", history);
        return r;
    }

    private Map<String, Object> deleteMilkOrder() {
        MilkOrder m = milkOrder();
        if (m == null) {
            return fail("订单不存在");
        }
        if (!deletable(m)) {
            return fail("订单配送中，不能删除");
        }
        m.deleted = true;
        return ok("删除成功");
    }

    /** type "1": the days a delivering plan may stop from; "2": the days it may stop until, from date on. */
    private Map<String, Object> delayTimes() {
        MilkOrder m = milkOrder();
        if (m == null || !delivering(m)) {
            return fail("订单不在配送中");
        }
        LocalDate from = changeFrom(m);
        if (from == null) {
            return fail("需提前两日进行延时配送");
        }
        if (p("type").equals("1")) {
            return times(from, m.end, from, m.end);
        }
        LocalDate stop = date(p("date"));
        if (!p("type").equals("2") || stop == null || stop.isBefore(from) || stop.isAfter(m.end)) {
            return fail("请先选择开始停送日期");
        }
        return times(stop, m.end, stop, m.end);
    }

    /** No delivery from stopDate to endDate: the plan ends as many days later. */
    private Map<String, Object> submitDelay() {
        MilkOrder m = milkOrder();
        if (m == null || !delivering(m)) {
            return fail("订单不在配送中");
        }
        LocalDate from = changeFrom(m), stop = date(p("stopDate")), end = date(p("endDate"));
        if (from == null || stop == null || stop.isBefore(from) || stop.isAfter(m.end)) {
            return fail("需提前两日进行延时配送");
        }
        if (end == null || end.isBefore(stop) || end.isAfter(m.end)) {
            return fail("结束时间不能早于起始时间");
        }
        m.end = m.end.plusDays(end.toEpochDay() - stop.toEpochDay() + 1);
        m.history.add(new String[]{LocalDate.now().toString(), stop + "至" + end + "暂停配送，配送顺延至" + m.end});
        return ok("延时配送成功");
    }

    /**
     * The price difference of new goods from the first day a change can start until the plan ends: type "-1" the user
     * pays it, "1" it is returned to the balance, "0" none; end_date is the day the new goods start. Submitted with the
     * pay password that the beans or balance flags ask for, a returned difference or none changes the goods at once;
     * one to pay makes a payment that changes them when paid.
     */
    private Map<String, Object> changeInfo(boolean submit) {
        MilkOrder m = milkOrder();
        if (m == null || !delivering(m)) {
            return fail("订单不在配送中");
        }
        LocalDate from = changeFrom(m);
        if (from == null) {
            return fail("需提前两日更换品类");
        }
        Map<String, Integer> goods = goods(p("goodsIds"));
        if (goods == null) {
            return fail("请选择商品");
        }
        long diff = (city.dailyCost(goods) - city.dailyCost(m.goods)) * (m.end.toEpochDay() - from.toEpochDay() + 1);
        String type = diff > 0 ? "-1" : diff < 0 ? "1" : "0";
        Map<String, Object> r = ok(submit ? "提交成功" : "获取成功");
        r.putAll(MallHandler.map("type", type, "price", money(Math.abs(diff)), "end_date", from.toString(), "orderId", m.id));
        if (!submit) {
            return r;
        }
        MilkChange c = new MilkChange();
        Map<String, Object> refused = flags(c, user(), p("beanFlag"), p("balanceFlag"));
        if (refused != null) {
            return refused;
        }
        if (diff > 0) {
            c.id = "C" + store.nextOrderId();
            c.aid = m.aid;
            c.kind = "milkChange";
            c.orderId = m.id;
            c.from = from;
            c.goods = goods;
            c.total = diff;
            c.created = System.currentTimeMillis();
            city.payables.put(c.id, c);
            r.put("orderId", c.id);
        } else {
            User user = user();
            user.balance -= diff;
            if (diff < 0) {
                store.addBill(user.aid, "1", "鲜奶换品返还", "+" + money(-diff), "鲜奶订购" + m.id);
            }
            city.change(m, goods, from, diff < 0 ? "返还差价" + money(-diff) + "元" : "无差价");
        }
        return r;
    }

    // ---- phone top-up ----

    /** The carrier of a mobile number: retcode "1" with its card id, or "0" with why it can't be topped up. */
    private Map<String, Object> phoneInfo() {
        if (!p("aphone").matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        JsonObject carrier = carrier(p("aphone"));
        Map<String, Object> r = ok("获取成功");
        if (carrier == null) {
            r.putAll(MallHandler.map("retcode", "0", "errmsg", "暂不支持该号码充值"));
        } else {
            r.putAll(MallHandler.map("retcode", "1", "cardid", s(carrier, "cardid"), "gamearea", s(carrier, "area")));
        }
        return r;
    }

    private Map<String, Object> phonePrices() {
        for (JsonElement e : city().getAsJsonArray("phone")) {
            if (s(e.getAsJsonObject(), "cardid").equals(p("cardId"))) {
                Map<String, Object> r = ok("获取成功");
                r.put("info", e.getAsJsonObject().getAsJsonArray("prices"));
                return r;
            }
        }
        return fail("暂无充值面值");
    }

    /** A top-up order of one of the carrier's amounts; cardFlag is the gold beans, couponFlag the balance. */
    private Map<String, Object> submitPhoneCharge() {
        User user = user();
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject carrier = p("aphone").matches("1\\d{10}") ? carrier(p("aphone")) : null;
        if (carrier == null) {
            return fail("请输入正确的手机号码");
        }
        JsonObject price = null;
        for (JsonElement e : carrier.getAsJsonArray("prices")) {
            if (s(e.getAsJsonObject(), "id").equals(p("priceId"))) {
                price = e.getAsJsonObject();
            }
        }
        if (price == null) {
            return fail("请选择充值金额");
        }
        PhoneCharge c = new PhoneCharge();
        Map<String, Object> refused = flags(c, user, p("cardFlag"), p("couponFlag"));
        if (refused != null) {
            return refused;
        }
        c.id = "H" + store.nextOrderId();
        c.aid = user.aid;
        c.kind = "phone";
        c.phone = p("aphone");
        c.priceId = s(price, "id");
        c.detail = s(price, "detail");
        c.total = cents(s(price, "price"));
        c.created = System.currentTimeMillis();
        city.payables.put(c.id, c);
        Map<String, Object> r = ok("下单成功");
        r.put("orderId", c.id);
        return r;
    }

    // ---- joint pay of the city's payables ----

    private Map<String, Object> jointPayInfo() {
        User user = user();
        Payable pay = user == null ? null : city.unpaid(p("joinOrderId"), user.aid);
        if (pay == null) {
            return fail("订单不存在或已支付");
        }
        long[] d = city.deduction(pay, user);
        Map<String, Object> r = ok("获取成功");
        r.putAll(MallHandler.map("account", money(user.balance), "kingD", String.valueOf(user.points),
                "use_price", money(d[0] + d[1]), "pay_price", money(pay.total - d[0] - d[1]), "payNum", "1"));
        return r;
    }

    /** Paid by the chosen beans and balance alone, when they cover it. */
    private Map<String, Object> payByDeduction() {
        User user = user();
        Payable pay = user == null ? null : city.unpaid(p("joinOrderId"), user.aid);
        if (pay == null) {
            return fail("订单不存在或已支付");
        }
        long[] d = city.deduction(pay, user);
        if (d[0] + d[1] < pay.total) {
            return fail("抵扣金额不足，请选择支付方式");
        }
        city.markPaid(pay, 0);
        Map<String, Object> r = ok("支付成功");
        r.put("balance", money(user.balance));
        return r;
    }

    // ---- traffic violations ----

    private Map<String, Object> weizhangCities() {
        Map<String, Object> r = ok("获取成功");
        r.put("configs", city().getAsJsonObject("weizhang").getAsJsonArray("provinces"));
        return r;
    }

    /**
     * The records of a car of the city: the plate begins with the city's prefix; the engine and class numbers are
     * asked as the city's rules say (0 not asked, -1 whole, n the last n characters) and must be the car's.
     */
    private Map<String, Object> queryWeizhang() {
        JsonObject cityInfo = null, province = null;
        for (JsonElement e : city().getAsJsonObject("weizhang").getAsJsonArray("provinces")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("citys")) {
                if (s(c.getAsJsonObject(), "city_id").equals(p("cityId"))) {
                    cityInfo = c.getAsJsonObject();
                    province = e.getAsJsonObject();
                }
            }
        }
        if (cityInfo == null) {
            return fail("请选择查询城市");
        }
        String plate = p("carNo").trim().toUpperCase();
        if (!plate.startsWith(s(cityInfo, "car_head")) || !plate.substring(s(cityInfo, "car_head").length()).matches("[A-Z0-9]{5}")) {
            return fail("车牌号格式不正确");
        }
        JsonObject car = null;
        for (JsonElement e : city().getAsJsonObject("weizhang").getAsJsonArray("cars")) {
            if (s(e.getAsJsonObject(), "plate").equals(plate)) {
                car = e.getAsJsonObject();
            }
        }
        if (car == null) {
            return fail("未查询到该车辆，请核对车辆信息");
        }
        if (!matches(s(car, "engineNo"), p("engineNo"), cityInfo.get("engineno").getAsInt())) {
            return fail("发动机号不正确");
        }
        if (!matches(s(car, "classNo"), p("classNo"), cityInfo.get("classno").getAsInt())) {
            return fail("车辆识别号不正确");
        }
        List<Object> records = new ArrayList<>();
        for (JsonElement e : car.getAsJsonArray("records")) {
            JsonObject w = e.getAsJsonObject();
            Map<String, Object> record = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : w.entrySet()) {
                record.put(f.getKey(), f.getValue().getAsString());
            }
            record.putAll(MallHandler.map("car_id", plate, "city_id", s(cityInfo, "city_id"), "province_id", s(province, "province_id")));
            records.add(record);
        }
        Map<String, Object> r = ok(records.isEmpty() ? "恭喜您，该车辆暂无违章记录" : "查询成功");
        r.put("count", records.size());
        r.put("historys", records);
        return r;
    }

    private static boolean matches(String kept, String sent, int rule) {
        if (rule == 0) {
            return true;
        }
        String expected = rule < 0 || rule > kept.length() ? kept : kept.substring(kept.length() - rule);
        return expected.equalsIgnoreCase(sent.trim());
    }

    // ---- certificates, local services, news ----

    private Map<String, Object> certificates() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : city().getAsJsonArray("certificates")) {
            if (s(e.getAsJsonObject(), "title").contains(p("keyword").trim())) {
                list.add(MallHandler.map("id", s(e.getAsJsonObject(), "id"), "title", s(e.getAsJsonObject(), "title")));
            }
        }
        int size = store.number("pageSize");
        int page = p("paging").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(p("paging"))) : 1;
        Map<String, Object> r = ok("获取成功");
        r.put("cnt", list.size());
        r.put("list", new ArrayList<>(list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size()))));
        return r;
    }

    private Map<String, Object> certificate() {
        JsonObject z = find(city().getAsJsonArray("certificates"), p("id"));
        if (z == null) {
            return fail("证件信息不存在");
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(MallHandler.map("title", s(z, "title"), "stepList", z.getAsJsonArray("steps"), "infoList", z.getAsJsonArray("info")));
        return r;
    }

    /** The categories with how many entries each has and how many are new: the first counts the news, the third the certificates. */
    private Map<String, Object> serviceCategories() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : city().getAsJsonArray("services")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray entries = s(c, "id").equals("c1") ? city().getAsJsonArray("news")
                    : s(c, "id").equals("c3") ? city().getAsJsonArray("certificates") : c.getAsJsonArray("entries");
            int fresh = 0;
            for (JsonElement entry : entries) {
                JsonObject o = entry.getAsJsonObject();
                fresh += o.has("daysAgo") && o.get("daysAgo").getAsInt() < number("newDays") ? 1 : 0;
            }
            list.add(MallHandler.map("id", s(c, "id"), "name", s(c, "name"), "newNum", String.valueOf(fresh),
                    "total", String.valueOf(entries.size())));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Map<String, Object> services() {
        JsonObject c = find(city().getAsJsonArray("services"), p("categoryId"));
        if (c == null || !c.has("entries")) {
            return fail("暂无服务");
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("entries")) {
            JsonObject o = e.getAsJsonObject();
            list.add(MallHandler.map("id", s(o, "id"), "name", s(o, "name"), "data", s(o, "data")));
        }
        int size = store.number("pageSize");
        int page = p("paging").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(p("paging"))) : 1;
        Map<String, Object> r = ok("获取成功");
        r.put("cnt", list.size());
        r.put("list", new ArrayList<>(list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size()))));
        return r;
    }

    private Map<String, Object> serviceContent() {
        for (JsonElement e : city().getAsJsonArray("services")) {
            JsonObject o = e.getAsJsonObject().has("entries") ? find(e.getAsJsonObject().getAsJsonArray("entries"), p("id")) : null;
            if (o != null) {
                Map<String, Object> r = ok("获取成功");
                r.putAll(MallHandler.map("title", s(o, "name"), "content", s(o, "content")));
                return r;
            }
        }
        return fail("服务信息不存在");
    }

    /** Six news to a page: the first leads it (with its picture, if any), the others are listed. */
    private Map<String, Object> newsList() {
        JsonArray news = city().getAsJsonArray("news");
        int page = p("paging").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(p("paging"))) : 1;
        if ((page - 1) * 6 >= news.size()) {
            return fail("没有更多资讯");
        }
        JsonObject lead = news.get((page - 1) * 6).getAsJsonObject();
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * 6 + 1; i < Math.min(page * 6, news.size()); i++) {
            JsonObject o = news.get(i).getAsJsonObject();
            list.add(MallHandler.map("newsId", s(o, "id"), "title", s(o, "title"), "resource", s(o, "resource")));
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(MallHandler.map("cnt", news.size(), "id", s(lead, "id"), "title", s(lead, "title"),
                "resource", s(lead, "resource"), "logo", img(s(lead, "logo")), "list", list));
        return r;
    }

    private Map<String, Object> newsContent() {
        JsonObject o = find(city().getAsJsonArray("news"), p("id"));
        if (o == null) {
            return fail("资讯不存在");
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(MallHandler.map("resource", s(o, "resource"), "date", LocalDate.now().minusDays(o.get("daysAgo").getAsLong()).toString(),
                "content", s(o, "content")));
        return r;
    }

    // ---- parts ----

    /** Days from..to as the date pickers read them: years, months by year, days by "year-month", two digits each. */
    private static Map<String, Object> times(LocalDate from, LocalDate to, LocalDate begin, LocalDate end) {
        List<String> years = new ArrayList<>();
        Map<String, List<String>> months = new LinkedHashMap<>(), days = new LinkedHashMap<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            String y = String.valueOf(d.getYear()), m = String.format("%02d", d.getMonthValue());
            if (!years.contains(y)) {
                years.add(y);
                months.put(y, new ArrayList<>());
            }
            if (!months.get(y).contains(m)) {
                months.get(y).add(m);
                days.put(y + "-" + m, new ArrayList<>());
            }
            days.get(y + "-" + m).add(String.format("%02d", d.getDayOfMonth()));
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(MallHandler.map("begin_date", begin.toString(), "end_date", end.toString(), "year", years, "month", months, "day", days));
        return r;
    }

    /** The user's own plan of orderId that isn't deleted, or null. */
    private MilkOrder milkOrder() {
        MilkOrder m = city.milkOrder(p("orderId"));
        return m == null || !m.aid.equals(p("aid")) || m.deleted ? null : m;
    }

    private boolean delivering(MilkOrder m) {
        return m.paid && !m.end.isBefore(LocalDate.now());
    }

    private boolean deletable(MilkOrder m) {
        return city.closed(m) || (m.paid && m.end.isBefore(LocalDate.now()));
    }

    /** The first day a plan can stop or change: the seed's days ahead, not before it begins; null after it ends. */
    private LocalDate changeFrom(MilkOrder m) {
        LocalDate from = LocalDate.now().plusDays(number("milkAheadDays"));
        from = from.isBefore(m.begin) ? m.begin : from;
        return from.isAfter(m.end) ? null : from;
    }

    /** "id-count,id-count" of milk goods, each at least a bottle a day; null when that is not what was sent. */
    private Map<String, Integer> goods(String ids) {
        Map<String, Integer> goods = new LinkedHashMap<>();
        for (String item : ids.split(",")) {
            String[] pair = item.split("-");
            if (pair.length != 2 || city.milkGoods(pair[0]) == null || !pair[1].matches("\\d{1,3}") || Integer.parseInt(pair[1]) == 0) {
                return null;
            }
            goods.put(pair[0], Integer.parseInt(pair[1]));
        }
        return goods;
    }

    /** Records whether beans ("1") and balance ("1") pay; either needs the pay password. A refusal, or null. */
    private Map<String, Object> flags(Payable pay, User user, String beanFlag, String balanceFlag) {
        pay.useBeans = beanFlag.equals("1");
        pay.useBalance = balanceFlag.equals("1");
        if (!pay.useBeans && !pay.useBalance) {
            return null;
        }
        if (user.tradePwd == null) {
            return fail("请先设置交易密码");
        }
        return MallHandler.samePassword(user.tradePwd, p("payPassword")) ? null : fail("交易密码错误");
    }

    private JsonObject carrier(String phone) {
        for (JsonElement e : city().getAsJsonArray("phone")) {
            for (JsonElement prefix : e.getAsJsonObject().getAsJsonArray("prefixes")) {
                if (phone.startsWith(prefix.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private JsonObject city() {
        return store.obj("city");
    }

    private long number(String key) {
        return city().get(key).getAsLong();
    }

    private User user() {
        return store.users.get(p("aid"));
    }

    private String p(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private String img(String name) {
        return name.isEmpty() ? "" : base + "img/" + name;
    }
}
