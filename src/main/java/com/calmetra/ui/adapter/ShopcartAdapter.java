/*
 * Backs the shopping-cart list. Each item's type code picks its view holder: 1 gets the title
 * holder, 2 the goods holder and 3 the total holder. Only goods rows (type 2) with category type 1
 * count toward selection, totals and the id strings. The adapter keeps its own cartItems list
 * apart from the rows the base adapter shows: setCartItems swaps that list and recounts selection,
 * while refreshItems and selectAll copy it into the shown rows. Selection and price results go out
 * through the ShopcartCallback, so setListener must run before setCartItems, updateSelectAllState,
 * updateTotalPrice or notifyCartUpdated.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.model.Response;
import com.calmetra.model.ShopCartAdapterInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.ui.viewholder.ShopCartGoodsViewHolder;
import com.calmetra.ui.viewholder.ShopCartTitleViewHolder;
import com.calmetra.ui.viewholder.ShopCartTotalViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * <p>购物车列表的adapter</p>
 */
public class ShopcartAdapter extends RecyclerArrayAdapter<ShopCartAdapterInfo> {
    /**
     * When PatchProxy.isSupport reports a patch through this field, each method returns what
     * accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives what the adapter derives from cartItems. onSelectionChanged says whether every
     * counted goods row is selected and whether any exists, and onTotalChanged carries the
     * formatted sum.
     */
    public interface ShopcartCallback {
        void onCartUpdated();

        void onSelectionChanged(boolean isSelectedAll, boolean hasGoods);

        void onTotalChanged(String total);
    }

    private ShopcartCallback listener;

