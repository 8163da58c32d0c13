/*
 * Builds address rows that live inside a HorizontalScrollView. On each bind the four text fields
 * are filled, the content layout is widened to the screen width, the delete layout gets an
 * AddressClick, and the whole row gets an AddressTouchListener. Each handler gets this adapter and
 * the position. A recycled row that was scrolled sideways is scrolled back to the start.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.MyAddressDetailInfo;
import com.calmetra.listener.ActionListener;
import com.calmetra.util.AppUtils;
import com.calmetra.view.control.CustomViewAnimator;

import java.util.List;

public class MyAddressListAdapter extends BaseAdapter {
    
    Activity                        activity; 
    List<MyAddressDetailInfo>       addresses; 
    ActionListener                  listener;
    CustomViewAnimator              animator;
    /**
     * This field is not assigned in this adapter's code shown here.
     */
    View                            view;
    
    public MyAddressListAdapter(Activity activity, List<MyAddressDetailInfo> addresses, CustomViewAnimator animator, ActionListener listener) {
        super();
        this.activity = activity;
        this.addresses = addresses;
        this.listener = listener;
        this.animator = animator;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        final AddressViewHolder holder;
        
        if(convertView == null) {
            holder = new AddressViewHolder(this);
            
            convertView = View.inflate(activity, R.layout.address_item, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.addressName);
            holder.phoneText = (TextView)convertView.findViewById(R.id.addressPhone);
            holder.fullNameText = (TextView)convertView.findViewById(R.id.addressFullName);
            holder.addressText = (TextView)convertView.findViewById(R.id.addressAddress);
            holder.deleteLayout = (RelativeLayout)convertView.findViewById(R.id.layoutDelete);
            holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.layoutContent);
            holder.scrollView = (HorizontalScrollView)convertView.findViewById(R.id.sv);
            
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder)convertView.getTag();
        }
        
        holder.nameText.setText(addresses.get(position).getGetname());
        holder.phoneText.setText(addresses.get(position).getGetphone());
        holder.fullNameText.setText(addresses.get(position).getFull_name());
        holder.addressText.setText(addresses.get(position).getAddress());
        // A new AddressClick is attached on every bind, so a recycled row always acts on its
        // current position.
        holder.deleteLayout.setOnClickListener(new AddressClick(this, position));
        
        // The cast requires the content layout's parameters to be RelativeLayout parameters,
        // otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams)holder.contentLayout.getLayoutParams();
        // Making the content exactly one screen wide means anything else in the scroll view, such
        // as the delete layout, can only be reached by scrolling sideways.
        lp.width = AppUtils.getScreenWidth();
        holder.contentLayout.setLayoutParams(lp);
        
        //监听item的touch事件 
        convertView.setOnTouchListener(new AddressTouchListener(this, position));
        
        //滑动后界面重新赋值需要滑回
        if(holder.scrollView.getScrollX() != 0) {
            // A recycled row that was left scrolled would otherwise show a different address still
            // scrolled sideways.
            holder.scrollView.scrollTo(0, 0);
        }
        return convertView;
    }
}
