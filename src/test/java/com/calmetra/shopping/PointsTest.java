/*
 * Logs in, opens the person tab, then follows its points entry to the points detail screen. There
 * it checks the total, the consumed amount, both point records loaded one per page, and the rules
 * dialog. textsOf collects every text in a view tree so the dialog's sentence can be found without
 * knowing its layout.
 */
package com.calmetra.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.BillItemInfo;
import com.calmetra.ui.home.IntegralDetailActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The user's points and their records (IntegralDetailActivity). */
public class PointsTest extends ShoppingTestBase {

    @Test
    public void thePersonTabsPointsOpenThePointsAndAllTheirRecords() {
        logIn();
        // With a page size of 1, the two records need two requests, which exercises the list's own
        // paging.
        store.setPageSize(1);
        MainActivity main = home();
        main.selectTab(3);
        // The null check comes first because the person tab's views exist only once its fragment
        // is built.
        waitUntil("points on the person tab", () -> main.findViewById(R.id.person_fragment_integral_tv) != null
                && ((TextView) main.findViewById(R.id.person_fragment_integral_tv)).getText().toString().equals("1200"));
        click(main, R.id.person_fragment_integral_ll);
        IntegralDetailActivity detail = openNext(IntegralDetailActivity.class);

        assertEquals("1200", ((TextView) detail.findViewById(R.id.integral_detail_count_tv)).getText().toString());
        TextView consumed = detail.findViewById(R.id.integral_detail_consume_tv);
        assertEquals("消费30", consumed.getText().toString());
        assertEquals(View.VISIBLE, consumed.getVisibility());
        // one record a page: the list asks for the second page when its end shows
        RecyclerView records = detail.findViewById(R.id.integral_detail_recycler_view);
        RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) records.getAdapter();
        // The second record arrives only after the list asks for page 2, so the test waits for a
        // count of 2.
        waitUntil("both records", () -> adapter.getCount() == 2);
        assertEquals("配送扣减", ((BillItemInfo) adapter.getItem(0)).getTitle());
        assertEquals("-30", ((BillItemInfo) adapter.getItem(0)).getPrice());
        assertEquals("消费积分", ((BillItemInfo) adapter.getItem(1)).getTitle());
        assertEquals(View.GONE, detail.findViewById(R.id.integral_detail_recycler_empty).getVisibility());

        click(detail, R.id.integral_detail_role_tv);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        // Each TextView contributes its own line, so contains matches the rules sentence only if
        // one view holds it whole.
        assertTrue(textsOf(rules.getWindow().getDecorView()).contains("每消费1元积1分，送货上门按订单扣减积分。"));
    }

    /**
     * Walks the tree depth-first and appends each TextView's text followed by a newline, recursing
     * into every ViewGroup's children in order.
     */
    private static String textsOf(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.append(textsOf(group.getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
