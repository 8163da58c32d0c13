/*
 * Builds one row per food shop showing its image, name, level with a suffix, evaluation and sales
 * volumes, an optional coordinate text, two badges and a star rating. Rows are recycled through a
 * FoodViewHolder kept in the view tag. Because of that, each optional element is set both visible
 * and gone explicitly on every bind, so nothing carries over from the previous shop.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.FoodInfo;

import java.util.List;

public class FoodListAdapter extends BaseAdapter {
    
    private Activity        activity; 
    private List<FoodInfo>  foods;
    
    public FoodListAdapter(Activity activity, List<FoodInfo> foods) {
        this.activity = activity;
        this.foods = foods;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final FoodViewHolder holder;
        if(convertView == null) {
            holder = new FoodViewHolder(this);
            
            convertView = View.inflate(activity, R.layout.food_list_item, null);
            holder.image = (ImageView)convertView.findViewById(R.id.foodShopImage);
            holder.tuanIcon = (ImageView)convertView.findViewById(R.id.shopTuanIcon);
            holder.takeoutIcon = (ImageView)convertView.findViewById(R.id.shopTakeoutIcon);
            holder.nameText = (TextView)convertView.findViewById(R.id.shopNameText);
            holder.evalText = (TextView)convertView.findViewById(R.id.shopEvalText);
            holder.levelText = (TextView)convertView.findViewById(R.id.shopLevelText);
            holder.shopCoordText = (TextView)convertView.findViewById(R.id.shopCoordText);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.shopRatingBar);
            holder.saleText = (TextView)convertView.findViewById(R.id.shopSaleText);
            holder.shopCoordLabel = (TextView)convertView.findViewById(R.id.shopCoordLabel);
            
            convertView.setTag(holder);
        } else {
            holder = (FoodViewHolder)convertView.getTag();
        }
        
        //加载店铺图片
        String imgUrl = foods.get(position).getUrl();
        // A null URL is passed to the image loader as an empty string instead.
        if(imgUrl == null) {
            imgUrl = "";
        }
        ImageLoader.getInstance(activity).displayImage(imgUrl, holder.image, true, false);
        
        holder.nameText.setText(foods.get(position).getSname());
        // The level is followed by a fixed suffix, so level 3 shows as "3级".
        holder.levelText.setText(foods.get(position).getLevel()+"级");
        holder.evalText.setText(foods.get(position).getEval_volume());
        holder.saleText.setText(foods.get(position).getSale_volume());
        
        // The coordinate text and its label appear only when the value is non-null, non-empty and
        // contains no comma. For example, "1.2km" is shown, while "120.1,30.2" hides both views.
        if(foods.get(position).getShop_coord() != null && !foods.get(position).getShop_coord().equals("") 
                && !foods.get(position).getShop_coord().contains(",")) {
            holder.shopCoordLabel.setVisibility(View.VISIBLE);
            holder.shopCoordText.setVisibility(View.VISIBLE);
            holder.shopCoordText.setText(foods.get(position).getShop_coord());
        } else {
            holder.shopCoordText.setVisibility(View.GONE);
            holder.shopCoordLabel.setVisibility(View.GONE);
        }
        
        //判断添加徽章
        if(foods.get(position).getIstuan().equals("1")) {
            holder.tuanIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tuanIcon.setVisibility(View.GONE);
        }
        
        if(foods.get(position).getIstakeout().equals("1")) {
            holder.takeoutIcon.setVisibility(View.VISIBLE);
        } else {
            holder.takeoutIcon.setVisibility(View.GONE);
        }
        
        // The star value must be a numeric string. It is set as raw progress, not through
        // setRating, so its scale depends on the bar's maximum.
        holder.ratingBar.setProgress(Integer.valueOf(foods.get(position).getStar()));
        
        return convertView;
    }

}
