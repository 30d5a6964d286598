/*
 * Reads the device contacts through the ContentResolver. One method tracks whether the raw contact
 * count has grown since it was last stored in the default shared preferences; the other lists
 * every phone number with its contact's display name.
 */
package com.renvozo.meipai.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;

import com.renvozo.meipai.bean.ContactsBean;

import java.util.ArrayList;

public class ContactsUtils {
	
	/**
	 * Returns true only when the current raw contact count exceeds the stored one, and stores the
	 * new count only then; with nothing stored the baseline is 0. The stored count never falls:
	 * stored 50, now 48 gives false, then 51 gives true and stores 51.
	 */
	public static boolean hasContactsChanged(final Context activity) {
		int count_default = 0;
		int count_changed = 0;
		boolean result = false;
		count_default = PreferenceManager.getDefaultSharedPreferences(activity).getInt(
				"KEY_CONTACTS_COUNT", 0);
		// 得到ContentResolver对象
		ContentResolver cr = activity.getContentResolver();
		Cursor cursor = cr.query(RawContacts.CONTENT_URI, null, null, null, null);
		count_changed = cursor.getCount();
		cursor.close();
		if (count_default < count_changed) {
			result = true;
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putInt("KEY_CONTACTS_COUNT", count_changed).commit();
		}
		return result;
	}
	
	/**
	 * Builds one ContactsBean per phone number, so a contact with two numbers appears twice and a
	 * contact with none is left out; a second query for each contact fetches its numbers.
	 */
	public static ArrayList<ContactsBean> loadContacts(final Context activity){
		ArrayList<ContactsBean> contacts = new ArrayList<ContactsBean>();
		// 得到ContentResolver对象
		ContentResolver cr = activity.getContentResolver();
		// 取得电话本中开始一项的光标
		Cursor cursor = cr.query(Contacts.CONTENT_URI, null, null, null, null);
		// 移动到第一项
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				int nameFieldColumnIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
				//电话号码
				String contact = "";
				String contactId = cursor.getString(cursor
						.getColumnIndex(Contacts._ID));
				String name = cursor.getString(nameFieldColumnIndex);// 获取联系人名字
				int phoneCount = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				
				if (phoneCount > 0) {  
					 Cursor phones = cr.query(Phone.CONTENT_URI, null,  
	                         Phone.CONTACT_ID + " = " + contactId, null, null);  
					 if (phones.moveToFirst()) {  
	                	 while (!phones.isAfterLast()) {
			                     String strPhoneNumber = phones.getString(phones  
			                             .getColumnIndex(Phone.NUMBER));  
			                     contact = strPhoneNumber.toString().trim();// 获取该联系人电话  
			                     
			                     ContactsBean bean = new ContactsBean();
			                     bean.setName(name);
			                     bean.setPhone(contact);
			                     contacts.add(bean);
			                     phones.moveToNext();
	                	 } 
					 }	  
	                     if (!phones.isClosed()) {
	                         phones.close();  
	                     }  
				     
				 }
				cursor.moveToNext();
			}
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return contacts;
	}
}
