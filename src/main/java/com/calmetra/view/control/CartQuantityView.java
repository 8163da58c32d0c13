/*
 * Builds a cart row's minus and plus control and keeps three copies of the count in step: the
 * CartInfo, the control's own text and the row's "X n" label. Each tap sends a request to the
 * server. Only a reply with code 1 moves the local count by one step and calls the listener, so
 * the shown number never changes before the reply arrives.
 */
package com.calmetra.view.control;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.CartInfo;
import com.calmetra.model.Response;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.AppUtils;

/**
 * 购物车一行的数量加减：服务器改好数量后更新这一行的数量，并通知购物车重算合计
 */
public class CartQuantityView {

	/** 数量改了之后调用 */
	public interface OnQuantityChangeListener {
		void onQuantityChanged();
	}

	private final Activity activity;
	private final CartInfo cart;
	private final TextView quantityView;
	private final OnQuantityChangeListener listener;
	private final View view;
	private final TextView countText;

	public CartQuantityView(Activity activity, CartInfo cart, TextView quantityView, OnQuantityChangeListener listener) {
		this.activity = activity;
		this.cart = cart;
		this.quantityView = quantityView;
		this.listener = listener;
		view = View.inflate(activity, R.layout.view_cart_quantity, null);
		countText = (TextView) view.findViewById(R.id.quantity_count);
		countText.setText(cart.getGoodsCount());
		view.findViewById(R.id.quantity_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change("2", -1);
			}
		});
		view.findViewById(R.id.quantity_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change("1", 1);
			}
		});
	}

	// type "1" 加一件，"2" 减一件
	private void change(String type, final int step) {
		MallApi.changeCartCount(activity, UserSession.getAid(), cart.getCartId(), type, new Converter() {
			@Override
			public <T> T transform(T t) {
				Response reply = (Response) t;
				if (reply.getCode() != 1) {
					AppUtils.showToast(reply.getMsg(), false);
					return null;
				}
				// The count is stored as a string, so it is parsed, stepped and written back: "3"
				// with step -1 becomes "2". A non-numeric count throws NumberFormatException here.
				// Each reply applies its own step, so two quick taps give two requests and two
				// steps.
				cart.setGoodsCount(String.valueOf(Integer.valueOf(cart.getGoodsCount()) + step));
				countText.setText(cart.getGoodsCount());
				quantityView.setText("X " + cart.getGoodsCount());
				// The listener is called last, after all three copies hold the new count, so
				// anything it reads from the CartInfo is already updated.
				listener.onQuantityChanged();
				return null;
			}
		}, Response.class);
	}

	public View getView() {
		return view;
	}
}
