/*
 * Caches phone contacts in the contacts table and looks one up by phone number, through one
 * eagerly created shared instance. Database handles are fetched from MeiPaiDatabaseHelper on first
 * use and kept in fields; neither method here is synchronized. ContactsConverter converts rows in
 * both directions.
 */
package com.renvozo.meipai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.meipai.bean.ContactsBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class ContactsDbHelper{
    private SQLiteDatabase readDb = null;
    private SQLiteDatabase writeDb = null;
    private static ContactsDbHelper instance = new ContactsDbHelper();
    
    private ContactsDbHelper(){};
    
    public static ContactsDbHelper getInstance(){
        return instance;
    }
    
    public ContactsBean queryContactByPhone(String phone){
        if(readDb == null) {
            readDb = MeiPaiDatabaseHelper.getInstance().getReadableDatabase();
        }
        // The phone number is bound to the placeholder rather than concatenated into the
        // statement.
        String sql = "select * from contacts where contacts_phone =?";
        String[] selectionArgs = {phone};
        Cursor cursor = readDb.rawQuery(sql, selectionArgs);
        // readFirstContact closes the cursor and returns an empty bean when no row matches, so a
        // miss is not signalled by null.
        ContactsBean bean = ContactsConverter.readFirstContact(cursor);
        return bean;
        
    }

    /**
     * 存储多条通讯录数据到SQLite数据库<br/>
     * 一次性添加多条通讯录数据，使用事务处理，出错时回滚<br/>
     * 
     * @param contactsBeans 通讯录数据内容
     * @return boolean 是否存储成功
     */
    public boolean insertContacts(ArrayList<ContactsBean> contactsBeans) {
        boolean insertResult =  false;
        // A null or empty list writes nothing and returns false.
        if (contactsBeans != null && contactsBeans.size() > 0) {
            if(writeDb==null){
                writeDb = MeiPaiDatabaseHelper.getInstance().getWritableDatabase();
            }
            if (writeDb != null) {
                // Each replace substitutes any row that conflicts on a unique key; inside the
                // transaction all rows commit together or not at all.
                writeDb.beginTransaction();
                // Only the last replace decides the result. An exception rolls back every row and
                // makes the result false.
                long tLastInsertedId = 1;
                try {
                    for (ContactsBean contactsBean : contactsBeans) {
                        ContentValues values = ContactsConverter.toContentValues(contactsBean);
                        tLastInsertedId = writeDb.replace("contacts", null, values);
                    }
                    writeDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Debug.logException(e);
                    tLastInsertedId = -1;
                } finally {
                    writeDb.endTransaction();
                }
                insertResult = (tLastInsertedId > 0);
            } else {
                Debug.warn("meipai_db_contacts", "meipai_db_contacts-insertContacts mWritableDb is null");
            }
        } else {
            Debug.warn("meipai_db_contacts", "meipai_db_contacts-insertContacts the param contactsBeans is null");
        }
        return insertResult;
    }
    
}
