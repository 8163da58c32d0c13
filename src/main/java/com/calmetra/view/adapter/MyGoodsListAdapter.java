/*
 * Shows a list of GoodsShortInfo entries in an Android list, one item_goods_favorite row per
 * entry. The count and the items come straight from the list reference passed to the constructor,
 * and the position serves as the id. getView reuses recycled rows through a GoodsViewHolder kept
 * in the view's tag, then fills in the image, name, price and sales text for that position.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.AppUtils;
import com.calmetra.model.GoodsShortInfo;
import com.calmetra.view.control.CustomViewAnimator;

import java.util.List;

public class MyGoodsListAdapter extends BaseAdapter {
	Activity activity;
	List<GoodsShortInfo> goods;
	CustomViewAnimator viewAnimator;

	public MyGoodsListAdapter(Activity activity, List<GoodsShortInfo> goods,
			CustomViewAnimator viewAnimator) {
		this.activity = activity;
		this.goods = goods;
		this.viewAnimator = viewAnimator;
	}

	@Override
	public int getCount() {

		return goods.size();
	}

	@Override
	public Object getItem(int position) {

		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once and cached in the holder. A reused row gets its holder
		// back from the tag, so setTag at 67 must run for every new row.
		if (convertView == null) {
			holder = new GoodsViewHolder(this);

			convertView = View.inflate(activity, R.layout.item_goods_favorite,
					null);

			holder.goodsImage = (ImageView) convertView
					.findViewById(R.id.goodsImage);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.priceText = (TextView) convertView.findViewById(R.id.price);
			holder.salesText = (TextView) convertView.findViewById(R.id.sales);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.itemLayout);

			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each bind, so a recycled row does not keep the image or text
		// of the entry it showed before.
		ImageLoader.getInstance(activity).displayImage(goods.get(position).getGoodsLogo(),
				holder.goodsImage, true, false);
		holder.nameText.setText(AppUtils.safeText(goods.get(position).getGoodsName()));
		holder.priceText.setText(AppUtils.safeText(goods.get(position).getGoodsPrice()));
		holder.salesText.setText(AppUtils.safeText(goods.get(position).getGoodsSales()));

		// A new listener is attached on each bind and replaces the one from the row's earlier
		// position, so a click reports the position the row shows now.
		holder.itemLayout
				.setOnClickListener(new GoodsItemClickListener(this, position));

		return convertView;
	}

}
