/*
 * Builds one row per comment entry. Each row shows the shop name, goods name, quantity, unit
 * price, order id, order total and a product image. The is_commen value chooses the button: "1"
 * writes a comment, "2" appends to one, "3" views one, and any other value hides the button. A
 * CommentRowClick on the row and the chosen button's handler both receive this adapter and the row
 * position, so they act on the same comments list, listener and animator held here.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.image.ImageLoader;
import com.calmetra.model.CommentInfo;
import com.calmetra.listener.ActionListener;
import com.calmetra.view.control.CustomViewAnimator;

import java.util.List;

public class MyCommentListAdapter extends BaseAdapter {
    
    Activity                activity; 
    List<CommentInfo>       comments; 
    ActionListener          listener;
    CustomViewAnimator      animator;
    
    public MyCommentListAdapter(Activity activity, List<CommentInfo> comments, CustomViewAnimator animator, ActionListener listener) {
        super();
        this.activity = activity;
        this.comments = comments;
        this.listener = listener;
        this.animator = animator;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        final CommentViewHolder holder;
        
        if(convertView == null) {
            holder = new CommentViewHolder(this);
            
            convertView = View.inflate(activity,R.layout.my_comment_item, null);
            holder.shopNameText = (TextView)convertView.findViewById(R.id.commentShopName);
            holder.picImage = (ImageView)convertView.findViewById(R.id.productImage);
            holder.goodsNameText = (TextView)convertView.findViewById(R.id.productName);
            holder.numsText = (TextView)convertView.findViewById(R.id.productNums);
            holder.priceText = (TextView)convertView.findViewById(R.id.productPrice);
            holder.orderIdText = (TextView)convertView.findViewById(R.id.productNum);
            holder.orderPriceText = (TextView)convertView.findViewById(R.id.orderTotal);
            holder.commentButton = (Button)convertView.findViewById(R.id.commentButton);
            holder.row = (RelativeLayout)convertView.findViewById(R.id.ticketRow);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder)convertView.getTag();
        }
        
        holder.shopNameText.setText(comments.get(position).getO_sname());
        holder.goodsNameText.setText(comments.get(position).getGoods_name());
        // The quantity is shown with a multiplier prefix, so 2 shows as "x 2".
        holder.numsText.setText("x "+comments.get(position).getD_nums());
        holder.priceText.setText("\u00A5"+comments.get(position).getD_price());
        // The order id is prefixed with a fixed order-number label.
        holder.orderIdText.setText("订单号:"+comments.get(position).getOrderId());
        holder.orderPriceText.setText("\u00A5"+comments.get(position).getO_order_price());
        
        // The product image comes from the ImageLoader singleton obtained with the activity; the
        // two flags are passed exactly as given.
        ImageLoader.getInstance(activity).displayImage(comments.get(position).getPic(), holder.picImage, true, false);
        
        // getIs_commen must be non-null, since equals is called on it. The checks run in order
        // "1", "2", "3", and each one sets the label, the visibility and its own handler.
        if(comments.get(position).getIs_commen().equals("1")) {
            holder.commentButton.setText("评价");
            holder.commentButton.setVisibility(View.VISIBLE);
            holder.commentButton.setOnClickListener(new WriteCommentClick(this, position));
        } else if(comments.get(position).getIs_commen().equals("2")) {
            holder.commentButton.setText("追加评价");
            holder.commentButton.setVisibility(View.VISIBLE);
            holder.commentButton.setOnClickListener(new AppendCommentClick(this, position));
        } else if(comments.get(position).getIs_commen().equals("3")) {
            holder.commentButton.setText("查看评价");
            holder.commentButton.setVisibility(View.VISIBLE);
            holder.commentButton.setOnClickListener(new ViewCommentClick(this, position));
        } else {
            // For any value other than "1", "2" or "3", only the visibility is changed; the text
            // and handler are left alone.
            holder.commentButton.setVisibility(View.GONE);
        }
        
        // The row handler is replaced on every bind, so a recycled row opens its current entry.
        holder.row.setOnClickListener(new CommentRowClick(this, position));
        return convertView;
    }
}
