/*
 * Robolectric tests of the address screens against the stub server's MallStore, helped by
 * PersonTabTestBase. The first test opens the list from the person tab, then adds an address whose
 * place comes from the map screen. Back on the list it checks the new row, then edits the name and
 * finally deletes the address. At each step it checks the toasts, the stored addresses and the
 * reloaded list. The second test checks that save refuses an incomplete form and stores nothing.
 */
package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calmetra.stubserver.MallStore;
import com.calmetra.ui.home.ChoiceAddressMapActivity;
import com.calmetra.ui.person.AddressEdit;
import com.calmetra.ui.person.AddressListActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The address list, adding with the map choice, editing and deleting. */
public class AddressesTest extends PersonTabTestBase {
    /**
     * The name view of a row; rows(...) uses it to pick out the address rows of the RecyclerView.
     */
    private static final int NAME = R.id.order_address_name;

    private ActivityController<AddressListActivity> openList() {
        MainActivity main = personTab();
        click(main, R.id.person_fragment_address_rl);
        // followKept keeps the list's controller, so later steps can pause and resume it.
        ActivityController<AddressListActivity> list = followKept(started(AddressListActivity.class), AddressListActivity.class);
        // Lets the list's first load from the stub server finish before rows are read.
        waitForReplies();
        return list;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Back on the list after the edit screen closed: it reloads. */
    private static List<View> backOn(ActivityController<AddressListActivity> list) {
        // A resume stands in for returning from the edit screen. The wait lets the reload reply
        // land before the rows are read.
        list.pause().resume();
        waitForReplies();
        return rows(list.get().findViewById(R.id.address_act_layout_recyclerview), NAME);
    }

    @Test
    public void addressesAreAddedWithTheMapChoiceEditedAndDeleted() {
        ActivityController<AddressListActivity> list = openList();
        RecyclerView rows = list.get().findViewById(R.id.address_act_layout_recyclerview);
        // The store starts with one address for AID: this row, which the second test's count of 1
        // also relies on.
        View first = rows(rows, NAME).get(0);
        assertEquals("张三", text(first, NAME));
        assertEquals("平安路小区3幢2单元501", text(first, R.id.order_address_full));
        assertEquals(View.VISIBLE, first.findViewById(R.id.order_address_issupport).getVisibility());

        click(list.get(), R.id.address_act_layout_add);
        AddressEdit add = follow(started(AddressEdit.class), AddressEdit.class);
        // The right-hand title button is hidden when adding; it appears only when editing an
        // existing address, as checked later.
        assertEquals(View.GONE, add.getRightTextView().getVisibility());
        click(add, R.id.edit_address_layout_sp_province);
        Intent toMap = started(ChoiceAddressMapActivity.class);
        // The extra tells the map screen that it was opened from the address form.
        assertEquals("address", toMap.getStringExtra("home_or_address"));
        ChoiceAddressMapActivity map = follow(toMap, ChoiceAddressMapActivity.class);
        ViewGroup nearby = map.findViewById(R.id.choice_address_map_recyclerview);
        RecyclerView places = (RecyclerView) nearby.getChildAt(0);
        // The nearby places arrive asynchronously, so the test waits for at least one row before
        // reading any.
        waitUntil("nearby places", () -> places.getAdapter().getItemCount() > 0);
        waitForReplies();
        View place = rows(places, R.id.choice_address_map_item_title_tv).get(0);
        place.performClick();
        assertTrue(map.isFinishing());
        String placeName = shadowOf(map).getResultIntent().getStringExtra("location_address");
        // The result carries only part of the row's title: the title ends with it.
        assertTrue(text(place, R.id.choice_address_map_item_title_tv).endsWith(placeName));
        // The map's result is handed to the form by hand, with the same intent, code and data.
        shadowOf(add).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(placeName, text(add, R.id.edit_address_layout_sp_province));

        type(add, R.id.edit_address_layout_et_name, "李四");
        type(add, R.id.edit_address_layout_et_phone, "13900000000");
        type(add, R.id.edit_address_layout_et_address, "1号");
        click(add, R.id.edit_address_layout_save);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        List<MallStore.Address> saved = store.addresses(AID);
        // The preloaded address plus the new one, which is stored last.
        assertEquals(2, saved.size());
        MallStore.Address added = saved.get(1);
        assertEquals("13900000000", added.getphone);
        assertEquals(placeName, added.fullName);
        // The coordinates come from the map choice; the 1e-6 tolerance allows for float storage.
        assertEquals(30.2790, added.lat, 1e-6);
        assertEquals(120.1590, added.lng, 1e-6);

        View second = backOn(list).get(1);
        assertEquals("李四", text(second, NAME));
        // The list shows the full address as the map place followed by the typed detail "1号".
        assertEquals(placeName + "1号", text(second, R.id.order_address_full));
        assertEquals(View.VISIBLE, second.findViewById(R.id.order_address_issupport).getVisibility());

        second.findViewById(R.id.order_address_edit).performClick();
        Intent toEdit = started(AddressEdit.class);
        // This extra marks the form as editing an existing entry, which also shows the right-hand
        // button.
        assertEquals("person_entry", toEdit.getStringExtra("address_type"));
        AddressEdit edit = follow(toEdit, AddressEdit.class);
        assertEquals("李四", text(edit, R.id.edit_address_layout_et_name));
        type(edit, R.id.edit_address_layout_et_name, "王五");
        click(edit, R.id.edit_address_layout_save);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("王五", store.addresses(AID).get(1).getname);
        second = backOn(list).get(1);
        assertEquals("王五", text(second, NAME));
        assertEquals(View.VISIBLE, second.findViewById(R.id.order_address_issupport).getVisibility());

        // The same edit intent again opens a fresh form for the same address, this time to delete
        // it.
        AddressEdit delete = follow(toEdit, AddressEdit.class);
        assertEquals(View.VISIBLE, delete.getRightTextView().getVisibility());
        delete.getRightTextView().performClick();
        // Deleting waits for this confirmation, and the toast follows only once it is confirmed.
        confirmDialog("确认要删除该地址吗？");
        waitForToast("删除成功");
        assertTrue(delete.isFinishing());
        assertEquals(1, store.addresses(AID).size());
        // The store and the reloaded list both drop to the single preloaded address.
        assertEquals(1, backOn(list).size());
    }

    @Test
    public void emptyNameOrPhoneIsRefusedBeforeAnythingIsSent() {
        ActivityController<AddressListActivity> list = openList();
        click(list.get(), R.id.address_act_layout_add);
        AddressEdit add = follow(started(AddressEdit.class), AddressEdit.class);
        type(add, R.id.edit_address_layout_et_phone, "13900000000");
        type(add, R.id.edit_address_layout_et_address, "1号");
        click(add, R.id.edit_address_layout_save);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());

        type(add, R.id.edit_address_layout_et_name, "李四");
        type(add, R.id.edit_address_layout_et_phone, "");
        click(add, R.id.edit_address_layout_save);
        assertEquals("请输入联系您的电话", ShadowToast.getTextOfLatestToast());

        // A ten-digit phone is not refused here; the message that follows is the one for the
        // address, since no map place has been chosen in this test.
        type(add, R.id.edit_address_layout_et_phone, "1390000000");
        click(add, R.id.edit_address_layout_save);
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // None of the refused saves reached the store.
        assertEquals(1, store.addresses(AID).size());
    }
}
