/*
 * Drives the city-service screens under Robolectric against the stub server's store: phone top-up,
 * traffic-violation lookup, certificate search, local services and news. Each test launches a
 * screen, with its title extra where it takes one, and logs in first where the screen needs the
 * user. It waits for replies with the helpers imported from MilkTest, acts on views by id, and
 * then checks both the shown text and what the store recorded. Screens the app asks to start are
 * taken from the started-activity queue and passed to follow, so each step runs in the order a
 * user would take.
 */
package com.calmetra.city;

import static com.calmetra.city.MilkTest.tap;
import static com.calmetra.city.MilkTest.row;
import static com.calmetra.city.MilkTest.text;
import static com.calmetra.city.MilkTest.typePassword;
import static com.calmetra.city.MilkTest.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.calmetra.AppTestBase;
import com.calmetra.R;
import com.calmetra.stubserver.CityStore.PhoneCharge;
import com.calmetra.stubserver.MallStore;
import com.calmetra.stubserver.StoreSetup;
import com.calmetra.stubserver.StubServer;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.mainchildview.BreakRulesActivity;
import com.calmetra.ui.mainchildview.BreakRulesDetailActivity;
import com.calmetra.ui.mainchildview.CertificatesActivity;
import com.calmetra.ui.mainchildview.CertificatesDetailActivity;
import com.calmetra.ui.mainchildview.CertificatesDetailAddressActivity;
import com.calmetra.ui.mainchildview.LocalServiceActivity;
import com.calmetra.ui.mainchildview.LocalServiceComActivity;
import com.calmetra.ui.mainchildview.NewsContentActivity;
import com.calmetra.ui.mainchildview.NewsInfoActivity;
import com.calmetra.ui.mainchildview.PhoneChargeActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone top-up, traffic violations, certificates, local services and news. */
public class CityServicesTest extends AppTestBase {

