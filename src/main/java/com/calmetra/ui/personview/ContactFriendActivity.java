/*
 * Lists the phone's address-book contacts and lets the user send a friend request to one of them.
 * readContacts fills contacts, allContacts and allNames, and the adapter constructor then builds
 * the section-letter index from that list. Typing in the search box filters by name prefix, and
 * publishResults swaps contacts for a rebuilt list. The letter bar jumps to a section through
 * sectionIndexMap and shows a floating overlay letter that a delayed task hides again. The overlay
 * view is added to the WindowManager in initViews and removed in onDestroy.
 */
package com.calmetra.ui.personview;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.ContactMember;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录好友页面
 */

public class ContactFriendActivity extends ToolBarActivity {

    private ListView listView;
    private ContactAdapter2 adapter;
    private LetterListView letterListView;
    private TextView overlayText;
    private Cursor cursor;
    private HideOverlayTask hideOverlayTask;
    private Handler handler;
    /**
     * Indexed by list position; only the first row of each section holds its letter, and the other
     * slots stay null.
     */
    private String[] sectionTitles;
    /**
     * Maps each section letter to the position of its first row in the full list, as built by the
     * adapter constructor.
     */
    private HashMap<String, Integer> sectionIndexMap = new HashMap<>();
    /**
     * The list the adapter currently shows; it is replaced on every filter result, so it is either
     * the full list or a filtered copy.
     */
    private ArrayList<ContactMember> contacts;
    /**
     * Keeps the full list from readContacts. contacts starts as this same object, but later filter
     * results replace contacts and leave this one untouched.
     */
    private ArrayList<ContactMember> allContacts;
    /**
     * Names of the contacts that were kept, in query order; the empty-query filter returns this
     * list object itself.
     */
    private List<String> allNames;
    List<String> nameList = new ArrayList<>();
    List<String> nameListCopy = new ArrayList<>();

    /**
     * Removes repeated names from the given list in place, then collects every contact in
     * allContacts whose contact_name equals each remaining name. For example, names [Ann, Bob,
     * Ann] become [Ann, Bob], and then both Ann rows and the Bob row are returned, grouped by
     * name.
     */
    private ArrayList<ContactMember> filterContacts(List<String> list) {//将重复的联系人去掉
        // For each i, j walks down from the end, so a removal at j never shifts an index that is
        // still to be checked.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }

        // An outer loop over names and an inner loop over all contacts means a contact with two
        // phone rows appears twice under its single kept name.
        ArrayList<ContactMember> contacts = new ArrayList<>();
        for (int a = 0; a < list.size(); a++) {
            for (int b = 0; b < allContacts.size(); b++) {
                if (list.get(a).equals(allContacts.get(b).contact_name)) {
                    contacts.add(allContacts.get(b));
                }
            }
        }

        return contacts;
    }

    /**
     * Reduces a sort key to its first character in upper case. An empty key throws
     * StringIndexOutOfBoundsException.
     */
    private String toSectionLetter(String sortKeyString) {
        String firstLetter = sortKeyString.substring(0, 1).toUpperCase();
        // Any first character outside A–Z, such as a digit or a non-Latin letter, falls into the
        // "#" section.
        if (firstLetter.matches("[A-Z]")) {
            return firstLetter;
        }
        return "#";
    }

