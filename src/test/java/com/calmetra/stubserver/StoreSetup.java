package com.calmetra.stubserver;

/** Test data that no request of the stub server's API makes. */
public final class StoreSetup {
    private StoreSetup() {
    }

    /** Gives the user more coupons of a seeded coupon type. */
    public static void addCoupons(MallStore store, String aid, String type, int count) {
        synchronized (store) {
            for (int i = 0; i < count; i++) {
                store.addCoupon(aid, type);
            }
        }
    }

    /** Puts a goods into the user's cart at a shop. */
    public static void addToCart(MallStore store, String aid, String shopId, String goodsId, int count) {
        synchronized (store) {
            MallStore.CartLine line = new MallStore.CartLine();
            line.id = store.nextId("");
            line.aid = aid;
            line.shopId = shopId;
            line.goodsId = goodsId;
            line.count = count;
            store.cart.put(line.id, line);
        }
    }
}
