// Part of the stub mall backend: the requests of the ui version's order, checkout and address screens,
// answered from the MallStore and the seed's "orders" block. The shops and the distance they deliver to
// (getShopInfo, getZShopInfo); the goods of an order to confirm, grouped (getOrderGoods), and its preview's shop,
// freight and reminders (shopFields, joined to placeOrderInfo); the order itself (makeOrder), which waits unpaid
// until the pay screen settles it from the gold beans and balance (getJointPayInfo, payJointByDeduction) or online;
// the fields of the ui order detail (detailFields, joined to orderDetail) and its actions (signFor,
// confirmCancelOrder, confirmDelivery, urgeOrder = buy again, useOrder with the code of the order's shop); a return
// of a received order with its photos (getReturnMoneyInfo, applyReturnOrder); the default address (setDefaultAddress).
package com.calmetra.stubserver;

import com.calmetra.stubserver.MallHandler.Upload;
import com.calmetra.stubserver.MallStore.Address;
import com.calmetra.stubserver.MallStore.CartLine;
import com.calmetra.stubserver.MallStore.Coupon;
import com.calmetra.stubserver.MallStore.Goods;
import com.calmetra.stubserver.MallStore.Message;
import com.calmetra.stubserver.MallStore.Order;
import com.calmetra.stubserver.MallStore.OrderLine;
import com.calmetra.stubserver.MallStore.Shop;
import com.calmetra.stubserver.MallStore.User;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.calmetra.stubserver.MallHandler.fail;
import static com.calmetra.stubserver.MallHandler.ok;
import static com.calmetra.stubserver.MallStore.cents;
import static com.calmetra.stubserver.MallStore.money;
import static com.calmetra.stubserver.MallHandler.map;

class OrdersHandler {
    private final MallStore store;
    private final String base;
    private final Map<String, String> params;
    private final Map<String, Upload> files;

    OrdersHandler(MallStore store, String base, Map<String, String> params, Map<String, Upload> files) {
        this.store = store;
        this.base = base;
        this.params = params;
        this.files = files;
    }

    Map<String, Object> reply(String method) {
        switch (method) {
            case "getShopInfo": return shopInfo(false);
            case "getZShopInfo": return shopInfo(true);
            case "getOrderGoods": return orderGoods();
            case "makeOrder": return makeOrder();
            case "getJointPayInfo": return jointPayInfo();
            case "payJointByDeduction": return payByDeduction();
            case "signFor": return signFor();
            case "confirmCancelOrder": return cancelPaidOrder();
            case "confirmDelivery": return confirmDelivery();
            case "urgeOrder": return buyAgain();
            case "getReturnMoneyInfo": return returnMoneyInfo();
            case "applyReturnOrder": return applyReturn();
            case "setDefaultAddress": return setDefaultAddress();
            case "useOrder": return useOrder();
            default: return null;
        }
    }

    // ---- shops ----

    /** The shops (those that deliver, for shop type 5) and how far from them they deliver, in kilometres. */
    private Map<String, Object> shopInfo(boolean deliveringOnly) {
        List<Object> list = new ArrayList<>();
        for (Shop shop : store.shops.values()) {
            if (!deliveringOnly || shop.supportSend.equals("1")) {
                list.add(map("isTrueStore", "1", "lat", shop.lat, "lon", shop.lng, "shopId", shop.id, "shopName", shop.name,
                        "address", shop.address, "areaId", shop.id, "addMoney", "0"));
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("distance", orders().get("deliveryKm").getAsFloat(), "addExpress", s("addExpress"), "list", list));
        return r;
    }

    /** The shop that serves the user: the first one delivering to the default address, else the first shop. */
    private Shop shopFor(User user) {
        for (Address a : store.addresses(user.aid)) {
            for (Shop shop : store.shops.values()) {
                if (a.isDefault.equals("1") && inRange(shop, a.lat, a.lng)) {
                    return shop;
                }
            }
        }
        return store.shops.values().iterator().next();
    }

    private boolean inRange(Shop shop, double lat, double lng) {
        double dLat = Math.toRadians(lat - shop.lat), dLng = Math.toRadians(lng - shop.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(shop.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h))) < orders().get("deliveryKm").getAsDouble();
    }

