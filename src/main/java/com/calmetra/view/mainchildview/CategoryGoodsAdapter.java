/*
 * Lists one category's goods for TakeOutShopView. Each row shows the name, price, logo and a count
 * looked up in the shop view's cartCounts by goods id. The minus and plus buttons change that
 * count in the row's text and hand the result to updateGoodsCount.
 */
package com.calmetra.view.mainchildview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.TakeoutCountInfo;
import com.calmetra.model.TakeoutGoodsInfo;
import com.calmetra.tools.ImageLoader;

import java.util.List;

/**
 * 店铺页一个分类的商品：每行可加减要买的件数，件数交给店铺页汇总
 */
public class CategoryGoodsAdapter extends BaseAdapter {
	final TakeOutShopView shopView;
	final List<TakeoutGoodsInfo> goodsList;

	public CategoryGoodsAdapter(TakeOutShopView shopView, List<TakeoutGoodsInfo> goodsList) {
		this.shopView = shopView;
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		// A null goods list shows as empty rather than failing.
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its layout; every text, the image and both click listeners are set
		// again below for the new position.
		if (convertView == null) {
			convertView = View.inflate(shopView.activity, R.layout.view_takeout_goods_item, null);
		}
		final TakeoutGoodsInfo goods = goodsList.get(position);
		final TextView countText = (TextView) convertView.findViewById(R.id.takeout_goods_count);
		((TextView) convertView.findViewById(R.id.takeout_goods_name)).setText(goods.getGoodsName());
		((TextView) convertView.findViewById(R.id.takeout_goods_price)).setText("￥" + goods.getGoodsPrice());
		ImageLoader.getInstance(shopView.activity).displayImage(goods.getGoodsLogo(),
				(ImageView) convertView.findViewById(R.id.takeout_goods_logo), true, false);
		TakeoutCountInfo counted = shopView.cartCounts.get(goods.getGoodsId());
		// Goods not in cartCounts show 0.
		countText.setText(counted == null ? "0" : counted.getCount());
		convertView.findViewById(R.id.takeout_goods_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCount(goods, countText, -1);
			}
		});
		convertView.findViewById(R.id.takeout_goods_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCount(goods, countText, 1);
			}
		});
		return convertView;
	}

	private void changeCount(TakeoutGoodsInfo goods, TextView countText, int step) {
		// The count comes from the row's own text: 2 with step -1 gives 1, while 0 with step -1
		// gives -1 and returns with nothing changed.
		int count = Integer.valueOf(countText.getText().toString()) + step;
		if (count < 0) {
			return;
		}
		// Each change builds a new TakeoutCountInfo, with the count as a string, even when the
		// count drops to 0.
		TakeoutCountInfo info = new TakeoutCountInfo();
		info.setGoodsId(goods.getGoodsId());
		info.setName(goods.getGoodsName());
		info.setPrice(goods.getGoodsPrice());
		info.setCount(String.valueOf(count));
		countText.setText(info.getCount());
		shopView.updateGoodsCount(info);
	}
}
