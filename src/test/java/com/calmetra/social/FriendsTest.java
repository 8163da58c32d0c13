/*
 * Checks the person tab's friend flows from both sides by switching the session between AID and
 * user 10002. The flows cover searching by phone, asking, accepting or refusing in
 * FriendAssistantActivity, deleting from a card, and asking contacts of the phone. friendNames and
 * rows read lists by building every row through its adapter. The Contacts provider, registered
 * under the contacts authority, returns whatever rows a test puts in its shared static list, and
 * each contacts test clears that list first.
 */
package com.calmetra.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.PersonTabTestBase;
import com.calmetra.R;
import com.calmetra.model.SaomaListInfo;
import com.calmetra.prefs.UserSession;
import com.calmetra.ui.personview.AddFriendActivity;
import com.calmetra.ui.personview.AddFriendChildActivity;
import com.calmetra.ui.personview.ContactFriendActivity;
import com.calmetra.ui.personview.FriendAssistantActivity;
import com.calmetra.ui.personview.FriendsActivity;
import com.calmetra.ui.personview.SaomaFriendInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Friends listed, found by phone or in the phone's contacts, asked, accepted or refused, deleted. */
public class FriendsTest extends PersonTabTestBase {

    /** The host's contacts provider: the phone rows of the contacts, in the order of their sort keys. */
    public static class Contacts extends ContentProvider {
        /**
         * Shared by all tests; each row's values must line up with the columns the app's
         * projection asks for.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; it has nothing to set up.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The remaining operations change nothing and report no rows affected.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Keeps the login but acts as another user by overwriting the session's aid and phone.
     */
    private void logInAs(String aid, String phone) {
        logIn();
        UserSession.setAid(aid);
        UserSession.setPhone(phone);
    }

