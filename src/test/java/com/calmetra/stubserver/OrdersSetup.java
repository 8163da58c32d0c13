package com.calmetra.stubserver;

/** Test data of the ui order screens that no request of the stub server's API makes. */
public final class OrdersSetup {
    private OrdersSetup() {
    }

    /** A ui order of the user at the first shop, delivered to the default address, waiting unpaid; its id. */
    public static String unpaidOrder(MallStore store, String aid, String goodsId, int count, boolean beans, boolean balance) {
        synchronized (store) {
            MallStore.Order o = new MallStore.Order();
            o.id = store.nextOrderId();
            o.aid = aid;
            o.shopId = store.shops.keySet().iterator().next();
            o.ps = "1";
            o.time = MallStore.now();
            o.created = System.currentTimeMillis();
            o.useBeans = beans;
            o.useBalance = balance;
            for (MallStore.Address a : store.addresses(aid)) {
                if (a.isDefault.equals("1")) {
                    o.addressName = a.getname;
                    o.addressPhone = a.getphone;
                    o.addressDescribe = a.fullName + a.address;
                }
            }
            MallStore.OrderLine line = new MallStore.OrderLine();
            line.goodsId = goodsId;
            line.count = count;
            line.price = store.goods.get(goodsId).price;
            o.lines.add(line);
            o.total = line.price * count;
            store.orders.put(o.id, o);
            return o.id;
        }
    }
}
