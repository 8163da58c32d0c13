/*
 * Builds the minus/count/plus view for one cart line and keeps that line in step with the server.
 * A tap calls changeCartCount with the user's aid, the cart id and a type code. The reply arrives
 * in a Converter. On a success code the count is changed locally by one, shown, and passed to the
 * ResultCallback. Any other code shows the server's message and leaves the count as it was.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.CarCountInfo;
import com.calmetra.model.ShopCartAdapterInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.ToastUtils;

/**
 * Count selector of a cart line: minus, count, plus. Each tap asks the server to change the
 * line's count (type "1" adds one, "2" removes one). When the server accepts, the line's count is
 * updated and the callback gets the reply; otherwise the server's message is shown.
 */
public class SpecSelector {

    private Activity activity;
    private ShopCartAdapterInfo item;
    private ResultCallback callback;
    private View view;
    private TextView countText;

    public SpecSelector(Activity activity, ShopCartAdapterInfo item, ResultCallback callback) {
        this.activity = activity;
        this.item = item;
        this.callback = callback;
        view = View.inflate(activity, R.layout.spec_selector_layout, null);
        countText = (TextView) view.findViewById(R.id.spec_selector_count_tv);
        // The count is held as a String on the item and parsed as an int when a change succeeds,
        // so it must hold a plain integer.
        countText.setText(item.getGoodsCount());
        view.findViewById(R.id.spec_selector_minus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lower bound is checked here. Whether going below one is allowed is decided by
                // the server's reply.
                changeCount("2");
            }
        });
        view.findViewById(R.id.spec_selector_plus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount("1");
            }
        });
    }

    public View getView() {
        return view;
    }

    private void changeCount(final String type) {
        // Each tap sends its own request, so quick taps give several replies, each applying its
        // own +1 or -1.
        MallApi.changeCartCount(activity, UserSession.getAid(), item.getCartId(), type, new Converter() {
            @Override
            public <T> T transform(T data) {
                CarCountInfo info = (CarCountInfo) data;
                if (info.getCode() == 1) {
                    // The new count is worked out locally, not read from the reply: "3" with a
                    // successful plus becomes 4, and with a minus becomes 2.
                    int count = Integer.parseInt(item.getGoodsCount()) + (type.equals("1") ? 1 : -1);
                    item.setGoodsCount(String.valueOf(count));
                    countText.setText(item.getGoodsCount());
                    // Reached only on success, so the caller hears about accepted changes alone.
                    callback.onResult(info);
                } else {
                    // On failure the item and the displayed count stay as they were.
                    ToastUtils.showShortToast(info.getMsg());
                }
                return null;
            }
        }, CarCountInfo.class);
    }
}
