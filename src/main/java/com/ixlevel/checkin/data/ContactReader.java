/*
 * Turns the Intent returned by a contact pick into a ContactInfo. It queries the picked URI and
 * reads only the first row's id and display name. It then takes the first phone number and the
 * first email for that contact id from the phone and email tables. Returns null when the first
 * query gives no cursor or no row.
 */
package com.ixlevel.checkin.data;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.ContactInfo;

public class ContactReader {
    public static ContactInfo readContact(Intent data) {
        ContactInfo result = null;

        //Use Uri to mark which content to get from URI
        Uri uri = data.getData();
        // Needs CheckInApplication to have run onCreate, since getInstance() is null before that.
        ContentResolver resolver = CheckInApplication.getInstance().getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor == null) return null;
        // Runs at most once because of the break at its end, so it acts only on the first row.
        while (cursor.moveToNext()) {
            result = new ContactInfo();

            //Get ID of contact
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            //Query all "Phone" information by ID
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null,
                    null);
            // The selection is joined from text, e.g. id "42" gives "contact_id = 42"; with no
            // cursor or no phone row, phone stays unset.
            if (phones != null) {
                while (phones.moveToNext()) {
                    //Just { ONE } phone number
                    result.phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    // Keeps just the first number the query returns.
                    break;
                }
                phones.close();
            }

            //1) Query and save information of "name"
            result.name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            //2) Query and save information of "email"
            Cursor emails = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null,
                    null);
            if (emails != null) {
                while (emails.moveToNext()) {
                    //Just { ONE } email
                    result.email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
                    break;
                }
                emails.close();
            }
            break;
        }

        cursor.close();
        return result;
    }
}
