package com.calmetra;

import static com.calmetra.Views.find;
import static com.calmetra.Views.root;
import static com.calmetra.Views.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calmetra.net.Requests;
import com.calmetra.stubserver.MallStore;
import com.calmetra.ui.home.GoodsDetailActivity;
import com.calmetra.ui.shopcart.ConfirmOrderActivity;
import com.calmetra.widget.CaptchaPwdView;

import org.robolectric.shadows.ShadowDialog;

/** What the cart and checkout tests share: goods put in the cart as the goods detail does, and the cart settled. */
abstract class CheckoutTestBase extends AppTestBase {

    /** Adds one of the goods to the cart with the goods detail screen's button. */
    protected void addToCart(String goodsId) {
        int before = count(goodsId);
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class,
                new Intent(app, GoodsDetailActivity.class).putExtra("good_detail_id", goodsId));
        click(detail, R.id.home_goods_detail_add_shopcart);
        waitUntil("added " + goodsId, () -> count(goodsId) == before + 1);
        detail.finish();
    }

    protected int count(String goodsId) {
        MallStore.CartLine line = line(goodsId);
        return line == null ? 0 : line.count;
    }

    protected MallStore.CartLine line(String goodsId) {
        for (MallStore.CartLine line : store.cart(AID)) {
            if (line.goodsId.equals(goodsId)) {
                return line;
            }
        }
        return null;
    }

    /** Settles the whole cart on the cart tab and opens the order confirmation that it starts, with its preview. */
    protected ConfirmOrderActivity settle(MainActivity main) {
        click(main, R.id.tab_shopcart);
        waitForReplies();
        waitUntil("the cart", () -> find(root(main), R.id.shopcart_adapter_item_name_tv, "") != null);
        click(main, R.id.fragment_shopcart_btn_order);
        ConfirmOrderActivity order = follow(nextStarted(), ConfirmOrderActivity.class);
        waitUntil("the preview", () -> !text(order, R.id.confirm_order_balance_tv).isEmpty());
        waitForReplies();
        return order;
    }

    /** Waits until every reply asked for so far has arrived and been handled (some show no loading dialog). */
    protected static void waitForReplies() {
        waitUntil("the replies", () -> Requests.noneRunning() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Types the six digits into DialogHelper's pay-password dialog. */
    protected static void typePassword(Dialog dialog, String password) {
        EditText input = ((CaptchaPwdView) dialog.findViewById(R.id.dialog_layout_tv_content)).getSecurityEdit();
        for (char c : password.toCharArray()) {
            input.setText(String.valueOf(c));
        }
    }

    /** Waits until the app asks for the activity, and takes that request. */
    protected Intent waitForStart(Class<?> type) {
        waitUntil(type.getSimpleName() + " started", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(type.getName())) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
