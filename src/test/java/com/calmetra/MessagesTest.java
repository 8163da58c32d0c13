/*
 * Robolectric tests for the message centre reached from the person tab, run against a MallStore
 * that holds each user's messages. The first test creates an unpaid order so that an order message
 * is unread. It then checks the person tab's orange mark and the unread dot on both type rows.
 * Next it opens each type and confirms through the store that only that type's messages became
 * read, and that the dot hides once the centre resumes. The second test follows a system message
 * to its web page and an order message to that order's detail. The unread helper reads the store
 * directly, so read state is checked apart from what the screens show.
 */
package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmetra.stubserver.MallStore;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.person.AllOrderDetailActivity;
import com.calmetra.ui.person.MessageCenterActivity;
import com.calmetra.ui.person.MessageOrderLogsticsActivity;
import com.calmetra.ui.person.MessageSystemActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The message centre, its unread marks, the system and the order messages. */
public class MessagesTest extends PersonTabTestBase {
    /**
     * Each type row is found by the text in this title view, and its unread dot is the UNREAD view
     * inside the same row.
     */
    private static final int TYPE_NAME = R.id.message_center_new_title_tv;
    private static final int UNREAD = R.id.message_center_new_ishavaunread;

    /**
     * True when any message in the user's store list has the given type and is not read, and false
     * for an empty list. The assertions after opening each page show that type 1 is the system
     * type and type 2 the order type.
     */
    private static boolean unread(MallStore store, int type) {
        for (MallStore.Message m : store.messages(AID)) {
            if (m.type == type && !m.read) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the mark by the resource id Robolectric recorded when the drawable was created, not
     * by its pixels.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void messageTypesShowUnreadMarksAndOpeningOneMarksItRead() {
        newUnpaidOrder(); // its "order submitted" message is unread
        MainActivity main = personTab();
        ImageView mark = main.findViewById(R.id.person_fragment_message_iv);
        assertEquals(R.drawable.message_orange_have_msg, shown(mark));
        click(main, R.id.person_fragment_message_iv);
        // The controller is kept so the centre can be paused and resumed later, which makes it
        // fetch the unread state again.
        ActivityController<MessageCenterActivity> centre = followKept(started(MessageCenterActivity.class), MessageCenterActivity.class);
        waitForReplies();
        RecyclerView types = centre.get().findViewById(R.id.message_center_new_layout_lv);
        View system = row(types, TYPE_NAME, "系统消息");
        View orders = row(types, TYPE_NAME, "订单物流");
        assertEquals(View.VISIBLE, system.findViewById(UNREAD).getVisibility());
        assertEquals(View.VISIBLE, orders.findViewById(UNREAD).getVisibility());
        assertEquals("指定水果满30元减5元", text(system, R.id.message_center_new_contant_tv));

        system.performClick();
        Intent toSystem = started(MessageSystemActivity.class);
        assertEquals("系统消息", toSystem.getStringExtra("message_system_title"));
        waitForReplies();
        // Opening the system page marks only type 1 read. The order message from the new unpaid
        // order stays unread.
        assertTrue(!unread(store, 1) && unread(store, 2));
        // The dots change only after the centre resumes and its replies are handled. Each row is
        // looked up again afterwards instead of reusing the earlier View.
        centre.pause().resume();
        waitForReplies();
        assertEquals(View.GONE, row(types, TYPE_NAME, "系统消息").findViewById(UNREAD).getVisibility());
        assertEquals(View.VISIBLE, row(types, TYPE_NAME, "订单物流").findViewById(UNREAD).getVisibility());

        row(types, TYPE_NAME, "订单物流").performClick();
        started(MessageOrderLogsticsActivity.class);
        waitForReplies();
        assertTrue(!unread(store, 2));
        centre.pause().resume();
        waitForReplies();
        assertEquals(View.GONE, row(types, TYPE_NAME, "订单物流").findViewById(UNREAD).getVisibility());

        // The mark is checked again only after the main screen resumes, once no message of either
        // type is unread.
        mainScreen.pause().resume();
        waitForReplies();
        assertEquals(R.drawable.message_orange_icon, shown(mark));
    }

    @Test
    public void systemMessagesOpenTheirPageAndOrderMessagesTheirOrder() {
        MessageCenterActivity centre = openFromPersonTab(R.id.person_fragment_message_iv, MessageCenterActivity.class);
        RecyclerView types = centre.findViewById(R.id.message_center_new_layout_lv);

        row(types, TYPE_NAME, "系统消息").performClick();
        MessageSystemActivity system = follow(started(MessageSystemActivity.class), MessageSystemActivity.class);
        waitForReplies();
        // The system page's list is the first child of this layout, not the layout itself.
        RecyclerView systemList = (RecyclerView) ((ViewGroup) system.findViewById(R.id.message_new_system_layout_lv)).getChildAt(0);
        View fruit = row(systemList, R.id.message_new_system_adapter_title, "水果节开幕");
        fruit.performClick();
        Intent page = started(CommonWebViewActivity.class);
        assertEquals("水果节开幕", page.getStringExtra("webview_title"));
        // Only the path ending is compared, so the check does not depend on the server's host.
        assertTrue(page.getStringExtra("webview_url").endsWith("/page/activity_fruit"));

        row(types, TYPE_NAME, "订单物流").performClick();
        MessageOrderLogsticsActivity logistics = follow(started(MessageOrderLogsticsActivity.class), MessageOrderLogsticsActivity.class);
        waitForReplies();
        RecyclerView orderList = logistics.findViewById(R.id.message_order_logistics_layout_lv);
        List<View> messages = rows(orderList, R.id.message_new_order_logistics_adapter_title);
        // The store holds one order message, for order 202412010001. Tapping it opens that order's
        // detail with the number as all_order_item_id.
        assertEquals(1, messages.size());
        assertEquals("您的订单202412010001已送达，请评价", text(messages.get(0), R.id.message_new_order_logistics_adapter_content_tv));
        messages.get(0).performClick();
        assertEquals("202412010001", started(AllOrderDetailActivity.class).getStringExtra("all_order_item_id"));
    }
}
