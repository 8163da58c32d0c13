/*
 * Shows the goods of one category, lets the user cycle through sort orders, and opens a detail
 * screen when an item is tapped. onCreate reads the Intent extras and then calls initViews, which
 * wires the clicks, sets the cart badge, builds the list adapter and runs the first loadGoods.
 * Each sort tap changes sortMode and calls loadGoods again. Results come back through a Converter
 * callback that either refills the list or shows the empty view.
 */
package com.calmetra.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.BaseActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.CategoryGoodsInfo;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.prefs.UserSession;
import com.calmetra.ui.adapter.SearchGoodsViewHolder;

public class SearchCategoryActivity extends BaseActivity implements View.OnClickListener {

    private String title = "";
    private String categoryId = "";
    private String shopcartCount = "";

    private TextView cartCountView;

    private RecyclerView goodsRecyclerView;
    private RecyclerArrayAdapter goodsAdapter;

    private View emptyView;

    /**
     * Starts at 1 and only takes the values 1, 2 and 3; onClick advances it and loadGoods sends it
     * to the server as text.
     */
    private int sortMode = 1; // 排序方式

    private LinearLayout sortLayout;
    private ImageView sortImageView;

    public void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.search_category_layout);

        // getStringExtra returns null for a missing extra, so these fields can end up null rather
        // than keeping their "" defaults.
        title = getIntent().getStringExtra("title");
        categoryId = getIntent().getStringExtra("category_id");
        shopcartCount = getIntent().getStringExtra("shopcart_count");
        initViews();
    }

    private void initViews() {
        ((FrameLayout) findViewById(R.id.search_category_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.search_category_title_tv)).setText(title);
        ((FrameLayout) findViewById(R.id.search_category_car)).setOnClickListener(this);
        sortImageView = (ImageView) findViewById(R.id.search_category_sort_iv);
        cartCountView = (TextView)findViewById(R.id.search_category_count);

        emptyView = findViewById(R.id.empty_view);

        sortLayout = (LinearLayout) findViewById(R.id.search_category_sort_ll);
        sortLayout.setOnClickListener(this);

        // The null and empty checks run before parseInt; a non-empty count must be numeric text or
        // parseInt throws. The badge shows only for counts above zero, for example "3" but not
        // "0".
        if (shopcartCount != null && !shopcartCount.equals("") && Integer.parseInt(shopcartCount)>0) {
            cartCountView.setVisibility(View.VISIBLE);
        } else {
            cartCountView.setVisibility(View.GONE);
        }
        // The text is set even when the badge is hidden, so it holds the passed value either way.
        cartCountView.setText(shopcartCount);


        goodsRecyclerView = (RecyclerView)findViewById(R.id.search_category_rv);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsRecyclerView.setAdapter(goodsAdapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row holder gets the same cart badge view.
                return new SearchGoodsViewHolder(parent, cartCountView);
            }
        });
        goodsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchCategoryActivity.this, GoodsDetailActivity.class);
                // The cast relies on the adapter holding HomeGoodsInfo items, which loadGoods adds
                // from getGoodsInfo().
                intent.putExtra("good_detail_id", ((HomeGoodsInfo) goodsAdapter.getAllData().get(position)).getId());
                startActivity(intent);
            }
        });

        loadGoods();
    }

    private void loadGoods() {
        // sortMode is sent as a string, for example 2 becomes "2".
        MallApi.getGoodsList(this, UserSession.getShopId(), categoryId, sortMode + "", new Converter() {
            @Override
            public <T> T transform(T o) {
                CategoryGoodsInfo ret = (CategoryGoodsInfo) o;
                // Only code 1 counts as success; any other code hides both the list and the sort
                // control and shows the empty view.
                if (ret.getCode() == 1) {
                    goodsRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    sortLayout.setVisibility(View.VISIBLE);
                    // Clearing first makes a re-sort replace the rows instead of appending them.
                    goodsAdapter.clear();
                    goodsAdapter.addAll(ret.getGoodsInfo());
                    // Returns to the top so the newly sorted list is seen from its first item.
                    goodsRecyclerView.smoothScrollToPosition(0);
                } else {
                    sortLayout.setVisibility(View.GONE);
                    goodsRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The return value is not used here; the callback works only through its side
                // effects on the views.
                return null;
            }
        }, CategoryGoodsInfo.class);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_category_back:
                finish();
                break;
            case R.id.search_category_car:
                // finishAllActivities() runs before MainActivity is switched to tab 2.
                finishAllActivities();
                MainActivity.getInstance().selectTab(2);
                break;
            case R.id.search_category_sort_ll:
                // Cycles 1 → 2 → 3 → 1. For example, tapping at 3 wraps to 1 and shows the default
                // icon, while tapping at 1 moves to 2 and shows the up icon.
                if (sortMode == 3) {
                    sortMode = 1;
                } else {
                    sortMode ++;
                }
                switch (sortMode) {
                    case 1:
                        sortImageView.setImageResource(R.drawable.sort_default);
                        break;
                    case 2:
                        sortImageView.setImageResource(R.drawable.sort_up);
                        break;
                    case 3:
                        sortImageView.setImageResource(R.drawable.sort_down);
                        break;
                }
                // Reloads from the server with the new sortMode rather than re-sorting the rows
                // already shown.
                loadGoods();
                break;
            default:
                break;
        }
    }
}
