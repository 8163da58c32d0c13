package com.calmetra.e;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.calmetra.app.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a contact that the host's contact picker gave back.
 */
public class ContactUtil {

    /**
     * The contact at the cursor's row (of the contacts table) with its phone numbers, from the host's contacts
     * provider: one key, the contact's name, and its numbers as stored (an empty list when it has none).
     */
    public static Map<String, List<String>> getContactPhones(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        List<String> phones = new ArrayList<String>();
        Cursor phoneCursor = MyApplication.getInstance().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                phones.add(phoneCursor.getString(0));
            }
            phoneCursor.close();
        }
        Map<String, List<String>> contact = new LinkedHashMap<String, List<String>>();
        contact.put(name, phones);
        return contact;
    }
}
