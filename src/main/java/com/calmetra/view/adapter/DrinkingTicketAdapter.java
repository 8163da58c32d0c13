/*
 * Shows purchasable drink tickets, one row each with an image, a name, a spec line with a label
 * and a discount text. Rows are recycled through a TicketViewHolder kept in the view tag, and the
 * inflater is created once, in the constructor.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.TicketDetailInfo;
import com.calmetra.listener.ActionListener;

import java.util.List;

public class DrinkingTicketAdapter extends BaseAdapter {
    
    private Activity                    activity;
    private List<TicketDetailInfo>      tickets;
    private LayoutInflater              inflater;
    private ActionListener              listener;
    
    public DrinkingTicketAdapter(Activity activity, List<TicketDetailInfo> tickets, ActionListener listener) {
        super();
        this.activity = activity;
        this.tickets = tickets;
        this.listener = listener;
        // The inflater is created once here from the activity and reused for every new row.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketViewHolder holder;
        if(convertView == null) {
            holder = new TicketViewHolder(this);
            // Inflating with a null root means the row's root layout attributes are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.drinking_buy_ticket_item, null);
            holder.image = (ImageView)convertView.findViewById(R.id.drinkTicketImage);
            holder.nameText = (TextView)convertView.findViewById(R.id.drinkTicketName);
            holder.specText = (TextView)convertView.findViewById(R.id.drinkTicketSpec);
            holder.discountText = (TextView)convertView.findViewById(R.id.drinkTicketDiscount);
            holder.extraText = (TextView)convertView.findViewById(R.id.drinkTicketExtra);
            convertView.setTag(holder);
        } else {
            holder = (TicketViewHolder)convertView.getTag();
        }
        
        // The image comes from the ImageLoader singleton obtained with the activity; the two flags
        // are passed exactly as given.
        ImageLoader.getInstance(activity).displayImage(tickets.get(position).getUrl(), holder.image, true, false);
        holder.nameText.setText(tickets.get(position).getName());
        // The spec text is prefixed with a fixed spec label, so a spec of "18L" shows after that
        // label.
        holder.specText.setText("规格："+tickets.get(position).getSpec());
        holder.discountText.setText(tickets.get(position).getDiscount());
        return convertView;
    }
}
