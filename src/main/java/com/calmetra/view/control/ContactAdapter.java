/*
 * Lists friends with a nickname, a photo and a header row shown where the initial changes, and
 * supports section indexing for fast scrolling. The constructor keeps the given list as both the
 * shown list and the full list, and records every nickname. getSections rebuilds the section and
 * position maps from the current rows' initials, and getPositionForSection and
 * getSectionForPosition only read those maps, so getSections must run before either one. getFilter
 * returns a new ContactFilter bound to this adapter on each call.
 */
package com.calmetra.view.control;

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
import com.calmetra.image.ImageLoader;
import com.calmetra.model.FriendItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements Filterable, SectionIndexer {
	private LayoutInflater inflater;
	private int itemLayoutRes;
	private SparseIntArray positionSections;
    private SparseIntArray sectionPositions;
    private Context context;
    List<FriendItemInfo> friends;
    private List<FriendItemInfo> allFriends;
    List<String> nicknames;
    List<String> filterNames;

	public ContactAdapter(Context context, int itemLayoutRes,
			List<FriendItemInfo> friends) {
		this.itemLayoutRes = itemLayoutRes;
		this.friends = friends;
		// friends and allFriends start as the same list object, so allFriends is the full set to
		// match against while friends may later be replaced.
		this.allFriends = friends;
		this.context = context;
		nicknames = new ArrayList<String>();
		for (FriendItemInfo contact : this.friends) {
			nicknames.add(contact.getNickname());
		}
		inflater = LayoutInflater.from(context);
	}

	// Removes duplicate nicknames, then collects every friend whose nickname is in the list
	private List<FriendItemInfo> matchFriends(List<String> nicknames) {
		int i,j ;
		// Scanning j down from the end lets remove(j) run without shifting entries not yet
		// checked; for example, Ann, Bob, Ann becomes Ann, Bob. The caller's list is changed in
		// place.
		for( i = 0; i < nicknames.size() - 1; i ++) 
		{ 
			for( j = nicknames.size() - 1; j > i; j --) 
			{ 
				if( nicknames.get(j).equals(nicknames.get(i))) 
				{ 
					nicknames.remove(j); 
				} 
			} 
		}
		List<FriendItemInfo> matchedFriends = new ArrayList<FriendItemInfo>();
		// Results follow the order of the deduplicated nicknames, and every friend sharing a
		// nickname is added.
		for (i=0;i<nicknames.size();i++) {
			for (j=0;j<allFriends.size();j++) 
				if (nicknames.get(i).equals(allFriends.get(j).getNickname())) {
					matchedFriends .add(allFriends.get(j));
				}
		}
		return matchedFriends;
	}
	
	public FriendItemInfo getFriend(int position) {
		return friends.get(position);
	}
	
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Filter getFilter() {
		return new ContactFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionSections.get(position);
	}

	@Override
	public Object[] getSections() {
		// Section 0 is a fixed resource label mapped to position 0; each later section starts
		// where a row's initial differs from the last section label, compared null-safely. For
		// initials A, A, B the sections are label, A, B, with sectionPositions 0→0, 1→0, 2→2 and
		// positionSections 0→1, 1→1, 2→2.
		sectionPositions = new SparseIntArray();
        positionSections = new SparseIntArray();
        int count = getCount();
        List<String> sections = new ArrayList<String>();
        sections.add(context.getString(R.string.order_addtochat_pligroup)); // 位置索引为0的部分
        sectionPositions.put(0, 0); //这一行以及下一行相当于为第0部分做了初始化
        positionSections.put(0, 0);
        for (int i = 0; i < count; i++) {
        	String header = getFriend(i).getInitial();
        	System.err.println("contactadapter getsection getHeader:" +  header + " name:"+getFriend(i).getInitial());
            int section = sections.size() - 1;
            if (sections.get(section) == null ? header != null : !sections.get(section).equals(header)) {
            	sections.add(header);
                section++;
                sectionPositions.put(section, i);
            }
            positionSections.put(i, section);
        }
        return sections.toArray(new String[sections.size()]);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one, and inflates only when none is given.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, null);
		}
		ImageView photoView = (ImageView) convertView.findViewById(R.id.contact_person_photo);
		TextView checkBox = (TextView) convertView.findViewById(R.id.contact_person_choosed);
        TextView nicknameView = (TextView) convertView.findViewById(R.id.contact_person_name);
        TextView headerView = (TextView) convertView.findViewById(R.id.contact_person_header);
        
        FriendItemInfo friend = getFriend(position);
        nicknameView.setText(friend.getNickname());
        String header = friend.getInitial();
        // After the first row, the header is hidden when the initial is null or repeats the
        // previous row's initial, and an empty initial also hides it.
        if (position != 0 && (header == null ||
                header.equals(getFriend(position - 1).getInitial()))) {
            headerView.setVisibility(View.GONE);
        } else {
        	if ("".equals(header)) {
        		headerView.setVisibility(View.GONE);
        	} else {
        		headerView.setVisibility(View.VISIBLE);
        		headerView.setText(header);
        	}
        }	

		// The choice marker is optional in the row layout; INVISIBLE hides it but keeps its space.
		if (checkBox != null) {
			checkBox.setVisibility(View.INVISIBLE);;
		}
		
        ImageLoader.getInstance(context).displayImage(friend.getPhotourl(), photoView, true, false);
        return convertView;
	}

}