    /** The preview's shop, its freight rule and the reminders of the confirmation screens. */
    Map<String, Object> shopFields(User user) {
        Shop shop = shopFor(user);
        JsonObject remind = orders().getAsJsonObject("remind");
        boolean open = shop.maintain.equals("0");
        return map("shopId", shop.id, "shopName", shop.name, "freeExpress", money(freeExpress()),
                "expressPrice", money(expressPrice()), "isCanPlaceOrder", open ? "1" : "0",
                "remindInfo", map("remind", remind.get("remind").getAsString(), "note", remind.get("note").getAsString(),
                        "couponUnusedTip", remind.get("couponUnusedTip").getAsString(),
                        "uniteSendTip", remind.get("uniteSendTip").getAsString(),
                        "canNotPlaceOrderMsg", open ? "" : shop.name + remind.get("closed").getAsString()));
    }

    // ---- the order ----

    /**
     * The confirmation screens' "goodsId@count;..." as the goods of an order: grouped into supermarket and presell
     * goods, or one group merged.
     */
    private Map<String, Object> orderGoods() {
        User user = store.users.get(p("aid"));
        if (user == null) {
            return fail("请先登录");
        }
        Shop shop = shopFor(user);
        List<Object> normal = new ArrayList<>(), presell = new ArrayList<>();
        for (String item : p("goodsInfo").split(";")) {
            String[] parts = item.split("@");
            Goods g = parts.length == 2 ? store.goods.get(parts[0]) : null;
            if (g == null || g.giftOnly || !parts[1].matches("\\d{1,4}") || Integer.parseInt(parts[1]) <= 0) {
                return fail("商品信息有误");
            }
            JsonObject extra = store.obj("shopping").getAsJsonObject("goods");
            String buyGetOne = extra.has(g.id) && extra.getAsJsonObject(g.id).has("buyGetOne")
                    ? extra.getAsJsonObject(g.id).get("buyGetOne").getAsString() : "";
            (g.presell ? presell : normal).add(map("cartId", cartId(user, g, parts[1]), "goodsId", g.id, "goodsName", g.name,
                    "goodsLogo", base + "img/" + g.pic, "goodsPrice", money(g.price), "goodsCount", parts[1],
                    "goodsAttr", g.spec, "spec", g.spec, "choiceness", g.choiceness, "buyGetOne", buyGetOne,
                    "goodsExpress", money(expressPrice()), "status", g.inStock(shop.id) ? "1" : "0",
                    "url", base + "page/goods/" + g.id));
        }
        boolean split = !normal.isEmpty() && !presell.isEmpty();
        List<Object> types = new ArrayList<>();
        if (p("invoiceFlag").equals("1")) {
            normal.addAll(presell);
            presell.clear();
        }
        if (!normal.isEmpty()) {
            types.add(map("typeDescribe", "超市商品", "typeIcon", base + "img/" + shop.pic, "typeIsShow", split ? "1" : "0",
                    "goodList", normal));
        }
        if (!presell.isEmpty()) {
            types.add(map("typeDescribe", "预售商品", "typeIcon", base + "img/" + shop.pic, "typeIsShow", split ? "1" : "0",
                    "goodList", presell));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("isCanSplit", split ? "1" : "0");
        r.put("typeList", types);
        return r;
    }

    /** The user's cart line of the goods, or, for goods bought at once, "g<id>x<count>". */
    private String cartId(User user, Goods g, String count) {
        for (CartLine line : store.cart.values()) {
            if (line.aid.equals(user.aid) && line.goodsId.equals(g.id)) {
                return line.id;
            }
        }
        return "g" + g.id + "x" + count;
    }

    /**
     * An order from the confirmation screens. goodsInfo is "areaOrShopId-shopType-cartIds-isDelivery-couponIds" (from
     * the cart) or "shopId@shopType@goodsId-count;..." (bought at once, with the coupon ids in orderType); the
     * delivering shop is deliveryShopId, else the first field's. The freight is the shop's fee below the free-delivery
     * amount, plus addExpress for an area that costs more, none for pickup. A payableTotal other than the server's is
     * answered with isMoneyDiff "0" and the reason, until it comes again with isAgainSubmit "1"; a made order is
     * answered with isMoneyDiff "1" and waits unpaid for the pay screen.
     */
    private Map<String, Object> makeOrder() {
        User user = store.users.get(p("aid"));
        if (user == null) {
            return fail("请先登录");
        }
        String[] fields;
        String couponIds;
        boolean delivered;
        List<OrderLine> lines = new ArrayList<>();
        List<CartLine> used = new ArrayList<>();
        if (p("goodsInfo").contains("@")) {
            fields = p("goodsInfo").split("@", -1);
            if (fields.length != 3) {
                return fail("订单信息有误");
            }
            for (String item : fields[2].split(";")) {
                String[] parts = item.split("-");
                if (parts.length != 2 || !line(lines, parts[0], parts[1])) {
                    return fail("商品信息有误");
                }
            }
            couponIds = p("orderType");
            delivered = p("isDelivery").equals("1");
        } else {
            fields = p("goodsInfo").split("-", -1);
            if (fields.length != 5 || fields[2].isEmpty()) {
                return fail("订单信息有误");
            }
            for (String id : fields[2].split(",")) {
                CartLine cart = store.cart.get(id);
                if (cart != null && cart.aid.equals(user.aid)) {
                    used.add(cart);
                    line(lines, cart.goodsId, String.valueOf(cart.count));
                } else if (!id.matches("g\\d+x\\d{1,4}") || !line(lines, id.substring(1, id.indexOf('x')), id.substring(id.indexOf('x') + 1))) {
                    return fail("购物车商品不存在，请刷新");
                }
            }
            couponIds = fields[4];
            delivered = fields[3].equals("1");
        }
        Shop shop = store.shops.get(delivered && !p("deliveryShopId").isEmpty() ? p("deliveryShopId") : fields[0]);
        if (shop == null) {
            return fail("请选择门店");
        }
        Address address = store.addresses.get(p("addressId"));
        if (delivered && (address == null || !address.aid.equals(user.aid))) {
            return fail("请选择收货地址");
        }
        if (delivered && !inRange(shop, address.lat, address.lng)) {
            return fail("收货地址不在配送范围内");
        }
        Order o = new Order();
        for (OrderLine line : lines) {
            Goods g = store.goods.get(line.goodsId);
            if (!g.inStock(shop.id)) {
                return fail(g.name + "已售罄");
            }
            o.presell |= g.presell;
            o.total += g.price * line.count;
        }
        if (delivered) {
            o.freight = (o.total >= freeExpress() ? 0 : expressPrice()) + (p("addMoneyFlag").equals("1") ? cents(s("addExpress")) : 0);
        }
        List<Coupon> coupons = new ArrayList<>();
        for (String id : couponIds.split(",")) {
            Coupon c = store.coupons.get(id);
            if (!id.isEmpty() && (c == null || !c.aid.equals(user.aid) || !c.usable(LocalDate.now()) || o.total < c.minAmount * 100L)) {
                return fail("优惠券不可用");
            }
            if (c != null) {
                coupons.add(c);
                o.couponPrice += c.price * 100L;
            }
        }
        o.useBeans = p("beanPayFlag").equals("1");
        o.useBalance = p("balancePayFlag").equals("1");
        if (o.useBeans || o.useBalance) {
            if (user.tradePwd == null) {
                return fail("请先设置交易密码");
            }
            if (!MallHandler.samePassword(user.tradePwd, p("payPassword"))) {
                return fail("交易密码错误");
            }
        }
        if (!p("isAgainSubmit").equals("1") && !MallHandler.sameMoney(p("payableTotal"), o.payable())) {
            Map<String, Object> r = ok("订单金额有变化，实付金额为¥" + money(o.payable()) + "，是否继续提交？");
            r.put("isMoneyDiff", "0");
            r.put("orderId", "");
            return r;
        }
        o.id = store.nextOrderId();
        o.aid = user.aid;
        o.shopId = shop.id;
        o.ps = delivered ? "1" : "0";
        o.uiType = fields[1].equals("5") ? "5" : "2";
        o.time = MallStore.now();
        o.created = System.currentTimeMillis();
        o.lines.addAll(lines);
        if (address != null && delivered) {
            o.addressName = address.getname;
            o.addressPhone = address.getphone;
            o.addressDescribe = address.fullName + address.address;
        }
        for (Coupon c : coupons) {
            c.used = true;
            c.usedOrderId = o.id;
            o.couponId = c.id;
        }
        Upload voice = files.get("File1");
        if (voice != null && voice.data.length > 0) {
            String name = store.nextId("v") + ".amr";
            store.uploads.put(name, voice.data);
            o.message = base + "upload/" + name;
            o.messageTime = p("voiceSeconds");
        }
        for (CartLine line : used) {
            store.cart.remove(line.id);
        }
        store.orders.put(o.id, o);
        store.addMessage(user.aid, 2, "订单" + o.id, "订单已提交，请在" + store.number("unpaidMinutes") + "分钟内付款", "", o.id);
        Map<String, Object> r = ok("提交订单成功");
        r.put("isMoneyDiff", "1");
        r.put("orderId", o.id);
        return r;
    }

    private boolean line(List<OrderLine> lines, String goodsId, String count) {
        Goods g = store.goods.get(goodsId);
        if (g == null || g.giftOnly || !count.matches("\\d{1,4}") || Integer.parseInt(count) <= 0) {
            return false;
        }
        OrderLine line = new OrderLine();
        line.goodsId = g.id;
        line.count = Integer.parseInt(count);
        line.price = g.price;
        lines.add(line);
        return true;
    }

    // ---- paying ----

    /** The part of the unpaid order that its gold beans (a cent each) and balance pay, and the part left to pay. */
    private Map<String, Object> jointPayInfo() {
        Order o = unpaid();
        if (o == null) {
            return fail("订单不存在或已支付");
        }
        User user = store.users.get(o.aid);
        long deducted = store.beansFor(user, o) + store.balanceFor(user, o);
        Map<String, Object> r = ok("获取成功");
        r.putAll(map("use_price", money(deducted), "pay_price", money(o.payable() - deducted), "account", money(user.balance),
                "kingD", String.valueOf(user.points), "payNum", "1"));
        return r;
    }

    /** Pays an unpaid order wholly from its gold beans and balance; refused while any of it is left to pay. */
    private Map<String, Object> payByDeduction() {
        Order o = unpaid();
        if (o == null) {
            return fail("订单不存在或已支付");
        }
        User user = store.users.get(o.aid);
        long beans = store.beansFor(user, o), balance = store.balanceFor(user, o);
        if (beans + balance < o.payable()) {
            return fail("金豆和余额不足，请选择支付方式");
        }
        store.payBeans(user, o, beans);
        store.markPaid(user, o, balance, 0);
        Map<String, Object> r = ok("支付成功");
        r.put("balance", money(user.balance));
        return r;
    }

    private Order unpaid() {
        Order o = store.orders.get(p("joinOrderId"));
        return o == null || o.deleted || !o.aid.equals(p("aid")) || o.state != MallStore.UNPAID ? null : o;
    }

    // ---- the ui order detail and its actions ----

    /**
     * The ui detail's fields: status (0 unpaid, 1 waiting for delivery, 3 waiting to be used at the shop, 4 waiting to be received when picked up,
     * 11 being delivered, 5 done, 6 closed, 8 being returned), type (2 goods, 5 delivered by the shop type 5), what
     * may be cancelled or returned, the logistics lines (the order's newest three messages) and the goods.
     */
    Map<String, Object> detailFields(Order o) {
        Shop shop = store.shops.get(o.shopId);
        String status = o.state == MallStore.UNPAID ? "0" : o.state == MallStore.PAID ? (toUse(o) ? "3" : "1")
                : o.state == MallStore.SENDING ? ("1".equals(o.ps) ? "11" : "4")
                : o.state == MallStore.TO_EVALUATE || o.state == MallStore.DONE ? "5" : o.state == MallStore.RETURNING ? "8" : "6";
        boolean received = status.equals("5");
        List<String> lines = new ArrayList<>();
        for (Message m : store.messages) {
            if (o.id.equals(m.orderId)) {
                lines.add(0, m.time + " " + m.content);
            }
        }
        StringBuilder coupons = new StringBuilder();
        for (String id : o.couponId.split(",")) {
            Coupon c = store.coupons.get(id);
            if (c != null) {
                coupons.append(coupons.length() == 0 ? "" : "@").append(c.typeStr).append("+-¥").append(c.price);
            }
        }
        List<Object> goods = new ArrayList<>();
        for (OrderLine line : o.lines) {
            Goods g = store.goods.get(line.goodsId);
            goods.add(map("goodsId", g.id, "goodsName", g.name, "goodsPrice", money(line.price), "goodsCount", String.valueOf(line.count),
                    "goodsAttr", g.spec, "goodsLogo", base + "img/" + g.pic, "isComm", o.state == MallStore.DONE ? "1" : "0",
                    "endTime", "", "beforeNumber", "0", "url", base + "page/goods/" + g.id, "rechargePhone", ""));
        }
        return map("sid", shop.id, "shopAid", shop.id, "userName", o.addressName, "userPhone", o.addressPhone,
                "userAddress", o.addressDescribe, "sendtype", "1".equals(o.ps) ? "送货上门" : "到店自提", "type", o.uiType,
                "date", o.time, "status", status, "comment", "", "message", o.message, "messageTime", o.messageTime,
                "total", money(o.payable()), "delaySubsidy", "", "delayRule", "", "logisticsPrice", "¥" + money(o.freight),
                "selfAddress", "1".equals(o.ps) ? "" : shop.name + " " + shop.address, "couponStr", coupons.toString(),
                "owner_phone", shop.phone, "isAppeal", "0", "isReturn", received ? "1" : o.state == MallStore.UNPAID ? "0" : "2",
                "isClose", o.state == MallStore.UNPAID ? "1" : "0", "turn_url", "", "send_num", o.id, "sendTime", o.sendTime,
                "endTime", "", "goodsList", goods, "wl_content", String.join("#", lines.subList(0, Math.min(3, lines.size()))),
                "user_confirm_date", o.userConfirmDate, "cancelMsg", orders().get("cancelMsg").getAsString());
    }

    /** The user signs for an order being delivered: it is received. */
    private Map<String, Object> signFor() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != MallStore.SENDING || !"1".equals(o.ps)) {
            return fail("订单状态已改变，请刷新");
        }
        o.state = MallStore.TO_EVALUATE;
        store.addMessage(o.aid, 2, "订单" + o.id, "订单已签收，欢迎评价", "", o.id);
        return ok("签收成功");
    }

    /** A paid order to be had at the shop (not one of the shop type 5, which is picked up): used there. */
    private static boolean toUse(Order o) {
        return o.state == MallStore.PAID && "0".equals(o.ps) && !"5".equals(o.uiType);
    }

    /** Uses an order at its shop: the code that the shop shows (its QR code) must be that shop's. */
    private Map<String, Object> useOrder() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        if (!toUse(o)) {
            return fail("订单状态已改变，请刷新");
        }
        if (!store.shops.get(o.shopId).useCode.equals(p("shopCode"))) {
            return fail("请在下单的门店消费");
        }
        o.state = MallStore.TO_EVALUATE;
        store.addMessage(o.aid, 2, "订单" + o.id, "订单已消费，欢迎评价", "", o.id);
        return ok("消费成功");
    }

    /** Cancels a paid order that hasn't been received: what it cost comes back to the balance and gold beans. */
    private Map<String, Object> cancelPaidOrder() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != MallStore.PAID && o.state != MallStore.SENDING) {
            return fail("订单状态已改变，请刷新");
        }
        store.refund(o, o.paidBalance + o.paidCash);
        store.cancel(o);
        return ok("订单已取消，款项已退回余额");
    }

    /** The user confirms that a paid order may be delivered; once. */
    private Map<String, Object> confirmDelivery() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != MallStore.PAID || !"1".equals(o.ps) || !o.userConfirmDate.isEmpty()) {
            return fail("订单状态已改变，请刷新");
        }
        o.userConfirmDate = MallStore.now();
        return ok("已确认派送");
    }

    /** Buys a done or closed order again: its goods go back into the cart at its shop. */
    private Map<String, Object> buyAgain() {
        Order o = userOrder();
        if (o == null) {
            return fail("订单不存在");
        }
        for (OrderLine l : o.lines) {
            CartLine line = null;
            for (CartLine c : store.cart.values()) {
                if (c.aid.equals(o.aid) && c.shopId.equals(o.shopId) && c.goodsId.equals(l.goodsId)) {
                    line = c;
                }
            }
            if (line == null) {
                line = new CartLine();
                line.id = store.nextId("");
                line.aid = o.aid;
                line.shopId = o.shopId;
                line.goodsId = l.goodsId;
                store.cart.put(line.id, line);
            }
            line.count += l.count;
        }
        return ok("商品已加入购物车");
    }

    // ---- returns ----

    /** What a return of the amount asked refunds, and where to; at most what the received order cost. */
    private Map<String, Object> returnMoneyInfo() {
        Order o = userOrder();
        if (o == null || (o.state != MallStore.TO_EVALUATE && o.state != MallStore.DONE)) {
            return fail("该订单不能退货");
        }
        long paid = o.paidBalance + o.paidCash, asked = asked();
        if (asked <= 0 || asked > paid) {
            return fail("退款金额应在0.01至" + money(paid) + "元之间");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("info", "退款<font color=#FF6602>¥" + money(asked) + "</font>，最多可退¥" + money(paid) + "，将退回账户余额");
        return r;
    }

    /** Multipart: aid, orderId, total, reason, comment, photos File1..File3. The order is being returned. */
    private Map<String, Object> applyReturn() {
        Order o = userOrder();
        if (o == null || (o.state != MallStore.TO_EVALUATE && o.state != MallStore.DONE)) {
            return fail("该订单不能退货");
        }
        if (p("reason").trim().isEmpty()) {
            return fail("请选择退货原因");
        }
        long asked = asked();
        if (asked <= 0 || asked > o.paidBalance + o.paidCash) {
            return fail("退款金额有误");
        }
        o.returnAmount = asked;
        o.returnReason = p("reason");
        o.returnComment = p("comment");
        o.returnImages.clear();
        for (int i = 1; i <= 3; i++) {
            Upload file = files.get("File" + i);
            if (file != null && file.data.length > 0) {
                String ext = file.fileName.contains(".") ? file.fileName.substring(file.fileName.lastIndexOf('.')) : ".jpg";
                String name = store.nextId("u") + ext.toLowerCase();
                store.uploads.put(name, file.data);
                o.returnImages.add(name);
            }
        }
        o.state = MallStore.RETURNING;
        store.addMessage(o.aid, 2, "订单" + o.id, "退货申请已提交，门店审核后退款¥" + money(asked), "", o.id);
        return ok("退货申请已提交");
    }

    private long asked() {
        try {
            return new BigDecimal(p("total").trim()).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- addresses ----

    private Map<String, Object> setDefaultAddress() {
        Address a = store.addresses.get(p("id"));
        if (a == null || !a.aid.equals(p("aid"))) {
            return fail("地址不存在");
        }
        for (Address other : store.addresses(a.aid)) {
            other.isDefault = "0";
        }
        a.isDefault = "1";
        return ok("设置成功");
    }

    // ---- parts ----

    private Order userOrder() {
        Order o = store.orders.get(p("orderId"));
        return o == null || o.deleted || !o.aid.equals(p("aid")) ? null : o;
    }

    private JsonObject orders() {
        return store.obj("orders");
    }

    private String s(String key) {
        return orders().get(key).getAsString();
    }

    private long freeExpress() {
        return cents(store.obj("shopping").getAsJsonObject("fast").get("freeExpress").getAsString());
    }

    private long expressPrice() {
        return cents(store.obj("shopping").getAsJsonObject("fast").get("expressPrice").getAsString());
    }

    private String p(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
