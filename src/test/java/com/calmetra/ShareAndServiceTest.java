/*
 * Tests that open the goods-share and customer-service screens from the person tab and check what
 * the stub server's data puts on them, using the PersonTabTestBase helpers. The share test expands
 * an order, taps a goods item's share button and picks WeChat in the target dialog. It then reads
 * the last ShareAction recorded by the Umeng library to check the platform, link, title, image and
 * description. The explanation test holds the store's lock so that its tap lands before the list
 * arrives. The service test checks the phone rows and the ACTION_CALL intent that follows the
 * confirm dialog.
 */
package com.calmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetra.ui.person.CustomerServiceCenteActivity;
import com.calmetra.ui.person.GoodsShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;

import java.util.List;

/** Sharing bought goods, and calling customer service. */
public class ShareAndServiceTest extends PersonTabTestBase {
    /**
     * View ids that tell the row helpers which rows to collect; row then matches a row by the text
     * of that view, as the date and title calls below show.
     */
    private static final int ORDER_DATE = R.id.goods_share_layout_tv_date;
    private static final int GOODS = R.id.share_good_item_title;

    @Test
    public void boughtGoodsAreSharedThroughTheShareStandInWithTheirLinkTitleAndImage() {
        GoodsShareActivity share = openFromPersonTab(R.id.person_fragment_share_rl, GoodsShareActivity.class);
        assertEquals("分享已购商品，赚取积分", text(share, R.id.goods_share_tip));
        RecyclerView orders = share.findViewById(R.id.goods_share_layout_recyclerview);
        List<View> rows = rows(orders, ORDER_DATE);
        assertEquals(2, rows.size());
        // The order from this date holds two goods, and its detail toggle reveals the nested goods
        // list.
        View twoGoods = row(orders, ORDER_DATE, "2024-12-01 10:00:00");
        assertEquals("共2件", text(twoGoods, R.id.goods_share_layout_count));
        twoGoods.findViewById(R.id.goods_share_layout_detail).performClick();
        ViewGroup vertical = twoGoods.findViewById(R.id.goods_share_layout_vertical_lv);
        assertEquals(View.VISIBLE, vertical.getVisibility());
        // The expanded container's first child is the RecyclerView of that order's goods, searched
        // by title.
        View apple = row((RecyclerView) vertical.getChildAt(0), GOODS, "红富士苹果");
        assertEquals("¥12.80", text(apple, R.id.share_good_item_price));

        apple.findViewById(R.id.share_good_item_share).performClick();
        Dialog targets = dialogWith(R.id.w_chat);
        targets.findViewById(R.id.w_chat).performClick();
        // Picking a target closes the dialog before the share is handed to the share library.
        assertFalse(targets.isShowing());
        // The last recorded share carries exactly what the activity built, so platform and media
        // are read from it rather than from the screen.
        ShareAction shared = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        UMWeb web = shared.getMedia();
        assertTrue(web.toUrl().endsWith("/page/goods/30001"));
        assertEquals("红富士苹果", web.getTitle());
        assertTrue(web.getThumbImage().asUrlImage().endsWith("/img/goods_30001.png"));
        assertEquals("脆甜多汁的红富士苹果，产地直采。", web.getDescription());
        // The share's callback ends as cancelled, which the screen reports with this toast.
        waitForToast("分享已取消");
    }

    @Test
    public void theShareExplanationTappedBeforeTheListArrivesShowsOnceItHasArrived() {
        MainActivity main = personTab();
        GoodsShareActivity share;
        // While this block holds the store's lock, the server cannot answer, so the first tap on
        // the explanation comes before the list and its explanation are loaded.
        synchronized (store) {
            // the server answers only after this block
            click(main, R.id.person_fragment_share_rl);
            share = follow(started(GoodsShareActivity.class), GoodsShareActivity.class);
            click(share, R.id.share_tip);
        }
        // Only after the replies arrive must a second tap show the explanation text that came with
        // the list; the early tap's effect is not asserted.
        waitForReplies();
        click(share, R.id.share_tip);
        assertEquals("把买过的商品分享给好友，好友下单后您可获得积分奖励。",
                ((TextView) dialogWith(R.id.dialog_layout_tv_content).findViewById(R.id.dialog_layout_tv_content)).getText().toString());
    }

    @Test
    public void customerServiceListsThePhonesAndCallsOneAfterTheConfirmDialog() {
        CustomerServiceCenteActivity service = openFromPersonTab(R.id.person_fragment_service_rl, CustomerServiceCenteActivity.class);
        RecyclerView phones = service.findViewById(R.id.customer_service_rv);
        List<View> rows = rows(phones, R.id.customer_item_shopphone);
        // The second row's number is drawn in #FF6602, unlike the first row's.
        assertEquals(3, rows.size());
        assertEquals("400-800-1234", text(rows.get(0), R.id.customer_item_shopphone));
        // The label is compared exactly, with the repeated word and the trailing colon.
        assertEquals("平台客服客服 : ", text(rows.get(0), R.id.customer_item_shopname));
        TextView ownShop = rows.get(1).findViewById(R.id.customer_item_shopphone);
        assertEquals("0571-8800-1001", ownShop.getText().toString());
        assertEquals(Color.parseColor("#FF6602"), ownShop.getCurrentTextColor());

        // A row tap first asks for confirmation with the number; only after confirmDialog accepts
        // it is the call intent started.
        rows.get(0).performClick();
        confirmDialog("400-800-1234");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }
}