    /** The rows a list shows, each made by its adapter. */
    private static List<View> rows(ListView list) {
        // Asks the adapter for each position with no convertView, so rows exist even if the list
        // was never laid out.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The names of the friend list of the logged-in user, each after its section letter when it starts one. */
    private String friendNames() {
        FriendsActivity friends = launch(FriendsActivity.class);
        waitForReplies();
        StringBuilder names = new StringBuilder();
        for (View row : rows((ListView) friends.findViewById(R.id.list))) {
            TextView header = row.findViewById(R.id.header);
            // A visible header prefixes the name with its letter and a colon, and the trailing
            // space is trimmed, giving for instance "A:Amy #:小明".
            names.append(header.getVisibility() == View.VISIBLE ? header.getText() + ":" : "").append(text(row, R.id.name)).append(' ');
        }
        return names.toString().trim();
    }

    private FriendAssistantActivity assistant() {
        FriendAssistantActivity assistant = launch(FriendAssistantActivity.class, new Intent(app, FriendAssistantActivity.class)
                .putExtra("friend_assistant_msgturn", "isFromAddFriendTurn"));
        waitForReplies();
        return assistant;
    }

    @Test
    public void aUserFoundByPhoneIsAskedAcceptsAndBothSeeTheFriend() {
        logIn();
        // Before the request, AID's only friend is Amy, under section A.
        assertEquals("A:Amy", friendNames());
        FriendsActivity friends = launch(FriendsActivity.class);
        click(friends, R.id.friend_list_iv_addfriend);
        AddFriendActivity add = follow(started(AddFriendActivity.class), AddFriendActivity.class);
        click(add, R.id.childview_addfriend_rl_addfriend);
        AddFriendChildActivity search = follow(started(AddFriendChildActivity.class), AddFriendChildActivity.class);
        ((EditText) search.findViewById(R.id.addfriend_childview_et)).setText("13800000002");
        click(search, R.id.addfriend_childview_ll_search);
        waitUntil("the user's card", () -> shadowOf(app).peekNextStartedActivity() != null);
        SaomaFriendInfoActivity card = follow(started(SaomaFriendInfoActivity.class), SaomaFriendInfoActivity.class);
        assertEquals("小明", text(card, R.id.saoma_friend_layout_tv_title));
        // A user who is not yet a friend has no delete control on the card.
        assertEquals(View.GONE, card.findViewById(R.id.saoma_friend_layout_tv_delete).getVisibility());
        click(card, R.id.fragment_person_fl_infos);
        waitForToast("好友请求已发送");
        // A second request while the first is pending is refused with its own toast.
        click(card, R.id.fragment_person_fl_infos);
        waitForToast("已发送过好友请求，请等待对方同意");

        logInAs("10002", "13800000002");
        FriendAssistantActivity assistant = assistant();
        View request = rows(assistant.findViewById(R.id.friend_assistant_layout_lv)).get(0);
        assertEquals("老顾客", text(request, R.id.friend_assistant_list_adapter_tv_name));
        // The request was sent the same day, so it shows 0 days ago.
        assertEquals("0天前", text(request, R.id.friend_assistant_list_adapter_tv_time));
        request.findViewById(R.id.friend_assistant_list_adapter_btn_yes).performClick();
        waitForToast("已添加为好友");
        // Accepting finishes the assistant with result code 16715, and AID appears among 10002's
        // friends under the # section.
        assertTrue(assistant.isFinishing());
        assertEquals(16715, shadowOf(assistant).getResultCode());
        assertEquals("#:老顾客", friendNames());

        logIn();
        // Back as AID, both friends show.
        assertEquals("A:Amy #:小明", friendNames());
    }

    @Test
    public void aWrongPhoneSendsNothingAndARefusedRequestMakesNoFriend() {
        logIn();
        AddFriendChildActivity search = launch(AddFriendChildActivity.class);
        ((EditText) search.findViewById(R.id.addfriend_childview_et)).setText("1380000000");
        click(search, R.id.addfriend_childview_ll_search);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.addfriend_childview_et)).setText("13900000000");
        click(search, R.id.addfriend_childview_ll_search);
        waitForReplies();
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // A card for 10002 built by hand, with isFriend left unset.
        SaomaListInfo me = new SaomaListInfo();
        com.calmetra.model.SaomaInfo info = new com.calmetra.model.SaomaInfo();
        info.setAid("10002");
        info.setNickname("小明");
        me.setInfo(info);
        SaomaFriendInfoActivity card = launch(SaomaFriendInfoActivity.class,
                new Intent(app, SaomaFriendInfoActivity.class).putExtra("saoma_friend_info", me));
        click(card, R.id.fragment_person_fl_infos);
        waitForToast("好友请求已发送");
        logInAs("10002", "13800000002");
        View request = rows(assistant().findViewById(R.id.friend_assistant_layout_lv)).get(0);
        // Refusing leaves 10002 with no request and no friend: the assistant shows its empty text
        // and the friend list its empty view.
        request.findViewById(R.id.friend_assistant_list_adapter_btn_no).performClick();
        waitForToast("已拒绝该好友请求");
        FriendAssistantActivity after = assistant();
        assertEquals(View.VISIBLE, after.findViewById(R.id.friend_assistant_layout_tv).getVisibility());
        FriendsActivity friends = launch(FriendsActivity.class);
        waitForReplies();
        assertEquals(View.VISIBLE, friends.findViewById(R.id.friend_list_empty_tv).getVisibility());
    }

