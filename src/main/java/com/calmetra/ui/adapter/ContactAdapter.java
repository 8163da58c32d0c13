/*
 * Lists friends with initial-letter headers, filters them by nickname prefix and supplies section
 * data for a fast-scroll index. The filter matches against allNames, taken once from the
 * constructor's list. publishResults then maps the matching names back to FriendItemInfo objects
 * with filterFriendsByNames, replacing displayedFriends. getSections rebuilds the two section maps
 * from the displayed list, and getPositionForSection and getSectionForPosition read those maps, so
 * getSections must run before either of them.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.FriendItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements Filterable, SectionIndexer {

    List<String> allNames;

    private Context context;
    private List<FriendItemInfo> allFriends;
    private List<FriendItemInfo> displayedFriends;
    private int itemLayoutId;
    private LayoutInflater inflater;
    private SparseIntArray positionToSection;
    private SparseIntArray sectionToPosition;
    List<String> filteredNames; //筛选后的名字
    private Filter myFilter;

    /**
     * Removes repeated names from the given list in place, keeping the first of each, then
     * collects every friend whose nickname equals each name, in name order. For example, names
     * ["Amy","Bob","Amy"] become ["Amy","Bob"], and two friends called Amy both appear before Bob.
     */
    private List<FriendItemInfo> filterFriendsByNames(List<String> names) {
        for (int i = 0; i < names.size() - 1; i++) {
            // Walks backwards so that removing index j does not shift entries this loop still has
            // to check.
            for (int j = names.size() - 1; j > i; j--) {
                if (names.get(j).equals(names.get(i))) {
                    names.remove(j);
                }
            }
        }
        List<FriendItemInfo> list = new ArrayList<FriendItemInfo>();
        for (int i = 0; i < names.size(); i++) {
            for (int j = 0; j < allFriends.size(); j++) {
                if (names.get(i).equals(allFriends.get(j).getNickname())) {
                    list.add(allFriends.get(j));
                }
            }
        }
        return list;
    }

    /**
     * displayedFriends and allFriends start as the same list object; filtering later points
     * displayedFriends at a new list.
     */
    public ContactAdapter(Context context, int itemLayoutResource, List<FriendItemInfo> objects) {
        itemLayoutId = itemLayoutResource;
        displayedFriends = objects;
        allFriends = objects;
        this.context = context;
        allNames = new ArrayList<String>();
        for (FriendItemInfo userInfo : displayedFriends) {
            allNames.add(userInfo.getNickname());
        }
        inflater = LayoutInflater.from(context);
    }

    public FriendItemInfo getFriend(int position) {
        return displayedFriends.get(position);
    }

    @Override
    public int getCount() {
        return displayedFriends.size();
    }

    /**
     * filter by friend's name
     */
    @Override
    public Filter getFilter() {
        if (myFilter == null) myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults filterResults = new FilterResults();
                List<String> newlist = new ArrayList<String>();
                // An empty or null prefix returns a copy of allNames. filterFriendsByNames then
                // deduplicates that copy in place.
                if (prefix == null || prefix.length() == 0) {
                    filterResults.count = allNames.size();
                    filterResults.values = new ArrayList<String>(allNames);
                } else {
                    // The prefix and each name are lowercased with the default locale, so "am"
                    // matches "Amy".
                    String prefixString = prefix.toString().toLowerCase();

                    for (int i = 0; i < allNames.size(); i++) {
                        String value = allNames.get(i);
                        String valueText = value.toLowerCase();
                        // Match names that start with the prefix, ignoring case
                        if (valueText.startsWith(prefixString.toString())) {
                            newlist.add(value);
                        }
                    }
                    filterResults.count = newlist.size();
                    filterResults.values = newlist;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Stores the names list produced by performFiltering; filterFriendsByNames
                // deduplicates it in place before it becomes the displayed list.
                filteredNames = (List<String>) results.values;
                displayedFriends = filterFriendsByNames(filteredNames);
                notifyDataSetChanged();
            }

        };
        return myFilter;
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * SparseIntArray.get returns 0 for a key it has not stored, so unknown sections and positions
     * map to 0.
     */
    @Override
    public int getPositionForSection(int section) {
        return sectionToPosition.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionToSection.get(position);
    }

    @Override
    public Object[] getSections() {
        sectionToPosition = new SparseIntArray();
        positionToSection = new SparseIntArray();
        // Section 0 is always the search header at position 0, and each friend whose initial
        // differs from the last section title opens a new section. For initials A, A, B this gives
        // sections [header, A, B], section-to-position {0:0, 1:0, 2:2} and position-to-section
        // {0:1, 1:1, 2:2}. The i=0 entry overwrites the initial 0:0.
        int count = getCount();

        List<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.search_header));
        sectionToPosition.put(0, 0);
        positionToSection.put(0, 0);

        for (int i = 0; i < count; i++) {
            String header = getFriend(i).getInitial();
            System.err.println("contactadapter getsection getHeader:" + getFriend(i).getInitial() + " name:" + getFriend(i).getInitial());
            int position = list.size() - 1;
            // Null-safe comparison: a null initial after a null title joins that section, while
            // any change between null and non-null starts a new one.
            if (list.get(position) == null ? header != null : !list.get(position).equals(header)) {
                list.add(header);
                position++;
                sectionToPosition.put(position, i);
            }
            positionToSection.put(i, position);
        }

        return list.toArray(new String[list.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
        }

        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView unreadMsgView = (TextView) convertView.findViewById(R.id.unread_msg_number);
        TextView nameTextview = (TextView) convertView.findViewById(R.id.name);

        TextView headerTextview = (TextView) convertView.findViewById(R.id.header);

        FriendItemInfo user = getFriend(position);

        String username = user.getNickname();
        nameTextview.setText(username);

        String header = user.getInitial();
        // A header shows on row 0 and wherever the initial differs from the row above, unless it
        // is the empty string; a null initial below row 0 never shows one. Initials A, A, B show
        // headers on rows 0 and 2.
        if (position != 0 && (header == null || header.equals(getFriend(position - 1).getInitial()))) {
            headerTextview.setVisibility(View.GONE);
        } else {
            if (("").equals(header)) {
                headerTextview.setVisibility(View.GONE);
            } else {
                headerTextview.setVisibility(View.VISIBLE);
                headerTextview.setText(header);
            }

        }

        // The unread badge is optional in the item layout and is always hidden when present.
        if (unreadMsgView != null) {
            unreadMsgView.setVisibility(View.INVISIBLE);
        }

        ImageLoader.displayImage(user.getPhotourl(),avatar);

        return convertView;
    }
}
