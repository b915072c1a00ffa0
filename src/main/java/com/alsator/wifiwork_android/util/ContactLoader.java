/*
 * Reads the device contacts through a ContentResolver into a static list of PhoneContactModel,
 * each holding a display name and lists of phone numbers and emails. loadContacts does the
 * blocking work under the class lock. It marks AppSettings as loading and posts an EventContact on
 * the default EventBus at the end. loadContactsAsync runs loadContacts on a new thread through
 * ContactLoadTask, but only while the list is null or empty. getContacts hands out the shared
 * list, a CopyOnWriteArrayList, so readers on other threads can iterate it while it is being
 * filled.
 */
package com.alsator.wifiwork_android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alsator.wifiwork_android.model.EventContact;
import com.alsator.wifiwork_android.model.PhoneContactModel;

import com.alsator.wifiwork_android.settings.AppSettings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactLoader {
    /**
     * The Message.what that ContactLoadTask sends after a load, which handlers compare against.
     */
    public static int loadedMessageWhat = 1000;

    /**
     * Returns the live shared list, not a copy. It is null before the first load and may be only
     * partly filled while a load runs.
     */
    public static List getContacts() {
        return contacts;
    }

    /**
     * The field is volatile, so a list created by the loader thread is visible to threads that
     * call getContacts.
     */
    private static volatile List contacts;

    /**
     * Runs one query for the given field and returns every non-empty value of the chosen column,
     * trimmed, in cursor order. For example, a contact with the numbers " 555 0100 " and "" gives
     * a one-element list holding "555 0100".
     */
    private static List queryContactField(ContentResolver cr, String contactId, ContactField contactField) {
        Cursor cursor = null;
        int index = 0;
        List list = new ArrayList();
        switch (contactField) {
            case SURNAME:
                break;
            case FIRSTNAME:
                break;
            case MIDNAME:
                break;
            case PHONE:
                cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                break;
            case EMAIL:
                cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
                index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                break;
            case NICKNAME:
                // The generic Data table holds rows of every kind, so the MIMETYPE condition keeps
                // only nickname rows. contactId is bound through ?, while the MIME type is written
                // into the selection text.
                cursor = cr.query(
                        ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Nickname._ID,
                                ContactsContract.CommonDataKinds.Nickname.NAME},
                        ContactsContract.CommonDataKinds.Nickname.CONTACT_ID + "=? AND "
                                + ContactsContract.CommonDataKinds.Nickname.MIMETYPE + "='"
                                + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "'",
                        new String[]{contactId}, null);
                index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME);
                break;
            case ADDRESS:
                cursor = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?", new String[]{contactId}, null);
                index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);
                break;
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String contactInfo = cursor.getString(index);
                if (!TextUtils.isEmpty(contactInfo)) {
                    list.add(contactInfo.trim());
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * The method is synchronized, so two loads cannot clear and fill the list at the same time.
     * The list is cleared rather than replaced, so a reference already returned by getContacts
     * sees the new contents. Contacts are sorted by display name using localized collation. Each
     * contact costs two extra queries, one for phones and one for emails.
     */
    public static synchronized void loadContacts(Context context) {
        AppSettings.setContactsLoading(true);
        if (contacts == null) {
            contacts = new CopyOnWriteArrayList();
        } else if (contacts.size() > 0) {
            contacts.clear();
        }

        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                    null, "display_name COLLATE LOCALIZED ASC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                        if (idColumn < 0) {
                            return;
                        }
                        int displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        PhoneContactModel model = new PhoneContactModel();
                        String id = cursor.getString(idColumn);
                        model.userName = cursor.getString(displayNameColumn);
                        model.phoneNumber = queryContactField(cr, id, ContactField.PHONE);
                        model.emailAddress = queryContactField(cr, id, ContactField.EMAIL);
                        contacts.add(model);
                    }
                } else {
                    cursor.close();
                    return;
                }
            }
        } catch (Exception e) {
            // Exceptions from the provider are printed and swallowed. The finally block still
            // closes the cursor, and the completion flag and event below still run.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        AppSettings.setContactsLoading(false);
        EventBus.getDefault().post(new EventContact("loadcontact"));
    }

    /**
     * Starts a load only while nothing has been loaded. A second call made while the first thread
     * is still working and the list is still empty starts another thread, which waits on the class
     * lock.
     */
    public static void loadContactsAsync(Context context, Handler handler) {
        if (contacts == null || contacts.size() <= 0) {
            new Thread(new ContactLoadTask(context, handler)).start();
        }
    }
}
