package com.calmetra.view.mainchildview;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;

/**
 * Adapter for the category list; the row at selectedIndex is highlighted.
 */
public class TakeOutShopView$CategoryAdapter extends BaseAdapter {
	final TakeOutShopView shopView;
	private int selectedIndex = 0;

	public TakeOutShopView$CategoryAdapter(TakeOutShopView shopView) {
		this.shopView = shopView;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * This only stores the index; rows repaint after notifyDataSetChanged.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}



	@Override
	public int getCount() {
		// Relies on categories being non-null. The adapter is only installed when the list has
		// entries.
		return shopView.categories.size();
	}

	@Override
	public Object getItem(int index) {
		return shopView.categories.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		CategoryViewHolder holder = null;
		if(convertView == null){
			holder = new CategoryViewHolder(this);
			convertView = View.inflate(shopView.activity, R.layout.category_item, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.category_name);
			holder.countText = (TextView)convertView.findViewById(R.id.category_count);
			holder.container = (LinearLayout)convertView.findViewById(R.id.category_container);
			holder.indicator = (View)convertView.findViewById(R.id.category_indicator);
			convertView.setTag(holder);
		}
		else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		// Both branches set visibility and colors because a recycled row keeps the previous row's
		// state.
		if(index == selectedIndex) {
			holder.indicator.setVisibility(View.VISIBLE);
			holder.countText.setTextColor(Color.rgb(0, 0, 0));
			holder.nameText.setTextColor(Color.rgb(0, 0, 0));
		}
		else {
			holder.indicator.setVisibility(View.INVISIBLE);
			holder.countText.setTextColor(Color.rgb(129, 129, 129));
			holder.nameText.setTextColor(Color.rgb(129, 129, 129));
		}
		
		holder.nameText.setText(shopView.categories.get(index).getCategoryName());
		holder.countText.setText("(" + shopView.categories.get(index).getCount() + ")");
		
		return convertView;
	}

}
