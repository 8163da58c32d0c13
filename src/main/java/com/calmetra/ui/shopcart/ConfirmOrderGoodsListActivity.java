/*
 * Shows the goods of an order being confirmed, with a 10dp grey spacer above and below and an
 * item-count label. The goods come from either or both of two serialized intent extras.
 * "order_list_info" is a list of groups whose goods are flattened in order into goodsList.
 * "evaluate_list_info" is already a flat goods list. The total quantity is the sum of each item's
 * parsed goodsCount. When both extras are present, their rows are shown together and the
 * order-group total overwrites the label.
 */
package com.calmetra.ui.shopcart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.BaseActivity;
import com.calmetra.R;
import com.calmetra.model.GoodsInfo;
import com.calmetra.model.OrderTypeInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.ui.viewholder.ConfirmOrderGoodsListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 确定订单--商品列表
 *
 */
public class ConfirmOrderGoodsListActivity extends BaseActivity {

    /**
     * Robust patch hook; each method checks it through PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView countText;
    private FrameLayout backButton;
    private EasyRecyclerView goodsRecyclerView;
    /**
     * Raw-typed reference to the anonymous RecyclerArrayAdapter<GoodsInfo> built in onCreate,
     * which owns the header, rows and footer.
     */
    private RecyclerArrayAdapter goodsAdapter;
    /**
     * Receives the goods of all order groups, flattened. It starts empty so addAll is never handed
     * null.
     */
    private List<GoodsInfo> goodsList = new ArrayList<>();

    /**
     * Null when the intent lacks "order_list_info"; each use below is guarded by a null check.
     */
    private List<OrderTypeInfo> orderTypeList;
    /**
     * Null when the intent lacks "evaluate_list_info".
     */
    private List<GoodsInfo> evaluateList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1178, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1178, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order_goods_list_layout);

        countText = (TextView) findViewById(R.id.confirm_order_goods_list_count);
        backButton = (FrameLayout) findViewById(R.id.confirm_order_goods_list_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1174, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1174, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });

        // Unchecked casts of the serialized extras; a missing extra yields null rather than an
        // exception.
        orderTypeList = (List<OrderTypeInfo>) getIntent().getSerializableExtra("order_list_info");
        evaluateList = (List<GoodsInfo>) getIntent().getSerializableExtra("evaluate_list_info");
        goodsRecyclerView = (EasyRecyclerView) findViewById(R.id.confirm_order_goods_list_recyclerview);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every row uses ConfirmOrderGoodsListViewHolder with its flag set to false; the adapter
        // binds GoodsInfo items to it.
        goodsRecyclerView.setAdapter(goodsAdapter = new RecyclerArrayAdapter<GoodsInfo>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1175, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1175, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                }
                return new ConfirmOrderGoodsListViewHolder(parent, false);
            }
        });
        // The header is a plain TextView used only as a 10dp-high grey band above the first item.
        // onBindView is empty because it shows no data.
        goodsAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public View onCreateView(ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1176, new Class[]{ViewGroup.class}, View.class)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1176, new Class[]{ViewGroup.class}, View.class);
                }
                TextView view = new TextView(ConfirmOrderGoodsListActivity.this);
                // AppUtils.dpToPx converts 10dp to pixels so the band keeps the same physical
                // height on every screen density.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(10.0F)));
                view.setBackgroundColor(Color.parseColor("#F6F6F6"));
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // A 1-pixel grey line with no side padding between rows, skipped after the last item.
        DividerDecoration dividerDecoration = new DividerDecoration(Color.parseColor("#C8C8C8"), 1, 0, 0);
        dividerDecoration.setDrawLastItem(false);
        goodsRecyclerView.addItemDecoration(dividerDecoration);

        // The footer is the same 10dp grey band, below the last item.
        goodsAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public View onCreateView(ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1177, new Class[]{ViewGroup.class}, View.class)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1177, new Class[]{ViewGroup.class}, View.class);
                }
                TextView view = new TextView(ConfirmOrderGoodsListActivity.this);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(10.0F)));
                view.setBackgroundColor(Color.parseColor("#F6F6F6"));
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // Flattens the groups in order. For example, groups [A, B] and [C] give goodsList A, B, C.
        if (orderTypeList != null) {
            for (int i = 0; i < orderTypeList.size(); i++) {
                List<GoodsInfo> goodsList2 = orderTypeList.get(i).getGoodsList();
                // Each group's getGoodsList must be non-null, or size() throws.
                for (int j = 0; j < goodsList2.size(); j++) {
                    goodsList.add(goodsList2.get(j));
                }
            }
            // Order-group goods are added before any evaluate goods, so they appear first when
            // both extras are set.
            goodsAdapter.addAll(goodsList);
        }
        if (evaluateList != null) {
            goodsAdapter.addAll(evaluateList);
            // The label is hidden here and in the order-group branch below, so its text is updated
            // but not displayed.
            countText.setVisibility(View.GONE);
            int count = 0;
            for (int i = 0; i < evaluateList.size(); i++) {
                // goodsCount is a string; Integer.parseInt throws on null, empty or non-numeric
                // values. For example, counts "2" and "3" give 5 and the text 共5件.
                count = count + Integer.parseInt(evaluateList.get(i).getGoodsCount());
            }
            countText.setText("共" + count + "件");
        }
        // Runs after the evaluate branch, so when both extras exist this total replaces the one
        // set above and counts only order-group goods.
        if (orderTypeList != null) {
            countText.setVisibility(View.GONE);
            int count = 0;
            for (int i = 0; i < orderTypeList.size(); i++) {
                List<GoodsInfo> goodsList2 = orderTypeList.get(i).getGoodsList();
                for (int j = 0; j < goodsList2.size(); j++) {
                    count = count + Integer.parseInt(goodsList2.get(j).getGoodsCount());
                }
            }
            countText.setText("共" + count + "件");
        }
    }
}
