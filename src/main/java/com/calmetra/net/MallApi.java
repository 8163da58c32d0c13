/*
 * Builds a parameter map for each mall backend endpoint and hands it to ApiClient.requestJson, or
 * in one case to HttpClient's upload, together with a wrapping converter that passes whatever the
 * client delivers on to the caller's Converter. Results therefore reach callers only through that
 * callback: the normal path of each static method returns null, and only a patch that takes over a
 * call can return anything else. Before doing any work, each method and each wrapping converter
 * asks PatchProxy whether the changeQuickRedirect of its class claims the call, passing its
 * arguments, its own number and its parameter types. Many methods read the account id or shop id
 * from UserSession at the moment of the call, while others take these values from the caller.
 */
package com.calmetra.net;

import android.content.Context;

import com.calmetra.prefs.UserSession;
import com.calmetra.model.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls to the mall backend. Each request hands its result to the given converter;
 * every method first gives a loaded hot-fix patch the chance to take over the call.
 */
public class MallApi {
    /**
     * Robust's PatchProxy checks this hook for each static method below. While it stays null,
     * isSupport returns false and every method runs its own body. Because it is public and static,
     * code outside the class can assign it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends the caller's account id, the cart id and the type string to the changeCartCount
     * endpoint. clz goes to the client as the result type. The caller gets the data through conv;
     * the value this method returns carries none of it.
     */
    public static <T> T changeCartCount(Context context, String aid, String cartId, String type, final Converter conv, Class<T> clz) {
        // The Object array, the method number and the Class array must list this method's
        // parameters in order, and must be identical in the isSupport call and the accessDispatch
        // call. The null target and the true flag mark the call as static. If a parameter is added
        // or reordered, all three must change together, or a patch will match the wrong signature.
        if (PatchProxy.isSupport(new Object[]{context, aid, cartId, type, conv, clz}, null, changeQuickRedirect, true, 328, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            // When a patch claims the call, its result is cast to T and returned, and none of the
            // request code below runs. The cast is unchecked, so a result of the wrong type fails
            // only where the caller uses it.
            return (T) PatchProxy.accessDispatch(new Object[]{context, aid, cartId, type, conv, clz}, null, changeQuickRedirect, true, 328, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        // A new HashMap is built for each call, so parameters never carry over between requests.
        // HashMap accepts null values, so a null argument is stored under its key rather than
        // rejected here.
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("cartId", cartId);
        params.put("type", type);
        // The second argument, the literal status text and the two boolean flags are fixed for
        // each endpoint. Across this class the second argument is 1 for most calls and 0 for some
        // others, such as getHomepage and submitDirectTrade. Only delAddress lets the caller
        // choose it.
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "changeCartCount", "处理中", params, true, true, clz, new Converter() {
            // Each anonymous converter has its own static redirect, so a patch can replace the
            // callback independently of the outer method.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                // This is the instance form of the check: the target is this rather than null, and
                // the static flag is false. The number differs from the outer method's, and each
                // converter in the class uses its own.
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 272, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 272, new Class[]{Object.class}, Object.class);
                }
                // conv is captured from the enclosing call, which is why the parameter is final.
                // Its return value is discarded.
                conv.transform(t);
                // The wrapper's result is null whatever conv returns, so any value conv produces
                // stays with conv.
                return null;
            }
        });
        // At this point the request has only been handed to the client. This null says nothing
        // about success or failure; the outcome is reported only through conv.
        return null;
    }

    /**
     * Requests one page of orders of the given type. The account id comes from UserSession. type
     * and paging are sent without any check, so an empty or null page string reaches the client
     * unchanged.
     */
    public static <T> T getOrderList(Context context, String type, String paging, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, type, paging, conv, clz}, null, changeQuickRedirect, true, 329, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, type, paging, conv, clz}, null, changeQuickRedirect, true, 329, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        // Unlike changeCartCount, this method reads the account id from the session rather than
        // taking it as an argument.
        params.put("aid", UserSession.getAid());
        params.put("type", type);
        params.put("paging", paging);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getOrderList", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 283, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 283, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Removes the cart entries named in ids for the given account. ids is a single string: a
     * caller with several entries must join them before calling, and this method neither splits
     * nor validates the string.
     */
    public static <T> T delCartGoods(Context context, String aid, String ids, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, aid, ids, conv, clz}, null, changeQuickRedirect, true, 330, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, aid, ids, conv, clz}, null, changeQuickRedirect, true, 330, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("ids", ids);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "delCartGoods", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 294, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 294, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Loads one page of a shop's home data. The account id comes from UserSession, and the shop id
     * and page come from the caller.
     */
    public static <T> T getHomepage(Context context, String shopId, String paging, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, shopId, paging, conv, clz}, null, changeQuickRedirect, true, 331, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, shopId, paging, conv, clz}, null, changeQuickRedirect, true, 331, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("shopId", shopId);
        // Concatenating with an empty string turns a null paging into the text "null", so the key
        // always has a non-null value. The other paged methods put paging in as it is.
        params.put("paging", paging + "");
        // This call passes 0 as the second argument and false as the last flag. getConvenientList,
        // getHomeAd, getOpenAd and getStoreCard use the same pairing.
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "homepage", "加载中", params, true, false, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 305, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 305, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Fetches one product's detail. Alongside goodId it sends both the account id and the shop id
     * held in UserSession, so a change to the session's shop changes what is requested.
     */
    public static <T> T getGoodsDetail(Context context, String goodId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, goodId, conv, clz}, null, changeQuickRedirect, true, 332, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, goodId, conv, clz}, null, changeQuickRedirect, true, 332, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("goodId", goodId);
        params.put("aid", UserSession.getAid());
        params.put("shopId", UserSession.getShopId());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getGoodsDetail", "加载中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 316, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 316, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Places an order using the cart ids plus the address, coupons, balance flag, total and
     * password. Every value is sent as a plain string field, and this method neither recomputes
     * totalPrice nor checks any field.
     */
    public static <T> T submitTrade(Context context, String aid, String shopId, String addressId, String ids, String coupons, String isUseBalance, String totalPrice, String password, String isAgainSubmit, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, aid, shopId, addressId, ids, coupons, isUseBalance, totalPrice, password, isAgainSubmit, conv, clz}, null, changeQuickRedirect, true, 333, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, aid, shopId, addressId, ids, coupons, isUseBalance, totalPrice, password, isAgainSubmit, conv, clz}, null, changeQuickRedirect, true, 333, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("shopId", shopId);
        params.put("addressId", addressId);
        params.put("ids", ids);
        params.put("coupons", coupons);
        params.put("isUseBalance", isUseBalance);
        params.put("totalPrice", totalPrice);
        params.put("password", password);
        // isAgainSubmit is forwarded unchanged; this method does not decide when a repeat
        // submission is made.
        params.put("isAgainSubmit", isAgainSubmit);
        // This posts to the same trade endpoint as submitDirectTrade, but it passes 1 instead of 0
        // as the second argument and sends the full checkout field set instead of a single
        // goodsInfo string.
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "trade", "加载中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 324, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 324, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Sends the given account id and the new pwd to the setTradePwd endpoint. pwd goes into the
     * map exactly as received; this method does not transform or validate it.
     */
    public static <T> T setTradePwd(Context context, String aid, String pwd, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, aid, pwd, conv, clz}, null, changeQuickRedirect, true, 334, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, aid, pwd, conv, clz}, null, changeQuickRedirect, true, 334, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("pwd", pwd);
        // Unlike againTradePwd, which reads the account id from UserSession, this method sends the
        // aid argument that the caller supplies.
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "setTradePwd", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 325, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 325, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Submits a phone number, a type and a code for checking. None of these values comes from
     * UserSession, so the request does not depend on the session holding an account id.
     */
    public static <T> T checkCode(Context context, String aphone, String type, String code, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, aphone, type, code, conv, clz}, null, changeQuickRedirect, true, 335, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, aphone, type, code, conv, clz}, null, changeQuickRedirect, true, 335, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aphone", aphone);
        params.put("type", type);
        params.put("code", code);
        // The fields match those of sendCode plus the code itself, so a caller can reuse the same
        // aphone and type it sent earlier.
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "checkCode", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 326, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 326, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Asks the sendCode endpoint to act on aphone, passing type unchanged. Like checkCode, it adds
     * no account or shop id.
     */
    public static <T> T sendCode(Context context, String aphone, String type, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, aphone, type, conv, clz}, null, changeQuickRedirect, true, 336, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, aphone, type, conv, clz}, null, changeQuickRedirect, true, 336, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aphone", aphone);
        params.put("type", type);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "sendCode", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 327, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 327, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Checks a phone number and code at the checkCodeLogin endpoint. No account id is sent.
     */
    public static <T> T checkCodeLogin(Context context, String aphone, String code, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, aphone, code, conv, clz}, null, changeQuickRedirect, true, 337, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, aphone, code, conv, clz}, null, changeQuickRedirect, true, 337, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aphone", aphone);
        // source is fixed to "1" on every call; callers cannot set it.
        params.put("source", "1");
        params.put("code", code);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "checkCodeLogin", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 273, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 273, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Reads addresses for the account held in UserSession. It uses 0 as the second argument while
     * keeping both flags true, the same combination as getEvaluateStr, getServicePhone and
     * getAboutUs.
     */
    public static <T> T getAddress(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 338, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 338, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "getAddress", "加载中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 274, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 274, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * This is the only method whose second requestJson argument comes from the caller, so the
     * caller decides the value that every other method fixes.
     */
    public static <T> T delAddress(Context context, int method, String id, final Converter conv, Class<T> clz) {
        // The int is boxed into an Integer so it fits the Object array, and Integer.TYPE in the
        // Class array keeps the described signature primitive, matching the declared int
        // parameter.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(method), id, conv, clz}, null, changeQuickRedirect, true, 339, new Class[]{Context.class, Integer.TYPE, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, new Integer(method), id, conv, clz}, null, changeQuickRedirect, true, 339, new Class[]{Context.class, Integer.TYPE, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        // Only the address id is sent; no account id is added here, unlike in getAddress.
        params.put("id", id);
        ApiClient.requestJson(context, method, "https://api.shop.example/", "delAddress", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 275, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 275, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Updates an existing address. It sends the same fields as addAddress plus id. The map is
     * filled in a different order from the parameters, which has no effect because HashMap keeps
     * no order.
     */
    public static <T> T editAddress(Context context, String aid, String id, String getname, String getphone, String longitude, String latitude, String sex, String full_name, String address, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, aid, id, getname, getphone, longitude, latitude, sex, full_name, address, conv, clz}, null, changeQuickRedirect, true, 340, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, aid, id, getname, getphone, longitude, latitude, sex, full_name, address, conv, clz}, null, changeQuickRedirect, true, 340, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("id", id);
        params.put("getname", getname);
        params.put("getphone", getphone);
        // sex, longitude and latitude are strings chosen by the caller. The coordinates are
        // formatted before the call, and no range check happens here.
        params.put("sex", sex);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("full_name", full_name);
        params.put("address", address);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "editAddress", "加载中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 276, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 276, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Creates an address for the given account. With no id field, this request differs from
     * editAddress only in that missing key and in the endpoint name.
     */
    public static <T> T addAddress(Context context, String aid, String getname, String getphone, String longitude, String latitude, String sex, String full_name, String address, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, aid, getname, getphone, longitude, latitude, sex, full_name, address, conv, clz}, null, changeQuickRedirect, true, 341, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, aid, getname, getphone, longitude, latitude, sex, full_name, address, conv, clz}, null, changeQuickRedirect, true, 341, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("getname", getname);
        params.put("getphone", getphone);
        params.put("sex", sex);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("full_name", full_name);
        params.put("address", address);
        // The status text here differs from the one used by editAddress, although the two requests
        // otherwise share their fields.
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "addAddress", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 277, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 277, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Requests Alipay payment data for orderIds. orderIds is a single string that the caller
     * prepares and that may name several orders; the account id comes from the session.
     */
    public static <T> T getAlipayOrder(Context context, String orderIds, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, orderIds, conv, clz}, null, changeQuickRedirect, true, 342, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, orderIds, conv, clz}, null, changeQuickRedirect, true, 342, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderIds", orderIds);
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getAlipayOrder", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 278, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 278, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Sends the same two fields as getAlipayOrder, orderIds and the session account id, but to the
     * WeChat order endpoint. Only the endpoint name separates the two requests.
     */
    public static <T> T getWechatOrder(Context context, String orderIds, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, orderIds, conv, clz}, null, changeQuickRedirect, true, 343, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, orderIds, conv, clz}, null, changeQuickRedirect, true, 343, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderIds", orderIds);
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getWechatOrder", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 279, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 279, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Sends orderIds and the session account id to the pay endpoint. It shares its field set with
     * the two payment-order requests above.
     */
    public static <T> T payOrder(Context context, String orderIds, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, orderIds, conv, clz}, null, changeQuickRedirect, true, 344, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, orderIds, conv, clz}, null, changeQuickRedirect, true, 344, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderIds", orderIds);
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "pay", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 280, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 280, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Takes only the callback and the result type. It sends a new empty map, so no account or shop
     * id goes with this request.
     */
    public static <T> T getConvenientList(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 345, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 345, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        // The raw HashMap is passed where a typed map is expected, which compiles with an
        // unchecked warning; it is empty either way.
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "convenientList", "加载中", new HashMap(), true, false, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 281, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 281, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Rates an order and sends up to four files in one call. Unlike every other method here, it
     * uses HttpClient's upload instead of ApiClient.requestJson.
     */
    public static <T> T evaluateOrder(Context context, String orderId, String evaluateLevel, String evaluateStr, String evaluateReason, String File1, String File2, String File3, String File4, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, orderId, evaluateLevel, evaluateStr, evaluateReason, File1, File2, File3, File4, conv, clz}, null, changeQuickRedirect, true, 346, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, orderId, evaluateLevel, evaluateStr, evaluateReason, File1, File2, File3, File4, conv, clz}, null, changeQuickRedirect, true, 346, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        // The full address is written out here because upload takes a single URL, while
        // requestJson takes a base address and an endpoint name separately.
        String url = "https://api.shop.example/evaluateOrder";
        Map<String, String> maps = new HashMap<>();
        maps.put("aid", UserSession.getAid());
        maps.put("orderId", orderId);
        maps.put("evaluateLevel", evaluateLevel);
        maps.put("evaluateStr", evaluateStr);
        maps.put("evaluateReason", evaluateReason);
        // Each entry is a field name, an @ sign and then the caller's path string; for a path p,
        // the first entry is File1@p. All four entries are added even when a path is null, which
        // produces text such as File3@null, so this method never filters out absent files.
        List<String> files = new ArrayList<>();
        files.add("File1@" + File1);
        files.add("File2@" + File2);
        files.add("File3@" + File3);
        files.add("File4@" + File4);
        // Results still flow through a wrapping converter and into conv, just as they do for the
        // requestJson calls.
        HttpClient.getInstance().upload(context, url, maps, "evaluateOrder", files, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 282, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 282, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Confirms one order and sends the session account id with it. The endpoint name,
     * orderConfirm, differs from the method name, so search by endpoint when tracing server
     * behaviour.
     */
    public static <T> T confirmOrder(Context context, String orderId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, orderId, conv, clz}, null, changeQuickRedirect, true, 347, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, orderId, conv, clz}, null, changeQuickRedirect, true, 347, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "orderConfirm", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 284, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 284, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Fetches one order's detail. Only orderId is sent; unlike the neighbouring order calls, no
     * account id is added.
     */
    public static <T> T getOrderDetail(Context context, String orderId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, orderId, conv, clz}, null, changeQuickRedirect, true, 348, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, orderId, conv, clz}, null, changeQuickRedirect, true, 348, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "orderDetail", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 285, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 285, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Cancels one order. It sends the session account id and orderId to cancelOrder, and any
     * failure is reported only through conv.
     */
    public static <T> T cancelOrder(Context context, String orderId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, orderId, conv, clz}, null, changeQuickRedirect, true, 349, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, orderId, conv, clz}, null, changeQuickRedirect, true, 349, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("orderId", orderId);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "cancelOrder", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 286, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 286, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Deletes one order through the delOrder endpoint with the session account id. The endpoint
     * and method names differ.
     */
    public static <T> T deleteOrder(Context context, String orderId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, orderId, conv, clz}, null, changeQuickRedirect, true, 350, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, orderId, conv, clz}, null, changeQuickRedirect, true, 350, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("orderId", orderId);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "delOrder", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 287, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 287, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Requests a refund for one order. It sends the session account id, orderId and payPwd, and
     * payPwd goes into the map unchanged.
     */
    public static <T> T rebackMoney(Context context, String orderId, String payPwd, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, orderId, payPwd, conv, clz}, null, changeQuickRedirect, true, 351, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, orderId, payPwd, conv, clz}, null, changeQuickRedirect, true, 351, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("orderId", orderId);
        params.put("payPwd", payPwd);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "rebackMoney", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 288, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 288, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Takes no request data and sends an empty map. The second argument is 0 and both flags are
     * true.
     */
    public static <T> T getEvaluateStr(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 352, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 352, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "getEvaluateStr", "处理中", new HashMap(), true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 289, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 289, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Requests one page from the shareGoods endpoint for the session account. paging is forwarded
     * as given.
     */
    public static <T> T shareGoods(Context context, String paging, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, paging, conv, clz}, null, changeQuickRedirect, true, 353, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, paging, conv, clz}, null, changeQuickRedirect, true, 353, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("paging", paging);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "shareGoods", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 290, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 290, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Lists coupons for the session account. isCanUse and paging are forwarded unchanged, so
     * filtering by usability is left to the server.
     */
    public static <T> T getCouponList(Context context, String paging, String isCanUse, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, paging, isCanUse, conv, clz}, null, changeQuickRedirect, true, 354, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, paging, isCanUse, conv, clz}, null, changeQuickRedirect, true, 354, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("isCanUse", isCanUse);
        params.put("paging", paging);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getCouponList", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 291, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 291, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Reads message types for the session account. Only the account id is sent.
     */
    public static <T> T getMsgTypeList(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 355, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 355, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getMsgTypeList", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 292, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 292, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Lists one page of system messages for the session account. It has the same shape as
     * getLogisticsMsgList and differs only in the endpoint.
     */
    public static <T> T getSystemMsgList(Context context, String paging, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, paging, conv, clz}, null, changeQuickRedirect, true, 356, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, paging, conv, clz}, null, changeQuickRedirect, true, 356, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("paging", paging);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getSystemMsgList", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 293, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 293, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Lists one page of logistics messages for the session account. paging is forwarded unchanged,
     * so no null-to-text conversion happens here, unlike in getHomepage.
     */
    public static <T> T getLogisticsMsgList(Context context, String paging, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, paging, conv, clz}, null, changeQuickRedirect, true, 357, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, paging, conv, clz}, null, changeQuickRedirect, true, 357, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("paging", paging);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getLogisticsMsgList", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 295, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 295, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Marks messages as read for the session account. type is forwarded without checks.
     */
    public static <T> T markAsRead(Context context, String type, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, type, conv, clz}, null, changeQuickRedirect, true, 358, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, type, conv, clz}, null, changeQuickRedirect, true, 358, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("type", type);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "markAsRead", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 296, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 296, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Takes no request data and sends an empty map with 0 as the second argument.
     */
    public static <T> T getServicePhone(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 359, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 359, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "servicePhone", "处理中", new HashMap(), true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 297, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 297, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Binds a card to the given account using cardNum and pwd. The endpoint is bindingVipCard, not
     * the method name.
     */
    public static <T> T bindVipCard(Context context, String aid, String cardNum, String pwd, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, aid, cardNum, pwd, conv, clz}, null, changeQuickRedirect, true, 360, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, aid, cardNum, pwd, conv, clz}, null, changeQuickRedirect, true, 360, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("cardNum", cardNum);
        params.put("pwd", pwd);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "bindingVipCard", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 298, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 298, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Requests home advertising with an empty map, using the same 0 and false pairing as
     * getHomepage.
     */
    public static <T> T getHomeAd(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 361, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 361, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "getHomeAd", "处理中", new HashMap(), true, false, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 299, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 299, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Requests the opening advertisement with an empty map. Apart from the endpoint and the
     * converter's number, this request is identical to the one getHomeAd makes.
     */
    public static <T> T getOpenAd(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 362, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 362, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "getOpenAd", "处理中", new HashMap(), true, false, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 300, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 300, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Reports the app and device versions to check_version. The last flag is false, the same as
     * checkHotUpdate.
     */
    public static <T> T checkVersion(Context context, String currentVersion, String deviceBrand, String systemModel, String systemVersion, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, currentVersion, deviceBrand, systemModel, systemVersion, conv, clz}, null, changeQuickRedirect, true, 363, new Class[]{Context.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, currentVersion, deviceBrand, systemModel, systemVersion, conv, clz}, null, changeQuickRedirect, true, 363, new Class[]{Context.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("currentVersion", currentVersion);
        params.put("deviceBrand", deviceBrand);
        params.put("systemModel", systemModel);
        params.put("systemVersion", systemVersion);
        // systemType is fixed to "0" on every call. checkHotUpdate does not send this key.
        params.put("systemType", "0");
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "check_version", "处理中", params, true, false, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 301, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 301, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Like checkVersion, but it adds appVersion and leaves out systemType. It sends to
     * check_hot_update with the same 1 and false settings.
     */
    public static <T> T checkHotUpdate(Context context, String currentVersion, String deviceBrand, String systemModel, String systemVersion, String appVersion, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, currentVersion, deviceBrand, systemModel, systemVersion, appVersion, conv, clz}, null, changeQuickRedirect, true, 364, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, currentVersion, deviceBrand, systemModel, systemVersion, appVersion, conv, clz}, null, changeQuickRedirect, true, 364, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("currentVersion", currentVersion);
        params.put("deviceBrand", deviceBrand);
        params.put("systemModel", systemModel);
        params.put("systemVersion", systemVersion);
        params.put("appVersion", appVersion);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "check_hot_update", "处理中", params, true, false, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 302, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 302, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Searches goods in the shop held in UserSession. keyword, categoryId, priceSort and paging
     * are forwarded as given, and no account id is sent.
     */
    public static <T> T searchGoods(Context context, String keyword, String categoryId, String priceSort, String paging, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, keyword, categoryId, priceSort, paging, conv, clz}, null, changeQuickRedirect, true, 365, new Class[]{Context.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, keyword, categoryId, priceSort, paging, conv, clz}, null, changeQuickRedirect, true, 365, new Class[]{Context.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserSession.getShopId());
        params.put("keyword", keyword);
        params.put("categoryId", categoryId);
        params.put("priceSort", priceSort);
        params.put("paging", paging);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "searchGoodsInfo", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 303, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 303, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Fetches keywords for the shopId that the caller supplies, together with the session account
     * id.
     */
    public static <T> T getKeywords(Context context, String shopId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, shopId, conv, clz}, null, changeQuickRedirect, true, 366, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, shopId, conv, clz}, null, changeQuickRedirect, true, 366, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getKeywords", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 304, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 304, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Here T is not tied to clz, which is fixed to Class<Response>, so the caller picks T
     * independently of the result type given to the client.
     */
    public static <T> T addEquipmentInfo(Context context, String version, String systemName, String systemVersion, String deviceBrand, String systemModel, String imei, final Converter conv, Class<Response> clz) {
        if (PatchProxy.isSupport(new Object[]{context, version, systemName, systemVersion, deviceBrand, systemModel, imei, conv, clz}, null, changeQuickRedirect, true, 367, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, version, systemName, systemVersion, deviceBrand, systemModel, imei, conv, clz}, null, changeQuickRedirect, true, 367, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        // The account id comes from the session, while the version and device fields come from the
        // caller. imei is forwarded as received.
        params.put("aid", UserSession.getAid());
        params.put("version", version);
        params.put("systemName", systemName);
        params.put("systemVersion", systemVersion);
        params.put("deviceBrand", deviceBrand);
        params.put("systemModel", systemModel);
        params.put("imei", imei);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "addEquipmentInfo", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 306, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 306, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Reads information for the session account. It uses 1 as the second argument but false as the
     * last flag, a pairing otherwise seen only in the two version checks.
     */
    public static <T> T getUserGivenInfo(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 368, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 368, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getUserGivenInfo", "处理中", params, true, false, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 307, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 307, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Reads the balance for the session account. Only the account id is sent.
     */
    public static <T> T getBalance(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 369, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 369, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "balance", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 308, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 308, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Requests store cards with an empty map, using 0 as the second argument and false as the last
     * flag.
     */
    public static <T> T getStoreCard(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 370, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 370, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "getStoreCard", "处理中", new HashMap(), true, false, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 309, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 309, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Both shopId and aid come from the caller here rather than from UserSession, so stale or
     * empty values go out as they are.
     */
    public static <T> T getGoodsCategory(Context context, String shopId, String aid, String categoryId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, shopId, aid, categoryId, conv, clz}, null, changeQuickRedirect, true, 371, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, shopId, aid, categoryId, conv, clz}, null, changeQuickRedirect, true, 371, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("aid", aid);
        params.put("categoryId", categoryId);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getGoodsCategory", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 310, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 310, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Lists goods by shop, category and price sort. No account id and no page are sent, so the
     * whole list comes in one request.
     */
    public static <T> T getGoodsList(Context context, String shopId, String categoryId, String priceSort, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, shopId, categoryId, priceSort, conv, clz}, null, changeQuickRedirect, true, 372, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, shopId, categoryId, priceSort, conv, clz}, null, changeQuickRedirect, true, 372, new Class[]{Context.class, String.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("categoryId", categoryId);
        params.put("priceSort", priceSort);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getGoodsList", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 311, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 311, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Lists appointment goods for the caller-supplied shopId and aid, using the
     * appointmentGoodsList endpoint.
     */
    public static <T> T getAppointmentGoodsList(Context context, String shopId, String aid, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, shopId, aid, conv, clz}, null, changeQuickRedirect, true, 373, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, shopId, aid, conv, clz}, null, changeQuickRedirect, true, 373, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("aid", aid);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "appointmentGoodsList", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 312, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 312, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Lists the cart for the caller-supplied shopId and the session account id.
     */
    public static <T> T getShoppingCartList(Context context, String shopId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, shopId, conv, clz}, null, changeQuickRedirect, true, 374, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, shopId, conv, clz}, null, changeQuickRedirect, true, 374, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "shoppingCartList", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 313, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 313, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Adds one product to the cart. Both shopId and aid come from UserSession, so only goodsId
     * varies per call.
     */
    public static <T> T addShoppingCar(Context context, String goodsId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, goodsId, conv, clz}, null, changeQuickRedirect, true, 375, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, goodsId, conv, clz}, null, changeQuickRedirect, true, 375, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserSession.getShopId());
        params.put("aid", UserSession.getAid());
        params.put("goodsId", goodsId);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "addShoppingCar", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 314, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 314, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Sets the selection state of the cart entries in ids for the session account. isSelected is
     * sent as a string, not a boolean.
     */
    public static <T> T selectGoods(Context context, String ids, String isSelected, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, ids, isSelected, conv, clz}, null, changeQuickRedirect, true, 376, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, ids, isSelected, conv, clz}, null, changeQuickRedirect, true, 376, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("aid", UserSession.getAid());
        params.put("isSelected", isSelected);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "selectGoods", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 315, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 315, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Places an order from a single goodsInfo string, with the session account and shop ids. It
     * uses 0 as the second argument, while submitTrade uses 1 for the same trade endpoint.
     */
    public static <T> T submitDirectTrade(Context context, String goodsInfo, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, goodsInfo, conv, clz}, null, changeQuickRedirect, true, 377, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, goodsInfo, conv, clz}, null, changeQuickRedirect, true, 377, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("goodsInfo", goodsInfo);
        params.put("aid", UserSession.getAid());
        params.put("shopId", UserSession.getShopId());
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "trade", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 317, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 317, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Requests a recharge for cardId on the session account through the recharge endpoint.
     */
    public static <T> T recharge(Context context, String cardId, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, cardId, conv, clz}, null, changeQuickRedirect, true, 378, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, cardId, conv, clz}, null, changeQuickRedirect, true, 378, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "recharge", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 318, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 318, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Reads one page of records of the given type for the session account. type and paging are
     * forwarded unchanged.
     */
    public static <T> T getRecord(Context context, String type, String paging, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, type, paging, conv, clz}, null, changeQuickRedirect, true, 379, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, type, paging, conv, clz}, null, changeQuickRedirect, true, 379, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("paging", paging);
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getRecord", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 319, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 319, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Updates one user field: type names the field and value carries its new content. Both are
     * sent as strings along with the session account id.
     */
    public static <T> T updateUserInfo(Context context, String type, String value, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, type, value, conv, clz}, null, changeQuickRedirect, true, 380, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, type, value, conv, clz}, null, changeQuickRedirect, true, 380, new Class[]{Context.class, String.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("value", value);
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "updateUserInfo", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 320, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 320, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Reads the profile of the session account. Only the account id is sent.
     */
    public static <T> T getUserInfo(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 381, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 381, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "getUserInfo", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 321, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 321, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Resets the trade password using the session account id. This differs from setTradePwd, which
     * takes aid as an argument.
     */
    public static <T> T againTradePwd(Context context, String pwd, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, pwd, conv, clz}, null, changeQuickRedirect, true, 382, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, pwd, conv, clz}, null, changeQuickRedirect, true, 382, new Class[]{Context.class, String.class, Converter.class, Class.class}, Object.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", UserSession.getAid());
        params.put("pwd", pwd);
        ApiClient.requestJson(context, 1, "https://api.shop.example/", "againTradePwd", "处理中", params, true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 322, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 322, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }

    /**
     * Takes no request data and sends an empty map to aboutUs, with 0 as the second argument and
     * both flags true.
     */
    public static <T> T getAboutUs(Context context, final Converter conv, Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 383, new Class[]{Context.class, Converter.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{context, conv, clz}, null, changeQuickRedirect, true, 383, new Class[]{Context.class, Converter.class, Class.class}, Object.class);
        }
        ApiClient.requestJson(context, 0, "https://api.shop.example/", "aboutUs", "处理中", new HashMap(), true, true, clz, new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 323, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 323, new Class[]{Object.class}, Object.class);
                }
                conv.transform(t);
                return null;
            }
        });
        return null;
    }
}
