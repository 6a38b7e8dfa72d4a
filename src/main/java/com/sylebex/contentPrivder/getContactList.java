package com.sylebex.contentPrivder;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the phone's contacts.
 */
public class getContactList {

    /**
     * The contacts as a JSON array of {name, phone} (the number's digits, without a +86 country
     * code); "[]" when there are none or they cannot be read.
     */
    public static String getPhoneContacts(Activity activity) {
        JSONArray list = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String phone = cursor.getString(1);
                if (phone != null) {
                    list.put(new JSONObject().put("name", cursor.getString(0))
                            .put("phone", phone.replaceFirst("^\\+86", "").replaceAll("[^0-9]", "")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list.toString();
    }
}
