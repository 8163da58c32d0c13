/*
 * Lists water products, each row carrying a QuantityControl built for that product. Chosen counts
 * are kept per list position in the quantities map, which starts at 0 for every product, and each
 * freshly built control is given the stored count. Each control reports changes through a
 * QuantityChangeListener that holds this adapter and the row's position.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.image.ImageLoader;
import com.calmetra.model.DrinkingWaterCountInfo;
import com.calmetra.model.WaterDetailInfo;
import com.calmetra.listener.ActionListener;
import com.calmetra.view.control.QuantityControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrinkingWaterAdapter extends BaseAdapter {
    
    private Activity                        activity;
    private List<WaterDetailInfo>           waters;
    private LayoutInflater                  inflater;
    /**
     * Keyed by list position. It is filled only in the constructor, so it has one entry per
     * product present at that time.
     */
    Map<Integer, Integer>                   quantities; 
    ActionListener                          listener;
    /**
     * Starts empty here; this adapter itself neither reads nor fills it.
     */
    Map<String, DrinkingWaterCountInfo>     countInfos;
    
    public DrinkingWaterAdapter(Activity activity, List<WaterDetailInfo> waters, ActionListener listener) {
        super();
        this.activity = activity;
        this.waters = waters;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        countInfos = new HashMap<String, DrinkingWaterCountInfo>();
        initQuantities();
    }

    /**
     * With 3 products the map becomes {0=0, 1=0, 2=0}.
     */
    private void initQuantities() {
        quantities = new HashMap<Integer, Integer>();
        for(int i = 0; i < waters.size(); i++) {
            quantities.put(i, 0);
        }
    }

    @Override
    public int getCount() {
        return waters.size();
    }

    @Override
    public Object getItem(int position) {
        return waters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call. Each call therefore adds
        // exactly one new QuantityControl to a fresh container, never a second control into a
        // recycled one.
        WaterViewHolder holder = new WaterViewHolder(this);
        convertView = inflater.inflate(R.layout.drinking_buy_water_item, null);
        holder.image = (ImageView)convertView.findViewById(R.id.drinkWaterImage);
        holder.nameText = (TextView)convertView.findViewById(R.id.drinkWaterName);
        holder.specText = (TextView)convertView.findViewById(R.id.drinkWaterSpec);
        holder.priceText = (TextView)convertView.findViewById(R.id.drinkWaterPrice);
        holder.container = (LinearLayout)convertView.findViewById(R.id.spinnerLayout);
        
        // The listener gets this adapter and the position, so changes can be tied back to this
        // product's entry in the shared map.
        holder.quantityControl = new QuantityControl(activity, waters.get(position), new QuantityChangeListener(this, position));
        holder.container.addView(holder.quantityControl.getView());
        
        ImageLoader.getInstance(activity).displayImage(waters.get(position).getUrl(), holder.image, true, false);
        holder.nameText.setText(waters.get(position).getName());
        holder.specText.setText("规格："+waters.get(position).getSpec());
        holder.priceText.setText("￥"+waters.get(position).getPrice());
        // The count is read back from the map, so a row rebuilt after scrolling shows the stored
        // quantity rather than a fresh zero.
        holder.quantityControl.setCount(quantities.get(position));
        return convertView;
    }

}