    @Test
    public void aTopUpOfTheOwnNumberIsOrderedAndAlipayLeavesItUnpaid() {
        // Logging in first lets the screen fill the phone field with the logged-in user's own
        // number, which the first assertion checks.
        logIn();
        PhoneChargeActivity charge = launch(PhoneChargeActivity.class,
                new Intent(app, PhoneChargeActivity.class).putExtra("phone_charge_title", "手机充值"));
        // The carrier label and the total are filled from replies, so they are read only after
        // every request has been answered.
        waitForReplies();
        assertEquals(PHONE, text(charge, R.id.charge_view_layout_et_phone));
        assertEquals("(中国移动)", text(charge, R.id.charge_view_layout_tv_phone_location));
        // 49.80 is the price of the amount chosen by default, the 50 one; a later test removes
        // that amount for another carrier and the total goes empty.
        assertEquals("49.80元", text(charge, R.id.charge_view_bottom_tv_heji));
        click(charge, R.id.charge_view_layout_rl_money);
        // the amounts, largest first: 100 for 99.50
        ListView prices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // row lays the list out first, since an unlaid ListView has no child view to pass to the
        // item click.
        prices.performItemClick(row(prices, 0), 0, 0);
        assertEquals("100元", text(charge, R.id.charge_view_layout_tv_nowprice));
        assertEquals("99.50元", text(charge, R.id.charge_view_bottom_tv_heji));

        // Placing the order asks the server, and the pay popup appears only after its reply.
        click(charge, R.id.charge_view_layout_btn);
        waitForReplies();
        PopupWindow pay = shadowOf(app).getLatestPopupWindow();
        // 11.00 is the 99.50 total less the 88.50 balance, which the store holds as 8850 cents and
        // which is asserted unchanged at the end.
        assertEquals("￥11.00", text(pay.getContentView(), R.id.charge_pop_view_tv_elsemoney));
        tap(pay.getContentView(), R.id.charge_pop_view_btn_pay);
        // The right pay password; the charge is already in the store when the joint payment screen
        // is requested, so the new order can be read at once.
        typePassword(ShadowDialog.getLatestDialog(), "123456");
        Intent joint = started();
        assertEquals("7", joint.getStringExtra("joint_type"));
        PhoneCharge made = store.city.phoneCharges(AID).get(0);
        assertEquals(made.id, joint.getStringExtra("joint_order_id"));
        // The order keeps the face amount picked, "100", not the 99.50 price.
        assertEquals("100", made.detail);

        JointPayActivity payment = follow(joint, JointPayActivity.class);
        waitForReplies();
        assertEquals("11.00元", text(payment, R.id.joint_pay_add_price_tv));
        click(payment, R.id.joint_pay_alipay_rl);
        click(payment, R.id.joint_pay_sure_btn);
        // The failure toast arrives only after the payment attempt returns, so it is polled for
        // rather than awaited through replies.
        waitUntil("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The store still logs the online attempt: one payment naming only this order, for 1100
        // cents, the 11.00 shown; the order stays unpaid.
        MallStore.Payment online = store.payments().get(0);
        assertEquals("[" + made.id + "]", online.ids.toString());
        assertEquals(1100, online.cash);
        assertFalse(made.paid);
        assertEquals(8850, store.userByAid(AID).balance);
    }

    @Test
    public void aShortNumberAndOneOfNoCarrierAreRefused() {
        logIn();
        PhoneChargeActivity charge = launch(PhoneChargeActivity.class,
                new Intent(app, PhoneChargeActivity.class).putExtra("phone_charge_title", "手机充值"));
        waitForReplies();
        EditText phone = charge.findViewById(R.id.charge_view_layout_et_phone);
        // Seven digits clear the total at once, and the order button is refused with no wait,
        // since that check needs no reply.
        phone.setText("1380000");
        assertEquals("", text(charge, R.id.charge_view_bottom_tv_heji));
        click(charge, R.id.charge_view_layout_btn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // An eleven-digit number with no carrier; the refusal shows after typing alone, with no
        // click, so it is polled for.
        phone.setText("19912345678");
        waitUntil("the refusal", () -> "暂不支持该号码充值".equals(ShadowToast.getTextOfLatestToast()));
        // With no carrier, opening the amount list is refused as well, and no charge ever reaches
        // the store.
        click(charge, R.id.charge_view_layout_rl_money);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(store.city.phoneCharges(AID).isEmpty());
    }

    @Test
    public void anotherNumberWhoseCarrierHasNo50AmountDropsTheFormerAmount() {
        // Removes the 50 amount for the carrier keyed "3" before the screen loads; the own
        // number's carrier keeps it, so the first total is still 49.80.
        StoreSetup.dropPhoneAmount(store, "3", "50");
        logIn();
        PhoneChargeActivity charge = launch(PhoneChargeActivity.class,
                new Intent(app, PhoneChargeActivity.class).putExtra("phone_charge_title", "手机充值"));
        waitForReplies();
        assertEquals("49.80元", text(charge, R.id.charge_view_bottom_tv_heji));
        // a China Telecom number pasted over the own one
        ((EditText) charge.findViewById(R.id.charge_view_layout_et_phone)).setText("13312345678");
        // The new number brings a new carrier lookup and amount list; the former 50 choice has no
        // match there, so the total empties and ordering asks for an amount.
        waitForReplies();
        assertEquals("(中国电信)", text(charge, R.id.charge_view_layout_tv_phone_location));
        assertEquals("", text(charge, R.id.charge_view_bottom_tv_heji));
        click(charge, R.id.charge_view_layout_btn);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCarsPlateAndEngineNumberGiveItsRecords() {
        logIn();
        BreakRulesActivity query = launch(BreakRulesActivity.class,
                new Intent(app, BreakRulesActivity.class).putExtra("break_rules_title", "违章查询"));
        waitForReplies();
        // the first city asks the last six characters of the engine number and no class number
        assertEquals("浙A", text(query, R.id.weizhang_search_layout_tv_numhint));
        assertEquals(View.GONE, query.findViewById(R.id.weizhang_search_layout_fl_class).getVisibility());
        ((EditText) query.findViewById(R.id.weizhnag_search_layout_et_chepai)).setText("b1234");
        click(query, R.id.weizhang_search_layout_btn);
        assertEquals("请输入发动机号", ShadowToast.getTextOfLatestToast());

        ((EditText) query.findViewById(R.id.weizhang_search_layout_et_engcode)).setText("654321");
        click(query, R.id.weizhang_search_layout_btn);
        waitUntil("the refusal", () -> "发动机号不正确".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) query.findViewById(R.id.weizhang_search_layout_et_engcode)).setText("123456");
        click(query, R.id.weizhang_search_layout_btn);
        waitForReplies();
        ListView records = query.findViewById(R.id.weizhang_search_layout_lv);
        View first = row(records, 0);
        assertEquals(2, records.getAdapter().getCount());
        assertEquals("未处理", text(first, R.id.weizhang_list_adapter_tv_isdeal));
        assertEquals("已处理", text(row(records, 1), R.id.weizhang_list_adapter_tv_isdeal));
        records.performItemClick(first, 0, 0);
        // The item click starts the detail at once, so the queued intent is taken without waiting.
        BreakRulesDetailActivity detail = follow(nextStarted(), BreakRulesDetailActivity.class);
        assertEquals("200元", text(detail, R.id.weizhang_detail_view_tv_money));
        assertEquals("3分", text(detail, R.id.weizhang_detail_view_tv_fen));
        // The unhandled state is shown in that colour; the hex is parsed the same way to compare
        // ints.
        assertEquals(Color.parseColor("#FC6703"), ((TextView) detail.findViewById(R.id.weizhang_detail_view_tv_isdeal)).getCurrentTextColor());
    }

    @Test
    public void certificatesAreSearchedAndTheirStepsAndPlacesShown() {
        // The certificate list loads with no logged-in user.
        CertificatesActivity list = launch(CertificatesActivity.class);
        waitForReplies();
        ListView certificates = list.findViewById(R.id.zhengjian_view_lv);
        // The list carries a footer, and the wrapping adapter counts footers, so they are
        // subtracted to count certificates.
        assertEquals(3, certificates.getAdapter().getCount() - certificates.getFooterViewsCount());
        ((EditText) list.findViewById(R.id.zhengjian_view_edit)).setText("居住");
        click(list, R.id.zhengjian_view_tv_search);
        waitForReplies();
        assertEquals(1, certificates.getAdapter().getCount() - certificates.getFooterViewsCount());
        certificates.performItemClick(row(certificates, 0), 0, 0);

        CertificatesDetailActivity detail = follow(nextStarted(), CertificatesDetailActivity.class);
        waitForReplies();
        assertEquals("居住证办理", text(detail, R.id.zhengjian_detail_view_tv_title));
        assertEquals("西湖区文三路100号派出所", text(detail, R.id.zhengjian_detail_view_tv_address));
        // Row 1 is the second step of the certificate's process.
        View step = row(detail.findViewById(R.id.zhengjian_detail_view_lv), 1);
        assertEquals("申领居住证", text(step, R.id.zhengjian_list_adapter_steptitle));
        click(detail, R.id.zhengjian_detail_view_rl);

        CertificatesDetailAddressActivity places = follow(nextStarted(), CertificatesDetailAddressActivity.class);
        tap(row(places.findViewById(R.id.zhengjian_address_view_lv), 0), R.id.zhengjian_address_list_rl);
        // Tapping dialog_layout_btn_cancel in the dialog is what leads to the call here.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.dialog_layout_btn_cancel);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The place's number is dialled through an ACTION_CALL intent with a tel: URI.
        assertEquals("tel:0571-88000001", call.getDataString());
    }

    @Test
    public void localServicesNewsAndANewsPageFromThisMachine() {
        // Local services load without logging in.
        LocalServiceActivity services = launch(LocalServiceActivity.class,
                new Intent(app, LocalServiceActivity.class).putExtra("local_service_title", "本地服务"));
        waitForReplies();
        assertEquals("生活服务", text(services, R.id.local_service_view_title4));
        assertEquals("新增2篇", text(services, R.id.local_service_view_newnum4));
        assertEquals("共3篇", text(services, R.id.local_service_view_total4));
        click(services, R.id.local_service_view_rl4);
        LocalServiceComActivity entries = follow(nextStarted(), LocalServiceComActivity.class);
        waitForReplies();
        ListView list = entries.findViewById(R.id.local_service_list_view_lv);
        list.performItemClick(row(list, 0), 0, 0);
        Intent page = started();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("社区家政", page.getStringExtra("webview_title"));
        WebView shownPage = follow(page, CommonWebViewActivity.class).findViewById(R.id.common_view_layout_webview);
        // The entry is shown from HTML data rather than a URL, and that data contains the entry's
        // text.
        assertTrue(shadowOf(shownPage).getLastLoadDataWithBaseURL().data.contains("保洁"));

        // The services screen is still there behind the followed screens, so its news tile can be
        // clicked next.
        click(services, R.id.local_service_view_rl1);
        NewsInfoActivity news = follow(nextStarted(), NewsInfoActivity.class);
        waitForReplies();
        // The pager is on the first of two lead stories.
        assertEquals("1/2", text(news, R.id.news_vPager_position_tv));
        View lead = news.findViewById(R.id.news_info_imageup_iv);
        lead.performClick();
        Intent content = nextStarted();
        assertEquals("n1", content.getStringExtra("news_content_id"));
        NewsContentActivity shown = follow(content, NewsContentActivity.class);
        waitForReplies();
        // The source text is compared exactly, with its two spaces of padding on each side.
        assertEquals("  城市日报  ", text(shown, R.id.news_content_view_resource));
        WebView web = shown.findViewById(R.id.news_content_view_webview);
        // The content HTML is loaded with a base URL on the stub server, so relative links in it
        // resolve there.
        assertEquals(StubServer.baseUrl() + "v2/v6/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }

    /**
     * For starts that follow a reply: waits until a start request is queued, then takes it.
     */
    private Intent started() {
        waitUntil("an activity started", () -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted();
    }

    private static void waitReplies() {
        waitForReplies();
    }
}
