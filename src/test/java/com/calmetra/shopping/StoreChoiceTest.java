/*
 * Drives the home tab's place and shop choice from start to finish. Each flow opens the choice
 * screen from the home tab's place name, picks a place from the map list, a search or the shop
 * list, then checks which shop id UserSession holds and what the home tab reloads. A place whose
 * ad code is "support" switches the shop, while a "notSupport" place leaves it as it was. Two
 * tests move the device location through system properties, which the @After method clears. Two
 * more cover ErrorDialogActivity logging a frozen account out, with and without a live main
 * screen.
 */
package com.calmetra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.ui.home.ChoiceAddressActivity;
import com.calmetra.ui.home.ChoiceAddressMapActivity;
import com.calmetra.ui.home.ErrorDialogActivity;
import com.calmetra.ui.person.AddressEdit;
import com.calmetra.widget.PagerGalleryView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The delivery place and its shop (ChoiceAddressActivity, ChoiceAddressMapActivity), and
 * ErrorDialogActivity, which the home tab opens for a frozen account.
 */
public class StoreChoiceTest extends ShoppingTestBase {

    /**
     * The list's first child is cast to the RecyclerView that holds the rows and their adapter.
     */
    private static RecyclerView inner(EasyRecyclerView list) {
        return (RecyclerView) list.getChildAt(0);
    }

    /**
     * Reads the PoiItem behind a row straight from the adapter, so a place can be inspected
     * without building its view.
     */
    private static PoiItem place(RecyclerView list, int position) {
        return (PoiItem) ((RecyclerArrayAdapter) list.getAdapter()).getItem(position);
    }

    /** From the home tab's place name to the choice screen, located at the device's place. */
    private ChoiceAddressActivity choiceFromHome(MainActivity main) {
        click(main, R.id.ragment_home_tv_location);
        ChoiceAddressActivity choice = openNext(ChoiceAddressActivity.class);
        TextView located = choice.findViewById(R.id.choice_address_tv);
        // Returning before the place name reads 平安路 would hand back a screen that is still
        // locating.
        waitUntil("located", () -> located.getText().toString().equals("平安路"));
        return choice;
    }

