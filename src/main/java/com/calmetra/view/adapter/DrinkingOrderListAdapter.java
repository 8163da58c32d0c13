/*
 * Builds one list row per drink order. Each row shows the constructor's shop name, the order id,
 * the total with a currency sign and, unless the order type is 8, a nested goods list. The row's
 * action bar is then set up from the order status, and for statuses 3 and 7 also from the confirm
 * field. Rows are recycled through an OrderViewHolder stored in the view tag. Each click handler
 * receives this adapter and the row position, so it can reach the same orders, listener and
 * animator that the adapter holds.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.DrinkOrderInfo;
import com.calmetra.listener.ActionListener;
import com.calmetra.util.AppUtils;
import com.calmetra.view.control.CustomViewAnimator;

import java.util.List;

public class DrinkingOrderListAdapter extends BaseAdapter {
    
    /**
     * Package-private, so same-package classes that are handed this adapter, such as the click
     * handlers below, can reach these fields directly.
     */
    Activity                activity; 
    List<DrinkOrderInfo>    orders; 
    ActionListener          listener;
    CustomViewAnimator      animator;
    
    /**
     * One shop name is shared by every row; it is not read from the individual orders.
     */
    private String          shopName;

    public DrinkingOrderListAdapter(Activity activity, List<DrinkOrderInfo> orders, CustomViewAnimator animator, String shopName,
                                    ActionListener listener) {
        super();
        this.activity = activity;
        this.orders = orders;
        this.listener = listener;
        this.animator = animator;
        this.shopName = shopName;
    }

    @Override
    public int getCount() {
        // The order list must be non-null; its size also drives the last-row check in getView.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the order id, so it changes whenever the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderViewHolder holder;
        
        // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if(convertView == null) {
            holder = new OrderViewHolder(this);
            
            convertView = View.inflate(activity,R.layout.order_item, null);
            holder.shopName = (TextView)convertView.findViewById(R.id.orderShopName);
            holder.goodsList = (ListView)convertView.findViewById(R.id.orderItemGoodsList);
            holder.priceText = (TextView)convertView.findViewById(R.id.orderPriceText);
            holder.cancelButton = (Button)convertView.findViewById(R.id.cancelOrderButton);
            holder.payButton = (Button)convertView.findViewById(R.id.payOrderButton);
            holder.orderIdText = (TextView)convertView.findViewById(R.id.orderIdText);
            holder.headerLayout = (LinearLayout)convertView.findViewById(R.id.shopNameLayout);
            holder.divider = convertView.findViewById(R.id.horizontalDivider);
            holder.bottomDivider = convertView.findViewById(R.id.horizontalDivider2);
            holder.actionButton = (Button)convertView.findViewById(R.id.orderActionButton);
            holder.actionBar = (RelativeLayout)convertView.findViewById(R.id.actionBar);
            holder.expandButton = (ImageButton)convertView.findViewById(R.id.expandButton);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder)convertView.getTag();
        }
        
        // Only the last row shows the bottom divider; with 5 orders, only position 4 gets it.
        if(position == getCount() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        
        holder.shopName.setText(shopName);
        holder.orderIdText.setText(orders.get(position).getOrder_id());
        // The total is appended after a fullwidth yen sign and a space, so a total of "12.5" shows
        // as "￥ 12.5".
        holder.priceText.setText("\uFFE5 "+orders.get(position).getTotal());
        
        //类型不为8时加载订单商品列表
        if(orders.get(position) != null && Integer.valueOf(orders.get(position).getType()) != 8) {
            // For type 8 the goods list is hidden and its adapter is not set in this
            // method.
            holder.goodsList.setVisibility(View.VISIBLE);            
            // A fresh goods adapter is built on every bind and receives the order's type, so a
            // recycled row never shows the previous order's goods. The type must be a numeric
            // string, because Integer.valueOf throws NumberFormatException otherwise.
            holder.goodsAdapter = new DringkingOrderGoodsListAdapter(activity, orders.get(position), animator, 
            		orders.get(position).getType(), listener);
            holder.goodsList.setAdapter(holder.goodsAdapter);
            
            //重新设置ListView高度
            AppUtils.setListViewHeight(holder.goodsList);
        } else {
            // When the type is 8 the nested list is hidden, and its previously set adapter is left
            // as it was.
            holder.goodsList.setVisibility(View.GONE);
        }
        
        //根据订单状态加载操作按钮
        statusSwitch:
        switch(Integer.valueOf(orders.get(position).getStatus())) {
        //等待付款
        case 0:
            // For status 0 only the pay and cancel buttons matter; the expand button and the
            // divider are hidden.
            holder.actionBar.setVisibility(View.VISIBLE);
            // The pay button is re-enabled explicitly, because a recycled row from status 3, 6 or
            // 7 may have been left disabled.
            holder.payButton.setEnabled(true);
            holder.payButton.setVisibility(View.VISIBLE);
            holder.expandButton.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            
            holder.payButton.setText("支付");
            holder.cancelButton.setText("取消订单");
            
            holder.payButton.setBackgroundResource(R.drawable.button_style_3);
            holder.cancelButton.setBackgroundResource(R.drawable.button_style_3_2);
            
            // getIs_back must be non-null, since equals is called on it; only "1" offers
            // cancelling.
            if(orders.get(position).getIs_back().equals("1")) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setOnClickListener(new CancelOrderClick(this, position));
            } else {
                holder.cancelButton.setVisibility(View.GONE);
            }
            
            holder.payButton.setOnClickListener(new PayOrderClick(this, position));
            break;
        // Statuses 1 and 2 share one layout: the pay button becomes a change-time button wired to
        // ModifyTimeClick, and cancelling goes through CancelModifyClick.
        case 1:
        case 2:
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setBackgroundResource(R.drawable.button_style_3_2);
            holder.payButton.setVisibility(View.VISIBLE);
            holder.expandButton.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            
            holder.cancelButton.setText("取消订单");
            holder.payButton.setText("修改时间");

            holder.payButton.setBackgroundResource(R.drawable.button_style_3_2);
            
            //修改配送时间
            holder.payButton.setOnClickListener(new ModifyTimeClick(this, position));
            
            // When is_back is not "1", the whole action bar is hidden, so the change-time button
            // disappears together with cancel.
            if(orders.get(position).getIs_back().equals("1")) {
                //取消订单
                holder.cancelButton.setOnClickListener(new CancelModifyClick(this, position));
            } else {
                holder.cancelButton.setVisibility(View.GONE);
                holder.actionBar.setVisibility(View.GONE);
            }
            break;
        //等待收货
        case 3:
            // For status 3 the cancel button becomes a reject button, and the pay button's label
            // and handler come from the confirm field.
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.payButton.setEnabled(true);
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setBackgroundResource(R.drawable.button_style_3);
            holder.payButton.setBackgroundResource(R.drawable.button_style_3);
            holder.payButton.setVisibility(View.VISIBLE);
            holder.expandButton.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            
            holder.cancelButton.setText("拒收");
            
            // The pay label and handler and the reject handler are assigned only when confirm is
            // present; confirm must then be a numeric string.
            if(orders.get(position).getConfirm() != null) {
                // Confirm 0 shows a disabled waiting label. Confirm 1 and 3 show the same
                // confirm-receipt label but use different handlers. Confirm 2 offers a deposit
                // payment. Any other value leaves the pay button's text and handler unchanged.
                switch(Integer.valueOf(orders.get(position).getConfirm())) {
                //0:按钮不可用
                case 0:
                    holder.payButton.setText("待收货");
                    holder.payButton.setEnabled(false);
                    break;
                case 1:
                    holder.payButton.setText("确认收货");
                    holder.payButton.setOnClickListener(new ConfirmReceiptClick(this, position));
                    break;
                case 2:
                    holder.payButton.setText("赔付押金");
                    holder.payButton.setOnClickListener(new PayDepositClick(this, position));
                    break;
                case 3:
                    holder.payButton.setText("确认收货");
                    holder.payButton.setOnClickListener(new ConfirmDeliveryClick(this, position));
                    break;
                }
                
                holder.cancelButton.setOnClickListener(new RejectDeliveryClick(this, position));
            } 
            break;
        // Statuses 4 and 5 hide both buttons and show only the expand button and the divider;
        // status 5 also resets the cancel background.
        case 4:
            holder.cancelButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            break;
        case 5:
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.GONE);
            holder.cancelButton.setBackgroundResource(R.drawable.button_style_3_2);
            holder.payButton.setVisibility(View.GONE);
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            break;
        //待取桶
        case 6:
            // For status 6 the pay button is a disabled label, and only the cancel button, wired
            // to CancelReturnClick, acts.
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.VISIBLE);
            
            holder.payButton.setText("待取桶");
            holder.cancelButton.setText("取消退桶");
            holder.payButton.setEnabled(false);
            
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.expandButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            
            holder.cancelButton.setOnClickListener(new CancelReturnClick(this, position));
            break;
        //退桶(取消退桶)
        case 7:
            // Status 7 starts with both buttons visible and cancel wired to
            // ReturnBarrelCancelClick; if confirm is null, both stay that way.
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.VISIBLE);
            
            holder.cancelButton.setVisibility(View.VISIBLE);
            
            holder.cancelButton.setText("取消退桶");
            
            //用户可选择取消退桶
            holder.cancelButton.setOnClickListener(new ReturnBarrelCancelClick(this, position));
            
            if(orders.get(position).getConfirm() != null) {
                // Confirm 0 and 1 fall through to the block below, which hides both buttons, so
                // the disabled label set for 0 is never seen. Confirm 2 and any other value leave
                // the whole status switch through the label and keep both buttons visible. For
                // example, confirm "2" shows an enabled deposit button next to the cancel-return
                // button.
                switch(Integer.valueOf(orders.get(position).getConfirm())) {
                case 0:
                    holder.payButton.setText("待取桶");
                    holder.payButton.setEnabled(false);
                    break;
                case 1:
                    break;
                case 2:
                    holder.payButton.setEnabled(true);
                    holder.payButton.setText("赔付押金");
                    holder.payButton.setOnClickListener(new PayDepositRetryClick(this, position));
                    // The labelled break skips the hiding block below and ends the outer switch,
                    // not just the inner one.
                    break statusSwitch;
                default:
                    break statusSwitch;
                }
                
                //隐藏操作按钮
                holder.actionBar.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.cancelButton.setBackgroundResource(R.drawable.button_style_3_2);
                
                holder.payButton.setVisibility(View.GONE);
                
                holder.expandButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            break;
        }
        
        // The expand handler is attached for every status, including those where the expand button
        // is hidden.
        holder.expandButton.setOnClickListener(new ExpandClick(this, position));
        
        return convertView;
    }
    
}