    private void initViews() {
        // Contacts must be read before ContactAdapter2 is built, because its constructor reads
        // contacts.size().
        contacts = readContacts(this);
        allContacts = contacts;
        // Creates overlayText before the letter listener can ever use it.
        showOverlay();
        adapter = new ContactAdapter2();
        letterListView = (LetterListView) findViewById(R.id.contact_friend_listivew_letter);

        final EditText text = (EditText) findViewById(R.id.query);
        final ImageButton clearButton = (ImageButton) findViewById(R.id.search_clear);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs asynchronously, so contacts changes later, in publishResults, not
                // during this call.
                adapter.getFilter().filter(s);
                // While a query is present the letter bar is hidden; its section positions refer
                // to the full list, not to filtered rows.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    if (letterListView != null) {
                        letterListView.setVisibility(View.GONE);
                    }
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    if (letterListView != null) {
                        letterListView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(ContactFriendActivity.this);
                // Clearing the text fires onTextChanged with an empty sequence, which restores the
                // full list and shows the letter bar again.
                text.getText().clear();
            }
        });
        listView = (ListView) findViewById(R.id.contact_friend_lv);
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        // The handler and task are created before any letter touch can arrive, because
        // onLetterChanged posts to them.
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        listView.setAdapter(adapter);
    }

    private void showOverlay() {
        // The overlay is inflated without a parent and added straight to the window, so it floats
        // above the list.
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.contact_friend_overlay,
                null);
        overlayText.setVisibility(View.INVISIBLE);
        // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key input pass through the
        // overlay to the activity below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }


    /**
     * Shows contacts, draws a letter header on the first row of each section, and offers
     * name-prefix filtering through Filterable.
     */
    private class ContactAdapter2 extends BaseAdapter implements Filterable {
        private Filter filter;

        /**
         * Marks a section start wherever a row's getSortKey() differs from the previous row's. For
         * keys A, A, B this gives sectionIndexMap {A:0, B:2} and sectionTitles [A, null, B].
         */
        public ContactAdapter2() {
            sectionIndexMap = new HashMap<>();
            sectionTitles = new String[contacts.size()];
            String sortKey;
            for (int i = 0; i < contacts.size(); i++) {
                sortKey = contacts.get(i).getSortKey();
                String sortKey2 = " ";
                // The first row has no previous row, so it is compared with " ", which always
                // starts a new section.
                if (i - 1 >= 0)
                    sortKey2 = contacts.get(i - 1).getSortKey();
                if (!sortKey2.equals(sortKey)) {
                    sortKey = contacts.get(i).getSortKey();
                    sectionIndexMap.put(sortKey, i);
                    sectionTitles[i] = sortKey;
                }
            }
        }

        @Override
        public int getCount() {
            // Counts the current list, so the row count follows each filter result.
            return contacts.size();
        }

        @Override
        public Filter getFilter() {
            // Created once and reused, so each new query goes to the same Filter instance.
            if (filter == null) filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<String> searchlist = new ArrayList<>();
                    // An empty query returns allNames itself, so the following filterContacts call
                    // deduplicates that shared list in place.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = allNames.size();
                        results.values = allNames;
                    } else {
                        constraint = constraint.toString().toLowerCase();
                        // Case-insensitive prefix match on names: the query "an" matches both
                        // "Ann" and "ANDY".
                        for (int i = 0; i < allContacts.size(); i++) {
                            String data = allContacts.get(i).contact_name;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                searchlist.add(data);
                            }
                        }
                        results.count = searchlist.size();
                        results.values = searchlist;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread. It maps the matched names back to contacts and then
                    // redraws.
                    List<String> searchlist = (List<String>) results.values;
                    contacts = filterContacts(searchlist);
                    notifyDataSetChanged();
                }
            };
            return filter;
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row's ViewHolder when there is one, so the three views are
            // looked up only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ContactFriendActivity.this, R.layout.contact_friend_list_adapter_item, null);
                holder = new ViewHolder();
                holder.alphaText = (TextView) convertView
                        .findViewById(R.id.contact_friend_list_adapter_alpha);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.contact_friend_list_adapter_name);
                holder.addButton = (ImageView) convertView
                        .findViewById(R.id.contact_friend_list_adapter_iv_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every call because a recycled row now stands for a
            // different position.
            holder.addButton.setOnClickListener(new View.OnClickListener() {//添加好友
                @Override
                public void onClick(View v) {

                    String phone = contacts.get(position).contact_phone;
                    // Strips the country prefix and then all spaces. For example, "+86 123 4567
                    // 8901" becomes "12345678901", which passes the 11-character check.
                    if (phone.contains("+86")) {
                        phone = phone.replace("+86", "");
                    }
                    String mobileTrim = phone.replace(" ", "");//去空格

                    if (mobileTrim.length() != 11) {
                        ToastUtils.showShortToast("\u53f7\u7801\u5f02\u5e38\uff0c\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u624b\u673a\u53f7");
                        return;
                    }

                    // The request is sent only when the number differs from the signed-in user's
                    // own number; the server's message is shown as a toast.
                    if (!UserSession.getPhone().equals(mobileTrim)) {
                        ApiClient.addFriend(ContactFriendActivity.this, UserSession.getAid(), mobileTrim, new
                                ResponseCallback() {
                                    @Override
                                    public <T> T onResponse(T t) {
                                        Response response = (Response) t;
                                        ToastUtils.showShortToast(response.getMsg());
                                        return null;
                                    }
                                }, Response.class);
                    } else {
                        ToastUtils.showShortToast("\u4e0d\u80fd\u52a0\u81ea\u5df1\u4e3a\u597d\u53cb");
                    }
                }
            });

            holder.nameText.setText(contacts.get(position).getContact_name());
            // The header shows only when this row's key differs from the previous row's, which
            // matches the section starts found by the constructor.
            String currentStr = contacts.get(position).getSortKey();
            String previewStr = (position - 1) >= 0 ? contacts.get(position - 1).getSortKey()
                    : " ";
            if (!previewStr.equals(currentStr)) {
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaText.setText(currentStr);
            } else {
                holder.alphaText.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alphaText;
            TextView nameText;
            ImageView addButton;
        }

    }

    /**
     * Hides the overlay letter; it is posted with a delay after each letter touch.
     */
    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    private class LetterTouchListener implements LetterListView.LetterListener {

        @Override
        public void onLetterChanged(String letter) {
            // Letters with no section in the list are ignored, and the list does not move.
            if (sectionIndexMap.get(letter) != null) {
                int position = sectionIndexMap.get(letter);
                listView.setSelection(position);
                overlayText.setText(sectionTitles[position]);
                overlayText.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting it again means the overlay disappears
                // 1500 ms after the last letter touch.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }


    /**
     * Queries phone rows, one per number, sorted by SORT_KEY_PRIMARY. Rows with a null name are
     * left out of the returned list and of allNames. Any exception ends the
     * loop, and the contacts collected so far are returned.
     */
    public ArrayList<ContactMember> readContacts(Activity context) {
        /** 得到手机通讯录联系人信息 **/
        ArrayList<ContactMember> contactList = new ArrayList<ContactMember>();
        // allNames is replaced on every call, so it always matches the most recent read.
        allNames = new ArrayList<String>();
        Cursor cursor = null;
        try {
            Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            cursor = context.getContentResolver().query(
                    CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Contactables
                            .CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
                    ContactsContract.Contacts.SORT_KEY_PRIMARY);


            // An empty result skips the loop, and an empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    ContactMember contact = new ContactMember();
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds
                            .Phone.NUMBER));
                    // Indexes 0 and 1 follow the order of the projection: display name, then
                    // primary sort key.
                    String name = cursor.getString(0);
                    String sortKeyString = cursor.getString(1);//取sort_key的首字符
                    sortKeyString = toSectionLetter(sortKeyString);
                    int contactId = cursor.getInt(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    contact.contact_name = name;
                    contact.sortKey = sortKeyString;
                    contact.contact_phone = number;
                    contact.setContact_id(contactId);
                    if (name != null) {
                        contactList.add(contact);
                        allNames.add(contact.contact_name);
                    }

                } while (cursor.moveToNext());
                this.cursor = cursor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on both normal and exceptional exit.
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_friend_layout);
        setTitleText("\u901a\u8baf\u5f55\u670b\u53cb");
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay view that showOverlay added to the window, before the activity is
        // torn down.
        if (overlayText != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayText);
        }
        super.onDestroy();
    }
}