    @Test
    public void aPlacePickedOnTheMapMakesItsShopCurrentAndTheHomeTabReloadsForIt() {
        MainActivity main = home();
        // Before any choice the session holds shop 1001, so the later 1002 shows a real switch.
        assertEquals("1001", UserSession.getShopId());
        ChoiceAddressActivity choice = choiceFromHome(main);

        click(choice, R.id.choice_address_more_rl);
        ChoiceAddressMapActivity map = openNext(ChoiceAddressMapActivity.class);
        RecyclerView nearby = inner(map.findViewById(R.id.choice_address_map_recyclerview));
        // The map list first fills with places around the device, which is why the later wait
        // cannot just check for a non-empty list.
        waitUntil("places around the device", () -> nearby.getAdapter().getItemCount() > 0);
        settle();

        // the user moves the map to the lakeside, which shop 1002 serves
        MapView mapView = map.findViewById(R.id.choice_address_map);
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.257, 120.19)));
        // The list is already non-empty from the device's place, so the wait also requires the
        // first place to lie at the new camera latitude, within 1e-6, to tell lakeside results
        // from the earlier ones.
        waitUntil("places around the lakeside", () -> nearby.getAdapter().getItemCount() > 0
                && Math.abs(place(nearby, 0).getLatLonPoint().getLatitude() - 30.257) < 1e-6);
        // The ad code "support" marks this place as served by a shop.
        assertEquals("support", place(nearby, 0).getAdCode());
        String title = place(nearby, 0).getTitle();

        // Picking the row changes the session's shop and address and finishes both the map and the
        // choice screen, returning to the home tab.
        clickRow(nearby, 0);
        assertEquals("1002", UserSession.getShopId());
        assertEquals(title, UserSession.getCurrentAddress());
        assertTrue(map.isFinishing());
        assertTrue(choice.isFinishing());
        // shop 1002's home: two ads, icons, then the 粮油调味 goods module
        waitUntil("home of shop 1002", () -> homeAdapter(main).getCount() == 3
                && homeAdapter(main).getItem(0).getAdData().getAdInfo().size() == 2);
        assertEquals("粮油调味", homeAdapter(main).getItem(2).getGoodsData().getTitleName());
        assertEquals(title, ((TextView) main.findViewById(R.id.ragment_home_tv_location)).getText().toString());
    }

    @Test
    public void aNewAddressFromTheChoiceScreenIsSavedAndItsShopBecomesCurrent() {
        logIn();
        MainActivity main = home();
        ChoiceAddressActivity choice = choiceFromHome(main);
        click(choice, R.id.toolbar_right_tv);
        Intent editIntent = nextStarted();
        // Adding an address from the choice screen starts AddressEdit with address_type "select".
        assertEquals("select", editIntent.getStringExtra("address_type"));
        AddressEdit edit = open(editIntent, AddressEdit.class);
        ((EditText) edit.findViewById(R.id.edit_address_layout_et_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.edit_address_layout_et_phone)).setText("13900000002");

        // the place comes from the map, in its address mode
        click(edit, R.id.edit_address_layout_sp_province);
        Intent mapIntent = nextStarted();
        // The map is started with home_or_address "address", its mode for filling an address form.
        assertEquals("address", mapIntent.getStringExtra("home_or_address"));
        ChoiceAddressMapActivity map = open(mapIntent, ChoiceAddressMapActivity.class);
        RecyclerView nearby = inner(map.findViewById(R.id.choice_address_map_recyclerview));
        MapView mapView = map.findViewById(R.id.choice_address_map);
        waitUntil("map ready", () -> nearby.getAdapter().getItemCount() > 0);
        settle();
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.257, 120.19)));
        waitUntil("places around the lakeside", () -> nearby.getAdapter().getItemCount() > 0
                && Math.abs(place(nearby, 0).getLatLonPoint().getLatitude() - 30.257) < 1e-6);
        String title = place(nearby, 0).getTitle();
        clickRow(nearby, 0);
        assertTrue(map.isFinishing());
        // Robolectric does not deliver activity results between activities, so the map's result
        // code and intent are passed to the editor by hand; the place field then shows the picked
        // title.
        shadowOf(edit).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(title, ((TextView) edit.findViewById(R.id.edit_address_layout_sp_province)).getText().toString());

        ((EditText) edit.findViewById(R.id.edit_address_layout_et_address)).setText("16号楼101");
        click(edit, R.id.edit_address_layout_save);
        // Saving switches the shop to the one serving the place; the wait ends once the session
        // holds 1002.
        waitUntil("address saved and shop switched", () -> "1002".equals(UserSession.getShopId()));
        // One save leaves two addresses for the user, so the new one is the second, at index 1.
        assertEquals(2, store.addresses(AID).size());
        assertEquals("李四", store.addresses(AID).get(1).getname);
        // The current address is the map title followed directly by the typed detail, with no
        // separator.
        assertEquals(title + "16号楼101", UserSession.getCurrentAddress());
        assertTrue(edit.isFinishing());
        waitUntil("home of shop 1002", () -> homeAdapter(main).getCount() == 3
                && homeAdapter(main).getItem(0).getAdData().getAdInfo().size() == 2);
    }

    @Test
    public void aPlaceThatNoShopServesOnlyToastsAndKeepsTheShop() {
        MainActivity main = home();
        ChoiceAddressActivity choice = choiceFromHome(main);

        ((EditText) choice.findViewById(R.id.choice_address_et)).setText("超市");
        RecyclerView results = inner(choice.findViewById(R.id.choice_address_search_recycler_view));
        // The search for 超市 must yield exactly eight results before they are scanned.
        waitUntil("search results", () -> results.getAdapter().getItemCount() == 8);
        int outside = -1;
        // Scanning all eight keeps the last index whose ad code is notSupport; outside stays -1
        // only if there is none.
        for (int i = 0; i < 8; i++) {
            if (place(results, i).getAdCode().equals("notSupport")) {
                outside = i;
            }
        }
        assertTrue("a result outside every fence", outside >= 0);

        clickRow(results, outside);
        // Such a place only shows the toast: the shop stays 1001 and the choice screen stays open
        // for another pick.
        assertEquals("该地址不在配送范围内", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", UserSession.getShopId());
        assertFalse(choice.isFinishing());
    }

    /**
     * Runs after each test; clearing properties that were never set has no effect, so tests on the
     * default device place are unaffected.
     */
    @After
    public void deviceBackHome() {
        System.clearProperty("calmetra.location.lat");
        System.clearProperty("calmetra.location.lng");
    }

    @Test
    public void aDeviceWhereNoShopDeliversGetsTheShopListAndThePickedShopsHome() {
        // These coordinates lie where no shop delivers, so the home tab shows the shop list
        // instead of its modules.
        System.setProperty("calmetra.location.lat", "31.5");
        System.setProperty("calmetra.location.lng", "121.5");
        MainActivity main = main();
        RecyclerView list = homeList(main);
        // A null home adapter while the list holds a RecyclerArrayAdapter of two items tells the
        // shop list apart from the module list.
        waitUntil("shop list", () -> list.getAdapter() instanceof RecyclerArrayAdapter && homeAdapter(main) == null
                && ((RecyclerArrayAdapter) list.getAdapter()).getCount() == 2);
        // With no shop serving the device, the session's shop id is empty and the search bar is
        // hidden.
        assertEquals("", UserSession.getShopId());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_home_search_rl).getVisibility());
        assertEquals("当前位置不在配送范围内，搜搜其他收货地址",
                ((TextView) row(list, 0).findViewById(R.id.shop_list_header_tv)).getText().toString());

        // Position 0 of the RecyclerView holds the header row, so position 2 is the second of the
        // two shops, which is shop 1002.
        clickRow(list, 2);
        assertEquals("1002", UserSession.getShopId());
        waitUntil("home of shop 1002", () -> homeAdapter(main) != null && homeAdapter(main).getCount() == 3
                && homeAdapter(main).getItem(0).getAdData().getAdInfo().size() == 2);
        // The home tab's place name becomes the picked shop's address, and the search bar shows
        // again.
        assertEquals("湖滨路16号", ((TextView) main.findViewById(R.id.ragment_home_tv_location)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_home_search_rl).getVisibility());
    }

    @Test
    public void aFrozenAccountGetsTheErrorDialogWhichLogsOut() {
        logIn();
        // Freezing the user in the store before home() makes the home tab start the error dialog.
        store.user(PHONE).frozen = true;
        home();
        Intent error = nextStarted();
        assertEquals("1", error.getAction());
        ErrorDialogActivity dialog = open(error, ErrorDialogActivity.class);
        assertEquals("您的账号已经冻结，请联系客服解除状态",
                ((TextView) dialog.findViewById(R.id.dialog_layout_tv_content)).getText().toString());

        click(dialog, R.id.dialog_layout_btn);
        // Confirming clears the session's aid and starts LoginActivity, and the dialog finishes.
        assertEquals("", UserSession.getAid());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFrozenAccountsDialogLogsOutAlsoOnceTheMainScreenIsGone() {
        logIn();
        store.user(PHONE).frozen = true;
        // The controller is kept so the test can take MainActivity through pause, stop and destroy
        // itself.
        ActivityController<MainActivity> main = keep(Robolectric.buildActivity(MainActivity.class)).setup();
        waitUntil("home modules", () -> homeAdapter(main.get()) != null && homeAdapter(main.get()).getCount() > 0);
        // The error intent is taken while the main screen is alive, but the dialog is opened only
        // after main is destroyed, which is the case under test.
        Intent error = nextStarted();
        // Auto-play of every ad gallery is stopped first, so no gallery is still playing when the
        // screen is destroyed.
        for (View gallery : views(main.get().getWindow().getDecorView(), R.id.fragment_main_gallery_adgallery)) {
            ((PagerGalleryView) gallery).stopAutoPlay();
        }
        main.pause().stop().destroy();

        // The dialog still logs out with no MainActivity left: the aid clears and LoginActivity
        // starts.
        click(open(error, ErrorDialogActivity.class), R.id.dialog_layout_btn);
        assertEquals("", UserSession.getAid());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
