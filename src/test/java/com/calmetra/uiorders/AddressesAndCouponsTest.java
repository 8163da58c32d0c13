/*
 * Drives the coupon list and the address screens under Robolectric against the stub server's
 * MallStore, then checks both what the screens show and what the store holds afterwards. Each test
 * logs in, starts a screen, and waits for the asynchronous replies before it asserts. Screens
 * opened from another screen are reached by catching the started Intent and following it. Results
 * are handed back with receiveResult by hand, so every return from a child screen is an explicit
 * step in the test. Store setup comes from StoreSetup, so these tests need no request the API
 * itself lacks.
 */
package com.calmetra.uiorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calmetra.R;
import com.calmetra.model.AddressFieldInfo;
import com.calmetra.stubserver.MallStore;
import com.calmetra.stubserver.StoreSetup;
import com.calmetra.ui.personview.AddressManagerActivity;
import com.calmetra.ui.personview.EditAddressActivity;
import com.calmetra.ui.personview.MyCouponActivity;
import com.calmetra.ui.shopcartview.AddAddressActivity;
import com.calmetra.ui.shopcartview.AddressSelectMapActivity;
import com.calmetra.widget.AnimListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The ui coupon list and the ui address screens. */
public class AddressesAndCouponsTest extends UiOrdersTestBase {

