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
}
