/*
 * Drives an expandable list of plain strings. groups gives the group labels, and children.get(i)
 * gives the child labels under group i. Group and child rows are each recycled through a holder
 * kept in the view tag. Ids are just positions, ids are declared unstable, and no child is
 * selectable.
 */
package com.calmetra.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calmetra.R;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    private List<String> groups;
    /**
     * There must be an inner list for every group index that getChildrenCount or getChildView is
     * asked about.
     */
    private List<List<String>> children;
    private LayoutInflater inflater;

    public ExpandableAdapter(Context context, List<String> groups, List<List<String>> children) {
        this.groups = groups;
        this.children = children;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position, so it is unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandChildHolder holder;
        
        if (convertView == null) {
            holder = new ExpandChildHolder(this);
            convertView = inflater.inflate(R.layout.expandable_child_row,null);
            holder.text = (TextView) convertView.findViewById(R.id.childText);
            convertView.setTag(holder);
        } else {
            holder = (ExpandChildHolder)convertView.getTag();
        }
        holder.text.setText(children.get(groupPosition).get(childPosition));
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // Only groups 0 through 26 inclusive report their real child count; any other index
        // returns 0 without touching children. For example, group 3 returns
        // children.get(3).size(), while group 27 returns 0 even if it has children.
        if(groupPosition >= 0 && groupPosition <= 26){
            return children.get(groupPosition).size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }
    
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
       ExpandGroupHolder holder;
        
        if (convertView == null) {
            holder = new ExpandGroupHolder(this);
            convertView = inflater.inflate(R.layout.expandable_group_row,null);
            holder.text = (TextView) convertView.findViewById(R.id.groupText);
            convertView.setTag(holder);
        } else {
            holder = (ExpandGroupHolder)convertView.getTag();
        }
        String name = groups.get(groupPosition);
        holder.text.setText(name);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are declared unstable.
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so the expandable list does not handle taps on them as
        // child clicks.
        return false;
    }
}
