package com.calmetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Iterator;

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

    /** Takes an amount (its detail, e.g. "50") off a carrier's top-up list. */
    public static void dropPhoneAmount(MallStore store, String cardId, String detail) {
        synchronized (store) {
            for (JsonElement carrier : store.obj("city").getAsJsonArray("phone")) {
                if (carrier.getAsJsonObject().get("cardid").getAsString().equals(cardId)) {
                    Iterator<JsonElement> prices = carrier.getAsJsonObject().getAsJsonArray("prices").iterator();
                    while (prices.hasNext()) {
                        if (prices.next().getAsJsonObject().get("detail").getAsString().equals(detail)) {
                            prices.remove();
                        }
                    }
                }
            }
        }
    }

    /** Empties the ads module of a shop's home page (the shop has no banners). */
    public static void dropHomeAds(MallStore store, String shopId) {
        synchronized (store) {
            store.seed.getAsJsonObject("home").getAsJsonArray(shopId).get(0).getAsJsonObject().add("ads", new JsonArray());
        }
    }
}