    @Test
    public void couponsAreListedByStatePagingOn() {
        // Two extra coupons of a seeded type, with a page size of 2, make more usable coupons than
        // one page holds, so the list has to load a second page.
        logIn();
        StoreSetup.addCoupons(store, AID, "fruit5", 2);
        store.setPageSize(2);
        MyCouponActivity coupons = launch(MyCouponActivity.class);
        AnimListView list = coupons.findViewById(R.id.my_coupon_list_view_lv);
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The header counts all usable coupons, here 3, not only the 2 rows on the first page.
        assertEquals("可用优惠券(3)", ((android.widget.TextView) find(coupons.getWindow().getDecorView(), R.id.main_type_top_tv, "可用")).getText().toString());
        // The adapter's count includes footer views such as a load-more row, so the footers are
        // subtracted to count coupon rows only.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        find(list, R.id.mycoupon_item_price, "10");

        // The scroll listener is fired by hand as if a scroll had just stopped, which the list
        // takes as the cue to fetch the next page; the wait below shows the third row arriving.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("the second page", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        // Replies still in flight must finish before the tab changes, or a late page could land in
        // the expired list and upset the count checked next.
        waitForReplies();

        find(coupons.getWindow().getDecorView(), R.id.main_type_top_tv, "已过期优惠券(1)").performClick();
        waitUntil("the expired coupons", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        find(list, R.id.mycoupon_item_price, "20");
        // An expired coupon's row hides its arrow, unlike the usable ones.
        assertEquals(View.GONE, row(list, R.id.mycoupon_item_price, "20").findViewById(R.id.mycoupon_item_arrow).getVisibility());
    }

    /**
     * Logs in, starts the address manager and waits until its list has at least one row, then
     * returns the controller still running.
     */
    private ActivityController<AddressManagerActivity> addresses() {
        logIn();
        ActivityController<AddressManagerActivity> manager = keep(org.robolectric.Robolectric.buildActivity(
                AddressManagerActivity.class, new Intent(app, AddressManagerActivity.class))).setup();
        ListView list = manager.get().findViewById(R.id.my_address_layout_lv);
        waitUntil("the addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return manager;
    }

    @Test
    public void addressIsAddedOnTheMapAndMadeDefault() {
        AddressManagerActivity manager = addresses().get();
        ListView list = manager.findViewById(R.id.my_address_layout_lv);
        assertEquals(1, list.getAdapter().getCount());
        // The list starts with one address, so the save below must make it two.
        click(manager, R.id.my_address_layout_iv_addaddress);
        Intent toAdd = started(AddAddressActivity.class);
        AddAddressActivity add = follow(toAdd, AddAddressActivity.class);

        // An empty name is refused before anything is sent.
        click(add, R.id.add_address_layout_sp_province);
        Intent toMap = started(AddressSelectMapActivity.class);
        AddressSelectMapActivity map = follow(toMap, AddressSelectMapActivity.class);
        ListView places = map.findViewById(R.id.fastdelivery_listview_lv);
        waitUntil("the places near the device", () -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        waitForReplies();
        // The place is read back from the result below rather than chosen by name, so the test
        // holds whichever row is tapped.
        tap(places, R.id.poi_layout_name, "");
        assertTrue(map.isFinishing());
        AddressFieldInfo place = (AddressFieldInfo) shadowOf(map).getResultIntent().getSerializableExtra("AddressSelected");
        // Robolectric does not pass results between activities, so the map's result is fed to the
        // add screen by hand.
        shadowOf(add).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(place.getFull_name(), text(add, R.id.add_address_layout_sp_province));
        type(add, R.id.add_address_layout_et_address, "2号楼");
        type(add, R.id.add_address_layout_et_phone, "13900000000");
        click(add, R.id.add_address_layout_save);
        // Address and phone are filled but the name is empty, so the save is refused on the name
        // alone.
        waitForToast("请输入收货人姓名");

        type(add, R.id.add_address_layout_et_name, "李四");
        click(add, R.id.add_address_layout_save);
        waitUntil("the address saved", () -> add.isFinishing());
        // The new address is appended after the existing one, at index 1, and takes its latitude
        // from the place picked on the map.
        List<MallStore.Address> saved = store.addresses(AID);
        assertEquals(2, saved.size());
        assertEquals("李四", saved.get(1).getname);
        assertEquals(Double.parseDouble(place.getLatitude()), saved.get(1).lat, 1e-9);

        // No data is passed back; the manager reloads its list from the result code alone.
        shadowOf(manager).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        waitUntil("the list reloaded", () -> list.getAdapter().getCount() == 2);
        View second = row(list, R.id.myaddress_list_adapter_item_name_tv, "李四");
        // Making the second address the default clears the flag on the first, so one address stays
        // default.
        second.findViewById(R.id.myaddress_list_adapter_item_default_rb).performClick();
        waitForToast("设置成功");
        assertEquals("1", store.addresses(AID).get(1).isDefault);
        assertEquals("0", store.addresses(AID).get(0).isDefault);
    }

    @Test
    public void addressIsEditedAndDeleted() {
        ActivityController<AddressManagerActivity> controller = addresses();
        AddressManagerActivity manager = controller.get();
        ListView list = manager.findViewById(R.id.my_address_layout_lv);
        row(list, R.id.myaddress_list_adapter_item_name_tv, "张三").findViewById(R.id.myaddress_list_adapter_item_edit).performClick();
        Intent toEdit = started(EditAddressActivity.class);
        EditAddressActivity edit = follow(toEdit, EditAddressActivity.class);
        assertEquals("13800000001", text(edit, R.id.edit_address_layout_et_phone));

        // An empty phone and then a seven-digit one are each refused with their own toast, and the
        // screen stays open after both.
        type(edit, R.id.edit_address_layout_et_phone, "");
        click(edit, R.id.edit_address_layout_save);
        waitForToast("请输入联系您的电话");
        type(edit, R.id.edit_address_layout_et_phone, "1380000");
        click(edit, R.id.edit_address_layout_save);
        waitForToast("您输入的手机号位数有误");
        assertFalse(edit.isFinishing());

        type(edit, R.id.edit_address_layout_et_name, "张三丰");
        type(edit, R.id.edit_address_layout_et_phone, "13800000002");
        click(edit, R.id.edit_address_layout_save);
        waitUntil("the address saved", () -> edit.isFinishing());
        MallStore.Address a1 = store.addresses(AID).get(0);
        assertEquals("张三丰", a1.getname);
        // Only the name and phone change, so the coordinates stay as they were.
        assertEquals(30.281, a1.lat, 1e-9);

        shadowOf(manager).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        waitUntil("the list reloaded", () -> find(list, R.id.myaddress_list_adapter_item_name_tv, "张三丰") != null);
        row(list, R.id.myaddress_list_adapter_item_name_tv, "张三丰").findViewById(R.id.myaddress_list_adapter_item_del).performClick();
        // Answering the confirmation dialog with false is what lets the delete go through here.
        answer(false);
        waitUntil("the address deleted", () -> list.getAdapter().getCount() == 0);
        assertTrue(store.addresses(AID).isEmpty());
        // With no addresses left, the empty-list hint is shown.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.my_address_layout_tv).getVisibility());
    }
}