    public ShopcartAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 715, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 715, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // The item's own type code is used as the view type, so OnCreateViewHolder's switch must
        // cover every code the items carry.
        return ((ShopCartAdapterInfo) getItem(position)).getType();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 716, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
            return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 716, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
        }
        // A code other than 1, 2 or 3 falls to the default branch and yields null.
        switch (viewType) {
            case 1:
                return new ShopCartTitleViewHolder(parent);
            case 2:
                return new ShopCartGoodsViewHolder(parent);
            case 3:
                return new ShopCartTotalViewHolder(parent);
            default:
                return null;
        }
    }

    /**
     * Only the reference passed to setCartItems is kept, so later changes the caller makes to that
     * list show up here. The displayed rows follow it only when refreshItems or selectAll rebuild
     * them.
     */
    private List<ShopCartAdapterInfo> cartItems = new ArrayList<>();

    public void setCartItems(List<ShopCartAdapterInfo> cartItems) {
        if (PatchProxy.isSupport(new Object[]{cartItems}, this, changeQuickRedirect, false, 717, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cartItems}, this, changeQuickRedirect, false, 717, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.cartItems = cartItems;
        // Recounts select-all for the new list, which in turn fires onTotalChanged and
        // onSelectionChanged.
        updateSelectAllState();
    }

    public List<ShopCartAdapterInfo> getCartItems() {
        return cartItems;
    }

    public void notifyCartUpdated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 718, new Class[0], Void.TYPE);
        } else {
            // Only forwards to the listener; no cart state changes here.
            listener.onCartUpdated();
        }
    }

    public String getSelectedCartIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 719, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 719, new Class[0], String.class);
        }
        // Selected means type 2, category 1 and flag "1". For example, selected ids 11 and 14 give
        // "11,14", and with none selected the result is empty.
        StringBuffer cartIds = new StringBuffer();
        ShopCartAdapterInfo item;
        for (Iterator it = cartItems.iterator(); it.hasNext(); ) {
            item = (ShopCartAdapterInfo) it.next();
                // equals is called on the flag, so every counted row needs a non-null selection
                // flag.
                if (item.getType() == 2 && item.getCategoryType() == 1 && item.getIsSelected().equals("1")) {
                cartIds.append(item.getCartId() + ",");
            }
        }
        String str = cartIds.toString();
        // Drops the trailing comma the loop adds after each id. The length check keeps substring
        // from running with an end index of -1 on an empty string.
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public String getSelectedGoodsInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 720, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 720, new Class[0], String.class);
        }
        // Same filter as getSelectedCartIds, but each entry is goodsId-count: goods 5 with count 2
        // and goods 9 with count 1 give "5-2,9-1".
        StringBuffer goodsInfo = new StringBuffer();
        ShopCartAdapterInfo item;
        for (Iterator it = cartItems.iterator(); it.hasNext(); ) {
            item = (ShopCartAdapterInfo) it.next();
                if (item.getType() == 2 && item.getCategoryType() == 1 && item.getIsSelected().equals("1")) {
                goodsInfo.append(item.getGoodsId() + "-" + item.getGoodsCount() + ",");
            }
        }
        String str = goodsInfo.toString();
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Always two decimals: 12.5 formats as "12.50" and 0 as "0.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public void updateTotalPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 721, new Class[0], Void.TYPE);
            return;
        }
        double total = 0.0d;
        ShopCartAdapterInfo item;
        for (Iterator it = cartItems.iterator(); it.hasNext(); ) {
            item = (ShopCartAdapterInfo) it.next();
                if (item.getType() == 2 && item.getCategoryType() == 1 && item.getIsSelected().equals("1")) {
                // Count times price for each selected row. For example, count 3 at price 9.9 adds
                // 29.7, which is reported as "29.70".
                total += Integer.valueOf(item.getGoodsCount()).intValue() * Double.valueOf(item.getGoodsPrice()).doubleValue();
            }
        }
        listener.onTotalChanged("" + priceFormat.format(total));
    }

    public void refreshItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 722, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 722, new Class[0], Void.TYPE);
            return;
        }
        clear();
        addAll((Collection) cartItems);
    }

    public void updateSelectAllState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 723, new Class[0], Void.TYPE);
            return;
        }
        // Select-all ends true only if at least one counted goods row exists and none has flag
        // "2". Flags 1,1 give true; 1,2 give false; no goods gives hasGoods false and
        // isSelectedAll false.
        boolean isSelectedAll = false;
        boolean hasGoods = true;
        boolean noneUnselected = true;
        int goodsCount = 0;
        ShopCartAdapterInfo item;
        for (Iterator it = cartItems.iterator(); it.hasNext(); ) {
            item = (ShopCartAdapterInfo) it.next();
                if (item.getType() == 2 && item.getCategoryType() == 1) {
                if (item.getIsSelected().equals("2")) {
                   noneUnselected = false;
                }
                goodsCount++;
            }
        }
        if (goodsCount <= 0) {
            hasGoods = false;
        } else {
            isSelectedAll = noneUnselected;
        }
        // Every recount also pushes a fresh total before the selection result is reported.
        updateTotalPrice();
        listener.onSelectionChanged(isSelectedAll, hasGoods);
    }

    public void selectAll(boolean selectedAll) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selectedAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 724, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selectedAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 724, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        String sid = "";
        ShopCartAdapterInfo item;
        for (Iterator it = cartItems.iterator(); it.hasNext(); ) {
            item = (ShopCartAdapterInfo) it.next();
                if (item.getType() == 2 && item.getCategoryType() == 1) {
                // "1" marks selected and "2" unselected, matching the filters used by the totals
                // and id strings.
                item.setIsSelected(selectedAll ? "1" : "2");
                sid = sid + item.getCartId() + ",";
            }
        }
        Log.e("ids==", sid);
        // With no goods in the cart there is nothing to send.
        if (sid.length() > 0) {
            // Cuts at the last comma, so "11,14," becomes "11,14".
            postSelection(sid.substring(0, sid.lastIndexOf(",")), selectedAll);
        }
        // Rows are rebuilt from the updated local flags whatever the request's outcome.
        clear();
        addAll((Collection) cartItems);
        // Only the total is recalculated here; onSelectionChanged is not fired.
        updateTotalPrice();
    }

    public void postSelection(String cartIds, boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{cartIds, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 725, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cartIds, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 725, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Sends the ids with "1" or "2" as the selection flag. The converter returns null, so
            // nothing from the response is used here.
            MallApi.selectGoods(getContext(), cartIds, isSelected ? "1" : "2", new Converter() {
                @Override
                public <T> T transform(T data) {
                    return null;
                }
            }, Response.class);
        }
    }

    public void setListener(ShopcartCallback listener) {
        this.listener = listener;
    }
}
