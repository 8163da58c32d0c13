package com.calmetra.e;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.calmetra.app.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the numbers of a contact that a contacts picker returned.
 */
public class ContactUtil {

    /**
     * The picked contact's name with its phone numbers, from the cursor's current row: a phone row
     * (a number picked) gives that number, a contact row gives all its numbers. Null when the row
     * names no contact.
     */
    public static Map<String, List<String>> getContactPhones(Cursor cursor) {
        int nameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        if (nameColumn < 0) {
            return null;
        }
        String name = cursor.getString(nameColumn);
        List<String> numbers = new ArrayList<String>();
        int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        if (numberColumn >= 0) {
            numbers.add(cursor.getString(numberColumn));
        } else {
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            ContentResolver resolver = MyApplication.getInstance().getContentResolver();
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (phones != null) {
                while (phones.moveToNext()) {
                    numbers.add(phones.getString(0));
                }
                phones.close();
            }
        }
        Map<String, List<String>> contact = new LinkedHashMap<String, List<String>>();
        contact.put(name, numbers);
        return contact;
    }
}
