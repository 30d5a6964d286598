/*
 * Maps a contact between its bean and the contacts_phone and contacts_name columns of the contacts
 * table. ContactsDbHelper writes rows built by toContentValues and reads a single contact back
 * through readFirstContact, which delegates the column reading to cursorToContact.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.meipai.bean.ContactsBean;
import com.renvozo.util.debug.Debug;

/**
 * 手机通讯录列表的convert<br>
 * <br>
 */
public class ContactsConverter extends BaseConverter {
    public static ContentValues toContentValues(ContactsBean contactBean) {
        ContentValues values = new ContentValues(2);
        values.put("contacts_phone", contactBean.getPhone());
        values.put("contacts_name", contactBean.getName());
        return values;
    }


    /**
     * Closes the cursor whenever it was open. An empty result gives a bean with no fields set
     * rather than null; null comes only from a null or closed cursor or an exception.
     */
    public static ContactsBean readFirstContact(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                ContactsBean bean = new ContactsBean();
                if (cursor.moveToFirst()) {
                    bean = cursorToContact(cursor);
                }
                return bean;
            } catch (Exception e) {
                Debug.logException(e);
            } finally {
                cursor.close();
            }
        }
        Debug.warn("meipai_db_contacts", "getContacts - cursor is null");
        return null;
    }

    private static ContactsBean cursorToContact(Cursor cursor) {
        
        ContactsBean bean = null;
        if (cursor != null) {
            bean = new ContactsBean();
            // A column absent from the result leaves that field unset.
            int idIndex = cursor.getColumnIndex("contacts_phone");
            if (idIndex != -1) {
                bean.setPhone(cursor.getString(idIndex));
            }
            idIndex = cursor.getColumnIndex("contacts_name");
            if (idIndex != -1) {
                bean.setName(cursor.getString(idIndex));
            }
        } else {
            Debug.warn("meipai_db_contacts", "change2ContactsBean - cursor is null");
        }
        return bean;
    }
    

}
