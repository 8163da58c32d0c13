/*
 * Shows at most three fast-delivery goods, each with a square image, a new price and a
 * struck-through old price, optional promotion tags and an add-to-cart button. Which tags show,
 * and which backgrounds they use, depends on which of three optional strings are non-empty. Every
 * bind attaches a new click listener. The listener reads the stored login flag. A logged-in user
 * triggers a cart request through ApiClient and a fly animation toward MainActivity's cart tab;
 * anyone else is sent to LoginActivity. A response with code 1 turns on the cart badge in
 * MainActivity.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.FlyAnimator;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.FastDeliveryGoodsDetailInfo;
import com.calmetra.model.FastDeliveryShopingCart;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;

import java.util.List;

public class MainFastDeliveryAdapter extends BaseAdapter {

	Activity context;

	List<FastDeliveryGoodsDetailInfo> items;

	public MainFastDeliveryAdapter(Activity context,
			List<FastDeliveryGoodsDetailInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives 0; otherwise the count is the smaller of the list size and 3. A list
		// of 5 items shows only its first 3, and getItem and getView index the list directly.
		return items == null ? 0 : (items.size() < 3 ? items.size() : 3);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is bound to this row and is also handed to the click listener built at the end
		// of this method.
		final FastDeliveryGoodsDetailInfo item = items.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.main_fastdelivery_adapter_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.fastdelivery_adapter_item_iv);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.fastdeliver_adapter_item_title);
			holder.oldPriceText = (TextView) convertView
					.findViewById(R.id.fastdelivery_adapter_item_oldprice);
			holder.newPriceText = (TextView) convertView
					.findViewById(R.id.fastdelivery_adapter_item_newprice);
			holder.getOneText = (TextView) convertView
					.findViewById(R.id.fastdeliver_adapter_item_getone);
			holder.specText = (TextView) convertView
					.findViewById(R.id.fastdeliver_adapter_item_spec);
			holder.choicenessText = (TextView) convertView
					.findViewById(R.id.fastdeliver_adapter_item_choiceness);
			holder.addImage = (ImageView) convertView
					.findViewById(R.id.fastdelivery_adapter_item_add);
			holder.addLayout = (FrameLayout) convertView
					.findViewById(R.id.fastdelivery_adapter_item_fl_add);
			holder.lineImage = (ImageView) convertView
					.findViewById(R.id.fastdelivery_adapter_item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reuses the params the layout already gave the image. This cast holds only while the
		// image's parent in the item layout is a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image
				.getLayoutParams();
		// The square side is a third of the screen minus 20dp, using integer division. For
		// example, with a 1080px screen and 20dp at 60px, the side is 360 - 60 = 300px.
		params.width = AppUtils.getScreenWidth() / 3
				- AppUtils.dpToPx(20.0F);
		params.height = params.width;
		holder.image.setLayoutParams(params);

		holder.titleText.setText(item.getDescribe());
		holder.newPriceText.setText("¥ " + item.getPrice());
		holder.oldPriceText.setText("¥ " + item.getOldPrice());
		// Strike-through is added to the existing paint flags rather than replacing them.
		holder.oldPriceText.getPaint().setFlags(holder.oldPriceText.getPaint().getFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);

		// 最后一项隐藏分割线
		if (position + 1 >= getCount())
			holder.lineImage.setVisibility(View.GONE);
		else
			holder.lineImage.setVisibility(View.VISIBLE);

		// An empty or null string hides its tag. When buy-get-one shows, spec and choiceness both
		// use fast_iv_gv_c. Without it, spec uses fast_iv_gv_b, and choiceness uses fast_iv_gv_c
		// after a spec or fast_iv_gv_b when it stands alone.
		String getOne = item.getBuyGetOne();
		String spec = item.getSpec();
		String choiceness = item.getChoiceness();
		if (getOne != null && !getOne.equals("")) {// 显示多买送一
			holder.getOneText.setVisibility(View.VISIBLE);
			holder.getOneText.setText(getOne);
			if (spec != null && !spec.equals("")) {// 显示多买送一 & 规格
				holder.specText.setVisibility(View.VISIBLE);
				holder.specText.setBackgroundResource(R.drawable.fast_iv_gv_c);
				holder.specText.setText(spec);
			} else {
				holder.specText.setVisibility(View.GONE);
			}
			if (choiceness != null && !choiceness.equals("")) {// 显示精选
				holder.choicenessText.setVisibility(View.VISIBLE);
				holder.choicenessText
						.setBackgroundResource(R.drawable.fast_iv_gv_c);
				holder.choicenessText.setText(choiceness);
			} else {
				holder.choicenessText.setVisibility(View.GONE);
			}
		} else {// 多买送一为空则不显示
			holder.getOneText.setVisibility(View.GONE);
			if (spec != null && !spec.equals("")) {
				holder.specText.setVisibility(View.VISIBLE);
				holder.specText.setText(spec);
				holder.specText.setBackgroundResource(R.drawable.fast_iv_gv_b);
				if (choiceness != null && !choiceness.equals("")) {
					holder.choicenessText.setVisibility(View.VISIBLE);
					holder.choicenessText
							.setBackgroundResource(R.drawable.fast_iv_gv_c);
					holder.choicenessText.setText(choiceness);
				} else {
					holder.choicenessText.setVisibility(View.GONE);
				}
			} else {
				holder.specText.setVisibility(View.GONE);
				if (choiceness != null && !choiceness.equals("")) {
					holder.choicenessText.setVisibility(View.VISIBLE);
					holder.choicenessText.setText(choiceness);
					holder.choicenessText
							.setBackgroundResource(R.drawable.fast_iv_gv_b);
				} else {
					// When all three strings are empty, choiceness is made INVISIBLE rather than
					// GONE, so it still keeps its space in the row.
					holder.choicenessText.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Loads the logo into the image after its size is set above.
		ImageLoader.displayImage(item.getLogo(), holder.image);

		// A new listener is set on every bind, so a recycled row always adds the goods it
		// currently shows. MainActivity.getInstance() must exist before binding, and its tab 2 is the
		// animation target. The product image is both the start view and the drawable source.
		holder.addLayout.setOnClickListener(new AddToCartListener(MainActivity.getInstance().shopCartTab,holder.image,holder.image,item));
		return convertView;
	}

	public class ViewHolder {
		ImageView image;
		TextView titleText;
		TextView oldPriceText;
		TextView newPriceText;
		TextView getOneText;
		TextView specText;
		TextView choicenessText;
		ImageView addImage;
		FrameLayout addLayout;
		ImageView lineImage;
	}

	/**
	 * Carries everything one add-to-cart click needs: the target view, the start view, the image
	 * whose current drawable is animated, and the goods. These values are fixed for one bind,
	 * because getView builds a new listener every time.
	 */
	class AddToCartListener implements View.OnClickListener {

		private ImageView image;
		private FastDeliveryGoodsDetailInfo goodsInfo;
		private View cartView, startView;

		public AddToCartListener(View cartView, View startView,
				ImageView image, FastDeliveryGoodsDetailInfo goodsInfo) {
			this.cartView = cartView;
			this.startView = startView;
			this.image = image;
			this.goodsInfo = goodsInfo;
		}

		@Override
		public void onClick(View v) {
			// A missing "is_already_logined" flag counts as false, so a user with no stored flag
			// is sent to login.
			boolean isLogin = SpUtil.getBoolean(
					"is_already_logined", false);

			if (isLogin) {
				// Sends the account id and goods id with fixed extra arguments. The callback casts
				// the response to FastDeliveryShopingCart, the class passed as the last argument.
				ApiClient.request(context, UserSession.getAid(),
						goodsInfo.getId(), "1", "1", false,
						new ResponseCallback() {
							@Override
							public <T> T onResponse(T data) {
								FastDeliveryShopingCart sc = (FastDeliveryShopingCart) data;
								// Only code 1 sets the cart badge, but the server message is shown
								// as a toast for every code.
								if (sc.getCode() == 1)
									MainActivity.getInstance().setShopCartBadge(true);
								ToastUtils.show(sc.getMsg());
								return null;
							}
						}, FastDeliveryShopingCart.class);

				// The fly animation starts as soon as the request is issued, not inside the
				// callback, so it does not wait for the response.
				new FlyAnimator(context, startView, cartView,
						image.getDrawable()).startFly();
			} else {
				// When not logged in, no request is sent and only the login screen opens, so the
				// user has to tap again after logging in.
				context.startActivity(new Intent(context, LoginActivity.class));
			}
		}
	}
}