    @Test
    public void aFriendOpenedFromTheListIsDeletedAndTheListReloads() {
        logIn();
        FriendsActivity friends = launch(FriendsActivity.class);
        waitForReplies();
        ListView list = friends.findViewById(R.id.list);
        // Position 0 is Amy, AID's only friend; opening her row starts her card.
        list.performItemClick(null, 0, 0);
        waitUntil("the friend's card", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toCard = started(SaomaFriendInfoActivity.class);
        SaomaFriendInfoActivity card = follow(toCard, SaomaFriendInfoActivity.class);
        assertEquals("Amy", text(card, R.id.saoma_friend_layout_tv_aname));
        assertEquals("600", text(card, R.id.saoma_friend_layout_tv_kingd));
        click(card, R.id.saoma_friend_layout_tv_delete);
        // The delete question is answered with its dialog_layout_btn_cancel button.
        dialogWith(R.id.dialog_layout_btn_cancel).findViewById(R.id.dialog_layout_btn_cancel).performClick();
        waitForToast("删除成功");
        assertTrue(card.isFinishing());
        // The card's result is handed back to the friend list by hand, with no data, after which
        // the list reloads and shows it empty.
        shadowOf(friends).receiveResult(toCard, shadowOf(card).getResultCode(), null);
        waitForReplies();
        assertEquals(View.VISIBLE, friends.findViewById(R.id.friend_list_empty_tv).getVisibility());
    }

    @Test
    public void contactsOfThePhoneAreListedByLetterAndAskedByTheirNumber() {
        logIn();
        Contacts.rows.clear();
        // Each row holds the name, the sort key, a number and the phone, in the column order the
        // app's projection asks for.
        Contacts.rows.add(new Object[]{"Amy", "Amy", 1, "13800000003"});
        Contacts.rows.add(new Object[]{"老王", "LAO WANG", 3, "138-0000-0009"});
        Contacts.rows.add(new Object[]{"小明", "XIAO MING", 2, "+86 138 0000 0002"});
        Contacts.rows.add(new Object[]{"我", "WO", 4, PHONE});
        // Registers the provider under the contacts authority so ContactFriendActivity's query
        // reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactFriendActivity contacts = launch(ContactFriendActivity.class);
        ListView list = contacts.findViewById(R.id.contact_friend_lv);
        List<View> rows = rows(list);
        assertEquals(4, rows.size());
        // Rows keep the provider's order, so 老王 is second and starts section L.
        assertEquals("L", text(rows.get(1), R.id.contact_friend_list_adapter_alpha));
        assertEquals("老王", text(rows.get(1), R.id.contact_friend_list_adapter_name));

        // The number with +86 and spaces is accepted, Amy is already a friend, the dashed number
        // is rejected and the user's own phone is refused.
        rows.get(2).findViewById(R.id.contact_friend_list_adapter_iv_add).performClick();
        waitForToast("好友请求已发送");
        rows.get(0).findViewById(R.id.contact_friend_list_adapter_iv_add).performClick();
        waitForToast("你们已经是好友了");
        rows.get(1).findViewById(R.id.contact_friend_list_adapter_iv_add).performClick();
        assertEquals("号码异常，请选择正确的手机号", ShadowToast.getTextOfLatestToast());
        rows.get(3).findViewById(R.id.contact_friend_list_adapter_iv_add).performClick();
        assertEquals("不能加自己为好友", ShadowToast.getTextOfLatestToast());

        ((EditText) contacts.findViewById(R.id.query)).setText("am");
        waitUntil("the filtered contacts", () -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, contacts.findViewById(R.id.contact_friend_listivew_letter).getVisibility());
    }

    @Test
    public void aPhoneRowWithoutANameIsLeftOutAlsoWhenTheQueryIsCleared() {
        logIn();
        Contacts.rows.clear();
        Contacts.rows.add(new Object[]{"Amy", "Amy", 1, "13800000003"});
        Contacts.rows.add(new Object[]{null, "13800000008", 5, "13800000008"});
        Contacts.rows.add(new Object[]{"老王", "LAO WANG", 3, "13800000009"});
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactFriendActivity contacts = launch(ContactFriendActivity.class);
        ListView list = contacts.findViewById(R.id.contact_friend_lv);
        // The row with a null name is dropped, leaving two rows.
        assertEquals(2, rows(list).size());

        EditText query = contacts.findViewById(R.id.query);
        query.setText("am");
        waitUntil("the filtered contacts", () -> list.getAdapter().getCount() == 1);
        // Clearing the query restores both named contacts and still leaves out the nameless one.
        query.setText("");
        waitUntil("all contacts again", () -> list.getAdapter().getCount() == 2);
        assertEquals("老王", text(rows(list).get(1), R.id.contact_friend_list_adapter_name));
    }
}
