package com.calmetra.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.MilkGoodInfo;
import com.calmetra.net.ConfirmCallback;

import java.util.List;

/**
 * Count chooser of a milk goods row: minus, the bottles a day, plus. It starts from the goods' own
 * count and hands each new count (an Integer) to the callback; the count never goes below 0.
 */
public class GoodsNumberView implements View.OnClickListener {

    private final View view;
    private final TextView countText;
    private final ConfirmCallback callback;
    private int count;

    public GoodsNumberView(Activity activity, List<MilkGoodInfo> goods, int position, ConfirmCallback callback) {
        this.callback = callback;
        view = View.inflate(activity, R.layout.goods_number_view, null);
        countText = (TextView) view.findViewById(R.id.goods_number_view_count);
        view.findViewById(R.id.goods_number_view_minus).setOnClickListener(this);
        view.findViewById(R.id.goods_number_view_plus).setOnClickListener(this);
        count = Integer.parseInt(goods.get(position).getNum());
        countText.setText(String.valueOf(count));
    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        int next = v.getId() == R.id.goods_number_view_plus ? count + 1 : count - 1;
        if (next < 0) {
            return;
        }
        count = next;
        countText.setText(String.valueOf(count));
        callback.onConfirm(count);
    }
}
